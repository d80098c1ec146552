/*
 * Builds an RTSP GET_PARAMETER request whose text/parameters body names the one parameter being
 * asked for.
 */
package com.melririx.airplay.core.rtsp.getparameter;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;

public class GetParameterRequest extends RTSPRequest {

    private String parameter;

    public GetParameterRequest(String aLocalHost, String aSid, int aSequence, String aUserAgent, String aClientInstance, String aParameter, RTSPResponse.AuthInfo authInfo) {
        super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
        parameter = aParameter;
    }

    @Override
    public String getCommand() {
        return "GET_PARAMETER";
    }

    @Override
    public String getContentType() {
        return "text/parameters";
    }

    @Override
    public void appendContent(com.melririx.commons.strings.StringBuilder sb) {
        // The parameter name is passed as the format pattern itself, with no arguments, and
        // becomes the single body line.
        sb.appendLineWithFormat(parameter);
    }
}
