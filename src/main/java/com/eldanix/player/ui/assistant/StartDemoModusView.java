/*
 * Assistant step that offers demo mode. Its start button enables demo mode through the feature
 * controller, re-enables the main menu and closes the assistant; back pops this step off the
 * assistant's view stack.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melririx.ui.app.MainActivity;
import com.eldanix.player.R;

public class StartDemoModusView extends AbstractAssistantView {

    public StartDemoModusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void init() {
        Button startDemoModusButton = (Button) findViewById(R.id.assistant_startDemoModusButton);
        startDemoModusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a MainActivity. Demo mode is switched on before the menu is
                // enabled and the assistant closed, and the model's setup-done flag is left
                // unchanged here.
                MainActivity main = (MainActivity) getContext();
                getFeatureController().setDemoModeEnabled(true);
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
