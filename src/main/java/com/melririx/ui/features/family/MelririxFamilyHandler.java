/*
 * Binds AbstractMelririxFamilyHandler to this Android app. It sends ok and not-ok feedback through
 * MelririxUtilities with the handler's context, and it gets the playlist renderers from the main
 * activity's dialog handler. The constructor passes all its dependencies on unchanged.
 */
package com.melririx.ui.features.family;

import android.content.Context;

import com.melririx.player.family.AbstractMelririxFamilyHandler;
import com.melririx.player.family.MelririxFamilyDelegate;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.IPlaylistItemRenderer;

import java.util.Collection;

public class MelririxFamilyHandler extends AbstractMelririxFamilyHandler {
	@Override
	protected void indicateNotOk() {
		MelririxUtilities.indicateNotOk(getContext());
	}

	@Override
	protected void indicateOk() {
		MelririxUtilities.indicateOk(getContext());
	}

	@Override
	protected Collection<IPlaylistItemRenderer> getPlaylistItemRenderers() {
		// The context passed at construction must be a MainActivity, or this cast throws
		// ClassCastException.
		return ((MainActivity)getContext()).getDialogHandler().getRenderers();
	}
	
	public MelririxFamilyHandler(Context context, RemoteMelririxConfig remoteMelririxConfig, Stage stage, Configuration configuration, FamilyI18n i18n, MelririxFamilyDelegate delegate){
		super(context, remoteMelririxConfig, stage, configuration, i18n, delegate);
	}

}
