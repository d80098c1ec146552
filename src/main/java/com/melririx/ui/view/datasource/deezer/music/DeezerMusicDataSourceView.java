/*
 * Shows the Deezer music browser. It chooses its tabs and first tab from whether Deezer can be
 * reached and whether the user is logged in, turns DeezerTrack parts into new playlist entries,
 * and keeps navigation in a static stack shared by all instances. The view creates and holds a
 * DeezerMusicListViewAdapter, and a GenreSwitch registers itself through setGenreSwitch. Genre
 * changes and editorial button presses force that adapter to reload. Showing or hiding the genre
 * switch animates the select bar's bottom margin, and when the animation ends it sets the current
 * list's bottom margin.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.deezer.Editorial;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.SelectBar;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource.deezer.AbstractDeezerDataSourceView;
import com.melririx.ui.view.datasource.deezer.DeezerMediaStackItem;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeezerMusicDataSourceView extends AbstractDeezerDataSourceView {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeezerMusicDataSourceView.class);

    /**
     * Static, so every instance reads and writes the same stack of saved navigation steps;
     * clearing it affects all of them.
     */
    private static List<MediaStackItem> stackItems = new ArrayList<>();
    private DeezerMusicListViewAdapter deezerMusicListViewAdapter;
    private DeezerDataSource sourceModel;
    private GenreSwitch genreSwitch;

    /**
     * Last visibility requested for the genre switch, so setGenreSwitchVisible only animates on a
     * real change; it starts hidden.
     */
    private boolean genreVisible;


    public DeezerMusicDataSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        genreVisible = false;
    }

    /**
     * Empties the stack shared by every instance, so the next restore finds no saved navigation.
     */
    public static void clearFavoriteRelatedStackItems() {
        if (stackItems != null) {
            stackItems.clear();
        }
    }

    @Override
    protected AbstractDataSourceViewAdapter createListViewAdapter(DataSourceSelection selection) {
        // Kept in a field so that restoring, snapshotting, back handling and genre reloads all
        // reach the same adapter that was handed to the superclass.
        deezerMusicListViewAdapter = new DeezerMusicListViewAdapter(getContext(), selection, this, deezerConnector);
        return deezerMusicListViewAdapter;
    }

    @Override
    public AbstractPlaylistEntry convertToPlaylistEntry(Object part) {
        DeezerTrack playlistEntry = null;

        if (part instanceof DeezerTrack){
            final DeezerTrack track = (DeezerTrack)part;

            playlistEntry = PackageFactory.newDeezerTrack((DefaultModelPart) null);
            playlistEntry.setID(track.getID());
            playlistEntry.setCover(track.getCover());
            playlistEntry.setTitle(track.getTitle());
            playlistEntry.setAlbumName(track.getAlbumName());
            playlistEntry.setArtistName(track.getArtistName());
        }

        return playlistEntry;
    }

    @Override
    public List<MediaStackItem> getStackItems() {
        return stackItems;
    }

    @Override
    public int[] getTabItemResourceIds() {
        int[] result = new int[]{
                R.string.DeezerPlaylists,
                R.string.DeezerArtists,
                R.string.DeezerAlbums,
                R.string.DeezerTracks,
                R.string.DeezerRadioHelp
        };

        if (deezerConnector.isLoggedIn()) {
            result[result.length - 1] = R.string.DeezerEditorialAndFriends;
        }

        return result;
    }

    @Override
    public void tabBarInitialized(TabBar tabBar) {
        // Without a connection the tab bar is hidden before the superclass sees it.
        if (!deezerConnector.isDeezerCanBeReached()) {
            tabBar.setVisibility(GONE);
        }
        super.tabBarInitialized(tabBar);
    }

    @Override
    public void selectBarInitialized(SelectBar selectBar) {
        // Hidden for the same reason as the tab bar when Deezer cannot be reached.
        if (!deezerConnector.isDeezerCanBeReached()) {
            selectBar.setVisibility(GONE);
        }
        super.selectBarInitialized(selectBar);
    }

    @Override
    public int getInitiallySelectedTab() {
        final int result;
        if (!deezerConnector.isDeezerCanBeReached()) {
            final DeezerMediaStackItem stackItem = new DeezerMediaStackItem(R.string.DeezerRadioHelp, null, null, 0, null);

            clearStackItems();
            pushStackItem(stackItem);
            result = R.string.DeezerRadioHelp;
        } else {
            first = false;

            if (!deezerConnector.isLoggedIn()) {
                final DeezerMediaStackItem stackItem = new DeezerMediaStackItem(R.string.DeezerRadioHelp, null, null, 0, null);

                clearStackItems();
                pushStackItem(stackItem);
                result = R.string.DeezerRadioHelp;
            } else {
                result = R.string.DeezerArtists;
            }
        }

        return result;
    }


    @Override
    public void setMelririxModelPart(MelririxModelPart modelPart) {
        if (sourceModel == null) {
            sourceModel = (DeezerDataSource) modelPart;
        }

        super.setMelririxModelPart(modelPart);
    }

    @Override
    protected View createHelpView(int tabID) {
        return !deezerConnector.isDeezerCanBeReached() ? createHintView(R.string.deezer_cannot_be_reached) :
                tabID != R.string.DeezerRadioHelp && !deezerConnector.isLoggedIn() && !availableInCountry ? createHintView(R.string.DeezerNotYetAvailable) :
                        tabID != R.string.DeezerRadioHelp ? createHintView(R.string.deezer_need_to_be_logged_in) : super.createHelpView(tabID);
    }

    @Override
    protected boolean isHelp(int item) {
        // The item is ignored: every tab counts as help while Deezer is unreachable or the user is
        // logged out.
        return !deezerConnector.isDeezerCanBeReached() || !deezerConnector.isLoggedIn();
    }

    @Override
    protected void setDefaultHeaderText() {
        header.setInformation("Deezer Music", R.drawable.item_deezer);
    }

    @Override
    public boolean itemSelected(int item) {
        // Switching to any tab but help pops every pushed view, repeating popView until it returns
        // false, so the new tab starts at its root.
        if (item != R.string.DeezerRadioHelp) {
            while (popView(false)) {
            }
        }
        return super.itemSelected(item);
    }

    @Override
    public DeezerDataSource getSourceModel() {
        return sourceModel;
    }


    @Override
    protected void alignBottomOnTopOfView(final View topView) {
        if (topView != null) {
            final int[] locations = new int[2];

            topView.getLocationOnScreen(locations);

            final View parentView = (View) getParent();
            final View parentOfParent = (View) parentView.getParent();
            final int bottomMargin = parentOfParent.getMeasuredHeight() - locations[1];
            final RelativeLayout.LayoutParams myParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();

            // Layout params are reapplied only on change, which avoids requesting another layout
            // pass each time.
            if (myParams.bottomMargin != bottomMargin) {
                myParams.bottomMargin = bottomMargin;
                parentView.setLayoutParams(myParams);
            }
        }
    }

    @Override
    public void updateHelpPage() {
        if (deezerConnector.isLoggedIn()) {
            getTabBar().replaceItem(R.string.DeezerRadioHelp, R.string.DeezerEditorialAndFriends);
            jumpTo(R.string.DeezerPlaylists);
        } else {
            super.updateHelpPage();
        }
    }

    @Override
    public void postRestoreStackItem(MediaStackItem stackItem, boolean isFirst) {
        if (deezerMusicListViewAdapter != null) {
            // The adapter restores its own state before the superclass handles the rest of the
            // restore.
            deezerMusicListViewAdapter.postRestoreStackItem(stackItem, isFirst);
        }

        super.postRestoreStackItem(stackItem, isFirst);
    }

    @Override
    public MediaStackItem createMediaStackItem() {
        DeezerMediaStackItem result = new DeezerMediaStackItem(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());

        if (deezerMusicListViewAdapter != null) {
            result.setItems(new ArrayList<>(deezerMusicListViewAdapter.getItemsInternal()));
        }

        return result;
    }

    @Override
    public boolean backPressed() {
        /*
         * reset custom buttons on "back"
         */
        getSelectBar().resetCustomButtons();

        /*
         * show or hide genre switch
         */
        if (deezerMusicListViewAdapter != null) {
            deezerMusicListViewAdapter.showOrHideGenreSwitchIfNeeded();
        }

        return super.backPressed();
    }

    @Override
    public void customButtonPressed(boolean left) {
        final Editorial newValue = (left) ? Editorial.CHARTS_LITERAL : Editorial.SELECTION_LITERAL;

        if (getSourceModel().getEditorialType() != newValue) {
            deezerMusicListViewAdapter.forceReload();
            getSourceModel().setEditorialType(newValue);
            updateUI(true);
        }
    }

    /**
     * After 250 ms, animates the select bar's bottom margin for 500 ms from offSet up to offSet
     * plus height when showing, or back down when hiding, and fades genreSwitch in step. For
     * example, halfway through showing, the margin is offSet plus height/2 and alpha is 0.5. At
     * the end, the current list's bottom margin becomes height or 0, so the switch does not cover
     * it.
     */
    protected void positionGenreSwitch(final View topView, final boolean visible) {
        postDelayed(new Runnable() {
            @Override
            public void run() {

                // The view may have changed during the delay, so nothing is animated if the select
                // bar or topView is gone.
                if (getSelectBar() == null || topView == null) {
                    return;
                }

                final int[] locations = new int[2];

                topView.getLocationOnScreen(locations);

                final RelativeLayout.LayoutParams selectBarParams = (RelativeLayout.LayoutParams) getSelectBar().getLayoutParams();
                final int offSet = (int) getContext().getResources().getDimension(R.dimen.dialog_music_select_bar_from_bottom);
                final int height = (int) getContext().getResources().getDimension(R.dimen.dialog_music_tab_bar_height);

                final View tableView = getCurrentView();
                final FrameLayout.LayoutParams tableParams = (FrameLayout.LayoutParams) getCurrentView().getLayoutParams();

                Animation selectBarAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (visible) {
                            genreSwitch.setAlpha(interpolatedTime);
                            selectBarParams.bottomMargin = (int) (offSet + (height * interpolatedTime));
                        } else {
                            genreSwitch.setAlpha(1 - interpolatedTime);
                            selectBarParams.bottomMargin = (int) (offSet + height - (height * interpolatedTime));
                        }
                        getSelectBar().setLayoutParams(selectBarParams);
                    }
                };

                selectBarAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (visible) {
                            tableParams.bottomMargin = height;
                        } else {
                            tableParams.bottomMargin = 0;
                        }

                        tableView.setLayoutParams(tableParams);
                    }
                });

                selectBarAnimation.setDuration(500);

                getSelectBar().startAnimation(selectBarAnimation);
            }
        }, 250);


    }


    public void setGenreSwitchVisible(boolean genreSwitchVisible) {
        // Acts only on a change. The flag is stored before the lookup, so a repeat of the same
        // value is ignored even if no parent was found the first time.
        if (genreSwitchVisible != genreVisible) {
            genreVisible = genreSwitchVisible;

            View topView = (View) getParent();

            if (topView != null) {
                // The deselect_all button is searched for in the parent, or in the grandparent
                // when the parent is not a RelativeLayout.
                if (!(topView instanceof RelativeLayout)) {
                    topView = (View) topView.getParent();
                }

                if (topView != null) {
                    final View deselectButton = topView.findViewById(R.id.deselect_all);

                    positionGenreSwitch(deselectButton, genreSwitchVisible);
                }
            }
        }
    }

    public void genreChanged() {
        // Forces a reload and notifies the adapter, so the list is fetched again for the genre
        // already stored in the model.
        deezerMusicListViewAdapter.forceReload();
        deezerMusicListViewAdapter.notifyDataSetChanged();

    }

    /**
     * Called from GenreSwitch when it initializes; the visibility animation sets alpha on this
     * reference.
     */
    public void setGenreSwitch(GenreSwitch genreSwitch) {
        this.genreSwitch = genreSwitch;
    }
}
