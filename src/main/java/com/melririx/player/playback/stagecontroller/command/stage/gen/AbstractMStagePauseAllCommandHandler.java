/*
 * Defines the base for a command whose target is a whole Stage rather than one Playback. The Stage
 * is set through setStage, then executeCommand runs checkParameters, preExecute, the abstract
 * execute and postExecute; only execute must be implemented.
 */
package com.melririx.player.playback.stagecontroller.command.stage.gen;

import com.melririx.player.model.operation.stage.IMStagePauseAllHandler;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.StageCommand;

public abstract class AbstractMStagePauseAllCommandHandler extends StageCommand implements IMStagePauseAllHandler {
    /**
     * Null until setStage is called, and a subclass that reads getStage in execute depends on it
     * being set first.
     */
    private Stage stage;

    public AbstractMStagePauseAllCommandHandler(StageContext aStageContext) {
        super(aStageContext);
    }

    @Override
    public Stage getStage() {
        return this.stage;
    }

    @Override
    public void setStage(Stage aStage) {
        this.stage = aStage;
    }

    @Override
    protected void executeCommand() {
        checkParameters();
        preExecute();
        try {
            // Only execute is inside the try, so postExecute runs when execute throws, but not
            // when an earlier hook throws.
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
