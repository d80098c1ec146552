/*
 * Contract for reporting a connection fault of an airport's session.
 */
package com.melririx.player.playback.hub;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.player.model.configuration.devices.Airport;

public interface IConnectivityFaultSignal {

    void signalConnectivityFault(Object target, Airport airport, IAirplaySession session);
}
