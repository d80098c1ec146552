package com.melririx.ui.view.settings.latency;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *
 * Adapter for settings speaker latency
 *
 */
public class SpeakerLatencyListAdapter extends BaseAdapter implements ModelListenerIf {
private boolean scheduled;
private List<SpeakerModel> speakers = new ArrayList<SpeakerModel>();
private AirSuite model;
private Context context;

public SpeakerLatencyListAdapter(AirSuite model, Context context) {
this.model = model;
this.context = context;
updateSpeakersToShow();
model.getConfiguration().addModelListener(this);
}

/**
 * Subclass hook: when true, only speakers placed on the first stage are listed.
 */
protected boolean showSpeakersOnTheStageOnly() {
// default implementation returns false
return false;
}

/**
 * Subclass hook, applied after the custom-speaker and stage filters.
 */
protected boolean includeSpeaker(SpeakerModel mdl) {
return true;
}

/**
 * Sets the list of speakers which are shown in the list
 */
private void updateSpeakersToShow() {
// Holds the configuration's monitor while the speaker list is read and rebuilt. The context must
// be a MainActivity, since it is cast to read onlyShowCustomSpeakers.
synchronized (model.getConfiguration()) {
// get the speaker list (includes the speakers which are assigned to area
// and speakers which don't belong to an area)
boolean onlyCustomSpeakers = ((MainActivity) context).onlyShowCustomSpeakers();
Collection<SpeakerModel> theSpeakers = model.getConfiguration().get_AllPartsOfType(
        SpeakerModel.class);

Set<SpeakerModel> speakersOnStage = null;

// Only the first stage is consulted; with no stage the get(0) call throws.
if (showSpeakersOnTheStageOnly()) {
// get the speakers placed on the first stage
Stage stage = model.getStages().getStage().get(0);
speakersOnStage = new HashSet<SpeakerModel>();

for (DeviceInArea dia : stage.getDeviceInArea()) {
if (dia.getDevice() instanceof SpeakerModel) {
SpeakerModel sm = (SpeakerModel) dia.getDevice();

speakersOnStage.add(sm);
}
}
}

// create a list sorted by label
Map<String, SpeakerModel> sorted = new TreeMap<String, SpeakerModel>();

for (SpeakerModel speaker : theSpeakers) {
if (onlyCustomSpeakers) {
AbstractDevice drivenBy = speaker.getDrivenBy();

// In custom-only mode only speakers driven by a non-custom Airport are skipped; speakers driven by
// anything else, or by nothing, stay.
if (drivenBy instanceof Airport && !drivenBy.isCustomDevice()) {
        continue;
}
}

// speakersOnStage is built only when the earlier call returned true, so an override must return the same
// value on both calls.
if (showSpeakersOnTheStageOnly()) {
// if the speaker belongs to an area use it
if (!speakersOnStage.contains(speaker)) {
continue;
}
}

if (includeSpeaker(speaker)) {
// Lower-cased keys sort without regard to case; the speaker's id after a NUL keeps labels
// differing only in case apart.
sorted.put(speaker.getLabel().toLowerCase() + "\u0000" + speaker.get_Id(), speaker);
}
}

final List<SpeakerModel> shown = new ArrayList<SpeakerModel>(sorted.values());

Runnable apply = new Runnable() {
public void run() {
speakers = shown;
notifyDataSetChanged();
}
};

// The shown list is replaced only on the UI thread, directly followed by the notify.
((MainActivity) context).runOnUiThread(apply);
}
}

public void dispose() {
model.getConfiguration().removeModelListener(this);
}

/** @see android.widget.ListAdapter#getCount() */
public int getCount() {
return speakers.size();
}

/** @see android.widget.ListAdapter#getItem(int) */
public Object getItem(int position) {
return speakers.get(position);
}

/** @see android.widget.ListAdapter#getItemId(int) */
public long getItemId(int position) {
return 0;
}

public View getView(int position, View convertView, ViewGroup parent) {
SpeakerModel itemToShow = (SpeakerModel) getItem(position);
LatencyListEntry rowView;

// A recycled row was already initialised; only a fresh row gets init, and both are rebound by
// update.
if (convertView != null) {
rowView = (LatencyListEntry) convertView;
} else {
LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
rowView = (LatencyListEntry) inflater.inflate(getLayoutToUse(), parent, false);
rowView.init(model.getConfiguration(), this);
}

rowView.setSoundEffectsEnabled(false);
rowView.update(itemToShow);

return rowView;
}

protected int getLayoutToUse() {
return R.layout.latency_list_entry;
}

/**
 * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementAdded(de.allevel.fxl.modeling.ModelEvent)
 */
public void modelElementAdded(ModelEvent event) {
if (event.getModelPart() instanceof SpeakerModel) {
updateSpeakersToShow();
}
}

/**
 * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementRemoved(de.allevel.fxl.modeling.ModelEvent)
 */
public void modelElementRemoved(ModelEvent event) {
if (event.getModelPart() instanceof SpeakerModel) {
updateSpeakersToShow();
}
}

/**
 * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementChanged(de.allevel.fxl.modeling.ModelEvent)
 */
public void modelElementChanged(ModelEvent event) {
// A change under an Airport, such as its latency, only needs the rows redrawn.
if (event.getParentPart() instanceof Airport) {
updateUI();
}
}

/**
 * Schedules a refresh of the list on the main thread; multiple requests
 * within the delay are merged into one
 */
private void updateUI() {
// Requests within the 250 ms window merge into one refresh, posted to the main looper so the list
// updates on the UI thread.
if (!scheduled) {
scheduled = true;

Handler handler = new Handler(Looper.getMainLooper());

handler.postDelayed(new Runnable() {
public void run() {
scheduled = false;
notifyDataSetChanged();
}
}, 250);
}
}
}
