/*
 * Web help view whose page depends on the app's language resource.
 */
package com.melririx.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;

public class FamilyHelpView extends AbstractMelririxWebView {

	public FamilyHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		// Only the exact code "de" picks the German page; every other code, including a missing or
		// differently cased one, falls back to the other page.
		boolean isGerman = "de".equals(getContext().getResources().getString(R.string.languageCode));
		return isGerman ? "http://www.maker.example/index.php?option=com_k2&view=item&layout=item&id=86&Itemid=149" : "http://family.maker.example";
	}

}
