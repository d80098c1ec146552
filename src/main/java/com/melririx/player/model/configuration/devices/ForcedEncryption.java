/*
 * Defines a closed set of three encryption-mode constants, each pairing an int code with a name.
 * They are exposed as static instances, an unmodifiable list for enumeration, and a lookup by
 * name.
 */
package com.melririx.player.model.configuration.devices;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ForcedEncryption extends MelririxModelPart implements IEnumeration {

	public static final int NONE	= 0;
	public static final int FORCE_ENCRYPTED	= 1;
	public static final int FORCE_PLAIN	= 2;

	public static final ForcedEncryption NONE_LITERAL = new ForcedEncryption(NONE, "NONE");
	public static final ForcedEncryption FORCE_ENCRYPTED_LITERAL = new ForcedEncryption(FORCE_ENCRYPTED, "FORCE_ENCRYPTED");
	public static final ForcedEncryption FORCE_PLAIN_LITERAL = new ForcedEncryption(FORCE_PLAIN, "FORCE_PLAIN");

	/**
	 * The array order matches the int codes 0, 1 and 2, and get searches it in this order.
	 */
	public static final ForcedEncryption[] VALUES_ARRAY = { NONE_LITERAL, FORCE_ENCRYPTED_LITERAL, FORCE_PLAIN_LITERAL };

	public static final List VALUES = Collections.unmodifiableList(Arrays
			.asList(VALUES_ARRAY));

	public static List getValues() {
		return VALUES;
	}

	/**
	 * Linear search on the name. For example, get("FORCE_PLAIN") returns FORCE_PLAIN_LITERAL, and
	 * an unknown name or null returns null.
	 */
	public static ForcedEncryption get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			ForcedEncryption result = VALUES_ARRAY[i];
			if (result.toString().equals(name)) {
				return result;
			}
		}
		return null;
	}

	private int value;
	private String name;

	/**
	 * Private, so only the three constants declared above exist. Each is created with no parent
	 * part.
	 */
	private ForcedEncryption(int value, String name) {
		super(null);
		this.value = value;
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public boolean equals(Object other) {
		return super.equals(other);
	}

	public int hashCode() {
		return super.hashCode();
	}

	public int getValue() {
		return value;
	}
}
