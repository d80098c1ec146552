/*
 * Shows the speaker-preparation step of the assistant. Next pushes the connect-to-speaker layout
 * onto the assistant's view stack, and back pops this view.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.eldanix.player.R;

public class PrepareSpeakerView extends AbstractAssistantView {

    public PrepareSpeakerView(Context context, AttributeSet attrs) {
				super(context, attrs);
			}

			@Override
			protected void init() {
				Button nextButton = (Button) findViewById(R.id.assistant_nextButton);
				nextButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The pushed connect view gets no data from this step.
						View view = loadView(R.layout.dialog_assistant_connect_to_speaker);
						pushView(view);
					}
				});
				
		        Button backButton = (Button) findViewById(R.id.assistant_backButton);
		        backButton.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                popView(true);
		            }
		        });
			}
	}
