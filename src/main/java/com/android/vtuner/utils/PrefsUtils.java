/*
 * Handles the app's language choice. It reads the saved language name from private preferences,
 * defaulting to "English", and turns a name into a short code. It can also look a name up in a
 * resource array of names with codes in parentheses and apply the result as the locale of an
 * activity's resources.
 */
package com.android.vtuner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.android.vtuner.R;

import java.util.Locale;

public class PrefsUtils {

	public static final String TAG = "PrefsUtils";

	public static String getConfigLanguage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"com.mlsdev.android.vtuner.global", Context.MODE_PRIVATE);
		return sp.getString(
				"com.mlsdev.android.vtuner.global.language", "English");
	}
	
	/**
	 * Example: "German" becomes "ger", "Japanese" becomes "jpn", and a name of three characters or
	 * fewer becomes "eng"; a null name throws at the first equals.
	 */
	public static String getLanguageCode(String languageString){
		Log.i(TAG, "languageString "+languageString);
		String code;
		if(languageString.equals("Japanese"))
			code = "jpn";
		else
			if(languageString.equals("Chinese - Simplified") || languageString.equals("中文"))
				code = "chs";
			else
				if(languageString.length()>3)
					code = languageString.toLowerCase().substring(0, 3);
				else
					code = "eng";
		return code;
	}
	public static String getLanguageCodeForLocalSettings(Context context, String lang){
		Resources res = context.getResources();
		String [] languages = res.getStringArray(R.array.languages_for_local_settings);
		String code = lang;
		int startPos;
		int endPos;
		// The first entry that contains lang wins, and the code is the text between its first "("
		// and first ")". For an entry "English (en)", lang "English" gives "en". If nothing
		// matches, lang is returned unchanged.
		for(String language : languages){
			if(language.contains(lang)) {
				DebugLog.v(TAG, "Choosen language: "+language);				
				startPos = language.indexOf("(");
				endPos = language.indexOf(")");
				code = language.substring(startPos + 1, endPos);
				break;
			}
		}
		return code;
	}

	public static void setLocaleLanguage(Activity context, String lang){
		Locale locale = new Locale(getLanguageCodeForLocalSettings(context, lang)); 
        // This changes the default locale for the whole process, not just this activity.
        Locale.setDefault(locale);
        Resources res = context.getBaseContext().getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = locale;
        // Updates only the base context's resources, with null display metrics.
        res.updateConfiguration(conf, null);		
	}
	
	public static String getLocaleLanguage(Activity context){
		DebugLog.v(TAG, "Language: "+context.getBaseContext().getResources().getConfiguration().locale.getLanguage());
        // Returns the language of the base context's current configuration, which
        // setLocaleLanguage may have changed.
        return context.getBaseContext().getResources().getConfiguration().locale.getLanguage();
        
	}
}
