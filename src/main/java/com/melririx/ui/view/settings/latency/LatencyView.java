package com.melririx.ui.view.settings.latency;

import android.content.Context;
import android.widget.ListView;

import com.melririx.ui.view.IDisposable;

/**
 *
 * The view for specifying the latency of the speakers
 * It is implemented using a list view. One line per speaker.
 *
 */
public class LatencyView extends ListView implements IDisposable {

/**
 * dispose casts the adapter to SpeakerLatencyListAdapter, so the view must be given that adapter.
 */
public LatencyView(Context context) {
super(context);
}

/** @see com.melririx.ui.view.IDisposable#dispose() */
public void dispose() {
((SpeakerLatencyListAdapter) getAdapter()).dispose();
}
}
