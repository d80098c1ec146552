/*
 * Shows Spotify genres or moods as a horizontally scrolling tab row, paired with a sibling
 * SpotifyMusicDataSourceView whose source model stores the choice. Setup waits for the first draw,
 * when the parent and the measured width exist. The list is fetched on a worker thread and the
 * tabs are built on the UI thread. Tapping a tab writes its identifier to the model, updates the
 * tab selection and notifies the sibling view. setPresentation switches between genres and moods
 * and rebuilds the row.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyGenre;
import com.melririx.player.ui.core.R;
import com.melririx.spotify.SpotifyConnector;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.TabBarItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class SpotifyGenreSwitch extends HorizontalScrollView {
	private LinearLayout layout;
	private boolean initialized;
	private SpotifyDataSource sourceModel;
	private Collection<TabBarItem> items = new HashSet<TabBarItem>();
	/**
	 * Decides both which list is fetched and which model property, genre or mood, is read and
	 * written.
	 */
	private presentationType currentlyShows = presentationType.GENRE;
	
	public SpotifyGenreSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override 
	public void onDraw(Canvas canvas) {
		// The flag makes setup run once; later rebuilds come only from setPresentation.
		if (!initialized) {
			initialized = true;
			initialize();
		}
		
		super.onDraw(canvas);
	}

	private void initialize() {
		// The sibling is found through the parent, so both views must share a parent and the data
		// source view must have the id radio_view.
		final SpotifyMusicDataSourceView spotifyView = (SpotifyMusicDataSourceView) (((View)this.getParent()).findViewById(R.id.radio_view));
		sourceModel = spotifyView.getSourceModel();
		spotifyView.setGenreSwitch(this);
		setHorizontalScrollBarEnabled(false);
		final SpotifyConnector connector = SpotifyConnector.getInstance(this.getContext());

		if (layout == null) {
			layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
	        // The row grows with its tabs and fills the height.
	        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT  );                    
	        addView(layout, layoutParams);
		} else {
			// A rebuild reuses the existing row and only clears its tabs.
			layout.removeAllViews();
		}
		
		if (connector.isSpotifyReachable()) {
	        // Each tab is a little under a quarter of the visible width. For example, 850 px gives
	        // 200 px tabs, so four whole tabs and a quarter of a fifth show at once.
	        final int width = (int) (getMeasuredWidth() / 4.25);
			Thread thread = new Thread() {
				public void run() {
					List<SpotifyGenre> genresOrMoods = connector.getGenres();
					if (currentlyShows == presentationType.MOOD) {
						// Genres are always fetched first and are replaced by moods in mood mode;
						// a null result leaves the row empty.
						genresOrMoods = connector.getMoods();
					}
					
					if (genresOrMoods != null) {
						final List<SpotifyGenre> fGenresOrMoods = genresOrMoods;
						((Activity)getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initGenreOrMoodTabItems(spotifyView, layout, width, fGenresOrMoods);
							}
					    });
					}
				}
			};
			thread.start();
		}		
	}
	
	public void setPresentation(presentationType toShow) {
		if (currentlyShows != toShow) {
			currentlyShows = toShow;
			if (initialized) {
				// Before the first draw, only the mode is stored, and the first draw picks it up.
				initialize();
			}
		}
	}

	private void initGenreOrMoodTabItems(final SpotifyMusicDataSourceView spotifyView, LinearLayout layout, final int width, final List<SpotifyGenre> genresOrMoods) {
		String currentGenreOrMood;
		if (currentlyShows == presentationType.GENRE) {
			currentGenreOrMood = sourceModel.getGenre();
		} else {
			currentGenreOrMood = sourceModel.getMood();
		}
		// With nothing stored yet, the first entry becomes the selection and is written back to
		// the model; this needs a non-empty list.
		if (currentGenreOrMood == null) {
			currentGenreOrMood = genresOrMoods.get(0).getIdentifier();
		}
		if (currentlyShows == presentationType.GENRE) {
			sourceModel.setGenre(currentGenreOrMood);
		} else {
			sourceModel.setMood(currentGenreOrMood);
		}
		int count = 0;
		int reveal = 0;
		for (final SpotifyGenre genreOrMood:genresOrMoods) {
			final TabBarItem item = new TabBarItem(getContext(), null);
			item.init(genreOrMood.getTitle());
			if (currentGenreOrMood.equals(genreOrMood.getIdentifier())) {
				item.setSelected(TabBarItem.SelectionType.directly);
				reveal = count;
			} else {
				item.setSelected(TabBarItem.SelectionType.not_selected);
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setGenreOrMood(spotifyView, genreOrMood, item);
				}
			});
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.addView(item, itemParams);
			items.add(item);
			count++;
		}

		// scroll the selected item into view when it lies beyond the visible tabs
		if (reveal > 3) {
			// Index 4 is the first tab that does not fit whole at width / 4.25, hence the test
			// above 3. For index 6 and 200 px tabs, the scroll goes to 1160 px, leaving a fifth of
			// the previous tab visible. The scroll runs after 200 ms, so the new tabs have been
			// laid out before it happens.
			final int fReveal = reveal;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollTo((int) ((fReveal - 0.2) * width), 0);
				}}, 200);
		}
	}

	private void setGenreOrMood(SpotifyMusicDataSourceView spotifyView, SpotifyGenre genreOrMood, TabBarItem item) {
		// After the feedback, the model is updated first; then every tab in items except the
		// tapped one is deselected, and the sibling view is told to reload.
		MelririxUtilities.indicateOk(this.getContext());
		if (currentlyShows == presentationType.GENRE) {
			sourceModel.setGenre(genreOrMood.getIdentifier());
		} else {
			sourceModel.setMood(genreOrMood.getIdentifier());
		}

		for (TabBarItem cItem:items) {
			if (cItem == item) {
				cItem.setSelected(TabBarItem.SelectionType.directly);
			} else {
				cItem.setSelected(TabBarItem.SelectionType.not_selected);
			}
		}
		
		spotifyView.genreOrMoodChanged();
	}

	/**
	 * Controls whether the row lists genres or moods and which model property a selection is
	 * written to.
	 */
	public enum presentationType {
		GENRE,
		MOOD
	}
}
