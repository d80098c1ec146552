/*
 * Exercises ItemParser on Deezer-style JSON replies, and DeezerConnector with DeezerSourceFactory
 * against StreamingServiceStandIn. It checks which items a list keeps and how unreadable tracks
 * and unavailable albums are handled. It also checks what playback gives when the service is
 * unreachable, closed in the country, or used by an account that may or may not play. Each test
 * starts from a freshly installed service and a logged-off connector.
 */
package com.melririx.deezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melririx.audio.core.inputsource.SilentGeneratorInputSource;
import com.melririx.deezer.factory.DeezerSourceFactory;
import com.melririx.deezer.inputsource.DeezerMusicInputSource;
import com.melririx.deezer.inputsource.DeezerRadioInputSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.streaming.StreamingServiceStandIn;

/** The rules the Deezer lists rest on: how replies are read, and what the connector does when the service can't serve. */
@RunWith(RobolectricTestRunner.class)
public class DeezerConnectorTest {
	private final ItemParser parser = new ItemParser();
	private StreamingServiceStandIn service;
	private DeezerConnector connector;

	@Before
	public void connect() throws Exception {
		// Installed before the connector is fetched and logged off, so every test begins without a
		// session.
		service = StreamingServiceStandIn.install();
		connector = DeezerConnector.getInstance(null);
		connector.logoff();
	}

	@After
	public void reset() throws Exception {
		// One test switches the anonymous country; restoring DE and reinstalling keeps later tests
		// from inheriting that.
		service.setAnonymousCountry("DE");
		StreamingServiceStandIn.install();
		connector.logoff();
	}

	@Test
	public void aListKeepsItsOrderAndDropsUnknownTypesArtistsWithoutAlbumsAndNegativeTracks() throws Exception {
		// org.json accepts these unquoted keys and single quotes. Of six entries three survive, in
		// order: the playlist, the artist with nb_album 2 and the track with id 5. The artist
		// without nb_album, the podcast type and the track with id -5 are dropped.
		List items = parser.getItemsFromDictionary(new JSONObject("{data:["
				+ "{type:'playlist',id:'4',title:'Mix'},"
				+ "{type:'artist',id:'1',name:'No Albums'},"
				+ "{type:'podcast',id:'9'},"
				+ "{type:'track',id:'-5',title:'Local file'},"
				+ "{type:'artist',id:'2',name:'Two Albums',nb_album:2},"
				+ "{type:'track',id:'5',title:'Song',album:{id:'7',title:'Record',cover:'c'}}]}"));
		assertEquals(3, items.size());
		assertEquals("Mix", ((com.melririx.player.model.configuration.datasources.deezer.DeezerPlaylist) items.get(0)).getTitle());
		assertEquals("Two Albums", ((DeezerArtist) items.get(1)).getName());
		DeezerTrack track = (DeezerTrack) items.get(2);
		assertEquals("Record", track.getAlbumName());
		assertEquals("c", track.getCover());

		// With both flags false, the artist without albums and the negative track are both kept.
		List kept = parser.getItemsFromDictionary(new JSONObject("{data:[{type:'artist',id:'1',name:'No Albums'},{type:'track',id:'-5'}]}"), false, false);
		assertEquals(2, kept.size());
		// A null dictionary gives an empty list rather than null.
		assertTrue(parser.getItemsFromDictionary(null).isEmpty());
	}

	@Test
	public void anUnreadableTrackGivesWayToItsAlternativeAndAnUnavailableAlbumIsLeftOut() throws Exception {
		// A track marked readable false is replaced by its alternative, so the id becomes 2.
		DeezerTrack swapped = parser.trackWithDictionary(new JSONObject(
				"{id:'1',readable:false,alternative:{id:'2',title:'Remaster',readable:true}}"), true);
		assertEquals("2", swapped.getID());
		// readable given as the string '0' also counts as unreadable, and with no alternative the
		// result is null.
		assertNull(parser.trackWithDictionary(new JSONObject("{id:'1',readable:'0'}"), true));

		// An unavailable album removes only the album link: the track stays, with no album id.
		DeezerTrack withoutAlbum = parser.trackWithDictionary(new JSONObject("{id:'3',title:'T',album:{id:'8',title:'Gone',available:'false'}}"), true);
		assertNull(withoutAlbum.getAlbumId());
		assertNull(parser.albumWithDictionary(new JSONObject("{id:'8',available:'no'}")));
	}

	@Test
	public void anArtistKeepsTheAlbumsItComesWith() throws Exception {
		DeezerArtist artist = parser.artistWithDictionary(new JSONObject("{id:'1',name:'A',nb_album:2,albums:{data:["
				+ "{type:'album',id:'10',title:'First'},{type:'album',id:'11',title:'Second'}]}}"));
		List<DeezerAlbum> albums = artist.getAlbums().getAlbum();
		assertEquals(2, albums.size());
		assertEquals("Second", albums.get(1).getTitle());
	}

	@Test
	public void anUnreachableServiceGivesNoListsNoLogInAndSilence() {
		// Points the API property at a loopback port nothing listens on, so the calls below cannot
		// reach the service.
		System.setProperty("melririx.deezer.api", "http://127.0.0.1:1");
		assertFalse(connector.isDeezerCanBeReached());
		// Charts come back as null, not as an empty list.
		assertNull(connector.getCharts(DeezerConnector.DeezerQueryFor.TRACK, 0));
		connector.authenticateUser("anna@example.com", "loopback");
		assertEquals(DeezerConnector.DeezerAuthState.DEEZER_AUTH_FAILED, connector.getAuthState());
		assertFalse(connector.isLoggedIn());
		assertTrue(new DeezerSourceFactory().createInputSourceForPlaylistEntry(radio()) instanceof SilentGeneratorInputSource);
	}

	@Test
	public void whereTheServiceIsClosedNothingPlaysEvenForAPaidUser() {
		// With US as the anonymous country, the service is reachable but the connector reports it
		// as unavailable there.
		service.setAnonymousCountry("US");
		assertTrue(connector.isDeezerCanBeReached());
		assertFalse(connector.isDeezerAvailableInCountry());
		assertTrue(new DeezerSourceFactory().createInputSourceForPlaylistEntry(radio()) instanceof SilentGeneratorInputSource);

		connector.authenticateUser("chloe@example.com", "loopback");
		assertTrue(connector.isLoggedIn());
		// A status of 2 does not help where the service is closed: there is no playing and no
		// download URL.
		assertEquals("2", connector.getUserInfo().getStatus());
		assertFalse(connector.isAllowedToPlayMusic());
		assertNull(connector.getDownloadUrl("3001"));
	}

	@Test
	public void aFreeUserMayNotPlayWhileAPaidUserGetsTheTrackAndARadioWithoutLogInItsPreview() {
		// Without a login a radio gets a real source, while a single track stays silent.
		assertTrue(new DeezerSourceFactory().createInputSourceForPlaylistEntry(radio()) instanceof DeezerRadioInputSource);
		assertTrue(new DeezerSourceFactory().createInputSourceForPlaylistEntry(track("3001")) instanceof SilentGeneratorInputSource);
		// The first track of radio 502 plays through a preview URL while nobody is logged in.
		assertTrue(connector.playbackUrlForRadio(radio(), connector.getTracksOfRadio("502").get(0)).contains("/preview/"));

		connector.authenticateUser("ben@example.com", "loopback");
		assertEquals(DeezerConnector.DeezerAuthState.DEEZER_AUTH_SUCCEEDED, connector.getAuthState());
		// This account logs in successfully but may not play, so there is no download URL and the
		// track stays silent.
		assertFalse(connector.isAllowedToPlayMusic());
		assertNull(connector.getDownloadUrl("3001"));
		assertTrue(new DeezerSourceFactory().createInputSourceForPlaylistEntry(track("3001")) instanceof SilentGeneratorInputSource);

		connector.logoff();
		connector.authenticateUser("anna@example.com", "loopback");
		assertTrue(connector.isAllowedToPlayMusic());
		// Only an account allowed to play gets a download URL and a music source for the track.
		assertNotNull(connector.getDownloadUrl("3001"));
		assertTrue(new DeezerSourceFactory().createInputSourceForPlaylistEntry(track("3001")) instanceof DeezerMusicInputSource);
	}

	private static DeezerRadio radio() {
		DeezerRadio radio = PackageFactory.newDeezerRadio((DefaultModelPart) null);
		radio.setID("502");
		return radio;
	}

	private static DeezerTrack track(String id) {
		DeezerTrack track = PackageFactory.newDeezerTrack((DefaultModelPart) null);
		track.setID(id);
		return track;
	}
}
