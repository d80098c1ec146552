/*
 * Base for audio input sources: it keeps a lifecycle state machine, notifies registered listeners
 * of each state change, and limits rendering by an optional evaluation period. prepare() starts an
 * InputSourcePreparingThread, which calls the subclass's doPreperation() and then moves the state
 * to ready, or to failed if it throws. After that, renderBuffer() passes work to
 * renderBufferInternal() only while the state is playing. Position changes use a shared
 * suppression counter, so that setPosition() sends exactly one notification before the subclass
 * seek and one after it, instead of one per intermediate update.
 */
package com.melririx.audio.core.inputsource;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.inputsource.evaluation.IInputSourceEvaluationHandler;
import com.melririx.commons.system.Verify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for AudioInputSource implementations. Gives some convinient methods
 * for all kind of Implementations.
 */
public abstract class BaseAudioInputSource implements IAudioInputSource {
  private static final Logger LOGGER = LoggerFactory.getLogger(BaseAudioInputSource.class);

  /**
   * A copy-on-write list lets listeners be added or removed, even from inside a callback, while a
   * fire method is iterating, without a ConcurrentModificationException.
   */
  List<IAudioInputSourceListener> listeners = new CopyOnWriteArrayList<IAudioInputSourceListener>();

  /**
   * Changed only through the transitFrom methods; disposed and failed are terminal, and
   * changeState ignores any request made from them.
   */
  private InputSourceState state = InputSourceState.state_initialized;

  // positioning
  private long length;

  private long realPosition;

  /**
   * Stays null until prepare() runs, so its non-null value marks that preparation has already been
   * started once.
   */
  private InputSourcePreparingThread prepareThread;

  /**
   * Nesting counter rather than a flag: position notifications are suppressed while it is
   * non-zero, so nested suppress/restore pairs stay balanced.
   */
  private int bypassPositionChangedNotification = 0;

  private boolean waitForNewData = false;

  private boolean eof;

  private boolean hasRenderedSth;

  private IInputSourceEvaluationHandler demoHandler;

  /**
   * Running total compared against the evaluation limit in checkEvaluationPeriod; it only grows.
   */
  private long renderedFrames = 0;

  public BaseAudioInputSource() {
    super();
  }

  @Override
  public boolean supportsPreloading() {
    return true;
  }

  /**
   * render data. A input source implementation shall read audio data inside
   * renderBufferInternal()
   */
  @Override
  public void renderBuffer(ASAudioBuffer audioBuffer, long timecode) {
    // Calls in any state other than playing return silently, including ready, paused and end of
    // file.
    if (state == InputSourceState.state_playing) {
      try {
        if (checkEvaluationPeriod()) {
          renderBufferInternal(audioBuffer, timecode);
        }
      } catch (Exception e) {
        LOGGER.error("Unexpected exception during Rendering", e);
        // A failing render moves the source to the terminal failed state, so later calls no longer
        // render.
        changeState(InputSourceState.state_failed);
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void prepare() {
    // Only one call to prepare is allowed per instance.
    Verify.legalState(prepareThread == null, "never prepered before");

    // The state is switched before the thread starts, so the thread's later move to ready always
    // starts from preparing; from any state other than initialized this call throws or is ignored.
    changeState(InputSourceState.state_preparing);

    prepareThread = new InputSourcePreparingThread(this);
    prepareThread.start();
  }

  @Override
  public void addInputSourceListener(IAudioInputSourceListener listener) {
    listeners.add(listener);

  }

  @Override
  public void removeInputSourceListener(IAudioInputSourceListener listener) {
    listeners.remove(listener);
  }

  public void throwInvalidStateTransitionTo(InputSourceState newState) {
    throw new RuntimeException("UnknownStateTransition:"
        + String.format("Cannot transit from current state '%s' to '%s'", state.name(), newState.name()));
  }

  /**
   * Dispatches on the current state; each transitFrom method accepts only its legal targets,
   * assigns the state, then fires the matching listener event, and throws for any other target.
   */
  public void changeState(InputSourceState newState) {
    switch (state) {
    case state_initialized:
      transitFromInitializedTo(newState);
      break;
    case state_preparing:
      transitFromPreparingTo(newState);
      break;
    case state_ready:
      transitFromReadyTo(newState);
      break;
    case state_playing:
      transitFromPlayingTo(newState);
      break;
    case state_paused:
      transitFromPausedTo(newState);
      break;
    case state_endOfFile:
      transitFromEofTo(newState);
      break;
    case state_disposed:
      // dispose are final states
      break;
    case state_failed:
      // dispose are final states
      break;
    default:
      throwInvalidStateTransitionTo(newState);
      break;
    }
  }

  public void transitFromInitializedTo(InputSourceState newState) {
    switch (newState) {
    case state_preparing:
      state = InputSourceState.state_preparing;
      fireInputSourceStartsPreparing();
      break;
    case state_disposed:
      state = InputSourceState.state_disposed;
      fireInputSourceIsDisposed();
      break;
    case state_failed:
      state = InputSourceState.state_failed;
      fireInputSourceFailed();
      break;
    // transition from initialized to ready is always illegal
    default:
      throwInvalidStateTransitionTo(newState);
      break;
    }
  }

  public void transitFromPreparingTo(InputSourceState newState) {
    switch (newState) {
    case state_ready:
      state = InputSourceState.state_ready;
      fireInputSourceIsReady();
      break;
    case state_disposed:
      state = InputSourceState.state_disposed;
      fireInputSourceIsDisposed();
      break;
    case state_failed:
      state = InputSourceState.state_failed;
      fireInputSourceFailed();
      break;
    default:
      throwInvalidStateTransitionTo(newState);
      break;
    }
  }

  public void transitFromReadyTo(InputSourceState newState) {
    switch (newState) {
    // The first start of playback is reported to listeners as a resume, the same event as leaving
    // paused.
    case state_playing:
      state = InputSourceState.state_playing;
      fireInputSourceIsResumed();
      break;
    case state_disposed:
      state = InputSourceState.state_disposed;
      fireInputSourceIsDisposed();
      break;
    case state_failed:
      state = InputSourceState.state_failed;
      fireInputSourceFailed();
      break;
    default:
      throwInvalidStateTransitionTo(newState);
      break;
    }
  }

  public void transitFromPlayingTo(InputSourceState newState) {
    switch (newState) {
    case state_paused:
      state = InputSourceState.state_paused;
      fireInputSourceIsPaused();
      break;
    case state_endOfFile:
      state = InputSourceState.state_endOfFile;
      fireInputSourceReachesEndOfFile();
      break;
    case state_disposed:
      state = InputSourceState.state_disposed;
      fireInputSourceIsDisposed();
      break;
    case state_failed:
      state = InputSourceState.state_failed;
      fireInputSourceFailed();
      break;
    default:
      throwInvalidStateTransitionTo(newState);
      break;
    }
  }

  public void transitFromPausedTo(InputSourceState newState) {
    switch (newState) {
    case state_playing:
      state = InputSourceState.state_playing;
      fireInputSourceIsResumed();
      break;
    // Pausing an already paused source is accepted without firing a second event.
    case state_paused:
      // nothing to do here
      break;
    case state_disposed:
      state = InputSourceState.state_disposed;
      fireInputSourceIsDisposed();
      break;
    case state_failed:
      state = InputSourceState.state_failed;
      fireInputSourceFailed();
      break;
    default:
      throwInvalidStateTransitionTo(newState);
      break;
    }
  }

  public void transitFromEofTo(InputSourceState newState) {
    switch (newState) {
    case state_playing:
      throw new RuntimeException("TODO: reset to begin???");
    case state_disposed:
      state = InputSourceState.state_disposed;
      fireInputSourceIsDisposed();
      break;
    case state_failed:
      state = InputSourceState.state_failed;
      fireInputSourceFailed();
      break;
    default:
      throwInvalidStateTransitionTo(newState);
      break;
    }
  }

  public void fireInputSourceStartsPreparing() {
    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceStartsPreparing(this);
    }
  }

  public void fireInputSourceIsReady() {
    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceIsReady(this);
    }
  }

  public void fireInputSourceIsResumed() {
    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceIsResumed(this);
    }
  }

  public void fireInputSourceIsPaused() {
    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceIsPaused(this);
    }
  }

  public void fireInputSourceReachesEndOfFile() {
    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceReachesEndOfFile(this);
    }

  }

  public void fireInputSourceFailed() {
    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceFailed(this);
    }
  }

  public void fireInputSourceIsDisposed() {
    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceIsDisposed(this);
    }
  }

  /**
   * Only the suppression check is done under the lock; listeners are called outside it, so a slow
   * callback does not block the suppress and restore steps.
   */
  public void firePositionChangedTo(float newPosition) {
    synchronized (this) {
      if (!allowedPositionChangedNotification()) {
        return;
      }
    }

    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceChangedPosition(this, newPosition);
    }
  }

  public void firePositionChanged() {
    firePositionChangedTo(getPosition());
  }

  /**
   * Renders into the Supplied audio buffer
   * 
   * @param buffer
   */
  public abstract void renderBufferInternal(ASAudioBuffer buffer, long timecode) throws Exception;

  public abstract void doPreperation() throws Exception;

  public abstract void doSetPosition(float newPosition);

  @Override
  public void dispose() {
    changeState(InputSourceState.state_disposed);
  }

  @Override
  public void pause() {
    changeState(InputSourceState.state_paused);
  }

  @Override
  public void resume() {
    changeState(InputSourceState.state_playing);
  }

  @Override
  public float getPosition() {
    // Yields a fraction of length, and 0 when length is zero instead of dividing by zero.
    return (length == 0) ? 0 : (float) realPosition / (float) length;
  }

  @Override
  public void setPosition(float newPosition) {
    // Sends the requested target first, mutes notifications while the subclass seeks, then reports
    // the resulting actual position. The finally block restores the counter even if doSetPosition
    // throws, because otherwise every later notification would stay muted.
    if (canSetPosition()) {
      firePositionChangedTo(newPosition);
      deactivatePositionChangeNotification();
      try {
        doSetPosition(newPosition);
      } finally {
        activatePositionChangeNotification();
      }
      firePositionChanged();
    }
  }

  @Override
  public boolean canSetPosition() {
    // Default is false, which makes setPosition a no-op; subclasses that can seek override this.
    return false;
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Position Realtive to Bytes in Inputsource
  //
  // /////////////////////////////////////////////////////////////////////////////////////////////////////////

  public long getRealPosition() {
    return realPosition;
  }

  public void setRealPosition(long realPosition) {
    this.realPosition = realPosition;
    // Inside setPosition's seek this notification is suppressed by the counter.
    firePositionChanged();
  }

  @Override
  public InputSourceState getState() {
    return state;
  }

  @Override
  public boolean isWaitForNewData() {
    return waitForNewData;
  }

  private void deactivatePositionChangeNotification() {
    synchronized (this) {
      this.bypassPositionChangedNotification += 1;
    }
  }

  private void activatePositionChangeNotification() {
    synchronized (this) {
      this.bypassPositionChangedNotification -= 1;
    }
  }

  private boolean allowedPositionChangedNotification() {
    synchronized (this) {
      // True only when no suppression is active, meaning the counter is exactly zero.
      return (this.bypassPositionChangedNotification != 0) ? false : true;
    }
  }

  public void setWaitForNewData(boolean waitForNewData) {
    this.waitForNewData = waitForNewData;
    fireInputSourceWaitForNewDataChanged();
  }

  public void fireInputSourceWaitForNewDataChanged() {
    for (IAudioInputSourceListener listener : listeners) {
      listener.inputSourceWaitForNewDataChanged(this, isWaitForNewData());
    }
  }

  /**
   * Returns true to render. With no handler, or outside an evaluation period, rendering is always
   * allowed. Once the period has expired, rendering is skipped. Otherwise each call adds 352 to
   * renderedFrames and compares the total with 44100 times the period in seconds. For 10 seconds
   * the limit is 441000: after 1252 calls the total is 440704 and rendering continues, while the
   * 1253rd call reaches 441056, notifies the handler and returns false.
   */
  public boolean checkEvaluationPeriod() {
    boolean render = false;
    if (demoHandler != null && demoHandler.isInEvaluationPeriod()) {
      if (demoHandler.isEvaluationPeriodExpired()) {
        // ignore rendering
      } else {
        renderedFrames = renderedFrames + 352;
        int secondsToLife = demoHandler.getEvaluationPeriodInSeconds();
        if (renderedFrames >= 44100 * secondsToLife) {
          demoHandler.inputSourceEvaluationPeriodExpired(this);
        } else {
          render = true;
        }
      }
    } else {
      render = true;
    }
    return render;
  }
}
