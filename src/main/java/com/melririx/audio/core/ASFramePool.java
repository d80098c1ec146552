/*
 * Supplies the frame pool with new ASFrame objects through newInstance.
 */
package com.melririx.audio.core;

import com.melririx.commons.utils.ObjectPool;

/**
 * ASFramePool.
 */
public class ASFramePool extends ObjectPool<ASFrame> {

  @Override
  protected ASFrame newInstance() {
    return new ASFrame();
  }
}
