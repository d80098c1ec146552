/*
 * Receives each step of an AirplayConnectionManager's work with one Airport: establishing,
 * connected with its session, failed with the exception, disconnecting, disconnected, and lost.
 * Each call passes the reporting manager, so one listener can serve several airports.
 */
package com.melririx.player.playback.airport;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.player.model.configuration.devices.Airport;

public interface IAirplayConnectionManagerListener {
    void connectionManagerEstablishingTo(AirplayConnectionManager airplayconnectionmanager, Airport airport);

    void connectionManagerConnectedTo(AirplayConnectionManager airplayconnectionmanager, Airport airport, IAirplaySession iAirplaySession);

    void connectionManagerCanNotConnectTo(AirplayConnectionManager airplayconnectionmanager, Airport airport, Exception exc);

    void connectionManagerDisconnectingFrom(AirplayConnectionManager airplayconnectionmanager, Airport airport);

    void connectionManagerDisconnectedFrom(AirplayConnectionManager airplayconnectionmanager, Airport airport);

    void connectionManagerLostConnectionTo(AirplayConnectionManager airplayconnectionmanager, Airport airport);
}
