/*
 * Reads the outcome of a SETUP reply: the remote server, control and timing ports, the session id
 * and the audio jack status. Every getter first calls Verify.legalState(isOk(), ...), so each must
 * be called only on a successful reply.
 */
package com.melririx.airplay.core.rtsp.setup;

import com.melririx.airplay.core.rtsp.RTSPResponse;
import com.melririx.commons.system.Verify;

public class SetupResponse extends RTSPResponse {

    /**
     * Dotted keys pair a header name with a field inside that header, as in Transport.server_port.
     */
    private static final String PARAM_SERVERPORT = "Transport.server_port";
    private static final String PARAM_CONTROLPORT = "Transport.control_port";
    private static final String PARAM_TIMINGPORT = "Transport.timing_port";
    private static final String PARAM_AUDIOJACKCONNECTED = "Audio-Jack-Status.connected";
    private static final String PARAM_AUDIOJACKTYPE = "Audio-Jack-Status.type";
    private static final String VALUE_SESSION = "Session";
    private static final String VALUE_AUDIOJACKTYPE_ANALOG = "analog";
    private static final String VALUE_AUDIOJACKCONNECTED_CONNECTED = "connected";

    public SetupResponse(String responseString, String theRequest) {
        super(responseString, theRequest);
    }

    /**
     * Returns whatever the inherited integer lookup yields for the server_port field of the
     * Transport header.
     */
    public int getRemoteServerPort() {
        Verify.legalState(isOk(), "Response is ok");
        return parameterAsIntWithKey(PARAM_SERVERPORT);
    }

    public int getRemoteControlPort() {
        Verify.legalState(isOk(), "Response is ok");
        return parameterAsIntWithKey(PARAM_CONTROLPORT);
    }

    public int getRemoteTimingPort() {
        Verify.legalState(isOk(), "Response is ok");
        return parameterAsIntWithKey(PARAM_TIMINGPORT);
    }

    public boolean isAudioJackConnected() {
        Verify.legalState(isOk(), "Response is ok");
        // The constant is compared against the looked-up value, so a missing field gives false
        // instead of a NullPointerException.
        return VALUE_AUDIOJACKCONNECTED_CONNECTED.equals(parameterWithKey(PARAM_AUDIOJACKCONNECTED));
    }

    public boolean isAudioJackAnalog() {
        Verify.legalState(isOk(), "Response is ok");
        return VALUE_AUDIOJACKTYPE_ANALOG.equals(parameterWithKey(PARAM_AUDIOJACKTYPE));
    }

    public String getSession() {
        Verify.legalState(isOk(), "Response is ok");
        return parameterWithKey(VALUE_SESSION);
    }
}
