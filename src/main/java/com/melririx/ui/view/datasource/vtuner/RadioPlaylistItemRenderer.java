/*
 * Renders radio playlist entries for the playback screen by mapping each entry's title, genre and
 * country into the title, artist and album slots. It also loads station artwork: either from the
 * app's bundled assets or by delegating to VTunerListViewAdapter.
 */
package com.melririx.ui.view.datasource.vtuner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melririx.player.model.configuration.datasources.webradio.WebRadioDataSource;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.melririx.ui.view.playback.IRefreshable;

import java.io.IOException;
import java.io.InputStream;

public class RadioPlaylistItemRenderer implements IPlaylistItemRenderer {

    private WebRadioDataSource datasourceModel;

    public RadioPlaylistItemRenderer(WebRadioDataSource datasourceModel) {
        this.datasourceModel = datasourceModel;
    }

    /**
     * Handles only RadioPE entries; the other methods cast without checking, so they rely on this
     * test first.
     */
    public boolean canHandle(AbstractPlaylistEntry pe, Context context) {
        return pe instanceof RadioPE;
    }

    public String getTitle(Playback p, AbstractPlaylistEntry pe, Context context) {
        RadioPE rpe = (RadioPE) pe;
        return rpe.getTitle();
    }

    /**
     * The artist slot shows the station's genre.
     */
    public String getArtist(Playback p, AbstractPlaylistEntry pe, Context context) {
        RadioPE rpe = (RadioPE) pe;
        return rpe.getGenre();
    }

    /**
     * The album slot shows the station's country.
     */
    public String getAlbum(Playback p, AbstractPlaylistEntry pe, Context context) {
        RadioPE rpe = (RadioPE) pe;
        return rpe.getCountry();
    }

    /**
     * Loads artwork only when the value is present and begins with "http"; any other value yields
     * null.
     */
    public Object getArtwork(Playback p, AbstractPlaylistEntry pe, Context context) {
        RadioPE rpe = (RadioPE) pe;
        if(rpe.getArtwork()!=null){
            String url = rpe.getArtwork();
            if(url.startsWith("http")){
                return loadImageFromUrl(url, context);
            }
        }
        return null;
    }
    
    /**
     * A value starting with "$ASSETS$/" is read from the app's assets after removing that prefix,
     * so "$ASSETS$/icons/a.png" opens "icons/a.png". The stream is closed in finally; an
     * IOException is logged and null is returned. Any other value, null included, is passed to
     * VTunerListViewAdapter.loadBitmap.
     */
    public static Bitmap loadImageFromUrl(String url, Context context) {
        final String ASSETS = "$ASSETS$/";
        Bitmap icon = null;
        if (url != null && url.startsWith(ASSETS)) {
            try {
                InputStream istr = context.getAssets().open(url.substring(ASSETS.length()));
                try {
                    icon = BitmapFactory.decodeStream(istr);
                } finally {
                    istr.close();
                }
            } catch (IOException ex) {
                Log.e("com.melririx.player.ui", "Error loading custom radio station artwork from assets '" + url + "': " + ex.getMessage());
                ex.printStackTrace();
            }
        } else {
            icon = VTunerListViewAdapter.loadBitmap(url);
        }
        return icon;
    }

    /**
     * Radio entries are never reported as favourites, get no favourite button, and taps on the
     * current entry return false.
     */
    public boolean isFavorite(AbstractPlaylistEntry pe) {
        return false;
    }

    public boolean showFavoriteButton(AbstractPlaylistEntry pe) {
        return false;
    }

    public boolean currentEntryTapped(AbstractPlaylistEntry pe, IRefreshable refreshable) {
        return false;
    }
}
