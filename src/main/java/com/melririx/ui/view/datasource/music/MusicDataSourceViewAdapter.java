/*
 * Fills the generic data source view with the device's music, read from the Android media store.
 * Each fetch reads the whole list of the selected tab in one query, narrowed by the item the user
 * last went into, which the view keeps on its stack. Tapping a song toggles it in the view's
 * selection; tapping anything else pushes a stack entry with tab, scroll position and search text
 * and jumps to the albums tab for an artist or the songs tab otherwise. Rows show a title, a
 * description per kind and album art loaded off the UI thread.
 */
package com.melririx.ui.view.datasource.music;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melririx.player.model.configuration.datasources.AbstractMediaItem;
import com.melririx.player.model.configuration.datasources.Album;
import com.melririx.player.model.configuration.datasources.Artist;
import com.melririx.player.model.configuration.datasources.MusicGenre;
import com.melririx.player.model.configuration.datasources.MusicPlaylist;
import com.melririx.player.model.configuration.datasources.Song;
import com.melririx.player.model.factories.configuration.datasources.PackageFactory;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the music on the device from the media store: playlists, artists, albums, songs and
 * genres. Tapping a playlist, album or genre shows its songs, tapping an artist its albums;
 * tapping a song selects or deselects it.
 */
public class MusicDataSourceViewAdapter extends AbstractDataSourceViewAdapter {

	/**
	 * Base of the album art content address; the album id is appended to it.
	 */
	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	public MusicDataSourceViewAdapter(final Context context, final GenericDataSourceView view) {
		super(context, view);
	}

	@Override
	protected int getChunkSize() {
		// Paired with getItemsUnCached, which delivers everything at offset 0 and null after that.
		return -1;
	}

	/**
	 * Everything of the selected tab is read at once, filtered by the playlist, artist, album or
	 * genre the user went into; any later offset gives null.
	 */
	@Override
	protected List getItemsUnCached(final int offset) {
		// Without a tab bar there is no selected tab, so nothing is listed.
		if (offset > 0 || getView().getTabBar() == null) {
			return null;
		}
		final int tab = getView().getTabBar().getSelected();
		final ModelPart filterBy = getFilter();
		final ContentResolver cr = getContext().getContentResolver();

		// Playlists and genres ignore the filter, albums use it only when it is an artist, songs
		// take any filter.
		if (tab == R.string.iTunesPlaylists) {
			return queryNamed(cr, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists.NAME, false);
		} else if (tab == R.string.iTunesGenres) {
			return queryNamed(cr, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaStore.Audio.Genres.NAME, true);
		} else if (tab == R.string.iTunesArtists) {
			return queryArtists(cr);
		} else if (tab == R.string.iTunesAlbums) {
			return queryAlbums(cr, filterBy instanceof Artist ? (Artist) filterBy : null);
		} else if (tab == R.string.iTunesSongs) {
			return querySongs(cr, filterBy);
		}
		// An unknown tab gives null.
		return null;
	}

	/** The item the user went into last, or null on a tab's top level. */
	private ModelPart getFilter() {
		final MediaStackItem last = getView().getLastStackItem();
		return last == null ? null : last.getFilterByModelPart();
	}

	/**
	 * Playlists and genres share the id and name columns and sort by name; genre picks which model
	 * type is built.
	 */
	private List<Object> queryNamed(final ContentResolver cr, final Uri uri, final String nameColumn, final boolean genre) {
		final List<Object> result = new ArrayList<Object>();
		final Cursor c = cr.query(uri, new String[] { MediaStore.Audio.AudioColumns._ID, nameColumn }, null, null, nameColumn);
		// A null cursor gives an empty list, not null.
		if (c != null) {
			try {
				while (c.moveToNext()) {
					final AbstractMediaItem item = genre ? PackageFactory.newMusicGenre((DefaultModelPart) null)
							: PackageFactory.newMusicPlaylist((DefaultModelPart) null);
					item.setIdentifier(c.getLong(0));
					item.setName(c.getString(1));
					result.add(item);
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	private List<Object> queryArtists(final ContentResolver cr) {
		final List<Object> result = new ArrayList<Object>();
		final String[] projection = { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS };
		final Cursor c = cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Artists.ARTIST);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					// Album and track counts come straight from the media store's columns.
					final Artist artist = newArtist(c.getLong(0), c.getString(1));
					artist.setNumberOfAlbums(c.getInt(2));
					artist.setNumberOfTracks(c.getInt(3));
					result.add(artist);
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	private List<Object> queryAlbums(final ContentResolver cr, final Artist artist) {
		final List<Object> result = new ArrayList<Object>();
		// With an artist the query goes to that artist's album list, otherwise to all albums.
		final Uri uri = artist == null ? MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
				: MediaStore.Audio.Artists.Albums.getContentUri("external", artist.getIdentifier());
		final String[] projection = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS };
		final Cursor c = cr.query(uri, projection, null, null, MediaStore.Audio.Albums.ALBUM);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					final Album album = PackageFactory.newAlbum((DefaultModelPart) null);
					album.setIdentifier(c.getLong(0));
					album.setName(c.getString(1));
					// The projection carries only the artist name, so the album's artist gets the
					// filter artist's id, or 0 when all albums are listed.
					album.setArtist(newArtist(artist == null ? 0 : artist.getIdentifier(), c.getString(2)));
					album.setNumberOfTracks(c.getInt(3));
					result.add(album);
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	private List<Object> querySongs(final ContentResolver cr, final ModelPart filterBy) {
		final List<Object> result = new ArrayList<Object>();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String idColumn = MediaStore.Audio.Media._ID;
		// Only entries flagged as music are listed, whichever filter applies.
		String selection = MediaStore.Audio.Media.IS_MUSIC + "!=0";
		String[] selectionArgs = null;
		String sortOrder = MediaStore.Audio.Media.TITLE;
		// Playlist and genre members come from their own member tables, whose song id column is
		// AUDIO_ID instead of _ID; album and artist filters narrow the plain media table instead.
		if (filterBy instanceof MusicPlaylist) {
			// the playlist keeps its own order
			uri = MediaStore.Audio.Playlists.Members.getContentUri("external", ((MusicPlaylist) filterBy).getIdentifier());
			idColumn = MediaStore.Audio.Playlists.Members.AUDIO_ID;
			sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
		} else if (filterBy instanceof MusicGenre) {
			uri = MediaStore.Audio.Genres.Members.getContentUri("external", ((MusicGenre) filterBy).getIdentifier());
			idColumn = MediaStore.Audio.Genres.Members.AUDIO_ID;
		} else if (filterBy instanceof Album) {
			selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + "=?";
			// The id is bound as a string argument to the placeholder.
			selectionArgs = new String[] { "" + ((Album) filterBy).getIdentifier() };
			// Album songs sort by track number; all other cases but playlists sort by title.
			sortOrder = MediaStore.Audio.Media.TRACK;
		} else if (filterBy instanceof Artist) {
			selection += " AND " + MediaStore.Audio.Media.ARTIST_ID + "=?";
			selectionArgs = new String[] { "" + ((Artist) filterBy).getIdentifier() };
		}
		// Column 0 is the song id under whichever name the chosen table uses; the other columns
		// keep the order read below.
		final String[] projection = { idColumn, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST_ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM };
		final Cursor c = cr.query(uri, projection, selection, selectionArgs, sortOrder);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					final Song song = PackageFactory.newSong((DefaultModelPart) null);
					song.setIdentifier(c.getLong(0));
					song.setName(c.getString(1));
					// Each song gets its own new artist and album objects built from the row.
					song.setArtist(newArtist(c.getLong(2), c.getString(3)));
					final Album album = PackageFactory.newAlbum((DefaultModelPart) null);
					album.setIdentifier(c.getLong(4));
					album.setName(c.getString(5));
					song.setAlbum(album);
					result.add(song);
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	private static Artist newArtist(final long identifier, final String name) {
		final Artist artist = PackageFactory.newArtist((DefaultModelPart) null);
		artist.setIdentifier(identifier);
		artist.setName(name);
		return artist;
	}

	@Override
	protected boolean matches(final Object o, final String searchText) {
		// Every row this adapter lists is an AbstractMediaItem, so the cast holds for its items.
		final AbstractMediaItem item = (AbstractMediaItem) o;
		if (contains(item.getName(), searchText)) {
			return true;
		}
		// songs and albums are also found by their artist
		final Artist artist = o instanceof Song ? ((Song) o).getArtist() : o instanceof Album ? ((Album) o).getArtist() : null;
		return artist != null && contains(artist.getName(), searchText);
	}

	private static boolean contains(final String text, final String searchText) {
		// Names are lower-cased before the test, searchText is used as given: "Blue" matches
		// "blue" but not "Blue".
		return text != null && text.toLowerCase().contains(searchText);
	}

	@Override
	protected void tappedItem(final Object o) {
		if (o instanceof Song) {
			// Selected songs are removed from the selection, others added.
			if (getView().getSelection().isSelected(o)) {
				getView().getSelection().removeFromSelection(o);
			} else {
				getView().getSelection().addToSelection(o);
			}
			MelririxUtilities.indicateOk(context);
		} else {
			// go into the playlist, artist, album or genre
			getView().pushStackItem(new MediaStackItem(getView().getTabBar().getSelected(), null, (ModelPart) o,
					getView().getScrollPosition(), getView().getSearchText()));
			MelririxUtilities.indicateOk(context);
			// Artists open the albums tab; playlists, albums and genres open the songs tab, where
			// getFilter then narrows the query.
			getView().jumpTo(o instanceof Artist ? R.string.iTunesAlbums : R.string.iTunesSongs);
		}
	}

	@Override
	protected void tappedAction1(final Object o) {
		// Action 1 does exactly what tapping the row does.
		tappedItem(o);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Rows are reused through getRowView, so every branch below sets the selection mark,
		// action image and artwork anew.
		final Object itemToShow = getItem(position);
		final MusicSourceEntry rowView = getRowView(convertView, parent, itemToShow, position);
		final AbstractMediaItem item = (AbstractMediaItem) itemToShow;

		rowView.setTitleText(item.getName());
		String description = null;
		if (item instanceof Song) {
			final Song song = (Song) item;
			// Songs read "Artist | Album", or only the artist when the album name is empty.
			description = song.getArtist().getName();
			if (song.getAlbum().getName() != null && song.getAlbum().getName().length() > 0) {
				description += " | " + song.getAlbum().getName();
			}
		} else if (item instanceof Album) {
			description = ((Album) item).getArtist().getName();
		} else if (item instanceof Artist) {
			// Artists show their album count followed by the albums label, e.g. "3 " and the
			// label.
			description = ((Artist) item).getNumberOfAlbums() + " " + getContext().getString(R.string.dialog_music_albums);
		}
		rowView.setDescription(description);

		if (item instanceof Song) {
			final boolean isSelected = getView().getSelection().isSelected(item);
			rowView.markSelected(isSelected);
			// The action image shows whether the song is in the selection.
			rowView.setAction1Image(isSelected ? R.drawable.select_button : R.drawable.add2);
			// Songs show their album's art, albums their own, everything else none (-1).
			loadArtwork(rowView, item, ((Song) item).getAlbum().getIdentifier());
		} else {
			rowView.markSelected(false);
			rowView.setAction1Image(R.drawable.into1);
			if (item instanceof Album) {
				loadArtwork(rowView, item, item.getIdentifier());
			} else {
				rowView.setArtworkImage(-1);
			}
		}
		return rowView;
	}

	/** Loads the album art in the background; the row counter drops results for recycled rows. */
	private void loadArtwork(final MusicSourceEntry rowView, final Object forObject, final long albumId) {
		// If the row already represents this item nothing reloads; otherwise the art is reset and
		// the row's counter captured, so a load finishing after the row is reused is dropped.
		if (rowView.getArtworkRepresents() != forObject) {
			rowView.resetArtwork();
			rowView.setArtworkRepresents(forObject);
			final long counter = rowView.getCounter();
			schedule(new Runnable() {
				@Override
				public void run() {
					// Checked before the decode and again on the UI thread, since the row may be
					// recycled in between.
					if (counter != rowView.getCounter()) {
						return;
					}
					// Runs on the scheduler's thread; only the display step goes to the UI thread.
					final Drawable artwork = getDrawableFromAlbumId(getContext(), albumId);
					((MainActivity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (counter == rowView.getCounter() && artwork != null) {
								rowView.setArtworkImage(artwork);
								rowView.fadeInArtwork();
							}
						}
					});
				}
			});
		}
	}

	/** Two songs are the same if they are the same media store entry. */
	public boolean areSongsEqual(final Song a, final Song b) {
		// Compared by media store id alone; names are not considered.
		return a.getIdentifier() == b.getIdentifier();
	}

	/**
	 * Returns the path of the artwork file of the album, or null if the media store has none.
	 */
	public static String getArtworkPathForAlbum(final long albumId, final Context context) {
		String result = null;
		// Reads the ALBUM_ART column of the album with this id; no row or an empty column gives
		// null.
		final Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + "=?",
				new String[] { "" + albumId }, null);
		if (c != null) {
			try {
				if (c.moveToNext()) {
					result = c.getString(0);
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Reads the album art the media store serves for the album, or returns null if there is
	 * none.
	 */
	public static Drawable getDrawableFromAlbumId(final Context context, final long albumId) {
		try {
			// Album 42 is read from the album art address ending in /42.
			final InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART_URI, albumId));
			if (in == null) {
				return null;
			}
			try {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				// Data that can't be decoded gives null, like a missing picture.
				return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
			} finally {
				in.close();
			}
		} catch (final Exception e) {
			Log.d("com.melririx.player.ui", "No artwork for album " + albumId + ": " + e.getMessage());
			return null;
		}
	}
}
