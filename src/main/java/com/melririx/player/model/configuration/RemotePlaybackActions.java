/*
 * Models a fixed set of remote playback commands as model parts that implement IEnumeration, each
 * pairing an int code with a lowercase name. The five constants are built once, and callers find
 * them by name through get or walk the read-only VALUES list.
 */
package com.melririx.player.model.configuration;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RemotePlaybackActions extends MelririxModelPart implements IEnumeration {

	private int value;
    private String name;

    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    public static final int NONE = 0;
    public static final int PREV = 3;
    public static final int NEXT = 4;

    public static final RemotePlaybackActions PLAY_LITERAL = new RemotePlaybackActions(PLAY, "play");
    public static final RemotePlaybackActions PAUSE_LITERAL = new RemotePlaybackActions(PAUSE, "pause");
    public static final RemotePlaybackActions NONE_LITERAL = new RemotePlaybackActions(NONE, "none");
    public static final RemotePlaybackActions PREV_LITERAL = new RemotePlaybackActions(PREV, "prev");
    public static final RemotePlaybackActions NEXT_LITERAL = new RemotePlaybackActions(NEXT, "next");

    /**
     * Array order is not code order: NONE, with code 0, sits third, so a position in this array is
     * not the same as getValue().
     */
    public static final RemotePlaybackActions[] VALUES_ARRAY = new RemotePlaybackActions[]{		
			PLAY_LITERAL,
			PAUSE_LITERAL,
			NONE_LITERAL,
			PREV_LITERAL,
			NEXT_LITERAL
	};
    
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
  	

    private RemotePlaybackActions(int value, String name) {
		// Private, with a null parent, so no instances are made outside this class.
		super(null);
		this.value = value;
		this.name = name;
	}
	
    public static List getValues(){
		return VALUES;
	}
  	public static RemotePlaybackActions get(String name) {
  		// Matches names case-sensitively against toString: get("pause") returns PAUSE_LITERAL,
  		// while "Pause" or null returns null.
  		for (int i = 0; i < VALUES_ARRAY.length; i++) {
  			RemotePlaybackActions result = VALUES_ARRAY[i];
  			if (result.toString().equals(name)){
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
		return this.value;
	}

	
}
