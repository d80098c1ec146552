/*
 * Background service that listens for the screen-on broadcast while it is alive, and each time
 * launches the activity chosen by the subclass in a new task. onCreate registers the receiver and
 * records the creation time; onDestroy unregisters the receiver. Each broadcast starts a
 * short-lived thread, which waits before launching if the service was created less than 2.5
 * seconds earlier.
 */
package com.melririx.ui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/*
 * Service that starts the MELRIRIX App whenever the screen is turned on.
 */
public abstract class AbstractStarter extends Service {

	BroadcastReceiver mReceiver = null;
	/**
	 * Creation time in milliseconds, read by each starter thread to decide whether to wait before
	 * launching.
	 */
	private long started;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs when it is started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("com.melririx.player.ui", "Melririx Starter service created.");

		// Create a BroadcastReceiver object and register it

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				startMelririxIfNeeded(context);
			}
		};

		this.registerReceiver(mReceiver, filter);
		started = System.currentTimeMillis();
	}


	private void startMelririxIfNeeded(final Context context) {
		Thread starterThread = new Thread("MelririxStarterThread") {
			@Override
			public void run() {
				// Wait a little if the service has only just been created
				long sinceStarted = System.currentTimeMillis() - started;
				// Example: the screen turns on 1000 ms after creation, so sinceStarted is 1000,
				// which is below 2500. The thread then sleeps the full 2500 ms, not just the
				// remaining 1500 ms.
				if (sinceStarted < 2500) {
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						// Ignore
					}
				}
				Log.d("com.melririx.player.ui", "Starting MELRIRIX App...");

				Intent i = new Intent(context, getActivityToStart());
				// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
				// context that is not an Activity, such as the one given to a receiver.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		};
		starterThread.start();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("com.melririx.player.ui", "Melririx Starter service started.");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.d("com.melririx.player.ui", "Melririx Starter service destroyed.");
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, hence this guard.
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}



    /**
     * Subclasses return the activity class to launch each time the screen turns on.
     */
    protected abstract Class<?> getActivityToStart();


}
