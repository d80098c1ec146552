package com.melririx.player.model.playlist.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

/**
 * Your custom java functionality for model part RadioPE goes here.
 * 
 */
public class RadioPEImpl extends DefaultRadioPEImpl {

	public RadioPEImpl(DefaultModelPart pParent) {
		super(pParent);
	}

	@Override
	public void prepare() {}

}
