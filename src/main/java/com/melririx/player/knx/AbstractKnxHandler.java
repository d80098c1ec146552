/*
 * Translates incoming KNX datapoint changes into player actions and zeroes the bridge's status
 * datapoints on request. KNX's polling thread passes each JSON message to dataReceived, which
 * unpacks every datapoint/value pair and hands it to datapointChanged. That method decodes master
 * datapoints (below 10) and per-group datapoints (from 10 on, in blocks of 20) and calls the
 * matching abstract action, which a subclass implements. Subclasses can use getGruppe to map a
 * speaker to its configured KNX group, and the KNX instance to write values back. Besides the
 * model, connection and logger given to the constructor, the handler keeps no state.
 */
package com.melririx.player.knx;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.knx.SpeakerMapping;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractKnxHandler {

    /**
     * The MASTER_* numbers are absolute datapoints. GROUP_* numbers are offsets within a group's
     * block, so group g's datapoint is (g * 20) - 10 + offset; for example,
     * GROUP_FAMILY_STATUS_RETURN_VALUE 10 for group 2 is datapoint 40.
     */
    public final static int MASTER_STATUS_RETURN_VALUE = 2;
    public final static int GROUP_STATUS_RETURN_VALUE = 1;
    public final static int GROUP_FAMILY_STATUS_RETURN_VALUE = 10;
    public final static int GROUP_VOLUME_STATUS_RETURN_VALUE = 5;
    public final static int GROUP_RADIO_STATUS_RETURN_VALUE = 13;
    public final static int PLAYBACK_ARTIST_RETURN_VALUE = 8;
    public final static int PLAYBACK_TITLE_RETURN_VALUE = 9;

    public final static int GROUP_PLAYBACK_DATAPOINT_SET_VALUE = 14;
    public final static int GROUP_RADIO_PLAYBACK_DATAPOINT = 11;

    public final static int MASTER_VOLUME_RETURN_VALUE = 6;

    /**
     * Bounds only resetAll's loop. datapointChanged derives the group number from the datapoint
     * and does not compare it with this value.
     */
    public final static int MAX_NUMBER_OF_GROUPS = 20;

    /**
     * Private offsets within a group block, compared only after datapointChanged has subtracted
     * the block base.
     */
    private final static int GROUP_TRACK_SELECTION = 6;
    private final static int GROUP_PLAYBACK_SELECTION = 7;
    private final static int GROUP_RADIO_STATION_SELECTION = 12;
    private final static int GROUP_PLAYBACK_DATAPOINT = 0;
    private final static int GROUP_VOLUME_DATAPOINT = 2;
    private final static int GROUP_VOLUME_DATAPOINT_DIMMING = 3;
    private final static int GROUP_VOLUME_DATAPOINT_SET_VALUE = 4;

    /**
     * Absolute master datapoints. Some share numeric values with group offsets, but they cannot be
     * confused, because group offsets are compared only inside the datapoint > 9 branch.
     */
    private final static int MASTER_VOLUME_DATAPOINT = 3;
    private final static int MASTER_VOLUME_DATAPOINT_DIMMING = 4;
    private final static int MASTER_VOLUME_DATAPOINT_SET_VALUE = 5;
    private final static int MASTER_PLAYBACK_DATAPOINT = 1;

    /**
     * Datapoints that resetAll writes 0 to: master status 2 and master playback 1. For each group,
     * it writes offsets 0 (playback start/stop) and 1, 10 and 13 (status values).
     */
    private final static int[] RESET_MASTER = new int[]{MASTER_STATUS_RETURN_VALUE, MASTER_PLAYBACK_DATAPOINT};
    private final static int[] RESET_GROUP = new int[]{0, GROUP_STATUS_RETURN_VALUE, GROUP_FAMILY_STATUS_RETURN_VALUE, GROUP_RADIO_STATUS_RETURN_VALUE};

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractKnxHandler.class);
    private AirSuite model;
    private KNX knx;
    private ILogger iLogger;

    public AbstractKnxHandler(KNX knx, AirSuite model, ILogger iLogger) {
        this.knx = knx;
        this.model = model;
        this.iLogger = iLogger;
    }

    /**
     * Master checks come first, and every datapoint above 9 goes to the group branch. As a result,
     * master handling covers only datapoints 1, 3, 4 and 5, and any other value up to 9 is logged
     * as unhandled. On a dimming datapoint, value 1 starts decreasing, 9 starts increasing and 0
     * stops.
     */
    public void datapointChanged(long datapoint, long value) {
        if (datapoint == MASTER_VOLUME_DATAPOINT_DIMMING && value == 1) {
            iLogger.log("Dec master vol");
            startMasterVolSelection(false);
        } else if (datapoint == MASTER_VOLUME_DATAPOINT_DIMMING && value == 9) {
            iLogger.log("Inc master vol");
            startMasterVolSelection(true);
        } else if (datapoint == MASTER_VOLUME_DATAPOINT_DIMMING && value == 0) {
            iLogger.log("Stop master selection");
            stopMasterVolSelection();
        } else if (datapoint == MASTER_VOLUME_DATAPOINT_SET_VALUE) {
            iLogger.log("Master volume set: " + value);
            setMasterVolume(value);
        } else if (datapoint == MASTER_VOLUME_DATAPOINT && value == 0) {
            iLogger.log("Dec master volume");
            incOrDecMasterVol(false);
        } else if (datapoint == MASTER_VOLUME_DATAPOINT && value == 1) {
            iLogger.log("Inc master volume");
            incOrDecMasterVol(true);
        } else if (datapoint == MASTER_PLAYBACK_DATAPOINT && value == 0) {
            iLogger.log("STOP ALL PLAYBACKS");
            // Master stop and master start pass -1 where a group number would go.
            stopSpeakersAndPlaybacks(false, -1);
        } else if (datapoint == MASTER_PLAYBACK_DATAPOINT && value == 1) {
            iLogger.log("Start first playback (all speakers)");
            startPlayback(-1, 0, 0);
        } else if (datapoint > 9) {
            // group datapoints start at 10, each group occupies a block of 20
            datapoint -= 10;
            // Worked example: datapoint 54 becomes 44. The loop then yields 24 with gruppe 2, then
            // 4 with gruppe 3. Offset 4 is GROUP_VOLUME_DATAPOINT_SET_VALUE, so setGroupVolume(3,
            // value) runs. In general, datapoints 10 to 29 belong to group 1, 30 to 49 to group 2,
            // and so on.
            int gruppe = 1;
            while (datapoint >= 20) {
                gruppe++;
                datapoint -= 20;
            }
            if (datapoint == GROUP_RADIO_STATION_SELECTION && value == 0) {
                iLogger.log("Select prev station");
                skipRadio(false, gruppe);
            } else if (datapoint == GROUP_RADIO_STATION_SELECTION && value == 1) {
                iLogger.log("Select next station");
                skipRadio(true, gruppe);
            } else if (datapoint == GROUP_RADIO_PLAYBACK_DATAPOINT && value == 0) {
                iLogger.log("STOP RADIO FOR GRUPPE " + gruppe);
                startOrStopRadioForGruppe(gruppe, false);
            } else if (datapoint == GROUP_RADIO_PLAYBACK_DATAPOINT && value == 1) {
                iLogger.log("START RADIO FOR GRUPPE " + gruppe);
                startOrStopRadioForGruppe(gruppe, true);
            } else if (datapoint == GROUP_PLAYBACK_DATAPOINT && value == 0) {
                iLogger.log("STOP GRUPPE " + gruppe);
                stopSpeakersAndPlaybacks(false, gruppe);
            } else if (datapoint == GROUP_PLAYBACK_DATAPOINT && value == 1) {
                iLogger.log("Start gruppe " + gruppe);
                startPlayback(gruppe, 0, 0);
            } else if (datapoint == GROUP_PLAYBACK_DATAPOINT_SET_VALUE) {
                iLogger.log("Start playback " + value + " for group " + gruppe);
                // The bus value is a 1-based playback number. Subtracting 1 gives the index, so
                // value 1 starts the first playback and value 0 passes -1.
                startPlayback(gruppe, (int) value - 1, 0);
            } else if (datapoint == GROUP_VOLUME_DATAPOINT && value == 0) {
                iLogger.log("Dec volume");
                incOrDecVolume(false, gruppe);
            } else if (datapoint == GROUP_VOLUME_DATAPOINT && value == 1) {
                iLogger.log("Inc volume");
                incOrDecVolume(true, gruppe);
            } else if (datapoint == GROUP_VOLUME_DATAPOINT_SET_VALUE) {
                iLogger.log("Set volume of group " + gruppe + " to " + value);
                setGroupVolume(gruppe, value);
            } else if (datapoint == GROUP_VOLUME_DATAPOINT_DIMMING && value == 1) {
                iLogger.log("Dec volume group " + gruppe);
                startGroupVolSelection(false, gruppe);
            } else if (datapoint == GROUP_VOLUME_DATAPOINT_DIMMING && value == 9) {
                iLogger.log("Inc volume group " + gruppe);
                startGroupVolSelection(true, gruppe);
            } else if (datapoint == GROUP_VOLUME_DATAPOINT_DIMMING && (value == 0 || value == 8)) {
                iLogger.log("Stop volume");
                stopGroupVolSelection();
            } else if (datapoint == GROUP_PLAYBACK_SELECTION && value == 0) {
                iLogger.log("Select prev playback");
                skipPlaylist(false, gruppe);
            } else if (datapoint == GROUP_PLAYBACK_SELECTION && value == 1) {
                iLogger.log("Select next playback");
                skipPlaylist(true, gruppe);
            } else if (datapoint == GROUP_TRACK_SELECTION && value == 0) {
                iLogger.log("Skip prev");
                skip(false, gruppe);
            } else if (datapoint == GROUP_TRACK_SELECTION && value == 1) {
                iLogger.log("Skip next");
                skip(true, gruppe);
            } else {
                // Here datapoint holds the offset within the group block, not the received number.
                // For example, received datapoint 48 is logged as 18 with group 2.
                iLogger.log("Error: Unhandled datapoint change: " + datapoint + " = " + value + " for group " + gruppe);
            }
        } else {
            iLogger.log("Error: Unhandled datapoint change: " + datapoint + " = " + value);
        }
    }

    /**
     * Empty by default. KNX.pause and KNX.stop both call it.
     */
    public void dispose() {
    }

    protected abstract void stopGroupVolSelection();

    protected abstract void startMasterVolSelection(boolean increase);

    protected abstract void stopMasterVolSelection();

    protected abstract void setMasterVolume(long value);

    protected abstract void incOrDecMasterVol(boolean increase);

    protected abstract void stopSpeakersAndPlaybacks(boolean excludeRadio, int gruppe);

    protected abstract void startPlayback(int gruppe, int playback, int trackNo);

    protected abstract void incOrDecVolume(boolean increase, int gruppe);

    protected abstract void setGroupVolume(int gruppe, long value);

    protected abstract void startGroupVolSelection(boolean increase, int gruppe);

    /**
     * Casts the speaker's driver to Airport, so a driver of any other type throws
     * ClassCastException. A null driver yields -1 through the overload below.
     */
    protected int getGruppe(SpeakerModel speaker) {
        Airport airport = (Airport) speaker.getDrivenBy();
        return getGruppe(airport);
    }

    /**
     * Returns the KNX group of the first SpeakerMapping whose friendly name equals the airport's
     * label. It returns -1 when the airport is null or no mapping matches. The mapping list is
     * scanned on every call.
     */
    protected int getGruppe(Airport airport) {
        if (airport != null) {
            for (SpeakerMapping mapping : model.getConfiguration().getKnxConfiguration().getSpeakerMapping()) {
                if (mapping.getFriendlyName().equals(airport.getLabel())) {
                    return mapping.getKnxGroup();
                }
            }
        }
        return -1;
    }

    protected abstract void startOrStopRadioForGruppe(int gruppe, boolean value);

    protected abstract void skip(boolean increase, int gruppe);

    protected abstract void skipPlaylist(boolean increase, int gruppe);

    protected abstract void skipRadio(boolean increase, int gruppe);

    /**
     * Empty by default. KNX.resume calls it.
     */
    public void resume() {
    }

    /**
     * Empty by default. KNX.pause calls dispose rather than this method.
     */
    public void pause() {
    }

    /**
     * Runs on KNX's polling thread, which does not poll again until this method returns, so slow
     * actions in datapointChanged delay the next indication. The expected shape is
     * {"Data":[{"Datapoint":n,"Value":[v,...]},...]}. Only the first element of each Value array
     * is used.
     */
    public void dataReceived(JSONObject obj) {
        if (obj.has("Data")) {
            // A malformed entry throws out of the loop. Entries before it have already been
            // dispatched, and those after it are dropped.
            try {
                JSONArray array = obj.getJSONArray("Data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    long datapoint = o.getLong("Datapoint");
                    long value = o.getJSONArray("Value").getLong(0);

                    LOGGER.error("Data received: " + datapoint + " = " + value);
                    datapointChanged(datapoint, value);
                }
            } catch (JSONException e) {
                LOGGER.error("error", e);
            }
        } else {
            iLogger.log("Error: No data found in: " + obj);
        }
    }

    /**
     * Sends 2 master writes plus 4 writes for each of the 20 groups, 82 requests in all. It uses a
     * new thread because each setValue blocks on HTTP. Group i's block starts at (i * 20) - 10, so
     * group 1 resets 10, 11, 20 and 23. The writes go through send(args, false), so they are
     * skipped while the bridge is marked unavailable.
     */
    public void resetAll() {
        Thread t = new Thread() {
            @Override
            public void run() {
                for (int datapoint : RESET_MASTER) {
                    knx.setValue(datapoint, 0);
                }

                for (int i = 1; i <= MAX_NUMBER_OF_GROUPS; i++) {
                    for (int datapoint : RESET_GROUP) {
                        knx.setValue((i * 20) - 10 + datapoint, 0);
                    }
                }
            }
        };
        t.start();
    }

    public ILogger getiLogger() {
        return iLogger;
    }

    public AirSuite getModel() {
        return model;
    }

    public KNX getKnx() {
        return knx;
    }

    protected abstract int getMasterVolume();

    protected abstract Collection<SpeakerModel> getAllSpeakersOnStage();

    protected abstract boolean isPlaybackRunning();

}
