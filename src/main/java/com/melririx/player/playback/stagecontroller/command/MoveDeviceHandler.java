/*
 * Reacts to a device being moved within an area by recomputing volumes for every playback through
 * the volume processor. The stored device in area is checked for null at construction;
 * executeCommand itself works on all playbacks rather than on this one device.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.playback.stagecontroller.StageContext;

public class MoveDeviceHandler  extends StageCommand {
    private DeviceInArea deviceInArea;

    public MoveDeviceHandler(DeviceInArea aDeviceInArea, StageContext aStageContext) {
        super(aStageContext);

        Verify.argumentNotNull(aDeviceInArea);

        deviceInArea = aDeviceInArea;
    }

    @Override
    protected void executeCommand() {
        stageContext.getVolumeProcessor().adjustVolumeForAllPlaybacks();
    }
}
