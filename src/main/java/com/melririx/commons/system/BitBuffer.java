/*
 * Packs values bit by bit into a caller-supplied byte array, most significant bit first. It ORs
 * into each byte, so the array must start zeroed.
 */
package com.melririx.commons.system;

public class BitBuffer {
	
	private static final byte[] masks = { 0x01, 0x03, 0x07, 0x0f, 0x1f, 0x3f, 0x7f, (byte) 0xff };
	
	private byte[] _buffer;
	private int _bitOffset;
	private int _byteOffset;
	
	public void resetWithBuffer(byte[] data){
		_buffer = data;
		_bitOffset = 0;
		_byteOffset = 0;
	}
	
	/**
	 * Writes the low numbits of bit. At bit offset 6, writing the 3 bits 0b101 puts 10 in the last
	 * two bits of the current byte and 1 in the top bit of the next byte, which leaves offset 1.
	 */
	public void writeBit(int bit, int numbits) {
		if ((_bitOffset != 0) && (_bitOffset + numbits > 8)) {
			int numwritebits = 8 - _bitOffset;
			int bitstowrite = ((bit >> (numbits - numwritebits)) & masks[numwritebits - 1]) << (8 - _bitOffset - numwritebits);
			_buffer[_byteOffset] |= bitstowrite;
			numbits -= numwritebits;
			_bitOffset = 0;
			_byteOffset++;
		}
		while (numbits >= 8) {
			int bitstowrite = (bit >> (numbits - 8)) & 0xFF;
			_buffer[_byteOffset] |= bitstowrite;
			numbits -= 8;
			_bitOffset = 0;
			_byteOffset++;
		}
		if (numbits > 0) {
			byte bitstowrite = (byte) ((masks[numbits - 1] & bit) << (8 - _bitOffset - numbits));
			_buffer[_byteOffset] |= bitstowrite;
			_bitOffset += numbits;
			if (_bitOffset == 8) {
				_byteOffset++;
				_bitOffset = 0;
			}
		}
	}
	
}
