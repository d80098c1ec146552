/*
 * Hooks for custom per-Airport actions, stopping them, handling favorites taps that find nothing,
 * and cleanup.
 */
package com.melririx.player.family;

import com.melririx.player.model.configuration.devices.Airport;

import java.util.Collection;

public interface MelririxFamilyHandlerCustomization {

	void dispose();

	Collection<CustomFamilyAction> getCustomActions(Airport airport);

	void stopCustomFunctionality(Airport airport);

	void favoritesTappedButNoneFound(boolean mayForward);
}
