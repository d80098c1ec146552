/*
 * Byte FIFO over one fixed array: push appends at the write position and pop copies whole requests
 * out from the read position. When the tail lacks room, push first moves the unread bytes to the
 * array's start.
 */
package com.melririx.commons.buffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplitBuffer {
	private static final Logger LOGGER = LoggerFactory.getLogger(SplitBuffer.class);
	
	private byte[] buffer;
	private int writeStartPos = 0;
	private int readStartPos = 0;
	
	public SplitBuffer(int capacity) {
		this.buffer = new byte[capacity];
	}
	
	public void push(byte[] input) {
		if (writeStartPos + input.length > buffer.length) {
			// shift read part to begin
			final int len = writeStartPos - readStartPos;
			System.arraycopy(buffer, readStartPos, buffer, 0, len);
			writeStartPos = len;
			readStartPos = 0;
		}
		System.arraycopy(input, 0, buffer, writeStartPos, input.length);
		writeStartPos += input.length;
	}
	
	public boolean pop(byte[] output) {
		// All or nothing: with fewer unread bytes than output.length, the buffer is left
		// unchanged.
		if (writeStartPos - readStartPos < output.length) {
			return false;
		}
		System.arraycopy(buffer, readStartPos, output, 0, output.length);
		readStartPos += output.length;
		return true;
	}
}
