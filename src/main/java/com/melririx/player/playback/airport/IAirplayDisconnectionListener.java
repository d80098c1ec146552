/*
 * Told when the disconnect of an Airport has finished.
 */
package com.melririx.player.playback.airport;

import com.melririx.player.model.configuration.devices.Airport;

public interface IAirplayDisconnectionListener {
    void disconnectedFrom(Airport airport);
}
