/*
 * Base class for stage controller commands. It holds the shared StageContext and exposes the
 * context's parts through getters that read the context on each call. Subclasses implement
 * executeCommand and use queueFurtherRunnable to push follow-up work, including retries of
 * themselves, onto the stage command processor.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.AirSuite;
import com.melririx.player.playback.command.impl.AbstractCommand;
import com.melririx.player.playback.mixer.IStageMixer;
import com.melririx.player.playback.mixer.PlaybackVolumeProcessor;
import com.melririx.player.playback.stagecontroller.StageCommandProcessor;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.StageController;
import com.melririx.player.playback.stagecontroller.audio.IInputSourceFactory;

public abstract class StageCommand extends AbstractCommand {


    protected StageContext stageContext;

    public StageCommand(StageContext aStageContext) {
        // AbstractCommand receives null here; the context is stored in this class instead.
        super(null);

        Verify.argumentNotNull(aStageContext);

        this.stageContext = aStageContext;
    }

    public StageContext getStageContext() {
        return stageContext;
    }

    public IStageMixer getMixer() {
        return stageContext.getMixer();
    }

    public StageCommandProcessor getCommandProcessor() {
        return stageContext.getStageCommandProcessor();
    }

    public PlaybackVolumeProcessor getVolumeProcessor() {
        return stageContext.getVolumeProcessor();
    }

    public IInputSourceFactory getInputSourceFactory() {
        return stageContext.getInputSourceFactory();
    }

    public AirSuite getModel() {
        return stageContext.getModel();
    }

    public StageController getStageController() {
        return stageContext.getStageController();
    }

    /**
     * Does not run the runnable; it is added to the stage command processor's queue and runs
     * whenever that processor reaches it.
     */
    protected void queueFurtherRunnable( Runnable runnable)
    {
        getCommandProcessor().queueRunnable(runnable);
    }
}
