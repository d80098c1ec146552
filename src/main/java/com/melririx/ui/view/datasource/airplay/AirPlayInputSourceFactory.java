/*
 * Creates audio input sources for AirPlay playlist entries. Each entry is wrapped in an
 * AirplayServerInputSource built with the Android context stored at construction.
 */
package com.melririx.ui.view.datasource.airplay;

import android.content.Context;

import com.melririx.airplayer.server.inputsource.AirplayServerInputSource;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.playback.stagecontroller.audio.IInputSourceFactory;

public class AirPlayInputSourceFactory implements IInputSourceFactory {

	private Context ctx;

	public AirPlayInputSourceFactory(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public IAudioInputSource createInputSourceForPlaylistEntry(
			AbstractPlaylistEntry playlistEntry) {
		// The entry must be an AirPlayPE, or the cast throws ClassCastException.
		return new AirplayServerInputSource((AirPlayPE) playlistEntry, ctx);
	}

	@Override
	public void setAudioFileCache(IAudioFileCache audioFileCache) {
    // The file cache is accepted and ignored; these input sources do not use it.
    ; // nothing to do here
	}

}
