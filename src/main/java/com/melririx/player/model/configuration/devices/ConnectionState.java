/*
 * Provides a fixed set of five connection states as model part instances, each carrying an int
 * code and a name. The literal instances, their array and list views and the int constants all
 * describe the same five states. Lookup by name scans the array, and equality and hashing are
 * delegated to the superclass.
 */
package com.melririx.player.model.configuration.devices;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConnectionState extends MelririxModelPart implements IEnumeration {

    public static final ConnectionState NOT_CONNECTED_LITERAL = new ConnectionState(0, "not_connected");

    public static final ConnectionState CONNECTED_LITERAL = new ConnectionState(1, "connected");

    public static final ConnectionState ESTABLISHING_LITERAL = new ConnectionState(2, "establishing");

    public static final ConnectionState ABOLISHING_LITERAL = new ConnectionState(3, "abolishing");

    public static final ConnectionState LOST_LITERAL = new ConnectionState(4, "lost");

    /**
     * The order matches the int codes 0 to 4, so VALUES_ARRAY[i].getValue() equals i.
     */
    public static final ConnectionState[] VALUES_ARRAY = new ConnectionState[]{
            NOT_CONNECTED_LITERAL,
            CONNECTED_LITERAL,
            ESTABLISHING_LITERAL,
            ABOLISHING_LITERAL,
            LOST_LITERAL,
    };

    public static final int NOT_CONNECTED = 0;

    public static final int CONNECTED = 1;

    public static final int ESTABLISHING = 2;

    public static final int ABOLISHING = 3;

    public static final int LOST = 4;

    /**
     * Unmodifiable view over the same array order.
     */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private int value;

    private String name;

    /**
     * Private, with a null parent, so no instances can be created outside this class.
     */
    private ConnectionState(int value, String name) {
        super(null);
        this.value = value;
        this.name = name;
    }

    public static List getValues() {
        return VALUES;
    }

    /**
     * Case-sensitive linear scan; get("lost") returns LOST_LITERAL, while an unknown or null name
     * returns null.
     */
    public static ConnectionState get(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ConnectionState result = VALUES_ARRAY[i];
            if (result.toString().equals(name)) {
                return result;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Code matching the int constants, e.g. CONNECTED_LITERAL gives 1.
     */
    public int getValue() {
        return value;
    }
}
