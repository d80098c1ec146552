/*
 * Supplies the model's operation framework with the stage controller's command handlers. The class
 * implements the playback, playlist-entry and stage handler factory interfaces. Each create method
 * builds a new handler bound to the single StageContext captured at construction, so every handler
 * it produces shares that same context. No instance is cached or reused; every call returns a
 * fresh object.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.operation.abstracplaylistentry.IMAbstractPlaylistEntryOperationHandlerFactory;
import com.melririx.player.model.operation.abstracplaylistentry.IMAbstractPlaylistEntryPrepareHandler;
import com.melririx.player.model.operation.playback.IMPlaybackOperationHandlerFactory;
import com.melririx.player.model.operation.playback.IMPlaybackPauseHandler;
import com.melririx.player.model.operation.playback.IMPlaybackPlayHandler;
import com.melririx.player.model.operation.playback.IMPlaybackPlayNextHandler;
import com.melririx.player.model.operation.playback.IMPlaybackSeekToPositionHandler;
import com.melririx.player.model.operation.playback.IMPlaybackSkipNextHandler;
import com.melririx.player.model.operation.playback.IMPlaybackSkipPreviousHandler;
import com.melririx.player.model.operation.playback.IMPlaybackSkipToEntryHandler;
import com.melririx.player.model.operation.playback.IMPlaybackStopHandler;
import com.melririx.player.model.operation.stage.IMStageOperationHandlerFactory;
import com.melririx.player.model.operation.stage.IMStagePauseAllHandler;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.abstractplaylistentry.MAbstractPlaylistEntryPrepareCommandHandler;
import com.melririx.player.playback.stagecontroller.command.playback.MPlaybackPauseCommandHandler;
import com.melririx.player.playback.stagecontroller.command.playback.MPlaybackPlayCommandHandler;
import com.melririx.player.playback.stagecontroller.command.playback.MPlaybackPlayNextCommandHandler;
import com.melririx.player.playback.stagecontroller.command.playback.MPlaybackSeekToPositionCommandHandler;
import com.melririx.player.playback.stagecontroller.command.playback.MPlaybackSkipNextCommandHandler;
import com.melririx.player.playback.stagecontroller.command.playback.MPlaybackSkipPreviousCommandHandler;
import com.melririx.player.playback.stagecontroller.command.playback.MPlaybackSkipToEntryCommandHandler;
import com.melririx.player.playback.stagecontroller.command.playback.MPlaybackStopCommandHandler;
import com.melririx.player.playback.stagecontroller.command.stage.MStagePauseAllCommandHandler;

public class MelririxOperationFactory implements
        IMPlaybackOperationHandlerFactory,
        IMAbstractPlaylistEntryOperationHandlerFactory,
        IMStageOperationHandlerFactory{

    /**
     * Shared by every handler this factory creates; it is set once in the constructor and never
     * reassigned here.
     */
    private StageContext stageContext;

    /**
     * Rejects a null context up front, so no handler created later receives a null StageContext.
     */
    public MelririxOperationFactory(StageContext aStageContext){
        super();

        Verify.argumentNotNull(aStageContext);

        this.stageContext = aStageContext;
    }

    @Override
    public IMAbstractPlaylistEntryPrepareHandler createMAbstractPlaylistEntryPrepareHandler() {
        return new MAbstractPlaylistEntryPrepareCommandHandler(stageContext);
    }

    /**
     * The methods from the playback factory interface start here; each returns a new command
     * handler for one playback operation and passes it nothing but the context.
     */
    @Override
    public IMPlaybackPlayHandler createMPlaybackPlayHandler() {
        return new MPlaybackPlayCommandHandler(stageContext);
    }

    @Override
    public IMPlaybackPauseHandler createMPlaybackPauseHandler() {
        return new MPlaybackPauseCommandHandler(stageContext);
    }

    @Override
    public IMPlaybackStopHandler createMPlaybackStopHandler() {
        return new MPlaybackStopCommandHandler(stageContext);
    }

    @Override
    public IMPlaybackSkipToEntryHandler createMPlaybackSkipToEntryHandler() {
        // The entry to skip to is not chosen here; the factory only binds the context.
        return new MPlaybackSkipToEntryCommandHandler(stageContext);
    }

    @Override
    public IMPlaybackSkipNextHandler createMPlaybackSkipNextHandler() {
        return new MPlaybackSkipNextCommandHandler(stageContext);
    }

    @Override
    public IMPlaybackSkipPreviousHandler createMPlaybackSkipPreviousHandler() {
        return new MPlaybackSkipPreviousCommandHandler(stageContext);
    }

    @Override
    public IMPlaybackPlayNextHandler createMPlaybackPlayNextHandler() {
        return new MPlaybackPlayNextCommandHandler(stageContext);
    }

    @Override
    public IMPlaybackSeekToPositionHandler createMPlaybackSeekToPositionHandler() {
        // Like every method here it takes no arguments, so the target position reaches the handler
        // later rather than through the factory.
        return new MPlaybackSeekToPositionCommandHandler(stageContext);
    }

    @Override
    public IMStagePauseAllHandler createMStagePauseAllHandler() {
        // The only method from the stage factory interface; it returns a new pause-all handler for
        // the whole stage.
        return new MStagePauseAllCommandHandler(stageContext);
    }
}
