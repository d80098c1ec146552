package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Enumeration written as a class. The constructor is private, so the three literals are the only
 * instances, and Playback compares them by identity.
 */
public class PlaybackNavigationStyle extends MelririxModelPart implements IEnumeration {

	public static final int TRACKBYTRACK = 0;
	public static final int REPEATCURRENT = 1;
	public static final int REPEATALL = 2;
	public static final PlaybackNavigationStyle TRACKBYTRACK_LITERAL = new PlaybackNavigationStyle(TRACKBYTRACK, "trackByTrack");
	public static final PlaybackNavigationStyle REPEATCURRENT_LITERAL = new PlaybackNavigationStyle(REPEATCURRENT, "repeatCurrent");
	public static final PlaybackNavigationStyle REPEATALL_LITERAL = new PlaybackNavigationStyle(REPEATALL, "repeatAll");
	
	/**
	 * Listed in value order, so VALUES_ARRAY[i].getValue() equals i.
	 */
	public static final PlaybackNavigationStyle[] VALUES_ARRAY = { 
		TRACKBYTRACK_LITERAL, 
		REPEATCURRENT_LITERAL, 
		REPEATALL_LITERAL
	};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


	/**
	 * Returns an unmodifiable list of valid enumeration literals.
	 */
	public static List getValues() {
		return VALUES;
	}
	
	/**
	 * Returns the enumeration literal according to the given name.
	 */
	public static PlaybackNavigationStyle get(String name) {
		// Matches the exact, case-sensitive name. An unknown or null name returns null.
		PlaybackNavigationStyle result = null;
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			result = VALUES_ARRAY[i];
			if (result.toString().equals(name)) {
				return result;
			}
		}
		return null;
	}
	
	private String name;
	private int value;

	/**
	 * Constructs the enumeration literal using the given value and name.
	 */
	private PlaybackNavigationStyle(int value, String name) {
		// Literals have no parent model part.
		super(null);
		this.value = value;
		this.name = name;
	}

	

	public int getValue() {
		return this.value;
	}
	
	public String toString() {
		return this.name;
	}
	
	/**
	 * Returns "true" if the given other object is the same enumeration
	 * literal.
	 */
	public boolean equals(Object other) {
		return super.equals(other);
	}
	
	/**
	 * Returns the hash code of this enumeration literal.
	 */
	public int hashCode() {
		return super.hashCode();
	}
}
