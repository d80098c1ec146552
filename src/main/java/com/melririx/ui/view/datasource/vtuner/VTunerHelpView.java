/*
 * Web view that shows the help page whose address comes from the url_vtuner string resource;
 * createHelpView places it on the help tab above the add-station button.
 */
package com.melririx.ui.view.datasource.vtuner;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;

public class VTunerHelpView extends AbstractMelririxWebView {

    public VTunerHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getUrlToLoad() {
        return getContext().getResources().getString(R.string.url_vtuner);
    }

}
