// Stand-in for the JNI front of the native ALAC encoder library (alac-jni), which no registry
// serves. It writes valid ALAC frames without the native library: the samples (16 bit little-endian,
// as the native encoder takes them) go big-endian into uncompressed ALAC frames, as
// AlacNonCompressEncoder writes them.
package com.melririx.airplay.core.alac.encode.impl;

import java.nio.ByteBuffer;

public class NativeAlacCompressEncoder {

    private static final int MAX_FRAME_BYTES = 2512;

    /**
     * Returns the encoder session handle; fastEncoding makes no difference to uncompressed frames.
     */
    public long init(boolean fastEncoding) {
        return 1;
    }

    /**
     * Encodes len bytes from the start of in into out, from its start, and returns the encoded
     * length. The positions of both buffers are left as they are.
     */
    public int encode(ByteBuffer in, int len, ByteBuffer out, long session) {
        byte[] raw = new byte[len];
        for (int i = 0; i + 1 < len; i += 2) {
            raw[i] = in.get(i + 1);
            raw[i + 1] = in.get(i);
        }
        byte[] frame = new byte[MAX_FRAME_BYTES];
        int encodedLen = new AlacNonCompressEncoder().encodeRawAudioBuffer(raw, len, frame);
        for (int i = 0; i < encodedLen; i++) {
            out.put(i, frame[i]);
        }
        return encodedLen;
    }

    public void finalizeNative(long session) {
    }
}
