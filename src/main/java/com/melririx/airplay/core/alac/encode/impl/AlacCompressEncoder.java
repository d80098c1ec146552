/*
 * Compresses raw audio to ALAC through a native encoder, and each instance owns its own native
 * session. The constructor allocates direct input and output buffers and opens the session. Each
 * encode call copies the input into the direct buffer, runs the native encode and copies the
 * result out. finalize releases the native session.
 */
package com.melririx.airplay.core.alac.encode.impl;

import com.melririx.airplay.core.alac.encode.IAlacEncoder;
import com.melririx.airplay.core.sound.SoundPacketizer;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlacCompressEncoder implements IAlacEncoder {
    private static final Logger LOGGER = LoggerFactory.getLogger(AlacCompressEncoder.class);

    private ByteBuffer in;
    private ByteBuffer out;
    private long nativeEncoder;
    private NativeAlacCompressEncoder encoder;

    public AlacCompressEncoder(int framesPerBuffer) {
        encoder = new NativeAlacCompressEncoder();

        int inAudioBufferSize = SoundPacketizer.calculateInAudioBufferSize(framesPerBuffer);
        in = ByteBuffer.allocateDirect(inAudioBufferSize);
        // The output capacity is fixed at 2512 bytes, and outAlacBuffer must have room for the
        // encodedLen bytes copied back.
        out = ByteBuffer.allocateDirect(2512);
        LOGGER.debug("AlacCompressEncoder init() start");
        nativeEncoder = encoder.init(true);
        LOGGER.debug("AlacCompressEncoder init() done");
    }

    @Override
    public int encodeRawAudioBuffer(byte[] inAudioBuffer, int len, byte[] outAlacBuffer) {
        in.rewind();
        out.rewind();
        // put copies the whole array, not just len bytes, so inAudioBuffer must not be longer than
        // the buffer sized from framesPerBuffer or put throws.
        in.put(inAudioBuffer);
        int encodedLen = encoder.encode(in, len, out, nativeEncoder);
        out.get(outAlacBuffer, 0, encodedLen);
        return encodedLen;
    }

    @Override
    protected void finalize() throws Throwable {
        // Zeroing the handle after release keeps the native session from being released twice.
        if (nativeEncoder != 0) {
            encoder.finalizeNative(nativeEncoder);
            nativeEncoder = 0;
        }

        super.finalize();
    }
}
