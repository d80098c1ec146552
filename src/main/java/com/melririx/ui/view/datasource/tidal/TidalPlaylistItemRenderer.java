/*
 * Renders playlist entries that are TidalTrack instances: it supplies title, artist and album
 * text, a cover bitmap, and the favorite button's state and tap action. Each getter checks the
 * entry type first. For other entries, title, artist and artwork come back null and album comes
 * back empty. Favorite state comes from comparing track IDs against the favorites list fetched
 * from the connector. Tapping the current entry toggles the favorite on a background thread and
 * then asks the caller's IRefreshable to redraw. The constructor's context is the one used for
 * dialogs; the context passed to each method is ignored.
 */
package com.melririx.ui.view.datasource.tidal;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.ui.core.R;
import com.melririx.tidal.TidalConnector;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.melririx.ui.view.datasource.tidal.music.TidalMusicListViewAdapter;
import com.melririx.ui.view.datasource.vtuner.VTunerListViewAdapter;
import com.melririx.ui.view.playback.IRefreshable;

import java.util.List;

public class TidalPlaylistItemRenderer implements IPlaylistItemRenderer {

    private TidalConnector connector;

    private Context context;

    public TidalPlaylistItemRenderer(TidalConnector connector, Context context) {
        this.connector = connector;
        this.context = context;
    }

    @Override
    public boolean canHandle(AbstractPlaylistEntry entry, Context context) {
        return entry instanceof TidalTrack;
    }

    @Override
    public String getTitle(Playback playback, AbstractPlaylistEntry entry, Context context) {
        String result = null;
        if (entry instanceof TidalTrack) {
            TidalTrack tidalTrack = (TidalTrack) entry;
            // Concatenating with the empty string turns a null title into the text "null" instead
            // of returning null.
            result = "" + tidalTrack.getTitle();
        }
        return result;
    }

    @Override
    public String getArtist(Playback playback, AbstractPlaylistEntry entry, Context context) {
        String result = null;
        if (entry instanceof TidalTrack) {
            TidalTrack tidalTrack = (TidalTrack) entry;
            result = "" + tidalTrack.getArtistName();
        }
        return result;
    }

    @Override
    public String getAlbum(Playback playback, AbstractPlaylistEntry entry, Context context) {
        // Album starts as the empty string rather than null, so a non-Tidal entry yields "" here
        // but null from getTitle and getArtist.
        String result = "";
        if (entry instanceof TidalTrack) {
            TidalTrack tidalTrack = (TidalTrack) entry;
            result = "" + tidalTrack.getAlbumName();
        }
        return result;
    }

    @Override
    public Object getArtwork(Playback playback, AbstractPlaylistEntry entry, Context context) {
        String artworkToShow = null;
        Bitmap result = null;
        if (entry instanceof TidalTrack) {
            String cArtwork = ((TidalTrack) entry).getCover();
            if (cArtwork != null) {
                artworkToShow = cArtwork;
            }
        }
        // A download happens only when the track has a cover identifier; the connector builds the
        // URL for a 750x750 image, and the returned Bitmap, or null, becomes the artwork.
        if (artworkToShow != null) {
            String url = TidalConnector.getResourceUrl(
                    artworkToShow, "750x750");
            result = VTunerListViewAdapter.loadBitmap(url);
        }
        return result;
    }

    @Override
    public boolean showFavoriteButton(AbstractPlaylistEntry entry) {
        // The button is offered for every entry, including non-Tidal ones, for which isFavorite
        // then reports false.
        return true;
    }

    @Override
    public boolean isFavorite(AbstractPlaylistEntry entry) {
        boolean result = false;
        if (entry instanceof TidalTrack) {
            result = isFavoriteTrack((TidalTrack) entry);
        }
        return result;
    }

    private boolean isFavoriteTrack(TidalTrack currentTrack) {
        // The favorites list is requested from the connector on every call; nothing is cached
        // here.
        List<TidalTrack> favoriteTracksOfUser = connector.getFavoriteSongsOfUser(connector.getUserInfo(), -1);

        if (favoriteTracksOfUser != null && favoriteTracksOfUser.size() > 0) {
            for(TidalTrack favorite : favoriteTracksOfUser) {
                // Favorites match by ID equality, so each favorite needs a non-null ID.
                if (favorite.getID().equals(currentTrack.getID())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean currentEntryTapped(AbstractPlaylistEntry entry, final IRefreshable refreshable) {
        // Stays true for non-Tidal entries and for logged-in toggles; it is false only when the
        // not-logged-in dialog is shown.
        boolean result = true;
        if (entry instanceof TidalTrack) {
            final TidalTrack track = (TidalTrack) entry;
            if (connector.isLoggedIn()) {
                // Connector calls run off the UI thread, and refreshUI is also invoked from this
                // thread, so the IRefreshable must cope with being called off the UI thread.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // The toggle decision uses the adapter's static check, not this class's
                        // private isFavoriteTrack.
                        boolean isFavorite = TidalMusicListViewAdapter.isFavoriteTrack(track, connector);
                        if (isFavorite) {
                            connector.removeFromFavorites(track);
                        } else {
                            connector.addToFavorites(track);
                        }

                        // The shared favorites state is notified only after the add or remove call
                        // returns, then the UI is refreshed.
                        TidalMusicListViewAdapter.favoritesChanged();
                        refreshable.refreshUI();
                    }
                };
                thread.start();
            } else {
                new AlertDialog.Builder(context).setMessage(context.getString(R.string.TidalNoFavoritesText)).setPositiveButton(R.string.ok, null).show();
                result = false;
            }
        }
        return result;
    }
}
