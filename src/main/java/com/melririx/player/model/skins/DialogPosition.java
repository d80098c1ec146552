package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Enumeration-style model part with exactly four constants. The private constructor means no other
 * instances exist. equals and hashCode only delegate to the superclass.
 */
public class DialogPosition extends MelririxModelPart implements IEnumeration {
    /**
     * Constant defining LEFT.
     */
    public static final int LEFT = 0;
    /**
     * Constant defining RIGHT.
     */
    public static final int RIGHT = 1;
    /**
     * Constant defining FULL.
     */
    public static final int FULL = 2;
    /**
     * Constant defining FULL_SCREEN.
     */
    public static final int FULL_SCREEN = 3;
    /**
     * Singleton literal containing the enumeration definition representing LEFT.
     */
    public static final DialogPosition LEFT_LITERAL = new DialogPosition(0, "LEFT");
    /**
     * Singleton literal containing the enumeration definition representing RIGHT.
     */
    public static final DialogPosition RIGHT_LITERAL = new DialogPosition(1, "RIGHT");
    /**
     * Singleton literal containing the enumeration definition representing FULL.
     */
    public static final DialogPosition FULL_LITERAL = new DialogPosition(2, "FULL");
    /**
     * Singleton literal containing the enumeration definition representing FULL_SCREEN.
     */
    public static final DialogPosition FULL_SCREEN_LITERAL = new DialogPosition(3, "FULL_SCREEN");
    /**
     * Array constant defining all defined literals.
     */
    public static final DialogPosition[] VALUES_ARRAY = {
                                                         DialogPosition.LEFT_LITERAL,
                                                         DialogPosition.RIGHT_LITERAL,
                                                         DialogPosition.FULL_LITERAL,
                                                         DialogPosition.FULL_SCREEN_LITERAL };
    /**
     * Read-only list over VALUES_ARRAY in declaration order, so each literal's index equals its
     * getValue().
     */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
    private int value;
    private String name;
    private DialogPosition(int value, String name) {
        // Literals are created with a null parent, outside any model tree.
        super(null);
        this.value = value;
        this.name = name;
    }
    public static List getValues() {
        return VALUES;
    }
    /**
     * Returns the enumeration constant with the given literal name, or null if there is none.
     */
    public static DialogPosition get(String name) {
        // Linear, case-sensitive match on the literal name. An unknown name or null returns null.
        for (int i = 0; i < VALUES_ARRAY.length; i++) {
            DialogPosition result = VALUES_ARRAY[i];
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
    /**
     * Matches the int constants, e.g. FULL_LITERAL.getValue() is 2, equal to FULL and to its index
     * in VALUES_ARRAY.
     */
    public int getValue() {
        return value;
    }
}
