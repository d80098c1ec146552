/*
 * Runnable operation that carries a Playback and the playlist entry to jump to, each held through
 * its own getter and setter.
 */
package com.melririx.player.model.operation.playback;

import com.melririx.player.model.operation.IModelOperation;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;

public interface IMPlaybackSkipToEntryHandler extends IModelOperation {

	public AbstractPlaylistEntry getToEntry();

	public void setToEntry(AbstractPlaylistEntry toEntry);

	public Playback getPlayback();

	public void setPlayback(Playback playback);
}
