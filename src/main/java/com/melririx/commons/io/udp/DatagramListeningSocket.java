/*
 * Receives UDP datagrams on a background thread and passes each one to a DataReadCallback, and
 * sends datagrams from the same channel. bindToIpAddress must be called first: it opens the
 * channel, finds a free port and starts the thread. The thread's run loop sleeps 10 ms and then
 * blocks in receive until a datagram arrives. The receive buffer is reused for every read, and the
 * address map is shared with the threads that send.
 */
package com.melririx.commons.io.udp;

import com.melririx.commons.io.DataReadCallback;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatagramListeningSocket extends Thread{
	
	private static final int MAX_ACCEPTED_PACKET_SIZE = 1024;
	@SuppressWarnings("unused")
	private static final int MAX_SENT_PACKET_SIZE = 2048;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DatagramListeningSocket.class);
	
	private String _bindedAddress;
	private int _bindedPort;
	private InetSocketAddress _boundAddr;
	
	private DatagramChannel channel;

	private boolean running;
	
	/**
	 * Destination addresses are cached under the key "ip:port", and the map is locked while in use
	 * because sendData can run on any thread.
	 */
	private Map<String,InetSocketAddress> addresses = new HashMap<String, InetSocketAddress>();
	
	private ByteBuffer bufferReceive = ByteBuffer.allocate(48);
	private DataReadCallback _callback;
	
	private DatagramListeningSocket(){
		bufferReceive = ByteBuffer.allocate(MAX_ACCEPTED_PACKET_SIZE);
	}
	
	public DatagramListeningSocket(DataReadCallback callback){
		this();
		_callback = callback;
	}
	
	/**
	 * Tries the requested port and then each next port upward, so if 5000 is taken, 5001 is tried,
	 * and the port actually bound is stored. A second call would start the thread again, which
	 * Thread rejects.
	 */
	public void bindToIpAddress(String ipAddress, int port) throws Exception {
		LOGGER.debug(String.format("bindToIpAddress %s %d", ipAddress, port));
		channel = DatagramChannel.open();
		
		DatagramSocket socket = channel.socket();
		socket.setReuseAddress(true);
	
		int tries = 0;
		Exception lastException = null;
		InetSocketAddress addr;
		do{
			addr = new InetSocketAddress(ipAddress, port);
			try{
				socket.bind(addr);
			}catch (Exception ex) {
				LOGGER.error("error binding to port "+port+", trying next port.");
				lastException = ex;
			}
			
			if (!socket.isBound()) {
				port++;
			}
			tries++;
			// Once the attempt counter passes 2000, the channel is closed and the last bind
			// failure becomes the cause of the thrown exception.
			if (tries > 2000) {
				closeSocket();
				throw new Exception("Cannot bind to port (tries 2000)", lastException);
			}
		}while(!socket.isBound());
		
		LOGGER.debug(String.format("bound to %s %d", ipAddress, port));
		_bindedAddress = ipAddress;
		_bindedPort = port;
		_boundAddr = addr;
		this.start();
	}

	/**
	 * Returns false instead of throwing on any failure, including a call before binding while
	 * channel is still null.
	 */
	public boolean sendData(byte[] data, String ip, int port) {
		boolean sent=false;
		try{
			ByteBuffer bufferSend = ByteBuffer.wrap(data);
			InetSocketAddress cAddress;
			
			synchronized(addresses){
				cAddress = addresses.get(ip+":"+port);
				if(cAddress == null){
					cAddress = new InetSocketAddress(ip, port);
					addresses.put(ip+":"+port, cAddress);
				}
			}
			
			channel.send(bufferSend, cAddress);
			sent = true;
		}catch (Exception ex) {
			LOGGER.debug("Exception in sendData()", ex);
		}
		return sent;
	}

	@Override
	public void run(){
		running = true;
		try{
			while(running){
				Thread.sleep(10);
				read();
			}
		}catch (Exception exception) {
			LOGGER.error("Exception in run()", exception);
			running = false;
		}
		LOGGER.debug("Thread finished.");
	}

	public String getBindedIpAddress() {
		return _bindedAddress;
	}

	public int getBindedPort() {
		return _bindedPort;
	}

	// ************************************ CALLBACKS ************************************	
	
	private void processDataCallback(byte[] data, int len, String senderIp, int senderPort){
		if (_callback != null) {
			_callback.dataRead(this, data, len, senderIp, senderPort);
		}
	}

	//****************************************** READ/WRITE *****************************************
	
	private void read() throws Exception {
		((Buffer) bufferReceive).clear();

		InetSocketAddress addr = (InetSocketAddress) channel.receive(bufferReceive);

		((Buffer) bufferReceive).flip();

		int len = bufferReceive.limit();
		
		if (len == 0) {
			LOGGER.debug("Nothing received, no callback.");
			return;
		}

		if (len > MAX_ACCEPTED_PACKET_SIZE) {
			throw new Exception("MAX_ACCEPTED_PACKET_SIZE is not large enough, please increase, at least up to:" + len);
		}

		// The callback gets the reused backing array, with the data from index 0 to len. It must
		// copy anything it keeps, because the next read overwrites it.
		processDataCallback(bufferReceive.array(), len, addr.getAddress().getHostAddress(), addr.getPort());
	}
	
	
	// UTILS
	
	public void unbind() {
		running = false;
		closeSocket();	
	}
	
	private void closeSocket() {
		try{
			channel.close();
		}catch (Exception ex) {
		}
	}
	
	public boolean isConnected() {
		return this.isAlive();
	}

}
