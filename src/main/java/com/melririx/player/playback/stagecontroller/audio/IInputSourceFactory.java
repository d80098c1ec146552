package com.melririx.player.playback.stagecontroller.audio;

import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;

/**
 * Abstract factory which is responsible to create audio input sources depending on playlist entries.
 * The factory is needed for abstraction between platforms, libraries etc. Further the factory
 * supports providing an user reference to a shared audio file cache, as it is done implemented
 * by BaseAudioFileCache in the base implementation BaseInputSourceFactory.
 */
public interface IInputSourceFactory {
	/**
	 * A null result means this factory does not handle the entry, so BaseInputSourceFactory asks
	 * the next registered factory.
	 */
	public IAudioInputSource createInputSourceForPlaylistEntry(AbstractPlaylistEntry entry);

	/**
	 * BaseInputSourceFactory passes its shared cache here before it registers another factory.
	 */
	public void setAudioFileCache(IAudioFileCache audioFileCache);
}
