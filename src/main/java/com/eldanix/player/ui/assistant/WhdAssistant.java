/*
 * Works out whether each AirPlay device in the model is a supported custom speaker, and drives the
 * setup assistant dialogs. It uses three sources in turn: the device's model number checked
 * against CompatibleDeviceChecker, the model details of a matching UPnP device, and a "query" call
 * to the device's HTTP config API on a background thread. Model events on the device list and UPnP
 * discovery callbacks both lead into checkIfCustomDevice. Recognised devices then get a
 * configured-state query and possibly a one-time firmware update prompt. The Airport flags
 * (checking, checked, custom, configured) are the state shared between the UI thread, listener
 * callbacks and worker threads.
 */
package com.eldanix.player.ui.assistant;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.family.standaloneradio.LintechHttpApiHandler;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.action.PackageFactory;
import com.melririx.upnp.UpnpDeviceListener;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;
import com.eldanix.player.ui.compatibledevice.CompatibleDeviceChecker;
import com.eldanix.player.ui.family.RadioCustomization;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.meta.RemoteDevice;
import org.json.JSONException;
import org.json.JSONObject;

public class WhdAssistant implements ModelListenerIf, UpnpDeviceListener {

	
	private static final Logger LOGGER = Logger.getLogger(WhdAssistant.class);
	
	/**
	 * Marker kept in the configuration's dontAskAgainForFirmwareUpdate; when it is stored,
	 * checkIfUpdateAvailable returns without asking.
	 */
	private static final String LATEST = "LATEST";
	
	public static final String PENDING_DEVICE_VERSION = "...";
	
	/**
	 * Constant gate for the reset at the end of checkIfCustomDevice(RemoteDevice): while true, an
	 * unsupported device found before setup is marked not custom.
	 */
	private static final boolean OLD_WAY_TO_IDENTIFY_CUSTOM_DEVICES = true;
	
//- MEMBERS ----------------------------------------------------------------------------------------------
	
	private AirSuite model;
	private WhdActivity activity;
	/**
	 * Set when an update prompt is scheduled, so this instance asks at most once, whichever device
	 * triggered it.
	 */
	private boolean askedOnceForUpdate;
	private LintechHttpApiHandler httpApi;
	private CompatibleDeviceChecker checker;
	
	/**
	 * UPnP devices already handled, always accessed under its own lock; onDeviceAdded checks a
	 * device only when it enters this set, and onDeviceRemoved takes it out so a rediscovered
	 * device is checked again.
	 */
	private Collection<Device> addedDevices = new HashSet<Device>();
	
//- METHODS ----------------------------------------------------------------------------------------------
	
	public WhdAssistant(AirSuite model, WhdActivity activity) {
		this.model = model;
		this.activity = activity;
		checker = new CompatibleDeviceChecker(activity.getFilesDir());
		// Both listeners are registered before any check runs, so devices that are already known
		// get checked through the same event paths.
		model.getConfiguration().getDevices().addModelListener(this);
		activity.getRadioUpnpManager().addDeviceListener(this);
		httpApi = new LintechHttpApiHandler();
		if(activity.getCurrentStage().isCustomSpeakerFunctionEnabled() && activity.getCurrentStage().isCustomSpeakerFunctionOnly())
			createAirplayDeviceIfNeeded(null);
	}

	/**
	 * The welcome assistant opens only before setup is done, and not when the stage runs in
	 * custom-speaker-only mode (both flags true).
	 */
	public void startIfNeeded() {
		if (!model.isSetupDone() && (!activity.getCurrentStage().isCustomSpeakerFunctionEnabled() || !activity.getCurrentStage().isCustomSpeakerFunctionOnly())) {
			showWelcomeAssistant();
		}
	}
	
	public void dispose() {
		// Only the model listener is detached here; the device list is then trimmed to
		// AirPlay-capable devices.
		model.getConfiguration().getDevices().removeModelListener(this);
		removeNonAirplayDevices(true);
	}
	
	/**
	 * Matches plain Airports without AirPlay and SpeakerModels whose driving device has no
	 * AirPlay. Matches are gathered first and removed in a second loop, so the device list is not
	 * changed while it is iterated. With moveToUnavailable, each removed device is re-parented to
	 * the unused-devices container before being added there.
	 */
	private void removeNonAirplayDevices(boolean moveToUnavailable) {
		Collection<AbstractDevice> toRemove = new HashSet<AbstractDevice>();
		for (AbstractDevice device : model.getConfiguration().getDevices().getDevice()) {
			if (device instanceof Airport && !((Airport)device).isAirplayAvailable()) {
				toRemove.add(device);
			}
			if (device instanceof SpeakerModel && !((Airport)((SpeakerModel)device).getDrivenBy()).isAirplayAvailable()) {
				toRemove.add(device);
			}
		}
		for (AbstractDevice remove : toRemove) {
			model.getConfiguration().getDevices().removeDevice(remove);
		}
		if (moveToUnavailable) {
			for (AbstractDevice remove : toRemove) {
				remove.set_ParentPart(model.getConfiguration().getUnusedDevices());
				model.getConfiguration().getUnusedDevices().addDevice(remove);
			}
		}
	}

	public void showAssistant() {
		showAssistantInternal(R.layout.dialog_assistant, true, false);
	}

	private void showWelcomeAssistant() {
		showAssistantInternal(R.layout.dialog_assistant_welcome, false, true);
	}

	/**
	 * A worker thread waits 2750 ms unless immediately is set, then switches to the UI thread to
	 * run an OpenDialogAction whose view controller id is the layout resource id as a string. The
	 * welcome variant waits and disables the menu; showAssistant opens at once and leaves the menu
	 * enabled.
	 */
	private void showAssistantInternal(final int layout, final boolean immediately, final boolean disableMenu) {
		Thread thread = new Thread() {
			public void run() {
				if(!immediately)
					try {Thread.sleep(2750);} catch (InterruptedException ignored) {}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// disable menu
						if(disableMenu)
							activity.getMenuView().setEnabled(false);
						// open the dialog view
						OpenDialogAction welcomeAction = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
						welcomeAction.setIcon("item_speaker");
						welcomeAction.setIdentifier(activity.getResources().getString(R.string.action_assistant));
						welcomeAction.setViewConrollerId(""+layout);
						activity.getActionProcessor().executeAction(welcomeAction);
					}
				});
			}
		};
		thread.start();
	}

	@Override
	public void modelElementAdded(ModelEvent e) {
		// A newly added Airport is checked, and the check is forced while setup is not done.
		if (e.getModelPart() instanceof Airport) {
			Airport addedAirport = (Airport) e.getModelPart();
			checkIfCustomDevice(addedAirport, !model.isSetupDone());
		}
		// Changes to an Airport's "available" or "hostName" attribute can make a check possible
		// that was skipped before, so they trigger a new one.
		if (e.getParentPart() instanceof Airport &&
			(e.getAttribute() == "available" || e.getAttribute() == "hostName")) {
			Airport addedAirport = (Airport) e.getParentPart();
			checkIfCustomDevice(addedAirport, !model.isSetupDone() ? true : false);
		}
	}

	/**
	 * Without force, a device already marked custom skips every check and only has its checking
	 * flag cleared. A check starts only when none is running and the device is available; a
	 * missing host name aborts it before any flag changes. Order: a known TXT-record model number
	 * decides at once; otherwise a matching UPnP device is tried; if that fails, the HTTP api is
	 * queried asynchronously.
	 */
	public void checkIfCustomDevice(Airport airplayDevice, boolean force) {
		// check if airplay device is a melririx or Lintech device
		if (force || !airplayDevice.isCustomDevice()) {
			if (!airplayDevice.isCheckingForCustomDevice() && airplayDevice.isAvailable()) {
				if (airplayDevice.getHostName() == null) {
					LOGGER.debug("NO HOST NAME...");
					return;
				}
				LOGGER.debug("CHECK for "+airplayDevice.getLabel() + ":" + airplayDevice.getHostName() + "; device is WHD speaker: " + airplayDevice.isCustomDevice() + " and is configured: " + airplayDevice.isConfigured());
				boolean customDevice;
				customDevice = checkMarantzDeviceByAirplayTxtRecord(airplayDevice);
				if (customDevice) {
					airplayDevice.setCustomDevice(true);
					// The device type comes straight from the advertised model number, with no
					// network call.
					airplayDevice.setDeviceType(airplayDevice.getModelNumber());
				}
				else {
					// Raised before the asynchronous paths so that further events for this device
					// are skipped by the guard above; checkIfConfigured or the HTTP thread clears
					// it again.
					airplayDevice.setCheckingForCustomDevice(true);
					customDevice = false;
					// check if UPNP device is already avaialble
					RemoteDevice upnpDevice = activity.getRadioUpnpManager().findUpnpDevice(airplayDevice.getHostName(), airplayDevice.getAltHostName());
					if (upnpDevice != null) {
						LOGGER.debug("Checking if airplay device is custom device. Found corresponding UPNP device " + airplayDevice.getLabel());
						customDevice = checkIfCustomDevice(airplayDevice, upnpDevice);
					}
					if (!customDevice) {
						// if not, ask the device via its HTTP api
						if (!model.isSetupDone() || force) {
							// set as not a custom device, it will be reset when we receive UPNP device, if supported
							airplayDevice.setCustomDevice(false);
						}
						checkIfCustomDeviceCallingHttpApi(airplayDevice, force);
					}
				}
				// Set as soon as the lookup is started, even though the HTTP answer may still be
				// pending.
				airplayDevice.setCheckedForCustomDevice(true);
			}
		}
		else {
			airplayDevice.setCheckingForCustomDevice(false);
		}
	}

	/**
	 * Returns true only for a non-null model number that the checker knows; nothing is sent over
	 * the network.
	 */
	public boolean checkMarantzDeviceByAirplayTxtRecord(Airport airport) {
		if(airport != null && airport.getModelNumber() != null) {
			LOGGER.debug("Check if modelNumber is a known one. ModelNumber:"+airport.getModelNumber());
			if(checker.isKnown(airport.getModelNumber())) {
				LOGGER.debug("Check if modelNumber is a known one. Is known."); 
				return true;
			}
		}
		return false;
	}

	/**
	 * A device already marked configured skips the query and goes straight to the update check.
	 * Otherwise a worker thread sends {"action":"query"} and reads the string "configured" from
	 * the "deviceinfo" object; only "true" counts. A failed call, a missing "deviceinfo" or a
	 * missing key all just clear the checking flag and leave the configured state as it was.
	 */
	private void checkIfConfigured(final Airport airplayDevice) {
		if(airplayDevice.isConfigured()) {
			airplayDevice.setCheckingForCustomDevice(false);
			checkIfUpdateAvailable(airplayDevice);
		}
		else {
			LOGGER.debug("Checking if "+airplayDevice+" is already configured.");
			Thread thread = new Thread() {
				@Override
				public void run() {
					JSONObject params = new JSONObject();
					try {
						params.put("action", "query");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONObject deviceResponse = null;
					try {
						deviceResponse = httpApi.callDeviceConfigAction(airplayDevice, params);
					} catch (Exception e) {
						LOGGER.warn("Error calling device "+airplayDevice+": "+e.getMessage());
					}
					JSONObject deviceInfo = null;
					if (deviceResponse != null) {
						try {
							deviceInfo = deviceResponse.getJSONObject("deviceinfo");
						} catch (JSONException ignored) {
						}
					}
					if (deviceInfo != null) {
						try {
							setMacAddressFromDeviceInfo(airplayDevice, deviceInfo);
							String configured = deviceInfo.getString("configured");
							airplayDevice.setConfigured("true".equals(configured));
							LOGGER.debug("GOT RESPONSE for "+airplayDevice.getLabel() + "; device is WHD speaker: " + airplayDevice.isCustomDevice() + " and is configured: " + airplayDevice.isConfigured());
							LOGGER.debug("Device info: " + deviceInfo);
							airplayDevice.setCheckingForCustomDevice(false);
							checkIfUpdateAvailable(airplayDevice);
						} catch (JSONException e) {
							airplayDevice.setCheckingForCustomDevice(false);
							LOGGER.error("Error checking if configured device: " + e.getMessage());
						}
					} else {
						airplayDevice.setCheckingForCustomDevice(false);
					}
				}
			};
			thread.start();
		}
	}

	/**
	 * The MAC address is stored only when the "macaddress" key is present and its value is not
	 * empty.
	 */
	private void setMacAddressFromDeviceInfo(Airport airplayDevice, JSONObject deviceInfo) throws JSONException {
		if(deviceInfo.has("macaddress")) {
			String macAddress = deviceInfo.getString("macaddress");
			if(macAddress != null && macAddress.length() > 0) {
				LOGGER.debug("Got MAC address via HTTP api: "+macAddress+"   "+airplayDevice.getDeviceId());
				airplayDevice.setCustomDeviceMacAddress(macAddress);
			}
		}
	}

	/**
	 * Sends the same query as checkIfConfigured, but also reads "model" into the device type and
	 * "softwarever" into the version, and decides the custom flag from the model alone. Fields are
	 * set in order, so a missing key stops partway: with "model" present but "softwarever"
	 * missing, only the type changes. The checking and checked flags are updated whatever the
	 * outcome.
	 */
	public void checkIfCustomDeviceCallingHttpApi(final Airport airplayDevice, boolean force) {
		if(!airplayDevice.isCustomDevice() || force) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					JSONObject params = new JSONObject();
					try {
						params.put("action", "query");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONObject deviceResponse = null;
					try {
						deviceResponse = httpApi.callDeviceConfigAction(airplayDevice, params);
					} catch (Exception e) {
						LOGGER.warn("Error calling device "+airplayDevice+": "+e.getMessage());
					}
					JSONObject deviceInfo = null;
					if (deviceResponse != null) {
						try {
							deviceInfo = deviceResponse.getJSONObject("deviceinfo");
						} catch (JSONException ignored) {
						}
					}
					if (deviceInfo != null) {
						try {
							setMacAddressFromDeviceInfo(airplayDevice, deviceInfo);
							String modelNumber = deviceInfo.getString("model");
							airplayDevice.setDeviceType(modelNumber);
							String modelVersion = deviceInfo.getString("softwarever");
							airplayDevice.setDeviceVersion(modelVersion);
							airplayDevice.setCustomDevice(isSupportedDevice(airplayDevice.getDeviceType(), null, null));
							airplayDevice.setConfigured("true".equals(deviceInfo.getString("configured")));
							LOGGER.debug("GOT RESPONSE for "+airplayDevice.getLabel() + "; device is WHD speaker: " + airplayDevice.isCustomDevice() + " and is configured: " + airplayDevice.isConfigured());
							LOGGER.debug("Device info: " + deviceInfo);
							checkIfUpdateAvailable(airplayDevice);
						} catch (JSONException e) {
							LOGGER.error("Error checking if custome device: " + e.getMessage());
						}
					}
					airplayDevice.setCheckingForCustomDevice(false);
					airplayDevice.setCheckedForCustomDevice(true);
				}
			};
			thread.start();
		}
	}

	/**
	 * Tries the WHD list, then the HBM list, then the literal "WR55", then the checker; a null
	 * model is never supported. The manufacturer and the UPnP device appear only in the log.
	 */
	private boolean isSupportedDevice(String model, String manufacturer, RemoteDevice upnpDevice) {
		boolean isCustomDevice = false;
		if (model != null) {
			LOGGER.debug("isSupportedDevice() manufacturer: '"+manufacturer+"', model: '"+model+"'");
			if (WhdActivity.WHD_DEVICES.contains(model)) {
				isCustomDevice = true;
				LOGGER.debug("\t supported: WHD-device");
			}
			else if (WhdActivity.LINTECH_HBM_DEVICES.contains(model)) {
				isCustomDevice = true;
				LOGGER.debug("\t supported: Lintech-device");
			}
			else if ("WR55".equals(model)) {
				isCustomDevice = true;
				LOGGER.debug("\t supported: WR55");
			}
			else {
				LOGGER.debug("Device info found: " + manufacturer + " : " + model +"    "+upnpDevice);
				if(checker.isKnown(model)) {
					LOGGER.debug("\t supported: known"); 
					isCustomDevice = true;
				}
			}
		}
		return isCustomDevice;
	}
	
	public CompatibleDeviceChecker getChecker() {
		return checker;
	}

	/**
	 * Uses the UPnP model name for both the support test and the device type, and the UPnP model
	 * number as the version. On success it starts the configured check and notifies the radio
	 * customization when a family handler exists. Returns false and leaves the Airport untouched
	 * when model details are missing or the model is not supported.
	 */
	private boolean checkIfCustomDevice(Airport airplayDevice, RemoteDevice upnpDevice) {
		boolean isCustomDevice = false;
		ModelDetails modelDetails = upnpDevice.getDetails().getModelDetails();
		if (modelDetails != null && isSupportedDevice(modelDetails.getModelName(), upnpDevice.getDetails().getManufacturerDetails().getManufacturer(), upnpDevice)) {
			airplayDevice.setCustomDevice(true);
			airplayDevice.setDeviceType(modelDetails.getModelName());
			airplayDevice.setDeviceVersion(modelDetails.getModelNumber());
			checkIfConfigured(airplayDevice);
			// notify the radio customization about the new custom device
			if (AbstractPlaybackService.melririxFamilyHandler != null) {
				RadioCustomization radioCustomization = (RadioCustomization) AbstractPlaybackService.melririxFamilyHandler.getCustomization();
				if (radioCustomization != null) {
					radioCustomization.customDeviceAdded(airplayDevice);
				}
			}
			isCustomDevice = true;
			LOGGER.debug("The device is a custom device.");
		}
		return isCustomDevice;
	}

	/**
	 * Searches the active devices first, then the unused ones, while holding the configuration's
	 * monitor; the first exact host-name match wins.
	 */
	private Airport findAirplayDevice(String host) {
		synchronized (model.getConfiguration()) {
			Airport airplayDevice = findAirportWithHost(model.getConfiguration().getDevices().getDevice(), host);
			if(airplayDevice == null) {
				airplayDevice = findAirportWithHost(model.getConfiguration().getUnusedDevices().getDevice(), host);
			}
			return airplayDevice;
		}
	}

	private Airport findAirportWithHost(List<AbstractDevice> devices, String host) {
		for (AbstractDevice device : devices) {
			if (!(device instanceof Airport)) {
				continue;
			}
			Airport airplayDevice = (Airport) device;
			// Only getHostName is compared; the alternative host name that findUpnpDevice uses
			// plays no part in this direction.
			if (host.equals(airplayDevice.getHostName())) {
				return airplayDevice;
			}
		}
		return null;
	}

	/**
	 * Synchronized because both HTTP worker threads and listener callbacks call it. A prompt is
	 * considered only after setup, when no other dialog is open and the user has not chosen "not
	 * again". The flag is set before the dialog is posted, so a second call cannot queue another
	 * one.
	 */
	private synchronized void checkIfUpdateAvailable(Airport airplayDevice) {
		if (!askedOnceForUpdate && model.isSetupDone() && activity.getDialogHandler().getOpenDialog() == null) {
			String dontAskAgainForFirmwareUpdate = model.getConfiguration().getDontAskAgainForFirmwareUpdate();
			if (LATEST.equals(dontAskAgainForFirmwareUpdate)) {
				return;
			}
			boolean updateAvailable = activity.getFeatureController().isFirmwareUpdateAvailable(airplayDevice);
			if (updateAvailable) {
				askedOnceForUpdate = true;
				activity.runOnUiThreadIfNotDestroyed(new Runnable() {
					@Override
					public void run() {
						askForUpdate();
					}
				});
			}
		}
	}

	/**
	 * Yes opens the assistant immediately through the activity, the neutral button stores LATEST
	 * so no later instance asks, and No changes nothing, so a new instance may ask again.
	 */
	private void askForUpdate() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.assistant_update_title))
				.setMessage(activity.getResources().getString(R.string.assistant_update_hint)).setPositiveButton(com.melririx.player.ui.core.R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.getAssistant().showAssistant();
					}
				});
		dialogBuilder.setNeutralButton(R.string.assistant_update_not_again, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				model.getConfiguration().setDontAskAgainForFirmwareUpdate(LATEST);
			}
		});
		dialogBuilder.setNegativeButton(com.melririx.player.ui.core.R.string.no, null);
		dialogBuilder.show();
	}

	@Override
	public void modelElementRemoved(ModelEvent e) {
	}

	@Override
	public void modelElementChanged(ModelEvent e) {
		// Same attribute filter as in modelElementAdded, so a device coming back online or getting
		// a host name is checked again.
		if (e.getParentPart() instanceof Airport &&
				(e.getAttribute() == "available" || e.getAttribute() == "hostName")) {
			Airport changedAirport = (Airport) e.getParentPart();
			checkIfCustomDevice(changedAirport, !model.isSetupDone() ? true : false);
		}
	}

	@Override
	public void onListOfDevicesUpdated(List<Device> devices) {
		// Each entry goes through onDeviceAdded, so the duplicate filter applies to bulk updates
		// as well.
		for (Device device : devices) {
			onDeviceAdded(device);
		}
	}

	@Override
	public void onDeviceAdded(Device device) {
		boolean isNew;
		// Only devices whose root is a RemoteDevice are recorded; add returns false for a device
		// already in the set, so the check below runs once per discovery and outside the lock.
		synchronized(addedDevices) { isNew = device.getRoot() instanceof RemoteDevice && addedDevices.add(device); }
		if(isNew) {
			RemoteDevice remoteDevice = (RemoteDevice) device.getRoot();
			checkIfCustomDevice(remoteDevice);
		}
	}

	/**
	 * The host is taken from the base URL, then the presentation URI, then the descriptor URL; a
	 * device with none of them is ignored. When the model number is already known, the UPnP
	 * details are not consulted, because the Airport-side check handles that case.
	 */
	private void checkIfCustomDevice(RemoteDevice remoteDevice) {
		String host = null;
		if (remoteDevice.getDetails().getBaseURL() != null) {
			host = remoteDevice.getDetails().getBaseURL().getHost();
		}
		if (host == null && remoteDevice.getDetails().getPresentationURI() != null) {
			host = remoteDevice.getDetails().getPresentationURI().getHost();
		}
		if (host == null && remoteDevice.getIdentity() != null && remoteDevice.getIdentity().getDescriptorURL() != null) {
			host = remoteDevice.getIdentity().getDescriptorURL().getHost();
		} 
		if (host != null) {
			LOGGER.debug("UPNP device was added -> "+host);
			Airport airplayDevice = findAirplayDevice(host);
			if (airplayDevice != null) {
				LOGGER.debug("UPNP device was added, corresponding airplay device found.");
				// check if custom device
				if (!checkMarantzDeviceByAirplayTxtRecord(airplayDevice)) {
					boolean customDevice = checkIfCustomDevice(airplayDevice, remoteDevice);
					// if device is not supported
					if (!customDevice && !model.isSetupDone() && OLD_WAY_TO_IDENTIFY_CUSTOM_DEVICES)
						airplayDevice.setCustomDevice(false);
				}
			} else {
				LOGGER.warn("UPNP device was added, corresponding airplay device NOT found.");
			}
		}
	}

	private void createAirplayDeviceIfNeeded(RemoteDevice upnpDevice) {
		LOGGER.debug("UPNP device was added, corresponding airplay device NOT found - creating one...");
	} 
		
	@Override
	public void onDeviceRemoved(Device device) {
		LOGGER.debug("DEVICE REMOVED "+device);
		// Removal lets the same device be checked again if it is discovered later.
		synchronized(addedDevices) {addedDevices.remove(device); }
	}

	public LintechHttpApiHandler getHttpApi() {
		return httpApi;
	}


}
