/*
 * Lists the WiFi networks the speaker assistant can join, one row each with its SSID and a
 * signal-strength icon. Tapping an open network (encryption "NONE") shows a warning and goes no
 * further. Tapping any other network loads the password view, hands it the AirPlay device, the
 * chosen network and the new speaker name from the owning ConnectToWiFiView, and pushes it.
 * Networks arrive through addWifis, which changes the list on the UI thread.
 */
package com.eldanix.player.ui.assistant;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.eldanix.player.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WiFiListAdapter extends BaseAdapter {

	private static final Logger LOGGER = LoggerFactory.getLogger(WiFiListAdapter.class);
	
//- MEMBERS ----------------------------------------------------------------------------------------------
	
	private List<WiFiModel> wifis = new ArrayList<WiFiModel>();; 
	private Context context;
	private ConnectToWiFiView view;
	
//- METHODS ----------------------------------------------------------------------------------------------
	
	public WiFiListAdapter(Context context, ConnectToWiFiView view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public int getCount() {
		return wifis.size();
	}

	@Override
	public Object getItem(int position) {
		return wifis.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WiFiModel itemToShow = (WiFiModel)getItem(position);
		FrameLayout root = null;
		// Recycled rows are reused, and the click listener is replaced on each bind so that it
		// points to the current item.
		if(convertView != null) {
			root = (FrameLayout) convertView;
		}
		else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        root = (FrameLayout) inflater.inflate(R.layout.dialog_assistant_wifi_entry, parent, false);
		}
		root.setSoundEffectsEnabled(false);
        // add lable
        TextView label = (TextView) root.findViewById(R.id.label);
        label.setText(itemToShow.getSsid());
        // add icon
        long rssi = itemToShow.getSignalStrengthDb();
        ImageView icon = (ImageView) root.findViewById(R.id.icon);
        // Strength bands in dB: below -70 uses wifi_0, -70 to just under -60 uses wifi_1 (for
        // example -65), -60 to just under -50 uses wifi_2, and -50 or stronger uses wifi_3.
        if(rssi < -70) {
        	icon.setImageResource(R.drawable.wifi_0);
        } else if(rssi < -60) {
        	icon.setImageResource(R.drawable.wifi_1);
        } else if(rssi < -50) {
        	icon.setImageResource(R.drawable.wifi_2);
        } else {
        	icon.setImageResource(R.drawable.wifi_3);
        }
        // add click listener
        root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("NONE".equals(itemToShow.getEncryptionType())) {
					MelririxUtilities.indicateNotOk(context);
					new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.assistant_connect_to_wifi_open_wifi)).setPositiveButton(R.string.ok, null).show();
				} else {
					LOGGER.debug("Selected WIFI: "+itemToShow.getSsid());
					WiFiPasswordView newView = (WiFiPasswordView) view.loadView(R.layout.dialog_assistant_wifi_password);
					newView.setAirplayDevice(view.getAirplayDevice());
					newView.setWifi(itemToShow);
					newView.setNewSpeakerName(view.getNewSpeakerName());
					view.pushView(newView);
				}
					
			}
		});
        return root;
	}

	/**
	 * The context must be a MainActivity for the cast to succeed. New networks are appended after
	 * the existing ones and none are removed, and the change is posted to the UI thread before the
	 * list is refreshed.
	 */
	public void addWifis(final List<WiFiModel> newWifis) {
		((MainActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				wifis.addAll(newWifis);
				notifyDataSetChanged();
			}
		});
	}

}
