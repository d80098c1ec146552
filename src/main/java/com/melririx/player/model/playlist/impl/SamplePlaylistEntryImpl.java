package com.melririx.player.model.playlist.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

/**
 * Your custom java functionality for model part SamplePlaylistEntry goes here.
 * 
 */
public class SamplePlaylistEntryImpl extends DefaultSamplePlaylistEntryImpl {

	public SamplePlaylistEntryImpl(DefaultModelPart pParent) {
		super(pParent);
	}

	@Override
	public void prepare() {}

}
