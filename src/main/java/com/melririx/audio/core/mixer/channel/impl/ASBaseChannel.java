/*
 * Shared rendering pipeline for mixer channels. renderBuffer lets a subclass fill the buffer, runs
 * the insert effects in order, applies volume and pan, caches the result by timecode and notifies
 * listeners. All mutable state except the listener list is guarded by the channel's own monitor,
 * and renderBufferInternal runs while that monitor is held. A second request for the timecode
 * rendered last is answered from the cached copy, so a channel feeding several consumers renders
 * only once per timecode.
 */
package com.melririx.audio.core.mixer.channel.impl;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.ASFrame;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.audio.core.mixer.channel.IChannelListener;
import com.melririx.audio.core.mixer.efx.IAudioEffectProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ASBaseChannel implements IChannel
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ASBaseChannel.class);

    Object model;

    private boolean muted = false;
    /**
     * At 1.0, with pan at 0.0, the volume and pan pass is skipped entirely.
     */
    private double volume = 1.0f;
    private double pan = 0.0f;

    List<IAudioEffectProcessor> insertEffects = new ArrayList<IAudioEffectProcessor>();

    /**
     * Starts at Long.MAX_VALUE so the first real timecode never matches and is rendered normally.
     */
    long latestRenderedTimecode = Long.MAX_VALUE;
    /**
     * Holds a copy of the last non-silent output, returned on a repeated timecode.
     */
    ASAudioBuffer latestRenderedBuffer = AudioCore.ASCreateAudioBuffer();

    /**
     * Copy-on-write list, so listeners can be added or removed without the channel lock, even
     * while a notification loop is running.
     */
    List<IChannelListener> listenerList = new CopyOnWriteArrayList<IChannelListener>();

    /**
     * Core audio logic for a channel implementation.
     *
     * @param audioBuffer
     * @param timecode
     */
    public void renderBuffer(ASAudioBuffer audioBuffer, long timecode)
    {
        synchronized (this)
        {
            //
            // remember for timecode!
            //
            if (latestRenderedTimecode == timecode)
            {
                // A cache hit copies the stored buffer and returns without notifying listeners.
                audioBuffer.copy(latestRenderedBuffer);
            }
            else if (muted || volume <= 0.0f)
            {
                // Muted or zero-volume output is silence. The cache is left untouched, so a later
                // call with the previous timecode still returns the old audible buffer.
                audioBuffer.silent();

                firePostRendering(audioBuffer, timecode);
            }
            else
            {
                // Order matters: source audio first, then effects in insertion order, then volume
                // and pan on the processed signal.
                renderBufferInternal(audioBuffer, timecode);

                processInsertEffects(audioBuffer, timecode);

                if (volume != 1.0f || pan != 0.0f)
                {
                    processVolumeAndPan(audioBuffer);
                }

                // Cache is updated only after the full chain, so it always holds post-effect,
                // post-volume output.
                latestRenderedTimecode = timecode;
                latestRenderedBuffer.copy(audioBuffer);

                firePostRendering(audioBuffer, timecode);
            }
        }
    }

    /**
     * 0.0 = stereo center
     *
     * @param pan
     */
    public void setPan(double pan)
    {
        synchronized (this)
        {
            this.pan = pan;
            // The raw value is stored and then normalized, so getPan returns the normalized value.
            this.pan = AudioCore.normalizePan(this.pan);
        }
    }

    public double getPan()
    {
        synchronized (this)
        {
            return pan;
        }
    }

    public void setVolume(double volume)
    {
        synchronized (this)
        {
            this.volume = volume;
        }
    }

    public double getVolume()
    {
        synchronized (this)
        {
            return volume;
        }
    }

    public void setMuted(boolean muted)
    {
        synchronized (this)
        {
            this.muted = muted;
        }
    }

    public boolean isMuted()
    {
        synchronized (this)
        {
            return muted;
        }
    }

    public void addInsertEffect(IAudioEffectProcessor efx)
    {
        synchronized (this)
        {
            insertEffects.add(efx);
        }
    }

    public void removeInsertEffect(IAudioEffectProcessor efx)
    {
        synchronized (this)
        {
            insertEffects.remove(efx);
        }
    }

    public List<IAudioEffectProcessor> getInsertEffects()
    {
        synchronized (this)
        {
            // Returns the internal list itself rather than a copy, so the caller sees later
            // changes.
            return insertEffects;
        }
    }


    public Object getModel()
    {
        synchronized (this)
        {
            return model;
        }
    }

    public void setModel(Object aModel)
    {
        synchronized (this)
        {
            this.model = aModel;
        }
    }

    public void addChannelListener(IChannelListener listener)
    {
        // Not synchronized; the copy-on-write list handles concurrent changes on its own.
        listenerList.add(listener);
    }

    public void removeChannelListener(IChannelListener listener)
    {
        listenerList.remove(listener);
    }

    ///////////////////////////////////////////////////
    // P R O T E C T E D


    protected abstract void renderBufferInternal(ASAudioBuffer audioBuffer, long timecode);

    ///////////////////////////////////////////////////
    // P R I V A T E


    private void firePostRendering(ASAudioBuffer buffer, long timecode)
    {
        for (int i = 0; i < listenerList.size(); i++)
        {
            IChannelListener channelListener = listenerList.get(i);
            channelListener.notificationForChannel(this, buffer, timecode);
        }
    }


    private void processVolumeAndPan(ASAudioBuffer audioBuffer)
    {
        synchronized (this)
        {
            // Rewinds the buffer so that put writes back in step with the indexed get calls,
            // starting at frame 0.
            audioBuffer.rewind();

            ASFrame frame = AudioCore.getAsFramePool().getInstance();

            for (int i = 0; i < AudioCore.AS_FRAMES_PER_BUFFER; i++)
            {
                audioBuffer.get(frame, i);

                // Example: volume 0.5 and a left pan factor of 1.0 turn a left sample of 0.8 into
                // 0.4.
                frame.setLeft(frame.getLeft() * volume * AudioCore.leftPan(pan));
                frame.setRight(frame.getRight() * volume * AudioCore.rightPan(pan));

                audioBuffer.put(frame);
            }

            AudioCore.getAsFramePool().releaseInstance(frame);
        }
    }

    private void processInsertEffects(ASAudioBuffer audioBuffer, long timecode)
    {
        synchronized (this)
        {
            // Each effect processes the same buffer in place, in the order it was added. The lock
            // is already held when this is called from renderBuffer, and the monitor is reentrant.
            for (int i = 0; i < insertEffects.size(); i++)
            {
                IAudioEffectProcessor efx = insertEffects.get(i);
                efx.renderBuffer(audioBuffer, timecode);
            }
        }
    }
}
