/*
 * Watches the local network for other app instances advertising the "_melririx._tcp" DNS-SD type,
 * using Android's NsdManager or JmDNS as chosen by USE_JMDNS. Both backends feed names into
 * foundInternal and lostInternal, which share the synchronized `found` count map and notify the
 * delegate; a loss is reported only after a delay, and only if the name has not been found again
 * by then. In JmDNS mode each new service is resolved on its own thread, retrying until it has a
 * usable IPv4 address. Call start() before dispose(); dispose() clears `running` so retry loops
 * end, then tears down both backends.
 */
package com.melririx.player.family;

import android.app.Activity;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;

import com.melririx.commons.io.NetworkUtil;
import com.melririx.commons.io.NetworkUtil.Inet4AddressWithInterface;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MelririxFamilyDiscovery implements ServiceListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(MelririxFamilyDiscovery.class);

	private MelririxFamilyDiscoveryDelegate delegate;

	private static final String FAMILY_DNS_LOCK = "FamilyDnsLock";
	public static final String _FAMILY_TCP_LOCAL = "_melririx._tcp.local.";
	private Context context;
	private JmDNS jmds;
	private NetworkUtil network;
	/**
	 * Published name mapped to the number of outstanding "found" reports; a name missing from this
	 * map counts as lost when lostInternal's delayed check runs.
	 */
	private Map<String, Integer> found = new HashMap<String, Integer>();
	/**
	 * Delay in ms before a loss is confirmed, so a service that reappears within it is never
	 * reported lost.
	 */
	private static final int LOST_TIMEOUT = 5000;
	/**
	 * True only after startNsdDiscovery has set mNsdManager and requested discovery, so
	 * stopNsdDiscovery never touches a null manager in JmDNS mode.
	 */
	private boolean discoveryRunning = false;
	/**
	 * Volatile because retry and discovery threads poll it while dispose() clears it from the
	 * caller's thread.
	 */
	private volatile boolean running = true;

	private String myPublishedName;
	private WifiManager wifi;
	private MulticastLock lock;

	private static final int RESTART_JMDNS_EVERY = 10000;
	/**
	 * When true, counts reset to 1 on every find, any loss removes the name, add/remove
	 * deduplication is bypassed and JmDNS is recreated every RESTART_JMDNS_EVERY ms.
	 */
	private boolean restartRegularly = false;
	/**
	 * Deduplicates JmDNS add/remove events in normal mode; guarded by its own monitor because
	 * JmDNS delivers callbacks on its own threads.
	 */
	private Collection<ServiceInfo> knownServices = new HashSet<ServiceInfo>();

	/**
	 * The context must be an Activity when the JmDNS backend is used, because startJmDnsDiscovery
	 * casts it.
	 */
	public MelririxFamilyDiscovery(Context context, MelririxFamilyDiscoveryDelegate delegate) {
		this.context = context;
		this.delegate = delegate;
		network = new NetworkUtil();
	}
 
	/**
	 * Runs the backend start on a new thread so the caller is not blocked; setting running again
	 * allows a restart after dispose().
	 */
	public void start() {
		running = true;
		Thread thread = new Thread() {
			public void run() {
				if (USE_JMDNS) {
					startJmDnsDiscovery();
				} else {
					startNsdDiscovery();
				}

			}
		};
		thread.start();
	}

	/**
	 * Only a name equal to this one is skipped in foundInternal; until it is set, this device's
	 * own advertisement reaches the delegate like any other.
	 */
	public void setMyPublishedName(String myPublishedName) {
		this.myPublishedName = myPublishedName;
	}

	private NsdManager.DiscoveryListener mDiscoveryListener;

	private NsdManager mNsdManager;

	/**
	 * Read once when the class loads; the default "false" selects NSD. The publisher checks the
	 * same flag, so advertising and discovery use the same backend.
	 */
	public static boolean USE_JMDNS = Boolean.parseBoolean(System.getProperty("melririx.family.jmdns", "false"));

	private void startNsdDiscovery() {
		mNsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);

		mDiscoveryListener = new NsdManager.DiscoveryListener() {

			// Called as soon as service discovery begins.
			@Override
			public void onDiscoveryStarted(String regType) {
				LOGGER.debug("Family Service discovery started");
			}

			@Override
			public void onServiceFound(NsdServiceInfo service) {
				String name = service.getServiceName();
				foundInternal(name);
			}

			@Override
			public void onServiceLost(NsdServiceInfo service) {
				String name = service.getServiceName();
				lostInternal(name);
			}

			@Override
			public void onDiscoveryStopped(String serviceType) {
				LOGGER.info("Family discovery stopped: " + serviceType);
			}

			@Override
			public void onStartDiscoveryFailed(String serviceType, int errorCode) {
				LOGGER.error("Family Discovery failed: Error code:" + errorCode);
				// The listener never started, so stopNsdDiscovery must not try to stop it.
				discoveryRunning = false;
			}

			@Override
			public void onStopDiscoveryFailed(String serviceType, int errorCode) {
				LOGGER.error("Family Discovery failed: Error code:" + errorCode);
				mNsdManager.stopServiceDiscovery(this);
			}
		};
		// Set before the request so a failure callback arriving later can clear it.
		discoveryRunning = true;
		mNsdManager.discoverServices("_melririx._tcp", NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
	}

	/**
	 * Stops both backends whichever was started; each step does nothing when its backend is
	 * inactive.
	 */
	private void stopDiscovery() {
		stopJmDnsDiscovery();
		stopNsdDiscovery();
	}

	/**
	 * Closes on a separate thread; it locks the outer instance, the same monitor the restart loop
	 * uses when closing, so the two never close jmds at the same time.
	 */
	private void stopJmDnsDiscovery() {
		Thread thread = new Thread() {
			public void run() {
				synchronized (MelririxFamilyDiscovery.this) {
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
				if (lock != null) {
					LOGGER.debug("Multicast lock released in MelririxFamilyDiscovery");
					lock.release();
				}

			};
		};
		thread.start();

	}

	private void stopNsdDiscovery() {
		if (discoveryRunning) {
			discoveryRunning = false;
			mNsdManager.stopServiceDiscovery(mDiscoveryListener);
		}
	}

	public void dispose() {
		running = false;
		stopDiscovery();
	}

	@Override
	public void serviceAdded(ServiceEvent event) {
		if (!restartRegularly) {
			synchronized (knownServices) {
				if (knownServices.contains(event.getInfo())) {
					return;
				} else {
					knownServices.add(event.getInfo());
				}
			}
		}

		requestInfo(event.getInfo().getType(), event.getInfo().getName());
	}

	@Override
	public void serviceRemoved(ServiceEvent event) {
		if (!restartRegularly) {
			synchronized (knownServices) {
				if (!knownServices.contains(event.getInfo())) {
					return;
				} else {
					knownServices.remove(event.getInfo());
				}
			}
		}
		deviceRemoved(event.getName());
	}

	protected void deviceRemoved(String serviceName) {
		LOGGER.debug("service removed: " + serviceName);
		lostInternal(serviceName);
	}

	/**
	 * Left empty because addresses are fetched explicitly in requestInfo instead.
	 */
	@Override
	public void serviceResolved(ServiceEvent event) {
	}

	/**
	 * Each attempt runs on a new thread. If resolving fails, including when jmds is already null
	 * after dispose, it waits 2500 ms and tries again, so retries end only on success or once
	 * `running` is false.
	 */
	protected void requestInfo(final String type, final String name) {
		new Thread() {
			public void run() {
				ServiceInfo newInfo = null;
				try {
					newInfo = jmds.getServiceInfo(type, name);
				} catch (Exception e) {
					LOGGER.error("Error discovering...", e);
				}
				if (newInfo != null) {
					LOGGER.warn(newInfo.getName() + " ------> " + getUrl(newInfo));
					resolved(newInfo);
				} else {
					LOGGER.warn("No address for '" + name + "'. Trying to resolve again...");
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (running) {
						requestInfo(type, name);
					}
				}
			};
		}.start();
	}

	/**
	 * Example: a name found twice has count 2, so one loss leaves 1 and the name stays. With count
	 * 1 it is removed, and after 5000 ms the delegate hears of the loss unless foundInternal has
	 * re-added it. Unknown names are reported lost too, after the same wait.
	 */
	private void lostInternal(final String service) {
		synchronized (found) {
			Integer count = found.get(service);
			if (count != null) {
				count -= 1;
				if (count <= 0 || restartRegularly) {
					found.remove(service);
				} else {
					found.put(service, count);
				}
			}
		}

		Thread thread = new Thread() {
			public void run() {
				// The wait is skipped only when restart mode and JmDNS are both active.
				if (!restartRegularly || !USE_JMDNS)
					try {
						Thread.sleep(LOST_TIMEOUT);
					} catch (InterruptedException e) {
					}
				boolean lost;
				synchronized (found) {
					lost = !found.containsKey(service);
				}
				if (lost) {
					LOGGER.error("service lost: " + service);
					delegate.remoteMelririxLost(service);
				}
			};
		};
		thread.start();
	}

	/**
	 * The delegate is notified on every find, repeats included; this device's own name is still
	 * counted but not passed on.
	 */
	private void foundInternal(String service) {
		synchronized (found) {
			Integer count = found.get(service);
			if (count != null && !restartRegularly) {
				found.put(service, count + 1);
			} else {
				found.put(service, 1);
			}
		}

		if (myPublishedName != null && myPublishedName.equals(service)) {
			LOGGER.debug("Found myself. Will ignore.");
		} else {
			delegate.remoteMelririxFound(service);
		}
	}

	/**
	 * Returns the last IPv4 address that NetworkUtil accepts, or null; the loops below only log
	 * the rejected candidates.
	 */
	protected String getUrl(ServiceInfo info) {
		String url = null;
		for (Inet4Address address : info.getInet4Addresses()) {
			String cUrl = address.getHostAddress();
			if (NetworkUtil.isValidInet4Address(cUrl)) {
				url = cUrl;
			}
		}
		if (url == null) {
			//Debugging only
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
	 * A service without a valid address goes back to requestInfo, which keeps polling until one
	 * appears.
	 */
	protected void resolved(ServiceInfo info) {
		String url = getUrl(info);
		if (url == null) {
			LOGGER.warn("service resolved but no valid url found: " + info.getName() + "   " + info.getPort());
			requestInfo(info.getType(), info.getName());
		} else {
			LOGGER.debug("service resolved: " + info.getName() + "   " + info.getPort());
			foundInternal(info.getName());
		}
	}

	/**
	 * The multicast lock lets the device receive mDNS multicast packets. Because it is reference
	 * counted, each acquire here needs the single release in stopJmDnsDiscovery.
	 */
	private void startJmDnsDiscovery() {
		wifi = (WifiManager) ((Activity) context).getSystemService(Context.WIFI_SERVICE);
		lock = wifi.createMulticastLock(FAMILY_DNS_LOCK);
		lock.setReferenceCounted(true);
		lock.acquire();

		Thread discoveryThread = new Thread() {

			@Override
			public void run() {
				// Retries every 5 s until a local interface is found and JmDNS is created; in
				// normal mode the break ends the loop after the listener is added.
				while (running) {
					try {
						Inet4AddressWithInterface intf = network.getLocalIpAddressPreferWifi(context);
						if (intf != null) {
							InetAddress myAddr = intf.getNwAddress();
							if (!restartRegularly) {
								jmds = JmDNS.create(myAddr);
								jmds.addServiceListener(_FAMILY_TCP_LOCAL, MelririxFamilyDiscovery.this);
								break;
							} else {
								// Restart mode: each cycle creates a fresh JmDNS, listens for 10
								// s, then closes it under the shared monitor.
								while (running) {
									LOGGER.debug("Restart jmds...");
									jmds = JmDNS.create(myAddr);
									jmds.addServiceListener(_FAMILY_TCP_LOCAL, MelririxFamilyDiscovery.this);
									Thread.sleep(RESTART_JMDNS_EVERY);
									synchronized (MelririxFamilyDiscovery.this) {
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
					if (running) {
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e2) {
						}
					}
				}
			}
		};
		// Daemon, so a thread still retrying does not keep the process alive.
		discoveryThread.setDaemon(true);
		discoveryThread.start();
	}
}
