/*
 * Converts nanosecond counts into pooled NTP timestamps and writes them as eight big-endian bytes.
 * Callers should return each timestamp through releaseNtpTimeStamp so the pool can reuse it.
 */
package com.melririx.commons.ntp;

import java.nio.ByteBuffer;

public class NTPUtilities {
	
	private static long TEN_ON_NINE 	= 1000000000;
	private static NtpTimeStampPool pool = new NtpTimeStampPool();
	
	// UTILS
	
	public static NTPTimeStamp nsTimeIntervalToNTPTimestamp(long timeNs){
		NTPTimeStamp timestamp = pool.getInstance();
			
		timestamp.setSeconds((long) Math.floor(timeNs / TEN_ON_NINE));
		// The nanosecond remainder becomes a 32-bit binary fraction: 1,500,000,000 ns gives 1
		// second and 0.5 × 2^32 = 2147483648.
		timestamp.setFractional(Math.round(( (double)(timeNs % TEN_ON_NINE) / TEN_ON_NINE ) * 4294967296.0));
		
		return timestamp;
	}
	
	public static void releaseNtpTimeStamp(NTPTimeStamp ts) {
		pool.releaseInstance(ts);
	}
	
	public static NTPTimeStamp currentNTPTimestamp() {
		// System.nanoTime counts from an arbitrary origin, so this is not wall-clock time.
		return nsTimeIntervalToNTPTimestamp(System.nanoTime());
	}
	
	public static void writeNTPTimestampToArray(NTPTimeStamp timestamp,	ByteBuffer into, int offset) {
		// Writes into the backing array at an absolute offset and ignores the buffer's position.
		NTPUtilities.writeNTPTimestampToArray(into.array(),offset,timestamp);
	}
	
	public static void writeNTPTimestampToArray(byte[] buffer, int pos, NTPTimeStamp timestamp) {
		buffer[pos++] = (byte) (timestamp.getSeconds() >> 24 & 0xFF);
		buffer[pos++] = (byte) (timestamp.getSeconds() >> 16 & 0xFF);
		buffer[pos++] = (byte) (timestamp.getSeconds() >> 8 & 0xFF);
		buffer[pos++] = (byte) (timestamp.getSeconds() & 0xFF);
		buffer[pos++] = (byte) (timestamp.getFractional() >> 24 & 0xFF);
		buffer[pos++] = (byte) (timestamp.getFractional() >> 16 & 0xFF);
		buffer[pos++] = (byte) (timestamp.getFractional() >> 8 & 0xFF);
		buffer[pos++] = (byte) (timestamp.getFractional() & 0xFF);
	}

}
