/*
 * An assistant page that collects a Wi-Fi password and hands it on to the final configuration
 * page. The caller sets the device, the new speaker name and the Wi-Fi model first. Next then
 * builds the finish view, copies those values and the typed password into it, and pushes it. Back
 * pops this page. A switch toggles whether the password field shows plain or masked text. Pressing
 * Enter only hides the soft keyboard.
 */
package com.eldanix.player.ui.assistant;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.ui.util.MelririxUtilities;
import com.eldanix.player.R;

public class WiFiPasswordView extends AbstractAssistantView {

	/**
	 * Held only so the Next handler can pass it on. It must be set before Next is tapped, or null
	 * is forwarded.
	 */
	private Airport airplayDevice;
	private String newSpeakerName;
	private WiFiModel wifi;
	private Button nextButton;
	private EditText wifiPasswordText;
	
	public WiFiPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		
		nextButton = (Button) findViewById(R.id.assistant_nextButton);
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The finish view is built fresh on every tap. An empty field is forwarded as an
				// empty string, not null.
				FinishConfigurationView pushedView = (FinishConfigurationView)loadView(R.layout.dialog_assistant_finish_configuration);
				pushedView.setAirplayDevice(airplayDevice);
				pushedView.setNewSpeakerName(newSpeakerName);
				pushedView.setWifi(wifi);
				pushedView.setPassword(wifiPasswordText.getText().toString());
				pushView(pushedView);
			}
		});
		
		Button backButton = (Button) findViewById(R.id.assistant_backButton);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popView(true);
			}
		});

		
		wifiPasswordText = (EditText) findViewById(R.id.assistant_wifiPasswordField);
		// Enter is handled on key-down and the Next state on key-up, so one key press runs each
		// branch at most once.
		wifiPasswordText.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean leave = false;

				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Closes the keyboard of the focused view in the activity that hosts this
					// page. HIDE_NOT_ALWAYS leaves a keyboard alone if the user opened it
					// explicitly.
					imm.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					leave = true;
				}
				
				if (event.getAction() == KeyEvent.ACTION_UP) {
					onChange();
				}
				// Only Enter key-down is consumed. Every other key still reaches the field, so
				// typing works.
				return leave;
			}
		});
        
        Switch showPasswordSwitch = (Switch) findViewById(R.id.assistant_showPasswordSwitch);
        showPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
        	 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                 MelririxUtilities.indicateOk(getContext());
                 updatePasswordVisibility(isChecked);
        	 } 
        }); 
    	// The page starts masked, which matches the switch starting unchecked.
    	updatePasswordVisibility(false);

		// Runs once at setup so Next is usable before any key is pressed.
		onChange();
	}

	/**
	 * Setting the input type resets the selection, so the cursor is put back at the end of the
	 * text. For an eight-character password it lands at index 8.
	 */
	private void updatePasswordVisibility(boolean checked) {
        if(checked) {
        	wifiPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
        	wifiPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        //keep the cursor position
        wifiPasswordText.setSelection(wifiPasswordText.getText().length());
	}

	/**
	 * Next is enabled whatever the field holds. Its opacity is also set back to fully visible.
	 */
	private void onChange() {
		nextButton.setEnabled(true);
		nextButton.setAlpha(1.f);
	}

	public void setAirplayDevice(Airport airplayDevice) {
		this.airplayDevice = airplayDevice;
	}

	public String getNewSpeakerName() {
		return newSpeakerName;
	}

	public void setNewSpeakerName(String newSpeakerName) {
		this.newSpeakerName = newSpeakerName;
	}

	public void setWifi(WiFiModel wifi) {
		this.wifi = wifi;
	}
}
