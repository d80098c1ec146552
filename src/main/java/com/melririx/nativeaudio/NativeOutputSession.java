/*
 * Session for local playback that always reports itself as active and reachable, at a fixed volume
 * of 100 and with no sync time. Volume and progress updates are accepted and reported as sent, but
 * nothing is sent.
 */
package com.melririx.nativeaudio;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.commons.io.SyncSocketException;

public class NativeOutputSession extends IAirplaySession {

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public int getVolume() {
		return 100;
	}

	@Override
	public boolean ping() {
		return true;
	}

	@Override
	public long getNextSyncTime() {
		return 0;
	}

	@Override
	public void startPing() {
	}

	@Override
	public boolean sendVolume() throws SyncSocketException {
		return true;
	}

	@Override
	public boolean sendProgress(int startTimestamp, int currentTimestamp,
			int endTimeStamp) throws SyncSocketException {
		return true;
	}

}
