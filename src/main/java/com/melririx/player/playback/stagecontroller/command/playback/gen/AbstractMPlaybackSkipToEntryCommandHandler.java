/*
 * Provides the base for a command that moves a Playback to a chosen playlist entry. Both the
 * Playback and the target entry are set through setters before the command runs. executeCommand
 * then calls checkParameters and preExecute, runs the abstract execute, and follows it with
 * postExecute.
 */
package com.melririx.player.playback.stagecontroller.command.playback.gen;

import com.melririx.player.model.operation.playback.IMPlaybackSkipToEntryHandler;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.StageCommand;

public abstract class AbstractMPlaybackSkipToEntryCommandHandler extends StageCommand implements IMPlaybackSkipToEntryHandler {
    /**
     * Null until setPlayback is called.
     */
    private Playback playback;
    /**
     * The destination entry, null until setToEntry is called. It is stored as given, so a subclass
     * that needs a non-null entry has to check it in checkParameters.
     */
    private AbstractPlaylistEntry to_entry;

    public AbstractMPlaybackSkipToEntryCommandHandler(StageContext aStageContext) {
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
    public AbstractPlaylistEntry getToEntry() {
        return this.to_entry;
    }

    @Override
    public void setToEntry(AbstractPlaylistEntry aTo_entry) {
        this.to_entry = aTo_entry;
    }

    @Override
    protected void executeCommand() {
        checkParameters();
        preExecute();
        // postExecute runs after execute whether execute succeeds or throws, but it is skipped if
        // the parameter check or preExecute throws.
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
