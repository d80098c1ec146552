/*
 * Answers media store queries with three fixed songs, building rows for artists, albums, an
 * artist's albums, songs, playlist members, genres and playlists from the URI path. rows() picks
 * the kind of row from the path segments and builds the rows; query() then filters them with the
 * simple "column=?" conditions of the selection and copies the requested columns into a
 * MatrixCursor. Inserts, deletes and updates throw.
 */
package com.melririx.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The media store of the device with three songs put into it (the host has none). Not a test. */
public class FakeMediaStore extends ContentProvider {

	/**
	 * Artist and album ids repeat (songs 1 and 2 share artist 10 and album 100), so the grouped
	 * kinds below give two artists and two albums.
	 */
	private static final Object[][] SONGS = {
		// _id, title, artist_id, artist, album_id, album, track
		{ 1L, "Blue Morning", 10L, "Ann Arbor", 100L, "Mornings", 1 },
		{ 2L, "Grey Noon", 10L, "Ann Arbor", 100L, "Mornings", 2 },
		{ 3L, "Night Train", 20L, "Ben Brook", 200L, "Nights", 1 },
	};

	@Override
	public boolean onCreate() {
		// Needs no setup: the data is the static table above.
		return true;
	}

	private static List<Map<String, Object>> rows(Uri uri) {
		List<String> path = uri.getPathSegments();
		List<Map<String, Object>> rows = new ArrayList<>();
		String kind = path.get(2);
		if (path.size() > 4 && "albums".equals(path.get(4))) {
			kind = "artist-albums";
		} else if (path.size() > 4 && "members".equals(path.get(4))) {
			kind = "members";
		}
		// Grouped kinds keep one row per id through putIfAbsent. Being a LinkedHashMap, it keeps
		// the order in which ids are first met, which is the order the browsing test expects ("Ann
		// Arbor;Ben Brook;").
		Map<Object, Map<String, Object>> grouped = new LinkedHashMap<>();
		for (Object[] song : SONGS) {
			Map<String, Object> row = new LinkedHashMap<>();
			switch (kind) {
			// Songs and playlist members each yield one row per song, in table order, and
			// play_order repeats the song id.
			case "media":
			case "members":
				row.put("_id", song[0]);
				row.put("audio_id", song[0]);
				row.put("play_order", song[0]);
				row.put("title", song[1]);
				row.put("artist_id", song[2]);
				row.put("artist", song[3]);
				row.put("album_id", song[4]);
				row.put("album", song[5]);
				row.put("track", song[6]);
				row.put("is_music", 1);
				row.put("_data", "/sdcard/Music/" + song[1] + ".mp3");
				row.put("mime_type", "audio/mpeg");
				rows.add(row);
				break;
			case "artists":
				row.put("_id", song[2]);
				row.put("artist", song[3]);
				// The counts are fixed at 1 and don't reflect the table: Ann Arbor has two tracks.
				row.put("number_of_albums", 1);
				row.put("number_of_tracks", 1);
				grouped.putIfAbsent(song[2], row);
				break;
			case "albums":
			case "artist-albums":
				// For artist-albums, segment 3 holds the artist id, compared as a string, so
				// .../artists/10/albums yields only album 100, "Mornings".
				if ("albums".equals(kind) || path.get(3).equals(String.valueOf(song[2]))) {
					row.put("_id", song[4]);
					row.put("album", song[5]);
					row.put("artist", song[3]);
					row.put("numsongs", 1);
					row.put("album_art", null);
					grouped.putIfAbsent(song[4], row);
				}
				break;
			// Every song maps to the same id 1, so exactly one row results, named Jazz for genres
			// and Favourites for any other kind.
			default: // genres, playlists: one each, holding every song
				row.put("_id", 1L);
				row.put("name", "genres".equals(kind) ? "Jazz" : "Favourites");
				grouped.putIfAbsent(1L, row);
			}
		}
		// Grouped rows follow any per-song rows; since each kind fills only one of the two lists,
		// this never mixes them.
		rows.addAll(grouped.values());
		return rows;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<Map<String, Object>> rows = rows(uri);
		if (projection == null) {
			// With no projection every column of the first row is returned; with no rows there are
			// no columns.
			projection = rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		int arg = 0;
		// Conditions are split on " AND ". Only those ending in "=?" are checked, each against the
		// next selection argument in order, both compared as strings; any other condition is
		// ignored. For example "artist_id=?" with argument "10" keeps songs 1 and 2.
		String[] conditions = selection == null ? new String[0] : selection.split(" AND ");
		for (Map<String, Object> row : rows) {
			boolean matches = true;
			// The argument index starts again for each row, because every row is checked against
			// the same list of conditions.
			arg = 0;
			for (String condition : conditions) {
				if (condition.endsWith("=?")) {
					String column = condition.substring(0, condition.length() - 2);
					matches &= String.valueOf(row.get(column)).equals(selectionArgs[arg++]);
				}
			}
			if (matches) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// A requested column that a row lacks comes back as null.
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// The type of a URI is never given.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
