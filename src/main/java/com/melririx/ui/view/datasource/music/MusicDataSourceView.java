/*
 * A music data source built on GenericDataSourceView, with five tabs and the artists tab open
 * first. It turns selected Song objects into IPodPE playlist entries and caches each album's
 * artwork path so it is looked up once per album. The navigation stack and selection are static,
 * so every instance shares them. Equality checks and artwork lookups go through
 * MusicDataSourceViewAdapter, which createListViewAdapter builds. This view has no help page.
 */
package com.melririx.ui.view.datasource.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melririx.player.model.configuration.datasources.Song;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.IPodPE;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicDataSourceView extends GenericDataSourceView {
	// album id -> path to artwork
	private Map<Long, String> albumArtworkPaths;
	/**
	 * Static, so a new instance sees the stack items an earlier instance left behind.
	 */
	private static List<MediaStackItem> stackItems = new ArrayList<MediaStackItem>();
	private static DataSourceSelection selection = new DataSourceSelection();

	@Override
	public Collection<Object> getAllVisibleEntriesToPlayIfNoneSelected() {
		// Play-all is offered only on the songs tab and only once an adapter exists; in every
		// other case null comes back.
		if (getViewAdapter() == null || this.getTabBar().getSelected() != R.string.iTunesSongs) {
			return null;
		} else {
			return getViewAdapter().getItems();
		}
	}

	@Override
	public AbstractPlaylistEntry convertToPlaylistEntry(final Object part) {
		IPodPE result = null;

		if (part instanceof Song) {
			// Created on first use. It lives as long as this instance, so it is never rebuilt
			// while the instance lives.
			if (albumArtworkPaths == null) {
				albumArtworkPaths = new HashMap<Long, String>();
			}

			final Song song = (Song) part;
			// Anything that is not a Song leaves result null, and null is returned.
			result = PackageFactory.newIPodPE((DefaultModelPart) null);
			// The identifier is stored as a decimal string. MusicPlaylistItemRenderer.canHandle
			// later uses it as the MediaStore _id in its query.
			result.setMID(song.getIdentifier() + "");
			result.setTitle(song.getName());
			if (song.getArtist() != null) {
				result.setArtist(song.getArtist().getName());
			}
			if (song.getAlbum() != null) {
				result.setAlbum(song.getAlbum().getName());
				final long albumIdentifier = song.getAlbum().getIdentifier();
				String artwork;
				// containsKey is used instead of a null check from get, so a null lookup result is
				// cached too. For example, if album 7 has no artwork, the first song of album 7
				// queries the adapter and stores null, and later songs of album 7 skip the query.
				if (!albumArtworkPaths.containsKey(albumIdentifier)) {
					artwork = MusicDataSourceViewAdapter.getArtworkPathForAlbum(albumIdentifier, getContext());
					albumArtworkPaths.put(albumIdentifier, artwork);
				} else {
					artwork = albumArtworkPaths.get(albumIdentifier);
				}
				if (artwork != null) {
					result.setArtwork(artwork);
				}
			}
		}
		return result;
	}

	public MusicDataSourceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int[] getTabItemResourceIds() {
		return new int[] { R.string.iTunesPlaylists, R.string.iTunesArtists, R.string.iTunesAlbums, R.string.iTunesSongs, R.string.iTunesGenres };
	}

	@Override
	public int getInitiallySelectedTab() {
		return R.string.iTunesArtists;
	}

	@Override
	public List<MediaStackItem> getStackItems() {
		return MusicDataSourceView.stackItems;
	}

	@Override
	protected AbstractDataSourceViewAdapter createListViewAdapter(final DataSourceSelection selection) {
		return new MusicDataSourceViewAdapter(getContext(), this);
	}

	@Override
	protected boolean isHelp(final int selectedTabItemResourceId) {
		return false;
	}

	@Override
	public void dialogHeaderInitialized(final DialogHeader header) {
		super.dialogHeaderInitialized(header);
		header.setInformation(getContext().getResources().getString(R.string.dialog_music), R.drawable.item_datasource);
	}

	@Override
	protected View createHelpView(final int selectedTabItemResourceId) {
		return null;
	}

	@Override
	public boolean isEqual(final Object a, final Object b) {
		boolean result = false;

		if ((a instanceof Song) && (b instanceof Song)) {
			final Song songA = (Song) a;
			final Song songB = (Song) b;

			// Casts the adapter to MusicDataSourceViewAdapter, so it needs the adapter from
			// createListViewAdapter to be set.
			result = ((MusicDataSourceViewAdapter) getViewAdapter()).areSongsEqual(songA, songB);
		}
		return result;
	}

	@Override
	public DataSourceSelection getSelection() {
		return MusicDataSourceView.selection;
	}
}
