/*
 * A web view that loads the page named by the url_feedback string resource and, once its dialog
 * header is ready, titles it with dialog_feedback and the item_feedback icon.
 */
package com.melririx.ui.view.feedback;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IDialogHeaderOwner;

public class FeedbackView extends AbstractMelririxWebView implements IDialogHeaderOwner {

	
	private boolean firstTime = true;
	
	public FeedbackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(R.string.url_feedback);
	}



	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		// Superclass setup of the header runs first; only then are its text and icon set.
		super.dialogHeaderInitialized(header);
		
		header.setInformation(getContext().getResources().getString(R.string.dialog_feedback), R.drawable.item_feedback);

	}
	
	
}
