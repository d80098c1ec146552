/*
 * Carries the settings a session is created and run with: target host and port, an alternative
 * host and port, the local address, cipher, frames per buffer, control and timing providers,
 * volume, user agent, latency retriever, session id and several flags. It is a plain mutable
 * holder filled by setters, and isFullfilled reports whether the fields needed to connect are
 * present.
 */
package com.melririx.airplay.core.session;

import com.melririx.airplay.core.cipher.IAirplayCipher;
import com.melririx.airplay.core.serviceprovider.IServiceProvider;

/**
 * The SessionConstruction holds the parameters used to create and run an AirplaySession.
 */
public class SessionConstruction {
	
	private String host = null;
	private int port = 5000;
	
	private String localHost = null;
	
	private IAirplayCipher cipher = null;
	/**
	 * Has no setter, so every request built from this object carries this fixed agent string.
	 */
	private String userAgent = "Airsuite generic AirPlay-API; Version=0.7";
	
	private int framesPerBuffer = 0;
	
	private IServiceProvider controlProvider = null;
	private IServiceProvider timingProvider = null;
	
	private int volume = 40;
	
	private boolean useEncryptedConnectionFirst = false;
	
	private ILatencyRetriever latencyRetriever;
	
	private String altHost;
	private int altPort;

	private boolean compressedAlac;
	/**
	 * When true, BaseAirplaySession.ping returns false without contacting the target.
	 */
	private boolean customDevice;
	
	private long sid;
	
	private boolean mfiAuth;
	
	/**
	 * Requires host, localHost, cipher, both providers and a positive framesPerBuffer. Port,
	 * volume and userAgent have defaults, and the remaining fields are not checked. Because
	 * framesPerBuffer starts at 0, a fresh object stays unfulfilled until it is set to a positive
	 * count.
	 */
	public boolean isFullfilled() {
		return 	host != null && 
				localHost != null &&  
				cipher != null &&
				framesPerBuffer > 0 &&
				controlProvider != null &&
				timingProvider != null;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getLocalHost() {
		return localHost;
	}

	public int getVolume() {
		return volume;
	}


	public boolean isUseEncryptedConnectionFirst() {
		return useEncryptedConnectionFirst;
	}


	public int getFramesPerBuffer() {
		return framesPerBuffer;
	}

	public IAirplayCipher getCipher() {
		return cipher;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setCipher(IAirplayCipher cipher) {
		this.cipher = cipher;
	}
	
	public ILatencyRetriever getLatencyRetriever() {
		return latencyRetriever;
	}

	public IServiceProvider getControlProvider() {
		return controlProvider;
	}

	public IServiceProvider getTimingProvider() {
		return timingProvider;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setLocalHost(String localHost) {
		this.localHost = localHost;
	}

	public void setFramesPerBuffer(int framesPerBuffer) {
		this.framesPerBuffer = framesPerBuffer;
	}

	public void setControlProvider(IServiceProvider controlProvider) {
		this.controlProvider = controlProvider;
	}

	public void setTimingProvider(IServiceProvider timingProvider) {
		this.timingProvider = timingProvider;
	}

	public void setUseEncryptedConnectionFirst(boolean useEncryptedConnectionFirst) {
		this.useEncryptedConnectionFirst = useEncryptedConnectionFirst;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setLatencyRetriever(ILatencyRetriever latencyRetriever) {
		this.latencyRetriever = latencyRetriever;
	}

	public String getAltHost() {
		return altHost;
	}

	public void setAltHost(String altHost) {
		this.altHost = altHost;
	}

	public int getAltPort() {
		return altPort;
	}

	public void setAltPort(int altPort) {
		this.altPort = altPort;
	}

	public boolean isCompressedAlac() {
		return compressedAlac;
	}

	public void setCompressedAlac(boolean compressedAlac) {
		this.compressedAlac = compressedAlac;
	}

	public boolean isCustomDevice() {
		return customDevice;
	}

	public void setCustomDevice(boolean customDevice) {
		this.customDevice = customDevice;
	}

	public long getSid() {
		return sid;
	}
	
	/**
	 * Decimal text of sid, passed as the session id in each request BaseAirplaySession builds.
	 */
	public String getSidString() {
		return Long.toString(sid);
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public boolean isMfiAuth() {
		return mfiAuth;
	}

	public void setMfiAuth(boolean mfiAuthentication) {
		this.mfiAuth = mfiAuthentication;
	}
}
