package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Editorial extends MelririxModelPart
 implements IEnumeration
{
  /**
   * Each code equals the literal's index in VALUES_ARRAY, so CHARTS is 0 and SELECTION is 1.
   */
  public static final int CHARTS = 0;
  public static final int SELECTION = 1;
  
  public static final Editorial CHARTS_LITERAL = new Editorial(CHARTS, "Charts");
  public static final Editorial SELECTION_LITERAL = new Editorial(SELECTION, "Selection");
  public static final Editorial[] VALUES_ARRAY =
    new Editorial[]
    {
      CHARTS_LITERAL,
      SELECTION_LITERAL
    };
  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /** Gets a List of all defined enumeration entries 
   *  such that the <i>i</i>-th entry will be at index 
   *  <i>i</i>-1. 
   *
   *
   *  @return a List with all literals.
   */
  public static List getValues()
  {
    return Editorial.VALUES;
  }

  /** Gets the enumeration entry decribed by the given string. 
   *
   *  @param name of enumeration entry
   *
   *  @return enumeration object or null, if no corresponding
   *          enumeration entry exists.
   */
  public static Editorial get(final String name)
  {
    // Matches the display name exactly and by case. "Charts" finds CHARTS_LITERAL, while "charts"
    // or a null name returns null.
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      final Editorial result = VALUES_ARRAY[i];
      if (result.toString().equals(name))
        return result;
    }

    return null;
  }

  /** Gets the name of the enumeration entry as string.
   *
   *  @return name of the enumeration entry.
   */
  public String toString()
  {
    return name;
  }

  /** 
   *  Compares this enumeration entry with the given enumeration
   *  entry. Both objects are equal, if they describe
   *  the same enumeration element.
   *
   * @param other   enumeration entry for comparison.
   *
   * @return true - this and other object are the same enumeration entry. 
   */
  public boolean equals(final Object other)
  {
    return super.equals(other);
  }

  public int hashCode()
  {
    return super.hashCode();
  }

  /** Gets the value which represents the enumeration entry. 
   *
   *
   * @return value represents the enumeration entry.
   */
  public int getValue()
  {
    return value;
  }

  /**
   * The constructor is private, so the two literals above are the only instances.
   */
  private Editorial(final int value, final String name)
  {
    // Literals are built without a backing model part.
    super(null);
    this.value = value;
    this.name = name;
  }

  private int value;

  private String name;

} //Editorial
