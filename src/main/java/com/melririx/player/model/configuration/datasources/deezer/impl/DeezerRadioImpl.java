/*
 * Concrete radio part that keeps all inherited behaviour and gives prepare an empty body.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

public class DeezerRadioImpl extends DefaultDeezerRadioImpl
{
	public DeezerRadioImpl(final DefaultModelPart part) {
		super(part);
	}
	
	@Override
	public void prepare() {
	}
}
