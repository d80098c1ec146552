/*
 * Shows an AirPlay start dialog: a name field and a Start button. When the dialog header is ready,
 * the view builds the field, filled in from the remote configuration or with a default name.
 * Tapping Start turns the trimmed name into an AirPlay playlist entry, converts it into a playback
 * through a DataSourceSelection, hides the keyboard and closes the dialog. The setters must run
 * before dialogHeaderInitialized, because the stage is read there. The location, device and
 * existing playback are read only when Start is tapped.
 */
package com.melririx.ui.view.datasource.airplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.util.XyzCoordinate;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IDialogHeaderOwner;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.IDataSourceSelectionDelegate;
import com.melririx.ui.view.stage.ILocationAware;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.Collection;

public class AirPlayDataSourceView extends LinearLayout implements
		IDialogHeaderOwner, ILocationAware, IDataSourceSelectionDelegate {

	/**
	 * Filled in by the ILocationAware setters below and passed unchanged to convertToPlayback when
	 * Start is tapped.
	 */
	private XyzCoordinate location;
	private Stage stage;
	private DataSourceSelection selection;
	private DeviceInArea dia;
	private Playback existingPlayback;

	public AirPlayDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		header.setInformation(getContext().getResources().getString(
				R.string.dialog_airplay), R.drawable.item_airplay);

		selection = new DataSourceSelection();
		selection.setDelegate(this);

		final EditText publishName = new EditText(getContext());
		// This throws NullPointerException if setStage has not run yet, and the root part must be
		// an AirSuite or the cast fails.
		AirSuite rp = (AirSuite) stage.get_RootPart();
		RemoteMelririxConfig remoteMelririxConfig = rp.getConfiguration()
				.getRemoteMelririxConfig();
		// The default name is used when either the remote config or its display name is null.
		if (remoteMelririxConfig != null && remoteMelririxConfig.getAndroidDisplayName() != null) {
			// Both branches keep a leading space in the text. Whatever the field holds when Start
			// is tapped, trimmed, becomes the publish name.
			publishName
					.setText(" " + remoteMelririxConfig.getAndroidDisplayName());
		} else {
			publishName.setText(" MELRIRIX Multiroom");
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Layout margins are pixel values, so these gaps do not scale with screen density.
		lp.topMargin = 50;
		addView(publishName, lp);

		Button start = new Button(getContext());
		start.setText("Start");
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = 10;
		addView(start, lp);

		start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// create an AirPlay entry and a playback for it

				AirPlayPE pe = PackageFactory.newAirPlayPE((DefaultModelPart) null);
				// Trimming removes the leading space added above, so " MELRIRIX Multiroom" is
				// published as "MELRIRIX Multiroom".
				pe.setPublishName(publishName.getText().toString().trim());

				selection.addToSelection(pe);

				// The single entry just added is turned into a playback at the stored location,
				// optionally tied to one device or to an existing playback.
				selection.convertToPlayback(location, stage, dia,
						existingPlayback);
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the dialog closes, using the text field's window
				// token.
				imm.hideSoftInputFromWindow(publishName.getWindowToken(), 0);

				MelririxUtilities.indicateOk(getContext());

				((MainActivity) getContext()).getDialogHandler()
						.closeOpenDialog(false);
			}
		});

	}

	@Override
	public void setLocation(XyzCoordinate location) {
		this.location = location;
	}

	@Override
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	@Override
	public void setExclusiveForDevice(DeviceInArea dia) {
		this.dia = dia;
	}

	@Override
	public void setExistingPlayback(Playback playback) {
		this.existingPlayback = playback;

	}

	@Override
	public void updateUI(boolean cleanCache) {

	}

	@Override
	public AbstractPlaylistEntry convertToPlaylistEntry(Object entry) {
		// Entries must be AirPlayPE; any other type throws ClassCastException.
		return (AirPlayPE) entry;
	}

	@Override
	public Collection<Object> getAllVisibleEntriesToPlayIfNoneSelected() {
		// Returns null, so there is no list of visible entries to play when nothing is selected.
		return null;
	}

	@Override
	public boolean isEqual(Object selectedInDataSourceView,
			Object entryInPlayback) {
		// Compares references, not equals(), so only the same entry object matches.
		return selectedInDataSourceView == entryInPlayback;
	}
}
