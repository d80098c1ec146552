/*
 * Builds an RTSP SETUP request with no body whose Transport header offers the local control and
 * timing UDP ports; SetupResponse reads the ports and session the server assigns in return.
 */
package com.melririx.airplay.core.rtsp.setup;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;

public class SetupRequest extends RTSPRequest {

    private int localControlPort;
    private int localTimingPort;

    public SetupRequest(String aLocalHost, String aSid, int aSequence, String aUserAgent, String aClientInstance, int aLocalControlPort, int aLocalTimingPort, RTSPResponse.AuthInfo authInfo) {
        super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
        localControlPort = aLocalControlPort;
        localTimingPort = aLocalTimingPort;
    }

    @Override
    public String getCommand() {
        return "SETUP";
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public void appendContent(com.melririx.commons.strings.StringBuilder sb) {
    }

    @Override
    public void appendAdditionalHeaders(com.melririx.commons.strings.StringBuilder sb) {
        // Only the two ports vary: control port 6001 and timing port 6002 produce
        // "...;control_port=6001;timing_port=6002", while the rest of the transport line is fixed.
        sb.appendLineWithFormat("Transport: RTP/AVP/UDP;unicast;interleaved=0-1;mode=record;control_port=%d;timing_port=%d", localControlPort, localTimingPort);
    }
}
