/*
 * List adapter for the Bluetooth settings. It builds bluetooth_list_entry rows over all speakers,
 * not only those on the stage. includeSpeaker then keeps only speakers driven by an Airport that
 * is a custom device, is available and reports a device version of at least 6.0.0.
 */
package com.eldanix.player.ui.settings;

import android.content.Context;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.settings.latency.SpeakerLatencyListAdapter;
import com.eldanix.player.R;

public class SpeakerWithBluetoothListViewAdapter extends SpeakerLatencyListAdapter {
	public SpeakerWithBluetoothListViewAdapter(AirSuite model, Context context) {
		super(model, context);
	}

	@Override
	protected int getLayoutToUse() {
		return R.layout.bluetooth_list_entry;
	}

	@Override
	protected boolean showSpeakersOnTheStageOnly() {
		return false;
	}
	
	@Override
	protected boolean includeSpeaker(SpeakerModel mdl) {
		if (mdl != null && mdl.getDrivenBy() != null && mdl.getDrivenBy() instanceof Airport) {
			Airport airport = (Airport)mdl.getDrivenBy();
			// Versions compare part by part as numbers. For example, "6.1.0" and "10.0.0" pass and
			// "5.9.9" does not.
			return airport.isCustomDevice() && airport.isAvailable() && airport.getDeviceVersion() != null && MelririxUtilities.compareVersions(airport.getDeviceVersion(), "6.0.0") >= 0;
		}
		
		// Speakers that are null or not driven by an Airport are left out.
		return false;
	}

}
