/*
 * Fills a list view with Tidal content: playlists, artists, albums, tracks, users, genres and
 * expandable menu entries, all held in one shared items list. When the base class asks for items
 * and the selected tab or the search text has changed, getItemsUnCached swaps the list for a
 * loading placeholder and starts a background query. That query reads filters from the view's
 * navigation stack, fills the list and calls updateUi, which refreshes on the UI thread. getView
 * builds each row, and any artwork or favorite state fetched on other threads is applied only if
 * the row still shows that item. Taps push a stack item that holds a copy of the list and then
 * jump to another tab, and postRestoreStackItem brings that list back; the code guards items by
 * synchronizing on the list.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.tidal.TidalAlbum;
import com.melririx.player.model.configuration.datasources.tidal.TidalArtist;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalGenre;
import com.melririx.player.model.configuration.datasources.tidal.TidalPlaylist;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.configuration.datasources.tidal.TidalUser;
import com.melririx.player.ui.core.R;
import com.melririx.tidal.TidalConnector;
import com.melririx.tidal.TidalConnector.ItemTypes;
import com.melririx.tidal.TidalConnector.TidalQueryFor;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource.tidal.ExpandableTidalItem;
import com.melririx.ui.view.datasource.tidal.TidalMediaStackItem;
import com.melririx.ui.view.datasource.tidal.music.TidalGenreSwitch.presentationType;
import com.melririx.ui.view.datasource.vtuner.VTunerListViewAdapter;

import de.allevel.fxl.modeling.ModelPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TidalMusicListViewAdapter extends
		AbstractDataSourceViewAdapter {

	public static final String ASSETS = "$ASSETS$/";
	/**
	 * Size strings passed with a resource id to TidalConnector.getResourceUrl: artists and genres
	 * use 320x320, albums, tracks and playlists 160x160, users 100x100.
	 */
	private String ARTIST_PICTURE_SIZE = "320x320";
	private String ALBUM_PICTURE_SIZE = "160x160";
	private String USER_PICTURE_SIZE = "100x100";
	private String GENRE_PICTURE_SIZE = "320x320";
	private String PLAYLIST_PICTURE_SIZE = "160x160";
	/**
	 * Shared by all instances. Once set through the static favoritesChanged(),
	 * postRestoreStackItem makes a restored top-level Tracks tab query again instead of reusing
	 * its saved items.
	 */
	private static boolean favoritesChanged;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(TidalMusicListViewAdapter.class);

	private DataSourceSelection selection;
	private TidalMusicDataSourceView view;
	private TidalConnector connector;
	/**
	 * Current rows for one tab and query, written by background query threads and read for the UI,
	 * so every access in this class synchronizes on the list itself. It may hold loadingItem as a
	 * placeholder.
	 */
	private List<Object> items = new ArrayList<Object>();
	/**
	 * Tab resource id the items list was loaded for; -1 never matches a tab, so it forces the next
	 * getItemsUnCached call to query again.
	 */
	private int itemsForSelection = -1;

	/**
	 * Placeholder compared by identity: its row shows the search-in-progress text with no artwork
	 * or actions, and tapping it signals not-ok.
	 */
	private Object loadingItem = new Object();
	/**
	 * Search text the items list was loaded for; together with itemsForSelection it forms the key
	 * that decides whether a new query is needed.
	 */
	private String itemsForQuery;
	/**
	 * Start time of the latest artwork request, shared by all artwork tasks so that requests are
	 * spaced apart.
	 */
	private long lastQueryTimestamp;

	/**
	 * Only stores its arguments; nothing is queried until the base class first asks for items.
	 */
	public TidalMusicListViewAdapter(Context context,
			DataSourceSelection selection, TidalMusicDataSourceView view,
			TidalConnector connector) {
		super(context, view);

		this.selection = selection;
		this.view = view;
		this.connector = connector;
	}

	/**
	 * Builds a row in a fixed order: artwork, texts, then the two action images. loadIcon and
	 * handleAction1Image may start threads that update this row later, and each of them checks
	 * that the row still shows the same item first.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Object itemToShow = getItem(position);

		MusicSourceEntry rowView = getRowView(convertView, parent, itemToShow,
				position);

		loadIcon(itemToShow, rowView);

		String title = getTitle(itemToShow);
		String description = getDescription(itemToShow);

		rowView.setTitleText(title);
		rowView.setDescription(description);

		// handleAction1Image clears the selected mark and handleAction2Image then sets it for
		// tracks, so swapping these two calls would erase the selected state.
		handleAction1Image(itemToShow, rowView);
		handleAction2Image(itemToShow, rowView);
		return rowView;
	}

	/**
	 * The second action is the drill-in arrow for artists, albums and playlists and the
	 * add/selected toggle for tracks; any other kind hides it. A playlist shows the arrow only if
	 * it is a favorite or showNonFavoritePlaylists holds.
	 */
	private void handleAction2Image(Object itemToShow,MusicSourceEntry rowView) {
		if (itemToShow instanceof TidalPlaylist) {

			TidalPlaylist playlist = (TidalPlaylist) itemToShow;
			if (isFavoritePlaylist(playlist)
					|| showNonFavoritePlaylists()) {
				rowView.setAction2Icon(R.drawable.into1);
				rowView.setAction2Visible(true);
			}
			else{
				rowView.setAction2Visible(false);

			}
		}
		else{

			boolean visible = itemToShow instanceof TidalArtist
					|| itemToShow instanceof TidalAlbum
					|| itemToShow instanceof TidalTrack;

			rowView.setAction2Visible(visible);
			if (visible) {

				if(itemToShow instanceof TidalTrack){
					// Tracks already in the view's selection get the selected icon and mark; all
					// other tracks get the add icon and lose the mark.
					if(view.getSelection().isSelected(itemToShow)){
						rowView.markSelected(true);
						rowView.setAction2Icon(R.drawable.select_button);
					}
					else{
						rowView.markSelected(false);
						rowView.setAction2Icon(R.drawable.add2);
					}
				}
				else{
					rowView.setAction2Icon(R.drawable.into1);
				}

			} 
		}
	}
	/**
	 * Placeholder rows set both images to -1. Playlists have no default drawable, so a playlist
	 * without a cover gets -1 as well. The other kinds first show a drawable for their kind and
	 * then fetch the remote cover through handleArtwork whenever a cover id exists.
	 */
	private void loadIcon(final Object itemToShow, final MusicSourceEntry rowView) {

		final ImageView imageView = (ImageView) rowView
				.findViewById(R.id.source_entry_icon);
		
		if (itemToShow == loadingItem) {
			rowView.setArtworkImage(-1);
			rowView.setArtworkImage2(-1);

		}

		else {
			if (itemToShow instanceof TidalPlaylist) {
				TidalPlaylist playlist = (TidalPlaylist) itemToShow;
				// Only the main image of a playlist gets the cover; the second image is set to -1.
				rowView.setArtworkImage2(-1);

				String logo = playlist.getCover();
				if (logo != null && logo.length() > 0) {
					handleArtwork(rowView, logo, itemToShow, -1,
							PLAYLIST_PICTURE_SIZE);
				}
				else{
					rowView.setArtworkImage(-1);

				}

			}

			// Each branch below picks the cover id, the drawable to show until the cover arrives
			// or in place of it, and the size string. For example, an album with a cover id first
			// shows tidal_album and then requests the 160x160 image.
			if (itemToShow instanceof TidalArtist
					|| itemToShow instanceof TidalAlbum
					|| itemToShow instanceof TidalTrack
					|| itemToShow instanceof TidalUser
					|| itemToShow instanceof TidalGenre
					|| itemToShow instanceof ExpandableTidalItem) {

				String logoUrl = null;
				int defaultResource = -1;
				String pictureSize = null;
				if (itemToShow instanceof TidalArtist) {
					TidalArtist artist = (TidalArtist) itemToShow;
					logoUrl = artist.getPicture();
					defaultResource = R.drawable.tidal_artist;
					pictureSize = ARTIST_PICTURE_SIZE;
				} else if (itemToShow instanceof TidalAlbum) {
					TidalAlbum album = (TidalAlbum) itemToShow;
					logoUrl = album.getCover();
					defaultResource = R.drawable.tidal_album;
					pictureSize = ALBUM_PICTURE_SIZE;
				} else if (itemToShow instanceof TidalUser) {
					TidalUser user = (TidalUser) itemToShow;
					logoUrl = user.getPicture();
					defaultResource = R.drawable.tidal_artist;
					pictureSize = USER_PICTURE_SIZE;

				} else if (itemToShow instanceof ExpandableTidalItem) {

					ExpandableTidalItem item = (ExpandableTidalItem) itemToShow;
					logoUrl = item.getIcon();
					defaultResource = item.getDefaultIconResource();
					pictureSize = GENRE_PICTURE_SIZE;

				}

				else if (itemToShow instanceof TidalGenre) {

					TidalGenre genre = (TidalGenre) itemToShow;
					logoUrl = genre.getCover();
					defaultResource = R.drawable.tidal_playlist;
					pictureSize = GENRE_PICTURE_SIZE;

				} else {
					TidalTrack track = (TidalTrack) itemToShow;
					logoUrl = track.getCover();
					defaultResource = R.drawable.tidal_track;
					pictureSize = ALBUM_PICTURE_SIZE;

				}

				// The default drawable is applied only when the row does not already represent
				// this item, so rebinding a row that already holds this item's loaded cover keeps
				// that cover.
				if (rowView.getArtworkRepresents() != itemToShow) {
					rowView.setArtworkImage(defaultResource);
					rowView.setArtworkImage2(defaultResource);


				}

				if (logoUrl != null && logoUrl != null
						&& logoUrl.length() > 0) {

					handleArtwork(rowView, logoUrl, itemToShow,
							defaultResource, pictureSize);

				}

			}

		}
	}

	/**
	 * Does nothing if the row already represents forObject, so a row and item pair starts at most
	 * one load. Otherwise it resets the artwork, records forObject and takes a snapshot of the row
	 * counter. If the counter differs from the snapshot at any later check, the task stops or
	 * drops its image.
	 */
	private void handleArtwork(final MusicSourceEntry rowView,
			final String artwork, final Object forObject,
			final int fallback, final String pictureSize) {
		if (rowView.getArtworkRepresents() != forObject) {
			rowView.resetArtwork();
			rowView.setArtworkRepresents(forObject);

			final long counter = rowView.getCounter();

			Runnable artworkTask = new Runnable(){
				@Override
				public void run() {

					// In parallel mode the task waits for scrolling to stop before it compares the
					// counter, so rows that were rebound during the scroll give up before they
					// download.
					if (loadArtworkParallely()) {
						waitUntilScrollingStopped();

					}

					if (counter == rowView.getCounter()) {
						String url = TidalConnector.getResourceUrl(
								artwork, pictureSize);
						try {
							long durationSinceLastQuery = System
									.currentTimeMillis()
									- lastQueryTimestamp;
							// Spaces out requests: if the last one started 30 ms ago and
							// WAIT_BEFORE_REVEAL_ARTWORK were 200, this task sleeps 200 - 30 + 50
							// = 220 ms; if more time has passed, it sleeps only 50 ms.
							if (durationSinceLastQuery < WAIT_BEFORE_REVEAL_ARTWORK) {
								Thread.sleep(WAIT_BEFORE_REVEAL_ARTWORK
										- durationSinceLastQuery + 50);
							} else {
								Thread.sleep(50);
							}

						} catch (InterruptedException e) {

						}
						// Stamped before the download starts, so the spacing is measured between
						// request starts, not between completions.
						lastQueryTimestamp = System.currentTimeMillis();
						final Bitmap image = VTunerListViewAdapter
								.loadImageFromUrl(url, getContext());
						// The counter is checked again here and once more on the UI thread,
						// because the row can be rebound during the download and again before the
						// posted runnable runs.
						if (rowView.getCounter() == counter) {

							((MainActivity) getContext())
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (rowView.getCounter() == counter) {
												if (image != null) {
													rowView.setArtworkImage(image);
												} else {
													// A failed download falls back to the kind's default
													// drawable; for playlists that is -1, the same value
													// used for rows without artwork.
													rowView.setArtworkImage(fallback);
												}
												rowView.fadeInArtwork();
	
											}
										}
									});
						}
					}
				}

			};
			
			// In parallel mode each task gets its own thread; otherwise it is handed to the base
			// class's schedule.
			if(loadArtworkParallely()){
				Thread thread=new Thread(artworkTask);
				thread.start();
			}
			else{
				schedule(artworkTask);
			}
		}
	}

	/**
	 * Maps each item kind to its display name. The placeholder uses the searchVTuner string, and
	 * any unrecognised object gets a fixed text.
	 */
	private String getTitle(Object itemToShow) {
		String title;
		if (itemToShow == loadingItem) {
			title = getContext().getResources().getString(
					R.string.searchVTuner);
		} else {
			if (itemToShow instanceof TidalUser) {
				TidalUser user = (TidalUser) itemToShow;
				title = user.getName();
			} else if (itemToShow instanceof ExpandableTidalItem) {
				ExpandableTidalItem item = (ExpandableTidalItem) itemToShow;
				title = item.getTitle();

			} else if (itemToShow instanceof TidalGenre) {
				TidalGenre genre = (TidalGenre) itemToShow;
				title = genre.getTitle();
			}

			else if (itemToShow instanceof TidalAlbum) {
				TidalAlbum album = (TidalAlbum) itemToShow;
				title = album.getTitle();
			} else if (itemToShow instanceof TidalArtist) {
				TidalArtist artist = (TidalArtist) itemToShow;
				title = artist.getName();
			} else if (itemToShow instanceof TidalTrack) {
				TidalTrack track = (TidalTrack) itemToShow;
				title = track.getTitle();
			} else if (itemToShow instanceof TidalPlaylist) {
				TidalPlaylist playlist = (TidalPlaylist) itemToShow;
				title = playlist.getTitle();
			}

			else {
				title = "no title";
			}

		}
		return title;
	}

	/**
	 * True only while something is on the stack under the Playlists tab, for example another
	 * user's playlists. There every playlist gets the favorite toggle, while at the top level a
	 * non-favorite playlist shows only the drill-in arrow in the first slot.
	 */
	private boolean showNonFavoritePlaylists() {
		return view.getStackItems().size() > 0
				&& view.getTabBar().getSelected() == R.string.TidalPlaylists;
	}




	/**
	 * The first action is a favorite toggle or a drill-in arrow. The row is tagged with its item
	 * so that the favorite lookups, which return on other threads, can tell whether the row still
	 * shows that item.
	 */
	private void handleAction1Image(final Object itemToShow,
			final MusicSourceEntry rowView) {


		rowView.markSelected(false);
		rowView.setTag(R.id.source_entry_icon, itemToShow);
		if (itemToShow == loadingItem) {

			rowView.setAction1Image(-1);
		} else if (itemToShow instanceof ExpandableTidalItem) {
			ExpandableTidalItem expandable = (ExpandableTidalItem) itemToShow;

			// Expanded entries show the expanded marker, entries that can still expand show
			// nothing, and leaf entries that open something show the arrow.
			if (expandable.isExpanded()) {
				rowView.setAction1Image(R.drawable.expanded);

			} else if (expandable.isCanBeExpanded()) {
				rowView.setAction1Image(-1);
			} else {
				rowView.setAction1Image(R.drawable.into1);
			}
		} else if (itemToShow instanceof TidalGenre) {

			rowView.setAction1Image(-1);
		} else {

			

			if (itemToShow instanceof TidalPlaylist) {
				TidalPlaylist playlist = (TidalPlaylist) itemToShow;
				boolean favorite = isFavoritePlaylist(playlist);
				if (!favorite && !showNonFavoritePlaylists()) {
					rowView.setAction1Image(R.drawable.into1);
				}

				else {
					if (favorite) {
						rowView.setAction1Image(R.drawable.favorite_button);

					}

					else {
						rowView.setAction1Image(R.drawable.favorite_add);
					}
				}
			}
			if (itemToShow instanceof TidalUser) {
				rowView.setAction1Image(R.drawable.into1);
			}
			// The favorite state of artists, albums and tracks needs connector calls, so it is
			// computed on a worker thread and applied on the UI thread.
			if (itemToShow instanceof TidalArtist) {

				Thread thread = new Thread() {
					public void run() {
						TidalArtist artist = (TidalArtist) itemToShow;
						final boolean isFavorite = isFavoriteArtist(artist);

						((MainActivity) getContext())
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Drops the result if the row was rebound to another item
										// while the lookup ran.
										if (rowView.getTag(R.id.source_entry_icon) != itemToShow) {
											return;
										}
										if (isFavorite) {
											rowView.setAction1Image(R.drawable.favorite_button);
										} else {
											rowView.setAction1Image(R.drawable.favorite_add);
										}
									}
								});
					}
				};
				thread.start();

			}
			if (itemToShow instanceof TidalAlbum) {

				Thread thread = new Thread() {
					public void run() {
						TidalAlbum album = (TidalAlbum) itemToShow;
						final boolean isFavorite = isFavoriteAlbum(album);

						((MainActivity) getContext())
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (rowView.getTag(R.id.source_entry_icon) != itemToShow) {
											return;
										}
										if (isFavorite) {
											rowView.setAction1Image(R.drawable.favorite_button);
										} else {
											rowView.setAction1Image(R.drawable.favorite_add);
										}
									}
								});
					}
				};
				thread.start();

			}
			if (itemToShow instanceof TidalTrack) {

				Thread thread = new Thread() {
					public void run() {
						TidalTrack track = (TidalTrack) itemToShow;
						final boolean isFavorite = isFavoriteTrack(track,
								connector);

						((MainActivity) getContext())
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (rowView.getTag(R.id.source_entry_icon) != itemToShow) {
											return;
										}
										if (isFavorite) {
											rowView.setAction1Image(R.drawable.favorite_button);
										} else {
											rowView.setAction1Image(R.drawable.favorite_add);
										}
									}
								});
					}
				};
				thread.start();

			}

		}
	}

	/**
	 * Fetches the whole favorites list of the logged-in user on every call and compares
	 * identifiers; a null or empty list means the artist is not a favorite. Both callers run it on
	 * worker threads.
	 */
	private boolean isFavoriteArtist(TidalArtist arist) {
		List<TidalArtist> favoriteArtists = connector
				.getFavoriteArtistsOfUser(connector.getUserInfo(), -1);
		if (favoriteArtists != null && favoriteArtists.size() > 0) {
			for (TidalArtist favorite : favoriteArtists) {
				if (favorite.getIdentifier().equals(arist.getIdentifier())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Asks for the logged-in user's playlists with the true flag, the same call queryForPlaylists
	 * uses for favorites, and matches by identifier.
	 */
	private boolean isFavoritePlaylist(TidalPlaylist playlist) {
		List<TidalPlaylist> favoritePlaylists = connector.getPlaylistsOfUser(
				connector.getUserInfo().getIdentifier(), -1, true);
		if (favoritePlaylists != null && favoritePlaylists.size() > 0) {
			for (TidalPlaylist favorite : favoritePlaylists) {
				if (favorite.getIdentifier().equals(playlist.getIdentifier())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * queryForAlbums calls this once per album while sorting an artist's albums, so that loop
	 * fetches the favorites list once for each album.
	 */
	private boolean isFavoriteAlbum(TidalAlbum album) {
		List<TidalAlbum> favoriteAlbums = connector
				.getFavoriteAlbumsOfUser(connector.getUserInfo(), -1);
		if (favoriteAlbums != null && favoriteAlbums.size() > 0) {
			for (TidalAlbum favorite : favoriteAlbums) {
				if (favorite.getIdentifier().equals(album.getIdentifier())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Public and static so it can be used with any connector. It compares getID values, unlike the
	 * identifier comparison in the other favorite checks.
	 */
	public static boolean isFavoriteTrack(TidalTrack track,
			TidalConnector connector) {
		List<TidalTrack> favoriteTracks = connector.getFavoriteSongsOfUser(
				connector.getUserInfo(), -1);
		if (favoriteTracks != null && favoriteTracks.size() > 0) {
			for (TidalTrack favorite : favoriteTracks) {
				if (favorite.getID().equals(track.getID())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Albums show their artist name and tracks show "artist | album". A track without an album
	 * name takes the title of the album filter on the stack, so inside album X it reads "Artist |
	 * X". Every other kind has no description.
	 */
	private String getDescription(Object itemToShow) {
		if (itemToShow == loadingItem) {
			return null;
		}

		if (itemToShow instanceof TidalAlbum) {

			TidalAlbum album = (TidalAlbum) itemToShow;
			return album.getArtistName() + "";
		} else if (itemToShow instanceof TidalTrack) {
			TidalTrack track = (TidalTrack) itemToShow;

			String album = track.getAlbumName();
			if (album == null && view.getStackItems().size() > 0) {

				TidalAlbum albumObject = null;
				// The loop keeps overwriting, so the album deepest in the stack wins.
				for (MediaStackItem stackItem : view.getStackItems()) {
					ModelPart filterBy = stackItem.getFilterByModelPart();
					if (filterBy instanceof TidalAlbum) {
						albumObject = (TidalAlbum) filterBy;
					}
				}
				if (albumObject != null) {
					album = albumObject.getTitle();
				}
			}

			return track.getArtistName() + " | " + album;
		}

		return null;
	}

	/**
	 * Chunk size reported to the base class; getItemsUnCached returns null for every id above 0,
	 * so all rows arrive through chunk 0.
	 */
	@Override
	protected int getChunkSize() {
		return 100;
	}

	/**
	 * When the tab or search text differs from the cached key, it stores the new key, resets items
	 * to the placeholder and starts the query thread, and the caller gets a one-item placeholder
	 * list. Once the thread has filled items and called updateUi, calls with the same key take the
	 * else branch and get items with expanded children inlined.
	 */
	@Override
	protected List<?> getItemsUnCached(int id) {

		if (id > 0) {
			return null;
		}

		final int selection = getView().getTabBar().getSelected();
		String searchText = view.getSearchText();

		// Needs a non-null search text from the view, because equals is called on it.
		if (!(itemsForSelection == selection && searchText
				.equals(itemsForQuery))) {
			this.itemsForQuery = searchText;
			this.itemsForSelection = selection;
			// Reset under the list's lock, because query threads add to the same list.
			synchronized (items) {
				this.items.clear();
				this.items.add(loadingItem);
			}
			setShownContent(-1);
			// The genre or mood switch depends only on the stack, so it is updated right away
			// without waiting for the query.
			showOrHideGenreSwitchIfNeeded();

			Thread thread = new Thread() {
				public void run() {
					// Only the albums query reports whether to keep the editorial switch; whenever
					// the flag stays false, the select bar's custom buttons are reset.
					boolean showEditorialSwitch = false;

					if (selection == R.string.TidalPlaylists) {

						queryForPlaylists();
					}
					if (selection == R.string.TidalArtists) {

						queryForArtists();
					}
					if (selection == R.string.TidalAlbums) {

						showEditorialSwitch = queryForAlbums(0);
					}
					if (selection == R.string.TidalTracks) {

						queryForTracks();

					}

					// The Editorial tab has no remote query; its rows are a fixed menu.
					if (selection == R.string.TidalEditorialAndFriends) {
						buildMenu();
					}

					if (!showEditorialSwitch) {
						hideEditorialSwitch();
					}
				}

				// Select bar changes must run on the UI thread, and this method is called from the
				// query thread.
				private void hideEditorialSwitch() {
					((Activity) getContext()).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							view.getSelectBar().resetCustomButtons();

						}
					});
				}
			};
			thread.start();

			// A new list is returned rather than items, so the caller does not share the list the
			// thread is about to change.
			List<Object> result = new ArrayList<Object>();
			result.add(loadingItem);
			return result;
		} else {

			// expandItems builds a new list under the lock, so the caller gets a copy that query
			// threads cannot change afterwards.
			synchronized (items) {
				return expandItems(items);
			}

		}

	}

	/**
	 * Flattens the menu tree depth first, so each item is followed by the children of it, and only
	 * expanded entries contribute children. For example, [Playlists(expanded: ByMood, ByGenre),
	 * Albums] becomes [Playlists, ByMood, ByGenre, Albums].
	 */
	private List<?> expandItems(List<Object> items) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : items) {
			result.add(o);
			if (o instanceof ExpandableTidalItem) {
				ExpandableTidalItem expandable = (ExpandableTidalItem) o;
				if (expandable.isExpanded()) {
					result.addAll(expandItems(expandable.getChildren()));
				}
			}
		}
		return result;
	}

	/**
	 * Builds the Editorial menu with Playlists, Albums and Tracks entries, which can expand, plus
	 * a help entry. Their children are created in doExpansion, which handleItemExpansion calls
	 * only while an entry's children list is empty.
	 */
	private void buildMenu() {
		synchronized (items) {
			items.remove(loadingItem);

			ExpandableTidalItem playlistsItem = new ExpandableTidalItem(null,
					true, getContext().getString(R.string.TidalPlaylists),
					null, R.drawable.tidal_playlist, ItemTypes.NONE, -1) {

				// Each child carries a type and, as its last argument, the tab to open on tap.
				// tappedItem pushes the child onto the stack, and the query for that tab reads the
				// type back from the stack.
				public void doExpansion(TidalMusicDataSourceView view) {
					ExpandableTidalItem playlistsByMoodItem = new ExpandableTidalItem(
							null, false,
							getContext().getString(R.string.TidalByMood),
							null, -1, ItemTypes.BY_MOOD,
							R.string.TidalPlaylists);
					getChildren().add(playlistsByMoodItem);

					ExpandableTidalItem playlistsByGenreItem = new ExpandableTidalItem(
							null, false,
							getContext().getString(R.string.TidalByGenre),
							null, -1, ItemTypes.BY_GENRE,
							R.string.TidalPlaylists);
					getChildren().add(playlistsByGenreItem);

					ExpandableTidalItem playlistsNewItem = new ExpandableTidalItem(
							null, false, getContext()
									.getString(R.string.TidalNew), null, -1,
							ItemTypes.NEW, R.string.TidalPlaylists);
					getChildren().add(playlistsNewItem);

					ExpandableTidalItem playlistsRecommended = new ExpandableTidalItem(
							null, false,
							getContext()
									.getString(R.string.TidalRecommended),
							null, -1, ItemTypes.RECOMMENDED,
							R.string.TidalPlaylists);
					getChildren().add(playlistsRecommended);

				}
			};
			items.add(playlistsItem);

			ExpandableTidalItem albumsItem = new ExpandableTidalItem(null,
					true, getContext().getString(R.string.TidalAlbums), null,
					R.drawable.tidal_album, ItemTypes.NONE, -1) {

				// Albums offer by genre, new, recommended and top 20 entries, but no by-mood
				// entry.
				public void doExpansion(TidalMusicDataSourceView view) {
				

					ExpandableTidalItem albumsByGenreItem = new ExpandableTidalItem(
							null, false,
							getContext().getString(R.string.TidalByGenre),
							null, -1, ItemTypes.BY_GENRE, R.string.TidalAlbums);
					getChildren().add(albumsByGenreItem);

					ExpandableTidalItem albumsNewItem = new ExpandableTidalItem(
							null, false, getContext()
									.getString(R.string.TidalNew), null, -1,
							ItemTypes.NEW, R.string.TidalAlbums);
					getChildren().add(albumsNewItem);
					ExpandableTidalItem albumsRecommended = new ExpandableTidalItem(
							null, false,
							getContext()
									.getString(R.string.TidalRecommended),
							null, -1, ItemTypes.RECOMMENDED,
							R.string.TidalAlbums);
					getChildren().add(albumsRecommended);

					ExpandableTidalItem albumsTop20Item = new ExpandableTidalItem(
							null, false,
							getContext().getString(R.string.TidalTop20), null,
							-1, ItemTypes.TOP20, R.string.TidalAlbums);
					getChildren().add(albumsTop20Item);

				}
			};
			items.add(albumsItem);

			ExpandableTidalItem tracksItem = new ExpandableTidalItem(null, true,
					getContext().getString(R.string.TidalTracks), null,
					R.drawable.tidal_track, ItemTypes.NONE, -1) {

				// Tracks offer the same four entries as albums.
				public void doExpansion(TidalMusicDataSourceView view) {
					

					ExpandableTidalItem tracksByGenreItem = new ExpandableTidalItem(
							null, false,
							getContext().getString(R.string.TidalByGenre),
							null, -1, ItemTypes.BY_GENRE, R.string.TidalTracks);
					getChildren().add(tracksByGenreItem);

					ExpandableTidalItem tracksNewItem = new ExpandableTidalItem(
							null, false, getContext()
									.getString(R.string.TidalNew), null, -1,
							ItemTypes.NEW, R.string.TidalTracks);
					getChildren().add(tracksNewItem);
					ExpandableTidalItem tracksRecommended = new ExpandableTidalItem(
							null, false,
							getContext()
									.getString(R.string.TidalRecommended),
							null, -1, ItemTypes.RECOMMENDED,
							R.string.TidalTracks);
					getChildren().add(tracksRecommended);

					ExpandableTidalItem tracksTop20Item = new ExpandableTidalItem(
							null, false,
							getContext().getString(R.string.TidalTop20), null,
							-1, ItemTypes.TOP20, R.string.TidalTracks);
					getChildren().add(tracksTop20Item);

				}
			};
			items.add(tracksItem);

			// Cannot expand and has -1 as its tab, so tappedItem calls doExpansion directly. That
			// pushes the help item onto the stack and shows the help view on the Editorial tab.
			ExpandableTidalItem helpItem = new ExpandableTidalItem(null, false,
					getContext().getString(R.string.TidalHelpStatus), null,
					R.drawable.item_help, ItemTypes.NONE, -1) {

				public void doExpansion(TidalMusicDataSourceView view) {
					view.setForceShowHelp(true);
					createStackItem(this, view);
					view.hideOldView(true, true, true, true,
							R.string.TidalEditorialAndFriends);
					view.getTabBar().setSelected(
							R.string.TidalEditorialAndFriends);
					view.updateUI(true);

				}
			};
			items.add(helpItem);

			updateUi();

		}
	}

	/**
	 * The deepest menu entry on the stack sets the type and the deepest user sets whose playlists
	 * are shown; the defaults are NONE and the logged-in user. BY_MOOD and BY_GENRE use the saved
	 * or first mood or genre. NONE merges favorite and own playlists sorted by title, while NEW
	 * and RECOMMENDED keep the service's order.
	 */
	private void queryForPlaylists() {

		String userId = connector.getUserInfo().getIdentifier();
		ItemTypes type = ItemTypes.NONE;

		if (view.getStackItems().size() > 0) {
			for (MediaStackItem stackItem : view.getStackItems()) {
				ModelPart filterBy = stackItem.getFilterByModelPart();
				if (filterBy instanceof ExpandableTidalItem) {
					ExpandableTidalItem item = (ExpandableTidalItem) filterBy;
					type = item.getType();

				}
				if (filterBy instanceof TidalUser) {
					TidalUser user = (TidalUser) filterBy;
					userId = user.getIdentifier();
				}
			}
		}

		if (type == ItemTypes.BY_MOOD) {

			String moodId = getMood();
			Collection<TidalPlaylist> playlists = connector.getPlaylists(
					"moods", moodId);
			if (playlists != null) {
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(playlists);

				}
			}

			updateUi();
		}

		else if (type == ItemTypes.BY_GENRE) {

			String genreId = getGenre();
			Collection<TidalPlaylist> playlists = connector.getByGenre(
					TidalQueryFor.PLAYLIST, genreId);
			if (playlists != null) {
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(playlists);

				}
				updateUi();
			}
		}

		else {
			// Any type not handled below leaves playlists empty, so only the placeholder is
			// removed.
			boolean sort = true;
			Collection<TidalPlaylist> playlists = new ArrayList<TidalPlaylist>();
			if (type == ItemTypes.NONE) {
				Collection<TidalPlaylist> favoritePlaylists = connector
						.getPlaylistsOfUser(userId, -1, true);
				Collection<TidalPlaylist> ownPlaylists = connector
						.getPlaylistsOfUser(userId, -1, false);
			

				if (favoritePlaylists != null) {
					playlists.addAll(favoritePlaylists);
				}
				if (ownPlaylists != null) {
					playlists.addAll(ownPlaylists);
				}
			}

			else if (type == ItemTypes.NEW) {
				sort = false;
				Collection<TidalPlaylist> newPlaylists = connector
						.getPlaylists("featured", "new");
				if (newPlaylists != null) {
					playlists.addAll(newPlaylists);
				}

			}

			else if (type == ItemTypes.RECOMMENDED) {
				sort = false;
				Collection<TidalPlaylist> recommendedPlaylists = connector
						.getPlaylists("featured", "recommended");
				if (recommendedPlaylists != null) {
					playlists.addAll(recommendedPlaylists);
				}
			}

			if (sort) {
				// The key is the lower-cased title plus the identifier, so sorting ignores case
				// and a playlist found both as favorite and own, with the same identifier, is kept
				// only once. For example, "Chill" with id 7 becomes "chill7".
				Map<String, Object> sortedPlaylists = new TreeMap<String, Object>();

				if (playlists != null) {
					for (TidalPlaylist playlist : playlists) {
						sortedPlaylists.put(
								playlist.getTitle().toLowerCase()
										+ playlist.getIdentifier(), playlist);
					}
				}
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(sortedPlaylists.values());
				}

			} else {
				synchronized (items) {
					items.remove(loadingItem);

					items.addAll(playlists);
				}
			}
			updateUi();
		}
	}

	/**
	 * With search text it lists search results in the service's order; otherwise it lists the
	 * user's favorite artists sorted by lower-cased name. A null answer leaves the placeholder in
	 * the list.
	 */
	private void queryForArtists() {

		String searchText = getSearchText();
		if (searchText != null && searchText.length() > 0) {
			Collection<TidalArtist> artists = connector.searchFor(searchText,
					TidalQueryFor.ARTIST);
			if (artists != null) {
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(artists);
				}
				
			}
		} else {

			Collection<TidalArtist> artists = connector
					.getFavoriteArtistsOfUser(connector.getUserInfo(), -1);
			if (artists != null) {
				Map<String, Object> sorted = new TreeMap<String, Object>();

				int count = 0;
				for (TidalArtist artist : artists) {
					count++;
					// The running count keeps equal names apart: two artists called "Nova" become
					// "nova1" and "nova2" rather than one replacing the other.
					sorted.put(artist.getName().toLowerCase() + count, artist);
				}
				synchronized (items) {
					items.remove(loadingItem);

					items.addAll(sorted.values());
				}
				setShownContent(R.string.TidalFavoriteArtists);
			}
		}
		updateUi();
	}

	private void setShownContent(int contentResourceString) {
	}

	/**
	 * With a stack, the deepest album or else the deepest playlist supplies the tracks, and a
	 * BY_GENRE menu entry loads tracks of the saved genre; search text is ignored in that case.
	 * Without a stack, search text decides. If nothing above produced a list, the menu type picks
	 * a fallback below.
	 */
	private void queryForTracks() {
		Collection<TidalTrack> tracks = null;
		String searchText = getSearchText();

		ItemTypes type = ItemTypes.NONE;

		if (view.getStackItems().size() > 0) {

			TidalAlbum albumObject = null;
			TidalPlaylist playlist = null;
			for (MediaStackItem stackItem : view.getStackItems()) {
				ModelPart filterBy = stackItem.getFilterByModelPart();
				if (filterBy instanceof TidalPlaylist) {
					playlist = (TidalPlaylist) filterBy;
				}

				if (filterBy instanceof TidalAlbum) {
					albumObject = (TidalAlbum) filterBy;
				}

				if (filterBy instanceof ExpandableTidalItem) {
					ExpandableTidalItem item = (ExpandableTidalItem) filterBy;
					type = item.getType();

				}
			}

			if (albumObject != null) {

				tracks = connector.getTracksOfAlbum(albumObject
						.getIdentifier());
				if (tracks != null) {

					// Album track lists get the album's name, artist and cover copied onto each
					// track, which getDescription and loadIcon then show.
					for (TidalTrack track : tracks) {
						track.setAlbumName(albumObject.getTitle());
						track.setArtistName(albumObject.getArtistName());
						track.setCover(albumObject.getCover());

					}

				}
				synchronized (items) {
					items.remove(loadingItem);

					if (tracks != null) {
						items.addAll(tracks);
					}
				}
			}

			else if (playlist != null) {
				tracks = connector.getTracksOfPlaylist(playlist
						.getIdentifier());
				synchronized (items) {
					items.remove(loadingItem);

					if (tracks != null) {
						items.addAll(tracks);
					}
				}
			}

			if (type == ItemTypes.BY_GENRE) {
				tracks = connector.getByGenre(TidalQueryFor.TRACK, 
						getGenre());

				synchronized (items) {
					items.remove(loadingItem);

					if (tracks != null) {
						items.addAll(tracks);
					}
				}
			}

		}


		else if (searchText != null && searchText.length() > 0) {
			tracks = connector.searchFor(searchText, TidalQueryFor.TRACK);
			synchronized (items) {
				items.remove(loadingItem);

				if (tracks != null) {
					items.addAll(tracks);
				}
			}

		}

		// Also reached when a source above answered null. Type NONE shows the user's favorite
		// tracks sorted by title, and NEW, RECOMMENDED and TOP20 show the featured lists in the
		// service's order.
		if (tracks == null) {
			boolean sort = false;
			if (type == ItemTypes.NONE) {
				sort = true;
				tracks = connector.getFavoriteSongsOfUser(
						connector.getUserInfo(), -1);
				setShownContent(R.string.TidalFavoriteSongs);

			}
			else if (type == ItemTypes.NEW) {
				tracks = connector.getFeatured(
						TidalQueryFor.TRACK, "new");
			}
			else if (type == ItemTypes.RECOMMENDED) {
				tracks = connector.getFeatured(
						TidalQueryFor.TRACK, "recommended");

			}
			else if (type == ItemTypes.TOP20) {
				tracks = connector.getFeatured(TidalQueryFor.TRACK, "top");

			}

			// The placeholder is removed even if the fallback also returns null, which leaves an
			// empty list.
			synchronized (items) {
				items.remove(loadingItem);

			}

			if (tracks != null) {
				if (sort) {
					Map<String, Object> sorted = new TreeMap<String, Object>();
					int count = 0;
					for (TidalTrack track : tracks) {
						count++;
						// Same scheme as the artist keys: lower-cased title plus a running count,
						// so tracks with equal titles keep their relative order.
						sorted.put(track.getTitle().toLowerCase() + count,
								track);
					}
					synchronized (items) {
						items.addAll(sorted.values());
					}
				} else {
					synchronized (items) {
						items.addAll(tracks);
					}
				}
			}
		
		}
		updateUi();

	}

	/**
	 * chunk is the page number of an artist's albums: 0 on the first call, and each follow-up
	 * thread passes the next number. Album sources other than an artist work like the track query:
	 * a genre entry, search text, then a type-based fallback.
	 */
	private boolean queryForAlbums(final int chunk) {
		boolean showEditorialSwitch = false;
		Collection<TidalAlbum> albums = null;
		String searchText = getSearchText();

		ItemTypes type = ItemTypes.NONE;

		if (view.getStackItems().size() > 0) {
			
			TidalArtist artistObject = null;
			for (MediaStackItem stackItem : view.getStackItems()) {
				ModelPart filterBy = stackItem.getFilterByModelPart();
				if (filterBy instanceof TidalArtist) {
					artistObject = (TidalArtist) filterBy;

				}
				if (filterBy instanceof ExpandableTidalItem) {
					ExpandableTidalItem item = (ExpandableTidalItem) filterBy;
					type = item.getType();

				}
			}

			if (artistObject != null) {

				albums = connector.getAlbumsOfArtist(artistObject
						.getIdentifier(), chunk);

				Map<String, Object> sorted = new TreeMap<String, Object>();

				if (albums != null) {

					int count = 0;
					for (TidalAlbum album : albums) {
						count++;
						// favorite albums sort before the others
						String favoriteIndex = "1";
						if (isFavoriteAlbum(album)) {
							favoriteIndex = "0";
						}

						
						album.setArtistName(artistObject.getName());
						// For example, a favorite "Blue" read third gets the key "0blue3" and a
						// non-favorite "Abbey" read first gets "1abbey1", so "0blue3" sorts first.
						sorted.put(favoriteIndex
								+ album.getTitle().toLowerCase() + count, album);

					}
				}

				synchronized (items) {
					
					// Only the first chunk removes the placeholder, and later chunks append to
					// what is already shown. Each chunk is sorted on its own, so the order holds
					// within a chunk but not across chunks.
					if (chunk == 0) {
						items.remove(loadingItem);
						
					}
					// A full chunk of 100 albums schedules the next chunk.
					if (albums != null && albums.size() == 100) {

						// The next chunk's thread starts while this lock is still held, so its
						// albums can only be added after this chunk's.
						Thread thread = new Thread() {
							public void run() {
								queryForAlbums(chunk + 1);

							}
						};
						thread.start();

					}

					
					items.addAll(sorted.values());
				}

			}

			if (type == ItemTypes.BY_GENRE) {
				albums = connector.getByGenre(TidalQueryFor.ALBUM, 
						getGenre());

				synchronized (items) {
					items.remove(loadingItem);

					if (albums != null) {
						items.addAll(albums);
					}

				}

			}

		}

		else if (searchText != null && searchText.length() > 0) {
			// Search results are added in the service's order without sorting.
			albums = connector.searchFor(searchText,
					TidalQueryFor.ALBUM);

			synchronized (items) {
				items.remove(loadingItem);

				if (albums != null) {
					items.addAll(albums);
				}
			}

		}
		if (albums == null) {
			boolean sort = false;
			if (type == ItemTypes.NONE) {
				sort = true;
				albums = connector.getFavoriteAlbumsOfUser(
						connector.getUserInfo(), -1);
				setShownContent(R.string.TidalFavoriteAlbums);

			}
			else if (type == ItemTypes.NEW) {
				albums = connector.getFeatured(
						TidalQueryFor.ALBUM, "new");
			}
			else if (type == ItemTypes.RECOMMENDED) {
				albums = connector.getFeatured(
						TidalQueryFor.ALBUM, "recommended");

			}
			else if (type == ItemTypes.TOP20) {
				albums = connector.getFeatured(TidalQueryFor.ALBUM, "top");

			}
			synchronized (items) {
				items.remove(loadingItem);
			}


			if (albums != null) {
				if (sort) {
					Map<String, Object> sorted = new TreeMap<String, Object>();
					int count = 0;
					for (TidalAlbum album : albums) {
						count++;
						// An optional setting sorts by artist first, with the key "artist#title"
						// plus the count, for example "Nova#blue3"; only the title part is
						// lower-cased.
						if(view.getSourceModel().isSortFavoriteAlbumsByArtist()){
							sorted.put(album.getArtistName() + "#"+album.getTitle().toLowerCase() + count,
									album);
						}
						else{
							sorted.put( album.getTitle().toLowerCase() + count,
								album);
						}
					}
					synchronized (items) {
						items.addAll(sorted.values());
					}
				} else {
					synchronized (items) {
						items.addAll(albums);
					}
				}
			}

		}

			updateUi();

			return showEditorialSwitch;

	}

	/**
	 * Uses the genre saved in the data source model. If none is saved, it takes the first genre
	 * from the service and saves it, so later queries reuse the same choice.
	 */
	private String getGenre() {
		TidalDataSource sourceModel = view.getSourceModel();
		String genreId = sourceModel.getGenre();
		if (genreId == null) {
			List<TidalGenre> genres = connector.getGenres();
			if (genres != null) {
				genreId = genres.get(0).getIdentifier();
				sourceModel.setGenre(genreId);
			}
		}
		return genreId;
	}

	/**
	 * Same scheme as getGenre, applied to moods.
	 */
	private String getMood() {
		TidalDataSource sourceModel = view.getSourceModel();
		String moodId = sourceModel.getMood();
		if (moodId == null) {
			List<TidalGenre> moods = connector.getMoods();
			if (moods != null) {
				moodId = moods.get(0).getIdentifier();
				sourceModel.setMood(moodId);
			}
		}

		return moodId;
	}

	/**
	 * Toggles favorite status. The local flag actually holds whether a playlist is a favorite: it
	 * is computed here on the calling thread and passes on into the worker as its isFavorite.
	 * Non-favorite playlists go on only where showNonFavoritePlaylists holds, which matches where
	 * the add icon is shown. Without a login a dialog appears; otherwise a worker thread adds or
	 * removes the item and refreshes the list.
	 */
	@Override
	protected void tappedAction1(final Object itemToShow) {
		boolean showNonFavoritePlaylists = false;

		if (itemToShow instanceof TidalPlaylist) {

			showNonFavoritePlaylists = isFavoritePlaylist((TidalPlaylist) itemToShow);
		}

		final boolean isFavoritePlaylist = showNonFavoritePlaylists;

		if (itemToShow instanceof TidalArtist
				|| itemToShow instanceof TidalAlbum
				|| itemToShow instanceof TidalTrack || isFavoritePlaylist
				|| showNonFavoritePlaylists()) {

			if (!connector.isLoggedIn()) {
				new AlertDialog.Builder(getContext())
						.setMessage(
								getContext().getString(
										R.string.TidalNoFavoritesText))
						.setPositiveButton(R.string.ok, null).show();
			} else {
				Thread thread = new Thread() {

					public void run() {

						ModelPart artistOrAlbumOrTrack = (ModelPart) itemToShow;

						boolean isFavorite = false;

						if (artistOrAlbumOrTrack instanceof TidalAlbum) {
							TidalAlbum albumObject = (TidalAlbum) artistOrAlbumOrTrack;

							// An album listed under an artist may lack artist data; it is filled
							// from the deepest artist on the stack before the item is added or
							// removed.
							if (albumObject.getArtistId() == null
									&& view.getStackItems().size() > 0) {

								TidalArtist artistObject = null;
								for (MediaStackItem stackItem : view
										.getStackItems()) {
									ModelPart filterBy = stackItem
											.getFilterByModelPart();
									if (filterBy instanceof TidalArtist) {
										artistObject = (TidalArtist) filterBy;
									}
								}
								if (artistObject != null) {
									albumObject
											.setArtistId(artistObject
													.getIdentifier());
									albumObject
											.setArtistName(artistObject
													.getName());
								}
							}

							isFavorite = isFavoriteAlbum((TidalAlbum) artistOrAlbumOrTrack);

						}

						else if (artistOrAlbumOrTrack instanceof TidalArtist) {
							isFavorite = isFavoriteArtist((TidalArtist) artistOrAlbumOrTrack);

						}

						else if (artistOrAlbumOrTrack instanceof TidalPlaylist) {

							isFavorite = isFavoritePlaylist;
						}

						else if (artistOrAlbumOrTrack instanceof TidalTrack) {

							TidalTrack track = (TidalTrack) artistOrAlbumOrTrack;
							// A track from an album list without album id or cover gets them from
							// the deepest album on the stack before the favorite call.
							if ((track.getAlbumId() == null || track
									.getCover() == null)
									&& view.getStackItems().size() > 0) {

								TidalAlbum albumObject = null;
								for (MediaStackItem stackItem : view
										.getStackItems()) {
									ModelPart filterBy = stackItem
											.getFilterByModelPart();
									if (filterBy instanceof TidalAlbum) {
										albumObject = (TidalAlbum) filterBy;
									}
								}
								if (albumObject != null) {
									track.setAlbumId(albumObject.getIdentifier());
									track.setAlbumName(albumObject.getTitle());
									
									track.setCover(albumObject.getCover());

								}
							}

							isFavorite = isFavoriteTrack(track, connector);
						}

						if (isFavorite) {
							connector
									.removeFromFavorites(artistOrAlbumOrTrack);
							// After a removal the row disappears only at top level with no search
							// text, which is where the artist, album and track tabs list
							// favorites; everywhere else it stays and only its icon changes.
							if (view.getStackItems().size() == 0
									&& (getSearchText() == null || getSearchText()
											.length() == 0)) {
								synchronized (items) {
									items.remove(artistOrAlbumOrTrack);
								}
							}

						} else {
							connector.addToFavorites(artistOrAlbumOrTrack);
						}

						MelririxUtilities.indicateOk(getContext());
						updateUi();
					}

				};

				thread.start();

			} 
		} 

	}

	/**
	 * Posts to the UI thread, so query and favorite threads can call it; it updates the help page
	 * before sending the data-changed notice.
	 */
	@Override
	public void updateUi() {
		((MainActivity) getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				view.updateHelpPageIfNeeded();
				notifyDataSetChanged();

			}
		});
	}

	/**
	 * Playlists, artists, albums and users push a stack item and jump to the tab that lists their
	 * content. Tracks toggle their place in the view's selection. Menu entries expand, jump to a
	 * tab or run their own action.
	 */
	@Override
	protected void tappedItem(final Object itemToShow) {
		if (itemToShow == loadingItem) {
			MelririxUtilities.indicateNotOk(getContext());

		} else {

			if (itemToShow instanceof TidalPlaylist) {
				selectedPlaylist((TidalPlaylist) itemToShow);
			}
			if (itemToShow instanceof TidalArtist) {
				selectedArtist((TidalArtist) itemToShow);
			}
			if (itemToShow instanceof TidalAlbum) {
				selectedAlbum((TidalAlbum) itemToShow);
			}

			if (itemToShow instanceof TidalUser) {
				selectedUser((TidalUser) itemToShow);
			}

			if (itemToShow instanceof TidalTrack) {
				final DataSourceSelection selection = view.getSelection();


				if (selection.isSelected(itemToShow)) {
					selection.removeFromSelection(itemToShow);
				} else {
					selection.addToSelection(itemToShow);
				}
				MelririxUtilities.indicateOk(context);
			
			}

			if (itemToShow instanceof ExpandableTidalItem) {
				ExpandableTidalItem expandble = (ExpandableTidalItem) itemToShow;
				// Entries that can expand open or close in place. Leaf entries with a target tab
				// push themselves, so that tab's query can read their type. Anything else runs
				// doExpansion directly, as the help entry does.
				if (expandble.isCanBeExpanded()) {
					handleItemExpansion(expandble);

				} else if (expandble.getOnTapJumpTo() > 0) {

					createStackItem(expandble, view);
					view.jumpTo(expandble.getOnTapJumpTo());

				} else {
					expandble.doExpansion(view);
				}

			}

		}

	}

	/**
	 * Flips the expanded state. Children are built only on the first open while the list is empty,
	 * so closing and reopening reuses them. An async expansion shows the placeholder child while
	 * doExpansion runs on a worker thread.
	 */
	private void handleItemExpansion(final ExpandableTidalItem expandable) {
		expandable.setExpanded(!expandable.isExpanded());
		if (expandable.isExpanded()) {
			if (expandable.getChildren().size() == 0) {
				if (expandable.isExpansionAsync()) {
					expandable.getChildren().add(loadingItem);
					Thread thread = new Thread() {
						public void run() {
							expandable.doExpansion(view);
							// Removed only after doExpansion has added the real children, so the
							// placeholder stays visible until then.
							expandable.getChildren().remove(loadingItem);
							updateUi();

						}
					};
					thread.start();

				} else {
					expandable.doExpansion(view);
					updateUi();
				}

			}
		}
		MelririxUtilities.indicateOk(context);
		updateUi();

	}

	private void selectedPlaylist(TidalPlaylist playlist) {
		createStackItem(playlist, view);
		view.jumpTo(R.string.TidalTracks);

	}

	private void selectedArtist(TidalArtist artist) {

		createStackItem(artist, view);
		view.jumpTo(R.string.TidalAlbums);
	}

	private void selectedAlbum(TidalAlbum album) {

		createStackItem(album, view);
		view.jumpTo(R.string.TidalTracks);

	}

	/**
	 * Saves the current tab, the tapped item, the scroll position, the search text and a copy of
	 * items, so that postRestoreStackItem can show the list again without a new query.
	 */
	private void createStackItem(MelririxModelPart part, TidalMusicDataSourceView view) {
		TidalMediaStackItem item = new TidalMediaStackItem(view.getTabBar()
				.getSelected(), null, part, view.getScrollPosition(),
				view.getSearchText());
	
		item.setItems(new ArrayList<Object>(items));

		view.pushStackItem(item);
		MelririxUtilities.indicateOk(context);

	}

	private void selectedUser(TidalUser user) {

		createStackItem(user, view);
		view.jumpTo(R.string.TidalPlaylists);
	}

	/**
	 * Only the item text is lower-cased, so matching ignores case only if filterText is already
	 * lower case. Kinds not listed here, such as users and the placeholder, always match.
	 */
	@Override
	protected boolean matches(Object o, String filterText) {
		boolean contains = true;
		if (o instanceof TidalPlaylist) {
			TidalPlaylist playlist = (TidalPlaylist) o;
			contains = playlist.getTitle().toLowerCase()
					.contains(filterText);
		}

		else if (o instanceof TidalTrack) {
			TidalTrack track = (TidalTrack) o;
			contains = track.getTitle().toLowerCase()
					.contains(filterText);
		}

		else if (o instanceof TidalAlbum) {
			TidalAlbum album = (TidalAlbum) o;
			contains = album.getTitle().toLowerCase()
					.contains(filterText);
		}

		else if (o instanceof TidalArtist) {
			TidalArtist artist = (TidalArtist) o;
			contains = artist.getName().toLowerCase()
					.contains(filterText);
		}

		else if (o instanceof TidalGenre) {
			TidalGenre genre = (TidalGenre) o;
			contains = genre.getTitle().toLowerCase()
					.contains(filterText);
		}

		else if (o instanceof ExpandableTidalItem) {
			ExpandableTidalItem expandable = (ExpandableTidalItem) o;
			contains = expandable.getTitle().toLowerCase()
					.contains(filterText);
		} 

		return contains;
	}

	/**
	 * True whenever the stack is non-empty; at the top level it is true only on the Playlists tab.
	 */
	@Override
	protected boolean searchAfterQuery() {
		boolean searchAfter = true;
		if (view.getStackItems().size() > 0) {
			return true;
		}

		int selection = getView().getTabBar().getSelected();
		if (selection != R.string.TidalPlaylists) {
			searchAfter = false;
		}

		return searchAfter;
	}

	/**
	 * Restores the list saved by createStackItem and sets the cache key to that item's tab and
	 * search text, so getItemsUnCached shows it without querying. Once favoritesChanged() has been
	 * called, returning to the top-level Tracks tab sets the key to -1, so the favorites list is
	 * loaded again.
	 */
	@SuppressWarnings("unchecked")
	protected void postRestoreStackItem(MediaStackItem stackItem,
			boolean isFirst) {

		TidalMediaStackItem tidalStackItem = (TidalMediaStackItem) stackItem;
		synchronized (items) {
			items.clear();
			items.addAll(tidalStackItem.getItems());
		}

		itemsForSelection = stackItem.getTypeResourceId();
		itemsForQuery = stackItem.getSearchText();
		if(favoritesChanged){
			if(itemsForSelection==R.string.TidalTracks){
				if(view.getStackItems().size()==0){
					itemsForSelection=-1;
				}
			}
		}
		showOrHideGenreSwitchIfNeeded();
	}

	/**
	 * Asks for the genre switch when the top of the stack is a BY_GENRE menu entry and for the
	 * mood switch when it is BY_MOOD; in every other case it passes null.
	 */
	protected void showOrHideGenreSwitchIfNeeded() {
		presentationType needed = null;
		if (view.getStackItems().size() > 0) {

			MediaStackItem lastItem = view.getStackItems().get(
					view.getStackItems().size() - 1);
			if (lastItem.getFilterByModelPart() instanceof ExpandableTidalItem) {
				ExpandableTidalItem item = (ExpandableTidalItem) lastItem
						.getFilterByModelPart();
				if (item.getType() == ItemTypes.BY_GENRE) {
					needed = presentationType.GENRE;
				}
				if (item.getType() == ItemTypes.BY_MOOD) {
					needed = presentationType.MOOD;
				}
			}
		}

		view.setGenreOrMoodSwitchVisible(needed);
	}

	/**
	 * Returns the live list, not a copy; the code in this class synchronizes on it for every
	 * access.
	 */
	protected List<Object> getItemsInternal() {
		return items;
	}

	/**
	 * Static, so a favorites change made anywhere affects every instance's next restore of the
	 * top-level Tracks tab.
	 */
	public static void favoritesChanged() {
		favoritesChanged=true;
	}

	/**
	 * The next getItemsUnCached call then sees a key that differs from any tab and runs the query
	 * again.
	 */
	protected void forceReload() {
		itemsForSelection=-1;
		
	}

}
