/*
 * One preallocated audio buffer paired with the session and device it is meant for. Its size is
 * fixed at construction, and copies always move exactly that many bytes.
 */
package com.melririx.player.playback.hub;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.player.model.configuration.devices.AbstractDevice;

public class TransmissionSlot {

    private IAirplaySession session;

    private AbstractDevice device;

    private int soundBufferSize;

    byte[] data;

    // ------------------------------------------------

    public TransmissionSlot(int aSoundBufferSize) {
        soundBufferSize = aSoundBufferSize;
        data = new byte[soundBufferSize];
    }

    // ------------------------------------------------

    public void copyFrom(byte[] source) {
        // The source must hold at least soundBufferSize bytes, otherwise System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(source, 0, data, 0, soundBufferSize);
    }

    public void copyTo(TransmissionSlot target) {
        // The bytes are copied, while session and device are shared references.
        target.copyFrom(data);
        target.session = session;
        target.device = device;
    }

    // ------------------------------------------------

    public byte[] getDataBuffer() {
        return data;
    }

    public IAirplaySession getSession() {
        return session;
    }

    public void setSession(IAirplaySession session) {
        this.session = session;
    }

    public AbstractDevice getDevice() {
        return device;
    }

    public void setDevice(AbstractDevice device) {
        this.device = device;
    }
}
