/*
 * Turns stage events into connection actions and queued handlers. Connecting and disconnecting an
 * airport call its AirplayConnectionManager from the pool directly on the caller's thread, while
 * connection-state callbacks, moves, playback removal, volume changes and model operations are
 * wrapped in handler Runnables and passed to asyncExec on a command processor created at
 * construction. Volume changes are debounced per speaker or stage: the first request starts a
 * thread that waits 333 ms and then queues one handler, and requests arriving meanwhile are
 * dropped. The constructor registers the instance in the StageContext, and a second instance for
 * the same context fails there.
 */
package com.melririx.player.playback.stagecontroller;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.operation.IModelOperation;
import com.melririx.player.model.operation.IModelOperationProcessor;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.AirsuitePlay;
import com.melririx.player.playback.airport.AirplayConnectionManager;
import com.melririx.player.playback.command.Commands;
import com.melririx.player.playback.command.ICommandProcessor;
import com.melririx.player.playback.stagecontroller.command.AdjustMasterVolumeHandler;
import com.melririx.player.playback.stagecontroller.command.AdjustSpeakersVolumeHandler;
import com.melririx.player.playback.stagecontroller.command.MoveDeviceHandler;
import com.melririx.player.playback.stagecontroller.command.MovePlaybackHandler;
import com.melririx.player.playback.stagecontroller.command.PutDeviceToStageHandler;
import com.melririx.player.playback.stagecontroller.command.ReconnectToAirPortHandler;
import com.melririx.player.playback.stagecontroller.command.RemoveAirportHandler;
import com.melririx.player.playback.stagecontroller.command.RemovePlaybackFromStageHandler;
import com.melririx.player.playback.stagecontroller.command.SessionToAirportEstablishedHandler;

import de.allevel.fxl.modeling.ModelPart;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageCommandProcessor implements IModelOperationProcessor {
	private final static Logger LOGGER = LoggerFactory.getLogger(StageCommandProcessor.class);
	private StageContext stageContext;
	private ICommandProcessor commandProcessor;
	/**
	 * Keyed by the speaker or stage; true means a delayed adjustment is pending. Entries are
	 * removed rather than set to false, so an absent key means nothing is scheduled.
	 */
	private Map<ModelPart, Boolean> scheduledVolumeAdjustment = new HashMap<ModelPart, Boolean>();

	public StageCommandProcessor(StageContext aStageContext) {
		Verify.argumentNotNull(aStageContext);
		Verify.legalState(aStageContext.getStageCommandProcessor() == null, "StageCommandProcessor never set before");

		stageContext = aStageContext;
		stageContext.setStageCommandProcessor(this);

		commandProcessor = Commands.createCommandProcessor("StageCommandProcessor-Queue-Thread");
	}

	public void onStageDeviceAddedAndSwitchedOn(Stage stage, DeviceInArea deviceInArea) {
		// Create Session and Switch On Airport
		Verify.argumentNotNull(stage);
		Verify.argumentNotNull(deviceInArea);
		Verify.legalState(AirsuitePlay.hasDevice(deviceInArea), "DeviceInArea is associated with device");
		Verify.legalState(AirsuitePlay.isSpeaker(deviceInArea), "DeviceInArea is associated with Speaker");

		// Get Airport from DeviceInArea
		Airport airport = AirsuitePlay.getAirportFromSpeakerInArea(deviceInArea);
		LOGGER.debug(String.format("Number of speakers is %d for airport %s", airport.getSpeaker().size(), airport));
		// Exactly one speaker per airport is required; any other count fails before a connection
		// is attempted.
		Verify.legalState(airport.getSpeaker().size() == 1, "AirPort has one speaker - ONLY ONE SPEAKER IS SUPPORTEFD AT THE MOMENT");
		AirplayConnectionManager connectionManager = this.stageContext.getConnectionManagerPool().forAirport(airport);

		// Runs on the caller's thread, unlike the on... methods below, which queue handlers.
		connectionManager.connect();
	}

	public void onAirportEstablishingConnection(Airport airport) {
		PutDeviceToStageHandler putDeviceToStageHandler = new PutDeviceToStageHandler(airport, stageContext);
		this.queueRunnable(putDeviceToStageHandler);
	}

	public void onAirportConnectionEstablished(Airport airport, IAirplaySession session) {
		SessionToAirportEstablishedHandler handler = new SessionToAirportEstablishedHandler(airport, session, this.stageContext);
		queueRunnable(handler);
	}

	public void onAirportLostConnection(Airport airport) {
		RemoveAirportHandler handler = new RemoveAirportHandler(airport, this.stageContext);
		queueRunnable(handler);
	}

	public void onAirPortTryReconnect(Airport airport) {
		ReconnectToAirPortHandler handler = new ReconnectToAirPortHandler(airport, this.stageContext);
		queueRunnable(handler);
	}

	public void onStageDeviceRemovedOrSwitchedOff(Stage stage, DeviceInArea deviceInArea) {
		// Remove Airport from Stage
		Verify.argumentNotNull(stage);
		Verify.argumentNotNull(deviceInArea);
		Verify.legalState(AirsuitePlay.hasDevice(deviceInArea), "DeviceInArea is associated with device");
		Verify.legalState(AirsuitePlay.isSpeaker(deviceInArea), "DeviceInArea is associated with Speaker");

		// Get Airport from DeviceInArea
		Airport airport = AirsuitePlay.getAirportFromSpeakerInArea(deviceInArea);

		// forAirport creates a manager when none exists, so the null branch is taken only for a
		// null airport; an airport not yet in the pool gets a new manager that is then
		// disconnected.
		AirplayConnectionManager connectionManager = this.stageContext.getConnectionManagerPool().forAirport(airport);
		if (connectionManager == null) {
			LOGGER.debug("No connection manager for airport:" + airport);
		} else {
			connectionManager.disconnect();
		}

	}

	public void movePlayback(Playback playback) {
		Verify.argumentNotNull(playback);
		MovePlaybackHandler handler = new MovePlaybackHandler(playback, this.stageContext);
		queueRunnable(handler);
	}

	public void moveDevice(DeviceInArea deviceInArea) {
		Verify.argumentNotNull(deviceInArea);
		MoveDeviceHandler handler = new MoveDeviceHandler(deviceInArea, stageContext);
		queueRunnable(handler);
	}

	public void onStagePlaybackRemoved(Stage stage, Playback playback) {
		Verify.argumentNotNull(stage);
		Verify.argumentNotNull(playback);
		RemovePlaybackFromStageHandler handler = new RemovePlaybackFromStageHandler(playback, this.stageContext);
		queueRunnable(handler);
	}

	public void adjustSpeakersVolume(final AbstractSpeaker speaker) {
		Verify.argumentNotNull(speaker);

		// Example: three volume events for one speaker within 333 ms. The first stores true and
		// starts the thread; the second and third find true and return, so a single handler is
		// queued for all three.
		synchronized (scheduledVolumeAdjustment) {
			Boolean forSpeaker = scheduledVolumeAdjustment.get(speaker);
			if (forSpeaker != null)
				if (forSpeaker == true)
					return;
			scheduledVolumeAdjustment.put(speaker, true);
		}

		Thread thread = new Thread("SpeakerVolumeAdjusterThread") {
			public void run() {
				try {
					// An interrupt only cuts the wait short; the handler is still queued.
					Thread.sleep(333);
				} catch (InterruptedException e1) {
				}
				synchronized (scheduledVolumeAdjustment) {
					// The flag is cleared before queuing, so a change arriving after this point
					// starts a new delayed round instead of being dropped.
					scheduledVolumeAdjustment.remove(speaker);
				}
				AdjustSpeakersVolumeHandler handler = new AdjustSpeakersVolumeHandler(speaker, stageContext);
				queueRunnable(handler);
			}
		};
		thread.start();
	}

	/**
	 * Same debounce as adjustSpeakersVolume, keyed by the stage in the shared map.
	 */
	public void adjustMasterVolumeOfStage(final Stage aStage) {

		synchronized (scheduledVolumeAdjustment) {
			Boolean forStage = scheduledVolumeAdjustment.get(aStage);
			if (forStage != null)
				if (forStage == true)
					return;
			scheduledVolumeAdjustment.put(aStage, true);
		}

		Thread t = new Thread("MasterVolumeAdjusterThread") {
			public void run() {
				try {
					Thread.sleep(333);
				} catch (InterruptedException e) {
				}
				synchronized (scheduledVolumeAdjustment) {
					scheduledVolumeAdjustment.remove(aStage);
				}
				// The handler receives only the context, not the stage that triggered it.
				AdjustMasterVolumeHandler handler = new AdjustMasterVolumeHandler(stageContext);
				queueRunnable(handler);
			}
		};
		t.start();
	}

	public void adjustVolumes() {
		// Runs immediately on the caller's thread, bypassing both the debounce and the command
		// queue.
		stageContext.getVolumeProcessor().adjustVolumeForAllPlaybacks();
	}

	public void queueRunnable(Runnable runnable) {
		commandProcessor.asyncExec(runnable);
	}

	@Override
	public void executeOperation(IModelOperation operation) {
		// This call compiles only because IModelOperation is a Runnable, so operations run on the
		// same queue as the stage handlers.
		this.queueRunnable(operation);
		
	}
}
