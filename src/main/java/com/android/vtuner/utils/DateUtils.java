package com.android.vtuner.utils;

import java.util.TimeZone;

public class DateUtils {

	/**
	 * The offset of the device's time zone from GMT now, in minutes.
	 */
	public static int getGMTOffset() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
	}
}
