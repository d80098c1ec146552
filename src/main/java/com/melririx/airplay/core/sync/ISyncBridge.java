package com.melririx.airplay.core.sync;

import com.melririx.commons.ntp.NTPTimeStamp;

public interface ISyncBridge {

	/**
	 * Sends one pairing of an RTP timestamp with an NTP time to the host.
	 */
	void syncWithRtpTimestamp( int rtpTimestamp, NTPTimeStamp ntpTimestamp ) throws Exception;
	
	/**
	 * Opens the sync bridge
	 * @param host the host
	 * @param port the port
	 * @throws Exception if an error occurs
	 */
	public void openWithHost( String host, int port ) throws Exception;
	
	/**
	 * Close the sync bridge
	 */
	void close();

	boolean isConnected();
}
