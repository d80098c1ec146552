/*
 * Builds an RTSP SET_PARAMETER request whose text/parameters body is one "name: value" line, and
 * carries a flag callers can set to mark that an empty reply is acceptable.
 */
package com.melririx.airplay.core.rtsp.setparameter;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;

public class SetParameterRequest extends RTSPRequest {

    private String parameter;
    private String value;
    /**
     * Starts false and changes only through setAllowEmptyResponse; within this class only the
     * getter reads it.
     */
    private boolean allowEmptyResponse;

    public SetParameterRequest(String aLocalHost, String aSid, int aSequence, String aUserAgent, String aClientInstance, String aParameter, String aValue, RTSPResponse.AuthInfo authInfo) {
        super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
        parameter = aParameter;
        value = aValue;
    }

    @Override
    public String getCommand() {
        return "SET_PARAMETER";
    }

    @Override
    public String getContentType() {
        return "text/parameters";
    }

    @Override
    public void appendContent(com.melririx.commons.strings.StringBuilder sb) {
        // For parameter "volume" and value "-15.0" the body line is "volume: -15.0".
        sb.appendLineWithFormat("%s: %s", parameter, value);
    }

    public String getParameter() {
        return parameter;
    }

    public String getValue() {
        return value;
    }

    public boolean isAllowEmptyResponse() {
        return allowEmptyResponse;
    }

    public void setAllowEmptyResponse(boolean allowEmptyResponse) {
        this.allowEmptyResponse = allowEmptyResponse;
    }
}
