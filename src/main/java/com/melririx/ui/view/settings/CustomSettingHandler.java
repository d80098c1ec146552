/*
 * Base for settings entries that open their own view: subclasses build that view from the model,
 * supply its header text and may give an icon resource.
 */
package com.melririx.ui.view.settings;

import android.view.View;

import com.melririx.player.model.AirSuite;

import de.allevel.fxl.modeling.ModelPart;

public abstract class CustomSettingHandler extends ModelPart{

	public CustomSettingHandler(ModelPart parent) {
		super(parent);
	}
	
	public abstract View createCustomView(AirSuite model);

	public abstract String getHeaderText();
	
	public int getCustomIntoImage(){
		return -1;
	}

}
