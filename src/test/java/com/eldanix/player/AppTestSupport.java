package com.eldanix.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.eldanix.player.ui.WhdActivity;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.ui.AbstractStarter;
import com.melririx.ui.view.stage.StageView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import standin.speaker.AirPlaySpeaker;

/** Starts the app as Android does (WhdActivity from the manifest) and lets its threads run. Not a test. */
public final class AppTestSupport {

	/** The manifest's services, created as Android creates them when they are bound or started. */
	private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

	private static int startId;

	/** How often the app has called System.exit while counting (it ends its process; here that only counts the call). */
	public static int exits;

	private AppTestSupport() {
	}

	/** Lets bindService reach the manifest's services: each is created and hands its binder on. */
	@SuppressWarnings("unchecked")
	private static void hostServices(Application app) throws Exception {
		SERVICES.clear();
		for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
			if (AbstractStarter.class.isAssignableFrom(type)) {
				continue; // not bound: created when it is started
			}
			ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
			SERVICES.put(info.name, controller);
			ComponentName name = new ComponentName(app, type);
			IBinder binder = controller.get().onBind(new Intent().setComponent(name));
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), name, binder);
			if (SERVICES.size() == 1) {
				// bind intents that carry more than the component (the playback service's action) reach the first service
				shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(Intent intent) {
		try {
			return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the intents of startService on to the services, as Android does. */
	private static void deliverStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ServiceController<? extends Service> controller = SERVICES.get(intent.getComponent().getClassName());
			if (controller == null) {
				controller = Robolectric.buildService(serviceClass(intent)).create();
				SERVICES.put(intent.getComponent().getClassName(), controller);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** The manifest's service of that class, as the app created it. */
	public static Service service(Class<? extends Service> type) {
		return SERVICES.get(type.getName()).get();
	}

	/** Grants the permissions the app asks for, then creates, starts and resumes WhdActivity. */
	public static ActivityController<WhdActivity> start() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			// discovery (JmDNS), the speakers' sessions and the online check stay on loopback
			System.setProperty("melririx.localAddress", "127.0.0.1");
			System.setProperty("melririx.onlineCheckHost", "127.0.0.1");
			// the UPnP stack stays on loopback with the stand-in media server: no SSDP leaves the machine
			standin.upnp.MediaServer.install();
			hostServices(app);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
				Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK,
				Manifest.permission.VIBRATE, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
		ActivityController<WhdActivity> controller = Robolectric.buildActivity(WhdActivity.class).setup();
		idle();
		return controller;
	}

	/** Counts the app's System.exit calls instead of ending the JVM, or ends counting. */
	@SuppressWarnings("removal")
	public static void countExits(boolean count) {
		System.setSecurityManager(!count ? null : new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exits++;
				throw new SecurityException("exit " + status);
			}
		});
	}

	/**
	 * Draws one frame of the window and returns it, as a display's frame does: the window's drawing time
	 * is set to the clock first, so that view animations go on with it.
	 */
	public static Bitmap frame(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
		if (attachInfo != null) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Forgets what the process kept, as a new process of the app starts without it. */
	public static void newProcess() {
		if (AbstractPlaybackService.stageController != null) {
			AbstractPlaybackService.stageController.deactivate();
		}
		if (AbstractPlaybackService.discovery != null) {
			AbstractPlaybackService.discovery.stopDiscovery();
		}
		AbstractPlaybackService.stageController = null;
		AbstractPlaybackService.discovery = null;
		AbstractPlaybackService.audioAnalyzeService = null;
		AbstractPlaybackService.deviceVolumeHandler = null;
		AbstractPlaybackService.model = null;
	}

	/** The first view of the given type in the tree below (and with) the given one. */
	public static <T extends View> T find(View in, Class<T> type) {
		if (type.isInstance(in)) {
			return type.cast(in);
		}
		if (in instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) in).getChildCount(); i++) {
				T found = find(((ViewGroup) in).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A stand-in speaker found on the network and dragged onto the stage, which opens its session. */
	public static AirPlaySpeaker speakerOnStage(Activity activity, String name, String address) throws Exception {
		AirPlaySpeaker speaker = new AirPlaySpeaker(name, address, null);
		speaker.start();
		SpeakerModel[] found = new SpeakerModel[1];
		assertTrue("discovered", waitFor(() -> {
			for (AbstractDevice device : AbstractPlaybackService.model.getConfiguration().getDevices().getDevice()) {
				if (device instanceof Airport && speaker.getServiceName().equals(device.getDeviceId()) && device.isAvailable()) {
					found[0] = (SpeakerModel) ((Airport) device).getSpeaker().get(0);
				}
			}
			return found[0] != null;
		}, 40000));
		((StageView) activity.findViewById(R.id.stageView)).droppedItem(found[0], 0, 0);
		assertTrue("session", waitFor(() -> speaker.getRequests().contains("RECORD"), 40000));
		return speaker;
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		deliverStartedServices();
	}

	/** Runs the main looper (and lets other threads work) until the condition holds; false on time-out. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
