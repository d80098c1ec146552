/*
 * Plays the next track of a Deezer radio as an MP3 stream that reports no preloading and no
 * seeking. Like the track source, it starts with a placeholder URL. doPreperation repeatedly asks
 * DeezerUrlExtractor for the upcoming radio track's URL with setNext true, so the radio's current
 * track advances on every attempt. The first non-empty URL goes to setUrl before the base
 * preparation runs.
 */
package com.melririx.deezer.inputsource;

import com.melririx.audio.core.codec.MimeType;
import com.melririx.audio.core.inputsource.FiniteAudioInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeezerRadioInputSource extends FiniteAudioInputSource {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeezerRadioInputSource.class);
	private IAudioFileCache audioFileCache;
	private DeezerRadio radioEntry;

	public DeezerRadioInputSource(IAudioFileCache audioFileCache, DeezerRadio radioEntry) {
		super(MimeType.MP3, "http://comeslater"); /* dummy URL */
		this.audioFileCache = audioFileCache;
		this.radioEntry = radioEntry;
	}

	@Override
	public void doPreperation() throws Exception {

		/* extract URL */
		final DeezerUrlExtractor extractor = new DeezerUrlExtractor(this.radioEntry);

		String trackUrlAsString = null;
		// Every pass moves the radio's current track forward, so a track without a URL is skipped.
		// Example: with tracks A, B and C and current track A, a null URL for B makes B current,
		// and the next pass tries C. The exception is raised only when the URL is null and no
		// current track is left, which happens when no next track could be found or fetched.
		while (trackUrlAsString == null || trackUrlAsString.length() == 0) {
			trackUrlAsString = extractor.playbackUrlForUpcomingRadioTrack(this.radioEntry, true);
			if (trackUrlAsString == null) {
				LOGGER.warn("Track url is null, trying next track...");
				if (this.radioEntry.getCurrentTrack() == null) {
					throw new Exception("The radio yields no next track");
				}
			}
		}
		setUrl(trackUrlAsString);
		super.doPreperation();
	}

	@Override
	protected void endOfFileReached() {
		LOGGER.debug("*************** END OF FILE REACHED **************");
		super.endOfFileReached();
	}

	/**
	 * The URL exists only after doPreperation has moved the radio to its next track, and this
	 * source reports that it supports neither preloading nor changing position.
	 */
	@Override
	public boolean supportsPreloading() {
		return false;
	}

	@Override
	public boolean canSetPosition() {
		return false;
	}

}
