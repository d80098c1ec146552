/*
 * Blocking TCP client holding one Socket: openWithHost must succeed before writes or reads, a
 * write sends the whole array, and each read returns what one read call delivers. Before opening
 * and after close() the socket field is null, so writes return false and reads throw
 * SyncSocketException.
 */
package com.melririx.commons.io;

import com.melririx.commons.system.Verify;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncSocket {
	private static final Logger LOGGER = LoggerFactory.getLogger(SyncSocket.class);

	public static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");
	
	final private static int CONNECT_TIMEOUT_MS = 5000;

	private Socket socket;
	private String host;
	private int port;
	private InetAddress addr;
	
	public void openWithHost(String aHost, int aPort, String alternativeHost) throws IOException {
		// The alternative host is tried, on the same port, only when the first connection fails.
		boolean ok = openToHost(aHost, aPort);
		if (!ok && alternativeHost != null) {
			ok = openToHost(alternativeHost, aPort);
		}
		
		if (!ok) {
			throw new IOException("Can not open socket to host: "+aHost+", alternativeHost:"+alternativeHost);
		}

		// host keeps aHost even when the connection went to the alternative host.
		host = aHost;
		port = aPort;
		
		LOGGER.error("Socket created: "+aHost+":"+aPort);
	}
	
	private boolean openToHost(String host, int port) {
		LOGGER.debug("openToHost() host: "+host+", port:"+port);
		boolean ok = true;
		try {
			addr = InetAddress.getByName(host);
			socket = new Socket();
			// The connect waits at most five seconds; an unknown host or a refused or timed-out
			// connection makes the attempt return false.
			socket.connect(new InetSocketAddress(addr, port), CONNECT_TIMEOUT_MS);
			socket.setReuseAddress(true);
		} catch (Exception ex) {
			LOGGER.error("Exception on socket creation.", ex);
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Each char up to U+00FF is sent as the one byte of that value (ISO-8859-1), so a binary body
	 * carried in the string goes out unchanged; chars above that are sent as '?'.
	 */
	public boolean writeWithString(String s) {
		Verify.stringNotEmpty(s);
		byte[] data = s.getBytes(StandardCharsets.ISO_8859_1);
		return writeWithData(data);
	}
	
	public boolean writeWithData(byte[] data) {
		boolean ok = true;
		try {
			socket.getOutputStream().write(data);
		} catch(Exception ex) {
			LOGGER.debug("Error on send.", ex);
			ok = false;
		}
		return ok;
	}
	
	public String readString() throws SyncSocketException {
		// At most 2048 bytes come from one read; bytes above 127 decode to the replacement
		// character under US-ASCII.
		byte[] data = readData(2048);
		return new String(data, ASCII_CHARSET);
	}
	
	public byte[] readData(int len) throws SyncSocketException {
		byte[] buffer = new byte[len];
		int bytesRead; 
		try {
			// A single read may return fewer than len bytes, so a message can arrive split across
			// calls.
			bytesRead = socket.getInputStream().read(buffer);
		} catch(Exception ex) {
			LOGGER.debug("Error on receive.", ex);
			throw new SyncSocketException("Error while reading data (maybe timeout reached?)");
		}
		// End of stream gives -1, which is reported as an error just like a read failure.
		if (bytesRead <= 0) {
			throw new SyncSocketException("Error while reading data (maybe timeout reached?)");
		}
		byte[] res = new byte[bytesRead];
		System.arraycopy(buffer, 0, res, 0, bytesRead);
		return res;
	}
	
	public void close() {
		try {
			socket.close();
		} catch(Exception e) {
			LOGGER.debug("Close() failed");
		} finally {
			socket = null;
		}
	}

	/**
	 * Was this socket used to connect (can be IP or host)
	 */
	public String getHost() {
		return host;
	}
	
	public int getPort() {
		return port;
	}

	public Socket getSocket() {
		return socket;
	}
}
