/*
 * Web view that loads the Spotify sign-up page, supplying only its URL to the shared base view.
 */
package com.melririx.ui.view.datasource.spotify;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.ui.view.AbstractMelririxWebView;

public class SpotifyRegisterView extends AbstractMelririxWebView {

	public SpotifyRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return "https://www.spotify.com/signup/";
	}

}
