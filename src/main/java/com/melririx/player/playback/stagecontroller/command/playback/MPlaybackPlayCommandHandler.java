package com.melririx.player.playback.stagecontroller.command.playback;

import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.audio.InputSourceDetacher;
import com.melririx.player.playback.stagecontroller.audio.InputSourceLifecycleListener;
import com.melririx.player.playback.stagecontroller.command.playback.gen.AbstractMPlaybackPlayCommandHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This command handler implements the start of playback.
 * 
 * <p>
 * The following steps are taken to start playing the current entry in playback:
 * <ul>
 * <li>If there is no current entry, skip to the next entry.</li>
 * <li>If the channel's input source is already playing, nothing is done.</li>
 * <li>If the channel's input source is paused or ready, it is resumed.</li>
 * <li>Otherwise detach the previously attached input source, request a new input source from the input source
 * factory, attach it to the channel and unmute the channel.</li>
 * <li>Resume the new input source if it is ready, or start a lifecycle listener if it is only initialized.</li>
 * </ul>
 * <p>
 * The methods
 * <ul>
 * <li>{@link MPlaybackPlayCommandHandler#preExecute()}</li>
 * <li>{@link MPlaybackPlayCommandHandler#postExecute()}</li>
 * </ul>
 * are used to lock the mixer during execution to avoid interfering accesses during the transitional mixer state.
 */
public class MPlaybackPlayCommandHandler extends AbstractMPlaybackPlayCommandHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(
			MPlaybackPlayCommandHandler.class);

    /**
     * The {@link AbstractPlaylistEntry} to play
     */
    private AbstractPlaylistEntry songToPlay;

    /**
     * The new input source used for playing <code>songToPlay</code>
     */
    private IAudioInputSource newInputSource;

    /**
     * The channel used for playback.
     */
    private IInputChannel channel;

    /**
     * @param aStageContext
     *            the context instance
     */
    public MPlaybackPlayCommandHandler(final StageContext aStageContext) {
        super(aStageContext);
    }

    /**
     * The <code>execute()</code> method implements multiple code paths depending on whether the current input source
     * of the channel can be used directly or a new input source needs to be attached.
     */
    @Override
    public void execute() {
    	
    	// Stored in a field so listeningToLifecycleEventsOfNewInputSource can pass the entry to
    	// the lifecycle listener.
    	songToPlay = getPlayback().getCurrentItem();
    	// Without a current entry, skip to the next entry instead of playing it
    	if(songToPlay == null) {
    		getPlayback().skipNext();
    		
    	} else {
    		
            // The result is dereferenced without a check, so the mixer must already have a channel
            // for this playback.
            channel = getMixer().channelForPlayback(getPlayback());
            final IAudioInputSource source = channel.getInputSource();
            
            // already playing: nothing to do
            if ((source != null) && (source.getState() == IAudioInputSource.InputSourceState.state_playing)) {
            	
                // Returning here still runs postExecute, so the mixer lock is released.
                return;
            } else if ((source != null)
                && ((source.getState() == IAudioInputSource.InputSourceState.state_paused) || (source.getState() ==
                    IAudioInputSource.InputSourceState.state_ready))) {
            	
                // A paused or ready source is reused as it is; its position is not changed here.
                source.resume();
            } else {
                // detach previously attached input source (if
                // available)
                final InputSourceDetacher detacher = new InputSourceDetacher(getPlayback(), getMixer());
                // The old source is removed before the new one is attached to the same channel.
                detacher.detachInputSource();

                // obtain a new input source for playback
    	    	newInputSource = 
    	    			getInputSourceFactory().createInputSourceForPlaylistEntry(songToPlay);

                // attach it to the channel
                channel.setInputSource(newInputSource);
                // The channel is unmuted only on this path; a reused source keeps the channel's
                // current mute setting.
                channel.setMuted(false);
                listeningToLifecycleEventsOfNewInputSource();
            }

    	}
    }

    /**
     * Resumes the new input source if it is ready. If it is only initialized, an {@link InputSourceLifecycleListener}
     * thread is started for it.
     */
    public void listeningToLifecycleEventsOfNewInputSource() {

        // The state check and the resume or listener start happen under the source's monitor.
        // Other code that synchronizes on the same source waits until this block finishes.
        synchronized (newInputSource) {
            // Only ready and initialized sources are acted on. In any other state the source stays
            // attached but is neither resumed nor watched.
            if (newInputSource.getState() == IAudioInputSource.InputSourceState.state_ready) {
                newInputSource.resume();
            } else if (newInputSource.getState() == IAudioInputSource.InputSourceState.state_initialized) {
                
                // Started as its own thread; execute returns and the mixer is unlocked without
                // waiting for it.
                final InputSourceLifecycleListener lifecycleListener =
                    new InputSourceLifecycleListener(getPlayback(), songToPlay, newInputSource, channel, stageContext);
                lifecycleListener.start();
            }
        }

    }
    
    /**
     * Lock the mixer, if there is one. The mixer is unlocked by {@link #postExecute()}.
     */
    public void preExecute() {
    	if(getMixer() != null) {
    		getMixer().lock();
    	}
    }

    /**
     * Unlock the mixer after {@link #execute()} is finished.
     */
    public void postExecute() {
    	// Uses the same null check as preExecute, so unlock is called only when lock was.
    	if(getMixer() != null) {
    		getMixer().unlock();
    	}
    }
}
