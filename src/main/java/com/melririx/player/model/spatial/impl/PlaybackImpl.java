/*
 * Turns playback commands into operations run by the model's operation processor. Each command
 * method takes a handler from the ModelOperationFactory delegate, binds it to this playback and
 * passes it on for execution. Before that, most command methods set a matching request state, and
 * the play-type commands also clear the last error message. Serialization takes the actual item
 * out for the duration of the call and puts it back afterwards. Listener notification holds back
 * play position events.
 */
package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.operation.ModelOperationFactory;
import com.melririx.player.model.operation.playback.IMPlaybackOperationHandlerFactory;
import com.melririx.player.model.operation.playback.IMPlaybackPauseHandler;
import com.melririx.player.model.operation.playback.IMPlaybackPlayHandler;
import com.melririx.player.model.operation.playback.IMPlaybackPlayNextHandler;
import com.melririx.player.model.operation.playback.IMPlaybackSeekToPositionHandler;
import com.melririx.player.model.operation.playback.IMPlaybackSkipNextHandler;
import com.melririx.player.model.operation.playback.IMPlaybackSkipPreviousHandler;
import com.melririx.player.model.operation.playback.IMPlaybackSkipToEntryHandler;
import com.melririx.player.model.operation.playback.IMPlaybackStopHandler;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;

import org.dom4j.Element;

public class PlaybackImpl extends DefaultPlaybackImpl
{
  public PlaybackImpl(final DefaultModelPart parent)
  {
    super(parent);
  }

  /**
   * Looks up the shared ModelOperationFactory delegate and casts it to the playback handler
   * factory. Every command method goes through here, so no command can run before a delegate is
   * set. A delegate of another type fails the cast with a ClassCastException.
   */
  private IMPlaybackOperationHandlerFactory getFactory()
  {
	  IMPlaybackOperationHandlerFactory ret = (IMPlaybackOperationHandlerFactory) ModelOperationFactory.getDefault().getDelegate();
	  if (ret == null)
		  throw new RuntimeException("you have to set ModelOperationFactory before!");
	  return ret;
  }

  @Override
  public void play()
  {
	  // The request state is set before the handler is created and run, so it is already in place
	  // while the operation executes. Clearing the error message drops any error left by an
	  // earlier attempt.
	  setState(PlaybackState.REQUEST_PLAY_LITERAL);
	  setLastErrorMessage(null);

	  IMPlaybackPlayHandler handler = getFactory().createMPlaybackPlayHandler();
	  handler.setPlayback(this);
	  findOperationProcessor().executeOperation(handler);
  }

  @Override
  public void pause()
  {
	  // Unlike the play-type commands, pause and stop leave the last error message untouched.
	  setState(PlaybackState.REQUEST_PAUSE_LITERAL);

	  IMPlaybackPauseHandler handler = getFactory().createMPlaybackPauseHandler();
	  handler.setPlayback(this);
	  findOperationProcessor().executeOperation(handler);
  }

  @Override
  public void stop()
  {
	  setState(PlaybackState.REQUEST_STOP_LITERAL);

	  IMPlaybackStopHandler handler = getFactory().createMPlaybackStopHandler();
	  handler.setPlayback(this);
	  findOperationProcessor().executeOperation(handler);
  }

  @Override
  public void skip(final AbstractPlaylistEntry toEntry)
  {
	  // Skipping counts as a play request, as do skipNext, skipPrevious and playNext below. The
	  // target entry must be set on the handler before the handler is executed.
	  setState(PlaybackState.REQUEST_PLAY_LITERAL);
	  setLastErrorMessage(null);

	  IMPlaybackSkipToEntryHandler handler = getFactory().createMPlaybackSkipToEntryHandler();
	  handler.setPlayback(this);
	  handler.setToEntry(toEntry);
	  findOperationProcessor().executeOperation(handler);
  }

  @Override
  public void skipNext()
  {
	  setState(PlaybackState.REQUEST_PLAY_LITERAL);
	  setLastErrorMessage(null);

	  IMPlaybackSkipNextHandler handler = getFactory().createMPlaybackSkipNextHandler();
	  handler.setPlayback(this);
	  findOperationProcessor().executeOperation(handler);
  }

  @Override
  public void skipPrevious()
  {
	  setState(PlaybackState.REQUEST_PLAY_LITERAL);
	  setLastErrorMessage(null);

	  IMPlaybackSkipPreviousHandler handler = getFactory().createMPlaybackSkipPreviousHandler();
	  handler.setPlayback(this);
	  findOperationProcessor().executeOperation(handler);
  }

  @Override
  public void playNext()
  {
	  setState(PlaybackState.REQUEST_PLAY_LITERAL);
	  setLastErrorMessage(null);

	  IMPlaybackPlayNextHandler handler = getFactory().createMPlaybackPlayNextHandler();
	  handler.setPlayback(this);
	  findOperationProcessor().executeOperation(handler);
  }

  @Override
  public void seek(final float toPosition)
  {
	  // Seeking changes neither the state nor the error message; only the target position is
	  // passed to the handler.
	  IMPlaybackSeekToPositionHandler handler = getFactory().createMPlaybackSeekToPositionHandler();
	  handler.setPlayback(this);
	  handler.setToPosition(toPosition);
	  findOperationProcessor().executeOperation(handler);
  }

  public static Element get_ModelPartAsElement(Playback modelPart, Element parent, String reference_string)
  {
	  // the actual item is left out of the serialized element
	  AbstractPlaylistEntry actual = modelPart.getActualItem();
	  modelPart.setActualItem(null);

	  Element ret = DefaultPlaybackImpl.get_ModelPartAsElement(modelPart, parent, reference_string);

	  // Putting the entry back afterwards leaves the live playback as it was before serialization.
	  modelPart.setActualItem(actual);

	  return ret;
  }

  @Override
  public void notifyModelListeners(final ModelEvent event)
  {
	  // play position changes are not forwarded to listeners
	  if (event.getAttribute() != "playPosition")
	  {
		  super.notifyModelListeners(event);
	  }
  }

}
