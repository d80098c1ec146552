/*
 * Supplies the frame pool with new IOFrame objects through newInstance.
 */
package com.melririx.audio.core;

import com.melririx.commons.utils.ObjectPool;

/**
 * IOFramePool.
 */
public class IOFramePool extends ObjectPool<IOFrame> {


  @Override
  protected IOFrame newInstance() {
    return new IOFrame();
  }
}
