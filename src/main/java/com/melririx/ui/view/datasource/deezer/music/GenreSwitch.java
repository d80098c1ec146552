/*
 * Shows a horizontally scrolling strip of Deezer genre tabs. On its first draw it finds the
 * DeezerMusicDataSourceView with id radio_view among its parent's children and registers itself
 * there. If Deezer can be reached, it loads the genres on a background thread and builds one tab
 * per genre on the UI thread. Tapping a tab stores that genre id in the view's data source, marks
 * only that tab as selected and asks the view to reload.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerGenre;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.TabBarItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class GenreSwitch extends HorizontalScrollView {
    /**
     * Set on the first onDraw so that setup runs once, at a point where the measured width is
     * already known.
     */
    private boolean initialized;
    private Collection<TabBarItem> items;

    private DeezerDataSource sourceModel;

    public GenreSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        items = new HashSet<TabBarItem>();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!initialized) {
            initialized = true;

            initialize();
        }

        super.onDraw(canvas);
    }

    private void initialize() {
        // Requires a sibling with id radio_view that is a DeezerMusicDataSourceView; otherwise the
        // cast or the next call fails.
        final DeezerMusicDataSourceView deezerView = (DeezerMusicDataSourceView) ((View)getParent()).findViewById(R.id.radio_view);

        sourceModel = deezerView.getSourceModel();
        deezerView.setGenreSwitch(this);

        setHorizontalScrollBarEnabled(false);

        final DeezerConnector connector = DeezerConnector.getInstance(getContext());

        final LinearLayout layout = new LinearLayout(getContext());

        layout.setOrientation(LinearLayout.HORIZONTAL);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        addView(layout, layoutParams);

        if (connector.isDeezerCanBeReached()) {
            // Each tab is the measured width divided by 4.25; for example, 850 px gives 200 px
            // tabs, so four tabs and part of a fifth are visible.
            final int width = (int) (getMeasuredWidth() / 4.25);
            // genres are loaded off the UI thread, tab items are created on it
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The genre fetch runs off the UI thread. A null result leaves the strip empty
                    // with no retry. Posting back requires the context to be an Activity.
                    final List genres = connector.getGenres();

                    if (genres != null) {
                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initGenreTabItems(deezerView, layout, width, genres);
                            }
                        });
                    }
                }
            };

            thread.start();
        }
    }

    /**
     * For each genre, adds a tab titled with the genre name and parses its identifier as an int,
     * which throws NumberFormatException if it is not numeric. The tab is selected if the id
     * matches the model's current genre, and its index is remembered for scrolling.
     */
    private void initGenreTabItems(final DeezerMusicDataSourceView deezerView, LinearLayout layout, final int width, List genres) {
        int reveal = 0;
        int count = 0;
        int currentGenre = sourceModel.getGenre();

        for (final Object s : genres) {
            DeezerGenre genre = (DeezerGenre) s;
            final TabBarItem item = new TabBarItem(getContext(), null);

            item.init(genre.getTitle());

            final int genreId = Integer.parseInt(genre.getIdentifier());

            if (genreId == currentGenre) {
                item.setSelected(TabBarItem.SelectionType.directly);
                reveal = count;
            } else {
                item.setSelected(TabBarItem.SelectionType.not_selected);
            }

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGenre(deezerView, genreId, item);
                }
            });

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);

            layout.addView(item, itemParams);

            items.add(item);

            count++;
        }

        // scroll the selected genre into view if it is not among the first ones
        if (reveal > 3) {
            // Scrolls to (index - 0.2) times width after 200 ms so layout can finish first; for
            // example, index 6 with 200 px tabs scrolls to x 1160, leaving a fifth of the previous
            // tab in view.
            final int fReveal = reveal;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTo((int) (((double) fReveal - 0.2) * width), 0);
                }
            }, 200);
        }
    }

    /**
     * The genre is stored in the model before genreChanged, so the forced reload reads the new
     * genre. The selection state is reset on every tab, leaving only the tapped one marked.
     */
    private void setGenre(DeezerMusicDataSourceView deezerView, int genreId, final TabBarItem item) {
        MelririxUtilities.indicateOk(getContext());

        sourceModel.setGenre(genreId);

        for (final TabBarItem cItem : items) {
            if (cItem == item) {
                cItem.setSelected(TabBarItem.SelectionType.directly);
            } else {
                cItem.setSelected(TabBarItem.SelectionType.not_selected);
            }
        }
        deezerView.genreChanged();
    }
}
