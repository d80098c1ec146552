package com.melririx.player.model.playlist.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

/**
 * Your custom java functionality for model part UpnpPE goes here.
 * 
 */
public class UpnpPEImpl extends DefaultUpnpPEImpl {

	public UpnpPEImpl(DefaultModelPart pParent) {
		super(pParent);
	}

	@Override
	public void prepare() {}

}
