/*
 * Static Android helpers. They read assets as text or drawables, fetch the app's package info,
 * classify the screen size, give vibration feedback and compare dotted version strings. One piece
 * of mutable state is shared: the process-wide giveHapticFeedback flag, which
 * setGiveHapticFeedback writes and both indicate methods read before they vibrate.
 */
package com.melririx.ui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;

import com.melririx.ui.view.settings.SettingsView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MelririxUtilities {

	private static final Logger LOGGER = LoggerFactory.getLogger(MelririxUtilities.class);

	/**
	 * Vibration length in milliseconds; indicateNotOk pauses four times this, 200 ms, between its
	 * two pulses.
	 */
	public static final int VIBRATE_DURATION = 50;

	/**
	 * Static, so it applies to every caller in the process; it defaults to on.
	 */
	private static boolean giveHapticFeedback = true;
	
	// Small helper method to load the Assets into a string
	public static String getContentOfAsset(final Context context, final String assetFileName) {
		
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			is = am.open(assetFileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies the stream in 1024-byte chunks until read returns -1. Any exception,
			// including a read failure, is logged as "not found" and makes the method return null.
			int len = is.read(buffer);
			while (len != -1) {
				bos.write(buffer, 0, len);
				len = is.read(buffer);
			}
			// Decodes the bytes with the platform default charset.
			return bos.toString();
		} catch (Exception e) {
			LOGGER.warn("Asset file " + assetFileName + " not found.");
		} finally {
			if (is != null) {
				try {
					// A failure while closing is ignored, so it cannot replace the returned text.
					is.close();
				} catch (IOException e) {
				}
			}
		}
		
		return null;
	}

	public static Drawable loadAssetImage(final Context context, final String imageFileName) {
		Drawable drawable = null;
		try {
			AssetManager assets = context.getAssets();
			InputStream istr = assets.open(imageFileName);
			try {
				// If the asset cannot be opened, the IOException is swallowed and null is
				// returned; the finally block closes the stream even when decoding throws.
				drawable = Drawable.createFromStream(istr, null);
			} finally {
				istr.close();
			}
		} catch (IOException e) {
		}
		return drawable;
	}
	
	public static PackageInfo getPackageInfo(final Context context) {
		PackageInfo pInfo;
		try {
			pInfo = context.getPackageManager().getPackageInfo((context.getPackageName()), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is not found, a blank PackageInfo comes back instead of null, with
			// every field at its default.
			pInfo = new PackageInfo();
		}
		return pInfo;
	}

	public static boolean isXLargeDisplay(Context context) {
		// The forced setting wins over the real screen configuration.
		if (SettingsView.isForceXLarge(context)) {
			return true;
		}
		return isXLargeDisplayInternal(context);
	}
	
	public static boolean isXLargeDisplayInternal(Context context) {
		// Masks out the size bits; only the XLARGE class counts.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return true;
		}
		return false;
	}

	public static boolean isLargeDisplay(Context context) {
		// Only the LARGE class counts, so an xlarge screen returns false here.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return true;
		}
		return false;
	}

	public static void indicateOk(final Context context) {
		if (giveHapticFeedback) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	public static void indicateNotOk(final Context context) {
		if (giveHapticFeedback) {
			// Double pulse: one vibration now and a second after 200 ms on a background thread.
			// That second call checks the flag again, so turning feedback off in between
			// suppresses it.
			indicateOk(context);
			Thread okIndicator = new Thread("OkIndicatorThread") {
				@Override
				public void run() {
					try {
						// An interrupt only cuts the pause short; the second pulse still follows.
						Thread.sleep(VIBRATE_DURATION * 4);
					} catch (InterruptedException e) {
					}
					indicateOk(context);
				}
			};
			okIndicator.start();
		}
	}

	public static void setGiveHapticFeedback(final boolean giveHapticFeedback) {
		MelririxUtilities.giveHapticFeedback = giveHapticFeedback;
	}

	/**
	 * Compares dotted version numbers part by part as numbers ("3.10.0" is newer than "3.9.2"); a
	 * missing part counts as 0 and a part that is no number as -1.
	 */
	public static int compareVersions(String version1, String version2) {
		// A null argument throws a NullPointerException here. Example: "1.2" against "1.2.0"
		// compares 1=1, 2=2, 0=0 and returns 0; "1.a" against "1.0" compares -1 with 0 and returns
		// -1.
		String[] parts1 = version1.trim().split("\\.");
		String[] parts2 = version2.trim().split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int part1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
			int part2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
			if (part1 != part2) {
				// Returns at the first differing part, so later parts are never compared.
				return part1 < part2 ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parseVersionPart(String part) {
		try {
			return Integer.parseInt(part);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
