package com.melririx.player.playback.stagecontroller.command.abstractplaylistentry;

import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.abstractplaylistentry.gen.AbstractMAbstractPlaylistEntryPrepareCommandHandler;

/**
 * This command handler implements the preparation of an input source for playback. It obtains an input source for
 * the playlist entry from the input source factory and prepares it if the audio input source instance supports
 * preloading.
 */
public class MAbstractPlaylistEntryPrepareCommandHandler extends AbstractMAbstractPlaylistEntryPrepareCommandHandler {

    public MAbstractPlaylistEntryPrepareCommandHandler(final StageContext aStageContext) {
        super(aStageContext);
    }

    /**
     * This implementation creates an input source for the playlist entry and prepares it if preloading is supported.
     */
    @Override
    public void execute() {

        // The factory result is used without a null check, so the factory must return a source for
        // every entry or the next line throws.
        final IAudioInputSource inputSource =
            getInputSourceFactory().createInputSourceForPlaylistEntry(getAbstractPlaylistEntry());

        // Only sources that support preloading are prepared; others are left as created, and this
        // handler keeps no reference to either.
        if (inputSource.supportsPreloading()) {
            inputSource.prepare();
        }
    }

}
