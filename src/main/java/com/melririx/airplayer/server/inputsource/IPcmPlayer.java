/*
 * Callbacks an AirPlay receiver uses to hand over its AudioBuffer and report volume, track info,
 * progress and artwork; AirplayServerInputSource implements them.
 */
package com.melririx.airplayer.server.inputsource;

import com.melririx.airplayer.server.rplay.AudioBuffer;

public interface IPcmPlayer {
	void start();
	void stopThread();
	void setVolume(double vol);
	void setAudioBuffer(AudioBuffer rPlayAudioBuffer);
	void setInfo(String artist, String album, String title);
	void setProgress(int duration, int progress);
	void setArtwork(byte[] artworkData);
}
