package com.melririx.audio.core.codec;

import android.content.Context;

import com.melririx.audio.core.codec.exo.ExoDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decoder Factory.
 */
public class DecoderFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(DecoderFactory.class);

    private static Context ctx;

    /**
     * Create decoder.
     *
     * @param mimeType - mime type
     * @param url      - stream URL
     * @param context  - context, the stored one is used when null
     * @param listener - transcodingListener
     * @return - decoder instance
     */
    public static IDecoder createDecoder(MimeType mimeType, String url, Context context,
                                         TranscodingListener listener) {
        // Exo mime type conversion
        int exoMimeType;
        // HLS maps to 2 and every other type to 3 for ExoDecoder. A null mimeType throws
        // NullPointerException here.
        switch (mimeType) {
            case HLS:
                exoMimeType = ExoDecoder.TYPE_HLS;
                break;
            default:
                exoMimeType = ExoDecoder.TYPE_OTHER;
                break;
        }

        // Decoder creation
        LOGGER.debug("Creating decoder for mimeType:" + mimeType + ", UseExoDecoder:" + mimeType.isUseExo()
                + ", ExoDecoder type:" + exoMimeType);
        // Non-Exo types get the MediaCodec Decoder, which ignores context and listener. Exo types
        // use the given context, or else the static one, which is null until setContext.
        return !mimeType.isUseExo() ?
                new Decoder(url) : (context != null ?
                new ExoDecoder(exoMimeType, url, context, listener) :
                new ExoDecoder(exoMimeType, url,ctx, listener));
    }

    /**
     * Sets context for decoder.
     *
     * @param ctx context
     */
    public static void setContext(Context ctx) {
        // This is static and shared by all callers. It must be set before Exo decoders are created
        // with a null context.
        DecoderFactory.ctx = ctx;
    }
}
