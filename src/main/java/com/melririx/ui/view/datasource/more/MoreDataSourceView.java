/*
 * A web view whose URL comes from the url_more string resource. As a dialog header owner, it lets
 * the base class set up the header first, then sets the header's title to dialog_more and its icon
 * to item_more.
 */
package com.melririx.ui.view.datasource.more;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IDialogHeaderOwner;

public class MoreDataSourceView extends AbstractMelririxWebView implements IDialogHeaderOwner {

	public MoreDataSourceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		super.dialogHeaderInitialized(header);
		header.setInformation(getContext().getResources().getString(R.string.dialog_more), R.drawable.item_more);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(R.string.url_more);
	}
}
