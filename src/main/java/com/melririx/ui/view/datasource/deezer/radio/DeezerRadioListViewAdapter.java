/*
 * Android list adapter that browses Deezer radio content on four tabs: genres, the stations of one
 * genre, the user's favourite radios, and artists that have a radio. getItemsUnCached starts a
 * background query for the selected tab and search text and at once returns a lone loading
 * placeholder. The query methods then swap that placeholder in the shared items list, under a lock
 * on the list, for the results and call updateUi. getView fills each row and loads artwork and
 * favourite state on other threads, discarding any result whose row counter has changed since the
 * load began. Tapping a genre pushes a stack item and jumps to the station tab; tapping a radio,
 * artist or the flow entry turns the selection into playback; the action button toggles a
 * favourite.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerGenre;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeezerRadioListViewAdapter extends AbstractDataSourceViewAdapter {

	public static final String ASSETS = "$ASSETS$/";

	private DataSourceSelection selection;
	private DeezerRadioDataSourceView view;
	private DeezerConnector connector;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(DeezerRadioListViewAdapter.class);

	/**
	 * Rows shown by the adapter, mixing the two sentinel objects with DeezerGenre, DeezerRadio and
	 * DeezerArtist instances; query threads and the UI both change it, always while holding its
	 * own monitor.
	 */
	private List<Object> items = new ArrayList<Object>();
	/**
	 * Tab resource id and search text for which items was last built; -1 matches no tab, so the
	 * first request always queries.
	 */
	private int itemsForSelection = -1;
	private String itemsForQuery;
	/**
	 * Sentinels are recognised by identity, never by type; flowItem is static, so every adapter
	 * instance and getFlowItem hand out the same object.
	 */
	private static Object flowItem = new Object();
	private Object loadingItem = new Object();
	/**
	 * Start time of the most recent artwork download, shared by all artwork tasks of this adapter
	 * to space their requests apart.
	 */
	private long lastQueryTimestamp;	
	
	public DeezerRadioListViewAdapter(Context context,
			DataSourceSelection selection, DeezerRadioDataSourceView view,DeezerConnector connector) {
		super(context, view);
		this.selection = selection;
		this.view = view;
		this.connector = connector;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object itemToShow = getItem(position);
		MusicSourceEntry rowView = getRowView(convertView, parent, itemToShow, position);
		loadIcon(itemToShow, rowView);
		String title = getTitle(itemToShow);
		String description = getDescription(itemToShow);
		rowView.setTitleText(title);
		rowView.setDescription(description);
		handleAction1Image(itemToShow,rowView);
		return rowView;
	}
	
	private void loadIcon(Object itemToShow, MusicSourceEntry rowView){
		final ImageView iconView = (ImageView) rowView.findViewById(R.id.source_entry_icon);
		
		// Sentinels are checked first because they are plain Objects and match none of the
		// instanceof branches below.
		if (itemToShow == flowItem) {
			rowView.setArtworkImage(R.drawable.item_deezer);
			rowView.setArtworkImage2(R.drawable.item_deezer);
		} else {
			if (itemToShow == loadingItem) {
				rowView.setArtworkImage(-1);
				rowView.setArtworkImage2(-1);
			} else {
				// A genre has no cover of its own, so one is borrowed from its radios, with the
				// folder icon as fallback.
				if (itemToShow instanceof DeezerGenre) {
					DeezerGenre genre = (DeezerGenre) itemToShow;
					String genreLogo = getRadioGenreImageName(genre);
					if (genreLogo != null && genreLogo.length() > 0) {						
						handleCustomRadioStationArtwork(rowView, genreLogo, itemToShow,
								R.drawable.folder);
					} else {
						iconView.setImageResource(R.drawable.folder);
					}
				}
				if (itemToShow instanceof DeezerRadio) {
					DeezerRadio radio = (DeezerRadio) itemToShow;
					String radioLogo = radio.getCover();
					if (radioLogo != null && radioLogo.length() > 0) {
						handleCustomRadioStationArtwork(rowView, radioLogo, itemToShow,
								R.drawable.item_deezer);
					} else {
						
						iconView.setImageResource(R.drawable.item_deezer);
						
						
					}
				}
				if (itemToShow instanceof DeezerArtist) {
					DeezerArtist artist = (DeezerArtist) itemToShow;
					String artistLogo = artist.getPicture();					
					// The artist placeholder is set only when the row does not already represent
					// this artist, so a row that already shows this artist's loaded picture keeps
					// it.
					if (rowView.getArtworkRepresents() != itemToShow) {
						rowView.setArtworkImage(R.drawable.deezer_artist);
						rowView.setArtworkImage2(R.drawable.deezer_artist);
					}
					if (artistLogo != null && artistLogo.length() > 0) {
						handleCustomRadioStationArtwork(rowView, artistLogo, itemToShow,
								R.drawable.deezer_artist);
					} 
				}
				
				
			}
		}
		
	}
	

	

	/**
	 * Picks a cover for the genre from its radios, skipping radios without one: an exact
	 * case-insensitive title match wins and ends the loop; otherwise the last radio whose
	 * lowercase title contains the genre title; otherwise the first radio with a cover; null if
	 * none has one. Example: genre "Jazz" with radios "Smooth Jazz" and "Jazz Club" yields the
	 * "Jazz Club" cover, because each containing match overwrites the previous one.
	 */
	private String getRadioGenreImageName(DeezerGenre genre) {
		String result = null;
		String containsName = null;
		String anyName = null;
		String descriptionToCheck = genre.getTitle().toLowerCase();
		for (DeezerRadio deezerRadio : genre.getRadio()) {
			if (deezerRadio.getCover() == null) {
				continue;
			} 
			if (anyName == null) {
				anyName = deezerRadio.getCover();
			}
			String descriptionOfImage = deezerRadio.getTitle()
					.toLowerCase();
			if (descriptionOfImage.contains(descriptionToCheck)) {
				containsName = deezerRadio.getCover();
			}
			if (deezerRadio.getTitle().equalsIgnoreCase(genre.getTitle())) {
				result = deezerRadio.getCover();

				break;
			}
		}
		if (result == null) {
			result = containsName;
		}
		if (result == null) {
			result = anyName;
		}
		return result;
	}
	
	private void handleCustomRadioStationArtwork(final MusicSourceEntry rowView, final String artwork,
			final Object forObject, final int fallback) {

		// avoid needless updates
		if (rowView.getArtworkRepresents() == forObject) {
			return;
		}
		
		// Marking the row before starting the load makes a repeated getView for the same row and
		// item return early above instead of starting a second download.
		rowView.resetArtwork();
		rowView.setArtworkRepresents(forObject);
		
		// The counter snapshot is compared at each later stage; once the row's counter differs,
		// the task drops its work, so a row reused for another item never receives this image.
		final long counter = rowView.getCounter();

		Runnable task = new Runnable() {
			public void run() {

				if (loadArtworkParallely()) {
					waitUntilScrollingStopped();
				}
				if (counter == rowView.getCounter()) {
					try {
						// Spaces downloads so each starts at least WAIT_BEFORE_REVEAL_ARTWORK plus
						// 50 ms after the previous one began; if the last began longer ago, only
						// 50 ms is slept.
						long durationSinceLastQuery = System.currentTimeMillis() - lastQueryTimestamp;
						if (durationSinceLastQuery < WAIT_BEFORE_REVEAL_ARTWORK) {
							Thread.sleep(WAIT_BEFORE_REVEAL_ARTWORK - durationSinceLastQuery + 50);
						} else {
							Thread.sleep(50);
						}
						
					} catch (InterruptedException e) {
					}
					// Stamped before the download, so the next task measures its gap from when
					// this download started.
					lastQueryTimestamp = System.currentTimeMillis();
					final Bitmap image = VTunerListViewAdapter.loadImageFromUrl(
							artwork, getContext());

					if (rowView.getCounter() == counter) {
						((MainActivity) getContext()).runOnUiThread(new Runnable() {
							public void run() {
								if (rowView.getCounter() == counter) {
									if (image != null) {
										rowView.setArtworkImage(image);
									} else {
										// A null bitmap means the download failed, so the
										// type-specific fallback drawable is shown instead.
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

		// In parallel mode every row gets its own thread; otherwise the task is handed to the
		// inherited schedule method.
		if (loadArtworkParallely()) {
			Thread thread = new Thread(task);
			thread.start();
		} else {
			schedule(task);
		}

	}
	
	private String getTitle(Object itemToShow) {
		if (itemToShow == flowItem) {			
			return getContext().getResources().getString(R.string.startDeezerFlow);
		}

		if (itemToShow == loadingItem) {
			return getContext().getResources().getString(
					R.string.searchVTuner);
		}
		if (itemToShow instanceof DeezerGenre) {
			return ((DeezerGenre) itemToShow).getTitle();
		}
		if (itemToShow instanceof DeezerRadio) {
			return ((DeezerRadio) itemToShow).getTitle();
		}
		if (itemToShow instanceof DeezerArtist) {
			return ((DeezerArtist) itemToShow).getName();
		}
		return "no title";
	}
	
	

	private void handleAction1Image(final Object itemToShow, final MusicSourceEntry rowView) {
		// Resets selection state a reused row may carry from its previous item.
		rowView.markSelected(false);		
		final long counter = rowView.getCounter();
		
		// Sentinel rows get no action button (-1) and start no favourite lookup.
		if ((itemToShow == loadingItem) || (itemToShow == flowItem)) {
			rowView.setAction1Image(-1);
			return;
		}
		if (itemToShow instanceof DeezerGenre) {
			rowView.setAction1Image(R.drawable.into1);
		}

		if (itemToShow instanceof DeezerRadio) {
			// The favourite lookup calls the connector, so it runs off the UI thread; its result
			// is applied only if the row still has the counter read above.
			Thread thread = new Thread() {
				public void run() {
					final DeezerRadio radio = (DeezerRadio) itemToShow;
					final boolean isFavorite = isFavoriteStation(radio);
					((MainActivity) getContext()).runOnUiThread(new Runnable() {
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
		
		if (itemToShow instanceof DeezerArtist) {
			Thread thread = new Thread() {
				public void run() {
					final DeezerArtist artist= (DeezerArtist) itemToShow;
					final boolean isFavorite = isFavoriteArtist(artist);
					((MainActivity) getContext()).runOnUiThread(new Runnable() {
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
	
	/**
	 * Fetches the user's full favourite radio list on each call and compares IDs with equals; a
	 * null or empty list gives false.
	 */
	private boolean isFavoriteStation(DeezerRadio radio){
		List<DeezerRadio> favorites = connector.getFavoriteRadiosOfUser(connector.getUserInfo());
		if (favorites != null && favorites.size() > 0){
			for (DeezerRadio favoriteRadio : favorites){
				if (favoriteRadio.getID().equals(radio.getID())){
					return true;
				}
			}
			return false;
		} else {
			return false;
		}	
	}
	
	/**
	 * Same as isFavoriteStation for artists, compared by identifier.
	 */
	private boolean isFavoriteArtist(DeezerArtist arist){
		List<DeezerArtist> favorites = connector.getFavoriteArtistsOfUser(connector.getUserInfo(),-1);
		if (favorites != null && favorites.size() > 0){
			for (DeezerArtist favoriteArtist : favorites){
				if (favoriteArtist.getIdentifier().equals(arist.getIdentifier())){
					return true;
				}
			}
			return false;
		} else {
			return false;
		}	
	}

	/**
	 * Always returns null, so rows get no description.
	 */
	private String getDescription(Object itemToShow) {
		if (itemToShow == loadingItem) {

		}
		return null;
	}

	@Override
	protected int getChunkSize() {
		return 100;

	}

	/**
	 * Only the first chunk (offset 0 or less) is produced, and only when Deezer can be reached;
	 * otherwise null is returned. equals is called on the view's search text, so it must not be
	 * null here.
	 */
	@Override
	protected List getItemsUnCached(int offset) {
		/* identify which search was requested */
		if ((offset <= 0) && connector.isDeezerCanBeReached()) {
			final int selection = getView().getTabBar().getSelected();
			String searchText = view.getSearchText();
			if (itemsForSelection == selection
					&& searchText.equals(itemsForQuery)) {
				/* reuse old results if possible */
				return items;
			} else {
				// The cache keys are set before the query finishes, so a repeat call while loading
				// returns items still holding only the placeholder.
				itemsForQuery = searchText;
				itemsForSelection = selection;
			}

			synchronized (items) {
				items.clear();
				items.add(loadingItem);
			}

			// Tabs are identified by string resource ids; at most one branch matches, and an
			// unknown tab leaves the placeholder in place.
			Thread thread = new Thread() {
				public void run() {
					if (selection == R.string.DeezerRadioGenre) {
						queryForGenres();
					}
					if (selection == R.string.DeezerRadioStation){
						queryForStations();
					}
					if(selection == R.string.DeezerRadioFavorites){
						queryForFavorites();
					}
					if(selection == R.string.DeezerRadioArtist){						
						queryForArtists();
					}
				}

				
			};

			thread.start();

			// A separate list holding only the placeholder is returned; the thread fills items,
			// which the adapter reaches through getItemsInternal.
			List result = new ArrayList();
			result.add(loadingItem);
			return result;
		} else {
			return null;
		}
	}
	
	/**
	 * Favourites are sorted by a TreeMap key of lowercase title plus a running number, which keeps
	 * equal titles apart. Example: "Rock" and "rock" become keys "rock1" and "rock2". Keys compare
	 * as strings, so "rock10" sorts before "rock2". The flow entry is placed first.
	 */
	private void queryForFavorites(){		
		List<DeezerRadio> favorites = connector.getFavoriteRadiosOfUser(connector.getUserInfo());
		if (favorites == null) { favorites = new ArrayList<DeezerRadio>(); }
		Map<String,Object> newResult = new TreeMap<String,Object>();			
		int counter = 0;			
		for (DeezerRadio radio : favorites){			
			counter ++;
			newResult.put(radio.getTitle().toLowerCase()+counter, radio);
		}
		synchronized (items) {				
			items.remove(loadingItem);
			items.add(flowItem);
			items.addAll(newResult.values());
		}	
		updateUi();
		
	}
	
	/**
	 * Genres are sorted the same way as favourites; a null result from the connector only removes
	 * the placeholder.
	 */
	private void queryForGenres(){		
		List<DeezerGenre> result = new ArrayList<DeezerGenre>();
		Map<String,Object> newResult = new TreeMap<String,Object>();	
		int counter = 0;
		result = connector.getRadioGenres();
		if (result != null){
			for (DeezerGenre genre : result){

				counter ++;
				newResult.put(genre.getTitle().toLowerCase()+counter, genre);
			}
		}
		
		synchronized (items) {
			items.remove(loadingItem);
			items.addAll(newResult.values());
		}		
		updateUi();
		
	}
	
	/**
	 * With search text, shows only the search hits that have a radio, in the order returned.
	 * Without it, shows the user's favourite artists sorted by name, or the artist charts in the
	 * order returned when there are no favourites. When the search or the charts return null,
	 * items is left unchanged.
	 */
	private void queryForArtists() {		 
		Collection<DeezerArtist> result = null;
			
		String searchText = getSearchText();
		if (searchText != null && searchText.length() > 0){
			result = connector.searchFor(searchText, DeezerConnector.DeezerQueryFor.ARTIST);
			if (result != null) {
				synchronized (items) {
					items.remove(loadingItem);
					Iterator<DeezerArtist> iterator = result.iterator();
					while (iterator.hasNext()){
						DeezerArtist next = iterator.next();
						if (next.isRadio()){
							items.add(next);
						}
					}
					
				}
			}	
		} else {
			
			// result is still null on this path, so the favourites are always fetched here.
			if (result == null){
				result = connector.getFavoriteArtistsOfUser(connector.getUserInfo(),-1);
			}
			if (result == null ||result.size() == 0 ){
				result = connector.getCharts(DeezerConnector.DeezerQueryFor.ARTIST, 0);
				if (result != null) {
					synchronized( items ){
						items.remove(loadingItem);
						Iterator<DeezerArtist> iterator = result.iterator();
						while (iterator.hasNext()){
							DeezerArtist next = iterator.next();
							if (next.isRadio()){
								items.add(next);
							}
						}
						
					}
				}	
			} else {
				Map<String,Object> newResult = new TreeMap<String,Object>();		
				int counter = 0;
				Iterator<DeezerArtist> iterator= result.iterator();
				while (iterator.hasNext()){
					DeezerArtist next = iterator.next();
					if (next.isRadio()){
						counter ++;
						newResult.put(next.getName().toLowerCase()+counter,next);
					}				
				}			
				synchronized (items) {
					items.remove(loadingItem);
					items.addAll(newResult.values());		
				}		
			}				
		}	
		updateUi();				
	}
	
	/**
	 * The genre comes from the first stack item whose filter model part is a DeezerGenre; with
	 * none found the method returns without touching items or calling updateUi.
	 */
	private void queryForStations(){
		List<DeezerRadio> result = new ArrayList<DeezerRadio>();
		DeezerGenre filterByGenre = null;
		for (MediaStackItem item : view.getStackItems()){
			ModelPart filterby = item.getFilterByModelPart();
			if (filterby instanceof DeezerGenre){
				filterByGenre = (DeezerGenre) filterby;
				break;
			}				
		}
		if (filterByGenre != null){
			// Stations are sorted the same way as favourites, by lowercase title plus a running
			// number.
			Map<String,Object> newResult = new TreeMap<String,Object>();				
			result = connector.getRadiosByGenre(filterByGenre);
			int counter = 0;
			for (DeezerRadio radio : result){						
				counter ++;
				newResult.put(radio.getTitle().toLowerCase()+counter, radio);						
			}				
			synchronized (items) {
				items.remove(loadingItem);
				items.addAll(newResult.values());
			}
		} else {
			return;
		}			
		updateUi();
	}

	@Override
	protected void tappedAction1(Object itemToShow) {
		// Sentinels cannot be favourited, so the user gets negative feedback.
		if (itemToShow == loadingItem || itemToShow == flowItem) {
			MelririxUtilities.indicateNotOk(getContext());
			return;
		}

		if (itemToShow instanceof DeezerRadio || itemToShow instanceof DeezerArtist) {
			// Favourites need a logged-in user; otherwise only an explanatory dialog is shown.
			if (!connector.isLoggedIn()){
				new AlertDialog.Builder(getContext()).setMessage(getContext().getString(R.string.DeezerNoFavoritesText))
										 .setPositiveButton(R.string.ok, null)
										 .show();
			} else {
				final Object item = itemToShow;
				Thread thread = new Thread() {
					public void run() {
						// The current state is read from the connector on this thread, then the
						// item is added or removed, so the tap toggles it.
						boolean isFavorite = false;
						ModelPart radioOrArtist = (ModelPart)item;
						if (radioOrArtist instanceof DeezerRadio){
							 isFavorite = isFavoriteStation((DeezerRadio) radioOrArtist);
						} else if (radioOrArtist instanceof DeezerArtist){
							isFavorite = isFavoriteArtist((DeezerArtist) radioOrArtist);						
						}
						if (isFavorite) {
							connector.removeFromFavorites(radioOrArtist);
							int selection = getView().getTabBar().getSelected();
							// The row is dropped only where the list shows favourites: the
							// favourites tab, or any tab with empty search text (the artist tab
							// then lists favourite artists).
							if (selection == R.string.DeezerRadioFavorites || getSearchText() == null || getSearchText().length() == 0){
								synchronized (items) {
									items.remove(radioOrArtist);
								}
							}
						} else {
							connector.addToFavorites(radioOrArtist);
						}
						updateUi();
					}
				};

				thread.start();
			}
		}
	}

	@Override
	protected void tappedItem(Object itemToShow) {
		// The loading placeholder cannot be opened.
		if (itemToShow == loadingItem) {
			MelririxUtilities.indicateNotOk(getContext());
			return;
		}
		if (itemToShow instanceof DeezerGenre) {
			selectedGenre((DeezerGenre) itemToShow);
		}
		// The flow entry follows the same playback path as a radio or artist.
		if (itemToShow instanceof DeezerRadio || itemToShow instanceof DeezerArtist || itemToShow == flowItem) {			
			selectedRadioOrArtist(itemToShow);
		}

	}
	
	public Object getFlowItem() {
		return flowItem;
	}
	
	
	/**
	 * Adds the item to the selection, converts it to playback with the view's location, stage,
	 * device restriction and existing playback, then closes the open dialog.
	 */
	private void selectedRadioOrArtist(Object radioOrArtist) {				
		selection.addToSelection(radioOrArtist);
		selection.convertToPlayback(view.getLocation(), view.getStage(), view.getExclusiveForDevice(), view.getExistingPlayback());
		MelririxUtilities.indicateOk(context);
		((MainActivity) context).getDialogHandler().closeOpenDialog(false);
	}
	
	
	/**
	 * Saves the genre tab state in a stack item (genre, scroll position, search text and a copy of
	 * the rows) so that going back restores it through postRestoreStackItem without a new query,
	 * then switches to the station tab.
	 */
	private void selectedGenre(DeezerGenre genre) {		

		MediaStackItem item = new DeezerMediaStackItem(
				R.string.DeezerRadioGenre, null,
				genre, view.getScrollPosition(), view.getSearchText());
		((DeezerMediaStackItem)item).setItems(new ArrayList<Object>(items));
		view.pushStackItem(item);
		view.jumpTo(R.string.DeezerRadioStation);		
		MelririxUtilities.indicateOk(context);
	}	

	@Override
	protected boolean matches(Object item, String query) {

		if (item instanceof DeezerRadio) {
			DeezerRadio radio = (DeezerRadio) item;
			return radio.getTitle().toLowerCase().contains(query);
		}

		if (item instanceof DeezerGenre) {
			DeezerGenre radioGenre = (DeezerGenre) item;
			return radioGenre.getTitle().toLowerCase().contains(query);
		}
		
		if (item instanceof DeezerArtist) {
			DeezerArtist artist = (DeezerArtist) item;
			return artist.getName().toLowerCase().contains(query);
		}

		return true;
	}

	@Override
	protected boolean searchAfterQuery() {
		int selection = getView().getTabBar().getSelected();
		if (selection == R.string.DeezerRadioArtist){
			return false;
		} else {
			return true;
		}
		
	}

	/**
	 * Refills items from the stack item's saved rows and sets both cache keys, so the next
	 * getItemsUnCached with the same tab and search text returns these rows without querying.
	 */
	protected void postRestoreStackItem(MediaStackItem stackItem, boolean isFirst) {
		DeezerMediaStackItem deezerStackItem = (DeezerMediaStackItem) stackItem;
		synchronized (items) {
			items.clear();
			items.addAll(deezerStackItem.getItems());
		}
		itemsForSelection = stackItem.getTypeResourceId();
		itemsForQuery = stackItem.getSearchText();		
	}

	/**
	 * Returns the shared list itself, not a copy, so callers see changes made by query threads.
	 */
	protected List getItemsInternal() {
		return items;
	}
}
