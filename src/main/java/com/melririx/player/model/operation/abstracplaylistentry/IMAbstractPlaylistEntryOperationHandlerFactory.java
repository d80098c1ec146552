/*
 * Creates prepare handlers, the only playlist-entry operation this factory offers.
 */
package com.melririx.player.model.operation.abstracplaylistentry;

public interface IMAbstractPlaylistEntryOperationHandlerFactory {

	public IMAbstractPlaylistEntryPrepareHandler createMAbstractPlaylistEntryPrepareHandler();
}
