/*
 * Turns each raw audio buffer into an RTP packet through SoundPacketizer, stores it in the resend
 * buffer and sends it over a connected UDP socket, then advances the RTP sequence by one and the
 * timestamp by framesPerBuffer. openWithHost must come before playBuffer, which refuses to run
 * without a socket. An optional latency retriever sets a delay counted in buffers. doDelay then
 * holds audio in a ring buffer and emits silence until that ring has filled. close drops the
 * socket and the delay state but leaves the RTP counters as they are.
 */
package com.melririx.airplay.core.sound.impl;

import com.melririx.airplay.core.alac.encode.IAlacEncoder;
import com.melririx.airplay.core.resend.IResendBuffer;
import com.melririx.airplay.core.session.ILatencyRetriever;
import com.melririx.airplay.core.sound.ISoundBridge;
import com.melririx.airplay.core.sound.SoundPacketizer;
import com.melririx.commons.crypt.Rijndael;
import com.melririx.commons.system.Verify;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements an airplay audio bridge
 */
public class SyncDatagramSoundBridge implements ISoundBridge {

	private static final Logger LOGGER = LoggerFactory.getLogger(SyncDatagramSoundBridge.class);

	private IAlacEncoder alacEncoder;
	private Rijndael encryption;
	private int framesPerBuffer;

	private DatagramSocket _socket;

	private byte[] _airPlaySoundData;
	/**
	 * Created with an empty array; streamData swaps in the real data and length before every send.
	 */
	private DatagramPacket reusablePacket = new DatagramPacket( new byte[0] , 0 );
	private ILatencyRetriever latencyRetriever;

	// delay is the amount of transfers that the transmission of the sound is delayed.
	private int delay;
	private int dist;
	private int writePos;
	private byte[] delayPuffer;
	private byte[] clearBuffer;
	private IResendBuffer resendBuffer;
	private int currentRtpSequence;
	private int currentRtpTimestamp;
	private SoundPacketizer _packetizer;
	private boolean connected;
	private long sid;

	public SyncDatagramSoundBridge( IAlacEncoder aAlacEncoder, Rijndael aEncryption, int aFramesPerBuffer, long aSid, IResendBuffer aResendBuffer ) {
		Verify.argumentNotNull( aAlacEncoder );
		Verify.argumentNotNull( aResendBuffer );
		alacEncoder = aAlacEncoder;
		encryption = aEncryption;
		framesPerBuffer = aFramesPerBuffer;
		resendBuffer = aResendBuffer;
		currentRtpSequence = 0;
		currentRtpTimestamp = 0;
		sid = aSid;
		_packetizer = new SoundPacketizer( alacEncoder, encryption, framesPerBuffer, sid );
		prepare( );
	}

	protected SyncDatagramSoundBridge( ) {
		prepare( );
	}

	@Override
	public void playBuffer( byte[] audioBuffer, final Runnable runBeforeTransmit ) throws Exception {

		// Fails unless openWithHost has created the socket.
		Verify.legalState( this.isConnected(), "Bridge is connected well" );

		if( latencyRetriever != null ) {
			int latency = latencyRetriever.getLatency( );
			// Only calls setTheDelay when the value changes, because it reallocates the ring and
			// resets its positions, which would discard the buffered audio.
			if( latency != delay ) {
				this.setTheDelay( latency );
			}
		}

		// Delay the audio by the configured number of buffers
		if( delay > 0 ) {
			// Rewrites audioBuffer in place, so the caller's array afterwards holds the delayed
			// audio or silence.
			doDelay( audioBuffer );
		}

		// Audiopacket erzeugen !
		int packetSize = _packetizer.packetizeAudioBuffer( audioBuffer, _airPlaySoundData, currentRtpSequence, currentRtpTimestamp );

		// put to resend buffer
		resendBuffer.putAudioBuffer( _airPlaySoundData, currentRtpSequence, currentRtpTimestamp, packetSize );

		// Runs after the packet is stored for resending and just before it goes out.
		if( runBeforeTransmit != null )
			runBeforeTransmit.run();
		
		// Sende erzeugtes Packet
		try {
			streamData( _airPlaySoundData, packetSize );
		}
		catch( IOException ex ) {
			// increment is skipped here, so after a send failure the next call reuses the same
			// sequence number and timestamp.
			throw new Exception( "TransmissionError: Cannot send data (1)", ex );
		}
		// Pointer und RTP Daten erhöhen
		increment();
	}

	/**
	 * The ring has delay+1 slots. For example, with delay 2, calls one and two store their input
	 * and output silence. On call three writePos wraps to 0 and slot 0 is read back, so the first
	 * buffer is played. From then on, each write is followed by a read of the next slot, so output
	 * lags input by two buffers.
	 */
	public void doDelay( final byte[] audioBuffer ) {
		final byte[] puffer = this.delayPuffer;
		final int size = audioBuffer.length;

		int start = writePos * size;
		// Write to the buffer
		if( puffer != null ) {
			// If the slot would run past the end of the ring, the data is written to slot 0
			// instead.
			if( start + size <= puffer.length ) {
				System.arraycopy( audioBuffer, 0, puffer, start, size );						
			}
			else {
				// Für den Fall der Fälle
				System.arraycopy( audioBuffer, 0, puffer, 0, size );						
			}
		}

		writePos++;
		// Schleifendurchlauf ab 0
		if( writePos > delay ) {
			writePos = 0;		
		}

		// Dist weitersetzen und prüfen ober schluß ist
		dist++;
		if( dist > delay ) {
			// Echte Musik abspielen
			int readPos = writePos;
			int readStart = readPos * size;
			if( puffer != null ) { // Safetyreason
				if( readStart + size <= puffer.length ) {
					System.arraycopy( puffer, readStart, audioBuffer, 0, size );
					// Keeps dist at delay+1 once the ring is full, so every later call reads a
					// buffer.
					dist--;
				}
			}
		}
		else {
			// Einfach einen null buffer setzen ...
			System.arraycopy( this.getClearBuffer( audioBuffer.length ), 0, audioBuffer, 0, audioBuffer.length );
		}

	}

	/**
	 * Reused as a source of zeros as long as the size stays the same; it is only read from, never
	 * written.
	 */
	private byte[] getClearBuffer(int size) {

		if( clearBuffer == null || clearBuffer.length != size ) {
			clearBuffer = new byte[size];
		}
		return clearBuffer;
	}

	public boolean streamData(byte[] data, int len) throws IOException {

		this.reusablePacket.setData( data );
		this.reusablePacket.setLength( len );
		_socket.send( reusablePacket );
		return true;
	}

	public void setTheDelay( final int theDelay ) {

		if( this.latencyRetriever != null && this.latencyRetriever.getDeviceName() != null )
			LOGGER.debug( String.format( "Set delay of airplay device '%s' to %d", this.latencyRetriever.getDeviceName(), theDelay ) );

		this.delay = theDelay;

		if( delay > 0 ) {
			this.dist = 0;
			this.writePos = 0;
			// The slots are sized from getOutBufferSize, which is 1512 bytes, and not from the
			// length of the incoming audio.
			this.delayPuffer = new byte[this.getOutBufferSize() * (this.delay+1)];
		}
		else 
			this.delayPuffer = null;

	}

	@Override
	public void openWithHost( String host, int port ) throws Exception
	{
		Verify.legalState( !this.isConnected(), "Bridge is not already connected" );

		this._socket = new DatagramSocket(); 

		InetAddress addr = InetAddress.getByName( host );
		_socket.connect( addr, port );
	}

	@Override
	public void close( ) {
		if( this._socket != null ) {
			_socket.close();
			_socket = null;
			// Resets the delay so that a reopened bridge starts without buffering until a
			// retriever is set again.
			this.delay = 0;
			this.delayPuffer = null;
			this.latencyRetriever = null;
		}
	}

	public boolean isConnected() {
		return this._socket != null;
	}

	/**
	 * Increments the values of this bridge
	 */
	private void increment() {
		//Increase the RTP packet sequence number counter.	
		currentRtpSequence++;

		// Increase the timestamp based on frames sent.		
		currentRtpTimestamp += framesPerBuffer;
	}

	/**
	 * The packet buffer is always 1500 + 12 = 1512 bytes, because the ALAC size does not depend on
	 * framesPerBuffer.
	 */
	private void prepare() {
		_airPlaySoundData = new byte[getOutBufferSize()];
	}

	public int getInAudioBufferSize() {
		return SoundPacketizer.calculateInAudioBufferSize( framesPerBuffer );
	}

	public int getOutBufferSize( ) {
		return SoundPacketizer.calculateOutPacketBufferSize( 
				SoundPacketizer.calculateAlacBufferSize(
						getInAudioBufferSize() ) );
	}

	@Override
	public void setLatencyRetriever(ILatencyRetriever aLatencyRetriever) {
		this.latencyRetriever = aLatencyRetriever;
	}

	@Override
	public int getCurrentRtpTimestamp() {
		return currentRtpTimestamp;
	}

	@Override
	public int getCurrentRtpSequence() {
		return currentRtpSequence;
	}

	@Override
	public void suspended() {
		// NOP
	}
}
