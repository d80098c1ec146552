/*
 * Checked exception for RTSP authentication failures; without a message it reports that a password
 * is required.
 */
package com.melririx.airplay.core.rtsp;

public class AuthenticationException extends Exception {

    private static final long serialVersionUID = -8274078140866017325L;

    public AuthenticationException() {
        super("Password required!");
    }

    public AuthenticationException(String message) {
        super(message);
    }

}
