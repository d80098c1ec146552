/*
 * Lazily created singleton that registers custom playback devices in a Parse backend once init has
 * configured the SDK. registerAirplayDeviceUsage checks the device's flags, takes the mac from its
 * service name and starts a background query matched on mac and manufacturer. One callback object
 * handles both the query result and the following save. It creates a record, marks an existing one
 * as coming from Android, or accepts it as already registered. When nothing is found, it may retry
 * once with the device's custom mac. The device's registering flag blocks overlapping attempts and
 * is cleared when the query fails, when the record is already registered or when a save finishes.
 */
package com.melririx.clouddata;

import android.content.Context;

import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.melririx.player.model.configuration.devices.Airport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lớp tiện ích sử dụng để làm việc với cơ sở dữ liệu Parse.
 */
public class Persister {

    private static final Logger LOGGER = LoggerFactory.getLogger(Persister.class);

    /**
     * The server endpoint can be overridden with the melririx.parseServer system property.
     */
    private static final String APPLICATION_URL = System.getProperty("melririx.parseServer", "https://parse-server.example/parse/");
    private static final String APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";

    /**
     * Name of the backend class that device records are stored and queried under.
     */
    private static final String TYPE = "AirplayDevice";

    //Mac address
    private static final String PROPERTY_MAC_ADDRESS = "mac";

    //Manufacture hoặc Hãng
    private static final String PROPERTY_MANUFACTURER = "man";

    //Flag để xác định với hệ thống đây là nội dung đã đăng ký từ Android
    private static final String PROPERTY_FROM_ANDROID = "fromAndroid";

    //Model of device
    private static final String PROPERTY_MODEL = "mdl";

    //latest software version
    private static final String PROPERTY_SOFTWARE_VERSION = "swver";

    private static Persister instance;

    private boolean initialized = false;
    private String manufacturer;

    public static Persister getInstance() {
        if (instance == null) {
            instance = new Persister();
        }
        return instance;
    }

    /**
     * The SDK is initialized only while initialized is false. A null context marks the persister
     * uninitialized, so later registration calls do nothing. The manufacturer is replaced on every
     * non-null call.
     */
    public void init(Context context, String manufacturer) {
        if (context != null) {
            if (!initialized) {
                Parse.initialize(new Parse.Configuration.Builder(context)
                        .applicationId(APPLICATION_ID)
                        .clientKey(null)
                        .server(APPLICATION_URL)
                        .build());
            }
            initialized = true;
            this.manufacturer = manufacturer;
        } else {
            initialized = false;
        }
    }

    public void registerAirplayDeviceUsage(final Airport device) {
        // Locking on the device makes the flag checks and the setRegistering(true) in the internal
        // call atomic against other callers using the same device; the callbacks later run outside
        // this lock.
        synchronized (device) {
            if (isInitialized() && device.isCustomDevice() && !device.isRegistered() && !device.isRegistering()) {
                String mac = getMacFromServiceName(device.getDeviceId());
                registerAirplayDeviceUsageInternal(device, mac, false);
            }
        }
    }

    private void registerAirplayDeviceUsageInternal(final Airport device, String mac, boolean macViaHttpApi) {
        // get details
        if (mac != null && !mac.isEmpty() && initialized) {
            LOGGER.debug("Registering device '" + device.getLabel() + "' with mac address '" + mac + "'...");
            device.setRegistering(true);
            // search for it
            ParseQuery<ParseObject> query = ParseQuery.getQuery(TYPE);
            query.whereEqualTo(PROPERTY_MAC_ADDRESS, mac);
            // Without a manufacturer, only records that lack the field match, so records from
            // other manufacturers are never picked up.
            if (manufacturer != null) {
                query.whereEqualTo(PROPERTY_MANUFACTURER, manufacturer);
            } else {
                query.whereDoesNotExist(PROPERTY_MANUFACTURER);
            }
            // send it
            query.getFirstInBackground(new CreateOrUpdateDeviceCallback(device, mac, macViaHttpApi));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Lấy ra mac address từ service name.<br/>
     * Service name dạng: MAC_ADDRESS@DEVICE_NAME<br/>
     * ví dụ: 001122334455@Speaker
     */
    public String getMacFromServiceName(String serviceName) {
        // For "001122334455@Speaker" this gives "001122334455"; "@Speaker" (index 0) or a name
        // without '@' gives null.
        String mac = null;
        if (serviceName != null) {
            int position = serviceName.indexOf('@');
            if (position > 0) {
                mac = serviceName.substring(0, position);
            }
        }
        return mac;
    }

    /**
     * Model and software version are captured when the query starts. The mac field holds the mac
     * that was queried, which is also the one written to a new record.
     */
    private class CreateOrUpdateDeviceCallback implements GetCallback<ParseObject>, SaveCallback {
        private Airport airport;
        private boolean macViaHttpApi;
        private String mac;
        private String model;
        private String softwareVersion;

        private CreateOrUpdateDeviceCallback(Airport airport, String macAddress, boolean macViaHttpApi) {
            this.airport = airport;
            this.macViaHttpApi = macViaHttpApi;
            this.mac = macAddress;
            this.model = airport.getDeviceType();
            this.softwareVersion = airport.getDeviceVersion();
        }

        @Override
        public void done(ParseObject device, ParseException e) {
            if (device == null) {
                // does not exist: e.code == 101 or e == null
                if (e != null && e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                    LOGGER.error("Query failed", e);
                    airport.setRegistering(false);
                } else {
                    String customDeviceMacAddress = airport.getCustomDeviceMacAddress();
                    // Only the first attempt retries, using the custom mac with macViaHttpApi
                    // true, so the retry cannot loop. The registering flag stays set through the
                    // retry.
                    if (!macViaHttpApi && (customDeviceMacAddress != null && customDeviceMacAddress.length() > 0)) {
                        LOGGER.debug("Instance with old mac-address resolution not found, checking with new mac-address: " + customDeviceMacAddress);
                        registerAirplayDeviceUsageInternal(airport, customDeviceMacAddress, true);
                    } else {
                        LOGGER.debug("Instance not found, creating");
                        // create new instance
                        ParseObject newDevice = new ParseObject(TYPE);
                        // mandatory
                        if (manufacturer != null) {
                            newDevice.put(PROPERTY_MANUFACTURER, manufacturer);
                        }
                        newDevice.put(PROPERTY_FROM_ANDROID, true);
                        newDevice.put(PROPERTY_MAC_ADDRESS, mac);
                        // optional
                        if (model != null) {
                            newDevice.put(PROPERTY_MODEL, model);
                        }
                        if (softwareVersion != null) {
                            newDevice.put(PROPERTY_SOFTWARE_VERSION, softwareVersion);
                        }
                        // save it
                        newDevice.saveInBackground(this);
                    }
                }
            } else {
                LOGGER.debug("Device '" + airport.getLabel() + "/" + mac + "' found.");
                // A record without the Android flag is claimed by setting it and refreshing the
                // version, then saved with this object as the save callback.
                if (!device.getBoolean(PROPERTY_FROM_ANDROID)) {
                    LOGGER.debug("Instance updating.");
                    // update existing with the latest software version
                    device.put(PROPERTY_FROM_ANDROID, true);
                    if (softwareVersion != null) {
                        device.put(PROPERTY_SOFTWARE_VERSION, softwareVersion);
                    }
                    // update and save to a successful registered device
                    device.saveInBackground(this);
                } else {
                    LOGGER.debug("Instance not updating, already registered.");
                    // already registered, nothing to save
                    airport.setRegistered(true);
                    airport.setRegistering(false);
                }
            }
        }

        @Override
        public void done(ParseException e) {
            if (e != null) {
                LOGGER.error("Can not save data.", e);
            } else {
                LOGGER.debug("Successfully registered device: " + airport.getLabel());
                airport.setRegistered(true);
            }
            // Cleared on success and failure alike, so a failed save leaves the device
            // unregistered and eligible for a later attempt.
            airport.setRegistering(false);
        }
    }
}
