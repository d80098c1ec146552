/*
 * Releases and closes an AirPlay session, then notifies the listener on the calling thread.
 */
package com.melririx.player.playback.airport.base;

import com.melririx.airplay.core.session.AirplaySessionRelease;
import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.playback.airport.IAirplayDisconnectionListener;
import com.melririx.player.playback.airport.IAirplayDisconnector;

public class BaseAirplayDisconnector implements IAirplayDisconnector {

	@Override
	public void disconnectFrom(final Airport airport, IAirplaySession session, IAirplayDisconnectionListener listener) {
		AirplaySessionRelease release = new AirplaySessionRelease(session);
		release.releaseAndCloseSession();
		// Notification comes only after releaseAndCloseSession returns; if it throws, the listener
		// is not called.
		listener.disconnectedFrom(airport);
	}

}
