/*
 * Removes a playback from the stage. Holding the mixer lock, it detaches the playback's input
 * source, removes its mixer channel and recomputes volumes for the remaining playbacks.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.audio.InputSourceDetacher;

public class RemovePlaybackFromStageHandler extends StageCommand {
    private Playback playback;

    public RemovePlaybackFromStageHandler(Playback aPlayback, StageContext aStageContext) {
        super(aStageContext);

        Verify.argumentNotNull(aPlayback);

        this.playback = aPlayback;
    }

    @Override
    protected void executeCommand() {
        synchronized (stageContext.getMixer()) {
            // Detaching runs first, while the playback channel is still in the mixer.
            InputSourceDetacher detacher = new InputSourceDetacher(playback, getMixer());
            detacher.detachInputSource();

            stageContext.getMixer().removePlaybackChannel(playback);

            // Still under the mixer lock, so no other mixer-locked command sees the channel
            // removed while volumes are not yet recomputed.
            stageContext.getVolumeProcessor().adjustVolumeForAllPlaybacks();
        }
    }
}
