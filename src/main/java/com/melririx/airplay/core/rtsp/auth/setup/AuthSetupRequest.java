/*
 * Sends a public key to the receiver as the binary body of POST /auth-setup, with no Authorization
 * header and no text content.
 */
package com.melririx.airplay.core.rtsp.auth.setup;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;
import com.melririx.commons.strings.StringBuilder;

import java.nio.ByteBuffer;

public class AuthSetupRequest extends RTSPRequest {

	private byte[] curvePublicKey;

	public AuthSetupRequest(String aLocalHost, String aSid, int aSequence, String aUserAgent,
			String aClientInstance, RTSPResponse.AuthInfo authInfo, byte[] curvePublicKey) {
		super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
		this.curvePublicKey = curvePublicKey;
	}

	@Override
	public String getCommand() {
		return "POST /auth-setup";
	}

	@Override
	public String getContentType() {
		return "application/octet-stream";
	}

	@Override
	public boolean isBinary() {
		return true;
	}

	@Override
	public byte[] getBinaryContent() {
		// The body is one leading byte of value 1 followed by the key bytes, so a 32-byte key
		// yields a 33-byte array; curvePublicKey must be non-null, or reading its length throws
		// NullPointerException.
		ByteBuffer bb = ByteBuffer.allocate(curvePublicKey.length + 1);
		bb.put((byte) 1);
		bb.put(curvePublicKey);
		return bb.array();
	}

	@Override
	public boolean needToWriteAuthorizationHeader() {
		return false;
	}

	@Override
	public void appendContent(StringBuilder sb) {
		// no text content here
	}

}
