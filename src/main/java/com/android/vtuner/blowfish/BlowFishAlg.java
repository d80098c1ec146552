package com.android.vtuner.blowfish;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The token exchange of the radio directory: Blowfish in CBC mode with PKCS5 padding, the cipher
 * text written as lower-case hex so that it can travel in a URL. The init vector is the first
 * block (8 bytes) of the given text.
 */
public class BlowFishAlg {

	private static final String ALGORITHM = "Blowfish";
	private static final String TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";
	private static final int BLOCK_SIZE = 8;
	private static final Charset CHARSET = Charset.forName("UTF-8");

	public static String encodeBlowfish(String key, String iv, String text) throws Exception {
		byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(CHARSET));
		StringBuilder hex = new StringBuilder();
		for (byte b : encrypted) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static String decodeBlowfish(String key, String iv, String text) throws Exception {
		byte[] encrypted = new byte[text.length() / 2];
		for (int i = 0; i < encrypted.length; i++) {
			encrypted[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(getCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(encrypted), CHARSET);
	}

	private static Cipher getCipher(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(key.getBytes(CHARSET), ALGORITHM),
				new IvParameterSpec(iv.getBytes(CHARSET), 0, BLOCK_SIZE));
		return cipher;
	}
}
