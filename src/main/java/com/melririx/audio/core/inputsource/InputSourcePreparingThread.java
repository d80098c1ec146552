/*
 * Runs a source's doPreperation() off the caller's thread, then moves the source to ready, or to
 * failed if preparation throws. Listeners for either event are therefore notified on this thread.
 */
package com.melririx.audio.core.inputsource;

import com.melririx.commons.system.Verify;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InputSourcePreparingThread extends Thread {
  private static final Logger LOGGER = LoggerFactory.getLogger(InputSourcePreparingThread.class);

  private BaseAudioInputSource inputSource;

  public InputSourcePreparingThread(BaseAudioInputSource inputSource){
    Verify.argumentNotNull(inputSource);
    this.inputSource = inputSource;
  }
  
  @Override
  public void run() {
    try {
      inputSource.doPreperation();
      inputSource.changeState(IAudioInputSource.InputSourceState.state_ready);
    } catch (Exception e) {
      inputSource.changeState(IAudioInputSource.InputSourceState.state_failed);
      // The failure is logged only at debug level; listeners learn of it through the failed state
      // event.
      LOGGER.debug("Exception during initialization of AudioInputSource", e);
    }
  }
}
