/*
 * Receives the items found by one browse call, together with the service browsed.
 */
package com.melririx.upnp;

import java.util.List;

import org.jupnp.model.meta.Service;

public interface UpnpItemBrowseListener {
	void onItemsBrowsed(List<UpnpItem> items, Service service);
}
