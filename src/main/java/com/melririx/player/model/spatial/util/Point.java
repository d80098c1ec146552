package com.melririx.player.model.spatial.util;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Model part holding integer x and y, each kept as an IntegerWrapper child registered under its
 * property name.
 */
public abstract class Point extends MelririxModelPart
{

  public static final String PROPERTY_X = "x";
  public static final String PROPERTY_Y = "y";
  public static final QName DEFAULT_QNAME = new QName("Point", MelririxModelPart.DEFAULT_NAMESPACE);

  public Point(final DefaultModelPart parent)
  {
    super(parent);
  }

  @Override
  public Class get_ModelPartClass()
  {
    return Point.class;
  }

  @Override
  public String get_PropertyName(final ModelPart containedChild)
  {
    // Children are matched by identity, so only the exact wrapper instances held in the fields map
    // to "x" or "y".
    return (getXWrapper() == containedChild) ? PROPERTY_X
        : ((getYWrapper() == containedChild) ? PROPERTY_Y
          : super.get_PropertyName(containedChild));
  }

  @Override
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }

  @Override
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//spatial/util/Point";
  }

  @Override
  public String toString()
  {
    // Only x is shown. The text is "New" while x has never been set.
    final IntegerWrapper xwrapper = getXWrapper();
    return (xwrapper != null) ? xwrapper.toString() : "New";
  }

  private IntegerWrapper mX;

  private IntegerWrapper mY;

  @Override
  public void initDefaultValues(final ModelPartContainerIf localRoot,
      final ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }

  /**
   * @see #getXWrapper() the wrapped value
   * @see #setXWrapper(IntegerWrapper _X) the wrapped value
   * @see #setX(int inx)
   * @return the value of property x
   */
  public int getX()
  {
    // An unset x reads as 0, indistinguishable from an x set to 0.
    return (mX != null) ? mX.getValue() : 0;
  }

  /**
   * @param inx the new value for the property x
   */
  public void setX(final int inx)
  {
    // An existing wrapper is updated in place and flagged as changed. Only the first set creates a
    // wrapper and attaches it as a child.
    if (mX != null) {
      mX.setValue(inx);
      mX.set_Changed(true);
    } else {
      setXWrapper(new IntegerWrapper(this, inx));
    }
  }

  /**
   * @see #setX(int inx) the plain value
   * @see #getXWrapper() the wrapped value
   * @param _X the new value as an IntegerWrapper
   */
  public void setXWrapper(final IntegerWrapper _X)
  {
    // Passing the current instance does nothing, and null detaches the old wrapper. A replacement
    // takes the old wrapper's slot: if it was child 1, the new one is inserted at 1.
    if (mX != _X) {
      int position = -1;
      if (mX != null) {
        position = getChildren().indexOf(mX);
        remove_Child(position, PROPERTY_X);
      }
      mX = _X;
      if (mX != null) {
        mX.set_PropertyName(PROPERTY_X);
        if (position > -1) {
          add_Child(position, mX, PROPERTY_X);
        } else {
          add_Child(mX, PROPERTY_X);
        }
      }
    }
  }

  /**
   * @see #setXWrapper(IntegerWrapper _X) the wrapped value
   * @see #setX(int inx)
   * @return the value of property X
   */
  public IntegerWrapper getXWrapper()
  {
    return mX;
  }

  /**
   * @see #getYWrapper() the wrapped value
   * @see #setYWrapper(IntegerWrapper _Y) the wrapped value
   * @see #setY(int iny)
   * @return the value of property y
   */
  public int getY()
  {
    return (mY != null) ? mY.getValue() : 0;
  }

  /**
   * @param iny the new value for the property y
   */
  public void setY(final int iny)
  {
    if (mY != null) {
      mY.setValue(iny);
      mY.set_Changed(true);
    } else {
      setYWrapper(new IntegerWrapper(this, iny));
    }
  }

  /**
   * @see #setY(int iny) the plain value
   * @see #getYWrapper() the wrapped value
   * @param _Y the new value as an IntegerWrapper
   */
  public void setYWrapper(final IntegerWrapper _Y)
  {
    // Same replacement rules as setXWrapper, applied to y.
    if (mY != _Y) {
      int position = -1;
      if (mY != null) {
        position = getChildren().indexOf(mY);
        remove_Child(position, PROPERTY_Y);
      }
      mY = _Y;
      if (mY != null) {
        mY.set_PropertyName(PROPERTY_Y);
        if (position > -1) {
          add_Child(position, mY, PROPERTY_Y);
        } else {
          add_Child(mY, PROPERTY_Y);
        }
      }
    }
  }

  /**
   * @see #setYWrapper(IntegerWrapper _Y) the wrapped value
   * @see #setY(int iny)
   * @return the value of property Y
   */
  public IntegerWrapper getYWrapper()
  {
    return mY;
  }
}
