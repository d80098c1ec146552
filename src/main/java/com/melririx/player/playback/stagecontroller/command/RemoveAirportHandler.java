/*
 * Takes an Airport off the stage in three steps. Its AirPlay session is removed from the render
 * hub, its device channel is removed from the mixer, and volumes are recomputed for all playbacks.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.playback.stagecontroller.StageContext;

public class RemoveAirportHandler extends StageCommand {
    private Airport airport;

    public RemoveAirportHandler(Airport aAirport, StageContext aStageContext) {
        super(aStageContext);

        Verify.argumentNotNull(aAirport);

        this.airport = aAirport;
    }


    @Override
    protected void executeCommand() {
        // The render hub lock is released before the mixer lock is taken, so this command never
        // holds both at once.
        synchronized (stageContext.getRenderHub()) {
            IAirplaySession session = stageContext.getRenderHub().getSessionOfDevice(airport);

            // With no session registered, only the mixer channel is removed.
            if (session != null) {
                stageContext.getRenderHub().removeSession(session);
            }

        }

        synchronized (stageContext.getMixer()) {
            stageContext.getMixer().removeDeviceChannel(airport);
        }

        // Runs outside both locks, after the Airport is gone from the hub and the mixer.
        stageContext.getVolumeProcessor().adjustVolumeForAllPlaybacks();
    }
}
