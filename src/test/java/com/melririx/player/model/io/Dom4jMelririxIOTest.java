/*
 * Round-trips model parts through the Dom4j readers and writers. A full AirSuite whose stage,
 * playback and playlist refer to each other is saved, loaded, resolved with init() and saved
 * again, and both outputs must be identical. A bare LogEntry goes through Dom4jModelIO. The
 * KnxPlaybackInfo element reader is called on its own, with no parent.
 */
package com.melririx.player.model.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.factories.PackageFactory;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.player.model.spatial.KnxPlaybackInfo;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.impl.DefaultKnxPlaybackInfoImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.io.Dom4jModelIO;
import de.allevel.fxl.modeling.log.LogEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class Dom4jMelririxIOTest {

    @Test
    public void aSavedModelLoadsWithItsReferencesAndSavesTheSame() throws Exception {
        AirSuite model = PackageFactory.newAirSuite((DefaultModelPart) null);
        model.newConfiguration().newDevices();
        Airport airport = com.melririx.player.model.factories.configuration.devices.PackageFactory
                .newAirport(model.getConfiguration().getDevices());
        airport.setLabel("Kitchen");
        airport.setDeviceId("001122334455@Kitchen");
        airport.setHostName("kitchen.local");
        model.getConfiguration().getDevices().addDevice(airport);
        Playlist playlist = model.newPlaylists().newPlaylist();
        playlist.setName("Radio");
        RadioPE station = com.melririx.player.model.factories.playlist.PackageFactory.newRadioPE(playlist);
        station.setTitle("Station");
        station.setUrl("http://127.0.0.1/station");
        playlist.addEntry(station);
        Stage stage = model.newStages().newStage();
        // These references cross the tree: the stage and the playback point at the airport in the
        // device list, and the playback points at the playlist and its entry, so loading has to
        // resolve them.
        stage.newDeviceInArea().setDevice(airport);
        stage.getDeviceInArea().get(0).newPosition().setX(3.0);
        Playback playback = stage.newPlayback();
        playback.setPlaylist(playlist);
        playback.setCurrentItem(station);
        playback.setExclusiveDevice(airport);

        byte[] saved = save(model);
        AirSuite loaded = load(saved);

        // Decoded as ISO-8859-1, every byte maps to one char, so the strings are equal only if the
        // bytes are.
        assertEquals(new String(saved, "ISO-8859-1"), new String(save(loaded), "ISO-8859-1"));
        Airport loadedAirport = (Airport) loaded.getConfiguration().getDevices().getDevice().get(0);
        Playlist loadedPlaylist = loaded.getPlaylists().getPlaylist().get(0);
        Stage loadedStage = loaded.getStages().getStage().get(0);
        Playback loadedPlayback = loadedStage.getPlayback().get(0);
        assertEquals("kitchen.local", loadedAirport.getHostName());
        // assertSame rather than equals: each reference must lead to the one object loaded from
        // the device list or playlist, not to a second copy.
        assertSame(loadedAirport, loadedStage.getDeviceInArea().get(0).getDevice());
        assertSame(loadedAirport, loadedPlayback.getExclusiveDevice());
        assertSame(loadedPlaylist, loadedPlayback.getPlaylist());
        assertSame(loadedPlaylist.getEntry().get(0), loadedPlayback.getCurrentItem());
    }

    @Test
    public void aPlainLogEntrySavesAndLoadsBack() throws Exception {
        LogEntry entry = de.allevel.fxl.modeling.factories.log.PackageFactory.newLogEntry((DefaultModelPart) null);
        entry.setMessage("Speaker not found");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Dom4jModelIO().saveModel(entry, out);

        // Loaded back as the class it was saved as.
        LogEntry loaded = (LogEntry) new Dom4jModelIO().loadModel(new ByteArrayInputStream(out.toByteArray()), LogEntry.class);
        assertEquals("Speaker not found", loaded.getMessage());
    }

    @Test
    public void theKnxPlaybackInfoReaderGivesBackThePartItMadeForNone() throws Exception {
        // Called directly with no parent, an element parsed from text and a path string; the part
        // it builds is what it returns.
        KnxPlaybackInfo info = DefaultKnxPlaybackInfoImpl.set_ModelPartFromElement(null,
                DocumentHelper.parseText("<KnxPlaybackInfo knxGroup=\"7\" title=\"Blue\"/>").getRootElement(), "#//@knx");
        // The knxGroup attribute is read as the number 7.
        assertEquals(7, info.getKnxGroup());
        assertEquals("Blue", info.getTitle());
    }

    /**
     * Writes into memory, so the exact bytes can be compared.
     */
    private static byte[] save(AirSuite model) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Dom4jMelririxIO().saveModel(model, out);
        return out.toByteArray();
    }

    // As the app does: load, then init() resolves the references.
    private static AirSuite load(byte[] xml) throws Exception {
        AirSuite model = (AirSuite) new Dom4jMelririxIO().loadModel(new ByteArrayInputStream(xml), AirSuite.class);
        model.init(model, model);
        return model;
    }
}
