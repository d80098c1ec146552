/*
 * Registers devices with the backend: the constructor walks every Airport part in the given model,
 * and registerDeviceOnBackend passes one device to the Persister singleton.
 */
package com.eldanix.player.ui;

import com.melririx.clouddata.Persister;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.Airport;

import java.util.List;

public class SpeakerRegistration {


    public SpeakerRegistration(AirSuite model) {
        // Creating an instance already triggers backend calls, one per known Airport.
        registerAlreadyKnownDevices(model);
    }

    //Register all already known devices at the backend.
    private void registerAlreadyKnownDevices(AirSuite model) {
        List<Airport> allAirports = model.get_AllPartsOfType(Airport.class);
        for (Airport airport : allAirports) {
            registerDeviceOnBackend(airport);
        }
    }


    public void registerDeviceOnBackend(Airport airport) {
        Persister.getInstance().registerAirplayDeviceUsage(airport);
    }
    
    

}
