/*
 * Callback with no arguments, invoked when authentication changes.
 */
package com.melririx.deezer;

public interface IDeezerAuthenticationHandler {
	void onAuthenticationChanged();
}
