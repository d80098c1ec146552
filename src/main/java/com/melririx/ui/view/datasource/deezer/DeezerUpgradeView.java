/*
 * A web view whose only behaviour is giving its base class the address of the Deezer premium offer
 * page, with an app id parameter, to load.
 */
package com.melririx.ui.view.datasource.deezer;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.ui.view.AbstractMelririxWebView;

public class DeezerUpgradeView extends AbstractMelririxWebView
{
	public DeezerUpgradeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad()
	{
		return "http://www.deezer.com/offers/premiumplus?app_id=YOUR_DEEZER_APP_ID";
	}
}
