/*
 * Tears down an Airport's session and reports completion to the given
 * IAirplayDisconnectionListener.
 */
package com.melririx.player.playback.airport;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.player.model.configuration.devices.Airport;

public interface IAirplayDisconnector {
    void disconnectFrom(Airport airport, IAirplaySession iAirplaySession, IAirplayDisconnectionListener iAirplayDisconnectionListener);
}
