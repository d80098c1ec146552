/*
 * Keeps one AirplayConnectionManager per Airport, creating it on first request with the pool's
 * listener and StageContext and returning the same instance until it is released. Every access to
 * the HashMap happens under the pool's own monitor, so the lookup-then-create in forAirport cannot
 * build two managers for one airport.
 */
package com.melririx.player.playback.stagecontroller;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.playback.airport.AirplayConnectionManager;
import com.melririx.player.playback.airport.IAirplayConnectionManagerListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ConnectionManagerPool
{
	private IAirplayConnectionManagerListener listener;
	private Map<Airport, AirplayConnectionManager> map;
	private StageContext stageContext;

	public ConnectionManagerPool(IAirplayConnectionManagerListener aListener, StageContext aStageContext)
	{
		Verify.argumentNotNull(aListener);
		Verify.argumentNotNull(aStageContext);

		this.listener = aListener;
		this.stageContext = aStageContext;
		this.map = new HashMap<Airport, AirplayConnectionManager>();
	}

	public AirplayConnectionManager forAirport(Airport airport)
	{
		// A null airport yields null rather than a new manager.
		if (airport == null)
			return null;

		synchronized (this)
		{
			AirplayConnectionManager connectionManager = map.get(airport);
			if (connectionManager == null)
			{
				connectionManager = new AirplayConnectionManager(airport, listener, stageContext);
				map.put(airport, connectionManager);
			}
			return connectionManager;
		}
	}

	public AirplayConnectionManager releaseFor(Airport airport)
	{
		synchronized (this)
		{
			AirplayConnectionManager connectionManager = map.get(airport);
			if (connectionManager == null)
			{
				return null;
			}
			else
			{
				// Removal only drops the pool's reference; the returned manager is not
				// disconnected here.
				map.remove(airport);
			}
			return connectionManager;
		}
	}

	public int count()
	{
		synchronized (this)
		{
			return map.size();
		}
	}

	Collection<AirplayConnectionManager> getAllConnectionManagerInstances()
	{
		synchronized (this)
		{
			// Returns the map's live values view, not a copy, so it reflects later additions and
			// releases.
			return this.map.values();
		}
	}
}
