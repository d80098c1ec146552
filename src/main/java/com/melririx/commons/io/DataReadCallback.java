/*
 * Callback handed each datagram read, with its length, sender IP and port.
 */
package com.melririx.commons.io;

import com.melririx.commons.io.udp.DatagramListeningSocket;

public interface DataReadCallback {
	public void dataRead(DatagramListeningSocket sourceSocket, byte[] data, int dataLen, String fromIp, int fromPort);
}
