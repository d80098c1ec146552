package com.melririx.player.model;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.status.WirelessLanStatus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <!-- begin-user-doc --> 
 * This class contains helper methods around the melririx model.
 * <!-- end-user-doc -->
 */
public class ModelHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(ModelHelper.class);
	
	/**
	 * <!-- begin-user-doc --> 
	 * Moves Airports that are not on a Stage from the Configuration to the unused devices.
	 * This method leaves the Airport on a speaker that is on a stage (and in the configuration).
	 * <!-- end-user-doc -->
	 */
	public void cleanupAirportsThatAreOnNoStage(AirSuite model) {
		// Passes no exception list, so only devices placed on a stage, and the Airports driving
		// them, stay in the configuration.
		cleanupAirportsThatAreOnNoStage(model, null);
	}

	/**
	 * A speaker is judged by the Airport that drives it. Any other device must itself be an
	 * Airport, or the cast below throws ClassCastException.
	 */
	public static boolean isAvailable(AbstractDevice device) {
		
		Verify.argumentNotNull(device);
		
		if (device instanceof AbstractSpeaker)
		{
			AbstractSpeaker classicSpeaker = (AbstractSpeaker) device;
			device = classicSpeaker.getDrivenBy();
		}
		
		Airport airport = (Airport) device;
		return airport.isAvailable();	
	}

	/**
	 * Same resolution as isAvailable: a speaker counts as connected only when its driving Airport
	 * is CONNECTED.
	 */
	public static boolean isConnected(AbstractDevice device) {
		
		Verify.argumentNotNull(device);
		
		if (device instanceof AbstractSpeaker)
		{
			AbstractSpeaker classicSpeaker = (AbstractSpeaker) device;
			device = classicSpeaker.getDrivenBy();
		}
		
		Airport airport = (Airport) device;
		return airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL;	
	}
	
	public static boolean isConnectedDeviceInArea(DeviceInArea dia) {
		
		Verify.argumentNotNull(dia);
		return isConnected(dia.getDevice());
	}

	/**
	 * <!-- begin-user-doc --> 
	 * Moves Airports that are not on a Stage from the Configuration to the unused devices.
	 * This method leaves the Airport on a speaker that is on a stage 
	 * or the exceptDevices list (and in the configuration).
	 * <!-- end-user-doc -->
	 */
	public void cleanupAirportsThatAreOnNoStage(AirSuite model, List<AbstractDevice> exceptDevices) {

		// If there are no stages, we will not clean anything up.
		if (model.getStages() == null) {
			return;
		}

		// Compose the list of devices that are used on stages or in the except list.
		List<AbstractDevice> usedDevices = new ArrayList<AbstractDevice>();
		// A null exception list is treated like an empty one.
		if (exceptDevices != null) {
			usedDevices.addAll(exceptDevices);
		}

		// Each stage is locked while its areas are read, the same lock the other stage helpers
		// here take.
		for (Stage stage : model.getStages().getStage()) {
			synchronized (stage) {
				for (DeviceInArea deviceInArea : stage.getDeviceInArea()) {
					usedDevices.add(deviceInArea.getDevice());
					// The Airport driving a placed speaker is also marked used, so it is not moved
					// while any of its speakers is on a stage.
					if (deviceInArea.getDevice() instanceof SpeakerModel) {
						SpeakerModel speaker = (SpeakerModel) deviceInArea.getDevice();
						usedDevices.add(speaker.getDrivenBy());
					}
				}
			}
		}

		// Stages are scanned before this check, so a model without configuration returns
		// unchanged.
		if (model.getConfiguration() == null) {
			return;
		}

		synchronized (model.getConfiguration()) {

			if (model.getConfiguration().getDevices() == null) {
				return;
			}

			// Now we compose the list of devices that will be moved to UnusedDevices()
			List<AbstractDevice> devicesToBeRemoved = new ArrayList<AbstractDevice>();

			// Devices are only collected here and moved in the loop below, so the configuration's
			// list is not changed while this loop walks it.
			for (AbstractDevice device : model.getConfiguration().getDevices().getDevice()) {
				if (device instanceof Airport) {
					// if the device is not in use, we add it to the list to be removed
					if (!usedDevices.contains(device)) {
						devicesToBeRemoved.add(device);
					}
				} else if (device instanceof SpeakerModel) {
					SpeakerModel speaker = (SpeakerModel) device;
					// if the device that drives the speaker is not in use, we add the speaker to the list to be removed
					if (!usedDevices.contains(speaker.getDrivenBy())) {
						devicesToBeRemoved.add(device);
					}
				} else {
					// Devices of other types stay in the configuration and are only logged.
					LOGGER.debug(String.format("Invalid device type %s", device.getClass().getName()));
				}
			}

			// Move the devices that we determined above to the unused devices area
			if (model.getConfiguration().getUnusedDevices() == null) {
				// Created on demand so the moved devices always have a target container.
				model.getConfiguration().newUnusedDevices();
			}

			for (AbstractDevice device : devicesToBeRemoved) {
				LOGGER.debug(String.format("Clean up unused device (moving to unused): %s", device.getDeviceId()));
				// Each device is flagged deleted, detached from the devices list, re-parented to
				// the unused container and then added to it.
				device.setDeleted(true);
				model.getConfiguration().getDevices().removeDevice(device);
				device.set_ParentPart(model.getConfiguration().getUnusedDevices());
				model.getConfiguration().getUnusedDevices().addDevice(device);
			}
		}
	}

	/**
	 * <!-- begin-user-doc --> 
	 * Returns the number of speakers on the stage 
	 * whose airport is connected.
	 * <!-- end-user-doc -->
	 */
	public static int wellConnectedSpeakerCountOnStage(Stage stage) 
	{
		// Every entry must hold a speaker or an Airport. Returns 0 for a stage without entries.
		Verify.argumentNotNull(stage);

		synchronized (stage) {

			List<DeviceInArea> deviceList = stage.getDeviceInArea();
			int count = 0;
			for (DeviceInArea dia: deviceList)
			{
				if (isConnectedDeviceInArea(dia))
				{
					count++;
				}
			}

			return count;
		}
	}
	
	/**
	 * Every entry must hold an AbstractSpeaker driven by an Airport. The result holds those whose
	 * Airport is not featured, and is empty if there are none.
	 */
	public static List<DeviceInArea> getNonPurchasedDiasFromStage(Stage stage) {

		synchronized (stage) {
			
			List<DeviceInArea> deviceList = stage.getDeviceInArea();
			List<DeviceInArea> resultList = new ArrayList<DeviceInArea>();
			for (DeviceInArea dia : deviceList) {
				AbstractSpeaker speaker = (AbstractSpeaker) dia.getDevice();
				Airport airport = (Airport) speaker.getDrivenBy();
				if (!airport.isFeatured()) {
					resultList.add(dia);
				}
			}
			return resultList;
		}
	}

	public static void removeNonPurchasedSpeakersFromStage(Stage stage) {
	}
	
	/**
	 * Matches by identity and returns the first playback whose exclusive device is this entry's
	 * device, or null.
	 */
	public static Playback getExclusivePlaybackForDia (DeviceInArea dia, Stage stage) {
		
		synchronized (stage) {
		
			List<Playback> playbackList = stage.getPlayback();
			for (Playback playback : playbackList) {
				if (playback.getExclusiveDevice() == dia.getDevice()) {
					return playback;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Creates the status and wireless LAN parts when absent, so the returned status is never null.
	 */
	public static WirelessLanStatus clearNetworkOverload (AirSuite model){
		Verify.argumentNotNull(model);
		if (model.getStatus() == null)
				model.newStatus();
		if(model.getStatus().getWirelessLan() == null)
				model.getStatus().newWirelessLan();
		
		model.getStatus().getWirelessLan().setStable(true);
		return model.getStatus().getWirelessLan();
	}
}
