/*
 * Returns fixed cipher values held in fields, identical for every instance and every call.
 */
package com.melririx.airplay.core.cipher.impl;

import com.melririx.airplay.core.cipher.IAirplayCipher;

public class ConstCipher implements IAirplayCipher {

    private String keyBase64 = "5BphKg49cc9FF1yNSo0Uz+ZGbyUN9NABVZZJ+gvNKpFuAvAG3oj4n+iZYQmd4/HkZaRJVXrPhdN7mHH/cVu1kGjjdKDzIgwd8RM32p4gA0iSwAW4+v5XrBgjfI5FpikLsga6ANDUcSQmVSr1HUFGSm18UU3sVyGP7GFJPAQu6IKuvm7cIvoKxG9dbF0mcj4yc73Sdtg63lDL6NJW4EezQ2ezh3fgJYXGFPwKW7qm+FnBuiVBkTf3UYBuH0F25hGtDYN+T3A+VNh80Q4v0Fn51MPZwy8Zz3HGgLtJmXe++JSaELeO+cU69K+2VrQI5HNGyZ/UNnKnUVwFyHH37WHlnw";
    private String ivBase64 = "XHM+QbpUXn0MGQlFosV5xw";
    private String sac = "w55kLFi2P3D9840PJd00KA";
    private String sci = "C507C3703000ED0E";

    /**
     * getAesKey and getAesIv return these arrays themselves, so a caller that modifies one changes
     * what later calls on the same instance return.
     */
    byte[] aesKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    byte[] aesIv = {0x5C, 0x73, 0x3E, 0x41, (byte) 0xBA, 0x54, 0x5E, 0x7D, 0x0C, 0x19, 0x09, 0x45, (byte) 0xA2, (byte) 0xC5, 0x79, (byte) 0xC7};

    @Override
    public String getSci() {
        return sci;
    }

    @Override
    public String getKeyBase64() {
        return keyBase64;
    }

    @Override
    public String getIvBase64() {
        return ivBase64;
    }

    @Override
    public byte[] getAesKey() {
        return aesKey;
    }

    @Override
    public byte[] getAesIv() {
        return aesIv;
    }


}
