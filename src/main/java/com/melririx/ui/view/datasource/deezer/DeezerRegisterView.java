/*
 * A web view whose only behaviour is giving its base class the Deezer registration page address,
 * including an app id parameter, to load.
 */
package com.melririx.ui.view.datasource.deezer;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.ui.view.AbstractMelririxWebView;

public class DeezerRegisterView extends AbstractMelririxWebView
{
	public DeezerRegisterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad()
	{
		return "http://www.deezer.com/?lb=register&app_id=YOUR_DEEZER_APP_ID";
	}
}
