/*
 * Reads the list of commands a server advertises in the Public header of an OPTIONS reply.
 */
package com.melririx.airplay.core.rtsp.options;

import com.melririx.airplay.core.rtsp.RTSPResponse;
import com.melririx.commons.strings.StringUtils;
import com.melririx.commons.system.Verify;

import java.util.ArrayList;
import java.util.List;

public class OptionsResponse extends RTSPResponse {

    private static final String PARAM_PUBLIC = "Public";

    public OptionsResponse(String responseString, String theRequest) {
        super(responseString, theRequest);
    }

    /**
     * Fails through Verify.legalState unless the reply is OK, then splits the header value on
     * commas into a list; a missing header gives a new empty list rather than null.
     */
    public List<String> getSupportedCommands() {
        Verify.legalState(isOk(), "Response is ok");

        String param = parameterWithKey(PARAM_PUBLIC);
        return param != null ? StringUtils.csvToArray(param, ",") : new ArrayList<String>();
    }

    @Override
    protected boolean canHandleAuthenticationError() {
        return true;
    }
}
