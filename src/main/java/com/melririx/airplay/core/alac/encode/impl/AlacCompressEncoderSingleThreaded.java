/*
 * Compresses raw audio to ALAC by handing the work to the shared compressor thread instead of
 * owning a native session. Each instance reuses one CompressInfo with its own direct buffers. An
 * encode call fills that record, blocks in process until the thread sets lenOut, then copies that
 * many bytes out.
 */
package com.melririx.airplay.core.alac.encode.impl;

import com.melririx.airplay.core.alac.encode.IAlacEncoder;
import com.melririx.airplay.core.sound.SoundPacketizer;

import java.nio.ByteBuffer;

public class AlacCompressEncoderSingleThreaded implements IAlacEncoder {
    private CompressInfo info;

    public AlacCompressEncoderSingleThreaded(int framesPerBuffer) {
        int inAudioBufferSize = SoundPacketizer.calculateInAudioBufferSize(framesPerBuffer);

        info = new CompressInfo();
        info.in = ByteBuffer.allocateDirect(inAudioBufferSize);
        info.out = ByteBuffer.allocateDirect(2512);
    }

    @Override
    public int encodeRawAudioBuffer(byte[] inAudioBuffer, int len, byte[] outAlacBuffer) {
        info.in.rewind();
        info.out.rewind();
        info.in.put(inAudioBuffer);
        info.lenIn = len;
        AlacCompressorThread.getInstance().process(info);
        info.out.get(outAlacBuffer, 0, info.lenOut);

        return info.lenOut;
    }
}
