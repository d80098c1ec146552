/*
 * Shows a device's Bluetooth state (enabled, discoverable, pairable) on three switches and changes
 * it through HTTP calls to the device's bluetooth.action endpoint. init must be called once the
 * layout is inflated: it sets the texts, wires the listeners and starts GetProperties to load the
 * current state. Each request runs as an AsyncTask that shows the progress bar before the call and
 * hides it afterwards. The result goes back through update or updateUI, which set the switches
 * again. The updatingUI flag marks those programmatic changes so the listeners do not send them to
 * the device as new requests.
 */
package com.eldanix.player.ui.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.melririx.player.family.standaloneradio.LintechHttpApiHandler;
import com.melririx.player.model.configuration.devices.Airport;
import com.eldanix.player.R;

import org.json.JSONObject;

public class BluetoothDetailView extends LinearLayout {
	/**
	 * These keys are used both in the setproperties request and when reading the getproperties
	 * response.
	 */
	static final String PROPERTY_PAIRABLE = "pairable";
	static final String PROPERTY_DISCOVERABLE = "discoverable";
	
	private Airport airport;
	private Switch swEnabled;
	private Switch swDisco;
	private Switch swPair;
	/**
	 * Last known device state. updateUI sets the switches from these fields, so they are the
	 * values a failed request falls back to.
	 */
	private boolean btEnabled;
	private boolean btDiscoverable;
	private boolean btPairable;
	/**
	 * True only while updateUI sets the switches, so the listeners can tell those changes apart
	 * from user taps.
	 */
	private boolean updatingUI;

	public BluetoothDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(Airport airport) {
		this.airport = airport;
		
		setLabelAndDescription(R.id.bluetooth_enabled, R.string.airlino_bluetooth_enabled, R.string.airlino_bluetooth_enabledDesc);
		setLabelAndDescription(R.id.bluetooth_discoverable, R.string.airlino_bluetooth_discoverable, R.string.airlino_bluetooth_discoverableDesc);
		setLabelAndDescription(R.id.bluetooth_pairable, R.string.airlino_bluetooth_pairable, R.string.airlino_bluetooth_pairableDesc);

		swEnabled = getSwitch(R.id.bluetooth_enabled);
		swEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean checked) {
                if (!updatingUI) {
                    new SetEnabled()
                            .execute(checked);
                }
            }
		});

		// Shared by both switches: a change to either one sends the current state of both, so
		// every request carries both properties.
		CompoundButton.OnCheckedChangeListener listenerDiscoAndPair = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean checked) {
                if (!updatingUI) {
                    new SetProperties()
                            .execute(swDisco.isChecked(), swPair.isChecked());
                }
            }
        };
		swDisco = getSwitch(R.id.bluetooth_discoverable);
		swDisco.setOnCheckedChangeListener(listenerDiscoAndPair);
		
		swPair = getSwitch(R.id.bluetooth_pairable);
		swPair.setOnCheckedChangeListener(listenerDiscoAndPair);

		// The switches keep their layout defaults until this first load returns.
		new GetProperties()
                .execute(airport);
	}
	
	private void setLabelAndDescription(int itemId, int txtId, int descrId) {
		TextView label = getLabelView(itemId);
		label.setText(txtId);
		
		TextView descr = getDescrView(itemId);
		descr.setText(descrId);
	}
	
	private TextView getLabelView(int id) {
		View item = findViewById(id);
		// Returns null when this view has no row with that id.
		return item != null ? (TextView)item.findViewById(R.id.setting_label) : null;
	}
	
	private TextView getDescrView(int id) {
		View item = findViewById(id);
		return item != null ? (TextView)item.findViewById(R.id.setting_description) : null;
	}
	
	private Switch getSwitch(int id) {
		View item = findViewById(id);
		return item != null ? (Switch)item.findViewById(R.id.setting_boolean_switch) : null;
	}
	
	private ProgressBar getProgressBar() {
		return (ProgressBar)findViewById(R.id.bluetooth_details_progress_bar);
	}
	
	private void update(boolean btEnabled, boolean discoverable, boolean pairable) {
		this.btEnabled = btEnabled;
		this.btDiscoverable = discoverable;
		this.btPairable = pairable;
		
		updateUI();	
	}
	
	private void updateUI() {
		updatingUI = true;
		
		swEnabled.setChecked(btEnabled);
		
		swDisco.setChecked(btDiscoverable);
		// Discoverable and pairable can be changed only while Bluetooth is enabled.
		swDisco.setEnabled(btEnabled);
	
		swPair.setChecked(btPairable);
		swPair.setEnabled(btEnabled);
		
		updatingUI = false;
	}

	   /**
	    * A response counts as success only when its returncode is exactly "success". A null
	    * response, a missing key or any other value gives false.
	    */
	   private boolean isSuccess(JSONObject response) {
	        boolean retVal = false;
	        try {
	            if (response != null) {
	                retVal = "success".equals(response.getString("returncode"));
	            }
	        } catch (Exception e) {
	            // Nur zur Sicherheit, sollte eigentlich nicht passieren.
	        }
	        
	        return retVal;
	    }
	    
	    /**
	     * Gives false when the key is missing or its value cannot be read as a boolean.
	     */
	    private boolean getBoolean(JSONObject result, String key) {
	        try {
	            if (result.has(key)) {
	                return result.getBoolean(key);
	            }
	        } catch (Exception e) {
	            // no property set or cannot read member: fallback to false
	        }
	        
	        return false;
	    }
	
	/**
	 * Loads the current properties. It takes the device as its argument, while the other two tasks
	 * read the airport field.
	 */
	private class GetProperties extends AsyncTask<Airport, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			getProgressBar().setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(Airport... device) {
			LintechHttpApiHandler api = new LintechHttpApiHandler();

			JSONObject params = new JSONObject();
			// Any failure leaves obj null, which onPostExecute treats as Bluetooth being off.
			JSONObject obj = null;
			try {
				params.put("action", "getproperties" );
				
				obj = api.callDevice(device[0], params, "v20/bluetooth.action", 5000);	
			
			} catch (Exception ex) {
				
			}
			
			return obj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			getProgressBar().setVisibility(View.GONE);
			
			boolean btEnabled = false;
			boolean pairable = false;
			boolean discoverable = false;
			// A non-empty response means Bluetooth is on, and the two flags are read from it. An
			// empty object or a null result leaves all three off.
			if (result != null) {
				if (result.length() != 0) {
					btEnabled = true;
					discoverable = getBoolean(result, PROPERTY_DISCOVERABLE);
					pairable = getBoolean(result, PROPERTY_PAIRABLE);	
				} else {
					btEnabled = false;
					pairable = false;
					discoverable = false;
				}
			}
			
			update(btEnabled, discoverable, pairable);
		}
	}
	
	/**
	 * Turns Bluetooth on or off. On success it reloads all properties so all three switches show
	 * what the device now reports.
	 */
	private class SetEnabled extends AsyncTask<Boolean, Void, JSONObject> {

		private boolean enable;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			getProgressBar().setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(Boolean... props) {
			this.enable = props[0];
			
			LintechHttpApiHandler api = new LintechHttpApiHandler();

			JSONObject params = new JSONObject();
			JSONObject obj = null;
			try {
				if (enable) {
					params.put("action", "enable" );
				} else {
					params.put("action", "disable" );
				}
				
				obj = api.callDevice(airport, params, "v20/bluetooth.action", 5000);	
			} catch (Exception ex) {
				
			}
			
			return obj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			getProgressBar().setVisibility(View.GONE);
			super.onPostExecute(result);
		
			if (isSuccess(result)) {
				new GetProperties().execute(airport);
			} else {
				// On failure the switches are reset from the stored state, which undoes the user's
				// toggle.
				updateUI();
			}
		}
	}	
	
	/**
	 * Sends both flags together. The stored fields are updated only after the device reports
	 * success.
	 */
	private class SetProperties extends AsyncTask<Boolean, Void, JSONObject> {

		private boolean propDisco;
		private boolean propPair;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			getProgressBar().setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(Boolean... props) {
			this.propDisco = props[0];
			this.propPair = props[1];
			
			LintechHttpApiHandler api = new LintechHttpApiHandler();

			JSONObject params = new JSONObject();
			JSONObject obj = null;
			try {
				params.put("action", "setproperties" );
				params.put(PROPERTY_DISCOVERABLE, propDisco );
				params.put(PROPERTY_PAIRABLE, propPair );
				
				obj = api.callDevice(airport, params, "v20/bluetooth.action", 5000);	
			
			} catch (Exception ex) {
				
			}
			
			return obj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			getProgressBar().setVisibility(View.GONE);
			
			// On success only the stored fields change, because the switches already show the
			// values the user chose.
			if (isSuccess(result)) {
				btDiscoverable = propDisco;
				btPairable = propPair;
			} else {
				// On failure both switches go back to the last stored state.
				updateUI();
			}
		}
	}	

	
}
