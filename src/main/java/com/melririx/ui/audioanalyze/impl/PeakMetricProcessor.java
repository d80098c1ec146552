/*
 * Measures a window's peak as the largest absolute sample value over both stereo channels. It
 * pushes this value into the delayed amplitude ring.
 */
package com.melririx.ui.audioanalyze.impl;

import com.melririx.audio.core.ASAudioBufferWindow;
import com.melririx.audio.core.ASFrame;
import com.melririx.audio.core.AudioCore;

/**
 * Peak metric processor class
 */
public class PeakMetricProcessor extends BaseAmplitudeMetricProcessor {

    /**
     * Set on every processed window, so it refers to whichever instance ran most recently. The
     * service reads it when only one non-exclusive playback is active.
     */
    public static PeakMetricProcessor lastInstance;

    @Override
    public void processWithFrames(ASAudioBufferWindow frames, int count, long timecode) {
        lastInstance = this;
        // Process amplitude
        double maxValue = 0.0;
        frames.rewind();

        ASFrame frame = AudioCore.getAsFramePool().getInstance();
        for (int i = 0; i < count; i++) {
            frames.get(frame, i);
            maxValue = Math.max(maxValue, Math.max(Math.abs(frame.getLeft()), Math.abs(frame.getRight())));
        }
        AudioCore.getAsFramePool().releaseInstance(frame);

        pushAmplitude(maxValue, timecode);
    }
}
