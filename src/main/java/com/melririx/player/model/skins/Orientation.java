package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Enumeration with exactly two literals, DEFAULT and LEFT. The constructor is private, so no other
 * instances are created.
 */
public class Orientation extends MelririxModelPart implements IEnumeration {
	public static final int DEFAULT = 0;
	public static final int LEFT = 1;
	public static final Orientation DEFAULT_LITERAL = new Orientation( DEFAULT, "DEFAULT");
	public static final Orientation LEFT_LITERAL = new Orientation( LEFT, "LEFT");
	public static final Orientation[] VALUES_ARRAY = new Orientation[] {  DEFAULT_LITERAL, LEFT_LITERAL };
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	private int value;
	private String name;
	private Orientation(int val, String n) {
		// Literals are shared constants and have no parent model part.
		super( null );
		value = val;
		name = n;
	}
	/**
	 * Returns the list of values
	 */
	public static List getValues() {
		return VALUES;
	}
	/**
	 * Retrieve a literal by its string representation
	 */
	public static Orientation get( String literalAsString ) {
		// Case-sensitive linear match on the literal name. Returns null for an unknown name or for
		// null input.
		for (int i = 0;  i < VALUES_ARRAY.length; ++i) {
			Orientation result = VALUES_ARRAY[i];
			if (result.toString().equals( literalAsString ))  {
				return result;
			}
		}
		return null;
	}
	/**
	 * Readable form of ENUMs is their name
	 */
	@Override
	public String toString() {
		return name;
	}
	/**
	 * Implementation of Object.equals
	 */
	@Override
	public boolean equals( Object o ) {
		return super.equals(o);
	}
	
	/**
	 * Implementation of Object.hashCode
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	/**
	 * The value of this enumeration type
	 */
	public int getValue() {
		return value;
	}
}
