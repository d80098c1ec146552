/*
 * Keeps a native output device's volume model in step with the Android music stream, and turns
 * hardware volume keys into volume changes. Construction copies the stream level into the model on
 * a background thread, then listens for model volume changes and writes them back to the stream. A
 * flag marks the model changes this class makes itself, so those are not written back to the
 * stream. Volume keys change a remote's master volume, the stage's master volume or the music
 * stream, in that order of priority.
 */
package com.melririx.ui.features;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.ModelHelper;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.spatial.Stage;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.Map;

public class DeviceVolumeHandler implements ModelListenerIf {
	/**
	 * Master volume change per key press on the 0 to 100 scale. At 98, one press up gives 102,
	 * which is clamped to 100.
	 */
	private final static double MASTER_VOLUME_STEPS = 4;
	private AudioManager audio;
	private NativeOutputDevice device;
	/**
	 * Set just before this class writes the stream level into the model. It is cleared when the
	 * resulting change event arrives, so that event is not copied back to the stream.
	 */
	private boolean nativeVolumeChangedByMe = false;
	private Stage stage;

	public DeviceVolumeHandler(final Activity parent, NativeOutputDevice device, Stage stage){
		this.device = device;
		this.stage = stage;
		init(parent, device);
	}
	
	private void init(final Activity parent, final NativeOutputDevice device){
		// The listener is registered only after the first sync, so the initial stream-to-model
		// copy happens before model changes reach the stream.
		audio = (AudioManager) parent.getSystemService(Context.AUDIO_SERVICE);
		// The audio field is assigned before start(), so the thread sees it.
		Thread t = new Thread("DeviceVolumeHandlerThread"){
			@Override
			public void run() {
				updateModel();
				// the first sync's change event was not received by this handler
				nativeVolumeChangedByMe = false;
				device.addModelListener(DeviceVolumeHandler.this);
			}
		};
		t.start();		
	}

	@Override
	public void modelElementAdded(ModelEvent event) {

	}

	@Override
	public void modelElementRemoved(ModelEvent event) {

	}

	@Override
	public void modelElementChanged(final ModelEvent event) {
		if("volume".equals(event.getAttribute())){
			// skip the change event caused by our own updateModel()
			if(nativeVolumeChangedByMe){
				nativeVolumeChangedByMe = false;
			}else{
				// Maps the model's percent onto the stream's range with integer division. For
				// example, 50 percent with a stream maximum of 15 gives 750 / 100 = 7.
				int vol = (device.getVolume() * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / 100;
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			}
		}
	}
	
	public void updateModel(){
		int vol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		nativeVolumeChangedByMe = true;
		// Percent of the stream maximum, truncated. For example, level 7 of 15 gives 700 / 15 =
		// 46.
		device.setVolume((vol * 100)/audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Priority: the remote melririx the stage asks to control, then the local stage master when a
	 * speaker is connected, else the device stream. Returns false for other keys so the caller
	 * handles them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stageHandled = true;
		boolean speakerConnected = ModelHelper.wellConnectedSpeakerCountOnStage(stage) > 0;
		RemoteMelririx rw = null;
		
		// The remote is looked up by the stage's desired id among the remotes that have connected
		// speakers. Without the family handler or a match, rw stays null and the key falls through
		// to the local branches.
		if(stage.getDesiredControlMasterVolumeOf() != null){
			if(AbstractPlaybackService.melririxFamilyHandler != null){
				Map<String, RemoteMelririx> remoteMelririxMap = AbstractPlaybackService.melririxFamilyHandler.findRemoteWhaalesWithConnectedSpeakers();
				rw = remoteMelririxMap.get(stage.getDesiredControlMasterVolumeOf());
			}
		}
		
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(rw != null){
				increasMasterVolume(rw);
			}else if(speakerConnected){
				increasMasterVolume();
			}else{
				// Moves the stream by one system step without sound or vibration feedback. It then
				// copies the new level into the model, flagged so the listener does not write it
				// back.
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				updateModel();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(rw != null){
				decreaseMasterVolume(rw);
			}else if(speakerConnected){
				decreaseMasterVolume();
			}else{
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				updateModel();
			}
			break;

		default:
			stageHandled = false;
			break;
		}
		
		return stageHandled;
	}

	private void decreaseMasterVolume(){
		double vol = stage.getMasterVolume() - MASTER_VOLUME_STEPS;
		// Clamps at the bottom of the range, so 2 - 4 gives 0.
		if(vol < 0)vol = 0;
		stage.setMasterVolume(vol);
	}
	
	private void increasMasterVolume(){
		double vol = stage.getMasterVolume() + MASTER_VOLUME_STEPS;
		if(vol > 100)vol = 100;
		stage.setMasterVolume(vol);
	}
	
	private void decreaseMasterVolume(RemoteMelririx rw){
		double vol = rw.getMasterVolume() - MASTER_VOLUME_STEPS;
		if(vol < 0)vol = 0;
		rw.setMasterVolume(vol);
	}
	
	private void increasMasterVolume(RemoteMelririx rw){
		double vol = rw.getMasterVolume() + MASTER_VOLUME_STEPS;
		if(vol > 100)vol = 100;
		rw.setMasterVolume(vol);
	}

}
