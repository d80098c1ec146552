/*
 * Counts the app's started activities: each start adds one, each stop subtracts one. When a stop
 * brings the count to zero and the stopped activity is MainActivity, that activity is told the app
 * went to the background; other lifecycle callbacks do nothing.
 */
package com.melririx.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melririx.ui.app.MainActivity;

/*
 * Tells the MELRIRIX App that it went to the background once its last started activity stops.
 */
public class MelririxLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private int started;

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		started--;
		if (started == 0 && activity instanceof MainActivity) {
			((MainActivity) activity).appWentToBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
