/*
 * Holds a TEARDOWN reply; the no-argument constructor lets an instance be made without reply or
 * request text.
 */
package com.melririx.airplay.core.rtsp.teardown;

import com.melririx.airplay.core.rtsp.RTSPResponse;

public class TearDownResponse extends RTSPResponse {

    public TearDownResponse(String responseString, String theRequest) {
        super(responseString, theRequest);
    }

    public TearDownResponse() {
    }
}
