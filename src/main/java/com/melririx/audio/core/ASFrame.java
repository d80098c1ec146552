package com.melririx.audio.core;

/**
 * ASFrame: one stereo frame of the Audio-Stack format, each side in the range -1 to 1.
 */
public class ASFrame {

  /** Left sample. */
  public double left;

  /** Right sample. */
  public double right;

  public double getLeft() {
    return left;
  }

  public void setLeft(final double left) {
    this.left = left;
  }

  public double getRight() {
    return right;
  }

  public void setRight(final double right) {
    this.right = right;
  }
}
