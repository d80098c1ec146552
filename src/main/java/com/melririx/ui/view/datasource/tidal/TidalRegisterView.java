/*
 * Web view whose getUrlToLoad returns the fixed TIDAL sign-up address for the base web view class
 * to load.
 */
package com.melririx.ui.view.datasource.tidal;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.ui.view.AbstractMelririxWebView;

public class TidalRegisterView extends AbstractMelririxWebView {

    public TidalRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getUrlToLoad() {
        return "http://tidal.com/try-now";
    }
}
