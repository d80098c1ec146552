/*
 * Callbacks for opening this feature's help screen and the in-app shop.
 */
package com.melririx.player.family;

public interface MelririxFamilyDelegate {

	void showFamilyHelp();

	void showShop();

}
