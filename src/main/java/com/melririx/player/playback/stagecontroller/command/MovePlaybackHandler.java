/*
 * Recomputes volumes for a single playback after it has moved on the stage. The playback is fixed
 * at construction, and executeCommand asks the volume processor to adjust just that playback.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.stagecontroller.StageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MovePlaybackHandler extends StageCommand {

    private static final Logger LOGGER = LoggerFactory.getLogger(MovePlaybackHandler.class);

    private Playback playback;

    public MovePlaybackHandler(Playback aPlayback, StageContext aStageContext) {
        super(aStageContext);

        Verify.argumentNotNull(aPlayback);

        this.playback = aPlayback;
    }

    @Override
    protected void executeCommand() {

        // On failure, queue this command again to retry
        try {
          stageContext.getVolumeProcessor().adjustVolumeForPlayback(playback);

        } catch( Exception exception) {
            LOGGER.error( "Abnormal Exception in MovePlaybackHandler. BUG: 809", exception);
            // Requeues this same instance on the command processor, so a failure that persists
            // keeps it retrying on each pass and logging an error every time, with no retry limit
            // or delay here.
            queueFurtherRunnable(this);
        }

    }
}
