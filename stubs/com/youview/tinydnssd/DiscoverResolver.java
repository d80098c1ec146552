// Stand-in for tinydnssd's DiscoverResolver (com.youview.tinydnssd), which no registry serves. It hands
// the discovery on to JmDNS, on the local address NetworkUtil gives (the melririx.localAddress setting
// or the wifi/first interface), and reports the services that changed, after debounceMillis, as
// the real class does: name -> Result, or null for a service that went away.
package com.youview.tinydnssd;

import android.content.Context;

import com.melririx.commons.io.NetworkUtil;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class DiscoverResolver implements ServiceListener {

    public interface Listener {
        void onServicesChanged(Map<String, MDNSDiscover.Result> services);
    }

    private final Context context;
    private final String serviceType;
    private final Listener listener;
    private final int debounceMillis;
    private final Map<String, MDNSDiscover.Result> changed = new HashMap<String, MDNSDiscover.Result>();
    private JmDNS jmdns;
    private Timer timer;

    public DiscoverResolver(Context context, String serviceType, Listener listener, int debounceMillis) {
        this.context = context;
        this.serviceType = serviceType;
        this.listener = listener;
        this.debounceMillis = debounceMillis;
    }

    public synchronized void start() {
        try {
            NetworkUtil.Inet4AddressWithInterface intf = new NetworkUtil().getLocalIpAddressPreferWifi(context);
            // With no local IPv4 address, start returns quietly and nothing is ever reported. The
            // tinydnssd class discovers through the platform's network service discovery and needs
            // no address picked here.
            if (intf == null) {
                return;
            }
            InetAddress address = intf.getNwAddress();
            jmdns = JmDNS.create(address, address.getHostAddress());
            timer = new Timer("DiscoverResolver", true);
            jmdns.addServiceListener(serviceType + "local.", this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void stop() {
        if (jmdns != null) {
            jmdns.removeServiceListener(serviceType + "local.", this);
            try {
                jmdns.close();
            } catch (Exception e) {
                // closing only
            }
            jmdns = null;
            timer.cancel();
        }
    }

    @Override
    public void serviceAdded(ServiceEvent event) {
        JmDNS current = jmdns;
        if (current != null) {
            current.requestServiceInfo(event.getType(), event.getName());
        }
    }

    @Override
    public void serviceRemoved(ServiceEvent event) {
        changed(event.getName() + "." + serviceType, null);
    }

    @Override
    public void serviceResolved(ServiceEvent event) {
        ServiceInfo info = event.getInfo();
        MDNSDiscover.Result result = new MDNSDiscover.Result();
        if (info.getInet4Addresses().length > 0) {
            result.a = new MDNSDiscover.A();
            result.a.ipaddr = info.getInet4Addresses()[0].getHostAddress();
        }
        result.srv = new MDNSDiscover.SRV();
        result.srv.target = info.getServer();
        result.srv.port = info.getPort();
        if (info.getPropertyNames().hasMoreElements()) {
            result.txt = new MDNSDiscover.TXT();
            for (String name : java.util.Collections.list(info.getPropertyNames())) {
                result.txt.dict.put(name, info.getPropertyString(name));
            }
        }
        changed(event.getName() + "." + serviceType, result);
    }

    private synchronized void changed(String name, MDNSDiscover.Result result) {
        boolean first = changed.isEmpty();
        changed.put(name, result);
        if (first && timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Map<String, MDNSDiscover.Result> services;
                    synchronized (DiscoverResolver.this) {
                        services = new HashMap<String, MDNSDiscover.Result>(changed);
                        changed.clear();
                    }
                    listener.onServicesChanged(services);
                }
            }, debounceMillis);
        }
    }
}
