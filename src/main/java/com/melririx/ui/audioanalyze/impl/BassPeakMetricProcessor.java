/*
 * Measures the bass level of a window. It averages the left and right channels into one signal and
 * runs it through a recursive order-4 low-pass filter. The window's highest filter output is then
 * pushed as the amplitude. The filter history arrays are fields, so the filter state carries over
 * from one window to the next instead of restarting each time.
 */
package com.melririx.ui.audioanalyze.impl;

import com.melririx.audio.core.ASAudioBufferWindow;
import com.melririx.audio.core.ASFrame;
import com.melririx.audio.core.AudioCore;

public class BassPeakMetricProcessor extends BaseAmplitudeMetricProcessor {

    private static int ORDER = 4;
    private static int BUFFERLEN = ORDER + 1;
    private double[] yv;  // history of filter result, yv[] and xv[] buffers
    private double[] xv; // to avoid allocating them every time for re-use

    public BassPeakMetricProcessor() {
        xv = new double[BUFFERLEN];
        yv = new double[BUFFERLEN];
    }

    @Override
    public void processWithFrames(ASAudioBufferWindow frames, int count, long timecode) {
        // Rewinds the window before frames are read by index from 0 to count - 1.
        frames.rewind();
        double maxValue = 0;

        // One pooled frame is reused for every read and returned to the pool after the loop.
        final ASFrame frame = AudioCore.getAsFramePool().getInstance();
        for (int i = 0; i < count; i++) {
            frames.get(frame, i);

            // low pass filter on the mono mix of both channels
            xv[0] = xv[1];
            xv[1] = xv[2];
            xv[2] = xv[3];
            xv[3] = xv[4];
            xv[4] = (frame.getLeft() + frame.getRight()) / 2.0 / 3.955579459E08;
            yv[0] = yv[1];
            yv[1] = yv[2];
            yv[2] = yv[3];
            yv[3] = yv[4];
            // Five inputs are weighted 1, 4, 6, 4, 1 and combined with the four previous outputs.
            yv[4] = (xv[0] + xv[4]) + 4 * (xv[1] + xv[3]) + 6 * xv[2] + -0.9634534511 * yv[0] + 3.8896837378 * yv[1]
                    + -5.8889997443 * yv[2] + 3.9627694171 * yv[3];

            // maxValue starts at 0, so only positive filter outputs can raise it; an all-negative
            // window reports 0.
            maxValue = Math.max(maxValue, yv[4]);
        }
        AudioCore.getAsFramePool().releaseInstance(frame);

        pushAmplitude(maxValue, timecode);
    }
}
