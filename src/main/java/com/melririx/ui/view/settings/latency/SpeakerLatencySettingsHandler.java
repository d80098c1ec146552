/*
 * Supplies the speaker latency settings page. Each createCustomView call builds a black
 * LatencyView list backed by a new SpeakerLatencyListAdapter, and the header text comes from a
 * string resource.
 */
package com.melririx.ui.view.settings.latency;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.melririx.player.model.AirSuite;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.settings.CustomSettingHandler;

/**
 *
 * Custom handler for settings of speaker latency
 *
 */
public class SpeakerLatencySettingsHandler extends CustomSettingHandler {
private Context context;
private SpeakerLatencyListAdapter listAdapter;

public SpeakerLatencySettingsHandler(Context context) {
super(null);
this.context = context;
}

/** @see com.melririx.ui.view.settings.CustomSettingHandler#createCustomView(com.melririx.player.model.AirSuite) */
@Override
public View createCustomView(AirSuite model) {
LatencyView listView = new LatencyView(context);

listView.setBackgroundColor(Color.BLACK);

listAdapter = new SpeakerLatencyListAdapter(model, context);
listView.setAdapter(listAdapter);

return listView;
}

/** @see com.melririx.ui.view.settings.CustomSettingHandler#getHeaderText()   */
@Override
public String getHeaderText() {
return context.getString(R.string.SpeakerSetting);
}
}
