/*
 * Byte-order helpers: swap16 and swap32 reverse the bytes of a value, and longToByte writes the
 * low 32 bits of a long big-endian into four bytes.
 */
package com.melririx.commons;

public class Commons {
	public static final boolean USE_ALTERNATIVE_HOSTNAME = false;

	public static final byte BYTE_FF = (byte)0xff;
	public static final byte BYTE_FF00 = 0;
	
	public static short swap16(short value) {
		short b1 = (short)(value & 0xff);
		short b2 = (short)((value >> 8)  & 0xff);
		return (short)((b1 << 8) | b2); 
	}
	public static int swap32(int value) {
		int b1 = value & 0xff;
		int b2 = (value >> 8)  & 0xff;
		int b3 = (value >> 16) & 0xff;
		int b4 = (value >> 24) & 0xff;
		return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4; 
	}
	public static byte[] longToByte(long value) {
		byte[] data = new byte[4];
		// Higher bits are dropped, so 0x0102030405 yields {0x02, 0x03, 0x04, 0x05}.
		data[3] = (byte)value;
		data[2] = (byte)(value >>> 8);
		data[1] = (byte)(value >>> 16);
		data[0] = (byte)(value >>> 24);
		return data;
	}

}
