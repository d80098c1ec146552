/*
 * Holds the ANNOUNCE reply; the bridge uses the empty constructor, marked OK, when the server
 * returns nothing.
 */
package com.melririx.airplay.core.rtsp.announce;

import com.melririx.airplay.core.rtsp.RTSPResponse;

public class AnnounceResponse extends RTSPResponse {

	public AnnounceResponse(String responseString, String theRequest) {
		super(responseString, theRequest);
	}

	public AnnounceResponse() {

	}

}
