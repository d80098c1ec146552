/*
 * Checked exception for communication failures that carries only a message.
 */
package com.melririx.airplay.core.exception;

public class CommunicationException extends Exception {

    public CommunicationException(String detailMessage) {
        super(detailMessage);
    }

}
