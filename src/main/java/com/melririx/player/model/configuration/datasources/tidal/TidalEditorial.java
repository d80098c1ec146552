/*
 * Type-safe enumeration of the two editorial kinds, CHARTS and SELECTION, each a single shared
 * model part instance with an int value and a display name; callers compare instances by reference
 * and look them up by name.
 */
package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TidalEditorial extends MelririxModelPart implements IEnumeration
{

    /**
     * Constant for Enumeration Literal "CHARTS".
     */
    public static final int CHARTS = 0;
    /**
     * Constant for Enumeration Literal "SELECTION".
     */
    public static final int SELECTION = 1;

    private int value = 0;
    private String name = null;

    public static final TidalEditorial CHARTS_LITERAL = new TidalEditorial(CHARTS, "Charts");

    public static final TidalEditorial SELECTION_LITERAL = new TidalEditorial(SELECTION, "Selection");

	public static final TidalEditorial[] VALUES_ARRAY =
	{
		CHARTS_LITERAL,
		SELECTION_LITERAL,
	};

    /**
     * Read-only list view over VALUES_ARRAY, in declaration order.
     */
    public static final List VALUES =
        Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static List getValues()
    {
        return VALUES;
    }

    /**
     * Linear, case-sensitive search on the display name: get("Selection") returns
     * SELECTION_LITERAL, while get("selection") or an unknown name returns null.
     */
    public static TidalEditorial get(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
        	TidalEditorial result = VALUES_ARRAY[i];
            if (result.toString().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Private, so the two literals are the only instances; neither has a parent part.
     */
    private TidalEditorial(int value, String name)
    {
    	super(null);
        this.value = value;
        this.name = name;
    }


    public String toString()
    {
        return this.name;
    }

    public boolean equals(Object other)
    {
    	return super.equals(other);
    }

    public int hashCode()
    {
    	return super.hashCode();
    }

    public int getValue()
    {
        return this.value;
    }

}
