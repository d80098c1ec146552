/*
 * Resources subclass with no behavior of its own; its constructor passes assets, display metrics
 * and configuration straight to Resources.
 */
package com.melririx.ui.app;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class MelririxResources extends Resources {

	public MelririxResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
		super(assets, metrics, config);
	}
	
	
}
