package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Enumeration written as a class. The constructor is private, so these six literals are the only
 * instances, and Playback compares them by identity.
 */
public class PlaybackState extends MelririxModelPart implements IEnumeration {

	public static final int STOPPED = 1;
	/**
	 * PAUSED shares value 1 with STOPPED, so getValue() cannot tell the two literals apart.
	 * Compare the literals or their names instead.
	 */
	public static final int PAUSED = STOPPED;
	public static final int PLAYING = 2;
	public static final int REQUEST_STOP = 3;
	public static final int REQUEST_PAUSE = 4;
	public static final int REQUEST_PLAY = 5;
	public static final PlaybackState REQUEST_STOP_LITERAL = new PlaybackState(REQUEST_STOP, "request_stop");
	public static final PlaybackState STOPPED_LITERAL = new PlaybackState(STOPPED, "stopped");
	public static final PlaybackState REQUEST_PAUSE_LITERAL = new PlaybackState(REQUEST_PAUSE, "request_pause");
	public static final PlaybackState PAUSED_LITERAL = new PlaybackState(PAUSED, "paused");
	public static final PlaybackState REQUEST_PLAY_LITERAL = new PlaybackState(REQUEST_PLAY, "request_play");
	public static final PlaybackState PLAYING_LITERAL = new PlaybackState(PLAYING, "playing");
	
	/**
	 * Array order is not value order, so an index into this array is not a state value.
	 */
	public static final PlaybackState[] VALUES_ARRAY = { 
		REQUEST_STOP_LITERAL, 
		STOPPED_LITERAL, 
		REQUEST_PAUSE_LITERAL, 
		PAUSED_LITERAL, 
		REQUEST_PLAY_LITERAL, 
		PLAYING_LITERAL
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
	public static PlaybackState get(String name) {
		// Matches the exact, case-sensitive name; an unknown or null name returns null. "paused"
		// and "stopped" still resolve to different literals.
		PlaybackState result = null;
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
	private PlaybackState(int value, String name) {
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
