/*
 * Picks an ALAC encoder: a raw pass-through frame writer when not compressing, otherwise a native
 * compressing encoder whose input buffer is sized from framesPerBuffer.
 */
package com.melririx.airplay.core.alac.encode;

import com.melririx.airplay.core.alac.encode.impl.AlacCompressEncoder;
import com.melririx.airplay.core.alac.encode.impl.AlacNonCompressEncoder;

public class AlacEncoderFactory {

    public static IAlacEncoder createAlacEncoder(boolean compressing, int framesPerBuffer) {
        if (!compressing) {
            return new AlacNonCompressEncoder();
        } else {
            return new AlacCompressEncoder(framesPerBuffer);
        }
    }
}
