/*
 * Turns one chunk of audio bytes into resampled bytes; implementations may throw.
 */
package com.melririx.audio.core.codec.exo;

public interface Resampler {
	byte[] resample(byte[] sourceData) throws Exception;
}
