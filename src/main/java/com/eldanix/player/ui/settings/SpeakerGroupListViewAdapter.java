/*
 * List adapter for the KNX group settings. It gives each speaker a group_list_entry row and tells
 * the parent adapter to list only speakers on the stage.
 */
package com.eldanix.player.ui.settings;

import android.content.Context;

import com.melririx.player.model.AirSuite;
import com.melririx.ui.view.settings.latency.SpeakerLatencyListAdapter;
import com.eldanix.player.R;

public class SpeakerGroupListViewAdapter extends SpeakerLatencyListAdapter {
    public SpeakerGroupListViewAdapter(AirSuite model, Context context) {
        super(model, context);
    }

    @Override
    protected int getLayoutToUse() {
        return R.layout.group_list_entry;
    }

    @Override
    protected boolean showSpeakersOnTheStageOnly() {
        return true;
    }
}
