/*
 * Web help view that loads a help page chosen by the app's language resource.
 */
package com.melririx.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;

public class KitchenRadioHelpView extends AbstractMelririxWebView {

	public KitchenRadioHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		// The check is an exact, case-sensitive match on "de", so any other language code gets the
		// non-German page on the same site.
		boolean isGerman = "de".equals(getContext().getResources().getString(R.string.languageCode));
		return isGerman ? "http://www.maker.example/index.php?option=com_k2&view=item&layout=item&id=93&Itemid=147" : "http://www.maker.example/index.php?option=com_k2&view=item&layout=item&id=76&Itemid=147";
	}

}
