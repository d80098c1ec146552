/*
 * Abstract Android activity that boots the app. It configures logback logging, binds the playback
 * service, and loads the AirSuite model from melririx.xml or melririx.old, or builds a new one;
 * then it wires views, menus, discovery and controllers. The model, stage controller, discovery
 * and volume handler live in static fields of AbstractPlaybackService, so a recreated activity
 * reuses them and rebuilds only its own views. As a model listener it pauses competing playbacks
 * and switches queued devices back on when they reappear. Back presses, backgrounding and network
 * changes can lead to quitApp or a process exit.
 */
package com.melririx.ui.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.spi.FilterReply;

import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoCallback;
import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput;
import com.melririx.airplay.core.sync.impl.DatagramSyncBridge;
import com.melririx.audio.core.codec.DecoderFactory;
import com.melririx.deezer.DeezerConnector;
import com.melririx.deezer.factory.DeezerSourceFactory;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.bonjour.AirPlayDiscovery;
import com.melririx.player.family.MelririxFamilyDelegate;
import com.melririx.player.family.MelririxFamilyHandlerCustomization;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.AirPlayDataSource;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.datasources.MoreDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerStreamingDataSource;
import com.melririx.player.model.configuration.datasources.ipod.IPodDataSource;
import com.melririx.player.model.configuration.datasources.samples.PersistedSamples;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.webradio.WebRadioDataSource;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.action.PackageFactory;
import com.melririx.player.model.io.Dom4jMelririxIO;
import com.melririx.player.model.shopping.Feature;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.stagecontroller.StageController;
import com.melririx.player.playback.stagecontroller.audio.impl.BaseInputSourceFactory;
import com.melririx.player.playback.stagecontroller.command.AdjustSpeakersVolumeHandler;
import com.melririx.player.ui.core.R;
import com.melririx.spotify.SpotifyConnector;
import com.melririx.tidal.TidalConnector;
import com.melririx.tidal.factory.TidalSourceFactory;
import com.melririx.ui.actions.ActionProcessor;
import com.melririx.ui.audioanalyze.AudioAnalyzeService;
import com.melririx.ui.features.DeviceVolumeHandler;
import com.melririx.ui.features.family.FamilyI18n;
import com.melririx.ui.features.family.MelririxFamilyHandler;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.DialogHandler;
import com.melririx.ui.view.datasource.deezer.DeezerPlaylistItemRenderer;
import com.melririx.ui.view.datasource.deezer.DeezerStageRestrictionHandler;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicDataSourceView;
import com.melririx.ui.view.datasource.deezer.radio.DeezerRadioDataSourceView;
import com.melririx.ui.view.datasource.music.MusicPlaylistItemRenderer;
import com.melririx.ui.view.datasource.spotify.SpotifyStageRestrictionHandler;
import com.melririx.ui.view.datasource.tidal.TidalPlaylistItemRenderer;
import com.melririx.ui.view.datasource.tidal.TidalStageRestrictionHandler;
import com.melririx.ui.view.datasource.tidal.music.TidalMusicDataSourceView;
import com.melririx.ui.view.datasource.upnp.UpnpPlaylistItemRenderer;
import com.melririx.ui.view.datasource.vtuner.IVTunerConstants;
import com.melririx.ui.view.datasource.vtuner.VTunerPlaylistItemRenderer;
import com.melririx.ui.view.datasource.vtuner.MelririxVTunerConstants;
import com.melririx.ui.view.datasource.melririx.MelririxPlaylistItemRenderer;
import com.melririx.ui.view.menu.ActionMenuAdapter;
import com.melririx.ui.view.menu.DataSourceMenuAdapter;
import com.melririx.ui.view.menu.GridMenu;
import com.melririx.ui.view.menu.MenuContainer;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.menu.SpeakerMenuAdapter;
import com.melririx.ui.view.playback.PlaybackView;
import com.melririx.ui.view.settings.SettingsView;
import com.melririx.ui.view.speakerlist.SpeakerListView;
import com.melririx.ui.view.speakerlist.SpeakerListViewAdapter;
import com.melririx.ui.view.stage.StageView;
import com.melririx.upnp.UpnpManager;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import lintech.DeviceSearcher;

import org.apache.log4j.BasicConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses must supply the playback service class, the starter service class, the debug flag and
 * custom speaker discovery. Many other protected hooks here default to no-ops or fixed answers.
 */
public abstract class MainActivity extends Activity implements ModelListenerIf, MenuView.IMenuViewDelegate, MelririxFamilyDelegate {

	private static final boolean		AIRPLAY_SOURCE_ENABLED			= false;

	/**
	 * Minimum gap between handled back presses, checked in onKeyDown. A press at t=1000 ms
	 * followed by one at t=1300 ms swallows the second, because 300 is less than 500.
	 */
	private static final long			ALLOW_BACK_EVERY_MS				= 500;
	public static final boolean			CALL_GC_EXPLICITELY				= false;

	/**
	 * When true, both the file appender and the logcat appender get filters that drop events from
	 * loggers starting with ORG_ECLIPSE or JAVAX_JMDNS. The logcat appender also drops the
	 * UpnpManager logger.
	 */
	private static final boolean		FILTER_LOGCAT_OUTPUT			= true;

	/**
	 * Set in the constructor, so getInstance returns the most recently constructed activity. That
	 * activity may already be destroyed.
	 */
	private static MainActivity			INSTANCE;

	private static final String			JAVAX_JMDNS						= "javax.jmdns.";

	public static final boolean			LOG_MEMORY_USAGE				= true;
	private static final String			ORG_ECLIPSE						= "org.eclipse.";

	/**
	 * Milliseconds the splash screen stays up, counted from the start of the UI setup runnable in
	 * onCreate. Model loading time therefore counts toward it.
	 */
	public static final int				SHOW_SPLASH_SCREEN_FOR			= 3000;

	public static final String			TAG_COM_MELRIRIX_PLAYER_UI			= "com.melririx.player.ui";

	public static final boolean			TIDAL_ENABLED					= true;

	/**
	 * Set by destroyInternal(true). A later onCreate in the same process then exits the process
	 * instead of initialising again over torn-down statics.
	 */
	private static boolean				terminated						= false;

	/**
	 * Compared with the logger name in the logcat filter, so UpnpManager output goes to the file
	 * only.
	 */
	private static final String			UPNP_MANAGER					= UpnpManager.class.getCanonicalName();

	private static final String			AIRPLAY_DISCOVERY				= AirPlayDiscovery.class.getCanonicalName();

	public static final boolean			SPOTIFY_ENABLED					= false;

	private static final Logger			LOGGER							= LoggerFactory.getLogger(MainActivity.class);
	/**
	 * Set true in onCreate and false in quitApp. The exit thread started by quitApp only exits the
	 * process if this is still false 2.5 s later.
	 */
	private static boolean				running							= false;
	/**
	 * True until the first UI setup in the process finishes. It gates the splash delay, the sound
	 * logo and postProcessModel, and quitApp sets it back to true.
	 */
	private static boolean				first							= true;
	/**
	 * Cleared in onResume and set in appWentToBackground. The delayed close check in
	 * checkRunningInBackGround acts only if the app is still paused when it runs.
	 */
	private static boolean				paused							= true;

	/**
	 * Requested in one batch by requestPermissions(false) on API 23 and later, with request code
	 * 1.
	 */
	private static final String[]		PERMISSIONS						= {
																		android.Manifest.permission.VIBRATE,
																		android.Manifest.permission.INTERNET,
																		android.Manifest.permission.ACCESS_WIFI_STATE,
																		android.Manifest.permission.WAKE_LOCK,
																		android.Manifest.permission.ACCESS_NETWORK_STATE,
																		android.Manifest.permission.ACCESS_WIFI_STATE,
																		android.Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,

																		//STORAGE
																		android.Manifest.permission.READ_EXTERNAL_STORAGE,
																		android.Manifest.permission.WRITE_EXTERNAL_STORAGE,

																		android.Manifest.permission.CHANGE_WIFI_STATE
																	};

	private static final String[]		PERMISSIONS_FOREGROUND			= {};

	private ActionMenuAdapter			actionMenuAdapter;

	private ActionProcessor				actionProcessor;

	private AirPlayDataSource			airplaySource;

	private AirportExceptionHandler		airportExceptionHandler;

	private Stage						currentStage;

	private DataSourceMenuAdapter		dataSourceMenuAdapter;

	private DeezerDataSource			deezerMusicSource;

	private DeezerStreamingDataSource	deezerRadioSource;

	private DeezerStageRestrictionHandler	deezerStageRestrictionHandler;

	private boolean						destroyed;

	private DialogHandler				dialogHandler;

	private OpenDialogAction			feedbackAction;

	private OpenDialogAction			helpAction;

	private OpenDialogAction			infoAction;

	/**
	 * Set by keepAppRunning and cleared on each onResume. While it is true, going to the
	 * background does not start the close check.
	 */
	private boolean						keepRunning;

	private DeviceSearcher				lintechDeviceSearcher;
	 

	 
	/**
	 * Wi-Fi multicast lock, acquired in enableMulticast and released once in destroyInternal,
	 * which also nulls it.
	 */
	WifiManager.MulticastLock			lock;

	private long						lastTimeBackPressed				= 0;

	private MenuView					menuView;

	private IPodDataSource				musicSource;

	private AbstractPlaybackService		playbackService;

	private MediaPlayer					player;

	private WebRadioDataSource			radioSource;

	private OpenDialogAction			settingsAction;

	private OpenDialogAction			shopAction;

	/**
	 * Result of initBillingIfNeeded, computed before initMenu. createMenuContent uses it to decide
	 * whether shopAction exists at all.
	 */
	private boolean						shopNeeded;

	private GridMenu					speakerMenu;	
	private GridMenu					speakerMenu2;

	private boolean						startBonjourService				= true;

	private SpeakerListView				speakersListView;

	private SpeakerListViewAdapter		speakersListViewAdapter;

	private SpotifyDataSource			spotifySource;
	
	private SpotifyStageRestrictionHandler	spotifyStageRestrictionHandler;

	private StageView					stageView;

	private TidalDataSource				tidalSource;

	private TidalStageRestrictionHandler	tidalStageRestrictionHandler;

	private UpnpManager					upnpManager;

	private UpnpDataSource				upnpSource;

	private VTunerDataSource			vTunerSource;

	/**
	 * Guards the Deezer prewarm so it runs once until clearDeezerCache resets it. It is only read
	 * and written inside synchronized methods or on backgrounding.
	 */
	private boolean						deezerFavoritesPrewarmed		= false;

	private boolean						tidalFavoritesPrewarmed			= false;

	/**
	 * Devices that drove speakers before a reload, queued by postProcessModel. Each is switched on
	 * the first time its Airport reports available. Access from listener callbacks synchronizes on
	 * this set.
	 */
	private Collection<AbstractDevice>	switchOnWhenBecomeAvailable		= new HashSet<AbstractDevice>();

	/**
	 * Position of the first sources grid inside the menu container. It is 1 with one speakers
	 * menu, 2 when a second speakers menu precedes it, and 0 when only custom speakers are used.
	 * Back presses return to this index.
	 */
	private int							sourcesMenuIndex				= 1;

	protected MainActivity(){
		// Stores the new activity for the static getInstance accessor, before any lifecycle
		// callback has run.
		INSTANCE = this;
	}



	/**
	 * Password source handed to the StageController. getPassword may be called off the UI thread,
	 * so the prompt is built inside runOnUiThread. The dialog cannot be dismissed by tapping
	 * outside it, so the callback receives either the typed text or null on cancel.
	 */
	private IAirplayAuthInfoInput		airplayAuthenticationInput		= new IAirplayAuthInfoInput(){

		@Override
		public void getPassword(final IAirplayAuthInfoCallback callback)
		{
			// A null callback means nobody waits for the answer, so no dialog is shown.
			if (callback != null)
			{
				runOnUiThread(new Runnable(){

					@Override
					public void run()
					{
						LOGGER.debug("authenticate() was requested(). Open prompt dialog.");
						LayoutInflater li = LayoutInflater.from(getApplicationContext());
						View promptsView = li.inflate(R.layout.device_name_prompt, null);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

						// set the prompt view as the layout of the alert dialog builder
						alertDialogBuilder.setView(promptsView);
						((TextView) promptsView.findViewById(R.id.textView1)).setText("Password");
						final EditText userInput = (EditText) promptsView.findViewById(R.id.deviceName);
						// set dialog message
						alertDialogBuilder
								.setCancelable(false)
								.setPositiveButton(R.string.ok,
																			new DialogInterface.OnClickListener(){
																			public void onClick(DialogInterface dialog, int id){
																				// get user input and set it to result
																					String pin = userInput.getText().toString();
																					LOGGER.debug("User entered password.");
																					callback.onInputProvided(pin);
																			}
																			})
								.setNegativeButton(R.string.cancel,
																			 new DialogInterface.OnClickListener(){
																			 public void onClick(DialogInterface dialog, int id){
																					dialog.cancel();
																					// Null tells the caller the user declined, as
																					// opposed to an empty password string.
																					callback.onInputProvided(null);
																			 }
																			 });

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
						
					}
					
				});
			}

		}

		@Override
		public void resetPassword()
		{			
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause. It reacts only when a KNX configuration
	 * exists and is enabled. connected starts false, so any intent without the connectivity action
	 * is treated as a disconnect.
	 */
	private BroadcastReceiver			receiver						= new BroadcastReceiver(){

																			@Override
																			public void onReceive(Context context, Intent intent){
																				if (getModel().getConfiguration().getKnxConfiguration() != null && getModel().getConfiguration().getKnxConfiguration().isEnabled())
																				{

																					boolean connected = false;
																					if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
																					{
																						NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
																						// Reads the NetworkInfo attached to the broadcast
																						// and takes its current connected state.
																						connected = networkInfo.isConnected();
																					}
																					handleNetworkConnectionChange(connected);
																				}
																			}
																		};

	/**
	 * Bound in startPlaybackService with BIND_AUTO_CREATE. stopPlaybackService unbinds it once and
	 * nulls the field, so a second unbind cannot happen.
	 */
	private ServiceConnection				mConnection						= new ServiceConnection(){
		 
																			private boolean		playbackServiceBound;

																			@Override
																			public void onServiceConnected(ComponentName className, IBinder service){
																				// Guards against handling a repeated connect
																				// callback while still bound; onServiceDisconnected
																				// clears the flag.
																				if (!playbackServiceBound)
																				{
																					Log.d(TAG_COM_MELRIRIX_PLAYER_UI, "********************************** service connected: " + service);

																					// We've bound to LocalService, cast the IBinder and get
																					// LocalService instance
																					AbstractPlaybackService.LocalBinder binder = (AbstractPlaybackService.LocalBinder) service;
																					playbackService = binder.getService();

																					// A service that is only bound would stop when the
																					// activity unbinds. Starting it with startService as
																					// well lets it keep running after this activity goes
																					// away.
																					boolean started = AbstractPlaybackService.isStarted();
																					if (!started)
																					{
																						Log.d(TAG_COM_MELRIRIX_PLAYER_UI, "********************************** Start playback service...");

																						Intent startIntent = getPlaybackServiceIntent(true);
																						startService(startIntent);
																					}
																					else
																					{
																						Log.d(TAG_COM_MELRIRIX_PLAYER_UI, "********************************** Playback service already running...");
																					}
																					playbackServiceBound = true;
																				}

																			}

																			@Override
																			public void onServiceDisconnected(ComponentName className){
																				playbackServiceBound = false;
																			}
																		};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState){

		// Statics such as the model were torn down by quitApp, but the process survived. Exiting
		// forces a clean process on the next launch.
		if (terminated)
		{
			LOGGER.debug("MELRIRIX App already terminated.");
			System.exit(0);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			adaptNavigationBar();
		}

		running = true;

		// Passing true short-circuits the kitchen-radio check, so the starter service is stopped
		// without touching the model, which may not be loaded yet. destroyInternal later passes
		// false to start it again in kitchen radio mode.
		this.startOrStopMelririxStarterService(true);

		super.onCreate(savedInstanceState);

		BasicConfigurator.configure();

		Dom4jUtil.setEncoding("UTF-8");
		// The language value is rewritten on every start. commit writes synchronously before setup
		// continues.
		SharedPreferences mSettings = getSharedPreferences("com.mlsdev.android.vtuner.global", Context.MODE_PRIVATE);

		// The preference editor
		SharedPreferences.Editor edLang = mSettings.edit();
		// Save Language
		edLang.putString("com.mlsdev.android.vtuner.global.language", "German");

		// Commit the changes
		edLang.commit();

		// Runs after the earlier LOGGER call because initFileLogging resets the logback context;
		// anything logged before this point is not written to the log file.
		initFileLogging();

		// The hook only logs, giving the log file a marker when the VM shuts down normally.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable(){

			@Override
			public void run()
			{
				LOGGER.debug("SHUT DOWN...");
			}
		}));
		LOGGER.debug("***************************************");
		LOGGER.debug("MELRIRIX App started ");
		PackageInfo packageInfo = MelririxUtilities.getPackageInfo(this);
		LOGGER.debug("App version = " + packageInfo.versionName + ", build: " + packageInfo.versionCode);
		GregorianCalendar gc = new GregorianCalendar();

		int year = gc.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March yields 2 and is logged as 3.
		int month = gc.get(Calendar.MONTH) + 1;
		int day = gc.get(Calendar.DAY_OF_MONTH);
		LOGGER.debug("Todays date: " + year + "-" + month + "-" + day);
		LOGGER.debug("***************************************");

		// Binding is asynchronous: onServiceConnected runs later on the main thread, after this
		// onCreate has returned.
		this.startPlaybackService();

		ModelPart.set_NotifyRootOnChange(false);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

		int layoutId;
		// The layout is chosen once from the orientation at creation time; a rotation recreates
		// the activity and picks again.
		if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
		{
			layoutId = R.layout.activity_main_portrait;
		}
		else
		{
			layoutId = R.layout.activity_main_landscape;
		}
		setContentView(layoutId);

		this.hideNavigationControlsIfNeeded();
		this.playSoundLogoIfNeeded();

		// Called on the UI thread, so runOnUiThread executes this block immediately and in order.
		// The order matters: the model must be loaded first, dialogHandler must exist before
		// actionProcessor and the menus, initStageController must run before initStage, and
		// initSpeakersList needs stageView.
		runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				// Captured before model loading, so a slow load shortens the remaining splash time
				// instead of adding to it.
				long timeStamp = System.currentTimeMillis();
				loadOrInitNewModel();

				setKeepScreenFlagIfNeeded();
				// Both listeners are removed again in destroyInternal; writeAllListeners would
				// otherwise report this activity as a leftover listener.
				AbstractPlaybackService.model.getConfiguration().addModelListener(MainActivity.this);
				getCurrentStage().addModelListener(MainActivity.this);

				// Sets the landscape flag in the configuration, which DialogHandler, the menus and
				// the stage read right after, so it must run before them.
				collectEnvironmentInformation();

				stageView = (StageView) findViewById(R.id.stageView);
				menuView = (MenuView) findViewById(R.id.menuView);

				FrameLayout contentView = (FrameLayout) findViewById(R.id.main);
				dialogHandler = new DialogHandler(MainActivity.this, contentView, (ViewGroup) stageView.getParent(), menuView, getAspectRatio(), AbstractPlaybackService.model.getConfiguration().isLandscape(), AbstractPlaybackService.model.getConfiguration());

				actionProcessor = new ActionProcessor(MainActivity.this, dialogHandler);

				enableMulticast();
				startDeviceDiscovery(AbstractPlaybackService.model.getConfiguration().isAndroidRestartDiscoveryRegularly());
				initDeviceVolumeController();
				initStageController();
				initMelririxFamily();
				checkIfDeviceIsOnline();

				// Must be known before initMenu, because createMenuContent builds the shop action
				// only when this is true.
				shopNeeded = initBillingIfNeeded(AbstractPlaybackService.model);

				initPlaylistEntryRenderers();

				initMenu();
				initStage();
				initSpeakersList();

				prewarmCaches();

				DatagramSyncBridge.sync_enabled = AbstractPlaybackService.model.getConfiguration().isSynchEnabled();

				// Example: on a first launch with the splash setting on, hideAfter is the start
				// time plus 3000 ms. It becomes 0 (hide at once) when the service was already
				// running, when this is not the first setup in the process, or when the user
				// turned the splash off.
				long hideAfter = timeStamp + SHOW_SPLASH_SCREEN_FOR;
				if (AbstractPlaybackService.isStarted() || !first || !SettingsView.isShowSplashScreen(MainActivity.this))
				{
					hideAfter = 0;
				}
				final View splashScreen = findViewById(R.id.splash);
				hideSplashScreen(splashScreen, hideAfter);
				// Cleared only after loadOrInitNewModel, so postProcessModel inside it still saw
				// the first-run state.
				first = false;
				initULuxControllerIfNeeded();

				initContextForAudioCodecs();
				initUpnpManager();
				postAppStarted();
				startPlaybacksIfNeeded(getCurrentStage());

				airportExceptionHandler = new AirportExceptionHandler(MainActivity.this, getModel().getConfiguration());

				// On API 23 and later this asks for the full permission list each time; results
				// are not handled here.
				if (needsToShowPermissionActivity(MainActivity.this))
				{
					requestPermissions(false);
				}
			}
		});

	}

	protected void adaptNavigationBar(){
		
	}
	/**
	 * Runs one ping on a worker thread and marks the model online when the exit code is 0. The
	 * host comes from the system property melririx.onlineCheckHost, or a default address. On an
	 * IOException or interruption the online flag is left unchanged, and the process is destroyed
	 * in every case.
	 */
	private void checkIfDeviceIsOnline()
	{
		Thread thread = new Thread("DeviceOnlineCheckerThread"){
			@Override
			public void run()
			{
				LOGGER.debug("Checking if device is online...");
				Runtime runtime = Runtime.getRuntime();
				Process ipProcess = null;
				try
				{
					ipProcess = runtime.exec("/system/bin/ping -c 1 " + System.getProperty("melririx.onlineCheckHost", "8.8.8.8"));
					int exitValue = ipProcess.waitFor();
					getModel().setOnline(exitValue == 0);					
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (ipProcess != null)
					{
						ipProcess.destroy();
					}
				}
				LOGGER.debug("Device is online: "+getModel().isOnline());
			}
		};
		thread.start();
	}

	/**
	 * Creates the shared family handler once per process, only when status sharing is enabled. A
	 * missing remote config is created first, so the sharing check always has an object. The
	 * handler survives activity recreation and is disposed only by destroyInternal(true).
	 */
	protected void initMelririxFamily()
	{
		if (supportsFeature(RemoteMelririxConfig.class))
		{
			RemoteMelririxConfig remoteMelririxConfig = getModel().getConfiguration().getRemoteMelririxConfig();
			if (remoteMelririxConfig == null)
			{
				remoteMelririxConfig = getModel().getConfiguration().newRemoteMelririxConfig();
			}
			if (AbstractPlaybackService.melririxFamilyHandler == null && remoteMelririxConfig.isShareStatusInNetwork())
			{
				AbstractPlaybackService.melririxFamilyHandler = new MelririxFamilyHandler(this, remoteMelririxConfig, getCurrentStage(), getModel().getConfiguration(), new FamilyI18n(this), this);
				AbstractPlaybackService.melririxFamilyHandler.start();
			}
		}
	}

	public MelririxFamilyHandler getMelririxFamilyHandler()
	{
		return AbstractPlaybackService.melririxFamilyHandler;
	}

	protected void postAppStarted(){
		
	}

	/**
	 * Base returns false, so no shop action is created; subclasses with billing override this.
	 */
	protected boolean initBillingIfNeeded(AirSuite model){
		return false;
	}

	private void initContextForAudioCodecs()
	{
		DecoderFactory.setContext(getApplicationContext());
	}

	/**
	 * A new manager is started on every onCreate and stopped in destroyInternal for this activity.
	 */
	private void initUpnpManager()
	{
		this.upnpManager = new UpnpManager();

		this.upnpManager.start(this, "ContentDirectory", UpnpManager.MELRIRIX_UPNP_SERVICE);

	}

	@SuppressLint("InlinedApi")
	private void hideNavigationControlsIfNeeded()
	{
		// Immersive sticky mode exists from KitKat on; the flags hide the navigation bar until the
		// user swipes, and it reappears hidden again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SettingsView.isHideSoftbuttons(this))
		{
			findViewById(R.id.main).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * With stop true the service is stopped without reading the model. With stop false it is
	 * started only in kitchen radio mode and stopped otherwise.
	 */
	private void startOrStopMelririxStarterService(boolean stop)
	{
		Intent melririxStarterService = new Intent(this, getStarterClass());
		if (stop || !AbstractPlaybackService.model.getConfiguration().isKitchenRadioMode())
		{
			this.stopService(melririxStarterService);
		}
		else
		{
			this.startService(melririxStarterService);
		}
	}

	protected abstract Class getPlaybackServiceClass();

	protected abstract Class<?> getStarterClass();

	private void initULuxControllerIfNeeded(){
		
	}

	/**
	 * Uses upnpSource, so it must run after loadOrInitNewModel has set that field.
	 */
	private void initPlaylistEntryRenderers()
	{
		this.dialogHandler.addRenderer(new MusicPlaylistItemRenderer());

		this.dialogHandler.addRenderer(new UpnpPlaylistItemRenderer(this.upnpSource));
		this.dialogHandler.addRenderer(new VTunerPlaylistItemRenderer());
		this.dialogHandler.addRenderer(new MelririxPlaylistItemRenderer());

		this.dialogHandler.addRenderer(new DeezerPlaylistItemRenderer(DeezerConnector.getInstance(this), this));
		this.dialogHandler.addRenderer(new TidalPlaylistItemRenderer(TidalConnector.getInstance(this), this));
	}

	/**
	 * Returns true when the welcome dialog was shown, so the caller skips the background hint this
	 * time. The welcome flag is cleared only when a button is pressed. The shop button appears
	 * only if createMenuContent built a shop action.
	 */
	protected boolean showWelcomeIfNeeded()
	{
		boolean shown = false;
		if (AbstractPlaybackService.model.isShowWelcome())
		{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.WelcomeTitle)).setMessage(getResources().getString(R.string.WelcomeText)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					AbstractPlaybackService.model.setShowWelcome(false);
					showHelpDialog();
				}
			});
			if (shopAction != null)
			{
				dialogBuilder.setNeutralButton(R.string.WelcomeOpenShop, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						AbstractPlaybackService.model.setShowWelcome(false);
						showShopDialog();
					}

				});
			}
			dialogBuilder.show();
			shown = true;
		}
		return shown;
	}

	private void showHelpDialog()
	{
		// helpAction is created in createMenuContent, so this relies on the menus having been
		// built.
		this.actionProcessor.executeAction(helpAction);
	}

	public void showShopDialog()
	{
		if (shopAction != null)
			this.actionProcessor.executeAction(shopAction);
	}

	/**
	 * Posts to the main looper because it is also called from model change callbacks that may
	 * arrive on other threads. Window flags must be changed on the UI thread.
	 */
	private void setKeepScreenFlagIfNeeded()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable(){

			@Override
			public void run()
			{
				if (getCurrentStage().isIdleTimerDisabled())
				{
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				else
				{
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
		
	}

	private void initStageController()
	{
		// The controller is created once per process and kept in a static field. A recreated
		// activity only hands it the new context, so running playbacks continue.
		if (AbstractPlaybackService.stageController == null)
		{
			AbstractPlaybackService.stageController = new StageController(AbstractPlaybackService.model, this, isPurchaseObserverNeeded(), airplayAuthenticationInput);
			// The analyzer exists only when stage animation is on; otherwise it stays null and is
			// passed as null to SinglePlaybackOptimization and the stage view.
			if (getCurrentStage().isAnimateStageItems())
			{
				AbstractPlaybackService.audioAnalyzeService = new AudioAnalyzeService(AbstractPlaybackService.stageController.getMixer());
			}
			// setup runs before the optimization object is built around the controller, so that
			// object sees a prepared controller.
			AbstractPlaybackService.stageController.setup();
			AbstractPlaybackService.singlePlaybackOptimization = new SinglePlaybackOptimization(AbstractPlaybackService.stageController, AbstractPlaybackService.audioAnalyzeService, getCurrentStage());
		}
		else
		{
			AbstractPlaybackService.stageController.setContext(this);
		}
	}

	protected boolean isPurchaseObserverNeeded()
	{
		return true;
	}

	private void initStage()
	{
		stageView.init(currentStage, AbstractPlaybackService.model.getPlaylists(), 
				AbstractPlaybackService.model.getConfiguration(), menuView, 0, 1, dialogHandler, AbstractPlaybackService.model.getConfiguration().isLandscape(), AbstractPlaybackService.audioAnalyzeService);

	}

	/**
	 * revealContainer opens the container at sourcesMenuIndex, so the sources grid is the first
	 * menu the user sees.
	 */
	private void initMenu()
	{
		menuView.init(AbstractPlaybackService.model.getConfiguration().isLandscape(), AbstractPlaybackService.model, getCurrentStage(), this);
		menuView.revealContainer(this.sourcesMenuIndex);
	}

	/**
	 * after is an absolute time in epoch milliseconds, not a delay. With 0 the splash is removed
	 * at once on the calling UI thread. Otherwise a worker polls every 100 ms: for a start at T
	 * and a load taking 1200 ms it waits about 1800 ms more, then removes the splash on the UI
	 * thread.
	 */
	private void hideSplashScreen(final View splashScreen, final long after)
	{
		if (after == 0)
		{
			// hide directly
			hideSplashScreen(splashScreen);
		}
		else
		{
			Thread thread = new Thread("SplashScreenHiderThread"){
				@Override
				public void run()
				{
					while (System.currentTimeMillis() < after)
					{
						try
						{
							Thread.sleep(100);
						}
						catch (InterruptedException e)
						{
						}
					}
					runOnUiThread(new Runnable(){

						@Override
						public void run()
						{
							hideSplashScreen(splashScreen);
						}
					});
				}
			};
			thread.start();
		}

	}

	private void hideSplashScreen(final View splashScreen)
	{
		// The splash is removed from its parent as well as hidden, so it holds no layout space
		// afterwards.
		splashScreen.setVisibility(View.GONE);
		((ViewGroup) splashScreen.getParent()).removeView(splashScreen);

		// At most one startup dialog: the background hint waits for a later start when the welcome
		// dialog is shown.
		if (!this.showWelcomeIfNeeded())
		{
			this.showNotRunningInBackgroundHintIfNeeded();
		}
		this.adaptSpeakersListParent();

	}

	/**
	 * The flag is cleared before the dialog opens, so the hint appears once per request.
	 * checkRunningInBackGround sets it when it closes the app while a playback was running. The
	 * neutral button turns background running on and confirms with a second dialog.
	 */
	private void showNotRunningInBackgroundHintIfNeeded()
	{
		Stage stage = getCurrentStage();
		if (stage.isAndroidNotRunInBackgroundHintNeeded())
		{
			stage.setAndroidNotRunInBackgroundHintNeeded(false);
			new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.hintNotRunningInBackground)).setNeutralButton(R.string.enableRunningInBackground, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					getCurrentStage().setAppRunsInBackground(true);

					new AlertDialog.Builder(MainActivity.this).setMessage(getString(R.string.enableRunningInBackgroundHint)).setPositiveButton(R.string.ok, null).show();

				}
			}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// do nothing
				}
			}).show();
		}

	}

	protected int getSoundLogoResource()
	{
		// -1 means no sound logo; subclasses return a raw resource id to enable it.
		return -1;
	}

	protected void playSoundLogoIfNeeded()
	{
		// Base supportsSetting(String) returns false for exactly this name, since identical string
		// literals are the same object. A subclass must override it, and getSoundLogoResource, for
		// the logo to play. It plays only on the first setup in the process and only if the
		// service was not already running.
		if (supportsSetting("playSoundLogoOnStartup") && first && SettingsView.isPlaySoundLogo(this) && getSoundLogoResource() > -1 && !AbstractPlaybackService.isStarted())
		{
			Thread thread = new Thread("SoundLogoPlayerThread"){
				@Override
				public void run()
				{
					player = MediaPlayer.create(MainActivity.this, getSoundLogoResource());
					// The player releases itself on completion and clears the field, so a finished
					// player is not kept.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							mp.release();
							MainActivity.this.player = null;
						}
					});
					player.start();
				}
			};
			thread.start();

		}

	}

	/**
	 * Called from onCreate and every onResume. The prewarmed flags inside the synchronized methods
	 * make repeated calls cheap until the caches are cleared on backgrounding.
	 */
	private void prewarmCaches()
	{
		Thread deezerThread = new Thread("DeezerPrewarmerThread"){
			@Override
			public void run()
			{
				prewarmDeezerFavorites();
			}
		};
		deezerThread.start();
		Thread tidalThread = new Thread("TidalPrewarmerThread"){
			@Override
			public void run()
			{
				prewarmTidalFavorites();
			}
		};
		tidalThread.start();
	}

	/**
	 * Synchronized on the activity, so the Deezer and Tidal prewarms and repeated calls run one at
	 * a time. The flag is set before the connector call, so a failed prewarm is not retried until
	 * clearDeezerCache resets it.
	 */
	private synchronized void prewarmDeezerFavorites()
	{
		if (this.deezerRadioSource != null && !this.deezerFavoritesPrewarmed)
		{
			LOGGER.debug("Prewarming deezer favorites.");
			this.deezerFavoritesPrewarmed = true;
			DeezerConnector deezerConnector = DeezerConnector.getInstance(this);
			deezerConnector.setOnline(true);

			deezerConnector.prewarmUserSpecificCache();
		}

	}

	/**
	 * Same pattern as the Deezer prewarm, gated by supportsFeature instead of by an existing
	 * source.
	 */
	private synchronized void prewarmTidalFavorites()
	{
		if (!this.tidalFavoritesPrewarmed && supportsFeature(TidalDataSource.class))
		{
			LOGGER.debug("Prewarming Tidal favorites.");
			this.tidalFavoritesPrewarmed = true;
			TidalConnector tidalConnector = TidalConnector.getInstance(this);
			tidalConnector.setOnline(true);

			tidalConnector.prewarmUserSpecificCache();
		}

	}

	private void collectEnvironmentInformation()
	{

		// The orientation comes from a resource string chosen by Android resource qualifiers. Any
		// value other than LANDSCAPE, including null, is treated as portrait.
		String orientation = getResources().getString(R.string.orientation);
		if (orientation != null && "LANDSCAPE".equals(orientation))
		{
			LOGGER.debug("Device is held in orientation: LANDSCAPE");
			AbstractPlaybackService.model.getConfiguration().setLandscape(true);
		}
		else
		{
			LOGGER.debug("Device is held in orientation: PORTRAIT");
			AbstractPlaybackService.model.getConfiguration().setLandscape(false);
		}
		boolean xLarge = MelririxUtilities.isXLargeDisplay(this);
		AbstractPlaybackService.model.getConfiguration().setXLargeDisplay(xLarge);

	}

	private void initDeviceVolumeController()
	{
		// Created once per process and bound to the native output device that loadOrInitNewModel
		// guarantees. onKeyDown calls it without a null check, so it must exist before key events
		// arrive.
		if (AbstractPlaybackService.deviceVolumeHandler == null)
		{
			AbstractPlaybackService.deviceVolumeHandler = new DeviceVolumeHandler(this, AbstractPlaybackService.model.getConfiguration().getDevices().getNativeOutputDevice(), getCurrentStage());
		}

	}

	@Override
	public void createMenuContent(MenuView menuView, boolean isLandscape, int cols, int rows)
	{
		// Menus are added in a fixed order: speakers, an optional second speakers page, sources,
		// an optional second sources page, then the action menu. sourcesMenuIndex must match that
		// order.
		final MenuContainer menuContainer = menuView.getMenuContainer();
		menuContainer.setStage(stageView);

		// ITEMS
		if (!(currentStage.isCustomSpeakerFunctionEnabled() && currentStage.isCustomSpeakerFunctionOnly()))
		{
			this.speakerMenu = new GridMenu(this, new SpeakerMenuAdapter(this, AbstractPlaybackService.model.getConfiguration(), currentStage, 0), cols, rows);
			menuContainer.addMenu(speakerMenu, R.drawable.label_devices, getResources().getString(R.string.NoSpeakers));
			this.speakerMenu.init(menuContainer);
			
			if (getModel().getConfiguration().isShowSecondSpeakersMenu())			
			{
				// The second speakers page starts where the first ends: a 3-column, 2-row grid
				// gives an offset of 6.
				this.speakerMenu2 = new GridMenu(this, new SpeakerMenuAdapter(this, AbstractPlaybackService.model.getConfiguration(), currentStage, cols*rows ), cols, rows);
				menuContainer.addMenu(speakerMenu2, R.drawable.label_devices, getResources().getString(R.string.NoSpeakers));
				this.speakerMenu2.init(menuContainer);
				this.sourcesMenuIndex = 2;
			}
			this.dataSourceMenuAdapter = new DataSourceMenuAdapter(this, getModel().getConfiguration().getSources(), dialogHandler, currentStage);
			GridMenu sourcesMenu = new GridMenu(this, this.dataSourceMenuAdapter, cols, rows);
	
			menuContainer.addMenu(sourcesMenu, R.drawable.label_sources, null);
	
			sourcesMenu.init(menuContainer);
	
			boolean isXLargeDisplay = MelririxUtilities.isXLargeDisplay(this);
	
			// Only sources marked to be shown count toward the page limit.
			int numberOfVisibleSources = 0;
			for (AbstractDataSource source : getModel().getConfiguration().getSources().getDataSource())
			{
				if (source.isShowSource())
				{
					numberOfVisibleSources++;
				}
			}
			// The second sources page starts at a fixed offset of 6 whatever the grid size. With 8
			// visible sources on a normal display, the first page shows up to six and the second
			// starts at the seventh.
			if (!isXLargeDisplay && numberOfVisibleSources > 6)
			{
				// second sources menu
				DataSourceMenuAdapter dataSourceMenuAdapter2 = new DataSourceMenuAdapter(this, AbstractPlaybackService.model.getConfiguration().getSources(), dialogHandler, currentStage);
				dataSourceMenuAdapter2.setOffset(6);
				GridMenu sourcesMenu2 = new GridMenu(this, dataSourceMenuAdapter2, cols, rows);
				menuContainer.addMenu(sourcesMenu2, R.drawable.label_sources, null);
				sourcesMenu2.init(menuContainer);
			}
		}
		else
		{
			// In custom-speaker-only mode neither speakers nor sources menus exist, so the action
			// menu becomes index 0.
			this.sourcesMenuIndex = 0;
		}

		// main menu (melririx menu items)
		Collection<AbstractAction> actions = new ArrayList<AbstractAction>();
		// Each action opens a dialog whose controller id is the layout resource id turned into a
		// string; the actions have no model parent.
		this.settingsAction = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
		this.settingsAction.setIcon("item_settings");
		this.settingsAction.setIdentifier(getResources().getString(R.string.action_settings));
		this.settingsAction.setViewConrollerId(R.layout.dialog_settings + "");
		actions.add(this.settingsAction);

		this.helpAction = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
		this.helpAction.setIcon("item_help");
		this.helpAction.setIdentifier(getResources().getString(R.string.action_help));
		this.helpAction.setViewConrollerId(R.layout.dialog_help + "");
		actions.add(this.helpAction);

		this.feedbackAction = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
		this.feedbackAction.setIcon("item_feedback");
		this.feedbackAction.setIdentifier(getResources().getString(R.string.action_feedback));
		this.feedbackAction.setViewConrollerId(R.layout.dialog_feedback + "");
		actions.add(this.feedbackAction);

		this.infoAction = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
		this.infoAction.setIcon("item_info");
		this.infoAction.setIdentifier(getResources().getString(R.string.action_info));
		this.infoAction.setViewConrollerId(R.layout.dialog_info + "");
		actions.add(this.infoAction);

		if (shopNeeded)
		{
			this.shopAction = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
			this.shopAction.setIcon("item_shop");
			this.shopAction.setIdentifier(getResources().getString(R.string.action_shop));
			this.shopAction.setViewConrollerId(R.layout.dialog_shop + "");
			// The visibility is kept in sync later by modelElementChanged when showShop changes.
			this.shopAction.setVisible(AbstractPlaybackService.model.getConfiguration().isShowShop());
			actions.add(this.shopAction);
		}

		// Subclasses may append their own actions here, before the adapter takes the collection.
		this.initCustomOptionActions(actions);

		this.actionMenuAdapter = new ActionMenuAdapter(actions, this.actionProcessor, AbstractPlaybackService.model.getConfiguration(), this.dialogHandler);

		GridMenu melririxMenu = new GridMenu(this, this.actionMenuAdapter, cols, rows);
		menuContainer.addMenu(melririxMenu, R.drawable.label_others, null);
		melririxMenu.init(menuContainer);

	}

	protected void initCustomOptionActions(Collection<AbstractAction> actions)
	{

	}

	/**
	 * Android Wi-Fi drops multicast packets unless a multicast lock is held, which discovery
	 * needs. The lock is reference counted and released once in destroyInternal.
	 */
	private void enableMulticast()
	{
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		this.lock = wifiManager.createMulticastLock("HeeereDnssdLock");
		this.lock.setReferenceCounted(true);
		this.lock.acquire();

	}

	/**
	 * Returns true when the model was read from a file or created during this call, and false when
	 * a model from an earlier activity was still in memory. Only in the true case does it run
	 * model.init and postProcessModel. In every case it rebuilds the current stage, defaults and
	 * data sources.
	 */
	private boolean loadOrInitNewModel()
	{

		boolean modelCreatedOrLoadedFromFile = true;
		boolean isNew = false;
		if (AbstractPlaybackService.model != null)
		{
			LOGGER.debug("Model still loaded.");
			// restore
			modelCreatedOrLoadedFromFile = false;

		}
		else
		{
			LOGGER.debug("Loading model...");
			// Null here means neither melririx.xml nor melririx.old could be loaded.
			AbstractPlaybackService.model = this.loadModel();
			// Null here covers both a missing file and a file that failed to parse, so a corrupt
			// save with a failed fallback starts over with a new model.
			if (AbstractPlaybackService.model == null)
			{
				LOGGER.debug("Model not found, creating new one...");
				AbstractPlaybackService.model = com.melririx.player.model.factories.PackageFactory.newAirSuite((DefaultModelPart) null);
				AbstractPlaybackService.model.newConfiguration();
				AbstractPlaybackService.model.getConfiguration().newDevices();
				AbstractPlaybackService.model.getConfiguration().newUnusedDevices();

				AbstractPlaybackService.model.newStages();
				AbstractPlaybackService.model.getConfiguration().setChangeMenusOnTapStage(true);
				AbstractPlaybackService.model.setShowWelcome(true);
				AbstractPlaybackService.model.getConfiguration().setAndroidCorrectVolumeFactor(true);
				// Only a brand-new model receives initCustomDefaultSettings further down.
				isNew = true;

			}
			else
			{
				LOGGER.debug("Model loaded from file.");
			}
		}
		AbstractPlaybackService.model.setDoReferenceCache(true);

		// The static factor is only switched on here, never off, so it stays on for the rest of
		// the process once set.
		if (AbstractPlaybackService.model.getConfiguration().isAndroidCorrectVolumeFactor())
		{
			AdjustSpeakersVolumeHandler.correctFactor = true;
		}

		Devices devices = AbstractPlaybackService.model.getConfiguration().getDevices();
		if (devices.getNativeOutputDevice() == null)
		{
			devices.newNativeOutputDevice();
		}
		if (AbstractPlaybackService.model.getStages().getStage().size() > 0)
		{
			// The first stage in the collection's iteration order becomes the one this activity
			// works with.
			currentStage = AbstractPlaybackService.model.getStages().getStage().iterator().next();

		}
		else
		{
			currentStage = AbstractPlaybackService.model.getStages().newStage();
			currentStage.setMasterVolume(75.00);
			currentStage.setLockSpeakers(false);
			currentStage.setShowEmptyStageHint(true);
			currentStage.setStretchCoordinates(true);
			currentStage.setSwitchOffSpeakers(true);
			currentStage.setSpeakersListVisible(true);
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			// Item animation defaults on from Lollipop; initStageController creates the audio
			// analyzer only when it is on.
			currentStage.setAnimateStageItems(currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP);
			currentStage.setAppRunsInBackground(true);
			currentStage.setShowCompactPlaylist(false);

		}
		// A scale of 0 means unset: extra-large displays get 1.0, others 1.5.
		if (currentStage.getScale() == 0)
		{
			if (MelririxUtilities.isXLargeDisplay(this))
			{
				currentStage.setScale(1.0);
			}
			else
			{
				currentStage.setScale(1.5);
			}
		}
		if (AbstractPlaybackService.model.getPlaylists() == null)
		{
			AbstractPlaybackService.model.newPlaylists();
		}
		if (AbstractPlaybackService.model.getConfiguration().getMigration() == null)
		{
			AbstractPlaybackService.model.getConfiguration().newMigration();
		}
		if (isNew)
		{
			initCustomDefaultSettings(AbstractPlaybackService.model);
		}
		DataSources sources = AbstractPlaybackService.model.getConfiguration().getSources();
		if (sources == null)
		{
			sources = AbstractPlaybackService.model.getConfiguration().newSources();
		}

		// Each init looks up or creates its source, sets its presentation, and removes it from the
		// collection. The sources are then re-added below in a fixed order so the menu order does
		// not depend on the saved file.
		this.initMusicOnDeviceSource(sources);

		this.initWebRadioSource(sources);

		initVTunerSource(sources);

		initDeezerSources(sources);

		initUpnpSource(sources);

		initTidalSource(sources);

		initSpotifySource(sources);
		initAirplaySource(sources);

		// Must come after initUpnpSource, since whether a more source exists depends on
		// upnpSource.
		MoreDataSource moreSource = initMoreDataSource(sources);

		SampleGroupDataSource melririxSource = initMelririxSource(sources, modelCreatedOrLoadedFromFile);
		// Null when the curated asset could not be read; the source was already removed, so it
		// drops out of the list.
		if (melririxSource != null)
		{
			sources.addDataSource(melririxSource);
		}
		// add data sources to view (only once, cause other source will be deleted)
		sources.addDataSource(this.musicSource);
		if (this.upnpSource != null)
		{
			sources.addDataSource(this.upnpSource);
		}
		if (this.radioSource != null)
		{
			sources.addDataSource(this.radioSource);
		}
		sources.addDataSource(this.vTunerSource);

		if (this.tidalSource != null)
		{
			sources.addDataSource(this.tidalSource);
		}
		if (this.spotifySource != null)
		{
			sources.addDataSource(this.spotifySource);
		}
		if (this.deezerRadioSource != null)
		{
			sources.addDataSource(this.deezerRadioSource);
		}
		if (this.deezerMusicSource != null)
		{
			sources.addDataSource(this.deezerMusicSource);
		}
		if (this.upnpSource != null)
		{
			sources.addDataSource(this.upnpSource);
		}
		if (this.airplaySource != null)
		{
			sources.addDataSource(this.airplaySource);
		}

		if (moreSource != null && supportsFeature(MoreDataSource.class))
		{
			sources.addDataSource(moreSource);
		}

		// model.init runs only for a freshly loaded or created model, while holding the model's
		// monitor so other code locking the same model does not interleave with it.
		if (modelCreatedOrLoadedFromFile)
		{
			synchronized (AbstractPlaybackService.model)
			{
				AbstractPlaybackService.model.init(AbstractPlaybackService.model, AbstractPlaybackService.model);
			}
			this.postProcessModel();

		}

		return modelCreatedOrLoadedFromFile;
	}

	private void initMusicOnDeviceSource(DataSources sources)
	{
		// findDataSource returns the first source of this type or a subtype; a created source is
		// added so the removal below has something to remove.
		musicSource = (IPodDataSource) findDataSource(sources, IPodDataSource.class);
		if (musicSource == null)
		{
			musicSource = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.newIPodDataSource(sources);
			sources.addDataSource(musicSource);
		}
		musicSource.setFeatured(true);
		musicSource.setIcon("item_datasource");
		// do not adapt on common changes, do it on startup only
		sources.removeDataSource(musicSource);
		musicSource.setIdentifier(getResources().getString(R.string.source_music));

		musicSource.setShortDescription(R.layout.dialog_source_music + "");
	}

	private MoreDataSource initMoreDataSource(DataSources sources)
	{
		MoreDataSource moreSource = (MoreDataSource) findDataSource(sources, MoreDataSource.class);
		// With a UPnP source present any saved more source is removed and null is returned.
		// Otherwise one is found or created, prepared, and removed for re-adding by the caller.
		if (upnpSource != null)
		{
			if (moreSource != null)
			{
				sources.removeDataSource(moreSource);
			}
			moreSource = null;
		}
		else
		{
			if (moreSource == null)
			{
				moreSource = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newMoreDataSource(sources);
				sources.addDataSource(moreSource);
			}
			moreSource.setShortDescription(R.layout.dialog_source_more + "");
			moreSource.setIcon("item_more");
			// do not adapt on common changes, do it on startup only
			sources.removeDataSource(moreSource);
			moreSource.setIdentifier(getString(R.string.moreDataSource));

		}
		return moreSource;
	}

	protected void initCustomDefaultSettings(AirSuite model){
		
	}

	private void initVTunerSource(DataSources sources)
	{
		// Unlike the music source, a newly created vTuner source is not added here; the caller
		// adds it unconditionally after all inits.
		this.vTunerSource = (VTunerDataSource) findDataSource(sources, VTunerDataSource.class);
		if (this.vTunerSource == null)
		{
			this.vTunerSource = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newVTunerDataSource(sources);
		}
		vTunerSource.setFeatureType(Feature.VTUNER_LITERAL);
		vTunerSource.setIcon("item_radio");
		// do not adapt on common changes, do it on startup only
		sources.removeDataSource(vTunerSource);
		vTunerSource.setIdentifier("Internet Radio");
		vTunerSource.setShortDescription(R.layout.dialog_source_vtuner + "");
	}

	protected VTunerDataSource getVTunerSource()
	{
		return this.vTunerSource;
	}

	private void initUpnpSource(DataSources sources)
	{
		// Finds or creates the UPnP source, then sets its feature type, description and icon
		// before the startup-only removal and label.
		this.upnpSource = (UpnpDataSource) findDataSource(sources, UpnpDataSource.class);
		if (this.upnpSource == null)
		{
			this.upnpSource = com.melririx.player.model.factories.configuration.datasources.upnp.PackageFactory.newUpnpDataSource(sources);
			sources.addDataSource(this.upnpSource);
		}
		this.upnpSource.setFeatureType(Feature.UPNPMEDIASERVERS_LITERAL);
		this.upnpSource.setShortDescription(R.layout.dialog_source_upnp + "");
		upnpSource.setIcon("item_upnp");
		// do not adapt on common changes, do it on startup only
		sources.removeDataSource(upnpSource);
		upnpSource.setIdentifier("Media Server");

	}

	private void initDeezerSources(DataSources sources)
	{
		// Prepares the radio source, then the music source, in the same way. It also registers a
		// DeezerSourceFactory with BaseInputSourceFactory, which happens again on every activity
		// creation, and creates a stage restriction handler that destroyInternal disposes.
		deezerRadioSource = (DeezerStreamingDataSource) findDataSource(sources, DeezerStreamingDataSource.class);
		if (deezerRadioSource == null)
		{
			deezerRadioSource = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerStreamingDataSource(sources);
		}

		deezerRadioSource.setFeatureType(Feature.DEEZER_LITERAL);
		deezerRadioSource.setIcon("item_deezer");
		// do not adapt on common changes, do it on startup only
		sources.removeDataSource(deezerRadioSource);
		deezerRadioSource.setIdentifier("Deezer Radio");
		deezerRadioSource.setShortDescription(R.layout.dialog_source_deezer_radio + "");

		deezerMusicSource = (DeezerDataSource) findDataSource(sources, DeezerDataSource.class);
		if (deezerMusicSource == null)
		{
			deezerMusicSource = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerDataSource(sources);
		}
		deezerMusicSource.setFeatureType(Feature.DEEZER_LITERAL);
		deezerMusicSource.setIcon("item_deezer");
		// do not adapt on common changes, do it on startup only
		sources.removeDataSource(deezerMusicSource);
		deezerMusicSource.setIdentifier("Deezer Music");
		deezerMusicSource.setShortDescription(R.layout.dialog_source_deezer_music + "");

		BaseInputSourceFactory.registerOtherFactory(new DeezerSourceFactory());
		this.deezerStageRestrictionHandler = new DeezerStageRestrictionHandler(this.getCurrentStage(), this);

	}

	private void initSpotifySource(DataSources sources)
	{
		// The supportsFeature result is ignored: any saved Spotify source is removed and the field
		// stays null, so Spotify is not offered.
		this.spotifySource = (SpotifyDataSource) findDataSource(sources, SpotifyDataSource.class);
		supportsFeature(SpotifyDataSource.class);
		if (this.spotifySource != null)
		{
			sources.removeDataSource(spotifySource);
			this.spotifySource = null;
		}
	}

	private void initTidalSource(DataSources sources)
	{
		// When the feature is supported the source is found or created, registered with a
		// TidalSourceFactory and given a restriction handler. Otherwise any saved TIDAL source is
		// removed and the field nulled, so the caller skips it.
		this.tidalSource = (TidalDataSource) findDataSource(sources, TidalDataSource.class);
		boolean useTIDAL = supportsFeature(TidalDataSource.class);
		if (useTIDAL)
		{
			if (this.tidalSource == null)
			{
				this.tidalSource = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalDataSource(sources);
			}

			this.tidalSource.setFeatureType(Feature.TIDAL_LITERAL);
			this.tidalSource.setIcon("item_tidal");
			// do not adapt on common changes, do it on startup only
			sources.removeDataSource(this.tidalSource);
			tidalSource.setIdentifier("TIDAL");
			tidalSource.setShortDescription(R.layout.dialog_source_tidal + "");

			BaseInputSourceFactory.registerOtherFactory(new TidalSourceFactory());
			this.tidalStageRestrictionHandler = new TidalStageRestrictionHandler(this.getCurrentStage(), this);
		}
		else if (this.tidalSource != null)
		{
			sources.removeDataSource(this.tidalSource);
			this.tidalSource = null;
		}
	}

	private void initWebRadioSource(DataSources sources)
	{
		// Any saved web radio source is removed and the field nulled, so the caller does not add
		// it back.
		radioSource = (WebRadioDataSource) findDataSource(sources, WebRadioDataSource.class);
		if (radioSource != null)
		{
			sources.removeDataSource(radioSource);

			radioSource = null;
		}
	}

	private void initAirplaySource(DataSources sources)
	{
		// Drops a saved AirPlay source; the field is nulled, so the caller never re-adds it.
		this.airplaySource = (AirPlayDataSource) findDataSource(sources, AirPlayDataSource.class);
		sources.removeDataSource(this.airplaySource);
		this.airplaySource = null;
	}

	public void postProcessModel()
	{
		// Runs only on the first setup in the process, so a recreated activity does not reset
		// devices that are still playing.
		if (MainActivity.first)
		{

			for (Stage stage : AbstractPlaybackService.model.getStages().getStage())
			{
				if (stage.isCleanupSpeakers())
				{
					// Iterates over a copy because removeDeviceInArea changes the collection being
					// walked.
					for (DeviceInArea dia : new HashSet<DeviceInArea>(stage.getDeviceInArea()))
					{
						stage.removeDeviceInArea(dia);
					}
				}
				for (DeviceInArea dia : new HashSet<DeviceInArea>(stage.getDeviceInArea()))
				{
					if (dia.getDevice() instanceof SpeakerModel)
					{
						SpeakerModel speaker = (SpeakerModel) dia.getDevice();
						// Speakers start switched off. Their driving device is also switched off
						// and, when the stage keeps speakers on, queued in
						// switchOnWhenBecomeAvailable. switchOnAutomaticallyIfNeeded turns it on
						// once it reports available.
						speaker.setSwitchedOn(false);
						AbstractDevice drivenBy = speaker.getDrivenBy();
						if (drivenBy != null && drivenBy.isSwitchedOn())
						{
							// we reload devices: try to switch them on (when they are available again...)
							drivenBy.setSwitchedOn(false);
							if (!stage.isSwitchOffSpeakers())
							{
								this.switchOnWhenBecomeAvailable.add(drivenBy);
							}
						}
					}
				}
				if (stage.isCleanupPlaybacks())
				{
					for (Playback playback : new HashSet<Playback>(stage.getPlayback()))
					{
						stage.removePlayback(playback);
					}
				}

			}

		}
	}

	private void startPlaybacksIfNeeded(final Stage stage)
	{
		// Resumes after a 2 s pause on a worker thread. The loop uses getCurrentStage() at run
		// time, not the stage parameter.
		if (stage.isResumePlaybackOnStartup())
		{
			Thread thread = new Thread("PlaybackResumerThread"){
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(2000);
					}
					catch (InterruptedException e)
					{
					}
					for (Playback playback : getCurrentStage().getPlayback())
					{
						playback.play();
					}
				}
			};
			thread.start();
		}
	}

	/**
	 * Builds the curated sample source from a bundled XML asset, in a German variant when
	 * languageCode is de. A missing asset returns null. For a freshly loaded or created model,
	 * existing samples are marked as reference placeholders keyed by identifier and removed, then
	 * the samples parsed from the asset are added. A parse error is printed and leaves the source
	 * without samples.
	 */
	@SuppressWarnings("unchecked")
	private SampleGroupDataSource initMelririxSource(DataSources sources, boolean loadedModel)
	{

		SampleGroupDataSource melririxSource = (SampleGroupDataSource) findDataSource(sources, SampleGroupDataSource.class);
		if (melririxSource == null)
		{
			melririxSource = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.newSampleGroupDataSource(sources);
			sources.addDataSource(melririxSource);
		}

		// do not adapt on common changes, do it on startup only
		sources.removeDataSource(melririxSource);

		String assetFileName = "melririx-selection.xml";
		if ("de".equals(getResources().getString(R.string.languageCode)))
		{
			assetFileName = "melririx-selection-de.xml";
		}
		String contentOfMelririxSelectionXml = MelririxUtilities.getContentOfAsset(this, assetFileName);
		if (contentOfMelririxSelectionXml == null)
		{
			// content source not found
			melririxSource = null;

		}
		else
		{

			melririxSource.setShortDescription(R.layout.dialog_source_melririx + "");

			melririxSource.setIcon("item_melririx");
			melririxSource.setIdentifier(getMelririxSelectionSourceName());
			melririxSource.setFeatured(true);

			if (loadedModel)
			{

				// copy curated list
				Collection<SampleDataSource> samples = new ArrayList<SampleDataSource>(melririxSource.getSample());
				// remove (prevent duplicates, if changes -> delete and replace)
				for (SampleDataSource sample : samples)
				{
					sample.set_ReferencePlaceHolder(true);
					sample.set_ReferenceString(sample.getIdentifier());
					melririxSource.removeSample(sample);
				}

				Dom4jMelririxIO io = new Dom4jMelririxIO();
				// getBytes uses the platform default charset to turn the asset text back into
				// bytes for the XML reader.
				ByteArrayInputStream bis = new ByteArrayInputStream(contentOfMelririxSelectionXml.getBytes());
				try
				{
					PersistedSamples melririxSelection = (PersistedSamples) io.loadModel(bis, PersistedSamples.class);
					for (SampleDataSource sample : melririxSelection.getSample())
					{

						// Each parsed sample is reparented to this source before being added,
						// since it was read under a PersistedSamples root.
						sample.set_ParentPart(melririxSource);
						melririxSource.addSample(sample);

					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}
		return melririxSource;
	}

	protected String getMelririxSelectionSourceName()
	{
		// Default label of the curated source; subclasses may rename it.
		return "MELRIRIX";

	}

	/**
	 * Linear search returning the first source whose class is type or a subclass of it, in the
	 * collection's iteration order. Returns null for an empty collection or no match.
	 */
	public static AbstractDataSource findDataSource(DataSources sources, Class type)
	{
		AbstractDataSource source;
		Collection<AbstractDataSource> references = sources.getDataSource();
		AbstractDataSource result = null;
		for (Iterator<AbstractDataSource> iterator = references.iterator(); iterator.hasNext();)
		{
			source = iterator.next();
			if (type.isAssignableFrom(source.getClass()))
			{
				result = source;
				break;
			}
		}
		return result;
	}

	private void startDeviceDiscovery(boolean restartRegularly)
	{
		// Custom-only stages skip Bonjour and delegate to the subclass. Otherwise discovery is
		// created once per process; if the static is already set, nothing happens.
		if (getCurrentStage().isCustomSpeakerFunctionEnabled()&& getCurrentStage().isCustomSpeakerFunctionOnly())
		{			
			this.startCustomDeviceDiscovery();
		}
		else if (this.startBonjourService && AbstractPlaybackService.discovery == null)
		{
			LOGGER.debug("Starting airplay/bonjour discovery...");

			AbstractPlaybackService.discovery = new AirPlayDiscovery(AbstractPlaybackService.model.getConfiguration(), AbstractPlaybackService.model.getStages(), this);

			// A null wrapper means the user never chose, so NSD is turned on for Lollipop and
			// later. An explicit saved choice is kept.
			if (AbstractPlaybackService.model.getConfiguration().getAndroidUseNsdServiceWrapper() == null)
			{
				// use nsd service for SDK level 21+ by default
				AbstractPlaybackService.model.getConfiguration().setAndroidUseNsdService(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
			}

			AbstractPlaybackService.discovery.startDiscovery(restartRegularly, AbstractPlaybackService.model.getConfiguration().isAndroidUseNsdService());
		}
	}

	protected abstract void startCustomDeviceDiscovery();

	@Override
	protected void onDestroy(){

		super.onDestroy();
		// Passing false keeps process-wide objects such as discovery and the family handler alive
		// for the next activity, while unbinding and saving.
		this.destroyInternal(false);
	}

	/**
	 * Runs its body once per activity thanks to destroyed. With all set, as from quitApp, it also
	 * stops discovery and the family handler, stops the playback service and marks the process
	 * terminated. Listeners are removed before saving and before the leftover-listener check,
	 * which exits the process with -1 if any unexpected listener remains.
	 */
	protected void destroyInternal(boolean all){
		LOGGER.debug("on destroy: " + all);
		if (!this.destroyed)
		{
			this.destroyed = true;
			if (this.lock != null)
			{
				this.lock.release();
				this.lock = null;
			}

			stopAirplayDiscovery(all);
			
			if (all && AbstractPlaybackService.melririxFamilyHandler != null)
			{
				AbstractPlaybackService.melririxFamilyHandler.dispose();
				AbstractPlaybackService.melririxFamilyHandler = null;
			}
			if (this.airportExceptionHandler != null)
			{
				this.airportExceptionHandler.dispose();
				this.airportExceptionHandler = null;
			}
			this.stopPlaybackService(all);
			// false lets the method start the starter service in kitchen radio mode, otherwise it
			// is stopped.
			this.startOrStopMelririxStarterService(false);
			this.destroyBilling();
			if (this.deezerStageRestrictionHandler != null)
			{
				this.deezerStageRestrictionHandler.dispose();
			}
			if (this.tidalStageRestrictionHandler != null)
			{
				this.tidalStageRestrictionHandler.dispose();
			}
			if (this.spotifyStageRestrictionHandler != null)
			{
				this.spotifyStageRestrictionHandler.dispose();
			}
			if (this.upnpManager != null)
			{
				this.upnpManager.stop(this);
			}
			this.dialogHandler.dispose();
			this.menuView.dispose();
			if (this.speakerMenu != null)
			{
				this.speakerMenu.dispose();
			}
			if (this.speakerMenu2 != null)
			{
				this.speakerMenu2.dispose();
				this.speakerMenu2 = null;
			}
			this.stageView.dispose();
			this.speakersListViewAdapter.dispose();
			AbstractPlaybackService.model.getConfiguration().removeModelListener(this);
			getCurrentStage().removeModelListener(this);
			// The model is saved before the listener check, so a later forced exit does not lose
			// the current state.
			saveModel();
			
			//check model
			if (writeAllListeners(AbstractPlaybackService.model))
			{
				//something went wrong
				System.exit(-1);
			}
			if (all)
			{
				MainActivity.terminated = true;
			}
		}

	}

	private void stopAirplayDiscovery(boolean all)
	{
		// Only a full shutdown stops discovery. The static reference is kept, so
		// startDeviceDiscovery will not create a new discovery while it is set.
		if (all)
		{
			if (AbstractPlaybackService.discovery != null)
			{
				AbstractPlaybackService.discovery.stopDiscovery();
				AbstractPlaybackService.discovery.dispose();

			}
		}
	}

	/**
	 * No-op hook for subclasses that set up billing in initBillingIfNeeded.
	 */
	protected void destroyBilling()
	{

	}

	/**
	 * Walks the model tree depth first and returns true if any part still has a listener outside
	 * the allowed process-wide set, logging each such listener. It only descends into children
	 * this part owns, meaning those whose parent is this part, and stops visiting further children
	 * once a failure is found.
	 */
	private boolean writeAllListeners(MelririxModelPart modelPart)
	{
		boolean listenersFound = false;
		Set listeners = modelPart.get_ModelListeners();

		if (listeners != null && listeners.size() > 0)
		{
			for (ModelListenerIf listener : (Set<ModelListenerIf>)listeners)
			{
				//allow these listeners, else log them
				if (listener == AbstractPlaybackService.deviceVolumeHandler ||
				listener == AbstractPlaybackService.discovery ||
				listener == AbstractPlaybackService.singlePlaybackOptimization ||
				listener == AbstractPlaybackService.stageController.getModelNotificationCenter() ||
				listener == AbstractPlaybackService.appSpecificFeatureController ||
				listener==AbstractPlaybackService.melririxFamilyHandler  
					)
				//exclude these listeners and don't log them
				{
				}
				else
				{
					Log.e(TAG_COM_MELRIRIX_PLAYER_UI,"Unallowed remaining model listeners: "+ modelPart.get_ModelPartClass() + ": " + modelPart + " -> " + listener);		
					listenersFound = true;
				}
			}

		}
		
		Collection<ModelPart> children = modelPart.getChildren();
		for (ModelPart child : children)
		{
			if (child.get_ParentPart() == modelPart)
			{

				if (child instanceof MelririxModelPart)
				{

					if (listenersFound)
					{
						// already failed
						listenersFound = true;

					}
					else
					{
						listenersFound = writeAllListeners((MelririxModelPart) child);

					}

				}

			}
		}

		return listenersFound;
	}

	private AirSuite loadModel(){
		// The model lives in the app's private files directory as melririx.xml.
		File fileToLoad = new File(getFilesDir() + "/melririx.xml");
		return this.loadModelInternal(fileToLoad, true);
	}

	/**
	 * A missing or unreadable main file falls back once to melririx.old. doFallback false on that
	 * second call prevents further recursion. Returns null when neither file loads.
	 */
	private AirSuite loadModelInternal(File fileToLoad, boolean doFallback){
		AirSuite loadedModel = null;
		if (!fileToLoad.exists())
		{
			Log.w(TAG_COM_MELRIRIX_PLAYER_UI, "Model file not found: " + fileToLoad);
		}
		else
		{
			LOGGER.debug("Loading model from: " + fileToLoad);

			FileInputStream fis = null;
			try
			{
				fis = new FileInputStream(fileToLoad);
				Dom4jMelririxIO io = new Dom4jMelririxIO();
				// Returning inside try still runs the finally block, which closes the stream. An
				// exception falls through to the fallback below instead.
				loadedModel = (AirSuite) io.loadModel(fis, AirSuite.class);
				return loadedModel;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (fis != null)
				{
					try
					{
						fis.close();
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
		if (doFallback)
		{
			File oldFile = new File(getFilesDir() + "/melririx.old");
			loadedModel = this.loadModelInternal(oldFile, false);
		}

		return loadedModel;
	}

	/**
	 * The current file is renamed to melririx.old before writing. If the write fails, it is put
	 * back; if the write is cut short, loadModelInternal can still fall back to the previous save.
	 */
	public void saveModel()
	{

		File fileToSave = new File(getFilesDir() + "/melririx.xml");
		// rename or overwrite existing file
		if (fileToSave.exists())
		{
			File oldFile = new File(getFilesDir() + "/melririx.old");
			if (oldFile.exists())
			{
				oldFile.delete();
			}
			// The previous save moves to melririx.old before the new file is written, replacing
			// any older backup.
			fileToSave.renameTo(oldFile);
		}

		LOGGER.debug("Saving model to: " + fileToSave);
		// Used only to log how long serialization took.
		long start = System.currentTimeMillis();

		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(fileToSave);
			Dom4jMelririxIO io = new Dom4jMelririxIO();
			io.saveModel(AbstractPlaybackService.model, fos);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// put the previous save back, so the next save does not rotate the broken file over it
			fileToSave.delete();
			new File(getFilesDir() + "/melririx.old").renameTo(fileToSave);
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}

		LOGGER.debug("Finished in " + (System.currentTimeMillis() - start) + "ms.");
	}

	public double getAspectRatio()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Uses the current window size, so the ratio flips with orientation: 1920 by 1080 gives
		// about 1.78, and portrait gives about 0.56.
		return (double) dm.widthPixels / dm.heightPixels;
	}

	public double getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixels divided by dots per inch give inches per side. 1080 / 400 = 2.7 and 1920 / 400 =
		// 4.8 give a diagonal of sqrt(7.29 + 23.04), about 5.5 inches.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		LOGGER.debug("Screen inches : " + screenInches);
		return screenInches;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is rebuilt on each open and left empty while a dialog is open, so the options
		// menu cannot stack dialogs.
		menu.clear();
		if (this.dialogHandler.getOpenDialog() == null)
		{
			LOGGER.debug("create options menu");
			createMenuItem(menu, R.string.dialog_help, helpAction);
			createMenuItem(menu, R.string.dialog_feedback, feedbackAction);
			createMenuItem(menu, R.string.dialog_info, infoAction);
			createMenuItem(menu, R.string.dialog_settings, settingsAction);
			if (shopAction != null)
			{
				createMenuItem(menu, R.string.dialog_shop, shopAction);

			}
		}
		return true;
	}

	private void createMenuItem(Menu menu, int titleResourceId, final AbstractAction action)
	{
		// Hidden actions, such as a shop action turned off in the configuration, get no item. The
		// icon is resolved by drawable name at run time.
		if (action.isVisible())
		{
			MenuItem mi = menu.add(titleResourceId);
			int resourceId = getResources().getIdentifier(action.getIcon(), "drawable", getPackageName());
			mi.setIcon(resourceId);

			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){

				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					MainActivity.this.getActionProcessor().executeAction(action);
					return true;
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items are handled by their own click listeners from createMenuItem, so nothing is
		// handled here.
		return false;
	}

	private void initSpeakersList()
	{
		this.speakersListView = (SpeakerListView) findViewById(R.id.listView1);
		View header = getLayoutInflater().inflate(R.layout.family_playbacks_toggle, null);
		// The header is added before setAdapter, which older ListView versions require.
		this.speakersListView.addHeaderView(header);
		this.speakersListViewAdapter = new SpeakerListViewAdapter(this.speakersListView, this.stageView, this, AbstractPlaybackService.model.getConfiguration(), currentStage, header);
		this.speakersListView.setAdapter(this.speakersListViewAdapter);
		this.speakersListViewAdapter.updateSpeakerList();
		// The dialog handler gets the list so it can work with it while dialogs are shown.
		this.dialogHandler.setSpeakerListView(this.speakersListView);
	}

	/**
	 * Called once after the splash is removed, in portrait only. restoreSpeakersListViewParent
	 * asks the adapter to put the list back.
	 */
	private void adaptSpeakersListParent()
	{
		if (!AbstractPlaybackService.model.getConfiguration().isLandscape())
		{
			// in portrait mode on extra large displays the speaker list is moved next to the stage
			if (MelririxUtilities.isXLargeDisplay(this))
			{
				((ViewGroup) this.speakersListView.getParent()).removeView(this.speakersListView);
				((ViewGroup) this.stageView.getParent()).addView(this.speakersListView);
			}
		}

	}

	public SpeakerListView getSpeakersListView()
	{
		return this.speakersListView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consumed;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Debounce: a second back press within ALLOW_BACK_EVERY_MS of the last one is consumed
			// and does nothing.
			if (System.currentTimeMillis() - this.lastTimeBackPressed < ALLOW_BACK_EVERY_MS)
			{
				// ignore back pressed keypress, just for safety
				return true;
			}
			this.lastTimeBackPressed = System.currentTimeMillis();
			consumed = handleBackButton();
			if (consumed)
			{
				return true;
			}
		}
		// Keys not consumed above go to the shared volume handler first, with an acknowledgement
		// on success, and only then to the default activity handling.
		if (AbstractPlaybackService.deviceVolumeHandler.onKeyDown(keyCode, event))
		{
			consumed = true;
			MelririxUtilities.indicateOk(this);
		}
		else
		{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Back handling in priority order: close the open dialog, return to the sources menu, ask
	 * before quitting, or quit. The last branch is reached only when asking is off, so it quits.
	 * Example: from the action menu, one press returns to sources and a second press after 500 ms
	 * asks or quits.
	 */
	protected boolean handleBackButton()
	{
		boolean consumed = true;
		if (this.dialogHandler.backButtonPressed())
		{
			MelririxUtilities.indicateOk(this);
		}
		else if (menuView.getMenuContainer().getVisibleMenu() != this.sourcesMenuIndex)
		{

			MelririxUtilities.indicateOk(this);
			menuView.getMenuContainer().revealMenu(this.sourcesMenuIndex, true);
		}
		else if (AbstractPlaybackService.model.getConfiguration().isAskBeforeClosingApp())
		{
			new AlertDialog.Builder(this).setTitle(getString(R.string.quit_app)).setMessage(getString(R.string.quit_app_description)).setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// stop the app!
					LOGGER.debug(TAG_COM_MELRIRIX_PLAYER_UI, "App was closed via alert-dialog -> yes.");
					quitApp();

				}
			}).setNegativeButton(R.string.quit_no, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// do noting.
				}
			}).setIcon(android.R.drawable.ic_dialog_info).show();

		}
		else
		{
			if (!AbstractPlaybackService.model.getConfiguration().isAskBeforeClosingApp())
			{
				LOGGER.debug("Closing app without asking.");
				quitApp();
			}
			else
			{
				// pass event to default implementation = calls finish();
				consumed = false;
			}
		}
		return consumed;
	}

	/**
	 * Starts the exit thread first, then clears running and resets first. It tears down with
	 * destroyInternal(true), which also sets terminated, finishes the activity, stops every
	 * playback and switches off every stage device. After 2.5 s the thread exits the process only
	 * if running is still false.
	 */
	public void quitApp()
	{
		// Kill VMs Thread
		Thread t = new Thread("AppKillerThread"){

			@Override
			public void run()
			{
				try
				{
					Thread.sleep(2500);
				}
				catch (InterruptedException e)
				{
				}
				if (!running)
				{
					LOGGER.debug("System.exit(0);");
					System.exit(0);
				}
				else
				{
					LOGGER.warn("Cannot exit, still running.");
				}
			}
		};
		t.start();
		running = false;
		MainActivity.first = true;

		// very important to prevent any playback running in in the
		// background!
		destroyInternal(true);
		MainActivity.this.finish();
		for (Stage stage : AbstractPlaybackService.model.getStages().getStage())
		{
			for (Playback playback : stage.getPlayback())
			{
				playback.stop();
			}
			for (DeviceInArea dia : stage.getDeviceInArea())
			{
				dia.getDevice().setSwitchedOn(false);
			}
		}
	}

	public ActionProcessor getActionProcessor()
	{
		return this.actionProcessor;
	}

	public DialogHandler getDialogHandler()
	{
		return dialogHandler;
	}

	public AirSuite getModel()
	{
		return AbstractPlaybackService.model;
	}

	public Stage getCurrentStage()
	{
		return this.currentStage;
	}

	@Override
	public void modelElementAdded(ModelEvent event)
	{
		// Playback state changes are handled both when added and when changed, so a newly set
		// state also triggers the one-playback rule.
		if (event.getParentPart() instanceof Playback && event.getAttribute() == "state")
		{
			this.checkForMultiplePlaybacks(event);
		}
		this.switchOnAutomaticallyIfNeeded(event);
	}

	private void switchOnAutomaticallyIfNeeded(ModelEvent event)
	{
		// Reacts only to an Airport whose available attribute turned true. remove returns true
		// just once, so each queued device is switched on at most once.
		if (event.getParentPart() instanceof Airport && event.getAttribute() == "available")
		{
			Airport airport = (Airport) event.getParentPart();
			if (airport.isAvailable())
			{
				synchronized (this.switchOnWhenBecomeAvailable)
				{
					if (this.switchOnWhenBecomeAvailable.remove(airport))
					{
						airport.setSwitchedOn(true);
					}
				}
			}
		}
	}

	/**
	 * Applies when the stage allows only one non-exclusive playback: a non-exclusive playback
	 * requesting play pauses every other non-exclusive one that is playing or requesting play.
	 * Playbacks bound to an exclusive device neither trigger this nor get paused. Example: A is
	 * playing, B requests play, so A is paused.
	 */
	private void checkForMultiplePlaybacks(ModelEvent event)
	{
		Playback playback = (Playback) event.getParentPart();
		Stage stage = (Stage) playback.get_ParentPart();
		if (!stage.isAllowMultipleNonExclusivePlaybacks())
		{
			if (playback.getExclusiveDevice() == null && playback.getState() == PlaybackState.REQUEST_PLAY_LITERAL)
			{
				LOGGER.debug("A playback started and only one active playback allowed - pausing other playbacks.");
				for (Playback cPlayback : stage.getPlayback())
				{
					if (playback != cPlayback && cPlayback.getExclusiveDevice() == null)
					{
						if (cPlayback.getState() == PlaybackState.PLAYING_LITERAL || cPlayback.getState() == PlaybackState.REQUEST_PLAY_LITERAL)
						{
							cPlayback.pause();
						}
					}
				}

			}
		}

	}

	@Override
	public void modelElementRemoved(ModelEvent event)
	{

	}

	@Override
	public void modelElementChanged(ModelEvent event)
	{
		this.switchOnAutomaticallyIfNeeded(event);
		if (event.getParentPart() instanceof Playback && event.getAttribute() == "state")
		{
			this.checkForMultiplePlaybacks(event);
		}
		// Keeps the shop action's visibility in step with the configuration; the options menu
		// reads it on its next rebuild.
		if (this.shopAction != null && event.getParentPart() instanceof Configuration && event.getAttribute() == "showShop")
		{
			this.shopAction.setVisible(AbstractPlaybackService.model.getConfiguration().isShowShop());
		}
		// Re-evaluates the keep-screen-on flag when the stage's idle timer setting changes.
		if (event.getParentPart() instanceof Stage && "idleTimerDisabled".equals(event.getAttribute()))
		{
			this.setKeepScreenFlagIfNeeded();
		}
	}

	public StageView getStageView()
	{
		return this.stageView;
	}

	public void restoreSpeakersListViewParent()
	{
		this.speakersListViewAdapter.restoreOriginalParent();
	}

	/**
	 * Resets the logback context, dropping any earlier appenders, then attaches a rolling file
	 * appender and, in debug builds, a logcat appender to the root logger. Each policy and encoder
	 * is started before the appender that uses it, as logback requires.
	 */
	protected void initFileLogging(){
		LoggerContext lc = (LoggerContext)LoggerFactory.getILoggerFactory();
		lc.reset();
		PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
		fileEncoder.setContext(lc);		
		fileEncoder.setPattern("%d{HH:mm:ss.SSS} %-5level %logger{36} - %msg%n");
		fileEncoder.start();

		RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<ILoggingEvent>();
		fileAppender.setContext(lc);
		File logFile = getLogFile(this);
		fileAppender.setFile(logFile.getAbsolutePath());
		fileAppender.setEncoder(fileEncoder);
		
		if (FILTER_LOGCAT_OUTPUT)
		{
			fileAppender.addFilter(new ch.qos.logback.core.filter.Filter<ILoggingEvent>(){
				
				@Override
				public FilterReply decide(ILoggingEvent event) 
				{
					// Drops events from loggers whose names start with either prefix and accepts
					// all others.
					return (event.getLoggerName().startsWith(ORG_ECLIPSE)?FilterReply.DENY:(event.getLoggerName().startsWith(JAVAX_JMDNS)?FilterReply.DENY:FilterReply.ACCEPT));
				}
			});
		}
		SizeBasedTriggeringPolicy<ILoggingEvent> trigger = new SizeBasedTriggeringPolicy<ILoggingEvent>();
		// At 1 MB the file rolls into melririx.log1.zip and older archives shift up, keeping at most
		// melririx.log7.zip.
		trigger.setMaxFileSize("1MB");
		trigger.start();

		// Make up a FixedWindowRollingPolicy
		FixedWindowRollingPolicy rolling = new FixedWindowRollingPolicy();
		// %i becomes the archive index from 1 to 7; the .zip suffix makes logback compress each
		// rolled file.
		rolling.setFileNamePattern(logFile.getAbsolutePath()+"%i.zip");
		rolling.setContext(lc);
		rolling.setParent(fileAppender);
		rolling.setMaxIndex(7);
		rolling.setMinIndex(1);
		rolling.start();

		// Attach the rolling file appender to the trigger policy and rolling policy
		fileAppender.setTriggeringPolicy(trigger);
		fileAppender.setRollingPolicy(rolling);
		fileAppender.start();

		LogcatAppender logcatAppender = null;
		// Logcat output exists only when the subclass reports a debug build; release builds log to
		// the file alone.
		if (isDebug())
		{
			PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
			logcatEncoder.setContext(lc);
			logcatEncoder.setPattern("[%thread] %msg%n");
			logcatEncoder.start();
	
			logcatAppender = new LogcatAppender();	
			if (FILTER_LOGCAT_OUTPUT)
			{
				logcatAppender.addFilter(new ch.qos.logback.core.filter.Filter<ILoggingEvent>(){
					
					@Override
					public FilterReply decide(ILoggingEvent event) 
					{
						return (event.getLoggerName().startsWith(ORG_ECLIPSE)?FilterReply.DENY:(event.getLoggerName().startsWith(JAVAX_JMDNS)?FilterReply.DENY:(event.getLoggerName().equals(UPNP_MANAGER)?FilterReply.DENY:FilterReply.ACCEPT)));
					}
				});
			}
			logcatAppender.setContext(lc);
			logcatAppender.setEncoder(logcatEncoder);
			logcatAppender.start();
		}
		// add the newly created appenders to the root logger;
		// qualify Logger to disambiguate from org.slf4j.Logger
		ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger)LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
		root.addAppender(fileAppender);
		if (logcatAppender != null)
		{
			root.addAppender(logcatAppender);
		}
		LOGGER.debug("Logger configured. File is:"+logFile.getAbsolutePath());

	}
	
	protected abstract boolean isDebug();

	public static File getLogFile(Context ctx)
	{
		// The log file lives in the app's private files directory, so other apps cannot read it
		// without root access.
		return new File(ctx.getFilesDir(), "melririx."
		+ "log");
	}

	@Override
	protected void onResume()
	{
		LOGGER.debug("On resume...");
		super.onResume();
		// Coming back to the front cancels any keep-running request and marks the app active, so a
		// pending close check does nothing.
		this.keepRunning = false;
		paused = false;
		if (this.dialogHandler != null)
		{
			this.dialogHandler.resumeOpenDialog();
		}
		this.prewarmCaches();
		// Registered on every resume and unregistered on every pause, keeping the pairs balanced.
		initNetworkConnectivityListener();
	}

	private void initNetworkConnectivityListener()
	{

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(this.receiver, filter);

	}

	/**
	 * On losing the network after being connected, it marks the disconnect, warns, and stops stage
	 * playbacks. Under the stage lock it switches off each AirPlay device, directly placed or
	 * driving a speaker, and marks it unavailable; discovery is then stopped. On reconnect after
	 * such a loss it relaunches the activity and exits the process to start clean. Otherwise it
	 * starts discovery, which does nothing while the static discovery exists.
	 */
	protected void handleNetworkConnectionChange(boolean connected)
	{
		if (!connected)
		{
			if (AbstractPlaybackService.networkIsConnected)
			{
				LOGGER.warn("Network disconnected. Will stop all playbacks and disconnect speakers");
				AbstractPlaybackService.networkWasDisconnected = true;
				warn("Network disconnected. Stop playbacks etc");
				synchronized (getCurrentStage())
				{
					for (Playback p : getCurrentStage().getPlayback())
					{
						p.stop();
					}
					for (DeviceInArea dia : getCurrentStage().getDeviceInArea())
					{
						Airport airplayDevice = null;
						if (dia.getDevice() instanceof Airport)
						{
							airplayDevice = (Airport) dia.getDevice();
						}
						else if (dia.getDevice() instanceof SpeakerModel)
						{
							SpeakerModel speaker = (SpeakerModel) dia.getDevice();
							if (speaker.getDrivenBy() instanceof Airport)
							{
								airplayDevice = (Airport) speaker.getDrivenBy();
							}
						}
						if (airplayDevice != null)
						{
							airplayDevice.setSwitchedOn(false);
							airplayDevice.setAvailable(false);
						}
					}
				}
			}

			this.stopAirplayDiscovery(true);
			AbstractPlaybackService.networkIsConnected = false;

		}
		else
		{
			AbstractPlaybackService.networkIsConnected = true;
			if (AbstractPlaybackService.networkWasDisconnected)
			{
				warn("Network reconnected. Restart app.");
				Intent myIntent = new Intent(MainActivity.this, this.getClass());
				startActivity(myIntent);
				System.exit(0);
			}
			else
			{
				this.startDeviceDiscovery(AbstractPlaybackService.model.getConfiguration().isAndroidRestartDiscoveryRegularly());
			}
		}

	}

	/**
	 * Shows a dialog unless error messages are suppressed, in which case a long toast appears at
	 * the top. Runs on the UI thread because callers may be on receiver or worker threads.
	 */
	private void warn(final String text)
	{
		this.runOnUiThread(new Runnable(){
			public void run()
			{
				if (!getModel().getConfiguration().isSuppressErrorMessages())
				{
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this).setMessage(text).setPositiveButton(R.string.ok, null);
					dialogBuilder.show();
				}
				else
				{
					Toast toast;
					int duration = Toast.LENGTH_LONG;

					toast = Toast.makeText(MainActivity.this, text, duration);
					toast.setGravity(Gravity.TOP, 0, 0);
					toast.show();
				}
			}
		});
	}

	@Override
	protected void onPause(){
		LOGGER.debug("On pause...");
		super.onPause();
		if (this.receiver != null)
		{
			// Pairs with the registration in onResume; a receiver must not stay registered past
			// this point.
			unregisterReceiver(this.receiver);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level)
	{
		LOGGER.debug("On trim memory...");
		super.onTrimMemory(level);
	}

	/**
	 * Clears the user caches, closes any open dialog and saves the model, logging rather than
	 * throwing a save error. The close check starts only on the first call after a resume, because
	 * paused gates it.
	 */
	public void appWentToBackground()
	{
		LOGGER.debug("App went to background!");
		this.clearCaches();
		if (this.dialogHandler != null)
		{
			this.dialogHandler.cancelOpenDialog();
		}
		// save model in case app is destroyed automatically in background
		LOGGER.debug("Storing model in case the app is killed...");		
		try
		{
			saveModel();
		}
		catch (Exception e)
		{
			Log.e(TAG_COM_MELRIRIX_PLAYER_UI, "Error saving the model: ", e);
		}

		if (!paused)
		{
			paused = true;
			this.checkRunningInBackGround();
		}
	}

	private void clearCaches()
	{
		this.clearDeezerCache();
		this.clearTidalCache();
	}

	private void clearDeezerCache()
	{
		DeezerConnector deezerConnector = DeezerConnector.getInstance(this);
		deezerConnector.clearUserSpecificCache(false);

		DeezerRadioDataSourceView.clearFavoriteRelatedStackItems();
		DeezerMusicDataSourceView.clearFavoriteRelatedStackItems();
		this.deezerFavoritesPrewarmed = false;

	}

	private void clearTidalCache()
	{
		if (supportsFeature(TidalDataSource.class))
		{
			TidalConnector tidalConnector = TidalConnector.getInstance(this);
			tidalConnector.clearUserSpecificCache();

			TidalMusicDataSourceView.clearFavoriteRelatedStackItems();
			this.tidalFavoritesPrewarmed = false;
		}

	}

	/**
	 * Kitchen radio mode counts as not running in the background even when the stage allows it.
	 */
	private boolean doesNotRunInBackground()
	{
		return !getCurrentStage().isAppRunsInBackground() ||
		AbstractPlaybackService.model.getConfiguration().isKitchenRadioMode();
	}

	/**
	 * Schedules a check 2 s later unless keepRunning is set, or background running is allowed and
	 * closing with no playback is off. The check acts only if still paused and, unless in kitchen
	 * mode or forced, no dialog other than a playback view is open. Example: background allowed
	 * and nothing playing, so it quits; background not allowed while playing, so it sets the hint
	 * and quits.
	 */
	private void checkRunningInBackGround()
	{
		if (this.keepRunning)
		{
			LOGGER.debug("Do not close app (keep running until next resume).");
		}
		else
		{
			boolean inBackground;
			if (doesNotRunInBackground())
			{
				inBackground = false;
			}
			else
			{
				inBackground = true;
			}
			if (inBackground && !getCurrentStage().isCloseAppIfNoPlaybackRunning())
			{
				LOGGER.debug("Do not close app (keep running even if no playbacks running).");

			}
			else
			{
				final boolean inBackground1 = inBackground;
				Runnable r = new Runnable(){

					@Override
					public void run()
					{
						try
						{
							Thread.sleep(2000);
						}
						catch (InterruptedException e)
						{
						}
						boolean playbackRunning = false;
						if (paused)
						{
							View openDialog = getDialogHandler().getOpenDialog();
							if (AbstractPlaybackService.model.getConfiguration().isKitchenRadioMode() ||
							// close app in case no dialog is open
									openDialog == null ||
									// close app in case a playback view is open
									openDialog instanceof PlaybackView ||
									isForceCloseInBackground()

							)
							{
								for (Playback playback : getCurrentStage().getPlayback())
								{
									if (playback.getState() == PlaybackState.PLAYING_LITERAL || playback.getState() == PlaybackState.REQUEST_PLAY_LITERAL)
									{
										playbackRunning = true;
										break;
									}
								}
								if (inBackground1 && !playbackRunning)
								{
									LOGGER.debug("No playbacks are running. Will close...");
									quitApp();
								}
								else if (!inBackground1)
								{
									LOGGER.debug("App is configured not to run in background. Will close...");
									if (playbackRunning && !AbstractPlaybackService.model.getConfiguration().isKitchenRadioMode())
									{
										// notify user!
										getCurrentStage().setAndroidNotRunInBackgroundHintNeeded(true);
									}

									quitApp();
								}
							}
							else
							{
								LOGGER.debug("Keep app running because a dialog is opened.");
							}
						}
					}
				};
				Thread thread = new Thread(r);
				thread.start();

			}
		}

	}

	protected boolean isForceCloseInBackground()
	{
		return false;
	}

	public void keepAppRunning()
	{
		this.keepRunning = true;
	}

	/**
	 * Base allows every feature; subclasses restrict editions by returning false for a feature
	 * class.
	 */
	public boolean supportsFeature(Class featureClass)
	{
		return true;
	}

	public boolean supportsSetting(int settingsResourceId)
	{
		return true;
	}

	public boolean supportsSetting(String settingName)
	{
		// Reference comparison: returns false only for this exact literal, so only the sound-logo
		// setting is off by default.
		return "playSoundLogoOnStartup" != settingName;
	}

	public String getCustomHelp(Class featureClass)
	{
		return null;
	}

	public boolean isContrastColorForPlaybackDialog()
	{
		return false;
	}

	public boolean moveMenuIndicatorsUp()
	{
		return false;
	}

	public MenuView getMenuView()
	{
		return this.menuView;
	}

	public boolean onlyShowCustomSpeakers()
	{
		return false;
	}

	public void startPlaybackService()
	{
		// On API 23 and later requestPermissions(true) is called, which requests nothing in this
		// class.
		if (needsToShowPermissionActivity(this))
		{
			requestPermissions(true);
		}

		Intent startIntent = getPlaybackServiceIntent(true);
		// BIND_AUTO_CREATE creates the service if needed; onServiceConnected then also starts it.
		bindService(startIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * The start flag selects one of two foreground-service actions; the code here only ever passes
	 * true.
	 */
	private Intent getPlaybackServiceIntent(boolean start)
	{
		Intent playbackIntent = new Intent(this, getPlaybackServiceClass());
		if (start)
		{
			playbackIntent.setAction("com.truiton.foregroundservice.action.startforeground");
		}
		else
		{
			playbackIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
		}
		return playbackIntent;
	}

	private void stopPlaybackService(boolean destroy)
	{
		// Only a full shutdown stops the service itself. Every call unbinds once and nulls the
		// connection.
		if (destroy)
		{
			LOGGER.debug("Stopping/Destroying playback service...");
			if (this.playbackService != null)
			{
				this.playbackService.stop();
				this.playbackService = null;
			}
		}
		if (this.mConnection != null)
		{
			unbindService(this.mConnection);
			this.mConnection = null;
		}
	}

	public void runOnUiThreadIfNotDestroyed(Runnable runnable)
	{
		// Guards callers on worker threads that may finish after destroyInternal has disposed the
		// views.
		if (destroyed)
		{
			LOGGER.info("Already destroyed - do not run on ui thread.");
		}
		else
		{
			runOnUiThread(runnable);
		}
	}

	public IVTunerConstants getVTunerConstants()
	{
		return new MelririxVTunerConstants();
	}

	@Override
	public void showShop()
	{
		this.showShopDialog();
	}

	@Override
	public void showFamilyHelp()
	{
		this.showHelpDialog();
	}

	public UpnpManager getUpnpManager()
	{
		return this.upnpManager;
	}

	public MelririxFamilyHandlerCustomization getFamilyHandlerCustomization()
	{
		// Fails if the family handler was never created or was disposed, since the static field is
		// then null.
		return AbstractPlaybackService.melririxFamilyHandler.getCustomization();
	}

	public static MainActivity getInstance()
	{
		return INSTANCE;
	}
	public static boolean needsToShowPermissionActivity(Activity context)
	{
		// Depends only on the API level; it does not check which permissions are already granted.
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		
	}
	@TargetApi(Build.VERSION_CODES.M)
	public void requestPermissions(boolean foregroundOnly){
		// Only a full request asks anything; results arrive in the empty
		// onRequestPermissionsResult.
		if (!foregroundOnly)
		{
			requestPermissions(PERMISSIONS, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the SpotifyConnector singleton after the default handling.
		SpotifyConnector.getInstance(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		SpotifyConnector.getInstance(this).onNewIntent(intent);
	}
	public int getThemeColor()
	{
		// Fixed theme color for the base app; subclasses may return their own.
		return Color.rgb(255, 128, 0);
		
	}

}
