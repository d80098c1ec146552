package com.melririx.player.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.ui.view.stage.StageView;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.speaker.AirPlaySpeaker;
import standin.whd.WhdSpeakerStandIn;

/** AirPlay speakers driven through StageController as WhdActivity starts it, with stand-in speakers on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AirplaySpeakersTest {

	private final List<AirPlaySpeaker> speakers = new ArrayList<AirPlaySpeaker>();
	private WhdActivity activity;

	@Before
	public void freshProcess() throws IOException {
		WhdSpeakerStandIn.install();
		System.setProperty("melririx.localAddress", "127.0.0.1");
		AppTestSupport.newProcess();
	}

	@After
	public void stopSpeakers() throws IOException {
		for (AirPlaySpeaker speaker : speakers) {
			speaker.stop();
		}
	}

	private AirPlaySpeaker speaker(String address, String password) throws IOException {
		AirPlaySpeaker speaker = new AirPlaySpeaker("Speaker " + address.substring(address.lastIndexOf('.') + 1), address, password);
		speaker.start();
		speakers.add(speaker);
		return speaker;
	}

	private void startApp() {
		activity = AppTestSupport.start().get();
	}

	private static boolean waitFor(java.util.function.BooleanSupplier condition) {
		// The 40 second limit allows for discovery and session setup. The method returns false on
		// timeout rather than throwing, so each caller wraps it in assertTrue with its own
		// message.
		return AppTestSupport.waitFor(condition, 40000);
	}

	/** The speaker model of the airport discovery found for the stand-in, once it is available. */
	private SpeakerModel discovered(AirPlaySpeaker speaker) {
		// A one-element array lets the lambda hand the match back, because a lambda can only
		// capture effectively final locals.
		final SpeakerModel[] found = new SpeakerModel[1];
		assertTrue("discovered " + speaker.getServiceName(), waitFor(() -> {
			for (AbstractDevice device : model().getConfiguration().getDevices().getDevice()) {
				if (device instanceof Airport && speaker.getServiceName().equals(device.getDeviceId()) && device.isAvailable()) {
					// The first speaker of the matched Airport is the one the tests drop on the
					// stage and play on.
					found[0] = (SpeakerModel) ((Airport) device).getSpeaker().get(0);
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	private static AirSuite model() {
		// The model is read from a static field of the playback service, so it is the one
		// belonging to the process AppTestSupport started.
		return AbstractPlaybackService.model;
	}

	private Stage stage() {
		// Tests use only the first stage of the model.
		return model().getStages().getStage().get(0);
	}

	/** Drags the speaker from the menu onto the stage, which switches it on; the stage shows it at once. */
	private void dropOnStage(SpeakerModel speaker) {
		((StageView) activity.findViewById(R.id.stageView)).droppedItem(speaker, 0, 0);
		// Lets the main looper run the work the drop queued, so that the switch-on has been
		// processed when the method returns.
		AppTestSupport.idle();
	}

	/** Plays an MPEG audio file on the stage, on the given speaker only, as a selection from a source does. */
	private Playback play(File file, SpeakerModel onlyOn) {
		Stage stage = stage();
		// The entry's ID is the absolute path of the file, which is how it is told where the audio
		// to play comes from.
		UpnpPE entry = PackageFactory.newUpnpPE((DefaultModelPart) null);
		entry.setID(file.getAbsolutePath());
		Playback playback = com.melririx.player.model.factories.spatial.PackageFactory.newPlayback((DefaultModelPart) null);
		Playlist playlist = model().getPlaylists().newPlaylist();
		playback.setPlaylist(playlist);
		playback.setPosition(playback.newPosition());
		playback.setExclusiveDevice(onlyOn);
		// Entry and playback get their parents set, and the entry becomes current, before play()
		// and before the playback is added to the stage, so the stage only ever receives a
		// playback that is already complete.
		entry.set_ParentPart(playlist);
		playlist.addEntry(entry);
		playback.setCurrentItem(entry);
		playback.set_ParentPart(stage);
		playback.play();
		stage.addPlayback(playback);
		return playback;
	}

	/**
	 * A minute of MPEG-1 Layer I, 44.1 kHz stereo: a constant sample in subband 0, which the
	 * synthesis filter turns into a tone whose loudness the scale factor index sets (each step 2 dB).
	 */
	private static File tone(int scaleFactorIndex) throws IOException {
		byte[] frame = new byte[136];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFF;
		frame[2] = (byte) 0x40;
		// There is room for 154 fields, but only 90 are filled (n ends at 64 + 2 + 24): 64
		// four-bit allocations, of which only the first two (subband 0 of each channel) are
		// non-zero; then 2 six-bit scale factors; then 12 four-bit samples for each of the two
		// channels.
		int[] fields = new int[32 * 2 * 2 + 2 + 12 * 2];
		int[] widths = new int[fields.length];
		int n = 0;
		for (int i = 0; i < 64; i++, n++) {
			fields[n] = i < 2 ? 3 : 0;
			widths[n] = 4;
		}
		for (int i = 0; i < 2; i++, n++) {
			fields[n] = scaleFactorIndex;
			widths[n] = 6;
		}
		for (int i = 0; i < 24; i++, n++) {
			fields[n] = 13;
			widths[n] = 4;
		}
		// Packing starts at bit 32, right after the four header bytes. Each field is written most
		// significant bit first: bit / 8 picks the byte and 0x80 >> (bit % 8) picks the bit within
		// it, so bit 32 sets 0x80 of frame[4]. The 364 bits end at bit 396, inside byte 49, and
		// the rest of the frame stays zero.
		int bit = 32;
		for (int f = 0; f < n; f++) {
			for (int i = widths[f] - 1; i >= 0; i--, bit++) {
				if (((fields[f] >> i) & 1) != 0) {
					frame[bit / 8] |= (byte) (0x80 >> (bit % 8));
				}
			}
		}
		// createTempFile gives each call its own file, so the two tones in one test don't
		// overwrite each other.
		File file = File.createTempFile("tone", ".mp3");
		try (FileOutputStream out = new FileOutputStream(file)) {
			for (int i = 0; i < 6900; i++) {
				out.write(frame);
			}
		}
		return file;
	}

	@Test
	public void discoveredSpeakerAppearsInTheSpeakerMenu() throws IOException {
		AirPlaySpeaker speaker = speaker("127.0.0.2", null);
		startApp();
		SpeakerModel found = discovered(speaker);
		assertEquals("Speaker 2", found.getLabel());
		assertTrue(waitFor(() -> ((Airport) found.getDrivenBy()).isCustomDevice()));
	}

	@Test
	public void switchedOnSpeakerStreamsThePlayingFileAndReconnectsAndTearsDown() throws IOException {
		AirPlaySpeaker speaker = speaker("127.0.0.3", null);
		startApp();
		SpeakerModel found = discovered(speaker);
		dropOnStage(found);
		assertTrue("session", waitFor(() -> speaker.getRequests().contains("RECORD")));
		play(tone(6), found);
		assertTrue("audio", waitFor(() -> speaker.getFrames() > 44100 && speaker.getLevel() > 0.05));
		assertTrue("sync", speaker.getSyncPackets() > 0);

		speaker.dropNextPackets(3);
		assertTrue("resend of all three", waitFor(() -> speaker.getResentPackets() >= 3));

		speaker.dropConnection();
		assertTrue("lost", waitFor(() -> ((Airport) found.getDrivenBy()).getConnectionState() == ConnectionState.LOST_LITERAL));
		assertTrue("reconnect", waitFor(() -> speaker.getSessions() == 2));
		speaker.resetHeard();
		assertTrue("audio again", waitFor(() -> speaker.getFrames() > 0));

		((Airport) found.getDrivenBy()).setSwitchedOn(false);
		assertTrue("teardown", waitFor(() -> speaker.getTeardowns() == 1));
	}

	@Test
	public void deactivatingTheStageEndsOnceTheTransmissionQueueRunsDry() throws InterruptedException {
		startApp();
		// with the render hub stopped the playback hub drains the queue to empty mid-batch
		AbstractPlaybackService.stageController.getAirplayHub().stop();
		// Gives the playback hub a second to drain its queue before deactivate is called.
		Thread.sleep(1000);
		Thread deactivate = new Thread(() -> AbstractPlaybackService.stageController.deactivate());
		deactivate.start();
		deactivate.join(10000);
		assertFalse("deactivate still waits for the playback hub", deactivate.isAlive());
	}

	@Test
	public void passwordPromptOpensTheSessionOnlyWithTheRightPassword() throws IOException {
		AirPlaySpeaker speaker = speaker("127.0.0.4", "secret");
		startApp();
		SpeakerModel found = discovered(speaker);
		Airport airport = (Airport) found.getDrivenBy();
		dropOnStage(found);

		enterPassword("wrong");
		assertTrue(waitFor(() -> speaker.getAuthFailures() == 1 && !airport.isSwitchedOn()));
		assertEquals(0, speaker.getSessions());

		// switched on again (speaker list): the prompt comes again
		airport.setSwitchedOn(true);
		enterPassword("secret");
		assertTrue(waitFor(() -> speaker.getSessions() == 1));
		assertEquals(1, speaker.getAuthFailures());
	}

	private void enterPassword(String password) {
		// Polls the dialogs Robolectric has shown for one that is still showing, is an AlertDialog
		// and holds a view with id deviceName, which is the text field the password is typed into.
		// If several match, the last one is used.
		AlertDialog[] prompt = new AlertDialog[1];
		assertTrue("prompt", waitFor(() -> {
			for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof AlertDialog && dialog.isShowing() && dialog.findViewById(R.id.deviceName) != null) {
					prompt[0] = (AlertDialog) dialog;
				}
			}
			return prompt[0] != null;
		}));
		((EditText) prompt[0].findViewById(R.id.deviceName)).setText(password);
		// Pressing the positive button submits the password; idle then runs what the click queued.
		prompt[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
	}

	@Test
	public void speakerVolumeReachesTheSpeakerInDb() throws IOException {
		AirPlaySpeaker speaker = speaker("127.0.0.5", null);
		startApp();
		SpeakerModel found = discovered(speaker);
		dropOnStage(found);
		// Volume is sent only once the connection is up, so the test waits for CONNECTED first.
		assertTrue(waitFor(() -> ((Airport) found.getDrivenBy()).getConnectionState() == ConnectionState.CONNECTED_LITERAL));

		stage().setMasterVolume(50);
		// session volume 40 * 50 / 100 = 20 of 1..100 on -30..0 dB: -30 + 19 * 30 / 99
		assertTrue(waitFor(() -> speaker.getLastVolume() != null && Math.abs(speaker.getLastVolume() + 24.242424) < 1e-6));
		// the speaker's first change, from the default 40: 30 * 50 / 100 = 15: -30 + 14 * 30 / 99
		found.setVolume(30);
		assertTrue(waitFor(() -> Math.abs(speaker.getLastVolume() + 25.757576) < 1e-6));
	}

	@Test
	public void twoPlaybacksOnTwoSpeakersEachCarryTheirOwnAudio() throws IOException {
		AirPlaySpeaker loud = speaker("127.0.0.6", null);
		AirPlaySpeaker quiet = speaker("127.0.0.7", null);
		startApp();
		SpeakerModel loudSpeaker = discovered(loud);
		SpeakerModel quietSpeaker = discovered(quiet);
		dropOnStage(loudSpeaker);
		dropOnStage(quietSpeaker);
		assertTrue(waitFor(() -> loud.getRequests().contains("RECORD") && quiet.getRequests().contains("RECORD")));

		Playback first = play(tone(6), loudSpeaker);
		Playback second = play(tone(18), quietSpeaker);
		assertTrue(waitFor(() -> first.getState() == PlaybackState.PLAYING_LITERAL && second.getState() == PlaybackState.PLAYING_LITERAL));
		// what the hub rendered ahead before both played is sent first
		loud.resetHeard();
		// Waits through three seconds of audio at 44.1 kHz so that the audio rendered ahead is
		// used up before the levels are compared.
		assertTrue(waitFor(() -> loud.getFrames() > 3 * 44100));
		loud.resetHeard();
		quiet.resetHeard();
		assertTrue(waitFor(() -> loud.getFrames() > 44100 && quiet.getFrames() > 44100));
		// 12 scale factor steps are 24 dB, a factor of about 16
		double ratio = loud.getLevel() / quiet.getLevel();
		assertTrue("ratio " + ratio, ratio > 10 && ratio < 25);
	}
}
