/*
 * Tracks which playbacks of one stage are in the PLAYING state. Whenever that may change, it tells
 * the controller's AirplayHub, and the audio analyze service if there is one, whether at most one
 * playback is running without an exclusive device. The constructor fills the set from the stage,
 * pushes the first value and registers as a stage listener; dispose removes the listener. Model
 * events add or remove playbacks, and changes to the state or exclusiveDevice attribute trigger a
 * new check.
 */
package com.melririx.ui.app;

import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.stagecontroller.StageController;
import com.melririx.ui.audioanalyze.AudioAnalyzeService;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.Collection;
import java.util.HashSet;

/** Implements the single playback optimization */
public class SinglePlaybackOptimization implements ModelListenerIf {

	private StageController controller;
	private AudioAnalyzeService audioAnalyzeService;
	private Stage stage;
	/**
	 * A HashSet, so adding a playback twice is harmless; every access synchronizes on the set
	 * itself.
	 */
	private Collection<Playback> runningPlaybacks;

	/** Constructor */
	public SinglePlaybackOptimization(StageController controller, AudioAnalyzeService audioAnalyzeService, Stage stage) {
		this.controller = controller;
		this.audioAnalyzeService = audioAnalyzeService;
		this.stage = stage;
		init();
	}

	/** Init the optimization */
	private void init() {
		// Init already running playbacks
		runningPlaybacks = new HashSet<Playback>();
		for (Playback cPlayback: stage.getPlayback()) {
			if (cPlayback.getState() == PlaybackState.PLAYING_LITERAL) {
				runningPlaybacks.add(cPlayback);
			}
		}

		// The first value is pushed before the listener is registered, so the hub starts out
		// matching the stage's current playbacks.
		updateAirplayHub();
		stage.addModelListener(this);
	}

	/** Update the single playback optimization in the AirplayHub */
	private void updateAirplayHub() {
		boolean valueToSet = isMaxSingleNonExclusivePlayback();
		controller.getAirplayHub().setOnlyOneNoneExclusivePlayback(valueToSet);
		// The analyze service is optional; when it is null, only the AirplayHub is updated.
		if (audioAnalyzeService != null) {
			audioAnalyzeService.setOnlyOneNoneExclusivePlayback(valueToSet);
		}
	}

	/** Check the running playbacks */
	private boolean isMaxSingleNonExclusivePlayback() {
		synchronized (runningPlaybacks) {
			// Examples: an empty set gives true; one playback with no exclusive device gives true;
			// one playback with an exclusive device gives false; two or more playbacks give false.
			return runningPlaybacks.size() <= 1 && (!(runningPlaybacks.size() == 1) || runningPlaybacks.iterator().next().getExclusiveDevice() == null);	
		}
	}
	
	/** Dispose the instance */
	public void dispose() {
		stage.removeModelListener(this);
	}

	@Override
	public void modelElementAdded(ModelEvent event) {
		if (event.getModelPart() instanceof Playback) {
			Playback playback = (Playback) event.getModelPart();
			if (playback.getState() == PlaybackState.PLAYING_LITERAL) {
				synchronized (runningPlaybacks) {
					runningPlaybacks.add(playback);	
				}
				updateAirplayHub();
			}
		}
		// The same event also goes through checkPlaybacks, so attribute changes carried by an add
		// event are handled too.
		checkPlaybacks(event);
	}

	@Override
	public void modelElementRemoved(ModelEvent event) {
		if (event.getModelPart() instanceof Playback) {
			synchronized (runningPlaybacks) {
				// A removed playback is dropped whatever its state; removing one that is not in
				// the set changes nothing.
				runningPlaybacks.remove(event.getModelPart());	
			}
			updateAirplayHub();
		}
		checkPlaybacks(event);
	}

	@Override
	public void modelElementChanged(ModelEvent event) {
		checkPlaybacks(event);
	}

	/** Check the internal state of PBs */
	private void checkPlaybacks(ModelEvent event) {
		// A change to a playback's state adds it to the set when it is PLAYING and removes it
		// otherwise.
		if (event.getParentPart() instanceof Playback && event.getAttribute() == "state") {
			Playback playback = (Playback)event.getParentPart();
			synchronized (runningPlaybacks) {
				if (playback.getState() == PlaybackState.PLAYING_LITERAL) {
					runningPlaybacks.add(playback);
				} else {
					runningPlaybacks.remove(playback);
				}
			}
			
			updateAirplayHub();
		}
		
		// A change of exclusive device leaves the set as it is, but it can change the result for a
		// single running playback.
		if (event.getAttribute() == "exclusiveDevice") {
			updateAirplayHub();
		}
	}
}
