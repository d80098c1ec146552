/*
 * Adds extra entries to the speaker and general settings adapters, and disposeCustomSettings
 * releases them.
 */
package com.melririx.ui.view.settings;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.spatial.Stage;

public interface SettingsViewCustomization {

	void initCustomSpeakerSettings(SettingsListViewAdapter adp,
			AirSuite model, Stage stage);

	void initCustomSettings(SettingsListViewAdapter adp, AirSuite model,
			Stage stage);

	void disposeCustomSettings();

}
