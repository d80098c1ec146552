/*
 * Web view whose getUrlToLoad returns a fixed TIDAL support article address for the base web view
 * class to load.
 */
package com.melririx.ui.view.datasource.tidal;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.ui.view.AbstractMelririxWebView;

public class TidalUpgradeView extends AbstractMelririxWebView {

    public TidalUpgradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getUrlToLoad() {
        return "https://support.tidal.com/hc/en-us/articles/115003662825";
    }
}
