/*
 * Supplies the text and image the player shows for a playlist entry built from a sample. canHandle
 * accepts only SamplePlaylistEntry, and the getters cast the entry to that type without checking,
 * so they must be called only after canHandle returned true. Title and album come from the
 * sample's identifier and short description, artwork from the sample's icon asset, and the artist
 * is always the dialog_melririx string. No favorite button is offered and taps on the current
 * entry are not handled.
 */
package com.melririx.ui.view.datasource.melririx;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.SamplePlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.melririx.ui.view.playback.IRefreshable;

public class MelririxPlaylistItemRenderer implements IPlaylistItemRenderer {

	
	@Override
	public boolean canHandle(AbstractPlaylistEntry entry, Context context) {
		return entry instanceof SamplePlaylistEntry;
	}

	@Override
	public String getTitle(Playback playback, AbstractPlaylistEntry currentPlaylistEntry, Context context) {
		// Stays null when there is no data source, when it is a reference placeholder, or when the
		// cast to SampleDataSource fails; such a failure is printed and swallowed.
		String itemTitle = null;

		final SamplePlaylistEntry playlistEntry = (SamplePlaylistEntry) currentPlaylistEntry;

		if (playlistEntry.getDataSource() != null && !playlistEntry.getDataSource().is_ReferencePlaceHolder()) {
			try {
				SampleDataSource itemToShow = (SampleDataSource) playlistEntry.getDataSource();
				itemTitle = itemToShow.getIdentifier();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return itemTitle;
	}


	@Override
	public String getArtist(Playback playback, AbstractPlaylistEntry currentPlaylistEntry, Context context) {
		// Requires an Activity context; any other Context type throws ClassCastException.
		return ((Activity) context).getString(R.string.dialog_melririx);
	}

	@Override
	public Drawable getArtwork(Playback playback, AbstractPlaylistEntry currentPlaylistEntry, Context context) {
		// Remains null when the entry has no data source or the sample has no icon.
		Drawable artwork = null;
		final SamplePlaylistEntry playlistEntry = (SamplePlaylistEntry) currentPlaylistEntry;
		if (playlistEntry.getDataSource() != null) {
			SampleDataSource sample = (SampleDataSource) playlistEntry.getDataSource();
			if(sample.getIcon()!=null){
				artwork = MelririxUtilities.loadAssetImage(context, sample.getIcon());
			}
		}
		return artwork;
	}

	@Override
	public boolean showFavoriteButton(AbstractPlaylistEntry currentPlaylistEntry) {
		return false;
	}

	@Override
	public boolean isFavorite(AbstractPlaylistEntry currentPlaylistEntry) {
		return false;
	}

	@Override
	public String getAlbum(Playback playback, AbstractPlaylistEntry currentPlaylistEntry, Context context) {
		// Unlike getTitle, placeholders are not filtered out here and a failed cast is not caught.
		String itemDescription = null;
		final SamplePlaylistEntry playlistEntry = (SamplePlaylistEntry) currentPlaylistEntry;
		if (playlistEntry.getDataSource() != null) {
			SampleDataSource sample = (SampleDataSource) playlistEntry.getDataSource();
			itemDescription = sample.getShortDescription();

		}

		return itemDescription;


	}

	@Override
	public boolean currentEntryTapped(AbstractPlaylistEntry currentPlaylistEntry, IRefreshable refreshable) {
		return false;
	}

}
