/*
 * Receives a reader's callbacks: each chunk of bytes read, a failure, and end of stream.
 */
package com.melririx.radio;

import java.net.URLConnection;

public interface ConnectionDelegate {

    void connectionDidReceiveData(URLConnection connection, byte[] dataRead);

    void connectionDidFail(URLConnection connection, Exception ex);

    void connectionDidFinishLoading(URLConnection connection);

}
