/*
 * Resolves queued service-info requests in the background. Each pass snapshots the shared request
 * set under its lock, empties it, and asks JmDNS for each request's ServiceInfo. Found info goes
 * to the discovery's resolved callback; a miss or an exception re-queues the request through
 * requestInfo, so it is tried again on a later pass. Passes repeat every 2.5 seconds until
 * dispose() clears the running flag and drops the JmDNS and discovery references.
 */
package com.melririx.player.bonjour;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmdnsInfoRequestThread extends Thread {

    private static final Logger LOGGER = LoggerFactory.getLogger(JmdnsInfoRequestThread.class);

    /**
     * volatile so a dispose() on another thread is seen at the next loop check.
     */
    private volatile boolean running = true;
    /**
     * Shared with the code that queues requests; this thread touches it only while synchronized on
     * the set itself.
     */
    private final Set<ServiceInfoRequest> infoRequests;
    private JmDNS jmds;

    private AirPlayDiscovery discovery;

    public JmdnsInfoRequestThread(Set<ServiceInfoRequest> infoRequests, JmDNS jmds, AirPlayDiscovery discovery) {
        this.setName("JmdnsInfoRequestThread");
        this.infoRequests = infoRequests;
        this.jmds = jmds;
        this.discovery = discovery;
    }

    public void dispose() {
        this.running = false;

        this.discovery = null;
        this.jmds = null;
    }

    @Override
    public void run() {
        LOGGER.debug("Thread started.");

        List<ServiceInfoRequest> requestsInThisRun = new ArrayList<ServiceInfoRequest>();

        while (running) {
            requestsInThisRun.clear();

            // Copy the pending requests by value, then empty the shared set
            synchronized (infoRequests) {
                requestsInThisRun.addAll(infoRequests);
                infoRequests.clear();
            }
            for (ServiceInfoRequest req : requestsInThisRun) {
                // Read into locals once per request so a concurrent dispose() that nulls the
                // fields cannot cause a null dereference mid-request; once either is null the rest
                // of the batch is dropped.
                JmDNS currentJmds = jmds;
                AirPlayDiscovery currentDiscovery = discovery;
                if (currentJmds == null || currentDiscovery == null) {
                    break;
                }
                ServiceInfo newInfo = null;
                try {
                    newInfo = currentJmds.getServiceInfo(req.type, req.name);
                } catch (Exception ex) {
                    LOGGER.error("Error discovering...");
                }

                if (newInfo != null) {
                    currentDiscovery.resolved(newInfo);
                } else {
                    LOGGER.warn("No address for '" + req.name + "'. Will try to resolve again...");
                    currentDiscovery.requestInfo(req.type, req.name);
                }
            }

            try {
                // An interrupt only cuts the wait short; the loop still ends only when running is
                // false.
                sleep(2500);
            } catch (Exception ex) {
                // OK
            }
        }

        LOGGER.debug("Thread stopped.");
    }
}
