/*
 * Wraps raw audio bytes in an uncompressed ALAC frame: a 23-bit header, then each input byte
 * written as 8 bits.
 */
package com.melririx.airplay.core.alac.encode.impl;

import com.melririx.airplay.core.alac.encode.IAlacEncoder;
import com.melririx.commons.system.BitBuffer;

public class AlacNonCompressEncoder implements IAlacEncoder {
    private static final byte OFF = 0;
    private static final byte ON = 1;

    private BitBuffer bitBuffer = new BitBuffer();

    @Override
    public int encodeRawAudioBuffer(byte[] inAudioBuffer, int len, byte[] outAlacBuffer) {
        bitBuffer.resetWithBuffer(outAlacBuffer);

        // just write unencoded raw audio data
        bitBuffer.writeBit(1, 3); // channels
        bitBuffer.writeBit(0, 16); // unknown
        bitBuffer.writeBit(0, 2); // unknown
        bitBuffer.writeBit(0, 1); // hassize
        bitBuffer.writeBit(1, 1); // isnotcompressed

        // audio data
        for (int i = 0; i < len; i++) {
            int inputAudio = inAudioBuffer[i] & 0xff; // make java byte unsigned
            bitBuffer.writeBit(inputAudio, 8);
        }

        // 23 header bits plus 8 bits per byte round up to len + 3 bytes; for example, len 4 gives
        // 55 bits, which is 7 bytes.
        return len + 3;
    }

    @Override
    public void finalize() {
    }

}
