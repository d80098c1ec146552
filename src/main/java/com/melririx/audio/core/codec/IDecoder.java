package com.melririx.audio.core.codec;

/**
 * Common decoder interface.
 */
public interface IDecoder {

    /**
     * Prepare decoder. Must be called before start decoding.
     *
     * @throws Exception on preparation failure
     */
    void prepare() throws Exception;

    /**
     * Decode next piece of input stream.
     *
     * @return decoded bytes
     * @throws Exception on decoding failure
     */
    byte[] decode() throws Exception;

    /**
     * Free all resources.
     */
    void releaseAll();

    /**
     * @return true if decoder has input data left.
     */
    boolean hasData();

    /**
     * @return decoder state.
     */
    DecoderState getEnded();

    /**
     * Decoder reports only RUNNING or ENDED. DecoderThread reports ENDED before any decoder
     * exists.
     */
    public static enum DecoderState {
        RUNNING,
        ENDED,
        ENDED_WITH_ERROR,
        ENDED_WITH_ICY_ERROR
    }
}
