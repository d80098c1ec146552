/*
 * Applies the settings the assistant collected to one speaker when the finish button is pressed.
 * The setters fill in the device, new name, Wi-Fi choice and password before the click. The click
 * shows a progress message and starts a worker thread. With a Wi-Fi choice, that thread sends one
 * setconfig request that carries the name, client-mode Wi-Fi and DHCP settings. Without one, it
 * only renames the device through SpeakerNameView. Back on the UI thread it hides the progress and
 * then either pops views or pushes the finished layout.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.ui.app.MainActivity;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A view to finish the configuration process.
 * <p/>
 * This view only applies the previously made changes to the device.
 * <p/>
 * To show a status to the user a progress dialog is shown.
 */
public class FinishConfigurationView extends AbstractAssistantView {

    private static final Logger LOGGER = LoggerFactory.getLogger(FinishConfigurationView.class);

    public FinishConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * The worker thread reads these fields only at click time, so the setters must run before the
     * finish button is pressed. A null wifi selects the rename-only path.
     */
    private Airport airplayDevice;
    private String newSpeakerName;
    private WiFiModel wifi;
    private String password;

    @Override
    protected void init() {
        Button finishButton = (Button) findViewById(R.id.assistant_finishButton);
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //finish last update process, apply all configuration
                setProgressMessage(R.string.assistant_apply_configuration, getContext());
                //send display name to speaker
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // Here the context must be a WhdActivity, and below it must also be a
                        // MainActivity for runOnUiThread.
                        WhdAssistant assistant = ((WhdActivity) getContext()).getAssistant();
                        JSONObject result;
                        if(wifi!=null) {

                            //change the wifi network used by the speaker
                            JSONObject params = new JSONObject();
                            try {
                                // The resulting shape is
                                // {"action":"setconfig","deviceinfo":{"devicename":...},"networkinfo":{"wifimode":"client","clientinfo":{...},"ipaddressinfo":{"type":"DHCP"}}}.
                                params.put("action", "setconfig");
                                JSONObject deviceinfo = new JSONObject();
                                params.put("deviceinfo", deviceinfo);
                                deviceinfo.put("devicename", getNewSpeakerName());

                                JSONObject networkinfo = new JSONObject();
                                networkinfo.put("wifimode", "client");
                                params.put("networkinfo", networkinfo);

                                JSONObject clientinfo = new JSONObject();
                                clientinfo.put("encrypt_type", wifi.getEncryptionType());
                                clientinfo.put("wifissid", wifi.getSsid());
                                networkinfo.put("clientinfo", clientinfo);

                                JSONObject ipaddressinfo = new JSONObject();
                                ipaddressinfo.put("type", "DHCP");
                                networkinfo.put("ipaddressinfo", ipaddressinfo);

                                // This is logged before wifipwd is put into clientinfo, so the log
                                // line lacks the password. The later put still changes the same
                                // params object that gets sent.
                                LOGGER.debug("send to speaker (without password): " + params);

                                //now add password
                                clientinfo.put("wifipwd", password);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The call runs on the worker thread, and a null result only skips the
                            // debug log below.
                            result = assistant.getHttpApi().callDeviceConfigAction(airplayDevice, params);

                        }else {
                            result = SpeakerNameView.changeDeviceNameTo(getNewSpeakerName(), airplayDevice, assistant);
                        }
                        if (result != null) {
                            LOGGER.debug(result.toString());
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ((MainActivity) getContext()).runOnUiThread(
                                new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog(getContext());
                                // Without a Wi-Fi change, the device is marked unavailable and
                                // three views are popped off the assistant stack. With one, the
                                // finished layout is pushed instead.
                                if(wifi==null) {
                                    airplayDevice.setAvailable(false);
                                    popView(true);
                                    popView(true);
                                    popView(true);
                                }else{
                                    //show information for wifi revert
                                    View view = loadView(R.layout.dialog_assistant_configuration_finished);
                                    pushView(view);
                                }
                            }
                        });
                    }
                };
                thread.start();
            }
        });

        // Back pops only this view and applies nothing.
        Button backButton = (Button) findViewById(R.id.assistant_backButton);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popView(true);
            }
        });
    }

    public Airport getAirplayDevice() {
        return airplayDevice;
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

    public WiFiModel getWifi() {
        return wifi;
    }

    public void setWifi(WiFiModel wifi) {
        this.wifi = wifi;
    }

    /**
     * The password has no getter and is read only while building the setconfig request.
     */
    public void setPassword(String password) {
        this.password  = password;
    }
}
