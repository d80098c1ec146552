/*
 * Concrete iPod playlist entry whose prepare does nothing; its behaviour comes from
 * DefaultIPodPEImpl.
 */
package com.melririx.player.model.playlist.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

public class IPodPEImpl extends DefaultIPodPEImpl {

	public IPodPEImpl(DefaultModelPart pParent) {
		super(pParent);
	}

	@Override
	public void prepare() {}

}
