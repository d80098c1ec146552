/*
 * Holds one ongoing status-bar notification for the player, always posted under the fixed ID 1, so
 * each post replaces the one before. The static getNotification factory builds the instance with
 * the system notification manager, a PendingIntent that opens the given activity, and a
 * Notification carrying the status-bar icon. notifyStatusBar then sets the texts and posts it, and
 * cancelNotification removes it.
 */
package com.android.vtuner.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.vtuner.R;

public class PlayerNotification {

    /**
     * Media notification ID. It must be unique within the application.
     */
    private static final int NOTIFICATION_ID = 1;
    private PendingIntent mContentIntent;
    private Context mContext;
    private Notification mNotification;
    private NotificationManager mNotificationManager;

	public static int getNotificationId() {
		return NOTIFICATION_ID;
	}

	public PendingIntent getContentIntent() {
		return mContentIntent;
	}

	public void setContentIntent(PendingIntent mContentIntent) {
		this.mContentIntent = mContentIntent;
	}

	/**
	 * Private, so instances come only from the factory, which fills in the manager, notification
	 * and intent that notifyStatusBar needs.
	 */
	private  PlayerNotification(Context context) {
        mContext = context;
    }
	
	public NotificationManager getNotificationManager() {
		return mNotificationManager;
	}

	public void setNotificationManager(
			NotificationManager mNotificationManager) {
		this.mNotificationManager = mNotificationManager;
	}

	public Notification getNotification() {
		return mNotification;
	}

	public void setNotification(Notification mNotification) {
		this.mNotification = mNotification;
	}
	
	/**
	 * Can be called again to update the text; each call reposts under the same ID.
	 */
	public void notifyStatusBar(CharSequence ticker, CharSequence title, CharSequence mainText) {
		mNotification.tickerText = ticker;
		setLatestEventInfo(ticker, title, mainText);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}


	private void setLatestEventInfo(CharSequence ticker, CharSequence title,
			CharSequence mainText) {
		// Uses mContentIntent, so tapping the notification launches the activity given to the
		// factory.
		mNotification.setLatestEventInfo(mContext, title,
				mainText, mContentIntent);
	}

	public void cancelNotification() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	public static PlayerNotification getNotification(Context context, Class<? extends Activity> notifyActivity) {
        String stringTickerText = "text";
		PlayerNotification pn = new PlayerNotification(context);
		String ns = Context.NOTIFICATION_SERVICE;
	    pn.setNotificationManager((NotificationManager) context.getSystemService(ns));
	    
	    int icon = R.drawable.ic_status_bar;
	    long when = 0;
	    final Intent notificationIntent = new Intent(context, notifyActivity);
	    // Request code 0 and flags 0.
	    pn.mContentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	    pn.setNotification(new Notification(icon, stringTickerText, when));
	    // Ongoing means the user cannot swipe it away, so cancelNotification is the way to remove
	    // it.
	    pn.getNotification().flags |= Notification.FLAG_ONGOING_EVENT; 
		return pn;
		
	}
}
