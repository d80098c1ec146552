/*
 * Collects a channel's audio buffers into a fixed-size window and hands each full window to one
 * metric processor. The mixer's channel listener feeds buffers one at a time through appendBuffer.
 * Once windowBufferCount buffers are in, the metric runs on the caller's thread. The metric gets
 * the window's total frame count and the timecode of the window's first buffer. The same window
 * object is then refilled from slot 0.
 */
package com.melririx.ui.audioanalyze;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.ASAudioBufferWindow;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.commons.system.Verify;

/**
 * Analyze interest
 */
public class AnalyzeInterest {
    private int windowBufferCount;
    private int totalWindowFrameCount;
    private int windowOffset;
    private ASAudioBufferWindow window;
    private IChannel channel;
    private IMetricProcessor metric;
    private long windowFirstTimecode;

    public AnalyzeInterest(int aWindowBufferCount, IChannel aChannel, IMetricProcessor aMetric) {
        // Check for errors
        Verify.argumentNotNull(aChannel);
        Verify.argumentNotNull(aMetric);
        // The count must be at least 1, or a window could never fill and the metric would never
        // run.
        Verify.legalState(aWindowBufferCount >= 1, "valid window buffer count");

        this.windowBufferCount = aWindowBufferCount;
        this.channel = aChannel;
        this.metric = aMetric;

        // 352 frames per audio buffer
        this.totalWindowFrameCount = this.windowBufferCount * AudioCore.AS_FRAMES_PER_BUFFER;
        this.window = new ASAudioBufferWindow(this.windowBufferCount);
        this.windowOffset = 0;
    }

    public void appendBuffer(ASAudioBuffer buffer, long timecode) {
        // windowOffset is the next free slot. It runs from 0 to windowBufferCount - 1, and only
        // the buffer at slot 0 sets the timecode reported for the whole window.
        window.push(buffer, windowOffset);
        if (windowOffset == 0) windowFirstTimecode = timecode;
        windowOffset++;
        // When the last slot is filled, the full window is analysed right away and the offset is
        // reset.
        if (windowOffset >= windowBufferCount) {
            analyzeWindow();
            windowOffset = 0;
        }
    }

    private void analyzeWindow() {
        performAnalyzis();
    }

    private void performAnalyzis() {
        metric.processWithFrames(window, totalWindowFrameCount, windowFirstTimecode);
    }

    public IChannel getChannel() {
        return channel;
    }
}
