package com.melririx.player.model.playlist.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

/**
 * Your custom java functionality for model part VTunerPE goes here.
 * 
 */
public class VTunerPEImpl extends DefaultVTunerPEImpl {

	public VTunerPEImpl(DefaultModelPart pParent) {
		super(pParent);
	}

	@Override
	public void prepare() {}

}
