package com.melririx.audio.core;

import java.util.Arrays;

/**
 * ASAudioBuffer.
 */
public class ASAudioBuffer {

  /** The capacity of a buffer. */
  protected static final int CAPACITY = AudioCore.AS_SAMPLES_PER_BUFFER;

  /** Buffer of audio samples. */
  protected double[] buffer;

  /** Write index into the sample buffer. */
  private int index;

  /**
   * Constructor.
   */
  public ASAudioBuffer() {
    this(CAPACITY);
  }

  /**
   * Constructor.
   * @param sampleCapacity size
   */
  protected ASAudioBuffer(final int sampleCapacity) {
    super();
    buffer = new double[sampleCapacity];
  }

  /**
   * Put a frame.
   * @param aFrame frame to put
   */
  public void put(final ASFrame aFrame) {
    // Samples are stored interleaved, left then right, so each put advances the write index by
    // two. More than CAPACITY / 2 puts without a rewind throws ArrayIndexOutOfBoundsException.
    buffer[index++] = aFrame.left;
    buffer[index++] = aFrame.right;
  }

  /**
   * Put values in buffer.
   * @param left left value
   * @param right right value
   */
  public void put(final double left, final double right) {
    buffer[index++] = left;
    buffer[index++] = right;
  }

  /**
   * Get a frame.
   * @param frame frame to write into
   * @param frameIndex index to pull from
   */
  public void get(final ASFrame frame, final int frameIndex) {
    // Frame N is read from samples 2N and 2N + 1. The write index is ignored, so this can return
    // frames not written since the last rewind.
    frame.left = buffer[frameIndex * 2];
    frame.right = buffer[(frameIndex * 2) + 1];
  }

  /**
   * Reset the buffer.
   */
  public void rewind() {
    index = 0;
  }

  /**
   * Set buffer to silence.
   */
  public void silent() {
    // Every sample in the buffer is cleared. The write index is then reset.
    Arrays.fill(buffer, 0.0);
    rewind();
  }

  /**
   * Copy another AS audio buffer into this buffer.
   * @param copyFrom source buffer
   */
  public void copy(final ASAudioBuffer copyFrom) {
    if (null != copyFrom) {
      copyBytes(copyFrom.buffer, 0);
    }
  }

  /**
   * Copy another buffer into this buffer.
   * This operation does not adjust the index.
   * @param copyFrom source sample array
   * @param offset offset into this buffer
   */
  protected void copyBytes(final double[] copyFrom, final int offset) {
    // Copies the whole source array. The call throws IndexOutOfBoundsException if the source is
    // longer than the space left after offset.
    System.arraycopy(copyFrom, 0, buffer, offset, copyFrom.length);
  }

}
