/*
 * Provides radio control for custom speaker devices by combining a JSON-over-HTTP device API
 * (through LintechHttpApiHandler) with the device's UPnP Playlist, Volume and Info services
 * (through the jupnp control point held by UpnpManager). getCustomActions builds the menu entries,
 * and they lead to selectRadioStation, stopRadio, favourites copying or reboot. Starting and
 * stopping happen on background threads. Each one adds the device to ignoreStatusInformationOf,
 * waits a fixed delay, then removes it and queries the device. The answer goes to radioStarted or
 * radioStopped, which keep devicesWithRadioRunning and a watchdog thread in step. UPnP event
 * subscriptions and model change events feed volume and playback state back into the Airport
 * objects, and subclasses supply the station dialog through three abstract hooks.
 */
package com.melririx.player.family.standaloneradio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melririx.player.family.AbstractMelririxFamilyHandler;
import com.melririx.player.family.CustomFamilyAction;
import com.melririx.player.family.MelririxFamilyHandlerCustomization;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.upnp.UpnpManager;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.action.ActionArgumentValue;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Action;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MelririxFamilyHandlerRadioCustomization implements
        MelririxFamilyHandlerCustomization, ModelListenerIf {

    /**
     * Device-side playlist slot used for every favourites call: saving, loading, marking as
     * favourite playlist and playing by position all send this list id.
     */
    private static final int FAVORITE_LIST_ID = 1;

    /**
     * Public so other code can show it. selectRadioStation refuses to open the dialog for devices
     * whose reported firmware is older than this.
     */
    public static final String MIN_FIRMWARE_VERSION = "3.3.5";

    private static final boolean DO_VOLUME_HACK = false;

    private static final String UPNP_ACTION_PAUSE = "Pause";
    private static final String UPNP_ACTION_PLAY = "Play";
    private static final String UPNP_ACTION_STOP = "Stop";
    private static final String UPNP_SERVICE_PLAYLIST = "Playlist";

    /**
     * Endpoint paths handed to callDevice. Each device action is sent to a fixed API version, for
     * example "stop" and "saveplaylist" go to v13 while "query" and "setfavouritestation" go to
     * v15.
     */
    private static final String V13_RADIO_ACTION = "v13/radio.action";
    private static final String V15_RADIO_ACTION = "v15/radio.action";
    private static final String V16_RADIO_ACTION = "v16/radio.action";
    private static final String V15_SOUND_ACTION = "v15/sound.action";

    /**
     * Volume sent by resetAirplayVolume so the speaker is at full level for normal AirPlay
     * playback after the radio stops.
     */
    private static final int AIRPLAY_SPEAKER_VOLUME = 100;

    /**
     * Milliseconds updatePlaybackStatusDelayed sleeps after a start or stop request before the
     * device's status is trusted and queried again.
     */
    private static final int WAIT_AFTER_START_ACTION_EXECUTED = 6000;
    private static final int WAIT_AFTER_STOP_ACTION_EXECUTED = 7500;

    private static final Logger LOGGER = LoggerFactory
            .getLogger(MelririxFamilyHandlerRadioCustomization.class);

    /**
     * Configuration model; its listener registration made in the constructor is undone in dispose.
     */
    private AirSuite model;
    private Stage currentStage;
    private MelririxFamilyHandlerRadioI18n i18n;
    private UpnpManager upnpManager;
    private Activity activity;
    private LintechHttpApiHandler httpApi;
    /**
     * Watchdog thread polling silent devices; created lazily and cleared only while the
     * devicesWithRadioRunning lock is held.
     */
    private Thread runningRadioDevicesChecker;

    /**
     * Devices whose status must not be read because a start or stop request is still settling.
     * checkDeviceForRunningRadio skips them, and the lock on this set also serialises state
     * changes with status queries.
     */
    private Collection<Airport> ignoreStatusInformationOf = new HashSet<Airport>();
    /**
     * Devices with a live or pending UPnP Volume subscription; add() returning false is what
     * prevents a second subscription for the same device.
     */
    private Collection<Airport> volumeSubscriptionsAddedFor = new HashSet<Airport>();
    /**
     * Same role as volumeSubscriptionsAddedFor, for the Info service that reports the current
     * track URI.
     */
    private Collection<Airport> trackSubscriptionsAddedFor = new HashSet<Airport>();

    /**
     * Devices last seen playing. The watchdog polls only these, and it is destroyed when the set
     * becomes empty.
     */
    private Collection<Airport> devicesWithRadioRunning = new HashSet<Airport>();

    /**
     * Device types this customization accepts; null disables the filter so every device gets the
     * radio actions.
     */
    private Collection<String> supportedDeviceManufacturer;

    /**
     * Gates the pause, adjust, play volume dance in resetAirplayVolume and setInitialRadioVolume;
     * while false both return immediately.
     */
    private boolean HANDLE_VOLUME = false;
    /**
     * Volatile because retry and subscription threads read it to stop rescheduling after dispose.
     */
    private volatile boolean disposed = false;

    /**
     * Registers itself as model listener so requestCustomFeatureVolume changes reach
     * scheduleVolumeSetting; callers must call dispose to remove that registration.
     */
    public MelririxFamilyHandlerRadioCustomization(final Activity activity, AirSuite model,
                                                 Stage currentStage, MelririxFamilyHandlerRadioI18n i18n,
                                                 UpnpManager upnpManager, Collection<String> supportedDeviceManufacturer) {
        this.model = model;
        this.currentStage = currentStage;
        this.i18n = i18n;
        this.upnpManager = upnpManager;
        this.supportedDeviceManufacturer = supportedDeviceManufacturer;
        LOGGER.debug("Initialize Family Handler Radio customization...");
        this.activity = activity;
        this.httpApi = new LintechHttpApiHandler();
        model.getConfiguration().addModelListener(this);
    }

    @Override
    public void dispose() {
        // Set first so subscription retry threads and initRunningRadioDevicesCheckerIfNeeded stop
        // creating new work before the listener and watchdog are torn down.
        this.disposed = true;
        model.getConfiguration().removeModelListener(this);
        // Taken because initRunningRadioDevicesCheckerIfNeeded creates the watchdog under the same
        // lock, so a radioStarted on another thread cannot recreate it midway.
        synchronized (devicesWithRadioRunning) {
            destroyRunningRadioDevicesChecker();
        }
    }

    /**
     * Callers hold the devicesWithRadioRunning lock. Interrupting makes the watchdog's sleep
     * throw, which ends its loop; the field is cleared so a later radioStarted can start a fresh
     * one.
     */
    private void destroyRunningRadioDevicesChecker() {
        if (runningRadioDevicesChecker != null) {
            runningRadioDevicesChecker.interrupt();
            runningRadioDevicesChecker = null;
        }
    }

    @Override
    public Collection<CustomFamilyAction> getCustomActions(final Airport airplayDevice) {
        List<CustomFamilyAction> result = new ArrayList<CustomFamilyAction>();
        if (this.supportedDeviceManufacturer != null) {
            // With a filter set, only custom devices whose device type is listed pass; a
            // non-custom device is rejected even if its type is listed.
            if (!airplayDevice.isCustomDevice()
                    || !this.supportedDeviceManufacturer.contains(airplayDevice
                    .getDeviceType())) {
                return result;
            }
        }

        String label = i18n.getStartRadioLabel();
        // Manage-favourites mode is on only when the stage enables the custom speaker function and
        // restricts the speaker to it; the same test recurs in several methods below to skip UPnP
        // checks.
        boolean manageFavorites = currentStage.isCustomSpeakerFunctionEnabled()
                && currentStage.isCustomSpeakerFunctionOnly() == true;
        if (manageFavorites) {
            label = i18n.getManageFavoritesLabel();
        } else if (airplayDevice.getCustomFeatureRunning() != null) {
            label = i18n.getSwitchRadioLabel();
        }

        // The main entry opens the station dialog with the entry's own label as the dialog title,
        // via selectRadioStation.
        CustomFamilyAction action = new CustomFamilyAction(label) {

            @Override
            public void execute() {
                startRadio(airplayDevice);
            }

            private void startRadio(Airport airplayDevice) {
                selectRadioStation(getLabel(), airplayDevice);
            }

        };
        result.add(action);

        // Stop is offered while a station runs, and always in manage-favourites mode, where the
        // running state is not tracked.
        if (airplayDevice.getCustomFeatureRunning() != null || manageFavorites) {
            CustomFamilyAction stopAction = new CustomFamilyAction(
                    i18n.getStopRadioLabel()) {
                @Override
                public void execute() {
                    stopRadio(airplayDevice);
                }
            };
            // In manage-favourites mode stop is placed first; otherwise it follows the start or
            // switch entry.
            if (manageFavorites) {
                result.add(0, stopAction);
            } else {
                result.add(stopAction);
            }
        }
        if (manageFavorites) {
            CustomFamilyAction copyFavoritesAction = new CustomFamilyAction(
                    i18n.getCopyFavoritesLabel()) {
                @Override
                public void execute() {
                    copyAppFavoritesToDevice(airplayDevice);
                }
            };
            result.add(copyFavoritesAction);

            CustomFamilyAction rebootAction = new CustomFamilyAction(i18n.getRebootLabel()) {

                @Override
                public void execute() {
                    rebootDevice(airplayDevice);
                }
            };
            result.add(rebootAction);

            CustomFamilyAction copyFavoritesToAllAction = new CustomFamilyAction(
                    i18n.getCopyFavoritesToAllLabel()) {
                @Override
                public void execute() {
                    copyAppFavoritesToAllDevices();
                }
            };
            result.add(copyFavoritesToAllAction);
        }
        return result;
    }

    /**
     * Runs on the calling thread and blocks for up to the 2000 ms timeout passed to callDevice.
     * Only a null response is reported, through a dialog posted to the UI thread because this may
     * be called off it.
     */
    private void rebootDevice(final Airport airplayDevice) {
        JSONObject params = new JSONObject();
        try {
            // put with a literal key and string value is not expected to fail; the exception is
            // only printed and the request is still sent.
            params.put("action", "reboot");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = httpApi.callDevice(airplayDevice, params, "v16/device.action", 2000);
        if (result == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                            .setTitle("Fehler")
                            .setMessage("Gerät hat mit 'null' geantwortet. Neustart nicht erfolgt.")
                            .setPositiveButton("Ok", null);
                    dialogBuilder.show();
                }
            });
        }
    }

    /**
     * Collects every speaker the stage allows into a TreeMap, so devices are handled in key order.
     * Each one starts its own favourites upload thread through copyAppFavoritesToDevice.
     */
    private void copyAppFavoritesToAllDevices() {
        Map<String, SpeakerModel> speakers = new TreeMap<String, SpeakerModel>();
        AbstractMelririxFamilyHandler.getAllAllowedSpeakers(model.getConfiguration(), currentStage, speakers);
        for (SpeakerModel speaker : speakers.values()) {
            // Assumes each allowed speaker is driven by an Airport; any other driver type would
            // throw ClassCastException here.
            copyAppFavoritesToDevice((Airport)speaker.getDrivenBy());
        }
    }

    /**
     * Picks the last VTunerDataSource in the configuration's source list. Without one nothing is
     * sent; otherwise storeFavorites uploads asynchronously and this returns at once.
     */
    public void copyAppFavoritesToDevice(Airport airplayDevice) {
        VTunerDataSource vTuner = null;
        for (AbstractDataSource source : model.getConfiguration().getSources().getDataSource()) {
            if (source instanceof VTunerDataSource) {
                vTuner = (VTunerDataSource) source;
            }
        }
        if (vTuner != null) {
            storeFavorites(vTuner, airplayDevice);
        }
    }

    public void selectRadioStation(String label, final Airport airplayDevice) {
        // Checked in order: outdated firmware warns first, then a missing Playlist service warns
        // unless manage-favourites mode is active, and only then the subclass dialog opens. A
        // device with no reported version skips the firmware check.
        if (airplayDevice.getDeviceVersion() != null && MelririxUtilities.compareVersions(MIN_FIRMWARE_VERSION, airplayDevice.getDeviceVersion()) > 0) {
            warnMinimalFirmwareVersion();
        } else if (getService(airplayDevice, UPNP_SERVICE_PLAYLIST) == null && !(currentStage.isCustomSpeakerFunctionEnabled() && currentStage.isCustomSpeakerFunctionOnly() == true)) {
            warnNoUpnpServiceFound(airplayDevice);
        } else {
            openRadioDialog(label, airplayDevice);
        }
    }

    @Override
    public void stopCustomFunctionality(Airport airport) {
        stopRadio(airport);
    }

    /**
     * Blocks the calling thread until the UPnP callback answers or about 5 seconds pass (10 tries
     * × 500 ms). Failure also sets the flag, so the result is never reported; the call merely
     * waits. Without a Playlist service it returns immediately.
     */
    protected void pauseOrPlayRadioViaUpnp(Airport airplayDevice, boolean play) {
        RemoteService playlistService = getService(airplayDevice, UPNP_SERVICE_PLAYLIST);
        if (playlistService != null) {
            String actionName = UPNP_ACTION_PAUSE;
            if (play) {
                actionName = UPNP_ACTION_PLAY;
            }

            Action<RemoteService> action = playlistService.getAction(actionName);
            ActionInvocation pauseInvocation = new ActionInvocation<RemoteService>(action);
            // One-element array because the anonymous callback can only write to effectively final
            // variables; it is the completion flag polled below.
            final boolean[] back = new boolean[1];
            final String fActionName = actionName;
            ActionCallback pauseCallback = new ActionCallback(pauseInvocation) {

                @Override
                public void success(ActionInvocation invocation) {
                    LOGGER.debug(fActionName + " SUCCESS");
                    back[0] = true;
                }

                @Override
                public void failure(ActionInvocation invocation,
                                    UpnpResponse operation, String defaultMsg) {
                    LOGGER.debug(fActionName + " FAILURE: " + defaultMsg);
                    back[0] = true;
                }
            };
            upnpManager.getUpnpService().getControlPoint().execute(pauseCallback);

            int retry = 10;
            while (retry > 0 && back[0] != true) {
                retry--;
                try {
                    // Interrupts are swallowed, so an interrupted caller still waits out the
                    // remaining retries.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Fire-and-wait wrapper for an Airport; the boolean result of the service overload is dropped.
     */
    protected void stopRadioViaUpnp(Airport airplayDevice) {
        RemoteService playlistService = getService(airplayDevice, UPNP_SERVICE_PLAYLIST);
        stopRadioViaUpnp(playlistService);
    }

    /**
     * Returns true only if the Stop action's success callback ran within about 5 seconds; a
     * missing service, a failure or a timeout all give false.
     */
    private boolean stopRadioViaUpnp(RemoteService playlistService) {
        boolean stopped = false;
        if (playlistService != null) {
            String actionName = UPNP_ACTION_STOP;

            Action<RemoteService> action = playlistService.getAction(actionName);
            ActionInvocation stopInvocation = new ActionInvocation<RemoteService>(action);
            final boolean[] back = new boolean[1];
            final boolean[] success = new boolean[1];
            final String fActionName = actionName;
            ActionCallback stopCallback = new ActionCallback(stopInvocation) {

                @Override
                public void success(ActionInvocation invocation) {
                    LOGGER.debug(fActionName + " SUCCESS");
                    back[0] = true;
                    success[0] = true;
                }

                @Override
                public void failure(ActionInvocation invocation,
                                    UpnpResponse operation, String defaultMsg) {
                    LOGGER.debug(fActionName + " FAILURE: " + defaultMsg);
                    back[0] = true;
                }
            };
            upnpManager.getUpnpService().getControlPoint().execute(stopCallback);

            int retry = 10;
            while (retry > 0 && back[0] != true) {
                retry--;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            stopped = success[0];
        }
        return stopped;
    }

    protected void warnNoUpnpServiceFound(final Airport airplayDevice) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setMessage(
                        i18n.getNoUpnpServiceWarning()).setPositiveButton(activity.getString(android.R.string.ok), null);
                dialogBuilder.show();
            }
        });
    }

    public void stopRadio(final Airport airplayDevice) {
        // Without a Playlist service outside manage-favourites mode nothing is sent. The warning
        // appears only if the device is believed to be playing, so stopping an idle device stays
        // silent.
        if (getService(airplayDevice, UPNP_SERVICE_PLAYLIST) == null && !(currentStage.isCustomSpeakerFunctionEnabled() && currentStage.isCustomSpeakerFunctionOnly() == true)) {
            if (airplayDevice.getCustomFeatureRunning() != null) {
                warnNoUpnpServiceFound(airplayDevice);
            }
        } else {
            final JSONObject params = new JSONObject();
            try {
                // Only the fixed "stop" action is sent to the device.
                params.put("action", "stop");
            } catch (Exception e) {
                // ignore
            }
            // Runs in its own thread because the HTTP call, the optional volume handling and the
            // 7.5 s settle delay all block.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Marking the device and clearing its running label under this lock keeps a
                    // concurrent checkDeviceForRunningRadio, which holds the same lock across its
                    // query, from reporting the old station back.
                    synchronized (ignoreStatusInformationOf) {
                        ignoreStatusInformationOf.add(airplayDevice);
                        airplayDevice.setCustomFeatureRunning(null);
                    }
                    resetAirplayVolume(airplayDevice);
                    JSONObject result = httpApi.callDevice(airplayDevice, params,
                            V13_RADIO_ACTION, 2000);
                    LOGGER.debug("stop radio ----> " + result + "   "
                            + (result == LintechHttpApiHandler.EMPTY_RESPONSE));
                    // After the wait the device is unmarked and queried, so the UI reflects
                    // whatever the device actually reports.
                    updatePlaybackStatusDelayed(airplayDevice, WAIT_AFTER_STOP_ACTION_EXECUTED);
                }
            };
            thread.start();
        }
    }

    /**
     * Pauses playback via UPnP, then up to 10 times waits 500 ms and sends volume 100 until the
     * device's max-value flag reads true. Nothing resumes playback afterwards, unlike
     * setInitialRadioVolume.
     */
    protected void resetAirplayVolume(Airport airplayDevice) {
        if (HANDLE_VOLUME) {
            pauseOrPlayRadioViaUpnp(airplayDevice, false);
            int retry = 10;
            while (retry > 0 && airplayDevice.isCustomFeatureMaxValueFlag() != true) {
                retry--;
                /*
                 * Restore the AirPlay speaker volume to max when turning off the radio.
                 */
                LOGGER.debug("Volume is NOT at max, setting to MAX value for airplay playback...");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // IGNORE
                }
                sendVolumeToDevice(airplayDevice, AIRPLAY_SPEAKER_VOLUME);
            }
        }
    }

    /**
     * Runs the three uploads in order on one background thread. The favourite playlist call refers
     * to the list saved in the first step, so that step must come first.
     */
    public void storeFavorites(final VTunerDataSource source, final Airport airport) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                storeFavoritesInternal(source, airport);
                storeInitialFavoriteInternal(source, airport, true);
                storeInitialPlaylistInternal(source, airport);
            }
        };
        thread.start();
    }

    /**
     * Sends the sorted app favourites as playlist FAVORITE_LIST_ID. For two favourites A and B the
     * request is {action: saveplaylist, listid: 1, playlist: {description, stationlist: [{name: A,
     * url}, {name: B, url}]}}. Failures are only logged.
     */
    private void storeFavoritesInternal(VTunerDataSource source, Airport airport) {
        LOGGER.debug("Storing favorites...");

        JSONObject params = new JSONObject();
        try {
            params.put("action", "saveplaylist");
            params.put("listid", FAVORITE_LIST_ID);
            JSONObject playlist = new JSONObject();
            params.put("playlist", playlist);
            playlist.put("description", "WHD App");
            JSONArray stationList = new JSONArray();
            playlist.put("stationlist", stationList);
            for (VTunerFavoriteStation favorite : AbstractMelririxFamilyHandler
                    .sortFavoriteStations(source)) {
                JSONObject station = new JSONObject();
                // The station object is added to the array before its fields are filled; org.json
                // stores the reference, so later puts still appear in the request.
                stationList.put(station);
                station.put("name", favorite.getTitle());
                station.put("url", favorite.getUrl());
            }

            JSONObject result = httpApi.callDevice(airport, params, V13_RADIO_ACTION, 2000);
            LOGGER.debug("Storing favorites result: " + result);
            if (result == null) {
                LOGGER.warn("Could not store favorites");
            }

        } catch (Exception e) {
            LOGGER.error("Could not store favorites.", e);
        }
    }

    /**
     * Sends "setfavouritestation" with the first sorted favourite as station. With no favourites
     * or forceReset the request carries only the action; storeFavorites always passes true, so
     * that bare request is what goes out there.
     */
    private void storeInitialFavoriteInternal(VTunerDataSource source, Airport airport,
                                              boolean forceReset) {
        LOGGER.debug("Storing initial favorite station...");

        JSONObject params = new JSONObject();
        try {
            params.put("action", "setfavouritestation");
            if (source.getFavorites().size() == 0 || forceReset) {
                LOGGER.debug("No need to set favorite station - none found or force reset.");
            } else {
                for (VTunerFavoriteStation favorite : AbstractMelririxFamilyHandler
                        .sortFavoriteStations(source)) {
                    JSONObject station = new JSONObject();
                    params.put("station", station);
                    station.put("name", favorite.getTitle());
                    station.put("url", favorite.getUrl());

                    /*
                     * We only want to store the first here
                     */
                    break;
                }

            }

            JSONObject result = httpApi.callDevice(airport, params, V15_RADIO_ACTION, 2000);
            LOGGER.debug("Storing initial favorite result: " + result);
            if (result == null) {
                LOGGER.warn("Could not store initial favorite");
            }

        } catch (Exception e) {
            LOGGER.error("Could not store initial favorite.", e);
        }
    }

    /**
     * Marks FAVORITE_LIST_ID as the device's favourite playlist. With no app favourites the
     * request goes out without a listid.
     */
    private void storeInitialPlaylistInternal(VTunerDataSource source, Airport airport) {
        LOGGER.debug("Storing initial playlist...");

        JSONObject params = new JSONObject();
        try {
            params.put("action", "setfavouriteplaylist");
            if (source.getFavorites().size() == 0) {
                LOGGER.debug("No need to set favorite playlist - no station found.");
            } else {
                params.put("listid", FAVORITE_LIST_ID);
            }
            JSONObject result = httpApi.callDevice(airport, params, V16_RADIO_ACTION, 2000);
            LOGGER.debug("Storing initial playlist result: " + result);
            if (result == null) {
                LOGGER.warn("Could not store initial playlist");
            }
        } catch (Exception e) {
            LOGGER.error("Could not store initial playlist.", e);
        }
    }

    /**
     * Asynchronous form of loadFavoriteStationsFromDeviceSync. Any exception clears the source,
     * refreshes the view and shows the loading-failed warning. Those calls are not guarded for a
     * null view, unlike in the synchronous method.
     */
    public void loadFavoriteStationsFromDevice(final Airport airplayDevice,
                                               final VTunerDataSource customVTunerSource, final Object view) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    loadFavoriteStationsFromDeviceSync(airplayDevice, customVTunerSource, view);
                } catch (Exception e) {
                    LOGGER.error("Error handling favorite stations: ", e);
                    resetFavorites(customVTunerSource, view);
                    alertNoCustomStationsFound(customVTunerSource, view, i18n.getLoadingFavoritesFailedWarning());
                }
            }
        };
        thread.start();
    }

    /**
     * Returns false only for the device's "still loading" answer: a stationlist with exactly one
     * entry that has no url. Anything else, including a missing stationlist, counts as loaded. A
     * null result throws inside the try, is logged and also returns true, so the caller stops
     * retrying and handles result == null itself.
     */
    private boolean hasLoadedFavorites(JSONObject result) {
        try {
            if (result.has("stationlist")) {
                JSONArray stationlistArray;
                try {
                // Accepts both response shapes: stationlist as an object wrapping a stationlist
                // array, or stationlist directly as the array.
                stationlistArray = result.getJSONObject("stationlist").getJSONArray("stationlist");
                } catch (Exception e) {
                    stationlistArray = result.getJSONArray("stationlist");
                }
                if (stationlistArray.length() == 1 && stationlistArray.getJSONObject(0).has("url") == false) {
                    LOGGER.debug("The favorites are currently loading...");
                    return false;
                }
            }
        } catch (Exception e) {
            LOGGER.error("Error checking if loading favorites...");
        }
        return true;
    }

    /**
     * Asks for the favourite playlist up to 5 times, sleeping 1 s between attempts. For example
     * three "loading" answers followed by a full list stop after the fourth call. If all five stay
     * "loading", result is nulled and treated as a failed load.
     */
    public void loadFavoriteStationsFromDeviceSync(Airport airplayDevice,
                                                    VTunerDataSource customVTunerSource, Object view)
                                                            throws JSONException, InterruptedException {
        JSONObject params = new JSONObject();
        params.put("action", "getplaylist");
        params.put("listid", FAVORITE_LIST_ID);

        JSONObject result = null;
        boolean loaded = false;
        int retry = 5;
        while (loaded == false && retry > 0) {
            result = httpApi.callDevice(airplayDevice, params, V13_RADIO_ACTION, 3000);
            LOGGER.debug("Result of loading favorites: " + result);

            loaded = hasLoadedFavorites(result);
            if (loaded == false) {
                retry--;
                if (retry > 0) {
                    LOGGER.info("Favorites not loaded...retry");
                    Thread.sleep(1000);
                } else {
                    result = null;
                }
            }
        }

        // Clears the existing favourites before parsing, so the device list replaces the app list
        // instead of being appended to it.
        if (view != null) {
            resetFavorites(customVTunerSource, view);
        }
        if (result == null) {
            if (view != null) {
                alertNoCustomStationsFound(customVTunerSource, view, i18n.getLoadingFavoritesFailedWarning());
            }
        } else {

            parseFavorites(result, customVTunerSource);

            if (view != null) {
                updateStationsListInDialog(view);
                // An empty list is reported only when the stage has custom speaker favourite
                // stations enabled; otherwise an empty dialog is simply shown.
                if (customVTunerSource.getFavorites().size() == 0 && currentStage.isCustomSpeakerFavoriteStationsEnabled() == true) {
                    alertNoCustomStationsFound(customVTunerSource, view, i18n.getNoFavoritesFoundWarning());
                }
            }
        }
    }

    /**
     * Appends one VTunerFavoriteStation per device entry to the source, keeping the device order.
     * Callers clear the source first when a replacement is wanted.
     */
    private void parseFavorites(JSONObject result, VTunerDataSource customVTunerSource)
            throws JSONException {
        if (result.has("stationlist")) {
            JSONArray stationlistArray;
            try {
                stationlistArray = result.getJSONObject("stationlist").getJSONArray("stationlist");
            } catch (Exception e) {
                stationlistArray = result.getJSONArray("stationlist");
            }
            for (int i = 0; i < stationlistArray.length(); i++) {
                JSONObject station = stationlistArray.getJSONObject(i);
                String name = station.getString("name");
                String url = station.getString("url");

                String identifier = null;
                // Takes the value after "id=" up to the next "&", e.g. a URL ending in
                // "?id=42&x=1" yields "42". The match must be past position 0, and a URL without
                // "id=" leaves the identifier null.
                int index = url.indexOf("id=");
                if (index > 0) {
                    identifier = url.substring(index + 3);
                    index = identifier.indexOf("&");
                    if (index > 0) {
                        identifier = identifier.substring(0, index);
                    }
                }

                if (name != null && url != null) {
                    LOGGER.debug("Found favorite ----> " + station + identifier);
                    VTunerFavoriteStation newFavorite = PackageFactory
                            .newVTunerFavoriteStation(customVTunerSource);
                    newFavorite.setID(identifier);
                    newFavorite.setTitle(name);
                    newFavorite.setUrl(url);
                    // Artwork is derived from the identifier, so entries without one get no
                    // artwork.
                    if (identifier != null) {
                        newFavorite
                                .setArtwork("http://logo.vtuner.net/007452/logotv/logo-"
                                        + identifier + ".jpg");
                    }
                    customVTunerSource.addFavorites(newFavorite);
                }
            }
        }
    }

    /**
     * The dialog is posted to the UI thread, while postNoCustomStationsFound runs directly on the
     * calling thread, which may be a background thread.
     */
    protected void alertNoCustomStationsFound(VTunerDataSource customVTunerSource, Object view, final String message) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        activity).setMessage(message).setPositiveButton(
                        activity.getString(android.R.string.ok), null);
                dialogBuilder.show();
            }
        });
        postNoCustomStationsFound(customVTunerSource, view);
    }

    /**
     * Empties the source by repeatedly removing whichever favourite its iterator yields first,
     * then refreshes the view; a source already empty only triggers the refresh.
     */
    public void resetFavorites(VTunerDataSource customVTunerSource, Object view) {
        while (customVTunerSource.getFavorites().size() > 0) {
            customVTunerSource.removeFavorites(customVTunerSource.getFavorites().iterator().next());
        }
        updateStationsListInDialog(view);
    }

    /**
     * Plays entry positionOfFavorite of playlist FAVORITE_LIST_ID through the v16 endpoint on a
     * background thread. The request waits up to 5000 ms, then volume handling runs, then the 6 s
     * settle delay before the status query.
     */
    public void playRadioStation(final Airport airplayDevice, final int positionOfFavorite,
                                 final String stationName) {
        LOGGER.debug("play favorite station " + positionOfFavorite);
        final JSONObject params = new JSONObject();
        try {
            params.put("action", "playplaylist");
            params.put("listid", FAVORITE_LIST_ID);
            params.put("pos", positionOfFavorite);
        } catch (Exception e) {
            // ignore
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (ignoreStatusInformationOf) {
                    ignoreStatusInformationOf.add(airplayDevice);
                    // In manage-favourites mode, or without a name, the running label is left
                    // untouched; the later status query fills it from the device's answer.
                    if (stationName != null && !(currentStage.isCustomSpeakerFunctionEnabled() && currentStage.isCustomSpeakerFunctionOnly() == true)) {
                        airplayDevice.setCustomFeatureRunning(stationName);
                    }
                }
                JSONObject result = httpApi.callDevice(airplayDevice, params,
                        V16_RADIO_ACTION, 5000);
                LOGGER.debug("start radio playlist on pos " + positionOfFavorite + " ----> "
                        + result);
                setInitialRadioVolume(airplayDevice);
                updatePlaybackStatusDelayed(airplayDevice, WAIT_AFTER_START_ACTION_EXECUTED);
            }
        };
        thread.start();
    }

    /**
     * Plays an arbitrary station by name and URL. If either is null nothing happens, not even a
     * log line.
     */
    public void playRadioStation(final Airport airplayDevice, final String stationName, final String stationUrl) {
        if (stationName != null && stationUrl != null) {
            LOGGER.debug("play station " + stationName + " from URL " + stationUrl);
            final JSONObject params = new JSONObject();
            try {
                params.put("action", "play");
                JSONObject stationInfo = new JSONObject();
                params.put("station", stationInfo);
                stationInfo.put("name", stationName);
                stationInfo.put("url", stationUrl);
            } catch (Exception e) {
                // ignore
            }
            Thread thread = new Thread() {
                @Override
                public void run() {
                    synchronized (ignoreStatusInformationOf) {
                        ignoreStatusInformationOf.add(airplayDevice);
                        // Unlike the playlist variant, the label is set in every stage mode, since
                        // name and URL are both known here.
                        airplayDevice.setCustomFeatureRunning(stationName);
                    }
                    JSONObject result = httpApi.callDevice(airplayDevice, params,
                            V13_RADIO_ACTION, 5000);
                    LOGGER.debug("start radio ----> " + result);
                    setInitialRadioVolume(airplayDevice);
                    updatePlaybackStatusDelayed(airplayDevice, WAIT_AFTER_START_ACTION_EXECUTED);
                }
            };
            thread.start();
        }
    }

    /**
     * Pauses playback, then while the device reports the max-value flag sends the saved volume
     * every 500 ms, at most 10 times, and finally resumes playback. Runs only when HANDLE_VOLUME
     * is set.
     */
    protected void setInitialRadioVolume(final Airport airplayDevice) {
        if (HANDLE_VOLUME) {
            pauseOrPlayRadioViaUpnp(airplayDevice, false);
            /*
             * After starting the radio the volume is at MAX. Reset it to
             * previously saved value
             */
            int retry = 10;
            while (retry > 0 && airplayDevice.isCustomFeatureMaxValueFlag() == true) {
                retry--;
                LOGGER.debug("Volume is at max, setting to normal value: "
                        + airplayDevice.getCustomFeatureVolume());
                sendVolumeToDevice(airplayDevice, airplayDevice.getCustomFeatureVolume());
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            pauseOrPlayRadioViaUpnp(airplayDevice, true);
        }
    }

    /**
     * Blocks the calling thread for the given delay, then lets status information through again
     * and queries the device. The removal must precede the check, or checkDeviceForRunningRadio
     * would skip the device.
     */
    private void updatePlaybackStatusDelayed(Airport airplayDevice, long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            // ignore
        }
        synchronized (ignoreStatusInformationOf) {
            ignoreStatusInformationOf.remove(airplayDevice);
        }
        checkDeviceForRunningRadio(airplayDevice);
    }

    protected void showCustomSpeakerFunctionHintIfNeeded() {
        // Shown until the user picks the "not again" button, which stores the flag on the stage;
        // the positive button leaves it unset so the hint returns next time.
        if (!currentStage.isShowedCustomSpeakerFunctionHint()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                            .setMessage(
                                    i18n.getRadioHint())
                            .setPositiveButton(activity.getString(android.R.string.ok), null)
                            .setNegativeButton(i18n.getRadioNotAgain(), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    currentStage.setShowedCustomSpeakerFunctionHint(true);
                                }
                            });
                    dialogBuilder.show();
                }
            });
        }
    }

    /**
     * Synchronized on this, so two device additions register one after another; the retry threads
     * call the private method directly and bypass this lock.
     */
    public synchronized void customDeviceAdded(final Airport airplayDevice) {
        registerVolumeAndTrackUpnpSubscriptions(airplayDevice);
    }

    /**
     * Skipped in manage-favourites mode and after dispose. If either subscription fails, a new
     * thread retries after 1 s, and this repeats with no limit until both succeed, the mode
     * changes or dispose is called.
     */
    private void registerVolumeAndTrackUpnpSubscriptions(final Airport airplayDevice) {
        if (currentStage.isCustomSpeakerFunctionEnabled() && currentStage.isCustomSpeakerFunctionOnly() == true) {
            return;
        }

        if (disposed) {
            return;
        }

        // Both calls always run, so a failed volume subscription does not stop the track
        // subscription from being attempted.
        boolean volumeRegistered = registerVolumeSubscription(airplayDevice);
        boolean trackRegistered = registerTrackSubscription(airplayDevice);

        LOGGER.debug("Subscriptionsregistered for '" + airplayDevice.getLabel() + "': "
                + volumeRegistered + ", " + trackRegistered);
        if (!volumeRegistered || !trackRegistered) {
            LOGGER.warn("Volume or track subscription failed...waiting 1sec and trying again.");
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // ignore
                    }

                    registerVolumeAndTrackUpnpSubscriptions(airplayDevice);
                }
            };
            thread.start();
        }
    }

    protected boolean registerVolumeSubscription(final Airport airplayDevice) {
        // Returns true when a subscription already exists or was just requested. It returns false
        // only when the device has no Volume service, and then the mark is removed so the next
        // retry can try again.
        boolean registered = true;
        // Marked before the request, so a concurrent registration does not subscribe twice.
        synchronized (this.volumeSubscriptionsAddedFor) {
            if (!this.volumeSubscriptionsAddedFor.add(airplayDevice)) {
                return registered;
            }
        }
        RemoteService volumeService = getService(airplayDevice, "Volume");
        if (volumeService == null) {
            registered = false;
            synchronized (this.volumeSubscriptionsAddedFor) {
                this.volumeSubscriptionsAddedFor.remove(airplayDevice);
            }
        } else {
            // Failure resubscribes the same callback after 2 s on the callback thread, so failed
            // subscriptions keep retrying for as long as the device rejects them.
            SubscriptionCallback sCall = new SubscriptionCallback(volumeService) {

                @Override
                protected void failed(GENASubscription subscription,
                                      UpnpResponse responseStatus, Exception exception, String defaultMsg) {
                    LOGGER.debug("FAIL");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    upnpManager.getUpnpService().getControlPoint().execute(this);
                }

                @Override
                protected void eventsMissed(GENASubscription subscription,
                                            int numberOfMissedEvents) {
                    LOGGER.debug("MISSED");

                }

                @Override
                protected void eventReceived(GENASubscription subscription) {
                    // Any event counts as a sign of life for the watchdog before the value is
                    // parsed; a non-numeric Volume value would throw NumberFormatException here.
                    eventReveivedFromDevice(airplayDevice);
                    Object volume = subscription.getCurrentValues().get("Volume");
                    int volumeInt = Integer.parseInt(volume.toString());

                    LOGGER.debug("Received speaker volume " + volume);

                    if (airplayDevice.getCustomFeatureRunning() != null) {
                        // The stored volume follows the speaker only while a station runs and no
                        // scheduled volume change is pending, so a user request waiting in
                        // scheduleVolumeSetting is not overwritten by an older device value.
                        if (airplayDevice.getCustomFeatureVolume() != volumeInt && !airplayDevice.isScheduledVolumeNotification()) {
                            airplayDevice.setCustomFeatureVolume(volumeInt);
                        }
                    }
                    // Any volume event clears the max flag; resetAirplayVolume and
                    // setInitialRadioVolume poll this flag in their loops.
                    if (airplayDevice.isCustomFeatureMaxValueFlag()) {
                        airplayDevice.setCustomFeatureMaxValueFlag(false);
                    }
                }

                @Override
                protected void established(GENASubscription subscription) {
                    LOGGER.debug("ESTABLISHED");
                }

                @Override
                protected void ended(GENASubscription subscription, CancelReason reason,
                                     UpnpResponse responseStatus) {
                    LOGGER.debug("UPNP Subscription ENDED");
                    // Dropping the mark when the subscription ends lets the next registration
                    // create a new one.
                    synchronized (volumeSubscriptionsAddedFor) {
                        volumeSubscriptionsAddedFor.remove(airplayDevice);
                    }
                }
            };
            upnpManager.getUpnpService().getControlPoint().execute(sCall);
        }
        return registered;
    }

    private void eventReveivedFromDevice(Airport airplayDevice) {
        airplayDevice.setLastCustomFeatureRunningFeedback(System.currentTimeMillis());
    }

    protected boolean registerTrackSubscription(final Airport airplayDevice) {
        boolean registered = true;

        synchronized (this.trackSubscriptionsAddedFor) {
            if (!this.trackSubscriptionsAddedFor.add(airplayDevice)) {
                return registered;
            }
        }
        // Subscribes to the Info service, whose Uri value tells whether anything is playing.
        RemoteService trackService = getService(airplayDevice, "Info");
        if (trackService == null) {
            registered = false;
            synchronized (this.trackSubscriptionsAddedFor) {
                this.trackSubscriptionsAddedFor.remove(airplayDevice);
            }
        } else {
            SubscriptionCallback sCall = new SubscriptionCallback(trackService) {

                @Override
                protected void failed(GENASubscription subscription,
                                      UpnpResponse responseStatus, Exception exception, String defaultMsg) {
                    LOGGER.debug("FAIL");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    upnpManager.getUpnpService().getControlPoint().execute(this);
                }

                @Override
                protected void eventsMissed(GENASubscription subscription,
                                            int numberOfMissedEvents) {
                    LOGGER.debug("MISSED");

                }

                @Override
                protected void eventReceived(GENASubscription subscription) {
                    LOGGER.debug("EVENT RECEIVED " + subscription + " for device "
                            + airplayDevice);

                    eventReveivedFromDevice(airplayDevice);

                    Object uri = subscription.getCurrentValues().get("Uri");
                    // An empty or missing Uri means playback stopped, with the device still
                    // reachable. Any other value triggers a full status query to learn the station
                    // name.
                    if (uri == null || uri.toString().length() == 0) {
                        radioStopped(airplayDevice, false);
                    } else {
                        checkDeviceForRunningRadio(airplayDevice);
                    }
                }

                @Override
                protected void established(GENASubscription subscription) {
                    LOGGER.debug("ESTABLISHED");

                }

                @Override
                protected void ended(GENASubscription subscription, CancelReason reason,
                                     UpnpResponse responseStatus) {
                    LOGGER.debug("ENDED");
                    synchronized (trackSubscriptionsAddedFor) {
                        trackSubscriptionsAddedFor.remove(airplayDevice);
                    }
                }
            };
            upnpManager.getUpnpService().getControlPoint().execute(sCall);
        }
        return registered;
    }

    /**
     * Clears the running label if set and removes the device from the running set, destroying the
     * watchdog when no device remains. notReachable also drops both subscription marks so the next
     * registration subscribes afresh.
     */
    protected void radioStopped(Airport airplayDevice, boolean notReachable) {
        if (airplayDevice.getCustomFeatureRunning() != null) {
            LOGGER.debug("------> radio is now playing: <nothing>");
            airplayDevice.setCustomFeatureRunning(null);
        }
        synchronized (devicesWithRadioRunning) {
            devicesWithRadioRunning.remove(airplayDevice);
            if (devicesWithRadioRunning.size() == 0) {
                destroyRunningRadioDevicesChecker();
            }
        }

        if (notReachable) {
            LOGGER.warn("Radio is not reachable any more.");
            synchronized (volumeSubscriptionsAddedFor) {
                volumeSubscriptionsAddedFor.remove(airplayDevice);
            }
            synchronized (trackSubscriptionsAddedFor) {
                trackSubscriptionsAddedFor.remove(airplayDevice);
            }
        }
    }

    /**
     * Looks up the UPnP device by host name or alternate host name and returns the root device's
     * service whose id equals name. It returns null when the device is unknown, not remote, or has
     * neither a base URL nor a descriptor URL.
     */
    private RemoteService getService(Airport airplayDevice, String name) {
        Device device = upnpManager.findUpnpDevice(airplayDevice.getHostName(), airplayDevice
                .getAltHostName());
        if (device != null) {
            if (device.getRoot() instanceof RemoteDevice) {
                RemoteDevice remoteDevice = (RemoteDevice) device.getRoot();

                if (remoteDevice.getDetails().getBaseURL() != null || (remoteDevice.getIdentity() != null && remoteDevice.getIdentity().getDescriptorURL() != null)) {
                    for (RemoteService service : remoteDevice.getServices()) {
                        if (service.getServiceId().getId().equals(name)) {
                            return service;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Queried only for a device that is not connected and not in use by anything; otherwise it is
     * treated as stopped without a request. While the device is in ignoreStatusInformationOf
     * nothing happens at all.
     */
    protected void checkDeviceForRunningRadio(final Airport airplayDevice) {
        if (airplayDevice.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL
                && airplayDevice.getUsedBy() == null) {
            // The lock stays held for the whole HTTP query (up to 2000 ms), so start and stop
            // threads that want to mark a device wait until the answer has been applied.
            synchronized (ignoreStatusInformationOf) {
                if (!ignoreStatusInformationOf.contains(airplayDevice)) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("action", "query");
                        JSONObject result = httpApi.callDevice(airplayDevice, params,
                                V15_RADIO_ACTION, 2000);
                        LOGGER.debug("Current status: " + result + " for "
                                + airplayDevice.getLabel() + "; " + ignoreStatusInformationOf);
                        synchronized (ignoreStatusInformationOf) {
                            if (ignoreStatusInformationOf.contains(airplayDevice)) {
                                return;
                            }
                        }
                        // No answer means the device is considered unreachable, which also drops
                        // its subscription marks.
                        if (result == null) {
                            radioStopped(airplayDevice, true);
                        } else {
                            // Several response shapes are accepted: a nested station object, a
                            // top-level name, a meta object with a name, or just a url. A response
                            // with none of these counts as stopped.
                            if (result.has("station")) {
                                result = result.getJSONObject("station");
                            }
                            if (result.has("name")) {
                                try {
                                    String runningStation = result.getString("name");
                                    radioStarted(airplayDevice, runningStation);
                                } catch (JSONException e) {
                                    LOGGER.debug("Error getting station name", e);
                                }
                            } else if (result.has("meta") && result.getJSONObject("meta").has("name")) {
                                try {
                                    String runningStation = result.getJSONObject("meta").getString("name");
                                    radioStarted(airplayDevice, runningStation);
                                } catch (JSONException e) {
                                    LOGGER.debug("Error getting station name (2)", e);
                                }
                            } else if (result.has("url")) {
                                // Playback with a URL but no name is still treated as running,
                                // under a fixed placeholder label.
                                String runningStation = "Unbekannter Sender";
                                radioStarted(airplayDevice, runningStation);
                            } else {
                                radioStopped(airplayDevice, false);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading the response is treated like no answer: the
                        // device is considered stopped and unreachable.
                        radioStopped(airplayDevice, true);
                    }
                }
            }
        } else {
            // A connected or in-use device is reported as stopped, without a request and
            // regardless of ignoreStatusInformationOf.
            radioStopped(airplayDevice, false);
        }
    }

    /**
     * Updates the label only when it differs, to avoid repeated change events. Every call
     * refreshes the feedback time and makes sure the watchdog runs.
     */
    protected void radioStarted(Airport airplayDevice, String runningStation) {
        if (!runningStation.equals(airplayDevice.getCustomFeatureRunning())) {
            airplayDevice.setCustomFeatureRunning(runningStation);
            LOGGER.debug("------> radio is now playing: " + runningStation);
        }
        synchronized (devicesWithRadioRunning) {
            devicesWithRadioRunning.add(airplayDevice);
            airplayDevice.setLastCustomFeatureRunningFeedback(System.currentTimeMillis());
            initRunningRadioDevicesCheckerIfNeeded();
        }
    }

    /**
     * Caller holds the devicesWithRadioRunning lock. The watchdog is created only when none
     * exists, some device is running and dispose has not been called.
     */
    private void initRunningRadioDevicesCheckerIfNeeded() {
        if (runningRadioDevicesChecker == null && devicesWithRadioRunning.size() > 0 && !disposed) {
            runningRadioDevicesChecker = new Thread() {
                @Override
                public void run() {
                    while (!interrupted()) {
                        long now = System.currentTimeMillis();
                        Collection<Airport> cDevicesWithRadioRunning;
                        synchronized (devicesWithRadioRunning) {
                            // Iterates a copy so the checks below, which may call radioStopped and
                            // modify the set, do not hit a concurrent modification.
                            cDevicesWithRadioRunning = new HashSet<Airport>(devicesWithRadioRunning);
                        }
                        for (Airport airplayDevice : cDevicesWithRadioRunning) {
                            // Devices silent for more than 20 s are queried. The timestamp is
                            // reset first, so e.g. a device last heard at 0 ms is queried at about
                            // 20 s and, if still silent, again about 20 s later, not every 2.5 s.
                            if (now - airplayDevice.getLastCustomFeatureRunningFeedback() > 20000) {
                                LOGGER.warn("Device " + airplayDevice
                                        + " did NOT send status update for a longer period of time. Will ask for status...");
                                airplayDevice.setLastCustomFeatureRunningFeedback(now);
                                checkDeviceForRunningRadio(airplayDevice);
                            }
                        }
                        try {
                            Thread.sleep(2500);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            };
            runningRadioDevicesChecker.start();
        }
    }

    /**
     * Debounces volume requests. Each request updates the stored volume at once, but only the
     * first starts a thread, which after 1 s sends whatever request is current. For example 30, 35
     * and 40 within a second send only 40. A value of -1 means no request.
     */
    public void scheduleVolumeSetting(final Airport airplayDevice) {
        int requested = airplayDevice.getRequestCustomFeatureVolume();
        if (requested != -1) {
            airplayDevice.setCustomFeatureVolume(requested);
            if (!airplayDevice.isScheduledVolumeNotification()) {
                airplayDevice.setScheduledVolumeNotification(true);
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        int requestedVolume = airplayDevice.getRequestCustomFeatureVolume();
                        if (requestedVolume != -1) {
                            // The request and the pending flag are reset before sending, so a
                            // request arriving during the UPnP call schedules a new thread.
                            airplayDevice.setRequestCustomFeatureVolume(-1);
                            airplayDevice.setScheduledVolumeNotification(false);

                            // Negative values other than -1 are consumed without being sent.
                            if (requestedVolume < 0) {
                                /*
                                 * NOTHING
                                 */
                            } else {
                                sendVolumeToDevice(airplayDevice, requestedVolume);
                            }
                        }
                    }
                };
                thread.start();
            }
        }
    }

    /**
     * Sends SetVolume with argument Value as an unsigned 4-byte integer and waits up to about 5 s
     * for the callback. Without a Volume service it does nothing, and success and failure are not
     * told apart.
     */
    public void sendVolumeToDevice(Airport airplayDevice, int requestedVolume) {
        LOGGER.debug("send volume to device: " + requestedVolume);
        RemoteService volumeService = getService(airplayDevice, "Volume");
        if (volumeService != null) {
            Action<RemoteService> action = volumeService.getAction("SetVolume");
            ActionInvocation setVolumeInvocation = new ActionInvocation<RemoteService>(action);
            setVolumeInvocation.setInput(new ActionArgumentValue(action
                    .getInputArgument("Value"), new UnsignedIntegerFourBytes(requestedVolume)));
            final boolean[] back = new boolean[1];
            ActionCallback setVolumeCallback = new ActionCallback(setVolumeInvocation) {

                @Override
                public void success(ActionInvocation invocation) {
                    LOGGER.debug("SUCCESS");
                    back[0] = true;
                }

                @Override
                public void failure(ActionInvocation invocation,
                                    UpnpResponse operation, String defaultMsg) {
                    LOGGER.debug("FAILURE: " + defaultMsg);
                    back[0] = true;
                }
            };

            upnpManager.getUpnpService().getControlPoint().execute(setVolumeCallback);
            int retry = 10;
            while (!back[0] && retry > 0) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // ignore
                }
                retry--;
            }
        }
    }

    @Override
    public void modelElementAdded(ModelEvent event) {
        // Only the requestCustomFeatureVolume attribute of an Airport is acted on; every other
        // model change is ignored.
        if (event.getParentPart() instanceof Airport
                && event.getAttribute() == "requestCustomFeatureVolume") {
            scheduleVolumeSetting((Airport) event.getParentPart());
        }
    }

    @Override
    public void modelElementRemoved(ModelEvent event) {
        // ignore
    }

    @Override
    public void modelElementChanged(ModelEvent event) {
        if (event.getParentPart() instanceof Airport
                && event.getAttribute() == "requestCustomFeatureVolume") {
            scheduleVolumeSetting((Airport) event.getParentPart());
        }
    }

    protected void warnMinimalFirmwareVersion() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        activity).setMessage(i18n.getMinFirmwareWarning())
                        .setPositiveButton(activity.getString(android.R.string.ok),
                                null);
                dialogBuilder.show();
            }
        });
    }

    public MelririxFamilyHandlerRadioI18n getI18n() {
        return i18n;
    }

    /**
     * Works from a raw UPnP device rather than an Airport. The host is taken from the base URL,
     * else from the descriptor URL, and the radio is stopped through the Playlist service only if
     * the HTTP query shows it playing. It returns true only when that UPnP Stop succeeded.
     */
    public boolean stopRadioOfUpnpDevice(Device device) {
        if (device != null && device.getRoot() instanceof RemoteDevice) {
            RemoteDevice remoteDevice = (RemoteDevice) device.getRoot();
            String host = null;
            if (remoteDevice.getDetails() != null && remoteDevice.getDetails().getBaseURL() != null) {
                host = remoteDevice.getDetails().getBaseURL().getHost();
            }
            if (host == null && remoteDevice.getIdentity() != null && remoteDevice.getIdentity().getDescriptorURL() != null) {
                host = remoteDevice.getIdentity().getDescriptorURL().getHost();
            }
            if (host != null) {
                for (RemoteService service : remoteDevice.getServices()) {
                    if (service.getServiceId().getId().equals(UPNP_SERVICE_PLAYLIST)) {
                        if (isRadioRunning(host)) {
                            return stopRadioViaUpnp(service);
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isRadioRunning(String host) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", "query");
            // Calls the URL directly because no Airport is available here; the HTTP API is
            // expected on port 8989 of the UPnP host.
            JSONObject result = httpApi.callUrl("http://" + host + ":8989/api/" + V13_RADIO_ACTION, params, 5000);
            // A name in the query answer is taken as proof a station is playing; answers that only
            // carry a url count as not running here.
            if (result != null && result.has("name")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the device's status volume, or -1 when there is no answer, no volume field or an
     * error.
     */
    public int getStatusVolume(final Airport airplayDevice) {
        int statusVolume = -1;
        JSONObject params = new JSONObject();
        try {
            params.put("action", "getstatusvol");
            JSONObject result = httpApi.callDevice(airplayDevice, params, V15_SOUND_ACTION, 2000);
            if (result != null && result.has("volume")) {
                statusVolume = result.getInt("volume");
            }
        } catch (Exception e) {
            LOGGER.error("Error getting status volume: ", e);
        }
        return statusVolume;
    }

    /**
     * Any non-null response counts as success; the response content is not checked.
     */
    public boolean setStatusVolume(final Airport airplayDevice, int volume) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", "setstatusvol");
            params.put("volume", volume);
            JSONObject result = httpApi.callDevice(airplayDevice, params, V15_SOUND_ACTION, 2000);
            if (result != null) {
                return true;
            }
        } catch (Exception e) {
            LOGGER.error("Error setting status volume: ", e);
        }
        return false;
    }

    /**
     * Subclass hooks. openRadioDialog shows the station picker; updateStationsListInDialog and
     * postNoCustomStationsFound may be called from background threads with the view passed to the
     * favourites loaders.
     */
    protected abstract void openRadioDialog(final String label, final Airport airplayDevice);
    protected abstract void updateStationsListInDialog(Object view);
    protected abstract void postNoCustomStationsFound(VTunerDataSource customVTunerSource, Object view);
}
