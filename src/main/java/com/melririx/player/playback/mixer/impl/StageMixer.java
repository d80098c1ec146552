/*
 * Builds and keeps a graph of mixer channels. A native master group channel has a default speaker
 * channel under it; each Airport gets a group channel; each speaker gets a group channel wired
 * into its Airport's channel; each playback gets an input channel wired into every speaker
 * channel. Channels are created on first request and found again through two hash maps, one from
 * device to channel and one from playback to channel; each creation registers the mixer as the
 * channel's listener and tells the mixer listeners. Wiring adds an input slot to a group channel
 * whose source is the child channel, and removal clears and drops those slots. Shared state is
 * guarded by the instance monitor, which is separate from the ConcurrentLock behind lock and
 * unlock.
 */
package com.melririx.player.playback.mixer.impl;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.inputsource.SilentGeneratorInputSource;
import com.melririx.audio.core.mixer.channel.ChannelFactory;
import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.audio.core.mixer.channel.IChannelInputSlot;
import com.melririx.audio.core.mixer.channel.IChannelListener;
import com.melririx.audio.core.mixer.channel.IGroupChannel;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.commons.concurrent.ConcurrentLock;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.devices.impl.DefaultSpeakerModelImpl;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.AirsuitePlay;
import com.melririx.player.playback.mixer.IStageMixer;
import com.melririx.player.playback.mixer.IStageMixerListener;

import de.allevel.fxl.modeling.ModelPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageMixer implements IStageMixer, IChannelListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(StageMixer.class);

	/**
	 * Root group channel. It holds no model until a NativeOutputDevice is requested, and then it
	 * becomes that device's channel as well.
	 */
	private IGroupChannel nativeMasterChannel;
	private IGroupChannel nativeSpeakerChannel;
	/**
	 * Holds the default speaker, Airports, speakers and, once requested, the native output device,
	 * keyed by the devices' equals and hashCode.
	 */
	private Map<AbstractDevice, IGroupChannel> deviceToChannelMap = new HashMap<AbstractDevice, IGroupChannel>();
	private Map<Playback, IInputChannel> playbackToChannelMap = new HashMap<Playback, IInputChannel>();

	/**
	 * Playback channels in creation order, walked when a new speaker channel must receive every
	 * existing playback.
	 */
	private List<IInputChannel> inputChannelList = new ArrayList<IInputChannel>();
	/**
	 * Every channel this mixer created and has not removed. The master channel is added once here
	 * even though it is later reused for the native output device.
	 */
	private List<IChannel> allChannelList = new ArrayList<IChannel>();

	/**
	 * Used only by lock and unlock. None of this class's methods acquire it, so it does not guard
	 * the maps and lists.
	 */
	private ConcurrentLock theMixersLock = new ConcurrentLock();
	private List<ChannelListenerContext> channelListenerList = new ArrayList<ChannelListenerContext>();

	private List<IStageMixerListener> listenerList = new ArrayList<IStageMixerListener>();

	public StageMixer() {
		createMasterChannel();
	}

	private void createMasterChannel() {
		
		nativeMasterChannel = ChannelFactory.createGroupChannel();
		allChannelList.add(nativeMasterChannel);
		// add a default speaker channel wired into the native master channel
		nativeSpeakerChannel = ChannelFactory.createGroupChannel();
		allChannelList.add(nativeSpeakerChannel);
		SpeakerModel nativeSpeaker = new DefaultSpeakerModelImpl(null);
		// Mapping the default speaker means channelExistsForDevice and the speaker wiring loops
		// see it like any other device channel.
		mapDevice(nativeSpeaker, nativeSpeakerChannel);
		nativeSpeakerChannel.setModel(nativeSpeaker);
		// Puts a slot for the default speaker channel into the master channel, so the master mixes
		// the default speaker.
		wireChannel(nativeSpeakerChannel, nativeMasterChannel);
	}

	/**
	 * Type checks run in the order Airport, speaker, native output device. Any other device throws
	 * RuntimeException instead of returning null.
	 */
	@Override
	public IGroupChannel channelForDevice(AbstractDevice device) {
		IGroupChannel channel = null;
		
		if (AirsuitePlay.isAirport(device)) {
			channel = channelForAirport((Airport) device);
		} else if (AirsuitePlay.isAbstractSpeaker(device)) {
			channel = channelForSpeaker((AbstractSpeaker) device);
		} else if (AirsuitePlay.isNativeOutputDevice(device)) {
			channel = channelForNativeOutputDevice((NativeOutputDevice) device);
		} else {
			throw new RuntimeException("Cannot create channel for unknown device");
		}
		return channel;
	}

	/**
	 * No new channel is created here: the existing master channel takes the device as its model
	 * and is mapped to it, so later calls find it in the map. It is not added to allChannelList
	 * again because the constructor already added it.
	 */
	private IGroupChannel channelForNativeOutputDevice(NativeOutputDevice nativeOutputDevice) {
		IGroupChannel channel;
		
		synchronized (getThisForSynchronization()) {
			channel = getChannelFromDevice(nativeOutputDevice);
			if (channel == null) {
				nativeMasterChannel.setModel(nativeOutputDevice);
				nativeMasterChannel.addChannelListener(this);
				mapDevice(nativeOutputDevice, nativeMasterChannel);
				fireChannelCreated(nativeMasterChannel, nativeOutputDevice);
				channel = nativeMasterChannel;
			}
		}
		return channel;
	}

	/**
	 * Airport channels are not wired upward; speaker channels are wired into them when the
	 * speakers are created.
	 */
	private IGroupChannel channelForAirport(Airport airport) {
		IGroupChannel airportMasterChannel;
		
		synchronized (getThisForSynchronization()) {
			airportMasterChannel = getChannelFromDevice(airport);
			if (airportMasterChannel == null) {
				airportMasterChannel = ChannelFactory.createGroupChannel();
				airportMasterChannel.setModel(airport);
				airportMasterChannel.addChannelListener(this);
				mapDevice(airport, airportMasterChannel);
				allChannelList.add(airportMasterChannel);
				fireChannelCreated(airportMasterChannel, airport);
			}
		}
		
		return airportMasterChannel;
	}
	
	/**
	 * The channel is mapped and listed before wiring, so the nested wiring calls already see it.
	 * Because Java monitors are reentrant, the nested synchronized blocks in channelForAirport and
	 * the wiring helpers do not block this thread.
	 */
	private IGroupChannel channelForSpeaker(AbstractSpeaker speaker) {
		IGroupChannel speakerChannel;
		
		synchronized (getThisForSynchronization()) {
			speakerChannel = getChannelFromDevice(speaker);
			if (speakerChannel == null) {
				speakerChannel = ChannelFactory.createGroupChannel();
				speakerChannel.setModel(speaker);
				speakerChannel.addChannelListener(this);
				mapDevice(speaker, speakerChannel);
				allChannelList.add(speakerChannel);
				// This may create the Airport's channel first, so the Airport's created event is
				// fired before the speaker's.
				wireSpeakerWithAirportMasterChannel(speaker, speakerChannel);
				// Playbacks created before this speaker would otherwise never reach it, since
				// channelForPlayback wires only to speakers that already exist.
				wireSpeakerChannelWithAllPlaybackChannels(speakerChannel);
				// Listeners are told only after all wiring is done, so they see the channel
				// already connected.
				fireChannelCreated(speakerChannel, speaker);
			}
		}
		
		return speakerChannel;
	}

	/**
	 * Repeated calls with an equal playback return the same channel. A new channel is wired into
	 * every current speaker channel before it gets a SilentGeneratorInputSource as its input.
	 */
	@Override
	public IInputChannel channelForPlayback(Playback playback) {
		Verify.argumentNotNull(playback);
		IInputChannel playbackChannel;
		
		synchronized (getThisForSynchronization()) {
			playbackChannel = getChannelFromPlayback(playback);
			if (playbackChannel == null) {
				playbackChannel = ChannelFactory.createInputChannel();
				playbackChannel.setModel(playback);
				playbackChannel.addChannelListener(this);
				mapPlayback(playback, playbackChannel);
				inputChannelList.add(playbackChannel);
				allChannelList.add(playbackChannel);
				wirePlaybackChannelToAllSpeakerChannels(playbackChannel);
				IAudioInputSource inputSource = new SilentGeneratorInputSource();
				playbackChannel.setInputSource(inputSource);
				fireChannelCreated(playbackChannel, playback);
			}
		}
		
		return playbackChannel;
	}

	@Override
	public boolean channelExistsForPlayback(Playback playback) {
		boolean exists;
		
		synchronized (getThisForSynchronization()) {
			Verify.argumentNotNull(playback);
			IInputChannel playbackChannel = getChannelFromPlayback(playback);
			exists = playbackChannel != null;
		}
		
		return exists;
	}

	@Override
	public boolean channelExistsForDevice(AbstractDevice device) {
		Verify.argumentNotNull(device);
		boolean exists;
		
		synchronized (getThisForSynchronization()) {
			IChannel channel = getChannelFromDevice(device);
			exists = channel != null;
		}
		
		return exists;
	}

	private boolean channelExistsForAirport(Airport airport) {
		boolean exists;
		
		synchronized (getThisForSynchronization()) {
			Verify.argumentNotNull(airport);
			IChannel channel = getChannelFromDevice(airport);
			exists = channel != null;
		}
		
		return exists;
	}

	/**
	 * Does nothing if the group already has a slot whose source is this exact channel object, so
	 * wiring twice adds no second slot. Wiring a channel into itself fails the legalState check.
	 */
	@Override
	public void wireChannel(IChannel channel, IGroupChannel groupChannel) {
		
		synchronized (getThisForSynchronization()) {
			Verify.argumentNotNull(channel);
			Verify.argumentNotNull(groupChannel);
			Verify.legalState(channel != groupChannel, "Do not wire channel with this");
			IChannelInputSlot slot = getInputSlotOfChannel(channel, groupChannel);
			if (slot == null) {
				IChannelInputSlot newSlot = ChannelFactory.createInputSlotWithChannel(channel);
				groupChannel.addInputSlot(newSlot);
			}
		}
	}

	/**
	 * Devices of other types fall through and nothing happens, unlike channelForDevice, which
	 * throws for them.
	 */
	@Override
	public void removeDeviceChannel(AbstractDevice device) {
		if (AirsuitePlay.isAirport(device)) {
			removeAirportChannel((Airport) device);
		} else if (AirsuitePlay.isAbstractSpeaker(device)) {
			removeSpeakerChannel((AbstractSpeaker) device);
		} else if (AirsuitePlay.isNativeOutputDevice(device)) {
			throw new RuntimeException("Makes no sense to remove the native channel");
		}
	}
	
	/**
	 * The speakers returned by airport.getSpeaker() are removed first, and each removal also
	 * deletes that speaker's slot from the Airport channel. Then the Airport channel's remaining
	 * slots are cleared and its mapping dropped.
	 */
	private void removeAirportChannel(Airport airport) {
		Verify.argumentNotNull(airport);
		
		synchronized (getThisForSynchronization()) {
			// remove all speakers of the airport
			for (AbstractSpeaker speaker : airport.getSpeaker()) {
				removeSpeakerChannel(speaker);
			}
			IGroupChannel airportChannel = getChannelFromDevice(airport);
			if (airportChannel != null) {
				removeChannel(airportChannel);
				deviceToChannelMap.remove(airport);
			}
		}
	}

	/**
	 * If no channel is mapped for the speaker, nothing happens and the getDrivenBy check is
	 * skipped. Otherwise the speaker's own input slots are cleared, its mapping is dropped, and
	 * its slot in the Airport channel is removed; a speaker not driven by an Airport fails the
	 * legalState check after the first two steps have run.
	 */
	private void removeSpeakerChannel(AbstractSpeaker speaker) {
		Verify.argumentNotNull(speaker);
		
		synchronized (getThisForSynchronization()) {
			IGroupChannel speakerChannel = getChannelFromDevice(speaker);
			if (speakerChannel != null) {
				removeChannel(speakerChannel);
				deviceToChannelMap.remove(speaker);
				// remove speaker channel from the airport master channel
				Verify.legalState(speaker.getDrivenBy() instanceof Airport, "Speaker must be an Airport-Speaker");
				Airport airport = (Airport) speaker.getDrivenBy();
				IGroupChannel airportChannel = getChannelFromDevice(airport);
				if (airportChannel != null) {
					IChannelInputSlot slot = getInputSlotOfChannel(speakerChannel, airportChannel);
					if (slot != null) {
						airportChannel.removeInputSlot(slot);
					}
				}
			}
		}
	}

	/**
	 * The input source is cleared first. removeChannel only drops an input channel from
	 * allChannelList, so the map, the playback list and every speaker channel's slot pointing at
	 * it are cleaned up explicitly afterwards.
	 */
	@Override
	public void removePlaybackChannel(Playback playback) {
		Verify.argumentNotNull(playback);
		
		synchronized (getThisForSynchronization()) {
			IInputChannel playbackChannel = getChannelFromPlayback(playback);
			if (playbackChannel != null) {
				playbackChannel.setInputSource(null);
				removeChannel(playbackChannel);
				playbackToChannelMap.remove(playback);
				inputChannelList.remove(playbackChannel);
				unwirePlaybackChannelFromSpeakerChannels(playbackChannel);
			}
		}
	}

	/**
	 * Returns a snapshot taken under the monitor, so callers can iterate while other threads add
	 * or remove channels.
	 */
	@Override
	public List<IChannel> getCopyOfAllChannels() {
		synchronized (getThisForSynchronization()) {
			return new ArrayList<IChannel>(allChannelList);
		}
	}

	/**
	 * Listeners run while the monitor is held. Adding or removing a mixer listener from inside the
	 * callback changes listenerList during the for-each loop, which ArrayList's iterator rejects
	 * with ConcurrentModificationException.
	 */
	private void fireChannelCreated(IChannel channel, ModelPart part) {
		Verify.argumentNotNull(channel);
		
		synchronized (getThisForSynchronization()) {
			for (IStageMixerListener listener : listenerList) {
				listener.onMixerChannelCreated(this, channel, part);
			}
		}
	}

	/**
	 * Duplicates are kept: a listener added twice is called twice per event, and one
	 * removeMixerListener call removes only its first occurrence.
	 */
	@Override
	public void addMixerListener(IStageMixerListener listener) {
		Verify.argumentNotNull(listener);
		
		synchronized (getThisForSynchronization()) {
			listenerList.add(listener);
		}
	}

	@Override
	public void removeMixerListener(IStageMixerListener listener) {
		Verify.argumentNotNull(listener);
		
		synchronized (getThisForSynchronization()) {
			listenerList.remove(listener);
		}
	}

	/**
	 * Unlike getCopyOfAllChannels, this returns the live internal list without taking the monitor.
	 */
	@Override
	public List<IInputChannel> getAllPlaybackChannels() {
		return inputChannelList;
	}

	/**
	 * Each call adds a separate context. Registering the same listener for two channels gives two
	 * entries; registering it twice for one channel gives two notifications per buffer.
	 */
	@Override
	public void registerChannelListener(IChannelListener listener, IChannel channel) {
		
		synchronized (getThisForSynchronization()) {
			ChannelListenerContext context = new ChannelListenerContext(listener, channel);
			channelListenerList.add(context);
		}
	}

	/**
	 * Removes every context holding this exact listener object, whichever channel it names.
	 */
	@Override
	public void unregisterChannelListener(IChannelListener listener) {
		
		synchronized (getThisForSynchronization()) {
			Iterator<ChannelListenerContext> iter = channelListenerList.iterator();
			while (iter.hasNext()) {
				ChannelListenerContext context = iter.next();
				if (context.getListener() == listener) {
					iter.remove();
				}
			}
		}
	}

	/**
	 * Reached because the mixer adds itself as listener to each channel it creates. The buffer is
	 * forwarded to every context whose channel is the same object, in registration order.
	 */
	@Override
	public void notificationForChannel(IChannel channel, ASAudioBuffer buffer, long timecode) {
		
		synchronized (getThisForSynchronization()) {
			for (int i = 0; i < channelListenerList.size(); i++) {
				ChannelListenerContext context = channelListenerList.get(i);
				if (context.getChannel() == channel) {
					context.getListener().notificationForChannel(channel, buffer, timecode);
				}
			}
		}
	}

	// MAPPING MANAGEMENT

	private void mapDevice(AbstractDevice device, IGroupChannel channel) {
		// put replaces any existing mapping for an equal device.
		deviceToChannelMap.put(device, channel);
	}

	private IGroupChannel getChannelFromDevice(AbstractDevice device) {
		return deviceToChannelMap.get(device);
	}

	private void mapPlayback(Playback playback, IInputChannel channel) {
		playbackToChannelMap.put(playback, channel);
	}

	private IInputChannel getChannelFromPlayback(Playback playback) {
		return playbackToChannelMap.get(playback);
	}

	// CHANNEL MANAGEMENT

	private void removeChannel(IChannel channel) {
		// Only group channels have slots. Each slot's source is set to null before all slots are
		// removed, so detached slots no longer refer to child channels. The maps are untouched and
		// are left to the callers.
		Verify.argumentNotNull(channel);
		
		synchronized (getThisForSynchronization()) {
			allChannelList.remove(channel);
			if (channel instanceof IGroupChannel) {
				IGroupChannel groupChannel = (IGroupChannel) channel;
			
				// detach the source channels from all input slots
				for (IChannelInputSlot slot : groupChannel.getInputSlots()) {
					slot.setSourceChannel(null);
				}
				groupChannel.removeAllInputSlots();
			}
		}
	}

	// WIRING MANAGEMENT

	private void unwirePlaybackChannelFromSpeakerChannels(IInputChannel playbackChannel) {
		
		// Speaker channels are picked by their model being an AbstractSpeaker, the same test the
		// wiring code uses, so removal reaches every channel that wiring could have reached.
		synchronized (getThisForSynchronization()) {
			Collection<IGroupChannel> deviceChannelList = deviceToChannelMap.values();
			List<IGroupChannel> speakerChannelList = new ArrayList<IGroupChannel>();
			for (IGroupChannel deviceChannel : deviceChannelList) {
				if (deviceChannel.getModel() instanceof AbstractSpeaker) {
					speakerChannelList.add(deviceChannel);
				}
			}
			unwireChannel(playbackChannel, speakerChannelList);
		}
	}

	/**
	 * Group channels without a slot for this channel are skipped. For the others the slot's source
	 * is cleared before the slot is removed.
	 */
	private void unwireChannel(IChannel channel, List<IGroupChannel> groupChannelList) {
			
		synchronized (getThisForSynchronization()) {
			for (IGroupChannel groupChannel : groupChannelList) {
				IChannelInputSlot slot = getInputSlotOfChannel(channel, groupChannel);
				if (slot != null) {
					slot.setSourceChannel(null);
					groupChannel.removeInputSlot(slot);
				}
			}
		}
	}

	/**
	 * Idempotent like wireChannel: an existing slot with this playback channel as source is left
	 * as is, so running the wire-all loops again adds no duplicates.
	 */
	private void wirePlaybackChannel(IInputChannel playbackChannel, IGroupChannel speakerChannel) {
		
		synchronized (getThisForSynchronization()) {
			IChannelInputSlot slot = getInputSlotOfChannel(playbackChannel, speakerChannel);
			if (slot == null) {
				slot = ChannelFactory.createInputSlotWithChannel(playbackChannel);
				speakerChannel.addInputSlot(slot);
			}
		}
	}

	private void wirePlaybackChannelToAllSpeakerChannels(IInputChannel playbackChannel) {
		
		synchronized (getThisForSynchronization()) {
			Collection<IGroupChannel> deviceChannelList = deviceToChannelMap.values();
			for (IGroupChannel deviceChannel : deviceChannelList) {
				if (deviceChannel.getModel() instanceof AbstractSpeaker) {
					wirePlaybackChannel(playbackChannel, deviceChannel);
				}
			}
		}
	}

	private void wireSpeakerChannelWithAllPlaybackChannels(IGroupChannel speakerChannel) {
		
		synchronized (getThisForSynchronization()) {
			for (IInputChannel playbackChannel : inputChannelList) {
				wirePlaybackChannel(playbackChannel, speakerChannel);
			}
		}
	}

	/**
	 * Scans the group's slots linearly, compares sources by reference and returns the first match.
	 */
	@Override
	public IChannelInputSlot getInputSlotOfChannel(IChannel channel, IGroupChannel groupChannel)  {
		IChannelInputSlot slot = null;
		
		synchronized (getThisForSynchronization()) {
			Verify.argumentNotNull(channel);
			Verify.argumentNotNull(groupChannel);
			Iterator<IChannelInputSlot> iterator = groupChannel.getInputSlots().iterator();
			while (iterator.hasNext()) {
				slot = iterator.next();
				if (slot.getSourceChannel() == channel) {
					return slot;
				}
			}
			// Reset needed because the loop leaves the last inspected slot in the variable when
			// nothing matched. Without it, a non-matching slot would be returned and callers would
			// wire or unwire the wrong slot.
			slot = null;
		}
		
		return slot;
	}

	/**
	 * AirsuitePlay.getAirportFromSpeaker gives the Airport, and channelForAirport creates its
	 * channel if it is missing, so a speaker channel is never left without a parent Airport
	 * channel.
	 */
	private void wireSpeakerWithAirportMasterChannel(AbstractSpeaker speaker, IGroupChannel speakerChannel) {
		Airport airport = AirsuitePlay.getAirportFromSpeaker(speaker);
		IGroupChannel airportMasterChannel = channelForAirport(airport);
		wireChannel(speakerChannel, airportMasterChannel);
	}

	@Override
	public void lock() {
		theMixersLock.lock();
	}

	@Override
	public void unlock() {
		theMixersLock.unlock();
	}

	@Override
	public IGroupChannel getNativeMasterChannel() {
		return nativeMasterChannel;
	}
	
	/**
	 * Every synchronized block in this class locks the object returned here, which is the mixer
	 * itself, so code outside the class that synchronizes on it shares the same monitor.
	 */
	public IStageMixer getThisForSynchronization() {
		return this;
	}
}
