/*
 * Shows AirPlay playlist entries in the playlist UI. Title, artist, album and artwork come from
 * the entry's current stream metadata. Each one falls back to a fixed value when that metadata is
 * null, and the artwork falls back to the AirPlay logo. Favorites are turned off, and tapping the
 * current entry is not handled.
 */
package com.melririx.ui.view.datasource.airplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.melririx.ui.view.playback.IRefreshable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirPlaylistItemRenderer implements IPlaylistItemRenderer {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(AirPlaylistItemRenderer.class);

	@Override
	public boolean canHandle(AbstractPlaylistEntry value, Context context) {
		// The other methods cast to AirPlayPE without checking, so they rely on callers asking
		// canHandle first.
		return value instanceof AirPlayPE;
	}

	@Override
	public String getTitle(Playback playback, AbstractPlaylistEntry value,
			Context context) {
		AirPlayPE airPlayPE = (AirPlayPE) value;
		LOGGER.debug("*************** TITLE "
				+ (airPlayPE.getCurrentTitle()));
		// Before any track metadata arrives, the title shows the entry's publish name instead.
		return (airPlayPE.getCurrentTitle() != null ? airPlayPE
				.getCurrentTitle() : airPlayPE.getPublishName());
	}

	@Override
	public String getArtist(Playback playback, AbstractPlaylistEntry value,
			Context context) {
		AirPlayPE airPlayPE = (AirPlayPE) value;
		// With no artist metadata, the fixed text "AirPlay" is shown.
		return airPlayPE.getCurrentArtist() != null ? airPlayPE
				.getCurrentArtist() : "AirPlay";
	}

	@Override
	public String getAlbum(Playback playback, AbstractPlaylistEntry value,
			Context context) {
		AirPlayPE airPlayPE = (AirPlayPE) value;
		// A missing album gives an empty string rather than null.
		return airPlayPE.getCurrentAlbum() != null ? airPlayPE
				.getCurrentAlbum() : "";
	}

	@Override
	public Object getArtwork(Playback playback, AbstractPlaylistEntry value,
			Context context) {

		AirPlayPE airPlayPE = (AirPlayPE) value;

		if (airPlayPE.getCurrentArtwork() != null) {
			// The artwork is held as a Base64 string.
			byte[] bytes = Base64.decode(airPlayPE.getCurrentArtwork(), Base64.DEFAULT);
			ByteArrayInputStream bis = null;
			try {
				bis = new ByteArrayInputStream(bytes);
				// The name passed to createFromStream only labels the source; the image is read
				// from the decoded bytes.
				return Drawable.createFromStream(bis, "artwork.jpg");
			} catch (Exception e) {
				// fall back to the AirPlay logo
			} finally {
				// The stream is closed in finally, whether decoding returned or threw.
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// use AirPlay logo
		return context.getResources().getDrawable(
				R.drawable.item_airplay);

	}

	@Override
	public boolean isFavorite(AbstractPlaylistEntry value) {
		return false;
	}

	@Override
	public boolean currentEntryTapped(AbstractPlaylistEntry currentEntry,
			IRefreshable refreshable) {
		// do nothing
		return false;
	}

	@Override
	public boolean showFavoriteButton(AbstractPlaylistEntry value) {
		return false;
	}

}
