/*
 * Resolves a playback descriptor for a Tidal track through the shared connector. It requests the
 * highest sound quality reported for the logged-in user, and returns null when nobody is logged
 * in.
 */
package com.melririx.tidal.inputsource;

import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.tidal.TidalConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TidalUrlExtractor {
	private static final Logger LOGGER = LoggerFactory.getLogger(TidalUrlExtractor.class);
	
	public TidalConnector.TrackDescriptor playbackUrlForTrack(TidalTrack tidalTrack) {
		TidalConnector connector = TidalConnector.getInstance(null);
		TidalConnector.TrackDescriptor descr = null;
		if (connector.isLoggedIn()) {
			String highestSoundQuality = connector.getUserInfo().getHighestSoundQuality();
			TidalConnector.SoundQuality sq;
			// Enum.valueOf throws for a name it does not know, and for null. Either way the code
			// falls back to LOW quality and logs the value, so the track still plays.
			try
			{
				sq = TidalConnector.SoundQuality.valueOf(highestSoundQuality);
			}
			catch (Exception e)
			{
				sq= TidalConnector.SoundQuality.LOW;
                LOGGER.error("Unknown highestSoundQuality:" + highestSoundQuality,e);
			}
            descr = connector.getDownloadUrlForTrack(tidalTrack.getID(),sq);
		}

		return descr;
	}
}
