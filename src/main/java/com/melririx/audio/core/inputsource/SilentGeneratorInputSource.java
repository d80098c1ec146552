/*
 * Source that writes silence into every rendered buffer. It needs no preparation work and cannot
 * seek, because it keeps the inherited canSetPosition.
 */
package com.melririx.audio.core.inputsource;

import com.melririx.audio.core.ASAudioBuffer;

public class SilentGeneratorInputSource extends BaseAudioInputSource {

  @Override
  public void doSetPosition(float newPosition) {

  }

  @Override
  public void renderBufferInternal(ASAudioBuffer buffer, long timecode) throws Exception {
    buffer.silent();
  }

  @Override
  public void doPreperation() throws Exception {

  }



}
