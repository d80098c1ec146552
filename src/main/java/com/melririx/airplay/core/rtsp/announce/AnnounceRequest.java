/*
 * Builds the body of an RTSP ANNOUNCE request as an SDP session description for one audio stream.
 * It takes the session id and local host from RTSPRequest and the remote host given here. The key
 * and IV passed to the constructor reach the body only when setUseEncryption(true) has been called
 * before appendContent runs, because useEncryption starts false.
 */
package com.melririx.airplay.core.rtsp.announce;

import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;
import com.melririx.commons.strings.StringBuilder;

public class AnnounceRequest extends RTSPRequest {

	private int framesPerBuffer;
	private String rsaAesKey;
	private String aesIv;
	private boolean useEncryption;
	private String remoteHost;

	public AnnounceRequest(String aLocalHost, String aSid, int aSequence, String aUserAgent,
			String aClientInstance, int aFramesPerBuffer, String aRsaAesKey, String aAesIv,
			String aRemoteHost, RTSPResponse.AuthInfo authInfo) {
		
		super(aLocalHost, aSid, aSequence, aUserAgent, aClientInstance, authInfo);
		
		framesPerBuffer = aFramesPerBuffer;
		rsaAesKey = aRsaAesKey;
		aesIv = aAesIv;
		remoteHost = aRemoteHost;
	}

	@Override
	public String getCommand() {
		return "ANNOUNCE";
	}

	@Override
	public String getContentType() {
		return "application/sdp";
	}

	@Override
	protected void appendExtraHeaders(StringBuilder sb) {
		// nothing needed here
	}

	@Override
	public void appendContent(StringBuilder sb) {
		sb.appendLine("v=0");
		// The origin line takes the session id from getSid() and the local address, while the
		// connection line below uses remoteHost.
		sb.appendLineWithFormat("o=%s %s 0 IN IP4 %s", "iTunes", getSid(), getLocalHost());
		sb.appendLine("s=iTunes"); // application name
		sb.appendLineWithFormat("c=IN IP4 %s", remoteHost);
		sb.appendLine("t=0 0");
		sb.appendLine("m=audio 0 RTP/AVP 96"); // 96 for ALAC
		sb.appendLine("a=min-latency:11025");
		sb.appendLine("a=rtpmap:96 AppleLossless");
		// FORMAT: <FramesPerBuffer> <compatibleVersion> <i16_bitsPerSample>
		// <i8_riceHistoryMult> <i8_riceInitThresh> <i8_maxRiceExp>
		// <numChannels> <i16_maxRunLength> <i32_maxFrameBytes> <bitRate/s>
		// sampleRate/s
		sb.appendLineWithFormat("a=fmtp:96 %d 0 16 40 10 14 2 255 0 0 44100", framesPerBuffer);

		if (useEncryption) {
			sb.appendLineWithFormat("a=rsaaeskey:%s", rsaAesKey);
			sb.appendLineWithFormat("a=aesiv:%s", aesIv);
		}
	}
	
	public boolean isUseEncryption() {
		return useEncryption;
	}
	
	public void setUseEncryption(boolean useEncryption) {
		this.useEncryption = useEncryption;
	}
	
}
