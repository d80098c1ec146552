/*
 * Fixed set of three title literals, CONTAINER, NOT_CONTAINER and NONE, each a parentless model
 * part carrying an int code and a name. get scans VALUES_ARRAY comparing each literal's name, so
 * an unknown or null literal yields null.
 */
package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Title extends MelririxModelPart implements IEnumeration{

	public final static int NONE = 2;
	public final static int CONTAINER = 0;
	public final static int NOT_CONTAINER = 1;

	public final static Title CONTAINER_LITERAL = new Title(CONTAINER, "CONTAINER");
	public final static Title NOT_CONTAINER_LITERAL = new Title(NOT_CONTAINER, "NOT_CONTAINER");
	public final static Title NONE_LITERAL = new Title(NONE, "NONE");
	/**
	 * Each literal's index here equals its int code: 0, 1 and 2.
	 */
	public final static Title[] VALUES_ARRAY = new Title[] {
		CONTAINER_LITERAL, 
		NOT_CONTAINER_LITERAL, 
		NONE_LITERAL, 
	};
	/**
	 * Read-only list view over VALUES_ARRAY, returned by getValues.
	 */
	public final static List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static List getValues() {
		return VALUES;
	}

	public static Title get(String literal) {
		for(int i = 0; i < VALUES_ARRAY.length; ++i) {
			Title lit = VALUES_ARRAY[i];
			if(lit.toString().equals(literal)) {
				return lit;
			}
		}
		return null;
	}

	private int value;
	private String name;
	/**
	 * Private, so the three constants are the only instances; they are created with a null parent.
	 */
	private Title(int value, String name) {
		super(null);
		this.value = value;
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	public int hashCode() {
		return super.hashCode();
	}

	public int getValue() {
		return value;
	}
}
