/*
 * Feeds a list view with streaming-service browse results: playlists, artists, albums and tracks
 * fetched through the connector, plus expandable category entries. getItemsUnCached is the entry
 * point. When the selected tab or the search text differs from the cached pair, it resets the
 * shared items list to a loading placeholder and starts a thread that runs the matching queryFor
 * method; that method swaps the placeholder for results and calls updateUi. Row binding loads
 * artwork and favorite icons on background threads and checks the row counter before any late UI
 * write. Taps push stack items carrying a filter object, and the query methods later read that
 * filter back from the stack.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbum;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyArtist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyGenre;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyPlaylist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyUser;
import com.melririx.player.ui.core.R;
import com.melririx.spotify.SpotifyConnector;
import com.melririx.spotify.SpotifyConnector.ItemTypes;
import com.melririx.spotify.SpotifyConnector.SpotifyQueryFor;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource.spotify.ExpandableSpotifyItem;
import com.melririx.ui.view.datasource.spotify.SpotifyMediaStackItem;
import com.melririx.ui.view.datasource.vtuner.VTunerListViewAdapter;

import de.allevel.fxl.modeling.ModelPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpotifyMusicListViewAdapter extends AbstractDataSourceViewAdapter {

	private static final Logger LOGGER = LoggerFactory.getLogger(SpotifyMusicListViewAdapter.class);

	public final static String ASSETS = "$ASSETS$/";

	private DataSourceSelection selection;
	private SpotifyMusicDataSourceView view;

	/**
	 * Per-type width-by-height strings that loadIcon chooses and hands to handleArtwork; the
	 * playlist one is the only non-square size.
	 */
	private String ARTIST_PICTURE_SIZE = "160x160";
	private String ALBUM_PICTURE_SIZE = "160x160";
	private String USER_PICTURE_SIZE = "100x100";
	private String GENRE_PICTURE_SIZE = "320x320";
	private String PLAYLIST_PICTURE_SIZE = "160x107";

	/**
	 * Search text and tab id that the current contents of items were loaded for; getItemsUnCached
	 * compares both to decide whether a new query is needed.
	 */
	private String itemsForQuery;
	/**
	 * Starts at -1, and forceReload and postRestoreStackItem reset it to -1; that value never
	 * equals a tab resource id, so the next getItemsUnCached always misses the cache.
	 */
	private int itemsForSelection = -1;

	/**
	 * Shared between the UI thread and the query threads, which change it only inside synchronized
	 * blocks on the list itself.
	 */
	private List<Object> items = new ArrayList<Object>();

	/**
	 * Identity sentinel for the loading row; every check against it uses ==, so only this exact
	 * instance counts as the placeholder.
	 */
	private Object loadingItem = new Object();

	/**
	 * Time of the most recent artwork download start, read and written by artwork loader threads
	 * to space downloads apart.
	 */
	private long lastQueryTimestamp;
	
	private SpotifyConnector connector;
	
	/**
	 * Static, so a change flagged through favoritesChanged() is seen by every adapter instance
	 * when a stack level is restored.
	 */
	private static boolean favoritesChanged;
	
	public SpotifyMusicListViewAdapter (Context context,
			DataSourceSelection selection, final SpotifyMusicDataSourceView view, SpotifyConnector connector) {
		super(context, view);
		this.selection = selection;
		this.view = view;

		this.connector = connector;
	}

	/**
	 * Binds one row in a fixed order: artwork, title, description, then the two action icons.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Object itemToShow = getItem(position);
		MusicSourceEntry rowView = getRowView(convertView,parent, itemToShow, position);

		loadIcon(itemToShow, rowView);

		String title = getTitle(itemToShow);
		String description = getDescription(itemToShow);

		rowView.setTitleText(title);
		rowView.setDescription(description);

		// handleAction1Image must run before handleAction2Image because it clears the selected
		// mark, which handleAction2Image then sets again for selected tracks; swapping the calls
		// would wipe the mark.
		handleAction1Image(itemToShow, rowView);
		
		handleAction2Image(itemToShow, rowView);

		return rowView;
	}

	/**
	 * Picks the right-hand icon: a drill-down arrow for playlists shown with favorite controls,
	 * artists and albums, a select or add icon for tracks, and no icon for anything else.
	 */
	private void handleAction2Image(Object itemToShow, MusicSourceEntry rowView) {
		boolean showImage = false;

		// Playlists that qualify return early, so the generic visibility and icon logic below is
		// never reached for them.
		if (itemToShow instanceof SpotifyPlaylist) {
			SpotifyPlaylist playlist = (SpotifyPlaylist)itemToShow;
			if (isFavoritePlaylist(playlist) || showNonFavoritePlaylists()) {
				showImage = true;
				rowView.setAction2Icon(R.drawable.into1);
				rowView.setAction2Visible(showImage);
				return;
			}
		}
		
		if (itemToShow instanceof SpotifyArtist) {
			showImage = true;
		}
		if (itemToShow instanceof SpotifyAlbum) {
			showImage = true;
		}
		if (itemToShow instanceof SpotifyTrack) {
			showImage = true;
		}
		
		rowView.setAction2Visible(showImage);
		
		// Tracks show whether they are already in the view's selection; that selection is the one
		// tappedItem toggles.
		if (showImage) {
			if (itemToShow instanceof SpotifyTrack) {
				DataSourceSelection selection = this.view.getSelection();
				if (selection.isSelected(itemToShow)) {
					rowView.markSelected(true);
					rowView.setAction2Icon(R.drawable.select_button);
				} else {
					rowView.markSelected(false);
					rowView.setAction2Icon(R.drawable.add2);
				}
			} else {
				rowView.setAction2Icon(R.drawable.into1);
			} 
		}
	}

	/**
	 * Sets the row's artwork: the placeholder clears both images, and the other types show their
	 * fallback drawable at once while the real picture loads in the background.
	 */
	private void loadIcon(Object itemToShow, final MusicSourceEntry rowView) {
		ImageView icon = (ImageView)rowView.findViewById(R.id.source_entry_icon);

		if (itemToShow == loadingItem) {
			rowView.setArtworkImage(-1);
			rowView.setArtworkImage2(-1);
		} else {		
			if (itemToShow instanceof SpotifyPlaylist) {
				final SpotifyPlaylist playlist = (SpotifyPlaylist)itemToShow;

				// Playlists never use the second artwork image, and a playlist without a cover
				// gets no artwork at all instead of a fallback drawable.
				rowView.setArtworkImage2(-1);
				String logo = playlist.getCover();
				if (logo != null && logo.length() > 0) {
					handleArtwork(rowView, logo, itemToShow, -1, PLAYLIST_PICTURE_SIZE);
				} else {
					rowView.setArtworkImage(-1);
				}
			}

			// Only these six types get artwork here. That limit is why the final else branch below
			// can cast straight to track.
			if (itemToShow instanceof SpotifyArtist ||
					itemToShow instanceof SpotifyAlbum ||
					itemToShow instanceof SpotifyTrack ||
					itemToShow instanceof SpotifyUser ||
					itemToShow instanceof SpotifyGenre ||
					itemToShow instanceof ExpandableSpotifyItem) {	
				String logo;
				int fallback;
				String picSize;

				if (itemToShow instanceof SpotifyArtist) {
					SpotifyArtist artist = (SpotifyArtist)itemToShow;
					logo = artist.getPicture();
					fallback = R.drawable.tidal_artist;
					picSize = ARTIST_PICTURE_SIZE;
				} else if (itemToShow instanceof SpotifyAlbum) {
					SpotifyAlbum album = (SpotifyAlbum)itemToShow;
					logo = album.getCover();
					fallback = R.drawable.tidal_album;
					picSize = ALBUM_PICTURE_SIZE;
				} else if (itemToShow instanceof SpotifyUser) {
					SpotifyUser user = (SpotifyUser)itemToShow;
					logo = user.getPicture();
					fallback = R.drawable.tidal_artist;
					picSize = USER_PICTURE_SIZE;
				} else if (itemToShow instanceof ExpandableSpotifyItem) {
					ExpandableSpotifyItem item = (ExpandableSpotifyItem)itemToShow;
					logo = item.getIcon();
					fallback = item.getDefaultIconResource();
					picSize = GENRE_PICTURE_SIZE;
				} else if (itemToShow instanceof SpotifyGenre) {
					SpotifyGenre genre = (SpotifyGenre)itemToShow;
					logo = genre.getCover();
					fallback = R.drawable.tidal_playlist;
					picSize = GENRE_PICTURE_SIZE;
				} else {
					SpotifyTrack track = (SpotifyTrack)itemToShow;
					logo = track.getCover();
					fallback = R.drawable.tidal_track;
					picSize = ALBUM_PICTURE_SIZE;
				}

				// A recycled row may still show another item's picture, so the fallback replaces
				// it at once; a row that already represents this item keeps its loaded artwork.
				if (rowView.getArtworkRepresents() != itemToShow) {
					rowView.setArtworkImage(fallback);
					rowView.setArtworkImage2(fallback);
				}

				if (logo != null) {
					if (logo != null && logo.length() > 0) {
						handleArtwork(rowView, logo, itemToShow, fallback, picSize);
					}
				}
			}
		}		
	}

	/**
	 * Starts an asynchronous artwork load for forObject unless the row already represents it, so
	 * rebinding the same item does not restart the download.
	 */
	private void handleArtwork(final MusicSourceEntry rowView, final String artwork, Object forObject, int fallback, String sizeParameter) {
		if (rowView.getArtworkRepresents() != forObject) {
			rowView.resetArtwork();
			rowView.setArtworkRepresents(forObject);

			// Counter value at the time of binding; if the row is rebound before the load
			// finishes, the counter differs and the result is dropped.
			final long counter = rowView.getCounter();

			final int fallback2 = fallback;
			Runnable r = new Runnable() {
				@Override
				public void run() {
					// In parallel mode each load waits for scrolling to stop, so rows that fly
					// past do not trigger downloads.
					if (loadArtworkParallely()) {
						waitUntilScrollingStopped();
					}

					// First of three counter checks: here before waiting, again after the download
					// and once more on the UI thread, since the row can be recycled at any of
					// these points.
					if (counter == rowView.getCounter()) {
						try {
							// Keeps successive downloads at least WAIT_BEFORE_REVEAL_ARTWORK plus
							// 50 ms apart. For example, if the last one started 30 ms ago, this
							// thread sleeps WAIT_BEFORE_REVEAL_ARTWORK minus 30 plus 50 ms;
							// otherwise it sleeps 50 ms.
							long timeSpan = System.currentTimeMillis() - lastQueryTimestamp;
							if (timeSpan < WAIT_BEFORE_REVEAL_ARTWORK) {
								Thread.sleep(WAIT_BEFORE_REVEAL_ARTWORK - timeSpan + 50);	
							} else {
								Thread.sleep(50);
							}
						} catch (InterruptedException e1) {
							// ignore
						}
						lastQueryTimestamp = System.currentTimeMillis();
						// Downloads through a static loader shared with another adapter. A null
						// result makes the UI step fall back to the drawable, which is -1 for
						// playlists.
						final Bitmap image = VTunerListViewAdapter.loadImageFromUrl(artwork ,SpotifyMusicListViewAdapter.this.getContext());

						if (rowView.getCounter() == counter) {
							((MainActivity)getContext()).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (rowView.getCounter() == counter) {
										if (image != null) {
											rowView.setArtworkImage(image);
										} else {
											rowView.setArtworkImage(fallback2);
										}

										rowView.fadeInArtwork();
									}
								}
							});
						}
					}
				};
			};
			
			// Parallel mode gives every load its own thread; otherwise the runnable is queued
			// through the base class's schedule.
			if (loadArtworkParallely()) {
				Thread thread = new Thread(r);
				thread.start();
			} else {
				schedule(r);
			}
		}
	}

	/**
	 * Returns the display title by type, or "no title" for objects of no known type; the
	 * placeholder shows a searching message from resources.
	 */
	private String getTitle(Object itemToShow) {
		String title = "no title";

		if (itemToShow == loadingItem) {
			title = getContext().getResources().getString(R.string.searchVTuner); 
		} else if (itemToShow instanceof SpotifyUser) {
			title = ((SpotifyUser)itemToShow).getName();
		} else if (itemToShow instanceof ExpandableSpotifyItem) {
			title = ((ExpandableSpotifyItem)itemToShow).getTitle();
		} else if (itemToShow instanceof SpotifyGenre) {
			title = ((SpotifyGenre)itemToShow).getTitle();
		} else if (itemToShow instanceof SpotifyAlbum) {
			title = ((SpotifyAlbum)itemToShow).getTitle();
		} else if (itemToShow instanceof SpotifyArtist) {
			title = ((SpotifyArtist)itemToShow).getName();
		} else if (itemToShow instanceof SpotifyTrack) {
			title = ((SpotifyTrack)itemToShow).getTitle();
		} else if (itemToShow instanceof SpotifyPlaylist) {
			title = ((SpotifyPlaylist)itemToShow).getTitle();
		}

		return title;
	}

	/**
	 * True only inside a drill-down, where the stack is non-empty, while the playlists tab is
	 * selected; there playlists get favorite controls instead of an arrow.
	 */
	private boolean showNonFavoritePlaylists() {
		return view.getStackItems().size() > 0 && view.getTabBar().getSelected() == R.string.TidalPlaylists;
	}

	/**
	 * Sets the left-hand icon. Artists, albums and tracks get theirs only after a background
	 * favorite lookup; the other types get theirs at once.
	 */
	private void handleAction1Image(Object itemToShow, MusicSourceEntry rowView) {
		// Resets the selected mark that a recycled row may carry; handleAction2Image sets it again
		// for selected tracks.
		rowView.markSelected(false);

		if (itemToShow == loadingItem) {
			rowView.setAction1Image(-1);
		} else if (itemToShow instanceof ExpandableSpotifyItem) {
			ExpandableSpotifyItem expandable = (ExpandableSpotifyItem)itemToShow;
			if (expandable.isExpanded()) {
				rowView.setAction1Image(R.drawable.expanded);
			} else {
				if (!expandable.isCanBeExpanded()) {
					rowView.setAction1Image(R.drawable.into1);
				} else {
					rowView.setAction1Image(-1);
				}

			}
		} else if (itemToShow instanceof SpotifyGenre) {
			rowView.setAction1Image(-1);	
		} else {
			// A playlist that is a favorite shows the star, a non-favorite inside a playlist
			// drill-down shows the add icon, and any other playlist shows a drill-down arrow.
			if (itemToShow instanceof SpotifyPlaylist) {
				SpotifyPlaylist playlist = (SpotifyPlaylist)itemToShow;

				boolean isFav = isFavoritePlaylist(playlist);
				if (isFav || showNonFavoritePlaylists()) {
					if (isFav) {
						rowView.setAction1Image(R.drawable.favorite_button); // show star
					} else {
						rowView.setAction1Image(R.drawable.favorite_add);	
					}
				} else {
					rowView.setAction1Image(R.drawable.into1);
				}
			}

			if (itemToShow instanceof SpotifyUser) {
				rowView.setAction1Image(R.drawable.into1);
			}

			// The favorite state is looked up on a background thread per row bind. Only the icon
			// change is posted to the UI thread, and only while the row still shows the item.
			final long counter = rowView.getCounter();
			// isFavoriteArtist fetches the user's whole favorite-artist list through the
			// connector, which is why the lookup runs off the UI thread.
			if (itemToShow instanceof SpotifyArtist) {
				Thread thread = new Thread () {
					@Override
					public void run() {
						SpotifyArtist artist = (SpotifyArtist) itemToShow;
                        final boolean isFavorite = isFavoriteArtist(artist);
						((MainActivity)getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (rowView.getCounter() != counter) {
									return;
								}
								if (isFavorite) {
									rowView.setAction1Image(R.drawable.favorite_button); // show star
								} else {
									rowView.setAction1Image(R.drawable.favorite_add);								
								}							
							}
						});
					}
				};
				thread.start();	
			}			

			if (itemToShow instanceof SpotifyAlbum) {
				Thread thread = new Thread () {
					@Override
					public void run() {
						SpotifyAlbum album = (SpotifyAlbum) itemToShow;
						final boolean isFavorite = isFavoriteAlbum(album);
						((MainActivity)getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (rowView.getCounter() != counter) {
									return;
								}
								if (isFavorite) {
									rowView.setAction1Image(R.drawable.favorite_button); // show star
								} else {
									rowView.setAction1Image(R.drawable.favorite_add);								
								}							
							}
						});
					}
				};
				thread.start();
			}

			if (itemToShow instanceof SpotifyTrack) {
				Thread thread = new Thread () {
					@Override
					public void run() {
						SpotifyTrack track = (SpotifyTrack) itemToShow;
						boolean isFavorite = isFavoriteTrack(track, connector);

						final boolean finalIsFavorite = isFavorite;
						((MainActivity)getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (rowView.getCounter() != counter) {
									return;
								}
								if (finalIsFavorite) {
									rowView.setAction1Image(R.drawable.favorite_button); // show star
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
	 * Fetches all favorite artists of the logged-in user, with -1 passed as the limit, and matches
	 * by identifier; a null or empty list yields false. Each call fetches the list again, both per
	 * row bind and per tap.
	 */
	private boolean isFavoriteArtist(SpotifyArtist arist) {
		List<SpotifyArtist> artists = connector.getFavoriteArtistsOfUser(connector.getUserInfo(), -1);
		if (artists != null && artists.size() > 0) {
			for (SpotifyArtist artistFav : artists) {
				if (artistFav.getIdentifier().equals(arist.getIdentifier())) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isFavoritePlaylist(SpotifyPlaylist playlist) {
		return false;
	}

	private boolean isFavoriteAlbum(SpotifyAlbum album) {
		return false;
	}

	public static boolean isFavoriteTrack(SpotifyTrack track, SpotifyConnector connector) {
		return false;
	}

	/**
	 * Returns null for the placeholder and for types other than albums and tracks. Albums show
	 * their artist; tracks show "artist | album", for example "Some Artist | Some Album".
	 */
	private String getDescription(Object itemToShow) {
		String description = null;

		if (itemToShow != loadingItem) {
			if (itemToShow instanceof SpotifyAlbum) {
				SpotifyAlbum album = (SpotifyAlbum)itemToShow;
				description = album.getArtistName() + "";
			}
			if (itemToShow instanceof SpotifyTrack) {
				SpotifyTrack track = (SpotifyTrack)itemToShow;
				String album = track.getAlbumName();
				// Tracks without an album name take the title of the last album filter on the
				// stack, since the loop keeps overwriting albumObj.
				if (album == null && view.getStackItems().size() > 0) {
					SpotifyAlbum albumObj = null;
					for (MediaStackItem stackItem : view.getStackItems()) {
						ModelPart modePart = stackItem.getFilterByModelPart();
						if (modePart instanceof SpotifyAlbum) {
							albumObj = (SpotifyAlbum) modePart;
						}
					} 
					if (albumObj != null) {
						album = albumObj.getTitle();
					}
				}
				description = track.getArtistName() + " | " + album;
			}
		}

		return description;
	}

	@Override
	protected int getChunkSize() {
		return 100;
	}

	/**
	 * Delivers everything in the first chunk: any startPosition above 0 returns null, so the chunk
	 * size never splits the list.
	 */
	@Override
	protected List getItemsUnCached(int startPosition) {
        final int selection;

		List toReturn = null;

		if (startPosition > 0) {
			toReturn = null;
		} else {
			List itemsReturn = null;
			selection = getView().getTabBar().getSelected();
			String searchText = this.view.getSearchText();

			// Cache hit when the tab and the search text match what items was last loaded for. The
			// hit returns a flattened copy that includes the children of expanded entries.
			boolean cacheUseable = itemsForSelection == selection && searchText.equals(itemsForQuery);
			if (cacheUseable) {
				itemsReturn = expandItems(items);
			}

			// On a miss the key is updated first, so calls that arrive while the query runs hit
			// the cache and show the placeholder instead of starting another query.
			if (!cacheUseable) {
				itemsForQuery = searchText;
				itemsForSelection = selection;

				// Clearing and adding the placeholder under the lock keeps query threads that are
				// still finishing from interleaving with the reset.
				synchronized (items) {
					items.clear();
					items.add(loadingItem);
				}

				// The genre or mood switch is refreshed here because the stack that decides its
				// state may have changed with the tab.
				setShownContent(-1);
				showOrHideGenreSwitchIfNeeded();

                // Runs the query for the captured tab; tabs other than these four start a thread
                // that does nothing.
                Thread thread = new Thread ()
				{
					@Override
					public void run() {
						if (selection == R.string.TidalPlaylists) {
							queryForPlaylists();
						}
						if (selection == R.string.TidalArtists) {
							queryForArtists();
						}
						if (selection == R.string.TidalAlbums) {
							queryForAlbums(0);
						}
						if (selection == R.string.TidalTracks) {
							queryForTracks();
						}
					}

                    private void hideEditorialSwitch() {
                       ((Activity)getContext()).runOnUiThread( new Runnable()
                       {
                           public void run() {
                               view.getSelectBar().resetCustomButtons();
                           }
                       });
                    }
				};
				thread.start();

				// Returns its own one-element list rather than items, which the query thread is
				// about to change.
				itemsReturn = new ArrayList();
				itemsReturn.add(loadingItem);
			}
			toReturn = itemsReturn;
		}
		return toReturn;
	}

	/**
	 * Depth-first flatten: each entry is followed at once by the flattened children of any
	 * expanded entry, and collapsed children are left out. For example, Playlists expanded with By
	 * Mood and By Genre, then Albums, gives Playlists, By Mood, By Genre, Albums.
	 */
	private List expandItems(List source) {
		List toReturn = new ArrayList();

		for (Object object : source) {
			toReturn.add(object);
			if (object instanceof ExpandableSpotifyItem) {
				ExpandableSpotifyItem expandable = (ExpandableSpotifyItem)object;
				if (expandable.isExpanded()) {
					toReturn.addAll(expandItems(expandable.getChildren()));
				}
			}
		}

		return toReturn;
	}

	/**
	 * Replaces the placeholder with the category entries. Each category's doExpansion adds
	 * sub-entries tagged with an ItemTypes value and a tab resource id, where the top-level
	 * entries carry -1.
	 */
	private void buildMenu() {
		synchronized (items) {
			items.remove(loadingItem);

			// The sub-entries' types are what queryForPlaylists, queryForAlbums and queryForTracks
			// later read back from the stack filter.
			ExpandableSpotifyItem playlist = new ExpandableSpotifyItem (null, true, getContext().getString(R.string.TidalPlaylists), null, R.drawable.tidal_playlist, ItemTypes.NONE, -1) {
				@Override
				public void doExpansion(SpotifyMusicDataSourceView view) {

					ExpandableSpotifyItem playlistByMood = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalByMood), null, -1, ItemTypes.BY_MOOD, R.string.TidalPlaylists);
					this.getChildren().add(playlistByMood);

					ExpandableSpotifyItem playlistByGenre = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalByGenre), null, -1, ItemTypes.BY_GENRE, R.string.TidalPlaylists);
					this.getChildren().add(playlistByGenre);
					
					ExpandableSpotifyItem playlistNew = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalNew), null, -1, ItemTypes.NEW, R.string.TidalPlaylists);
					this.getChildren().add(playlistNew);

					ExpandableSpotifyItem playlistRecommended = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalRecommended), null, -1, ItemTypes.RECOMMENDED, R.string.TidalPlaylists);
					this.getChildren().add(playlistRecommended);					
				}
			};
			items.add(playlist);

			ExpandableSpotifyItem album = new ExpandableSpotifyItem (null, true, getContext().getString(R.string.TidalAlbums), null, R.drawable.tidal_album, ItemTypes.NONE, -1) {
				@Override
				public void doExpansion(SpotifyMusicDataSourceView view) {
					ExpandableSpotifyItem albumsByGenre = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalByGenre), null, -1, ItemTypes.BY_GENRE, R.string.TidalAlbums);
					this.getChildren().add(albumsByGenre);

					ExpandableSpotifyItem albumsNew = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalNew), null, -1, ItemTypes.NEW, R.string.TidalAlbums);
					this.getChildren().add(albumsNew);

					ExpandableSpotifyItem albumsRecommended = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalRecommended), null, -1, ItemTypes.RECOMMENDED, R.string.TidalAlbums);
					this.getChildren().add(albumsRecommended);
					
					ExpandableSpotifyItem albumsTop20 = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalTop20), null, -1, ItemTypes.TOP20, R.string.TidalAlbums);
					this.getChildren().add(albumsTop20);					
				}
			};
			items.add(album);

			ExpandableSpotifyItem tracks = new ExpandableSpotifyItem (null, true, getContext().getString(R.string.TidalTracks), null, R.drawable.tidal_track,  ItemTypes.NONE, -1) {
				@Override
				public void doExpansion(SpotifyMusicDataSourceView view) {
					ExpandableSpotifyItem tracksByGenre = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalByGenre), null, -1, ItemTypes.BY_GENRE, R.string.TidalTracks);
					this.getChildren().add(tracksByGenre);

					ExpandableSpotifyItem tracksNew = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalNew), null, -1, ItemTypes.NEW, R.string.TidalTracks);
					this.getChildren().add(tracksNew);

					ExpandableSpotifyItem tracksRecommended = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalRecommended), null, -1, ItemTypes.RECOMMENDED, R.string.TidalTracks);
					this.getChildren().add(tracksRecommended);	
					
					ExpandableSpotifyItem tracksTop20 = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalTop20), null, -1, ItemTypes.TOP20, R.string.TidalTracks);
					this.getChildren().add(tracksTop20);						}
			};
			items.add(tracks);

			// Help entry: on tap it pushes itself as a stack item, forces the help page and
			// switches to the editorial tab.
			ExpandableSpotifyItem help = new ExpandableSpotifyItem (null, false, getContext().getString(R.string.TidalHelpStatus), null, R.drawable.item_help, ItemTypes.NONE, -1) {
				@Override
				public void doExpansion(SpotifyMusicDataSourceView view) {
					view.setForceShowHelp(true);
					createStackItem (this, view);

					view.hideOldView(true,true,true,true, R.string.TidalEditorialAndFriends);
					view.getTabBar().setSelected(R.string.TidalEditorialAndFriends);
					view.updateUI(true);
				}
			};
			items.add(help);

			// Called while holding the lock, but it only posts to the UI thread, so no UI work
			// runs under the lock.
			updateUi();
		}
	}

	/**
	 * Loads playlists for the category chosen in the drill-down, or an empty list when none is
	 * chosen.
	 */
	private void queryForPlaylists() {

		SpotifyConnector.ItemTypes typeToLoad = SpotifyConnector.ItemTypes.NONE;

		// The last category entry on the stack wins, since each match overwrites typeToLoad.
		if (view.getStackItems().size() > 0) {
			for (MediaStackItem stackItem : view.getStackItems()) {
				ModelPart modelPart = stackItem.getFilterByModelPart();
				if (modelPart instanceof ExpandableSpotifyItem) {
					ExpandableSpotifyItem exItem = (ExpandableSpotifyItem)modelPart;
					typeToLoad = exItem.getType();
				}
			}	
		}

		// Mood and genre lists come straight from the connector in server order. getMood and
		// getGenre choose and store a default the first time.
		if (typeToLoad == ItemTypes.BY_MOOD) {
			Collection<SpotifyPlaylist> playslists = connector.getPlaylists("moods", getMood());
			if (playslists != null) {
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(playslists);
				}
			}
			updateUi();
		} else if (typeToLoad == ItemTypes.BY_GENRE) {
			Collection<SpotifyPlaylist> playslists = connector.getByGenre(SpotifyQueryFor.PLAYLIST, getGenre());
			if (playslists != null) {
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(playslists);	
				}
				updateUi();
			}
		} else {
			// Only new and recommended fetch anything in this branch, and they keep server order.
			// Every other type, NONE included, sorts an empty list and so just removes the
			// placeholder.
			Collection<SpotifyPlaylist> playlists = new ArrayList<SpotifyPlaylist>();		
			boolean sort = true;
			if (typeToLoad != ItemTypes.NONE) {
				if (typeToLoad == ItemTypes.NEW) {
					playlists = new ArrayList<SpotifyPlaylist>();
					Collection<SpotifyPlaylist> newPlaylists = connector.getPlaylists("featured", "new"); 
					if (newPlaylists != null) {
						playlists.addAll(newPlaylists);
					}
					sort = false;
				} else if (typeToLoad == ItemTypes.RECOMMENDED) {
					playlists = new ArrayList<SpotifyPlaylist>();
					Collection<SpotifyPlaylist> recPlaylists = connector.getPlaylists("featured", "recommended"); 
					if (recPlaylists != null) {
						playlists.addAll(recPlaylists);
					}
					sort = false;
				} 
			} 

			if (sort) {
				Map<String, Object> sorted = new TreeMap<String, Object>();
				if (playlists != null) {
					for (SpotifyPlaylist playlist : playlists) {
						// The key is the lower-cased title followed by the identifier. For
						// example, "Chill" with id b and "chill" with id a become "chilla" and
						// "chillb", so both are kept and ordered by id.
						sorted.put(playlist.getTitle().toLowerCase() + playlist.getIdentifier(), playlist); // identifier in case name appears twice
					}
				}

				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(sorted.values());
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
	 * With search text, shows search results in server order; otherwise shows the user's favorite
	 * artists sorted by name. A null result leaves the placeholder in place but still refreshes.
	 */
	private void queryForArtists() {
		Collection<SpotifyArtist> artists;

		String searchText = getSearchText();
		if (searchText != null && searchText.length() > 0) {
			artists = connector.searchFor(searchText, SpotifyQueryFor.ARTIST);
			if (artists != null) {
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(artists);
				}
			}
		} else {
			artists = connector.getFavoriteArtistsOfUser(connector.getUserInfo(), -1);

			if (artists != null) {
				Map<String, Object> sorted = new TreeMap<String, Object>();

				int c = 0;

				// A running counter makes keys unique for equal names. It is compared as text, so
				// among artists with the same name the 10th ("abba10") sorts before the 2nd
				// ("abba2").
				for (SpotifyArtist artist : artists) {
					c++;
					sorted.put(artist.getName().toLowerCase() + c, artist); 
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

	/**
	 * Chooses the track source by precedence. Inside a drill-down, an album filter beats a
	 * playlist filter and a genre category adds genre tracks. At top level the search text is
	 * used. If none of these produced a list, favorites or featured lists are loaded by category.
	 */
	private void queryForTracks() {

		Collection<SpotifyTrack> tracks = null;

		String searchText = getSearchText();

		ItemTypes exItem = ItemTypes.NONE;

		// The search text is ignored inside a drill-down and only takes effect on the top level.
		if (view.getStackItems().size() > 0) {
			SpotifyPlaylist playlist = null;
			SpotifyAlbum album = null;

			for (MediaStackItem stackItem : view.getStackItems()) {

				ModelPart modelPart = stackItem.getFilterByModelPart();

				// Prüfen ob eine Playlist gesetzt und geladen werden muss
				if (modelPart instanceof SpotifyPlaylist) {
					playlist = (SpotifyPlaylist) modelPart;
				}

				// Prüfen ob ein Album gesetzt und geladen werden muss
				if (modelPart instanceof SpotifyAlbum) {
					album = (SpotifyAlbum) modelPart;
				}

				if (modelPart instanceof ExpandableSpotifyItem) {
					ExpandableSpotifyItem item = (ExpandableSpotifyItem) modelPart;
					exItem = item.getType();
				}
			}

			if (album != null) {
				tracks = connector.getTracksOfAlbum(album.getIdentifier()); // Songs eines Albums
				// Album name, artist and cover are copied from the album filter onto each track,
				// so getDescription and loadIcon find them without another lookup.
				for (SpotifyTrack track : tracks) {
					track.setAlbumName(album.getTitle());
					track.setArtistName(album.getArtistName());
					track.setCover(album.getCover());
				}
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(tracks);
				}
			} else if (playlist != null) {
				tracks = connector.getTracksOfPlaylist(playlist.getIdentifier()); // Songs einer Playlist
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(tracks);
				}
			}

			if (exItem == ItemTypes.BY_GENRE) {
				tracks = connector.getByGenre(SpotifyQueryFor.TRACK, getGenre());
				if (tracks != null) {
					synchronized (items) {
						items.remove(loadingItem);
						items.addAll(tracks);
					}
				}
			}
		} else {
			if (searchText != null && searchText.length() > 0) {
				tracks = connector.searchFor(searchText, SpotifyQueryFor.TRACK);
				if (tracks != null) {
					synchronized (items) {
						items.remove(loadingItem);
						items.addAll(tracks);
					}
				}
			}
		}

		// Reached when no source above produced a list. Without a category, favorites load sorted
		// by title plus counter; the new, recommended and top categories keep server order.
		if (tracks == null) { // favorisierte oder vorgestellte Songs laden
			boolean sort = false;

			if (exItem == ItemTypes.NONE) {
				sort = true;
				tracks = connector.getFavoriteSongsOfUser(connector.getUserInfo(), -1);
				setShownContent(R.string.TidalFavoriteSongs);
			} else if (exItem == ItemTypes.NEW) {
				tracks = connector.getFeatured(SpotifyQueryFor.TRACK, "new");
			} else if (exItem == ItemTypes.RECOMMENDED) {
				tracks = connector.getFeatured(SpotifyQueryFor.TRACK, "recommended");
			} else if (exItem == ItemTypes.TOP20) {
				tracks = connector.getFeatured(SpotifyQueryFor.TRACK, "top");
			}

			if (tracks != null) {
				if (sort) {
					Map<String, Object> sorted = new TreeMap<String, Object>();

					int c = 0;

					for (SpotifyTrack track : tracks) {
						c++;
						sorted.put(
								track.getTitle().toLowerCase() + c, track);
					}

					synchronized (items) {
						items.remove(loadingItem);
						items.addAll(sorted.values());
					}
				} else {
					synchronized (items) {
						items.remove(loadingItem);
						items.addAll(tracks);
					}
				}
			}

		}
		updateUi();
	}

	/**
	 * Loads albums for an artist filter page by page, for a genre category, for the search text,
	 * or else favorites or featured lists. chunk is the page index passed to the connector.
	 */
	private boolean queryForAlbums(final int chunk) {
		Collection<SpotifyAlbum> albums = null;
		boolean suppressUIUpdate = false;

		String searchText = getSearchText();

		ItemTypes exItem = ItemTypes.NONE;

		if (view.getStackItems().size() > 0) {
			SpotifyArtist artist = null;

			for (MediaStackItem stackItem : view.getStackItems()) {
				ModelPart modelPart = stackItem.getFilterByModelPart();
				if (modelPart instanceof SpotifyArtist) {
					artist = (SpotifyArtist) modelPart;
				}

				if (modelPart instanceof ExpandableSpotifyItem) {
					ExpandableSpotifyItem item = (ExpandableSpotifyItem) modelPart;
					exItem = item.getType();
				}
			}

			if (artist != null) {
				// Each page is sorted on its own and appended, so ordering holds only within a
				// page. For example, 120 albums in pages of 50 arrive as three separately sorted
				// blocks of 50, 50 and 20.
				albums = connector.getAlbumsOfArtist(artist.getIdentifier(), chunk);

				Map<String, Object> sorted = new TreeMap<String, Object>();
				int c = 0;
				for (SpotifyAlbum album : albums) {
					c++;
					String prefix = "0";

					// The prefix "0" sorts favorites ahead of "1" for the others within each page.
					if (isFavoriteAlbum(album)) {
						prefix = "0";
					} else {
						prefix = "1";
					}

					album.setArtistName(artist.getName());

					sorted.put(prefix + album.getTitle().toLowerCase() + c, album);
				}

				synchronized (items) {
					// Only chunk 0 removes the placeholder. A full page of 50 starts the next
					// chunk on a new thread.
					if (chunk == 0) {
						items.remove(loadingItem);
					}
					// The next page is started while the lock is still held, but the new thread
					// can only add its results once this block has appended the current page.
					if (albums.size() == 50) {
						Thread thread = new Thread() {
							@Override
							public void run() {
								queryForAlbums(chunk + 1);
							}
						};
						thread.start();
					}
					items.addAll(sorted.values());
				}
			}

			// A genre category replaces albums with the genre list, so the fallback below does not
			// run.
			if (exItem == ItemTypes.BY_GENRE) {
				albums = connector.getByGenre(SpotifyQueryFor.ALBUM, getGenre());
				if (albums != null) {
					synchronized (items) {
						items.remove(loadingItem);
						items.addAll(albums);
					}
				}
			}
		} else {
			if (searchText != null && searchText.length() > 0) {
				albums = connector.searchFor(searchText, SpotifyQueryFor.ALBUM);
				if (albums != null) {
					synchronized (items) {
						items.remove(loadingItem);
						items.addAll(albums);		
					}
				}
			}
		}

		// Reached when no artist, genre or search list was loaded. With no category, favorites are
		// sorted, optionally by artist name then title, per the data source setting.
		if (albums == null) {
			boolean sort = false;

			if (exItem == ItemTypes.NONE) {
				sort = true;
				albums = connector.getFavoriteAlbumsOfUser(
						connector.getUserInfo(), -1);
				setShownContent(R.string.TidalFavoriteAlbums);
			} else if (exItem == ItemTypes.NEW) {
				albums = connector.getFeatured(SpotifyQueryFor.ALBUM, "new");
			} else if (exItem == ItemTypes.RECOMMENDED) {
				albums = connector.getFeatured(SpotifyQueryFor.ALBUM, "recommended");
			} else if (exItem == ItemTypes.TOP20) {
				albums = connector.getFeatured(SpotifyQueryFor.ALBUM, "top");
			}

			if (albums != null) {
				if (sort) {
					Map<String, Object> sorted = new TreeMap<String, Object>();

					int c = 0;

					for (SpotifyAlbum album : albums) {
						c++;
						// With the artist option, "#" separates the artist name from the title, so
						// albums group by artist and then sort by lower-cased title within each
						// artist.
						if (view.getSourceModel().isSortFavoriteAlbumsByArtist()) {
							sorted.put(album.getArtistName() + "#" + album.getTitle().toLowerCase() + c, album);
						} else {
							sorted.put(album.getTitle().toLowerCase() + c, album);
						}
					}

					synchronized (items) {
						items.remove(loadingItem);
						items.addAll(sorted.values());
					}
				} else {
					synchronized (items) {
						items.remove(loadingItem);
						items.addAll(albums);				
					}
				}
			}
		}

		updateUi();
		return suppressUIUpdate;
	}

	private void setShownContent(int i) {
	}

	/**
	 * Returns the genre stored in the data source. The first time, it takes the first genre the
	 * connector lists and stores it so later queries reuse it; if the connector lists none, it
	 * returns null.
	 */
	private String getGenre() {
		SpotifyDataSource source = view.getSourceModel();
		String genre = source.getGenre();
		if (genre == null) {
			List<SpotifyGenre> genres = connector.getGenres();
			if (genres != null && !genres.isEmpty()) {
				genre = genres.get(0).getIdentifier();
				source.setGenre(genre);
			}
		}
		return genre;
	}

	/**
	 * Works like getGenre for moods: it stores the first mood the connector returns, or returns
	 * null when there is none.
	 */
	private String getMood() {
		SpotifyDataSource source = view.getSourceModel();
		String mood = source.getMood();
		if (mood == null) {
			List<SpotifyGenre> moods = connector.getMoods();
			if (moods != null && !moods.isEmpty()) {
				mood = moods.get(0).getIdentifier();
				source.setMood(mood);
			}
		}
		return mood;
	}

	/**
	 * Toggles the favorite state of the tapped item on a background thread, after checking that
	 * the connector is logged in.
	 */
	@Override
	protected void tappedAction1(final Object itemToShow) {

		boolean isFav = false;
		if (itemToShow instanceof SpotifyPlaylist) {
			SpotifyPlaylist playlist = (SpotifyPlaylist)itemToShow;
			isFav = isFavoritePlaylist(playlist);
		}

		// Artists, albums and tracks always qualify; other items qualify only as favorite
		// playlists or inside a playlist drill-down.
		if (itemToShow instanceof SpotifyArtist ||
				itemToShow instanceof SpotifyAlbum ||
				itemToShow instanceof SpotifyTrack ||
				isFav || showNonFavoritePlaylists()) {
			if (!connector.isLoggedIn()) {
				new AlertDialog.Builder(getContext()).setMessage(getContext().getString(R.string.TidalNoFavoritesText)).setPositiveButton(R.string.ok, null).show();
			} else {
				final boolean fIsFavoritePlaylist = isFav;

				// The favorite lookups call the connector, so both the check and the change run
				// off the UI thread.
				Thread thread = new Thread () {

					@Override
					public void run() {
						ModelPart artistOrAlbumOrTrack = (ModelPart) itemToShow;

						boolean isFav = false;

						if (artistOrAlbumOrTrack instanceof SpotifyAlbum) {
							SpotifyAlbum album = (SpotifyAlbum)artistOrAlbumOrTrack;
							String existingArtistId = album.getArtistId();
							// An album without an artist id takes the artist from the last artist
							// filter on the stack before its favorite state is checked.
							if (existingArtistId == null && view.getStackItems().size() > 0) {
								SpotifyArtist artist = null;
								for (MediaStackItem stackItem : view.getStackItems()) {
									ModelPart modelPart = stackItem.getFilterByModelPart();
									if (modelPart instanceof SpotifyArtist) {
										artist = (SpotifyArtist) modelPart;
									}
								}

								if (artist != null) {
									album.setArtistId(artist.getIdentifier());
									album.setArtistName(artist.getName());
								}
							}
							isFav = isFavoriteAlbum((SpotifyAlbum)artistOrAlbumOrTrack);
						} else if (artistOrAlbumOrTrack instanceof SpotifyArtist) {
							isFav = isFavoriteArtist((SpotifyArtist)artistOrAlbumOrTrack);
						} else if (artistOrAlbumOrTrack instanceof SpotifyPlaylist) {
							isFav = fIsFavoritePlaylist;
						} else if (artistOrAlbumOrTrack instanceof SpotifyTrack) {
							SpotifyTrack track = (SpotifyTrack)artistOrAlbumOrTrack;

							// A track missing its album id or cover takes them from the last album
							// filter on the stack, the same way queryForTracks fills tracks.
							if (track.getAlbumId() == null || track.getCover() == null) {
								if (view.getStackItems().size() > 0) {
									 // use the last album found in the stack
									SpotifyAlbum albumToPass = null;
									for (MediaStackItem stackItem : view.getStackItems()) {
										ModelPart modelPart = stackItem.getFilterByModelPart();
										if (modelPart instanceof SpotifyAlbum) {
											albumToPass = (SpotifyAlbum) modelPart;
										}
									}

									if (albumToPass != null) {
										track.setAlbumId(albumToPass.getIdentifier());
										track.setAlbumName(albumToPass.getTitle());
										track.setCover(albumToPass.getCover());
									}
								}
							}

							isFav = isFavoriteTrack((SpotifyTrack)artistOrAlbumOrTrack, connector);
						}

						// The favorite state is read just before it is toggled: a favorite is
						// removed, anything else is added.
						if (isFav) {
							connector.removeFromFavorites(artistOrAlbumOrTrack);
							// Only at top level with no search does the list show favorites, so
							// only there is a removed favorite also taken out of items.
							if (
									view.getStackItems().size() == 0 && (
											getSearchText() == null ||
											getSearchText().length() == 0)
									) {
								synchronized (items) {
									items.remove(artistOrAlbumOrTrack);
								}
							}
						} else {
							connector.addToFavorites(artistOrAlbumOrTrack);
						}

						// Each toggle ends with the ok indication and a refresh on the UI thread.
						MelririxUtilities.indicateOk(getContext());

						updateUi();
					}
				};
				thread.start();
			}
		}
	}

	/**
	 * Safe to call from query threads because all the work is posted to the UI thread. It
	 * refreshes the help page before notifying the list.
	 */
	@Override
	public void updateUi() {
		((MainActivity)getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SpotifyMusicListViewAdapter.this.view.updateHelpPageIfNeeded();
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Dispatches a row tap by type. The placeholder only signals not-ok, and playlists, artists,
	 * albums and users push a stack level and jump to the tab that lists their contents.
	 */
	@Override
	protected void tappedItem(final Object itemToShow) {
		if (itemToShow == loadingItem) {
			MelririxUtilities.indicateNotOk(getContext());
		} else {
			if (itemToShow instanceof SpotifyPlaylist) {
				selectedPlaylist((SpotifyPlaylist)itemToShow);
			}

			if (itemToShow instanceof SpotifyArtist) {
				selectedArtist((SpotifyArtist)itemToShow);
			}

			if (itemToShow instanceof SpotifyAlbum) {
				selectedAlbum((SpotifyAlbum)itemToShow);
			}

			if (itemToShow instanceof SpotifyUser) {
				selectedUser((SpotifyUser)itemToShow);
			}

			// Tracks toggle membership in the view's selection, which handleAction2Image shows as
			// the select icon.
			if (itemToShow instanceof SpotifyTrack) {
				DataSourceSelection selection = this.view.getSelection();
				if (selection.isSelected(itemToShow)) {
					selection.removeFromSelection(itemToShow);
				} else {
					selection.addToSelection(itemToShow);
				}
				 MelririxUtilities.indicateOk(context);
			}

			// An expandable entry toggles open. A non-expandable one with a target tab pushes
			// itself as the stack filter and jumps there; any other runs doExpansion as its
			// action, as the help entry does.
			if (itemToShow instanceof ExpandableSpotifyItem) {
				ExpandableSpotifyItem expandble = (ExpandableSpotifyItem) itemToShow;
				if (expandble.isCanBeExpanded()) {
					handleItemExpansion(expandble);
				} else {
					if (expandble.getOnTapJumpTo() > 0) {
						createStackItem(expandble, view);
						view.jumpTo(expandble.getOnTapJumpTo());
					} else {
						expandble.doExpansion(view);
					}
				}
			}
		}
	}

	/**
	 * Toggles expansion. Children are built only on the first expansion, when the list is empty;
	 * later expansions reuse them, and collapsing hides them through expandItems.
	 */
	private void handleItemExpansion(final ExpandableSpotifyItem expandable) {
		expandable.setExpanded(!expandable.isExpanded());

		if (expandable.isExpanded() && expandable.getChildren().size() == 0) {
			if (expandable.isExpansionAsync()) {
				// In async mode the placeholder stays as the only child while doExpansion runs on
				// a thread, and is removed once the real children exist.
				expandable.getChildren().add(loadingItem);

				Thread thread = new Thread () {
					@Override
					public void run() {
						expandable.doExpansion(view);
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

		 // Refreshes in every case, including collapsing, which builds nothing.
		 MelririxUtilities.indicateOk(context);
		 updateUi();
	}

	/**
	 * A playlist drills into its tracks: the stack gets the playlist as a filter, which
	 * queryForTracks reads.
	 */
	private void selectedPlaylist(
			SpotifyPlaylist item) {
		createStackItem(item, view);
		view.jumpTo(R.string.TidalTracks);
	}

	private void selectedArtist(SpotifyArtist item) {
		createStackItem(item, view);
		view.jumpTo(R.string.TidalAlbums);
	}

	private void selectedAlbum(SpotifyAlbum item) {
		createStackItem(item, view);
		view.jumpTo(R.string.TidalTracks);
	}

	/**
	 * Pushes a stack level with the current tab, the filter object, the scroll position and the
	 * search text, so returning restores the previous list.
	 */
	private void createStackItem(MelririxModelPart filterItem, SpotifyMusicDataSourceView view) {
		SpotifyMediaStackItem stackItem = new SpotifyMediaStackItem(view.getTabBar().getSelected(), null, filterItem, view.getScrollPosition(), view.getSearchText());
		// A copy is taken because items is cleared by the next query, while postRestoreStackItem
		// needs this snapshot intact.
		stackItem.setItems(new ArrayList(items));
		view.pushStackItem(stackItem);

		 MelririxUtilities.indicateOk(context);
	}

	private void selectedUser(SpotifyUser item) {
		createStackItem(item, view);
		view.jumpTo(R.string.TidalPlaylists);
	}

	/**
	 * Filters rows by type. Item text is lower-cased but filterText is used as given, so matching
	 * ignores case only for lower-case filter text. The placeholder, users and other types always
	 * match.
	 */
	@Override
	protected boolean matches(Object item, String filterText) {
		boolean toReturn = true;

		if (item instanceof SpotifyPlaylist) {
			SpotifyPlaylist playlist = (SpotifyPlaylist)item;
			toReturn =  playlist.getTitle().toLowerCase().contains(filterText);
		} else if (item instanceof SpotifyTrack) {
			SpotifyTrack track = (SpotifyTrack)item;
			toReturn = track.getTitle().toLowerCase().contains(filterText);
		} else if (item instanceof SpotifyAlbum) {
			SpotifyAlbum album = (SpotifyAlbum)item;
			toReturn =  album.getTitle().toLowerCase().contains(filterText);
		} else if (item instanceof SpotifyArtist) {
			SpotifyArtist artist = (SpotifyArtist)item;
			toReturn = artist.getName().toLowerCase().contains(filterText);
		} else if (item instanceof SpotifyGenre) {
			SpotifyGenre genre = (SpotifyGenre)item;
			toReturn = genre.getTitle().toLowerCase().contains(filterText);
		} else if (item instanceof ExpandableSpotifyItem) {
			ExpandableSpotifyItem expandable = (ExpandableSpotifyItem)item;
			toReturn = expandable.getTitle().toLowerCase().contains(filterText);
		}

		return toReturn;
	}

	/**
	 * True inside any drill-down and on the top-level playlists tab; false for the other top-level
	 * tabs.
	 */
	@Override
	protected boolean searchAfterQuery() {
		boolean toReturn = false;
		if (view.getStackItems().size() > 0) {
			toReturn = true;
		} else {
			int selection = getView().getTabBar().getSelected();
			toReturn = selection == R.string.TidalPlaylists;
		}

		return toReturn;
	}

	/**
	 * Restores the saved items and sets the cache key to the saved tab and search text, so the
	 * next getItemsUnCached takes the cache branch instead of querying again.
	 */
	protected void postRestoreStackItem(MediaStackItem stackItem, boolean isFirst) {
		SpotifyMediaStackItem spotifyStackItem = (SpotifyMediaStackItem)stackItem;
		synchronized (items) {
			items.clear();
			items.addAll(spotifyStackItem.getItems());
		}
		itemsForSelection = stackItem.getTypeResourceId();
		itemsForQuery = stackItem.getSearchText();

		// force reload for favorite tracks - we dont know in which stack level the track was favorized but we need
		// to undo that on the results
		if (favoritesChanged && itemsForSelection == R.string.TidalTracks && view.getStackItems().size() == 0) {
			itemsForSelection = -1;
		}

		showOrHideGenreSwitchIfNeeded();
	}

	protected void showOrHideGenreSwitchIfNeeded() {
		SpotifyGenreSwitch.presentationType presentationType = null;

		if (view.getStackItems().size() > 0) {
			// Only the topmost stack item decides: a genre category gives the genre switch, a mood
			// category the mood switch, anything else null.
			MediaStackItem item = view.getStackItems().get(view.getStackItems().size() - 1);

			if (item.getFilterByModelPart() instanceof ExpandableSpotifyItem) {
				ExpandableSpotifyItem expandable = (ExpandableSpotifyItem)item.getFilterByModelPart();
				if (expandable.getType() == ItemTypes.BY_GENRE) {
					presentationType = SpotifyGenreSwitch.presentationType.GENRE;
				}

				if (expandable.getType() == ItemTypes.BY_MOOD) {
					presentationType = SpotifyGenreSwitch.presentationType.MOOD;
				}
			}

		}

		view.setGenreOrMoodSwitchVisible(presentationType);
	}

	/**
	 * Returns the live shared list, not a copy; callers share it with the query threads.
	 */
	protected List getItemsInternal() {
		return items;
	}

	/**
	 * Sets the static flag that postRestoreStackItem reads when returning to the top-level tracks
	 * list.
	 */
	public static void favoritesChanged() {
		favoritesChanged = true;
	}

	/**
	 * Invalidates the cache key so the next getItemsUnCached runs a new query.
	 */
	protected void forceReload() {
		itemsForSelection = -1;
	}
}
