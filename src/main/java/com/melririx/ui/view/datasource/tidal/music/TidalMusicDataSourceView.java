/*
 * Displays the TIDAL music catalogue (playlists, artists, albums, tracks and a fifth help or
 * editorial tab) and decides when a hint or help page replaces the list. Its choices depend on
 * whether the connector is logged in, reachable and has user info. Navigation state lives in a
 * static stack of MediaStackItem shared by every instance; the stack is cleared, pushed and
 * snapshotted as tabs change. The list adapter created in createListViewAdapter receives restore,
 * back and genre events. Genre or mood switch visibility is applied by a delayed animation that
 * moves the select bar and the list's bottom margin.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalEditorial;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.SelectBar;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource.tidal.AbstractTidalDataSourceView;
import com.melririx.ui.view.datasource.tidal.TidalMediaStackItem;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TidalMusicDataSourceView extends AbstractTidalDataSourceView
{
	private static final Logger						LOGGER			= LoggerFactory.getLogger(TidalMusicDataSourceView.class);

	/**
	 * Static, so every instance shares this navigation stack; clearFavoriteRelatedStackItems
	 * empties it from outside any instance.
	 */
	private static List<MediaStackItem>				stackItems		= new ArrayList<MediaStackItem>();

	private TidalMusicListViewAdapter				tidalMusicListViewAdapter;
	private TidalDataSource							sourceModel;
	/**
	 * Starts as null, so the first call to setGenreOrMoodSwitchVisible with a non-null value
	 * always counts as a change; repeated calls with the same value do nothing.
	 */
	private TidalGenreSwitch.presentationType		genreOrMoodVisible	= null;
	private TidalGenreSwitch						genreSwitch;
	/**
	 * When true, createHelpView skips its hint checks and goes straight to the superclass help
	 * view; itemSelected and backPressed reset it.
	 */
	private boolean 					forceShowHelp 		= false;


	public TidalMusicDataSourceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/***
	 * Clears the stack items related to the favorite mechanism
	 */
	public static void clearFavoriteRelatedStackItems()
	{
		if (stackItems != null) {
			stackItems.clear();
		}
	}

	@Override
	protected AbstractDataSourceViewAdapter createListViewAdapter(DataSourceSelection dataSourceSelection)
	{
		tidalMusicListViewAdapter = new TidalMusicListViewAdapter(getContext(), dataSourceSelection, this, tidalConnector);
		return tidalMusicListViewAdapter;
	}

	@Override
	public AbstractPlaylistEntry convertToPlaylistEntry(Object element)
	{
		// Any element that is not a TidalTrack yields null; a track is copied field by field (ID,
		// cover, title, album, artist) into a new track created with a null model parent.
		TidalTrack entry = null;
		if (element instanceof TidalTrack)
		{
			TidalTrack tidalTrack = (TidalTrack) element;
			entry =PackageFactory.newTidalTrack((DefaultModelPart)null);
			entry.setID(tidalTrack.getID());
			entry.setCover(tidalTrack.getCover());
			entry.setTitle(tidalTrack.getTitle());
			entry.setAlbumName(tidalTrack.getAlbumName());
			entry.setArtistName((tidalTrack.getArtistName()));
		}
		return entry;
	}

	@Override
	public List<MediaStackItem> getStackItems()
	{
		return stackItems;
	}

	@Override
	public int[] getTabItemResourceIds()
	{
		int[] result =
		{ R.string.TidalPlaylists, R.string.TidalArtists, R.string.TidalAlbums, R.string.TidalTracks, R.string.TidalHelp };
		
		// Index 4 is the fifth tab. An unreachable service overrides the login check: logged in
		// but unreachable still gives TidalHelp.
		if (tidalConnector.isLoggedIn())
		{
			result[4] = R.string.TidalEditorialAndFriends;
		}
		
		if (!tidalConnector.isTidalReachable())
		{
			result[4] = R.string.TidalHelp;
		}
		
		return result;
	}
	
	@Override
	public void tabBarInitialized(TabBar tabBar)
	{
		// With TIDAL unreachable the tab bar is hidden before the superclass sets it up;
		// selectBarInitialized does the same for the select bar.
		if (!tidalConnector.isTidalReachable())
		{
			tabBar.setVisibility(View.GONE);
		}
		
		super.tabBarInitialized(tabBar);
	}
	
	@Override
	public void selectBarInitialized(SelectBar selectBar)
	{
		if (!tidalConnector.isTidalReachable())
		{
			selectBar.setVisibility(View.GONE);
		}
		
		super.selectBarInitialized(selectBar);
	}
	
	@Override
	public int getInitiallySelectedTab()
	{
		first = false;
		
		// A logged-out user gets a stack holding only a help item at scroll position 0, and the
		// help tab is selected.
		if (!tidalConnector.isLoggedIn())
		{
			MediaStackItem helpItem = new TidalMediaStackItem(R.string.TidalHelp, null, null,
					0, null);
			clearStackItems();
			pushStackItem(helpItem);
			return R.string.TidalHelp;
		} else
		{
			return R.string.TidalArtists;
		}
	}
	
	@Override
	public void setMelririxModelPart(MelririxModelPart part)
	{
		// Only the first model part is kept as sourceModel; later parts are still passed to the
		// superclass.
		if (sourceModel == null)
		{
			this.sourceModel = (TidalDataSource) part;
		}
		
		super.setMelririxModelPart(part);
	}

	@Override
	protected View createHelpView(int selectedTabItem)
	{
		boolean showAvailableText = !tidalConnector.isLoggedIn() && !availableInCountry && selectedTabItem != R.string.TidalHelp;
		if (!forceShowHelp) {
			// The first matching case wins. For example, logged in with no user info shows "cannot
			// be reached" even when the stack is empty. If none match, for instance logged out on
			// the help tab, the superclass help view is used.
			if (tidalConnector.isLoggedIn() && tidalConnector.getUserInfo() == null) {
				return createHintView(R.string.tidal_cannot_be_reached);
			} else if (getStackItems().size() == 0 && tidalConnector.isLoggedIn()) {
				return createHintView(R.string.TidalNoFavorite);
			} else if (!tidalConnector.isTidalReachable()) {
				return createHintView(R.string.tidal_cannot_be_reached);
			} else if (showAvailableText) {
				return createHintView(R.string.TidalNotYetAvailable);
			} else if (selectedTabItem != R.string.TidalHelp) {
				return createHintView(R.string.tidal_need_to_be_logged_in);
			}
		}

		return super.createHelpView(selectedTabItem);
	}
	
	@Override
	protected boolean isHelp(int selectedTabItem)
	{
		boolean showHelp = false;
		if (!tidalConnector.isTidalReachable()) {
			showHelp =true;
		}
		else if (tidalConnector.isLoggedIn() && (!tidalConnector.isLoggedIn() || tidalConnector.getUserInfo() != null)) {
			// Favourites are checked only at the root, when the stack is empty; deeper levels
			// never turn into help here.
			if (getStackItems().size() == 0 && tidalConnector.isLoggedIn()) {
				// A non-empty search text always keeps the list, so a search is never hidden
				// behind help.
				if (getSearchText() != null && getSearchText().length() > 0) {
					return false;
				}

				if (selectedTabItem == R.string.TidalArtists) {
					List result = tidalConnector.getFavoriteArtistsOfUser(tidalConnector.getUserInfo(), -1);
					// A null or empty favourites result for the selected tab switches to help; the
					// playlists and editorial tabs have no such check.
					if (result == null || result.size() == 0) {
						showHelp = true;
					}
				}
				if (selectedTabItem == R.string.TidalAlbums) {
					List result = tidalConnector.getFavoriteAlbumsOfUser(tidalConnector.getUserInfo(), -1);
					if (result == null || result.size() == 0) {
						showHelp = true;
					}
				}
				if (selectedTabItem == R.string.TidalTracks) {
					List result = tidalConnector.getFavoriteSongsOfUser(tidalConnector.getUserInfo(), -1);
					if (result == null || result.size() == 0) {
						showHelp = true;
					}
				}
			}
		}
		else {
			// not logged in or no user info available
			showHelp = true;
		}
		return showHelp;
	}
	
	@Override
	public void searchTextChanged()
	{
		updateHelpPageIfNeeded();
	}
	
	protected void updateHelpPageIfNeeded()
	{
		boolean isHelp = isHelp(getTabBar().getSelected());

		// Switches views only when the wanted state differs from the current one: no adapter but
		// list wanted, or an adapter present but help wanted. The fourth flag tells hideOldView
		// which way the switch goes.
		if (getViewAdapter() == null && !isHelp)
		{
			hideOldView(false, false, false, false, getTabBar().getSelected());
		}
		else if (getViewAdapter() != null && isHelp)
		{
			hideOldView(false, false, false, true, getTabBar().getSelected());
		}
		
		super.searchTextChanged();
	}
	
	@Override
	protected void setDefaultHeaderText()
	{
		header.setInformation("TIDAL", R.drawable.item_tidal);
	}
	
	@Override
	public boolean itemSelected(int id)
	{
		forceShowHelp = false;
		while (popView(false));
		return super.itemSelected(id);
	}
	
	@Override
	public TidalDataSource getSourceModel()
	{
		return sourceModel;
	}

	@Override
	protected void alignBottomOnTopOfView(View alignTo)
	{
		if (alignTo != null)
		{
			int[] loc = new int[2];
			alignTo.getLocationOnScreen(loc);
			View parentView = (View) getParent();
			View parentOfParent = (View) parentView.getParent();
			// The margin is the grandparent's measured height minus the anchor's on-screen top,
			// e.g. 1200 − 1000 = 200 pixels.
			int bottomMargin = parentOfParent.getMeasuredHeight() - loc[1];
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
			if (params.bottomMargin != bottomMargin)
			{
				params.bottomMargin = bottomMargin;
			}
		}
	}
	
	
	@Override
	public void updateHelpPage()
	{
		if (tidalConnector.isLoggedIn())
		{
			// After login the stack is cleared, the help tab becomes the editorial tab, and
			// getInitiallySelectedTab returns the artists tab to jump to.
			clearStackItems();
			getTabBar().replaceItem(R.string.TidalHelp, R.string.TidalEditorialAndFriends);
			jumpTo(getInitiallySelectedTab());
		} else
		{
			super.updateHelpPage();
		}
	}
	
	@Override
	public void postRestoreStackItem(MediaStackItem stackItem, boolean isFirst)
	{
		// The adapter restores its own state before the superclass handles the stack item.
		if (tidalMusicListViewAdapter != null) {
			tidalMusicListViewAdapter.postRestoreStackItem(stackItem, isFirst);
		}
		super.postRestoreStackItem(stackItem, isFirst);
	}

	@Override
	public MediaStackItem createMediaStackItem()
	{
		TidalMediaStackItem stackItem = new TidalMediaStackItem(getTabBar().getSelected(), null, null, getScrollPosition(),
				getSearchText());
		if (tidalMusicListViewAdapter != null)
		{
			// The adapter's items are copied into a new list, so later changes to the adapter do
			// not alter this snapshot.
			stackItem.setItems(new ArrayList<>(tidalMusicListViewAdapter.getItemsInternal()));
		}
		return stackItem;
	}
	
	@Override
	public boolean backPressed()
	{
		forceShowHelp = false;
        // Custom select bar buttons are reset and the adapter re-checks the genre switch before
        // the superclass pops the view.
        getSelectBar().resetCustomButtons();
		if (tidalMusicListViewAdapter != null)
		{
			tidalMusicListViewAdapter.showOrHideGenreSwitchIfNeeded();
		}
		return super.backPressed();
	}
	
	@Override
	public void customButtonPressed(boolean realCustomButton)
	{
        TidalEditorial set = TidalEditorial.CHARTS_LITERAL;
        // The real custom button selects charts, the other selects the editorial selection.
        // Nothing reloads when the type is already set; otherwise the adapter is flagged for
        // reload before the type changes and the UI refreshes.
        if(!realCustomButton) {
            set = TidalEditorial.SELECTION_LITERAL;
        }
        if (getSourceModel().getEditorialType() != set)
        {
            tidalMusicListViewAdapter.forceReload();
            getSourceModel().setEditorialType(set);
            updateUI(true);
        }
	}
	
	
	protected void positionGenreSwitch(final View alignTo, final TidalGenreSwitch.presentationType visible) {
		// Runs after 250 ms. Then a 500 ms animation slides the select bar while the genre switch
		// fades in or out.
		postDelayed(new Runnable() {
			@Override
			public void run()
			{
				if (getSelectBar() != null && alignTo != null) {

					int[] loc = new int[2];
					alignTo.getLocationOnScreen(loc);

					final RelativeLayout.LayoutParams selectBarParams = (RelativeLayout.LayoutParams) getSelectBar().getLayoutParams();
					final int offSet = (int) (getContext().getResources().getDimension(R.dimen.dialog_music_select_bar_from_bottom));
					final int height = (int) (getContext().getResources().getDimension(R.dimen.dialog_music_tab_bar_height));
					final View tableView = getCurrentView();
					final FrameLayout.LayoutParams tableParams = (FrameLayout.LayoutParams) getCurrentView().getLayoutParams();

					Animation slideAnimation = new Animation()
					{

						@Override
						protected void applyTransformation(float interpolatedTime, Transformation t)
						{
                            if(visible == TidalGenreSwitch.presentationType.GENRE || visible == TidalGenreSwitch.presentationType.MOOD) {
                                genreSwitch.setAlpha(interpolatedTime);
                                // Showing moves the margin from offSet to offSet + height; hiding
                                // reverses this. For example, with offSet 40 and height 60,
                                // halfway through showing gives 40 + 0.5·60 = 70.
                                selectBarParams.bottomMargin = (int) (offSet + interpolatedTime * height);
                            }else{
                                genreSwitch.setAlpha(1- interpolatedTime);
                                selectBarParams.bottomMargin = (int) (offSet + (height - interpolatedTime * height));
                            }
							getSelectBar().setLayoutParams(selectBarParams);
						}
					};
					slideAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override public void onAnimationStart(Animation animation) {}
						@Override public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
                            if(visible == TidalGenreSwitch.presentationType.GENRE || visible == TidalGenreSwitch.presentationType.MOOD) {
                                // Once the slide ends, the list's bottom margin is set to the bar
                                // height so the switch does not cover it, or back to 0 when the
                                // switch is hidden.
                                tableParams.bottomMargin = height;
                            }else{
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
	
	
	public void setGenreOrMoodSwitchVisible(TidalGenreSwitch.presentationType visible)
	{
		if (visible != genreOrMoodVisible)
		{
			genreOrMoodVisible = visible;

			View parent = (View) TidalMusicDataSourceView.this.getParent();
			if (parent != null) {
				// The host is taken as the direct parent if that is a RelativeLayout, otherwise
				// the grandparent; the deselect button found there anchors the animation.
				if (!(parent instanceof RelativeLayout))
				{
					parent = (View) parent.getParent();
				}
				if (parent != null)
				{
					// A null value hides the switch, so the presentation is set only for a genre
					// or mood value.
					if (genreOrMoodVisible != null)
					{
						genreSwitch.setPresentation(genreOrMoodVisible);
					}
					View deselectButton = parent.findViewById(R.id.deselect_all);
					positionGenreSwitch(deselectButton, visible);
				}
			}
		}
	}


	public void genreOrMoodChanged()
	{
			// Flags the adapter to reload for the new genre or mood, then notifies it so the list
			// redraws.
			tidalMusicListViewAdapter.forceReload();
			tidalMusicListViewAdapter.notifyDataSetChanged();
	}

	public void setGenreSwitch(TidalGenreSwitch genreSwitch)
	{
		this.genreSwitch = genreSwitch;
	}

	public void setForceShowHelp(boolean forceShowHelp)
	{
		this.forceShowHelp = forceShowHelp;
	}
}
