/*
 * Encodes len raw audio bytes into outAlacBuffer and returns the encoded byte length.
 */
package com.melririx.airplay.core.alac.encode;

public interface IAlacEncoder {
    abstract int encodeRawAudioBuffer(byte[] inAudioBuffer, int len, byte[] outAlacBuffer);
}
