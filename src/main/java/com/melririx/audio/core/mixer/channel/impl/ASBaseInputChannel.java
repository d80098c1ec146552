/*
 * Input channel that renders by delegating to its current audio input source, inside the base
 * channel's locked pipeline. It also stores paused and prewarmed sources, which this class only
 * sets and returns; rendering uses only the current source.
 */
package com.melririx.audio.core.mixer.channel.impl;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.commons.system.Verify;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple base channel to output audio;
 */
public class ASBaseInputChannel extends ASBaseChannel implements IInputChannel
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ASBaseInputChannel.class);

    IAudioInputSource inputSource;

    /**
     * Held for callers; nothing in this class renders from them.
     */
    IAudioInputSource pausedInputSource;
    IAudioInputSource prewarmInputSource;

    public ASBaseInputChannel()
    {
        super();
    }

    //
    // synchronized at BaseChannel
    //

    @Override
    public void renderBufferInternal(ASAudioBuffer audioBuffer, long timecode)
    {
        // Precondition: a source must be set before the channel is rendered.
        Verify.legalState(inputSource != null, "InputSource available");
        inputSource.renderBuffer(audioBuffer, timecode);
    }


    public void setInputSource(IAudioInputSource inputSource)
    {
        synchronized (this)
        {
            // Uses the same monitor that renderBuffer holds, so a source swap never lands in the
            // middle of a render.
            this.inputSource = inputSource;
        }
    }

    public IAudioInputSource getInputSource()
    {
        synchronized (this)
        {
            return inputSource;
        }
    }

    public void setPrewarmedSource(IAudioInputSource inputSource)
    {
        synchronized (this)
        {
            prewarmInputSource = inputSource;
        }
    }

    public IAudioInputSource getPrewarmedSource()
    {
        synchronized (this)
        {
            return prewarmInputSource;
        }
    }

    public void setPausedSource(IAudioInputSource pausedSource)
    {
        synchronized (this)
        {
            this.pausedInputSource = pausedSource;
        }
    }

    public IAudioInputSource getPausedSource()
    {
        synchronized (this)
        {
            return pausedInputSource;
        }
    }

}
