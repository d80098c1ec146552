/*
 * Start page of the assistant: it makes itself the bottom of the page stack and offers two
 * actions, configuring speakers or returning to the player.
 */
package com.eldanix.player.ui.assistant;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.features.family.MelririxFamilyHandler;
import com.melririx.ui.util.MelririxUtilities;
import com.eldanix.player.R;

import org.apache.log4j.Logger;

public class AssistantView extends AbstractAssistantView {
    @SuppressWarnings("unused")
    private final static Logger LOGGER = Logger.getLogger(AssistantView.class);

    public AssistantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // As the bottom entry, this page can't be popped, and back presses while it is on top
        // return false.
        initViewStack(this);

        Button configureSpeakersButton = (Button) findViewById(R.id.assistant_configureButton);
        configureSpeakersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RemoteMelririx remoteMelririx = getRemoteMelririxCurrentlyDoingConfiguration();
                // Configuration is blocked while any remote player reports that it is configuring.
                // Otherwise the update page replaces the configure page when firmware is available
                // for any speaker.
                if (remoteMelririx != null) {
                    warnAboutOtherMelririxDoingConfiguration(remoteMelririx);
                } else {
                	int viewToOpen = R.layout.dialog_assistant_configure_speakers;
                	if (getFeatureController().isFirmwareForAnySpeakerAvailable()) {
                		viewToOpen=R.layout.dialog_assistant_update_speakers;
                	}
                    View view = loadView(viewToOpen);
                    pushView(view);
                }
            }
        });

        Button usePlayerButton = (Button) findViewById(R.id.assistant_backToPlayerButton);
        usePlayerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Re-enables the menu, then closes the assistant, which disposes every pushed page
            	// and closes the dialog.
            	MelririxUtilities.indicateOk(getContext());
                ((MainActivity) getContext()).getMenuView().setEnabled(true);
                closeAssistant();
            }
        });
    }

    private void warnAboutOtherMelririxDoingConfiguration(RemoteMelririx remoteMelririx) {
        String msg = getContext().getResources().getString(R.string.assistant_other_melririx_is_doing_configuration);
        // Fills the "%1$s" placeholder with the remote player's friendly name by plain text
        // replacement.
        msg = msg.replace("%1$s", remoteMelririx.getFriendlyName());
        new AlertDialog.Builder(getContext()).setMessage(msg).setPositiveButton(getContext().getString(R.string.ok), null).show();
    }

    private RemoteMelririx getRemoteMelririxCurrentlyDoingConfiguration() {
        // Reads the static handler on the playback service. It returns null when that handler is
        // null or when no remote player is configuring; otherwise it returns the first configuring
        // player in list order.
        MelririxFamilyHandler serviceFamilyHandler = AbstractPlaybackService.melririxFamilyHandler;
        if (serviceFamilyHandler != null) {
            for (RemoteMelririx melririx : serviceFamilyHandler.getRemoteWhaales()) {
                if (melririx.isCurrentlyConfiguring()) {
                    return melririx;
                }
            }
        }
        return null;
    }
}
