/*
 * Keeps recently sent audio packets in a fixed ring of preallocated byte arrays indexed by RTP
 * sequence number, so they can be read back for resends. A put copies a packet into the slot for
 * its sequence and records its length separately. Readers fetch the slot array and the length for
 * the same sequence.
 */
package com.melririx.airplay.core.resend.impl;

import com.melririx.airplay.core.resend.IResendBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({
            "UnusedDeclaration",
})
public class BaseResendBuffer implements IResendBuffer {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseResendBuffer.class);

    private byte[][] ringBuffer;

    // Valid byte count per slot, kept parallel to ringBuffer, because every slot array stays
    // audioBufferSize long.
    private int[] ringLenBuffer;

    private int audioBufferSize;

    public BaseResendBuffer(int aAudioBufferSize) {
        ringBuffer = new byte[RESENDBUFFER_CAPACITY][];
        ringLenBuffer = new int[RESENDBUFFER_CAPACITY];
        audioBufferSize = aAudioBufferSize;
        provideDataObjects();
    }

    @Override
    public void putAudioBuffer(byte[] audioBuffer, int rtpSequence, int rtpTimestamp, int len) {
        synchronized (ringBuffer) {
            int index = ringIndex(rtpSequence);
            // Copies the whole source array, not len bytes, over whatever sequence last used this
            // slot.
            System.arraycopy(audioBuffer, 0, ringBuffer[index], 0, audioBuffer.length);
            ringLenBuffer[index] = len;
            if (len > audioBuffer.length) {
                LOGGER.error("****************************************");
                LOGGER.error("AUDIO BUFFER LENGHT: " + audioBuffer.length + " => " + len + " => " + audioBufferSize);
                LOGGER.error("****************************************");
            }
        }
    }

    @Override
    public byte[] getAudioBufferAtRtpSequence(int rtpSequence) {
        synchronized (ringBuffer) {
            int index = ringIndex(rtpSequence);
            // Returns the slot array itself, so a later put that maps to the same index changes
            // its contents.
            return ringBuffer[index];
        }
    }

    @Override
    public int getAudioBufferLengthAtRtpSequence(int rtpSequence) {
        return ringLenBuffer[ringIndex(rtpSequence)];
    }

    private int ringIndex(int rtpSequence) {
        // Java's % keeps the sign of the dividend, so negative results are shifted up. With a ring
        // of 4, sequence -1 gives -1, which is corrected to 3.
        int index = rtpSequence % ringBuffer.length;
        return (index < 0) ? (index + ringBuffer.length) : index;
    }

    private void provideDataObjects() {
        for (int i = 0, len = ringBuffer.length; i < len; i++) {
            ringBuffer[i] = new byte[audioBufferSize];
        }
    }

}
