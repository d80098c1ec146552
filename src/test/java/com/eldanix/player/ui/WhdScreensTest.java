/*
 * Drives the app through AppTestSupport.start() under Robolectric. Results are checked on two
 * sides: the app's model and views, and the fields that WhdSpeakerStandIn and KnxBridgeStandIn
 * record. Tests move on by clicking views and then polling with waitFor, because the app answers
 * on background work. Shared helpers add speakers to the configuration under its lock, pick the
 * top assistant page, and restart the app after saving. setUp resets the one speaker object and
 * the static playback fields before each test, and the last KNX tests run KNX against small local
 * HTTP bridges or a socket that never answers.
 */
package com.eldanix.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.eldanix.player.ui.settings.SpeakerGroupListViewAdapter;
import com.eldanix.player.ui.settings.SpeakerWithBluetoothListViewAdapter;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.family.CustomFamilyAction;
import com.melririx.player.knx.KNX;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.view.datasource.vtuner.VTunerDataSourceView;
import com.melririx.ui.view.settings.SettingsListViewAdapter;

import com.sun.net.httpserver.HttpServer;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.knx.KnxBridgeStandIn;
import standin.whd.WhdSpeakerStandIn;

/** What the WHD screens do, from WhdActivity as the app starts it, against the speaker and KNX stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WhdScreensTest {

	/**
	 * The one speaker object returned by WhdSpeakerStandIn.install(). Tests set its fields before
	 * starting the app and read them afterwards to see what the app sent to it.
	 */
	private WhdSpeakerStandIn speaker;

	@Before
	public void setUp() throws Exception {
		// Every test gets the same starting values: model WHD, version 3.6.1, not configured and
		// no playlists.
		speaker = WhdSpeakerStandIn.install();
		speaker.name = WhdSpeakerStandIn.DEFAULT_NAME;
		speaker.model = "WHD";
		speaker.softwareVersion = "3.6.1";
		speaker.configured = false;
		speaker.playlists.clear();
		// Waits up to 5000 ms so that no test begins while the speaker still reports a reboot,
		// such as the one the radio test triggers.
		assertTrue(waitFor(() -> !speaker.isRebooting(), 5000));
		// These static fields hold the playback model and feature controller between starts.
		// Clearing them makes the next AppTestSupport.start() begin without the previous test's
		// objects.
		AbstractPlaybackService.model = null;
		AbstractPlaybackService.appSpecificFeatureController = null;
	}

	@Test
	public void theAssistantChecksSpeakersAndConfiguresTheSpeaker() {
		WhdActivity activity = AppTestSupport.start().get();
		// the welcome page opens on the first start
		assertTrue(waitFor(() -> openDialogId(activity) == R.id.assistant, 8000));
		View welcome = page(activity);
		click(welcome, R.id.assistant_usePlayerButton);
		View check = page(activity);
		assertTrue(waitFor(() -> text(check, R.id.assistant_searching_text).length() > 0, 10000));
		assertFalse("no speaker: demo mode only", check.findViewById(R.id.assistant_multiroom_player).isEnabled());
		assertTrue(check.findViewById(R.id.assistant_demo_mode).isEnabled());

		Airport airport = discover(activity, "WHD Speaker");
		// discover only adds an Airport. The app must then ask the speaker and mark it a custom
		// device of type "WHD", the model set in setUp.
		assertTrue(waitFor(() -> airport.isCustomDevice() && "WHD".equals(airport.getDeviceType()), 5000));
		// The welcome page view from before can still be clicked. This opens a fresh check page,
		// which now finds the speaker.
		click(welcome, R.id.assistant_usePlayerButton);
		View checkWithSpeaker = page(activity);
		assertTrue(waitFor(() -> text(checkWithSpeaker, R.id.assistant_searching_text).length() > 0, 10000));
		assertFalse(checkWithSpeaker.findViewById(R.id.assistant_demo_mode).isEnabled());
		click(checkWithSpeaker, R.id.assistant_multiroom_player);
		click(page(activity), R.id.assistant_usePlayerButton);
		assertTrue(activity.getModel().isSetupDone());
		assertNull(activity.getDialogHandler().getOpenDialog());
		assertNull("the assistant's pages leave the window with it", activity.findViewById(R.id.assistant_usePlayerButton));

		// configure the speaker: name, Wi-Fi, password, finish
		activity.getAssistant().showAssistant();
		assertTrue(waitFor(() -> openDialogId(activity) == R.id.assistant, 5000));
		click(page(activity), R.id.assistant_configureButton);
		View configure = page(activity);
		ListView speakers = (ListView) configure.findViewById(R.id.assistant_speakersList);
		// The speaker list fills from the background search. Exactly one entry is expected: the
		// speaker added above.
		assertTrue(waitFor(() -> speakers.getAdapter().getCount() == 1, 5000));
		// The not-in-list path leads to ConnectToSpeakerView. Choosing the speaker from the
		// earlier list, whose view is still held in speakers, then moves on to the name page.
		click(configure, R.id.assistant_notInListButton);
		click(page(activity), R.id.assistant_nextButton);
		assertTrue(page(activity) instanceof com.eldanix.player.ui.assistant.ConnectToSpeakerView);
		speakers.getAdapter().getView(0, null, speakers).performClick();
		View name = page(activity);
		((EditText) name.findViewById(R.id.assistant_speakerNameField)).setText("Kitchen");
		click(name, R.id.assistant_nextButton);
		View wifi = page(activity);
		ListView wifis = (ListView) wifi.findViewById(R.id.assistant_wifiList);
		// Two networks are offered. Index 1 is an open network, and index 0 is the one the speaker
		// later joins, HomeNet with WPA2PSK as asserted at the end.
		assertTrue(waitFor(() -> wifis.getAdapter().getCount() == 2, 5000));
		wifis.getAdapter().getView(1, null, wifis).performClick();
		assertTrue("an open network is refused", ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The refusal keeps the Wi-Fi page on top instead of moving to the password page.
		assertEquals(wifi, page(activity));
		wifis.getAdapter().getView(0, null, wifis).performClick();
		View password = page(activity);
		EditText passwordField = (EditText) password.findViewById(R.id.assistant_wifiPasswordField);
		passwordField.setText("secret");
		((CompoundButton) password.findViewById(R.id.assistant_showPasswordSwitch)).performClick();
		// The switch turns the field to TYPE_CLASS_TEXT with no password variation, so the typed
		// secret is shown.
		assertEquals(InputType.TYPE_CLASS_TEXT, passwordField.getInputType());
		click(password, R.id.assistant_nextButton);
		click(page(activity), R.id.assistant_finishButton);
		// Finishing sends the settings to the speaker. The finished page can take up to 10000 ms,
		// and the speaker's fields are checked only after it appears.
		assertTrue(waitFor(() -> page(activity).getId() == R.id.assistant_finished, 10000));
		assertTrue(speaker.configured);
		assertEquals("Kitchen", speaker.name);
		assertEquals("HomeNet", speaker.joinedSsid);
		assertEquals("secret", speaker.joinedPassword);
		assertEquals("WPA2PSK", speaker.joinedEncryption);
	}

	@Test
	public void aFirmwareUpdateIsOfferedSentToTheSpeakerAndFollowedToTheEnd() {
		// Older than 3.6.1, the version the update page names, so an update is due for this
		// speaker.
		speaker.softwareVersion = "3.5.0";
		WhdActivity activity = AppTestSupport.start().get();
		assertTrue(waitFor(() -> openDialogId(activity) == R.id.assistant, 8000));
		// no speaker found yet: the app starts in demo mode
		click(page(activity), R.id.assistant_usePlayerButton);
		View check = page(activity);
		assertTrue(waitFor(() -> check.findViewById(R.id.assistant_demo_mode).isEnabled() && text(check, R.id.assistant_searching_text).length() > 0, 10000));
		click(check, R.id.assistant_demo_mode);
		click(page(activity), R.id.assistant_startDemoModusButton);
		// Demo mode leaves setup undone, as asserted. The test then marks setup done itself and
		// waits for the assistant to close before a speaker appears.
		assertFalse(activity.getModel().isSetupDone());
		activity.getModel().setSetupDone(true);
		assertTrue(waitFor(() -> activity.getDialogHandler().getOpenDialog() == null, 5000));

		Airport airport = discover(activity, "WHD Speaker");
		// Finding a speaker with old firmware brings up an alert, and its positive button opens
		// the assistant.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> openDialogId(activity) == R.id.assistant, 5000));
		click(page(activity), R.id.assistant_configureButton);
		View update = page(activity);
		assertTrue(text(update, R.id.welcome_text).contains("3.6.1"));
		ListView speakers = (ListView) update.findViewById(R.id.assistant_speakersList);
		assertTrue(waitFor(() -> speakers.getAdapter().getCount() == 1, 5000));
		speakers.getAdapter().getView(0, null, speakers).performClick();
		// Picking the speaker raises a confirmation alert, and accepting it starts the update on
		// the speaker.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The longest wait here, up to 30000 ms, lasts until the app reads 3.6.1 from the device
		// again.
		assertTrue(waitFor(() -> "3.6.1".equals(airport.getDeviceVersion()), 30000));
		assertEquals("3.6.1", speaker.softwareVersion);
		// After the update, neither this speaker nor any other is reported as needing firmware.
		assertFalse(activity.getFeatureController().isFirmwareUpdateAvailable(airport));
		assertFalse(activity.getFeatureController().isFirmwareForAnySpeakerAvailable());
	}

	@Test
	public void theWhiteListAndTheVendorSearchFindTheSpeakerAndNoUnknownDevice() {
		ActivityController<WhdActivity> controller = AppTestSupport.start();
		WhdActivity activity = controller.get();
		// The white list must be in before the speaker shows up, so the test waits for its known
		// entry first.
		assertTrue(waitFor(() -> activity.getAssistant().getChecker().isKnown("WHD Qube"), 5000));
		// The speaker object reports whatever model is set when the app asks, so the model is set
		// before each discover call.
		speaker.model = "WHD Qube";
		Airport listed = discover(activity, "Qube");
		assertTrue(waitFor(() -> listed.isCustomDevice() && "WHD Qube".equals(listed.getDeviceType()), 5000));
		speaker.model = "Unknown Box";
		Airport unknown = discover(activity, "Box");
		// An unlisted model is still read as the device type. The check ends with
		// isCheckingForCustomDevice false and the device not marked custom.
		assertTrue(waitFor(() -> "Unknown Box".equals(unknown.getDeviceType()) && !unknown.isCheckingForCustomDevice(), 5000));
		assertFalse(unknown.isCustomDevice());

		// radio-only mode searches the vendor's devices
		speaker.model = "WHD";
		WhdActivity radioOnly = startRadioOnly(controller);
		// There is no discover call here. The restarted app must find the speaker by its default
		// name on its own, within 10000 ms, at 127.0.0.1.
		Airport found = findAirport(radioOnly, WhdSpeakerStandIn.DEFAULT_NAME, 10000);
		assertEquals("127.0.0.1", found.getHostName());
		assertTrue(waitFor(() -> found.isCustomDevice() && "WHD".equals(found.getDeviceType()), 5000));
	}

	@Test
	public void radioOnASpeakerCopiesFavouritesPlaysStopsAndReboots() {
		WhdActivity activity = startRadioOnly(AppTestSupport.start());
		Airport airport = findAirport(activity, WhdSpeakerStandIn.DEFAULT_NAME, 10000);
		assertTrue(waitFor(() -> airport.isCustomDevice(), 5000));
		// Keeps the last VTunerDataSource among the sources, and the favourite below is added to
		// it.
		VTunerDataSource vTuner = null;
		for (AbstractDataSource source : activity.getModel().getConfiguration().getSources().getDataSource()) {
			if (source instanceof VTunerDataSource) {
				vTuner = (VTunerDataSource) source;
			}
		}
		VTunerFavoriteStation favorite = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newVTunerFavoriteStation(vTuner);
		favorite.setTitle("Radio One");
		favorite.setUrl("http://127.0.0.1:9/one.mp3?id=11");
		vTuner.addFavorites(favorite);

		// stop, manage favourites, copy favourites, reboot, copy to all
		List<CustomFamilyAction> actions = new ArrayList<>(activity.getWhdRadioCustomization().getCustomActions(airport));
		assertEquals(5, actions.size());
		actions.get(2).execute();
		// Copying favourites writes them into the speaker's playlist 1. The test waits for the
		// title to appear there.
		assertTrue(waitFor(() -> speaker.playlists.containsKey(1) && speaker.playlists.get(1).toString().contains("Radio One"), 5000));

		// the speaker's radio dialog lists the favourites stored on the device; one is played there
		actions.get(1).execute();
		// the screen shows the new dialog before the device answers
		View decor = activity.getWindow().getDecorView();
		// Measuring and laying out the window at its present size, then running a frame, builds
		// the new dialog's views so that R.id.radio_view can be found.
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		AppTestSupport.frame(activity);
		VTunerDataSourceView radio = (VTunerDataSourceView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.radio_view);
		// The list is fetched once and then polled, so the device's answer must fill this same
		// list object for the wait to pass.
		List<VTunerFavoriteStation> deviceFavorites = radio.getSourceModel().getFavorites();
		assertTrue(waitFor(() -> deviceFavorites.size() == 1 && "Radio One".equals(deviceFavorites.get(0).getTitle()), 8000));
		radio.getSelection().getSelectedSongs().add(deviceFavorites.get(0));
		assertFalse("radio-only mode manages the favourites: a tap plays nothing", radio.getSelection().getCustomization().convertToPlayback());
		// the first device favourite, played on the device
		activity.getWhdRadioCustomization().playRadioStation(airport, 1, "Radio One");
		// The playing station is recorded on the speaker's side. Stopping through action 0 must
		// clear it back to null.
		assertTrue(waitFor(() -> speaker.playingStation != null && speaker.playingStation.toString().contains("Radio One"), 5000));
		actions.get(0).execute();
		assertTrue(waitFor(() -> speaker.playingStation == null, 5000));

		// The playlists are cleared so that the copy-to-all action must write playlist 1 anew for
		// the check to pass.
		speaker.playlists.clear();
		actions.get(4).execute();
		assertTrue("copied to all speakers", waitFor(() -> speaker.playlists.containsKey(1), 5000));

		int reboots = speaker.rebootCount;
		actions.get(3).execute();
		// There is no wait here: the reboot count must rise by one before execute returns. setUp
		// waits out the reboot before the next test.
		assertEquals(reboots + 1, speaker.rebootCount);
	}

	@Test
	public void bluetoothSettingsChangeTheSpeaker() {
		// The speaker starts with Bluetooth on, pairable and not discoverable, and the dialog's
		// switches must show exactly that.
		speaker.softwareVersion = "6.1.0";
		speaker.bluetoothEnabled = true;
		speaker.discoverable = false;
		speaker.pairable = true;
		WhdActivity activity = AppTestSupport.start().get();
		Airport airport = discover(activity, "WHD Speaker");
		assertTrue(waitFor(() -> airport.isCustomDevice(), 5000));

		ListView list = new ListView(activity);
		// The adapter lists the model's speakers that have Bluetooth settings. A bare ListView
		// serves as the parent for getView.
		SpeakerWithBluetoothListViewAdapter adapter = new SpeakerWithBluetoothListViewAdapter(activity.getModel(), activity);
		assertTrue(waitFor(() -> adapter.getCount() == 1, 5000));
		adapter.getView(0, null, list).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Every setting row holds a switch with the same id, so each switch is looked up inside
		// its own row.
		CompoundButton enabled = (CompoundButton) dialog.findViewById(R.id.bluetooth_enabled).findViewById(R.id.setting_boolean_switch);
		CompoundButton discoverable = (CompoundButton) dialog.findViewById(R.id.bluetooth_discoverable).findViewById(R.id.setting_boolean_switch);
		CompoundButton pairable = (CompoundButton) dialog.findViewById(R.id.bluetooth_pairable).findViewById(R.id.setting_boolean_switch);
		assertTrue(waitFor(() -> enabled.isChecked() && pairable.isChecked(), 5000));
		assertFalse(discoverable.isChecked());

		discoverable.performClick();
		assertTrue(waitFor(() -> speaker.discoverable, 5000));
		assertTrue(speaker.pairable);
		enabled.performClick();
		// Switching Bluetooth off reaches the speaker and also disables the discoverable switch.
		assertTrue(waitFor(() -> !speaker.bluetoothEnabled && !discoverable.isEnabled(), 5000));
	}

	@Test
	public void knxMapsASpeakerToAGroupAndCarriesVolumesBothWays() throws Exception {
		// The KNX bridge is installed before the app starts. Its address goes into the KNX
		// configuration further down.
		KnxBridgeStandIn bridge = KnxBridgeStandIn.install();
		ActivityController<WhdActivity> controller = AppTestSupport.start();
		WhdActivity activity = controller.get();
		Configuration configuration = activity.getModel().getConfiguration();
		// the KNX settings: switching KNX on offers the KNX defaults
		SettingsListViewAdapter settings = new SettingsListViewAdapter(activity, null);
		// Hooking the settings adapter into the activity lets the KNX switch below show its
		// default-settings alert.
		activity.initCustomSettings(settings, activity.getModel(), activity.getCurrentStage());
		KnxConfiguration knx = configuration.getKnxConfiguration();
		knx.setEnabled(true);
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		assertEquals(activity.getString(R.string.knx_default_settings), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		// Accepting the defaults turns on reset-on-connection for KNX and playback numbers on the
		// current stage.
		assertTrue(knx.isResetKnxOnConnection());
		assertTrue(activity.getCurrentStage().isShowPlaybackNumber());
		// The custom settings are released before the rest of the setup changes the model
		// directly.
		activity.disposeCustomSettings();
		knx.setIpBridgeAddress(bridge.getAddress());
		// This Airport gets no host name and is marked custom directly, not through a device check
		// as in discover.
		Airport airport = PackageFactory.newAirport((DefaultModelPart) null);
		airport.setLabel("Kitchen");
		airport.setDeviceId("Kitchen@aabbccddeeff");
		airport.setCustomDevice(true);
		SpeakerModel kitchen = addSpeaker(configuration, airport);
		kitchen.setVolume(40);
		Stage stage = activity.getCurrentStage();
		// Placing the speaker on the current stage makes it the one entry that the group adapter
		// lists.
		DeviceInArea dia = com.melririx.player.model.factories.spatial.PackageFactory.newDeviceInArea((DefaultModelPart) null);
		dia.newPosition();
		dia.setDevice(kitchen);
		dia.set_ParentPart(stage);
		stage.addDeviceInArea(dia);

		// the group of the speaker is chosen in the KNX settings
		ListView list = new ListView(activity);
		SpeakerGroupListViewAdapter groups = new SpeakerGroupListViewAdapter(activity.getModel(), activity);
		assertTrue(waitFor(() -> groups.getCount() == 1, 5000));
		groups.getView(0, null, list).performClick();
		// The item at index 1 stands for KNX group 1, as the asserts below show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, knx.getSpeakerMapping().get(0).getKnxGroup());
		assertEquals("Kitchen", knx.getSpeakerMapping().get(0).getFriendlyName());

		// KNX starts with the app when it is enabled
		WhdActivity restarted = restart(controller).get();
		// After the restart, the app opens a KNX session with the bridge by itself because KNX is
		// enabled in the saved model.
		assertTrue(waitFor(() -> bridge.hasSession(), 10000));
		// This local speaker shadows the speaker field. From here on, it names the app's
		// SpeakerModel, not the speaker object.
		SpeakerModel speaker = (SpeakerModel) findDevice(restarted, SpeakerModel.class, "Kitchen");
		// group 1 volume datapoint (10 + 4): 255 is full volume
		bridge.busWrite(14, 255);
		assertTrue(waitFor(() -> speaker.getVolume() == 100, 5000));
		// group 2 (30 + 4) is not the speaker's group
		bridge.busWrite(34, 0);
		bridge.busWrite(5, 127);
		// A bus value of 127 gives master volume 49: 127 * 100 / 255 = 49.8, cut to 49. By the
		// same scale, 255 gave 100.
		assertTrue(waitFor(() -> restarted.getCurrentStage().getMasterVolume() == 49, 5000));
		// The speaker keeps 100, so neither the group 2 write nor the master volume write changed
		// it.
		assertEquals(100, speaker.getVolume(), 0.0);
		// a volume change goes to the group's volume status datapoint (10 + 5)
		speaker.setVolume(40);
		// Volume 40 goes out as 40 * 255 / 100 = 102, sent as text.
		assertTrue(waitFor(() -> "102".equals(bridge.getValue(15)), 5000));
		// Stops KNX so that its polling does not run on past the test.
		restarted.getKnx().stop();
	}

	@Test
	public void knxSendsATitleWithAmpersandPlusAndPercentAsItIs() throws Exception {
		KnxBridgeStandIn bridge = KnxBridgeStandIn.install();
		KNX knx = knx(bridge.getAddress());
		// A session is taken first, and the two titles then go to datapoint 399 and are read back
		// from the bridge.
		knx.requestessionId();
		knx.setValue(399, "Rock & Roll");
		// Spaces become underscores, while &, +, % and # pass through unencoded.
		assertEquals("Rock_&_Roll", bridge.getValue(399));
		knx.setValue(399, "100% C++ #1");
		assertEquals("100%_C++_#1", bridge.getValue(399));
		knx.stopIndication();
	}

	@Test
	public void knxKeepsPollingAfterAnEmptyAnswer() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		// This bridge answers the first poll with an empty body. Polling must keep going past it,
		// so more than three requests arrive.
		HttpServer bridge = knxBridge(requests, true);
		KNX knx = knx("127.0.0.1:" + bridge.getAddress().getPort());
		knx.start(null);
		assertTrue(waitFor(() -> requests.get() > 3, 5000));
		knx.stop();
		bridge.stop(0);
	}

	@Test
	public void knxStopsPollingOnStop() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer bridge = knxBridge(requests, false);
		KNX knx = knx("127.0.0.1:" + bridge.getAddress().getPort());
		knx.start(null);
		assertTrue(waitFor(() -> requests.get() > 3, 5000));
		knx.stop();
		// The first pause lets a request already under way finish. The count must then stay still
		// for another 300 ms.
		Thread.sleep(300);
		int afterStop = requests.get();
		Thread.sleep(300);
		assertEquals(afterStop, requests.get());
		bridge.stop(0);
	}

	@Test
	public void knxGivesUpOnABridgeThatStopsAnswering() throws Exception {
		// This socket is bound but never accepts or answers. With a backlog of one, the connection
		// can still be made.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			KNX knx = knx("127.0.0.1:" + silent.getLocalPort());
			Thread request = new Thread(knx::requestessionId);
			request.start();
			// requestessionId runs on its own thread so the test can stop waiting after 40000 ms.
			// A thread still alive at that point means it never gave up.
			request.join(40000);
			assertFalse(request.isAlive());
		}
	}

	@Test
	public void inKitchenRadioModeTheStarterOpensTheAppWhenTheScreenTurnsOn() {
		ActivityController<WhdActivity> controller = AppTestSupport.start();
		// Kitchen-radio mode is set once the app runs. Waiting for the splash screen to go makes
		// sure start-up is over before the destroy.
		controller.get().getModel().getConfiguration().setKitchenRadioMode(true);
		assertTrue(waitFor(() -> controller.get().findViewById(R.id.splash) == null, 10000));
		Application app = RuntimeEnvironment.getApplication();
		// Earlier started services are cleared, so the next one read is the one that the destroy
		// starts.
		shadowOf(app).clearStartedServices();

		// the system ends the activity: in kitchen-radio mode the starter service is started
		controller.destroy();
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		assertEquals(WhdStarter.class.getName(), service.getComponent().getClassName());
		// The starter is built from the same intent and started by hand, because Robolectric
		// records service starts without running them.
		Robolectric.buildService(WhdStarter.class, service).create().startCommand(0, 1);

		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// A one-element array holds the intent because the lambda can only read effectively final
		// locals.
		final Intent[] started = new Intent[1];
		assertTrue(waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 6000));
		assertEquals(WhdActivity.class.getName(), started[0].getComponent().getClassName());
	}

//- helpers ----------------------------------------------------------------------------------------------

	private static boolean waitFor(BooleanSupplier condition, long timeout) {
		return AppTestSupport.waitFor(condition, timeout);
	}

	/**
	 * Builds a bare model with only a configuration and a KNX configuration that points at the
	 * bridge. The listener given to KNX ignores all text.
	 */
	private static KNX knx(String bridgeAddress) {
		AirSuite model = com.melririx.player.model.factories.PackageFactory.newAirSuite((DefaultModelPart) null);
		model.newConfiguration().newKnxConfiguration().setIpBridgeAddress(bridgeAddress);
		return new KNX(model, text -> { });
	}

	/** A KNX bridge that gives session 1 and answers a poll after 10 ms with a timeout, the first one with an empty body if asked. */
	private static HttpServer knxBridge(AtomicInteger requests, boolean emptyFirstPoll) throws Exception {
		// Port 0 lets the system pick a free loopback port, which the tests read back through
		// getAddress().
		HttpServer bridge = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		bridge.createContext("/baos/", exchange -> {
			boolean session = exchange.getRequestURI().getPath().endsWith("StartIndicationSession");
			// The count is read before the increment, so a value of 1 marks the second request:
			// the first poll after the session request.
			String body = session ? "_abcd({\"Data\":{\"SessionId\":\"1\"}})" : emptyFirstPoll && requests.get() == 1 ? "" : "_abcd({\"Error\":\"IndTimeout\"})";
			requests.incrementAndGet();
			// Every reply is held back 10 ms (10000000 ns) before it goes out.
			LockSupport.parkNanos(10000000L);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// For the JDK server, a length of -1 means no body at all, which is used for the empty
			// answer; 0 would mean a chunked body.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		bridge.start();
		return bridge;
	}

	/**
	 * Gives -1 when no dialog is open, so a comparison with a resource id simply fails.
	 */
	private static int openDialogId(WhdActivity activity) {
		View dialog = activity.getDialogHandler().getOpenDialog();
		return dialog == null ? -1 : dialog.getId();
	}

	/** The top assistant page, drawn once so that it initialises as on screen. */
	private static View page(WhdActivity activity) {
		ViewGroup parent = (ViewGroup) activity.getDialogHandler().getOpenDialog().getParent();
		// The last child of the dialog's parent is the page added last, the one on top. This
		// throws a null pointer exception when no dialog is open.
		View top = parent.getChildAt(parent.getChildCount() - 1);
		top.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// idle runs the work posted while drawing, so the page is ready when it is returned.
		AppTestSupport.idle();
		return top;
	}

	private static void click(View page, int id) {
		page.findViewById(id).performClick();
		// Idling after the click lets posted work and page changes finish before the test looks
		// again.
		AppTestSupport.idle();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Adds the speaker on 127.0.0.1 as the AirPlay discovery does. */
	static Airport discover(WhdActivity activity, String label) {
		Configuration configuration = activity.getModel().getConfiguration();
		Airport airport = PackageFactory.newAirport((DefaultModelPart) null);
		airport.setLabel(label);
		// The id takes the same label@aabbccddeeff form as in the KNX test. The host is the
		// loopback address that the vendor search also reports.
		airport.setDeviceId(label + "@aabbccddeeff");
		airport.setHostName("127.0.0.1");
		airport.setAirplayAvailable(true);
		airport.setAvailable(true);
		addSpeaker(configuration, airport);
		return airport;
	}

	private static SpeakerModel addSpeaker(Configuration configuration, Airport airport) {
		SpeakerModel speaker = PackageFactory.newSpeakerModel((DefaultModelPart) null);
		speaker.setLabel(airport.getLabel());
		speaker.setDeviceId(airport.getLabel() + "@speaker");
		speaker.setAvailable(true);
		speaker.setDrivenBy(airport);
		// Both are parented and added under the configuration's lock, the same lock findDevice
		// takes, so findDevice never sees the airport without its speaker.
		synchronized (configuration) {
			airport.set_ParentPart(configuration.getDevices());
			speaker.set_ParentPart(configuration.getDevices());
			configuration.getDevices().addDevice(airport);
			configuration.getDevices().addDevice(speaker);
		}
		return speaker;
	}

	/** Saves the model in radio-only mode and starts the app again, which then searches the vendor's devices. */
	private static WhdActivity startRadioOnly(ActivityController<WhdActivity> controller) {
		// Both flags are set on the stage before the restart saves the model.
		controller.get().getCurrentStage().setCustomSpeakerFunctionEnabled(true);
		controller.get().getCurrentStage().setCustomSpeakerFunctionOnly(true);
		return restart(controller).get();
	}

	/** Saves the model as the app does in the background and starts it again in a new process. */
	private static ActivityController<WhdActivity> restart(ActivityController<WhdActivity> controller) {
		// the first start is done once its splash screen is gone
		assertTrue(waitFor(() -> controller.get().findViewById(R.id.splash) == null, 10000));
		// Pausing and stopping saves the model. Clearing the static model then makes the next
		// start build it anew from what was saved.
		controller.pause().stop();
		AbstractPlaybackService.model = null;
		return AppTestSupport.start();
	}

	private static Airport findAirport(WhdActivity activity, String label, long timeout) {
		assertTrue(waitFor(() -> findDevice(activity, Airport.class, label) != null, timeout));
		return (Airport) findDevice(activity, Airport.class, label);
	}

	/**
	 * Returns the first device of the given type with an equal label, or null if there is none.
	 * The label must not be null.
	 */
	private static AbstractDevice findDevice(WhdActivity activity, Class<?> type, String label) {
		Configuration configuration = activity.getModel().getConfiguration();
		synchronized (configuration) {
			for (AbstractDevice device : configuration.getDevices().getDevice()) {
				if (type.isInstance(device) && label.equals(device.getLabel())) {
					return device;
				}
			}
		}
		return null;
	}
}
