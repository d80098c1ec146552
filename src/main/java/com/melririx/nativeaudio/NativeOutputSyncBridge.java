/*
 * Sync bridge for local playback with no remote peer: opening, closing and syncing do nothing, and
 * it always reports itself as not connected.
 */
package com.melririx.nativeaudio;

import com.melririx.airplay.core.sync.ISyncBridge;
import com.melririx.commons.ntp.NTPTimeStamp;

public class NativeOutputSyncBridge implements ISyncBridge {

	@Override
	public void openWithHost(String host, int port) throws Exception {
	}

	@Override
	public void close() {
	}

	@Override
	public void syncWithRtpTimestamp(int rtpSyncTime, NTPTimeStamp nextSyncNTPTime) throws Exception {
	}

	@Override
	public boolean isConnected() {
		return false;
	}

}
