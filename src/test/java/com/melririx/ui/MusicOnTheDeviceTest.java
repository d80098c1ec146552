package com.melririx.ui;

import static com.melririx.ui.UiTestSupport.centreOf;
import static com.melririx.ui.UiTestSupport.frame;
import static com.melririx.ui.UiTestSupport.touch;
import static com.melririx.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.ipod.IPodDataSource;
import com.melririx.player.model.playlist.IPodPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.music.MusicDataSourceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the music put into the media store and playing a song, from the started app. */
@RunWith(RobolectricTestRunner.class)
public class MusicOnTheDeviceTest {

	private MainActivity activity;
	private MusicDataSourceView music;

	private ListView list() {
		return (ListView) music.getCurrentView();
	}

	/** The titles of the rows the list shows, once it shows the given number. */
	private String titles(int rows) {
		assertTrue(waitFor(activity, () -> list() != null && list().getChildCount() == rows, 5000));
		return shown();
	}

	/** The titles of the rows the list shows now. */
	private String shown() {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list().getChildCount(); i++) {
			titles.append(((TextView) list().getChildAt(i).findViewById(R.id.source_entry_label)).getText()).append(';');
		}
		return titles.toString();
	}

	private void tapRow(int row) {
		float[] at = centreOf(list().getChildAt(row));
		touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(activity, MotionEvent.ACTION_UP, at[0], at[1]);
	}

	private void tapTab(int index) {
		music.getTabBar().getChildAt(index).performClick();
		frame(activity);
	}

	@Test
	public void theFiveTabsAreBrowsedAndASelectedSongIsPlayed() {
		Robolectric.setupContentProvider(FakeMediaStore.class, "media");
		AppTestSupport.newProcess();
		activity = AppTestSupport.start().get();
		UiTestSupport.closeFirstStartDialogs(activity);
		IPodDataSource source = null;
		for (AbstractDataSource candidate : activity.getModel().getConfiguration().getSources().getDataSource()) {
			if (candidate instanceof IPodDataSource) {
				source = (IPodDataSource) candidate;
			}
		}
		float[] at = centreOf(StageTest.menuItemFor(activity, source));
		touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(activity, MotionEvent.ACTION_UP, at[0], at[1]);
		assertTrue(waitFor(activity, () -> activity.findViewById(R.id.music_view) != null, 5000));
		music = (MusicDataSourceView) activity.findViewById(R.id.music_view);

		// it opens on the artists; an artist leads to its albums, an album to its songs
		assertEquals("Ann Arbor;Ben Brook;", titles(2));
		tapRow(0);
		assertEquals("Mornings;", titles(1));
		tapRow(0);
		assertEquals("Blue Morning;Grey Noon;", titles(2));
		tapRow(1);
		assertEquals(1, music.getSelection().getNumberOfSongs());

		// the other tabs: playlists, albums, songs, genres
		tapTab(0);
		assertEquals("Favourites;", titles(1));
		tapTab(2);
		assertEquals("Mornings;Nights;", titles(2));
		tapTab(3);
		assertEquals("Blue Morning;Grey Noon;Night Train;", titles(3));
		tapTab(4);
		assertEquals("Jazz;", titles(1));
		tapRow(0);
		assertEquals("Blue Morning;Grey Noon;Night Train;", titles(3));

		// searching the songs
		tapTab(3);
		music.getHeader().setSearchText("night");
		// the list follows once the text has rested (half a second); until then it may show a row of the last list
		assertTrue(waitFor(activity, () -> "Night Train;".equals(shown()), 5000));

		// the selection is played: its playback appears on the stage
		activity.findViewById(R.id.play_button).performClick();
		assertEquals(1, activity.getCurrentStage().getPlayback().size());
		Playback playback = activity.getCurrentStage().getPlayback().get(0);
		IPodPE song = (IPodPE) playback.getPlaylist().getEntry().get(0);
		assertEquals("2", song.getMID());
		assertEquals("Grey Noon", song.getTitle());
		assertEquals("Ann Arbor", song.getArtist());
	}
}
