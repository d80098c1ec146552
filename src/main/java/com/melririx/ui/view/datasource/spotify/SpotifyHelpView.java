/*
 * A web view whose URL comes from the url_tidal resource.
 * AbstractSpotifyDataSourceView.createHelpView places it above the login button row.
 */
package com.melririx.ui.view.datasource.spotify;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;

public class SpotifyHelpView extends AbstractMelririxWebView {

	public SpotifyHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(R.string.url_tidal);
	}
}
