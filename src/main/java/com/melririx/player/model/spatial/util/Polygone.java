/*
 * Model part holding an ordered list of XyzCoordinate children under the property "point".
 * newPoint creates a coordinate through the package factory and hands it to addPoint, which passes
 * it to add_Part together with the point list. removePoint takes a point out of both the list and
 * the children. updateReferenceStrings walks the children to give each point a path such as
 * "#//@point.0" and then recurses into it. get_PropertyName maps any listed point back to "point".
 */
package com.melririx.player.model.spatial.util;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.util.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class Polygone extends MelririxModelPart
{
  public static final String PROPERTY_POINT = "point";
  public static final QName DEFAULT_QNAME = new QName("Polygone", DEFAULT_NAMESPACE);

  public Polygone(final DefaultModelPart parent)
  {
    super(parent);
  }

  @Override
  public Class get_ModelPartClass()
  {
    return Polygone.class;
  }

  @Override
  public String get_PropertyName(final ModelPart containedChild)
  {
    return (getPoint().contains(containedChild)) ? PROPERTY_POINT
        : super.get_PropertyName(containedChild);
  }

  public void updateReferenceStrings(final MelririxModelPart root, final List parentChildren,
      String step)
  {
    if (parentChildren == null) {
      step = "#/";
    }
    final Iterator iter = getChildren().iterator();
    final Map<String, Integer> elementNames = new HashMap<String, Integer>();
    while (iter.hasNext()) {
      final Object current = iter.next();
      if (current instanceof DefaultModelPart) {
        final String elementName = ((DefaultModelPart) current).get_PropertyName();
        int currentElementCount = 0;
        final Integer currentElementCountInteger = elementNames.get(elementName);
        if (currentElementCountInteger != null) {
          currentElementCount = currentElementCountInteger;
        }
        final String currentStep = step + "/@" + elementName;
        elementNames.put(elementName, currentElementCount + 1);
        // The counter has already been advanced at this point. A child that is not a listed
        // XyzCoordinate therefore still uses up an index of its property name, and it is only
        // reported on standard error.
        if ((current instanceof XyzCoordinate) && (getPoint().contains(current))) {
          ((XyzCoordinate) current).set_ReferenceString(currentStep + "." + currentElementCount);
          ((XyzCoordinate) current).updateReferenceStrings(root, getChildren(), currentStep + "."
              + currentElementCount);
        } else {
          System.err.println("Error updating references for " + current + " in "
              + getClass());
        }
      }
    }
  }

  @Override
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }

  @Override
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//spatial/util/Polygone";
  }

  @Override
  public String toString()
  {
    final List<XyzCoordinate> point = getPoint();
    return (point != null) ? point.toString() : "New";
  }

  private List<XyzCoordinate> mPoint;
  public XyzCoordinate newPoint()
  {
    final XyzCoordinate inpoint = PackageFactory.newXyzCoordinate(this);
    addPoint(inpoint);
    return inpoint;
  }

  @Override
  public void initDefaultValues(final ModelPartContainerIf localRoot,
      final ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }

  /**
   * @see #addPoint(XyzCoordinate inpoint)
   * @see #removePoint(XyzCoordinate inpoint)
   * @return point
   */
  public List<XyzCoordinate> getPoint()
  {
    // The list is created on first access, so callers always get a list and never null.
    if (mPoint == null) {
      mPoint = new LinkedList<XyzCoordinate>();
    }
    return mPoint;
  }

  /**
   * @see #getPoint() the represented value
   * @see #removePoint(XyzCoordinate inpoint) the removal method
   * @param inpoint
   */
  public void addPoint(final XyzCoordinate inpoint)
  {
    add_Part(this, inpoint, getPoint(), PROPERTY_POINT);
  }

  /**
   * @see #getPoint() the represented value
   * @see #addPoint(XyzCoordinate inpoint) the adding method
   * @param inpoint
   * @return int
   */
  public int removePoint(final XyzCoordinate inpoint)
  {
    // Returns the index the point had before removal. It returns -1 when the point is null or not
    // in the list, and in that case nothing is removed.
    int found = -1;
    if (inpoint != null) {
      found = getPoint().indexOf(inpoint);
      if (found > -1) {
        getPoint().remove(inpoint);
        remove_Child(inpoint, PROPERTY_POINT);
      }
    }
    return found;
  }
}
