/*
 * Resolves Deezer playback URLs and walks through the track list of a radio entry. A track URL is
 * the shared DeezerConnector's download URL, and only when it is logged in. For a radio,
 * getNextTrackOfRadio locates the radio's current track in its cached list and returns the one
 * after it. At the end of the list, or without a current track, it fetches a fresh batch from the
 * connector, replaces the list and returns the first track. playbackUrlForUpcomingRadioTrack can
 * record that track as current and asks the connector for its radio URL.
 */
package com.melririx.deezer.inputsource;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeezerUrlExtractor {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeezerUrlExtractor.class);

	private AbstractPlaylistEntry entry;

	public DeezerUrlExtractor(AbstractPlaylistEntry entry) {
		this.entry = entry;
	}

	/**
	 * 
	 * @param deezerRadioEntry
	 * @param setNext boolean indicating whether the returned track should be set as currentTrack of deezerRadioEntry.
	 * @return TrackUrl used for playback from Deezer service
	 */
	public String playbackUrlForUpcomingRadioTrack(DeezerRadio deezerRadioEntry, boolean setNext) {
		String url = null;
		final DeezerConnector conn = DeezerConnector.getInstance(null);

		conn.ensureCanUseRadio();

		DeezerTrack nextTrack = this.getNextTrackOfRadio(deezerRadioEntry);
		// With setNext false, the current track is still set when the radio has none yet. The
		// track is set even when nextTrack is null, which clears it; DeezerRadioInputSource relies
		// on that null to stop its retry loop.
		if (setNext || deezerRadioEntry.getCurrentTrack() == null) {
			deezerRadioEntry.setCurrentTrack(nextTrack);
		}
		
		if (nextTrack != null) {
			LOGGER.debug("Next RadioTrack for authenticated user: " + nextTrack.getID());
			url = conn.playbackUrlForRadio(deezerRadioEntry, nextTrack);
		}

		return url;
	}

	/**
	 * 
	 * @param deezerTrack
	 *            as DeezerTrack
	 * @return TrackUrl used for playback from Deezer service
	 */
	public String playbackUrlForTrack(DeezerTrack deezerTrack) {
		final DeezerConnector conn = DeezerConnector.getInstance(null);
		// Null when not logged in.
		return conn.isLoggedIn() ? conn.getDownloadUrl(deezerTrack.getID()) : null;
	}

	/**
	 * Performs the same lookup as playbackUrlForUpcomingRadioTrack but returns the track itself,
	 * leaving the current track unchanged and resolving no URL.
	 */
	public DeezerTrack deezerTrackForUpcomingRadioTrack(DeezerRadio deezerRadioEntry) {
		final DeezerConnector conn = DeezerConnector.getInstance(null);

		conn.ensureCanUseRadio();
		return this.getNextTrackOfRadio(deezerRadioEntry);
	}
	
	
	
	
	public DeezerTrack getNextTrackOfRadio(DeezerRadio radioEntry) {
		
		if (radioEntry.getTracks() == null) {
			// initialize tracks
			radioEntry.newTracks();
		}
		
		// pos stays -1 when there is no current track or its ID matches no track in the list. That
		// forces a fresh fetch below.
		int pos = -1;
		
		if (radioEntry.getCurrentTrack() != null) {
			int i = 0;
			for (DeezerTrack track : radioEntry.getTracks().getTrack()) {
				if (track.getID().equals(radioEntry.getCurrentTrack().getID())) {
					pos = i;
					break;
				}
				i++;
			}
		}

		DeezerTrack next = null;

		// Example: with three tracks and the current one at index 1, pos becomes 2 and the third
		// track is returned. With the current one at index 2, the last, the code falls through to
		// fetching a new batch.
		if (pos > -1 && pos < radioEntry.getTracks().getTrack().size() - 1) {
			pos++;
			next = radioEntry.getTracks().getTrack().get(pos);
		}
		else {
			final DeezerConnector conn = DeezerConnector.getInstance(null);
			
			List<DeezerTrack> res;
			// A radio with an artist ID is fetched as that artist's radio; otherwise the radio's
			// own ID is used.
			if (radioEntry.getArtistId() != null) {
				res = conn.getTracksOfArtistRadio(radioEntry.getArtistId());
			}
			else {
				res = conn.getTracksOfRadio(radioEntry.getID());
			}
			
			// A null or empty result leaves the existing list untouched and returns null.
			if (res != null && res.size() > 0) {
				// add all tracks to this new list
				radioEntry.newTracks();
				for (DeezerTrack nextTrack : res) {
					radioEntry.getTracks().addTrack(nextTrack);
				}
				// take first track as next track
				next = res.get(0);
			}
		}

		return next;
	}

}
