/*
 * Checks what the app does with a saved model at start. When melririx.xml is damaged, the app
 * loads melririx.old instead. A custom speaker in the loaded model is registered with
 * ParseServerStandIn exactly once. setUp installs the server and clears the in-memory model, so
 * each start reads from the files dir.
 */
package com.melririx.player.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldanix.player.AppTestSupport;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.factories.PackageFactory;
import com.melririx.player.model.io.Dom4jMelririxIO;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.parse.ParseServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SavedModelAtStartTest {

    private ParseServerStandIn parse;
    private File files;

    @Before
    public void setUp() throws Exception {
        parse = ParseServerStandIn.install();
        files = RuntimeEnvironment.getApplication().getFilesDir();
        // a new process: no model in memory
        AbstractPlaybackService.model = null;
    }

    @Test
    public void aDamagedSaveFallsBackToThePreviousOne() throws Exception {
        saveModelWithSpeaker("melririx.old", "Kitchen", "0011223344aa");
        // Cut off in the middle of a tag, so it cannot be parsed, while the melririx.old written
        // above holds a complete model.
        Files.write(new File(files, "melririx.xml").toPath(), "<AirSuite><configur".getBytes("UTF-8"));

        AppTestSupport.start();

        // The Kitchen speaker can only have come from melririx.old.
        assertEquals("Kitchen", speaker("0011223344aa@Kitchen").getLabel());
    }

    @Test
    public void aSavedCustomSpeakerIsRegisteredAtStart() throws Exception {
        saveModelWithSpeaker("melririx.xml", "Office", "0011223344bb");

        AppTestSupport.start();

        Airport airport = speaker("0011223344bb@Office");
        // Registration may still be running when start() returns, so the test waits up to 10
        // seconds for it.
        assertTrue(AppTestSupport.waitFor(airport::isRegistered, 10000));
        // Records are counted by mac, which is the device id's part before '@'.
        int stored = 0;
        for (JSONObject device : parse.getObjects("AirplayDevice")) {
            if ("0011223344bb".equals(device.getString("mac"))) {
                stored++;
            }
        }
        assertEquals(1, stored);
    }

    private void saveModelWithSpeaker(String fileName, String label, String mac) throws Exception {
        AirSuite model = PackageFactory.newAirSuite((DefaultModelPart) null);
        model.newConfiguration().newDevices();
        model.getConfiguration().newUnusedDevices();
        model.newStages();
        Airport airport = com.melririx.player.model.factories.configuration.devices.PackageFactory
                .newAirport(model.getConfiguration().getDevices());
        airport.setLabel(label);
        airport.setDeviceId(mac + "@" + label);
        airport.setCustomDevice(true);
        airport.setDeviceType("HBM10");
        model.getConfiguration().getDevices().addDevice(airport);
        // Written straight into the app's files dir under the given name, where start() reads its
        // model.
        try (OutputStream out = new FileOutputStream(new File(files, fileName))) {
            new Dom4jMelririxIO().saveModel(model, out);
        }
    }

    private static Airport speaker(String deviceId) {
        // Searches every Airport part of the loaded model; a missing one fails the test with its
        // id in the message.
        for (Airport airport : (List<Airport>) AbstractPlaybackService.model.get_AllPartsOfType(Airport.class)) {
            if (deviceId.equals(airport.getDeviceId())) {
                return airport;
            }
        }
        throw new AssertionError(deviceId + " not in the loaded model");
    }
}
