/*
 * Fills a list view with either the discovered UPnP media servers or the contents of one server's
 * directory, fetched in chunks of 60 entries keyed by their start offset. When a stack item is
 * present, getItemsUnCached calls requestItems, which stores a placeholder list under the offset
 * and starts an asynchronous ContentDirectory Browse or Search. The callbacks then refill that
 * same list and call updateUi. The items map is shared between the UI thread and the callback
 * threads, and access to it synchronizes on the map. Artwork loads on background threads, and a
 * result is applied only if the row's counter still matches the value taken when loading began.
 */
package com.melririx.ui.view.datasource.upnp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource.vtuner.VTunerListViewAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Icon;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.meta.Service;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.contentdirectory.callback.Search;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.AudioItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpServerListAdapter extends AbstractDataSourceViewAdapter {
	private static final Logger LOGGER = LoggerFactory.getLogger(UpnpServerListAdapter.class);

	private final static String FILTER = "*";
	private UpnpDataSourceView dataSourceView;
	private final static int CHUNK_SIZE = 60;
	/**
	 * Chunks of results keyed by start offset. A TreeMap keeps the keys ascending, so merging its
	 * values in getItemsUnCached yields entries in server order.
	 */
	private Map <Integer, List> items;
	/**
	 * Sentinel objects, compared by identity in getView and loadIcon, that mark a chunk still
	 * loading or an empty result.
	 */
	private Object loadingItem = new Object();
	private Object noMusicItem = new Object();
	/**
	 * Top of the view's stack when the adapter is built; null means the root level, where the
	 * device list is shown instead of directory contents.
	 */
	private UpnpServerStackItem parentStackItem;	
	protected boolean wide;
	
	/**
	 * Read by the artwork threads so that an image is revealed no sooner than
	 * WAIT_BEFORE_REVEAL_ARTWORK milliseconds after this time.
	 */
	long lastQueryTimestamp;
	
	protected static final long WAIT_BEFORE_REVEAL_ARTWORK = 500;

	/**
	 * The search criteria the cached chunks belong to, or null for plain browsing; requestItems
	 * clears all chunks when the criteria change.
	 */
	private String itemsForSearch;
	
	public UpnpServerListAdapter(Context context, UpnpDataSourceView dataSourceView) {
		super(context, dataSourceView);
		this.dataSourceView = dataSourceView;

		items = new TreeMap<Integer, List>();
		
		List <MediaStackItem> stackItems = dataSourceView.getStackItems();
		if (stackItems.size() > 0) {
			// The last stack entry is the current level; the cast assumes this view's stack holds
			// only UpnpServerStackItem entries.
			parentStackItem = (UpnpServerStackItem) stackItems.get(stackItems.size() - 1);
		}
	}

	/**
	 * The sentinels are checked first because they are plain Objects; any other unrecognised
	 * non-null item shows its class name as the title.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Object itemToShow = getItem(position);
		dataSourceView.getContext();

		MusicSourceEntry rowView = getRowView(convertView, parent, itemToShow, position);

		if (itemToShow == loadingItem) {
			rowView.setTitleText(getContext().getString(R.string.searchVTuner));
			rowView.setDescription(null);
			rowView.setAction2Visible(false);
			rowView.setAction1Image(-1);

			rowView.setArtworkImage(-1);
			rowView.setArtworkImage2(-1);
		} else if (itemToShow == noMusicItem) {
			rowView.setTitleText(getContext().getString(R.string.no_music_found));
			rowView.setDescription(null);
			rowView.setAction2Visible(false);
			rowView.setAction1Image(-1);

			rowView.setArtworkImage(-1);
			rowView.setArtworkImage2(-1);
		} else if (itemToShow instanceof Device) {
			Device device = (Device) itemToShow;
			rowView.setTitleText("" + device.getDetails().getFriendlyName());

			rowView.setDescription(null);

			rowView.setAction2Visible(false);
			rowView.setAction1Image(R.drawable.into1);
			loadServerIcon(device, rowView);
		} else if (itemToShow instanceof Container) {
			Container container = (Container) itemToShow;
			rowView.setTitleText("" + container.getTitle());
			rowView.setDescription(null);
			rowView.setAction2Visible(false);
			rowView.setAction1Image(R.drawable.into1);
			loadIcon(itemToShow, rowView, R.drawable.folder);
		} else if (itemToShow instanceof AudioItem) {
			AudioItem track = (AudioItem) itemToShow;
			rowView.setTitleText("" + track.getTitle());
			rowView.setDescription(null);
			rowView.setAction2Visible(false);
			// An audio item's row shows whether it is in the current selection, both by
			// highlighting and by its action icon.
			if (view.getSelection().isSelected(itemToShow)) {
				rowView.markSelected(true);
				rowView.setAction1Image(R.drawable.select_button);
			} else {
				rowView.markSelected(false);
				rowView.setAction1Image(R.drawable.add2);
			}
			loadIcon(itemToShow, rowView, R.drawable.item);
		} else if (rowView != null && itemToShow != null ){
			rowView.setTitleText(""+ itemToShow.getClass());
		}
		return rowView;
	}

	/**
	 * If the media has no embedded picture, art is null, and the NullPointerException from
	 * art.length is caught, so the default resource is decoded instead.
	 */
	private Bitmap downloadBitmap(String url, int defaultIcon) {
		MediaMetadataRetriever metaRetriver;
		Bitmap bitmap;
		metaRetriver = new MediaMetadataRetriever();
		metaRetriver.setDataSource(url, new HashMap<String, String>());
		try {
			byte[] art = metaRetriver.getEmbeddedPicture();
			bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
		} catch (Exception e) {
			bitmap = BitmapFactory.decodeResource(getContext().getResources(), defaultIcon);
		}
		return bitmap;
	}

	/**
	 * Only the first icon is used; normalizeURI resolves its URI against the device's base URL,
	 * and the cast assumes the device is a RemoteDevice.
	 */
	private void loadServerIcon(Device itemToShow, final MusicSourceEntry rowView) {
		final ImageView iconView = ((ImageView) rowView.findViewById(R.id.source_entry_icon));
		Icon[] icons = itemToShow.getIcons();
		if (icons != null && icons.length != 0) {
			URL iconUri = ((RemoteDevice) itemToShow).normalizeURI(icons[0].getUri());
			handleServerArtwork(rowView, iconUri.toExternalForm(), itemToShow);
		} else {
			iconView.setImageResource(R.drawable.item_upnp);
		}
	}

	/**
	 * The load is skipped when the row already represents this object. The counter captured here
	 * lets stale results be dropped. Example: if the last query was 200 ms ago, the thread sleeps
	 * 500 - 200 + 50 = 350 ms; after 500 ms or more it sleeps only 50 ms.
	 */
	private void handleServerArtwork(final MusicSourceEntry rowView, final String artwork, Object forObject) {
		if (rowView.getArtworkRepresents() != forObject) {
			rowView.resetArtwork();
			rowView.setArtworkRepresents(forObject);
			final long counter = rowView.getCounter();
			final Runnable r = new Runnable() {
				public void run() {
					if (counter == rowView.getCounter()) {
						Bitmap image = VTunerListViewAdapter.loadImageFromUrl(artwork, getContext());
						try {
							long durationSinceLastQuery = System.currentTimeMillis() - lastQueryTimestamp;
							if (durationSinceLastQuery < WAIT_BEFORE_REVEAL_ARTWORK) {
								Thread.sleep(WAIT_BEFORE_REVEAL_ARTWORK - durationSinceLastQuery + 50);
							} else {
								Thread.sleep(50);
							}
						} catch (InterruptedException e) {
						}
						if (rowView.getCounter() == counter) {
							((MainActivity) getContext()).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (rowView.getCounter() == counter) {
										if (image != null) {
											rowView.setArtworkImage(image);
										} else {
											rowView.setArtworkImage(R.drawable.item_upnp);
										}
										rowView.fadeInArtwork();
									}
								}
							});
						}
					}
				}

			};
			Thread thread = new Thread(r);
			thread.start();
		}
	}

	@Override
	protected int getChunkSize() {
		return CHUNK_SIZE;
	}

	@Override
	protected List getItemsUnCached(int offset) {
		List result;

		if (parentStackItem != null) {
			requestItems(offset);

			synchronized (items) {
				// Once several chunks exist, offset 0 returns all of them merged in offset order
				// with duplicates removed. For example, chunks at 0 and 60 give up to 120 entries.
				if (offset == 0 && items.size() > 1) {
					result = new ArrayList();
					for (Collection chunk : items.values()) {
						for (Object o : chunk) {
							if (!result.contains(o)) {
								result.add(o);
							}
						}
					}
					return result;
				} else {
					return items.get(offset);
				}
			}
		} else {
			result = new ArrayList<Device>(dataSourceView.getAllDevices());
		}
		return result;
	}

	private void requestItems(int offset) {
		String search = getSearchText();
		// Server-side search is used only when text is entered and the source model enables it.
		// Otherwise the criteria are null and the request becomes a plain browse.
		if(search != null && search.length() != 0 && isUseNativeSearch()) {
			// escape backslashes and quotes so the text stays inside the quoted search criteria
			String escaped = search.replace("\\", "\\\\").replace("\"", "\\\"");
			search = "dc:title contains \"" +  escaped + "\"";
		} else {
			search = null;
		}
		// Because && binds tighter than ||, this tests whether the criteria are unchanged: both
		// are null, or the strings are equal. Only then can an existing chunk be reused.
		if(search == null && itemsForSearch == null || search != null && search.equals(itemsForSearch)) {
			if (items.get(offset) != null) {
				return; // requesting satisfied
			}
		} else {
			itemsForSearch = search;
			items.clear();
		}
		
		boolean performQuery = true;
		// Searches fetch only the first chunk, so later offsets are never requested while
		// searching.
		if (search != null && offset > 0) {
			performQuery = false;
		}
		if (performQuery) {
			// The placeholder list goes into the map before the asynchronous call. The callbacks
			// mutate this same list instance, so the map entry updates in place.
			final List currentItems = new ArrayList();
			currentItems.add(loadingItem);
			items.put(offset, currentItems);
			Device deviceToShow = parentStackItem.getSelectedDevice();
			// If the device or its ContentDirectory service is missing, nothing is queried and the
			// loading entry stays in place.
			if (deviceToShow != null) {
				RemoteService directoryService = getContentDirectoryService(deviceToShow);
				if (directoryService != null) {
					if (search != null) {
						performSearch(offset, search, currentItems, directoryService);
					} else {
						performBrowse(offset, currentItems, directoryService);
					}
				}
			}
		}
	}

	private void performBrowse(final int offset, final List currentItems, RemoteService directoryService) {
		LOGGER.debug("Browsing: " + offset);
		// Requests the direct children of the current object id, starting at offset and returning
		// at most one chunk, with no sort criteria.
		Browse browse = new Browse(directoryService, parentStackItem.getItemToGoInto(), BrowseFlag.DIRECT_CHILDREN,
				FILTER, offset, new Long(getChunkSize()), null) {
			@Override
			public void received(final ActionInvocation actionInvocation, final DIDLContent didlContent) {
				contentReceived(offset, currentItems, didlContent);
			}

			public void updateStatus(Status status) {
				LOGGER.debug("----> " + status);
			}

			public void failure(ActionInvocation ai, UpnpResponse operation, String defaultMsg) {
				failureLoadingContent(offset, currentItems, operation, defaultMsg);
			}
		};

		dataSourceView.getUpnpManager().getUpnpService().getControlPoint().execute(browse);
	}

	private void performSearch(final int offset, String search, final List currentItems, RemoteService directoryService) {
		LOGGER.debug("SEARCHING: " + search + "    " + offset);
		Search usearch = new Search(directoryService, parentStackItem.getItemToGoInto(), search, FILTER, offset,  new Long(getChunkSize()), null) {
			public void received(final ActionInvocation actionInvocation, final DIDLContent didlContent) {
				contentReceived(offset, currentItems, didlContent);
			}

			public void updateStatus(Status status) {
				LOGGER.debug("----> " + status);
			}

			public void failure(ActionInvocation ai, UpnpResponse operation, String defaultMsg) {
				failureLoadingContent(offset, currentItems, operation, defaultMsg);
			}
		};
		dataSourceView.getUpnpManager().getUpnpService().getControlPoint().execute(usearch);
	}

	/**
	 * Returns the first remote service whose type is ContentDirectory, or null if the device has
	 * none.
	 */
	private RemoteService getContentDirectoryService(Device deviceToShow) {
		for (Service service : deviceToShow.getServices()) {
			if (service instanceof RemoteService) {
				RemoteService rService = (RemoteService) service;
				if (rService.getServiceType().getType().equals("ContentDirectory")) {
					return rService;
				}
			}
		}
		return null;
	}

	/**
	 * Runs on a UPnP callback thread. Containers are placed before items, and an empty first chunk
	 * becomes the no-music marker while an empty later chunk stays empty.
	 */
	private void contentReceived( final int offset, final List currentItems, final DIDLContent didlContent) {
		synchronized (items) {
			currentItems.clear();
			currentItems.addAll(didlContent.getContainers());
			currentItems.addAll(didlContent.getItems());
			if (currentItems.size() == 0 && offset == 0) {
				currentItems.add(noMusicItem);
			}
		}

		LOGGER.debug("RECEIVED " + currentItems.size());

		updateUi();
	}

	/**
	 * Only a failed first chunk is shown to the user; a failed later chunk keeps its loading
	 * entry.
	 */
	private void failureLoadingContent(final int offset, final List currentItems, UpnpResponse operation, String defaultMsg) {
		LOGGER.error("failure loading items ----> " + operation + "  " + defaultMsg);
		if (offset == 0) {
			synchronized (items) {
				currentItems.clear();
				currentItems.add(noMusicItem);
			}
			updateUi();
		}
	}
	@Override
	protected boolean matches(Object o, String filterText) {
		if (o instanceof Device) {
			Device d = (Device) o;
			if (d.getDetails() != null) {
				if (!d.getDetails().getFriendlyName().toLowerCase().contains(filterText)) {
					return false;
				}
			}
		}

		boolean contains;
		if (o instanceof DIDLObject) {
			DIDLObject didl = (DIDLObject) o;
			contains = didl.getTitle().toLowerCase().contains(filterText);
		} else {
			contains = true;
		}

		return contains;
	}

	/**
	 * Local filtering applies at the root level, where no stack items exist, or whenever
	 * server-side search is off.
	 */
	protected boolean searchAfterQuery() {
		return dataSourceView.getStackItems().size() == 0 || !isUseNativeSearch(); 
	}

	private boolean isUseNativeSearch() {
		return dataSourceView.getUpnpSourceModel().isSearchUsingMediaServerSearchCapability();
	}
	
	@Override
	protected void tappedAction1(Object itemToShow) {
	}

	@Override
	protected void tappedItem(Object itemToShow) {
		if (itemToShow instanceof Device) {
			selectedDevice((Device) itemToShow);
		} else if (itemToShow instanceof Container) {
			Container container = (Container) itemToShow;

			// The new level starts at the container's id and receives this adapter's chunk map
			// itself, not a copy.
			UpnpServerStackItem item = new UpnpServerStackItem(null, null, view.getScrollPosition(), view.getSearchText(),
					parentStackItem.getSelectedDevice());
			item.setItemToGoInto(container.getId());
			item.setItems(getTheItems());

			view.pushStackItem(item);

			view.jumpTo(0);

			MelririxUtilities.indicateOk(context);
		} else if (itemToShow instanceof AudioItem) {
			DataSourceSelection selection = view.getSelection();
			if (selection.isSelected(itemToShow)) {
				selection.removeFromSelection(itemToShow);
			} else {
				selection.addToSelection(itemToShow);
			}

			MelririxUtilities.indicateOk(context);
		} else {
			MelririxUtilities.indicateNotOk(context);
			return;
		}
	}

	private void selectedDevice(Device d) {
		UpnpServerStackItem item = (UpnpServerStackItem) view.createMediaStackItem();
		item.setSelectedDevice(d);
		// In the UPnP ContentDirectory standard, object id "0" is the root container.
		item.setItemToGoInto("0");
		view.pushStackItem(item);

		view.jumpTo(0);

		MelririxUtilities.indicateOk(context);
	}

	/**
	 * When artwork loading is disabled, the fallback is set at once without recording what the row
	 * represents. Otherwise the flow matches handleServerArtwork, but it runs through schedule
	 * unless parallel loading is on, in which case it waits for scrolling to stop.
	 */
	private void handleArtwork(final MusicSourceEntry rowView, final String artwork, Object forObject, final int fallback) {
		if (rowView.getArtworkRepresents() != forObject) {
			if (!dataSourceView.getUpnpSourceModel().isLoadArtwork()) {
				rowView.setArtworkImage(fallback);
			} else {
				rowView.resetArtwork();
				rowView.setArtworkRepresents(forObject);
				final long counter = rowView.getCounter();
				final Runnable r = new Runnable() {
					public void run() {
						if (loadArtworkParallely()) {
							waitUntilScrollingStopped();
						}
						if (counter == rowView.getCounter()) {
							Bitmap image = VTunerListViewAdapter.loadImageFromUrl(artwork, getContext());
							try {
								long durationSinceLastQuery = System.currentTimeMillis() - lastQueryTimestamp;
								if (durationSinceLastQuery < WAIT_BEFORE_REVEAL_ARTWORK) {
									Thread.sleep(WAIT_BEFORE_REVEAL_ARTWORK - durationSinceLastQuery + 50);
								} else {
									Thread.sleep(50);
								}
							} catch (InterruptedException e) {
							}
							if (rowView.getCounter() == counter) {
								((MainActivity) getContext()).runOnUiThread(new Runnable() {
									@Override
									public void run() {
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
				if (loadArtworkParallely()) {
					Thread thread = new Thread(r);
					thread.start();
				} else {
					schedule(r);
				}
			}
		}
	}

	/**
	 * Subclasses can return true to load each image on its own thread after scrolling stops.
	 */
	protected boolean loadArtworkParallely() {
		return false;
	}

	/**
	 * The second artwork slot always gets the fallback; the main slot gets it too when the item
	 * has no artwork URL.
	 */
	private void loadIcon(Object itemToShow, final MusicSourceEntry rowView, int fallbackIcon) {
		if (itemToShow == loadingItem) {
			rowView.setArtworkImage(-1);
			rowView.setArtworkImage2(-1);
		} else {
			rowView.setArtworkImage2(fallbackIcon);
			String logo = dataSourceView.getArtWork(itemToShow);

			if (logo != null && logo.length() > 0) {
				handleArtwork(rowView, logo, itemToShow, fallbackIcon);
			} else {
				rowView.setArtworkImage(fallbackIcon);
			}
		}
	}

	/**
	 * Returns the live map, so changes made through it affect this adapter.
	 */
	public Map<Integer, List> getTheItems() {
		return items;
	}

	public void setTheItems(Map<Integer, List> items) {
		this.items = items;
	}
}
