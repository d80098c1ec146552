/*
 * Exercises discovery by hand: builds an AirSuite model with a configuration, its device and
 * unused-device lists and stages, starts an AirPlayDiscovery on them with both flags true, then
 * blocks ten seconds so results can arrive.
 */
package com.melririx.player.bonjour;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.factories.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;

public class AirPlayDiscoveryTest {

	public void _testDiscovery() throws InterruptedException{
		AirSuite model = PackageFactory.newAirSuite((DefaultModelPart) null);
		
		Configuration configuration = model.newConfiguration();
		configuration.newDevices();
		configuration.newUnusedDevices();
		
		model.newStages();
		
		AirPlayDiscovery discovery = new AirPlayDiscovery(configuration, model.getStages(), null);
		discovery.startDiscovery(true, true);
		
		Thread.sleep(10 * 1000);
	}
}
