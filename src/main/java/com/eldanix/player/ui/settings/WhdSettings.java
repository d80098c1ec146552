/*
 * Fills a settings list adapter with a radio group and a KNX group of entries, then offers a
 * preset of settings whenever KNX is switched on. initCustomSettings builds both groups, taking
 * its entries from the stage, the configuration, the vTuner data source and the KNX configuration.
 * At the end of the KNX step it registers this object as a listener on that KNX configuration.
 * When the configuration reports its "enabled" attribute as changed and now true, a dialog asks
 * whether to write fixed defaults into the stage and configuration. dispose unregisters the
 * listener.
 */
package com.eldanix.player.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.settings.CustomSettingHandler;
import com.melririx.ui.view.settings.SettingsListViewAdapter;
import com.melririx.ui.view.settings.latency.LatencyView;
import com.eldanix.playback.WhdPlaybackService;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

public class WhdSettings implements ModelListenerIf{
	
	/**
	 * Set by initKnxSettings and read by the listener callbacks and dispose; null until
	 * initCustomSettings has run.
	 */
	private KnxConfiguration knxConfiguration;
	private WhdActivity context;


	public WhdSettings(WhdActivity context) {
		this.context = context;
	}
	
	/**
	 * The radio group is added before the KNX group, so the list shows the groups in this order.
	 */
	public void initCustomSettings(final SettingsListViewAdapter viewAdapter, AirSuite model, Stage stage) {
		initAirlinoRadioSettings(viewAdapter, stage);
		
		initKnxSettings(viewAdapter, model, stage);
	}
	
	/**
	 * The null check lets dispose run even when initCustomSettings never ran.
	 */
	public void dispose() {
		if(knxConfiguration != null) {
			knxConfiguration.removeModelListener(this);
		}
	}

	private void initAirlinoRadioSettings(final SettingsListViewAdapter viewAdapter, Stage stage) {
		viewAdapter.addSettingGroupMarker(R.string.airlino_radio_settings, R.string.airlino_radio_settingsDesc);
		addAirlinoRadioActiveSetting(viewAdapter, stage);

		// Each property is set to its own current value before its wrapper is fetched. The
		// null-guarded form of this step in initKnxSettings shows why: it makes sure the wrapper
		// exists before it is handed to the adapter.
		stage.setCustomSpeakerFunctionOnly(stage.isCustomSpeakerFunctionOnly());
		viewAdapter.addSetting(stage.getCustomSpeakerFunctionOnlyWrapper(), true);

		stage.setShowOnlyWR55Devices(stage.isShowOnlyWR55Devices());
		viewAdapter.addSetting(stage.getShowOnlyWR55DevicesWrapper(), true);
		
		// If several vTuner sources exist, the loop keeps the last one. If there is none, the
		// sort-by-name setting is left out.
		VTunerDataSource vTuner = null;
		for (AbstractDataSource source : context.getModel().getConfiguration().getSources().getDataSource()) {
			if(source instanceof VTunerDataSource) {
				vTuner = (VTunerDataSource) source;
			}
		}
		
		if(vTuner != null) {
			vTuner.setSortStationsByName(vTuner.isSortStationsByName());
			viewAdapter.addSetting(vTuner.getSortStationsByNameWrapper(), false);
		}
	}

	private void addAirlinoRadioActiveSetting(final SettingsListViewAdapter viewAdapter, Stage stage) {
		stage.setCustomSpeakerFunctionEnabled(stage.isCustomSpeakerFunctionEnabled());
		viewAdapter.addSetting(stage.getCustomSpeakerFunctionEnabledWrapper(), true, R.string.airlino_radio_setting, R.string.airlino_radio_settingDesc);
	}

	private void initKnxSettings(final SettingsListViewAdapter viewAdapter, final AirSuite model, final Stage stage) {
		viewAdapter.addSettingGroupMarker(R.string.knx_settings, R.string.knx_settingsDesc);

		// Reuses the existing KNX configuration, or creates one through the configuration when
		// none is stored yet.
		this.knxConfiguration = model.getConfiguration().getKnxConfiguration();
		if(knxConfiguration == null) knxConfiguration = model.getConfiguration().newKnxConfiguration();
		
		this.knxConfiguration.setEnabled(knxConfiguration.isEnabled());
		viewAdapter.addSetting(knxConfiguration.getEnabledWrapper(), true, R.string.knx_enabled, R.string.knx_enabledDesc);
		
		// Final copy for the anonymous handlers, bound to the configuration chosen above.
		final KnxConfiguration fKnxConfiguration = this.knxConfiguration;
		
		CustomSettingHandler knxIpSetting = new CustomSettingHandler(null) {

			@Override
			public String getHeaderText() {
				return context.getString(R.string.knx_enabled);
			}

			@Override
			public int getCustomIntoImage() {
				// The row shows a check icon when a bridge is available and a warning icon
				// otherwise.
				return (fKnxConfiguration.isBridgeAvailable() ? R.drawable.check : R.drawable.warning);
			}

			@Override
			public View createCustomView(final AirSuite model) {
				// The "not available" dialog appears when the activity has no KNX object or KNX is
				// disabled; otherwise the IP entry dialog opens. Both paths return null, so the
				// dialog is the whole interaction.
				if(context.getKnx() == null || !fKnxConfiguration.isEnabled()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(context.getString(R.string.knxIpSettingNotAvailable));
					builder.setPositiveButton(context.getResources().getString(com.melririx.player.ui.core.R.string.ok), null);
					builder.show();
				} else {
					enterIpAddress(viewAdapter, model);
					
				}
				return null;
			}
		};
		viewAdapter.addSetting(knxIpSetting, false, R.string.ipBridgeAddress, R.string.ipBridgeAddressDesc);
		
		
		CustomSettingHandler knxGroupSetting = new CustomSettingHandler(null) {

			@Override
			public String getHeaderText() {
				return context.getString(R.string.speakerGroupAssignment);
			}

			@Override
			public View createCustomView(AirSuite model) {
				// A LatencyView on a black background is the container for the speaker-group
				// assignment list.
				LatencyView listView = new LatencyView(context);
				listView.setBackgroundColor(Color.BLACK);
				SpeakerGroupListViewAdapter listAdapter = new SpeakerGroupListViewAdapter(model, context);
				listView.setAdapter(listAdapter);
				return listView;
			}
		};
		viewAdapter.addSetting(knxGroupSetting, false, R.string.speakerGroupAssignment, R.string.speakerGroupAssignmentDesc);
		
		// Here the self-assignment runs only when the wrapper is still missing.
		if(knxConfiguration.getResetKnxOnConnectionWrapper() == null) {
			knxConfiguration.setResetKnxOnConnection(knxConfiguration.isResetKnxOnConnection());
		}
		viewAdapter.addSetting(knxConfiguration.getResetKnxOnConnectionWrapper(), false);
		
		
		if(model.getConfiguration().getSuppressErrorMessagesWrapper() == null) {
			model.getConfiguration().setSuppressErrorMessages(model.getConfiguration().isSuppressErrorMessages());
		}
		viewAdapter.addSetting(model.getConfiguration().getSuppressErrorMessagesWrapper(), false);
		
		stage.setAllowMultipleNonExclusivePlaybacks(stage.isAllowMultipleNonExclusivePlaybacks());
		viewAdapter.addSetting(stage.getAllowMultipleNonExclusivePlaybacksWrapper(), false);
		
		// This configuration comes from the activity's model, not from the model parameter.
		Configuration configuration = context.getModel().getConfiguration();
		configuration.setForceXLargeLayout(configuration.isForceXLargeLayout());
		viewAdapter.addSetting(configuration.getForceXLargeLayoutWrapper(), true, R.string.forceXLargeLayoutOnStage, R.string.forceXLargeLayoutOnStageDesc);

		stage.setShowPlaybackNumber(stage.isShowPlaybackNumber());
		viewAdapter.addSetting(stage.getShowPlaybackNumberWrapper(), true, R.string.showPlaybackNumber, R.string.showPlaybackNumberDesc);

		stage.setAnimateStageItems(stage.isAnimateStageItems());
		viewAdapter.addSetting(stage.getAnimateStageItemsWrapper(), true, R.string.animateStageItemsAndroid, R.string.animateStageItemsDesc);
		
		stage.setOpenPlaylistAutomatically(stage.isOpenPlaylistAutomatically());
		viewAdapter.addSetting(stage.getOpenPlaylistAutomaticallyWrapper(), false);

		// The disconnect-notification setting is shown only when a remote configuration exists.
		RemoteMelririxConfig remoteConfig = model.getConfiguration().getRemoteMelririxConfig();
		if(remoteConfig != null) {
			remoteConfig.setNotifyWhoRequestedSpeakerDisconnect(remoteConfig.isNotifyWhoRequestedSpeakerDisconnect());
			viewAdapter.addSetting(remoteConfig.getNotifyWhoRequestedSpeakerDisconnectWrapper(), false);
		}
		
		// The listener is registered after all the self-assignments above. Any events those calls
		// raise therefore cannot reach handleModelEvent and open the defaults dialog.
		knxConfiguration.addModelListener(this);
	}
	
	
	/**
	 * The field is prefilled with the stored bridge address. On OK, the static KNX session is
	 * reset, the typed text is stored unchanged and the adapter is refreshed so the row redraws.
	 * Cancel changes nothing.
	 */
	private void enterIpAddress(final SettingsListViewAdapter viewAdapter, final AirSuite model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.ipBridgeAddress));
		final EditText input = new EditText(context);
		input.setText(model.getConfiguration().getKnxConfiguration().getIpBridgeAddress());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);
		builder.setPositiveButton(context.getResources().getString(com.melririx.player.ui.core.R.string.ok), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WhdPlaybackService.knx.resetSession();
				model.getConfiguration().getKnxConfiguration().setIpBridgeAddress(input.getText().toString());
				viewAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(context.getString(com.melririx.player.ui.core.R.string.cancel), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	
	}		
	
	/**
	 * Added and removed events are ignored; only changes are handled.
	 */
	@Override
	public void modelElementAdded(ModelEvent pModelEvent) {
		
	}

	/**
	 * Reacts only to events whose attribute is the "enabled" string, and treats the event's parent
	 * part as the KNX configuration that changed.
	 */
	private void handleModelEvent(ModelEvent pModelEvent) {
		if(pModelEvent.getAttribute() == "enabled") {
			KnxConfiguration config = (KnxConfiguration) pModelEvent.getParentPart();
			setDefaultSettingsIfWanted(config);
		}
	}

	/**
	 * Only a switch to enabled prompts; disabling does nothing. runOnUiThread lets the dialog be
	 * shown no matter which thread raised the event.
	 */
	private void setDefaultSettingsIfWanted(KnxConfiguration config) {
		if(config.isEnabled()) {
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(context.getString(R.string.knx_default_settings));
					builder.setPositiveButton(context.getResources().getString(com.melririx.player.ui.core.R.string.yes), new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setDefaultSettings();
						}
					});
					// Cancel closes the dialog and leaves every setting untouched.
					builder.setNegativeButton(context.getString(com.melririx.player.ui.core.R.string.cancel), null);
					builder.show();
				}
			});
		} 
	}

	/**
	 * Writes the preset into the activity's current stage and into the knxConfiguration field, not
	 * into the configuration carried by the event.
	 */
	private void setDefaultSettings() {
		Stage stage = context.getCurrentStage();
		
		knxConfiguration.setResetKnxOnConnection(true);
		stage.setShowPlaybackNumber(true);
		stage.setAnimateStageItems(false);
		stage.setOpenPlaylistAutomatically(false);
		stage.setAllowMultipleNonExclusivePlaybacks(false);
		// For example, an extra-large internal display gets a stage scale of 0.66, while any other
		// display gets 1.0.
		if(MelririxUtilities.isXLargeDisplayInternal(context)) {
			stage.setScale(0.66f);
		} else {
			stage.setScale(1.0d);
		}
		context.getModel().getConfiguration().setForceXLargeLayout(true);
		context.getModel().getConfiguration().setSuppressErrorMessages(true);

		RemoteMelririxConfig remoteConfig = context.getModel().getConfiguration().getRemoteMelririxConfig();
		if(remoteConfig != null) {
			remoteConfig.setNotifyWhoRequestedSpeakerDisconnect(false);
		}
		
		// The custom speaker function is switched on as the final step.
		stage.setCustomSpeakerFunctionEnabled(true);
	}
	
	@Override
	public void modelElementRemoved(ModelEvent pModelEvent) {
		
	}

	@Override
	public void modelElementChanged(ModelEvent pModelEvent) {
		handleModelEvent(pModelEvent);
	}

}
