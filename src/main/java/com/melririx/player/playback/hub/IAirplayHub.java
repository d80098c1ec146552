/*
 * Contract for a hub holding AirPlay sessions, each tied to a device and to a mixer channel.
 * Sessions are added and removed singly, by device or all at once, and looked up by device.
 */
package com.melririx.player.playback.hub;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.player.model.configuration.devices.AbstractDevice;

import java.util.List;

public interface IAirplayHub {

    void start();

    void stop();

    void clear();

    void addSession(IAirplaySession session, AbstractDevice device, IChannel mixerOutputProvider);

    void removeSession(IAirplaySession session);

    void removeSessionByDevice(AbstractDevice device);

    /**
     * @return a copy of the sessions.
     */
    List<IAirplaySession> getCopyOfSessions();

    /**
     * @return a copy of the channels.
     */
    List<IChannel> getCopyOfChannels();

    IAirplaySession getSessionOfDevice(AbstractDevice device);

    void setOnlyOneNoneExclusivePlayback(boolean enabled);

}
