package com.melririx.airplay.core.sound;

import com.melririx.airplay.core.session.ILatencyRetriever;

/**
 * Implementations send to the host given in openWithHost, so it must be called before playBuffer.
 */
public interface ISoundBridge {

	/**
	 * Opens the bridge with the specific host
	 * @param host the host
	 * @param port the port
	 * @throws Exception if an error occurs
	 */
	void openWithHost( String host, int port ) throws Exception;
	
	/**
	 * Sends this sound buffer to the airplay host
	 * @param audioBuffer the audio buffer
	 * @param runBeforeTransmit runs before the packet is transmitted, may be null
	 * @throws Exception if an error occurs
	 */
	void playBuffer( byte[] audioBuffer, final Runnable runBeforeTransmit ) throws Exception;

	/**
	 * Closes the bridge
	 */
	void close( );
	
	/**
	 * @return the currentRtpTimestamp
	 */
	int getCurrentRtpTimestamp( );
	
	/**
	 * 
	 * @return the currentRtpSequence
	 */
	int getCurrentRtpSequence( );
	
	
	/**
	 * Set an object that could reveal the latency
	 * @param aLatencyRetriever the latencyRetriever
	 */
	void setLatencyRetriever( ILatencyRetriever aLatencyRetriever );
	
	/**
	 * Notification without arguments; the datagram bridge ignores it.
	 */
	void suspended();
}
