package com.melririx.ui.view.datasource.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.stage.StageView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jupnp.model.meta.Device;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.PersonWithRole;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.AudioItem;
import org.jupnp.support.model.item.MusicTrack;
import org.jupnp.util.MimeType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.speaker.AirPlaySpeaker;
import standin.upnp.MediaServer;
import standin.whd.WhdSpeakerStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpnpDataSourceViewTest {
	private MediaServer server;
	private WhdActivity activity;
	private UpnpDataSource source;
	private UpnpDataSourceView view;

	/** The speaker the app discovers; one per process, like the app's own stand-ins. */
	private static AirPlaySpeaker speaker;

	@Before
	public void installStandIns() throws Exception {
		server = MediaServer.install();
		WhdSpeakerStandIn.install();
		if (speaker == null) {
			speaker = AirPlaySpeaker.install();
		}
		// a fresh process: nothing of the app's previous start stays
		if (AbstractPlaybackService.stageController != null) {
			AbstractPlaybackService.stageController.deactivate();
		}
		if (AbstractPlaybackService.discovery != null) {
			AbstractPlaybackService.discovery.stopDiscovery();
		}
		AbstractPlaybackService.stageController = null;
		AbstractPlaybackService.discovery = null;
		AbstractPlaybackService.model = null;
	}

	private void openTheMediaServerSource() {
		activity = AppTestSupport.start().get();
		source = (UpnpDataSource) MainActivity.findDataSource(AbstractPlaybackService.model.getConfiguration().getSources(), UpnpDataSource.class);
		assertTrue(activity.getDialogHandler().openDatasourceDialog(source, activity.getCurrentStage()));
		// an open dialog is closed first and the source's dialog follows it
		assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() != null
				&& activity.getDialogHandler().getOpenDialog().findViewById(R.id.upnp_view) != null, 10000));
		view = (UpnpDataSourceView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.upnp_view);
		view.getStackItems().clear(); // the stack is static and outlives a test's app
		draw();
	}

	@Test
	public void theServerIsListedAndBrowsedIntoAFolderAndBack() {
		openTheMediaServerSource();
		Device device = (Device) waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device).get(0);
		assertEquals(MediaServer.FRIENDLY_NAME, device.getDetails().getFriendlyName());
		tap(0);
		assertEquals("Jazz", ((Container) waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container).get(0)).getTitle());
		tap(0);
		List<Object> tracks = waitForItems(items -> items.size() == 3 && items.get(0) instanceof MusicTrack);
		assertEquals("Night Train", ((MusicTrack) tracks.get(0)).getTitle());
		assertTrue(view.backPressed()); // the demo hint first
		assertTrue(view.backPressed());
		assertEquals("Collection", ((Container) waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container).get(1)).getTitle());
	}

	@Test
	public void theServerSearchFindsATrackByTitleAndNothingForAnUnknownOne() {
		openTheMediaServerSource();
		source.setSearchUsingMediaServerSearchCapability(true);
		waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device);
		tap(0);
		waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container);
		search("blue h");
		assertEquals("Blue Hour", ((MusicTrack) waitForItems(items -> items.size() == 1 && items.get(0) instanceof MusicTrack).get(0)).getTitle());
		search("no such title");
		waitForItems(items -> items.size() == 1 && !(items.get(0) instanceof DIDLObject) && items.get(0) != null);
	}

	@Test
	public void selectedTracksPlayOnASpeakerOnTheStageUpToTheDemoLimit() throws Exception {
		openTheMediaServerSource();
		SpeakerModel[] found = new SpeakerModel[1];
		assertTrue(AppTestSupport.waitFor(() -> {
			for (AbstractDevice device : AbstractPlaybackService.model.getConfiguration().getDevices().getDevice()) {
				if (speaker.getServiceName().equals(device.getDeviceId()) && device.isAvailable()) {
					found[0] = (SpeakerModel) ((Airport) device).getSpeaker().get(0);
				}
			}
			return found[0] != null;
		}, 40000));
		((StageView) activity.findViewById(R.id.stageView)).droppedItem(found[0], 0, 0);
		assertTrue(AppTestSupport.waitFor(() -> speaker.getRequests().contains("RECORD"), 40000));

		waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device);
		tap(0);
		waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container);
		tap(0);
		waitForItems(items -> items.size() == 3 && items.get(0) instanceof MusicTrack);
		tap(0);
		tap(1);
		tap(2);
		assertEquals(3, view.getSelection().getNumberOfSongs());
		int before = activity.getCurrentStage().getPlayback().size();
		assertTrue(view.play());
		List<Playback> playbacks = activity.getCurrentStage().getPlayback();
		assertEquals(before + 1, playbacks.size());
		List<UpnpPE> entries = new ArrayList<UpnpPE>();
		for (Object e : playbacks.get(playbacks.size() - 1).getPlaylist().getEntry()) {
			entries.add((UpnpPE) e);
		}
		// not purchased: only the first two selected tracks
		assertEquals(2, entries.size());
		UpnpPE first = entries.get(0);
		assertEquals("Night Train", first.getTitle());
		assertEquals("Ella Stone", first.getArtist());
		assertEquals("Late Hours", first.getAlbum());
		assertEquals(server.base() + "art.png", first.getArtwork());
		assertEquals(server.base() + "media/1.1.mp3", first.getID());
		assertTrue(AppTestSupport.waitFor(() -> speaker.getFrames() > 44100, 40000));
	}

	@Test
	public void anAudioItemOtherThanAMusicTrackTakesAlbumAndArtistFromItsProperties() throws Exception {
		openTheMediaServerSource();
		AudioItem item = new AudioItem("9", "1", "Speech", "Host", new Res(new MimeType("audio", "mpeg"), 10L, "http://127.0.0.1/9.mp3"));
		item.addProperty(new DIDLObject.Property.UPNP.ALBUM("Talks"));
		item.addProperty(new DIDLObject.Property.UPNP.ARTIST(new PersonWithRole("Anna", "Performer")));
		item.addProperty(new DIDLObject.Property.UPNP.ALBUM_ART_URI(new URI("http://127.0.0.1/a.png")));
		UpnpPE pe = (UpnpPE) view.convertToPlaylistEntry(item);
		assertEquals("Talks", pe.getAlbum());
		assertEquals("Anna", pe.getArtist());
		assertEquals("http://127.0.0.1/a.png", pe.getArtwork());
		assertEquals("http://127.0.0.1/9.mp3", pe.getID());
		assertNull(view.convertToPlaylistEntry(new Container()));
	}

	@Test
	public void aFolderIsBrowsedInChunksOfSixty() {
		openTheMediaServerSource();
		waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device);
		tap(0);
		waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container);
		tap(1);
		List<Object> firstChunk = waitForItems(items -> items.size() > 1 && items.get(0) instanceof MusicTrack);
		assertEquals(60, firstChunk.size());
		// showing a row near the end of the chunk loads the next one
		view.getViewAdapter().getView(50, null, view);
		List<Object> all = waitForItems(items -> items.size() == 75 && items.get(74) instanceof MusicTrack);
		assertEquals("Track 75", ((MusicTrack) all.get(74)).getTitle());
		assertFalse(all.contains(null));
	}

	private void draw() {
		View decor = activity.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
		AppTestSupport.idle();
	}

	private List<Object> waitForItems(Predicate<List<Object>> condition) {
		final List<Object>[] seen = new List[1];
		boolean ok = AppTestSupport.waitFor(() -> {
			draw();
			seen[0] = new ArrayList<Object>(view.getViewAdapter().getItems());
			return condition.test(seen[0]);
		}, 10000);
		assertTrue("items seen: " + seen[0], ok);
		return seen[0];
	}

	private void tap(int position) {
		View row = view.getViewAdapter().getView(position, null, view);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		AppTestSupport.idle();
	}

	private void search(String text) {
		((SearchView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.search_field)).setQuery(text, false);
	}
}
