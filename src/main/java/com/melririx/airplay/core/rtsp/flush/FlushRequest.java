/*
 * Builds an RTSP FLUSH request with no body and no content type, adding a Session header and an
 * RTP-Info header to what the RTSPRequest base writes.
 */
package com.melririx.airplay.core.rtsp.flush;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;

public class FlushRequest extends RTSPRequest {

    private String session;
    private int rtpSequence;
    private int rtpTime;

    public FlushRequest(String aLocalHost, String aSid, int aSequence, String aSession, String aUserAgent,
                        String aClientInstance, int aRtpSequence, int aRtpTime, RTSPResponse.AuthInfo authInfo) {
        super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
        session = aSession;
        rtpSequence = aRtpSequence;
        rtpTime = aRtpTime;
    }

    @Override
    public String getCommand() {
        return "FLUSH";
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
        // With sequence 5 and RTP time 1000 these two lines read "Session: <session>" and
        // "RTP-Info: seq=5;rtptime=1000", marking the stream position the flush refers to.
        sb.appendLineWithFormat("Session: %s", session);
        sb.appendLineWithFormat("RTP-Info: seq=%d;rtptime=%d", rtpSequence, rtpTime);
    }
}
