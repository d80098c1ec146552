/*
 * Keeps a list of UPnP devices that offer a configured service type, and browses that service for
 * folders and audio tracks. start binds the Android UPnP service. Once it is connected, the
 * registry listener feeds device additions and removals into the shared devices list and on to the
 * registered UpnpDeviceListeners. browse and findUpnpDevice depend on that connection and list, so
 * start must come first. The devices list is guarded by synchronizing on the list itself.
 */
package com.melririx.upnp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.playlist.impl.UpnpPEImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.jupnp.registry.RegistryListener;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.AudioItem;
import org.jupnp.support.model.item.Item;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(UpnpManager.class);
    
	/**
	 * Service type name to pass to start for tracking media servers.
	 */
	public static final String CONTENT_DIRECTORY = "ContentDirectory";
	/**
	 * Service class to pass as start's serviceClass argument.
	 */
	public static final Class MELRIRIX_UPNP_SERVICE = MelririxUpnpService.class;
	
	/**
	 * Set by start and read on every lookup in getContentDirectoryService, including those made in
	 * the connection callback.
	 */
	private String serviceType;
	/**
	 * Null until onServiceConnected runs, and again after the connection is lost.
	 */
	private AndroidUpnpService upnpService;
	private RegistryListener registryListener = new BrowseRegistryListener();
	private boolean started = true;
	
	/**
	 * Shared between registry callbacks and callers; every access here synchronizes on this list.
	 */
	private List<Device> devices = new ArrayList<Device>();

	/** List of objects interested in change of server devices. */
	private List<UpnpDeviceListener> deviceListeners =
	  new CopyOnWriteArrayList<UpnpDeviceListener>();
	
	/**
	 * Binding is asynchronous: devices appear only after onServiceConnected runs. BIND_AUTO_CREATE
	 * creates the service if it is not already running.
	 */
	public void start(Context context, String serviceType, Class serviceClass){
		// Initialize Cling.
		 this.serviceType = serviceType;
		 this.started = true;
		 context.bindService(
		      new Intent(context, serviceClass),
		      serviceConnection,
		      Context.BIND_AUTO_CREATE
		    );
		 LOGGER.debug("Upnp manager started");
	}
	
	public void stop(Context context){
		this.started = false;
		// The registry listener is attached only once connected, so it is removed only when a
		// service reference exists.
		if (upnpService != null) upnpService.getRegistry().removeListener(registryListener);
	    context.unbindService(serviceConnection);
	    LOGGER.debug("Upnp manager stopped");
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {

	    public void onServiceConnected(ComponentName className, IBinder service) {
	    	LOGGER.debug("Upnp service connected.");
	    	upnpService = (AndroidUpnpService) service;
	    	// Starts from empty so a reconnect does not keep stale devices.
	    	synchronized (devices) {
		    	devices.clear();
	    	}
	    	
	    	// Refresh the list with all known devices
	    	upnpService.getRegistry().addListener(registryListener);
	    	// The listener is registered before the registry is read, so devices appearing in
	    	// between still reach it. Devices already known that offer the service are added once,
	    	// without notifying listeners.
	    	for (final Device device : upnpService.getRegistry().getDevices()) {
	    		// Devices not yet fully described, or lacking the service, are skipped here; the
	    		// listener picks them up later.
	    		if (getContentDirectoryService(device) == null) continue;
	    		synchronized (devices) {
	    			if (!devices.contains(device)) devices.add(device);
	    		}
	    	}
	    	
	    	// Getting ready for future device advertisements
	    	upnpService.getControlPoint().search();
	    }

	    public void onServiceDisconnected(ComponentName className) {
	    	LOGGER.debug("Upnp service disconnected");
	    	upnpService = null;
	    }
	};
	
	/**
	 * Only devices with a ContentDirectory are passed on by this listener.
	 */
	protected class BrowseRegistryListener extends DefaultRegistryListener {

  	  /**
  	   * Discovery can start before the device is fully described. deviceAdded then finds no
  	   * service and ignores it until remoteDeviceAdded.
  	   */
  	  public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
  		  deviceAdded(device);
  	  }

  	  public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
  		  deviceRemoved(device);
  	  }

  	  public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
		  deviceAdded(device);
  	  }

  	  public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
  		deviceRemoved(device);
  	  }

  	  public void localDeviceAdded(Registry registry, LocalDevice device) {
  		  deviceAdded(device);
  	  }

  	  public void localDeviceRemoved(Registry registry, LocalDevice device) {
  		deviceRemoved(device);
  	  }

  	  /**
  	   * Listeners are notified even when the device was already listed, so they may see the same
  	   * device added twice.
  	   */
  	  private void deviceAdded(final Device device) {
  		Service serviceContentDir = getContentDirectoryService(device);
  	  	if (serviceContentDir != null) {
	  	    LOGGER.debug("Upnp deviceAdded: " + device);
	  	    
	  	    // Add the device
    		synchronized (devices) {
	    		// The contains check prevents duplicates when both the discovery and the added
	    		// callbacks fire for one device.
	    		if (!devices.contains(device)) devices.add(device);
  			}
	  	    fireDeviceAdded(device);
	  	    fireListOfDevicesChanged();
  	    }
  	  }
  	        
  	  /**
  	   * A device counts only if its service can still be found. Listeners hear of the removal even
  	   * when it was never listed.
  	   */
  	  private void deviceRemoved(final Device device) {
  		Service serviceContentDir = getContentDirectoryService(device);
  	  	if (serviceContentDir != null) {
	  		LOGGER.debug("Upnp deviceRemoved: " + device);
	  		
	  		// Remove the device
    		synchronized (devices) {
	    		devices.remove(device);
  			}
	  	    fireDeviceRemoved(device);
	  	    fireListOfDevicesChanged();
  	  	}
  	  }
  	};
	
	/**
	 * Returns null for devices whose details are not yet retrieved (not fully hydrated), and for
	 * hydrated devices without the configured service type.
	 */
	public Service getContentDirectoryService(Device d) {
	    if (d.isFullyHydrated()) {
	    	return d.findService(
	        new UDAServiceType(serviceType)
	      );
	    } else {
	      return null;
	    }
	}

	private void fireListOfDevicesChanged() {
	    // Return a copy of this array
		List<Device> l;
		synchronized (devices) {
			// Copies under the lock, then calls listeners without it, so a slow listener does not
			// block list updates and every listener gets the same snapshot.
			l = new ArrayList<Device>(devices);
		}
	    // The CopyOnWriteArrayList lets listeners add or remove themselves during this loop.
	    for (UpnpDeviceListener cl : deviceListeners) {
	    	cl.onListOfDevicesUpdated(l);
	    }
	}

	private void fireDeviceAdded(Device device) {
		for (UpnpDeviceListener cl : deviceListeners) {
	    	cl.onDeviceAdded(device);
	    }
	}

	private void fireDeviceRemoved(Device device) {
		for (UpnpDeviceListener cl : deviceListeners) {
	    	cl.onDeviceRemoved(device);
	    }
	}

	/**
	 * Returns the live list; callers iterating it must synchronize on it, as findUpnpDevice does.
	 */
	public List<Device> getDevices() {
		return devices;
	}
	
	public void browse(Service service, UpnpItemBrowseListener listener) {
		// "0" is the root container ID in a UPnP ContentDirectory.
		browse(service, "0", listener);
	}

	public void browse(final Service service, String directoryID, final UpnpItemBrowseListener listener) {
		// Asks for direct children only, with all properties ("*"), starting at index 0, and at
		// most 100 entries, sorted ascending by title. Only the first 100 children of a folder are
		// returned.
		Browse browseAction = new Browse(
				service,
				directoryID, 
		        BrowseFlag.DIRECT_CHILDREN, 
		        "*",
		        0, Long.valueOf(100),
		        new SortCriterion(true, "dc:title")
		    ) {

	        @Override
	        public void failure(
	          ActionInvocation ai,
	          UpnpResponse resp,
	          String msg
	          ) {
	        	LOGGER.error("Failure in browse:" + msg);
	        	// The listener gets an empty list on failure, so it hears back whether or not the
	        	// call worked.
	        	notifyListener(new ArrayList<UpnpItem>());
	        			
	        }

	        @Override
	        public void updateStatus(Status st) {
	        	// Nothing to report: with NO_CONTENT, received has already passed on an empty list.
	        }

		    @Override
	        public void received(ActionInvocation ai,
	        	      DIDLContent content) {
		      final List<UpnpItem> res = new ArrayList<UpnpItem>();
		      // Containers come first, then audio items; other item kinds are dropped.
		      if (content != null) {
			      for (Container c : content.getContainers()) {
		    		  res.add(buildDirectoryItem(c));
		    	  }
		    	  for (Item ii : content.getItems()) {
		    		  if (ii instanceof AudioItem) {
		    			  res.add(buildAudioItem((AudioItem)ii));
		   			  }
		    	  }
		      }

		      notifyListener(res);
	        }
	        
	        private void notifyListener(List<UpnpItem> items) {
	        	listener.onItemsBrowsed(items, service);
	        }
		};

		// Returns at once; results arrive later in received or failure. Needs upnpService to be
		// set.
		upnpService.getControlPoint().execute(browseAction);
	}

	/**
	 * Directory items keep only ID, parent and title; the ID is what browse takes to open the
	 * folder.
	 */
	private UpnpDirectoryItem buildDirectoryItem(Container c) {
		UpnpDirectoryItem d = new UpnpDirectoryItem();
		d.setId(c.getId());
		d.setParentId(c.getParentID());
		d.setTitle(c.getTitle());
		return d;
	}

	private UpnpAudioItem buildAudioItem(AudioItem ai) {
		UpnpAudioItem uai = new UpnpAudioItem();
		uai.setId(ai.getId());
		uai.setParentId(ai.getParentID());
		
		UpnpPE pe = new UpnpPEImpl(null);
		uai.setPe(pe);
		pe.setTitle(ai.getTitle());
		pe.setArtist(ai.getCreator());
		// Only the first resource is used, so a track without resources gets no ID or protocol
		// info.
		if (ai.getResources() != null && !ai.getResources().isEmpty()) {
			Res res = ai.getResources().get(0);

			if (res.getProtocolInfo() != null) {
				// The content format is the MIME field of protocolInfo: audio/mpeg from
				// http-get:*:audio/mpeg:*.
				pe.setProtocolInfo(res.getProtocolInfo().getContentFormat());
			}
			//Appears to hold the url of the item
			pe.setID(res.getValue());
		}
		return uai;
	}

	public void addDeviceListener(UpnpDeviceListener l) {
		this.deviceListeners.add(l);
	}

	public void removeDeviceListener(UpnpDeviceListener l) {
		this.deviceListeners.remove(l);
	}

	public AndroidUpnpService getUpnpService() {
		return upnpService;
	}

	/**
	 * Checks each listed device's root against two host names and returns the first match. The
	 * base URL host is used first, then the presentation URI host, then the descriptor URL host.
	 */
	public RemoteDevice findUpnpDevice(String host, String altHost) {
		synchronized (devices) {
			for (final Device device : this.getDevices()) {
				if (device.getRoot() instanceof RemoteDevice) {
					RemoteDevice r = (RemoteDevice)device.getRoot();
					if (r.getDetails() != null) {
						if (r.getDetails().getBaseURL() != null && r.getDetails().getBaseURL().getHost() != null) {
							if (doesMatchHost(r.getDetails().getBaseURL().getHost(), host, altHost)) {
								return r;
							}
							// A base URL host that does not match rejects this device; its other
							// hosts are not tried.
							continue;
						}
						if (r.getDetails().getPresentationURI() != null && r.getDetails().getPresentationURI().getHost() != null) {
							if (doesMatchHost(r.getDetails().getPresentationURI().getHost(), host, altHost)) {
								return r;
							}
							continue;
						}
					}
					// Fall back to the host of the device descriptor
					if (r.getIdentity() != null && r.getIdentity().getDescriptorURL() != null
							&& r.getIdentity().getDescriptorURL().getHost() != null
							&& doesMatchHost(r.getIdentity().getDescriptorURL().getHost(), host, altHost)) {
						return r;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Exact, case-sensitive comparison; a null host or altHost simply does not match.
	 */
	private boolean doesMatchHost(String hostToCheck, String host, String altHost) {
		return hostToCheck.equals(host) || hostToCheck.equals(altHost);
	}
}
