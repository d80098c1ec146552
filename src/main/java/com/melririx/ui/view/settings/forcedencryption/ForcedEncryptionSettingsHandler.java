/*
 * Supplies the forced encryption settings page. It registers FEATURE_NAME as its property name,
 * and each createCustomView call builds a black ForcedEncyptionView list backed by a new
 * ForcedEncryptionListAdapter. The header text comes from a string resource.
 */
package com.melririx.ui.view.settings.forcedencryption;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.melririx.player.model.AirSuite;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.settings.CustomSettingHandler;
import com.melririx.ui.view.settings.SettingsView;

/**
 * 
 * Custom handler for the forced encryption settings of the speakers
 * 
 */
public class ForcedEncryptionSettingsHandler extends CustomSettingHandler
{
	public static final String FEATURE_NAME = "settingForcedEncryption";
	private Context context;
	private ForcedEncryptionListAdapter listAdapter;
	private SettingsView settingsView;
	
	
	public ForcedEncryptionSettingsHandler(Context context, SettingsView settingsView)
	{
		super(null);
		set_PropertyName(FEATURE_NAME);
		this.context = context;
		this.settingsView = settingsView;
	}

	
	/** @see com.melririx.ui.view.settings.CustomSettingHandler#createCustomView(com.melririx.player.model.AirSuite) */
	@Override
	public View createCustomView(AirSuite model)
	{
		ForcedEncyptionView listView = new ForcedEncyptionView(context);
		listView.setBackgroundColor(Color.BLACK);

		// Each call makes a fresh adapter that registers itself as a configuration listener. The
		// view's dispose removes that registration, and this field keeps only the latest adapter.
		listAdapter = new ForcedEncryptionListAdapter(model, context, settingsView);
		listView.setAdapter(listAdapter);

		return listView;		
	}
	
    /** @see com.melririx.ui.view.settings.CustomSettingHandler#getHeaderText()   */
	@Override
	public String getHeaderText()
	{
		return context.getString(R.string.ForcedEncryption);
	}

}
