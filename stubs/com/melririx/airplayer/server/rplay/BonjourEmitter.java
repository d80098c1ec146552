// Plain stand-in for the rplay AirPlay receiver's BonjourEmitter (com.melririx.airplayer.server.rplay),
// which is not in the sources: it announces the receiver as a _raop._tcp service through JmDNS.
package com.melririx.airplayer.server.rplay;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class BonjourEmitter {

    private final JmDNS jmdns;

    public BonjourEmitter(String name, String hardwareAddress, int port, InetAddress address) throws IOException {
        jmdns = JmDNS.create(address, address.getHostAddress());
        Map<String, String> txt = new HashMap<String, String>();
        txt.put("et", "0,1");
        txt.put("cn", "0,1");
        txt.put("tp", "UDP");
        jmdns.registerService(ServiceInfo.create("_raop._tcp.local.", hardwareAddress + "@" + name, port, 0, 0, txt));
    }

    public void stop() throws IOException {
        jmdns.unregisterAllServices();
        jmdns.close();
    }
}
