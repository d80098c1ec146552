package com.melririx.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.ui.app.MainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.speaker.AirPlaySpeaker;
import standin.whd.WhdSpeakerStandIn;

/** Draws frames and touches the screen of the started app, as the display and a finger do. Not a test. */
final class UiTestSupport {

	private UiTestSupport() {
	}

	/**
	 * Lets the main looper run for one frame's time. (Its idle() never returns while a view
	 * animation repeats itself, as the stage's drop hint does while a playback hovers a speaker.)
	 */
	static void step() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + 16;
		for (int i = 0; i < 500; i++) {
			Duration next = looper.getNextScheduledTaskTime();
			if (next.isZero() || next.toMillis() > end) {
				break;
			}
			looper.runOneTask();
		}
		if (SystemClock.uptimeMillis() < end) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
		}
	}

	/** Lets the looper run, then draws one frame of the window (the host draws no frames itself). */
	static void frame(Activity activity) {
		step();
		AppTestSupport.frame(activity);
		step();
	}

	/** One touch event at window coordinates. */
	static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		step();
	}

	/** The window coordinates of the centre of the view. */
	static float[] centreOf(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return new float[] { location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f };
	}

	/** A finger goes down at (x, y), waits, moves to (toX, toY) in steps and is lifted there. */
	static void drag(Activity activity, float x, float y, float toX, float toY, long holdMillis) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		pause(activity, holdMillis);
		for (int i = 1; i <= 5; i++) {
			touch(activity, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 5, y + (toY - y) * i / 5);
		}
		touch(activity, MotionEvent.ACTION_UP, toX, toY);
	}

	/** Like AppTestSupport.waitFor, drawing frames meanwhile as the display does. */
	static boolean waitFor(Activity activity, BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			frame(activity);
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets real time pass (the app's own threads wait in real time), drawing frames. */
	static void pause(Activity activity, long millis) {
		waitFor(activity, () -> false, millis);
	}

	/** Waits for the splash screen to go and closes what the first start shows: the welcome and the setup assistant. */
	static void closeFirstStartDialogs(MainActivity activity) {
		assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.splash) == null, 10000));
		if (ShadowAlertDialog.getLatestAlertDialog() != null) {
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		// the setup assistant (shown a little later) ends as "use as multiroom player" ends it
		assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() != null
				&& activity.getDialogHandler().getOpenDialog().getId() == R.id.assistant, 10000));
		activity.getModel().setSetupDone(true);
		activity.getMenuView().setEnabled(true);
		activity.getDialogHandler().closeOpenDialog();
		assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() == null, 5000));
	}

	/**
	 * Starts the app, as a new process, with a stand-in speaker of the vendor on this machine
	 * (only those are listed) and returns its speaker once discovery has found it.
	 */
	static SpeakerModel startWithSpeaker(MainActivity[] activity, AirPlaySpeaker[] standIn) throws Exception {
		WhdSpeakerStandIn.install();
		System.setProperty("melririx.localAddress", "127.0.0.1");
		AppTestSupport.newProcess();
		// the stage items' animation is switched off (a setting, kept over a restart): the host
		// runs an endlessly repeated view animation without end
		ActivityController<WhdActivity> first = AppTestSupport.start();
		// what the first start still has to do is done once its splash screen is gone
		assertTrue(AppTestSupport.waitFor(() -> first.get().findViewById(R.id.splash) == null, 10000));
		first.get().getCurrentStage().setAnimateStageItems(false);
		first.pause().stop();
		AppTestSupport.newProcess();
		standIn[0] = new AirPlaySpeaker("Kitchen", "127.0.0.9", null);
		standIn[0].start();
		activity[0] = AppTestSupport.start().get();
		closeFirstStartDialogs(activity[0]);
		Configuration configuration = activity[0].getModel().getConfiguration();
		SpeakerModel[] found = new SpeakerModel[1];
		assertTrue(AppTestSupport.waitFor(() -> {
			for (AbstractDevice device : configuration.getDevices().getDevice()) {
				if (device instanceof Airport && standIn[0].getServiceName().equals(device.getDeviceId()) && device.isAvailable()
						&& ((Airport) device).isCustomDevice()) {
					found[0] = (SpeakerModel) ((Airport) device).getSpeaker().get(0);
				}
			}
			return found[0] != null;
		}, 40000));
		return found[0];
	}
}
