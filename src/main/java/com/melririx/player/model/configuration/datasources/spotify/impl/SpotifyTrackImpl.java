/*
 * Concrete track class built on the abstract base; its prepare step does nothing.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

public class SpotifyTrackImpl extends DefaultSpotifyTrackImpl {


	public SpotifyTrackImpl(DefaultModelPart modelPartContainer) {
		super(modelPartContainer);

	}
	@Override
	public void prepare() {
	}

}
