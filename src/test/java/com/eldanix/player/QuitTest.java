/*
 * Starts the app with confirmation before closing switched on, then presses back until an alert
 * dialog appears. Accepting the dialog finishes the activity and makes the app call System.exit
 * once, which AppTestSupport counts.
 */
package com.eldanix.player;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.eldanix.player.ui.WhdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@After
	public void endCountingExits() {
		AppTestSupport.countExits(false);
	}

	@Test
	public void backOnTheSourcesMenuAsksAndQuits() throws Exception {
		AppTestSupport.countExits(true);
		WhdActivity activity = AppTestSupport.start().get();
		activity.getModel().getConfiguration().setAskBeforeClosingApp(true);
		// Closes each dialog opened at start, one at a time, running the looper between closes, so
		// that back reaches the activity.
		while (activity.getDialogHandler().getOpenDialog() != null) {
			activity.getDialogHandler().closeOpenDialog();
			AppTestSupport.idle();
		}
		// the first back returns to the sources menu, the next one asks
		for (int i = 0; i < 3 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// A condition that never holds turns waitFor into a 600 ms pause that still runs the
			// looper.
			AppTestSupport.waitFor(() -> false, 600);
		}
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();

		assertTrue(activity.isFinishing());
		// The exit can come after the click has been handled, so the test waits for it.
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.exits == 1, 5000));
	}
}
