/*
 * Chooses the audio input source for a playlist entry by asking the shared TidalConnector two
 * questions. If playing music is not allowed, or no user is logged in, it returns a silent
 * generator source. Otherwise it returns a TidalMusicInputSource for the entry. Each Tidal source
 * receives whatever cache was last passed to setAudioFileCache, so that call should come before
 * sources are created.
 */
package com.melririx.tidal.factory;

import com.melririx.audio.core.inputsource.BaseAudioInputSource;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.inputsource.SilentGeneratorInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.playback.stagecontroller.audio.IInputSourceFactory;
import com.melririx.tidal.TidalConnector;
import com.melririx.tidal.inputsource.TidalMusicInputSource;

/** Factory to create input source of Tidal playback */
public class TidalSourceFactory implements IInputSourceFactory {

	/**
	 * Stays null until setAudioFileCache is called, and is handed unchanged to every Tidal source
	 * created afterwards.
	 */
	private IAudioFileCache audioFileCache;

	@Override
	public IAudioInputSource createInputSourceForPlaylistEntry(
			AbstractPlaylistEntry entry) {
		TidalConnector tidalConnector = TidalConnector.getInstance(null);
		BaseAudioInputSource inputSource = null;

		if (!tidalConnector.isAllowedToPlayMusic()) {
			inputSource = new SilentGeneratorInputSource();
		} else if (!tidalConnector.isLoggedIn()) {
			inputSource = new SilentGeneratorInputSource();
		} else {
			// This cast is reached only after both connector checks pass, and it throws
			// ClassCastException if the entry is not a TidalTrack.
			TidalTrack trackEntry = (TidalTrack)entry;
			inputSource = new TidalMusicInputSource(audioFileCache, trackEntry);
		}

		return inputSource; 
	}

	@Override
	public void setAudioFileCache(IAudioFileCache audioFileCache ) {
		this.audioFileCache = audioFileCache;
	}

}
