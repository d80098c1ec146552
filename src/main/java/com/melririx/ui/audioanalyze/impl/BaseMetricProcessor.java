/*
 * Holds the window size and latency size that the controller sets on every metric processor before
 * it starts sending windows. Subclasses use both to map timecodes to latency slots.
 */
package com.melririx.ui.audioanalyze.impl;

import com.melririx.ui.audioanalyze.IMetricProcessor;

/**
 * Base metric processor class
 */
public abstract class BaseMetricProcessor implements IMetricProcessor {

    private int latencyChunkCount;
    private int windowBufferCount;

    public int getWindowBufferCount() {
        return windowBufferCount;
    }

    @Override
    public void setWindowBufferCount(int windowBufferCount) {
        this.windowBufferCount = windowBufferCount;
    }

    @Override
    public void setLatencyChunkCount(int latencyChunkCount) {
        this.latencyChunkCount = latencyChunkCount;
    }

    public int getLatencyChunkCount() {
        return latencyChunkCount;
    }
}
