/*
 * Assembles a NativeOutputSession for a native output device. Its sound bridge plays through an
 * Android AudioTrack using the device model's volume, while the RTSP, sync and resend parts do
 * nothing.
 */
package com.melririx.nativeaudio;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;

public class NativeOutputSessionGenerator {
	public IAirplaySession openSession(NativeOutputDevice deviceModel) {
		final NativeOutputSession session = new NativeOutputSession();
		session.setSoundBridge(new NativeOutputSoundBridge(deviceModel));
		session.setRtspBridge(new NativeSoundRTSPBridge());
		session.setSyncBridge(new NativeOutputSyncBridge());
		session.setResendBuffer(new NativeOutputResendBuffer());
		return session;
	}
}
