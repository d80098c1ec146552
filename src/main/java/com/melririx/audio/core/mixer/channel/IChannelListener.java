/*
 * Callback a channel calls with the buffer it has just produced for a timecode.
 */
package com.melririx.audio.core.mixer.channel;

import com.melririx.audio.core.ASAudioBuffer;

public interface IChannelListener
{

    public void notificationForChannel(IChannel channel, ASAudioBuffer audioBuffer, long timecode);
}
