package com.melririx.commons.ntp;

/**
 * An NTP time stamp: whole seconds and a 32-bit binary fraction of a second.
 */
public class NTPTimeStamp {

	private long seconds;
	private long fractional;

	public long getSeconds() {
		return seconds;
	}

	public void setSeconds(long seconds) {
		this.seconds = seconds;
	}

	public long getFractional() {
		return fractional;
	}

	public void setFractional(long fractional) {
		this.fractional = fractional;
	}
}
