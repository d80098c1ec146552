/*
 * Row view in the speaker list that shows one speaker, the stage master volume or the native
 * output device, each with a volume slider. The owner calls init first, which binds the slider and
 * the tap target. The update overloads then store the shown model in deviceOrStage and restyle the
 * row. User slider moves and taps are dispatched on that model's type, and the stage's chosen
 * master-volume device can redirect slider moves to a remote whose volume handleRemoteWhaales
 * shows. Remote volume changes pass through a purchase check whose result sits in a static flag
 * shared by all rows.
 */
package com.melririx.ui.view.speakerlist;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;

import de.allevel.fxl.modeling.ModelPart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpeakerListEntry extends FrameLayout implements SeekBar.OnSeekBarChangeListener,View.OnClickListener
	{

		private static final Logger LOGGER = LoggerFactory.getLogger(SpeakerListEntry.class);
		/**
		 * Model passed to the latest update; its runtime type decides where slider moves and taps
		 * go.
		 */
		private ModelPart deviceOrStage;
		private SeekBar seek;
		private SpeakerListViewAdapter adapter;
		/**
		 * Set by the stage and native-device updates, and left as it was by a speaker update. Only
		 * it can redirect the slider to a remote master volume.
		 */
		private Stage theStage;
		
		public SpeakerListEntry(Context context, AttributeSet attrs)
			{
				super(context, attrs);
			}
		
		/**
		 * Must run before any update, which writes to seek. The slider range 0..100 matches the
		 * percentages passed to setSeekBarValue.
		 */
		public void init(SpeakerListViewAdapter adapter)
			{
				this.adapter=adapter;
				
				
				seek = (SeekBar)findViewById(R.id.seekBar1);
				seek.setMax(100);
				seek.setOnSeekBarChangeListener(this);
				
				View seekBackGround = findViewById(R.id.seek_back);
				
				
				seekBackGround.setOnClickListener(this);
				seekBackGround.setSoundEffectsEnabled(false);
			}
		
		/**
		 * True until the first setSeekBarValue call, which then sets progress directly instead of
		 * animating.
		 */
		private boolean first = true;
		
		/**
		 * Picks one of five looks, checked in this order: a custom feature running on the Airport,
		 * use by a known remote, connected locally, not connected (split by availability), and any
		 * other connection state.
		 */
		public void update(SpeakerModel speaker)
			{
				deviceOrStage=speaker;
				
				setSeekBarValue((int)speaker.getVolume());
				
				TextView textView = (TextView)findViewById(R.id.label);
				TextView usedByTextView = (TextView)findViewById(R.id.usedByLabel);
				ImageView imageView = (ImageView)findViewById(R.id.icon);
				ImageView imageViewAdd = (ImageView)findViewById(R.id.add);
			
			
				// Filler weight is 1.0 by default and 0.2 when a subtitle is shown, which gives
				// the subtitle label more room. The changed params are set back at the end so the
				// layout takes them.
				View filler = findViewById(R.id.labelFiller);
				LinearLayout.LayoutParams fillerParamsO = (LinearLayout.LayoutParams)filler.getLayoutParams();
				fillerParamsO.weight=1.0f;
				
				Airport drivenBy = (Airport)speaker.getDrivenBy();
				
				Stage stage = adapter.getStage();
				// When the stage uses only the custom speaker function, a device without AirPlay
				// gets the radio icon.
				if(stage!=null && stage.isCustomSpeakerFunctionEnabled() && stage.isCustomSpeakerFunctionOnly())
					{
						if(drivenBy.isAirplayAvailable())
							imageView.setImageResource(R.drawable.item_speaker);
						else	
							imageView.setImageResource(R.drawable.item_radio);
					}
				else
					imageView.setImageResource(R.drawable.item_speaker);
				
				usedByTextView.setText("");
				RemoteMelririx usedByRemoteMelririx=null;
				// The remote is looked up by the Airport's usedBy name. A name the handler does
				// not know leaves it null, and the row falls through to the local branches.
				if(drivenBy.getUsedBy()!=null && AbstractPlaybackService.melririxFamilyHandler!=null)
					usedByRemoteMelririx=AbstractPlaybackService.melririxFamilyHandler.getRemoteMelririx(drivenBy.getUsedBy());
				
				
				if(drivenBy.getCustomFeatureRunning()!=null)
					{
					usedByTextView.setText(drivenBy.getCustomFeatureRunning());
					fillerParamsO.weight=0.2f;
					imageView.setAlpha(0.75f);
					imageViewAdd.setAlpha(0.5f);
					textView.setTextColor(getContext().getResources().getColor(android.R.color.white));
					imageViewAdd.setImageResource(R.drawable.item_radio);
					setRemoteProgress(true);
					seek.setVisibility(View.VISIBLE);
					// Replaces the speaker volume set at the top with the custom feature's own
					// volume.
					setSeekBarValue(drivenBy.getCustomFeatureVolume());
					}
				else if(usedByRemoteMelririx!=null)
					{
					seek.setVisibility(View.VISIBLE);
					usedByTextView.setText(usedByRemoteMelririx.getFriendlyName());
					fillerParamsO.weight=0.2f;
					imageView.setAlpha(0.75f);
					// The add button is hidden when the remote forbids taking the speaker over and
					// half transparent otherwise; the slider is enabled only if the remote allows
					// volume control.
					if(!usedByRemoteMelririx.isAllowStealSpeaker())
						imageViewAdd.setAlpha(0.0f);
					else
						imageViewAdd.setAlpha(0.5f);
					
					textView.setTextColor(getContext().getResources().getColor(android.R.color.white));
					setRemoteProgress(usedByRemoteMelririx.isAllowVolumeControl());
					setSeekBarValue(drivenBy.getRemoteVolume());
					}
				else if(drivenBy.getConnectionState()==ConnectionState.CONNECTED_LITERAL)
					{
					seek.setVisibility(View.VISIBLE);
					imageView.setAlpha(1.0f);
					imageViewAdd.setImageResource(R.drawable.select_button);
					setLocalProgress(true);
					textView.setTextColor(getContext().getResources().getColor(R.color.contrast_color));
					}
				else
					{
					setLocalProgress(false);
					if(drivenBy.getConnectionState()==ConnectionState.NOT_CONNECTED_LITERAL)
						{
							if(drivenBy.isAvailable())	
								{
								imageView.setAlpha(0.5f);
								imageViewAdd.setAlpha(1.0f);
								textView.setTextColor(0xffaaaaaa);
								}
							else
								{
								imageView.setAlpha(0.25f);
								imageViewAdd.setAlpha(0.25f);
								textView.setTextColor(0xff555555);
								}
							
							
							// With the custom-speaker-only stage option, an unconnected speaker
							// hides its slider and shows the into1 button instead of add2.
							if(stage!=null && stage.isCustomSpeakerFunctionEnabled() && stage.isCustomSpeakerFunctionOnly())
								{
								seek.setVisibility(View.GONE);
								imageViewAdd.setImageResource(R.drawable.into1);
								}
							else
								imageViewAdd.setImageResource(R.drawable.add2);
						}
					else
						{
						imageViewAdd.setImageResource(R.drawable.select_button);
						imageViewAdd.setAlpha(0.5f);
						imageView.setAlpha(0.5f);
						textView.setTextColor(0xffaaaaaa);	
						}
					}
				
				filler.setLayoutParams(fillerParamsO);
				
			}
		
		
		/**
		 * On API 11 or newer, once the first value has been set, progress animates over 250 ms
		 * with deceleration. The first call, and every call on older APIs, sets progress at once.
		 * Example: a first call with 40 jumps to 40, and a later call with 70 slides from the
		 * current value to 70.
		 */
		private void setSeekBarValue(int percentage)
			{
				if((!first)&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
					{
						ObjectAnimator anim = ObjectAnimator.ofInt(seek, "progress",percentage);
						anim.setDuration(250);
						anim.setInterpolator(new DecelerateInterpolator());
						anim.start();
					}
				else
					{
						first=false;
						seek.setProgress(percentage);
					}
				
			}
		
		/**
		 * Local look: the normal slider and thumb when active, grey versions when not. The enabled
		 * state follows active, so a disabled slider does not respond to touch.
		 */
		private void setLocalProgress(boolean active)
			{
				int progressDrawableRes = R.drawable.speaker_volume_slider;
				int thumbDrawableRes = R.drawable.thumb;
				
				if(!active)
					{
					 progressDrawableRes = R.drawable.disabled_speaker_volume_slider;
					 thumbDrawableRes = R.drawable.thumb_grey;
					}
				
				
				seek.setProgressDrawable(getResources().getDrawable(progressDrawableRes));
				Drawable thumb = getContext().getResources().getDrawable(thumbDrawableRes);
				seek.setThumb(thumb);
				seek.setEnabled(active);
			}
		
		/**
		 * The remote look always uses the remote slider drawable; only the thumb and the enabled
		 * state depend on active.
		 */
		private void setRemoteProgress(boolean active)
			{
				seek.setProgressDrawable(getResources().getDrawable(R.drawable.remote_speaker_volume_slider));
				
				int thumbDrawableRes = R.drawable.thumb;
				if(!active)
					{
					 thumbDrawableRes = R.drawable.thumb_grey;
					}
				
				Drawable thumb = getContext().getResources().getDrawable(thumbDrawableRes);
				seek.setThumb(thumb);
				seek.setEnabled(active);
			}
		
		/**
		 * Shows the stage master volume. theStage is set here before handleRemoteWhaales runs,
		 * because that method reads it.
		 */
		public void update(Stage stage)
			{
				deviceOrStage=stage;
				theStage = stage;
				
				setSeekBarValue((int)stage.getMasterVolume());
		
				handleRemoteWhaales();
			}
		
		/**
		 * First restores the local look. Then, if any remote has connected speakers, it shows the
		 * submenu button. Only when the stage's desired master-volume device is among those
		 * remotes does the row switch to the master device label, the remote's name and the
		 * remote's master volume; otherwise the local look remains.
		 */
		private void handleRemoteWhaales()
			{
				
				
			
				//default

				View filler = findViewById(R.id.labelFiller);
				LinearLayout.LayoutParams fillerParamsO = (LinearLayout.LayoutParams)filler.getLayoutParams();
				fillerParamsO.weight=1.0f;
				
				TextView usedByTextView = (TextView)findViewById(R.id.usedByLabel);
				usedByTextView.setText("");
				
				TextView textView = (TextView)findViewById(R.id.label);
				textView.setTextColor(getContext().getResources().getColor(R.color.contrast_color));
				setLocalProgress(true);
				
				if(AbstractPlaybackService.melririxFamilyHandler!=null)
					{
					Map<String,RemoteMelririx> remoteMelririxMap = AbstractPlaybackService.melririxFamilyHandler.findRemoteWhaalesWithConnectedSpeakers();
					
					if(remoteMelririxMap.size()>0)
						{
						ImageView imageViewAdd = (ImageView)findViewById(R.id.add);
						imageViewAdd.setAlpha(1.0f);
						
						imageViewAdd.setImageResource(R.drawable.submenu_button);
						
						String desiredDeviceName = theStage.getDesiredControlMasterVolumeOf();
				
						if(desiredDeviceName!=null)
							{
							RemoteMelririx remoteMelririx = remoteMelririxMap.get(desiredDeviceName);
							if(remoteMelririx!=null)
								{
								textView.setText(getContext().getString(R.string.master_device));
									
								
								fillerParamsO.weight=0.2f;
								usedByTextView.setText(remoteMelririx.getFriendlyName());
								textView.setTextColor(getContext().getResources().getColor(android.R.color.white));
								
								ImageView imageView = (ImageView)findViewById(R.id.icon);
								imageView.setImageResource(R.drawable.item_speakers);
								imageView.setAlpha(0.75f);
								
								setRemoteProgress(true);
								setSeekBarValue((int)remoteMelririx.getMasterVolume());
								
								}
							
							}
						}
					}	
		
				filler.setLayoutParams(fillerParamsO);
			}
		
		public void update(NativeOutputDevice nativeDevice, Stage stage)
			{
				deviceOrStage=nativeDevice;
				theStage = stage;
				
				int vol = nativeDevice.getVolume();
				// Skips setSeekBarValue when the slider already shows this volume, so repeated
				// updates with the same value start no new animation.
				if(vol!=seek.getProgress())
					setSeekBarValue(vol);
				
				handleRemoteWhaales();
				
				
				
			}
		
		
		private static boolean checkingIfFamilyPurchased=false;
		/**
		 * Shared by every row. Once a purchase check returns true, later remote volume changes run
		 * the action directly; while it is false, each change passes the action to
		 * checkIfPurchased again.
		 */
		private static boolean checkedIfFamilyPurchased = false;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser)
			{
			// Only user drags are forwarded, so progress that setSeekBarValue sets from the models
			// does not write back to them.
			if(fromUser)
				{
				// If the stage's chosen master-volume remote still has connected speakers, that
				// remote takes the value and the method returns. The local device and the stage
				// volume stay unchanged.
				if(theStage!=null && theStage.getDesiredControlMasterVolumeOf()!=null && AbstractPlaybackService.melririxFamilyHandler!=null)
					{
					Map<String,RemoteMelririx> remoteMelririxMap = AbstractPlaybackService.melririxFamilyHandler.findRemoteWhaalesWithConnectedSpeakers();
					
					
					final RemoteMelririx remoteMelririx = remoteMelririxMap.get(theStage.getDesiredControlMasterVolumeOf());
					
					if(remoteMelririx!=null)
						{
						final Runnable r = new Runnable()
							{
								@Override
								public void run()
									{
										remoteMelririx.setMasterVolume(progress);
									}
							};
						
						if(!checkedIfFamilyPurchased)
							checkedIfFamilyPurchased=AbstractPlaybackService.melririxFamilyHandler.checkIfPurchased(r);
						else
							r.run();
						
						
						return;
						}
					}
				
				// Otherwise the value goes to whichever model this row shows.
				if(deviceOrStage instanceof NativeOutputDevice)
					{
						NativeOutputDevice nativeDevice = (NativeOutputDevice)deviceOrStage;
						nativeDevice.setVolume(progress);
					}
				if(deviceOrStage instanceof Stage)
					{
						Stage stage = (Stage)deviceOrStage;
						stage.setMasterVolume(progress);
					}
				if(deviceOrStage instanceof SpeakerModel)
					{
						final SpeakerModel speaker = (SpeakerModel)deviceOrStage;
						final Airport drivenBy = (Airport)speaker.getDrivenBy();
						
						// A speaker used by a remote changes the remote volume through the
						// purchase gate. A speaker running a custom feature requests that
						// feature's volume, and any other speaker sets its own volume.
						if(drivenBy.getUsedBy()!=null)
							{
							
							Runnable r = new Runnable()
							{
								@Override
								public void run()
									{
										drivenBy.setRemoteVolume(progress);
									}
							};
							
							if(!checkedIfFamilyPurchased)
							{
								checkedIfFamilyPurchased=AbstractPlaybackService.melririxFamilyHandler.checkIfPurchased(r);
							}
							else
							{
								r.run();
							}
							
							}
						else if(drivenBy.getCustomFeatureRunning()!=null)
							{
								drivenBy.setRequestCustomFeatureVolume(progress);
							}
						else
							speaker.setVolume(progress);
								
					}
				}
				


		}
		
		
		/**
		 * Start and stop bracket a drag by setting a flag on the adapter while the user changes a
		 * volume.
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
			{
				adapter.setUserUpdatesVolumeOf(true);
			}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
			{
				adapter.setUserUpdatesVolumeOf(false);
			}
		
		
		/**
		 * For a speaker, a tap on the row itself always goes to handleTapOnSpeaker. A tap on the
		 * slider background does so only when the Airport is switched off and not used by a
		 * remote. For the stage or native device it opens a picker of who controls the master
		 * volume, or signals indicateNotOk when there is no handler or no remote with connected
		 * speakers.
		 */
		@Override
		public void onClick(View v)
			{
				if(deviceOrStage instanceof SpeakerModel)
				{
					SpeakerModel speaker = (SpeakerModel)deviceOrStage;
					Airport drivenBy = (Airport)speaker.getDrivenBy();
					
					if((v instanceof SpeakerListEntry) || (!drivenBy.isSwitchedOn() && drivenBy.getUsedBy()==null))
						SpeakerListViewAdapter.handleTapOnSpeaker((SpeakerModel)deviceOrStage,getContext());
				
				}
				else
					{
					if(AbstractPlaybackService.melririxFamilyHandler!=null)
					{
					final Map<String,RemoteMelririx> remoteMelririxMap = AbstractPlaybackService.melririxFamilyHandler.findRemoteWhaalesWithConnectedSpeakers();
					
					if(remoteMelririxMap.size()>0)
						{
						 android.app.AlertDialog.Builder builder =  new AlertDialog.Builder(getContext())
						 .setTitle(getContext().getResources().getString(R.string.regulateMasterVolume));
						 
						 // Item 0 is this device, and the remotes follow in the map's value order.
						 List<CharSequence> items = new ArrayList<CharSequence>();
						 items.add(getContext().getResources().getString(R.string.this_device));
						 
						 for(RemoteMelririx remoteMelririx : remoteMelririxMap.values())
						 	{
								String connectWithMelririx = remoteMelririx.getFriendlyName();
								items.add(connectWithMelririx);
						 	}
						 
						 builder.setItems(items.toArray(new CharSequence[]{}), new DialogInterface.OnClickListener()
								{
									
									@Override
									public void onClick(DialogInterface dialog, int which)
										{
											
											// The item list and sortedValues both come from
											// values() of the same captured map, so which-1 picks
											// the tapped remote. With items [this device, A, B],
											// which 2 gives sortedValues.get(1), B, and which 0
											// clears the choice.
											if(which==0)
												theStage.setDesiredControlMasterVolumeOf(null);
											else
												{
												ArrayList<RemoteMelririx> sortedValues;
												sortedValues = new ArrayList<RemoteMelririx>(remoteMelririxMap.values());
												RemoteMelririx selected = sortedValues.get(which-1);
												
												theStage.setDesiredControlMasterVolumeOf(selected.getName());
												}
										
										}
								});
						
						 builder.create().show();
						 MelririxUtilities.indicateOk(getContext());
						}
					else
						MelririxUtilities.indicateNotOk(getContext());
					
					}
					else
						MelririxUtilities.indicateNotOk(getContext());
					}
			}
		

		
	}
