/*
 * Application subclass that creates one MelririxLifecycleHandler at startup and registers it for
 * the lifecycle callbacks of every activity, then unregisters it in onTerminate.
 */
package com.melririx.ui;

import android.app.Application;

public class MelririxApplication extends Application {

	private MelririxLifecycleHandler melririxLifecycleHandler;

	@Override
	public void onCreate() {
		super.onCreate();
        melririxLifecycleHandler = new MelririxLifecycleHandler();
        registerActivityLifecycleCallbacks(melririxLifecycleHandler);
	}

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(melririxLifecycleHandler);
    }
}
