/*
 * Plays one Tidal track as a finite audio source whose stream URL and format are only known at
 * preparation time. It is built as MP3 with a placeholder URL. doPreperation then gets a track
 * descriptor from TidalUrlExtractor, installs the real URL and switches to FLAC for lossless
 * quality. Only after that does it run the superclass preparation.
 */
package com.melririx.tidal.inputsource;

import com.melririx.audio.core.codec.MimeType;
import com.melririx.audio.core.inputsource.FiniteAudioInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.tidal.TidalConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of audio input playing a Tidal track.
 *
 */
public class TidalMusicInputSource extends FiniteAudioInputSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(TidalMusicInputSource.class);
	
	private TidalTrack trackEntry;

	public TidalMusicInputSource(IAudioFileCache audioFileCache,
			TidalTrack trackEntry) {
		// The URL is dynamically determined during preperation.
		super(MimeType.MP3,"http://comeslater");
		this.trackEntry = trackEntry;
	}

	@Override
	public void doPreperation() throws Exception {
		TidalUrlExtractor tue = new TidalUrlExtractor();
		TidalConnector.TrackDescriptor descr = tue.playbackUrlForTrack(trackEntry);
		// The extractor returns null when no user is logged in, so preparation fails here instead
		// of going on with the placeholder URL.
		if (descr == null) {
			throw new Exception("Can not get url for track.");
		}


		setUrl(descr.getUrl());

        // Only LOSSLESS quality switches the mime type; every other quality name keeps the MP3 set
        // in the constructor.
        if(TidalConnector.SoundQuality.LOSSLESS.name().equals(descr.getQuality()))
        {
            setMimeType(MimeType.FLAC);
        }

		// This must run last, so that the parent prepares with the resolved URL and mime type
		// rather than the placeholder values.
		super.doPreperation();
	}
}
