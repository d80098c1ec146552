/*
 * Web view for the UPnP help panel, loading the page whose URL is held in the url_upnp string
 * resource.
 */
package com.melririx.ui.view.datasource.upnp;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;

public class UpnpHelpView extends AbstractMelririxWebView {
	public UpnpHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(R.string.url_upnp);
	}
}
