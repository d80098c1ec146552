/*
 * Runs one delayed reconnect attempt for an Airport on its own thread. run sleeps eight seconds,
 * then takes the connection manager pool's lock. Holding it, run checks that the Airport is
 * available and switched on before asking the pool for its manager and calling tryReconnect.
 * Errors are logged, not rethrown, so the thread simply ends.
 */
package com.melririx.player.playback.stagecontroller.command;

import android.util.Log;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.playback.airport.AirplayConnectionManager;
import com.melririx.player.playback.stagecontroller.ConnectionManagerPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReconnectThread extends Thread {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReconnectThread.class);

    private ConnectionManagerPool pool;
    private Airport airport;

    public ReconnectThread(ConnectionManagerPool aPool, Airport aAirport) {
        Verify.argumentNotNull(aPool);
        Verify.argumentNotNull(aAirport);

        this.pool = aPool;
        this.airport = aAirport;
    }

    @Override
    public void run() {
        // Wait before attempting to reconnect
        try {
            Thread.sleep(8000);
        }
        catch (Exception e) {
            // An interrupted or failed sleep is only logged; the reconnect check still runs right
            // away.
            LOGGER.error(e.getMessage(), e);
        }

        // Locking the pool keeps the lookup and reconnect from overlapping other code that
        // synchronizes on the same pool.
        synchronized (pool) {
            // If the Airport is unavailable or switched off, no attempt is made and nothing is
            // rescheduled.
            if (airport.isAvailable() && airport.isSwitchedOn()) {
                AirplayConnectionManager manager = pool.forAirport(airport);

                try {
                    LOGGER.info(String.format("TRY TO RECONNECT AIRPORT with manager: %s", manager));
                    manager.tryReconnect();
                } catch (Exception e) {
                    Log.e("Error trying to reconnect", e.getMessage(), e);
                }
            }
        }
    }
}
