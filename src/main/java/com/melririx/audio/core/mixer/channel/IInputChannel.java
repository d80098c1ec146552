/*
 * Channel whose audio comes from a single replaceable audio input source.
 */
package com.melririx.audio.core.mixer.channel;

import com.melririx.audio.core.inputsource.IAudioInputSource;

public interface IInputChannel extends IChannel
{
    IAudioInputSource getInputSource();

    void setInputSource(IAudioInputSource inputSource);
}
