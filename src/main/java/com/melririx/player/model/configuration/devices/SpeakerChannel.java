/*
 * Defines four fixed speaker channel constants as model parts, each pairing an int code with a
 * name, and lets callers look them up by name or list them in code order.
 */
package com.melririx.player.model.configuration.devices;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SpeakerChannel extends MelririxModelPart implements IEnumeration {

	public static final int						STEREO							= 0;
	public static final int						LEFT							= 1;
	public static final int						RIGHT							= 2;
	public static final int						STEREO_REVERSE					= 3;
	/**
	 * The literals must stay declared before VALUES_ARRAY, because static fields initialise in
	 * textual order and the array would otherwise capture nulls; each literal's code equals its
	 * index in the array.
	 */
	public static final SpeakerChannel			STEREO_LITERAL					= new SpeakerChannel(0,
																						"STEREO");
	public static final SpeakerChannel			LEFT_LITERAL					= new SpeakerChannel(1,
																				"LEFT");
	public static final SpeakerChannel			RIGHT_LITERAL					= new SpeakerChannel(2,
																				"RIGHT");
	public static final SpeakerChannel			STEREO_REVERSE_LITERAL			= new SpeakerChannel(3,
																						"STEREO_REVERSE");
	public static final SpeakerChannel[]		VALUES_ARRAY					= new SpeakerChannel[] {
			STEREO_LITERAL, LEFT_LITERAL, RIGHT_LITERAL, STEREO_REVERSE_LITERAL };
	/**
	 * This is a read-only list view over VALUES_ARRAY, so adding or removing through it throws
	 * UnsupportedOperationException.
	 */
	public static final List					VALUES							= Collections
																						.unmodifiableList(Arrays
																								.asList(VALUES_ARRAY));
	private int									value;

	private String								name;

	/**
	 * The constructor is private and passes a null parent, so only this class can create channel
	 * instances.
	 */
	private SpeakerChannel(int value, String name) {
		super(null);
		this.value = value;
		this.name = name;
	}

	public static List getValues() {
		return VALUES;
	}

	/**
	 * Scans the literals in order and compares their names exactly, case included; it returns null
	 * for an unknown or null name, so get("left") gives null while get("LEFT") gives LEFT_LITERAL.
	 */
	public static SpeakerChannel get(String name) {
		for ( int i = 0; i < VALUES_ARRAY.length; i++ ) {
			SpeakerChannel result = VALUES_ARRAY[i];
			if ( result.toString().equals(name) ) {
				return result;
			}
		}
		return null;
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
