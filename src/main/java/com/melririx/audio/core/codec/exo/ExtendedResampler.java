package com.melririx.audio.core.codec.exo;

/**
 * Treats the input as consecutive 16-bit little-endian samples and linearly interpolates them to
 * the target rate.
 */
public class ExtendedResampler implements Resampler {

	private static final int BYTES_PER_SAMPLE = 2;
	private short[] amplitudes;
	private short[] targetSample;
	private byte[] outBuffer;
	private int sourceRate;
	private int targetRate;

	public ExtendedResampler(int sourceRate, int targetRate) {
		this.sourceRate = sourceRate;
		this.targetRate = targetRate;
		amplitudes = new short[BYTES_PER_SAMPLE];
		targetSample = new short[BYTES_PER_SAMPLE];
		outBuffer = new byte[BYTES_PER_SAMPLE];
	}

	@Override
	public byte[] resample(byte[] sourceData) {

		// An odd trailing byte is ignored.
		int numSamples = sourceData.length / BYTES_PER_SAMPLE;

		if (amplitudes.length != numSamples) {
			amplitudes = new short[numSamples];
		}
		// turn the byte array into an int array, with each entry an amplitude
		// of the input array
		// Write LSB first then MSB
		// So byte{9,8} -> hex{0x09,0x08} -> binary{0000100100001000} ->
		// short{0000100000001001}
		int pointer = 0;
		short amplitude = 0;
		for (int i = 0; i < numSamples; i++) {
			amplitude = 0;
			for (int byteNumber = 0; byteNumber < BYTES_PER_SAMPLE; byteNumber++) {
				amplitude = (short) (amplitude | (short) ((sourceData[pointer++] & 0xFF) << (byteNumber * 8)));
			}
			amplitudes[i] = amplitude;
		}

		// Example: 4410 samples from 44100 to 48000 Hz gives round(0.1 * 48000) = 4800 samples.
		int newLength = Math.round(((float) numSamples / sourceRate) * targetRate);

		// Reallocate only when the length changes
		if (newLength != targetSample.length) {
			targetSample = new short[newLength];
		}

		interpolate(amplitudes, targetSample);

		// convert the upsampled array back into a byte array
		int targetLength = targetSample.length;

		// Reallocate only when the length changes
		if (outBuffer.length != (targetLength * BYTES_PER_SAMPLE)) {
			outBuffer = new byte[(targetLength * BYTES_PER_SAMPLE)];
		}
		// Write LSB first
		for (int i = 0; i < targetSample.length; i++) {
			outBuffer[i * BYTES_PER_SAMPLE] = (byte) (targetSample[i] & 0xFF);
			outBuffer[i * BYTES_PER_SAMPLE + 1] = (byte) ((targetSample[i] >> 8) & 0xFF);
		}

		// The same array is returned on later calls with equal length, so callers must copy it
		// before resampling again.
		return outBuffer;
	}

	// Simple linear interpolation
	private void interpolate(short[] ary, short[] target) {

		int newLen = target.length;
		// Empty input gives a target length of 0, so the loop never indexes ary.
		float lengthMultiplier = (float) newLen / ary.length;

		for (int i = 0; i < newLen; i++) {
			// This is the approximate float position of our input in the
			// original array
			float arrayPos = i / lengthMultiplier;

			int arrayPosLower = (int) arrayPos;
			int arrayPosUpper = arrayPosLower + 1; // Could be out of
													// array bounds

			if (arrayPosUpper >= ary.length) {
				// Clamping repeats the last input sample at the end instead of reading past it.
				arrayPosUpper = ary.length - 1;
			}

			float slope = ary[arrayPosUpper] - ary[arrayPosLower];
			// Fraction of the distance from the lower array point, range [0,1)
			float positionFromLower = arrayPos - arrayPosLower;

			// Example: position 2.5 between samples 100 and 200 gives 100 + 100 * 0.5 = 150.
			target[i] = (short) (ary[arrayPosLower] + (slope * positionFromLower));
		}
	}

}
