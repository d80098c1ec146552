/*
 * Factory for a Socket to a host, with an alternative host.
 */
package com.melririx.commons.io;

import java.io.IOException;
import java.net.Socket;

public interface SocketCreator {
	Socket create(String host, int port, String alternativeHost) throws IOException;
}
