/*
 * Schedules a reconnect to an Airport by starting a ReconnectThread with the context's connection
 * manager pool.
 */
package com.melririx.player.playback.stagecontroller.command;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.playback.stagecontroller.StageContext;

public class ReconnectToAirPortHandler extends StageCommand {
    private Airport airport;

    public ReconnectToAirPortHandler(Airport aAirport, StageContext aStageContext) {
        super(aStageContext);
        Verify.argumentNotNull(aAirport);
        this.airport = aAirport;
    }

    @Override
    protected void executeCommand() {

        ReconnectThread thread = new ReconnectThread(stageContext.getConnectionManagerPool(), airport);
        // executeCommand returns as soon as the thread starts, so the eight-second wait does not
        // block this command; each execution starts a separate thread.
        thread.start();
    }
}
