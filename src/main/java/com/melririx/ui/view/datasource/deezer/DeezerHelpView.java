/*
 * Web view on the Deezer help page that loads the address from the url_deezer string resource; it
 * sits inside the help page built by AbstractDeezerDataSourceView.
 */
package com.melririx.ui.view.datasource.deezer;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;

public class DeezerHelpView extends AbstractMelririxWebView {

	public DeezerHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(R.string.url_deezer);
	}
}
