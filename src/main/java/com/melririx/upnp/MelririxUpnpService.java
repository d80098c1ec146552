package com.melririx.upnp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.net.InetAddress;
import java.net.URL;
import java.util.UUID;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.android.AndroidUpnpService;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;
import org.jupnp.protocol.RetrieveRemoteDescriptors;
import org.jupnp.registry.Registry;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Android service that runs the UPnP stack: created with the service, shut down with it. Its binder
 * is the AndroidUpnpService that UpnpManager binds to.
 * The setting melririx.upnp.server (the URLs of UPnP devices' descriptions, comma-separated) keeps
 * the stack on this machine: no network interface is opened, nothing is multicast, and those
 * descriptions are read directly instead of waiting for their announcements.
 */
public class MelririxUpnpService extends Service {
	private static final Logger LOGGER = LoggerFactory.getLogger(MelririxUpnpService.class);

	protected UpnpService upnpService;
	protected IBinder binder = new Binder();

	@Override
	public void onCreate() {
		super.onCreate();
		String server = System.getProperty("melririx.upnp.server");
		upnpService = new UpnpServiceImpl(server == null ? new Configuration() : new LoopbackConfiguration());
		upnpService.startup();
		for (String url : server == null ? new String[0] : server.split(",")) {
			try {
				RemoteDevice device = new RemoteDevice(new RemoteDeviceIdentity(new UDN(UUID.nameUUIDFromBytes(url.getBytes())),
						0, new URL(url), null, InetAddress.getLoopbackAddress()));
				upnpService.getConfiguration().getAsyncProtocolExecutor().execute(new RetrieveRemoteDescriptors(upnpService, device));
			} catch (Exception e) {
				LOGGER.error("Cannot read the UPnP device at " + url, e);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		upnpService.shutdown();
		super.onDestroy();
	}

	protected class Binder extends android.os.Binder implements AndroidUpnpService {
		public UpnpService get() {
			return upnpService;
		}

		public UpnpServiceConfiguration getConfiguration() {
			return upnpService.getConfiguration();
		}

		public Registry getRegistry() {
			return upnpService.getRegistry();
		}

		public ControlPoint getControlPoint() {
			return upnpService.getControlPoint();
		}
	}

	/**
	 * DefaultUpnpServiceConfiguration refuses the Android runtime unless told not to check it.
	 */
	private static class Configuration extends DefaultUpnpServiceConfiguration {
		Configuration() {
			super(false);
		}
	}

	/**
	 * Uses no network interface and no bind address, so no multicast or stream server is started;
	 * the control point still reaches servers over HTTP.
	 */
	private static class LoopbackConfiguration extends Configuration {
		@Override
		protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
			return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
				@Override
				protected void discoverNetworkInterfaces() {
				}

				@Override
				protected void discoverBindAddresses() {
				}

				@Override
				protected boolean requiresNetworkInterface() {
					return false;
				}

				@Override
				public boolean hasUsableNetwork() {
					return true;
				}
			};
		}
	}
}
