/*
 * Mutable holder that ties an AirPlay session to its device, its mixer channel and two buffers of
 * its own. The constructor rejects null for the session, the device and the channel, but the
 * setters accept any value, null included.
 */
package com.melririx.player.playback.hub.impl;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractDevice;

public class RenderSessionContext
{
    private IAirplaySession session;
    private AbstractDevice device;
    private IChannel channel;
    private ASAudioBuffer audioBuffer;
    private byte[] ioBuffer;

    public RenderSessionContext(IAirplaySession aSession, AbstractDevice aDevice, IChannel aChannel)
    {
        Verify.argumentNotNull(aSession);
        Verify.argumentNotNull(aDevice);
        Verify.argumentNotNull(aChannel);
        session = aSession;
        device = aDevice;
        channel = aChannel;
        // Each context allocates its own audio buffer and an AS_BUFFER_SIZE byte array, so newly
        // built contexts share no buffers.
        audioBuffer = AudioCore.ASCreateAudioBuffer();
        ioBuffer = new byte[AudioCore.AS_BUFFER_SIZE];

    }

    public IAirplaySession getSession() {
        return session;
    }

    public void setSession(IAirplaySession session) {
        this.session = session;
    }

    public IChannel getChannel() {
        return channel;
    }

    public void setChannel(IChannel channel) {
        this.channel = channel;
    }

    public AbstractDevice getDevice() {
        return device;
    }

    public void setDevice(AbstractDevice device) {
        this.device = device;
    }

    public ASAudioBuffer getAudioBuffer() {
        return audioBuffer;
    }

    public void setAudioBuffer(ASAudioBuffer audioBuffer) {
        this.audioBuffer = audioBuffer;
    }

    /**
     * Returns the array itself rather than a copy, so anything the caller writes lands in this
     * context's buffer.
     */
    public byte[] getIoBuffer() {
        return ioBuffer;
    }

    public void setIoBuffer(byte[] ioBuffer) {
        this.ioBuffer = ioBuffer;
    }
}
