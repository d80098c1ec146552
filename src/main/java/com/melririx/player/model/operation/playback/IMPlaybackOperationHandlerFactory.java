/*
 * Creates one handler per playback action: play, play next, stop, skip next, skip previous, pause,
 * skip to entry and seek to position. Each handler is a runnable model operation that carries its
 * target Playback.
 */
package com.melririx.player.model.operation.playback;

public interface IMPlaybackOperationHandlerFactory {

	public IMPlaybackPlayNextHandler createMPlaybackPlayNextHandler();

	public IMPlaybackPlayHandler createMPlaybackPlayHandler();

	public IMPlaybackStopHandler createMPlaybackStopHandler();

	public IMPlaybackSkipNextHandler createMPlaybackSkipNextHandler();

	public IMPlaybackSkipPreviousHandler createMPlaybackSkipPreviousHandler();

	public IMPlaybackPauseHandler createMPlaybackPauseHandler();

	public IMPlaybackSkipToEntryHandler createMPlaybackSkipToEntryHandler();

	public IMPlaybackSeekToPositionHandler createMPlaybackSeekToPositionHandler();

}
