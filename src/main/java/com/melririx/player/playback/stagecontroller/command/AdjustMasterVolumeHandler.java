/*
 * Fans a master-volume change out to each speaker on the root stage. For every device in area that
 * AirsuitePlay treats as a speaker, it builds an AdjustSpeakersVolumeHandler and queues it on the
 * stage command processor instead of running it inline.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.playback.AirsuitePlay;
import com.melririx.player.playback.stagecontroller.StageContext;

public class AdjustMasterVolumeHandler extends StageCommand {
    public AdjustMasterVolumeHandler(StageContext aStageContext) {
        super(aStageContext);
    }

    @Override
    protected void executeCommand() {
        for (DeviceInArea dia : stageContext.getRootStage().getDeviceInArea()) {
            if (AirsuitePlay.isSpeaker(dia)) {
                AbstractSpeaker speaker = AirsuitePlay.castToSpeaker(dia);
                AdjustSpeakersVolumeHandler handler = new AdjustSpeakersVolumeHandler(speaker, stageContext);
                // Queued rather than executed here, so each speaker's update runs later as a
                // separate command.
                queueFurtherRunnable(handler);
            }
        }
    }
}
