/*
 * Supplies the playback screen with display data for UPnP playlist entries, read from the title,
 * artist, album and artwork fields that UpnpDataSourceView filled in. canHandle accepts only
 * UpnpPE entries. The text getters cast without checking, so they rely on canHandle having
 * returned true. Favorites and taps on the current entry are not supported.
 */
package com.melririx.ui.view.datasource.upnp;

import android.content.Context;
import android.graphics.Bitmap;

import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.melririx.ui.view.datasource.vtuner.VTunerListViewAdapter;
import com.melririx.ui.view.playback.IRefreshable;

public class UpnpPlaylistItemRenderer implements IPlaylistItemRenderer {
	private final UpnpDataSource datasource;
	
	public UpnpPlaylistItemRenderer(UpnpDataSource datasource) {
		this.datasource = datasource;
	}
	
	@Override
	public boolean canHandle(AbstractPlaylistEntry playlistEntry, Context context) {
		return playlistEntry instanceof UpnpPE;
	}

	@Override
	public String getTitle(Playback playback, AbstractPlaylistEntry playlistEntry, Context context) {
		UpnpPE upnpPE = (UpnpPE)playlistEntry;
		return upnpPE.getTitle();
	}

	@Override
	public String getArtist(Playback playback, AbstractPlaylistEntry playlistEntry, Context context) {
		UpnpPE upnpPE = (UpnpPE)playlistEntry;
		return upnpPE.getArtist();
	}

	@Override
	public String getAlbum(Playback playback, AbstractPlaylistEntry playlistEntry, Context context) {
		UpnpPE upnpPE = (UpnpPE)playlistEntry;
		return upnpPE.getAlbum();
	}

	@Override
	public Object getArtwork(Playback playback, AbstractPlaylistEntry playlistEntry, Context context) {
		Bitmap result = null;
		// Artwork is fetched only when the data source has artwork loading turned on. The stored
		// artwork URL is loaded as a bitmap through VTunerListViewAdapter.loadBitmap, and the
		// result is null when loading is off or no URL is set.
		if (datasource.isLoadArtwork()) {
			String url = null;
			if (playlistEntry instanceof UpnpPE) {
				UpnpPE upnpPE = (UpnpPE)playlistEntry;
				String artwork = upnpPE.getArtwork();
				if (artwork != null) url = artwork;
			}
			if (url != null) {
				result = VTunerListViewAdapter.loadBitmap(url);
			}
		}
		return result;
	}
	
	@Override
	public boolean showFavoriteButton(AbstractPlaylistEntry playlistEntry) {
		// UPnP entries never show a favorite button and are never reported as favorites.
		return false;
	}
	
	@Override
	public boolean isFavorite(AbstractPlaylistEntry playlistEntry) {
		return false;
	}

	@Override
	public boolean currentEntryTapped(AbstractPlaylistEntry playlistEntry, IRefreshable refreshable) {
		// Returning false leaves the tap on the current entry unhandled here.
		return false;
	}
}
