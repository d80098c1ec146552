/*
 * Assistant step that lists speakers with their firmware state while the model is flagged as
 * currently configuring. init sets that flag, puts the latest firmware versions into the intro
 * text, attaches the list adapter and starts the firmware download server. dispose stops the
 * server, pauses the adapter and clears the flag, unless the user chose to go on to configuration.
 * That choice sets dontLeaveConfigMode and pops this view, and viewRemoved then pushes the
 * configure step onto the new current view after a short delay.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.player.model.AirSuite;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.IDisposable;
import com.eldanix.player.R;

import org.apache.log4j.Logger;

public class UpdateSpeakersView extends AbstractAssistantView implements IAssistantLifeCycle, IDisposable {
	private static final Logger LOGGER = Logger.getLogger(UpdateSpeakersView.class);
	
	private SpeakerConfigurationAndUpdateListAdapter listAdapter;
	/**
	 * Set only by the go-to-configuration button; it keeps the configuring flag on in dispose and
	 * triggers the push in viewRemoved.
	 */
	private boolean dontLeaveConfigMode = false;
	
	public UpdateSpeakersView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	@Override
	protected void init() {
		LOGGER.debug("Started WHD speaker update view...");
		AirSuite model = ((MainActivity) getContext()).getModel();
        model.getConfiguration().setCurrentlyConfiguring(true);
        
        TextView updateTest = (TextView)findViewById(R.id.welcome_text);
        // The %1$s placeholder is filled by plain string replacement, not formatting, so any other
        // placeholders in the text stay as they are.
        updateTest.setText(getContext().getString(R.string.assistant_update_text).replace("%1$s", getFeatureController().getLatestFirmwareVersionsAsText()));
		
        Button goToConfigurationButton = (Button) findViewById(R.id.assistant_goToConfigurationButton);
        goToConfigurationButton.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
            	dontLeaveConfigMode = true;
            	popView(true);
			}
		});
        
        Button backButton = (Button) findViewById(R.id.assistant_backButton);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
            	popView(true);
			}
		});
     // Init list:
        ListView listView = (ListView) findViewById(R.id.assistant_speakersList);
        listAdapter = new SpeakerConfigurationAndUpdateListAdapter(model, getContext(), this, true);
        listView.setAdapter(listAdapter);
        getFeatureController().startFirmwareDownloadServer();
	}
	
	/**
	 * Stops the configure step from being pushed twice if viewRemoved runs more than once.
	 */
	private boolean configViewOpened = false;
	@Override
	protected void viewRemoved(final View popped, FrameLayout parent) {
		super.viewRemoved(popped, parent);
		if (dontLeaveConfigMode && !configViewOpened) {
			configViewOpened = true;
			// Runs 250 later on this view's handler, after the pop; at that point getCurrentView
			// has to be an AbstractAssistantView for the cast to succeed.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					final View configView = loadView(R.layout.dialog_assistant_configure_speakers);
			    	final AbstractAssistantView view = ((AbstractAssistantView)getCurrentView());
			    	view.pushView(configView);
				}
			}, 250);
		}
	}
	
	@Override
	public void resume() {
		if (listAdapter != null) {
			listAdapter.resume();
		}
	}
	
	@Override
	public void pause() {
		if (listAdapter != null) {
			listAdapter.pause();
		}
	}
	
	@Override
	public void dispose() {
		hideProgressDialog(getContext());
		pause();
		getFeatureController().stopFirmwareDownloadServer();
		AirSuite model = ((MainActivity) getContext()).getModel();
		if (model.getConfiguration().isCurrentlyConfiguring()) {
			LOGGER.debug("Closed WHD speaker update view...");
			if (!dontLeaveConfigMode ) {
				model.getConfiguration().setCurrentlyConfiguring(false);
			}
		}
	}
}
