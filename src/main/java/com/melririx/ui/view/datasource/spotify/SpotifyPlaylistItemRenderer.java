/*
 * Adapts Spotify tracks in a playlist for display and for a favorite toggle. The text getters and
 * the artwork loader each check that the entry is a SpotifyTrack, and otherwise return null, or an
 * empty string for the album. Favorite status is looked up through the shared connector. Tapping
 * the current entry flips that status on a background thread. The Context given to the constructor
 * is the one used for the login dialog; the Context passed to each call is not used.
 */
package com.melririx.ui.view.datasource.spotify;

import android.app.AlertDialog;
import android.content.Context;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.ui.core.R;
import com.melririx.spotify.SpotifyConnector;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.melririx.ui.view.datasource.spotify.music.SpotifyMusicListViewAdapter;
import com.melririx.ui.view.datasource.vtuner.VTunerListViewAdapter;
import com.melririx.ui.view.playback.IRefreshable;

import java.util.List;

public class SpotifyPlaylistItemRenderer implements IPlaylistItemRenderer {
	private Context context;
	private SpotifyConnector connector;
	
	public SpotifyPlaylistItemRenderer(SpotifyConnector connector, Context context) {
		this.connector = connector;
		this.context = context;
	}
	
	public boolean canHandle(AbstractPlaylistEntry entry, Context context) {
		// Only SpotifyTrack entries are accepted; the context argument is not consulted.
		return (entry instanceof SpotifyTrack);
	}
	
	public String getTitle(Playback playback, AbstractPlaylistEntry entry, Context context) {
		String title = null;
		if (entry instanceof SpotifyTrack) {
			SpotifyTrack cTrack = (SpotifyTrack) entry;
			// The concatenation with "" always yields a string here; a non-Spotify entry skips
			// this and gets null.
			title = "" + cTrack.getTitle();
		}
		
		return title;
	}
	
	public String getArtist(Playback playback, AbstractPlaylistEntry entry, Context context) {
		String artist = null;
		if (entry instanceof SpotifyTrack) {
			SpotifyTrack cTrack = (SpotifyTrack) entry;
			artist = "" + cTrack.getArtistName();
		}
		
		return artist;
	}
	
	public String getAlbum(Playback playback, AbstractPlaylistEntry entry, Context context) {
		// Unlike title and artist, the album starts as an empty string, so a non-Spotify entry
		// yields "" rather than null.
		String album = "";
		if (entry instanceof SpotifyTrack) {
			SpotifyTrack cTrack = (SpotifyTrack) entry;
			album = "" + cTrack.getAlbumName();
		}
		
		return album;
	}
	
	public Object getArtwork(Playback playback, AbstractPlaylistEntry entry, Context context) {
		String artwork = null;
		if (entry instanceof SpotifyTrack) {
			String cArtwork = ((SpotifyTrack) entry).getCover();
			if (cArtwork != null) {
				artwork = cArtwork;
			}
		}
		
		Object result = null;
		if (artwork != null) {
			// The cover string goes to the vTuner list adapter's bitmap loader; with no cover the
			// result stays null.
			result = VTunerListViewAdapter.loadBitmap(artwork);
		}
		
		return result;
	}
	
	@Override
	public boolean showFavoriteButton(AbstractPlaylistEntry entry) {
		return true;
	}

	public boolean isFavorite(AbstractPlaylistEntry entry) {
		boolean result = false;
		if (entry instanceof SpotifyTrack) {
			result = isFavoriteTrack((SpotifyTrack) entry);
		}
		return result;
	}
	
	private boolean isFavoriteTrack(SpotifyTrack track) {
		// Fetches the current user's favorites from the connector on every call, passing -1 as the
		// second argument, and scans them by ID. A null or empty list means the track is not a
		// favorite.
		List<SpotifyTrack> favTracks = connector.getFavoriteSongsOfUser(this.connector.getUserInfo(), -1);
		if (favTracks != null && favTracks.size() > 0) {
			for (SpotifyTrack cFavTrack:favTracks) {
				if (cFavTrack.getID().equals(track.getID())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean currentEntryTapped(AbstractPlaylistEntry entry,
			final IRefreshable refreshable) {
		if (entry instanceof SpotifyTrack) {
			final SpotifyTrack track = (SpotifyTrack) entry;
			
			if (connector.isLoggedIn()) {
					// The worker thread looks up the current state, then adds or removes the
					// track. It then marks the adapter's favorites as changed and asks the
					// refreshable to redraw. The method returns true at once, before the toggle
					// finishes.
					Thread thread = new Thread() {
						@Override
						public void run() {
							boolean isFavorite = SpotifyMusicListViewAdapter.isFavoriteTrack(track, connector);
							if (isFavorite) {
								connector.removeFromFavorites(track);
							} else {
								connector.addToFavorites(track);
							}
							
							SpotifyMusicListViewAdapter.favoritesChanged();
							refreshable.refreshUI();
						}
					};
					thread.start();
			} else {
				new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.TidalNoFavoritesText))
				.setPositiveButton(R.string.ok, null)
				.show();
				// When the user is not logged in, only the dialog is shown and false is returned;
				// a non-Spotify entry skips everything and returns true.
				return false;
			}
		}
		
		return true;
	}
}
