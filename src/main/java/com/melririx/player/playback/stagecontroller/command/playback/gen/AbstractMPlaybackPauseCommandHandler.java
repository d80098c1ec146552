/*
 * Defines the shared base for a pause command aimed at a single Playback. The target is held
 * through the handler interface's accessors, and executeCommand runs the checkParameters,
 * preExecute, execute and postExecute steps in that order; only execute must be supplied by a
 * subclass.
 */
package com.melririx.player.playback.stagecontroller.command.playback.gen;

import com.melririx.player.model.operation.playback.IMPlaybackPauseHandler;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.StageCommand;

public abstract class AbstractMPlaybackPauseCommandHandler extends StageCommand implements IMPlaybackPauseHandler {
    /**
     * Null until setPlayback is called, so a caller has to set it before the command runs.
     */
    private Playback playback;

    public AbstractMPlaybackPauseCommandHandler(StageContext aStageContext) {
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
        // Only execute is guarded, so postExecute still runs when execute throws, but is skipped
        // when checkParameters or preExecute throws.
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
