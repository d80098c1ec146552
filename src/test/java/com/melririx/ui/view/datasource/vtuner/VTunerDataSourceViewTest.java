/*
 * Exercises the internet radio source dialog against the radio directory server that
 * StandIns.installAll() installs. The setup resets the view's static login flag, starts the app,
 * dismisses a first-start welcome, opens the radio dialog and waits for login. The tests then
 * select tabs, tap rows or call the adapter directly, and read the rows back as titles through
 * helpers that draw a frame first. They cover login favourites, browsing with paging and inline
 * expansion, search, a failing level, adding and removing favourites, and playing directory and
 * custom stations on a stage speaker.
 */
package com.melririx.ui.view.datasource.vtuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vtuner.data.Directory;
import com.android.vtuner.data.Station;
import com.android.vtuner.io.ShadowXml;
import com.android.vtuner.utils.FavouritesHelper;
import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.eldanix.player.StandIns;
import com.eldanix.player.ui.WhdActivity;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.speaker.AirPlaySpeaker;
import standin.vtuner.RadioDirectoryServer;

/** The internet radio source as the app opens it, against the stand-in radio directory. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class VTunerDataSourceViewTest {

	private WhdActivity activity;
	private VTunerDataSource source;
	private VTunerDataSourceView view;

	@Before
	public void openRadio() throws Exception {
		StandIns.installAll();
		// a new process: not logged in yet (the preferences of the last login are gone)
		Field loggedIn = VTunerDataSourceView.class.getDeclaredField("loggedIn");
		// getDeclaredField and setAccessible allow the write whatever the field's access; the null
		// target works because the field is static.
		loggedIn.setAccessible(true);
		loggedIn.set(null, false);
		activity = AppTestSupport.start().get();
		// Keeps the last VTunerDataSource among the configured sources.
		for (AbstractDataSource s : AbstractPlaybackService.model.getConfiguration().getSources().getDataSource()) {
			if (s instanceof VTunerDataSource) {
				source = (VTunerDataSource) s;
			}
		}
		if (!activity.getModel().isSetupDone()) {
			// the welcome of the first start comes up; it is left as done
			assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() != null, 10000));
			activity.getModel().setSetupDone(true);
			activity.getDialogHandler().closeOpenDialog();
			// Waits for the welcome to close, because the view below is looked up in whichever
			// dialog is open.
			assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() == null, 10000));
		}
		// as the menu opens it
		assertTrue(activity.getDialogHandler().openDatasourceDialog(source, activity.getCurrentStage()));
		view = (VTunerDataSourceView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.radio_view);
		view.getStackItems().clear(); // the stack is static and outlives a test's app
		// the directory answers before the dialog's first frame, as on loopback or a fast network
		assertTrue("token and login", AppTestSupport.waitFor(VTunerDataSourceView::isLoggedIn, 20000));
		// Draws once so the header and tab bar are in place before a test selects a tab.
		draw();
	}

	@Test
	public void loginFetchesTheServersFavouritesWithTheToken() {
		Station favourite = new Station();
		// Only the id is set; the helper must find it among the favourites the login fetched from
		// the directory.
		favourite.setStationId("1001");
		assertTrue(FavouritesHelper.instance().isStationFav(favourite, activity));
	}

	@Test
	public void countriesGenresAndStationsTabsListTheDirectoryWithPagingAndInlineExpansion() {
		// titles waits only for the expected entry, then compares the whole list, so the order and
		// count of countries and genres are checked too.
		assertEquals(Arrays.asList("Germany", "United Kingdom", "United States"), titles(R.string.RadioCountries, "Germany"));
		assertEquals(Arrays.asList("Classical", "Jazz", "News", "Pop", "Rock"), titles(R.string.RadioGenres, "Rock"));

		// United Kingdom opens inline; its genre Pop leads to 60 stations, loaded in two pages
		titles(R.string.RadioCountries, "Germany");
		tap("United Kingdom");
		assertTrue(waitForTitle("Pop"));
		tap("Pop");
		// 60 titles can only appear once both pages have loaded.
		assertTrue(AppTestSupport.waitFor(() -> titles().size() == 60, 20000));
		assertEquals("Pop Hits 01", titles().get(0));
		assertEquals("Pop Hits 60", titles().get(59));

		// the Stations tab starts with three folders; the first (near me) opens inline
		List<String> folders = titles(R.string.RadioStations, null);
		assertEquals(3, folders.size());
		tap(folders.get(0));
		assertTrue(waitForTitle("Rock Antenne Test"));
		assertTrue(titles().containsAll(Arrays.asList("Jazz Lounge Berlin", "Klassik Welle")));
		// the second (most popular: every station) opens inline with both of its pages
		tap(folders.get(1));
		assertTrue(waitForTitle("Pop Hits 60"));
		assertTrue(titles().containsAll(Arrays.asList("Brooklyn Rock", "Pop Hits 01")));
	}

	@Test
	public void searchFindsAStationByNameAndNothingForAnUnknownName() {
		titles(R.string.RadioStations, null);
		// Search text goes through the header, as typing would; "jazz" must also match titles that
		// start with "Jazz".
		view.getHeader().setSearchText("jazz");
		assertTrue(waitForTitle("London Jazz Cafe"));
		// Exactly two stations match, in this order.
		assertEquals(Arrays.asList("Jazz Lounge Berlin", "London Jazz Cafe"), titles());

		view.getHeader().setSearchText("no such radio");
		// Unlike a failing level, which needs a row label, an unknown name is shown as an empty
		// list.
		assertTrue(AppTestSupport.waitFor(() -> view.getViewAdapter().getItems().isEmpty(), 20000));
	}

	@Test
	public void aLevelTheDirectoryAnswersWithAnErrorShowsAnEmptyListInsteadOfLoading() throws Exception {
		titles(R.string.RadioCountries, "Germany");
		// A country level the directory answers with an error, built on the server's base URL and
		// handed straight to the adapter.
		String gone = RadioDirectoryServer.install().base() + "setupapp/whd/asp/browsexml/navXML.asp?gofile=LocationLevelThree&country=Atlantis";
		adapter().tappedItem(new Directory("Atlantis", gone, gone));
		AppTestSupport.idle();
		assertTrue(AppTestSupport.waitFor(() -> view.getViewAdapter().getItems().isEmpty(), 20000));
	}

	@Test
	public void aStationIsAddedToTheFavouritesAndRemovedAgain() {
		tap(titles(R.string.RadioStations, null).get(0));
		assertTrue(waitForTitle("Rock Antenne Test"));
		Station station = (Station) item("Rock Antenne Test");

		// The first action tap adds the station to the source's favourites; the same tap on a
		// favourite station removes it again.
		adapter().tappedAction1(station);
		// The new favourite is appended, so it is the last entry.
		VTunerFavoriteStation favourite = source.getFavorites().get(source.getFavorites().size() - 1);
		assertEquals("1002", favourite.getID());
		assertEquals(station.getStationUrl(), favourite.getUrl());
		assertTrue(titles(R.string.RadioFavorites, "Rock Antenne Test").contains("Rock Antenne Test"));

		// The Favorites tab is selected at this point, so the Stations folder is opened again to
		// reach the row.
		tap(titles(R.string.RadioStations, null).get(0));
		assertTrue(waitForTitle("Rock Antenne Test"));
		adapter().tappedAction1(item("Rock Antenne Test"));
		assertTrue(source.getFavorites().isEmpty());
	}

	@Test
	public void aStationPlaysOnTheSpeakerOfTheStage() throws Exception {
		// Each playback test places its own speaker, with its own name and address, on the stage.
		AirPlaySpeaker speaker = AppTestSupport.speakerOnStage(activity, "Radio 127.0.0.21", "127.0.0.21");
		tap(titles(R.string.RadioStations, null).get(0));
		assertTrue(waitForTitle("Jazz Lounge Berlin"));
		tap("Jazz Lounge Berlin");

		// Needs both enough frames and a level above 0.05, so silence does not pass.
		assertTrue("audio", AppTestSupport.waitFor(() -> speaker.getFrames() > 44100 && speaker.getLevel() > 0.05, 40000));
		// The directory server's most recent entry must be the played station's id.
		assertEquals("1001", RadioDirectoryServer.install().recent().get(0));
		speaker.stop();
	}

	@Test
	public void aCustomStationIsAddedAndPlays() throws Exception {
		AirPlaySpeaker speaker = AppTestSupport.speakerOnStage(activity, "Radio 127.0.0.22", "127.0.0.22");
		// Switches to the RadioPlus tab, whose view holds the add button; draw lays it out before
		// the search.
		view.itemSelected(R.string.RadioPlus);
		draw();
		find(view.getParent(), Button.class, activity.getString(R.string.AddCustomStation)).performClick();
		draw();
		// Found by type alone; a null text skips the label check.
		CustomVTunerStationDialog form = find(view.getParent(), CustomVTunerStationDialog.class, null);
		List<EditText> fields = new ArrayList<EditText>();
		// Only direct EditText children are collected, in layout order.
		for (int i = 0; i < form.getChildCount(); i++) {
			if (form.getChildAt(i) instanceof EditText) {
				fields.add((EditText) form.getChildAt(i));
			}
		}
		fields.get(0).setText("My Rock");
		// Field 0 takes the name and field 2 the stream URL; field 1 is left empty.
		fields.get(2).setText(RadioDirectoryServer.install().base() + "stream/1002");
		find(form, Button.class, activity.getString(R.string.saveStation)).performClick();

		// The saved custom station is appended as the last favourite.
		CustomVTunerStation station = (CustomVTunerStation) source.getFavorites().get(source.getFavorites().size() - 1);
		assertEquals("My Rock", station.getTitle());
		assertTrue(titles(R.string.RadioFavorites, "My Rock").contains("My Rock"));
		adapter().tappedItem(station);
		assertTrue("audio", AppTestSupport.waitFor(() -> speaker.getFrames() > 44100 && speaker.getLevel() > 0.05, 40000));
		// The custom station is removed once its audio has been heard.
		source.removeFavorites(station);
		speaker.stop();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(Object parent, Class<T> type, String text) {
		ViewGroup group = (ViewGroup) parent;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child) && (text == null || text.equals(((TextView) child).getText().toString()))) {
				return (T) child;
			}
			if (child instanceof ViewGroup) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private VTunerListViewAdapter adapter() {
		return (VTunerListViewAdapter) view.getViewAdapter();
	}

	/** Selects the tab as a tap on it does and waits until the list shows the title (no wait for null). */
	private List<String> titles(int tab, String expected) {
		// Tab selection is made on the view as a tap on the tab would make it, then the main
		// thread is run idle.
		view.itemSelected(tab);
		AppTestSupport.idle();
		if (expected != null) {
			assertTrue(tab + " lists " + expected, waitForTitle(expected));
		}
		return titles();
	}

	private boolean waitForTitle(String title) {
		// Redraws and re-reads the rows on every poll, for up to 20 seconds.
		return AppTestSupport.waitFor(() -> titles().contains(title), 20000);
	}

	/** One frame of the window, laid out first: the header and the tab bar introduce themselves when they draw. */
	private void draw() {
		// Measures the decor view at exactly its current size and lays it out in its current
		// bounds, so the frame that follows draws every view.
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
		AppTestSupport.frame(activity);
		AppTestSupport.idle();
	}

	private List<String> titles() {
		// Drawn first so the adapter's items reflect the latest answer.
		draw();
		List<String> titles = new ArrayList<String>();
		for (Object o : adapter().getItems()) {
			String title = title(o);
			// Rows of any other type have no title and are left out, so indices here may differ
			// from the adapter's.
			if (title != null) {
				titles.add(title);
			}
		}
		return titles;
	}

	private static String title(Object o) {
		// An expandable row reports the title of the directory it wraps.
		if (o instanceof ExpandableDirectory) {
			return ((ExpandableDirectory) o).getDirectory().getTitle();
		} else if (o instanceof Directory) {
			return ((Directory) o).getTitle();
		} else if (o instanceof Station) {
			return ((Station) o).getName();
		} else if (o instanceof VTunerFavoriteStation) {
			return ((VTunerFavoriteStation) o).getTitle();
		}
		return null;
	}

	/**
	 * Returns the first row with the title; a missing one fails the test with an AssertionError.
	 */
	private Object item(String title) {
		for (Object o : adapter().getItems()) {
			if (title.equals(title(o))) {
				return o;
			}
		}
		throw new AssertionError("no item " + title);
	}

	/** A tap on the row, as the list hands it to the adapter. */
	private void tap(String title) {
		// Goes to the adapter's tappedItem rather than through a touch, then runs the main thread
		// idle.
		adapter().tappedItem(item(title));
		AppTestSupport.idle();
	}
}
