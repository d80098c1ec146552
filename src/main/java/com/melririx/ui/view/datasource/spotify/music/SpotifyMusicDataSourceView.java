/*
 * Shows Spotify music as a browsable list with tabs, and turns the selected tracks into playlist
 * entries. The connector's login and reachability state decide which tabs show, which hint or help
 * view appears, and which tab opens first. Navigation history is kept in a static stack of media
 * items that every instance shares, and the list adapter is created and held here so that restore,
 * snapshot, back and genre-change calls can reach it. A genre or mood switch is shown or hidden by
 * sliding the select bar's bottom margin, and the list's bottom margin is then adjusted to match.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.SelectBar;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource.spotify.AbstractSpotifyDataSourceView;
import com.melririx.ui.view.datasource.spotify.SpotifyMediaStackItem;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpotifyMusicDataSourceView extends AbstractSpotifyDataSourceView  {

	private static final Logger LOGGER = LoggerFactory.getLogger(SpotifyMusicDataSourceView.class);

	private SpotifyMusicListViewAdapter spotifyMusicListViewAdapter;

	private SpotifyDataSource sourceModel;

	/**
	 * Static, so every instance and later view reads and changes the same history; it is emptied
	 * only through clearFavoriteRelatedStackItems or the inherited clearStackItems.
	 */
	private static List<MediaStackItem> stackItems = new ArrayList<MediaStackItem>();
	
	private SpotifyGenreSwitch genreSwitch;
	/**
	 * Null means no switch has been requested yet; setGenreOrMoodSwitchVisible compares against it
	 * so a repeated value does nothing.
	 */
	private SpotifyGenreSwitch.presentationType genreOrMoodVisible = null;
	/**
	 * When true, createHelpView skips all connector checks; itemSelected and backPressed reset it.
	 */
	private boolean forceShowHelp = false;

	public SpotifyMusicDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public static void clearFavoriteRelatedStackItems() {
		if (stackItems != null) stackItems.clear();
	}

	@Override
	protected AbstractDataSourceViewAdapter createListViewAdapter(DataSourceSelection selection) {
		// Kept in a field for later calls; genreOrMoodChanged uses it without a null check, so
		// this must run before that call.
		spotifyMusicListViewAdapter = new SpotifyMusicListViewAdapter(getContext(), selection, this, spotifyConnector);
		return spotifyMusicListViewAdapter;
	}

	@Override
	public AbstractPlaylistEntry convertToPlaylistEntry(Object part) {
		// Returns null for anything that is not a SpotifyTrack; otherwise builds a new track with
		// a null parent and copies six fields, so the entry is a separate object from the list
		// item.
		SpotifyTrack entry = null;
		if (part instanceof SpotifyTrack) {
			SpotifyTrack track = (SpotifyTrack) part;
			entry = PackageFactory.newSpotifyTrack((DefaultModelPart) null);
			entry.setID(track.getID());
			entry.setCover(track.getCover());
			entry.setTitle(track.getTitle());
			entry.setLink(track.getLink());
			entry.setAlbumName(track.getAlbumName());
			entry.setArtistName(track.getArtistName());
		}
		return entry;
	}

	@Override
	public List<MediaStackItem> getStackItems() {
		return stackItems;
	}

	@Override
	public int[] getTabItemResourceIds() {
		// Five tabs, and only the fifth slot varies; the reachability check runs last and wins, so
		// a user who is logged in but cannot reach the service gets Help there, not
		// EditorialAndFriends.
		int[] result = {R.string.TidalPlaylists, R.string.TidalArtists, R.string.TidalAlbums, R.string.TidalTracks, R.string.TidalHelp};
		if (spotifyConnector.isLoggedIn()) {
			result[4] = R.string.TidalEditorialAndFriends;
		}
		if (!spotifyConnector.isSpotifyReachable()) {
			result[4] = R.string.TidalHelp;
		}
		
		return result;
	}

	@Override
	public void tabBarInitialized(TabBar tabBar) {
		if (!spotifyConnector.isSpotifyReachable()) {
			tabBar.setVisibility(GONE);
		}
		super.tabBarInitialized(tabBar);
	}
	
	@Override
	public void selectBarInitialized(SelectBar selectBar) {
		if (!spotifyConnector.isSpotifyReachable()) {
			selectBar.setVisibility(GONE);
		}
		super.selectBarInitialized(selectBar);
	}
	
	@Override
	public int getInitiallySelectedTab() {
		// Clears the inherited first flag before the starting tab is chosen.
		first = false;
		int initialTab;
		if (!spotifyConnector.isLoggedIn()) {
			// Help screen			
			SpotifyMediaStackItem entry = new SpotifyMediaStackItem(R.string.TidalHelp, null, null, 0, null);						
			// A logged-out user gets a stack reduced to one help item, so back navigation begins
			// from the help screen.
			clearStackItems();
			pushStackItem(entry);
			initialTab = R.string.TidalHelp;
		} else {
			initialTab = R.string.TidalArtists;
		}
		return initialTab;
	}

	@Override
	public void setMelririxModelPart(MelririxModelPart modelPart) {
		// Only the first model part is kept as the source model; later parts are still passed to
		// the base class.
		if (sourceModel == null) {
			this.sourceModel = (SpotifyDataSource) modelPart;
		}
		super.setMelririxModelPart(modelPart);
	}
	
	@Override
	protected View createHelpView(int titleId) {

	    // The override returns the base help view straight away, without looking at the connector.
	    if (forceShowHelp) {
	        return super.createHelpView(titleId);
	    }

		// Logged in without user info means Spotify is not reachable
		if (!spotifyConnector.isLoggedIn() || spotifyConnector.getUserInfo() != null) {
		    
			// Favorites not set 
			if (getStackItems().size() == 0 && spotifyConnector.isLoggedIn()) {
				// Logged in with user info and an empty stack gives the no-favorite hint, whatever
				// the tab.
				return createHintView(R.string.TidalNoFavorite); 
			}
			
			if (spotifyConnector.isSpotifyReachable()) {
				// Not the help tab
				if (titleId != R.string.TidalHelp) {
					// Example: logged out, reachable, Artists tab, availableInCountry false gives
					// TidalNotYetAvailable; on the Help tab itself control falls through to the
					// base help view.
					if (spotifyConnector.isLoggedIn() || availableInCountry) {
						return createHintView(R.string.tidal_need_to_be_logged_in);
					} else {
						return createHintView(R.string.TidalNotYetAvailable); 
					}
				}
			} else {
				return createHintView(R.string.tidal_cannot_be_reached);
			}
		} else {
			// Logged in but with no user info is taken as unreachable.
			return createHintView(R.string.tidal_cannot_be_reached);
		}
	    return super.createHelpView(titleId);
	}
	
	@Override
	protected boolean isHelp(int titleId) {

		boolean showHelp = false;
		
		// Ends true only when the service is unreachable or the user is logged out; every
		// reachable, logged-in case ends false.
		if (!spotifyConnector.isSpotifyReachable() || !spotifyConnector.isLoggedIn()) {
			showHelp = true;
		} else {
			if (getStackItems().size() == 0 && spotifyConnector.isLoggedIn() && getSearchText() != null && getSearchText().length() > 0) {
				// While searching the help screen is not shown
			} else {
				showHelp = false;
			}
		}
		return showHelp;
	}

	public void searchTextChanged() {
		updateHelpPageIfNeeded();
	}

	protected void updateHelpPageIfNeeded() {
		// The view is changed only when the adapter state disagrees with isHelp for the selected
		// tab (no adapter but not help, or an adapter but help); the last flag differs between the
		// two cases. The base searchTextChanged runs in every case.
		boolean isHelp = isHelp(getTabBar().getSelected());
		if (getViewAdapter() == null && !isHelp) {
			hideOldView(false, false, false, false, getTabBar().getSelected());			
		} else if (getViewAdapter() != null && isHelp) {
			hideOldView(false, false, false, true, getTabBar().getSelected());
		}
		super.searchTextChanged();
	}

	protected void setDefaultHeaderText() {
	    header.setInformation("SPOTIFY", R.drawable.item_tidal);
	}
	
	@Override
	public boolean itemSelected(int titleId) {
		forceShowHelp = false;
		while (popView(false));
		return super.itemSelected(titleId);
	}

	public SpotifyDataSource getSourceModel() {
		return sourceModel;
	}

	@Override
	protected void alignBottomOnTopOfView(View view) {

		if (view != null) {
			// Get top position of view
			int[] topCoordinatesOfView = new int[2];
			view.getLocationOnScreen(topCoordinatesOfView);
	    	
			// Get my parent view
			View parentView = (View) this.getParent();
			View parentOfParent = (View) parentView.getParent();

			// Calculate new margins
			int newBottomMargin = (parentOfParent.getMeasuredHeight() - topCoordinatesOfView[1]);
			
			// The parent must use RelativeLayout params, or the cast throws.
			RelativeLayout.LayoutParams parentViewParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
			
			// Layout params are set only when the margin changes, which avoids needless relayout.
			if (parentViewParams.bottomMargin != newBottomMargin) {
				parentViewParams.bottomMargin = newBottomMargin;
				parentView.setLayoutParams(parentViewParams);
			}
		}
	}

	/**
	 * Updates the view once the user has logged in.
	 */
	public void updateHelpPage() {
		if (spotifyConnector.isLoggedIn()) {
			// After login the stack is cleared, the Help tab becomes EditorialAndFriends, and the
			// view jumps to the logged-in starting tab, which is Artists.
			clearStackItems();
			getTabBar().replaceItem(R.string.TidalHelp, R.string.TidalEditorialAndFriends);
			jumpTo(this.getInitiallySelectedTab());
		} else {
			super.updateHelpPage();
		}
	}
	
	@Override
	public void postRestoreStackItem(MediaStackItem mediaStackItem, boolean isFirst) {

		if (spotifyMusicListViewAdapter != null) {
			spotifyMusicListViewAdapter.postRestoreStackItem(mediaStackItem, isFirst);
		}
		super.postRestoreStackItem(mediaStackItem, isFirst);
	}
	
	@Override
	public MediaStackItem createMediaStackItem() {
		SpotifyMediaStackItem entry = new SpotifyMediaStackItem(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());

	    if (spotifyMusicListViewAdapter != null) {
	    	// The adapter's items are copied into a new list, so later changes to the adapter's
	    	// list do not change the saved snapshot; the items themselves are shared.
	    	entry.setItems(new ArrayList<>(spotifyMusicListViewAdapter.getItemsInternal()));
		}

		return entry;
	}

	@Override
	public boolean backPressed() {
		forceShowHelp = false;
	    // The select bar buttons are reset and the genre switch's visibility is rechecked before
	    // the base class handles back navigation.
	    getSelectBar().resetCustomButtons();
		if (spotifyMusicListViewAdapter != null) {
			spotifyMusicListViewAdapter.showOrHideGenreSwitchIfNeeded();
		}
	    return super.backPressed();
	}
	
	@Override
	public void customButtonPressed(boolean leftButton) {

	}

	protected void positionGenreSwitch(final View view, final SpotifyGenreSwitch.presentationType visible) {			
		
		// Runs 250 ms later on the view's message queue; genreSwitch must have been set through
		// setGenreSwitch by then.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getSelectBar() != null && view != null) {
					
					// retrieve Top coordinate of view 
					int[] topCoordinatesOfView = new int[2];
					view.getLocationOnScreen(topCoordinatesOfView);
					
					final RelativeLayout.LayoutParams selectBarParams = (RelativeLayout.LayoutParams) getSelectBar().getLayoutParams();
										
					final int offSet = (int) getContext().getResources().getDimension(R.dimen.dialog_music_select_bar_from_bottom);
					final int height = (int) getContext().getResources().getDimension(R.dimen.dialog_music_tab_bar_height);

			    	final View tableView = getCurrentView();
					final FrameLayout.LayoutParams tableParams = (FrameLayout.LayoutParams) getCurrentView().getLayoutParams();
										
					Animation slideAnimation = new Animation() {
						
						@Override
						protected void applyTransformation(float interpolatedTime, Transformation t) {
							
							// Showing grows the margin from offSet to offSet+height while fading
							// the switch in; with offSet 40, height 100 and t 0.5 this gives 90.
							// Hiding runs the same path in reverse.
							if (visible == SpotifyGenreSwitch.presentationType.GENRE || visible == SpotifyGenreSwitch.presentationType.MOOD) {
								genreSwitch.setAlpha(interpolatedTime);
								selectBarParams.bottomMargin = (int) (offSet + height * interpolatedTime);								
							} else {
								genreSwitch.setAlpha(1 - interpolatedTime);
								selectBarParams.bottomMargin = (int) (offSet + height - height * interpolatedTime);								
							}

							getSelectBar().setLayoutParams(selectBarParams);						
						}
					};
					
					slideAnimation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {

							if (visible == SpotifyGenreSwitch.presentationType.GENRE || visible == SpotifyGenreSwitch.presentationType.MOOD) {
								// Once the slide ends, the list's bottom margin becomes height
								// while the switch is shown, or 0 while it is hidden.
								tableParams.bottomMargin = height;
							} else {
								tableParams.bottomMargin = 0;
							}
							tableView.setLayoutParams(tableParams);						
						}
					});
					
					slideAnimation.setDuration(500);
					getSelectBar().startAnimation(slideAnimation);
				}
			}
		}, 250);
	}

	public void setGenreOrMoodSwitchVisible(SpotifyGenreSwitch.presentationType visible) {
		
		// The new value is stored before the parent checks, so if there is no parent yet, a later
		// call with the same value still does nothing.
		if (visible != genreOrMoodVisible) {
			genreOrMoodVisible= visible;
			
			View parent = (View) getParent();
			
			if (parent != null) {
				// If the direct parent is not a RelativeLayout, the grandparent is searched for
				// the deselect button.
				if (!(parent instanceof RelativeLayout))
					parent = (View) parent.getParent();
				
				if (parent != null) {
					// A null value skips setPresentation and takes the hide path in the animation.
					if (genreOrMoodVisible != null) {
						this.genreSwitch.setPresentation(genreOrMoodVisible);				
					}
					View deselectButton = parent.findViewById(R.id.deselect_all);
					
					positionGenreSwitch(deselectButton, visible);
				}				
			}
		}					
	}
	
	public void genreOrMoodChanged() {
		// Forces the adapter to reload and then tells it the data changed, so the list shows the
		// newly chosen genre or mood.
		spotifyMusicListViewAdapter.forceReload();
		spotifyMusicListViewAdapter.notifyDataSetChanged();
	}

	public void setGenreSwitch(SpotifyGenreSwitch genreSwitch) {
		this.genreSwitch = genreSwitch;		
	}
	

	public void setForceShowHelp (boolean showHelp) {
		this.forceShowHelp = showHelp;
	}
}
