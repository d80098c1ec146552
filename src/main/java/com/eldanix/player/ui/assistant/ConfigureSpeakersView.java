/*
 * Page that lists speakers for configuration through SpeakerConfigurationAndUpdateListAdapter.
 * While it is open, the model's configuration is marked as currently configuring, and dispose
 * clears that mark. Pause and resume come from the base class when the page is covered or
 * uncovered, and they are passed on to the adapter.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.melririx.player.model.AirSuite;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.IDisposable;
import com.eldanix.player.R;

import org.apache.log4j.Logger;

public class ConfigureSpeakersView extends AbstractAssistantView implements IAssistantLifeCycle, IDisposable {
    private final static Logger LOGGER = Logger.getLogger(ConfigureSpeakersView.class);

    private SpeakerConfigurationAndUpdateListAdapter listAdapter;

    public ConfigureSpeakersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        LOGGER.debug("Started WHD speaker configuration view...");
        AirSuite model = ((MainActivity) getContext()).getModel();
        // The matching clear is in dispose, which the base class calls when this page leaves the
        // stack.
        if (!model.getConfiguration().isCurrentlyConfiguring()) {
            model.getConfiguration().setCurrentlyConfiguring(true);
        }

        Button notInListButton = (Button) findViewById(R.id.assistant_notInListButton);
        notInListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View view = loadView(R.layout.dialog_assistant_prepare_speaker);
                pushView(view);
            }
        });

        Button backButton = (Button) findViewById(R.id.assistant_backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popView(true);
            }
        });

        ListView speakerListView = (ListView) findViewById(R.id.assistant_speakersList);
        listAdapter = new SpeakerConfigurationAndUpdateListAdapter(model, getContext(), this, false);
        speakerListView.setAdapter(listAdapter);

    }

    @Override
    public void resume() {
        // The adapter exists only after init, which runs on the first draw, so lifecycle calls
        // before then do nothing.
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
        // Stops listening for UPnP devices, stops the adapter through pause, then clears the
        // configuring flag.
        super.dispose();
        pause();
        AirSuite model = ((MainActivity) getContext()).getModel();
        LOGGER.debug("Closed WHD speaker configuration view...");
        if (model.getConfiguration().isCurrentlyConfiguring()) {
            model.getConfiguration().setCurrentlyConfiguring(false);
        }
    }
}
