/*
 * A speaker row that, when tapped, opens a dialog with the Bluetooth settings of the Airport
 * driving that speaker.
 */
package com.eldanix.player.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.ui.view.settings.latency.LatencyListEntry;
import com.eldanix.player.R;

public class BluetoothListEntry extends LatencyListEntry {

	public BluetoothListEntry(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void update(SpeakerModel speaker) {
		super.update(speaker);
	}

	@Override
	public void onClick(View v) {
		Airport airport = getAirport();

		// The root of the inflated layout must be a BluetoothDetailView, or this cast fails.
		BluetoothDetailView view = (BluetoothDetailView)View.inflate(getContext(),
				R.layout.bluetooth_detail, null);
			
		Dialog dialog = new Dialog(getContext());
		dialog.setContentView(view);
		dialog.setTitle(airport.getLabel());
		
		dialog.show();
		
		// init runs after show, so the dialog is already visible while the first properties load.
		view.init(airport);		
	}
	
	private Airport getAirport() {
		SpeakerModel speaker = getSpeaker();
		// Gives null when the row has no speaker. Otherwise the driver must be an Airport, or the
		// cast fails.
		return speaker != null ? (Airport)speaker.getDrivenBy() : null;
	}
}
