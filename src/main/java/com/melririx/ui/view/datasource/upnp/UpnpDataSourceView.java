/*
 * Presents the UPnP media data source as a browsable list of servers found on the network, with a
 * sliding help panel and a one-time demo notice. Device add and remove callbacks from UpnpManager
 * keep a sorted map of servers, and each change asks the list adapter to refresh on the UI thread.
 * The navigation stack is static, so it outlives any one view. dispose saves the current list into
 * a new stack item, and postRestoreStackItem hands those items back to the adapter. Back presses
 * close the help panel first, then fall through to the generic stack navigation.
 */
package com.melririx.ui.view.datasource.upnp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IBackHandler;
import com.melririx.ui.view.IDialogHeaderOwner;
import com.melririx.ui.view.IDisposable;
import com.melririx.ui.view.IModelReferenced;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;
import com.melririx.upnp.UpnpDeviceListener;
import com.melririx.upnp.UpnpManager;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jupnp.model.meta.Device;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.PersonWithRole;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.AudioItem;
import org.jupnp.support.model.item.MusicTrack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpDataSourceView extends GenericDataSourceView implements IDialogHeaderOwner,
		IModelReferenced, IBackHandler, IDisposable, UpnpDeviceListener {
	private static final Logger LOGGER = LoggerFactory.getLogger(UpnpDataSourceView.class);
	
	private DataSourceSelection selection;
	/**
	 * Static, so every instance of this view shares one stack and it survives dispose;
	 * checkIfPurchased and createMediaStackItem both read it.
	 */
	private static List<MediaStackItem> stackItems = new ArrayList<MediaStackItem>();
	private FrameLayout helpLayout;
	private UpnpManager upnpManager;
	private boolean checkedIfPurchased = false;
	/**
	 * Stack size recorded at the last jumpTo or popStackItem; isLeftOf compares the current size
	 * against it.
	 */
	private int showsStackItem = 0;
	private View helpView;
	/**
	 * Keyed by getSortName, so the TreeMap keeps servers in case-insensitive friendly-name order;
	 * access is guarded by locking on the map itself.
	 */
	private Map<String, Device> all = new TreeMap<String, Device>();
	
	public UpnpDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		// Devices already known are added first, while the manager's device collection is locked,
		// and only then is the listener registered. Devices that appear later arrive through
		// onDeviceAdded. updateView skips the refresh as long as getViewAdapter returns null.
		MainActivity mainActivity = (MainActivity)getContext();
		upnpManager = mainActivity.getUpnpManager();
		synchronized (upnpManager.getDevices()) {
			for (Device d : upnpManager.getDevices()) {
				onDeviceAdded(d);
			}
		}
		upnpManager.addDeviceListener(this);
		// The selection exists before super.init runs.
		selection = new DataSourceSelection();
		super.init();
	}
	
	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		super.dialogHeaderInitialized(header);
		setDefaultHeaderText(header);
		super.tabBarInitialized(null);
		// Runs once per instance because checkedIfPurchased is set on the first call.
		checkIfPurchased();
	}
	
	private void setDefaultHeaderText(DialogHeader header) {
		header.setInformation(getContext().getResources().getString(R.string.dialog_upnp), R.drawable.item_upnp);
	}
	
	@Override
	public int[] getTabItemResourceIds() {
		return null;
	}

	@Override
	public int getInitiallySelectedTab() {
		return 0;
	}

	@Override
	protected boolean isHelp(int resourceId) {
		return false;
	}
	
	@Override
	protected boolean isLeftOf(int resourceId) {
		// True when items were pushed after the last jumpTo or popStackItem. For example, a stack
		// of 3 against a recorded 2 gives true.
		return getStackItems().size() > showsStackItem;
	}
	
	@Override
	protected View createHelpView(int resourceId) {
		return null;
	}
	
	@Override
	public AbstractDataSourceViewAdapter jumpTo(int resourceId) {
		AbstractDataSourceViewAdapter result = super.jumpTo(resourceId);
		showsStackItem = getStackItems().size();
		return result;
	}
	
	@Override
	public MediaStackItem popStackItem() {
		MediaStackItem result = super.popStackItem();
		showsStackItem = getStackItems().size();
		return result;
	}
	
	private View createHelpView() {
		helpLayout = new FrameLayout(getContext());
		helpLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
		TextView hintText = new TextView(getContext());
		hintText.setText(getContext().getString(R.string.loading_upnp_help));
		hintText.setTextColor(0xffff8800);
		hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		hintText.setGravity(Gravity.CENTER);
		helpLayout.addView(hintText, hintParams);
		
		LinearLayout innerLayout = new LinearLayout(getContext());
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		helpLayout.addView(innerLayout, params);
		
		UpnpHelpView helpView = new UpnpHelpView(getContext(), null);
		LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		helpParams.weight = 1.0f;
		innerLayout.addView(helpView, helpParams);
		
		LinearLayout actionsLayout = new LinearLayout(getContext());
		actionsLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		innerLayout.addView(actionsLayout, actionsParams);
		
		return helpLayout;
	}
	
	protected UpnpDataSource getUpnpSourceModel() {
		return (UpnpDataSource)getMelririxModelPart();
	}
	
	private void checkIfPurchased() {
		if (!checkedIfPurchased) {
			checkedIfPurchased = true;
			// The demo dialog and help panel appear only for a source that is not featured and
			// only when the shared stack is empty, meaning nothing has been browsed yet.
			if (!getUpnpSourceModel().isFeatured() && stackItems.size() == 0) {
				AlertDialog.Builder adb = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.UpnpDemoTitle))
					.setMessage(getResources().getString(R.string.UpnpDemoText))
					.setPositiveButton(R.string.ok, null);
				adb.show();
				showHelpView();
			}
		}
	}
	
	private void showHelpView() {
		helpView = createHelpView();
		// Passing false adds the panel at once, with no margin and no slide-in; the back button is
		// then refreshed so it reflects the open panel.
		addViewAnimated(helpView, false);
		getHeader().updateBackButton();
	}
	
	private void addViewAnimated(View viewToAdd, boolean left) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (left) {
			// For the animated case the view starts one full width to the right, and the
			// translation slides it into place after a 100 ms delay over 500 ms.
			params.leftMargin = getMeasuredWidth();
		}
		addView(viewToAdd, params);
		if (left) {
			TranslateAnimation translateAnimation = new TranslateAnimation(getMeasuredWidth(), 0, 0, 0);
			translateAnimation.setStartOffset(100);
			translateAnimation.setDuration(500);
			viewToAdd.startAnimation(translateAnimation);
		}
	}
	
	@Override
	public boolean backPressed() {
		// An open help panel takes the back press before any stack navigation.
		if (helpView != null) {
			hideHelpView();
			return true;
		}
		return super.backPressed();
	}
	
	private void hideHelpView() {
		View viewToHide = helpView;
		// helpView is cleared before the slide-out starts, so canGoBack and backPressed stop
		// seeing the panel at once. The view itself stays attached until the animation ends.
		helpView = null;
		hideView(viewToHide);
	}
	
	private void hideView(final View viewToHide) {
		TranslateAnimation translateAnimation = new TranslateAnimation(0, getMeasuredWidth(), 0, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setStartOffset(100);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is removed only after it has slid out of sight, and the back button is
				// updated then.
				removeView(viewToHide);
				getHeader().updateBackButton();
			}
		});
		viewToHide.startAnimation(translateAnimation);
	}
	
	@Override
	public boolean canGoBack() {
		return helpView != null ? true : super.canGoBack();
	}
	
	@Override
	public void dispose() {
		// The listener is removed first so device callbacks no longer reach a disposed view. The
		// adapter's current items are stored in a pushed stack item so a later view can restore
		// them.
		upnpManager.removeDeviceListener(this);
		UpnpServerStackItem item = (UpnpServerStackItem)createMediaStackItem();
		if (item != null) {
			item.setItems(((UpnpServerListAdapter)getViewAdapter()).getTheItems());
			pushStackItem(item);
		}
		super.dispose();
	}
	
	@Override
	public MediaStackItem createMediaStackItem() {
		// The device chosen in the bottom stack item carries into the new item; it is null when
		// the stack is empty.
		Device d = null;
		if (getStackItems().size() > 0) {
			UpnpServerStackItem firstItem = (UpnpServerStackItem)getStackItems().get(0);
			d = firstItem.getSelectedDevice();
		}
		return new UpnpServerStackItem(null, null, getScrollPosition(), getSearchText(), d);
	}

	@Override
	public AbstractPlaylistEntry convertToPlaylistEntry(Object o) {
		UpnpPE result = null;
		if (o instanceof AudioItem &&
				(getUpnpSourceModel().isFeatured() || getSelection().getSelectedSongs().indexOf(o) <= 1)) {
			AudioItem audioItem = (AudioItem)o;
			result = PackageFactory.newUpnpPE((DefaultModelPart)null);
			String url = null;
			// The ID is the value of the first resource, or null when the item has no resources.
			if (audioItem.getResources() != null && audioItem.getResources().size() > 0) {
				url = audioItem.getResources().get(0).getValue();
			}
			result.setID(url);
			result.setArtwork(getArtWork(audioItem));
			result.setTitle(audioItem.getTitle());
			// A MusicTrack supplies album and first artist directly; other audio items read the
			// UPnP album and artist properties instead.
			if (audioItem instanceof MusicTrack) {
				MusicTrack musicTrack = (MusicTrack)audioItem;
				result.setAlbum(musicTrack.getAlbum());
				if (musicTrack.getFirstArtist() != null) {
					result.setArtist(musicTrack.getFirstArtist().getName());
				}
			} else {
				result.setAlbum(audioItem.getFirstPropertyValue(DIDLObject.Property.UPNP.ALBUM.class));
				PersonWithRole artistWithRole = audioItem.getFirstPropertyValue(DIDLObject.Property.UPNP.ARTIST.class);
				if (artistWithRole != null) {
					result.setArtist(artistWithRole.getName());
				}
			}
		}
		return result;
	}

	@Override
	public boolean isEqual(Object p1, Object p2) {
		boolean result = false;
		// Only two MusicTracks can be equal, judged by ID; every other pair is unequal.
		if (p1 instanceof MusicTrack && p2 instanceof MusicTrack) {
			MusicTrack t1 = (MusicTrack)p1;
			MusicTrack t2 = (MusicTrack)p2;
			result = t1.getId().equals(t2.getId());
		}
		return result;
	}

	@Override
	public DataSourceSelection getSelection() {
		return selection;
	}

	@Override
	public List<MediaStackItem> getStackItems() {
		return stackItems;
	}

	@Override
	protected AbstractDataSourceViewAdapter createListViewAdapter(DataSourceSelection selection) {
		return new UpnpServerListAdapter(getContext(), this);
	}
	
	@Override
	public void onListOfDevicesUpdated(List<Device> devices) {
	}
	
	public Collection<Device> getAllDevices() {
		synchronized (all) {
			// A copy is returned so callers iterate without holding the lock while device
			// callbacks keep changing the map.
			return new ArrayList<Device>(all.values());
		}
	}
	
	@Override
	public void onDeviceAdded(Device device) {
		synchronized (all) {
			all.put(getSortName(device), device);
		}
		updateView();
	}
	
	private void updateView() {
		final AbstractDataSourceViewAdapter viewAdapter = getViewAdapter();
		if (viewAdapter != null) {
			((Activity)getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					viewAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	private String getSortName(Device device) {
		// For a device named "Kitchen", the key starts with "kitchen#", followed by its display
		// string. Two devices with the same key take a single map slot.
		return device.getDetails().getFriendlyName().toLowerCase() + "#" + device.getDisplayString();
	}
	
	@Override
	public void onDeviceRemoved(Device device) {
		synchronized (all) {
			all.remove(getSortName(device));
		}
		updateView();
	}
	
	protected String getArtWork(Object itemToShow) {
		String artWork = null;
		if (itemToShow instanceof DIDLObject) {
			DIDLObject item = (DIDLObject)itemToShow;
			// The artwork is the first album-art URI property as a string, or null when the object
			// is not a DIDLObject or has none.
			DIDLObject.Property<URI> prop = item.getFirstProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class);
			if (prop != null) {
				artWork = prop.getValue().toString();
			}
		}
		return artWork;
	}
	
	@Override
	public void restoreStackItem(MediaStackItem stackItem, boolean animated, boolean isFirst) {
		super.restoreStackItem(stackItem, animated, isFirst);
		dontIgnoreSearchTextUpdate();
	}
	
	@Override
	public void postRestoreStackItem(MediaStackItem stackItem, boolean isFirst) {
		((UpnpServerListAdapter)getViewAdapter()).setTheItems(((UpnpServerStackItem)stackItem).getItems());
	}
	
	public UpnpManager getUpnpManager() {
		return upnpManager;
	}
}
