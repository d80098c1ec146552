/*
 * Advances playback to the entry that a PlaylistNavigator returns from next(), or stops playback
 * when there is none. Unlike the skip handlers, it builds the navigator with false as its second
 * argument.
 */
package com.melririx.player.playback.stagecontroller.command.playback;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.audio.PlaylistNavigator;
import com.melririx.player.playback.stagecontroller.command.playback.gen.AbstractMPlaybackPlayNextCommandHandler;

public class MPlaybackPlayNextCommandHandler extends AbstractMPlaybackPlayNextCommandHandler {

	public MPlaybackPlayNextCommandHandler(final StageContext aStageContext) {
        super(aStageContext);
    }

	@Override
	public void execute() {
		final PlaylistNavigator navigator = 
				new PlaylistNavigator(getPlayback(), false);
		final AbstractPlaylistEntry playlistEntry = navigator.next();
		
		// A null entry from next() ends playback through stop(); otherwise skip(entry) makes the
		// found entry current.
		if(playlistEntry == null) {
			getPlayback().stop();
		} else {
			getPlayback().skip(playlistEntry);
		}
    }

}
