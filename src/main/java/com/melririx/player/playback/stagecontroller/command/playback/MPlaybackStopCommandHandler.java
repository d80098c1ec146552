package com.melririx.player.playback.stagecontroller.command.playback;

import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.audio.InputSourceDetacher;
import com.melririx.player.playback.stagecontroller.command.playback.gen.AbstractMPlaybackStopCommandHandler;

/**
 * This command handler implements the stopping of playback. It will detach the audio input source from the
 * current channel and set the playback to stopped state.
 */
public class MPlaybackStopCommandHandler extends AbstractMPlaybackStopCommandHandler {

    /**
     * @param aStageContext
     *            the context instance
     */
    public MPlaybackStopCommandHandler(final StageContext aStageContext) {
        super(aStageContext);
    }

    /**
     * Detach any attached input source, then set the current <code>Playback</code> to stopped state.
     */
    @Override
    public void execute() {
        // The source is detached before the state is set, so STOPPED is recorded only after the
        // source has left the channel.
        stopCurrentPlaying();
        getPlayback().setState(PlaybackState.STOPPED_LITERAL);
    }

    /**
     * Lock the mixer. The mixer is unlocked by {@link #postExecute()}.
     */
    @Override
    public void preExecute() {
        // getMixer() is not null-checked here; this handler requires a mixer for both lock and
        // unlock.
        getMixer().lock();
    }

    /**
     * Unlock the mixer after {@link MPlaybackStopCommandHandler#execute()} is finished.
     */
    @Override
    public void postExecute() {
        getMixer().unlock();
    }

    private void stopCurrentPlaying() {

        // Runs while the lock from preExecute is held; unlock follows in postExecute even if
        // detaching throws.
        final InputSourceDetacher detacher = new InputSourceDetacher(getPlayback(), getMixer());
        detacher.detachInputSource();

    }
}
