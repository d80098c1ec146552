package com.melririx.airplay.core.rtsp.bridge;

/**
 * The bridge waits at most 30 seconds for this call. A null password fails authentication.
 */
public interface IAirplayAuthInfoCallback {

	/**
	 * Called when requested password is provided or <code>null</code> when user 
	 * has not entered the password or cancel button was clicked.
	 */
	public void onInputProvided(String password);
	
}
