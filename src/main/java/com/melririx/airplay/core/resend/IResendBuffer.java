/*
 * Keeps sent audio packets keyed by RTP sequence so they can be fetched again for resending, with
 * a declared capacity of 1024.
 */
package com.melririx.airplay.core.resend;

public interface IResendBuffer {

    static final int RESENDBUFFER_CAPACITY = 1024;

    public abstract void putAudioBuffer(byte[] audioBuffer, int rtpSequence, int rtpTimestamp, int len);

    public abstract byte[] getAudioBufferAtRtpSequence(int rtpSequenzeNr);

    public abstract int getAudioBufferLengthAtRtpSequence(int rtpSequenzeNr);

}
