/*
 * Renders IPodPE playlist entries for the playlist UI. canHandle accepts an entry only when it has
 * an MID. If the title is missing, it fills title, artist and album from the MediaStore audio
 * table and stores the album id behind the "$" prefix instead of an artwork path. getArtwork later
 * resolves that prefixed id into a file path through MusicDataSourceViewAdapter and writes the
 * path back into the entry, then decodes the file into a drawable. The get methods cast without
 * checking, so they rely on canHandle having returned true for the same entry.
 */
package com.melririx.ui.view.datasource.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.IPodPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.melririx.ui.view.playback.IRefreshable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MusicPlaylistItemRenderer implements IPlaylistItemRenderer {
	// prefix marking an album id whose artwork path has not been resolved yet
	private static final String ARTWORK_PLACEHOLDER = "$";

	@Override
	public boolean canHandle(final AbstractPlaylistEntry entry, final Context context) {
		boolean result;

		if (entry instanceof IPodPE) {
			final IPodPE entryCasted = (IPodPE) entry;
			// An entry without an MID cannot be looked up, so it is rejected.
			if (entryCasted.getMID() == null) {
				result = false;
			} else if (entryCasted.getTitle() == null) {
				final String[] projection = { MediaStore.MediaColumns.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, "album_id", };

				final ContentResolver cr = context.getContentResolver();
				// Selects the single row whose _id equals the stored MID.
				final Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[] { entryCasted.getMID() }, null);
				// A null cursor still counts as handled: the fields get "???" placeholders and no
				// artwork.
				if (c == null) {
					entryCasted.setTitle("???");
					entryCasted.setArtist("???");
					entryCasted.setAlbum("???");
					entryCasted.setArtwork(null);
					result = true;
				} else if (c.moveToNext()) {
					entryCasted.setTitle(c.getString(0));
					entryCasted.setArtist(c.getString(1));
					entryCasted.setAlbum(c.getString(2));
					// Defers the path lookup. For example, album id 42 is stored as "$42", and
					// getArtwork resolves it later.
					entryCasted.setArtwork(MusicPlaylistItemRenderer.ARTWORK_PLACEHOLDER + c.getLong(3));
					c.close();
					result = true;
				} else {
					c.close();
					result = false;
				}
			} else {
				result = true;
			}
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public String getTitle(final Playback playback, final AbstractPlaylistEntry entry, final Context context) {
		final IPodPE entryCasted = (IPodPE) entry;
		return entryCasted.getTitle();
	}

	@Override
	public String getArtist(final Playback playback, final AbstractPlaylistEntry entry, final Context context) {
		final IPodPE entryCasted = (IPodPE) entry;
		return entryCasted.getArtist();
	}

	@Override
	public String getAlbum(final Playback playback, final AbstractPlaylistEntry entry, final Context context) {
		final IPodPE entryCasted = (IPodPE) entry;
		return entryCasted.getAlbum();
	}

	@Override
	public Drawable getArtwork(final Playback playback, final AbstractPlaylistEntry entry, final Context context) {
		final IPodPE entryCasted = (IPodPE) entry;
		Drawable result = null;

		if (entryCasted.getArtwork() != null) {
			// Only prefixed values are resolved here; a plain path goes straight to decoding.
			if (entryCasted.getArtwork().startsWith(MusicPlaylistItemRenderer.ARTWORK_PLACEHOLDER)) {
				// Strips the prefix by its length; for "$42" this gives 42.
				final long albumId = Long.parseLong(entryCasted.getArtwork().substring(MusicPlaylistItemRenderer.ARTWORK_PLACEHOLDER.length()));

				// Writes the resolved path, or null, back to the entry, so the next call no longer
				// sees the prefix.
				entryCasted.setArtwork(MusicDataSourceViewAdapter.getArtworkPathForAlbum(albumId, context));

				File artworkFile = null;
				if (entryCasted.getArtwork() != null) {
					artworkFile = new File(entryCasted.getArtwork());
				}

				// If there is no path or the file does not exist, it falls back to a drawable
				// built from the album id. If that is null as well, it returns null at once.
				if ((entryCasted.getArtwork() == null) || (artworkFile == null) || !artworkFile.exists()) {
					result = MusicDataSourceViewAdapter.getDrawableFromAlbumId(context, albumId);
					if (result == null) {
						return null;
					}
				}
			}

			if (result == null) {
				FileInputStream fis = null;
				try {
					// Any exception from decoding or wrapping is logged, and result stays null.
					final Bitmap bitmap = BitmapFactory.decodeFile(entryCasted.getArtwork());
					result = new BitmapDrawable(context.getResources(), bitmap);
				} catch (final Exception e) {
					Log.e("com.melririx.player.ui", "Error loading artwork: " + e.getMessage());
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (final IOException e) {
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean isFavorite(final AbstractPlaylistEntry entry) {
		return false;
	}

	@Override
	public boolean currentEntryTapped(final AbstractPlaylistEntry entry, final IRefreshable playlistView) {
		return false;
	}

	@Override
	public boolean showFavoriteButton(final AbstractPlaylistEntry entry) {
		return false;
	}
}
