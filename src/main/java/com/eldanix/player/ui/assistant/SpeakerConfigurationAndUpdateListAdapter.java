package com.eldanix.player.ui.assistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.app.MainActivity;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list adapter to show all valid {@link com.melririx.player.model.configuration.devices.SpeakerModel}s on a list view.
 */
public class SpeakerConfigurationAndUpdateListAdapter extends BaseAdapter implements ModelListenerIf {

    private static final Logger LOGGER = Logger.getLogger(SpeakerConfigurationAndUpdateListAdapter.class);

    private List<SpeakerModel> speakers;
    private Context context;
    private boolean scheduled;
    private AirSuite model;
    private boolean update;
    private AbstractAssistantView view;

    /**
     * The update flag selects firmware-update mode over name-configuration mode. Through resume()
     * the constructor registers as a model listener, and pause() is needed to remove it.
     */
    public SpeakerConfigurationAndUpdateListAdapter(AirSuite model, Context context,
            AbstractAssistantView view, boolean update) {
        speakers = new ArrayList<SpeakerModel>();
        this.model = model;
        this.context = context;
        this.view = view;
        this.update = update;
        updateSpeakersToShow();
        resume();
    }

    public void resume() {
        model.getConfiguration().addModelListener(this);
        updateUI();
    }

    private void updateSpeakersToShow() {
        // The list is rebuilt while holding the configuration's monitor, on whatever thread
        // delivered the model event.
        synchronized (model.getConfiguration()) {
            speakers.clear();
            Collection<SpeakerModel> theSpeakers = model.getConfiguration().getDevices().get_AllPartsOfType(SpeakerModel.class);
            // Sorting uses the lower-cased label; the speaker's id after a NUL keeps speakers whose
            // labels differ only in case apart.
            Map<String, SpeakerModel> sorted = new TreeMap<String, SpeakerModel>();
            // The context must be both a MainActivity and a WhdActivity.
            Stage stage = ((MainActivity) context).getCurrentStage();
            WhdAssistant  assistant = ((WhdActivity) context).getAssistant();
            for (SpeakerModel speaker : theSpeakers) {
                AbstractDevice drivenBy = speaker.getDrivenBy();
                if (drivenBy instanceof Airport) {
                    Airport airport = (Airport) drivenBy;
                    // A speaker is listed only if it is driven by an Airport that is custom,
                    // unknown to the checker, available and not being checked, and a WR55 when the
                    // stage asks for that. In update mode the version must also be "..." or an
                    // update must be available.
                    if ((!stage.isShowOnlyWR55Devices() || "WR55".equals(drivenBy.getDeviceType()))
                            && drivenBy.isCustomDevice()
                            && !assistant.getChecker().isKnown(drivenBy.getDeviceType())
                            && drivenBy.isAvailable()
                            && !airport.isCheckingForCustomDevice()
                            && (!update
                                || ("...".equals(drivenBy.getDeviceVersion())
                                    || view.getFeatureController()
                                        .isFirmwareUpdateAvailable(airport)))) {
                        sorted.put(speaker.getLabel().toLowerCase() + "\u0000" + speaker.get_Id(), speaker);
                    }
                }
            }
            speakers.addAll(sorted.values());
            updateUI();
        }
    }

    public void pause() {
        model.getConfiguration().removeModelListener(this);
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public Object getItem(int position) {
        // Past the end this returns null, and getView then draws an empty placeholder.
        if (position >= speakers.size()) {
            return null;
        }
        return speakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpeakerModel itemToShow = (SpeakerModel) getItem(position);
        View view;
        if(itemToShow==null){
            //empty dummy view, when this adapter is empty
            view = new View(context);
        }else {
            final FrameLayout fRowView;
            // Only FrameLayout rows are reused, and anything else is inflated fresh.
            if (convertView != null && convertView instanceof FrameLayout) {
                fRowView = (FrameLayout) convertView;
            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                fRowView = (FrameLayout) inflater.inflate(getLayoutToLoad(), parent, false);
            }
            fRowView.setSoundEffectsEnabled(false);
            // Only Airport-driven speakers are ever added, so this cast holds.
            final Airport airport = (Airport) itemToShow.getDrivenBy();
            final TextView tLabel = (TextView) fRowView.findViewById(R.id.label);
            tLabel.setText(airport.getLabel());
            final TextView desciption = (TextView) fRowView.findViewById(R.id.description);
            desciption.setText("Modell: " + airport.getDeviceType() + "; Version: " + airport.getDeviceVersion());
            fRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    handleDeviceClicked(airport, fRowView);
                }
            });
            view = fRowView;
        }
        return view;
    }

    private void handleDeviceClicked(Airport airport, View onView) {
        // A connected, used or busy speaker is refused before either mode acts on it.
        if (airport.getConnectionState() != ConnectionState.NOT_CONNECTED_LITERAL
                || airport.getUsedBy() != null
                || airport.getCustomFeatureRunning() != null) {
            //this speaker is in use, so we can't update them
            showWarning(-1, R.string.assistant_perform_update_speaker_in_use);
        } else {
            if (update) {
                // A "..." version is listed in update mode only so that this message can be shown.
                if ("...".equals(airport.getDeviceVersion())) {
                    showWarning(R.string.assistant_perform_update_title, R.string.assistant_perform_update_not_ready);
                } else {
                    askToPerformUpdate(airport, onView);
                }
                } else {
                showSpeakerConfiguration(airport);
            }
        }
    }

    private void askToPerformUpdate(final Airport airport, final View onView) {
        // A null version or exactly "3.1.2" gets an information dialog only. The label goes in by
        // replacing the literal "%1$s", not by formatting.
        if (airport.getDeviceVersion() == null || airport.getDeviceVersion().equals("3.1.2")) {
            //not possible to update
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.assistant_update_not_possible)
                            .replace("%1$s", airport.getLabel()))
                    .setPositiveButton(android.R.string.ok, null);
            dialogBuilder.show();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.assistant_perform_update_title))
                    .setMessage(context.getResources().getString(R.string.assistant_perform_update_text)
                            .replace("%1$s", airport.getLabel()))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            performUpdate(airport, onView);
                        }
                    });
            dialogBuilder.setNegativeButton(R.string.no, null);
            dialogBuilder.show();
        }
    }

    /**
     * Posts to the UI thread, so background threads may call it. A title of zero or less, such as
     * -1, leaves the dialog without a title.
     */
    private void showWarning(final int title, final int text) {
        ((WhdActivity) context).runOnUiThreadIfNotDestroyed(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                        .setMessage(context.getResources().getString(text))
                        .setPositiveButton(R.string.ok, null);
                if (title > 0) {
                    dialogBuilder.setTitle(context.getResources().getString(title));
                }
                dialogBuilder.show();
            }
        });
    }

    /**
     * Progress is shown first, and then the device call runs on a new thread. The whole monitoring
     * loop also runs on that thread.
     */
    private void performUpdate(final Airport airport, final View onView) {
        LOGGER.debug("Updating device firmware for '" + airport);
        showFirmwareUpdateProgress(onView, true, R.string.assistant_perform_update_title,null);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The hbm11 flag chooses both the download address and the version recorded
                // afterwards.
                boolean hbm11 =
                        view.getFeatureController().isHbm11Device(airport.getDeviceVersion());
                final String url =
                        view.getFeatureController().getFirmwareUpdateAddress(hbm11);
                final String versionNew =
                        view.getFeatureController().getLatestFirmwareVersion(hbm11);
                LOGGER.debug("Initiating firmware update...");
                LOGGER.debug("Using url = " + url + " with size " + view.getFeatureController().getFirmwareFileSize());
                WhdAssistant assistant = ((WhdActivity) context).getAssistant();
                JSONObject params = new JSONObject();
                try {
                    params.put("action", "seturl");
                    params.put("otaaddress", url);
                    // The file size is sent as a string.
                    params.put("filesize", ""+view.getFeatureController().getFirmwareFileSize());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject response =
                        assistant.getHttpApi()
                                .callDevice(airport, params, "v10/otaupgrade.action", 10000);
                if (response != null) {
                    monitorUpdateProgress(airport, assistant, response, onView, versionNew);
                } else {
                    LOGGER.error("Device did not answer...");
                    showFirmwareUpdateProgress(onView, false, 0, null);
                    showWarning(R.string.assistant_perform_update_title,
                            R.string.assistant_perform_update_error_no_response);
                }
                }
        };
        thread.start();
    }

    /**
     * Polls every 2 seconds for at most 120 / 2 = 60 rounds, about two minutes.
     */
    private void monitorUpdateProgress(Airport airport, WhdAssistant assistant,
            JSONObject response, View onView, String versionNew) {
        LOGGER.debug("Firmware update response from speaker: " + response);

        //monitor the status of the update progress
        LOGGER.debug("Monitoring firmware update status...");
        int maxMonitorDurationSeconds = 120;
        for (int i = 0; i < maxMonitorDurationSeconds / 2; i++) {
            try {
                // An interrupt is swallowed, so it does not end the polling.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                //can be ignored
            }
            JSONObject updateStatusParams = new JSONObject();
            try {
                updateStatusParams.put("action", "querystatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject statusResponse = assistant.getHttpApi()
                    .callDevice(airport, updateStatusParams, "v10/otaupgrade.action", 5000);
            LOGGER.debug("Firmware status response from speaker: " + statusResponse);
            // No answer is taken as the speaker restarting, which counts as success.
            if (statusResponse == null) {
                //if no response => restart = finished!
                finishUpdate(airport, onView, versionNew);
                break;
            }
            // A missing or empty status field, or a JSONException, leaves -1, which also finishes.
            int status=-1;
            try {
                String statusString = statusResponse.getString("status");
                if(statusString!=null && statusString.length()>0){
                    status = Integer.parseInt(statusString);
                }
            } catch (JSONException e) {
                LOGGER.error("Error getting update status.",e);
            }
            // Status 5 fails, 1 reports downprogress, 2 to 4 mean updating, and -1 finishes.
            // Status 0 and values above 5 keep polling.
            if (status == 5) {
                //error, give up
                showFirmwareUpdateProgress(onView, false, 0, null);
                showWarning(R.string.assistant_perform_update_title,
                        R.string.assistant_perform_update_error_failed);
                break;
            }
            if (status == 1) {
                //downloading
                int progress=0;
                try {
                    progress = statusResponse.getInt("downprogress");
                } catch (JSONException e) {
                    LOGGER.debug("Status info not found.");
                }
                view.setProgressMessage(R.string.assistant_perform_update_downloading,
                        context, "" + progress);
            }
            if(status>1 && status<5){
                //in update progress
                view.setProgressMessage(R.string.assistant_perform_update_updating,
                        context, null);
            }
            if (status == -1) {
                //any other result => restart = finished!
                finishUpdate(airport, onView, versionNew);
                break;
            }
        }
    }

    private void finishUpdate(Airport airport, View onView, String versionNew) {
        // The expected new version is stored locally without asking the device. Registration is
        // cleared.
        airport.setDeviceVersion(versionNew);
        if (airport.isRegistered()) {
            airport.setRegistered(false);
        }
        showFirmwareUpdateProgress(onView, false, 0, null);
        showWarning(R.string.assistant_perform_update_title,
                R.string.assistant_perform_update_finished);
    }

    /**
     * Posted to the UI thread. The ProgressBar is looked up inside the clicked row.
     */
    private void showFirmwareUpdateProgress(final View onView, final boolean enabled, final int message, final String payload) {
        ((WhdActivity) context).runOnUiThreadIfNotDestroyed(new Runnable() {
            @Override
            public void run() {
                ProgressBar progress = (ProgressBar) onView.findViewById(R.id.updateProgress2);
                if (enabled) {
                    progress.setVisibility(View.VISIBLE);
                    view.setProgressMessage(message, context, payload);
                } else {
                    progress.setVisibility(View.GONE);
                    view.hideProgressDialog(context);
                }
            }
        });
    }

    private void showSpeakerConfiguration(Airport airport) {
        // The loaded layout's root must be a SpeakerNameView.
        SpeakerNameView newView = (SpeakerNameView)view.loadView(R.layout.dialog_assistant_speaker_name);
        newView.setAirplayDevice(airport);
        view.pushView(newView);
    }

    private int getLayoutToLoad() {
        return update ? R.layout.dialog_assistant_speaker_update_entry
                : R.layout.dialog_assistant_speaker_entry;
    }

    @Override
    public void modelElementAdded(ModelEvent event) {
        if (event.getModelPart() instanceof SpeakerModel) {
            updateSpeakersToShow();
        }
    }

    @Override
    public void modelElementRemoved(ModelEvent event) {
        if (event.getModelPart() instanceof SpeakerModel) {
            updateSpeakersToShow();
        }
    }

    @Override
    public void modelElementChanged(ModelEvent event) {
        // Changes are filtered on the parent part, not the changed part itself.
        if (event.getParentPart() instanceof Airport) {
            updateSpeakersToShow();
        }
    }

    private void updateUI() {
        // The flag is set before the nested rebuild, which calls back into this method. Without it
        // the two methods would recurse. The rebuild happens at once, and notifyDataSetChanged
        // follows 250 ms later on the main looper.
        if (!scheduled) {
            scheduled = true;
            updateSpeakersToShow();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduled = false;
                    notifyDataSetChanged();
                }
            }, 250);
        }
    }
}
