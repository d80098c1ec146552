/*
 * Builds an RTSP OPTIONS request with no body or content type.
 */
package com.melririx.airplay.core.rtsp.options;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;

public class OptionsRequest extends RTSPRequest {

    public OptionsRequest(String aLocalHost, String aSid, int aSequence, String aUserAgent, String aClientInstance, RTSPResponse.AuthInfo authInfo) {
        super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
    }

    @Override
    public String getCommand() {
        return "OPTIONS";
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public void appendContent(com.melririx.commons.strings.StringBuilder sb) {
    }

    @Override
    public boolean needToWriteAuthorizationHeader() {
        return true;
    }
}
