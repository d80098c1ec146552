/*
 * Customizes the standalone radio flow for one speaker. It opens a radio dialog built on a new
 * radio data source. That source borrows its short description and global favorites from the
 * configured radio source, and it shows a loading placeholder until the device favorites arrive.
 * The dialog's selection handler frees the speaker if another app holds it and then plays the
 * picked station. On close it saves the edited favorites. Alerts and list refreshes are posted to
 * the UI thread because they may be triggered from other threads.
 */
package com.eldanix.player.ui.family;

import android.app.AlertDialog;

import com.android.vtuner.data.Station;
import com.melririx.player.family.standaloneradio.MelririxFamilyHandlerRadioCustomization;
import com.melririx.player.family.standaloneradio.MelririxFamilyHandlerRadioI18n;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.features.family.MelririxFamilyHandler;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.DialogHandler;
import com.melririx.ui.view.datasource.DataSourceSelectionCustomization;
import com.melririx.ui.view.datasource.vtuner.VTunerDataSourceView;
import com.melririx.upnp.UpnpManager;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadioCustomization extends MelririxFamilyHandlerRadioCustomization {

	private static final Logger LOGGER = LoggerFactory.getLogger(RadioCustomization.class);
	/**
	 * Kept with its concrete type because the dialog code needs its model, dialog handler, current
	 * stage and UI-thread helpers.
	 */
	private WhdActivity activity;
	
	public RadioCustomization(
			WhdActivity activity,
			AirSuite model, 
			Stage currentStage, 
			MelririxFamilyHandlerRadioI18n i18n, 
			UpnpManager upnpManager, 
			Collection<String> supportedDeviceManufacturer) {
		super(activity, model, currentStage, i18n, upnpManager, supportedDeviceManufacturer);
		this.activity = activity;
		LOGGER.debug("Initialize Family Handler Radio customization...");
	}
	
	@Override
	protected void openRadioDialog(String label, Airport airplayDevice) {
		openCustomVTunerDialog(label, airplayDevice);
	}

	protected void openCustomVTunerDialog(String label, Airport airplayDevice) {
		final Airport airplayDevice_ = airplayDevice;
		
		String shortDescription = null;
		
		// The description comes from the first radio source in the configuration. If there is
		// none, no dialog opens at all.
		for (AbstractDataSource ds : activity.getModel().getConfiguration()
				.getSources().getDataSource()) {
			if (ds instanceof VTunerDataSource) {
				shortDescription = ds.getShortDescription();
				break;
			}
		}
		if (shortDescription != null) {
			VTunerDataSource vtuner = (VTunerDataSource) MainActivity
					.findDataSource(activity.getModel().getConfiguration()
							.getSources(), VTunerDataSource.class);
			// A separate source is created so that favorites loaded from the device do not mix
			// into the configured source. The configured source is linked only for its global
			// favorites.
			VTunerDataSource customVTunerSource = PackageFactory.newVTunerDataSource(activity.getModel().getConfiguration().getSources());
			customVTunerSource.setShortDescription(shortDescription);
			customVTunerSource.setFeatured(true);
			customVTunerSource.setSourceWithGlobalFavorites(vtuner);
			// One label is built from the player-favorites and device-favorites strings, joined by
			// '#'.
			customVTunerSource.setGlobalFavoritesLabel(activity.getString(R.string.airlino_radio_player_favorites)+"#"+activity.getString(R.string.airlino_radio_device_favorites));
			// placeholder entry shown until the device favorites are loaded
			createLoadingFavorite(customVTunerSource);
			DialogHandler dialogHandler = activity.getDialogHandler();
			final VTunerDataSource dataSourceToUse = customVTunerSource;
			// The view is configured only if the dialog actually opened. Otherwise favorites are
			// not loaded and no selection handler is installed.
			if (dialogHandler.openDatasourceDialog(customVTunerSource, activity.getCurrentStage())) {
				final VTunerDataSourceView  datasourceView = (VTunerDataSourceView )dialogHandler.getOpenDialog().findViewById(R.id.radio_view);
				datasourceView.setAllowCustomStationDialog(false);
				loadFavoriteStationsFromDevice(airplayDevice_, dataSourceToUse, datasourceView);
	
				// Warns about empty global favorites only when custom speaker favorites are off,
				// the configured source has no favorites, and the speaker is not in
				// custom-function-only mode.
				if ( !activity.getCurrentStage().isCustomSpeakerFavoriteStationsEnabled() && vtuner.getFavorites().size() == 0 
						&& !(activity.getCurrentStage().isCustomSpeakerFunctionEnabled() && activity.getCurrentStage().isCustomSpeakerFunctionOnly() ) )
					alertNoGlobalFavorites();
				
				datasourceView.getSelection().setCustomization(
						new DataSourceSelectionCustomization() {
							@Override
							public boolean convertToPlayback() {
								// While this static flag is set, a selection plays nothing and
								// false is returned.
								if (VTunerDataSourceView.dontPlay)
									return false;
								disableDeviceIfUsedByOther(airplayDevice_);

								// Only the first selected item is played.
								Object selectedStation = datasourceView
										.getSelection().getSelectedSongs().iterator().next();
								playSelectedStation(selectedStation, airplayDevice_, dataSourceToUse.getFavorites());
								return true;
							}

							@Override
							public void dispose() {
								// Favorites are saved on close only when the source allows editing
								// them.
								if (dataSourceToUse.isAllowToEditFavorites())
									storeFavorites(dataSourceToUse, airplayDevice_);
							}
						});
			}
		}
	}

	/**
	 * Does anything only when the device has a current user and a family handler exists. After
	 * asking for the release it blocks the calling thread for one second.
	 */
	private void disableDeviceIfUsedByOther(final Airport airplayDevice_) {
		if (airplayDevice_.getUsedBy() != null) {
			LOGGER.debug("Airplay device '"+airplayDevice_+"' is used by other app. Request release...");
			MelririxFamilyHandler melririxFamilyHandler = activity.getMelririxFamilyHandler();
			if (melririxFamilyHandler != null) {
				melririxFamilyHandler.deactivateAirplayDevice(airplayDevice_);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void alertNoGlobalFavorites() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage(getI18n().getNoGlobalFavoritesFoundWarning())
				.setPositiveButton(activity.getString(android.R.string.ok), null).show();
		
			}
		});
	}

	protected void alertNoDeviceFavorites() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage(getI18n().getNoFavoritesFoundWarning())
				.setPositiveButton(activity.getString(android.R.string.ok), null).show();
		
			}
		});
	}

	
	/**
	 * Left empty, so this hook takes no action for this customization.
	 */
	@Override
	protected void postNoCustomStationsFound(VTunerDataSource customVTunerSource_,
			Object theView_) {

	}

	@Override
	protected void updateStationsListInDialog(final Object view) {
		// Runs on the UI thread because the adapter must be refreshed there. The cast assumes that
		// the object passed in is the radio list view.
		activity.runOnUiThreadIfNotDestroyed(new Runnable() {
			@Override
			public void run() {
				((VTunerDataSourceView) view).getViewAdapter().notifyDataSetChanged();
			}
		});
	}

	/**
	 * The placeholder gets its title from a resource and the fixed identifier "-1". It is added to
	 * the new source's favorites before the dialog opens.
	 */
	protected void createLoadingFavorite(VTunerDataSource customVTunerSource) {
		VTunerFavoriteStation loadingFavorite = PackageFactory.newVTunerFavoriteStation(customVTunerSource);
		loadingFavorite.setTitle(activity.getString(R.string.airlino_radio_loading));
		loadingFavorite.setID("-1");
		
		customVTunerSource.addFavorites(loadingFavorite);
	
	}

	/**
	 * Callers whose argument is typed as the radio view resolve to this overload rather than the
	 * Object one. Both do the same refresh.
	 */
	protected void updateStationsListInDialog(final VTunerDataSourceView  view) {
		activity.runOnUiThreadIfNotDestroyed(new Runnable() {
			@Override
			public void run() {
				view.getViewAdapter().notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void alertNoCustomStationsFound(VTunerDataSource dataSourceToUse_,
											  final Object theView_, String title_) {
		VTunerDataSourceView view = (VTunerDataSourceView) theView_;
		// The base alert is skipped only when two things hold: the message is the
		// favorites-loading failure, and the Favorites tab is selected. Every other message or tab
		// still alerts. The match compares string values, so a freshly fetched resource string is
		// equal.
		if (!title_.equals(getI18n().getLoadingFavoritesFailedWarning()) || view.getTabBar().getSelected() != R.string.RadioFavorites) {
			super.alertNoCustomStationsFound(dataSourceToUse_, theView_, title_);
		}
	}
	
	protected void playSelectedStation(Object selectedStation, Airport airplayDevice,  List<VTunerFavoriteStation> favorites) {
		if (selectedStation instanceof Station) {
			String title = ((Station)selectedStation).getName();
			String url = ((Station)selectedStation).getStationUrl();
			playRadioStation(airplayDevice, title, url);
		}
		// The two type checks are independent. An object of neither type plays nothing, but the
		// hint below is still offered.
		if (selectedStation instanceof VTunerFavoriteStation) {
			VTunerFavoriteStation station = (VTunerFavoriteStation)selectedStation;
			String deviceVersion = airplayDevice.getDeviceVersion();
			// A device with no version string is treated as out of range and falls back to
			// playback by URL.
			boolean deviceVersionInRange = (deviceVersion==null)?false:(MelririxUtilities.compareVersions(deviceVersion, "4.3.0") >= 0);
			if (favorites.contains(station) && deviceVersionInRange) {
				LOGGER.debug("Playing device favorite station on device newer than 4.3.0.");
				String title = station.getTitle();
				// The device is addressed by one-based position, so the third entry in the
				// favorites list is sent as 3.
				int index = favorites.indexOf(station) + 1;
				playRadioStation(airplayDevice, index, title);
			} else {
				LOGGER.debug("Playing radio station. (non-favorite or device version < 4.3.0: "+deviceVersion+")");
				String title = station.getTitle();
				String url = station.getUrl();
				playRadioStation(airplayDevice, title, url);
			}
		}
		showCustomSpeakerFunctionHintIfNeeded();
	}

    @Override
    public void favoritesTappedButNoneFound(boolean globalAndDeviceFavorites) {
        // True selects the global-favorites warning and false the device-favorites warning. Both
        // are posted to the UI thread.
        if (globalAndDeviceFavorites) {
            alertNoGlobalFavorites();
        } else {
            alertNoDeviceFavorites();
        }
    }


}
