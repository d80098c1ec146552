/*
 * Lets the user browse Deezer radios and turn a chosen item into a new DeezerRadio playlist entry.
 * The starting tab, the hint shown and whether the view is in help mode all depend on whether
 * Deezer can be reached, whether the user is logged in and whether the user has favorite radios.
 * Navigation stack items live in one static list that every instance shares, and
 * clearFavoriteRelatedStackItems empties it. The adapter built in createListViewAdapter is also
 * used for flow-item matching, stack restoring and stack snapshots, so it must be created before
 * convertToPlaylistEntry runs.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerStreamingDataSource;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource.deezer.AbstractDeezerDataSourceView;
import com.melririx.ui.view.datasource.deezer.DeezerMediaStackItem;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeezerRadioDataSourceView extends AbstractDeezerDataSourceView {
	private static final Logger LOGGER = LoggerFactory.getLogger(DeezerRadioDataSourceView.class);
	/**
	 * Static, so every instance and every recreated view sees the same stack; getStackItems
	 * returns this very list, not a copy.
	 */
	private static List<MediaStackItem> stackItems = new ArrayList<MediaStackItem>();
	private DeezerRadioListViewAdapter deezerRadioListViewAdapter;
	private DeezerStreamingDataSource sourceModel;
	
	public DeezerRadioDataSourceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public static void clearFavoriteRelatedStackItems() {
		if(stackItems != null) {
			stackItems.clear();
		}
	}
	
	@Override
	protected AbstractDataSourceViewAdapter createListViewAdapter(final DataSourceSelection dataSourceSelection) {
		// Kept in a field so later calls can match the flow item by identity and read or restore
		// the adapter's items.
		deezerRadioListViewAdapter = new DeezerRadioListViewAdapter(getContext(), dataSourceSelection, this, deezerConnector);
		return deezerRadioListViewAdapter;
	}
	
	@Override
	public AbstractPlaylistEntry convertToPlaylistEntry(final Object item) {
		DeezerRadio deezerRadio = null;

		// This is an identity comparison, so only the adapter's own flow item object matches, and
		// it gets a fixed title and the ID "FLOW". Each branch builds a fresh DeezerRadio with no
		// parent model part instead of reusing the source item, and an item of any other type
		// yields null.
		if(item == deezerRadioListViewAdapter.getFlowItem()) {
			deezerRadio = PackageFactory.newDeezerRadio((DefaultModelPart)null);
			deezerRadio.setTitle("Deezer FLOW");
			deezerRadio.setID("FLOW");
		} else if(item instanceof DeezerRadio) {
			final DeezerRadio sourceDeezerRadio = (DeezerRadio)item;
			deezerRadio = PackageFactory.newDeezerRadio((DefaultModelPart)null);
			deezerRadio.setCover(sourceDeezerRadio.getCover());
			deezerRadio.setTitle(sourceDeezerRadio.getTitle());
			deezerRadio.setID(sourceDeezerRadio.getID());

		} else if(item instanceof DeezerArtist) {
			final DeezerArtist deezerArtist = (DeezerArtist)item;
			deezerRadio = PackageFactory.newDeezerRadio((DefaultModelPart)null);
			deezerRadio.setCover(deezerArtist.getPicture());
			deezerRadio.setTitle(deezerArtist.getName());
			deezerRadio.setID(deezerArtist.getIdentifier());
			// The artist identifier fills both the radio ID and the artist ID, which marks the
			// radio as artist-based.
			deezerRadio.setArtistId(deezerArtist.getIdentifier());
		}

		return deezerRadio;
	}
	
	@Override
	protected View createHelpView(final int text) {
		final View view;
		
		// Checks run in order, so an unreachable service overrides every other hint.
		if(!deezerConnector.isDeezerCanBeReached()) {
			view = createHintView(R.string.deezer_cannot_be_reached);
		} else if(!(text == R.string.DeezerRadioHelp) && !deezerConnector.isLoggedIn() && !availableInCountry) {
			view = createHintView(R.string.DeezerNotYetAvailable);
		} else if(text == R.string.DeezerRadioFavorites) {
			view = createHintView(R.string.DeezerNoFavoritesText);
		} else if(text == R.string.DeezerRadioStation) {
			view = createHintView(R.string.DeezerRadioSelectGenre);
		} else {
			view = super.createHelpView(text);
		}
		
		return view;
	}
	
	@Override
	public List<MediaStackItem> getStackItems() {
		return stackItems;
	}
	
	@Override
	public int[] getTabItemResourceIds() {
		// The array order sets the tab order, and these string resource IDs also serve as the tab
		// identifiers compared in getInitiallySelectedTab, isHelp and itemSelected.
		return new int[] { R.string.DeezerRadioFavorites,
						   R.string.DeezerRadioGenre,
						   R.string.DeezerRadioStation,
						   R.string.DeezerRadioArtist,
						   R.string.DeezerRadioHelp 
						 };
	}

	@Override
	public void tabBarInitialized(final TabBar tabBar) {
		if(!deezerConnector.isDeezerCanBeReached()) {
			// With the tab bar hidden, getInitiallySelectedTab also forces the help tab, so only
			// the help content remains.
			tabBar.setVisibility(View.GONE);
		}
		
		super.tabBarInitialized(tabBar);
	}
	
	@Override
	public int getInitiallySelectedTab() {
		int selectedTab;
		
		if(!deezerConnector.isDeezerCanBeReached()) {
			// Resets the stack to a single help entry with scroll position 0 and no items or
			// search text.
			final DeezerMediaStackItem stackItem = new DeezerMediaStackItem(R.string.DeezerRadioHelp, null, null, 0, null);
			clearStackItems();
			pushStackItem(stackItem);
			selectedTab = R.string.DeezerRadioHelp;
		} else {
			// first is cleared only when Deezer can be reached.
			first = false;
			
			if(!deezerConnector.isLoggedIn()) {
				final DeezerMediaStackItem stackItem = new DeezerMediaStackItem(R.string.DeezerRadioHelp, null, null, 0, null);
				clearStackItems();
				pushStackItem(stackItem);
				selectedTab = R.string.DeezerRadioHelp;
			} else {
				if(deezerConnector.currentUserHasFavoriteRadios()) {
					selectedTab = R.string.DeezerRadioFavorites;
				} else {
					selectedTab = R.string.DeezerRadioGenre;
				}
			}
		}
		
		return selectedTab;
	}
	
	@Override
	public void setMelririxModelPart(final MelririxModelPart model) {
		// Only the first model is kept, and every call is still passed on to super.
		if(sourceModel == null) {
			sourceModel = (DeezerStreamingDataSource)model;
		}
		
		super.setMelririxModelPart(model);
	}
	
	@Override
	protected boolean isHelp(final int selectedTab) {
		// Help mode applies when Deezer is unreachable, when the user is logged out in an
		// unsupported country, on the station tab while the stack is empty, on the favorites tab
		// while logged out, or on the help tab itself.
		return !deezerConnector.isDeezerCanBeReached() || ((!deezerConnector.isLoggedIn() && !availableInCountry)) || (R.string.DeezerRadioStation == selectedTab && getStackItems().size() == 0) ||
				(R.string.DeezerRadioFavorites == selectedTab && !deezerConnector.isLoggedIn()) || (R.string.DeezerRadioHelp == selectedTab);
	}
	
	@Override
	protected void setDefaultHeaderText() {
		header.setInformation("Deezer Radio", R.drawable.item_deezer);
	}

	@Override
	public boolean itemSelected(final int selectedItem) {
		if(!(selectedItem == R.string.DeezerRadioHelp)) {
			// Any tab except help pops views until popView returns false, so the new tab opens at
			// its root; selecting help leaves the stack as it is.
			boolean found = popView(false);
			
			while(found) {
				found = popView(false);
			}
		}
		
		return super.itemSelected(selectedItem);
	}

	@Override
	public DeezerStreamingDataSource getSourceModel() {
		return sourceModel;
	}
	
	@Override
	public void postRestoreStackItem(final MediaStackItem stackItem, final boolean isFirst) {
		if(deezerRadioListViewAdapter != null) {
			// The adapter restores its state before super handles the same stack item.
			deezerRadioListViewAdapter.postRestoreStackItem(stackItem, isFirst);
		}
		
		super.postRestoreStackItem(stackItem, isFirst);
	}

	@Override
	public MediaStackItem createMediaStackItem() {
		final DeezerMediaStackItem mediaStackItem = new DeezerMediaStackItem(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());
		
		if(deezerRadioListViewAdapter != null) {
			// The items are copied into a new list, so later changes to the adapter do not alter
			// this snapshot.
			mediaStackItem.setItems(new ArrayList<Object>(deezerRadioListViewAdapter.getItemsInternal()));
		}

		return mediaStackItem;
	}

}
