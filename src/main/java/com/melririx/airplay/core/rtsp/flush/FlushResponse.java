/*
 * Wraps the raw reply text and request of a FLUSH exchange; it adds nothing to RTSPResponse.
 */
package com.melririx.airplay.core.rtsp.flush;

import com.melririx.airplay.core.rtsp.RTSPResponse;

public class FlushResponse extends RTSPResponse {

    public FlushResponse(String responseString, String theRequest) {
        super(responseString, theRequest);
    }
}
