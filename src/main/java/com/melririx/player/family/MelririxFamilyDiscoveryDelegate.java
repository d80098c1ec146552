/*
 * Receives published names of other instances as discovery finds or loses them.
 */
package com.melririx.player.family;

public interface MelririxFamilyDiscoveryDelegate {
	public void remoteMelririxFound(String serviceName);

	public void remoteMelririxLost(String serviceName);
}
