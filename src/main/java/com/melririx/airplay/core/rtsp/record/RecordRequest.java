/*
 * Builds an RTSP RECORD request with no body, carrying the session id, a range from time zero, and
 * the RTP sequence number and timestamp given at construction.
 */
package com.melririx.airplay.core.rtsp.record;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;

public class RecordRequest extends RTSPRequest {

    private String session;
    private int rtpSequence;
    private int rtpTime;

    public RecordRequest(String aLocalHost, String aSid, int aSequence, String aSession, String aUserAgent,
                         String aClientInstance, int aRtpSequence, int aRtpTime, RTSPResponse.AuthInfo authInfo) {
        super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
        session = aSession;
        rtpSequence = aRtpSequence;
        rtpTime = aRtpTime;
    }

    @Override
    public String getCommand() {
        return "RECORD";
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
        sb.appendLineWithFormat("Session: %s", session);
        // The range is fixed at npt=0-, an open range from time zero; only the RTP-Info values
        // vary, so sequence 1 and RTP time 0 give "RTP-Info: seq=1;rtptime=0".
        sb.appendLine("Range: npt=0-");
        sb.appendLineWithFormat("RTP-Info: seq=%d;rtptime=%d", rtpSequence, rtpTime);
    }
}
