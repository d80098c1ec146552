/*
 * Backs a list view that browses a music catalog by tab (playlists, artists, albums, tracks, and a
 * charts-and-friends page) through a DeezerConnector. getItemsUnCached detects a tab or search
 * change, resets the shared items list to a placeholder and starts a worker thread, and the
 * queryFor* methods fill the list under synchronized(items) before calling updateUi. Stack items
 * pushed on taps act as drill-down filters that later queries read, and they also keep a snapshot
 * of the list so postRestoreStackItem can bring it back. getView renders each row, and artwork and
 * favorite icons load in the background. A per-row counter is checked before any late result is
 * applied.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerPlaylist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.deezer.DeezerUser;
import com.melririx.player.model.configuration.datasources.deezer.Editorial;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource.deezer.DeezerMediaStackItem;
import com.melririx.ui.view.datasource.vtuner.VTunerListViewAdapter;

import de.allevel.fxl.modeling.ModelPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeezerMusicListViewAdapter extends AbstractDataSourceViewAdapter {

    public static final String ASSETS = "$ASSETS$/";
    private static final Logger LOGGER =  LoggerFactory.getLogger(DeezerMusicListViewAdapter.class);

    /**
     * Live list shown by the view. Worker threads clear, refill and remove from it, always inside
     * synchronized(items). createStackItem copies it into stack items, and postRestoreStackItem
     * refills it from those copies.
     */
    private List<Object> items = new ArrayList<Object>();
    /**
     * Tab resource id the current items were loaded for. -1 matches no tab, so the next
     * getItemsUnCached call starts a fresh load. forceReload and postRestoreStackItem use this to
     * request a reload.
     */
    private int itemsForSelection = -1;
    /**
     * Search text the current items were loaded for. It starts as null, so the first equals check
     * in getItemsUnCached always differs and the first call loads.
     */
    private String itemsForQuery;
    /**
     * Placeholder row compared only by identity. Each query method removes it from items once
     * results arrive, and getTitle, loadIcon and handleAction1Image give it a fixed look.
     */
    private Object loadingItem = new Object();
    private DataSourceSelection selection;
    private DeezerMusicDataSourceView view;

    /**
     * Static, so a single favoritesChanged() call affects every adapter instance.
     * postRestoreStackItem reads it to decide whether a restored top-level tracks list must be
     * reloaded.
     */
    private static boolean favoritesChanged;

    /**
     * These three sentinel rows appear on the charts-and-friends page and are compared by identity
     * everywhere. When tapped, each one is pushed as a stack filter, and the queries then switch
     * to charts mode. They are static, so the identity still matches for stack items that outlive
     * this adapter instance.
     */
    private static MelririxModelPart artistChartsItem = new MelririxModelPart(null);
    private static MelririxModelPart albumChartsItem = new MelririxModelPart(null);
    private static MelririxModelPart songChartsItem = new MelririxModelPart(null);

    private DeezerConnector connector;
    /**
     * Start time of the most recent artwork fetch from any row of this adapter. handleArtwork
     * reads it to space consecutive image requests apart.
     */
    private long lastQueryTimestamp;

    // ======= CONSTRUCTOR =======

    public DeezerMusicListViewAdapter(Context context, DataSourceSelection selection,
            DeezerMusicDataSourceView view, DeezerConnector connector) {
        super(context,view);
        this.selection= selection;
        this.view = view;
        this.connector = connector;
    }

    // ======= CONSTRUCTOR : end =======

    // ======= INTERFACE METHODS =======

    public View getView(int position, View convertView, ViewGroup parent) {
        // get item at position:
        Object itemToShow = this.getItem(position);

        // get current row View
        MusicSourceEntry rowView = getRowView(convertView, parent, itemToShow, position);

        // getRowView may return the recycled convertView. For that reason the icon, both texts and
        // both action images are set again for itemToShow on every call.
        loadIcon(itemToShow, rowView);

        // get Item attributes:
        String title =  getTitle(itemToShow);
        String description = getDescription(itemToShow);

        // fill TextViews:
        rowView.setTitleText(title);
        rowView.setDescription(description);

        // handle action 1
        handleAction1Image(itemToShow, rowView);
        // This must run after handleAction1Image. That method clears the selection mark, and
        // handleAction2Image sets it back for selected tracks.
        handleAction2Image(itemToShow, rowView);

        return rowView;
    }

    /**
     * Artist and album rows get a drill-in icon. Track rows show whether the track is in the
     * view's selection, switching between the select and add icons and marking the row to match.
     * All other rows hide action 2.
     */
    private void handleAction2Image(Object itemToShow, MusicSourceEntry rowView) {
        // action2 is only shown for artists, albums and tracks
        boolean isADeezerItem = itemToShow instanceof DeezerArtist || itemToShow instanceof DeezerAlbum || itemToShow instanceof DeezerTrack;
        rowView.setAction2Visible(isADeezerItem);

        if (isADeezerItem) {
            if (itemToShow instanceof DeezerTrack) {
                if (view.getSelection().isSelected(itemToShow)) {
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
     * Chooses the row artwork. The placeholder gets -1 for both images, and sentinel rows get
     * fixed drawables. A playlist loads its cover remotely with -1 as fallback, or clears the
     * artwork when it has no cover. Artists, users, albums and tracks first show a type drawable
     * and then fetch their picture or cover. For example, a recycled row that last showed album A
     * and is now bound to album B shows the album drawable at once, then handleArtwork starts
     * loading B's cover.
     */
    private void loadIcon(Object itemToShow, final MusicSourceEntry rowView) {
        ImageView icon = (ImageView) rowView.findViewById(R.id.source_entry_icon);

        if (itemToShow == loadingItem) {
            rowView.setArtworkImage(-1);
            rowView.setArtworkImage2(-1);
        } else {
            // handle other item types:

            if (itemToShow == artistChartsItem) {
                rowView.setArtworkImage(R.drawable.deezer_artist);
                rowView.setArtworkImage2(R.drawable.deezer_artist);
            }
            if (itemToShow == albumChartsItem) {
                rowView.setArtworkImage(R.drawable.deezer_album);
                rowView.setArtworkImage2(R.drawable.deezer_album);
            }
            if (itemToShow == songChartsItem) {
                rowView.setArtworkImage(R.drawable.deezer_track);
                rowView.setArtworkImage2(R.drawable.deezer_track);
            }

            if (itemToShow instanceof DeezerPlaylist) {

                DeezerPlaylist playlist = (DeezerPlaylist) itemToShow;
                String logo = playlist.getCover();
                if (logo != null && logo.length() > 0) {
                    handleArtwork(rowView, logo, itemToShow, -1);
                } else {
                    rowView.setArtworkImage(-1);
                    rowView.setArtworkImage2(-1);
                }
            }

            if (itemToShow instanceof DeezerArtist || itemToShow instanceof DeezerAlbum
                    || itemToShow instanceof DeezerTrack || itemToShow instanceof DeezerUser) {
                // loading icon from Deezer

                // determine icon URL
                String logo = null;

                int defaultResource = -1;
                if (itemToShow instanceof DeezerArtist) {
                    DeezerArtist artist = (DeezerArtist) itemToShow;
                    logo = artist.getPicture();
                    defaultResource = R.drawable.deezer_artist;
                } else if (itemToShow instanceof DeezerAlbum) {
                    DeezerAlbum album = (DeezerAlbum) itemToShow;
                    logo = album.getCover();
                    defaultResource = R.drawable.deezer_album;
                } else if (itemToShow instanceof DeezerUser) {
                    DeezerUser user = (DeezerUser) itemToShow;
                    logo = user.getPicture();
                    defaultResource = R.drawable.deezer_artist;
                } else if (itemToShow instanceof DeezerTrack) {
                    DeezerTrack track = (DeezerTrack) itemToShow;
                    logo = track.getCover();
                    defaultResource = R.drawable.deezer_track;
                }

                // When the row already represents this item, a rebind keeps the artwork it has or
                // is loading and does not flash back to the default drawable.
                if (rowView.getArtworkRepresents() != itemToShow) {
                    rowView.setArtworkImage(defaultResource);
                    rowView.setArtworkImage2(defaultResource);
                }

                if (logo != null && logo != null && logo.length() > 0) {
                    handleArtwork(rowView, logo, itemToShow, defaultResource);
                }
            }
        }
    }

    /**
     * A load starts only when the row is not already bound to forObject. The row is then reset and
     * bound to it, and its counter is captured. The counter is compared again after waiting, after
     * the fetch and on the UI thread. If it has changed at any of these points, the result is
     * dropped, so a row that has moved on never receives stale artwork.
     */
    private void handleArtwork(final MusicSourceEntry rowView, final String artwork, final Object forObject, final int fallback) {
        if (rowView.getArtworkRepresents() != forObject) {
            rowView.resetArtwork();
            rowView.setArtworkRepresents(forObject);
            final long counter = rowView.getCounter();

            Runnable r = new Runnable() {

                @Override
                public void run() {
                    // In parallel mode every row has its own thread, so the load first waits for
                    // scrolling to stop. In queued mode it runs through schedule.
                    if (loadArtworkParallely()) {
                        waitUntilScrollingStopped();
                    }
                    if (counter == rowView.getCounter()) {
                        // make sure we wait at least 750 ms from our last request
                        try {
                            // With the 750 ms wait from the comment above and a last fetch 300 ms
                            // ago, the thread sleeps 750-300+50 = 500 ms. If 900 ms have passed,
                            // it sleeps only 50 ms.
                            long durationSinceLastQuery = System.currentTimeMillis() - lastQueryTimestamp;
                            if (durationSinceLastQuery < WAIT_BEFORE_REVEAL_ARTWORK) {
                                // sleep for more, ensure at least 750+50 ms have passed
                                Thread.sleep(WAIT_BEFORE_REVEAL_ARTWORK-durationSinceLastQuery+50);
                            } else {
                                // pass small amount of time, don't mess up the queue
                                Thread.sleep(50);
                            }
                        } catch (InterruptedException e) {
                        }
                        // The timestamp is stamped before the fetch, so the next loader measures
                        // its spacing from the start of this request, not from its end.
                        lastQueryTimestamp = System.currentTimeMillis();
                        // The fetch runs on this worker thread. A null result later shows the
                        // fallback drawable, which for playlists is -1, the same value used
                        // elsewhere to clear the artwork.
                        final Bitmap image = VTunerListViewAdapter.loadImageFromUrl(artwork, getContext());

                        // Checked again after the fetch so that no UI work is posted for a row
                        // that was rebound while the image was downloading.
                        if (rowView.getCounter() == counter) {
                            ((MainActivity)getContext()).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Checked a third time on the UI thread, because the row may
                                    // have been rebound between posting the runnable and running
                                    // it.
                                    if (rowView.getCounter() == counter) {
                                        if (image != null) {
                                            rowView.setArtworkImage(image);
                                        } else {
                                            rowView.setArtworkImage(fallback);
                                        }
                                        rowView.fadeInArtwork();
                                    }
                                }
                            });
                        }
                    }
                }
            };

            // Parallel mode starts one thread per row. Otherwise the runnable goes to the
            // inherited schedule.
            if (loadArtworkParallely()) {
                Thread thread = new Thread(r);
                thread.start();
            } else {
                schedule(r);
            }

        }
    }

    /**
     * The sentinels are matched by identity before the instanceof chain. The placeholder shows the
     * searchVTuner string, and any unmatched type gets the literal "no title".
     */
    private String getTitle(Object itemToShow) {
        return  itemToShow==loadingItem?getContext().getResources().getString(R.string.searchVTuner):
            itemToShow==artistChartsItem?getContext().getResources().getString(R.string.DeezerNew) :
                itemToShow==albumChartsItem?getContext().getResources().getString(R.string.DeezerSelection):
                    itemToShow==songChartsItem?getContext().getResources().getString(R.string.DeezerTopCharts):
                        itemToShow instanceof DeezerUser? ((DeezerUser)itemToShow).getName():
                            itemToShow instanceof DeezerAlbum? ((DeezerAlbum)itemToShow).getTitle():
                                itemToShow instanceof DeezerArtist? ((DeezerArtist)itemToShow).getName():
                                    itemToShow instanceof DeezerTrack ? ((DeezerTrack)itemToShow).getTitle():
                                        itemToShow instanceof DeezerPlaylist ? ((DeezerPlaylist)itemToShow).getTitle():"no title";
    }

    /**
     * Navigational rows (the sentinels, playlists and users) get the drill-in icon at once. For
     * artists, albums and tracks, a thread asks the connector whether the item is a favorite, then
     * sets the filled or the add icon on the UI thread. The counter captured here lets late
     * answers for rebound rows be dropped.
     */
    private void handleAction1Image(Object itemToShow, final MusicSourceEntry rowView) {
        rowView.markSelected(false);
        final long counter = rowView.getCounter();
        if (itemToShow == loadingItem) {
            rowView.setAction1Image(-1);
        } else {
            if (itemToShow == albumChartsItem ||
                    itemToShow == artistChartsItem ||
                    itemToShow == songChartsItem) {
                rowView.setAction1Image(R.drawable.into1);
            }

            if (itemToShow instanceof DeezerPlaylist) {
                rowView.setAction1Image(R.drawable.into1);
            }
            if (itemToShow instanceof DeezerUser) {
                rowView.setAction1Image(R.drawable.into1);
            }
            if (itemToShow instanceof DeezerArtist) {
                Thread thread = new Thread() {
                    public void run() {
                        final boolean isFavorite = isFavoriteArtist((DeezerArtist)itemToShow);
                        ((MainActivity)getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The favorite lookup can finish after the row has been reused for
                                // another item. Its answer is ignored in that case.
                                if (rowView.getCounter() != counter) return;
                                if (isFavorite) {
                                    rowView.setAction1Image(R.drawable.favorite_button);
                                } else {
                                    rowView.setAction1Image(R.drawable.favorite_add);
                                }
                            }
                        });
                    };
                };
                thread.start();
            }

            if (itemToShow instanceof DeezerAlbum) {
                Thread thread = new Thread() {
                    public void run() {
                        final boolean isFavorite = isFavoriteAlbum((DeezerAlbum)itemToShow);
                        ((MainActivity)getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (rowView.getCounter() != counter) return;
                                if (isFavorite) {
                                    rowView.setAction1Image(R.drawable.favorite_button);
                                } else {
                                    rowView.setAction1Image(R.drawable.favorite_add);
                                }
                            }
                        });
                    };
                };
                thread.start();
            }

            if (itemToShow instanceof DeezerTrack) {
                Thread thread = new Thread() {
                    public void run() {
                        final boolean isFavorite = isFavoriteTrack((DeezerTrack) itemToShow, connector);
                        ((MainActivity)getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (rowView.getCounter() != counter) return;
                                if (isFavorite) {
                                    rowView.setAction1Image(R.drawable.favorite_button);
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
     * Fetches the current user's favorite artists with -1 as the second argument and scans them,
     * matching getIdentifier values. A null or empty list gives false. Each call makes a fresh
     * connector request, and it runs on worker threads from handleAction1Image and tappedAction1.
     */
    private boolean isFavoriteArtist(DeezerArtist arist) {
        List favorites = connector.getFavoriteArtistsOfUser(connector.getUserInfo(), -1);
        if (favorites != null && favorites.size() > 0) {
            for (Object favorite:favorites) {
                if (((DeezerArtist) favorite).getIdentifier().equals(arist.getIdentifier())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as for artists, over favorite albums. It is also called once per album when
     * queryForAlbums orders an artist's albums favorites first.
     */
    private boolean isFavoriteAlbum(DeezerAlbum album) {
        List favorites = connector.getFavoriteAlbumsOfUser(connector.getUserInfo(), -1);
        if (favorites != null && favorites.size() > 0) {
            for (Object favorite:favorites) {
                if (((DeezerAlbum) favorite).getIdentifier().equals(album.getIdentifier())) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Static and takes the connector as a parameter, so it can run without an adapter instance.
     * Tracks are matched by getID rather than getIdentifier.
     */
    public static boolean isFavoriteTrack(DeezerTrack track, DeezerConnector connector) {
        List favorites = connector.getFavoriteSongsOfUser(connector.getUserInfo(), -1);
        if (favorites != null && favorites.size() > 0) {
            for (Object favorite:favorites) {
                if (((DeezerTrack) favorite).getID().equals(track.getID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Albums show their artist name; String.valueOf turns a missing name into "null". Tracks show
     * "artist | album". Every other row type, and the placeholder, gets null. For example, a track
     * by "X" with no album name, viewed with stack [artist A, album B], is described as "X | "
     * followed by B's title.
     */
    private String getDescription(Object itemToShow) {
        String description = null;
        if (itemToShow != loadingItem) {
            // handle other item types:

            if (itemToShow instanceof DeezerAlbum) {
                DeezerAlbum album = (DeezerAlbum) itemToShow;
                description = String.valueOf(album.getArtistName());
            } else if (itemToShow instanceof DeezerTrack) {
                DeezerTrack track = (DeezerTrack) itemToShow;
                String albumName = track.getAlbumName();

                // try to get albumName from stack, if applicable:
                if (albumName == null && view.getStackItems().size()>0) {
                    DeezerAlbum filterByAlbum = null;
                    // The loop keeps the last album filter on the stack, which is the one closest
                    // to the current view.
                    for (MediaStackItem stackItem:view.getStackItems()) {
                        ModelPart filterBy = stackItem.getFilterByModelPart();
                        if (filterBy instanceof DeezerAlbum) {
                            filterByAlbum = (DeezerAlbum) filterBy;
                        }
                    }
                    if (filterByAlbum != null) {
                        albumName = filterByAlbum.getTitle();
                    }
                }

                description = track.getArtistName()+" | "+albumName;
            }
        }
        return description;
    }

    /**
     * Only start 0 produces data in getItemsUnCached. Later starts return null, so every item
     * arrives through the first call however long the list gets.
     */
    protected int getChunkSize() {
        return 100;
    }

    /**
     * Reloads when the selected tab or the search text differs from the last load. For example,
     * typing "abc" on the albums tab compares "abc" with the stored "" and starts a new load. A
     * reload resets items to the placeholder, starts a worker that dispatches on the tab id, and
     * returns a separate one-element placeholder list. Otherwise the live items list is returned
     * as is.
     */
    @Override
    protected List getItemsUnCached(int start) {

        if (start > 0) {
            return null;
        }

        int selection = this.getView().getTabBar().getSelected();

        // equals is called on this value below, so view.getSearchText() must not return null here.
        String searchText = view.getSearchText();

        // load new items in background, add "loading..." object
        if (itemsForSelection != selection || !searchText.equals(itemsForQuery)) {
            // The selection and query are recorded before the worker starts. Repeated calls during
            // the load therefore return items, which still holds the placeholder, instead of
            // starting more workers.
            itemsForQuery = searchText;
            itemsForSelection = selection;
            synchronized(items) {
                items.clear();
                items.add(loadingItem);
            }
            setShownContent(-1);
            showOrHideGenreSwitchIfNeeded();

            Thread thread = new Thread() {
                public void run() {

                    // Only the albums branch can set this to true, and only when its stack
                    // contains the album-charts sentinel.
                    boolean showEditorialSwitch = false;

                    if (selection == R.string.DeezerPlaylists) {

                        queryForPlaylists();
                    }

                    if (selection == R.string.DeezerArtists) {
                        queryForArtists();
                    }
                    if (selection == R.string.DeezerAlbums) {
                        showEditorialSwitch = queryForAlbums(0);
                    }

                    if (selection == R.string.DeezerTracks) {

                        queryForTracks();
                    }

                    if (selection == R.string.DeezerEditorialAndFriends) {
                        queryForEditorialAndFriends();
                    }

                    // hide custom buttons if we don't show the editorial switch
                    if (!showEditorialSwitch) {
                        hideEditorialSwitch();
                    }
                }

                // The select bar's custom buttons are reset through runOnUiThread, because this
                // runs on the worker thread.
                private void hideEditorialSwitch() {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            view.getSelectBar().resetCustomButtons();
                        }
                    });
                }
            };
            thread.start();

            // A fresh list is returned, not items, so the caller never receives the list the
            // worker is about to change.
            List<Object> loadingList = new ArrayList<Object>();
            loadingList.add(loadingItem);
            return loadingList;
        } else {
            return items;
        }
    }

    /**
     * The three sentinel rows are added and shown first. Then the user's friends are fetched and
     * appended, sorted by lower-cased name. The running counter in each TreeMap key keeps equal
     * names from overwriting one another. For example, friends "Bob", "ann", "Bob" become keys
     * bob1, ann2, bob3 and are listed as ann, Bob, Bob.
     */
    private void queryForEditorialAndFriends() {
        // set charts:

        synchronized(items) {
            items.remove(loadingItem);
            items.add(artistChartsItem);
            items.add(albumChartsItem);
            items.add(songChartsItem);

            updateUi();
        }

        Collection<DeezerUser> friends = connector.getFriendsOfUser(connector.getUserInfo(), 0);
        if (friends != null) {
            Map<String, Object> objectFriends = new TreeMap<String, Object>();
            int counter = 0;
            for(DeezerUser v:friends) {
                counter++;
                objectFriends.put(v.getName().toLowerCase()+counter, v);
            }
            synchronized(items) {
                items.addAll(objectFriends.values());
            }
        }

        updateUi();
    }

    /**
     * Lists the logged-in user's playlists by default, so getUserInfo() must return a user here.
     * If the stack holds user filters, the last one replaces the id, which is how a tapped
     * friend's playlists are shown. Results are sorted by lower-cased title, with the
     * counter-suffixed keys keeping duplicate titles.
     */
    private void queryForPlaylists() {

        // check stack if we have a DeezerUser to filter for
        String userId = connector.getUserInfo().getIdentifier();
        if (view.getStackItems().size()>0) {
            for (MediaStackItem stackItem:view.getStackItems()) {

                ModelPart filterBy = stackItem.getFilterByModelPart();

                if (filterBy instanceof DeezerUser) {
                    userId = ((DeezerUser) filterBy).getIdentifier();
                }
            }
        }

        Collection<DeezerPlaylist> playlists = connector.getPlaylistsOfUser(userId, -1);

        if (playlists != null) {
            Map<String, Object> objectPlaylists = new TreeMap<String, Object>();
            int counter = 0;
            for(DeezerPlaylist v:playlists) {
                counter++;
                objectPlaylists.put(v.getTitle().toLowerCase()+counter, v);
            }

            synchronized(items) {
                items.remove(loadingItem);
                items.addAll(objectPlaylists.values());
            }
        }

        updateUi();
    }

    /**
     * With search text, the artist search results are shown. Without it, favorites are loaded
     * unless an artist-charts filter is on the stack. If that leaves artists null or empty, which
     * is always the case in charts mode because favorites are skipped, the genre charts are shown
     * in the connector's order. Favorites are sorted by lower-cased name.
     */
    private void queryForArtists() {

        Collection<DeezerArtist> artists = null;

        String searchText = getSearchText();
        if (searchText==null || searchText.length()<=0) {
            // see if we are in charts mode:
            boolean charts = false;
            for (MediaStackItem stackItem:view.getStackItems()) {
                if (stackItem.getFilterByModelPart() == artistChartsItem) {
                    charts = true;
                    break;
                }
            }

            // try to load only favorite artists
            if (!charts) {
                artists = connector.getFavoriteArtistsOfUser(connector.getUserInfo(), -1);
            }

            if (artists !=null && artists.size()!=0) {
                // success
                Map<String, Object> artistObjects = new TreeMap<String, Object>();
                int counter = 0;
                for(DeezerArtist dA:artists) {
                    counter++;
                    artistObjects.put(dA.getName().toLowerCase()+counter, dA);
                }

                synchronized(items) {
                    items.remove(loadingItem);
                    items.addAll(artistObjects.values());
                }

                setShownContent(R.string.DeezerFavoriteArtists);
            } else {
                // no favorites/empty list, show "top artists"
                artists = connector.getCharts(DeezerConnector.DeezerQueryFor.ARTIST, getGenre());
                if (artists != null) {
                    synchronized(items) {
                        items.remove(loadingItem);
                        items.addAll(artists);
                    }
                }
            }
        } else {
            // search with query
            artists = connector.searchFor(searchText, DeezerConnector.DeezerQueryFor.ARTIST);
            if (artists != null) {
                synchronized(items) {
                    items.remove(loadingItem);
                    items.addAll(artists);
                }
            }
        }
        updateUi();
    }


    /**
     * When the stack is not empty, the search text is ignored. An album filter takes priority over
     * a playlist filter, and that over song charts, with the last filter of each kind winning.
     * With an empty stack, a search runs if there is text; otherwise favorites are sorted by
     * title, and the genre charts are used when the favorites come back empty.
     */
    private void queryForTracks() {
        Collection<DeezerTrack> tracks = null;

        String searchText = getSearchText();

        if (view.getStackItems().size()>0) {
            DeezerPlaylist filterByPlaylist = null;
            DeezerAlbum filterByAlbum = null;
            boolean charts = false;
            for (MediaStackItem stackItem:view.getStackItems()) {
                ModelPart filterBy = stackItem.getFilterByModelPart();

                if (filterBy instanceof DeezerPlaylist) {
                    filterByPlaylist = (DeezerPlaylist) filterBy;
                }

                if (filterBy instanceof DeezerAlbum) {
                    filterByAlbum = (DeezerAlbum) filterBy;
                }
                if (filterBy == songChartsItem) {
                    charts = true;
                }
            }

            // load albums tracks instead:
            if (filterByAlbum != null) {
                tracks = connector.getTracksOfAlbum(filterByAlbum.getIdentifier());
                if (tracks != null && tracks != null) {
                    for (DeezerTrack track:tracks) {
                        // The album's title, artist name and cover are copied into each track.
                        // getDescription and loadIcon read these fields from the track itself.
                        track.setAlbumName(filterByAlbum.getTitle());
                        track.setArtistName(filterByAlbum.getArtistName());
                        track.setCover(filterByAlbum.getCover());
                    }
                    synchronized(items) {
                        items.remove(loadingItem);
                        items.addAll(tracks);
                    }
                }
            } else if (filterByPlaylist != null) {
                tracks = connector.getTracksOfPlaylist(filterByPlaylist.getIdentifier());
                synchronized(items) {
                    items.remove(loadingItem);

                    if (tracks!=null) {
                        items.addAll(tracks);
                    }
                }
            } else if (charts) {
                tracks = connector.getCharts(DeezerConnector.DeezerQueryFor.TRACK, getGenre());
                synchronized(items) {
                    items.remove(loadingItem);
                    if (tracks != null) {
                        items.addAll(tracks);
                    }
                }
            }
        } else {

            // see if there is a search string
            if (searchText != null && searchText.length()>0) {
                tracks = connector.searchFor(searchText, DeezerConnector.DeezerQueryFor.TRACK);
                synchronized(items) {
                    items.remove(loadingItem);
                    if (tracks != null) {
                        items.addAll(tracks);
                    }
                }
            } else {
                // load only favorite tracks
                if (tracks==null || tracks.size() == 0) {
                    tracks = connector.getFavoriteSongsOfUser(connector.getUserInfo(), -1);
                }

                if (tracks!=null && tracks.size()!=0) {
                    // success
                    Map<String, Object> songObjects = new TreeMap<String, Object>();

                    int counter = 0;
                    for(DeezerTrack track:tracks) {
                        counter++;
                        songObjects.put(track.getTitle().toLowerCase()+counter, track);
                    }

                    synchronized(items) {
                        items.remove(loadingItem);
                        items.addAll(songObjects.values());
                    }

                    setShownContent(R.string.DeezerFavoriteSongs);
                } else {
                    // no favorites/empty list, show "top songs"
                    tracks = connector.getCharts(DeezerConnector.DeezerQueryFor.TRACK, getGenre());
                    if (tracks != null) {
                        synchronized(items) {
                            items.remove(loadingItem);
                            items.addAll(tracks);
                        }
                    }
                }
            }
        }
        updateUi();

    }


    /**
     * Adds one page of albums (chunk) and returns whether the editorial switch was shown. For an
     * artist filter, favorites sort first through a "0" or "1" key prefix. For example, favorite
     * "Zeta" and non-favorite "Alpha" get keys 0zeta1 and 1alpha2, so Zeta is listed first. An
     * album-charts filter loads charts or editorial albums. An empty stack searches, or shows
     * favorites and falls back to charts.
     */
    private boolean queryForAlbums(int chunk) {
        boolean showEditorialSwitch = false;

        String searchText = getSearchText();

        Collection<DeezerAlbum> albums = null;

        // see if we have a filter:
        if (view.getStackItems().size()>0) {
            DeezerArtist filterByArtist = null;
            boolean charts = false;
            for (MediaStackItem stackItem:view.getStackItems()) {
                ModelPart filterBy = stackItem.getFilterByModelPart();

                if (filterBy instanceof DeezerArtist) {
                    filterByArtist = (DeezerArtist) filterBy;
                }
                if (filterBy == albumChartsItem) {
                    charts = true;
                }
            }

            if (filterByArtist!=null) {
                albums = connector.getAlbumsOfArtist(filterByArtist.getIdentifier(), chunk);

                if (albums != null) {

                    Map<String, Object> albumObjects = new TreeMap<String, Object>();

                    int counter = 0;
                    for(DeezerAlbum album:albums) {
                        counter++;

                        // favorite albums are sorted first
                        String prefix = isFavoriteAlbum(album)?"0":"1";

                        // The filter artist's name is stored on each album so that getDescription
                        // can show it.
                        album.setArtistName(filterByArtist.getName());

                        albumObjects.put(prefix+album.getTitle().toLowerCase()+counter, album);
                    }

                    synchronized (items) {

                        // The first chunk replaces the placeholder. Any full chunk of 100 starts
                        // loading the next one on a new thread.
                        if (chunk==0) {
                            items.remove(loadingItem);
                        }
                        if (albums.size() == 100) {
                            Thread thread = new Thread() {
                                public void run() {
                                    queryForAlbums(chunk+1);
                                };
                            };
                            // The next-chunk thread starts while this block still holds the items
                            // lock. Its own synchronized(items) block therefore waits until this
                            // chunk has been added, so pages keep their order.
                            thread.start();
                        }
                        items.addAll(albumObjects.values());
                    }
                }
            } else if (charts) {
                showEditorialSwitch = true;
                // The editorial type chosen in the source model decides whether this branch loads
                // album charts or editorial albums for the current genre.
                final boolean isCharts = showEditorialSwitch();

                int genre = getGenre();
                if (isCharts) {
                    albums = connector.getCharts(DeezerConnector.DeezerQueryFor.ALBUM, genre);
                } else {
                    albums = connector.getEditorialAlbums(genre);
                }
                if (albums != null) {
                    synchronized(items) {
                        items.remove(loadingItem);
                        items.addAll(albums);
                    }
                }
            }
        } else {
            if (searchText != null && searchText.length()>0) {
                albums = connector.searchFor(searchText, DeezerConnector.DeezerQueryFor.ALBUM);
                if (albums != null) {
                    synchronized(items) {
                        items.remove(loadingItem);
                        items.addAll(albums);
                    }
                }
            } else {
                // load only favorite albums; if no favorites are set, show the charts
                if (albums==null || albums.size() == 0) {
                    albums = connector.getFavoriteAlbumsOfUser(connector.getUserInfo(), -1);
                }
                if (albums!=null && albums.size()!=0) {
                    // success
                    Map<String, Object> albumObjects = new TreeMap<String, Object>();

                    int counter = 0;
                    for(DeezerAlbum album:albums) {
                        counter++;

                        // With artist sorting, the key is the artist name, "#", the lower-cased
                        // title and the counter. The artist part is not lower-cased, so "Beta#..."
                        // sorts before "alpha#...".
                        if (view.getSourceModel().isSortFavoriteAlbumsByArtist()) {
                            albumObjects.put(album.getArtistName()+"#"+album.getTitle().toLowerCase()+counter, album);
                        } else {
                            albumObjects.put(album.getTitle().toLowerCase()+counter, album);
                        }
                    }

                    synchronized(items) {
                        items.remove(loadingItem);
                        items.addAll(albumObjects.values());
                    }
                    setShownContent(R.string.DeezerFavoriteAlbums);
                } else {
                    // no favorites/empty list, show top albums
                    albums = connector.getCharts(DeezerConnector.DeezerQueryFor.ALBUM, getGenre());
                    if (albums!=null) {
                        synchronized(items) {
                            items.remove(loadingItem);
                            items.addAll(albums);
                        }
                    }
                }
            }
        }
        updateUi();
        return showEditorialSwitch;
    }

    /**
     * Reads the charts-or-editorial choice from the source model and returns it. After a 250 ms
     * delay it also sets the select bar's two custom buttons to match, with the charts button
     * active when the choice is charts. It is called from worker threads and from
     * postRestoreStackItem; view.postDelayed runs the runnable on the UI thread.
     */
    private boolean showEditorialSwitch() {
        final boolean isCharts = view.getSourceModel().getEditorialType() == Editorial.CHARTS_LITERAL;

        // make the delay, otherwise we would potentially call customButton while it is about to be laid out still...
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (view.getSelectBar() != null) {
                    view.getSelectBar().setCustomButtons(R.string.DeezerCharts, isCharts, R.string.DeezerEditorial, !isCharts);
                }
            }
        }, 250);

        return isCharts;
    }

    /**
     * The genre stored in the source model is passed to every charts and editorial request.
     */
    private int getGenre() {
        return view.getSourceModel().getGenre();
    }

    /**
     * Only the item's text is lower-cased, so filterText must already be lower case for matches to
     * be found. "Hello" matches "ell" but not "Ell". Users, sentinels and the placeholder always
     * match.
     */
    @Override
    protected boolean matches(Object o, String filterText) {
        if (o instanceof DeezerPlaylist) {
            DeezerPlaylist playlist = (DeezerPlaylist)o;
            return playlist.getTitle().toLowerCase().contains(filterText);
        } else if (o instanceof DeezerTrack) {
            DeezerTrack track = (DeezerTrack)o;
            return track.getTitle().toLowerCase().contains(filterText);
        } else if (o instanceof DeezerAlbum) {
            DeezerAlbum album = (DeezerAlbum)o;
            return album.getTitle().toLowerCase().contains(filterText);
        } else if (o instanceof DeezerArtist) {
            DeezerArtist artist = (DeezerArtist)o;
            return artist.getName().toLowerCase().contains(filterText);
        }

        return true;
    }

    /**
     * Returns true whenever any stack filter is active, and otherwise only on the playlists tab.
     */
    @Override
    protected boolean searchAfterQuery() {
        if (view.getStackItems().size()>0) {
            return true;
        }
        int selection = this.getView().getTabBar().getSelected();
        return selection == R.string.DeezerPlaylists;
    }

    // ======= INTERFACE METHODS : end =======

    // ======= SPECIFIC METHODS =======
    private void setShownContent(final int contentResourceString) {
    }

    /**
     * Only sets the flag. postRestoreStackItem reads it when a top-level tracks list is restored.
     */
    public static void favoritesChanged() {
        favoritesChanged = true;
    }

    /**
     * Refills items from the stack item's snapshot and sets itemsForSelection and itemsForQuery to
     * match it, so the next getItemsUnCached call serves the snapshot without reloading. A
     * top-level tracks list after favoritesChanged() is the exception: -1 forces a reload. The
     * editorial buttons are reposted if an album-charts filter is anywhere on the stack.
     */
    protected void postRestoreStackItem(MediaStackItem stackItem, boolean isFirst) {

        DeezerMediaStackItem deezerStackItem = (DeezerMediaStackItem) stackItem;
        synchronized(items) {
            items.clear();
            items.addAll(deezerStackItem.getItems());
        }
        // mark us as not loading
        itemsForSelection = stackItem.getTypeResourceId();
        itemsForQuery = stackItem.getSearchText();

        // reload songs if favorites have changed
        if (favoritesChanged && itemsForSelection == R.string.DeezerTracks && (view.getStackItems().size()==0)) {
            itemsForSelection = -1;
        }

        // check if charts/editorial stack item is present:
        for(MediaStackItem cStackItem:view.getStackItems()) {
            if (cStackItem.getFilterByModelPart() == albumChartsItem) {
                showEditorialSwitch();
            }
        }

        showOrHideGenreSwitchIfNeeded();
    }

    /**
     * Only the last stack item decides. A charts sentinel buried under a later filter hides the
     * switch.
     */
    protected void showOrHideGenreSwitchIfNeeded() {
        // the genre switch is only needed when charts are shown
        boolean genreOrCharts = view.getStackItems().size()>0;

        if (genreOrCharts) {
            MediaStackItem lastItem = view.getStackItems().get(view.getStackItems().size()-1);
            genreOrCharts = (lastItem.getFilterByModelPart() == albumChartsItem ||
                    lastItem.getFilterByModelPart() == artistChartsItem ||
                    lastItem.getFilterByModelPart() == songChartsItem);
        }
        view.setGenreSwitchVisible(genreOrCharts);
    }

    /**
     * Returns the live list itself, which worker threads may still be changing.
     */
    protected List getItemsInternal() {
        return items;
    }

    /**
     * Tapping the placeholder signals "not ok". Playlists, artists, albums, users and the three
     * sentinels push a stack filter and jump to the tab that lists their contents. Tracks toggle
     * their membership in the view's selection.
     */
    protected void tappedItem(Object itemToShow) {

        if (itemToShow == loadingItem) {
            MelririxUtilities.indicateNotOk(getContext());
        } else {
            if (itemToShow instanceof DeezerPlaylist) {
                selectedPlaylist((DeezerPlaylist) itemToShow);
            }
            if (itemToShow instanceof DeezerArtist) {
                selectedArtist((DeezerArtist) itemToShow);
            }
            if (itemToShow instanceof DeezerAlbum) {
                selectedAlbum((DeezerAlbum) itemToShow);
            }
            if (itemToShow instanceof DeezerUser) {
                selectedUser((DeezerUser) itemToShow);
            }

            // handle tap on charts...
            if (itemToShow == artistChartsItem) {
                createStackItem(artistChartsItem);
                view.jumpTo(R.string.DeezerArtists);
            }

            // handle tap on charts...
            if (itemToShow == albumChartsItem) {
                createStackItem(albumChartsItem);
                view.jumpTo(R.string.DeezerAlbums);
            }
            if (itemToShow == songChartsItem) {
                createStackItem(songChartsItem);
                view.jumpTo(R.string.DeezerTracks);
            }

            if (itemToShow instanceof DeezerTrack) {
                final DataSourceSelection selection = this.view.getSelection();

                if (selection.isSelected(itemToShow)) {
                    selection.removeFromSelection(itemToShow);
                } else {
                    selection.addToSelection(itemToShow);
                }
                MelririxUtilities.indicateOk(context);
            }
        }
    }

    /**
     * Needs a logged-in connector; otherwise it shows a dialog and returns. A worker thread
     * toggles the favorite state of an artist, album or track. Before the check, it fills in a
     * missing album artist, or a missing track album and cover, from the last matching stack
     * filter. That filled-in object is then passed to both the favorite check and the add or
     * remove call.
     */
    protected void tappedAction1(final Object itemToShow) {

        if (itemToShow instanceof DeezerArtist ||
                itemToShow instanceof DeezerAlbum ||
                itemToShow instanceof DeezerTrack) {

            // is authorized? if no, pop up that you need authorization to use favorites.
            if (!connector.isLoggedIn()) {
                new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.DeezerNoFavoritesText))
                .setPositiveButton(R.string.ok, null)
                .show();
                return;
            }

            // toggle the item's favorite state...
            Thread thread = new Thread() {
                public void run() {
                    ModelPart artistOrAlbumOrTrack = (ModelPart)itemToShow;
                    boolean isFavorite = false;
                    if (artistOrAlbumOrTrack instanceof DeezerAlbum) {

                        DeezerAlbum album = (DeezerAlbum)artistOrAlbumOrTrack;
                        if (album.getArtistId() == null && view.getStackItems().size() > 0) {
                            DeezerArtist filterByArtist = null;
                            for (MediaStackItem stackItem:view.getStackItems()) {
                                ModelPart filterBy = stackItem.getFilterByModelPart();
                                if (filterBy instanceof DeezerArtist) {
                                    filterByArtist = (DeezerArtist) filterBy;
                                }
                            }
                            if (filterByArtist != null) {
                                album.setArtistId(filterByArtist.getIdentifier());
                                album.setArtistName(filterByArtist.getName());
                            }
                        }

                        isFavorite = isFavoriteAlbum((DeezerAlbum)artistOrAlbumOrTrack);
                    } else if (artistOrAlbumOrTrack instanceof DeezerArtist) {
                        isFavorite = isFavoriteArtist((DeezerArtist)artistOrAlbumOrTrack);
                    } else if (artistOrAlbumOrTrack instanceof DeezerTrack) {
                        DeezerTrack track = (DeezerTrack) artistOrAlbumOrTrack;

                        if ((track.getAlbumId() == null || track.getCover() == null)&& view.getStackItems().size() > 0) {
                            DeezerAlbum filterByAlbum = null;
                            for (MediaStackItem stackItem:view.getStackItems()) {
                                ModelPart filterBy = stackItem.getFilterByModelPart();
                                if (filterBy instanceof DeezerAlbum) {
                                    filterByAlbum = (DeezerAlbum) filterBy;
                                }
                            }
                            if (filterByAlbum != null) {
                                track.setAlbumId(filterByAlbum.getIdentifier());
                                track.setAlbumName(filterByAlbum.getTitle());
                                track.setCover(filterByAlbum.getCover());
                            }
                        }

                        isFavorite = isFavoriteTrack((DeezerTrack)artistOrAlbumOrTrack, connector);
                    }

                    if (isFavorite) {
                        connector.removeFromFavorites(artistOrAlbumOrTrack);

                        // if we're viewing the favorites at this moment, remove it too (unless there is a search string active...)
                        if (view.getStackItems().size() == 0 && (getSearchText()==null||getSearchText().length()==0)) {
                            synchronized(items) {
                                items.remove(artistOrAlbumOrTrack);
                            }
                        }
                    } else {
                        connector.addToFavorites(artistOrAlbumOrTrack);
                    }
                    MelririxUtilities.indicateOk(getContext());
                    updateUi();
                }
            };
            thread.start();
        }

    }

    /**
     * -1 matches no tab id, so the next getItemsUnCached call reloads even if the tab and search
     * text are unchanged.
     */
    protected void forceReload() {
        itemsForSelection = -1;
    }



    /**
     * Each selected* method pushes the tapped item as a filter and then jumps: playlist to tracks,
     * artist to albums, album to tracks, user to playlists.
     */
    private void selectedPlaylist(DeezerPlaylist playlist) {
        createStackItem(playlist);
        view.jumpTo(R.string.DeezerTracks);
    }

    private void selectedArtist(DeezerArtist artist) {
        createStackItem(artist);
        view.jumpTo(R.string.DeezerAlbums);
    }

    private void selectedAlbum(DeezerAlbum album) {
        createStackItem(album);
        view.jumpTo(R.string.DeezerTracks);
    }


    /**
     * Records the current tab, the filter, the scroll position, the search text and a copy of
     * items. postRestoreStackItem later restores exactly this list. Every caller runs this before
     * jumpTo, so the snapshot and tab id belong to the list being left.
     */
    private void createStackItem(MelririxModelPart filterBy) {
        // create stack item
        DeezerMediaStackItem currStack = new DeezerMediaStackItem(this.view.getTabBar().getSelected(),
                null, filterBy, this.view.getScrollPosition(), view.getSearchText());
        currStack.setItems(new ArrayList<Object>(items));
        view.pushStackItem(currStack);

        MelririxUtilities.indicateOk(context);
    }

    private void selectedUser(DeezerUser user) {
        createStackItem(user);
        view.jumpTo(R.string.DeezerPlaylists);

    }



}
