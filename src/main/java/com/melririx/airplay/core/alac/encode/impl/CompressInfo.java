/*
 * Job record passed between an encoder and the compressor thread; its own monitor guards lenOut
 * and done.
 */
package com.melririx.airplay.core.alac.encode.impl;

import java.nio.ByteBuffer;

class CompressInfo {
    ByteBuffer in;
    int lenIn;
    ByteBuffer out;
    int lenOut;
    boolean done;
}
