/*
 * Session volume bounds: volume starts at 40 within the range 1 to 100, and 0 means muted.
 */
package com.melririx.airplay.core;

public class AirPlayCore {

    public static final int SESSION_VOLUME_START = 40;
    public static final int SESSION_VOLUME_MIN = 1;
    public static final int SESSION_VOLUME_MAX = 100;
    public static final int SESSION_VOLUME_MUTED = 0;
}
