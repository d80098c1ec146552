/*
 * Starts the app, then runs the looper for up to 5 s until the playback service reports that it
 * has started. The WhdPlaybackService that AppTestSupport created from the manifest must then hold
 * a foreground notification while the activity stays open.
 */
package com.eldanix.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eldanix.player.ui.WhdActivity;
import com.melririx.playback.AbstractPlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

	@Test
	public void thePlaybackServiceRunsInTheForegroundWithItsNotification() throws Exception {
		WhdActivity activity = AppTestSupport.start().get();
		assertTrue(AppTestSupport.waitFor(AbstractPlaybackService::isStarted, 5000));
		assertNotNull(shadowOf(AppTestSupport.service(com.eldanix.playback.WhdPlaybackService.class)).getLastForegroundNotification());
		assertFalse(activity.isFinishing());
	}
}
