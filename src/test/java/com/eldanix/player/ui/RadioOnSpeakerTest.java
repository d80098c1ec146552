package com.eldanix.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.melririx.player.family.CustomFamilyAction;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.ui.view.datasource.vtuner.VTunerDataSourceView;


import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.vtuner.RadioDirectoryServer;
import standin.whd.WhdSpeakerStandIn;
import standin.whd.WhdSpeakerUpnp;

/** Radio on a speaker in the app's normal mode: the speaker is found through its UPnP services and plays a station. */
@RunWith(RobolectricTestRunner.class)
public class RadioOnSpeakerTest {

	@Test
	public void aStationPlaysOnTheSpeakerAndItsVolumeIsSetThroughUpnp() throws Exception {
		WhdSpeakerStandIn speaker = WhdSpeakerStandIn.install();
		speaker.softwareVersion = "3.6.1";
		speaker.playlists.put(1, new JSONArray("[{\"name\":\"Radio One\",\"url\":\"http://127.0.0.1:9/one.mp3?id=11\"}]"));
		WhdSpeakerUpnp.install();
		RadioDirectoryServer.install();
		WhdActivity activity = AppTestSupport.start().get();
		assertTrue(waitFor(() -> activity.getDialogHandler().getOpenDialog() != null, 8000));
		activity.getModel().setSetupDone(true);
		activity.getDialogHandler().closeOpenDialog();
		assertTrue(waitFor(() -> activity.getDialogHandler().getOpenDialog() == null, 5000));

		// the speaker, as the AirPlay discovery adds it, is matched to its UPnP device by host
		Airport airport = WhdScreensTest.discover(activity, WhdSpeakerStandIn.DEFAULT_NAME);
		assertTrue(waitFor(() -> activity.getRadioUpnpManager().findUpnpDevice("127.0.0.1", null) != null
				&& airport.isCustomDevice() && "3.6.1".equals(airport.getDeviceVersion()), 10000));

		// the per-device radio dialog lists the device's favourites; a tap plays one on the device
		List<CustomFamilyAction> actions = new ArrayList<>(activity.getWhdRadioCustomization().getCustomActions(airport));
		assertEquals(1, actions.size());
		actions.get(0).execute();
		// the screen shows the new dialog before the device answers
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		AppTestSupport.frame(activity);
		VTunerDataSourceView radio = (VTunerDataSourceView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.radio_view);
		List<VTunerFavoriteStation> favorites = radio.getSourceModel().getFavorites();
		assertTrue(waitFor(() -> favorites.size() == 1 && "Radio One".equals(favorites.get(0).getTitle()), 8000));
		radio.getSelection().getSelectedSongs().add(favorites.get(0));
		assertTrue(radio.getSelection().getCustomization().convertToPlayback());
		assertTrue(waitFor(() -> speaker.playingStation != null && speaker.playingStation.toString().contains("Radio One"), 5000));
		assertEquals("Radio One", airport.getCustomFeatureRunning());

		// the speaker's volume goes through its UPnP Volume service
		airport.setRequestCustomFeatureVolume(30);
		assertTrue(waitFor(() -> speaker.volume == 30, 5000));

		// stop is offered while the station runs
		actions = new ArrayList<>(activity.getWhdRadioCustomization().getCustomActions(airport));
		actions.get(1).execute();
		assertTrue(waitFor(() -> speaker.playingStation == null, 5000));
	}

	private static boolean waitFor(BooleanSupplier condition, long timeout) {
		return AppTestSupport.waitFor(condition, timeout);
	}
}
