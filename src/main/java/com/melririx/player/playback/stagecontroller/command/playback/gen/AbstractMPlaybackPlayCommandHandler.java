/*
 * Defines the base for a play command on one Playback. A caller first assigns the target through
 * setPlayback, then executeCommand calls the validation and before-hooks, the subclass's execute,
 * and the after-hook; every hook except execute does nothing unless overridden.
 */
package com.melririx.player.playback.stagecontroller.command.playback.gen;

import com.melririx.player.model.operation.playback.IMPlaybackPlayHandler;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.StageCommand;

public abstract class AbstractMPlaybackPlayCommandHandler extends StageCommand implements IMPlaybackPlayHandler {
    /**
     * Starts out null and is never checked here, so any check belongs in an overridden
     * checkParameters.
     */
    private Playback playback;

    public AbstractMPlaybackPlayCommandHandler(StageContext aStageContext) {
        super(aStageContext);
    }

    @Override
    public Playback getPlayback() {
        return this.playback;
    }

    @Override
    public void setPlayback(Playback aPlayback) {
        this.playback = aPlayback;
    }

    @Override
    protected void executeCommand() {
        checkParameters();
        preExecute();
        // Placing postExecute in finally makes the after-hook run whether execute returns normally
        // or throws.
        try {
            execute();
        } finally {
            postExecute();
        }
	}

    public abstract void execute();

    public void preExecute() {
    }

    public void postExecute() {
    }

    public void checkParameters() {
    }

}
