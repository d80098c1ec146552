/*
 * Instruction page whose only behaviour is a back button that pops it from the assistant stack
 * with animation.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.eldanix.player.R;

public class ConnectToSpeakerView extends AbstractAssistantView {
    public ConnectToSpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        Button backButton = (Button) findViewById(R.id.assistant_backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popView(true);
            }
        });

    }
}
