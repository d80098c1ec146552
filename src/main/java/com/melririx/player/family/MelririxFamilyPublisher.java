/*
 * Advertises this app instance as a "_melririx._tcp" DNS-SD service and accepts plain-text
 * requests over TCP. start() runs on a worker thread: it takes the first free port from 8000
 * upward and builds a published name encoding role, device name, address and port, and the allowed
 * remote functions. It tells the delegate that name, registers it through NSD or JmDNS (the same
 * switch discovery uses), then blocks accepting connections. The full text of each connection goes
 * to delegate.handleRequest. dispose() unregisters, ends the accept loop and closes the server
 * socket.
 */
package com.melririx.player.family;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.melririx.commons.io.NetworkUtil;
import com.melririx.commons.io.NetworkUtil.Inet4AddressWithInterface;
import com.melririx.player.model.configuration.RemoteMelririxConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MelririxFamilyPublisher {
	protected static final String SERVICE_TYPE = "_melririx._tcp";
	private static final Logger LOGGER = LoggerFactory.getLogger(MelririxFamilyPublisher.class);
	/**
	 * Read only when building the published name, to append the permission flags.
	 */
	private RemoteMelririxConfig config;
	private JmDNS jmds;
	private ServerSocket myServer;
	private Context context;
	private MelririxFamilyPublisherDelegate delegate;
	private String myPublishedName;
	@SuppressWarnings("unused")
	private boolean player;
	private String deviceName;
	private NetworkUtil network;
	/**
	 * Checked after each connection, so the accept loop ends on the first accept that returns or
	 * fails after dispose() clears it.
	 */
	private boolean acceptIncoming = true;
	private NsdManager mNsdManager;

	public MelririxFamilyPublisher(Context context, RemoteMelririxConfig config, MelririxFamilyPublisherDelegate delegate, String deviceName, boolean player) {
		this.context = context;
		this.config = config;
		this.delegate = delegate;
		this.deviceName = deviceName;
		this.player = player;
		network = new NetworkUtil();
	}

	public void start() {
		Thread thread = new Thread("MelririxFamilyPublisherThread") {
			public void run() {
				int port = registerService();
				startServer(port);
			}
		};
		thread.start();
	}

	/**
	 * Order matters: unregistering still needs mNsdManager, and the flag is cleared before the
	 * socket closes so the exception thrown by the blocked accept ends the loop.
	 */
	public void dispose() {
		stopPublishing();
		acceptIncoming = false;
		if (myServer != null) {
			try {
				myServer.close();
			} catch (IOException e) {
			}
			myServer = null;

		}
		mNsdManager = null;
	}

	protected void stopPublishing() {
		if (mNsdManager != null) {
			// Unregisters with the same listener instance used to register, which NsdManager
			// requires.
			mNsdManager.unregisterService(mRegistrationListener);
		}
		if (jmds != null) {
			Thread thread = new Thread() {
				public void run() {
					synchronized (this) {
						try {
							if (jmds != null) {
								jmds.close();
								jmds = null;
							}
						} catch (IOException e) {
							LOGGER.error("Error closing jmds.", e);
							e.printStackTrace();
						}
					}
				};
			};
			thread.start();
		}
	}

	/**
	 * A negative port means no network interface was found, so no server is started.
	 */
	private void startServer(int port) {
		if (port >= 0) {
			myServer = null;
			try {
				myServer = new ServerSocket(port);
			} catch (IOException e) {
				LOGGER.error("Error starting server.", e);
				return;
			}
			handleIncomingConnections();
		}
	}

	/**
	 * Handles one connection at a time on the publisher thread. Input is read until the client
	 * closes its side, and lines are joined without separators, so "a\nb" arrives as "ab". Empty
	 * messages are dropped and handleRequest's result is ignored.
	 */
	private void handleIncomingConnections() {
		LOGGER.debug("Server started, waiting for connections...");
		do {
			Socket clientSocket = null;
			try {
				String cLine;
				clientSocket = myServer.accept();
				InputStreamReader reader = new InputStreamReader(clientSocket.getInputStream(), "UTF-8");
				BufferedReader buf = new BufferedReader(reader);
				String line = "";
				while ((cLine = buf.readLine()) != null) {
					line += cLine;
				}
				if (line != null && line.length() > 0) {
					delegate.handleRequest(line);
				}
			} catch (IOException e) {
				LOGGER.warn("Error waiting for requests.");
			} finally {
				if (clientSocket != null) {
					try {
						clientSocket.close();
					} catch (IOException e) {
					}
				}
			}
		} while (acceptIncoming);
	}

	/**
	 * Returns -1 when there is no interface. Example: a player named "Kitchen" on port 8000 that
	 * allows volume and playback control publishes "W@Kitchen+-+<ip>+8000;v;p".
	 */
	public int registerService() {
		int port = -1;
		Inet4AddressWithInterface intf = network.getLocalIpAddressPreferWifi(context);
		if (intf == null) {
			LOGGER.error("Cannot register service: no WiFi Manager and other network information found.");
		} else {
			port = getFreePort();
			String ipAndPort = intf.getNwAddress().getHostAddress() + "+" + port;
			String deviceName = getDeviceName();
			myPublishedName = getPublishedName(ipAndPort, deviceName);
			// The delegate learns the name before registration, so it is known before any
			// announcement goes out.
			delegate.willPublishWithName(myPublishedName);
			registerService(port, myPublishedName, intf);
		}

		return port;
	}

	private void registerService(int port, String myPublishedName, Inet4AddressWithInterface intf) {
		if (MelririxFamilyDiscovery.USE_JMDNS) {
			registerServiceViaJmDns(port, myPublishedName, intf);
		} else {
			registerServiceViaNsd(port, myPublishedName);
		}
	}

	/**
	 * JmDNS needs the full type with the ".local." suffix; on failure the error is only logged and
	 * nothing is advertised.
	 */
	private void registerServiceViaJmDns(int port, String myPublishedName, Inet4AddressWithInterface intf) {
		LOGGER.debug("Registering Family as bonjour service via jmdns... " + myPublishedName + "   " + port);
		try {
			jmds = JmDNS.create(intf.getNwAddress());
			// Published under the same name as via NSD: the name is what discovery reports and
			// what prefixes every message this app sends.
			ServiceInfo myInfo = ServiceInfo.create(MelririxFamilyDiscovery._FAMILY_TCP_LOCAL, myPublishedName, port, "family service");
			jmds.registerService(myInfo);
		} catch (Exception e) {
			LOGGER.error("Error registering family service.", e);
		}
	}

	private void registerServiceViaNsd(int port, String myPublishedName) {
		mNsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
		// Create the service info
		NsdServiceInfo serviceInfo = new NsdServiceInfo();
		// The name is subject to change based on conflicts
		// with other services advertised on the same network.
		serviceInfo.setServiceName(myPublishedName);
		serviceInfo.setServiceType(SERVICE_TYPE);
		serviceInfo.setPort(port);
		LOGGER.debug("Registering myself under name: '" + myPublishedName + ":" + port + "'");
		mNsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, mRegistrationListener);
	}

	/**
	 * One instance serves both registration and unregistration; its callbacks only log.
	 */
	private NsdManager.RegistrationListener mRegistrationListener = new NsdManager.RegistrationListener() {

		@Override
		public void onServiceRegistered(NsdServiceInfo serviceInfo) {
			LOGGER.debug("***************** Registered name : " + serviceInfo.getServiceName());
		}

		@Override
		public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
			// Registration failed!
			LOGGER.error("***************** Registration failed : " + serviceInfo.getServiceName() + "  " + errorCode);
		}

		@Override
		public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
			// Service has been unregistered. This only happens when you call
			// NsdManager.unregisterService() and pass in this listener.
			LOGGER.debug("***************** Service Unregistered : " + serviceInfo.getServiceName());
		}

		@Override
		public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
			// Unregistration failed.
			LOGGER.warn("***************** Unegistration failed : " + serviceInfo.getServiceName() + "  " + errorCode);
		}
	};

	@SuppressWarnings("unused")
	private String getPublishedName(String ipAndPort, String deviceName) {
		/**
		 * deviceType: R = remote control, W = remote control acts as MELRIRIX player
		 */
		String myPublishedName = player ? "W@" : "R@";
		deviceName = deviceName.length() > 30 ? deviceName.substring(30) : deviceName;
		myPublishedName += deviceName + "+-+" + ipAndPort;
		// Flags for the remote functions this app allows
		if (config.isAllowRemoteVolumeControl()) {
			myPublishedName += ";v";
		}
		if (config.isAllowPlaybackControl()) {
			myPublishedName += ";p";
		}
		if (config.isAllowRemoteDisconnectOfSpeakers()) {
			myPublishedName += ";t";
		}
		if (config.isAllowRemoteSpeakerAssign()) {
			myPublishedName += ";a";
		}
		return myPublishedName;
	}

	/**
	 * Truncates to the first 30 characters and stores the result back into the field.
	 */
	private String getDeviceName() {
		if (deviceName.length() > 30) {
			deviceName = deviceName.substring(0, 30);
		}
		return deviceName;
	}

	/**
	 * Probes ports one by one from 8000, opening and closing sockets on each.
	 */
	private int getFreePort() {
		int port = 8000;
		while (!available(port)) {
			port++;
		}
		return port;
	}

	/**
	 * A port counts as free only if both a TCP and a UDP socket can bind to it; both are closed in
	 * finally before the method returns, so true only means the port was free when probed.
	 */
	public boolean available(int port) {
		ServerSocket ss = null;
		DatagramSocket ds = null;
		try {
			ss = new ServerSocket(port);
			ss.setReuseAddress(true);
			ds = new DatagramSocket(port);
			ds.setReuseAddress(true);
			return true;
		} catch (IOException e) {
		} finally {
			if (ds != null) {
				ds.close();
			}

			if (ss != null) {
				try {
					ss.close();
				} catch (IOException e) {
					/* should not be thrown */
				}
			}
		}

		return false;
	}

	/**
	 * Null until registerService has run with a network available.
	 */
	public String getMyPublishedName() {
		return myPublishedName;
	}

}
