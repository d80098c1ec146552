/*
 * Sets mixer levels for every playback on the first stage. The input slot linking each playback
 * channel to each speaker's group channel gets a gain from positions, exclusive devices and the
 * stage's location-based volume flag. Speaker channels and the native master channel are then
 * scaled down so that the playing inputs do not sum above 1. Routing gains must be set first,
 * because the clip protection reads them. A full pass holds the mixer's monitor throughout.
 */
package com.melririx.player.playback.mixer;

import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.audio.core.mixer.channel.IChannelInputSlot;
import com.melririx.audio.core.mixer.channel.IGroupChannel;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.ModelHelper;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.stagecontroller.StageContext;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackVolumeProcessor 
{
	private final static Logger LOGGER = LoggerFactory
			.getLogger(PlaybackVolumeProcessor.class);

	private StageContext stageContext;
	private Stage rootStage;
	/**
	 * The centroid stays at 0,0 in this class, so the centroid distance is a speaker's distance
	 * from the stage origin.
	 */
	float xCentroid;
	float yCentroid;

	public PlaybackVolumeProcessor(StageContext aStageContext)
	{
		Verify.argumentNotNull(aStageContext,"aStageContext");
		Verify.argumentNotNull(aStageContext.getModel(),"aStageContext.model");
		Verify.legalState(aStageContext.getVolumeProcessor() == null,"VolumeProcessor never set before");
		
		stageContext = aStageContext;
		stageContext.setVolumeProcessor(this);  
		// Only the first stage in the model is used by this class.
		rootStage = stageContext.getModel().getStages().getStage().get(0);
		xCentroid = 0.0f;
		yCentroid = 0.0f;
	}
	
	
	/**
	 * Recomputes every playback, not only the given one; the clip protection that follows sums
	 * over all playing inputs anyway.
	 */
	public void adjustVolumeForPlayback(Playback playback) 
	{
		adjustVolumeForAllPlaybacks();
	}
	
	public void adjustVolumeForAllPlaybacks()
	{
		List<Playback> playbackList = rootStage.getPlayback();
		adjustVolumeForPlaybacks(playbackList);
	}
	
	private void adjustVolumeForPlaybacks(List<Playback> playbackList)
	{
		Verify.argumentNotNull(playbackList,"playbackList");
		
		// The synchronized blocks below nest on the same mixer object; Java monitors are
		// reentrant, so the nested locks do not block.
		synchronized (stageContext.getMixer())
		{
			// Exactly one speaker takes the single-speaker path, where gain depends only on
			// distance to that speaker. Any other count, zero included, goes through the
			// per-playback path.
			if (rootStage.getDeviceInArea().size() == 1)
			{
				// TODO Was ist mit einer speaker based playback volume Oberflaeche?
				DeviceInArea speaker = rootStage.getDeviceInArea().get(0);
				doAdjustPlaybacksVolume(playbackList,speaker);
			}
			else
			{
				doAdjustPlaybacksVolumeForMultipleSpeakers(playbackList); 
			}
			
			doAdjustSpeakerOutputVolume();  
		}
		
	}

	private void doAdjustPlaybacksVolume(List<Playback> playbackList, DeviceInArea dia)
	{
		synchronized (stageContext.getMixer())
		{
			int countOfPlaybacks = playbackList.size();
			boolean locationBasedVolume = rootStage.isLocationBasedVolume();
	
			double[] ratios = new double[countOfPlaybacks];
			double minRatio = Double.MAX_VALUE;
	
			int counter = 0;
			for (Playback playback : playbackList)
			{
				double distanceFromSpeaker = getDistanceFromPlayback(playback,dia);
				// Clamped to 0.1 so that a playback sitting on the speaker cannot give a zero
				// ratio and a division by zero below.
				distanceFromSpeaker = Math.max(distanceFromSpeaker,0.1f);
				ratios[counter] = distanceFromSpeaker;
				minRatio = Math.min(minRatio,ratios[counter]);
				counter++;
			}
	
			counter = 0;
			for (Playback playback : playbackList)
			{
				SpeakerModel speaker = (SpeakerModel)dia.getDevice();
				IChannel playbackChannel = stageContext.getMixer().channelForPlayback(playback);
				
				double vol = 1.0;
				// The nearest playback gets 1.0 and the others fall off inversely: distances 1 and
				// 4 give gains 1.0 and 0.25. With the flag off, every playback gets full gain.
				if (locationBasedVolume)
					vol = minRatio / ratios[counter];
				
				setVolume(vol, playbackChannel, speaker);
				counter++;
			}
		}
	}

	private void doAdjustPlaybacksVolumeForMultipleSpeakers(List<Playback> playbackList)
	{
		for (Playback playback : playbackList)
			doAdjustVolumeForPlayback(playback);
	}

	private boolean isPlaybackPlaying(Playback playback)
	{
		return playback.getState() == PlaybackState.PLAYING_LITERAL || playback.getState() == PlaybackState.REQUEST_PLAY_LITERAL;
	}
	
	
	private void doAdjustSpeakerOutputVolume()
	{
		synchronized (stageContext.getMixer())
		{
			dynamicClipProtectionForAirPlaySpeakers();
			dynamicClipProtectionForNativeSpeaker();
		}
	}
	
	private void dynamicClipProtectionForAirPlaySpeakers()
	{
		synchronized (stageContext.getMixer())
		{
			for (DeviceInArea dia : rootStage.getDeviceInArea())
			{
				SpeakerModel speaker = (SpeakerModel)dia.getDevice();
				IGroupChannel speakerChannel = stageContext.getMixer().channelForDevice(speaker);
				// Only slots whose playback is playing or requested to play add their gain.
				double sumInputSlotVolume = 0.0f;
				synchronized (speakerChannel)
				{
					List<IChannelInputSlot> inputSlotList = speakerChannel.getInputSlots();
					for (IChannelInputSlot slot : inputSlotList)
					{
						IChannel slotChannel = slot.getSourceChannel();
						Playback playback = (Playback)slotChannel.getModel();
						if (isPlaybackPlaying(playback))
						{
							double gain = slot.getGain();
							sumInputSlotVolume += gain;
						}
					}
				}
				
				// With no playing input the speaker stays at full volume, whereas the native
				// master is muted in that case.
				if (sumInputSlotVolume <= 0.0)
				{
					speakerChannel.setVolume(1.0);
					continue;
				}
				
				// Gains of 1.0 and 0.5 sum to 1.5, which gives a speaker volume of about 0.667; a
				// sum of 1 or less leaves 1.0.
				speakerChannel.setVolume(Math.min(1.0, 1.0 / sumInputSlotVolume));
			}
		}
	}
	
	private void dynamicClipProtectionForNativeSpeaker()
	{
		synchronized (stageContext.getMixer())
		{
			IGroupChannel nativeMasterChannel = stageContext.getMixer()
					.getNativeMasterChannel();
			// Native output is muted when the stage prefers AirPlay and at least one
			// well-connected speaker exists.
			if (stageContext.getRootStage()
					.isDisableNativeSpeakerIfAirplay()
					&& ModelHelper
							.wellConnectedSpeakerCountOnStage(stageContext
									.getRootStage()) > 0)
			{
				nativeMasterChannel.setVolume(0.0d);
				return;
			}
			
			// TODO Make decission wether to use native speaker or not if we only have AirPlay Speakers available		
			
			boolean anyPlaybackNotInExclusive = false;
			for (Playback playback : stageContext.getRootStage().getPlayback())
			{
				if (playback.getExclusiveDevice() == null)
				{
					anyPlaybackNotInExclusive = true;
					break;
				}
			}
			
			// Native output is also muted when every playback is pinned to an exclusive device,
			// which includes a stage with no playbacks.
			if (!anyPlaybackNotInExclusive)
			{
				nativeMasterChannel.setVolume(0.0d);
				return;
			}

			// For now continue to use native speakers
			double sumAllPlaybackVolumes = 0.0f;
			Collection<IInputChannel> playbackChannelList = stageContext.getMixer().getAllPlaybackChannels();
			// Sums channel volumes of playing playbacks, not slot gains; a sum of 2.0 gives a
			// master volume of 0.5.
			for (IInputChannel playbackChannel : playbackChannelList)
			{
				Playback playback = (Playback)playbackChannel.getModel();
				if (isPlaybackPlaying(playback))
					sumAllPlaybackVolumes += playbackChannel.getVolume();
			}

			
			if (sumAllPlaybackVolumes == 0.0)
			{
				nativeMasterChannel.setVolume(0.0);
				return;
			}
 
			nativeMasterChannel.setVolume(Math.min(1.0, 1.0 / sumAllPlaybackVolumes));
		}
	}

	private void doAdjustVolumeForPlayback(Playback playback)
	{
		Verify.argumentNotNull(playback);

		synchronized (stageContext.getMixer())
		{
			IChannel playbackChannel = stageContext.getMixer().channelForPlayback(playback);
			int countOfSpeakers = rootStage.getDeviceInArea().size();

			// An exclusive playback gets gain 1.0 on its own device and 0.0 on every other
			// speaker; devices are compared by reference.
			if (playback.getExclusiveDevice() != null)
			{
				for (DeviceInArea dia : rootStage.getDeviceInArea())
				{
					SpeakerModel speaker = (SpeakerModel)dia.getDevice();
					double vol = 0.0;
					if (speaker == playback.getExclusiveDevice())
						vol = 1.0;
					setVolume(vol, playbackChannel, speaker);
				}
				
				return;
			}

			double[] ratios = new double[countOfSpeakers];			
			boolean locationBasedVolume = rootStage.isLocationBasedVolume();
			boolean mixStagePlaybackOnExclusivelyUsedSpeaker = rootStage.isMixStagePlaybackOnExclusivelyUsedSpeaker();
			
			double minRatio = Double.MAX_VALUE;
			
			int counter = 0;
			for (DeviceInArea dia : rootStage.getDeviceInArea())
			{
				// Distance to the playback divided by distance to the origin, both clamped to 0.1,
				// and the smallest ratio maps to gain 1.0. A speaker 1 from the playback and 2
				// from the origin gives 0.5; one 3 and 2 away gives 1.5. So the first speaker gets
				// 1.0 and the second about 0.333.
				double distanceFromPlayback = Math.max(getDistanceFromPlayback(playback,dia),0.1f);
				double distanceFromCenter = Math.max(getDistanceFromCentroidToDevice(dia),0.1f);
				ratios[counter] = distanceFromPlayback / distanceFromCenter;					
				minRatio = Math.min(minRatio,ratios[counter]);
				counter++;
			}
			
			counter = 0;
			for (DeviceInArea dia : rootStage.getDeviceInArea())
			{
				SpeakerModel speaker = (SpeakerModel)dia.getDevice();

				double vol = 1.0;
				if (locationBasedVolume)
					vol = minRatio / ratios[counter];
				
				// With mixing onto exclusively used speakers turned off, a speaker pinned by
				// another playback gets gain 0 for this playback, whatever its distance gain.
				if (!mixStagePlaybackOnExclusivelyUsedSpeaker)
				{
					boolean isExclusiveForAnotherPlayback = false;
					for (Playback otherPlayback : rootStage.getPlayback())
					{
						if (otherPlayback != playback && otherPlayback.getExclusiveDevice() == speaker)
						{
							isExclusiveForAnotherPlayback = true;
							break;
						}
					}
					
					if (isExclusiveForAnotherPlayback)
						vol = 0.0;
				}
				
				setVolume(vol, playbackChannel, speaker);
				counter++;
			}
		}
	}

	
	/**
	 * The gain goes on the input slot that links the playback channel to the speaker's group
	 * channel, not on either channel's volume.
	 */
	private void setVolume(double vol, IChannel playbackChannel,SpeakerModel speaker)
	{
		IGroupChannel groupChannel = stageContext.getMixer().channelForDevice(speaker);
		IChannelInputSlot slot = stageContext.getMixer().getInputSlotOfChannel(playbackChannel,groupChannel);
		slot.setGain(vol);
	}


	private double getDistanceFromPlayback(Playback playback,DeviceInArea dia)
	{
		return getDistanceFrom(playback.getPosition().getX(),playback.getPosition().getY(),dia);
	}
	
	private double getDistanceFromCentroidToDevice(DeviceInArea dia)
	{
		return getDistanceFrom(xCentroid,yCentroid,dia);
	}
	
	private double getDistanceFrom(double xFrom,double yFrom,DeviceInArea dia)
	{
			// Euclidean distance, with the device coordinates narrowed to float before
			// subtracting.
			double diffX = (float)dia.getPosition().getX() - xFrom;
			double diffY = (float)dia.getPosition().getY() - yFrom;
			return Math.sqrt(Math.pow(diffX,2)+Math.pow(diffY, 2));						
	}
	
}
