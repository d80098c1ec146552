/*
 * Holds a GET_PARAMETER reply; reading its values is left to the methods inherited from
 * RTSPResponse.
 */
package com.melririx.airplay.core.rtsp.getparameter;

import com.melririx.airplay.core.rtsp.RTSPResponse;

public class GetParameterResponse extends RTSPResponse {

    public GetParameterResponse(String responseString, String theRequest) {
        super(responseString, theRequest);
    }
}
