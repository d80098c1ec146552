/*
 * Builds the settings screen as a ListView whose adapter is filled with grouped entries, mostly
 * wrappers for properties on the configuration, the current Stage, a data source, or a flag kept
 * in SharedPreferences. The constructor takes the model, sources and stage from the hosting
 * MainActivity, runs the init methods in a fixed order that sets the order of the groups, and
 * registers for configuration changes, which are batched into one delayed list refresh. Sub-pages
 * are shown through pushView, which stacks a view over this list inside the parent FrameLayout;
 * back presses from the DialogHeader pop them with a slide-out. dispose must run when the screen
 * closes: it unregisters, empties the stack, writes the device-local flags to SharedPreferences,
 * may show a restart notice and saves the model.
 */
package com.melririx.ui.view.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.datasources.MoreDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerStreamingDataSource;
import com.melririx.player.model.configuration.datasources.ipod.IPodDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.webradio.WebRadioDataSource;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.tidal.TidalConnector;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.AbstractMelririxWebView;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IBackHandler;
import com.melririx.ui.view.IDialogHeaderOwner;
import com.melririx.ui.view.IDisposable;
import com.melririx.ui.view.IModelReferenced;
import com.melririx.ui.view.settings.forcedencryption.ForcedEncryptionSettingsHandler;
import com.melririx.ui.view.settings.latency.SpeakerLatencySettingsHandler;
import com.melririx.ui.view.settings.subpage.SubPageSettingsHandler;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Besides being the list itself, serves as the DialogHeader's back handler and as a listener on
 * the configuration model, so its lifetime is tied to the header and to the listener registration
 * that dispose undoes.
 */
public class SettingsView extends ListView implements IDialogHeaderOwner, IModelReferenced, IDisposable, IBackHandler, ModelListenerIf {
	private static final Logger LOGGER = LoggerFactory.getLogger(SettingsView.class);

	/**
	 * Property names given to the startup wrappers; they differ from the SharedPreferences keys
	 * below, which are what the static getters and setters read and write.
	 */
	public static final String SHOW_SPLASH_SCREEN = "showSplashScreen";
	public static final String PLAY_SOUND_LOGO_ON_STARTUP = "playSoundLogoOnStartup";

	/**
	 * SharedPreferences keys for device-local flags that live outside the saved model.
	 */
	private static final String SOUND_LOGO_SETTING = "sound_logo";
	private static final String SPLASH_SCREEN_SETTING = "splash_screen";
	private static final String SOFT_BUTTONS_SETTING = "soft_buttons";

	/**
	 * Used both as the force-extra-large wrapper's property name and as its SharedPreferences key.
	 */
	public static final String FORCE_XLARGE = "forceXLargeLayoutOnStage";
	
	/**
	 * Milliseconds for the slide-in and slide-out of sub-pages; the fallback removal in popView
	 * waits 500 ms, twice this.
	 */
	private static final int DURATION_REVEAL_HIDE_SUBPAGE = 250;
	
	/**
	 * Only stored and returned through the IModelReferenced accessors; nothing else here reads it.
	 */
	private MelririxModelPart melririxModelPart;
	/**
	 * Wrappers for the SharedPreferences flags. They hold the edited value while the screen is
	 * open, and the value reaches SharedPreferences only when dispose writes it back.
	 */
	private BooleanWrapper soundLogoBooleanWrapper;
	private BooleanWrapper splashScreenBooleanWrapper;
	private BooleanWrapper forceXLargeWrapper;
	private BooleanWrapper softButtonsBooleanWrapper;
	
	/**
	 * Set only when the hosting context implements SettingsViewCustomization; every use checks for
	 * null.
	 */
	private SettingsViewCustomization customization; 
	/**
	 * Null until dialogHeaderInitialized runs; pushView and the non-disposed path of popView use
	 * it without a null check, so sub-pages can't be pushed or popped before the header exists.
	 */
	private DialogHeader header;
	
	private AirSuite model;
	private Stage stage;
	private DataSources sources;
	private SettingsListViewAdapter viewAdapter;
	
	/**
	 * Parallel stacks of open sub-page views and the header titles given when they were pushed, a
	 * title possibly being null; each push adds to both lists.
	 */
	private List<View> viewStack = new ArrayList<View>();
	private List<String> viewStackNames = new ArrayList<String>();
	/**
	 * Set by dispose so that popView stops touching the header during teardown.
	 */
	private boolean disposed;
	/**
	 * Debounce flag for updateUi: true while a refresh thread is sleeping, so further change
	 * events are dropped until it clears.
	 */
	private boolean scheduledRefresh = false;
	/**
	 * Raised through setNeedsRestart, for example after the family device name is edited, and read
	 * once by dispose to show the restart notice.
	 */
	private boolean needsRestart;
	 	
	/**
	 * The context must be a MainActivity, or the casts below fail. The adapter is filled before
	 * setAdapter, so the list first appears already holding every group that initialized.
	 */
	public SettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The activity can add its own entries through this hook interface; it is consulted inside
		// the speaker group and again after all built-in groups.
		if (context instanceof SettingsViewCustomization) {
			customization = (SettingsViewCustomization) context;
		}
		
		// init entries
		this.model = ((MainActivity) context).getModel();
		// The sources are searched by class in findSource. The stage is captured once here and
		// nothing in this class reads it again.
		this.sources = ((MainActivity) context).getModel().getConfiguration().getSources();
		this.stage = ((MainActivity) context).getCurrentStage();
	
		// list adapter
		this.viewAdapter = new SettingsListViewAdapter(context, this);
		// A failing init method is logged, and the groups after it are not added;
		// updateSettingsToShow is not run either. The list still shows the groups added before the
		// failure.
		try {
			initSettings();
		} catch (Exception e) {
			LOGGER.error("Error initializing settings", e);
		}
		setAdapter(viewAdapter);
		// The model listener is registered only after the adapter is populated; from then on,
		// configuration changes schedule refreshes through modelElementChanged.
		viewAdapter.notifyDataSetChanged();
	
		// init listener
		model.getConfiguration().addModelListener(this);
	}

	/**
	 * The teardown order matters. Unregistering first keeps model changes from scheduling
	 * refreshes during teardown. The sub-page stack is emptied with disposed already set, so the
	 * header is left alone. The local flags are then written to SharedPreferences, the restart
	 * notice is shown, and the model is saved last.
	 */
	@Override
	public void dispose() {
		model.getConfiguration().removeModelListener(this);
		disposed = true;
		viewAdapter.dispose();
		if (customization != null) {
			customization.disposeCustomSettings();
		}
		
		while (popView(false));
		
		// This is the only place where edited startup flags reach SharedPreferences; each setter
		// uses commit, which blocks until the write finishes.
		if (soundLogoBooleanWrapper != null) {
			setPlaySoundLogo(getContext(), soundLogoBooleanWrapper.getValue());
		}
		if (splashScreenBooleanWrapper != null) {
			setShowSplashScreen(getContext(), splashScreenBooleanWrapper.getValue());
		}
		// forceXLargeWrapper and softButtonsBooleanWrapper are created only when their display or
		// API conditions held during init, so they may be null here. The two startup wrappers
		// above stay null if init failed before initStartupSettings.
		if (forceXLargeWrapper != null) {
			setForceXLarge(getContext(), forceXLargeWrapper.getValue());	
		}
		if (softButtonsBooleanWrapper != null) {
			setHideSoftButtons(getContext(), softButtonsBooleanWrapper.getValue());
		}
				
		// Shown on the still-valid context, after the flags are stored and before the model is
		// saved.
		notifyAboutRestartIfNeeded();
		
		saveSettings();
	}

	/**
	 * Delegates to the activity, which owns model persistence; dispose calls this once, at the
	 * end.
	 */
	private void saveSettings() {
		((MainActivity) getContext()).saveModel();
	}

	/**
	 * Only the flag raised by setNeedsRestart triggers this; the OK button has no listener, so the
	 * dialog only informs.
	 */
	private void notifyAboutRestartIfNeeded() {
		if (needsRestart) {
			new AlertDialog.Builder(getContext())
			.setTitle(getContext().getResources().getString(R.string.RestartTitle))
			.setMessage(getContext().getResources().getString(R.string.RestartTextAndroid))
			.setPositiveButton(R.string.ok, null)
			.show();
		}		
	}

	/**
	 * Groups appear on screen in this call order. Speaker customizations land inside the speaker
	 * group and general customizations after the built-in groups; updateSettingsToShow runs only
	 * once everything has been added.
	 */
	private void initSettings() {
		initSpeakerSettings();
		initStageSettings();
		initPlaybackSettings();
		initMusicSourcesSettings();
		initMenuSettings();
		initFamilySettings();
		initStartupSettings();
		initShutDownSettings();
		initKitchenRadioSettings();
		initCustomSettings(viewAdapter, model, stage);
		
		viewAdapter.updateSettingsToShow();
	}

	/**
	 * The parent must be a FrameLayout, and the sub-page is laid over this list at full size
	 * rather than replacing it. A null title leaves the header unchanged, but it is still
	 * recorded, so the name stack grows with the view stack.
	 */
	public void pushView(final View view, String customHeaderText) {
		viewStack.add(view);
		viewStackNames.add(customHeaderText);
		
		// add view to page
		final FrameLayout layout = (FrameLayout) getParent();
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);        
        layout.addView(view, frameLayoutParams);

        // slide new view in from the right
        TranslateAnimation transanim = new TranslateAnimation(getMeasuredWidth(), 0, 0, 0);
        // The slide starts at this list's measured width, so the page enters from just off the
        // right edge; fillAfter keeps it at x 0 once the 250 ms run ends.
        transanim.setDuration(DURATION_REVEAL_HIDE_SUBPAGE); 
        transanim.setFillAfter(true);
        view.startAnimation(transanim);

		if (customHeaderText != null) {
			// -1 is passed where setDefaultHeaderText passes an icon drawable id.
			header.setInformation(customHeaderText, -1);						
		}
		
		// Refreshes the back button now that canGoBack returns true.
		header.updateBackButton();		
	}
	
	/**
	 * Returns false only when no sub-page is open. This lets dispose loop on popView(false) until
	 * the stack is empty, and lets backPressed report that nothing was handled. The view leaves
	 * viewStack at once, so canGoBack reflects the pop before any animation finishes.
	 */
	public boolean popView(boolean withAnimation) {
		boolean result = true;
		
		if (viewStack.size() > 0) {
			final View popped = viewStack.remove(viewStack.size() - 1);		
			final FrameLayout layout = (FrameLayout) getParent();
			
			// An animated pop slides the view out to the right over 250 ms and defers disposal and
			// removal to the end of the animation.
			if (withAnimation) {
				TranslateAnimation transanim = new TranslateAnimation(0, getMeasuredWidth(), 0, 0);
				transanim.setDuration(DURATION_REVEAL_HIDE_SUBPAGE); 
		        transanim.setFillAfter(true);
		        transanim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						if (popped instanceof IDisposable) {
							((IDisposable) popped).dispose();
						}
					
						layout.removeView(popped);
						// Example: with pages A then B open, popping B leaves viewStack holding A
						// at once, but the header keeps B's title until this runs and sets A's.
						// Popping A afterwards sets the default title immediately through the code
						// below, and this branch then finds no title left to show.
						viewStackNames.remove(viewStackNames.size() - 1);
						if (viewStackNames.size() > 0) {
							String name = viewStackNames.get(viewStackNames.size() - 1);
							header.setInformation(name, -1);
						}
					}
				});
		        popped.startAnimation(transanim);
				
				// A second removal is posted on the main looper 500 ms later, twice the slide
				// duration; it runs whether or not onAnimationEnd has already disposed and removed
				// the view.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (popped instanceof IDisposable) {
							((IDisposable) popped).dispose();
						}
						
						layout.removeView(popped);
					}
				}, 500);
			}
			else {
				// Without animation, as dispose uses it, the popped view is only disposed here.
				if (popped instanceof IDisposable) {
					((IDisposable) popped).dispose();
				}
			}

			// During dispose the header is left alone. Otherwise the back button is refreshed and,
			// once no sub-page is left, the settings title and icon come back.
			if (!disposed) {
				header.updateBackButton();
				if (viewStack.size() == 0) {
					setDefaultHeaderText();
				}
			}
		}
		else {
			result = false;
		}
		
		return result;
	}

	/**
	 * Playlist behaviour on the current Stage. The compact-playlist and close-speakers-view
	 * options are offered only when the display isn't extra large.
	 */
	private void initPlaybackSettings() {
		viewAdapter.addSettingGroupMarker(R.string.PlaybackSettings, R.string.PlaybackSettingsDesc);
		stage.setOpenPlaylistAutomatically(stage.isOpenPlaylistAutomatically());
		viewAdapter.addSetting(stage.getOpenPlaylistAutomaticallyWrapper(), false);

		stage.setOpenPlaylistForLatestRunningPlayback(stage.isOpenPlaylistForLatestRunningPlayback());
		viewAdapter.addSetting(stage.getOpenPlaylistForLatestRunningPlaybackWrapper(), false);
		
		stage.setClosePlaylistAfterLastPlaybackStopped(stage.isClosePlaylistAfterLastPlaybackStopped());
		viewAdapter.addSetting(stage.getClosePlaylistAfterLastPlaybackStoppedWrapper(), false);
		
		// The same two options are repeated in the kitchen radio group under the same display
		// check, backed by the same Stage wrappers.
		if (!MelririxUtilities.isXLargeDisplay(getContext())) {
			stage.setShowCompactPlaylist(stage.isShowCompactPlaylist());
			viewAdapter.addSetting(stage.getShowCompactPlaylistWrapper(), false);
			
			stage.setCloseSpeakersViewWhenOpeningPlaylistView(stage.isCloseSpeakersViewWhenOpeningPlaylistView());
			viewAdapter.addSetting(stage.getCloseSpeakersViewWhenOpeningPlaylistViewWrapper(), false);
		}
	}

	/**
	 * Shares its splash-screen and sound-logo wrappers with initKitchenRadioSettings through the
	 * fields. Because this runs first, it creates them from SharedPreferences and the kitchen
	 * radio group reuses the same objects. Both list entries therefore edit one value, which
	 * dispose persists once.
	 */
	private void initStartupSettings() {
		viewAdapter.addSettingGroupMarker(R.string.StartupSettings, R.string.StartupSettingsDesc);

		if (splashScreenBooleanWrapper == null) {
			// Seeded from SharedPreferences; the property name set below is the public constant,
			// not the preference key the value is later stored under.
			splashScreenBooleanWrapper = new BooleanWrapper(null, isShowSplashScreen(getContext()));
			splashScreenBooleanWrapper.set_PropertyName(SHOW_SPLASH_SCREEN);
		}
		viewAdapter.addSetting(splashScreenBooleanWrapper, false);
		
		if (soundLogoBooleanWrapper == null) {
			soundLogoBooleanWrapper = new BooleanWrapper(null, isPlaySoundLogo(getContext()));
			soundLogoBooleanWrapper.set_PropertyName(PLAY_SOUND_LOGO_ON_STARTUP);
		}
		viewAdapter.addSetting(soundLogoBooleanWrapper, false);

		// The resume-playback and open-playback-view wrappers belong to the Stage and appear again
		// in the kitchen radio group; the resume entry uses the same labels there.
		stage.setResumePlaybackOnStartup(stage.isResumePlaybackOnStartup());
		viewAdapter.addSetting(stage.getResumePlaybackOnStartupWrapper(), true, R.string.startPlaybacksImmediately, R.string.startPlaybacksImmediatelyDesc);
		
		stage.setOpenPlaybackViewOnStartup(stage.isOpenPlaybackViewOnStartup());
		viewAdapter.addSetting(stage.getOpenPlaybackViewOnStartupWrapper(), true);
	}
	
	/**
	 * First group built. As in every model-backed group here, each value is read and written
	 * straight back through its own setter, leaving it unchanged, before its wrapper is fetched
	 * and added. The latency and forced-encryption handlers are entries with their own behaviour
	 * rather than model properties; the encryption handler also receives this view.
	 */
	private void initSpeakerSettings() {
		viewAdapter.addSettingGroupMarker(R.string.speakerSettings, R.string.SpeakerSettingDesc);

		SpeakerLatencySettingsHandler latency = new SpeakerLatencySettingsHandler(getContext());
		viewAdapter.addSetting(latency, false, R.string.SpeakerSettingAndroid, R.string.SpeakerSettingDesc);

		ForcedEncryptionSettingsHandler shEncryption = new ForcedEncryptionSettingsHandler(getContext(), this);
		viewAdapter.addSetting(shEncryption, true, R.string.ForcedEncryption, R.string.ForcedEncryptionDesc);
		
		model.getConfiguration().setCompressAudio(model.getConfiguration().isCompressAudio());
		viewAdapter.addSetting(model.getConfiguration().getCompressAudioWrapper(), true);
		
		model.getConfiguration().setSwitchOffDeviceAndShowPopupWhenConnectionFails(model.getConfiguration().isSwitchOffDeviceAndShowPopupWhenConnectionFails());
		viewAdapter.addSetting(model.getConfiguration().getSwitchOffDeviceAndShowPopupWhenConnectionFailsWrapper(), false);
		
		stage.setSwitchOffSpeakers(stage.isSwitchOffSpeakers());
		viewAdapter.addSetting(stage.getSwitchOffSpeakersWrapper(), false);

		model.getConfiguration().setSynchEnabled(model.getConfiguration().isSynchEnabled());
		viewAdapter.addSetting(model.getConfiguration().getSynchEnabledWrapper(), true);
		
		model.getConfiguration().setAndroidRestartDiscoveryRegularly(model.getConfiguration().isAndroidRestartDiscoveryRegularly());
		viewAdapter.addSetting(model.getConfiguration().getAndroidRestartDiscoveryRegularlyWrapper(), true);

		model.getConfiguration().setAndroidUseNsdService(model.getConfiguration().isAndroidUseNsdService());
		viewAdapter.addSetting(model.getConfiguration().getAndroidUseNsdServiceWrapper(), true);

		// The activity's customization can append speaker entries here, so they land at the end of
		// this group instead of after all groups.
		if (customization != null) {
			customization.initCustomSpeakerSettings(viewAdapter, model, stage);
		}
	}

	/**
	 * Gathers settings already offered in other groups: the startup flags, resume and
	 * open-playback options, the playlist options, speaker lock and switch-off. These entries
	 * reuse the same wrappers, so toggling one edits the same value as the matching entry
	 * elsewhere.
	 */
	private void initKitchenRadioSettings() {
		viewAdapter.addSettingGroupMarker(R.string.kitchenRadio, R.string.kitchenRadioDesc);

		// A help entry with no model value; createCustomView builds a fresh help web view on a
		// black background each time it is called.
		CustomSettingHandler kitchenHelp = new CustomSettingHandler(null) {
			
			@Override
			public String getHeaderText() {
				return getContext().getResources().getString(R.string.kitchenRadioHelp);
			}
			
			@Override
			public View createCustomView(AirSuite model) {
				AbstractMelririxWebView kitchenHelpWebView = new KitchenRadioHelpView(getContext(), null);
				kitchenHelpWebView.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
				return kitchenHelpWebView;
			}
		};
		viewAdapter.addSetting(kitchenHelp, false, R.string.kitchenRadioHelp, R.string.kitchenRadioHelpDesc);
		
		model.getConfiguration().setKitchenRadioMode(model.getConfiguration().isKitchenRadioMode());
		viewAdapter.addSetting(model.getConfiguration().getKitchenRadioModeWrapper(), false);
		
		// Already created by initStartupSettings, which runs earlier, so this branch reuses that
		// wrapper.
		if (splashScreenBooleanWrapper == null) {
			splashScreenBooleanWrapper = new BooleanWrapper(null, isShowSplashScreen(getContext()));
			splashScreenBooleanWrapper.set_PropertyName(SHOW_SPLASH_SCREEN);
		}
		viewAdapter.addSetting(splashScreenBooleanWrapper, false);

		if (soundLogoBooleanWrapper == null) {
			soundLogoBooleanWrapper = new BooleanWrapper(null, isPlaySoundLogo(getContext()));
			soundLogoBooleanWrapper.set_PropertyName(PLAY_SOUND_LOGO_ON_STARTUP);
		}
		viewAdapter.addSetting(soundLogoBooleanWrapper, false);
		
		// Hiding the soft buttons is offered only on KitKat or later and only without a permanent
		// menu key; on other devices the wrapper stays null and dispose skips it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ViewConfiguration.get(getContext()).hasPermanentMenuKey()) {
			
			if (softButtonsBooleanWrapper == null) {
				softButtonsBooleanWrapper = new BooleanWrapper(null, isHideSoftbuttons(getContext()));
				// This property name differs from the SOFT_BUTTONS_SETTING key under which dispose
				// stores the value.
				softButtonsBooleanWrapper.set_PropertyName("hideSoftButtons");
			}
			viewAdapter.addSetting(softButtonsBooleanWrapper, true);
	
		}
		
		stage.setResumePlaybackOnStartup(stage.isResumePlaybackOnStartup());
		viewAdapter.addSetting(stage.getResumePlaybackOnStartupWrapper(), true, R.string.startPlaybacksImmediately, R.string.startPlaybacksImmediatelyDesc);
		
		stage.setOpenPlaybackViewOnStartup(stage.isOpenPlaybackViewOnStartup());
		viewAdapter.addSetting(stage.getOpenPlaybackViewOnStartupWrapper(), true);

		if (!MelririxUtilities.isXLargeDisplay(getContext())) {
			stage.setShowCompactPlaylist(stage.isShowCompactPlaylist());
			viewAdapter.addSetting(stage.getShowCompactPlaylistWrapper(), false);
		}

		if (!MelririxUtilities.isXLargeDisplay(getContext())) {
			stage.setCloseSpeakersViewWhenOpeningPlaylistView(stage.isCloseSpeakersViewWhenOpeningPlaylistView());
			viewAdapter.addSetting(stage.getCloseSpeakersViewWhenOpeningPlaylistViewWrapper(), false);
		}
	
		// Speaker lock also appears in the stage group, and switch-off in the speaker and
		// background groups; all of these entries share the Stage's wrappers.
		stage.setLockSpeakers(stage.isLockSpeakers());
		viewAdapter.addSetting(stage.getLockSpeakersWrapper(), false);
		
		stage.setSwitchOffSpeakers(stage.isSwitchOffSpeakers());
		viewAdapter.addSetting(stage.getSwitchOffSpeakersWrapper(), false);
	}

	/**
	 * Background and shutdown behaviour; ask-before-closing lives on the configuration, and the
	 * other options live on the current Stage.
	 */
	private void initShutDownSettings() {
		viewAdapter.addSettingGroupMarker(R.string.BackgroundSettings, R.string.BackgroundSettingsDesc);
		stage.setIdleTimerDisabled(stage.isIdleTimerDisabled());
		viewAdapter.addSetting(stage.getIdleTimerDisabledWrapper(), false);
		stage.setAppRunsInBackground(stage.isAppRunsInBackground());
		viewAdapter.addSetting(stage.getAppRunsInBackgroundWrapper(), false);
		model.getConfiguration().setAskBeforeClosingApp(model.getConfiguration().isAskBeforeClosingApp());
		viewAdapter.addSetting(model.getConfiguration().getAskBeforeClosingAppWrapper(), false);
		stage.setCloseAppIfNoPlaybackRunning(stage.isCloseAppIfNoPlaybackRunning());
		viewAdapter.addSetting(stage.getCloseAppIfNoPlaybackRunningWrapper(), false);
		stage.setCleanupPlaybacks(stage.isCleanupPlaybacks());
		viewAdapter.addSetting(stage.getCleanupPlaybacksWrapper(), false);
		stage.setCleanupSpeakers(stage.isCleanupSpeakers());
		viewAdapter.addSetting(stage.getCleanupSpeakersWrapper(), false);
		stage.setSwitchOffSpeakers(stage.isSwitchOffSpeakers());
		viewAdapter.addSetting(stage.getSwitchOffSpeakersWrapper(), false);
	}

	/**
	 * Entries come in this order: reset-search, sample group, iPod, UPnP sub-page, web radio,
	 * vTuner sub-page, Tidal sub-page, Deezer sub-page, more. Each source-dependent entry is added
	 * only when findSource returns a source of that class, so an absent source leaves no row.
	 */
	private void initMusicSourcesSettings() {
		viewAdapter.addSettingGroupMarker(R.string.DatasourceSettings, R.string.DatasourceSettingsDesc);
	
		model.getConfiguration().setResetSearchWhenChangingTabs(model.getConfiguration().isResetSearchWhenChangingTabs());
		viewAdapter.addSetting(model.getConfiguration().getResetSearchWhenChangingTabsWrapper(), false);
				
		SampleGroupDataSource melririxSource = (SampleGroupDataSource) findSource(SampleGroupDataSource.class);
		if (melririxSource != null) {
			melririxSource.setShowSource(melririxSource.isShowSource());
			// The second argument is false on extra-large displays and true otherwise; every
			// show-source entry uses this same rule.
			viewAdapter.addSetting(melririxSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.showMelririxSelection, R.string.showMelririxSelectionDesc);
		}

		IPodDataSource musicSource = (IPodDataSource) findSource(IPodDataSource.class);
		if (musicSource != null) {
			musicSource.setShowSource(musicSource.isShowSource());
			viewAdapter.addSetting(musicSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.dialog_music_setting_enabled, R.string.dialog_music_setting_enabled_desc);
		}
		
		initUnpSettings();
		
		WebRadioDataSource radioSource = (WebRadioDataSource) findSource(WebRadioDataSource.class);
		if (radioSource != null) {
			radioSource.setShowSource(radioSource.isShowSource());
			viewAdapter.addSetting(radioSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.showRadio, R.string.showRadioDesc);
		}
				
		initVTunerSettings();
			
		initTidalSettings();

		initDeezerSettings();
		
		MoreDataSource moreSource = (MoreDataSource) findSource(MoreDataSource.class);
		if (moreSource != null) {
			moreSource.setShowSource(moreSource.isShowSource());
			viewAdapter.addSetting(moreSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.showMore, R.string.showMoreDesc);
		}

	}

	/**
	 * Adds one entry that opens a UPnP sub-page. The source is looked up once here, and
	 * createCustomView builds a new list and adapter with the show-source and artwork options each
	 * time it runs.
	 */
	private void initUnpSettings() {
		final UpnpDataSource upnpSource = (UpnpDataSource) findSource(UpnpDataSource.class);
		if (upnpSource != null) {
			SubPageSettingsHandler upnpSubPage = new SubPageSettingsHandler(getContext().getResources().getString(R.string.upnpSettings)) {
				@Override
				public View createCustomView(AirSuite model) {
					ListView upnpSettings = new ListView(getContext());
					upnpSettings.setBackgroundColor(Color.BLACK);
					SettingsListViewAdapter upnpSettingsAdapter = new SettingsListViewAdapter(getContext(), SettingsView.this);
					
					upnpSource.setShowSource(upnpSource.isShowSource());
					upnpSettingsAdapter.addSetting(upnpSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.showUpnp, R.string.showUpnpDesc);

					upnpSource.setLoadArtwork(upnpSource.isLoadArtwork());
					upnpSettingsAdapter.addSetting(upnpSource.getLoadArtworkWrapper(), false, R.string.upnpLoadArtwork, R.string.upnpLoadArtworkDesc);
					
					upnpSettingsAdapter.setShowGroup(0);
					upnpSettings.setAdapter(upnpSettingsAdapter);
					
					return upnpSettings;
				}
			};
			viewAdapter.addSetting(upnpSubPage, false, R.string.upnpSettings, R.string.upnpSettingsDesc);			
		}		
	}
	
	/**
	 * Same structure as the UPnP sub-page: the vTuner show-source toggle, followed by the
	 * unsupported-station, strict-search and bitrate options.
	 */
	private void initVTunerSettings() {
		final VTunerDataSource vTunerSource = (VTunerDataSource) findSource(VTunerDataSource.class);
		if (vTunerSource != null) {
			SubPageSettingsHandler vtunerSubPage = new SubPageSettingsHandler(getContext().getResources().getString(R.string.vTunerSettings)) {
				@Override
				public View createCustomView(AirSuite model) {
					ListView vTunerSettings = new ListView(getContext());
					vTunerSettings.setBackgroundColor(Color.BLACK);
					SettingsListViewAdapter vTunerSettingsAdapter = new SettingsListViewAdapter(getContext(), SettingsView.this);
					
					vTunerSource.setShowSource(vTunerSource.isShowSource());
					vTunerSettingsAdapter.addSetting(vTunerSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.showvTuner, R.string.showvTunerDesc);
					
					vTunerSource.setShowUnsupportedStations(vTunerSource.isShowUnsupportedStations());
					vTunerSettingsAdapter.addSetting(vTunerSource.getShowUnsupportedStationsWrapper(), false);

					vTunerSource.setStrictSearch(vTunerSource.isStrictSearch());
					vTunerSettingsAdapter.addSetting(vTunerSource.getStrictSearchWrapper(), false);

					vTunerSource.setShowBitrate(vTunerSource.isShowBitrate());
					vTunerSettingsAdapter.addSetting(vTunerSource.getShowBitrateWrapper(), false);
					
					vTunerSettingsAdapter.setShowGroup(0);
					vTunerSettings.setAdapter(vTunerSettingsAdapter);
					
					return vTunerSettings;
				}
			};
			viewAdapter.addSetting(vtunerSubPage, false, R.string.vTunerSettings, R.string.vTunerSettingsDesc);			
		}
		
	}
	
	/**
	 * The sub-page is offered when at least one of the two Deezer sources exists. It lists entries
	 * for whichever sources are present, with the sort option only alongside DeezerDataSource, and
	 * always ends with a log-off action.
	 */
	private void initDeezerSettings() {
		final DeezerStreamingDataSource deezerRadioSource = (DeezerStreamingDataSource) findSource(DeezerStreamingDataSource.class);
		final DeezerDataSource deezerSource = (DeezerDataSource) findSource(DeezerDataSource.class);
		if (deezerRadioSource != null || deezerSource != null) {
			SubPageSettingsHandler deezerSubPage = new SubPageSettingsHandler(getContext().getResources().getString(R.string.deezerSettings)) {
				@Override
				public View createCustomView(AirSuite model) {
					ListView deezerSettings = new ListView(getContext());
					deezerSettings.setBackgroundColor(Color.BLACK);
					SettingsListViewAdapter deezerSettingsAdapter = new SettingsListViewAdapter(getContext(), SettingsView.this);

					if (deezerRadioSource != null) {
						deezerRadioSource.setShowSource(deezerRadioSource.isShowSource());
						deezerSettingsAdapter.addSetting(deezerRadioSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.showDeezerRadio, R.string.showDeezerRadioDesc);					
					}
					
					if (deezerSource != null) {
						deezerSource.setShowSource(deezerSource.isShowSource());
						deezerSettingsAdapter.addSetting(deezerSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.showDeezer, R.string.showDeezerDesc);					
	
						deezerSource.setSortFavoriteAlbumsByArtist(deezerSource.isSortFavoriteAlbumsByArtist());
						deezerSettingsAdapter.addSetting(deezerSource.getSortFavoriteAlbumsByArtistWrapper(), false, R.string.sortFavoriteAlbumsByArtist, R.string.sortFavoriteAlbumsByArtistDesc);					
					}

					// An action entry rather than a page: createCustomView shows a dialog and
					// returns null. When logged in, it asks for confirmation, logs off
					// synchronously and then shows the hint; when already logged out, it shows the
					// hint straight away.
					SubPageSettingsHandler logoutAction = new SubPageSettingsHandler(getContext().getResources().getString(R.string.logoffDeezer)) {
						@Override
						public View createCustomView(AirSuite model) {
							final DeezerConnector deezerConnector = DeezerConnector.getInstance(getContext());
							if (deezerConnector.isLoggedIn()) {
								new AlertDialog.Builder(getContext())
									.setMessage(getContext().getString(R.string.logoffDeezerDesc) + "?")
									.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											deezerConnector.logoff();
											
											showLogoffHint();
										}
									})
									.setNegativeButton(R.string.no, null)
									.show();
							}
							else {
								showLogoffHint();
							}
							return null;
						}
					};
					deezerSettingsAdapter.addSetting(logoutAction, false, R.string.logoffDeezer, R.string.logoffDeezerDesc);

					deezerSettingsAdapter.setShowGroup(0);
					deezerSettings.setAdapter(deezerSettingsAdapter);
					
					return deezerSettings;
				}
			};
			viewAdapter.addSetting(deezerSubPage, false, R.string.deezerSettings, R.string.deezerSettingsDesc);			
		}
	}

	/**
	 * Requires both a Tidal source and the activity's support for the Tidal feature; otherwise no
	 * Tidal entry is added.
	 */
	private void initTidalSettings() {
		final TidalDataSource tidalSource = (TidalDataSource) findSource(TidalDataSource.class);
		if (tidalSource != null &&
				((MainActivity) getContext()).supportsFeature(TidalDataSource.class)			) {
			SubPageSettingsHandler tidalSubPage = new SubPageSettingsHandler(getContext().getResources().getString(R.string.tidalSettings)) {
				@Override
				public View createCustomView(AirSuite model) {
					ListView tidalSettings = new ListView(getContext());
					tidalSettings.setBackgroundColor(Color.BLACK);
					SettingsListViewAdapter tidalSettingsAdapter = new SettingsListViewAdapter(getContext(), SettingsView.this);
					
					if (tidalSource != null) {
						tidalSource.setShowSource(tidalSource.isShowSource());
						tidalSettingsAdapter.addSetting(tidalSource.getShowSourceWrapper(), !MelririxUtilities.isXLargeDisplay(getContext()), R.string.showTidal, R.string.showTidalDesc);					
					}

					// Unlike the Deezer action, log-off is started with performLogoffAsync, and
					// the hint is shown by the Runnable passed to it rather than right after the
					// click.
					SubPageSettingsHandler logoutAction = new SubPageSettingsHandler(getContext().getResources().getString(R.string.logoffTidal)) {
						@Override
						public View createCustomView(AirSuite model) {
							final TidalConnector tidalConnector = TidalConnector.getInstance(getContext());
							if (tidalConnector.isLoggedIn()) {
								new AlertDialog.Builder(getContext())
									.setMessage(getContext().getString(R.string.logoffTidalDesc) + "?")
									.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
											Runnable r = new Runnable() {
												
												@Override
												public void run() {
													showLogoffHintTidal();
												}
											};
											tidalConnector.performLogoffAsync(r );
										}
									})
									.setNegativeButton(R.string.no, null)
									.show();
							}
							else {
								showLogoffHintTidal();
							}
							return null;
						}
					};
					tidalSettingsAdapter.addSetting(logoutAction, false, R.string.logoffTidal, R.string.logoffTidalDesc);

					tidalSettingsAdapter.setShowGroup(0);
					tidalSettings.setAdapter(tidalSettingsAdapter);
					
					return tidalSettings;
				}
			};
			viewAdapter.addSetting(tidalSubPage, false, R.string.tidalSettings, R.string.tidalSettingsDesc);			
		}
	}

	/**
	 * Strips every occurrence of " jetzt" and " now" from the localized hint, so a text like "You
	 * can now log in again" becomes "You can log in again". replace also matches the start of a
	 * longer word, so " nowadays" would lose its first four letters.
	 */
	private void showLogoffHint() {
		String message = getContext().getString(R.string.logoffDeezerHint).replace(" jetzt", "").replace(" now", "");
		new AlertDialog.Builder(getContext())
		.setMessage(message)
		.setPositiveButton(R.string.ok, null)
		.show();
	}

	/**
	 * Same word stripping as showLogoffHint, applied to the Tidal hint.
	 */
	private void showLogoffHintTidal() {
		String message = getContext().getString(R.string.logoffTidalHint).replace(" jetzt", "").replace(" now", "");
		new AlertDialog.Builder(getContext())
		.setMessage(message)
		.setPositiveButton(R.string.ok, null)
		.show();
	}

	/**
	 * The force-extra-large option is offered only when isXLargeDisplayInternal reports a display
	 * that isn't extra large. It is a device-local flag that dispose stores in SharedPreferences.
	 */
	private void initMenuSettings() {
		viewAdapter.addSettingGroupMarker(R.string.MenuSettings, R.string.MenuSettingsDesc);
		model.getConfiguration().setShowShop(model.getConfiguration().isShowShop());
		viewAdapter.addSetting(model.getConfiguration().getShowShopWrapper(), false);
		model.getConfiguration().setShowSecondSpeakersMenu(model.getConfiguration().isShowSecondSpeakersMenu());
		viewAdapter.addSetting(model.getConfiguration().getShowSecondSpeakersMenuWrapper(), true);
		model.getConfiguration().setShowTrash(model.getConfiguration().isShowTrash());
		viewAdapter.addSetting(model.getConfiguration().getShowTrashWrapper(), false);
		if (!MelririxUtilities.isXLargeDisplayInternal(getContext())) {
			if (forceXLargeWrapper == null) {
				forceXLargeWrapper = new BooleanWrapper(null, isForceXLarge(getContext()));
				forceXLargeWrapper.set_PropertyName(FORCE_XLARGE);
			}
			viewAdapter.addSetting(forceXLargeWrapper,true);
		}
	}

	/**
	 * The whole family group, marker included, is left out unless the activity supports remote
	 * configuration and the configuration holds a RemoteMelririxConfig.
	 */
	private void initFamilySettings() {
		if (((MainActivity) getContext()).supportsFeature(RemoteMelririxConfig.class)) {			
			final RemoteMelririxConfig remoteConfig = model.getConfiguration().getRemoteMelririxConfig();
			if (remoteConfig != null) {
				viewAdapter.addSettingGroupMarker(R.string.familySettings, R.string.familySettingsDesc);

				// Built the same way as the kitchen radio help entry, but with a FamilyHelpView
				// and the same header text resource.
				CustomSettingHandler familyHelp = new CustomSettingHandler(null) {
					
					@Override
					public String getHeaderText() {
						return getContext().getResources().getString(R.string.kitchenRadioHelp);
					}
					
					@Override
					public View createCustomView(AirSuite model) {
						AbstractMelririxWebView familyHelpWebView = new FamilyHelpView(getContext(), null);
						familyHelpWebView.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
						return familyHelpWebView;
					}
				};
				viewAdapter.addSetting(familyHelp, false, R.string.kitchenRadioHelp, R.string.kitchenRadioHelpDesc);
				
				remoteConfig.setShareStatusInNetwork(remoteConfig.isShareStatusInNetwork());
				viewAdapter.addSetting(remoteConfig.getShareStatusInNetworkWrapper(), true);
				
				// An action entry: opening it shows the device-name dialog and returns null
				// instead of a page.
				SubPageSettingsHandler deviceNameAction = new SubPageSettingsHandler(getContext().getResources().getString(R.string.device_name)) {
					@Override
					public View createCustomView(AirSuite model) {
						editFamilyDeviceName(remoteConfig);
						return null;
					}
				};
				viewAdapter.addSetting(deviceNameAction, true, R.string.device_name, R.string.device_name_desc);
				
				remoteConfig.setAllowRemoteVolumeControl(remoteConfig.isAllowRemoteVolumeControl());
				viewAdapter.addSetting(remoteConfig.getAllowRemoteVolumeControlWrapper(), true);
				remoteConfig.setAllowRemoteDisconnectOfSpeakers(remoteConfig.isAllowRemoteDisconnectOfSpeakers());
				viewAdapter.addSetting(remoteConfig.getAllowRemoteDisconnectOfSpeakersWrapper(), true);
				remoteConfig.setNotifyWhoRequestedSpeakerDisconnect(remoteConfig.isNotifyWhoRequestedSpeakerDisconnect());
				viewAdapter.addSetting(remoteConfig.getNotifyWhoRequestedSpeakerDisconnectWrapper(), false);
				remoteConfig.setAllowRemoteSpeakerAssign(remoteConfig.isAllowRemoteSpeakerAssign());
				viewAdapter.addSetting(remoteConfig.getAllowRemoteSpeakerAssignWrapper(), true);
				remoteConfig.setAskForSpeakerAction(remoteConfig.isAskForSpeakerAction());
				viewAdapter.addSetting(remoteConfig.getAskForSpeakerActionWrapper(), false);
				remoteConfig.setDefaultActionIsToConnectWithLocalDevice(remoteConfig.isDefaultActionIsToConnectWithLocalDevice());
				viewAdapter.addSetting(remoteConfig.getDefaultActionIsToConnectWithLocalDeviceWrapper(), false);
				remoteConfig.setShowRemotePlaybacks(remoteConfig.isShowRemotePlaybacks());
				viewAdapter.addSetting(remoteConfig.getShowRemotePlaybacksWrapper(), true);
				remoteConfig.setAllowPlaybackControl(remoteConfig.isAllowPlaybackControl());
				viewAdapter.addSetting(remoteConfig.getAllowPlaybackControlWrapper(), true);
			}
		}
	}

	/**
	 * Shows a non-cancelable dialog prefilled with the current display name. OK stores the text as
	 * typed, even an empty string, and raises the restart flag that dispose reports; Cancel leaves
	 * the name untouched.
	 */
	private void editFamilyDeviceName(final RemoteMelririxConfig remoteConfig) {
		LayoutInflater li = LayoutInflater.from(getContext());
		View promptsView = li.inflate(R.layout.device_name_prompt, null);
 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
 
		alertDialogBuilder.setView(promptsView);
 
		// The inflated layout must contain an EditText with id deviceName, or the setText call
		// below fails.
		final EditText userInput = (EditText) promptsView.findViewById(R.id.deviceName);
		userInput.setText(remoteConfig.getAndroidDisplayName());
 
		alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton(R.string.ok,	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					remoteConfig.setAndroidDisplayName(userInput.getText().toString());
					setNeedsRestart();
				}
			})
			.setNegativeButton(R.string.cancel,	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();	
				}
			});
 
		AlertDialog alertDialog = alertDialogBuilder.create();
 
		alertDialog.show();
	    
	}

	/**
	 * Returns the first data source whose class is the given class or a subclass of it, in the
	 * order getDataSource yields them, or null when none matches. When asked for a base class, the
	 * first source of any subclass wins, so list order decides the result.
	 */
	private AbstractDataSource findSource(Class type) {
		for (AbstractDataSource source : sources.getDataSource()) {
			if (type.isAssignableFrom(source.getClass())) {
				return source;
			}
		}
		
		return null;
	}

	/**
	 * Runs after all built-in groups, so customized entries come last in the list.
	 */
	private void initCustomSettings(SettingsListViewAdapter viewAdapter, AirSuite model, Stage stage) {
		if (customization != null) {
			customization.initCustomSettings(viewAdapter, model, stage);
		}
	}
	
	/**
	 * The stage-scaling row is backed by a standalone IntegerWrapper holding -1 rather than by a
	 * model property, and is labelled with the scaling title and a resize hint.
	 */
	private void initStageSettings() {
		viewAdapter.addSettingGroupMarker(R.string.StageSettings, R.string.StageSettingsDesc);		
		model.getConfiguration().setEnableHapticFeedback(model.getConfiguration().isEnableHapticFeedback());
		viewAdapter.addSetting(model.getConfiguration().getEnableHapticFeedbackWrapper(), false);
		viewAdapter.addSetting(new IntegerWrapper(null, -1), false, R.string.stageScaling, R.string.hintToResize);
		stage.setAnimateStageItems(stage.isAnimateStageItems());
		viewAdapter.addSetting(stage.getAnimateStageItemsWrapper(), true, R.string.animateStageItemsAndroid, R.string.animateStageItemsDesc);
		stage.setStretchCoordinates(stage.isStretchCoordinates());
		viewAdapter.addSetting(stage.getStretchCoordinatesWrapper(), false);
		stage.setShowEmptyStageHint(stage.isShowEmptyStageHint());
		viewAdapter.addSetting(stage.getShowEmptyStageHintWrapper(), false, R.string.showHintOnEmptyStage, R.string.showHintOnEmptyStageDesc);
		model.getConfiguration().setChangeMenusOnTapStage(model.getConfiguration().isChangeMenusOnTapStage());
		viewAdapter.addSetting(model.getConfiguration().getChangeMenusOnTapStageWrapper(), false);
		stage.setShowPlaySymbolWhenPlayling(stage.isShowPlaySymbolWhenPlayling());
		viewAdapter.addSetting(stage.getShowPlaySymbolWhenPlaylingWrapper(), true, R.string.notShowPlaySymbolWhenPlayling, R.string.notShowPlaySymbolWhenPlaylingDescAndroid);
		stage.setMixStagePlaybackOnExclusivelyUsedSpeaker(stage.isMixStagePlaybackOnExclusivelyUsedSpeaker());
		viewAdapter.addSetting(stage.getMixStagePlaybackOnExclusivelyUsedSpeakerWrapper(), false);
		stage.setAllowMultipleNonExclusivePlaybacks(stage.isAllowMultipleNonExclusivePlaybacks());
		viewAdapter.addSetting(stage.getAllowMultipleNonExclusivePlaybacksWrapper(), false);
		stage.setLockSpeakers(stage.isLockSpeakers());
		viewAdapter.addSetting(stage.getLockSpeakersWrapper(), false);
		stage.setSnapSpeakers(stage.isSnapSpeakers());
		viewAdapter.addSetting(stage.getSnapSpeakersWrapper(), false);
	}

	/**
	 * Called once the header is ready; until then header is null. Registers this view as the back
	 * handler, so back presses pop sub-pages through backPressed.
	 */
	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		this.header = header;
		setDefaultHeaderText();
		header.setBackHandler(this);
	}

	/**
	 * The settings title with the settings icon; pushView titles pass -1 in the icon position
	 * instead.
	 */
	private void setDefaultHeaderText() {
		header.setInformation(getContext().getResources().getString(R.string.dialog_settings), R.drawable.item_settings);
	}

	@Override
	public MelririxModelPart getMelririxModelPart() {
		return melririxModelPart;
	}

	@Override
	public void setMelririxModelPart(MelririxModelPart melririxModelPart) {
		this.melririxModelPart = melririxModelPart;
	}

	/**
	 * Static accessors for the device-local flags in the default SharedPreferences, usable without
	 * a SettingsView instance. Missing keys default to true for the sound logo and splash screen,
	 * and to false for force-extra-large and hide-soft-buttons.
	 */
	public static boolean isPlaySoundLogo(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SOUND_LOGO_SETTING, true);
	}
	
	public static boolean isForceXLarge(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FORCE_XLARGE, false);
	}

	/**
	 * commit writes synchronously, and its success result is ignored here as in the other setters.
	 */
	public static void setPlaySoundLogo(Context context, boolean doPlay) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putBoolean(SOUND_LOGO_SETTING, doPlay).commit();
	}
	
	public static void setForceXLarge(Context context, boolean xlarge) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putBoolean(FORCE_XLARGE, xlarge).commit();
	}

	public static boolean isHideSoftbuttons(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SOFT_BUTTONS_SETTING, false);
	}
	
	public static void setHideSoftButtons(Context context, boolean doHide) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putBoolean(SOFT_BUTTONS_SETTING, doHide).commit();
	}

	public static boolean isShowSplashScreen(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SPLASH_SCREEN_SETTING, true);
	}
	
	public static void setShowSplashScreen(Context context, boolean show) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putBoolean(SPLASH_SCREEN_SETTING, show).commit();
	}

	/**
	 * Returns false when no sub-page is open, telling the header that nothing was handled.
	 */
	@Override
	public boolean backPressed() {
		return popView(true);
	}

	@Override
	public boolean canGoBack() {
		return viewStack.size() > 0;
	}

	public AirSuite getModel() {
		return model;
	}

	/**
	 * Only raises the flag; the notice appears when dispose runs, and nothing here clears the
	 * flag.
	 */
	public void setNeedsRestart() {
		needsRestart = true;
	}

	/**
	 * Additions and removals in the configuration don't refresh the list; only changes do.
	 */
	@Override
	public void modelElementAdded(ModelEvent event) {
	}

	@Override
	public void modelElementRemoved(ModelEvent event) {
	}

	@Override
	public void modelElementChanged(ModelEvent event) {
		updateUi();
	}
	
	/**
	 * Collapses bursts of change events into one refresh. The first event starts a thread that
	 * sleeps 500 ms, clears the flag and posts a notification to the UI thread; events arriving
	 * while it sleeps are dropped. For example, changes at 0, 100 and 300 ms yield one refresh at
	 * about 500 ms, while a change at 600 ms schedules another.
	 */
	private void updateUi() {
		if (!scheduledRefresh) {
			scheduledRefresh = true;
			
			Thread refreshThread = new Thread() {
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {}			
					
					// Cleared before posting, so a change that arrives while the post is pending
					// schedules a new refresh instead of being lost.
					scheduledRefresh = false;
					
					((MainActivity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Refreshes only what is visible. If the top sub-page is a ListView,
							// its adapter, which must be a BaseAdapter, is notified; if no
							// sub-page is open, the main list is. A non-list sub-page on top gets
							// no refresh.
							if (viewStack.size() > 0) {
								View v = viewStack.get(viewStack.size() - 1);
								if (v instanceof ListView) {
									((BaseAdapter) ((ListView) v).getAdapter()).notifyDataSetChanged();
								}
							}
							else {
								viewAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			};
			refreshThread.start();
		}
	}
	
}
