/*
 * Single no-argument callback for a change in authentication state.
 */
package com.melririx.spotify;

public interface ISpotifyAuthenticationHandler {

	public void onAuthenticationChanged();

}
