/*
 * Fixed enumeration of three split modes, none, left and right, each pairing an int code (0, 1, 2)
 * with a lowercase name. The private constructor limits instances to the three literals; get finds
 * one by name and getValue returns its code.
 */
package com.melririx.player.model.playlist;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Split extends MelririxModelPart implements IEnumeration {

  public static final int LEFT = 1;

  public static final int NONE = 0;

  public static final int RIGHT = 2;

  public static final Split NONE_LITERAL = new Split(0, "none");

  public static final Split LEFT_LITERAL = new Split(1, "left");

  public static final Split RIGHT_LITERAL = new Split(2, "right");

  public static final Split[] VALUES_ARRAY = new Split[] { NONE_LITERAL, LEFT_LITERAL, RIGHT_LITERAL };

  /**
   * Read-only view; add or set calls on it throw UnsupportedOperationException.
   */
  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  public static List getValues() {
    return VALUES;
  }

  public static Split get(String name) {
    // Linear scan comparing against toString, so lookup is case-sensitive: get("left") returns
    // LEFT_LITERAL, while get("Left") and get(null) return null.
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      Split result = VALUES_ARRAY[i];
      if (result.toString().equals(name)) return result;
    }
    return null;
  }

  private int value;

  private String name;

  private Split(int value, String name) {
    // Literals are created with no parent model part.
    super(null);
    this.value = value;
    this.name = name;
  }

  /*
  * toString method
  */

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
