package com.melririx.audio.core;

/**
 * ASAudioBufferWindow.
 */
public class ASAudioBufferWindow extends ASAudioBuffer {

  /**
   * Constructor.
   * @param sampleWindowCount windowSize
   */
  public ASAudioBufferWindow(final int sampleWindowCount) {
    // Holds sampleWindowCount ordinary buffers back to back, each CAPACITY samples long.
    super(sampleWindowCount * CAPACITY);
  }

  /**
   * Push a buffer into at the index.
   *
   * @param aBuffer input buffer
   * @param atIndex internal index
   */
  public void push(final ASAudioBuffer aBuffer, final int atIndex) {
    if (null != buffer) {
      // Slot atIndex starts at sample atIndex * CAPACITY, so valid slots run from 0 to
      // sampleWindowCount - 1.
      copyBytes(aBuffer.buffer, (atIndex * CAPACITY));
    }
  }



}
