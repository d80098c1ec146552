/*
 * Requests and gives up the music stream's audio focus for a playback service and listens for
 * focus changes while it holds the focus; a permanent loss pauses the service, but only while it
 * is playing.
 */
package com.android.vtuner.utils;

import android.content.Context;
import android.media.AudioManager;

import com.android.vtuner.service.PlaybackBaseService;

/**
 * Holds the audio focus for the playback service and pauses it when another app takes the focus.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	private AudioManager mAudioManager;
	private PlaybackBaseService mService;

	public AudioFocusHelper(Context context, PlaybackBaseService service) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mService = service;
	}

	public boolean requestFocus() {
		// True only when the system grants the focus at once; any other result gives false.
		return mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public boolean abandonFocus() {
		return mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Transient losses are ignored, so playback carries on through them.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS
				&& mService.getCurrentState() == PlaybackBaseService.State.playing) {
			mService.pause();
		}
	}
}
