/*
 * Callback with no arguments, invoked when favorites change.
 */
package com.melririx.deezer;

public interface DeezerFavoritesListener {
	public void favoritesChanged();
}
