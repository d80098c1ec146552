/*
 * Contract for the stage mixer. Input channels are looked up, listed or removed per Playback, and
 * group channels per device. A channel can be wired into a group channel, and the input slot that
 * wiring creates can be fetched to set its gain. Mixer listeners and per-channel listeners can be
 * added and removed, and lock/unlock are offered to callers.
 */
package com.melririx.player.playback.mixer;

import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.audio.core.mixer.channel.IChannelInputSlot;
import com.melririx.audio.core.mixer.channel.IChannelListener;
import com.melririx.audio.core.mixer.channel.IGroupChannel;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.spatial.Playback;

import java.util.List;

public interface IStageMixer {

    void wireChannel(IChannel fromChannel,IGroupChannel toChannel);

    void addMixerListener(IStageMixerListener listener);

    void removeMixerListener(IStageMixerListener listener);

    void registerChannelListener(IChannelListener channelListener,
                                 IChannel channel);

    void unregisterChannelListener(IChannelListener channelListener);

    boolean channelExistsForPlayback(Playback playback);

    IInputChannel channelForPlayback(Playback playback);

    List<IInputChannel> getAllPlaybackChannels();

    boolean channelExistsForDevice(AbstractDevice device);

    IGroupChannel channelForDevice(AbstractDevice device);

    void removePlaybackChannel(Playback playback);

    void removeDeviceChannel(AbstractDevice device);

    List<IChannel> getCopyOfAllChannels();

    IGroupChannel getNativeMasterChannel();

    /**
     * Returns the slot through which fromChannel feeds toChannel; PlaybackVolumeProcessor sets its
     * gains on this slot.
     */
    IChannelInputSlot getInputSlotOfChannel(IChannel fromChannel, IGroupChannel toChannel);


    void lock();

    void unlock();
}
