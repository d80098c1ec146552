/*
 * Renders Deezer radio and track playlist entries: title, artist, album, artwork and favourite
 * state. When the playback is in `PLAYING_LITERAL` state and a radio has a current track, most
 * getters call themselves again with that track, so the radio shows the song on air. Otherwise
 * they show the station's own data or a fallback. Artwork is loaded either by address, with a size
 * query appended, or from the app's assets. Favourite toggling goes through the connector on a
 * background thread and then asks the refreshable to redraw.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicListViewAdapter;
import com.melririx.ui.view.datasource.vtuner.VTunerListViewAdapter;
import com.melririx.ui.view.playback.IRefreshable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DeezerPlaylistItemRenderer implements IPlaylistItemRenderer {

	private DeezerConnector connector;
	private Context context;

	public DeezerPlaylistItemRenderer(DeezerConnector connector,
			Context context) {
		this.connector = connector;
		this.context = context;
	}

	/**
	 * Only `DeezerRadio` and `DeezerTrack` entries are accepted.
	 */
	@Override
	public boolean canHandle(AbstractPlaylistEntry playlistEntry, Context cxt) {
		if (playlistEntry instanceof DeezerRadio) {
			return true;
		}
		if (playlistEntry instanceof DeezerTrack) {
			return true;
		}
		return false;
	}

	@Override
	public String getTitle(Playback playback,
			AbstractPlaylistEntry playlistEntry, Context cxt) {

		String title = null;

		// A radio shows its current track's title only while the playback is playing. A stopped
		// radio, or a radio with no current track, shows the station title. Other entry types
		// return null.
		if (playlistEntry instanceof DeezerRadio) {
			DeezerRadio deezerRadio = (DeezerRadio) playlistEntry;
			if (deezerRadio.getCurrentTrack() != null && playback != null
					&& playback.getState() == PlaybackState.PLAYING_LITERAL) {
				title = getTitle(playback, deezerRadio.getCurrentTrack(), cxt);
			} else {
				title = deezerRadio.getTitle();
			}
		} else if (playlistEntry instanceof DeezerTrack) {
			DeezerTrack track = (DeezerTrack) playlistEntry;
			// String concatenation turns a null track title into the text "null" rather than
			// returning null.
			title = "" + track.getTitle();
		}

		return title;
	}

	@Override
	public String getArtist(Playback playback, AbstractPlaylistEntry playlistEntry, Context cxt) {

		String artist = null;

		if (isRadioAndPlaying(playback, playlistEntry)) {
			DeezerRadio deezerRadio = (DeezerRadio) playlistEntry;
			if (deezerRadio.getCurrentTrack() != null) {
				artist = getArtist(playback, deezerRadio.getCurrentTrack(), cxt);
			}else {
				// A playing radio with no current track gets this fixed text. A radio that is not
				// playing matches neither branch, so its artist is null.
				artist = "Deezer Radio";
			}
		} else if (playlistEntry instanceof DeezerTrack) {
			DeezerTrack track = (DeezerTrack) playlistEntry;
			artist = "" + track.getArtistName();
		}

		return artist;
	}

	@Override
	public String getAlbum(Playback playback, AbstractPlaylistEntry playlistEntry, Context cxt) {

		if (isRadioAndPlaying(playback, playlistEntry)) {
			DeezerRadio deezerRadio = (DeezerRadio) playlistEntry;
			if (deezerRadio.getCurrentTrack() != null) {
				return getAlbum(playback, deezerRadio.getCurrentTrack(), cxt);
			}
		}

		// Unlike title and artist, unmatched entries get an empty album. This includes a playing
		// radio whose current track is null.
		String album = "";
		if (playlistEntry instanceof DeezerTrack) {
			DeezerTrack track = (DeezerTrack) playlistEntry;
			album = "" + track.getAlbumName();
		}

		return album;
	}

	@Override
	public Object getArtwork(Playback playback,
			AbstractPlaylistEntry playlistEntry, Context cxt) {

		String artwork = null;

		// The radio's own cover is the default. While playing, the entry is replaced by the
		// current track, so a non-null track cover overrides it. A null current track keeps the
		// station cover.
		if (playlistEntry instanceof DeezerRadio) {
			DeezerRadio deezerRadio = (DeezerRadio) playlistEntry;
			artwork = deezerRadio.getCover();

			if (isRadioAndPlaying(playback, playlistEntry)) {
				playlistEntry = deezerRadio.getCurrentTrack();
			}
		}	

		if (playlistEntry instanceof DeezerTrack) {
			DeezerTrack track = (DeezerTrack) playlistEntry;
			String cArtwork = track.getCover();
			if (cArtwork != null) {
				artwork = cArtwork;
			}
		}

		// Only values starting with "http" are loaded; a null cover or any other text yields no
		// artwork.
		if (artwork == null || !artwork.startsWith("http")) {
			return null;
		} else {
			return loadImageFromUrl(artwork + "?size=big", cxt);
		}
	}

	private boolean isRadioAndPlaying(Playback playback, AbstractPlaylistEntry playlistEntry) {
		if (playlistEntry instanceof DeezerRadio && playback != null
				&& playback.getState() == PlaybackState.PLAYING_LITERAL) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A value starting with "$ASSETS$/" is read from the assets folder with the prefix removed.
	 * For example, "$ASSETS$/radio/a.png" opens "radio/a.png". Every other value, null included,
	 * is passed to `VTunerListViewAdapter.loadBitmap`.
	 */
	public static Bitmap loadImageFromUrl(final String artwork, Context context) {

		Bitmap image = null;

		if (artwork != null && artwork.startsWith("$ASSETS$/")) {
			// Errors are only logged; the caller gets null then.
			try {
				// A custom radio station might contain a $ASSETS$/ path to
				// load the artwork.
				// So take the path string after that prefix and load the
				// artwork from the APK assets folder.
				InputStream istr = context.getAssets().open(
						artwork.substring("$ASSETS$/".length()));
				try {
					image = BitmapFactory.decodeStream(istr);
				} finally {
					// Closing in `finally` releases the asset stream even when decoding throws.
					istr.close();
				}
			} catch (IOException ex) {
				Log.e("com.melririx.player.ui",
						"Error loading custom radio station artwork from assets '"
								+ artwork + "': " + ex.getMessage());
				ex.printStackTrace();
			}
		} else {
			image = VTunerListViewAdapter.loadBitmap(artwork);
		}

		return image;
	}

	@Override
	public boolean showFavoriteButton(AbstractPlaylistEntry entry) {
		return true;
	}

	/**
	 * A radio delegates to its current track. A null track is neither type, so the result is
	 * false.
	 */
	@Override
	public boolean isFavorite(AbstractPlaylistEntry entry) {
		if (entry instanceof DeezerRadio) {
			return isFavorite(((DeezerRadio) entry).getCurrentTrack());
		}
		if (entry instanceof DeezerTrack) {
			return isFavoriteTrack((DeezerTrack) entry);
		}
		return false;
	}

	/**
	 * Asks the connector for the user's full favourites list on every call (limit -1) and matches
	 * on track ID with `equals`. A null or empty list gives false.
	 */
	private boolean isFavoriteTrack(DeezerTrack track) {
		List favoriteTracksOfUser = connector.getFavoriteSongsOfUser(
				connector.getUserInfo(), -1);
		if (favoriteTracksOfUser != null && favoriteTracksOfUser.size() > 0) {
			for (Object tr : favoriteTracksOfUser) {
				if (((DeezerTrack) tr).getID().equals(track.getID())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns whether the caller may flip the shown favourite state: true unless the user is not
	 * logged in. For a radio with no current track, the call on null matches neither type and
	 * returns true without doing anything.
	 */
	@Override
	public boolean currentEntryTapped(final AbstractPlaylistEntry entry,
			final IRefreshable refreshable) {

		boolean toggleFavoriteAllowed = true;

		if (entry instanceof DeezerRadio) {
			toggleFavoriteAllowed = currentEntryTapped(
					((DeezerRadio) entry).getCurrentTrack(), refreshable);
		} else if (entry instanceof DeezerTrack) {

			final DeezerTrack track = (DeezerTrack) entry;

			if (connector.isLoggedIn()) {
				Thread thread = new Thread() {
					@Override
					public void run() {

						// The favourite status is checked again on this thread, so the add or
						// remove follows the connector's current data rather than what was
						// displayed. `refreshUI` is then called from this background thread.
						boolean isFavoriteNow = DeezerMusicListViewAdapter
								.isFavoriteTrack(track, connector);

						if (isFavoriteNow) {
							connector.removeFromFavorites(track);
						} else {
							connector.addToFavorites(track);
						}

						DeezerMusicListViewAdapter.favoritesChanged();

						refreshable.refreshUI();
					}
				};
				thread.start();
			} else {
				new AlertDialog.Builder(this.context).setMessage(
						context.getString(R.string.DeezerNoFavoritesText))
						.setPositiveButton(R.string.ok, null).show();
				// When not logged in, nothing is sent to the connector and an explanatory alert is
				// shown instead.
				toggleFavoriteAllowed = false; // Do not change status
			}

		}

		return toggleFavoriteAllowed;
	}
}
