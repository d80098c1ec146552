/*
 * Holds the /auth-setup reply, whose binary body the bridge reads from the socket when parsing
 * leaves it missing or of the wrong length.
 */
package com.melririx.airplay.core.rtsp.auth.setup;

import com.melririx.airplay.core.rtsp.RTSPResponse;

/**
 * POST /auth-setup
 */
public class AuthSetupResponse extends RTSPResponse {

	public AuthSetupResponse(String responseString, String theRequest) {
		super(responseString, theRequest);
	}

	public AuthSetupResponse() {
	}
}
