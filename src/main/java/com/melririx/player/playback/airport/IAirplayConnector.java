/*
 * Opens a connection to an Airport and reports the result to the given listener; a flag sets
 * whether an encrypted connection is tried first.
 */
package com.melririx.player.playback.airport;

import android.content.Context;

import com.melririx.player.model.configuration.devices.Airport;

public interface IAirplayConnector {
	void connectTo(Airport airport, IAirplayConnectionListener iAirplayConnectionListener, Context context);
	
	boolean isUseEncryptedConnectionFirst();
	
	void setUseEncryptedConnectionFirst(boolean useEncryptedConnectionFirst);
}
