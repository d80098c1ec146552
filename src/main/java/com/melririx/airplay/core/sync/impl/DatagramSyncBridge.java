package com.melririx.airplay.core.sync.impl;

import com.melririx.airplay.core.serviceprovider.IServiceProvider;
import com.melririx.airplay.core.sync.ISyncBridge;
import com.melririx.commons.Commons;
import com.melririx.commons.ntp.NTPTimeStamp;
import com.melririx.commons.ntp.NTPUtilities;
import com.melririx.commons.system.Verify;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The sync bridge sends time stamp pairs to the airplay host
 */
public class DatagramSyncBridge implements ISyncBridge {

	private final static int LATENCY = 88553;
	/**
	 * Static, so it applies to every bridge. When false, only each bridge's first packet is sent.
	 */
	public static boolean sync_enabled = true;
	
	IServiceProvider _serviceProvider;
	
	private DatagramSocket _socket;

	private long _sentSyncPacketCount;
	
	// destination
	String _host;
	int _port;
	
	/**
	 * Packets go through the service provider to aHost and aPort, not through the socket from
	 * openWithHost.
	 */
	public DatagramSyncBridge( IServiceProvider aServiceProvider, String aHost, int aPort ) {
    	_serviceProvider = aServiceProvider;
    	_host = aHost;
    	_port = aPort;
	}
	    
	/**
	 * Sync with the timestamp pair
	 * @param rtpTimestamp the rtp timestamp
	 * @param ntpTimestamp the ntp timestamp
	 * @throws Exception if an exception occurs
	 */
	@Override
	public void syncWithRtpTimestamp( int rtpTimestamp, NTPTimeStamp ntpTimestamp ) throws Exception {

		// Layout of the 20 bytes: command word, rtpTimestamp minus LATENCY, the NTP time at offset
		// 8, and rtpTimestamp at 16.
		ByteBuffer buffer = ByteBuffer.allocate( 8 + 8 + 4 );
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		final int commandWord;
		
		// The count grows only after a successful send, so a failed first packet is retried with
		// the first-packet command.
		if( _sentSyncPacketCount == 0 )
			// first
			commandWord = Commons.swap32( 0x90 << 24 | 0xd40007 ); // as java int
		else if( DatagramSyncBridge.sync_enabled )
			// regular
			commandWord = Commons.swap32( 0x80 << 24  | 0xd40007 );  // as java int
		else
			return;
				
		buffer.putInt( commandWord );
		// Wraps as an int. For example, 100000 gives 11447 and 0 gives -88553.
		buffer.putInt( Commons.swap32(  rtpTimestamp - LATENCY ) );
		NTPUtilities.writeNTPTimestampToArray( ntpTimestamp, buffer, 8 );
		((Buffer) buffer).position(16);
		// The position is set to 16 explicitly, whatever the NTP write left it at.
		buffer.putInt( Commons.swap32(  rtpTimestamp ) );

		if( !this._serviceProvider.sendData( buffer.array(), this._host, _port ) ) {
			String message = String.format( "Cannot send data to %s (2)", _host );
			throw new Exception( "TransmissionError:" + message);
		}
			
		this._sentSyncPacketCount++; // Zeitstempel wurde gesendet	
	}

	/**
	 * Opens the sync bridge
	 * @param host the host
	 * @param port the port
	 * @throws Exception an exception occurs
	 */
	@Override
	public void openWithHost( String host, int port ) throws Exception
	{
		// Wenn schon ein Socket vorhanden ist, dann abbrechen
		Verify.legalState( !isConnected(), "Socket is not already connected" );

		InetAddress addr = InetAddress.getByName( host );
		_socket = new DatagramSocket(); 
		_socket.connect( addr, port );
	}
	
	/**
	 * Determines whether the bridge is connected
	 * @return <code>true</code> If the bridge is connected, otherwise <code>false</code>
	 */
	@Override
	public boolean isConnected( ) {
		return _socket != null;
	}
	
	/**
	 * Close the sync bridge
	 */
	@Override
	public void close() {
		if(_socket != null) {
			_socket.close( );
			_socket = null;
		}	
	}
}
