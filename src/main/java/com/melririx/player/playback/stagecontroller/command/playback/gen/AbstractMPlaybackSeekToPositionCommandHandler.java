/*
 * Provides the base for a seek command that carries a Playback and a target position. Both values
 * arrive through setters before execution. executeCommand then runs checkParameters, preExecute
 * and the abstract execute, and always finishes with postExecute once execute has started.
 */
package com.melririx.player.playback.stagecontroller.command.playback.gen;

import com.melririx.player.model.operation.playback.IMPlaybackSeekToPositionHandler;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.StageCommand;

public abstract class AbstractMPlaybackSeekToPositionCommandHandler extends StageCommand implements IMPlaybackSeekToPositionHandler {
    /**
     * Null until setPlayback is called.
     */
    private Playback playback;
    /**
     * Defaults to 0 when setToPosition is never called, and is stored exactly as passed, with no
     * range check here.
     */
    private float toPosition;

    public AbstractMPlaybackSeekToPositionCommandHandler(StageContext aStageContext) {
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
    public float getToPosition() {
        return this.toPosition;
    }

    @Override
    public void setToPosition(float aToPosition) {
        this.toPosition = aToPosition;
    }

    @Override
    protected void executeCommand() {
        checkParameters();
        preExecute();
        // Wrapping only execute means that postExecute runs after execute returns or throws, but
        // not after a failure in the two earlier steps.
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
