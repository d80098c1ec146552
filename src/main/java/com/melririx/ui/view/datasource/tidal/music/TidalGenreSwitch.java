/*
 * A horizontal strip of tabs listing TIDAL genres or moods for the sibling music view. Setup waits
 * for the first onDraw. It then finds the sibling TidalMusicDataSourceView, registers with it,
 * fetches the list on a background thread and builds the tabs on the UI thread. The selected genre
 * or mood is read from, and written back to, the data source model. A tap updates the model and
 * the tab highlight, then notifies the view. setPresentation switches between genres and moods,
 * and rebuilds the tabs if setup has already run.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalGenre;
import com.melririx.player.ui.core.R;
import com.melririx.tidal.TidalConnector;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.TabBarItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class TidalGenreSwitch extends HorizontalScrollView {

    /**
     * Holds the current tabs so a tap can deselect the others; it is cleared on every rebuild and
     * has no order.
     */
    private Collection<TabBarItem> items = new HashSet<TabBarItem>();
    private LinearLayout layout;
    private boolean initialized;
    private TidalDataSource sourceModel;
    private presentationType currentlyShows = presentationType.GENRE;

    public TidalGenreSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Deferred until the first draw, when the parent exists and getMeasuredWidth has a value.
        if (!initialized) {
            initialized = true;
            initialize();
        }
        super.onDraw(canvas);
    }

    private void initialize() {
        // The view with id radio_view must exist in the parent and be a TidalMusicDataSourceView,
        // or this cast fails.
        final TidalMusicDataSourceView tidalView = (TidalMusicDataSourceView) ((View)getParent()).findViewById(R.id.radio_view);
        sourceModel = tidalView.getSourceModel();
        tidalView.setGenreSwitch(this);
        setHorizontalScrollBarEnabled(false);

        final TidalConnector connector = TidalConnector.getInstance(getContext());
        // Later rebuilds reuse the layout and clear the old tabs, so repeated initialize calls
        // never add a second layout.
        if (layout == null) {
            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            addView(layout, layoutParams);
        } else {
            layout.removeAllViews();
            items.clear();
        }

        // When TIDAL is unreachable the strip stays empty.
        if (connector.isTidalReachable()) {
            // Tab width is the measured width divided by 4.25; for example, 1080 px gives 254 px,
            // about four and a quarter tabs on screen.
            final int width = (int)(getMeasuredWidth() / 4.25);

            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Genres are always fetched; in MOOD mode moods are fetched as well and
                    // replace them.
                    List<TidalGenre> genresOrMoods = connector.getGenres();
                    if (currentlyShows == presentationType.MOOD) {
                        genresOrMoods = connector.getMoods();
                    }
                    if (genresOrMoods != null) {
                        final List<TidalGenre> fGenresOrMoods = genresOrMoods;
                        ((Activity)getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                initGenreOrMoodTabItems(tidalView, layout, width, fGenresOrMoods);
                            }
                        });
                    }
                }
            };
            thread.start();
        }
    }

    public void setPresentation(final presentationType presentation) {
        if (currentlyShows != presentation) {
            this.currentlyShows = presentation;
            if (initialized) {
                initialize();
            }
        }
    }

    private void initGenreOrMoodTabItems(final TidalMusicDataSourceView tidalView, final LinearLayout layout, final int width, final List<TidalGenre> genresOrMoods) {
        String selectedGenreOrMood = null;
        if (currentlyShows == presentationType.GENRE) {
            selectedGenreOrMood = sourceModel.getGenre();
        } else {
            selectedGenreOrMood = sourceModel.getMood();
        }
        // With no saved selection, the first entry becomes selected and is written back to the
        // model, so the list must not be empty.
        if (selectedGenreOrMood == null) {
            selectedGenreOrMood = genresOrMoods.get(0).getIdentifier();
        }
        if (currentlyShows == presentationType.GENRE) {
            sourceModel.setGenre(selectedGenreOrMood);
        } else {
            sourceModel.setMood(selectedGenreOrMood);
        }
        int count = 0;
        int reveal = 0;
        for(final TidalGenre genreOrMood : genresOrMoods) {
            final TabBarItem item = new TabBarItem(getContext(), null);
            item.init(genreOrMood.getTitle());
            // Tabs match the selection by identifier, not by title.
            if (selectedGenreOrMood.equals(genreOrMood.getIdentifier())) {
                item.setSelected(TabBarItem.SelectionType.directly);
                reveal = count;
            } else {
                item.setSelected(TabBarItem.SelectionType.not_selected);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGenreOrMood(tidalView, genreOrMood, item);
                }
            });
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.addView(item, itemParams);
            items.add(item);
            count += 1;
        }
        // Only a selected tab past index 3 triggers a scroll, after 200 ms. For example, index 6
        // with width 254 scrolls to (6 - 0.2) * 254 = 1473 px, leaving a fifth of the previous tab
        // visible.
        if (reveal > 3) {
            final int fReveal = reveal;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTo((int)((fReveal - 0.2) * width), 0);
                }
            }, 200);
        }
    }

    private void setGenreOrMood(final TidalMusicDataSourceView tidalView, TidalGenre genreOrMood, TabBarItem item) {
        MelririxUtilities.indicateOk(getContext());
        // The identifier is stored in the field that matches the current mode: genre or mood.
        if (currentlyShows == presentationType.GENRE) {
            sourceModel.setGenre(genreOrMood.getIdentifier());
        } else {
            sourceModel.setMood(genreOrMood.getIdentifier());
        }
        for(TabBarItem cItem : items) {
            if (cItem == item) {
                cItem.setSelected(TabBarItem.SelectionType.directly);
            } else {
                cItem.setSelected(TabBarItem.SelectionType.not_selected);
            }
        }

        // The view is notified only after the model and highlights are updated.
        tidalView.genreOrMoodChanged();
    }

    public static enum presentationType {
        GENRE,
        MOOD
    };
}
