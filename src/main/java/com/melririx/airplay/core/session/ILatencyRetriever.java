package com.melririx.airplay.core.session;

/**
 * You can implement a instance of this object to enable latency retrieving
 */
public interface ILatencyRetriever {
	/**
	 * Pairs a device name with a latency value for that device.
	 */
	public String getDeviceName();
	public int getLatency();
}
