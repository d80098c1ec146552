/*
 * Builds playback input sources for Deezer playlist entries, using the shared DeezerConnector to
 * decide what may play. A track or radio gets a silent generator when music is not allowed, and a
 * track also gets one when the connector is not logged in. Otherwise a track gets a
 * DeezerMusicInputSource and a radio a DeezerRadioInputSource, and both receive the cache given to
 * setAudioFileCache, or null if it was never set. Any other entry type yields null.
 */
package com.melririx.deezer.factory;

import com.melririx.audio.core.inputsource.BaseAudioInputSource;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.inputsource.SilentGeneratorInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.deezer.DeezerConnector;
import com.melririx.deezer.inputsource.DeezerMusicInputSource;
import com.melririx.deezer.inputsource.DeezerRadioInputSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.playback.stagecontroller.audio.IInputSourceFactory;

public class DeezerSourceFactory implements IInputSourceFactory{

	private IAudioFileCache audioFileCache;


	@Override
	public IAudioInputSource createInputSourceForPlaylistEntry(AbstractPlaylistEntry entry) {
		BaseAudioInputSource source = null;
		final DeezerConnector connector = DeezerConnector.getInstance(null);
		// The permission check comes first, so it applies to both kinds of entry. The login check
		// that follows applies to tracks only, so a radio is never silenced here for being logged
		// out.
		if ((entry instanceof DeezerTrack || entry instanceof DeezerRadio)
				&& !connector.isAllowedToPlayMusic()) {
			/* no music allowed -> silence */
			source = new SilentGeneratorInputSource();
		} else if (entry instanceof DeezerTrack
				&& !connector.isLoggedIn()) {
			/* not logged in to deezer -> silence */
			source = new SilentGeneratorInputSource();
		} else if (entry instanceof DeezerTrack) {
			DeezerTrack trackEntry = (DeezerTrack) entry;
			source = new DeezerMusicInputSource(this.audioFileCache, trackEntry);
		} else if (entry instanceof DeezerRadio) {
			DeezerRadio radioEntry = (DeezerRadio) entry;
			source = new DeezerRadioInputSource(this.audioFileCache, radioEntry);
		}
		return source;
	}

	@Override
	public void setAudioFileCache(IAudioFileCache audioFileCache) {
		this.audioFileCache = audioFileCache;
	}

}
