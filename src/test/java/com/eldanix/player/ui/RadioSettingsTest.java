/*
 * Runs the app in radio-only mode against WhdSpeakerStandIn. It switches off the vTuner source's
 * sort-by-name setting through the settings dialog, then copies two favourites to the speaker to
 * check that they keep the app's order. The mode is set on the current stage and survives a second
 * start with the static model cleared, so it is read back from the saved model. The helpers find
 * the Airport device by its label under the configuration's lock, waiting up to 10 s for it to
 * appear.
 */
package com.eldanix.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.family.CustomFamilyAction;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;
import com.melririx.ui.view.settings.SettingsView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import standin.whd.WhdSpeakerStandIn;

/** The radio settings group of the WHD settings, opened from the menu of the started app, against the speaker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioSettingsTest {

	@Test
	public void sortingStationsByNameSwitchedOffKeepsTheAppsOrderOnTheSpeaker() throws Exception {
		WhdSpeakerStandIn speaker = WhdSpeakerStandIn.install();
		// The speaker starts with no playlists, so playlist 1 can only appear through the copy
		// below.
		speaker.playlists.clear();
		// Waits until the speaker no longer reports rebooting before the app starts.
		assertTrue(waitFor(() -> !speaker.isRebooting(), 5000));
		// Clearing the static model makes this start build or load a model rather than reuse one
		// from an earlier test.
		AbstractPlaybackService.model = null;
		// the radio-only mode, kept over a restart
		ActivityController<WhdActivity> first = AppTestSupport.start();
		first.get().getCurrentStage().setCustomSpeakerFunctionEnabled(true);
		first.get().getCurrentStage().setCustomSpeakerFunctionOnly(true);
		// Waits up to 10 s for the splash to go before stopping, because the stop is what saves
		// the model with both stage flags.
		assertTrue(waitFor(() -> first.get().findViewById(R.id.splash) == null, 10000));
		first.pause().stop();
		// A second start with no static model, so the radio-only flags come back from the saved
		// file.
		AbstractPlaybackService.model = null;
		WhdActivity activity = AppTestSupport.start().get();
		Airport airport = findAirport(activity, WhdSpeakerStandIn.DEFAULT_NAME);
		assertTrue(waitFor(() -> airport.isCustomDevice(), 5000));
		// If there is more than one VTunerDataSource, the last one in the sources list is used.
		VTunerDataSource vTuner = null;
		for (AbstractDataSource source : activity.getModel().getConfiguration().getSources().getDataSource()) {
			if (source instanceof VTunerDataSource) {
				vTuner = (VTunerDataSource) source;
			}
		}
		for (String title : new String[] { "Zeta FM", "Alpha FM" }) {
			VTunerFavoriteStation favorite = PackageFactory.newVTunerFavoriteStation(vTuner);
			favorite.setTitle(title);
			favorite.setUrl("http://127.0.0.1:9/" + title.charAt(0) + ".mp3");
			vTuner.addFavorites(favorite);
		}

		// the settings from the menu, the radio settings group, "sort stations by name" switched off
		RoboMenu menu = new RoboMenu(activity);
		// onPrepareOptionsMenu fills the menu, then the settings item is found by its label text
		// and clicked.
		activity.onPrepareOptionsMenu(menu);
		menu.findMenuItem(activity.getString(com.melririx.player.ui.core.R.string.dialog_settings)).click();
		assertTrue(waitFor(() -> activity.getDialogHandler().getOpenDialog() != null, 5000));
		// the screen draws the dialog: its header takes the settings view on
		AppTestSupport.idle();
		// Measuring the window with EXACTLY specs at its current size, laying it out and drawing
		// one frame gives the dialog's views their bounds and runs their drawing before the
		// settings view is looked up.
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		AppTestSupport.frame(activity);
		SettingsView settings = AppTestSupport.find(activity.getDialogHandler().getOpenDialog(), SettingsView.class);
		// radio-only mode lists the radio settings group alone
		View radioGroup = settings.getAdapter().getView(0, null, settings);
		assertEquals(activity.getString(R.string.airlino_radio_settings),
				((TextView) radioGroup.findViewById(com.melririx.player.ui.core.R.id.setting_label)).getText().toString());
		radioGroup.performClick();
		// Clicking the group adds its page to the parent of the settings view, so the newest page
		// is that parent's last child.
		ViewGroup pages = (ViewGroup) settings.getParent();
		ListView page = (ListView) pages.getChildAt(pages.getChildCount() - 1);
		ListAdapter group = page.getAdapter();
		// Finds the row whose item is the sort setting's wrapper, compared by identity; sort stays
		// -1 if no such row is listed.
		int sort = -1;
		for (int i = 0; i < group.getCount(); i++) {
			if (group.getItem(i) == vTuner.getSortStationsByNameWrapper()) {
				sort = i;
			}
		}
		assertTrue(sort >= 0);
		// The adapter builds the row's view and its switch is found by id; clicking it writes the
		// setting to the data source at once, which the assertion after the click checks.
		CompoundButton sortSwitch = (CompoundButton) group.getView(sort, null, page).findViewById(com.melririx.player.ui.core.R.id.setting_boolean_switch);
		assertTrue("sorted by name unless switched off", sortSwitch.isChecked());
		sortSwitch.performClick();
		assertFalse(vTuner.isSortStationsByName());

		// copy the favourites to the speaker: it keeps them in the app's order
		List<CustomFamilyAction> actions = new ArrayList<>(activity.getWhdRadioCustomization().getCustomActions(airport));
		// Index 2 is the copy action, so this depends on the order in which getCustomActions
		// returns the actions.
		actions.get(2).execute();
		// The copy runs off the test thread, and it is done once the speaker holds playlist 1.
		assertTrue(waitFor(() -> speaker.playlists.containsKey(1), 5000));
		JSONArray stations = speaker.playlists.get(1);
		// Zeta stays ahead of Alpha, in the order the two were added.
		assertEquals("Zeta FM", stations.getJSONObject(0).getString("name"));
		assertEquals("Alpha FM", stations.getJSONObject(1).getString("name"));
	}

	/**
	 * Runs the main looper until the condition holds or the time-out passes.
	 */
	private static boolean waitFor(BooleanSupplier condition, long timeout) {
		return AppTestSupport.waitFor(condition, timeout);
	}

	private static Airport findAirport(WhdActivity activity, String label) {
		// Waits up to 10 s for an Airport with the label to appear, then looks it up once more to
		// return it.
		assertTrue(waitFor(() -> airport(activity, label) != null, 10000));
		return airport(activity, label);
	}

	private static Airport airport(WhdActivity activity, String label) {
		Configuration configuration = activity.getModel().getConfiguration();
		// The device list is walked while holding the configuration's lock, and the first Airport
		// with a matching label is returned.
		synchronized (configuration) {
			for (AbstractDevice device : configuration.getDevices().getDevice()) {
				if (device instanceof Airport && label.equals(device.getLabel())) {
					return (Airport) device;
				}
			}
		}
		// Returns null while no Airport has the label, and findAirport keeps polling until one
		// does.
		return null;
	}
}
