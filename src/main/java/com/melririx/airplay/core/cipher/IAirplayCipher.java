/*
 * Supplies the AES key and IV, both raw and Base64-encoded, plus an sci string.
 */
package com.melririx.airplay.core.cipher;

public interface IAirplayCipher {

    abstract String getSci();

    abstract String getKeyBase64();

    abstract String getIvBase64();

    abstract byte[] getAesKey();

    abstract byte[] getAesIv();

}
