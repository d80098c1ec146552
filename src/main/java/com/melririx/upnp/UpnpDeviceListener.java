/*
 * Callbacks from UpnpManager for single device additions and removals, and for full list
 * snapshots.
 */
package com.melririx.upnp;

import java.util.List;

import org.jupnp.model.meta.Device;

public interface UpnpDeviceListener {
	void onDeviceAdded(Device device);
	void onDeviceRemoved(Device device);
	void onListOfDevicesUpdated(List<Device> list);
}
