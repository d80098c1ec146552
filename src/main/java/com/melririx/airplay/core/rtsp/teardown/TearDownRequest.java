/*
 * Builds an RTSP TEARDOWN request: no body, no content type and no headers beyond the base
 * class's, unlike FLUSH and RECORD, which add a Session header.
 */
package com.melririx.airplay.core.rtsp.teardown;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;

public class TearDownRequest extends RTSPRequest {

    public TearDownRequest(String aLocalHost, String aSid, int aSequence, String aUserAgent, String aClientInstance, RTSPResponse.AuthInfo authInfo) {
        super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
    }

    @Override
    public String getCommand() {
        return "TEARDOWN";
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public void appendContent(com.melririx.commons.strings.StringBuilder sb) {
    }
}
