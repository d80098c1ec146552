/*
 * Listens to a Configuration model for an AirPlay device's lastConnectionException attribute being
 * added or changed, and shows a long toast at the top of the screen describing the failure. The
 * constructor registers the listener straight away, and dispose is the only thing that removes it.
 * The message text is chosen on the UI thread, from three string resources, by matching words in
 * the exception text.
 */
package com.melririx.ui.app;

import android.view.Gravity;
import android.widget.Toast;

import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.ui.core.R;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

/** Handler for the AirPlay connection exceptions */
public class AirportExceptionHandler implements ModelListenerIf {

	private Configuration configuration;
	private MainActivity context;

	/** Constructor */
	public AirportExceptionHandler(MainActivity context, Configuration configuration) {
		this.context = context;
		this.configuration = configuration;
		configuration.addModelListener(this);
	}
	
	/** Dispose the instance */
	public void dispose() {
		configuration.removeModelListener(this);
	}
	
	@Override
	public void modelElementAdded(ModelEvent event) {
		if (event.getParentPart() instanceof Airport && event.getAttribute() == "lastConnectionException") {
			Airport airplayDevice = (Airport)event.getParentPart();
			handleException(airplayDevice, airplayDevice.getLastConnectionException());
		}
	}

	/** Handle the provided exception and show a message to the user */
	private void handleException(final Airport airplayDevice, final String lastConnectionException) {
		// A null exception text shows no toast at all.
		if (lastConnectionException != null) {
			// This lowercased copy makes only the bandwidth check ignore case; the "Unauthorized"
			// and "forbidden" checks stay case-sensitive.
			final String lowerCaseException = lastConnectionException.toLowerCase();
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					CharSequence text;
				    // Example: "401 Unauthorized" gets the unauthorized message with the device
				    // label in place of %1$s. "Forbidden", with a capital F, does not match
				    // "forbidden" and falls through to the generic message.
				    if (lastConnectionException.contains("Unauthorized") || lowerCaseException.contains("not enough bandwidth")) {
				    	// Placeholders are replaced as literal text with String.replace, not by
				    	// String.format.
				    	text = context.getResources().getString(R.string.AirplayConnectionExceptionUnauthorized).replace("%1$s", airplayDevice.getLabel());
				    } else if (lastConnectionException.contains("forbidden")) {
				    	text = context.getResources().getString(R.string.AirplayConnectionExceptionAppleTvPassword);
				    } else {
				    	// The generic message fills %1$s with the device label and %2$s with the
				    	// raw exception text.
				    	text = context.getResources().getString(R.string.AirplayConnectionException).replace("%1$s", airplayDevice.getLabel()).replace("%2$s", lastConnectionException);
				    }
				    int duration = Toast.LENGTH_LONG;

				    Toast toast = Toast.makeText(context, text, duration);
				    toast.setGravity(Gravity.TOP, 0, 0);
				    toast.show();
				}
			});
		}
	}

	
	@Override
	public void modelElementRemoved(ModelEvent event) {
	}

	@Override
	public void modelElementChanged(ModelEvent event) {
		if (event.getParentPart() instanceof Airport && event.getAttribute() == "lastConnectionException") {
			Airport airplayDevice = (Airport)event.getParentPart();
			handleException(airplayDevice, airplayDevice.getLastConnectionException());
		}
	}

}
