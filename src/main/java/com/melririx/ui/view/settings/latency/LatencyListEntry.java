/*
 * Shows one speaker as a list row with its latency in milliseconds, plus and minus buttons that
 * change the driving Airport's latency, and a remove action for unused speakers. The adapter calls
 * init once per inflated row, which routes clicks from the row, seek_back and both buttons into
 * onClick. It then calls update on each bind. onClick tells the click sources apart by identity
 * and reports each outcome through indicateOk or indicateNotOk.
 */
package com.melririx.ui.view.settings.latency;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;

/**
 * One line in the speaker latency settings view
 *
 * Contains a button for decreasing the latency, a button for increasing the latency
 * and a label which indicates the current latency of the speaker
 *
 */
public class LatencyListEntry extends FrameLayout implements View.OnClickListener {

/**
 * Set by update on each bind. onClick reads it without a null check, so a click must come after
 * the row is bound.
 */
private SpeakerModel speaker;
private Configuration configuration;

private SpeakerLatencyListAdapter listAdapter;

public LatencyListEntry(Context context, AttributeSet attrs) {
super(context, attrs);
}

public void init(Configuration configuration, SpeakerLatencyListAdapter listAdapter) {
this.configuration = configuration;
this.listAdapter = listAdapter;

View seekBackGround = findViewById(R.id.seek_back);

if (seekBackGround != null) {
seekBackGround.setOnClickListener(this);
seekBackGround.setSoundEffectsEnabled(false);
}

setOnClickListener(this);

Button plusButton = getPlusButton();

if (plusButton != null) {
plusButton.setOnClickListener(this);
}

Button minusButton = getMinusButton();

if (minusButton != null) {
minusButton.setOnClickListener(this);
}
}

/** Update the views in the list indicating the latency.
 * The latency buttons are only enabled if the airport is connected
 */
public void update(SpeakerModel speaker) {
this.speaker = speaker;

Airport airport = speaker.getDrivenBy() instanceof Airport ? (Airport) speaker.getDrivenBy() : null;

ImageView bgView = (ImageView) findViewById(R.id.back);
bgView.setAlpha(1.0f);

TextView textView = (TextView) findViewById(R.id.label);
textView.setText(speaker.getLabel());

ImageView imageView = (ImageView) findViewById(R.id.icon);
TextView latencyView = (TextView) findViewById(R.id.latency);

if (latencyView != null && airport != null) {
// The stored latency is cast to int and shown in 7 ms units: a latency of 3 reads "21ms", and one
// press of plus makes it "28ms".
latencyView.setText(7 * ((int) airport.getLatency()) + "ms");
}

ImageView deleteView = (ImageView) findViewById(R.id.delete);

if (deleteView != null) {
deleteView.setImageResource(R.drawable.close_button);
}

Button plusButton = getPlusButton();

if (plusButton != null) {
// Both buttons start disabled on every bind, so a recycled row drops the state of its previous
// speaker. Only a connected Airport on an in-use speaker enables them.
plusButton.setEnabled(false);
}

Button minusButton = getMinusButton();

if (minusButton != null) {
minusButton.setEnabled(false);
}

// Unused speakers get the dimmed grey look and the delete icon, and their buttons stay disabled.
if (speaker.get_ParentPart() == configuration.getUnusedDevices()) {
imageView.setAlpha(0.25f);

if (deleteView != null) {
deleteView.setAlpha(1.0f);
}

textView.setTextColor(0xFF555555);

if (latencyView != null) {
latencyView.setTextColor(0xFF555555);
}
} else {
if (deleteView != null) {
deleteView.setAlpha(0.0f);
}

// Editing needs both an Airport and the CONNECTED state. Any other case falls to the greyed,
// half-alpha branch.
if (airport != null && airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL) {
if (plusButton != null) {
plusButton.setEnabled(true);
}

if (minusButton != null) {
minusButton.setEnabled(true);
}

imageView.setAlpha(1.0f);
textView.setTextColor(0xFFFFA800);

if (latencyView != null) {
latencyView.setTextColor(0xFFFFA800);
}
} else {
imageView.setAlpha(0.5f);
textView.setTextColor(0xFFAAAAAA);

if (latencyView != null) {
latencyView.setTextColor(0xFFAAAAAA);
}
}
}
}

/** @return the minus button */
private Button getMinusButton() {
return (Button) findViewById(R.id.latency_minus);
}

/** @return the plus button */
private Button getPlusButton() {
return (Button) findViewById(R.id.latency_plus);
}

/** @see android.view.View.OnClickListener#onClick(android.view.View) */
public void onClick(View v) {
// The three checks are independent, each matching one click source; seek_back clicks match none of
// them.
if (this == v) {
// only unused speakers can be removed
if (speaker.get_ParentPart() == configuration.getUnusedDevices()) {
configuration.getUnusedDevices().removeDevice(speaker.getDrivenBy());
configuration.getUnusedDevices().removeDevice(speaker);

MelririxUtilities.indicateOk(getContext());
} else {
MelririxUtilities.indicateNotOk(getContext());
}
}

Airport airport = speaker.getDrivenBy() instanceof Airport ? (Airport) speaker.getDrivenBy() : null;

if (getPlusButton() == v) {
if (airport != null) {
// No upper bound is applied here: each press adds one step, 7 ms on the label.
airport.setLatency(airport.getLatency() + 1);

MelririxUtilities.indicateOk(getContext());
} else {
MelririxUtilities.indicateNotOk(getContext());
}
}

if (getMinusButton() == v) {
// The guard keeps latency from going below zero: at 0 a minus press leaves it unchanged and
// signals not-ok.
if (airport != null && airport.getLatency() > 0) {
airport.setLatency(airport.getLatency() - 1);
MelririxUtilities.indicateOk(getContext());
} else {
MelririxUtilities.indicateNotOk(getContext());
}
}
}

public Configuration getConfiguration() {
return configuration;
}

public SpeakerModel getSpeaker() {
return speaker;
}

public SpeakerLatencyListAdapter getListAdapter() {
return listAdapter;
}
}
