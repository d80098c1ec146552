/*
 * Converts 16-bit mono PCM to interleaved stereo by copying each two-byte sample into both
 * channels, so bytes {a,b} become {a,b,a,b}.
 */
package com.melririx.audio.core.codec.exo;

public class MonoToStereoRenderer {

	private byte[] stereoBuffer;

	public MonoToStereoRenderer() {
		stereoBuffer = new byte[2];
	}

	// Doubles the count
	public byte[] render(byte[] monoBuffer) {

		// The buffer is reused across calls of equal length, so the next call overwrites the array
		// returned before.
		if ((monoBuffer.length * 2) != stereoBuffer.length) {
			stereoBuffer = new byte[(monoBuffer.length * 2)];
		}

		for (int i = 0; i < (monoBuffer.length / 2); i++) {
			stereoBuffer[(i * 4)] = monoBuffer[(i * 2)];
			stereoBuffer[(i * 4) + 1] = monoBuffer[(i * 2) + 1];
			stereoBuffer[(i * 4) + 2] = monoBuffer[(i * 2)];
			stereoBuffer[(i * 4) + 3] = monoBuffer[(i * 2) + 1];
		}
		
		return stereoBuffer;
	}

}
