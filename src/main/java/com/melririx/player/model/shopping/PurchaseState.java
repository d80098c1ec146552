/*
 * Defines a fixed enumeration of four purchase states as shared constant instances, each pairing
 * an int code with a display name. The private constructor limits instances to these literals, and
 * get(String) maps a name back to its literal by scanning VALUES_ARRAY.
 */
package com.melririx.player.model.shopping;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public  class  PurchaseState extends MelririxModelPart  implements IEnumeration{
	
	
	
	
	
	
	/**
	 * value is the int code returned by getValue; name is what toString returns and get matches
	 * against.
	 */
	private int value;
	private String name;
	public static final int NONE=0;
	/**
	 * <!-- begin-model-doc -->
	 * none
	 * <!-- end-model-doc -->
	 */
	public static final PurchaseState NONE_LITERAL = new PurchaseState(NONE, "None");
	
	public static final int REQUESTED=1;
	/**
	 * <!-- begin-model-doc -->
	 * requested
	 * <!-- end-model-doc -->
	 */
	public static final PurchaseState REQUESTED_LITERAL = new PurchaseState(REQUESTED, "Requested");
	
	public static final int FAILED=2;
	/**
	 * <!-- begin-model-doc -->
	 * failed
	 * <!-- end-model-doc -->
	 */
	public static final PurchaseState FAILED_LITERAL = new PurchaseState(FAILED, "Failed");
	
	public static final int SUCCESS=3;
	/**
	 * <!-- begin-model-doc -->
	 * success
	 * <!-- end-model-doc -->
	 */
	public static final PurchaseState SUCCESS_LITERAL = new PurchaseState(SUCCESS, "Success");
	
	/**
	 * The enumeration pattern: A static array of the enumeration values.
	 */
	public static final PurchaseState[] VALUES_ARRAY =
		new PurchaseState[] {
		NONE_LITERAL,
		REQUESTED_LITERAL,
		FAILED_LITERAL,
		SUCCESS_LITERAL,
		};
	
	/**
	 * Read-only list view over VALUES_ARRAY, in the same order as the int codes 0 to 3.
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	
	public static List getValues() {
		return VALUES;
	}
	
	/**
	 * Passes a null parent, so the literals belong to no model tree.
	 */
	private PurchaseState(int _value, String _name) {
		super(null);
		value = _value;
		name = _name;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Looks up the literal whose name equals the given one; null if none matches.
	 */
	public  static PurchaseState get(String name) {
		// Matching is exact and case-sensitive: get("Failed") returns FAILED_LITERAL, while
		// get("failed") or get(null) falls through to null.
		for (int i = 0; i < PurchaseState.VALUES_ARRAY.length; ++i) {
			PurchaseState result = PurchaseState.VALUES_ARRAY[i];
			if (result.toString().equals(name)) {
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
	
	
}
