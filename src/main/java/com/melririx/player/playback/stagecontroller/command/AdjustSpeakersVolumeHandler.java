/*
 * Pushes one speaker's effective volume to the AirPlay session of the Airport that drives it.
 * executeCommand looks up that Airport's session in the render hub, sets the volume computed by
 * getSessionVolumeOfSpeaker, then hands the session to the volume scheduler. Any failure along the
 * way is reported to the fault signal as a connectivity fault.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.stagecontroller.StageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdjustSpeakersVolumeHandler extends StageCommand{

    private static final Logger LOGGER = LoggerFactory.getLogger(AdjustSpeakersVolumeHandler.class);

    /**
     * Switch between the mathematically correct master factor (1.0) and a doubled factor (2.0).
     */
    public static boolean correctFactor = false;

    private AbstractSpeaker speaker;

    public AdjustSpeakersVolumeHandler(AbstractSpeaker aSpeaker, StageContext aStageContext) {
        super(aStageContext);

        Verify.argumentNotNull(aSpeaker);
        // The cast to Airport in executeCommand relies on this check having passed.
        Verify.legalState(aSpeaker.getDrivenBy() instanceof Airport, "Speaker is driven by AirPort");

        this.speaker = aSpeaker;
    }

    @Override
    public void executeCommand() {
        synchronized (getStageContext().getRenderHub()) {
            Airport airport = (Airport) speaker.getDrivenBy();

            IAirplaySession session = stageContext.getRenderHub().getSessionOfDevice(airport);
            // A missing or inactive session is skipped silently; nothing is queued for a later
            // attempt.
            if (session != null && session.isActive()) {
                try {
                    session.setVolume(getSessionVolumeOfSpeaker(speaker));
                    stageContext.getVolumeScheduler().scheduleSession(session);
                } catch (Exception e) {
                    stageContext.getFaultSignal().signalConnectivityFault(this, airport, session);
                }
            }
        }
    }

    /**
     * Returns 0 when the speaker's root part is not an AirSuite; otherwise it combines the master
     * volume of the model's first stage with the speaker's own volume.
     */
    public static int getSessionVolumeOfSpeaker(AbstractSpeaker speaker) {
        int sessionVolume = 0;
        if (speaker.get_RootPart() instanceof AirSuite) {
            AirSuite model = (AirSuite) speaker.get_RootPart();
            Stage stage = model.getStages().getStage().get(0);

            sessionVolume = getSessionVolumeOfSpeaker(stage.getMasterVolume(), speaker.getVolume());
        }

        return sessionVolume;
    }


    /**
     * Scales the speaker volume by master volume times factor over 100, then rounds. Example:
     * master 50 and speaker 80 give 50 * 2.0 / 100 = 1.0 and a result of 80 with the default
     * factor, or 0.5 and a result of 40 when correctFactor is true.
     */
    public static int getSessionVolumeOfSpeaker(double masterVolume, double speakerVolume)
    {
        double factor;
        if (correctFactor) {
            factor = 1.0;
        } else {
            factor = 2.0;
        }

        double masterFactor = masterVolume * factor / 100;
        return (int) Math.round(speakerVolume * masterFactor);
    }
}
