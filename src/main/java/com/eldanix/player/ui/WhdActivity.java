/*
 * Adapts the shared player main activity to this app's device family. After startup it registers
 * known AirPlay devices, starts a UPnP manager, launches the setup assistant, installs the radio
 * customization and brings up KNX on a background thread. The KNX instance lives in the static
 * WhdPlaybackService.knx, so it outlives a single activity: a partial destroy pauses it, while a
 * complete destroy or a lost network stops and clears it. The feature, help and setting hooks hide
 * options, most of all when the current stage is in radio-only mode. Device discovery turns each
 * device reported by DeviceSearcher into an Airport plus SpeakerModel pair in the configuration.
 */
package com.eldanix.player.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.melririx.clouddata.Persister;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.knx.ILogger;
import com.melririx.player.knx.KNX;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.action.OpenDataSourceAction;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.Migration2;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.datasources.MoreDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.factories.action.PackageFactory;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.vtuner.IVTunerConstants;
import com.melririx.ui.view.datasource.vtuner.VTunerDataSourceView;
import com.melririx.ui.view.datasource.vtuner.VTunerHelpView;
import com.melririx.ui.view.feedback.ContactMelririxButton;
import com.melririx.ui.view.feedback.FeedbackView;
import com.melririx.ui.view.feedback.ReportProblemButton;
import com.melririx.ui.view.help.HelpView;
import com.melririx.ui.view.menu.indicator.MenuTypeIndicator;
import com.melririx.ui.view.settings.CustomSettingHandler;
import com.melririx.ui.view.settings.KitchenRadioHelpView;
import com.melririx.ui.view.settings.SettingsListViewAdapter;
import com.melririx.ui.view.settings.SettingsViewCustomization;
import com.melririx.ui.view.settings.latency.LatencyView;
import com.melririx.upnp.UpnpManager;
import com.melririx.upnp.MelririxUpnpService;
import com.eldanix.playback.WhdPlaybackService;
import com.eldanix.player.ui.assistant.WhdAssistant;
import com.eldanix.player.ui.family.RadioCustomization;
import com.eldanix.player.ui.family.StandaloneRadioI18n;
import com.eldanix.player.ui.knx.LocalKnxHandler;
import com.eldanix.player.ui.settings.SpeakerWithBluetoothListViewAdapter;
import com.eldanix.player.ui.settings.WhdSettings;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lintech.DeviceSearcher;
import lintech.LintechDeviceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementing SettingsViewCustomization lets the settings view call back into initCustomSettings,
 * initCustomSpeakerSettings and disposeCustomSettings on this activity.
 */
public class WhdActivity extends MainActivity implements SettingsViewCustomization {
	public static final boolean ENABLE_BLUETOOTH = true;
	public static final boolean KNX_ENABLED = true;
	public static final boolean ENABLE_RADIO = true;

	/**
	 * Static mutable sets filled once in the static initializer below; isLintechDevice consults
	 * only LINTECH_HBM_DEVICES, and WHD_DEVICES holds the WHD names without WR55.
	 */
	public static final Set<String> WHD_DEVICES = new HashSet<>();
	public static final Set<String> LINTECH_HBM_DEVICES = new HashSet<>();
	/**
	 * WR55 is a single name rather than a set; it is added only to the allowed devices of the
	 * radio customization.
	 */
	private static final String WR55_DEVICES = "WR55";

	static {
		// WHD devices are requested in assistant but also attempted to be searched with Lintech (and upnp)
		// --> Therefore add them there too.
		LINTECH_HBM_DEVICES.add("HBM10");
		LINTECH_HBM_DEVICES.add("AirLino Pro");
		// WHD devices (no wr55)
		WHD_DEVICES.add("WHD");
		WHD_DEVICES.add("WHD-WR");
		WHD_DEVICES.add("WHD Air-Bridge-Pro");
		// Assigned at class load, before any instance exists, so every lookup through the shared
		// R.mapping already sees WhdConstants.
		R.mapping = new WhdConstants();
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(WhdActivity.class);

	private WhdAssistant assistant;
	private DeviceSearcher lintechDeviceSearcher;

	private UpnpManager upnpManager;
	private WhdSettings whdSettings;
	private boolean askedForReset = false;
	private boolean appPostStartedDone = false;

	/**
	 * Order matters: the UPnP manager must exist before initLintechRadioCustomization, which
	 * passes getRadioUpnpManager() into RadioCustomization and would otherwise hand it null.
	 * appPostStartedDone is set last, so a network change during startup does not start KNX a
	 * second time.
	 */
	@Override
	protected void postAppStarted() {
		initUncaughtExceptionHandler();
		setupDeviceRegistration();

		setupUpnpManagerForLintechDevices();
		
		setupWhdAssistant();

		initLintechRadioCustomization();

		initKnxHandler();

		appPostStartedDone = true;
	}

	private void initUncaughtExceptionHandler() {
	}

	/**
	 * An existing instance was only paused by stopKnx(false), so it is resumed. Otherwise it is
	 * built on a new thread, under a class-wide lock with a re-check, because postAppStarted and a
	 * network reconnect can both see null before either publishes an instance.
	 */
	private void initKnxHandler() {
		if(KNX_ENABLED) {

			if(WhdPlaybackService.knx != null) {
				LOGGER.debug("KNX integration already started...");
				WhdPlaybackService.knx.resume();

			} else {
				Thread newThread = new Thread() {
					@Override
					public void run() {
						synchronized(WhdActivity.class) {
							// Another thread may have published an instance meanwhile.
							if(WhdPlaybackService.knx != null)
								return;
							// With no KNX configuration, or with KNX disabled, nothing is created;
							// getKnx() then stays null and the bridgeAvailable model events are
							// ignored.
							KnxConfiguration knxConfig = getModel().getConfiguration().getKnxConfiguration();
							if(knxConfig != null && knxConfig.isEnabled()) {
								LOGGER.debug("Initializing KNX integration...");

								KNX knx = new KNX(getModel(), new ILogger() {
									@Override
									public void log(String msg) {
										LOGGER.debug("KNX: " + msg);
									}
								});
								// The instance is published inside the lock, before the handler is
								// built, so any later initKnxHandler call returns early and
								// getKnx() is non-null from here on.
								WhdPlaybackService.knx = knx;

								LocalKnxHandler handler = new LocalKnxHandler(knx, getModel(), knx.getiLogger(), getCurrentStage(),
										getDialogHandler().getRenderers(), WhdActivity.this, getMelririxFamilyHandler());
								knx.start(handler);
								handler.init();
							}
						}
					}
				};
				newThread.start();
			}
		}
	}

	/**
	 * Runs only when the shared family handler exists and the stage has the custom speaker
	 * function enabled. The allowed names are the union of both sets plus WR55: three WHD names,
	 * two Lintech names and WR55 make six entries.
	 */
	private void initLintechRadioCustomization() {
		if(ENABLE_RADIO) {
			if(AbstractPlaybackService.melririxFamilyHandler != null && getCurrentStage().isCustomSpeakerFunctionEnabled()) {
				Collection<String> allowedDevices = new HashSet<>();
				allowedDevices.addAll(WhdActivity.WHD_DEVICES);
				allowedDevices.addAll(WhdActivity.LINTECH_HBM_DEVICES);
				allowedDevices.add(WhdActivity.WR55_DEVICES);

				AbstractPlaybackService.melririxFamilyHandler.setCustomization(new RadioCustomization(this, getModel(),
						getCurrentStage(), new StandaloneRadioI18n(this), getRadioUpnpManager(), allowedDevices));
			}
		}
	}

	/**
	 * Returns null when no family handler exists. After destroyInternal has cleared the
	 * customization, the cast of null also yields null.
	 */
	public RadioCustomization getWhdRadioCustomization() {
		return AbstractPlaybackService.melririxFamilyHandler == null ? null : (RadioCustomization) AbstractPlaybackService.melririxFamilyHandler.getCustomization();
	}

	/**
	 * getAssistant() returns null until this has run. The checker's compatible devices are loaded
	 * before startIfNeeded so that the assistant starts with the full device list.
	 */
	private void setupWhdAssistant() {
		assistant = new WhdAssistant(getModel(), this);

		// set custom devices for checker, otherwise it will use WHD devices only
		assistant.getChecker().loadCompatibleDevices();

		assistant.startIfNeeded();
	}

	/**
	 * The field is the instance that getRadioUpnpManager returns; it is null before startup and
	 * again after destroyInternal.
	 */
	private void setupUpnpManagerForLintechDevices() {
		upnpManager = new UpnpManager();
		upnpManager.start(this,  "RenderingControl", MelririxUpnpService.class);
	}

	@Override
	protected void destroyInternal(boolean complete) {
		LOGGER.debug("Destroy WHD activity: " + complete);

		if(upnpManager != null) {
			upnpManager.stop(this);
			upnpManager = null;
		}

		stopKnx(complete);

		assistant.dispose();

		if(AbstractPlaybackService.melririxFamilyHandler != null)
			AbstractPlaybackService.melririxFamilyHandler.setCustomization(null);

		super.destroyInternal(complete);
	}

	/**
	 * A complete stop nulls the static field, so the next initKnxHandler builds a new instance. A
	 * pause keeps it for resume(). A lost network calls this with true, so it always takes the
	 * stop path.
	 */
	private void stopKnx(boolean complete) {
		// stop completely on shutdown, otherwise only pause
		if(complete && WhdPlaybackService.knx != null) {
			LOGGER.debug("Stop KNX: " + WhdPlaybackService.knx);
			WhdPlaybackService.knx.stop();
			WhdPlaybackService.knx = null;

		} else if(WhdPlaybackService.knx != null) {
			WhdPlaybackService.knx.pause();
		}
	}

	@Override
	protected void handleNetworkConnectionChange(boolean connected) {
		if(!connected) {
			// was connected before?
			if(AbstractPlaybackService.networkIsConnected) {
				// network lost: stop KNX
				stopKnx(true);
			}
		} else {
			// before startup is done, KNX is started by postAppStarted
			if(appPostStartedDone) {
				initKnxHandler();
			}
		}

		super.handleNetworkConnectionChange(connected);
	}
	@Override
	protected void initCustomOptionActions(Collection<AbstractAction> options) {
		OpenDialogAction assistantAction = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
		assistantAction.setIcon("item_assistant"); //$NON-NLS-1$
		assistantAction.setIdentifier(getResources().getString(com.eldanix.player.R.string.action_assistant));
		assistantAction.setViewConrollerId("2130903047");
		((List<AbstractAction>) options).add(0, assistantAction);

		// radio-only mode: add the radio favorites entry
		if(getCurrentStage().isCustomSpeakerFunctionEnabled() && getCurrentStage().isCustomSpeakerFunctionOnly()) {
			// Sets a static flag on VTunerDataSourceView, affecting every instance, before the
			// favorites entry that opens the vTuner source is added.
			VTunerDataSourceView.dontPlay = true;
			OpenDataSourceAction favorites = PackageFactory.newOpenDataSourceAction((DefaultModelPart) null);
			favorites.setIcon("item_radio");
			favorites.setIdentifier(getResources().getString(com.eldanix.player.R.string.radioFavoritesMenuItem));
			favorites.setDataSource(getVTunerSource());
			((List<AbstractAction>) options).add(0, favorites);
		}
	}

	@Override
	protected void initCustomDefaultSettings(AirSuite model) {
		LOGGER.debug("Init WHD Default settings...");

		// default: disable welcome & showed volume
		model.setShowWelcome(false);
		model.getConfiguration().getMigration().setShowedVolumeInfoOnIpod(true);

		// disable nsd services (for now)
		model.getConfiguration().setAndroidUseNsdService(false);

		// discovery restart off
		model.getConfiguration().setAndroidRestartDiscoveryRegularly(false);

		for(Stage stage : model.getStages().getStage()) {
			// disable compact playlist and animate stage items
			stage.setShowCompactPlaylist(false);
			stage.setAnimateStageItems(true);
		}
	}

	@Override
	protected String getMelririxSelectionSourceName() {
		return "Selection";
	}

	@Override
	public boolean supportsFeature(Class feature) {
		if(feature == MoreDataSource.class)
			return false;

		if(feature == MenuTypeIndicator.class && !MelririxUtilities.isXLargeDisplay(this))
			return false;
		
		if(feature == RemoteMelririxConfig.class)
			return true;
		
		if(feature == TidalDataSource.class || feature == SpotifyDataSource.class)
			return false;
		
		return true;
	}

	@Override
	public String getCustomHelp(Class clazz) {
		if(HelpView.class == clazz)
			return "http://www.helpsite.example/index.php?option=com_k2&view=item&layout=item&id=72&Itemid=147";

		if(FeedbackView.class == clazz)
			return "http://www.helpsite.example/index.php?option=com_k2&view=item&layout=item&id=73&Itemid=147";

		if(ReportProblemButton.class == clazz)
			return "support@vendor.example";

		if(VTunerHelpView.class == clazz)
			return "http://www.helpsite.example/index.php?option=com_k2&view=item&layout=item&id=74&Itemid=147";

		if(KitchenRadioHelpView.class == clazz)
			return "http://www.helpsite.example/index.php?option=com_k2&view=item&layout=item&id=90&Itemid=147";

		if(ContactMelririxButton.class == clazz)
			return "support@vendor.example";

		return null;
	}

	@Override
	public boolean supportsSetting(int setting) {
		Stage stage = getCurrentStage();
		boolean customSpeakerFunction = stage.isCustomSpeakerFunctionEnabled();
		boolean radioOnly = stage.isCustomSpeakerFunctionOnly();

		if(customSpeakerFunction && radioOnly) {
			// exception, do show the custom speaker settings
			if(com.eldanix.player.R.string.airlino_radio_settings == setting)
				return true;
			else
				return false;
		}

		return true;
	}

	@Override
	public boolean supportsSetting(String setting) {
		// stage specifics to remove
		if("mixStagePlaybackOnExclusivelyUsedSpeaker" == setting ||
				"showCompactPlaylist" == setting ||
				"stretchCoordinates" == setting || 
				"cleanupPlaybacks" == setting || 
				"cleanupSpeakers" == setting ||
				"showEmptyStageHint" == setting ||
				"showShop" == setting ||
				"synchEnabled" == setting) {
			return false;
		}

		// always shown
		if("androidRestartDiscoveryRegularly" == setting)
			return true;

		// any other specifics to remove
		if("playSoundLogoOnStartup" == setting ||
				"showSplashScreen" == setting ||
				"settingForcedEncryption".equals(setting)) {
			return false;
		}

		Stage stage = getCurrentStage();
		boolean customSpeakerFunction = stage.isCustomSpeakerFunctionEnabled();
		boolean radioOnly = stage.isCustomSpeakerFunctionOnly();

		if(customSpeakerFunction && radioOnly) {
			// exception, do show the custom speaker settings
			if("customSpeakerFunctionOnly" == setting)
				return true;

			if("showOnlyWR55Devices" == setting)
				return true;
			
			if("sortStationsByName" == setting)
				return true;

			// normal melririx settings (not specific for the stage) can be removed now
			return false;
		}

		return true;
	}

	@Override
	protected boolean initBillingIfNeeded(AirSuite model) {
		WhdFeatureController whdFeatureController = ((WhdFeatureController)AbstractPlaybackService.appSpecificFeatureController);
		if(whdFeatureController == null) {
			AbstractPlaybackService.appSpecificFeatureController = new WhdFeatureController(model, getCurrentStage(), this);
		} else {
			whdFeatureController.setContext(this);
		}

		return false;
	}

	@Override
	protected void destroyBilling() {
		// everything disabled nothing to do here
	}

	@Override
	protected Class<?> getStarterClass() {
		return WhdStarter.class;
	}

	@Override
	protected int getSoundLogoResource() {
		// no sound logo here
		return -1;
	}

	@Override
	public boolean isContrastColorForPlaybackDialog() {
		return MelririxUtilities.isXLargeDisplay(this) || getModel().getConfiguration().isLandscape();
	}

	@Override
	public boolean moveMenuIndicatorsUp() {
		return MelririxUtilities.isXLargeDisplay(this) || !getModel().getConfiguration().isLandscape();
	}

	@Override
	public boolean onlyShowCustomSpeakers() {
		return true;
	}

	/**
	 * Returns setup assitant. Is <code>null</code> until the app
	 * has started.
	 */
	public WhdAssistant getAssistant() {
		return assistant;
	}

	/**
	 * Closes the activity when in background if the assistant is visible.
	 */
	@Override
	protected boolean isForceCloseInBackground() {
		boolean forceClose = false;

		// The assistant is recognised by comparing the open dialog view's id with the assistant
		// layout id.
		View openDialog = getDialogHandler().getOpenDialog();
		if(openDialog != null && openDialog.getId() == com.eldanix.player.R.id.assistant) {

			LOGGER.debug("The assistant is open. Force close on background.");
			forceClose = true;
		}

		return forceClose;
	}

	@Override
	public IVTunerConstants getVTunerConstants() {
		// Returns a new constants object on each call.
		return new WhdVTunerConstants();
	}

	public WhdFeatureController getFeatureController() {
		return ((WhdFeatureController)AbstractPlaybackService.appSpecificFeatureController);
	}

	@Override
	protected Class getPlaybackServiceClass() {
		return WhdPlaybackService.class;
	}

	public String getAirplayDevicesManufacturer() {
		return "WHD";
	}

	private void setupDeviceRegistration() {
		// registers airplay devices usage
		Persister persister = Persister.getInstance();
		persister.init(this, getAirplayDevicesManufacturer());

		for(Airport airport : (List<Airport>) getModel().get_AllPartsOfType(Airport.class)) {
			persister.registerAirplayDeviceUsage(airport);
		}
	}
	
	@Override
	protected void initMelririxFamily() {
		super.initMelririxFamily();
	}

	@Override
	public void initCustomSettings(SettingsListViewAdapter adapter, AirSuite model, Stage stage) {
		this.whdSettings = new WhdSettings(this);
		this.whdSettings.initCustomSettings(adapter, model, stage);
	}

	@Override
	public void disposeCustomSettings() {
		if(whdSettings != null) {
			whdSettings.dispose();
			whdSettings = null;
		}
	}

	public UpnpManager getRadioUpnpManager() {
		return upnpManager;
	}

	public KNX getKnx() {
		return WhdPlaybackService.knx;
	}

	@Override
	public void modelElementAdded(ModelEvent event) {
		super.modelElementAdded(event);

		if(getKnx() != null) {
			// KNX bridge availability changed

			if(event.getAttribute() == "bridgeAvailable") {
				knxStatusChanged();
			}
		}
	}

	@Override
	public void modelElementChanged(ModelEvent event) {
		if(getKnx() != null) {
			// KNX bridge availability changed

			if(event.getAttribute() == "bridgeAvailable") {
				knxStatusChanged();
			}
		}
	}

	/**
	 * askedForReset latches per availability phase. Example: the bridge becomes available, so the
	 * flag is set and KNX is reset or the user is asked. Further available events do nothing. An
	 * unavailable event clears the flag, so the next availability asks again. A model whose setup
	 * is not done also clears it.
	 */
	private void knxStatusChanged() {
		boolean bridgeAvailable = getModel().getConfiguration().getKnxConfiguration().isBridgeAvailable();
		// only ask if we have a setup model (not an empty one)
		if(bridgeAvailable && getModel().isSetupDone()) {
			// ask user (only if not already asked)
			if(!askedForReset) {
				askedForReset  = true;

				if(getModel().getConfiguration().getKnxConfiguration().isResetKnxOnConnection()) {
					WhdPlaybackService.knx.resetAll();

				} else {
					askIfReset();
				}
			}
		} else {

			// reset asked flag now
			askedForReset = false;
		}
	}

	/**
	 * The dialog is built on the UI thread through runOnUiThreadIfNotDestroyed. "Yes" resets
	 * everything through the shared KNX instance as it is at click time; "No" leaves it unchanged.
	 */
	private void askIfReset() {
		// show the dialog on the UI thread
		runOnUiThreadIfNotDestroyed(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(WhdActivity.this);

				alert.setTitle(getString(com.eldanix.player.R.string.knxResetAll));
				alert.setMessage(getString(com.eldanix.player.R.string.knxResetAllDescription));

				alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WhdPlaybackService.knx.resetAll();
					}
				});

				alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// nothing
					}
				});

				alert.show();
			}
		});
	}

	@Override
	public void postProcessModel() {
		super.postProcessModel();

		handleMigration();
	}

	/**
	 * Migration2 is created on first use. Its flag makes compressAudio be forced on only once, so
	 * if the user later turns compression off, that choice survives restarts.
	 */
	private void handleMigration() {
		Configuration config = getModel().getConfiguration();

		Migration2 migration = config.getMigration2();
		if(migration == null) {
			migration = config.newMigration2();
		}

		// migration: activate audio compression once
		if(!migration.isActivatedCompressAudio()) {
			migration.setActivatedCompressAudio(true);
			config.setCompressAudio(true);

		}
	}

	  
	@Override
	public void initCustomSpeakerSettings(SettingsListViewAdapter adapter, AirSuite model, Stage stage) {
		initAirlinoBluetoothSettings(adapter, stage);
	}

	/**
	 * The handler builds a fresh LatencyView each time createCustomView is called, backed by a
	 * SpeakerWithBluetoothListViewAdapter over the given model.
	 */
	private void initAirlinoBluetoothSettings(SettingsListViewAdapter adapter, Stage stage) {
		final Context context = this;

		if(ENABLE_BLUETOOTH) {
			CustomSettingHandler settingBlueTooth = new CustomSettingHandler(null) {

				@Override
				public String getHeaderText() {
					return context.getString(com.eldanix.player.R.string.airlino_bluetooth_settings);
				}

				@Override
				public View createCustomView(final AirSuite model) {

					LatencyView listView = new LatencyView(context);
					listView.setBackgroundColor(Color.BLACK);

					SpeakerWithBluetoothListViewAdapter adapter = new SpeakerWithBluetoothListViewAdapter(model, context);
					listView.setAdapter(adapter);

					return listView;
				}

			};

			adapter.addSetting(settingBlueTooth, false,
					com.eldanix.player.R.string.airlino_bluetooth_settings, com.eldanix.player.R.string.airlino_bluetooth_settingsDesc);
		}
	}

	@Override
	protected boolean isPurchaseObserverNeeded() {
		return false;
	}

	@Override
	protected void startCustomDeviceDiscovery() {
		lintechDeviceSearcher = new DeviceSearcher();
		lintechDeviceSearcher.addServiceHandler(new DeviceSearcher.ServiceHandler() {

			@Override
			public void removedService(LintechDeviceInfo info) {

			}

			@Override
			public void foundService(LintechDeviceInfo info) {
				LOGGER.warn("----- " + info.getName() + " -> " + info.host);

				Airport airport = (Airport) findDevice(info.getName(), getModel().getConfiguration(), Airport.class);
				SpeakerModel speaker = (SpeakerModel) findDevice(info.getName(), getModel().getConfiguration(), SpeakerModel.class);

				if(airport == null || speaker == null) {
					airport = com.melririx.player.model.factories.configuration.devices.PackageFactory.newAirport(getModel().getConfiguration().getDevices());
					speaker = com.melririx.player.model.factories.configuration.devices.PackageFactory.newSpeakerModel(getModel().getConfiguration().getDevices());
				}


				airport.setAvailable(true);
				airport.setHostName(info.host);
				airport.setLabel(info.getName());
				airport.setSwitchedOn(false);
				airport.setAirplayAvailable(false);
				airport.setRegistered(true);
				// Ids are built from the label, so a device named HBM10 gets "HBM10@aabbccddeeff"
				// for the airport and "HBM10@speaker" for the speaker; devices that share a name
				// share ids.
				airport.setDeviceId(airport.getLabel() + "@aabbccddeeff"); // dummy mac for airplay only device

				speaker.setLabel(info.getName());
				speaker.setAvailable(true);
				speaker.setDrivenBy(airport);
				speaker.setSwitchedOn(false); // initially set to false
				speaker.setDeviceId(airport.getLabel() + "@speaker");
				speaker.setRegistered(true);

				// Relies on setupWhdAssistant having already created the assistant; the check runs
				// before the devices are attached to the model.
				getAssistant().checkIfCustomDeviceCallingHttpApi(airport, false);
				
				// add new ones to the model
				airport.set_ParentPart(getModel().getConfiguration().getDevices());
				speaker.set_ParentPart(getModel().getConfiguration().getDevices());

				// Locks the same configuration object that findDevice holds, so a lookup and this
				// insertion cannot interleave across found services.
				synchronized (getModel().getConfiguration()) {
					getModel().getConfiguration().getDevices().addDevice(airport);
					getModel().getConfiguration().getDevices().addDevice(speaker);
				}
			}
		});

		// start searching for devices
		lintechDeviceSearcher.runSearch(this);
	}

	/**
	 * Finds a device of the given type by label in the used and then the unused devices
	 * and removes it from its list.
	 */
	private AbstractDevice findDevice(String name, Configuration config, Class clazz) {
		// Matching uses isAssignableFrom, so subclasses of the requested type also match, and the
		// first match wins. The method returns right after remove, so the loop never continues
		// over the changed list. The name must be non-null, because equals is called on it.
		synchronized(config) {
			for(AbstractDevice device : config.getDevices().getDevice()) {

				if(clazz.isAssignableFrom(device.getClass())) {

					if(name.equals(device.getLabel())) {
						config.getDevices().getDevice().remove(device);
						return device;
					}
				}
			}

			for(AbstractDevice unusedDevice : config.getUnusedDevices().getDevice()) {
				if(clazz.isAssignableFrom(unusedDevice.getClass())) {

					if(name.equals(unusedDevice.getLabel())) {
						config.getUnusedDevices().getDevice().remove(unusedDevice);
						return unusedDevice;
					}
				}
			}
		}

		return null;
	}
	
	@Override
	protected boolean isDebug() {
		return true;
	}

	/**
	 * Null-safe; only names in LINTECH_HBM_DEVICES match, so WHD names and WR55 return false.
	 */
	public static boolean isLintechDevice(String name) {
		return name != null ? LINTECH_HBM_DEVICES.contains(name) : false;
	}

	@Override
	public int getThemeColor() {
		return getResources().getColor(R.color.theme_color);
	}
}
