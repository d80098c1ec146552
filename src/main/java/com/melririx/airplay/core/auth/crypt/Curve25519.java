package com.melririx.airplay.core.auth.crypt;

import org.whispersystems.curve25519.java.curve_sigs;

/**
 * Curve25519 key generation, handed on to curve25519-java.
 */
public class Curve25519 {

	/**
	 * Clamps the private key k in place and writes its public key to P. The signing key s is not
	 * made; callers pass null.
	 */
	public static void keygen(byte[] P, byte[] s, byte[] k) {
		k[0] &= 248;
		k[31] &= 127;
		k[31] |= 64;
		curve_sigs.curve25519_keygen(P, k);
	}
}
