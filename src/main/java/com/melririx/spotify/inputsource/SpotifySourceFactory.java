/*
 * Creates a Spotify input source for each playlist entry that is a SpotifyTrack, and returns null
 * for every other entry type.
 */
package com.melririx.spotify.inputsource;

import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.playback.stagecontroller.audio.IInputSourceFactory;
import com.melririx.spotify.SpotifyConnector;

public class SpotifySourceFactory implements IInputSourceFactory 
{

	@Override
	public IAudioInputSource createInputSourceForPlaylistEntry(AbstractPlaylistEntry entry) 
	{
		SpotifyInputSource source=null;
		if(entry instanceof SpotifyTrack)
		{
			// The connector instance is requested before the source is built, and the result is
			// not used.
			SpotifyConnector.getInstance(null);	
			SpotifyTrack trackEntry=(SpotifyTrack)entry;
			source=new SpotifyInputSource(trackEntry);
		}
		return source;
	}

	/**
	 * The audio file cache is ignored.
	 */
	@Override
	public void setAudioFileCache(IAudioFileCache audioFileCache) 
	{
		
	}
}
