package com.eldanix.player.ui.family;

import com.melririx.upnp.MelririxUpnpService;

/**
 * Adds nothing to MelririxUpnpService. It exists as a separate class within this package.
 */
public class RadioUpnpService extends MelririxUpnpService {
}
