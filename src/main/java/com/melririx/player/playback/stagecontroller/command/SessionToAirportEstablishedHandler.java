/*
 * Registers a newly established AirPlay session for an Airport with the render hub. Holding the
 * mixer lock, it requires that the Airport already has a device channel in the mixer and attaches
 * the session to that channel. It then recomputes volumes so the new session starts at the right
 * level.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.audio.core.mixer.channel.IGroupChannel;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.playback.stagecontroller.StageContext;

public class SessionToAirportEstablishedHandler extends StageCommand {

    private Airport airport;
    private IAirplaySession session;

    public SessionToAirportEstablishedHandler(Airport aAirport, IAirplaySession aSession, StageContext aStageContext) {
        super(aStageContext);

        Verify.argumentNotNull(aAirport);
        Verify.argumentNotNull(aSession);

        this.airport = aAirport;
        this.session = aSession;
    }

    @Override
    protected void executeCommand() {
        synchronized (stageContext.getMixer()) {

            // Precondition: a device channel for this Airport must already exist in the mixer, or
            // the command stops here.
            Verify.legalState(stageContext.getMixer().channelExistsForDevice(airport),
                    "Channel for Airport already exists! PutDeviceToStageHandler has fired before...");

            IGroupChannel airportMasterChannel =   stageContext.getMixer().channelForDevice(airport);

            // The session is fed from the Airport's group channel obtained just above.
            stageContext.getRenderHub().addSession(session, airport, airportMasterChannel);

            //Adjust volume of recently added session
            stageContext.getVolumeProcessor().adjustVolumeForAllPlaybacks();
        }
    }
}
