/*
 * Assistant step that finishes setup in normal player mode. Its button turns demo mode off, marks
 * setup done in the model, re-enables the main menu and closes the assistant; back pops this step.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melririx.ui.app.MainActivity;
import com.eldanix.player.R;

public class UseAsMultiroomPlayerView extends AbstractAssistantView {

	public UseAsMultiroomPlayerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	protected void init() {
		Button usePlayerButton = (Button) findViewById(R.id.assistant_usePlayerButton);
        usePlayerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
				// Unlike the demo-mode step, this one records setup as done in the model before
				// closing.
				MainActivity main = (MainActivity) getContext();
				getFeatureController().setDemoModeEnabled(false);
				main.getModel().setSetupDone(true);
				main.getMenuView().setEnabled(true);
                closeAssistant();
			}
		});
        Button backButton = (Button) findViewById(R.id.assistant_backButton);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View view) {
            	popView(true);
			}
		});
	}
}
