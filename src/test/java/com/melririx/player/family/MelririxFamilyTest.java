/*
 * Runs two family handlers on loopback and checks what they tell each other. Setup writes model
 * "Phone" to melririx.xml before the app starts so the app loads it. It then takes handler a and
 * its model from AbstractPlaybackService's static fields, marks the Kitchen speaker found and
 * waits until a accepts connections. Only then is b built on model "Tablet" and started, and setup
 * waits until each side knows exactly one remote. The tests drive speaker takeover, remote
 * playback control, the purchase check and raw message parsing, with confirmTrial answering the
 * trial dialog that takeover and skip bring up.
 */
package com.melririx.player.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.bonjour.AirPlayDiscovery;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.RemotePlaybackActions;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.PackageFactory;
import com.melririx.player.model.io.Dom4jMelririxIO;
import com.melririx.player.model.operation.IModelOperation;
import com.melririx.player.model.operation.playback.IMPlaybackSkipNextHandler;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.features.family.FamilyI18n;
import com.melririx.ui.features.family.MelririxFamilyHandler;
import com.melririx.ui.view.speakerlist.SpeakerListViewAdapter;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Two copies of the app on loopback: the app as WhdActivity starts it (its family handler "a") and a
 * second copy "b" with its own model and port, whose handler is made as MainActivity makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MelririxFamilyTest {

	private WhdActivity app;
	private AbstractMelririxFamilyHandler a;
	private MelririxFamilyHandler b;
	private AirSuite modelA;
	private AirSuite modelB;

	@Before
	public void startTwoCopies() throws Exception {
		// Set before the app or either handler starts, so both copies work on the loopback
		// address.
		System.setProperty("melririx.localAddress", "127.0.0.1");
		MelririxFamilyDiscovery.USE_JMDNS = true;
		// Cleared so the app loads its model from the file written next instead of keeping one
		// from an earlier test.
		AbstractPlaybackService.model = null;
		try (OutputStream out = new FileOutputStream(RuntimeEnvironment.getApplication().getFilesDir() + "/melririx.xml")) {
			new Dom4jMelririxIO().saveModel(newModel("Phone"), out);
		}
		app = AppTestSupport.start().get();
		// The handler and the model exist only once the app has started, so they are read after
		// start().
		a = AbstractPlaybackService.melririxFamilyHandler;
		modelA = AbstractPlaybackService.model;
		// the speaker is found on the network
		AirPlayDiscovery.setAvailability(airport(modelA), true, modelA.getConfiguration());
		// listening() succeeds once the port in a's published name accepts a connection.
		assertTrue(AppTestSupport.waitFor(() -> listening(a), 10000));

		modelB = newModel("Tablet");
		// b's copy of the speaker is switched on and connected, which the tests rely on to see a's
		// speaker marked as used by b.
		airport(modelB).setSwitchedOn(true);
		airport(modelB).setConnectionState(ConnectionState.CONNECTED_LITERAL);
		Configuration configB = modelB.getConfiguration();
		// Built the same way MainActivity builds its handler, but on model B's configuration and
		// stage.
		b = new MelririxFamilyHandler(app, configB.getRemoteMelririxConfig(), stage(modelB), configB, new FamilyI18n(app), app);
		b.start();
		// Up to 20 seconds, since each side must find the other before any test can run.
		assertTrue(AppTestSupport.waitFor(() -> a.getRemoteWhaales().size() == 1 && b.getRemoteWhaales().size() == 1, 20000));
	}

	@After
	public void stopBoth() {
		// The leaving test disposes b itself and sets it to null.
		if (b != null) {
			b.dispose();
		}
		a.dispose();
		// Cleared so the next test's setup does not find this handler.
		AbstractPlaybackService.melririxFamilyHandler = null;
	}

	@Test
	public void eachSeesTheOtherByItsNameAndItsSpeakersAndLosesItWhenItLeaves() {
		// a knows exactly one remote, so the first one is b.
		RemoteMelririx seenByA = a.getRemoteWhaales().iterator().next();
		assertEquals("Tablet", seenByA.getFriendlyName());
		assertEquals("Phone", b.getRemoteWhaales().iterator().next().getFriendlyName());
		// The remote is also entered in a's configuration, not only held by the handler.
		assertTrue(modelA.getConfiguration().getRemoteMelririxConfig().getRemoteMelririx().contains(seenByA));
		// b's published name is what a's speaker records as its user.
		assertTrue(AppTestSupport.waitFor(() -> b.getMyPublishedName().equals(airport(modelA).getUsedBy()), 5000));

		// Set to null so stopBoth does not dispose b a second time.
		b.dispose();
		b = null;
		assertTrue(AppTestSupport.waitFor(() -> a.getRemoteWhaales().isEmpty(), 5000));
		// When b leaves, the speaker it was using is freed as well.
		assertNull(airport(modelA).getUsedBy());
	}

	@Test
	public void takingOverTheOthersSpeakerDisablesItThereAndSwitchesItOnHere() {
		// Tapping offers the takeover only once the speaker is known to be in use.
		assertTrue(AppTestSupport.waitFor(() -> airport(modelA).getUsedBy() != null, 5000));
		airport(modelA).setSwitchedOn(false);
		SpeakerListViewAdapter.handleTapOnSpeaker(speaker(modelA), app);
		AppTestSupport.idle();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The second entry of the choice dialog must be the takeover.
		assertEquals(app.getString(R.string.speakerTakeOver), choice.getListView().getAdapter().getItem(1));
		shadowOf(choice).clickOnItem(1);
		confirmTrial();

		assertTrue(AppTestSupport.waitFor(() -> !airport(modelB).isSwitchedOn() && airport(modelA).isSwitchedOn(), 5000));
		// One confirmed trial use takes the trial period from the 25 shown in the dialog down to
		// 24.
		assertEquals(24, modelA.getConfiguration().getRemoteMelririxConfig().getTrialPeriod());
	}

	@Test
	public void theFamilyToggleShowsTheOthersPlaybacksAndSkipActsOnThem() {
		// the other copy's stage controller runs what its playbacks are asked to do
		List<IModelOperation> operations = new CopyOnWriteArrayList<>();
		// Operations sent to model B are collected instead of run, in a list that can be appended
		// to while the test polls it.
		modelB.setOperationProcessor(operations::add);
		Playback playback = stage(modelB).getPlayback().get(0);
		playback.setState(PlaybackState.PLAYING_LITERAL);
		// Switches the list from speakers to the other copy's playbacks.
		app.findViewById(R.id.playbacksButton).performClick();
		assertTrue(AppTestSupport.waitFor(() -> app.getSpeakersListView().getSpeakerListAdapter().getCount() == 1, 5000));
		SpeakerListViewAdapter list = app.getSpeakersListView().getSpeakerListAdapter();
		RemotePlayback remote = (RemotePlayback) list.getItem(0);
		// A remote playback is identified by the name of its playlist.
		assertEquals("Kitchen radio", remote.getIdentifier());

		// Builds the row directly so its skip button can be clicked.
		View row = list.getView(0, null, app.getSpeakersListView());
		row.findViewById(R.id.skipNext).performClick();
		confirmTrial();
		assertTrue(AppTestSupport.waitFor(() -> !operations.isEmpty(), 5000));
		// The skip operation must reach the very playback object held in model B.
		assertSame(playback, ((IMPlaybackSkipNextHandler) operations.get(0)).getPlayback());
	}

	@Test
	public void theNoneActionLeavesAPlayingPlaybackPlaying() {
		// A processor that runs nothing, so only executePlaybackAction itself could change the
		// state.
		modelB.setOperationProcessor(operation -> {
		});
		Playback playback = stage(modelB).getPlayback().get(0);
		playback.setState(PlaybackState.PLAYING_LITERAL);
		b.executePlaybackAction(RemotePlaybackActions.NONE_LITERAL.getValue(), playback);
		assertSame(PlaybackState.PLAYING_LITERAL, playback.getState());
	}

	@Test
	public void withoutPurchaseOrTrialTheFamilyActionDoesNotRun() throws Exception {
		// With no trial left and the feature not yet marked purchased, the action must not run.
		modelA.getConfiguration().getRemoteMelririxConfig().setTrialPeriod(0);
		assertFalse(a.checkIfPurchased(() -> {
			throw new AssertionError("ran without purchase");
		}));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.MelririxFamilyNotPurchased), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		// its Shop button does not crash in this build, which has no shop
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppTestSupport.idle();
		// Neither dialog button grants a new trial.
		assertEquals(0, modelA.getConfiguration().getRemoteMelririxConfig().getTrialPeriod());

		// a paid feature runs at once, without a dialog
		modelA.getConfiguration().getRemoteMelririxConfig().setPurchasedFeature(true);
		// A one-element array lets the lambda record that it ran.
		boolean[] ran = { false };
		assertTrue(a.checkIfPurchased(() -> ran[0] = true));
		assertTrue(ran[0]);
	}

	@Test
	public void messagesAreParsedFromTheSenderNameAndStatesTravelAsNumbers() throws Exception {
		stage(modelA).getPlayback().get(0).setState(PlaybackState.PLAYING_LITERAL);
		// Acts as the other copy: an ephemeral loopback port that only receives what a sends to a
		// new contact.
		try (ServerSocket other = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// The friendly name sits between '@' and the first '+'. The address and the port are
			// the last two '+' fields, and the port ends at ';'.
			String name = "W@Other+-+127.0.0.1+" + other.getLocalPort() + ";v;t";
			// A message is the sender name, then the message constant, then the XML body.
			a.handleRequest(name + AbstractMelririxFamilyHandler.PLAYBACK_ADDED_OR_UPDATED
					+ "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><RemotePlayback identifier=\"Jazz\" state=\"2\" currentTitle=\"Blue\"/>");
			RemoteMelririx sender = a.getRemoteMelririx(name);
			assertEquals("Other", sender.getFriendlyName());
			assertEquals("127.0.0.1", sender.getAddress());
			assertEquals(other.getLocalPort(), sender.getPort());
			// A contact first heard of this way gets volume control and speaker stealing, but
			// neither playback control nor speaker assignment.
			assertTrue(sender.isAllowVolumeControl() && sender.isAllowStealSpeaker());
			assertFalse(sender.isAllowPlaybackControl() || sender.isAllowSpeakerAssign());
			RemotePlayback jazz = sender.getPlayback().get(0);
			// state="2" arrives as PLAYING.
			assertEquals(PlaybackState.PLAYING_LITERAL, jazz.getState());
			assertEquals("Blue", jazz.getCurrentTitle());

			// a new contact is sent this app's status at once, playing as the number iOS reads
			other.setSoTimeout(5000);
			String status;
			try (Socket socket = other.accept(); InputStream in = socket.getInputStream()) {
				// Reads until a closes the connection.
				status = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			assertTrue(status, status.startsWith(a.getMyPublishedName() + AbstractMelririxFamilyHandler.AVAILABLE));
			// The local Kitchen radio playback, set to playing above, is sent as state 2 as well.
			assertTrue(status, status.matches("(?s).*<playback identifier=\"Kitchen radio\"[^>]* state=\"2\".*"));
		}
	}

	private void confirmTrial() {
		AppTestSupport.idle();
		AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(trial).getMessage().toString().contains("25"));
		trial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static boolean listening(AbstractMelririxFamilyHandler handler) {
		String name = handler.getMyPublishedName();
		if (name == null) {
			return false;
		}
		// The port is the text between the last '+' and the first ';': a name ending in +4242;v;t
		// gives 4242.
		String port = name.substring(name.lastIndexOf('+') + 1, name.indexOf(';'));
		// Only a successful connect counts; a refused connection or a non-numeric port gives
		// false.
		try (Socket probe = new Socket("127.0.0.1", Integer.parseInt(port))) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** A saved configuration with the speaker "Kitchen" on the stage and a radio playback of two stations. */
	private static AirSuite newModel(String deviceName) {
		AirSuite model = PackageFactory.newAirSuite((DefaultModelPart) null);
		Configuration config = model.newConfiguration();
		config.newDevices();
		config.newUnusedDevices();
		config.newRemoteMelririxConfig().setAndroidDisplayName(deviceName);
		// The airport drives the speaker model and both go into the device list; the stage holds
		// only the speaker, so the helpers below reach the airport through it.
		Airport airport = com.melririx.player.model.factories.configuration.devices.PackageFactory.newAirport(config.getDevices());
		airport.setDeviceId("001122334455@Kitchen");
		airport.setLabel("Kitchen");
		airport.setSwitchedOn(false);
		airport.setAvailable(true);
		airport.setAirplayAvailable(true);
		SpeakerModel speaker = com.melririx.player.model.factories.configuration.devices.PackageFactory.newSpeakerModel(config.getDevices());
		speaker.setDeviceId("Speaker_001122334455@Kitchen");
		speaker.setLabel("Kitchen");
		speaker.setDrivenBy(airport);
		airport.addSpeaker(speaker);
		config.getDevices().addDevice(airport);
		config.getDevices().addDevice(speaker);

		Playlist playlist = model.newPlaylists().newPlaylist();
		playlist.setName("Kitchen radio");
		for (String title : new String[] { "One", "Two" }) {
			RadioPE station = com.melririx.player.model.factories.playlist.PackageFactory.newRadioPE(playlist);
			station.setTitle(title);
			station.setUrl("http://127.0.0.1/" + title);
			playlist.addEntry(station);
		}
		Stage stage = model.newStages().newStage();
		stage.newDeviceInArea().setDevice(speaker);
		Playback playback = stage.newPlayback();
		playback.setPlaylist(playlist);
		// The first station is current and the playback starts paused, so tests set PLAYING
		// themselves.
		playback.setCurrentItem(playlist.getEntry().get(0));
		playback.setState(PlaybackState.PAUSED_LITERAL);
		return model;
	}

	/**
	 * These helpers assume newModel's layout: the first stage, its first device in area, and the
	 * airport driving that device.
	 */
	private static Stage stage(AirSuite model) {
		return model.getStages().getStage().get(0);
	}

	private static SpeakerModel speaker(AirSuite model) {
		return (SpeakerModel) stage(model).getDeviceInArea().get(0).getDevice();
	}

	private static Airport airport(AirSuite model) {
		return (Airport) speaker(model).getDrivenBy();
	}
}
