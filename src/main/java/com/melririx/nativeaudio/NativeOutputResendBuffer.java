/*
 * Resend buffer for native output that keeps nothing: stored buffers are discarded, and every
 * lookup returns null with a length of zero.
 */
package com.melririx.nativeaudio;

import com.melririx.airplay.core.resend.IResendBuffer;

public class NativeOutputResendBuffer implements IResendBuffer {

	@Override
	public void putAudioBuffer(byte[] audioBuffer, int rtpSequence, int rtpTimestamp, int len) {
	}

	@Override
	public byte[] getAudioBufferAtRtpSequence(int rtpSequence) {
		return null;
	}

	@Override
	public int getAudioBufferLengthAtRtpSequence(int rtpSequence) {
		return 0;
	}

}
