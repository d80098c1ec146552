/*
 * Builds a SessionConstruction ready for connecting. It resolves the host to an IP, stores the
 * port and frames per buffer, and picks a local IPv4 address through NetworkUtil, preferring
 * Wi-Fi. It then sets a ConstCipher and attaches the shared control and timing providers from
 * ServiceProviderFactory, bound to that local address.
 */
package com.melririx.airplay.core.session;

import android.content.Context;

import com.melririx.airplay.core.cipher.impl.ConstCipher;
import com.melririx.commons.io.NetworkUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionConstructionFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(SessionConstructionFactory.class);

    /**
     * The airplay library needs a SessionConstruction parameter to connect to an host
     *
     * @param port port of host
     */
    public static SessionConstruction createSessionConstructionWithHost(String host, int port, int framesPerBuffer, Context context) throws Exception {
        SessionConstruction construction = new SessionConstruction();

        construction.setHost(NetworkUtil.toIp(host));
        LOGGER.info(String.format("Host '%s' was resolved to ip '%s'", host, construction.getHost()));

        construction.setPort(port);
        construction.setFramesPerBuffer(framesPerBuffer);

        NetworkUtil n = new NetworkUtil();

        NetworkUtil.Inet4AddressWithInterface intf = n.getLocalIpAddressPreferWifi(context);

        // Without a local address no provider could be bound, so the call fails before any
        // provider is created.
        if (intf == null) throw new Exception("No network interface to listen on.");

        String localip = intf.getNwAddress().getHostAddress();

        construction.setLocalHost(localip);

        construction.setCipher(new ConstCipher());

        // These providers come from the shared factory, so all constructions reuse the pair
        // created for the first local IP.
        construction.setControlProvider(ServiceProviderFactory.getDefault().getControlProvider(localip));
        construction.setTimingProvider(ServiceProviderFactory.getDefault().getTimingProvider(localip));

        return construction;
    }
}
