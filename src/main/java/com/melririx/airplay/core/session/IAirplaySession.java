/*
 * Holds the shared state of one AirPlay session: the RTSP, sound and sync bridges, the remote
 * sound, control and timing ports, the RTP session string, audio latency, resend buffer, auth
 * info, a running RTSP sequence counter and the SessionConstruction the session was built from.
 * The state is exposed through plain getters and setters. Subclasses add the network actions: a
 * keep-alive ping, volume updates and progress updates. BaseAirplaySession reads constructedWith,
 * authInfo and the sequence counter each time it builds a request, so constructedWith must be
 * assigned before those actions run.
 */
package com.melririx.airplay.core.session;

import com.melririx.airplay.core.resend.IResendBuffer;
import com.melririx.airplay.core.rtsp.RTSPResponse;
import com.melririx.airplay.core.rtsp.bridge.IRTSPBridge;
import com.melririx.airplay.core.sound.ISoundBridge;
import com.melririx.airplay.core.sync.ISyncBridge;
import com.melririx.commons.io.SyncSocketException;

/**
 * Airplay session to internal interface
 * 
 * @see com.melririx.airplay.core.session.impl.BaseAirplaySession
 */
public abstract class IAirplaySession {
	
	/** RTSP AUTH INFO **/
	private RTSPResponse.AuthInfo authInfo;
	
	/** BRIDGES **/
	protected IRTSPBridge rtspBridge;
	protected ISoundBridge soundBridge;
	protected ISyncBridge syncBridge;
	
	/** ACTIVE FLAG **/
	protected boolean active;
	
	/** AUDIO LATENCY **/
	protected int audioLatency;
	
	/** RTP SESSION **/
	protected String rtpSession;
	
	/** PORTS OF REMOTE TARGET **/
	protected int remoteSoundPort;
	protected int remoteControlPort;
	protected int remoteTimingPort;
	
	/** RTSP SEQUENCE **/
	private int rtspSequence;
	
	/** RESEND BUFFER **/
	protected IResendBuffer resendBuffer;
	
	/** CONNECT PARAMETERS **/
	protected SessionConstruction constructedWith;
	
	/** VOLUME **/
	private int volume;
	
	/** NEXT SYNC TIME **/
	protected long nextSyncTime;
	
	public boolean isActive() {
		return active;
	}

	public int getRemoteSoundPort() {
		return remoteSoundPort;
	}

	public int getRemoteControlPort() {
		return remoteControlPort;
	}

	public int getRemoteTimingPort() {
		return remoteTimingPort;
	}
	
	public String getRtpSession() {
		return rtpSession;
	}

	public int getAudioLatency() {
		return audioLatency;
	}
	
	public IRTSPBridge getRtspBridge() {
		return rtspBridge;
	}
	
	public ISoundBridge getSoundBridge() {
		return soundBridge;
	}

	public ISyncBridge getSyncBridge() {
		return syncBridge;
	}

	public IResendBuffer getResendBuffer() {
		return resendBuffer;
	}

	public SessionConstruction getConstructedWith() {
		return constructedWith;
	}

	public int getVolume() {
		return volume;
	}
	
	public long getNextSyncTime() {
		return nextSyncTime;
	}

	public void setRemoteSoundPort(int remoteAudioPort) {
		this.remoteSoundPort = remoteAudioPort;
	}

	public void setRemoteControlPort(int remoteControlPort) {
		this.remoteControlPort = remoteControlPort;
	}

	public void setRemoteTimingPort(int remoteTimingPort) {
		this.remoteTimingPort = remoteTimingPort;
	}

	public void setRtpSession(String rtpSession) {
		this.rtpSession = rtpSession;
	}

	public void setResendBuffer(IResendBuffer resendBuffer) {
		this.resendBuffer = resendBuffer;
	}

	public void setAudioLatency(int audioLatency) {
		this.audioLatency = audioLatency;
	}

	public void setSyncBridge(ISyncBridge syncBridge) {
		this.syncBridge = syncBridge;
	}
	
	public void setSoundBridge(ISoundBridge soundBridge) {
		this.soundBridge = soundBridge;
	}

	/**
	 * BaseAirplaySession overrides this so that passing false also cancels its ping timer.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void setRtspBridge(IRTSPBridge rtspBridge) {
		this.rtspBridge = rtspBridge;
	}

	/**
	 * Stores the value unchanged here; BaseAirplaySession overrides this to clamp it into 0..100
	 * and keep it in its own field.
	 */
	public void setVolume(int volume) {
		this.volume = volume;
	}
	
	public int getRtspSequence() {
		return rtspSequence;
	}

	public void setRtspSequence(int rtspSequence) {
		this.rtspSequence = rtspSequence;
	}	
	
	/**
	 * Implementations call this before building each request, so a counter left at its default 0
	 * makes the first request carry 1.
	 */
	public void incrementRtspSequence() {
		this.rtspSequence++;
	}
	
	public RTSPResponse.AuthInfo getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(RTSPResponse.AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public abstract void startPing();
	
	/**
	 * Implementations return whether the keep-alive request went through. BaseAirplaySession
	 * returns false without sending for a custom device, an inactive session or a missing RTSP
	 * bridge.
	 */
	public abstract boolean ping();

	public abstract boolean sendVolume() throws SyncSocketException;

	/**
	 * The three timestamps are sent as text in the order given, as start/current/end.
	 */
	public abstract boolean sendProgress(int startTimestamp,
			int currentTimestamp, int endTimeStamp) throws SyncSocketException;
}
