/*
 * Plays a single Deezer track as an MP3 stream whose real URL is only resolved during preparation.
 * The constructor gives the base class a placeholder URL. doPreperation asks DeezerUrlExtractor
 * for the track's playback URL, which is null when the connector is not logged in. It stores that
 * URL with setUrl and only then runs the base preparation.
 */
package com.melririx.deezer.inputsource;

import com.melririx.audio.core.codec.MimeType;
import com.melririx.audio.core.inputsource.FiniteAudioInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeezerMusicInputSource extends FiniteAudioInputSource {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeezerMusicInputSource.class);
	private IAudioFileCache audioFileCache;
	private DeezerTrack trackEntry;

	public DeezerMusicInputSource(IAudioFileCache audioFileCache, DeezerTrack trackEntry) {
		super(MimeType.MP3, "http://comeslater"); /* dummy URL */
		this.audioFileCache = audioFileCache;
		this.trackEntry = trackEntry;
	}

	@Override
	public void doPreperation() throws Exception {

		/* extract URL */
		final DeezerUrlExtractor extractor = new DeezerUrlExtractor(this.trackEntry);

		// A null or empty URL is logged and fails the preparation.
		String trackUrlAsString = extractor.playbackUrlForTrack(this.trackEntry);
		if (trackUrlAsString == null || trackUrlAsString.length() == 0) {
			LOGGER.warn("Track url is null or empty.");
			throw new Exception("No playback URL could be resolved for the track");
		}
		// setUrl must come before super.doPreperation, so that the base class prepares with the
		// resolved URL rather than the placeholder it was built with.
		setUrl(trackUrlAsString);
		super.doPreperation();
	}

}
