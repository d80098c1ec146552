/*
 * Runnable seek operation that carries a target Playback and the float position to move it to.
 */
package com.melririx.player.model.operation.playback;

import com.melririx.player.model.operation.IModelOperation;
import com.melririx.player.model.spatial.Playback;

public interface IMPlaybackSeekToPositionHandler extends IModelOperation {

	public float getToPosition();

	public void setToPosition(float toPosition);

	public Playback getPlayback();

	public void setPlayback(Playback playback);
}
