/*
 * AES in CBC mode without padding, encrypting a caller's buffer in place. The Cipher is built and
 * initialised from the constructor's key and IV on first use, then kept.
 */
package com.melririx.commons.crypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Rijndael {

	private SecretKeySpec key;
	private IvParameterSpec ivps;
	private Cipher cipher;

	byte[] _aesKey;
	byte[] _aesIv;
	
	public Rijndael(byte[] aesKey, byte[] aesIv) {
		_aesKey = aesKey;
		_aesIv = aesIv;
	}
	
	public void encryptData(byte buff[], int lenBytes) {
		try {
			// we can encrypt only blocks
			int inputLengthReminder = lenBytes % 16;
			int inputLengthWithinBlocks = lenBytes - inputLengthReminder;

			Cipher enc = getEncryptor();
			// After doFinal the Cipher returns to its initialised state, so every call starts
			// again from the same IV.
			byte[] out = enc.doFinal(buff, 0, inputLengthWithinBlocks);
			System.arraycopy(out, 0, buff, 0, inputLengthWithinBlocks);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private Cipher getReinitedEncryptor() throws Exception {
		if (cipher == null) {
			key = new SecretKeySpec(_aesKey, "AES");
			ivps = new IvParameterSpec(_aesIv);
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		}
		cipher.init(Cipher.ENCRYPT_MODE, key, ivps);
		return cipher;
	}

	private Cipher getEncryptor() throws Exception {
		if (cipher == null) {
			key = new SecretKeySpec(_aesKey, "AES");
			ivps = new IvParameterSpec(_aesIv);
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, ivps);
		}
		return cipher;
	}

}
