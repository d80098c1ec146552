/*
 * Supplies the standalone radio screens' labels and warnings. Each override looks up one string
 * resource through the activity passed to the constructor. Because the lookup happens on every
 * call, the current resources are returned rather than a cached copy.
 */
package com.eldanix.player.ui.family;

import android.app.Activity;

import com.melririx.player.family.standaloneradio.MelririxFamilyHandlerRadioI18n;
import com.eldanix.player.R;

public class StandaloneRadioI18n extends MelririxFamilyHandlerRadioI18n {
	
	/**
	 * It must stay non-null, because every getter dereferences it to reach the resources.
	 */
	private Activity context;
	
	public StandaloneRadioI18n(Activity context) {
		super();
		this.context = context;
	}

	@Override
	public String getStartRadioLabel() {
		return context.getResources().getString(R.string.airlino_radio_start);
	}

	@Override
	public String getCopyFavoritesLabel() {
		return context.getResources().getString(R.string.copyRadioFavorites);
	}

	@Override
	public String getRebootLabel() {
		return context.getResources().getString(R.string.reboot);
	}

	@Override
	public String getCopyFavoritesToAllLabel() {
		return context.getResources().getString(R.string.copyRadioFavoritesToAllDevices);
	}

	@Override
	public String getManageFavoritesLabel() {
		return context.getResources().getString(R.string.manageRadioFavorites);
	}

	@Override
	public String getSwitchRadioLabel() {
		return context.getResources().getString(R.string.airlino_radio_switch);
	}

	@Override
	public String getStopRadioLabel() {
		return context.getResources().getString(R.string.airlino_radio_stop);
	}

	@Override
	public String getNoUpnpServiceWarning() {
		return context.getResources().getString(R.string.airlino_radio_no_unpn_service);
	}

	@Override
	public String getRadioHint() {
		return context.getResources().getString(R.string.airlino_radio_hint);
	}

	@Override
	public String getRadioNotAgain() {
		return context.getResources().getString(R.string.RadioNotAgain);
	}

	@Override
	public String getMinFirmwareWarning() {
		return context.getResources().getString(R.string.airlino_radio_min_firmware);
	}

	@Override
	public String getLoadingFavoritesFailedWarning() {
		// RadioCustomization compares alert titles against this text to suppress the
		// loading-failure alert while the Favorites tab is shown. Changing the resource keeps that
		// check working because both sides read the same string.
		return context.getResources().getString(R.string.airlino_radio_favorites_failed);
	}

	@Override
	public String getNoFavoritesFoundWarning() {
		return context.getResources().getString(R.string.airlino_radio_no_favorites);
	}

	@Override
	public String getNoGlobalFavoritesFoundWarning() {
		return context.getResources().getString(R.string.airlino_radio_no_global_favorites);
	}

	
}
