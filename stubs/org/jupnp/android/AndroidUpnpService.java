/*
 * Stands in for the Android module of the UPnP stack (the binder interface of its Android service),
 * which org.jupnp does not ship. MelririxUpnpService hands out an implementation of it.
 */
package org.jupnp.android;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public interface AndroidUpnpService {

	UpnpService get();

	UpnpServiceConfiguration getConfiguration();

	Registry getRegistry();

	ControlPoint getControlPoint();
}
