/*
 * Jumps playback to the command's target entry. With the mixer locked, it detaches the current
 * input source, sets the play position to 0.0, makes the target the current item and calls play().
 * Locking and detaching are skipped when there is no mixer.
 */
package com.melririx.player.playback.stagecontroller.command.playback;

import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.audio.InputSourceDetacher;
import com.melririx.player.playback.stagecontroller.command.playback.gen.AbstractMPlaybackSkipToEntryCommandHandler;

public class MPlaybackSkipToEntryCommandHandler extends AbstractMPlaybackSkipToEntryCommandHandler {

	public MPlaybackSkipToEntryCommandHandler(StageContext stageContext) {
		super(stageContext);
	}

	@Override
	public void execute() {
		// The old source is detached before the current item changes, so the channel holds no
		// source from the previous entry.
		stopCurrentPlaying();
		
		// The position goes back to 0.0 so the target entry starts from its beginning, not from
		// the previous entry's offset.
		getPlayback().setPlayPosition(0.0);
		getPlayback().setCurrentItem(getToEntry());
		
		getPlayback().play();
	}
	
	/**
	 * The null check lets the command run without a mixer, and postExecute uses the same check so
	 * lock and unlock stay paired.
	 */
	public void preExecute() {
    	if(getMixer() != null) {
    		getMixer().lock();
    	}
    }
	
    public void postExecute() {
    	if(getMixer() != null) {
    		getMixer().unlock();
    	}
    }
	
	private void stopCurrentPlaying() {
		if(getMixer() != null) {
			final InputSourceDetacher detacher = new InputSourceDetacher(getPlayback(), getMixer());
			detacher.detachInputSource();
		}
	}
}
