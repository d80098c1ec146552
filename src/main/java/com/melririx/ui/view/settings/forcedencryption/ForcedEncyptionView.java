package com.melririx.ui.view.settings.forcedencryption;

import android.content.Context;
import android.widget.ListView;

import com.melririx.ui.view.IDisposable;

/**
 * 
 * The view for specifying the forced encryption of the speakers
 * It is implemented using a list view. One line per speaker.
 * 
 */
public class ForcedEncyptionView extends ListView implements IDisposable
{

	/**
	 * dispose casts the adapter to ForcedEncryptionListAdapter, so the view must be given that
	 * adapter.
	 */
	public ForcedEncyptionView(Context context)
	{
		super(context);		
	}

	/** @see com.melririx.ui.view.IDisposable#dispose() */
	public void dispose()
	{
		((ForcedEncryptionListAdapter)getAdapter()).dispose();
	}
}
