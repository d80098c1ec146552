/*
 * Holds a SET_PARAMETER reply; the no-argument constructor lets an instance be made without reply
 * or request text.
 */
package com.melririx.airplay.core.rtsp.setparameter;

import com.melririx.airplay.core.rtsp.RTSPResponse;

public class SetParameterResponse extends RTSPResponse {

    public SetParameterResponse(String responseString, String theRequest) {
        super(responseString, theRequest);
    }

    public SetParameterResponse() {
    }
}
