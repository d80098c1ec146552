/*
 * Fixed enumeration of two entry states, ready (0) and preparing (1), built as model parts with no
 * parent. get finds a state from its name by a linear search over VALUES_ARRAY.
 */
package com.melririx.player.model.playlist;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlaylistEntryState
	extends MelririxModelPart
	implements IEnumeration
{

	public static final int READY = 0;

	public static final int PREPARING = 1;

	public static final PlaylistEntryState READY_LITERAL = new PlaylistEntryState(READY, "ready");

	public static final PlaylistEntryState PREPARING_LITERAL = new PlaylistEntryState(PREPARING, "preparing");

	public static final PlaylistEntryState[] VALUES_ARRAY = new PlaylistEntryState[] { READY_LITERAL, PREPARING_LITERAL };

	/**
	 * Read-only view of VALUES_ARRAY, in the same order.
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static List getValues() {return VALUES;}

	/**
	 * Matching is exact and case-sensitive against each literal's name: get("preparing") yields
	 * PREPARING_LITERAL, while get("Ready"), null or any unknown name yields null.
	 */
	public static PlaylistEntryState get(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final PlaylistEntryState result = VALUES_ARRAY[i];
			if (result.toString().equals(name)) {return result;}
		}
		return null;
	}

	private PlaylistEntryState(final int value, final String name) {
		super(null);
		this.value = value;
		this.name = name;
	}

	private String name;

	public String toString()  {return this.name;}

	public boolean equals(final Object other) {return super.equals(other);}

	public int hashCode() {return super.hashCode();}

	private int value;

	public int getValue() {return this.value;}
}
