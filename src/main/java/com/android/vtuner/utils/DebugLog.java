/*
 * Hands each message straight to the Android log, at verbose or error level, under the given tag.
 */
package com.android.vtuner.utils;

import android.util.Log;

/**
 * Debug logging of the radio library.
 */
public class DebugLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {
		Log.v(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
