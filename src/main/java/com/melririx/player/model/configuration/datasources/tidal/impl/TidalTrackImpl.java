/*
 * Concrete, instantiable form of the abstract track implementation; its prepare step does nothing.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

@SuppressWarnings("unused")
public class TidalTrackImpl extends DefaultTidalTrackImpl {

	public TidalTrackImpl(DefaultModelPart p_parent) {
		super(p_parent);
	}

	@Override
	public void prepare() {
	}

}
