/*
 * Protocol handler for icy URLs: each connection is a ShoutCastUrlConnection, and the default port
 * reported is 80.
 */
package com.melririx.radio.inputsource.shoutcast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class ShoutCastUrlStreamHandler extends URLStreamHandler {

    protected int getDefaultPort() {
        return 80;
    }

    protected URLConnection openConnection(URL u) throws IOException {
        return new ShoutCastUrlConnection(u);
    }

}
