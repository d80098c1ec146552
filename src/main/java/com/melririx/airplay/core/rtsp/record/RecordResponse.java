/*
 * Reads the audio latency a RECORD reply reports.
 */
package com.melririx.airplay.core.rtsp.record;

import com.melririx.airplay.core.rtsp.RTSPResponse;

public class RecordResponse extends RTSPResponse {

    private static final String VALUE_AUDIO_LATENCY = "Audio-Latency";
    private static final String VALUE_AUDIO_LATENCY_2 = "AudioLatency";

    public RecordResponse(String responseString, String theRequest) {
        super(responseString, theRequest);
    }

    /**
     * Looks up "Audio-Latency" first and only when that yields 0 tries "AudioLatency", so a zero
     * under the first key falls through to the second, and 0 from both is returned as 0.
     */
    public int getAudioLatency() {
        int latency = parameterAsIntWithKey(VALUE_AUDIO_LATENCY);
        if (latency == 0) {
            latency = parameterAsIntWithKey(VALUE_AUDIO_LATENCY_2);
        }
        return latency;
    }
}
