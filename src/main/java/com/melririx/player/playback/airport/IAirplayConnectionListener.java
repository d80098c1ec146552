/*
 * Callback through which an IAirplayConnector reports, per Airport, either the established session
 * or the exception that stopped the connect.
 */
package com.melririx.player.playback.airport;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.player.model.configuration.devices.Airport;

public interface IAirplayConnectionListener {
	void connectionSucceededTo(Airport airport, IAirplaySession iAirplaySession);
	
	void connectionFailedTo(Airport airport, Exception exc);
}
