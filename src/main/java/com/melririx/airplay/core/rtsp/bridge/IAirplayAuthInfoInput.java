package com.melririx.airplay.core.rtsp.bridge;

/**
 * This interface handles the communication between the password input
 * and the RTSP bridge.
 */
public interface IAirplayAuthInfoInput {

	/**
	 * Prompts the user to provide the AirPlay password.
	 * @param callback Callback which should be called when user enters the password.
	 */
	public void getPassword(IAirplayAuthInfoCallback callback);
	
	/**
	 * Clear the old password. This requests the user to enter a new password again.
	 */
	public void resetPassword();
	
}
