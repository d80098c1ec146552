package com.melririx.audio.core;

/**
 * IOFrame: one stereo frame of the Android I/O format (16 bit samples).
 */
public class IOFrame {

  /** Left sample. */
  public short left;

  /** Right sample. */
  public short right;
}
