/*
 * Checked exception whose message wraps the given detail in a fixed RTSP-failure banner.
 */
package com.melririx.airplay.core.exception;

public class RTSPException extends Exception {

    public RTSPException(String detailMessage) {
        super(String.format("RTSP Request failed:\r\n\r\n%s\r\n\r\n", detailMessage));
    }

}
