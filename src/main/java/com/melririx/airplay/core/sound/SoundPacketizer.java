package com.melririx.airplay.core.sound;

import com.melririx.airplay.core.alac.encode.IAlacEncoder;
import com.melririx.commons.Commons;
import com.melririx.commons.crypt.Rijndael;
import com.melririx.commons.system.Verify;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Packetizing an audio packet
 */
public class SoundPacketizer {

	private static final Logger LOGGER = LoggerFactory.getLogger(SoundPacketizer.class);

	
	private IAlacEncoder alacEncoder;
	private Rijndael encryption;
	private int framesPerBuffer;
	
	int inAudioBufferSize;
	int alacBufferSize;
	int outPacketBufferSize;
	
	// Nur als Arbeitsspeicher reuse
	byte[] _alacWorkData;
	byte[] clearBuffer;
	ByteBuffer _packetWorkData;
	private byte[] sidBytes;
	
	/**
	 * Work buffers are sized once here. A null aEncryption sends the encoded audio unencrypted,
	 * and only the low 32 bits of aSid are used.
	 */
	public SoundPacketizer( IAlacEncoder aAlacEncoder, Rijndael aEncryption, int aFramesPerBuffer, long aSid ) {
		Verify.argumentNotNull( aAlacEncoder );
		alacEncoder = aAlacEncoder;
		encryption = aEncryption;
		framesPerBuffer = aFramesPerBuffer;
		inAudioBufferSize = calculateInAudioBufferSize( framesPerBuffer );
		alacBufferSize = calculateAlacBufferSize( inAudioBufferSize );
		outPacketBufferSize = calculateOutPacketBufferSize( alacBufferSize );
		// clearBuffer stays all zeros and is copied over _alacWorkData before each encode, so no
		// bytes of an earlier, longer packet remain.
		_alacWorkData = new byte[alacBufferSize];
		clearBuffer = new byte[alacBufferSize];
		_packetWorkData = ByteBuffer.allocate( outPacketBufferSize );
		_packetWorkData.order( ByteOrder.LITTLE_ENDIAN );
		
		// ByteBuffer defaults to big-endian, so the sid goes out most significant byte first.
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.putInt((int) aSid);
		sidBytes = buf.array();	
    }

	/**
	 * Encodes, optionally encrypts and packs an audio buffer into an RTP packet
	 * @param inAudioBuffer the raw audio buffer
	 * @param outBuffer receives the packet
	 * @param rtpSeq the rtp sequence number
	 * @param rtpTimestamp the rtp timestamp
	 * @return the length of the packet
	 */
	public int packetizeAudioBuffer( byte[] inAudioBuffer, byte[] outBuffer, int rtpSeq, int rtpTimestamp ) {
		
		// Clean workdata
		System.arraycopy( clearBuffer, 0, _alacWorkData, 0, alacBufferSize );

		// Encode into the work buffer
		int alacLength = alacEncoder.encodeRawAudioBuffer( inAudioBuffer, this.inAudioBufferSize, _alacWorkData );
		
		// RTP header with version 2 (0x80) and payload type 0x60. The first packet (rtpSeq 0) also
		// sets the marker bit, giving 0x80E0.
		final short payloadType = 0x60;
		short markerPT_DATA = Commons.swap16( (short)(0x8000 | payloadType) );
		if( rtpSeq == 0 ) 
			markerPT_DATA = Commons.swap16( (short)(0x8080 | payloadType) );
		
		// Only the low 16 bits are sent, so rtpSeq 65536 goes out as 0 but without the marker bit.
		short dataRtpSeq = Commons.swap16( (short)rtpSeq ); // seq number
		int dataRtpTimestamp = Commons.swap32( rtpTimestamp ); // timestamp
				
		// Aufbau des Pakets
		((Buffer) _packetWorkData).rewind(); // Reset position to 0
		// The 2 + 2 + 4 + 4 bytes form the 12-byte header that calculateOutPacketBufferSize adds.
		_packetWorkData.putShort( markerPT_DATA );
		_packetWorkData.putShort( dataRtpSeq );
		_packetWorkData.putInt( dataRtpTimestamp );
		// Hier muss die sid noch ran
		_packetWorkData.put( sidBytes );
		
		// Encoder output must fit in 1500 bytes, or put overflows the 1512-byte buffer.
		if( encryption == null ) {
			_packetWorkData.put( _alacWorkData, 0, alacLength );	
		}
		else {
			// Verwende das Arbeitsarray um zu verschlüßeln
			encryption.encryptData( _alacWorkData, alacLength ); // By ref
			_packetWorkData.put( _alacWorkData, 0, alacLength );
		}
				
		// For example, 1000 encoded bytes give 1012, and outBuffer must hold that many.
		int outLen = calculateOutPacketBufferSize( alacLength ); 
		System.arraycopy( _packetWorkData.array(), 0, outBuffer, 0, outLen );

		return outLen;
	}
	
	public IAlacEncoder getAlacEncoder() {
		return alacEncoder;
	}

	public Rijndael getEncryption() {
		return encryption;
	}

	public int getFramesPerBuffer() {
		return framesPerBuffer;
	}
	
	/**
	 * @return the size of the raw audio buffer in bytes
	 */
	public static int calculateInAudioBufferSize( int framesPerBuffer ) {
		return framesPerBuffer * 4;
	}
	
	public static int calculateAlacBufferSize( int inAudioBufferSize ) {
		return 1500;
	}

	public static int calculateOutPacketBufferSize( int alacBufferSize ) {
		return alacBufferSize + 12;
	}
}
