/*
 * Assistant step where the user names a speaker device. For a device that is already configured,
 * it can also rename it, reset it, set its status-sound volume or send it a firmware address. The
 * constructor registers the view as a listener on the model's device list, and pause removes it;
 * the listener callbacks are empty. setAirplayDevice must be called before init, because init
 * reads the device's label and configured flag while wiring the widgets. Device calls run on new
 * background threads through the assistant's HTTP API. Their results come back to the screen
 * through runOnUiThread or runOnUiThreadIfNotDestroyed. An unconfigured device goes on to the
 * Wi-Fi step, carrying the chosen name.
 */
package com.eldanix.player.ui.assistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.melririx.player.bonjour.AirPlayDiscovery;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;
import com.eldanix.player.ui.WhdFeatureController;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerNameView extends AbstractAssistantView implements
		ModelListenerIf, IAssistantLifeCycle {
	private static final Logger LOGGER = Logger
			.getLogger(SpeakerNameView.class);

	/**
	 * Target device, set by setAirplayDevice and read by the click handlers and background threads
	 * below, so it has to be non-null before init runs.
	 */
	private Airport airplayDevice;
	private EditText speakerNameText;
	private Button nextButton;
	/**
	 * Starts disabled; loadStatusVolume enables it only when the device reports a volume of zero
	 * or more.
	 */
	private SeekBar statusVolume;
	private Button firmwareButton;

	public SpeakerNameView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// The context is cast to MainActivity, so this view only works inside that activity; the
		// listener added here is removed again in pause.
		AirSuite model = ((MainActivity) getContext()).getModel();
		model.getConfiguration().getDevices().addModelListener(this);
	}

	@Override
	protected void init() {
		try {

			statusVolume = (SeekBar) findViewById(R.id.statusSeekBar);
			// Kept disabled until loadStatusVolume has read the current value, so the user cannot
			// drag it and save a value before it is loaded.
			statusVolume.setEnabled(false);
			statusVolume
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Saves only when the touch ends, so one drag sends a single request
							// rather than one per progress step.
							saveStatusVolume();
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
						}
					});
			loadStatusVolume();
			nextButton = (Button) findViewById(R.id.assistant_nextButton);
			nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Favorites are copied before either branch, so both a rename and first-time
					// setup carry them to the device.
					copyAppFavoritesToDevice();
					// A configured device is renamed in place; otherwise the Wi-Fi step is pushed
					// with the device and the name from getNewSpeakerName, so an empty field
					// passes the hint on.
					if (airplayDevice.isConfigured()) {
						renameExistingDevice();
					} else {
						ConnectToWiFiView connectToWiFiView = (ConnectToWiFiView) loadView(R.layout.dialog_assistant_connect_to_wifi);
						connectToWiFiView.setAirplayDevice(airplayDevice);
						connectToWiFiView.setNewSpeakerName(getNewSpeakerName());
						pushView(connectToWiFiView);
					}
				}
			});
			Button backButtonView = (Button) findViewById(R.id.assistant_backButton);
			backButtonView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					popView(true);
				}
			});

			speakerNameText = (EditText) findViewById(R.id.assistant_speakerNameField);
			// The current label becomes the hint, which getNewSpeakerName falls back to and
			// setSuggestion compares against.
			speakerNameText.setHint(airplayDevice.getLabel());
			speakerNameText.setInputType(InputType.TYPE_CLASS_TEXT);
			speakerNameText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Recomputes whether Next is allowed after each edit.
					onChange();
				}
			});

			speakerNameText.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the Enter key-down is consumed, and it just hides the soft keyboard;
					// other keys and the key-up pass through to the default handling.
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
						InputMethodManager inputManager = (InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(((Activity) getContext())
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						return true;
					}
					return false;
				}
			});
			firmwareButton = (Button) findViewById(R.id.assistant_firmwareButton);
			firmwareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showFirmwareUpdateMenu();
				}
			});
			firmwareButton.setVisibility(View.GONE);
			
			ListView suggestionView = (ListView) findViewById(R.id.assistant_suggestionList);
			SpeakerNameSuggestionListAdapter adapter = new SpeakerNameSuggestionListAdapter(
					((MainActivity) getContext()).getModel(), getContext(),
					this);
			suggestionView.setAdapter(adapter);

			Button resetButton = (Button) findViewById(R.id.assistant_resetButton);
			// Reset is offered only for configured devices, and for those the Next button is
			// relabelled as save, because it renames instead of advancing.
			if (!airplayDevice.isConfigured()) {
				resetButton.setVisibility(View.GONE);
			} else {
				nextButton.setText(getContext().getResources().getString(R.string.assistant_save));
			}

			resetButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(getContext())
							.setMessage(
									getContext()
											.getResources()
											.getString(
													R.string.assistant_reset))
							.setPositiveButton(R.string.ok,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The reset request goes to the device, so it runs on
											// its own thread; resetSpeaker goes back to the UI
											// thread to pop the view.
											Thread t = new Thread() {
												@Override
												public void run() {
													resetSpeaker();
												}
											};
											t.start();
										}
									}).setNegativeButton(R.string.cancel, null)
							.show();
				}
			});

			// Sets the initial button state before any typing; for a configured device with an
			// empty field this disables Next.
			onChange();
		} catch (Exception e) {
			LOGGER.error("Error on initializing speaker view", e);
		}
	}

	/**
	 * Builds a chooser from WhdFeatureController.firmwareVersions; each label is "key (value)" and
	 * maps back to the value sent as otaaddress, so key k with value v shows as "k (v)" and sends
	 * v. The TreeMap lists the labels in sorted order.
	 */
	private void showFirmwareUpdateMenu() {
		
		final Map<String, String> versions = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : WhdFeatureController.firmwareVersions.entrySet()) {
			versions.put(entry.getKey() + " (" + entry.getValue() + ")", entry.getValue());	
		}
		
		
		final CharSequence[] names = versions.keySet().toArray(new CharSequence[versions.size()]);
		AlertDialog dialog = new AlertDialog.Builder(getContext())
			.setTitle("Firmware auswählen")
			.setItems(names, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// names was taken from the same keySet, so names[which] is a key of versions.
					CharSequence version = names[which];
					final String address = versions.get(version.toString());
					
					LOGGER.debug("Initiating firmware update...");
					LOGGER.debug("Using url = " + address);
					
					final WhdAssistant assistant = ((WhdActivity)getContext()).getAssistant();
					final JSONObject params = new JSONObject();
					try {
						params.put("action", "seturl");
						params.put("otaaddress", address);
						// The request tells the device to fetch from the chosen address; filesize
						// is sent as a fixed string.
						params.put("filesize", "22000000");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Thread t = new Thread() {
						public void run() {
							// Runs off the UI thread with 10000 as the timeout argument; a null
							// result counts as no answer and becomes a warning, and anything else
							// becomes a confirmation showing the address.
							JSONObject result = assistant.getHttpApi().callDevice(airplayDevice, params, "v10/otaupgrade.action", 10000);
							if (result == null) {
								LOGGER.error("Device did not answer...");
								showWarning(R.string.assistant_perform_update_title, R.string.assistant_perform_update_error_no_response);
							}
							else {
								((WhdActivity)getContext()).runOnUiThreadIfNotDestroyed(new Runnable() {
								    @Override
								    public void run() {
								        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext())
											.setTitle("Update wird ausgeführt...")
											.setMessage(address + "")
											.setPositiveButton(R.string.ok, null);
								        alertDialog.show();
								    }
								});
							}
						};
					};
					t.start();
				}
			}).create();
		
		dialog.show();
		
	}

	/**
	 * Callable from any thread because the dialog is built inside runOnUiThreadIfNotDestroyed; a
	 * title of zero or less is skipped, so passing 0 gives a message-only alert.
	 */
	private void showWarning(final int title, final int text) {
		final Context context = getContext();
		((WhdActivity)getContext()).runOnUiThreadIfNotDestroyed(new Runnable() {
		    @Override
		    public void run() {
		        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
					.setMessage(context.getResources().getString(text))
					.setPositiveButton(R.string.ok, null);
		        if (title > 0) {
		        	alertDialog.setTitle(context.getResources().getString(title));
		        }
		        alertDialog.show();
		    }
		});
	}

	/**
	 * Reads the volume on a background thread; a negative value means none is available, so the
	 * bar stays disabled and is dimmed to half opacity. An exception is logged and leaves the bar
	 * disabled but not dimmed.
	 */
	private void loadStatusVolume() {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					final int volume = ((WhdActivity) getContext())
							.getWhdRadioCustomization().getStatusVolume(
									airplayDevice);
					((MainActivity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (volume >= 0) {
								statusVolume.setProgress(volume);
								statusVolume.setEnabled(true);
							} else {
								statusVolume.setAlpha(0.5f);
							}
						}
					});

				} catch (Exception e) {
					LOGGER.error("Error getting status volume", e);
				}
			}
		};
		t.start();
	}

	/**
	 * Only a configured device needs a non-blank name: its button is disabled and faded to 0.4
	 * alpha when the field is empty or whitespace, for example "   ". An unconfigured device can
	 * always proceed because the name falls back to the hint.
	 */
	private void onChange() {
		try {
			if (airplayDevice.isConfigured()
					&& (speakerNameText.getText().toString().trim().length() == 0)) {
				nextButton.setEnabled(false);
				nextButton.setAlpha(0.4f);
			} else {
				nextButton.setEnabled(true);
				nextButton.setAlpha(1.0f);
			}
		} catch (Exception e) {
			LOGGER.error("Error handling onChange", e);
		}
	}

	/**
	 * Picking the suggestion that equals the hint clears the field, so the hint is still used
	 * through getNewSpeakerName; any other suggestion is written into the field. Both paths give
	 * the ok indication and recompute the button state.
	 */
	public void setSuggestion(String suggestion) {
		if (suggestion.equals(speakerNameText.getHint())) {
			speakerNameText.setText("");
		} else {
			speakerNameText.setText(suggestion);
		}
		MelririxUtilities.indicateOk(getContext());
		onChange();
	}

	public void setAirplayDevice(Airport airplayDevice) {
		this.airplayDevice = airplayDevice;
	}

	/**
	 * Shows a progress message and sends the rename on a background thread. A non-null result
	 * marks the device unavailable through AirPlayDiscovery.setAvailability. The progress dialog
	 * is hidden and the view popped whether or not the call returned anything.
	 */
	private void renameExistingDevice() {
		setProgressMessage(R.string.assistant_rename_device, getContext());
		Thread t = new Thread() {
			@Override
			public void run() {
				WhdAssistant assistant = ((WhdActivity) getContext())
						.getAssistant();
				JSONObject result = changeDeviceNameTo(getNewSpeakerName(),
						airplayDevice, assistant);
				if (result != null) {
					AirPlayDiscovery
							.setAvailability(
									airplayDevice,
									false,
									((MainActivity) getContext()).getModel()
											.getConfiguration());
				}
				((MainActivity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog(getContext());
						popView(true);
					}
				});
			}
		};
		t.start();
	}

	/**
	 * Builds a setdevicename request and returns whatever callDevice returns, with 0 as the last
	 * argument; callers treat null as failure. A JSONException is only printed, and the request is
	 * still sent.
	 */
	public static JSONObject changeDeviceNameTo(String newSpeakerName,
			Airport airplayDevice, WhdAssistant assistant) {
		JSONObject params = new JSONObject();
		try {
			params.put("action", "setdevicename");
			params.put("devicename", newSpeakerName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return assistant.getHttpApi().callDevice(airplayDevice,
				params, "v19/device.action", 0);
	}

	/**
	 * An empty field falls back to the hint, which is the device label. Trimming happens after
	 * that check, so "  Kitchen " gives "Kitchen", while a field of only spaces gives an empty
	 * string rather than the hint.
	 */
	private String getNewSpeakerName() {
		String newSpeakerName = speakerNameText.getText().toString();
		if (newSpeakerName.length() == 0) {
			newSpeakerName = speakerNameText.getHint().toString();
		}
		return newSpeakerName.trim();
	}

	/**
	 * The model listener callbacks do nothing; being registered has no visible effect in this
	 * class.
	 */
	@Override
	public void modelElementAdded(ModelEvent modelEvent) {
	}

	@Override
	public void modelElementRemoved(ModelEvent modelEvent) {
	}

	@Override
	public void modelElementChanged(ModelEvent modelEvent) {
	}

	@Override
	public void resume() {
	}

	/**
	 * Undoes the constructor's registration; resume does not register again, so after a pause this
	 * view no longer listens.
	 */
	@Override
	public void pause() {
		AirSuite model = ((MainActivity) getContext()).getModel();
		model.getConfiguration().getDevices().removeModelListener(this);
	}

	/**
	 * Reads the bar's progress on the background thread and sends it; success shows an alert, and
	 * failure shows nothing.
	 */
	private void saveStatusVolume() {
		Thread t = new Thread() {
			@Override
			public void run() {
				final boolean success = ((WhdActivity) getContext())
						.getWhdRadioCustomization().setStatusVolume(
								airplayDevice, statusVolume.getProgress());
				((MainActivity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							new AlertDialog.Builder(getContext())
									.setMessage(
											getContext()
													.getResources()
													.getString(
															R.string.airlino_status_sounds_settings_success))
									.setPositiveButton(R.string.ok, null)
									.show();
						}
					}
				});
			}
		};
		t.start();
	}
	/**
	 * Blocks the calling thread on callDevice, so it is started from its own thread. The result is
	 * only logged: the device is marked unconfigured and unavailable, and the view popped,
	 * whatever the answer.
	 */
	private void resetSpeaker() {
		WhdAssistant assistant = ((WhdActivity) getContext()).getAssistant();
		JSONObject params = new JSONObject();
		try {
			params.put("action", "resetdefault");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result = assistant.getHttpApi().callDevice(airplayDevice, params, "v10/configure.action", 2000);
		LOGGER.debug("reset device result: " + result);
		airplayDevice.setConfigured(false);
		airplayDevice.setAvailable(false);
		((MainActivity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				popView(true);
			}
		});
	}
	
	/**
	 * Delegates to the radio customization with the current device; the Next handler calls it on
	 * the UI thread before naming continues.
	 */
	public void copyAppFavoritesToDevice() {
		((WhdActivity) getContext()).getWhdRadioCustomization().copyAppFavoritesToDevice(airplayDevice);
	}
}
