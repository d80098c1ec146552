/*
 * Sound bridge that sends session audio to an AndroidOutputDevice it creates and owns. playBuffer
 * passes each block to the device, suspended clears the device's ring buffer, and close releases
 * its AudioTrack. The bridge also acts as the device's volume retriever and reads the model's
 * volume on every block. Connection and latency calls do nothing, and the RTP position calls
 * return zero.
 */
package com.melririx.nativeaudio;

import com.melririx.airplay.core.session.ILatencyRetriever;
import com.melririx.airplay.core.sound.ISoundBridge;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;

public class NativeOutputSoundBridge implements INativeOutputDeviceVolumeRetriever, ISoundBridge {

	private NativeOutputDevice model;
	private AndroidOutputDevice device;
	
	public NativeOutputSoundBridge(NativeOutputDevice model) {
		this.model = model;
		this.device = new AndroidOutputDevice();
		// Registering itself here gives the device the volume retriever that play needs on every
		// call.
		this.device.setVolumeRetriever(this);
	}
	
	@Override
	public void openWithHost(String host, int port) throws Exception {
	}

	@Override
	public void setLatencyRetriever(ILatencyRetriever latencyRetriever) {
	}

	@Override
	public void close() {
		this.device.release();
	}

	@Override
	public int getCurrentRtpTimestamp() {
		return 0;
	}

	@Override
	public int getCurrentRtpSequence() {
		return 0;
	}

	@Override
	public void playBuffer(byte[] audioBuffer, Runnable runBeforeTransmit) throws Exception {
		this.device.play(audioBuffer);
	}

	@Override
	public int getNativeOutputDeviceVolume() {
		return this.model.getVolume();
	}

	@Override
	public void suspended() {
		this.device.suspended();
	}

}
