/*
 * Plays tracks from the media-server source end to end. It starts a media server and a network
 * speaker, waits for the app to discover the speaker and drops it onto the stage, then browses
 * into a folder, selects three tracks and plays them. The assertions compare the new playback's
 * playlist with the server's metadata and wait until decoded audio reaches the speaker.
 */
package com.melririx.ui.view.datasource.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.ui.view.stage.StageView;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.model.meta.Device;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.MusicTrack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.speaker.AirPlaySpeaker;
import standin.upnp.MediaServer;
import standin.whd.WhdSpeakerStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpnpPlayTest {

	@Test
	public void selectedTracksPlayOnASpeakerOnTheStageUpToTheDemoLimit() throws Exception {
		MediaServer server = MediaServer.install();
		WhdSpeakerStandIn.install();
		// Set before the app starts, so the property is in place when the app reads it.
		System.setProperty("melririx.localAddress", "127.0.0.1");
		AirPlaySpeaker speaker = new AirPlaySpeaker("Media Speaker", "127.0.8.16", null);
		speaker.start();
		UpnpSourceScreen screen = new UpnpSourceScreen();
		// A one-element array lets the lambda below store the speaker it finds.
		SpeakerModel[] found = new SpeakerModel[1];
		assertTrue(AppTestSupport.waitFor(() -> {
			for (AbstractDevice device : AbstractPlaybackService.model.getConfiguration().getDevices().getDevice()) {
				// A device counts only once its id equals the speaker's service name and it is
				// reported available; discovery may take up to 40 seconds.
				if (speaker.getServiceName().equals(device.getDeviceId()) && device.isAvailable()) {
					found[0] = (SpeakerModel) ((Airport) device).getSpeaker().get(0);
				}
			}
			return found[0] != null;
		}, 40000));
		((StageView) screen.activity.findViewById(R.id.stageView)).droppedItem(found[0], 0, 0);
		// A RECORD request at the speaker shows the stage has begun streaming to it, before any
		// track is chosen.
		assertTrue(AppTestSupport.waitFor(() -> speaker.getRequests().contains("RECORD"), 40000));

		screen.waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device);
		screen.tap(0);
		screen.waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container);
		screen.tap(0);
		screen.waitForItems(items -> items.size() == 3 && items.get(0) instanceof MusicTrack);
		screen.tap(0);
		screen.tap(1);
		screen.tap(2);
		// Each tap on a track row adds it to the selection, so three taps select three songs.
		assertEquals(3, screen.view.getSelection().getNumberOfSongs());
		List<Playback> playbacks = screen.activity.getCurrentStage().getPlayback();
		// Counted before play so that exactly one new playback can be told apart from any already
		// on the stage.
		int before = playbacks.size();
		assertTrue(screen.view.play());
		assertEquals(before + 1, playbacks.size());
		List<UpnpPE> entries = new ArrayList<UpnpPE>();
		for (Object e : playbacks.get(before).getPlaylist().getEntry()) {
			entries.add((UpnpPE) e);
		}
		// not purchased: only the first two selected tracks
		assertEquals(2, entries.size());
		UpnpPE first = entries.get(0);
		assertEquals("Night Train", first.getTitle());
		assertEquals("Ella Stone", first.getArtist());
		assertEquals("Late Hours", first.getAlbum());
		// Artwork and ID are built from server.base(), so they must point at the server that was
		// installed.
		assertEquals(server.base() + "art.png", first.getArtwork());
		assertEquals(server.base() + "media/1.1.mp3", first.getID());
		// Waits for more than 44100 audio frames at the speaker, showing the first entry really
		// plays.
		assertTrue(AppTestSupport.waitFor(() -> speaker.getFrames() > 44100, 40000));
	}
}
