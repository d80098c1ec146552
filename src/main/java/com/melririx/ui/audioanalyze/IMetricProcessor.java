package com.melririx.ui.audioanalyze;

import com.melririx.audio.core.ASAudioBufferWindow;

/**
 * This interface is used to process the raw audio frame data of a channel.
 * An AnalyzeInterest is used to register the processor for a channel.
 */
public interface IMetricProcessor {

    /**
     * This delegate method is called for every incoming window buffer data
     * containing the total frames of the audio window. The update-frequency
     * depends on the declared audio interest.
     *
     * @param frames    The audio-frame sequence data
     * @param count     The overall frame count
     * @param timecode The timecode of the first frame
     */
    void processWithFrames(ASAudioBufferWindow frames,
                           int count,
                           long timecode);

    /**
     * Sets the window buffer count.
     */
    void setWindowBufferCount(int windowBufferCount);

    /**
     * Sets the latency-buffer count.
     */
    void setLatencyChunkCount(int latencyChunkCount);

}
