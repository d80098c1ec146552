/*
 * Runnable pause operation that carries the Playback it targets through its getter and setter.
 */
package com.melririx.player.model.operation.playback;

import com.melririx.player.model.operation.IModelOperation;
import com.melririx.player.model.spatial.Playback;

public interface IMPlaybackPauseHandler extends IModelOperation {

	public Playback getPlayback();

	public void setPlayback(Playback playback);
}
