package com.melririx.ui.view;

import android.content.Context;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.ui.view.playback.IRefreshable;

/**
 * One renderer per kind of playlist entry, chosen by canHandle. getArtwork returns Object because
 * the result may be a Bitmap or any Drawable, so callers must check the type before use.
 * currentEntryTapped receives an IRefreshable so the renderer can request a UI refresh after
 * handling the tap itself.
 */
public interface IPlaylistItemRenderer {

    /** returns true if this renderer knows how to handle this type of item
     *
     * @param playlistEntry
     * @param context
     * @return
     */
    boolean canHandle(AbstractPlaylistEntry playlistEntry, Context context);

    /** returns the title for this entry to be shown in the UI
     *
     * @param currentPlayback
     * @param playlistEntry
     * @param context
     * @return
     */
    String getTitle(Playback currentPlayback, AbstractPlaylistEntry playlistEntry, Context context);

    /** returns the artist for this entry to be shown in the UI
     *
     * @param currentPlayback
     * @param playlistEntry
     * @param context
     * @return
     */
    String getArtist(Playback currentPlayback, AbstractPlaylistEntry playlistEntry, Context context);

    /** returns the album tuitle for this entry to be shown in the UI
     *
     * @param currentPlayback
     * @param playlistEntry
     * @param context
     * @return
     */
    String getAlbum(Playback currentPlayback, AbstractPlaylistEntry playlistEntry, Context context);

    /** returns the artwork for this entry to be shown in the UI (may be a bitmap or any subtype of android drawable)
     *
     * @param currentPlayback
     * @param playlistEntry
     * @param context
     * @return
     */
    Object getArtwork(Playback currentPlayback, AbstractPlaylistEntry playlistEntry, Context context);

    /** indicates whether a favorite buton is to be shown
     *
     * @param playlistEntry
     * @return
     */
    boolean showFavoriteButton(AbstractPlaylistEntry playlistEntry);

    /** returns true if the given entry is a favorite song
     *
     * @param playlistEntry
     * @return
     */
    boolean isFavorite(AbstractPlaylistEntry playlistEntry);

    /** to be called when the currently playing item is tapped in some way
     *
     * @param playlistEntry
     * @param refreshable a callback that this item can use to request a refresh in the UI
     * @return true if the tap has been handled
     */
    boolean currentEntryTapped(AbstractPlaylistEntry playlistEntry, IRefreshable refreshable);
}
