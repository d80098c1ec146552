package com.melririx.ui.view.datasource.deezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.SearchView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.eldanix.player.StandIns;
import com.eldanix.player.ui.WhdActivity;
import com.melririx.deezer.DeezerConnector;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerGenre;
import com.melririx.player.model.configuration.datasources.deezer.DeezerPlaylist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerStreamingDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.deezer.DeezerUser;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.spotify.SpotifyConnector;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicDataSourceView;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicListViewAdapter;
import com.melririx.ui.view.datasource.deezer.radio.DeezerRadioDataSourceView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.speaker.AirPlaySpeaker;
import standin.streaming.StreamingServiceStandIn;

/**
 * The Robolectric runner lets the app's Android framework calls run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DeezerDataSourceViewTest {
	private static final String USER = "anna@example.com";
	private static final String PASSWORD = "loopback";

	private StreamingServiceStandIn service;
	/**
	 * Comes from getInstance(null), so its login state carries over between tests; that is why it
	 * is logged off both before the start and after each test.
	 */
	private DeezerConnector connector;
	private WhdActivity activity;
	/**
	 * Set by open() and read by every list helper; it is null until a test opens a source.
	 */
	private GenericDataSourceView view;

	@Before
	public void startTheApp() throws Exception {
		StandIns.installAll();
		service = StreamingServiceStandIn.install();
		connector = DeezerConnector.getInstance(null);
		connector.logoff(); // the connector outlives a test's app
		activity = AppTestSupport.start().get();
		// The model outlives a test's app, so only a run that has not yet finished setup waits for
		// and closes the welcome.
		if (!activity.getModel().isSetupDone()) {
			// the first start shows the welcome a little later; it is closed and the setup counts as done
			assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() != null, 10000));
			activity.getModel().setSetupDone(true);
			activity.getDialogHandler().closeOpenDialog();
			assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() == null, 5000));
		}
		((DeezerDataSource) findSource(DeezerDataSource.class)).setGenre(0); // the model outlives a test's app
	}

	@After
	public void logOff() {
		// These stacks are static; if they stayed filled, favorite-related entries would carry
		// into the next test.
		DeezerMusicDataSourceView.clearFavoriteRelatedStackItems();
		DeezerRadioDataSourceView.clearFavoriteRelatedStackItems();
		connector.logoff();
	}

	@Test
	public void logInFailsWithAWrongPasswordAndSucceedsWithTheRightOne() {
		open(DeezerDataSource.class);
		AbstractDeezerDataSourceView deezerView = (AbstractDeezerDataSourceView) view;
		// While logged off, the music source opens on the radio help tab.
		assertEquals(R.string.DeezerRadioHelp, view.getTabBar().getSelected());
		deezerView.loginLogoutButton.performClick();
		// The click adds the login dialog as the last child of the help layout.
		DeezerLoginDialog login = (DeezerLoginDialog) deezerView.deezerHelpLayout.getChildAt(deezerView.deezerHelpLayout.getChildCount() - 1);

		// waitForAlert dismisses each alert, so the alert from the second attempt can be told
		// apart from this one.
		logIn(login, "wrong");
		waitForAlert(R.string.DeezerWrongCredentials);
		assertFalse(connector.isLoggedIn());

		logIn(login, PASSWORD);
		waitForAlert(R.string.DeezerLoginInfo);
		assertTrue(connector.isLoggedIn());
		assertEquals(USER, connector.getUserInfo().getEmail());
		// A successful login switches the selected tab to playlists.
		assertEquals(R.string.DeezerPlaylists, view.getTabBar().getSelected());
		assertEquals("Morning Mix", ((DeezerPlaylist) waitForItems(items -> items.size() == 1 && items.get(0) instanceof DeezerPlaylist).get(0)).getTitle());
	}

	@Test
	public void anArtistLeadsToItsAlbumAndTheAlbumToItsTracksAndASearchFindsAnArtist() {
		connector.authenticateUser(USER, PASSWORD);
		open(DeezerDataSource.class);
		// When already logged in, the source opens on the artists tab.
		assertEquals(R.string.DeezerArtists, view.getTabBar().getSelected());
		List<Object> artists = waitForItems(items -> items.size() == 3 && items.get(0) instanceof DeezerArtist);
		assertEquals("The Loopbacks", ((DeezerArtist) artists.get(0)).getName());
		// Tapping the first artist replaces the list with its albums; tapping the album then
		// replaces it with the album's tracks.
		tap(0);
		DeezerAlbum album = (DeezerAlbum) waitForItems(items -> items.size() == 1 && items.get(0) instanceof DeezerAlbum).get(0);
		assertEquals("Ephemeral Ports", album.getTitle());
		tap(0);
		List<Object> tracks = waitForItems(items -> items.size() == 3 && items.get(0) instanceof DeezerTrack);
		assertEquals("Syn", ((DeezerTrack) tracks.get(0)).getTitle());
		assertEquals("Ephemeral Ports", ((DeezerTrack) tracks.get(0)).getAlbumName());
		assertEquals("The Loopbacks", ((DeezerTrack) tracks.get(0)).getArtistName());

		// With the stack emptied, jumpTo lands on the top-level artists tab instead of inside the
		// album, so the search runs there.
		view.getStackItems().clear();
		view.jumpTo(R.string.DeezerArtists);
		search("port");
		assertEquals("Port Eighty", ((DeezerArtist) waitForItems(items -> items.size() == 1 && items.get(0) instanceof DeezerArtist).get(0)).getName());
	}

	@Test
	public void theSongChartsFollowTheGenrePickedInTheGenreSwitch() {
		connector.authenticateUser(USER, PASSWORD);
		open(DeezerDataSource.class);
		view.jumpTo(R.string.DeezerEditorialAndFriends);
		// The last of the four editorial entries is a user; position 2 is the one tapped next.
		List<Object> editorial = waitForItems(items -> items.size() == 4 && items.get(3) instanceof DeezerUser);
		assertEquals("Ben Brandt", ((DeezerUser) editorial.get(3)).getName());
		tap(2); // the song charts
		assertEquals(9, waitForItems(items -> items.size() == 9 && items.get(0) instanceof DeezerTrack).size());

		// The genre switch is a HorizontalScrollView whose first child holds one view per genre.
		ViewGroup genres = (ViewGroup) ((HorizontalScrollView) findGenreSwitch()).getChildAt(0);
		// The genre views only appear after the genres load and a frame lays them out, so each
		// poll draws first.
		assertTrue(AppTestSupport.waitFor(() -> {
			draw();
			return genres.getChildCount() == 4;
		}, 10000));
		genres.getChildAt(2).performClick(); // Rock
		List<Object> rock = waitForItems(items -> items.size() == 3 && items.get(0) instanceof DeezerTrack);
		assertEquals("Three Way", ((DeezerTrack) rock.get(0)).getTitle());
		// The pick is stored in the model's genre, which @Before resets to 0 for the next test.
		assertEquals(152, ((DeezerDataSource) findSource(DeezerDataSource.class)).getGenre());
	}

	@Test
	public void aTrackIsAddedToTheFavoritesAndRemovedAgain() {
		connector.authenticateUser(USER, PASSWORD);
		open(DeezerDataSource.class);
		view.jumpTo(R.string.DeezerTracks);
		DeezerTrack track = (DeezerTrack) waitForItems(items -> items.size() == 9 && items.get(0) instanceof DeezerTrack).get(0);

		// The favorite control toggles: the first tap adds the track and the second removes it.
		tapFavorite(0);
		assertTrue(AppTestSupport.waitFor(() -> DeezerMusicListViewAdapter.isFavoriteTrack(track, connector), 10000));
		// The service records favorites as ids, so its list's text is compared.
		assertEquals("[3001]", service.getFavorites(USER, "tracks").toString());

		tapFavorite(0);
		assertTrue(AppTestSupport.waitFor(() -> !DeezerMusicListViewAdapter.isFavoriteTrack(track, connector), 10000));
		assertTrue(service.getFavorites(USER, "tracks").isEmpty());
	}

	@Test
	public void aSelectedTrackPlaysOnTheSpeakerOfTheStage() throws Exception {
		// Each playing test uses its own loopback address, so the speakers of different tests stay
		// apart.
		AirPlaySpeaker speaker = AppTestSupport.speakerOnStage(activity, "Deezer 127.0.0.31", "127.0.0.31");
		connector.authenticateUser(USER, PASSWORD);
		open(DeezerDataSource.class);
		view.jumpTo(R.string.DeezerTracks);
		waitForItems(items -> items.size() == 9 && items.get(0) instanceof DeezerTrack);
		tap(0);
		// play() returns true once the selected track has been handed to the stage.
		assertTrue(view.play());

		// Passes only when enough frames have arrived and their level shows sound rather than
		// silence.
		assertTrue("audio", AppTestSupport.waitFor(() -> speaker.getFrames() > 44100 && speaker.getLevel() > 0.05, 40000));
		speaker.stop();
	}

	@Test
	public void aRadioOfAGenreIsPickedAndPlaysOnTheSpeakerOfTheStage() throws Exception {
		AirPlaySpeaker speaker = AppTestSupport.speakerOnStage(activity, "Deezer 127.0.0.32", "127.0.0.32");
		connector.authenticateUser(USER, PASSWORD);
		open(DeezerStreamingDataSource.class);
		assertEquals(R.string.DeezerRadioGenre, view.getTabBar().getSelected());
		List<Object> genres = waitForItems(items -> items.size() == 3 && items.get(0) instanceof DeezerGenre);
		assertEquals("Rock", ((DeezerGenre) genres.get(2)).getTitle());
		// Counting first shows that the tap below adds exactly one playback.
		int before = activity.getCurrentStage().getPlayback().size();
		tap(2);
		DeezerRadio radio = (DeezerRadio) waitForItems(items -> items.size() == 1 && items.get(0) instanceof DeezerRadio).get(0);
		assertEquals("Rock Radio", radio.getTitle());
		// Tapping a radio starts it directly, with no play() call.
		tap(0);

		List<Playback> playbacks = activity.getCurrentStage().getPlayback();
		assertEquals(before + 1, playbacks.size());
		DeezerRadio playing = (DeezerRadio) playbacks.get(playbacks.size() - 1).getPlaylist().getEntry().get(0);
		assertEquals("502", playing.getID());
		assertTrue("audio", AppTestSupport.waitFor(() -> speaker.getFrames() > 44100 && speaker.getLevel() > 0.05, 40000));
		// The radio's current track comes from the Rock album, so the genre choice decided what
		// plays.
		assertEquals("202", playing.getCurrentTrack().getAlbumId()); // a track of the Rock album
		speaker.stop();
	}

	@Test
	public void onlyOneDeezerTrackPlaysWithoutAnExclusiveSpeaker() {
		connector.authenticateUser(USER, PASSWORD);
		open(DeezerDataSource.class);
		view.jumpTo(R.string.DeezerTracks);
		waitForItems(items -> items.size() == 9 && items.get(0) instanceof DeezerTrack);
		List<Playback> playbacks = new ArrayList<Playback>();
		// Each round starts another playback; the newest one is the last in the stage's list.
		for (int i = 0; i < 2; i++) {
			tap(i);
			assertTrue(view.play());
			// Idling lets the new playback reach the stage before the list is read.
			AppTestSupport.idle();
			List<Playback> all = activity.getCurrentStage().getPlayback();
			playbacks.add(all.get(all.size() - 1));
		}
		// Both playbacks are forced to playing without real audio, which is enough to trigger the
		// restriction.
		for (Playback playback : playbacks) {
			playback.setActualItem(playback.getPlaylist().getEntry().get(0));
			playback.setState(PlaybackState.PLAYING_LITERAL);
		}

		waitForAlert(R.string.DeezerRestrictionText);
		// The first playback keeps playing, while the second is moved out of the playing state.
		assertEquals(PlaybackState.PLAYING_LITERAL, playbacks.get(0).getState());
		assertTrue(AppTestSupport.waitFor(() -> playbacks.get(1).getState() != PlaybackState.PLAYING_LITERAL, 10000));
	}

	@Test
	public void theSpotifyAuthorizationPagesRedirectReachesTheAppAndLogsIn() {
		SpotifyConnector spotify = SpotifyConnector.getInstance(activity);
		spotify.logoff();
		// The token travels in the fragment of the redirect URI.
		Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("melririx://spotifyCallback#access_token=abc&token_type=Bearer"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// Checks that the manifest routes this browsable view intent to WhdActivity.
		assertEquals(WhdActivity.class.getName(), activity.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
		// onNewIntent is protected, so it is called by reflection, the way the system would
		// deliver the redirect.
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onNewIntent", ClassParameter.from(Intent.class, redirect));
		assertTrue(spotify.isLoggedIn());
		spotify.logoff();
	}

	// ======= HELPERS =======

	private AbstractDataSource findSource(Class type) {
		// Reads the sources from the static model, which is the one that outlives the app.
		return MainActivity.findDataSource(AbstractPlaybackService.model.getConfiguration().getSources(), type);
	}

	private void open(Class type) {
		// openDatasourceDialog returns false when it cannot open the dialog.
		assertTrue(activity.getDialogHandler().openDatasourceDialog(findSource(type), activity.getCurrentStage()));
		// a dialog already open is closed first and this one opens a little later
		assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() != null
				&& activity.getDialogHandler().getOpenDialog().findViewById(R.id.radio_view) != null, 10000));
		view = (GenericDataSourceView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.radio_view);
		view.getStackItems().clear(); // the stack is static and outlives a test's app
		// A frame lays the view out before its items are read.
		draw();
	}

	private View findGenreSwitch() {
		// Scans only the dialog's direct children; it fails with an AssertionError when none of
		// them is a scroll view.
		ViewGroup dialog = (ViewGroup) activity.getDialogHandler().getOpenDialog();
		for (int i = 0; i < dialog.getChildCount(); i++) {
			if (dialog.getChildAt(i) instanceof HorizontalScrollView) {
				return dialog.getChildAt(i);
			}
		}
		throw new AssertionError("no genre switch");
	}

	/**
	 * Relies on child order: the first EditText takes the address, the second the password, and
	 * the last Button found is clicked.
	 */
	private void logIn(DeezerLoginDialog login, String password) {
		List<EditText> fields = new ArrayList<EditText>();
		Button button = null;
		for (int i = 0; i < login.getChildCount(); i++) {
			View child = login.getChildAt(i);
			if (child instanceof EditText) {
				fields.add((EditText) child);
			} else if (child instanceof Button) {
				button = (Button) child;
			}
		}
		fields.get(0).setText(USER);
		fields.get(1).setText(password);
		button.performClick();
	}

	private void waitForAlert(int message) {
		// The message is compared as text; String.valueOf turns a missing message into "null",
		// which never matches.
		String expected = activity.getString(message);
		assertTrue("no alert: " + expected, AppTestSupport.waitFor(() -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			return alert != null && alert.isShowing() && expected.equals(String.valueOf(shadowOf(alert).getMessage()));
		}, 10000));
		// Dismissing the alert keeps a later wait from matching this stale one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	/**
	 * The host draws no frames itself, so one is drawn before the looper is idled.
	 */
	private void draw() {
		AppTestSupport.frame(activity);
		AppTestSupport.idle();
	}

	/**
	 * Copies the items on each poll; on timeout, the message shows the last items seen and the
	 * selected tab's resource name.
	 */
	private List<Object> waitForItems(Predicate<List<Object>> condition) {
		final List<Object>[] seen = new List[1];
		boolean ok = AppTestSupport.waitFor(() -> {
			draw();
			seen[0] = new ArrayList<Object>(view.getViewAdapter().getItems());
			return condition.test(seen[0]);
		}, 10000);
		assertTrue("items seen: " + seen[0] + " on " + activity.getResources().getResourceEntryName(view.getTabBar().getSelected()), ok);
		return seen[0];
	}

	private void tap(int position) {
		// Builds a fresh row from the adapter rather than using an on-screen child, so any
		// position can be tapped.
		View row = view.getViewAdapter().getView(position, null, view);
		// A down and an up at (5, 5), 10 ms apart, form a tap inside the row.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		AppTestSupport.idle();
	}

	private void tapFavorite(int position) {
		// Clicks the row's add background directly instead of sending touches to it.
		view.getViewAdapter().getView(position, null, view).findViewById(R.id.source_entry_add_background).performClick();
	}

	private void search(String text) {
		((SearchView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.search_field)).setQuery(text, false);
	}
}
