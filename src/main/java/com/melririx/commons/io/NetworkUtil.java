/*
 * Finds this device's local IPv4 address and its network interface. getLocalIpAddressPreferWifi
 * tries, in order, the melririx.localAddress system property, the wifi address matched against the
 * interfaces, and the first non-loopback IPv4 address of any interface, moving on whenever a step
 * gives null. Most lookups log their failures and return null instead of throwing.
 */
package com.melririx.commons.io;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.melririx.commons.system.Verify;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(NetworkUtil.class);

	/**
	 * Pairs an IPv4 address with the interface it was found on; the interface can be null when it
	 * comes from getConfiguredAddress.
	 */
	public final static class Inet4AddressWithInterface {
		private NetworkInterface nwInterface;
		private Inet4Address nwAddress;
		public Inet4AddressWithInterface(NetworkInterface nwInterface, Inet4Address nwAddress) {
			this.nwInterface = nwInterface;
			this.nwAddress = nwAddress;
		}
		public NetworkInterface getNwInterface() {
			return nwInterface;
		}
		public Inet4Address getNwAddress() {
			return nwAddress;
		}
	}

	public static String toIp(String ipOrHost) {
		// A string that already is an IPv4 address passes through unchanged; anything else is
		// resolved, giving null if resolution fails.
		return !Verify.isIpV4Address(ipOrHost) ? getIpAddressFromHost(ipOrHost) : ipOrHost;
	}

	public static String getIpAddressFromHost(String host) {
		String ip = null;
		try {
			InetAddress addr = InetAddress.getByName(host);
			ip = addr.getHostAddress();
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return ip;
	}

	public Inet4AddressWithInterface getLocalIpAddressPreferWifi(Context context) {
		// The setting melririx.localAddress (e.g. 127.0.0.1) comes before wifi and the interfaces.
		Inet4AddressWithInterface intf = getConfiguredAddress(System.getProperty("melririx.localAddress"));

		if (intf == null) {
			intf = getWifiNetworkAddress(context);
		}
		if (intf == null) {
			// alternative if wifi not attached to network - first network...
			intf = getFirstLocalNetwork(null);
		}
		return intf;
	}


	private static Inet4AddressWithInterface getConfiguredAddress(String ip) {
		try {
			// A null setting gives null without a lookup, and a name resolving to IPv6 also gives
			// null; NetworkInterface.getByInetAddress returns null when no interface holds the
			// address.
			InetAddress addr = ip == null ? null : InetAddress.getByName(ip);
			return addr instanceof Inet4Address ? new Inet4AddressWithInterface(NetworkInterface.getByInetAddress(addr), (Inet4Address) addr) : null;
		} catch (Exception e) {
			LOGGER.error("Error getting the address " + ip, e);
			return null;
		}
	}

	private Inet4AddressWithInterface getWifiNetworkAddress(Context context) {
		Inet4AddressWithInterface iawi = null;
		if (context != null) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// An address of 0 means wifi has none, so the interface scan is skipped.
			if (wm != null && wm.getConnectionInfo() != null && wm.getConnectionInfo().getIpAddress() != 0) {
				InetAddress addr = getIpAddress(wm.getConnectionInfo().getIpAddress());
				if (addr != null) {
					// The wifi address is returned only if some interface carries it; otherwise
					// this gives null and the caller falls back.
					iawi = getFirstLocalNetwork(addr.getHostAddress());
				}
			}
		}
		return iawi;
	}

	protected InetAddress getIpAddress(int ip) {
		// On little-endian hosts the bytes are reversed before BigInteger.toByteArray, which
		// writes the most significant byte first; an array length that getByAddress rejects yields
		// null.
		byte[] ipByteArray = BigInteger.valueOf(ByteOrder.nativeOrder().equals(
				ByteOrder.LITTLE_ENDIAN) ? Integer.reverseBytes(ip) : ip).toByteArray();

		InetAddress ipAddress = null;
		try {
			ipAddress = InetAddress.getByAddress(ipByteArray);
		} catch (UnknownHostException ignored) {
		}
		return ipAddress;
	}

	/**
	 * Or NULL if not found.
	 */
	public static String getFirstLocalNetworkAddressIp() {
		Inet4AddressWithInterface firstAddress = getFirstLocalNetwork(null);
		return firstAddress != null ? firstAddress.getNwAddress().getHostAddress() : null;
	}

	public static Inet4Address getFirstLocalNetworkAddress(String filterIp) {
		Inet4AddressWithInterface firstAddress = getFirstLocalNetwork(filterIp);
		return firstAddress == null ? null : firstAddress.getNwAddress();
	}

	public static byte[] getFirstLocalNetworkMacAddress(String filterIp) {
		byte[] mac = null;
		try {
			Inet4AddressWithInterface firstAddress = getFirstLocalNetwork(filterIp);
			if (firstAddress != null) {
				// getHardwareAddress returns null when the interface has no MAC or it is not
				// accessible.
				mac = firstAddress.getNwInterface().getHardwareAddress();
			}
		} catch (Exception e) {
			LOGGER.error("Error getting my mac address.", e);
		}
		return mac;
	}

	/**
	 * Walks every interface and address, logging each, and keeps the first non-loopback IPv4
	 * address whose text equals filterIp, or the first of all when filterIp is null. An exception
	 * mid-scan still returns any match found before it.
	 */
	public static Inet4AddressWithInterface getFirstLocalNetwork(String filterIp) {
		Inet4AddressWithInterface first = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				LOGGER.debug("Found network interface: "+intf);
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr != null && enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					LOGGER.debug("  Found address: "+inetAddress.getHostAddress() + "; isLoopback = " + inetAddress.isLoopbackAddress()
							+"; isv4 = " + (inetAddress instanceof Inet4Address)
							);
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						String ipAddress = inetAddress.getHostAddress().toString();
						LOGGER.debug("Found ip address: " + ipAddress);
						if (filterIp == null || filterIp.equals(ipAddress) ) {
							// Later matches are ignored, so the interface enumeration order
							// decides the result.
							if (first == null) {
								first = new Inet4AddressWithInterface(intf, (Inet4Address)inetAddress);
							}
						}
					} else {
						LOGGER.warn("Found ip address, but this is loopback or not ipv4: "+inetAddress.getHostAddress()+", "+inetAddress.getHostAddress());
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error getting my ip address.", e);
		}
		return first;
	}

	// 169.254.xx is a self-assigned (link-local) address,
	// for example if a lan cable is attached but the network gives no address
	private static final String PREFIX_INVALID_IP = "169.254.";
	public static boolean isValidInet4Address(String ip) {
		// Null counts as invalid; any other string is judged by its prefix alone.
		return ip != null && !ip.startsWith(PREFIX_INVALID_IP);
	}

}
