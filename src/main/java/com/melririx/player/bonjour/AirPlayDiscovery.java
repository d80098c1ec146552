/*
 * Keeps the configuration's AirPlay receivers in step with what is announced on the local network.
 * JmDNS added/resolved events, filtered through knownServices, go into the infoRequests set;
 * JmdnsInfoRequestThread drains that set every 2.5 s and passes each fetched ServiceInfo to
 * resolved. NSD results arrive through resolvedbyNsdDiscovery. Both paths find or create an
 * Airport, move it from unused devices to devices and mark it and its speakers available. Removals
 * and stage edits send devices back to unused unless they sit on a stage. Every device-list access
 * locks the configuration, and the running flag set by startDiscovery and cleared by stopDiscovery
 * ends all loops.
 */
package com.melririx.player.bonjour;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.melririx.commons.io.NetworkUtil;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.Stages;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered as the JmDNS listener for the RAOP type and as a model listener on the stages, so it
 * reacts both to network events and to devices taken off a stage.
 */
public class AirPlayDiscovery implements ServiceListener, ModelListenerIf {
    /**
     * The service type used for the JmDNS listener and for direct service-info requests;
     * ServiceInfoRequest also carries the type reported by each event.
     */
    public static final String _RAOP_TCP_LOCAL = "_raop._tcp.local.";

    private static final Logger LOGGER = LoggerFactory.getLogger(AirPlayDiscovery.class);

    /**
     * Connect timeout in milliseconds for the startup pings of known airports; deviceRemoved uses
     * a shorter 2500 ms ping instead.
     */
    private static final int PING_TIMEOUT = 15000;

    /**
     * Value key for one pending lookup. Equality covers both type and name, so the HashSet
     * infoRequests merges repeated requests for the same service that arrive before the next drain
     * into a single getServiceInfo call.
     */
    private static class ServiceInfoRequest {
        private String type;
        private String name;

        public ServiceInfoRequest(String type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            result = prime * result + ((type == null) ? 0 : type.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class comparison, so an instance of any subclass never equals a
            // ServiceInfoRequest.
            if (getClass() != obj.getClass())
                return false;
            ServiceInfoRequest other = (ServiceInfoRequest) obj;
            if (name == null) {
                if (other.name != null)
                    return false;
            } else if (!name.equals(other.name))
                return false;
            if (type == null) {
                if (other.type != null)
                    return false;
            } else if (!type.equals(other.type))
                return false;
            return true;
        }

    }

    /**
     * The only consumer of infoRequests; it runs until running turns false and is started once per
     * startDiscovery.
     */
    private class JmdnsInfoRequestThread extends Thread {
        public JmdnsInfoRequestThread() {
            setName("JmdnsInfoRequestThread");
        }

        @Override
        public void run() {
            LOGGER.debug("Thread started.");
            // Reused for every round and cleared at its start, so only the snapshot of the current
            // round is processed.
            List<ServiceInfoRequest> requestsInThisRun = new ArrayList<>();
            while (running) {
                requestsInThisRun.clear();
                // Copy and clear under the set's lock, then work outside it, so callbacks calling
                // requestInfo are never blocked by a slow getServiceInfo, and anything queued
                // meanwhile waits for the next round.
                synchronized (infoRequests) {
                    requestsInThisRun.addAll(infoRequests);
                    infoRequests.clear();
                }
                for (ServiceInfoRequest req : requestsInThisRun) {
                    ServiceInfo newInfo = null;
                    try {
                        // Blocks until JmDNS answers or gives up. Any exception, including one
                        // thrown before the JmDNS thread has assigned jmds, leaves newInfo null,
                        // so the request is queued again below.
                        newInfo = jmds.getServiceInfo(req.type, req.name);
                    } catch (Exception e) {
                        LOGGER.error("Error discovering...");
                    }

                    if (newInfo != null) {
                        resolved(newInfo);
                    } else {
                        LOGGER.warn("No address for '" + req.name + "'. Will try to resolve again...");
                        // Unresolved names are re-queued every round with no retry limit, so a
                        // vanished service is asked for again every 2.5 s while discovery runs.
                        requestInfo(req.type, req.name);
                    }
                }
                try {
                    // Paces the polling loop; an interrupt is swallowed, so the thread only ends
                    // when it next sees running false.
                    Thread.sleep(2500);
                } catch (Exception e) {

                }
            }
            LOGGER.debug("Thread stopped.");
        }

    }

    /**
     * Milliseconds passed to requestServiceInfo for known airports.
     */
    private static final int TIMEOUT_FOR_REQUEST_SERVICE_INFO = 8000;
    /**
     * Milliseconds each JmDNS instance lives before it is closed and recreated in restart mode.
     */
    private static final int RESTART_JMDNS_EVERY = 10000;
    private static final boolean EMULATE = false;
    private static final String MELRIRIX_DNS_LOCK = "MelririxDnsLock";
    private Stages stages;
    private Configuration configuration;
    private NetworkUtil network;
    /**
     * Volatile so that changes made by startDiscovery and stopDiscovery are seen by the worker
     * threads, which read it in their loop conditions.
     */
    private volatile boolean running;
    private Activity activity;
    private JmdnsInfoRequestThread serviceInfoRequestThread;
    private WifiManager wifi;
    /**
     * Acquired in the constructor as a reference-counted lock and released by the stopper thread;
     * it stays null when no activity was given.
     */
    WifiManager.MulticastLock lock;

    /**
     * Besides steering the JmDNS thread, true turns off the knownServices duplicate filter in the
     * listener callbacks.
     */
    private boolean restartRegularly;

    /**
     * Assigned by the JmDNS thread, read by the request thread and by ping threads, and closed
     * under this object's monitor.
     */
    private JmDNS jmds;

    /**
     * Services already queued or removed once; guarded by its own monitor and used only when
     * restartRegularly is false.
     */
    private Collection<ServiceInfo> knownServices = new HashSet<>();

    /**
     * Pending lookups shared between listener callbacks, ping follow-ups and the request thread;
     * always accessed under its own monitor.
     */
    private Set<ServiceInfoRequest> infoRequests = new HashSet<>();
    /**
     * Assigned on the NSD thread and cleared by stopNsdDiscovery.
     */
    private NsdManagerDiscoveryNew nsdDiscovery;

    /**
     * Marks every airport unavailable and moves those not on a stage to unused devices, so only
     * receivers that are found again become available. With a null activity no Wi-Fi multicast
     * lock is taken.
     */
    public AirPlayDiscovery(Configuration configuration, Stages stages, Activity activity) {
        this.configuration = configuration;
        this.stages = stages;
        this.activity = activity;

        this.stages.addModelListener(this);
        this.network = new NetworkUtil();

        setAllInavailable(configuration);

        if (activity != null) {
            wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

            lock = wifi.createMulticastLock(MELRIRIX_DNS_LOCK);
            lock.setReferenceCounted(true);
            lock.acquire();
        }

    }

    /**
     * A second call while running only overwrites restartRegularly; the JmDNS thread keeps the
     * value it was started with. The request thread starts first so that queued lookups are
     * drained once events arrive.
     */
    public void startDiscovery(boolean restartRegularly, boolean useNsdDiscovery) {
        this.restartRegularly = restartRegularly;

        if (!running) {
            LOGGER.debug("Starting airplay discovery...");
            running = true;

            startServiceInfoRequestThread();

            if (useNsdDiscovery) {
                startNsdDiscovery();
            }

            // The ping threads call requestServiceInfoFor, which does nothing until the JmDNS
            // thread has set jmds, so a ping that finishes earlier requests nothing.
            pingAndRequestKnownAirports();

            startJmdnsThread(restartRegularly);
        }
    }

    /**
     * The outer loop retries every 5 s until an interface is found. Without restarts it creates
     * one JmDNS instance, registers the listener and exits; with restarts the inner loop creates,
     * waits 10 s and closes, over and over. Any exception, including an interrupted sleep, falls
     * back to the 5 s wait.
     */
    private void startJmdnsThread(final boolean restartRegularly) {
        Thread jmdnsThread = new Thread("JmdnsDiscoveryThread") {
            @Override
            public void run() {
                while (running) {
                    try {

                        NetworkUtil.Inet4AddressWithInterface intf = network.getLocalIpAddressPreferWifi(activity);

                        // A null result means no usable local IPv4 interface; the loop logs it and
                        // tries again after the pause.
                        if (intf != null) {
                            InetAddress myAddr = intf.getNwAddress();
                            if (!restartRegularly) {
                                // The address text doubles as the JmDNS host name.
                                jmds = JmDNS.create(myAddr, myAddr.getHostAddress());
                                jmds.addServiceListener(_RAOP_TCP_LOCAL, AirPlayDiscovery.this);
                                break;
                            } else {
                                // Recreate the JmDNS instance periodically while running
                                while (running) {
                                    LOGGER.debug("Restart jmds...");
                                    jmds = JmDNS.create(myAddr, myAddr.getHostAddress());
                                    jmds.addServiceListener(_RAOP_TCP_LOCAL, AirPlayDiscovery.this);

                                    Thread.sleep(RESTART_JMDNS_EVERY);
                                    // Closed under the same monitor stopDiscovery uses, so this
                                    // close and the close-and-null there never overlap.
                                    synchronized (AirPlayDiscovery.this) {
                                        if (jmds != null) {
                                            jmds.close();
                                        }
                                    }
                                }

                            }
                        } else {
                            LOGGER.warn("No wifi and other networks found... no bonjour discoverys");
                        }
                    } catch (Exception e) {
                        LOGGER.error("Error creating jmds.", e);
                        e.printStackTrace();
                    }
                    // The pause is skipped once running is false, so the thread ends promptly
                    // after stopDiscovery.
                    if (running) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        };
        // Daemon, unlike the other worker threads here, so a thread sleeping in the restart loop
        // never keeps the process alive.
        jmdnsThread.setDaemon(true);
        jmdnsThread.start();
    }

    /**
     * Builds and starts the NSD discovery on its own thread with this object as the callback
     * target, so the caller of startDiscovery is not held up.
     */
    private void startNsdDiscovery() {
        Thread nsdThread = new Thread("NsdDiscoveryThread") {
            @Override
            public void run() {
                nsdDiscovery = new NsdManagerDiscoveryNew(activity, AirPlayDiscovery.this);
                nsdDiscovery.start();
            }
        };

        nsdThread.start();
    }

    /**
     * Takes a snapshot of all airports under the configuration lock, then starts one thread per
     * airport. The ping result is only logged; the finally block requests service info whether or
     * not the airport answered.
     */
    protected void pingAndRequestKnownAirports() {
        Collection<Airport> allAirports;
        synchronized (configuration) {
            allAirports = configuration.get_AllPartsOfType(Airport.class);
        }

        for (Airport airport : allAirports) {
            Thread pingThread = new Thread("AirportPingerAndInfoRequesterThread") {
                public void run() {
                    try {
                        LOGGER.warn("...... ping " + airport.getDeviceId());
                        pingAirport(airport, PING_TIMEOUT);
                    } catch (Exception e) {
                        LOGGER.warn(" ----- '" + airport.getDeviceId() + "' did NOT answer");
                    } finally {
                        try {
                            requestServiceInfoFor(airport);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            pingThread.start();
        }
    }

    /**
     * A direct JmDNS request for a known airport's service name; answers come back through this
     * listener's callbacks, not through infoRequests.
     */
    protected void requestServiceInfoFor(Airport airport) {
        if (jmds != null) {
            jmds.requestServiceInfo(_RAOP_TCP_LOCAL, airport.getDeviceId(), true, TIMEOUT_FOR_REQUEST_SERVICE_INFO);
        }
    }

    /**
     * A plain TCP connect to the stored host and port is the reachability test. An unreachable,
     * refused or unresolvable host throws, and callers treat that as "not there".
     */
    protected void pingAirport(Airport airport, int timeout) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(airport.getHostName(), airport.getPort()), timeout);
        LOGGER.warn(" ::::: " + airport.getDeviceId() + " -> " + socket.isBound());
        socket.close();
    }

    /**
     * Clearing running first lets every loop finish its current round; closing JmDNS, stopping NSD
     * and releasing the multicast lock then happen on a separate thread, so this call returns at
     * once.
     */
    public void stopDiscovery() {
        if (running) {
            running = false;
            LOGGER.debug("Stopping airplay discovery...");
            Thread stopperThread = new Thread("DiscoveryStopperThread") {
                public void run() {
                    // Same monitor as the close in the restart loop, so jmds is not closed twice
                    // at the same time.
                    synchronized (AirPlayDiscovery.this) {
                        try {
                            if (jmds != null) {
                                jmds.close();
                                jmds = null;
                            }
                        } catch (IOException e) {
                            LOGGER.error("Error closing jmds.", e);
                            e.printStackTrace();
                        }

                        stopNsdDiscovery();
                    }
                    LOGGER.debug("Multicast lock released in AirplayDiscovery");
                    if (lock != null) {
                        lock.release();
                    }
                }
            };

            stopperThread.start();

        }
    }

    @Override
    public void serviceAdded(ServiceEvent event) {
        LOGGER.debug("serviceAdded() " + event.getInfo());
        onServiceAddedOrResolved(event);
    }

    @Override
    public void serviceRemoved(ServiceEvent event) {
        LOGGER.debug("serviceRemoved() " + event.getInfo());
        // Without restarts only services seen before count, and each is dropped from knownServices
        // so a later re-add is queued again. In restart mode every removal goes straight to
        // deviceRemoved.
        if (!restartRegularly) {
            synchronized (knownServices) {
                if (!knownServices.contains(event.getInfo())) {
                    return;
                }

                knownServices.remove(event.getInfo());
            }
        }
        deviceRemoved(event.getName());
    }

    @Override
    public void serviceResolved(ServiceEvent event) {
        LOGGER.debug("serviceResolved() " + event.getInfo());
        onServiceAddedOrResolved(event);
    }

    /**
     * Without restarts the first event for a given ServiceInfo queues a lookup and later ones are
     * ignored; in restart mode every event queues one, and duplicates are merged only by the
     * infoRequests set.
     */
    private void onServiceAddedOrResolved(ServiceEvent event) {
        if (!restartRegularly) {
            synchronized (knownServices) {
                if (knownServices.contains(event.getInfo())) {
                    return;
                }

                knownServices.add(event.getInfo());
            }
        }
        requestInfo(event.getInfo().getType(), event.getInfo().getName());
    }

    private void startServiceInfoRequestThread() {
        serviceInfoRequestThread = new JmdnsInfoRequestThread();
        serviceInfoRequestThread.start();
    }

    /**
     * Queues a lookup for the request thread; a request already pending for the same type and name
     * is not added twice.
     */
    protected void requestInfo(String type, String name) {
        ServiceInfoRequest req = new ServiceInfoRequest(type, name);
        synchronized (infoRequests) {
            infoRequests.add(req);
        }
    }

    /**
     * Removal is not trusted on its own: the device is pinged for 2.5 s and only a failed connect
     * marks it and its speakers unavailable and moves it to unused devices. Only active devices
     * are searched, so an unknown or already unused name does nothing.
     */
    protected void deviceRemoved(String serviceName) {
        LOGGER.debug("service removed: " + serviceName);

        synchronized (configuration) {
            Airport existingDevice = findAirportByName(configuration.getDevices().getDevice(), serviceName);
            if (existingDevice != null) {
                LOGGER.debug("Device: " + existingDevice.getDeviceId() + " not available any more.");

                Thread pingerThread = new Thread("RemovedDevicePingerThread") {
                    public void run() {
                        try {
                            pingAirport(existingDevice, 2500);
                        } catch (Exception e) {
                            // The ping thread runs after the outer lock is released, so it must
                            // take the configuration lock again before changing the device lists.
                            synchronized (configuration) {
                                setAvailability(existingDevice, false, configuration);
                                moveDevices(configuration.getDevices(), configuration.getUnusedDevices(), existingDevice,
                                        true, configuration);
                            }
                        }

                    }
                };
                pingerThread.start();
            }
        }
    }

    /**
     * True if the device is placed on a stage directly or through a speaker it drives. Each
     * stage's device list is locked while it is scanned.
     */
    protected static boolean isDeviceOnAnyStage(AbstractDevice device, Configuration configuration) {
        AirSuite model = (AirSuite) configuration.get_RootPart();

        for (Stage stage : model.getStages().getStage()) {
            synchronized (stage.getDeviceInArea()) {
                for (DeviceInArea dia : stage.getDeviceInArea()) {
                    if (dia.getDevice() == device) {
                        return true;
                    }

                    if (dia.getDevice() instanceof SpeakerModel) {
                        SpeakerModel speaker = (SpeakerModel) dia.getDevice();
                        if (speaker.getDrivenBy() == device) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Uses the same find, move, update-or-create steps as the NSD path. With no usable IPv4
     * address the lookup is queued again, so the service is retried on the next round. Exceptions
     * are printed and swallowed, so one bad entry does not stop the request thread.
     */
    protected void resolved(ServiceInfo info) {

        String url = getUrl(info, null);

        if (url == null) {
            LOGGER.warn("service resolved but no valid url found: " + info.getName() + "   " + info.getPort());
            requestInfo(info.getType(), info.getName());
        } else {
            String alternativeUrl = null;

            LOGGER.info("service resolved: " + info.getName() + "   " + info.getPort() + " with URL = " + url
                    + " and alternative URL: " + alternativeUrl + ", and txt:" + info.getNiceTextString());
            synchronized (configuration) {
                try {
                    // Active devices are searched first; a match among unused devices is moved
                    // back to active devices, together with the speakers it drives.
                    Airport existingDevice = findAirportByName(configuration.getDevices().getDevice(), info.getName());
                    if (existingDevice == null) {
                        existingDevice = findAirportByName(configuration.getUnusedDevices().getDevice(), info.getName());
                        if (existingDevice != null) {
                            moveDevices(configuration.getUnusedDevices(), configuration.getDevices(), existingDevice,
                                    false, configuration);
                        }
                    }

                    // Encryption, MFi and model number all come from TXT properties of the
                    // resolved info.
                    boolean encrypted = doStartWithEncryptedConnection(info);
                    boolean mfiAuth = doMfiAuth(info);
                    String modelNumber = getModelNumber(info);

                    if (existingDevice != null) {
                        updateExistingDevice(info.getName(), info.getPort(), url, existingDevice, encrypted, mfiAuth,
                                alternativeUrl, "JMDNS", modelNumber);
                    } else {
                        existingDevice = createNewDevice(info.getName(), info.getPort(), url, alternativeUrl, encrypted,
                                mfiAuth, "JMDNS", modelNumber);
                    }

                    existingDevice.setAirplayAvailable(true);
                    setAvailability(existingDevice, true, configuration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The NSD result path. A non-null address must pass both IPv4 checks or the result is dropped;
     * a null address skips both checks and goes on to the device update.
     */
    protected void resolvedbyNsdDiscovery(String serviceName, String url, int port, boolean encryption, boolean mfiAuth,
            String modelNumber) {
        LOGGER.debug("service resolved (via NSD): " + serviceName + " = " + url + ":" + port);

        if (url != null) {
            if (!NetworkUtil.isValidInet4Address(url)) {
                LOGGER.warn("Found service via NSD, but address is not valid: " + url);
                return;
            }

            if (!Verify.isIpV4Address(url)) {
                LOGGER.warn("Found service via NSD, but address is not IPV4: " + url);
                return;
            }
        }

        synchronized (configuration) {
            try {
                Airport existingDevice = findAirportByName(configuration.getDevices().getDevice(), serviceName);
                if (existingDevice == null) {
                    existingDevice = findAirportByName(configuration.getUnusedDevices().getDevice(), serviceName);
                    if (existingDevice != null) {
                        moveDevices(configuration.getUnusedDevices(), configuration.getDevices(), existingDevice, false,
                                configuration);
                    }
                }

                if (existingDevice != null) {
                    updateExistingDevice(serviceName, port, url, existingDevice, encryption, mfiAuth, null, "NSD",
                            modelNumber);
                } else {
                    existingDevice = createNewDevice(serviceName, port, url, null, encryption, mfiAuth, "NSD",
                            modelNumber);
                }

                existingDevice.setAirplayAvailable(true);
                setAvailability(existingDevice, true, configuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each setter runs only when the new value differs from the stored one. A changed host address
     * also clears that address from every other airport, and a null model number keeps the stored
     * one.
     */
    private void updateExistingDevice(String serviceName, int port, String url, Airport existingDevice,
            boolean doEncrypted, boolean mfiAuth, String alternativeUrl, String by, String modelNumber) {

        LOGGER.debug(by + " found existing airport: " + existingDevice.getDeviceId() + ", encrypted:" + doEncrypted);

        if (!serviceName.equals(existingDevice.getDeviceId())) {
            existingDevice.setDeviceId(serviceName);
        }
        if (!url.equals(existingDevice.getHostName())) {
            existingDevice.setHostName(url);
            resetHostNameOfOtherDevices(url, existingDevice);
        }
        if (port != existingDevice.getPort()) {
            existingDevice.setPort(port);
        }
        if (existingDevice.isUseEncryptedConnectionFirst() != doEncrypted) {
            existingDevice.setUseEncryptedConnectionFirst(doEncrypted);
        }

        if (existingDevice.isMfiAuth() != mfiAuth) {
            existingDevice.setMfiAuth(mfiAuth);
        }

        if ((modelNumber != null) && (!modelNumber.equals(existingDevice.getModelNumber()))) {
            existingDevice.setModelNumber(modelNumber);
        }
    }

    private void resetHostNameOfOtherDevices(String url, Airport existingDevice) {
        LOGGER.debug("resetHostNameOfOtherDevices() url:" + url + ", existingDevice.deviceId: "
                + existingDevice.getDeviceId());
        if (url != null) {
            for (AbstractDevice device : configuration.getDevices().getDevice()) {
                if (device != existingDevice) {
                    resetDevice(device, url);
                }
            }
            for (AbstractDevice device : configuration.getUnusedDevices().getDevice()) {
                if (device != existingDevice) {
                    resetDevice(device, url);
                }
            }
        }
    }

    /**
     * Only Airport instances hold a host name; other device kinds are left alone.
     */
    private void resetDevice(AbstractDevice device, String url) {
        if (device instanceof Airport) {
            Airport airplayDevice = (Airport) device;
            if (url.equals(airplayDevice.getHostName())) {
                LOGGER.debug("resetDevice() 5 hostName:" + url + ", device.deviceId: " + device.getDeviceId());
                airplayDevice.setHostName(null);
            }
        }
    }

    /**
     * Defaults to true when there is no info or no "et" property, so the encrypted connection is
     * the fallback.
     */
    private boolean doStartWithEncryptedConnection(ServiceInfo info) {
        boolean encrypted = true;
        if (info != null) {
            String strEncryptionTypes = info.getPropertyString("et");
            encrypted = isEncryptedCommunicationNecesssary(strEncryptionTypes);
        }
        return encrypted;
    }

    /**
     * MFi authentication is on exactly when the "pk" property is present and non-empty.
     */
    private boolean doMfiAuth(ServiceInfo info) {
        boolean mfiAuth = false;
        if (info != null) {
            String strPk = info.getPropertyString("pk");
            mfiAuth = isPkStringSet(strPk);
        }
        return mfiAuth;
    }

    private String getModelNumber(ServiceInfo info) {
        return (info != null) ? info.getPropertyString("am") : null;
    }

    public static boolean isPkStringSet(String pkString) {
        return (pkString != null) && (!pkString.isEmpty());
    }

    /**
     * Splits the comma list and trims each entry. Example: "0, 4" gives entries "0" and "4"; "4"
     * matches, so it returns false. "0,1" and null both return true.
     */
    public static final boolean isEncryptedCommunicationNecesssary(String strEncryptionTypes) {
        String[] encryptionTypes;
        LOGGER.debug("Parsing field et=" + strEncryptionTypes);
        boolean encrypted = true;
        if (strEncryptionTypes != null) {
            encryptionTypes = strEncryptionTypes.split(",");
            for (String et : encryptionTypes) {
                et = et.trim();

                // Encryption types 3, 4 and 5 allow starting without an encrypted connection
                if ("3".equals(et) || "4".equals(et) || "5".equals(et)) {
                    encrypted = false;
                    break;
                }
            }
        }
        return encrypted;
    }

    /**
     * Creates an Airport and one SpeakerModel driven by it; both get the devices list as parent
     * and are added to it. Any other airport holding the same address loses it first.
     */
    private Airport createNewDevice(String serviceName, int port, String url, String alternativeUrl,
            boolean encryption, boolean mfiAuth, String by, String modelNumber) {
        LOGGER.debug(by + " found new airport: " + serviceName + ", encrypted:" + encryption + ", hostName:" + url);
        Airport newDevice = PackageFactory.newAirport((DefaultModelPart) null);
        newDevice.setDeviceId(serviceName);
        newDevice.setLabel(getLabelFromServiceName(serviceName));
        newDevice.setHostName(url);
        newDevice.setPort(port);
        
        newDevice.setModelNumber(modelNumber);

        resetHostNameOfOtherDevices(url, newDevice);

        newDevice.setUseEncryptedConnectionFirst(encryption);
        newDevice.setMfiAuth(mfiAuth);

        SpeakerModel stereoSpeaker = PackageFactory.newSpeakerModel((DefaultModelPart) null);
        stereoSpeaker.setDrivenBy(newDevice);
        stereoSpeaker.setDeviceId("Speaker_" + serviceName);
        stereoSpeaker.setLabel(newDevice.getLabel());

        newDevice.addSpeaker(stereoSpeaker);

        stereoSpeaker.set_ParentPart(configuration.getDevices());
        newDevice.set_ParentPart(configuration.getDevices());

        configuration.getDevices().addDevice(newDevice);
        configuration.getDevices().addDevice(stereoSpeaker);
        return newDevice;
    }

    /**
     * A speaker is redirected to the airport that drives it, so the whole group always moves
     * together. With onlyIfNotUsed, a device on any stage stays where it is. The driven speakers
     * are collected first and moved afterwards, because removing them while looping over
     * fromDevices would change the collection being iterated.
     */
    protected static void moveDevices(Devices fromDevices, Devices toDevices, AbstractDevice existingDevice,
            boolean onlyIfNotUsed, Configuration configuration) {
        if (existingDevice instanceof SpeakerModel) {
            moveDevices(fromDevices, toDevices, ((SpeakerModel) existingDevice).getDrivenBy(), onlyIfNotUsed,
                    configuration);
        } else {
            if (onlyIfNotUsed && isDeviceOnAnyStage(existingDevice, configuration)) {
                return;
            }

            fromDevices.removeDevice(existingDevice);
            existingDevice.set_ParentPart(toDevices);
            toDevices.addDevice(existingDevice);
            Collection<AbstractDevice> otherDevices = new HashSet<>();
            for (AbstractDevice otherDevice : fromDevices.getDevice()) {
                if (otherDevice instanceof SpeakerModel) {
                    SpeakerModel speaker = (SpeakerModel) otherDevice;
                    if (existingDevice == speaker.getDrivenBy()) {
                        otherDevices.add(otherDevice);
                    }
                }
            }
            for (AbstractDevice deviceToMove : otherDevices) {
                fromDevices.removeDevice(deviceToMove);
                deviceToMove.set_ParentPart(toDevices);
                toDevices.addDevice(deviceToMove);
            }
        }
    }

    /**
     * Also updates every speaker driven by this airport, but only speakers in the active devices
     * list; speakers in unused devices are not touched.
     */
    public static void setAvailability(Airport existingDevice, boolean available, Configuration configuration) {
        if (existingDevice.isAvailable() != available) {
            existingDevice.setAvailable(available);
        }
        for (AbstractDevice device : configuration.getDevices().getDevice()) {
            if (device instanceof SpeakerModel) {
                SpeakerModel speaker = (SpeakerModel) device;
                if (speaker.getDrivenBy() == existingDevice) {
                    if (speaker.isAvailable() != available) {
                        speaker.setAvailable(available);
                    }
                }
            }
        }
    }

    /**
     * Of all IPv4 addresses that pass both checks and differ from ignore, the last one wins; null
     * if none qualifies. Candidates are logged only when ignore is null.
     */
    protected String getUrl(ServiceInfo info, String ignore) {
        String url = null;

        for (Inet4Address address : info.getInet4Addresses()) {
            String cUrl = address.getHostAddress();
            if (NetworkUtil.isValidInet4Address(cUrl) && Verify.isIpV4Address(cUrl)) {
                if ((ignore == null) || (!ignore.equals(cUrl))) {
                    url = cUrl;
                }
            }
        }

        if ((url == null) && (ignore == null)) {
            for (Inet4Address address : info.getInet4Addresses()) {
                LOGGER.warn("No valid url, but host name: " + address.getHostAddress() + "  " + address.getHostName());
            }
            for (String address : info.getHostAddresses()) {
                LOGGER.warn("No valid url, but host name: " + address);
            }
        }

        return url;
    }

    /**
     * Returns the first Airport whose device id equals name, or null for a null name or no match;
     * other device kinds are skipped.
     */
    protected Airport findAirportByName(Collection<AbstractDevice> devicesList, String name) {
        if (name != null) {
            for (AbstractDevice device : devicesList) {
                if (device instanceof Airport) {
                    Airport airport = (Airport) device;
                    if (name.equals(airport.getDeviceId())) {
                        return airport;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Takes the text after the last "@" and replaces the \032 sequences with spaces. Example:
     * "ab@Living\032Room" gives "Living Room"; a name without "@" is returned unchanged.
     */
    protected String getLabelFromServiceName(String serviceName) {
        int index = serviceName.lastIndexOf("@");
        if (index >= 0) {
            String name = serviceName.substring(index + 1);

            name = replaceSpecialCharacters(name);
            serviceName = name;
        }
        return serviceName;
    }

    protected static String replaceSpecialCharacters(String name) {
        return name.replace("\\032", " ").replace("\\", "");
    }

    /**
     * Static so it can run from the constructor before discovery starts; the whole pass holds the
     * configuration lock.
     */
    public static void setAllInavailable(Configuration configuration) {
        synchronized (configuration) {
            Collection<Airport> allAirports = configuration.getDevices().get_AllPartsOfType(Airport.class);
            for (Airport airport : allAirports) {
                setAvailability(airport, false, configuration);
                moveDevices(configuration.getDevices(), configuration.getUnusedDevices(), airport, true, configuration);
            }
        }
    }

    @Override
    public void modelElementAdded(ModelEvent event) {

    }

    /**
     * When a device is taken off a stage, it (or, for a speaker, its airport and all its speakers)
     * moves to unused devices unless it is still on another stage. Availability is not checked.
     */
    @Override
    public void modelElementRemoved(ModelEvent event) {
        if (event.getParentPart() instanceof Stage) {
            if (event.getModelPart() instanceof DeviceInArea) {
                DeviceInArea diaRemoved = (DeviceInArea) event.getModelPart();
                synchronized (configuration) {
                    moveDevices(configuration.getDevices(), configuration.getUnusedDevices(), diaRemoved.getDevice(),
                            true, configuration);
                }
            }
        }
    }

    @Override
    public void modelElementChanged(ModelEvent event) {

    }

    /**
     * Detaches from the stages and stops NSD; closing JmDNS and releasing the multicast lock are
     * left to stopDiscovery.
     */
    public void dispose() {
        stages.removeModelListener(this);
        stopNsdDiscovery();
    }

    /**
     * May run from both dispose and the stopper thread; the null check makes a second call do
     * nothing.
     */
    private void stopNsdDiscovery() {
        if (nsdDiscovery != null) {
            nsdDiscovery.dispose();
            nsdDiscovery = null;
        }
    }
}
