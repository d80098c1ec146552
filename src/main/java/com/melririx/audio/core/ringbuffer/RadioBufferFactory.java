/*
 * Builds a ring buffer that preloads 125 slices before reading.
 */
package com.melririx.audio.core.ringbuffer;

public class RadioBufferFactory {

    public static RadioBuffer createRadioBuffer() {
        return new RadioBuffer(125);
    }

}
