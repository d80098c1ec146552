/*
 * Describes a runnable prepare operation that carries the playlist entry it acts on, stored by
 * setAbstractPlaylistEntry and read back by getAbstractPlaylistEntry.
 */
package com.melririx.player.model.operation.abstracplaylistentry;

import com.melririx.player.model.operation.IModelOperation;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;

public interface IMAbstractPlaylistEntryPrepareHandler extends IModelOperation {

	public AbstractPlaylistEntry getAbstractPlaylistEntry();

	public void setAbstractPlaylistEntry(
			AbstractPlaylistEntry abstractPlaylistEntry);
}
