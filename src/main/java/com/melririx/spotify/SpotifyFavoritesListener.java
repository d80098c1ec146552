/*
 * Single no-argument callback signalling that favorites have changed.
 */
package com.melririx.spotify;

public interface SpotifyFavoritesListener {
	public void favoritesChanged();
}
