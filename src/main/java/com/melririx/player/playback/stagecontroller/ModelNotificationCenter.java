/*
 * Translates model change events into stage actions: it listens to the stage, and to each airport
 * and speaker on it, and forwards what it sees to the StageCommandProcessor. Adding a device to
 * the stage connects its airport when that airport is switched on and runs no custom feature, and
 * then subscribes to the airport and its speakers; removing it unsubscribes and disconnects. A
 * playback added to the stage is started directly, while removals, coordinate moves, airport
 * switch and availability changes, and volume changes are handed to the processor. The stage given
 * to the constructor is the one scanned when an airport's state changes.
 */
package com.melririx.player.playback.stagecontroller;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.util.XyzCoordinate;
import com.melririx.player.playback.AirsuitePlay;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;
import de.allevel.fxl.modeling.ModelPart;

public class ModelNotificationCenter implements ModelListenerIf
{
	private StageCommandProcessor stageCommandProcessor;
	private Stage theStage;

	public ModelNotificationCenter(StageCommandProcessor aCommandProcessor, Stage stage)
	{
		Verify.argumentNotNull(aCommandProcessor);

		this.stageCommandProcessor = aCommandProcessor;
		this.theStage = stage;
	}

	public void deviceIsOnStage(DeviceInArea deviceInArea)
	{
		Airport airport = AirsuitePlay.getAirportFromSpeakerInArea(deviceInArea);
		// Subscribing to the airport and every speaker it drives is what routes their switchedOn,
		// available and volume changes into modelElementChanged.
		airport.addModelListener(this);
		for (AbstractSpeaker speaker : airport.getSpeaker())
		{
			speaker.addModelListener(this);
		}
	}

	public void deviceRemovedFromStage(DeviceInArea deviceInArea)
	{
		Airport airport = AirsuitePlay.getAirportFromSpeakerInArea(deviceInArea);
		airport.removeModelListener(this);
		for (AbstractSpeaker speaker : airport.getSpeaker())
		{
			speaker.removeModelListener(this);
		}
	}

	@Override
	public void modelElementAdded(ModelEvent event)
	{
		Verify.argumentNotNull(event);
		ModelPart parent = event.getParentPart();
		String feature = event.getAttribute();

		if (parent instanceof Stage)
		{
			Stage stage = (Stage) parent;

			if ("deviceInArea".equals(feature))
			{
				DeviceInArea deviceInArea = (DeviceInArea) event.getModelPart();

				// These defaults let a device that is not a SpeakerModel skip the switch and busy
				// checks and go straight to the processor.
				boolean isAirPortSwitchedOn = true;
				boolean isBusy = false;

				if (deviceInArea.getDevice() instanceof SpeakerModel)
				{
					SpeakerModel speaker = (SpeakerModel) deviceInArea.getDevice();
					Airport airport = (Airport) speaker.getDrivenBy();

					isAirPortSwitchedOn = airport.isSwitchedOn();
					// A non-null running custom feature counts as busy, so the device is
					// subscribed to but not connected.
					if (airport.getCustomFeatureRunning() != null)
						isBusy = true;
					else
						isBusy = false;
				}

				if (isAirPortSwitchedOn && !isBusy)
				{
					// Neues Gerät zur Stage hinzugefügt, schalte Gerät ein
					stageCommandProcessor.onStageDeviceAddedAndSwitchedOn(stage, deviceInArea);
				}

				// Register as Listener
				deviceIsOnStage(deviceInArea);

			}
			else if ("playback".equals(feature))
			{
				Verify.legalState(event.getModelPart() instanceof Playback, "Adding Playback to the Stage");
				// Unlike the other stage events, a new playback is started right away on this
				// thread instead of going through the processor.
				Playback playback = (Playback) event.getModelPart();

				// Play Playback
				playback.play();
			}
		}
		// A speaker's first volume change adds its volume value instead of changing it.
		else if (parent instanceof AbstractSpeaker && "volume".equals(feature))
		{
			// Handled like a volume change, through the processor's delayed volume adjustment.
			stageCommandProcessor.adjustSpeakersVolume((AbstractSpeaker) parent);
		}
	}

	@Override
	public void modelElementRemoved(ModelEvent event)
	{
		Verify.argumentNotNull(event);

		ModelPart parent = event.getParentPart();
		String feature = event.getAttribute();

		if (parent instanceof Stage)
		{
			Stage stage = (Stage) parent;
			if ("deviceInArea".equals(feature))
			{
				Verify.legalState(event.getModelPart() instanceof DeviceInArea, "Removed Object from Stage is DeviceInArea");

				DeviceInArea dia = (DeviceInArea) event.getModelPart();
				// Unsubscribing first means later switchedOn or volume events for this airport no
				// longer reach this listener once it is disconnected.
				deviceRemovedFromStage(dia);
				stageCommandProcessor.onStageDeviceRemovedOrSwitchedOff(stage, dia);
			}
			else if ("playback".equals(feature))
			{
				Verify.legalState(event.getModelPart() instanceof Playback, "Removed Object from Stage is Playback");
				Playback playback = (Playback) event.getModelPart();

				stageCommandProcessor.onStagePlaybackRemoved(stage, playback);

			}

		}

	}

	@Override
	public void modelElementChanged(ModelEvent event)
	{
		if (event.getParentPart() instanceof XyzCoordinate)
		{
			// a coordinate changed -> we are interested in the parent of it
			XyzCoordinate coord = (XyzCoordinate) event.getParentPart();

			// Only coordinates owned by a Playback or a DeviceInArea lead to a move; a coordinate
			// with any other owner is ignored.
			if (coord.get_ParentPart() instanceof Playback)
			{
				Playback playback = (Playback) coord.get_ParentPart();
				stageCommandProcessor.movePlayback(playback);
			}
			else if (coord.get_ParentPart() instanceof DeviceInArea)
			{
				DeviceInArea dia = (DeviceInArea) coord.get_ParentPart();

				stageCommandProcessor.moveDevice(dia);
			}
		}
		else
		{
			// True only when the stage opts in and the changed attribute is "available". Example:
			// an airport switches on with the stage flag unset, so this is false, the test below
			// reduces to isSwitchedOn, and an airport in the NOT_CONNECTED or LOST state is
			// connected.
			boolean connectWhenGettingAvailable = theStage.isConnectWhenAvailable() && "available".equals(event.getAttribute());
			// Prüfe ob Airport, Speaker oder Stage betroffen
			if (event.getParentPart() instanceof Airport)
			{
				if ("switchedOn".equals(event.getAttribute()) || connectWhenGettingAvailable)
				{
					Airport airport = (Airport) event.getParentPart();

					// Check if Airport is on the stage
					for (DeviceInArea dia : theStage.getDeviceInArea())
					{
						if (dia.getDevice() instanceof SpeakerModel)
						{
							SpeakerModel speaker = (SpeakerModel) dia.getDevice();
							Airport cAirport = (Airport) speaker.getDrivenBy();

							// Matched by identity, so the airport driving this speaker must be the
							// same object as the one that raised the event.
							if (cAirport == airport)
							{

								// Airport is on the stage
								// Now check if airport is switched on
								if (airport.isSwitchedOn() && (airport.isAvailable() || !connectWhenGettingAvailable))
								{
									// Yes, it is. Connect it if it is not connected yet.
									if (airport.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL || airport.getConnectionState() == ConnectionState.LOST_LITERAL)
									{
										stageCommandProcessor.onStageDeviceAddedAndSwitchedOn(theStage, dia);
									}
								}
								else
								// No, Airport not switched on
								{
									// Airport is switched off.
									// Disconnect if necessary
									if (airport.getConnectionState() != ConnectionState.NOT_CONNECTED_LITERAL)
									{
										stageCommandProcessor.onStageDeviceRemovedOrSwitchedOff(theStage, dia);
									}
								}
							}
						}
					}
				}
			}
			// Speaker volume and stage masterVolume changes are only scheduled here; the processor
			// delays and merges them before applying.
			if (event.getParentPart() instanceof AbstractSpeaker)
			{
				AbstractSpeaker speaker = (AbstractSpeaker) event.getParentPart();
				if ("volume".equals(event.getAttribute()))
				{
					stageCommandProcessor.adjustSpeakersVolume(speaker);
				}
			}
			else if (event.getParentPart() instanceof Stage)
			{
				Stage stage = (Stage) event.getParentPart();
				if ("masterVolume".equals(event.getAttribute()))
				{
					stageCommandProcessor.adjustMasterVolumeOfStage(stage);
				}
			}
		}
	}

}
