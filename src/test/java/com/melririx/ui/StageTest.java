package com.melririx.ui;

import static com.melririx.ui.UiTestSupport.centreOf;
import static com.melririx.ui.UiTestSupport.drag;
import static com.melririx.ui.UiTestSupport.frame;
import static com.melririx.ui.UiTestSupport.touch;
import static com.melririx.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.playlist.SamplePlaylistEntry;

import de.allevel.fxl.modeling.DefaultModelPart;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.menu.GridMenu;
import com.melririx.ui.view.playback.DynamicListView;
import com.melririx.ui.view.playback.PlaybackView;
import com.melririx.ui.view.settings.SettingsView;
import com.melririx.ui.view.settings.latency.LatencyListEntry;
import com.melririx.ui.view.speakerlist.SpeakerListEntry;
import com.melririx.ui.view.speakerlist.SpeakerListViewAdapter;
import com.melririx.ui.view.menu.MenuContainer;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;
import com.melririx.ui.view.stage.StagePlaybackView;
import com.melririx.ui.view.stage.StageSpeakerView;
import com.melririx.ui.view.stage.StageView;
import com.melririx.ui.view.stage.StageVolumeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.speaker.AirPlaySpeaker;

/**
 * Each test sees a freshly started activity whose stage has its speakers list hidden, so that
 * touches at the stage centre reach the stage itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTest {

	private MainActivity activity;
	private Stage stage;
	private StageView stageView;

	private SpeakerModel speaker;
	private final AirPlaySpeaker[] standIn = new AirPlaySpeaker[1];

	@After
	public void stopSpeaker() throws Exception {
		standIn[0].stop();
	}

	@Before
	public void start() throws Exception {
		// As with standIn, the array carries the started activity back out of startWithSpeaker.
		MainActivity[] started = new MainActivity[1];
		speaker = UiTestSupport.startWithSpeaker(started, standIn);
		activity = started[0];
		stage = activity.getCurrentStage();
		// Hides the speakers list and renders a frame so that the stage layout is settled before
		// any touch.
		stage.setSpeakersListVisible(false);
		stageView = activity.getStageView();
		frame(activity);
	}

	/** Reveals the menu that shows the part and returns the part's item in it. */
	static View menuItemFor(MainActivity activity, MelririxModelPart part) {
		// Gives the menus up to 5 seconds to show the part. The result of that wait is not
		// checked: if the part never shows, the search below returns null.
		MenuContainer menus = activity.getMenuView().getMenuContainer();
		waitFor(activity, () -> menuOf(menus, part) >= 0, 5000);
		for (int m = 0; m < menus.getNumberOfMenus(); m++) {
			GridMenu menu = menus.getMenu(m);
			for (int i = 0; i < menu.getChildCount(); i++) {
				// Items are matched by identity with the model part, not by label, so two parts
				// with the same label still get their own items.
				if (menu.getModelForView(menu.getChildAt(i)) == part) {
					// a menu shown on the next frame (at start) would be revealed over this one
					frame(activity);
					menus.revealMenu(m, false);
					frame(activity);
					return menu.getChildAt(i);
				}
			}
		}
		return null;
	}

	/** The item view of the given type the stage shows, once it is laid out. */
	private View shownOnStage(Class<?> type) {
		// Returns the first child of the stage view that is of the given type, or null when there
		// is none.
		for (int i = 0; i < stageView.getChildCount(); i++) {
			if (type.isInstance(stageView.getChildAt(i))) {
				return stageView.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Gives the index of the menu holding the part's item, or -1; menuItemFor polls it to know
	 * when the part has appeared.
	 */
	private static int menuOf(MenuContainer menus, MelririxModelPart part) {
		for (int m = 0; m < menus.getNumberOfMenus(); m++) {
			GridMenu menu = menus.getMenu(m);
			for (int i = 0; i < menu.getChildCount(); i++) {
				if (menu.getModelForView(menu.getChildAt(i)) == part) {
					return m;
				}
			}
		}
		return -1;
	}

	@Test
	public void speakerIsDraggedFromTheMenuSnappedTappedAndDraggedOff() {
		View item = menuItemFor(activity, speaker);
		assertNotNull(item);
		float[] from = centreOf(item);
		float[] centre = centreOf(stageView);

		// dropped a bit off the centre of the stage: it snaps to the centre
		drag(activity, from[0], from[1], centre[0] + 2, centre[1] - 2, 400);
		assertEquals(1, stage.getDeviceInArea().size());
		DeviceInArea dia = stage.getDeviceInArea().iterator().next();
		assertTrue(dia.getDevice() == speaker);
		assertEquals(50, dia.getPosition().getX(), 0.01);
		assertEquals(50, dia.getPosition().getY(), 0.01);
		Airport airport = (Airport) speaker.getDrivenBy();
		assertTrue(airport.isSwitchedOn());
		assertTrue(waitFor(activity, () -> shownOnStage(StageSpeakerView.class) != null && shownOnStage(StageSpeakerView.class).getWidth() > 0, 5000));

		// a tap switches the speaker off
		touch(activity, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
		touch(activity, MotionEvent.ACTION_UP, centre[0], centre[1]);
		assertFalse(airport.isSwitchedOn());

		// dragged onto the menu it leaves the stage
		drag(activity, centre[0], centre[1], from[0], from[1], 0);
		assertEquals(0, stage.getDeviceInArea().size());
	}

	/** Opens the bundled samples from the sources menu and plays the first one; returns the playback on the stage. */
	static Playback playFirstSample(MainActivity activity) {
		// If there are several sample groups, the last one in the source list is used.
		SampleGroupDataSource samples = null;
		for (AbstractDataSource source : activity.getModel().getConfiguration().getSources().getDataSource()) {
			if (source instanceof SampleGroupDataSource) {
				samples = (SampleGroupDataSource) source;
			}
		}
		float[] at = centreOf(menuItemFor(activity, samples));
		touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(activity, MotionEvent.ACTION_UP, at[0], at[1]);
		assertTrue(waitFor(activity, () -> activity.findViewById(R.id.melririx_view) != null, 5000));
		GenericDataSourceView view = (GenericDataSourceView) activity.findViewById(R.id.melririx_view);
		// frame runs on every poll so that the list gets laid out; the bundled group shows exactly
		// two rows.
		assertTrue(waitFor(activity, () -> { frame(activity); return view.getCurrentView() instanceof ListView && ((ListView) view.getCurrentView()).getChildCount() == 2; }, 5000));
		float[] row = centreOf(((ListView) view.getCurrentView()).getChildAt(0));
		touch(activity, MotionEvent.ACTION_DOWN, row[0], row[1]);
		touch(activity, MotionEvent.ACTION_UP, row[0], row[1]);
		// One tap on the first row selects exactly one song, which the play button then adds to
		// the stage as its only playback, with "Chime" as the current item.
		assertEquals(1, view.getSelection().getNumberOfSongs());
		activity.findViewById(R.id.play_button).performClick();
		Stage stage = activity.getCurrentStage();
		assertEquals(1, stage.getPlayback().size());
		Playback playback = stage.getPlayback().get(0);
		assertEquals("Chime", ((SamplePlaylistEntry) playback.getCurrentItem()).getDataSource().getIdentifier());
		activity.findViewById(R.id.dialog_close).performClick();
		// the playback screen may open by itself (a setting); it is closed too
		UiTestSupport.pause(activity, 1000);
		// The condition closes any dialog still open and then, through "&& false", reports false,
		// so polling continues until a poll finds no dialog open; the 8 seconds cover a playback
		// screen that opens late.
		assertTrue(waitFor(activity, () -> activity.getDialogHandler().getOpenDialog() == null
				|| activity.getDialogHandler().closeOpenDialog() && false, 8000));
		return playback;
	}

	@Test
	public void aSecondSpeakerOfTheSameNameIsInTheMenuToo() throws Exception {
		AirPlaySpeaker other = new AirPlaySpeaker("Kitchen", "127.0.0.10", null);
		other.start();
		try {
			SpeakerModel[] found = new SpeakerModel[1];
			// Discovery can take up to 40 seconds; a match needs the service name and the
			// custom-device flag, and if several match the last one wins.
			assertTrue(waitFor(activity, () -> {
				for (Object device : activity.getModel().getConfiguration().getDevices().getDevice()) {
					if (device instanceof Airport && other.getServiceName().equals(((Airport) device).getDeviceId()) && ((Airport) device).isCustomDevice()) {
						found[0] = (SpeakerModel) ((Airport) device).getSpeaker().get(0);
					}
				}
				return found[0] != null;
			}, 40000));
			assertNotNull(menuItemFor(activity, found[0]));
			assertNotNull(menuItemFor(activity, speaker));
		} finally {
			other.stop();
		}
	}

	@Test
	public void sampleIsPlayedTappedToPauseAndDroppedOnTheSpeaker() {
		float[] centre = centreOf(stageView);
		float[] from = centreOf(menuItemFor(activity, speaker));
		drag(activity, from[0], from[1], centre[0], centre[1], 400);
		Playback playback = playFirstSample(activity);
		assertTrue(waitFor(activity, () -> shownOnStage(StagePlaybackView.class) != null && shownOnStage(StagePlaybackView.class).getWidth() > 0, 5000));
		assertTrue(waitFor(activity, () -> playback.getState() == PlaybackState.PLAYING_LITERAL, 10000));
		// the sample (22,050 Hz mono, resampled to 44.1 kHz) arrives at the speaker as sound
		assertTrue("sound", waitFor(activity, () -> standIn[0].getLevel() > 0.05, 10000));

		// moved away from the speaker, a tap pauses the playback and the next one plays it again
		float[] aside = { centre[0] + 50, centre[1] };
		drag(activity, centre[0], centre[1], aside[0], aside[1], 0);
		assertEquals(null, playback.getExclusiveDevice());
		// Waits until the playback view has moved right of the centre, so the taps at the new spot
		// hit it and not the speaker.
		assertTrue(waitFor(activity, () -> shownOnStage(StagePlaybackView.class).getLeft() > centre[0], 5000));
		touch(activity, MotionEvent.ACTION_DOWN, aside[0], aside[1]);
		touch(activity, MotionEvent.ACTION_UP, aside[0], aside[1]);
		assertTrue(waitFor(activity, () -> playback.getState() == PlaybackState.PAUSED_LITERAL, 5000));
		touch(activity, MotionEvent.ACTION_DOWN, aside[0], aside[1]);
		touch(activity, MotionEvent.ACTION_UP, aside[0], aside[1]);
		assertTrue(waitFor(activity, () -> playback.getState() == PlaybackState.PLAYING_LITERAL, 5000));

		// dropped on the speaker, it plays on that speaker only
		drag(activity, aside[0], aside[1], centre[0], centre[1], 0);
		assertTrue(playback.getExclusiveDevice() == speaker);
	}

	@Test
	public void volumeFollowsTheKeysTheRingAndTheSpeakersList() {
		float[] centre = centreOf(stageView);
		float[] from = centreOf(menuItemFor(activity, speaker));
		drag(activity, from[0], from[1], centre[0], centre[1], 400);
		Airport airport = (Airport) speaker.getDrivenBy();
		assertTrue(waitFor(activity, () -> airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL, 20000));

		// a long press on the empty stage shows the ring; a quarter turn clockwise adds 25
		stage.setMasterVolume(50);
		// The pause lets the stage settle after the volume change, so the long press below begins
		// from a still stage.
		UiTestSupport.pause(activity, 2000);
		touch(activity, MotionEvent.ACTION_DOWN, centre[0] - 60, centre[1]);
		UiTestSupport.pause(activity, 800);
		// The finger goes from 60 pixels left of the centre, through (-42, -42) (about 45°, since
		// 60 / √2 ≈ 42), to 60 pixels above it; with screen y pointing down that is a quarter turn
		// clockwise.
		touch(activity, MotionEvent.ACTION_MOVE, centre[0] - 42, centre[1] - 42);
		touch(activity, MotionEvent.ACTION_MOVE, centre[0], centre[1] - 60);
		touch(activity, MotionEvent.ACTION_UP, centre[0], centre[1] - 60);
		assertEquals(75, stage.getMasterVolume(), 1);

		// a volume key turns the master volume up by a step
		double before = stage.getMasterVolume();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// The step is 4, checked to within 0.01 of the value before the key press.
		assertEquals(stage.getMasterVolume(), before + 4, 0.01);

		// the speakers list's slider sets the speaker's volume
		stage.setSpeakersListVisible(true);
		assertTrue(waitFor(activity, () -> entryOf(speaker) != null, 5000));
		SpeakerListEntry entry = entryOf(speaker);
		// Calls the slider listener directly with fromUser true, as a user's drag would.
		entry.onProgressChanged((SeekBar) entry.findViewById(R.id.seekBar1), 30, true);
		assertEquals(30, speaker.getVolume(), 0.01);
	}

	@Test
	public void aSpeakersListMadeForAStageWithASpeakerListsItAtOnce() {
		float[] centre = centreOf(stageView);
		float[] from = centreOf(menuItemFor(activity, speaker));
		drag(activity, from[0], from[1], centre[0], centre[1], 400);
		ListView list = new ListView(activity);
		new FrameLayout(activity).addView(list, new FrameLayout.LayoutParams(100, 100));
		SpeakerListViewAdapter adapter = new SpeakerListViewAdapter(list, stageView, activity, activity.getModel().getConfiguration(),
				stage, activity.getLayoutInflater().inflate(R.layout.family_playbacks_toggle, null));
		// the device's own row, then the speaker on the stage
		assertEquals(2, adapter.getCount());
		assertTrue(adapter.getItem(1) == speaker);
		// The adapter is disposed at the end, since it is only needed for this check.
		adapter.dispose();
	}

	@Test
	public void theRingAVolumeKeyShowsTurnsFromWhereTheFingerLands() {
		float[] centre = centreOf(stageView);
		// with no speaker connected the key and the ring set the device's own volume
		NativeOutputDevice device = activity.getModel().getConfiguration().getDevices().getNativeOutputDevice();
		// the speakers list slides off the stage first
		UiTestSupport.pause(activity, 2000);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// the ring shows once the model passes the volume change on
		assertTrue(waitFor(activity, () -> { frame(activity); return shownOnStage(StageVolumeView.class) != null; }, 5000));
		int volume = device.getVolume();
		// a finger laid on the ring the key showed, not yet turned, leaves the volume as it is
		touch(activity, MotionEvent.ACTION_DOWN, centre[0] - 60, centre[1]);
		touch(activity, MotionEvent.ACTION_MOVE, centre[0] - 60, centre[1] + 1);
		touch(activity, MotionEvent.ACTION_UP, centre[0] - 60, centre[1] + 1);
		assertEquals(volume, device.getVolume());
	}

	private SpeakerListEntry entryOf(SpeakerModel speaker) {
		// Only rows that are currently laid out are searched; a row matches by its label text, and
		// null is returned if none does.
		ListView list = activity.getSpeakersListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof SpeakerListEntry && speaker.getLabel().equals(((TextView) row.findViewById(R.id.label)).getText().toString())) {
				return (SpeakerListEntry) row;
			}
		}
		return null;
	}

	private static Object field(Object of, String name) throws Exception {
		// getDeclaredField only looks at the object's own class, not its superclasses, and throws
		// NoSuchFieldException if the name is not there.
		java.lang.reflect.Field field = of.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(of);
	}

	@Test
	public void playbackScreenSkipsPausesShufflesReordersAndRemoves() throws Exception {
		float[] centre = centreOf(stageView);
		float[] from = centreOf(menuItemFor(activity, speaker));
		drag(activity, from[0], from[1], centre[0], centre[1], 400);
		Playback playback = playFirstSample(activity);
		Playlist playlist = playback.getPlaylist();
		// the second sample is appended to the playing playback
		SampleDataSource bass = null;
		for (AbstractDataSource source : activity.getModel().getConfiguration().getSources().getDataSource()) {
			if (source instanceof SampleGroupDataSource) {
				// Index 1 is the group's second sample, appended after Chime so that next and back
				// have somewhere to go.
				bass = ((SampleGroupDataSource) source).getSample().get(1);
			}
		}
		SamplePlaylistEntry second = com.melririx.player.model.factories.playlist.PackageFactory.newSamplePlaylistEntry((DefaultModelPart) null);
		second.setDataSource(bass);
		// The entry is given its parent before it is added to the playlist, the same order play()
		// in the AirPlay test uses.
		second.setID("second");
		second.set_ParentPart(playlist);
		playlist.addEntry(second);
		AbstractPlaylistEntry first = playlist.getEntry().get(0);

		// a long press on the playback opens its screen
		assertTrue(waitFor(activity, () -> shownOnStage(StagePlaybackView.class) != null && shownOnStage(StagePlaybackView.class).getWidth() > 0, 5000));
		float[] at = centreOf(shownOnStage(StagePlaybackView.class));
		touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
		// Holding the touch for 800 ms makes it a long press, which opens the playback screen
		// instead of pausing.
		UiTestSupport.pause(activity, 800);
		touch(activity, MotionEvent.ACTION_UP, at[0], at[1]);
		assertTrue(waitFor(activity, () -> activity.getDialogHandler().getOpenDialog() instanceof PlaybackView, 5000));
		PlaybackView screen = (PlaybackView) activity.getDialogHandler().getOpenDialog();
		assertTrue(waitFor(activity, () -> playback.getState() == PlaybackState.PLAYING_LITERAL, 10000));

		((View) field(screen, "nextButton")).performClick();
		assertTrue(waitFor(activity, () -> playback.getCurrentItem() == second, 5000));
		((View) field(screen, "revButton")).performClick();
		assertTrue(waitFor(activity, () -> playback.getCurrentItem() == first && playback.getState() == PlaybackState.PLAYING_LITERAL, 10000));
		((View) field(screen, "playButton")).performClick();
		assertTrue(waitFor(activity, () -> playback.getState() == PlaybackState.PAUSED_LITERAL, 5000));
		((View) field(screen, "shuffleButton")).performClick();
		// Shuffling leaves the playing entry first.
		assertEquals(first, playlist.getEntry().get(0));

		// the playlist: the first row is dragged below the second, then swiped away
		((View) field(screen, "playbackToggleButton")).performClick();
		DynamicListView rows = (DynamicListView) field(screen, "playlistTable");
		assertTrue(waitFor(activity, () -> rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0, 5000));
		float[] top = centreOf(rows.getChildAt(0));
		float[] below = centreOf(rows.getChildAt(1));
		// The drag holds for 800 ms before moving, and afterwards the two entries have swapped
		// places in the playlist.
		drag(activity, top[0], top[1], below[0], below[1], 800);
		assertEquals(second, playlist.getEntry().get(0));
		assertEquals(first, playlist.getEntry().get(1));

		assertTrue(waitFor(activity, () -> rows.getChildCount() == 2, 5000));
		float[] row = centreOf(rows.getChildAt(0));
		float[] other = centreOf(rows.getChildAt(1));
		// A swipe from 100 pixels right of the row's centre to 100 pixels left of it, through one
		// move at +20, removes the row.
		touch(activity, MotionEvent.ACTION_DOWN, row[0] + 100, row[1]);
		touch(activity, MotionEvent.ACTION_MOVE, row[0] + 20, row[1]);
		touch(activity, MotionEvent.ACTION_UP, row[0] - 100, row[1]);
		// the other row, touched while the swiped one fades, stays
		touch(activity, MotionEvent.ACTION_DOWN, other[0], other[1]);
		touch(activity, MotionEvent.ACTION_UP, other[0], other[1]);
		// Only the swiped entry goes; since second had been moved to the top and was swiped, first
		// is left as the only entry.
		assertTrue(waitFor(activity, () -> playlist.getEntry().size() == 1, 5000));
		assertEquals(first, playlist.getEntry().get(0));
	}

	/** Clicks the row of the settings page with the given label and returns the page it opens. */
	private View into(ViewGroup pages, int label) {
		// The page to search is the last child of the pages container, and the count taken
		// beforehand tells which index the newly opened page will have.
		ListView page = (ListView) pages.getChildAt(pages.getChildCount() - 1);
		int count = pages.getChildCount();
		assertTrue(waitFor(activity, () -> rowLabelled(page, label) != null, 5000));
		rowLabelled(page, label).performClick();
		// A successful click adds exactly one page, which is returned from index count.
		assertTrue(waitFor(activity, () -> pages.getChildCount() == count + 1, 5000));
		return pages.getChildAt(count);
	}

	private View rowLabelled(ListView page, int label) {
		for (int i = 0; i < page.getChildCount(); i++) {
			// Rows without a setting_label view are skipped, and a row matches when its text
			// equals the string resource.
			TextView text = (TextView) page.getChildAt(i).findViewById(R.id.setting_label);
			if (text != null && activity.getString(label).equals(String.valueOf(text.getText()))) {
				return page.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theLatencyPageChangesTheSpeaker() {
		Airport airport = (Airport) speaker.getDrivenBy();
		SettingsView settings = AppTestSupport.find(DialogsTest.open(activity, R.string.action_settings), SettingsView.class);
		ViewGroup pages = (ViewGroup) settings.getParent();
		into(pages, R.string.speakerSettings);

		double latency = airport.getLatency();
		ListView latencies = (ListView) into(pages, R.string.SpeakerSettingAndroid);
		assertTrue(waitFor(activity, () -> latencies.getChildCount() > 0, 5000));
		LatencyListEntry entry = AppTestSupport.find(latencies, LatencyListEntry.class);
		entry.findViewById(R.id.latency_plus).performClick();
		assertEquals(latency + 1, airport.getLatency(), 0.01);

	}

	@Test
	public void theLatencyPageListsSpeakersWhoseLabelsDifferInCase() {
		Airport other = PackageFactory.newAirport((DefaultModelPart) null);
		other.setLabel(speaker.getLabel().toLowerCase());
		other.setDeviceId("other@aabbccddeeff");
		other.setCustomDevice(true);
		SpeakerModel namesake = PackageFactory.newSpeakerModel((DefaultModelPart) null);
		namesake.setLabel(other.getLabel());
		namesake.setDeviceId("other@speaker");
		namesake.setDrivenBy(other);
		Devices devices = activity.getModel().getConfiguration().getDevices();
		// Both parts get their parent before they are added to the devices list.
		other.set_ParentPart(devices);
		namesake.set_ParentPart(devices);
		devices.addDevice(other);
		devices.addDevice(namesake);

		SettingsView settings = AppTestSupport.find(DialogsTest.open(activity, R.string.action_settings), SettingsView.class);
		ViewGroup pages = (ViewGroup) settings.getParent();
		into(pages, R.string.speakerSettings);
		ListAdapter rows = ((ListView) into(pages, R.string.SpeakerSettingAndroid)).getAdapter();
		List<Object> shown = new ArrayList<>();
		// Reads every adapter item, not just the rows laid out, so a speaker scrolled off the
		// screen still counts.
		for (int i = 0; i < rows.getCount(); i++) {
			shown.add(rows.getItem(i));
		}
		assertTrue(shown.contains(speaker));
		assertTrue(shown.contains(namesake));
	}
}
