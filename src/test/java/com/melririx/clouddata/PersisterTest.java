/*
 * Registers the same custom speaker twice through the Persister against ParseServerStandIn, then
 * checks that only one AirplayDevice record is stored, with its details, and that both model
 * objects end up registered. The register() helper blocks until each registration has finished or
 * ten seconds have passed.
 */
package com.melririx.clouddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.parse.ParseServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PersisterTest {

    @Test
    public void aSpeakerIsStoredOnceAndFoundAtTheSecondRegistration() throws Exception {
        ParseServerStandIn server = ParseServerStandIn.install();
        Persister persister = Persister.getInstance();
        // The second argument is what the stored record carries in its manufacturer field, checked
        // below as "WHD".
        persister.init(RuntimeEnvironment.getApplication(), "WHD");

        Airport first = register(persister, speaker());
        // the same speaker again, as another install of the app knows it: not yet registered there
        Airport second = register(persister, speaker());

        List<JSONObject> stored = new ArrayList<JSONObject>();
        for (JSONObject device : server.getObjects("AirplayDevice")) {
            // The record's mac is the part of the device id before '@': 001122334455@Kitchen gives
            // 001122334455.
            if ("001122334455".equals(device.getString("mac"))) {
                stored.add(device);
            }
        }
        // Two registrations but one record: the second has to find the first instead of adding
        // another.
        assertEquals(1, stored.size());
        JSONObject device = stored.get(0);
        assertEquals("WHD", device.getString("man"));
        assertEquals("HBM10", device.getString("mdl"));
        assertEquals("2.1", device.getString("swver"));
        assertTrue(device.getBoolean("fromAndroid"));
        assertTrue(first.isRegistered());
        assertTrue(second.isRegistered());
    }

    private static Airport speaker() {
        // A null parent gives an airport that belongs to no model.
        Airport airport = PackageFactory.newAirport((DefaultModelPart) null);
        airport.setLabel("Kitchen");
        airport.setDeviceId("001122334455@Kitchen");
        airport.setCustomDevice(true);
        airport.setDeviceType("HBM10");
        airport.setDeviceVersion("2.1");
        return airport;
    }

    // Parse answers on the main looper, which runs only when the test idles it.
    private static Airport register(Persister persister, Airport airport) throws InterruptedException {
        persister.registerAirplayDeviceUsage(airport);
        // Waits at most 10 seconds; each idle runs the queued callbacks, and the short sleep gives
        // replies still on their way time to be posted.
        long end = System.currentTimeMillis() + 10000;
        while (airport.isRegistering() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return airport;
    }
}
