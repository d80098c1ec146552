/*
 * Adapts an Airport to the session's latency interface, reading latency and label from it on every
 * call, so setAirport must come first.
 */
package com.melririx.player.playback.airport.base;

import com.melririx.airplay.core.session.ILatencyRetriever;
import com.melririx.player.model.configuration.devices.Airport;

public class AirportLatencyRetriever implements ILatencyRetriever {

	private Airport airport;

	@Override
	public int getLatency() {
		return (int) airport.getLatency();
	}

	@Override
	public String getDeviceName() {
		return airport.getLabel();
	}

	public Airport getAirport() {
		return airport;
	}

	public void setAirport(Airport airport) {
		this.airport = airport;
	}
}
