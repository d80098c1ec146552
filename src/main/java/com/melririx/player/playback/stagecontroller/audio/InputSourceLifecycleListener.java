package com.melririx.player.playback.stagecontroller.audio;

import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.inputsource.IAudioInputSourceListener;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.PlaylistEntryState;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.playback.stagecontroller.StageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Listens to the input source's lifecycle. Updates the internal playback model
 * which synchronizes the display. The class supports to prepare / select the
 * next song.
 */
public class InputSourceLifecycleListener implements IAudioInputSourceListener {
	private static final Logger LOGGER = LoggerFactory.getLogger(InputSourceLifecycleListener.class);
	private Playback						playback;
	private AbstractPlaylistEntry			entry;
	private IAudioInputSource				inputSource;
	private IInputChannel					channel;
	private StageContext					stageContext;
	private	boolean							usePositions;

	
	public InputSourceLifecycleListener(Playback _playback, AbstractPlaylistEntry _entry, IAudioInputSource _inputSource, IInputChannel _channel, StageContext _stageContext) {
		Verify.argumentNotNull(_playback);
		Verify.argumentNotNull(_entry);
		Verify.argumentNotNull(_inputSource);
		Verify.argumentNotNull(_channel);
		Verify.argumentNotNull(_stageContext);
		
		this.playback = _playback;
		this.entry = _entry;
		this.inputSource = _inputSource;
		this.channel = _channel;
		this.stageContext = _stageContext;
	}

	/*
	 * Attach to input source and start to prepare. Playback is updated
	 * reactive.
	 */
	public void start() {		
		// The listener is registered before prepare() so that callbacks fired during preparation
		// reach it.
		inputSource.addInputSourceListener(this);
		inputSource.prepare();
	}


	
	/*
	 * Source starts preparing.
	 * @see com.melririx.audio.core.inputsource.IAudioInputSourceListener#inputSourceStartsPreparing(com.melririx.audio.core.inputsource.IAudioInputSource)
	 */



	@Override
	public void inputSourceStartsPreparing(IAudioInputSource inputSource) {
		entry.setPreparationState(PlaylistEntryState.PREPARING_LITERAL);
		playbackDoesNotWaitingForNewData();
	}
	
	
	/*
	 * Input source is ready. Update internal playback model.
	 * @see com.melririx.audio.core.inputsource.IAudioInputSourceListener#inputSourceIsReady(com.melririx.audio.core.inputsource.IAudioInputSource)
	 */
	@Override
	public void inputSourceIsReady(IAudioInputSource _inputSource) {
		entry.setPreparationState(PlaylistEntryState.READY_LITERAL);
		
		if (_inputSource.canSetPosition()) {
			// This resumes at the position kept in the playback model. The source takes a float,
			// so the value is narrowed.
			_inputSource.setPosition((float) playback.getPlayPosition());
		}
		
		playback.play();
		
		// Position events are ignored until now, so events that arrive early cannot overwrite the
		// stored position restored above.
		usePositions = true;
	}




	/*
	 * The source was started. Update internal playback model.
	 * @see com.melririx.audio.core.inputsource.IAudioInputSourceListener#inputSourceIsResumed(com.melririx.audio.core.inputsource.IAudioInputSource)
	 */
	@Override
	public void inputSourceIsResumed(IAudioInputSource _inputSource) {
		// This reads the source passed to the constructor, not the callback argument.
		playback.setCanSeek(inputSource.canSetPosition());
		
		// REQUEST_PLAY is promoted to PLAYING by the deferred task about 2 s later.
		if (playback.getState() != PlaybackState.PLAYING_LITERAL) {
			playback.setState(PlaybackState.REQUEST_PLAY_LITERAL);
		}
		Runnable r = new Runnable() {
				
			@Override
			public void run() {
				setPlaybackStateDeferredToPlaying();
			}
		};
		// The deferred step sleeps 2000 ms, so it runs on its own thread and does not block the
		// callback.
		runAsync(r);
		
		
		avoidAudioClippingByAdjustPlaybacksVolume();
		// Preparing the next entry starts as soon as playback resumes.
		prepareNextPlaylistEntry();
	}

	
	
	
	/*
	 * The source was paused. Update internal playback model.
	 * @see com.melririx.audio.core.inputsource.IAudioInputSourceListener#inputSourceIsPaused(com.melririx.audio.core.inputsource.IAudioInputSource)
	 */
	@Override
	public void inputSourceIsPaused(IAudioInputSource _inputSource) {
		// The model shows a pending pause until the deferred task sets PAUSED.
		playback.setState(PlaybackState.REQUEST_PAUSE_LITERAL);
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				setPlaybackStateDeferredToPaused();
				avoidAudioClippingByAdjustPlaybacksVolume();
			}
		};
		
		runAsync(r);	
		playbackDoesNotWaitingForNewData();
	}


	
	
	/*
	 * Source reached end of file. Go to start of the song, select next song and finish.
	 * @see com.melririx.audio.core.inputsource.IAudioInputSourceListener#inputSourceReachesEndOfFile(com.melririx.audio.core.inputsource.IAudioInputSource)
	 */
	@Override
	public void inputSourceReachesEndOfFile(IAudioInputSource _inputSource) {
		// The position is reset before playNext(), so the next entry starts from zero.
		playback.setPlayPosition(0.0);
		playback.playNext();		
		finish();
	}


	
	
	/*
	 * Source has failed. Showstopper => Abort lifecycle.
	 * @see com.melririx.audio.core.inputsource.IAudioInputSourceListener#inputSourceFailed(com.melririx.audio.core.inputsource.IAudioInputSource)
	 */
	@Override
	public void inputSourceFailed(IAudioInputSource _inputSource) {
		playback.setPlayPosition(0.0);
		// The entry is flagged first, so the navigator behind playNext() skips it.
		markEntryAsUnavailableAndSelectNextSong();
		finish();
	}

	
	
	
	/*
	 * The source has been disposed. Abort lifecycle.
	 * @see com.melririx.audio.core.inputsource.IAudioInputSourceListener#inputSourceIsDisposed(com.melririx.audio.core.inputsource.IAudioInputSource)
	 */
	@Override
	public void inputSourceIsDisposed(IAudioInputSource _inputSource) {
		finish();
	}
	
	
	
	
	/*
	 * The position has been changed by the input source. Update internal playback.
	 * @see com.melririx.audio.core.inputsource.IAudioInputSourceListener#inputSourceChangedPosition(com.melririx.audio.core.inputsource.IAudioInputSource, float)
	 */
	@Override
	public void inputSourceChangedPosition(IAudioInputSource _inputSource, float position) {
		// This stays false until the source is ready.
		if (usePositions)
			playback.setPlayPosition(position);
	}
	
	
	
	

	@Override
	public void inputSourceWaitForNewDataChanged(IAudioInputSource _inputSource, boolean waitForNewData) {
		// The model is only written when the flag actually changes.
		if (waitForNewData != playback.isIsWaitForNewData())
			playback.setIsWaitForNewData(waitForNewData);
	}

	
	
	
	/**
	 * Each call starts a new thread, so deferred tasks from successive resume and pause events run
	 * in no fixed order.
	 */
	private void runAsync(Runnable r) {
		Thread t = new Thread(r);
		t.start();
	}
	
	
	
	/*
	 * Playback is set to false if was set to true.
	 */
	private void playbackDoesNotWaitingForNewData() {
		if (playback.isIsWaitForNewData())
			playback.setIsWaitForNewData(false);
	}

	
	
	
	
	
	
	/*
	 * Finish lifecourse. Detach listener to release finished life cycle instance.
	 */
	private void finish() {
		playbackDoesNotWaitingForNewData();
		avoidAudioClippingByAdjustPlaybacksVolume();

		if (inputSource != null) {
			// After this no more callbacks reach this instance.
			inputSource.removeInputSourceListener(this);
		}
	}

	
	
	
	
	private void setPlaybackStateDeferredToPlaying () {
		// If the sleep is interrupted, the exception is only logged and the state change still
		// happens.
		try { Thread.sleep(2000); } catch (Exception ex) {  LOGGER.error(ex.getMessage(), ex); };
	    playback.setActualItem(entry);
		// Promotion happens only if no pause replaced REQUEST_PLAY during the delay.
		if (playback.getState() == PlaybackState.REQUEST_PLAY_LITERAL)
	        playback.setState(PlaybackState.PLAYING_LITERAL);
	}
	
	
	private void setPlaybackStateDeferredToPaused() {
		try { Thread.sleep(2000); } catch (Exception ex) {  LOGGER.error(ex.getMessage(), ex); };
		// The actual item is cleared even if the playback is already PAUSED.
		playback.setActualItem(null);
		
		if (playback.getState() == PlaybackState.REQUEST_PAUSE_LITERAL) {
			playback.setState(PlaybackState.PAUSED_LITERAL);
			playbackDoesNotWaitingForNewData();
		}
		
	}
	
	
	
	
	
	/*
	 * Let the volume processor adjust the playback's volume to avoid audio clipping.
	 */
	private void avoidAudioClippingByAdjustPlaybacksVolume() {
		stageContext.getVolumeProcessor().adjustVolumeForPlayback(playback);
	}

	
	
	
	
	
	
	
	private void markEntryAsUnavailableAndSelectNextSong() {
		markEntryAsUnavailable();
		playback.playNext();
	}
	
	
	
	private void markEntryAsUnavailable() {
		entry.setUnavailable(true);
	}

	
	
	
	
	/*
	 * Prepare the next playlist entry in advance.
	 */
	private void prepareNextPlaylistEntry() {
		// manualSkip is false so the navigation style applies; the result may be the current entry
		// itself.
		PlaylistNavigator navigator = new PlaylistNavigator(playback, false);
		AbstractPlaylistEntry nextEntry = navigator.next();
		// The navigator returns null when no available entry remains.
		if (nextEntry != null)
			nextEntry.prepare();
	}

	
	
	
	
	
	
	/**
	 * @return the playback
	 */
	public Playback getPlayback() {
		return playback;
	}


	/**
	 * @return the entry
	 */
	public AbstractPlaylistEntry getEntry() {
		return entry;
	}


	/**
	 * @return the inputSource
	 */
	public IAudioInputSource getInputSource() {
		return inputSource;
	}


	/**
	 * @return the channel
	 */
	public IInputChannel getChannel() {
		return channel;
	}


	/**
	 * @return the stageContext
	 */
	public StageContext getStageContext() {
		return stageContext;
	}


	/**
	 * @return the usePositions
	 */
	public boolean isUsePositions() {
		return usePositions;
	}


	

	
	

}
