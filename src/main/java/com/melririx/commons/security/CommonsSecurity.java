/*
 * Computes text digests as hex strings with the platform's MessageDigest.
 */
package com.melririx.commons.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonsSecurity {

	/**
	 * MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 keeps each byte at two hex digits: -1 gives "ff".
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
