/*
 * Shows and edits the KNX group of a speaker's Airport. A mapping belongs to the speaker when its
 * friendly name matches the Airport label. update writes the group number, or "-", into the row
 * and colours it white when a mapping exists. A tap opens a list with "no group" and groups 1 to
 * 20. Picking an entry creates, changes or removes the mapping in the shared KNX configuration,
 * then notifies the list adapter so the rows refresh.
 */
package com.eldanix.player.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.configuration.knx.SpeakerMapping;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.settings.latency.LatencyListEntry;

import java.util.ArrayList;
import java.util.List;

public class GroupListEntry extends LatencyListEntry {

    public GroupListEntry(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void update(SpeakerModel speaker) {
        super.update(speaker);

        Airport airport = speaker.getDrivenBy() instanceof Airport ? (Airport) speaker.getDrivenBy() : null;

        // The latency text view of the inherited row layout is reused to show the group.
        TextView knxGroupTextView = (TextView) findViewById(R.id.latency);


        String groupTextValue = "-";

        boolean groupFound = false;

        KnxConfiguration knxConfiguration = getConfiguration().getKnxConfiguration();

        // When several mappings share the label, the last one in the list sets the text.
        for (SpeakerMapping m : knxConfiguration.getSpeakerMapping()) {
            if (airport != null && m.getFriendlyName() != null && m.getFriendlyName().equals(airport.getLabel())) {
                groupTextValue = "" + m.getKnxGroup();
                groupFound = true;

            }
        }

        if (groupFound) {
            knxGroupTextView.setTextColor(getContext().getResources().getColor(android.R.color.white));
        } else {
            knxGroupTextView.setTextColor(getContext().getResources().getColor(com.eldanix.player.R.color.no_group_color));
        }

        knxGroupTextView.setText("" + getContext().getString(com.eldanix.player.R.string.knxGroup) + ": " + groupTextValue);

    }

    @Override
    public void onClick(View v) {
        selectGroup();
    }

    private void selectGroup() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext()).setTitle(getContext().getString(com.eldanix.player.R.string.knxSelectGroup));

        List<CharSequence> items = new ArrayList<>();

        // Index 0 is "no group", so each list position equals its group number: position 3 is
        // group 3.
        items.add(getContext().getString(com.eldanix.player.R.string.knxNoGroup));

        for (int i = 1; i <= 20; i++) {
            items.add("" + getContext().getString(com.eldanix.player.R.string.knxGroup) + " " + i);
        }

        CharSequence[] itemsArray = items.toArray(new CharSequence[items.size()]);

        dialog.setItems(itemsArray, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // 0 means no group; 1 to 20 is the group with that number.
                int selectedGroup = which;

                KnxConfiguration knxConfiguration = getConfiguration().getKnxConfiguration();

                SpeakerMapping mapping = null;

                Airport airport = getSpeaker().getDrivenBy() instanceof Airport ? (Airport) getSpeaker().getDrivenBy() : null;

                if (knxConfiguration != null && getSpeaker() != null && airport != null) {

                    for (SpeakerMapping m : knxConfiguration.getSpeakerMapping()) {

                        if (m.getFriendlyName() != null && m.getFriendlyName().equals(airport.getLabel())) {
                            mapping = m;
                            break;
                        }
                    }

                    // A new mapping is created only when a real group is picked, so choosing "no
                    // group" with no mapping changes nothing.
                    if (mapping == null) {
                        if (selectedGroup > 0) {
                            mapping = knxConfiguration.newSpeakerMapping();
                            mapping.setFriendlyName(airport.getLabel());
                        }
                    }

                    // If a mapping exists and position 0 is picked, the mapping is removed; if 5
                    // is picked, its group becomes 5.
                    if (mapping != null && selectedGroup < 1) {
                        knxConfiguration.removeSpeakerMapping(mapping);
                    } else if (mapping != null) {
                        mapping.setKnxGroup(selectedGroup);
                    }

                    getListAdapter().notifyDataSetChanged();
                }
            }
        });


        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
}
