/*
 * Page that asks a speaker for the Wi-Fi networks it can see and lists them, or lets the user skip
 * to the finishing page. The caller must set the speaker with setAirplayDevice before the first
 * draw. init starts a background scan that sends a wifiscan action to that device through the
 * assistant's HTTP API. The device and the new speaker name are passed on to
 * FinishConfigurationView.
 */
package com.eldanix.player.ui.assistant;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.melririx.player.model.configuration.devices.Airport;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectToWiFiView extends AbstractAssistantView {
    private final static Logger LOGGER = Logger.getLogger(ConnectToWiFiView.class);

    private Airport airplayDevice;
    private String newSpeakerName;

    private WiFiListAdapter adapter;

    public ConnectToWiFiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        Button backButton = (Button) findViewById(R.id.assistant_backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popView(true);
            }
        });

        // Skipping still carries the device and the speaker name on to the finish page.
        Button skipButton = (Button) findViewById(R.id.assistant_skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToFinishConfigurationView();
            }
        });

        ListView wifiList = (ListView) findViewById(R.id.assistant_wifiList);
        adapter = new WiFiListAdapter(getContext(), this);
        wifiList.setAdapter(adapter);

        setProgressMessage(R.string.assistant_searching_networks, getContext());

        // Execute the request in a separate thread.
        Thread scanThread = new Thread() {
            public void run() {

                final List<WiFiModel> newWifis = findWifis();
                adapter.addWifis(newWifis);

                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        hideProgressDialog(getContext());
                    }
                });
            }
        };

        scanThread.start();
    }

    private void goToFinishConfigurationView() {
        // The finish layout's root must be a FinishConfigurationView, or this cast throws.
        FinishConfigurationView finishView = (FinishConfigurationView) loadView(R.layout.dialog_assistant_finish_configuration);
        finishView.setAirplayDevice(airplayDevice);
        finishView.setNewSpeakerName(newSpeakerName);
        pushView(finishView);
    }

    private List<WiFiModel> findWifis() {
        List<WiFiModel> newWifis = new ArrayList<WiFiModel>();
        WhdAssistant assistant = ((WhdActivity) this.getContext()).getAssistant();

        // The request body is {"action": "wifiscan"}.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "wifiscan");
        } catch (JSONException e) {
            // Can't provide the JSON, not possible here.
            e.printStackTrace();
        }

        // Call the API and start the WiFi scan.
        JSONObject response = assistant.getHttpApi().callDeviceConfigAction(airplayDevice, json);
        JSONArray array;
        try {
            // Each aplist entry needs ssid, encrypt_type and signal_level. Any failure, such as a
            // null response or a missing key, is logged, and the networks parsed so far are
            // returned. For example, if the third entry lacks ssid, the first two are kept.
            array = response.getJSONArray("aplist");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject wifijson = array.getJSONObject(i);
                    WiFiModel wifi = new WiFiModel();
                    wifi.setSsid(wifijson.getString("ssid"));
                    wifi.setEncryptionType(wifijson.getString("encrypt_type"));
                    wifi.setSignalStrengthDb(wifijson.getLong("signal_level"));
                    newWifis.add(wifi);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Can not parse aplist.", e);
        }
        return newWifis;
    }

    public void setAirplayDevice(Airport airplayDevice) {
        this.airplayDevice = airplayDevice;
    }

    public void setNewSpeakerName(String newSpeakerName) {
        this.newSpeakerName = newSpeakerName;
    }

    public String getNewSpeakerName() {
        return newSpeakerName;
    }

    public Airport getAirplayDevice() {
        return airplayDevice;
    }

}
