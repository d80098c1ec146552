/*
 * Brings an Airport's speakers into the mix. Holding the mixer lock, it resets each speaker's
 * device channel to 1.0 and then recomputes volumes for all playbacks.
 */
package com.melririx.player.playback.stagecontroller.command;

import android.util.Log;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.playback.stagecontroller.StageContext;

public class PutDeviceToStageHandler extends StageCommand {
    private AbstractDevice device;

    public PutDeviceToStageHandler(AbstractDevice aDevice, StageContext aStageContext) {
        super(aStageContext);

        Verify.argumentNotNull(aDevice);
        // Only Airport devices pass; executeCommand casts to Airport on that basis.
        Verify.legalState(aDevice instanceof Airport, "Currently only MAirport is accepted as device");

        this.device = aDevice;
    }

    @Override
    protected void executeCommand() {
        // The debug lines before and after the synchronized block show whether the command had to
        // wait for the mixer lock.
        Log.d("PutDeviceToStageHandler", "executeCommand before synch");
        synchronized (stageContext.getMixer()) {
            Log.d("PutDeviceToStageHandler", "executeCommand after synch");
            Airport airport = (Airport)device;

            for (AbstractSpeaker speaker : airport.getSpeaker()){
                // Each speaker channel starts at 1.0; the volume processor then applies the
                // playback levels on the next step, still inside the same lock.
                stageContext.getMixer().channelForDevice(speaker).setVolume(1.0);
            }

            stageContext.getVolumeProcessor().adjustVolumeForAllPlaybacks();
        }
    }
}
