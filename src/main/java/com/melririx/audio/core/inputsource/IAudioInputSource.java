package com.melririx.audio.core.inputsource;

import com.melririx.audio.core.ASAudioBuffer;

/**
 * 
 * Interface, that defines a source, that provides input data for the
 * audio renderer.
 * 
 * The InputSource workflow are : 1. Initialization (done in constructor) 2.
 * Preparing() sets internally the state to preparing (e.g. use precalculation
 * thread here) 3. If the preparation is done, the state changes to ready.
 * 4. ReadBuffer is the normal the main method to use
 * 
 * 
 */
public interface IAudioInputSource {

  /**
   * does the initialization of an Input Source depends on its derived classes.
   * Should set the state to ready at its end
   */
  public void prepare();

  /**
   * does some render until the bytes have been filled
   * 
   * @param audioBuffer
   * @param timecode
   */
  public void renderBuffer(ASAudioBuffer audioBuffer, long timecode);

  /**
   * returns the curren flag that indicate, if an Inputsource does waits until
   * new data. If it is true this does indicate that the InputSouce is not a
   * finite sources, e.g a HTTP Stream or a network stream. If it is set to
   * false ,some more information about the actual playposition can be
   * retrieved: - the remaining position - the remaining time for creating
   * infos. (is something in a playlist)
   * 
   * For GUI Display this flag can be used to render other, masseges like
   * "wait for new Data"
   */
  public boolean isWaitForNewData();

  /**
   * returns the position of play - relative to the current duration.
   */
  public float getPosition();

  /**
   * sets the position to a new position
   */
  public void setPosition(float newPositon);

  /**
   * returns a flag the indicates if the playing position is able to jump to an
   * position in the time line
   */
  public boolean canSetPosition();

  /**
   * add a Input Source listener
   */
  public void addInputSourceListener(IAudioInputSourceListener listener);

  /**
   * remove a Input Source listener
   */
  public void removeInputSourceListener(IAudioInputSourceListener listener);

  /**
   * Final state; every later state request is ignored.
   */
  public void dispose();

  /**
   * Legal only while playing or paused.
   */
  public void pause();

  /**
   * Legal from ready or paused.
   */
  public void resume();

  public boolean supportsPreloading();

  /**
   * returns the current state of the input source
   */
  public InputSourceState getState();

  /**
   * Transitions: initialized to preparing, preparing to ready, ready to playing, playing to paused
   * and back, playing to end of file. Disposed and failed can be reached from any of these and are
   * final.
   */
  public static enum InputSourceState {
    /** The state when inputSource was created */
    state_initialized, //
    /** The state of InputSource After Prepare is called, but thread still running */
    state_preparing, //
    /** The state when Preparing is done */
    state_ready, //
    /** Rendering is currently taking place */
    state_playing, //
    /** Rendering is currently taking place but is paused */
    state_paused, //
    /** End of file is reached */
    state_endOfFile, //
    /** states are getting called dispose() */
    state_disposed, //
    /** Final state, that denotes that an error occured */
    state_failed;
  }
}
