/*
 * Keeps playback running as an Android service that is both started and bound. An intent with the
 * start-foreground action starts a memory-usage logger thread, posts an ongoing notification that
 * reopens the subclass's activity, calls startForeground, and then takes a Wi-Fi lock and a
 * partial wake lock. The stop-foreground action, stop() and onDestroy each end the foreground
 * state and stop the service; stop() also releases both locks and finishes the helper threads.
 * Static fields share components process-wide, and isStarted() reports whether a start intent was
 * handled since the last onDestroy.
 */
package com.melririx.playback;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.melririx.player.bonjour.AirPlayDiscovery;
import com.melririx.player.model.AirSuite;
import com.melririx.player.playback.stagecontroller.StageController;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.GcInvocationThread;
import com.melririx.ui.app.MemoryUsageLoggerThread;
import com.melririx.ui.app.SinglePlaybackOptimization;
import com.melririx.ui.audioanalyze.AudioAnalyzeService;
import com.melririx.ui.features.DeviceVolumeHandler;
import com.melririx.ui.features.family.MelririxFamilyHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPlaybackService extends Service {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractPlaybackService.class);

    /**
     * These are static so any code in the process can reach the shared components without a
     * service reference; this class never assigns them.
     */
    static public StageController stageController;
    static public AirSuite model;
    static public Object appSpecificFeatureController;
    static public AirPlayDiscovery discovery;

    /**
     * Public flags kept for other code; this class neither sets nor reads them.
     */
    public static boolean networkIsConnected = false;
    public static boolean networkWasDisconnected = false;

    static public DeviceVolumeHandler deviceVolumeHandler;
    static public MelririxFamilyHandler melririxFamilyHandler;
    static public AudioAnalyzeService audioAnalyzeService;
    static public SinglePlaybackOptimization singlePlaybackOptimization;

    /**
     * Set by initWifiLock and nulled by stop(), so a repeated stop() skips releases already done.
     */
    private WifiManager.WifiLock lock;
    private PowerManager.WakeLock mWakeLock;
    private GcInvocationThread gcInvocationThread;
    /**
     * Static so isStarted() answers without an instance; set on each start-foreground intent and
     * cleared only at the end of onDestroy.
     */
    private static boolean started = false;
    private MemoryUsageLoggerThread memoryUsageLoggerThread;
    private boolean running = true;

    /**
     * Every onBind returns this one binder, so all bound clients reach this same instance through
     * getService().
     */
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public AbstractPlaybackService getService() {
            return AbstractPlaybackService.this;
        }
    }

    /**
     * Raises the priority of the thread constructing the service, which for Android services is
     * the main thread, to the urgent-audio level.
     */
    public AbstractPlaybackService() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void initMemoryUsageLogging() {
        // A fresh logger thread is created on each call; stop() finishes it through this field.
        this.memoryUsageLoggerThread = new MemoryUsageLoggerThread(this);
        memoryUsageLoggerThread.start();
    }

    private void initGcInvocation() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service on its own, so the service
        // stops itself rather than run without a start action.
        if (intent == null) {
            LOGGER.warn("Service was stopped and automatically restarted by the system. Stopping self now.");
            stopSelf();
        } else if (intent != null && intent.getAction() != null) {
            // Order on start: helper threads first, then the notification and startForeground, and
            // only then the locks.
            if (intent.getAction().equals("com.truiton.foregroundservice.action.startforeground")) {
                started = true;

                LOGGER.info("------------------------ Received Start Foreground Intent ");

                startDoSth();

                Intent notificationIntent = new Intent(this, getActivityClass());
                // CLEAR_TOP with SINGLE_TOP makes a tap on the notification bring back an existing
                // instance of the activity instead of stacking a new one.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


                PendingIntent myIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                // The small-icon resource is decoded here and scaled to 128x128 below for the
                // large icon.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), getSmallIcon());

                int smallIcon = getSmallIcon();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                }

                Notification notification = null;

                String title = getResources().getString(R.string.app_name);

                Notification.Builder builder = null;
                // From API 26 a notification must name a channel, so the channel is created before
                // the builder; creating an existing channel id again just updates it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String NOTIFICATION_CHANNEL_ID = "melririx_service";
                    String channelName = "MELRIRIX Background Service";
                    NOTIFICATION_CHANNEL_ID = createNotificationChannel(NOTIFICATION_CHANNEL_ID, channelName);
                    builder = getNotificationBuilderApi26(NOTIFICATION_CHANNEL_ID);
                } else {
                    builder = new Notification.Builder(this);
                }

                notification = builder.setContentTitle(title)
                        .setTicker(title)
                        .setContentText(getResources().getString(R.string.runningInBackgroundNotification))
                        .setSmallIcon(smallIcon)
                        .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(myIntent)
                        .setOngoing(true).build();


                // Id 101 ties this notification to the foreground state; stopForeground(true) in
                // both stop paths removes it.
                startForeground(101, notification);

                initWifiLock();

            } else if (intent.getAction().equals("com.truiton.foregroundservice.action.stopforeground")) {
                LOGGER.info("********************** Received Stop Foreground Intent");
                stopDoSth();
                stopForeground(true);
                stopSelf();
            }
        }
        // START_NOT_STICKY: after being killed, the system recreates the service only if start
        // intents are still pending.
        return START_NOT_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private Notification.Builder getNotificationBuilderApi26(String NOTIFICATION_CHANNEL_ID) {
        return new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
    }

    /**
     * IMPORTANCE_NONE and secret lockscreen visibility keep this channel's notifications out of
     * sight; the given id is returned unchanged for the builder.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String NOTIFICATION_CHANNEL_ID, String channelName) {
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return NOTIFICATION_CHANNEL_ID;
    }

    /**
     * Both locks are made non-reference-counted, so a single release() undoes any number of
     * acquire() calls; the high-performance Wi-Fi mode keeps the radio fully active and the
     * partial wake lock keeps the CPU running with the screen off.
     */
    private void initWifiLock() {
        LOGGER.info("*************** LOCK WIFI");
        this.lock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "LockTag");
        lock.setReferenceCounted(false);
        lock.acquire();

        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
    }

    /**
     * Each resource is released only while its field is non-null and the field is then nulled, so
     * when onDestroy calls stop() after an earlier stop(), nothing is released twice.
     */
    public void stop() {
        LOGGER.info("*************** STOP PLAYBACK SERVICE");
        if (lock != null) {
            lock.release();
            lock = null;
        }
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        if (memoryUsageLoggerThread != null) {
            memoryUsageLoggerThread.finish();
            memoryUsageLoggerThread = null;
        }
        if (gcInvocationThread != null) {
            gcInvocationThread.finish();
            gcInvocationThread = null;
        }
        stopDoSth();
        stopForeground(true);
        stopSelf();
    }

    /**
     * Only clears the running flag; foreground state, locks and threads are left to the caller.
     */
    public void stopDoSth() {
        running = false;
    }

    public void startDoSth() {
        initMemoryUsageLogging();
        initGcInvocation();
    }

    /**
     * stop() runs before super.onDestroy and started is cleared last, so isStarted() stays true
     * until teardown finishes.
     */
    @Override
    public void onDestroy() {
        LOGGER.info("On onDestroy");
        stop();
        super.onDestroy();
        started = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.info("*************** ON BIND");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LOGGER.info("On onUnbind");

        // All clients have unbound with unbindService()
        return super.onUnbind(intent);
    }

    /**
     * Activity opened by the notification's content intent.
     */
    protected abstract Class getActivityClass();

    /**
     * Drawable resource id used as the small icon and, decoded to a bitmap, as the large icon.
     */
    protected abstract int getSmallIcon();

    public static boolean isStarted() {
        return started;
    }

}
