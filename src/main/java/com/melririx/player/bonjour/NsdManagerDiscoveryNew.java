/*
 * Bridges the tinydnssd DiscoverResolver to AirPlayDiscovery. Between start() and stop(), the
 * resolver browses _raop._tcp services and reports batches of changes to onServicesChanged. Each
 * entry's key is trimmed to a service name; a null result is reported as a removal, while a result
 * carrying A, SRV and TXT records becomes IP address, port, encryption, authentication and model
 * values for resolvedbyNsdDiscovery. Entries missing any of those records are only logged.
 */
package com.melririx.player.bonjour;

import android.content.Context;

import com.youview.tinydnssd.DiscoverResolver;
import com.youview.tinydnssd.MDNSDiscover;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Can be used to dynamically detect the available AppleTv, Airport Express,
 * AirPlay units (automatically)
 * 
 * This implementation uses the tinydnssd DiscoverResolver to discover the AirPlay devices.
 */
public class NsdManagerDiscoveryNew implements DiscoverResolver.Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(NsdManagerDiscoveryNew.class);

    private static final String SERVICE_TYPE = "_raop._tcp.";

    /**
     * Debounce interval handed to the resolver, in milliseconds: 5 * 1000 = 5000.
     */
    private static final int DEBOUNCE_MILLIS = 5 * 1000;

    private AirPlayDiscovery discovery;

    /**
     * Guards stop() so the resolver is stopped only after a start(), and only once until the next
     * start().
     */
    private boolean discoveryRunning = false;

    private DiscoverResolver mDiscoverResolver;
    private Context context;

    public NsdManagerDiscoveryNew(Context context, AirPlayDiscovery discovery) {
        this.context = context;
        this.discovery = discovery;
        this.mDiscoverResolver = new DiscoverResolver(context, SERVICE_TYPE, this, DEBOUNCE_MILLIS);
    }

    public void start() {
        LOGGER.debug("NSD Discovery started.");
        discoveryRunning = true;
        mDiscoverResolver.start();
    }

    public void stop() {
        if (this.discoveryRunning) {
            this.discoveryRunning = false;
            mDiscoverResolver.stop();
        }
        LOGGER.debug("Discovery stopped.");
    }

    @Override
    public void onServicesChanged(Map<String, MDNSDiscover.Result> mapOfChangedServices) {
        // Handle services that are new, have changed or were removed (null result)

        for (Map.Entry<String, MDNSDiscover.Result> e : mapOfChangedServices.entrySet()) {
            MDNSDiscover.Result res = e.getValue();

            String serviceName = getServiceName(e.getKey());

            if (res == null) {
                LOGGER.debug("NSD Discovery found service removed:" + serviceName );
                discovery.deviceRemoved(serviceName);
            } else {
                LOGGER.debug("NSD Discovery found service changed:" + serviceName );


                // All three records are needed: A supplies the IP address, SRV the port and TXT
                // the flag values.
                if (res.a != null && res.txt != null && res.srv != null) {
                    // A TXT key may be absent, giving null; the static AirPlayDiscovery helpers
                    // decide what a missing et or pk value means.
                    String strEncryptionTypes = res.txt.dict.get("et");
                    boolean encrypted = AirPlayDiscovery.isEncryptedCommunicationNecesssary(strEncryptionTypes);

                    String strPk = res.txt.dict.get("pk");
                    boolean mfiAuth = AirPlayDiscovery.isPkStringSet(strPk);

                    String modelNumber = res.txt.dict.get("am");

                    discovery.resolvedbyNsdDiscovery(serviceName, res.a.ipaddr, res.srv.port, encrypted, mfiAuth, modelNumber);
                } else {
                    LOGGER.debug("NSD Discovery invalid record. ServiceName:" + serviceName +
                            ", a:" + res.a + ", srv:" + res.srv + ", txt:" + res.txt);
                }
            }
        }
    }

    /**
     * For the example key, indexOf finds the dot that begins "._raop._tcp.", so substring keeps
     * only the part before it; a key without that suffix is kept whole. Either way the result then
     * passes through replaceSpecialCharacters.
     */
    private String getServiceName(String name) {
        // Example: 001122AABBCC@Living Room AppleTV._raop._tcp.
        int idx = name.indexOf("." + SERVICE_TYPE);
        String serviceName = (idx > -1) ? name.substring(0, idx) : name;
        serviceName = AirPlayDiscovery.replaceSpecialCharacters(serviceName);
        return serviceName;
    }

    /**
     * Disposing only stops the resolver; the discovery and context references are kept.
     */
    public void dispose() {
        this.stop();
    }
}
