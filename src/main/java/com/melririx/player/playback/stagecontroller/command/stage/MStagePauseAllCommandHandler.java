/*
 * Pauses every Playback of the Stage that was assigned through setStage, running inside the base
 * class's hook sequence.
 */
package com.melririx.player.playback.stagecontroller.command.stage;

import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.stage.gen.AbstractMStagePauseAllCommandHandler;

public class MStagePauseAllCommandHandler extends AbstractMStagePauseAllCommandHandler {

    public MStagePauseAllCommandHandler(StageContext aStageContext) {
        super(aStageContext);
    }

    @Override
    public void execute() {
        // The stage may hold several playbacks; pause each of them.
        for(Playback each : getStage().getPlayback()) {
            // If one pause throws, the remaining playbacks are left unpaused, while postExecute
            // still runs through the base class's finally.
            each.pause();
        }
    }

}
