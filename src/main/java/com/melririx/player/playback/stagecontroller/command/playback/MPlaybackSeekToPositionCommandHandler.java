package com.melririx.player.playback.stagecontroller.command.playback;

import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.playback.gen.AbstractMPlaybackSeekToPositionCommandHandler;

/**
 * Moves the playback to the designated position via a seek on the current channel's input source (if currently
 * attached).
 */
public class MPlaybackSeekToPositionCommandHandler extends AbstractMPlaybackSeekToPositionCommandHandler {
    /**
     * @param aStageContext
     *            the context instance
     */
    public MPlaybackSeekToPositionCommandHandler(final StageContext aStageContext) {
        super(aStageContext);
    }

    /**
     * Sets the position of the channel's input source to the requested position.
     */
    @Override
    public void execute() {

        // A channel for this playback must exist. Only a missing input source is tolerated, and in
        // that case the seek is dropped.
        final IInputChannel channel = getMixer().channelForPlayback(getPlayback());
        final IAudioInputSource source = channel.getInputSource();
        if (source != null) {
            // The position is passed on unchanged; no range check is made here.
            source.setPosition(getToPosition());
        }
    }

    /**
     * Lock the mixer. The mixer is unlocked by {@link #postExecute()}.
     */
    @Override
    public void preExecute() {
        // The lock is held across the channel lookup and setPosition, so other commands that lock
        // the mixer cannot replace the source in between.
        getMixer().lock();
    }

    /**
     * Unlock the mixer after {@link #execute()} is finished.
     */
    @Override
    public void postExecute() {
        getMixer().unlock();
    }
}
