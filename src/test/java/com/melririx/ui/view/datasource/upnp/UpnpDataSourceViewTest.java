/*
 * Drives the media-server data source view through UpnpSourceScreen against the server that
 * MediaServer.install() provides, with a fresh app process per test. Each test waits on the
 * adapter's item list with a predicate instead of sleeping, then taps rows, searches, presses back
 * or calls the view's UpnpManager and converter directly. Together the tests cover listing and
 * browsing the server, server-side search, folders that fail or are empty, device lookup by host,
 * conversion to playlist entries and chunked browsing of a long folder.
 */
package com.melririx.ui.view.datasource.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.upnp.UpnpItem;
import com.melririx.upnp.UpnpManager;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

import standin.upnp.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class UpnpDataSourceViewTest {
	/**
	 * Rebuilt before every test, so each test starts at the server list of a new app.
	 */
	private UpnpSourceScreen screen;

	@Before
	public void openTheMediaServerSource() throws Exception {
		// Installed before the screen is built, because the screen's constructor opens the source
		// whose list the tests expect to show this server.
		MediaServer.install();
		screen = new UpnpSourceScreen();
	}

	@Test
	public void theServerIsListedAndBrowsedIntoAFolderAndBack() {
		// The top level lists servers, so one Device row means the server was discovered and
		// nothing else was.
		Device device = (Device) screen.waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device).get(0);
		assertEquals(MediaServer.FRIENDLY_NAME, device.getDetails().getFriendlyName());
		// Tapping the server browses its root, which holds two folders: "Jazz" first and
		// "Collection" second.
		screen.tap(0);
		assertEquals("Jazz", ((Container) screen.waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container).get(0)).getTitle());
		screen.tap(0);
		List<Object> tracks = screen.waitForItems(items -> items.size() == 3 && items.get(0) instanceof MusicTrack);
		assertEquals("Night Train", ((MusicTrack) tracks.get(0)).getTitle());
		assertTrue(screen.view.backPressed()); // the demo hint first
		// The first back press only dismisses the hint; this second one leaves "Jazz", so the list
		// returns to the server's two root folders.
		assertTrue(screen.view.backPressed());
		assertEquals("Collection", ((Container) screen.waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container).get(1)).getTitle());
	}

	@Test
	public void theServerSearchFindsATrackByTitleAndNothingForAnUnknownOne() {
		// Set before browsing, so the query below goes to the server's own search rather than
		// being matched in the app.
		screen.source.setSearchUsingMediaServerSearchCapability(true);
		screen.waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device);
		screen.tap(0);
		screen.waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container);
		// A lower-case partial query still has to find "Blue Hour", so the match ignores case and
		// does not need the whole title.
		screen.search("blue h");
		assertEquals("Blue Hour", ((MusicTrack) screen.waitForItems(items -> items.size() == 1 && items.get(0) instanceof MusicTrack).get(0)).getTitle());
		screen.search("no such title");
		// the "no music found" row
		screen.waitForItems(items -> items.size() == 1 && !(items.get(0) instanceof DIDLObject) && items.get(0) != null);
	}

	@Test
	public void aFolderTheServerAnswersWithAnErrorShowsNoMusicInsteadOfLoading() {
		screen.waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device);
		screen.tap(0);
		screen.waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container);
		// Built in the test rather than taken from the server, and handed straight to the adapter,
		// so the browse asks the server for an object id it does not have.
		Container gone = new Container();
		gone.setId("gone"); // the server answers: no such object
		((UpnpServerListAdapter) screen.view.getViewAdapter()).tappedItem(gone);
		// Read from resources so the check holds in any locale; the wait renders row 0 and
		// compares its label, because the row is a placeholder rather than a DIDL object.
		String noMusic = screen.activity.getString(R.string.no_music_found);
		screen.waitForItems(items -> items.size() == 1 && noMusic.equals(((TextView) screen.view.getViewAdapter()
				.getView(0, null, screen.view).findViewById(R.id.source_entry_label)).getText().toString()));
	}

	@Test
	public void anEmptyFolderIsReportedOnce() {
		Device device = (Device) screen.waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device).get(0);
		UpnpManager manager = screen.view.getUpnpManager();
		// Copy-on-write so the browse callback can add while the waits below read the list without
		// a lock.
		List<List<UpnpItem>> results = new CopyOnWriteArrayList<List<UpnpItem>>();
		// Calls the manager directly with the object id "empty" to count callbacks, which the
		// adapter's list cannot show.
		manager.browse(manager.getContentDirectoryService(device), "empty", (items, service) -> results.add(items));
		assertTrue(AppTestSupport.waitFor(() -> !results.isEmpty(), 10000));
		// After the first answer the test waits another second and expects no second callback;
		// waitFor returning false means the condition never held.
		assertFalse(AppTestSupport.waitFor(() -> results.size() > 1, 1000));
		assertTrue(results.get(0).isEmpty());
	}

	@Test
	public void theServerIsFoundByItsAlternateHost() {
		screen.waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device);
		// The lookup has to succeed through its second, alternate host argument.
		assertNotNull(screen.view.getUpnpManager().findUpnpDevice("192.0.2.1", "localhost"));
	}

	@Test
	public void anAudioItemOtherThanAMusicTrackTakesAlbumAndArtistFromItsProperties() throws Exception {
		// A plain AudioItem, not a MusicTrack, so album, artist and artwork can only come from the
		// generic properties added below.
		AudioItem item = new AudioItem("9", "1", "Speech", "Host", new Res(new MimeType("audio", "mpeg"), 10L, "http://127.0.0.1/9.mp3"));
		item.addProperty(new DIDLObject.Property.UPNP.ALBUM("Talks"));
		item.addProperty(new DIDLObject.Property.UPNP.ARTIST(new PersonWithRole("Anna", "Performer")));
		item.addProperty(new DIDLObject.Property.UPNP.ALBUM_ART_URI(new URI("http://127.0.0.1/a.png")));
		UpnpPE pe = (UpnpPE) screen.view.convertToPlaylistEntry(item);
		assertEquals("Speech", pe.getTitle());
		assertEquals("Talks", pe.getAlbum());
		assertEquals("Anna", pe.getArtist());
		assertEquals("http://127.0.0.1/a.png", pe.getArtwork());
		// The entry's ID is the resource URL of the item, not its DIDL id.
		assertEquals("http://127.0.0.1/9.mp3", pe.getID());
		// A container is not playable and converts to null.
		assertNull(screen.view.convertToPlaylistEntry(new Container()));
	}

	@Test
	public void aFolderIsBrowsedInChunksOfSixty() {
		screen.waitForItems(items -> items.size() == 1 && items.get(0) instanceof Device);
		screen.tap(0);
		screen.waitForItems(items -> items.size() == 2 && items.get(0) instanceof Container);
		// Row 1 is "Collection", whose tracks are enough for more than one chunk.
		screen.tap(1);
		// The first browse shows exactly 60 tracks, though the folder holds at least 75.
		assertEquals(60, screen.waitForItems(items -> items.size() > 1 && items.get(0) instanceof MusicTrack).size());
		// showing a row near the end of the chunk loads the next one
		screen.view.getViewAdapter().getView(50, null, screen.view);
		// 75 rows means the second request added the remaining 15 after the first 60.
		List<Object> all = screen.waitForItems(items -> items.size() == 75 && items.get(74) instanceof MusicTrack);
		assertEquals("Track 75", ((MusicTrack) all.get(74)).getTitle());
		// Rows from both chunks are real tracks, with no null left where the next chunk was
		// awaited.
		assertFalse(all.contains(null));
	}
}
