/*
 * Supplies the rows of a radio station browser backed by a station directory service, with
 * Favorites, Countries, Genres and Stations tabs. getItemsUnCached builds each tab's list:
 * favorites come from the data source model, root station folders are built locally, and the other
 * lists are fetched on a background thread whose callback filters, sorts and stores results in the
 * shared items list before refreshing the adapter. A navigation stack of VTunerMediaStackItem
 * entries decides which directory URL the next fetch uses. Tap handlers push onto that stack,
 * expand headings inline, start playback or edit favorites. Row binding loads icons and artwork
 * asynchronously and discards results once the row shows another item.
 */
package com.melririx.ui.view.datasource.vtuner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.async.LoadingAndParsingTask.LoadingParsingCallback;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Directory;
import com.android.vtuner.data.Previous;
import com.android.vtuner.data.ShowOnDemand;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.RequestHelper;
import com.android.vtuner.utils.UrlBuilder;
import com.melririx.player.family.AbstractMelririxFamilyHandler;
import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rows are plain objects: stations, favorites, directories, ExpandableDirectory headings and
 * sentinel objects told apart by identity. They are all held in one list and rendered by type in
 * getView.
 */
public class VTunerListViewAdapter extends AbstractDataSourceViewAdapter {

	/**
	 * Artwork strings with this prefix name a file in the app assets instead of a URL;
	 * loadImageFromUrl strips the prefix before opening the file.
	 */
	public static final String ASSETS = "$ASSETS$/";
	private static final Logger LOGGER = LoggerFactory.getLogger(VTunerListViewAdapter.class);
	/**
	 * A favorite whose ID equals this value gets no icon, no action button, and ignores taps and
	 * action taps.
	 */
	private static final String PENDING_STATION = "-1";
	/**
	 * Only stations whose MIME type is in this list can be played or saved as favorites; the
	 * others are hidden unless the model allows showing unsupported stations.
	 */
	private static final List<String> supportedMimeTypes = new ArrayList<String>();
	/**
	 * Directories with these icon titles are wrapped in ExpandableDirectory when loaded as
	 * children, so their sub-entries can be opened inline.
	 */
	private static final List<String> countriesWithStates = new ArrayList<String>();
	/**
	 * At the first stack level, choosing a country with one of these icon titles skips the Genres
	 * step and goes straight to Stations.
	 */
	private static final List<String> countriesToStations = new ArrayList<String>();
	/**
	 * Directories with these icon titles get a leading space in their sort key, so sortItems
	 * places them above ordinary entries.
	 */
	private static final List<String> specialDirectories = new ArrayList<String>();
	/**
	 * Sentinel row that shows the search hint; it is static, so every adapter instance shares the
	 * same object and compares it by identity.
	 */
	private static Object searchHintItem = new Object();

	/**
	 * Favorite headings are created on first use and then reused, so a user's expand or collapse
	 * choice survives list rebuilds.
	 */
	private ExpandableDirectory globalFavorites;
	private ExpandableDirectory localFavorites;
	private IVTunerConstants constants;

	
	static
	{
		supportedMimeTypes.add("MP3");
		supportedMimeTypes.add("AAC");
		
		countriesWithStates.add("Canada");
		countriesWithStates.add("United States");

		countriesToStations.add("Public");
		countriesToStations.add("National");
		
		specialDirectories.add("High Quality");
		specialDirectories.add("All Stations");
		specialDirectories.add("Highlighted Stations");
		specialDirectories.add("Popular Stations");
		specialDirectories.add("Largest Cities");
		
	}

	private DataSourceSelection selection;
	private VTunerDataSourceView view;
	private List<Object> items = new ArrayList<Object>();
	/**
	 * Together with stationsForQuery, this is the cache key: when the tab and the search text both
	 * match, getItemsUnCached reuses items instead of starting a new request.
	 */
	private int stationsForSelection = -1;
	private long lastQueryTimestamp;

	/**
	 * Incremented on each new fetch; callbacks compare their captured value with it, so only the
	 * newest request may change items.
	 */
	private long requestCount = 0;
	private String stationsForQuery;
	/**
	 * Per-instance sentinel rows for the not-logged-in and loading states, recognised by identity
	 * in getTitle.
	 */
	private Object loggingInItem = new Object();
	private Object loadingItem = new Object();

	public VTunerListViewAdapter(Context context, DataSourceSelection selection, VTunerDataSourceView view, IVTunerConstants constants) {
		super(context, view);

		this.selection = selection;
		this.view = view;
		this.constants = constants;
	}

	/**
	 * Filters one row against filterText, which is compared as given against lowercased text, so a
	 * filter like "rock" matches "Classic Rock" but "Rock" does not. Rows of any other type always
	 * match.
	 */
	@Override
	protected boolean matches(Object o, String filterText) {
		boolean isMatch = true;
		if (o instanceof ExpandableDirectory) {
			ExpandableDirectory expandable = (ExpandableDirectory) o;
			// A heading is matched through its directory's title.
			isMatch = matches(expandable.getDirectory(), filterText);
		}
		else if (o instanceof Directory) {
			Directory directory = (Directory) o;
			isMatch = directory.getTitle().toLowerCase().contains(filterText);
		}
		else if (o instanceof Station) {
			Station station = (Station) o;
			String desc = station.getDescription();
			// A station is kept if its name or its description contains the text. A null
			// description counts as no match.
			if (!station.getName().toLowerCase().contains(filterText) && ((desc == null) || !desc.toLowerCase().contains(filterText))) {
				isMatch = false;
			}
		}

		return isMatch;
	}

	/**
	 * Does nothing until the Favorites tab has been built once, because the heading is created
	 * only then.
	 */
	public void expandGlobalFavorites() {
		if (globalFavorites != null) {
			globalFavorites.setExpanded(true);
		}
	}

	public void expandLocalFavorites() {
		if (localFavorites != null) {
			localFavorites.setExpanded(true);
		}
	}

	/**
	 * Returns the rows for the current tab and search. The result is either built now, taken from
	 * the cache, or a single loading row while a background fetch fills items and later calls
	 * notifyDataSetChanged.
	 */
	@Override
	protected synchronized List getItemsUnCached(int offset) {
		List result = null;

		// Only the first page is handled
		if (offset > 0) {
			return null;
		}

		int selection = getView().getTabBar().getSelected();
		final String searchText = view.getSearchText();

		if (selection == R.string.RadioFavorites) {

			result = new ArrayList();

			VTunerDataSource globalFavorites = view.getSourceModel().getSourceWithGlobalFavorites();

			// With a shared global favorites source, the list holds a global heading followed by a
			// device heading, each followed by its children when expanded. Without one, the device
			// favorites are listed flat.
			if (globalFavorites != null) {
				result = handleGlobalFavorites(result, globalFavorites);

				List deviceFavorites = handleDeviceSpecificFavorites();
				result.addAll(deviceFavorites);
			}
			else {
				
				Collection<VTunerFavoriteStation> sorted = AbstractMelririxFamilyHandler.sortFavoriteStations(view.getSourceModel());

				result.addAll(sorted);
			}

		}
		else if ((this.stationsForSelection == selection) && searchText.equals(this.stationsForQuery)) {

			result = expandItems(items);

		}
		else {

			// Until login completes, only the logging-in placeholder is shown, and the cache key
			// is left unchanged so the next call tries again.
			if (!VTunerDataSourceView.isLoggedIn()) {
				result = new ArrayList();
				result.add(loggingInItem);
			}
			else {

				// The cache key is recorded before the request starts, so repeated calls during
				// loading take the cache branch and show the loading row stored in items.
				this.stationsForQuery = searchText;
				this.stationsForSelection = selection;
				synchronized (items) {
					this.items.clear();
				}
				requestCount++;

				// Captures this request's number. If requests 3 and 4 are both in flight, the
				// response for 3 arrives while requestCount is 4 and is dropped.
				final long cRequest = requestCount;

				LoadingParsingCallback callback = new LoadingParsingCallback() {

					@Override
					@SuppressWarnings("unchecked")
					public void onLoaded(List<BaseModel> items, String rawResponse, boolean isFullResponse, JSONObject fullResponse, Bundle additionalInformation) {

						if (requestCount != cRequest) {
							return;
						}

						boolean showUnsupportedStations = view.getSourceModel().isShowUnsupportedStations();

						boolean strictSearch = view.getSourceModel().isStrictSearch();

						String lowerCaseSearchText = "";
						if (searchText != null) {
							lowerCaseSearchText = searchText.toLowerCase();
						}

						synchronized (VTunerListViewAdapter.this.items) {
							// Removes the loading row added when the request started.
							VTunerListViewAdapter.this.items.remove(loadingItem);

							for (Object o : items) {
								if (o instanceof Station) {
									Station station = (Station) o;

									// With strict search, a station whose name does not contain
									// the search text is dropped, even if the service returned it.
									if (strictSearch && lowerCaseSearchText.length() > 0) {
										if (!station.getName().toLowerCase().contains(lowerCaseSearchText)) {
											continue;
										}
									}

									if (!isSupportedMimeType(station) && !showUnsupportedStations) {
										continue;
									}

									VTunerListViewAdapter.this.items.add(o);
								}
								else if (o instanceof ShowOnDemand) {
									if (!showUnsupportedStations) {
										continue;
									}
								}
								else {
									// Any other type is added here, but sortItems keeps only
									// stations and directories and logs the rest.
									VTunerListViewAdapter.this.items.add(o);
								}
							}

							sortItems();

							// Inside a stack on the Stations tab with no search text, the hint row
							// is appended after sorting, so it stays last.
							if (getView().getTabBar().getSelected() == R.string.RadioStations && (getSearchText() == null || getSearchText().length() == 0) && getView().getStackItems().size() > 0) {
								VTunerListViewAdapter.this.items.add(searchHintItem);
							}

							VTunerListViewAdapter.this.notifyDataSetChanged();

						}

					}

					@Override
					public void onFailed(Throwable t, String rawResponse, boolean isResponseComplete, Bundle additionalInformation) {
						if (requestCount != cRequest) {
							return;
						}
						// No onFailed parameter is called items, so this clears the adapter's
						// list, loading row included, leaving an empty result.
						synchronized (items) {
							items.clear();
						}
						VTunerListViewAdapter.this.notifyDataSetChanged();
					}
				};

				List<MediaStackItem> stackItems = getView().getStackItems();
				// At the root of the Stations tab without search text, the fixed folder list is
				// built locally and no request is made. The result is the items list itself, not a
				// copy.
				if ((stackItems.size() == 0) && (selection == R.string.RadioStations) && ((searchText == null) || (searchText.length() == 0))) {
					items.addAll(getStationWithoutFilterFolders());
					result = items;
				}
				else {
					// Which search runs is chosen from the tab captured when the request started,
					// not the tab at the moment the thread runs.
					Thread searchThread = new Thread() {
						@Override
						public void run() {


							if (selection == R.string.RadioCountries) {
								searchForCountries(searchText, callback);
							}
							if (selection == R.string.RadioGenres) {
								searchForGenres(searchText, callback);
							}
							if (selection == R.string.RadioStations) {
								searchForStations(searchText, callback);
							}

						}
					};

					searchThread.start();
					result = new ArrayList();
					result.add(loadingItem);
					// The loading row is also stored in items, so a cache hit before the response
					// arrives still shows it; onLoaded removes it.
					items.add(loadingItem);
				}
			}
		}

		return result;

	}


	/**
	 * Builds the global heading row. The model's label is split at the first "#": "Shared#This
	 * device" gives "Shared" here and "This device" for the device heading. In custom-speaker-only
	 * mode the passed list is ignored and an empty list is returned, so no global section appears.
	 */
	private List handleGlobalFavorites(List result, VTunerDataSource globalFavorites) {
		List list;
		
		if(getCurrentStage().isCustomSpeakerFunctionEnabled() && getCurrentStage().isCustomSpeakerFunctionOnly())
		{
			list = new ArrayList();
		}
		else
		{
			String globalFavoritesLabel = view.getSourceModel().getGlobalFavoritesLabel();

			int index = globalFavoritesLabel.indexOf("#");
			globalFavoritesLabel = globalFavoritesLabel.substring(0, index);
			Directory globalFavoritesDirectory = new Directory(globalFavoritesLabel, null, null);

			if (this.globalFavorites == null) {
				this.globalFavorites = new ExpandableDirectory(globalFavoritesDirectory);
				// Only when the heading is first created: it starts expanded unless custom speaker
				// favorites are enabled, which instead expands the device heading.
				this.globalFavorites.setExpanded(!getCurrentStage().isCustomSpeakerFavoriteStationsEnabled() ? true : false); 
			}

			Collection<VTunerFavoriteStation> sorted = AbstractMelririxFamilyHandler.sortFavoriteStations(globalFavorites);

			// Children are replaced on every call, so the heading always shows the model's current
			// favorites in sorted order.
			this.globalFavorites.getChildren().clear();
			this.globalFavorites.getChildren().addAll(sorted);

			result.add(this.globalFavorites);
			if (this.globalFavorites.isExpanded()) {
				list = expandItems(result);
			}
			else
			{
				list = result;
			}
		}
		
		return list;
	}
	

	private Stage getCurrentStage()
	{
		// Requires the view's context to be a MainActivity; any other context type fails the cast.
		return ((MainActivity) view.getContext()).getCurrentStage();
	}

	private List handleDeviceSpecificFavorites() {
		String localFavoritesLabel = view.getSourceModel().getGlobalFavoritesLabel();

		int index = localFavoritesLabel.indexOf("#");
		localFavoritesLabel = localFavoritesLabel.substring(index + 1);
		Directory localFavoritesDirectory = new Directory(localFavoritesLabel, null, null);

		if (localFavorites == null) {
			localFavorites = new ExpandableDirectory(localFavoritesDirectory);
			// The device heading starts expanded when custom speaker favorites are enabled or
			// custom-speaker-only mode is on. In the latter case it is the only favorites section.
			localFavorites.setExpanded(getCurrentStage().isCustomSpeakerFavoriteStationsEnabled() || (getCurrentStage().isCustomSpeakerFunctionEnabled() && getCurrentStage().isCustomSpeakerFunctionOnly()));
		}

		Collection<VTunerFavoriteStation> sorted = AbstractMelririxFamilyHandler.sortFavoriteStations(view.getSourceModel());

		localFavorites.getChildren().clear();
		localFavorites.getChildren().addAll(sorted);

		List localResult = new ArrayList();
		localResult.add(localFavorites);

		if (localFavorites.isExpanded()) {
			localResult = expandItems(localResult);
		}
		return localResult;
	}

	/**
	 * Flattens rows depth-first, putting an expanded heading's children right after it. For
	 * [H(expanded: a, b), c] the result is [H, a, b, c]; collapsed headings contribute only
	 * themselves.
	 */
	private List expandItems(List items) {
		List result = new ArrayList();
		for (Object o : items) {
			result.add(o);
			if (o instanceof ExpandableDirectory) {
				ExpandableDirectory expandable = (ExpandableDirectory) o;
				if (expandable.isExpanded()) {
					result.addAll(expandItems(expandable.getChildren()));
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void searchForCountries(String searchText, LoadingParsingCallback callback) {
		UrlBuilder ub = UrlBuilder.getInstance();
		Context context = getContext();
		ub.setRequestParameters(context);

		List<MediaStackItem> stackItems = getView().getStackItems();

		String url;
		String backup;
		
		if (stackItems.size() > 0) {
			VTunerMediaStackItem lastItem = (VTunerMediaStackItem) stackItems.get(stackItems.size() - 1);
			url = lastItem.getDirectoryToShowInNext().getUrl();
			backup = lastItem.getDirectoryToShowInNext().getUrlBackUp();
		}
		else
		{
			url = constants.getCountriesUrl();
			backup = constants.getCountriesBackupUrl();		
		}

		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, "", false);
		// The primary URL and its backup are both handed to the task.
		loadingAndParsingTask.execute(url, backup);
	}

	private void searchForGenres(String searchText, LoadingParsingCallback callback) {
		UrlBuilder ub = UrlBuilder.getInstance();
		Context context = getContext();
		ub.setRequestParameters(context);

		List<MediaStackItem> stackItems = getView().getStackItems();

		
		String url;
		String backup;

		if (stackItems.size() > 0) {
			VTunerMediaStackItem lastItem = (VTunerMediaStackItem) stackItems.get(stackItems.size() - 1);
			url = lastItem.getDirectoryToShowInNext().getUrl();
			backup = lastItem.getDirectoryToShowInNext().getUrlBackUp();
		}
		else {
			url = constants.getGenreUrl();
			backup = constants.getGenreBackupUrl();		
		}
		

		// Unlike the countries search, no request is made when there is no URL, so the callback
		// never fires and the loading row remains.
		if (url != null) {
			LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, "", false);
			loadingAndParsingTask.execute(url, backup);
		}
	}

	/**
	 * Builds the three root folders of the Stations tab: nearby, most popular and recently played.
	 * Each has a primary and a backup URL and is wrapped in ExpandableDirectory so it opens
	 * inline. The search hint row follows them.
	 */
	private List getStationWithoutFilterFolders() {

		List result = new ArrayList();
		UrlBuilder ub = UrlBuilder.getInstance();

		Directory nearDirectory = new Directory(getContext().getResources().getString(R.string.vTunerNearMe), ub.getStationsByIpAdress(ub.getUrl(context, "asp/browsexml/localipus.asp?", false), "a"),
				ub.getStationsByIpAdress(ub.getUrl(context, "asp/browsexml/localipus.asp?", true), "a"));
		ExpandableDirectory near = new ExpandableDirectory(nearDirectory);
		result.add(near);

		Directory popularDirectory = new Directory(getContext().getResources().getString(R.string.vTunerMostPopular), ub.getStationsByIpAdress(ub.getUrl(context, "asp/browsexml/buzz.asp?", false), "a"),
				ub.getStationsByIpAdress(ub.getUrl(context, "asp/browsexml/buzz.asp?", true), "a"));
		ExpandableDirectory popular = new ExpandableDirectory(popularDirectory);
		result.add(popular);

		Directory recentlyDirectory = new Directory(getContext().getResources().getString(R.string.vTunerRecentlyPlayed), ub.getStationsByIpAdress(constants.getRecentlyUrl(), "a"),
				ub.getStationsByIpAdress(constants.getRecentryBackupUrl(), "a"));
		ExpandableDirectory recently = new ExpandableDirectory(recentlyDirectory);
		result.add(recently);

		result.add(searchHintItem);
		return result;
	}

	/**
	 * Chooses the request: the top stack item's directory, then the local listing for an empty
	 * search at the root, and otherwise a text search through RequestHelper.
	 */
	private void searchForStations(String searchText, LoadingParsingCallback callback) {
		UrlBuilder ub = UrlBuilder.getInstance();
		Context context = getContext();
		ub.setRequestParameters(context);

		String url = null;
		String backup = null;

		List<MediaStackItem> stackItems = getView().getStackItems();
		if (stackItems.size() > 0) {
			VTunerMediaStackItem lastItem = (VTunerMediaStackItem) stackItems.get(stackItems.size() - 1);
			url = lastItem.getDirectoryToShowInNext().getUrl();
			backup = lastItem.getDirectoryToShowInNext().getUrlBackUp();
		}
		else if ((searchText == null) || (searchText.length() == 0)) {
			url = ub.getStationsByIpAdress(ub.getUrl(context, "asp/browsexml/localipus.asp?", false), "a");
			backup = ub.getStationsByIpAdress(ub.getUrl(context, "asp/browsexml/localipus.asp?", true), "a");
		}

		if (url != null) {
			LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, "", false);
			loadingAndParsingTask.execute(url, backup);
		}
		else {

			RequestHelper.instance().searchWithQuery(getContext(), callback, "", false, searchText);

		}

	}

	/**
	 * Binds one row: the icon first, then title, description and the action button.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object itemToShow = getItem(position);

		MusicSourceEntry rowView = getRowView(convertView, parent, itemToShow, position);

		loadIcon(itemToShow, rowView);

		String title = getTitle(itemToShow);
		String description = getDescription(itemToShow);
		rowView.setTitleText(title);
		rowView.setDescription(description);

		handleAction1Image(itemToShow, rowView);

		return rowView;
	}

	@Override
	protected void tappedAction1(Object fItemToShow) {
		// Must use the same condition as findFavorite, so that the star shown for a station and the
		// list a tap adds to or removes from are the same favorites.
		final boolean handleGlobalFavorites = view.getSourceModel().getSourceWithGlobalFavorites() != null && !getCurrentStage().isCustomSpeakerFavoriteStationsEnabled() && globalFavorites != null;

		if (view.getSourceModel().isAllowToEditFavorites()) {

			// Custom stations are checked first, so an object matching both this and the favorite
			// type gets the edit/delete dialog.
			if (fItemToShow instanceof CustomVTunerStation) {
				final CustomVTunerStation customStation = (CustomVTunerStation) fItemToShow;

				new AlertDialog.Builder(getContext()).setMessage(getContext().getString(R.string.CustomStationTitle)).setPositiveButton(R.string.editStation, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						view.editCustomRadioStation(customStation);
					}
				}).setNeutralButton(R.string.deleteStation, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						view.removeCustomRadioStation(customStation);
					}
				}).setNegativeButton(R.string.cancelStation, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setIcon(android.R.drawable.ic_dialog_info).show();

			}
			else if (fItemToShow instanceof VTunerFavoriteStation) {
				final VTunerFavoriteStation favorite = (VTunerFavoriteStation) fItemToShow;
				if (!PENDING_STATION.equals(favorite.getID())) {
					// With manual ordering, the action opens the delete/move menu; with name
					// sorting there is nothing to reorder, so the action removes the favorite at
					// once.
					if (!AbstractMelririxFamilyHandler.isSortStationsByName(view.getSourceModel())) {
						showFavoriteMenu(handleGlobalFavorites, favorite);

					}
					else {
						removeFavorite(handleGlobalFavorites, favorite);
						notifyDataSetChanged();
						MelririxUtilities.indicateOk(context);
					}

				}

			}
			else if (fItemToShow instanceof Station) {
				Station station = (Station) fItemToShow;

				// Stations the player cannot handle cannot be favorited; the tap only gives a
				// not-ok signal.
				if (isSupportedMimeType(station)) {
					VTunerFavoriteStation favorite = findFavorite(station);
					// Acts as a toggle: a station already saved under the same station ID is
					// removed, otherwise a new favorite is built from the station's fields and
					// added to the chosen source.
					if (favorite != null) {
						removeFavorite(handleGlobalFavorites, favorite);
					}
					else {
						if (handleGlobalFavorites) {
							favorite = PackageFactory.newVTunerFavoriteStation(view.getSourceModel().getSourceWithGlobalFavorites());
						}
						else {
							favorite = PackageFactory.newVTunerFavoriteStation(view.getSourceModel());
						}

						favorite.setMimeType(station.getStationMime());
						favorite.setID(station.getStationId());
						favorite.setTitle(station.getName());
						favorite.setCountry(station.getLocation());
						favorite.setGenre(station.getDescription());
						favorite.setUrl(station.getStationUrl());
						favorite.setArtwork(station.getStationLogo());

						if (handleGlobalFavorites) {
							view.getSourceModel().getSourceWithGlobalFavorites().addFavorites(favorite);
						}
						else {
							view.getSourceModel().addFavorites(favorite);
						}
					}

					notifyDataSetChanged();
					MelririxUtilities.indicateOk(context);
				}
				else {
					MelririxUtilities.indicateNotOk(context);
				}

			}
			else {
				MelririxUtilities.indicateNotOk(context);
			}

		}

	}

	/**
	 * Menu item indices are fixed by the order added: 0 removes, 1 moves up, 2 moves down. Each
	 * move changes both getFavorites and getChildren of the selected source, keeping the two lists
	 * in the same relative order.
	 */
	private void showFavoriteMenu(final boolean handleGlobalFavorites, final VTunerFavoriteStation favorite) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(view.getContext().getResources().getString(R.string.favoriteOptions));

		List<CharSequence> dialogItems = new ArrayList<CharSequence>();

		dialogItems.add(view.getContext().getResources().getString(R.string.favoriteDelete));
		dialogItems.add(view.getContext().getResources().getString(R.string.favoriteUp));
		dialogItems.add(view.getContext().getResources().getString(R.string.favoriteDown));

		builder.setItems(dialogItems.toArray(new CharSequence[dialogItems.size()]), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					removeFavorite(handleGlobalFavorites, favorite);
				}
				else {
					VTunerDataSource source = view.getSourceModel();
					if (handleGlobalFavorites) {
						source = view.getSourceModel().getSourceWithGlobalFavorites();
					}
					int currentIndex = source.getFavorites().indexOf(favorite);

					if (which == 1) {
						if (currentIndex > 0) {
							// Moving up with favorites [A, B, C] and C picked: C goes before B in
							// favorites. In children, B's index is read before C is removed; since
							// C follows B, that index does not shift and C is inserted right
							// before B.
							VTunerFavoriteStation favoriteBefore = source.getFavorites().get(currentIndex - 1);
							source.getFavorites().remove(favorite);
							source.getFavorites().add(currentIndex - 1, favorite);

							currentIndex = source.getChildren().indexOf(favoriteBefore);
							source.getChildren().remove(favorite);
							source.getChildren().add(currentIndex, favorite);
						}
					}
					else {
						// The last favorite cannot move down, and the first cannot move up.
						if (currentIndex < (source.getFavorites().size() - 1)) {
							VTunerFavoriteStation favoriteAfter = source.getFavorites().get(currentIndex + 1);
							source.getFavorites().remove(favorite);
							source.getFavorites().add(currentIndex + 1, favorite);

							// For a move down, the favorite is removed before the neighbour is
							// looked up. With children [A, B, C] and A picked: removing A gives
							// [B, C], B is at 0, and inserting at 1 gives [B, A, C].
							source.getChildren().remove(favorite);
							currentIndex = source.getChildren().indexOf(favoriteAfter);
							source.getChildren().add(currentIndex + 1, favorite);
						}
					}
				}
				notifyDataSetChanged();
				MelririxUtilities.indicateOk(context);
			}
		});

		builder.create().show();
	}

	/**
	 * Counts the favorites in the same list that removeFavorite would change for the given flag.
	 */
	private int getNumberOfFavorites(boolean handleGlobalFavorites) {
		return handleGlobalFavorites ? view.getSourceModel().getSourceWithGlobalFavorites().getFavorites().size() : view.getSourceModel().getFavorites().size();
	}

	private void removeFavorite(final boolean handleGlobalFavorites, final VTunerFavoriteStation favorite) {
		if (handleGlobalFavorites) {
			view.getSourceModel().getSourceWithGlobalFavorites().removeFavorites(favorite);
		}
		else {
			view.getSourceModel().removeFavorites(favorite);
		}
	}

	@Override
	protected void tappedItem(Object fItemToShow) {
		int selection = getView().getTabBar().getSelected();

		if (fItemToShow == searchHintItem) {
			// The hint row sends the user back to the root Stations tab, where free-text search
			// applies, and opens the search field.
			if (getView().getStackItems().size() > 0) {
				this.view.clearStackItems();
				this.view.getTabBar().setSelected(R.string.RadioStations);
				this.view.updateUI(true);
			}
			this.view.getHeader().revealSearch();

		}
		else if (fItemToShow instanceof VTunerFavoriteStation) {

			if (!PENDING_STATION.equals(((VTunerFavoriteStation) fItemToShow).getID())) {
				selectedFavoriteStation(fItemToShow);
			}

		}
		else if (fItemToShow instanceof Station) {
			selectedRadioStation((Station) fItemToShow);

		}
		else if (fItemToShow instanceof ExpandableDirectory) {

			ExpandableDirectory expandable = (ExpandableDirectory) fItemToShow;

			// The two favorite headings are exclusive. Opening one collapses the other and records
			// the choice on the stage, which in turn decides which list findFavorite and
			// tappedAction1 use.
			if (expandable == globalFavorites) {
				globalFavorites.setExpanded(true);
				localFavorites.setExpanded(false);
				getCurrentStage().setCustomSpeakerFavoriteStationsEnabled(false);
				notifyDataSetChanged();
				if (globalFavorites.getChildren().size() == 0) {
					((MainActivity) view.getContext()).getFamilyHandlerCustomization().favoritesTappedButNoneFound(true);
				}
			}
			else if (expandable == localFavorites) {
				localFavorites.setExpanded(true);
				if (globalFavorites != null) {
					globalFavorites.setExpanded(false);
				}
				getCurrentStage().setCustomSpeakerFavoriteStationsEnabled(true);
				notifyDataSetChanged();
				if (localFavorites.getChildren().size() == 0) {
					((MainActivity) view.getContext()).getFamilyHandlerCustomization().favoritesTappedButNoneFound(false);
				}
			}
			else if ((isInternetOnlyDirector(expandable.getDirectory())) || ((selection != R.string.RadioStations) && (getView().getStackItems().size() > 0))) {
				tappedItem(expandable.getDirectory());
			}
			else {
				toggleDirectoryExpansion(expandable);
			}

		}
		else if (fItemToShow instanceof Directory) {
			Directory directory = (Directory) fItemToShow;

			// Plain directories lead further only on the Countries and Genres tabs; elsewhere the
			// tap is refused.
			if (selection == R.string.RadioCountries) {
				selectedCountry(directory);
			}
			else if (selection == R.string.RadioGenres) {
				selectedGenre(directory);
			}
			else {
				MelririxUtilities.indicateNotOk(getContext());
			}
		}
		else {
			MelririxUtilities.indicateNotOk(getContext());
		}
	}

	/**
	 * The favorite is added to the shared selection. The dialog closes only if convertToPlayback
	 * reports success.
	 */
	private void selectedFavoriteStation(Object fItemToShow) {

		this.selection.addToSelection(fItemToShow);
		if (this.selection.convertToPlayback(view.getLocation(), view.getStage(), view.getExclusiveForDevice(), view.getExistingPlayback())) {
			MelririxUtilities.indicateOk(context);
			((MainActivity) context).getDialogHandler().closeOpenDialog(false);
		}
	}

	@SuppressWarnings("unchecked")
	private void selectedGenre(Directory directory) {
		// The stack item keeps a copy of the current rows, so clearing items for the next level
		// leaves the snapshot intact for going back.
		VTunerMediaStackItem item = new VTunerMediaStackItem(R.string.RadioGenres, null, null, view.getScrollPosition(), view.getSearchText());
		item.setDirectoryToShowInNext(directory);
		item.setItems(new ArrayList<Object>(items));
		view.pushStackItem(item);

		// Navigation order: a genre picked at the first level continues to Countries; deeper
		// levels end at Stations.
		if (this.view.getStackItems().size() == 1) {
			this.view.jumpTo(R.string.RadioCountries);
		}
		else {
			this.view.jumpTo(R.string.RadioStations);
		}

		MelririxUtilities.indicateOk(context);
	}

	@SuppressWarnings("unchecked")
	private void selectedCountry(Directory directory) {
		VTunerMediaStackItem item = new VTunerMediaStackItem(R.string.RadioCountries, null, null, view.getScrollPosition(), view.getSearchText());
		item.setDirectoryToShowInNext(directory);
		item.setItems(new ArrayList<Object>(items));
		view.pushStackItem(item);

		if (this.view.getStackItems().size() == 1) {
			// A first-level country continues to Genres, except the icon titles in
			// countriesToStations, which go straight to Stations. Deeper levels always end at
			// Stations.
			if (countriesToStations.contains(directory.getIconTitle())) {
				this.view.jumpTo(R.string.RadioStations);
			}
			else {
				this.view.jumpTo(R.string.RadioGenres);
			}
		}
		else {
			this.view.jumpTo(R.string.RadioStations);
		}

		MelririxUtilities.indicateOk(context);
	}

	@SuppressWarnings("unchecked")
	private void toggleDirectoryExpansion(final ExpandableDirectory expandable) {
		expandable.setExpanded(!expandable.isExpanded());

		if (expandable.isExpanded() && (expandable.getChildren().size() == 0)) {
			expandable.getChildren().add(loadingItem);

			UrlBuilder ub = UrlBuilder.getInstance();
			Context context = getContext();
			ub.setRequestParameters(context);

			LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(new LoadingParsingCallback() {

				@Override
				public void onLoaded(List<BaseModel> items, String rawResponse, boolean isFullResponse, JSONObject fullResponse, Bundle additionalInformation) {
					List children = expandable.getChildren();
					// The first page replaces the loading item, and later pages are added below it.
					if (isFullResponse) {
						children.clear();
					}

					boolean showUnsupportedStations = view.getSourceModel().isShowUnsupportedStations();

					for (Object item : items) {

						if (item instanceof Station) {
							Station station = (Station) item;
							if (!isSupportedMimeType(station) && !showUnsupportedStations) {
								continue;
							}
							children.add(station);

						}
						else if (item instanceof Directory) {
							Directory directory = (Directory) item;
							// Countries listed in countriesWithStates become expandable headings,
							// so their states open inline in the same list.
							if (!hasStates(directory)) {
								children.add(item);
							}
							else {
								children.add(new ExpandableDirectory(directory));
							}

						}
						else // Following items are not supported
						if ((item instanceof ShowOnDemand) || (item instanceof Previous) || (item.getClass() == BaseModel.class)) {
						}
						else {
							children.add(item);
						}

					}

					notifyDataSetChanged();

				}

				@Override
				public void onFailed(Throwable t, String rawResponse, boolean isResponseComplete, Bundle additionalInformation) {
					// Clearing the children and collapsing on failure means the next tap starts a
					// fresh request, because an empty heading triggers one.
					expandable.getChildren().clear();
					expandable.setExpanded(false);
					notifyDataSetChanged();
				}
			}, "", false);

			loadingAndParsingTask.execute(expandable.getDirectory().getUrl(), expandable.getDirectory().getUrlBackUp());
		}

		// Refreshes right away, so the new expand state and the loading row appear before the
		// response.
		notifyDataSetChanged();
		MelririxUtilities.indicateOk(getContext());
	}

	private boolean hasStates(Directory directory) {
		return countriesWithStates.contains(directory.getIconTitle());
	}

	private boolean isInternetOnlyDirector(Directory directory) {
		return "Internet Only".equals(directory.getIconTitle());
	}

	/**
	 * Picks the row's action image from its type and the model's settings. Rows with no action get
	 * -1, and the selected mark is reset first because rows are recycled.
	 */
	private void handleAction1Image(Object itemToShow, MusicSourceEntry entryView) {
		entryView.markSelected(false);

		if (itemToShow instanceof CustomVTunerStation) {
			if (!view.getSourceModel().isAllowToEditFavorites()) {
				entryView.setAction1Image(-1);
			}
			else {
				entryView.setAction1Image(R.drawable.submenu_button);
			}

		}
		else if (itemToShow instanceof VTunerFavoriteStation) {
			VTunerFavoriteStation favorite = (VTunerFavoriteStation) itemToShow;
			if (!view.getSourceModel().isAllowToEditFavorites()) {
				entryView.setAction1Image(-1);
			}
			else if (PENDING_STATION.equals(favorite.getID())) {
				entryView.setAction1Image(-1);
			}
			else {
				if (!AbstractMelririxFamilyHandler.isSortStationsByName(view.getSourceModel())) {
					entryView.setAction1Image(R.drawable.submenu_button);
				}
				else {
					entryView.setAction1Image(R.drawable.favorite_button);
				}
			}
		}
		else if (itemToShow instanceof Station) {
			Station station = (Station) itemToShow;
			if (isSupportedMimeType(station)) {
				// A supported station shows filled or outline favorite art depending on whether
				// findFavorite finds it. Unsupported stations are marked and get no action.
				if (!view.getSourceModel().isAllowToEditFavorites()) {
					entryView.setAction1Image(-1);
				}
				else {
					if (findFavorite(station) != null) {
						entryView.setAction1Image(R.drawable.favorite_button);
					}
					else {
						entryView.setAction1Image(R.drawable.favorite_add);
					}
				}
			}
			else {
				entryView.markSelected(true);
				entryView.setAction1Image(-1);
			}

		}
		else if (itemToShow instanceof ExpandableDirectory) {
			ExpandableDirectory expandable = (ExpandableDirectory) itemToShow;

			// Inside a stack, a heading uses its directory's rules, which depend on the tab. At
			// the root, only the "Internet Only" heading shows the into arrow.
			if (getView().getStackItems().size() > 0) {
				handleAction1Image(expandable.getDirectory(), entryView);

			}
			else if (isInternetOnlyDirector(expandable.getDirectory())) {
				entryView.setAction1Image(R.drawable.into1);
			}
			else {
				entryView.setAction1Image(-1);
			}

		}
		else if (itemToShow instanceof Directory) {

			Directory directory = (Directory) itemToShow;

			int selection = getView().getTabBar().getSelected();

			if (selection == R.string.RadioCountries) {
				entryView.setAction1Image(R.drawable.into1);
			}

			if (selection == R.string.RadioGenres) {
				entryView.setAction1Image(R.drawable.into1);
			}

			if (selection == R.string.RadioStations) {
				entryView.setAction1Image(-1);
			}

		}
		else {
			entryView.setAction1Image(-1);
		}
	}

	@SuppressWarnings("unused")
	private boolean isGlobalFavorite(Object itemToShow) {
		return view.getSourceModel().getSourceWithGlobalFavorites() != null && view.getSourceModel().getSourceWithGlobalFavorites().getFavorites().contains(itemToShow);
	}

	/**
	 * Sentinel rows take their titles from string resources, and a heading shows its directory's
	 * title. Any other unknown object gets a fixed fallback title.
	 */
	private String getTitle(Object itemToShow) {
		String title;

		if (itemToShow == loadingItem) {
			title = getContext().getResources().getString(R.string.searchVTuner);
		}
		else if (itemToShow == loggingInItem) {
			title = getContext().getResources().getString(R.string.initVTuner);
		}
		else if (itemToShow == searchHintItem) {
			title = getContext().getResources().getString(R.string.vTunerUseSearch);
		}
		else if (itemToShow instanceof VTunerFavoriteStation) {
			VTunerFavoriteStation station = (VTunerFavoriteStation) itemToShow;

			title = station.getTitle();
		}
		else if (itemToShow instanceof Station) {
			Station station = (Station) itemToShow;
			title = station.getName();
		}
		else if (itemToShow instanceof ShowOnDemand) {
			ShowOnDemand showOnDemand = (ShowOnDemand) itemToShow;
			title = showOnDemand.getName();
		}
		else if (itemToShow instanceof ExpandableDirectory) {
			ExpandableDirectory expandable = (ExpandableDirectory) itemToShow;
			title = getTitle(expandable.getDirectory());
		}
		else if (itemToShow instanceof Directory) {
			Directory directory = (Directory) itemToShow;
			title = directory.getTitle();
		}
		else {
			title = "no title";
		}

		return title;
	}

	/**
	 * Only stations and favorites have a description; every other row gets null.
	 */
	private String getDescription(Object itemToShow) {
		String result = null;

		if (itemToShow instanceof VTunerFavoriteStation) {
			VTunerFavoriteStation station = (VTunerFavoriteStation) itemToShow;

			result = getDescription(station.getMimeType(), station.getCountry(), station.getGenre(), null);

		}
		else if (itemToShow instanceof Station) {
			Station station = (Station) itemToShow;

			String country = station.getLocation();
			String desc = station.getDescription();

			result = getDescription(station.getStationMime(), country, desc, station.getBandWidth());

			if (view.getSelection().getCustomization() != null) {
				// When the selection has a customization, the MIME type is added in front, for
				// example "MP3 | Germany | Rock".
				result = station.getStationMime() + " | " + result;
			}
		}
		return result;
	}

	/**
	 * Joins bitrate, country and description. For bitrate "128", country "Germany" and description
	 * "Rock", with bitrate display on, it gives "[128] Germany | Rock". In the wide layout a line
	 * break replaces the " | ".
	 */
	private String getDescription(String mime, String country, String desc, String bitrate) {
		String result = "";

		if (bitrate != null && view.getSourceModel().isShowBitrate()) {
			result += "[" + bitrate + "] ";
		}

		if (country != null) {
			result += country;
		}
		if ((desc != null) && (desc.length() > 0))
		{
			if (wide) {
				result += "\n";
			}
			else {
				result += " | ";
			}
			result += desc;
		}
		return result;
	}

	private void loadIcon(Object itemToShow, final MusicSourceEntry rowView) {
		ImageView iconView = (ImageView) rowView.findViewById(R.id.source_entry_icon);
		// Clears the genre icon tag first, so a genre load still pending for this recycled row
		// sees a mismatch and does not apply its image.
		iconView.setTag(R.id.source_entry_icon, null);

		if (itemToShow == searchHintItem) {
			iconView.setImageResource(R.drawable.search_icon);
		}
		else if (itemToShow instanceof VTunerFavoriteStation) {
			VTunerFavoriteStation station = (VTunerFavoriteStation) itemToShow;

			if (PENDING_STATION.equals(station.getID())) {
				iconView.setImageDrawable(null);
			}
			else {
				String stationLogo = station.getArtwork();
				if ((stationLogo != null) && (stationLogo.length() > 0)) {
					handleCustomRadioStationArtwork(rowView, stationLogo, itemToShow);
				}
				else {
					iconView.setImageResource(R.drawable.item_radio);
				}
			}
		}
		else if (itemToShow instanceof Station) {
			Station station = (Station) itemToShow;

			if (isSupportedMimeType(station)) {

				String stationLogo = station.getStationLogo();
				if ((stationLogo != null) && (stationLogo.length() > 0)) {
					handleCustomRadioStationArtwork(rowView, stationLogo, itemToShow);
				}
				else {
					iconView.setImageResource(R.drawable.item_radio);

				}

			}
			else {
				iconView.setImageDrawable(null);
			}

		}
		else if (itemToShow instanceof ShowOnDemand) {
			ShowOnDemand showOnDemand = (ShowOnDemand) itemToShow;
			String stationLogo = showOnDemand.getLogo();
			if ((stationLogo != null) && (stationLogo.length() > 0)) {
				handleCustomRadioStationArtwork(rowView, stationLogo, itemToShow);
			}
			else {
				iconView.setImageDrawable(null);
			}
		}
		else if (itemToShow instanceof ExpandableDirectory) {
			ExpandableDirectory expandable = (ExpandableDirectory) itemToShow;
			// The directory branch runs first, setting artworkRepresents and the tab-specific
			// icon. The expand or collapse icon then replaces that icon, except for "Internet
			// Only", which shows none.
			loadIcon(expandable.getDirectory(), rowView);

			if (isInternetOnlyDirector(expandable.getDirectory())) {
				iconView.setImageDrawable(null);
			}
			else {
				if (expandable.isExpanded()) {
					iconView.setImageResource(R.drawable.expanded);
				}
				else {
					iconView.setImageResource(R.drawable.into2);
				}
			}
		}
		else if (itemToShow instanceof Directory) {
			Directory directory = (Directory) itemToShow;

			// Records the directory as the row's artwork owner. A station later bound to this row
			// therefore differs from it, and its artwork load starts.
			rowView.setArtworkRepresents(directory);

			int selection = getView().getTabBar().getSelected();

			if (selection == R.string.RadioCountries) {
				iconView.setImageDrawable(null);
			}

			if (selection == R.string.RadioGenres) {
				String iconTitle = directory.getIconTitle();
				if (!handleGenreIcon(iconTitle, iconView)) {
					iconView.setImageResource(R.drawable.folder);
				}
			}

			if (selection == R.string.RadioStations) {
				iconView.setImageResource(R.drawable.into2);
				iconView.setAlpha(1.0f);
			}

		}
		else {
			iconView.setImageDrawable(null);
		}
	}

	/**
	 * Maps a genre's icon title to an asset file: "Classic Rock" gives "genre_classic_rock.jpg".
	 * It returns true once loading has started, even if the asset turns out to be missing; false
	 * only for a null title, and then the caller sets the folder icon.
	 */
	private boolean handleGenreIcon(String iconTitle, final ImageView iconView) {
		if (iconTitle != null) {
			final String fIconTitle = ("genre_" + iconTitle.toLowerCase() + ".jpg").replace(" ", "_");
			iconView.setTag(R.id.source_entry_icon, fIconTitle);

			Thread importThread = new Thread() {
				@Override
				public void run() {

					// Polls every 50 ms until the view stops its transition, so decoding does not
					// compete with the animation.
					while (view.isTransitioning()) // wait with icon loading until transition is done.
					{
						try {
							Thread.sleep(50);
						}
						catch (InterruptedException e) {
						}
					}

					Drawable drawable = null;
					InputStream ims;
					try {
						ims = getContext().getAssets().open(fIconTitle);
						drawable = Drawable.createFromStream(ims, fIconTitle);
						ims.close();
					}
					catch (IOException e) {
					}

					final Drawable fDrawable = drawable;

					Runnable updateIcon = new Runnable() {

						@Override
						public void run() {

							// The row was bound to another item meanwhile.
							if (!fIconTitle.equals(iconView.getTag(R.id.source_entry_icon))) {
								return;
							}
							if (fDrawable != null) {
								iconView.setImageDrawable(fDrawable);
							}
							else {
								iconView.setImageResource(R.drawable.folder);
							}

						}
					};

					((MainActivity) getContext()).runOnUiThread(updateIcon);

				}
			};
			importThread.start();
			return true;
		}
		return false;
	}

	private boolean isSupportedMimeType(Station station) {
		return supportedMimeTypes.contains(station.getStationMime());
	}

	/**
	 * Loads artwork only when the row does not already represent this object, so rebinding the
	 * same item does not reload it. The row counter is captured and checked before loading, after
	 * the delay and again on the UI thread. The image is applied only if the row has not been
	 * rebound meanwhile.
	 */
	private void handleCustomRadioStationArtwork(final MusicSourceEntry rowView, final String artwork, final Object forObject) {
		if (rowView.getArtworkRepresents() != forObject) {
			rowView.resetArtwork();
			rowView.setArtworkRepresents(forObject);

			final long counter = rowView.getCounter();

			Runnable artworkLoader = new Runnable() {
				@Override
				public void run() {
					if (counter == rowView.getCounter())
					{
						if (loadArtworkParallely()) {
							waitUntilScrollingStopped();
						}

						final Bitmap image = loadImageFromUrl(artwork, getContext());

						try {
							// Holds the reveal until WAIT_BEFORE_REVEAL_ARTWORK has passed since
							// lastQueryTimestamp, plus 50 ms. For example, if 100 ms have passed,
							// it sleeps the wait minus 100 plus 50. Otherwise it sleeps just 50
							// ms.
							long durationSinceLastQuery = System.currentTimeMillis() - lastQueryTimestamp;
							if (durationSinceLastQuery < WAIT_BEFORE_REVEAL_ARTWORK) {
								Thread.sleep(WAIT_BEFORE_REVEAL_ARTWORK - durationSinceLastQuery + 50);
							}
							else {
								Thread.sleep(50);
							}
						}
						catch (InterruptedException e) {
						}

						if (rowView.getCounter() == counter) {
							((MainActivity) getContext()).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (rowView.getCounter() == counter) {
										if (image != null) {
											rowView.setArtworkImage(image);
										}
										else {
											// A failed download falls back to the generic radio
											// image instead of leaving the artwork empty.
											rowView.setArtworkImage(R.drawable.item_radio);
										}
										rowView.fadeInArtwork();
									}
								}
							});
						}
					}
				}
			};

			// In parallel mode each row gets its own thread and waits for scrolling to stop;
			// otherwise the loader is handed to schedule.
			if (loadArtworkParallely()) {
				Thread thread = new Thread(artworkLoader);
				thread.start();
			}
			else {
				schedule(artworkLoader);
			}

		}
	}

	/**
	 * "$ASSETS$/logos/a.png" opens "logos/a.png" from the app assets. Any other string, null
	 * included, is passed to loadBitmap as a URL. Read errors are logged and give null.
	 */
	public static Bitmap loadImageFromUrl(String artwork, Context context) {
		Bitmap icon = null;

		if ((artwork != null) && artwork.startsWith(ASSETS)) {
			InputStream ims;
			try {
				ims = context.getAssets().open(artwork.substring(ASSETS.length()));
				icon = BitmapFactory.decodeStream(ims);
				ims.close();
			}
			catch (IOException ex) {
				Log.e("com.melririx.player.ui", "Error loading custom radio station artwork from assets '" + artwork + "': " + ex.getMessage());
			}
		}
		else {
			icon = loadBitmap(artwork);
		}

		return icon;
	}

	/**
	 * Any failure, including a malformed URL, a network error or a null url, is logged and returns
	 * null. The stream is closed in finally even when decoding throws.
	 */
	public static Bitmap loadBitmap(String url) {
		Bitmap bitmap;
		try {
			LOGGER.debug("Open 1:" + url);

			InputStream in = new URL(url).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			}
			finally {
				in.close();
			}
		}
		catch (Exception e) {
			Log.e("com.melririx.player.ui", "Error loading custom radio station artwork from '" + url + "': " + e.getMessage());
			bitmap = null;
		}
		return bitmap;
	}

	private void selectedRadioStation(Station station) {
		if (isSupportedMimeType(station)) {
			this.selection.addToSelection(station);

			if (this.selection.convertToPlayback(view.getLocation(), view.getStage(), view.getExclusiveForDevice(), view.getExistingPlayback())) {
				MelririxUtilities.indicateOk(context);
				((MainActivity) context).getDialogHandler().closeOpenDialog(false);

			}

		}
		else {
			// Unsupported formats show a dialog with the station's MIME type inserted into the
			// message, and nothing is added to the selection.
			new AlertDialog.Builder(getContext()).setMessage(String.format(getContext().getString(R.string.invalidStreamFormat), station.getStationMime())).setPositiveButton(R.string.ok, null).show();

			MelririxUtilities.indicateNotOk(context);
		}
	}

	@Override
	protected int getChunkSize() {
		// -1 is returned here, while getItemsUnCached serves everything on page zero.
		return -1;
	}

	@Override
	protected boolean searchAfterQuery() {
		int selection = getView().getTabBar().getSelected();
		return (selection != R.string.RadioStations) || (getView().getStackItems().size() != 0);
	}

	/**
	 * Reorders items through a TreeMap keyed by lowercased title. Stations also get their
	 * location, and every key ends with a running count so equal titles do not overwrite each
	 * other. A leading space sorts special directories first: " all stations1" comes before
	 * "austria2". Only stations and directories survive the rebuild.
	 */
	private void sortItems() {
		Map<String, Object> sorted = new TreeMap<String, Object>();

		int count = 0;
		for (Object model : items) {
			count++;

			if (model instanceof Station) {
				Station station = (Station) model;
				sorted.put(station.getName().toLowerCase() + station.getLocation() + count, station);
			}
			else if (model instanceof Directory) {
				Directory directory = (Directory) model;

				int selection = getView().getTabBar().getSelected();
				// On the Countries and Stations tabs, directories become expandable headings; on
				// other tabs they stay plain directories that open a new stack level when tapped.
				if ((selection == R.string.RadioCountries) || (selection == R.string.RadioStations)) {
					ExpandableDirectory expandable = new ExpandableDirectory(directory);
					String title = directory.getTitle();

					if (isInternetOnlyDirector(directory) || isSpecialDirectory(directory)) {
						title = " " + title;

					}

					sorted.put(title.toLowerCase() + count, expandable);
				}
				else {
					String title = directory.getTitle();

					if (isSpecialDirectory(directory)) {
						title = " " + title;
					}

					sorted.put(title.toLowerCase() + count, directory);
				}
			}
			else {
				LOGGER.warn("Unhandled result type: " + model.getClass());
			}

		}

		items.clear();
		items.addAll(sorted.values());
	}

	private boolean isSpecialDirectory(Directory directory) {
		return specialDirectories.contains(directory.getIconTitle());
	}

	/**
	 * Resets the cache key as well as the rows, so the next getItemsUnCached call starts a new
	 * request.
	 */
	protected void clearCacheInternal() {
		items.clear();
		stationsForQuery = null;
		stationsForSelection = -1;
	}

	@SuppressWarnings("rawtypes")
	public List getItemsInternal() {
		return items;
	}

	@SuppressWarnings("unchecked")
	protected void postRestoreStackItem(MediaStackItem stackItem, boolean isFirst) {
		VTunerMediaStackItem vTunerStackItem = (VTunerMediaStackItem) stackItem;
		items.clear();
		items.addAll(vTunerStackItem.getItems());
		stationsForSelection = stackItem.getTypeResourceId();
		stationsForQuery = stackItem.getSearchText();
	}

	/**
	 * Looks up a favorite by station ID. It uses the same source-choice condition as
	 * tappedAction1, so the star shown always matches the list a tap would change.
	 */
	private VTunerFavoriteStation findFavorite(Station station) {
		VTunerDataSource sourceModel = view.getSourceModel();
		if (sourceModel.getSourceWithGlobalFavorites() != null && !getCurrentStage().isCustomSpeakerFavoriteStationsEnabled() && globalFavorites != null) {
			sourceModel = sourceModel.getSourceWithGlobalFavorites();
		}

		for (VTunerFavoriteStation favorite : sourceModel.getFavorites()) {
			if (station.getStationId().equals(favorite.getID())) {
				return favorite;
			}
		}
		return null;
	}

}
