/*
 * Row view in the speaker list that shows one playback source: either a KNX group playback or a
 * remote playback with skip buttons. The owner calls init with the adapter before any update,
 * because update(RemotePlayback) reads the stage through it. Each update rewrites the row's label,
 * subtitle, icon and button opacity. The remote playback kept in playback is what a tap on the row
 * toggles, and the row tap and both skip buttons pass through checkAllowControlPlayback before
 * sending an action.
 */
package com.melririx.ui.view.speakerlist;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.RemotePlaybackActions;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.KnxPlaybackInfo;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackEntry extends FrameLayout implements View.OnClickListener
	{

		private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackEntry.class);
		/**
		 * Remote playback the row shows; a KNX update sets it to null, and then a tap on the row
		 * does nothing.
		 */
		private RemotePlayback playback;
		private SpeakerListViewAdapter adapter;
		public PlaybackEntry(Context context, AttributeSet attrs)
			{
				super(context, attrs);
			}
		public void init(SpeakerListViewAdapter adapter)
			{
				this.adapter=adapter;
			}
		
		/**
		 * Fills the row from a KNX playback: the label is "KNX <group>: <title>" and the subtitle
		 * is the artist. It restores full opacity and hides the skip buttons, undoing what an
		 * earlier update(RemotePlayback) on the same view may have set.
		 */
		public void update(KnxPlaybackInfo playback)
			{
				this.playback=null;
			
				TextView textView = (TextView)findViewById(R.id.label);
				TextView usedByTextView = (TextView)findViewById(R.id.usedByLabel);
				ImageView imageView = (ImageView)findViewById(R.id.icon);
				ImageView nextView = (ImageView)findViewById(R.id.skipNext);
				ImageView prevView = (ImageView)findViewById(R.id.skipPrev);
				
		
				textView.setText("KNX "+playback.getKnxGroup()+": "+playback.getTitle());
				// Concatenating with "" turns a null artist into the text "null".
				usedByTextView.setText(""+playback.getArtist());
				
				
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.play_remote);
				imageView.setAlpha(1.0f);
				textView.setAlpha(1.0f);
				usedByTextView.setAlpha(1.0f);
				nextView.setVisibility(View.GONE);
				prevView.setVisibility(View.GONE);
			}
		/**
		 * Fills the row from a remote playback whose parent part is a RemoteMelririx. When the
		 * parent is null the views stay unchanged, but the playback is still stored for row taps.
		 */
		public void update(final RemotePlayback playback)
			{
				this.playback=playback;
				
				final RemoteMelririx remoteMelririx = (RemoteMelririx)playback.get_ParentPart();
				
				if(remoteMelririx!=null)
					{
					TextView textView = (TextView)findViewById(R.id.label);
					TextView usedByTextView = (TextView)findViewById(R.id.usedByLabel);
					ImageView imageView = (ImageView)findViewById(R.id.icon);
					ImageView nextView = (ImageView)findViewById(R.id.skipNext);
					ImageView prevView = (ImageView)findViewById(R.id.skipPrev);
					
			
					textView.setText(""+(playback.getCurrentTitle()));
					nextView.setVisibility(View.VISIBLE);
					prevView.setVisibility(View.VISIBLE);
					
					// Builds the subtitle suffix. With no exclusive device it lists every stage
					// speaker whose Airport is used by this remote, e.g. speakers Kitchen and Bath
					// give " -> Kitchen, Bath"; no match gives an empty suffix. An exclusive
					// device X gives " -> [X]".
					String playingOn = "";
					if(playback.getExclusiveOnDevice()==null)
						{
							for(SpeakerModel speaker: AbstractPlaybackService.melririxFamilyHandler.getAllSpeakersOnStage())
								{
									Airport airport = (Airport)speaker.getDrivenBy();
									if(remoteMelririx.getName().equals(airport.getUsedBy()))
										{
											if(playingOn.length()>0)
												playingOn+=", ";
											playingOn+=speaker.getLabel();
										}
								}
							if(playingOn.length()>0)
								playingOn =" -> "+playingOn;
						}
					else
						{
							playingOn =" -> ["+playback.getExclusiveOnDevice()+"]";
						}
					usedByTextView.setText(remoteMelririx.getFriendlyName()+playingOn);
					
					
					// A playing row is fully opaque and any other state is half transparent; the
					// skip buttons become fully transparent when the playback has a single item.
					if(playback.getState()==PlaybackState.PLAYING_LITERAL)
						{
							imageView.setAlpha(1.0f);
							if(playback.isHasMultipleItems())
								{
									prevView.setAlpha(1.0f);
									nextView.setAlpha(1.0f);
								}
							else
								{
									prevView.setAlpha(0.0f);
									nextView.setAlpha(0.0f);
								}
							textView.setAlpha(1.0f);
							usedByTextView.setAlpha(1.0f);
							
							
							// The stage option flips which drawable stands for the state: with it
							// on, a playing row shows the play symbol, and with it off, the pause
							// symbol.
							if(adapter.getStage().isShowPlaySymbolWhenPlayling())
								imageView.setImageResource(R.drawable.play_remote);
							else
								imageView.setImageResource(R.drawable.pause_remote);
						}
					else
						{
							imageView.setAlpha(0.5f);
							if(playback.isHasMultipleItems())
								{
									prevView.setAlpha(0.5f);
									nextView.setAlpha(0.5f);
								}
							else
								{
									prevView.setAlpha(0.0f);
									nextView.setAlpha(0.0f);
								}
							
							textView.setAlpha(0.5f);
							usedByTextView.setAlpha(0.5f);
							
							if(adapter.getStage().isShowPlaySymbolWhenPlayling())
								imageView.setImageResource(R.drawable.pause_remote);
							else
								imageView.setImageResource(R.drawable.play_remote);
						}
					
					
					
					
					// Runs after the state branches, so it overrides their skip-button opacity.
					// The buttons stay visible and clickable, and a tap then reaches
					// checkAllowControlPlayback, which shows the refusal dialog.
					if(!remoteMelririx.isAllowPlaybackControl())
						{
							nextView.setAlpha(0.0f);
							prevView.setAlpha(0.0f);
						}
					
					// Listeners are replaced on every update and capture this call's playback and
					// remote, so a reused row acts on the latest data.
					nextView.setOnClickListener(new View.OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									if(checkAllowControlPlayback(remoteMelririx))
										{
											AbstractPlaybackService.melririxFamilyHandler.executeRemotePlaybackAction(playback,RemotePlaybackActions.NEXT_LITERAL);
										
											MelririxUtilities.indicateOk(getContext());
										}
								}
						});
					// The click sound is off for the skip buttons; the handler calls indicateOk
					// after an action is sent.
					nextView.setSoundEffectsEnabled(false);
					
					prevView.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View v)
							{
								if(checkAllowControlPlayback(remoteMelririx))
									{
										AbstractPlaybackService.melririxFamilyHandler.executeRemotePlaybackAction(playback,RemotePlaybackActions.PREV_LITERAL);
							
										MelririxUtilities.indicateOk(getContext());
									}
								
							}
					});
					prevView.setSoundEffectsEnabled(false);
					
					}
			}
		
	
		
		/**
		 * Returns true only when the remote exists and allows playback control. A null remote
		 * returns false with no message. A remote that forbids control gets a dialog with the
		 * PlaybackControlNotAllowed text, its line breaks turned into spaces and %1$s replaced by
		 * the friendly name, plus indicateNotOk.
		 */
		private boolean checkAllowControlPlayback(RemoteMelririx remoteMelririx)
			{
				boolean okay = false;
				if(remoteMelririx!=null)
					{
						if(!remoteMelririx.isAllowPlaybackControl())
							{
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
							.setMessage(getResources().getString(R.string.PlaybackControlNotAllowed).replace("\n"," ").replace("%1$s",remoteMelririx.getFriendlyName()))
							.setPositiveButton(R.string.ok, null);
							builder.show();
							MelririxUtilities.indicateNotOk(getContext());
							}
						else
							okay=true;
					}
				return okay;
			}
		
		/**
		 * A row tap toggles the stored remote playback, and only after the permission check
		 * passes: PLAYING sends PAUSE, and any other state sends PLAY.
		 */
		@Override
		public void onClick(View v)
			{
				if(playback!=null)
					{
						RemotePlaybackActions action = RemotePlaybackActions.PLAY_LITERAL;
						if(playback.getState()==PlaybackState.PLAYING_LITERAL)
							action=RemotePlaybackActions.PAUSE_LITERAL;
						
						RemoteMelririx remoteMelririx = (RemoteMelririx)playback.get_ParentPart();
						
						if(checkAllowControlPlayback(remoteMelririx))
							{
								AbstractPlaybackService.melririxFamilyHandler.executeRemotePlaybackAction(playback,action);
							
								MelririxUtilities.indicateOk(getContext());
							}
					}
				
			}
		
		
		
	}
