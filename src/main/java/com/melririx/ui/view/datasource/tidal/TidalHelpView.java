/*
 * A web view that loads the page whose address is stored in the url_tidal string resource;
 * createHelpView embeds it in the Tidal help page.
 */
package com.melririx.ui.view.datasource.tidal;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;

public class TidalHelpView extends AbstractMelririxWebView {

	public TidalHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(R.string.url_tidal);
	}
	
	
}
