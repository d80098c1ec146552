/*
 * Supplies the volume AndroidOutputDevice checks on every play call; a value of zero or less stops
 * playback.
 */
package com.melririx.nativeaudio;

public interface INativeOutputDeviceVolumeRetriever {
	public int getNativeOutputDeviceVolume();
}
