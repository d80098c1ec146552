/*
 * Stores one amplitude per analysed window in a ring buffer and reads it back with a delay.
 * Subclasses compute a window's amplitude and call pushAmplitude with the window's first timecode.
 * The timecode picks the ring slot, and getAmplitude returns the slot just after the newest write.
 * Writes and reads lock on this object.
 */
package com.melririx.ui.audioanalyze.impl;

import com.melririx.audio.core.AudioCore;
import com.melririx.commons.system.Verify;

/**
 * Base amplitude metric processor class
 */
public abstract class BaseAmplitudeMetricProcessor extends BaseMetricProcessor {

    public double[] latencyBuffer = null;
    private int delayedIndex;

    /**
     * Requires setLatencyChunkCount to have run, since the ring is only allocated there.
     */
    public double getAmplitude() {
        synchronized (this) {
            return latencyBuffer[delayedIndex];
        }
    }

    public void pushAmplitude(double aAmplitude, long timecode) {
        // Check for error
        Verify.legalState(latencyBuffer != null, "latencyChunkSize set");
        // The timecode is divided by frames per buffer and by buffers per window to give a window
        // number. For example, window 35 with 16 slots writes slot 3 and sets the read slot to 4.
        // The read slot holds the value from latencyChunkCount - 1 windows before, or 0 if no
        // value has been written there yet.
        int index = (int) ((timecode / AudioCore.AS_FRAMES_PER_BUFFER) / getWindowBufferCount());
        index = index % getLatencyChunkCount();
        synchronized (this) {
            this.latencyBuffer[index] = aAmplitude;
            // update the delayed index
            this.delayedIndex = index + 1;
            if (delayedIndex == getLatencyChunkCount()) delayedIndex = 0;
        }
    }

    @Override
    public void setLatencyChunkCount(int aLatencyChunkCount) {
        // Resizing the ring allocates a fresh zeroed array, so earlier amplitudes are dropped.
        super.setLatencyChunkCount(aLatencyChunkCount);
        redimLatencyBuffer();
    }

    private void redimLatencyBuffer() {
        if (latencyBuffer != null) {
            latencyBuffer = null;
        }
        latencyBuffer = new double[getLatencyChunkCount()];
    }
}
