/*
 * Root step of the assistant. init makes this view the base of the view stack, and its two buttons
 * push either the speaker configuration step or the speaker check step.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melririx.ui.app.MainActivity;
import com.eldanix.player.R;

public class WelcomeView extends AbstractAssistantView {
    
    public WelcomeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    @Override
    protected void init() {
    	initViewStack(this);
    	
        Button configureSpeakersButton = (Button) findViewById(R.id.assistant_configureButton);
        configureSpeakersButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	View configView = loadView(R.layout.dialog_assistant_configure_speakers);
            	pushView(configView);
            }
        });
        
        Button usePlayerButton = (Button) findViewById(R.id.assistant_usePlayerButton);
        usePlayerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	View checkSpeakersView = loadView(R.layout.dialog_assistant_check_speakers);
            	pushView(checkSpeakersView);
            }
        });
    }
    
    /**
     * Always consumes back. If the current view is not the finished screen, it pops one step and
     * disposes this view, and it quits the app when popView returns null. On the finished screen
     * it disposes and quits straight away.
     */
    @Override
    public boolean backPressed() {
    	View currentView = getCurrentView();
    	if (currentView == null || currentView.getId() != R.id.assistant_finished) {
    		View backView = popView(true);
	    	dispose();
	    	if (backView == null) {
	    		((MainActivity) getContext()).quitApp();
	    	}
    	}
    	else {
    		dispose();
    		((MainActivity) getContext()).quitApp();
    	}
        return true;
    }
    
    @Override
    public boolean canGoBack() {
    	return true;
    }
}
