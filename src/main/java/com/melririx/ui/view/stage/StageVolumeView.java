/*
 * Turns drag positions into a volume. movedTo converts a touch point into a clockwise angle,
 * angleUpdated turns the change in angle into a volume step, and setNewValue writes that step to
 * the target the constructor chose. lastAngle and volumeInternal are the shared state between
 * these calls; while the angle is undefined, the current volume is read from the model instead.
 * Model change events refresh the centred label, at most once per 50 ms. Every speaker path casts
 * the speaker's driver to Airport.
 */
package com.melririx.ui.view.stage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Round volume dial. The constructor picks one target for its whole life: a speaker, a remote
 * Melririx's master volume, the stage master volume, or the native output device. It listens to that
 * model so the label follows changes made elsewhere, and dispose() must be called to unregister.
 */
public class StageVolumeView extends RelativeLayout implements ModelListenerIf{

    /**Logger for this class*/
    @SuppressWarnings("unused")
    private static final Logger LOGGER = LoggerFactory.getLogger(StageVolumeView.class);
    
    /**
     * Multiplier that movedTo applies to each angle step; at 1.0, one full turn equals 100 volume
     * points.
     */
    private static final double SPEED = 1.0;
	/**
	 * Sentinel meaning the pointer is off the dial. It lies outside the 0 to 360 range that
	 * calculateAngle returns, so it cannot clash with a real angle.
	 */
	public static final int UNDEFINED_ANGLE = -1000;

	/**
	 * True while a label refresh is pending, so a burst of change events posts only one delayed
	 * runnable.
	 */
	private boolean updateScheduled;
	private Stage stage;
	private Point currentPosition;
	private int viewSize;
	private Point center;
	private ImageView dotView;
	private TextView volumeValueText;
	private NativeOutputDevice nativeOutputDevice;
	private SpeakerModel speaker;
	private RemoteMelririx remoteMelririxForMasterVolume;
	private boolean controlMasterVolume;
	
	private long lastIndication = 0;
	
    /**
     * Volume last read from the model or written by the dial. It is kept as a double so fractional
     * steps add up across a drag, even though models are only written when the whole number
     * changes.
     */
    private double volumeInternal = 0;
    
    public StageVolumeView(Context context, Stage stage, int viewSize, 
    		Point center, float startAngle,
    		NativeOutputDevice nativeOutputDevice, SpeakerModel speaker) {
        super(context);
        
        this.stage = stage;
        this.viewSize = viewSize;
        this.center = center;
        this.nativeOutputDevice = nativeOutputDevice;
        this.speaker = speaker;
        boolean isRemote = false;
        
        this.setBackgroundColor(Color.TRANSPARENT);
        // initialize volume view
		
		if (this.speaker != null) {
			this.speaker.addModelListener(this);
			this.speaker.getDrivenBy().addModelListener(this);
			stage.addModelListener(this);
			// Speaker priority is remote Melririx, then custom feature, then the speaker's own
			// volume. getCurrentValue, updateVolumeValueText and setNewValue use the same order and
			// must stay in step with it. The speaker must be driven by a non-null Airport.
			RemoteMelririx remoteMelririx = getRemoteMelririx(this.speaker);
			if (remoteMelririx != null) {
				isRemote = true;
				volumeInternal = ((Airport)this.speaker.getDrivenBy()).getRemoteVolume();
			} else {
				if (((Airport)this.speaker.getDrivenBy()).getCustomFeatureRunning() != null) {
					isRemote = true;
					volumeInternal = ((Airport)this.speaker.getDrivenBy()).getCustomFeatureVolume();
				} else {
					volumeInternal = this.speaker.getVolume();
				}
			}
		} else {
			remoteMelririxForMasterVolume = null;
			// The family handler is static and may be null. In that case no remote Melririx is
			// looked up, and the dial falls back to the stage or the native device.
			if (stage != null && stage.getDesiredControlMasterVolumeOf() != null && AbstractPlaybackService.melririxFamilyHandler != null) {
				Map<String, RemoteMelririx> remoteWhaales = AbstractPlaybackService.melririxFamilyHandler.findRemoteWhaalesWithConnectedSpeakers();
				// A key missing from the returned map leaves the field null, with the same
				// fallback.
				remoteMelririxForMasterVolume = remoteWhaales.get(
						stage.getDesiredControlMasterVolumeOf());
			}
			isRemote = (remoteMelririxForMasterVolume != null);
			// Master volume is only controlled when a remote Melririx is designated or at least one
			// stage speaker is connected. Otherwise the native output device is used, so it must
			// be non-null in that case.
			controlMasterVolume = isRemote || isAtLeastOneSpeakerConnected();
			// Only one of remote, stage and native device gets a listener here, matching the
			// branch that setNewValue later writes to.
			if (remoteMelririxForMasterVolume != null) {
				//There is a remote Melririx whose master volume is controlled
				volumeInternal = remoteMelririxForMasterVolume.getMasterVolume();
				remoteMelririxForMasterVolume.addModelListener(this);
			} else if (controlMasterVolume) {
				volumeInternal = stage.getMasterVolume();
				stage.addModelListener(this);
			} else {
				volumeInternal = nativeOutputDevice.getVolume();
				nativeOutputDevice.addModelListener(this);
			}
		}
        
        //add background
        ImageView backgroundView = new ImageView(getContext());
        // isRemote also picks the text colour and the dot image below. It marks dials that steer a
        // remote Melririx or a running custom feature.
        if (isRemote) {
        	backgroundView.setImageResource(R.drawable.volume_remote);
        } else {
        	backgroundView.setImageResource(R.drawable.volume);
        }
        
        LayoutParams p = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(backgroundView, p);        
                
        volumeValueText = new TextView(getContext());
        if (isRemote) {
        	volumeValueText.setTextColor(getContext().getResources().getColor(R.color.remote_text_color));
        } else {
        	volumeValueText.setTextColor(getContext().getResources().getColor(R.color.contrast_color));
        }
        
        volumeValueText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Text size scales with the dial: a viewSize of 300 gives 50 px.
        volumeValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewSize / 6.0F);
        // Needs volumeValueText created first. For a speaker dial this also reads the stage's
        // master volume.
        updateVolumeValueText(stage);
        
        LayoutParams volumeValueTextParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(volumeValueText, volumeValueTextParams);
        
        // initialize pointer
        dotView = new ImageView(getContext());
        if (isRemote) {
        	dotView.setImageResource(R.drawable.volume_dot_remote);
        } else {
        	dotView.setImageResource(R.drawable.volume_dot);
        }
        LayoutParams dotViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The dot is added last, so it draws on top of the background and the label.
        addView(dotView, dotViewParams);
        // The pivot is the middle of the view, so setRotation swings the dot around the dial
        // centre. This is integer division: a viewSize of 301 gives 150.
        dotView.setPivotX(viewSize / 2);
        dotView.setPivotY(viewSize / 2);

        // The first angleUpdated measures its step from this start angle.
        lastAngle = startAngle;
        if(lastAngle == UNDEFINED_ANGLE){
        	dotView.setVisibility(INVISIBLE);
        }
        dotView.setRotation(lastAngle);
    }
		
	/**
	 * Returns the remote Melririx that uses the speaker's Airport. It returns null if there is no
	 * driver, the driver has no user, or the static family handler is absent. The driver must be
	 * an Airport or null, otherwise the cast throws.
	 */
	private RemoteMelririx getRemoteMelririx(SpeakerModel speakerTo) {
		RemoteMelririx remoteMelririx = null;
		Airport airport = (Airport)speakerTo.getDrivenBy();
		if (airport != null && airport.getUsedBy() != null) {
			if (AbstractPlaybackService.melririxFamilyHandler != null) {
				remoteMelririx = AbstractPlaybackService.melririxFamilyHandler.getRemoteMelririx(airport.getUsedBy());
			}
		}
		return remoteMelririx;
	}

	/**
	 * Uses the same priority as getCurrentValue, but the plain speaker case shows the effective
	 * volume: speaker 80 with master 50 shows 40. Non-speaker dials show the current value
	 * truncated, so 42.9 shows as 42.
	 */
	private void updateVolumeValueText(final Stage stageTo) {		
    	if (speaker != null) {
			RemoteMelririx remoteMelririx = getRemoteMelririx(speaker);
			if (remoteMelririx != null) {
				volumeValueText.setText(""+ (((Airport)speaker.getDrivenBy()).getRemoteVolume()));
			} else {
				if (((Airport)speaker.getDrivenBy()).getCustomFeatureRunning() != null) {
					volumeValueText.setText(""+ (((Airport)speaker.getDrivenBy()).getCustomFeatureVolume()));
				} else {
					volumeValueText.setText("" + (int)(speaker.getVolume() * stageTo.getMasterVolume() / 100));
				}
			}
    	} else {
    		volumeValueText.setText("" + (int)getCurrentValue());
    	}
		
	}
	
    /**
     * Degrees clockwise from straight up (screen y grows downward), in the range 0 to 360. With
     * centre (100,100) and point (110,90): dx is 10, dy is -10, atan(-1) is -45°, so the result is
     * 45. A point straight left gives 270.
     */
    public static float calculateAngle(Point center, int x, int y){
		// calculate angle
		float angle;
		int dx = x - center.x;
		int dy = y - center.y;
		// A vertical line avoids dividing by zero: a point above gives 0, and a point below or on
		// the centre gives 180.
		if(dx == 0){
			if(dy < 0){
				angle = 0;
			} else {
				angle = 180;
			}
		} else {
			angle = 90 + (float)(Math.atan((double)dy/dx)/Math.PI*180);
			// atan only covers -90 to 90, so the left half is shifted by 180 to land in 180 to
			// 360.
			if(dx<0){
				angle += 180;
			}
		}
		return angle;
	}

	public void movedTo(int x, int y) {		
		float newAngle = calculateAngle(center, x, y); 
		angleUpdated(newAngle, SPEED);
	}

	/**
	 * Angle of the pointer last applied, or UNDEFINED_ANGLE when off the dial. setAngle changes it
	 * without moving the dot or the volume.
	 */
	float lastAngle;
        
	public void setAngle(float angle) {
		lastAngle = angle;
	}
        
    /**
     * Steps the volume by the shortest angular distance from lastAngle, writes it through
     * setNewValue and moves the dot. A repeated, equal angle does nothing.
     */
    public void angleUpdated(float newAngle, double speed) {
		// compute distance
		float delta = newAngle - lastAngle;
		// Wraps to the short way round. From 350 to 10 the raw delta is -340, corrected to +20,
		// which adds 20 / 3.6 ≈ 5.6 points.
		if(delta >= 180) {
			delta -= 360;
		}
		if(delta <= -180){
			delta += 360;
		}
		// Entering or leaving the dial must not count as a turn, so the step is zero.
		// getCurrentValue still rereads the model while lastAngle is undefined.
		if (newAngle == UNDEFINED_ANGLE || lastAngle == UNDEFINED_ANGLE) {
			delta = 0;
		}
		//detect volume change: a full turn covers 0..100
		double newVolume = getCurrentValue() + (delta / 3.6) * speed;
		// Clamping to 0..100 makes turning past either end stop at the limit.
		if (newVolume < 0) {
			newVolume = 0;
		}
		
		if (newVolume > 100) {
			newVolume = 100;
		}
							
		// lastAngle is updated before setNewValue, so the angle is recorded even when the
		// whole-number volume stays the same.
		if (lastAngle != newAngle) {
			lastAngle = newAngle;
	        
			setNewValue(newVolume);
	          
	        //move pointer
	        if(lastAngle == UNDEFINED_ANGLE){
	        	dotView.setVisibility(INVISIBLE);
	        }
	        else{
	        	dotView.setVisibility(VISIBLE);
	        	dotView.setRotation(newAngle);
	        }
		}
	}
	
    /**
     * Off the dial, the model is the source, in the same order as the constructor. On the dial,
     * volumeInternal is used so fractional steps are not lost. If no target applies, it falls
     * through to volumeInternal.
     */
    private double getCurrentValue() {
    	//Not on dial
    	if (lastAngle == UNDEFINED_ANGLE) {
    		if (speaker != null) {
    			Airport airport = (Airport)speaker.getDrivenBy();
    			if (getRemoteMelririx(speaker) != null) {
    				return airport.getRemoteVolume();
    			}
    			if (airport.getCustomFeatureRunning() != null) {
    				return airport.getCustomFeatureVolume();
    			}
    			return speaker.getVolume();
    		}
    		if (remoteMelririxForMasterVolume != null) {
    			return remoteMelririxForMasterVolume.getMasterVolume();
    		}
    		if (controlMasterVolume && stage != null) {
    			return stage.getMasterVolume();
    		}
    		if (nativeOutputDevice != null) {
    			return nativeOutputDevice.getVolume();
    		}
    	}
    	//On dial or on variable 
    	return volumeInternal;
	}

	private void setNewValue(double newVolume) {
		int newValueInt = (int) newVolume;
		// Stored before the model check so fractions keep adding up: 42.3 and then 42.9 both
		// truncate to 42 and leave the model untouched.
		volumeInternal = newVolume;
    	if (speaker != null) {
			RemoteMelririx remoteMelririx = getRemoteMelririx(speaker);
			Airport airport = (Airport)this.speaker.getDrivenBy();
			if (remoteMelririx != null) {
				// Each branch writes only when the whole number differs, so sub-point moves fire
				// no model changes.
				if (newValueInt != airport.getRemoteVolume()) {
					airport.setRemoteVolume((int)newVolume);
				}
			} else {
				if (airport.getCustomFeatureRunning() != null) {
					// A custom feature is compared with the requested volume, not the running one,
					// so a pending request is not sent again.
					if (airport.getRequestCustomFeatureVolume() != newValueInt) {
						airport.setRequestCustomFeatureVolume(newValueInt);
					}
				} else {
					if (newValueInt != (int)this.speaker.getVolume()) {
						speaker.setVolume(newVolume);
					}
				}
			}
		} else if (remoteMelririxForMasterVolume != null) {
			if (newValueInt != (int)remoteMelririxForMasterVolume.getMasterVolume()) {
				remoteMelririxForMasterVolume.setMasterVolume(newVolume);
			}
		} else if (this.controlMasterVolume) {
			if (newValueInt != (int)stage.getMasterVolume()) {
				stage.setMasterVolume(newVolume);
			}
		} else {
			// The native device receives the truncated integer.
			if (nativeOutputDevice.getVolume() != newValueInt) {
				nativeOutputDevice.setVolume(newValueInt);
			}
		}
	}

	/**
	 * Holds the stage lock while walking its devices, skips non-speakers and stops at the first
	 * connected speaker.
	 */
	private boolean isAtLeastOneSpeakerConnected() {
		boolean oneSpeakerConnected = false;
		synchronized (this.stage) {
			for (DeviceInArea device : stage.getDeviceInArea()) {
				if (device.getDevice() instanceof SpeakerModel) {
					if (isConnected((SpeakerModel)device.getDevice())) {
						oneSpeakerConnected = true;
						break;
					}
				}
			}
			return oneSpeakerConnected;
		}
	}

	/**
	 * Connected means the driving Airport reports CONNECTED_LITERAL; the driver must be a non-null
	 * Airport.
	 */
	private boolean isConnected(SpeakerModel speaker) {
		Airport drivenBy = (Airport)speaker.getDrivenBy();
		return drivenBy.getConnectionState() == ConnectionState.CONNECTED_LITERAL;
	}

	/**
	 * Unregisters from each model the constructor may have subscribed to, whichever branch it
	 * took. Without this, the models keep a reference to the view.
	 */
	public void dispose() {
		this.stage.removeModelListener(this);
		if (this.remoteMelririxForMasterVolume != null) {
			this.remoteMelririxForMasterVolume.removeModelListener(this);
			remoteMelririxForMasterVolume = null;
		}
		if (this.nativeOutputDevice != null) {
			this.nativeOutputDevice.removeModelListener(this);
		}
		if (this.speaker != null) {
			this.speaker.removeModelListener(this);
			this.speaker.getDrivenBy().removeModelListener(this);
		}
		
	}

    @Override
    public void modelElementAdded(ModelEvent event) {
        
    }


    @Override
    public void modelElementRemoved(ModelEvent event) {
        
    }


    @Override
    public void modelElementChanged(ModelEvent event) {
    	// Only these volume attributes trigger a refresh; other events from the same models are
    	// ignored.
    	if (event.getAttribute() == "masterVolume" 
    			|| event.getAttribute() == "volume" 
    			|| event.getAttribute() == "volume"
                || event.getAttribute() == "remoteVolume"
                || event.getAttribute() == "customFeatureVolume") {
    		if (!updateScheduled) {
    			updateScheduled = true;
	    		// Events within 50 ms collapse into one label update, run through the view's
	    		// message queue. The flag is cleared inside run so a later event can schedule the
	    		// next update.
	    		postDelayed(new Runnable() {
					@Override
					public void run() {
						updateScheduled = false;
			    		updateVolumeValueText(stage);
					}
	    			
				}, 50);
    		}
        }
    }

	public Point getCurrentPosition() {
		return currentPosition;
	}

	public int getViewSize() {
		return viewSize;
	}

	public Point getCenter() {
		return center;
	}

	/**
	 * Always false for speaker dials, since only the non-speaker branch assigns it.
	 */
	public boolean isControlMasterVolume() {
		return controlMasterVolume;
	}
	
	public SpeakerModel getSpeaker() {
		return speaker;
	}

}
