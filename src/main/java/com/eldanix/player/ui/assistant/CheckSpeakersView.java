/*
 * Page that shows a progress dialog for a fixed five seconds, then counts the available custom
 * speakers of the supported types. With none found, the multiroom-player option is disabled; with
 * one or more, demo mode is. Each option pushes its own page, and back pops this one.
 */
package com.eldanix.player.ui.assistant;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.ui.app.MainActivity;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;

public class CheckSpeakersView extends AbstractAssistantView {
    public CheckSpeakersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // STEP 1 - Option 1: Play as Multiroom player.
        final Button startAsPlayerButton = (Button) findViewById(R.id.assistant_multiroom_player);
        startAsPlayerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View view = loadView(R.layout.dialog_assistant_use_as_multiroom_player);
                pushView(view);
            }
        });

        // STEP 1 - Option 2: Start in Demo Modus.
        final Button startDemoModusButton = (Button) findViewById(R.id.assistant_demo_mode);
        startDemoModusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View view = loadView(R.layout.dialog_assistant_start_demo_mode);
                pushView(view);
            }
        });

        Button backButton = (Button) findViewById(R.id.assistant_backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popView(true);
            }
        });

        final TextView searchingText = (TextView) findViewById(R.id.assistant_searching_text);
        searchingText.setText("");
        // Opens the progress dialog that the scan thread's UI runnable dismisses later.
        setProgressMessage(R.string.assistant_check_player_searching, getContext());

        Thread scanThread = new Thread() {
            public void run() {
                try {
                    // The count isn't polled: it is read once after this fixed wait, and an
                    // interrupt only ends the wait early.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }

                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        int count = getNumberOfCustomSpeakers();
                        // Every literal "%u" in the found text is replaced by the count; with 2
                        // speakers each "%u" becomes "2".
                        searchingText.setText(getContext().getResources().getString(R.string.assistant_check_player_found).replace("%u", "" + count));

                        hideProgressDialog(getContext());

                        // A disabled option is also dimmed to 40% opacity.
                        if (count == 0) {
                            // Available options are based on the results...
                            startAsPlayerButton.setEnabled(false);
                            startAsPlayerButton.setAlpha(0.4f);
                        } else {
                            // Demo mode is based on the results...
                            startDemoModusButton.setEnabled(false);
                            startDemoModusButton.setAlpha(0.4f);
                        }
                    }

                    private int getNumberOfCustomSpeakers() {
                        int count = 0;
                        Devices devices = ((MainActivity) getContext()).getModel().getConfiguration().getDevices();
                        // Holds the lock on the devices object while iterating, so code that also
                        // synchronizes on it can't change the list during the loop.
                        synchronized (devices) {
                            for (AbstractDevice device : devices.getDevice()) {
                                // A device counts only if it is an Airport, custom and available,
                                // and has a non-null type listed in WhdActivity.WHD_DEVICES. For
                                // example, three such Airports, two with listed types and one with
                                // a null type, give 2.
                                if (device instanceof Airport && device.isCustomDevice() && device.isAvailable())
                                    if (device.getDeviceType() != null && WhdActivity.WHD_DEVICES.contains(device.getDeviceType())) {
                                    count++;
                                }
                            }
                        }
                        return count;
                    }
                });

            }
        };

        scanThread.start();
    }
}
