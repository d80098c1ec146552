/*
 * Callback interface with one no-argument method, called to signal that favorites have changed.
 */
package com.melririx.tidal;

public interface TidalFavoritesListener {

	void favoritesChanged();
}
