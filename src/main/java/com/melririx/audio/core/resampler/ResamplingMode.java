package com.melririx.audio.core.resampler;

/**
 * Only the ordinal reaches the native init call, so reordering these constants changes which mode
 * is used.
 */
public enum ResamplingMode {

    /**
     * A band limited sinc interpolation, best quality.
     */
    SRC_SINC_BEST_QUALITY,

    /**
     * A band limited sinc interpolation, medium quality.
     */
    SRC_SINC_MEDIUM_QUALITY,

    /**
     * A band limited sinc interpolation, fastest.
     */
    SRC_SINC_FASTEST,

    /**
     * Zero order hold interpolator.
     */
    SRC_ZERO_ORDER_HOLD,

    /**
     * Linear interpolator.
     */
    SRC_LINEAR,
}
