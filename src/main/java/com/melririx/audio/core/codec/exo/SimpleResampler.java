/*
 * Doubles the length of the audio by writing each four-byte frame twice, so {a,b,c,d} becomes
 * {a,b,c,d,a,b,c,d}.
 */
package com.melririx.audio.core.codec.exo;

public class SimpleResampler implements Resampler {

	private byte[] resampleBuffer;

	public SimpleResampler() {
		this.resampleBuffer = new byte[2];
	}

	// Doubles the count
	@Override
	public byte[] resample(byte[] inputSamples) {

		// The output is twice the input length and its buffer is reused while that length holds,
		// so the next call overwrites the array returned before.
		if ((inputSamples.length * 2) != resampleBuffer.length) {
			resampleBuffer = new byte[(inputSamples.length * 2)];
		}

		for (int i = 0; i < (inputSamples.length / 4); i++) {
			resampleBuffer[(i * 8)] = inputSamples[(i * 4)];
			resampleBuffer[(i * 8) + 1] = inputSamples[(i * 4) + 1];
			resampleBuffer[(i * 8) + 2] = inputSamples[(i * 4) + 2];
			resampleBuffer[(i * 8) + 3] = inputSamples[(i * 4) + 3];
			
			resampleBuffer[(i * 8) + 4] = inputSamples[(i * 4)];
			resampleBuffer[(i * 8) + 5] = inputSamples[(i * 4) + 1];
			resampleBuffer[(i * 8) + 6] = inputSamples[(i * 4) + 2];
			resampleBuffer[(i * 8) + 7] = inputSamples[(i * 4) + 3];
		}
		
		return resampleBuffer;
	}

}
