/*
 * Notes the elapsed-realtime clock when constructed, and logs at debug level the milliseconds
 * passed since then whenever endSession is called.
 */
package com.melririx.audio.core.codec.exo;

import android.os.SystemClock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs how long a decoding session ran.
 */
public class EventLogger {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventLogger.class);

    private final long sessionStartTimeMs = SystemClock.elapsedRealtime();

    public void endSession() {
        LOGGER.debug("end [" + (SystemClock.elapsedRealtime() - sessionStartTimeMs) + " ms]");
    }
}
