/*
 * Common contract for mixer channels: volume, mute, an insert-effect chain, an opaque model
 * object, listeners, and renderBuffer, which fills a caller-supplied buffer for a given timecode.
 */
package com.melririx.audio.core.mixer.channel;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.mixer.efx.IAudioEffectProcessor;

public interface IChannel
{
    void setVolume(double volume);

    double getVolume();

    void setMuted(boolean muted);

    boolean isMuted();

    void addInsertEffect(IAudioEffectProcessor efx);

    void removeInsertEffect(IAudioEffectProcessor efx);

    void renderBuffer(ASAudioBuffer audioBuffer, long timecode);

    Object getModel();

    void setModel(Object model);

    void addChannelListener(IChannelListener listener);

    void removeChannelListener(IChannelListener listener);
}
