package com.melririx.audio.core.inputsource;

/**
 * Interface, that needs to be implemented if a observer wants to have notifications
 * about the actual very inputsource 
 * 
 *
 */
public interface IAudioInputSourceListener {

  /**
   * Callbacks run synchronously on the thread that changed the state; ready and failed may arrive
   * from the preparing thread.
   */
  public void inputSourceStartsPreparing(IAudioInputSource audioInputSource);
  
  public void inputSourceIsReady(IAudioInputSource audioInputSource);
  
  
  
  /**
   * notification interface for an inputsource. Denotes, that
   * the inputsource is playing (again).
   * 
   * @param audioInputSource
   */
  public void inputSourceIsResumed(IAudioInputSource audioInputSource);
  
  public void inputSourceIsPaused(IAudioInputSource audioInputSource);
  
  public void inputSourceReachesEndOfFile(IAudioInputSource audioInputSource);
  
  public void inputSourceFailed(IAudioInputSource audioInputSource);
  
  public void inputSourceIsDisposed(IAudioInputSource audioInputSource);
  
  /**
   * Sent before and after each seek, and not while a seek is applied.
   */
  public void inputSourceChangedPosition(IAudioInputSource audioInputSource, float newPosition);
  
  

  /**
   * Sent on every update, even when the value is unchanged.
   */
  public void inputSourceWaitForNewDataChanged(IAudioInputSource audioInputSource, boolean waitForData);
  
  

  
  
}
