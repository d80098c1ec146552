/*
 * Callback invoked when the authentication state changes; it carries no details.
 */
package com.melririx.tidal;

public interface ITidalAuthenticationHandler
{
	void onAuthenticationChanged();
}
