/*
 * Moves playback back to the entry that a PlaylistNavigator built with true returns from
 * previous(), and stops playback when there is none. A playlist of exactly one entry is left
 * unchanged.
 */
package com.melririx.player.playback.stagecontroller.command.playback;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.audio.PlaylistNavigator;
import com.melririx.player.playback.stagecontroller.command.playback.gen.AbstractMPlaybackSkipPreviousCommandHandler;

public class MPlaybackSkipPreviousCommandHandler extends AbstractMPlaybackSkipPreviousCommandHandler {

	public MPlaybackSkipPreviousCommandHandler(final StageContext aStageContext) {
		super(aStageContext);
	}

	@Override
	public void execute() {
		// No skipping if the playlist contains exactly one playlist entry:
		if( getPlayback().getPlaylist().getEntry().size() != 1) {
			
			// Only a size of exactly 1 is excluded, so an empty playlist still gets here; a size
			// of 0 or 4 both build the navigator.
			final PlaylistNavigator navigator = 
					new PlaylistNavigator(getPlayback(), true);
			final AbstractPlaylistEntry playlistEntry = navigator.previous();

			// A null previous entry ends playback through stop() instead of a skip.
			if(playlistEntry == null) {
				getPlayback().stop();
			} else {
				getPlayback().skip(playlistEntry);
			}
		}
	}
}
