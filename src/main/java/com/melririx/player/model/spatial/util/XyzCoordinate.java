package com.melririx.player.model.spatial.util;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

import org.dom4j.QName;

/**
 * Model part holding double x, y and z, each kept as a DoubleWrapper child registered under its
 * property name.
 */
public abstract class XyzCoordinate extends MelririxModelPart
{

  public static final String PROPERTY_X = "x";
  public static final String PROPERTY_Y = "y";
  public static final String PROPERTY_Z = "z";
  public static final QName DEFAULT_QNAME = new QName("XyzCoordinate", MelririxModelPart.DEFAULT_NAMESPACE);

  public XyzCoordinate(final DefaultModelPart parent)
  {
    super(parent);
  }

  @Override
  public Class get_ModelPartClass()
  {
    return XyzCoordinate.class;
  }

  @Override
  public String get_PropertyName(final ModelPart containedChild)
  {
    // Children are matched by identity, so only the exact wrapper instances held in the fields map
    // to "x", "y" or "z".
    return (getXWrapper() == containedChild) ? PROPERTY_X
        : (
        (getYWrapper() == containedChild) ? PROPERTY_Y
        : (
        (getZWrapper() == containedChild) ? PROPERTY_Z
          : super.get_PropertyName(containedChild)
          )
      );
  }

  @Override
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }

  @Override
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//spatial/util/XyzCoordinate";
  }

  @Override
  public String toString()
  {
    // Only x is shown. The text is "New" while x has never been set.
    final DoubleWrapper xwrapper = getXWrapper();
    return (xwrapper != null) ? xwrapper.toString() : "New";
  }

  private DoubleWrapper mX;

  private DoubleWrapper mY;

  private DoubleWrapper mZ;

  @Override
  public void initDefaultValues(final ModelPartContainerIf localRoot,
      final ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }

  /**
   * @see #getXWrapper() the wrapped value
   * @see #setXWrapper(DoubleWrapper _X) the wrapped value
   * @see #setX(double inx)
   * @return the value of property x
   */
  public double getX()
  {
    // An unset coordinate reads as 0.0, indistinguishable from one set to 0.0.
    return (mX != null) ? mX.getValue() : 0.0;
  }

  /**
   * @param inx the new value for the property x
   */
  public void setX(final double inx)
  {
    // An existing wrapper is updated in place and flagged as changed. Only the first set creates a
    // wrapper and attaches it as a child.
    if (mX != null) {
      mX.setValue(inx);
      mX.set_Changed(true);
    } else {
      setXWrapper(new DoubleWrapper(this, inx));
    }
  }

  /**
   * @see #setX(double inx) the plain value
   * @see #getXWrapper() the wrapped value
   * @param _X the new value as an DoubleWrapper
   */
  public void setXWrapper(final DoubleWrapper _X)
  {
    // Passing the current instance does nothing, and null detaches the old wrapper. A replacement
    // takes the old wrapper's slot among the children: if it was child 2, the new one is inserted
    // at 2.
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
   * @see #setXWrapper(DoubleWrapper _X) the wrapped value
   * @see #setX(double inx)
   * @return the value of property X
   */
  public DoubleWrapper getXWrapper()
  {
    return mX;
  }

  /**
   * @see #getYWrapper() the wrapped value
   * @see #setYWrapper(DoubleWrapper _Y) the wrapped value
   * @see #setY(double iny)
   * @return the value of property y
   */
  public double getY()
  {
    return (mY != null) ? mY.getValue() : 0.0;
  }

  /**
   * @param iny the new value for the property y
   */
  public void setY(final double iny)
  {
    if (mY != null) {
      mY.setValue(iny);
      mY.set_Changed(true);
    } else {
      setYWrapper(new DoubleWrapper(this, iny));
    }
  }

  /**
   * @see #setY(double iny) the plain value
   * @see #getYWrapper() the wrapped value
   * @param _Y the new value as an DoubleWrapper
   */
  public void setYWrapper(final DoubleWrapper _Y)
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
   * @see #setYWrapper(DoubleWrapper _Y) the wrapped value
   * @see #setY(double iny)
   * @return the value of property Y
   */
  public DoubleWrapper getYWrapper()
  {
    return mY;
  }

  /**
   * @see #getZWrapper() the wrapped value
   * @see #setZWrapper(DoubleWrapper _Z) the wrapped value
   * @see #setZ(double inz)
   * @return the value of property z
   */
  public double getZ()
  {
    return (mZ != null) ? mZ.getValue() : 0.0;
  }

  /**
   * @param inz the new value for the property z
   */
  public void setZ(final double inz)
  {
    if (mZ != null) {
      mZ.setValue(inz);
      mZ.set_Changed(true);
    } else {
      setZWrapper(new DoubleWrapper(this, inz));
    }
  }

  /**
   * @see #setZ(double inz) the plain value
   * @see #getZWrapper() the wrapped value
   * @param _Z the new value as an DoubleWrapper
   */
  public void setZWrapper(final DoubleWrapper _Z)
  {
    // Same replacement rules as setXWrapper, applied to z.
    if (mZ != _Z) {
      int position = -1;
      if (mZ != null) {
        position = getChildren().indexOf(mZ);
        remove_Child(position, PROPERTY_Z);
      }
      mZ = _Z;
      if (mZ != null) {
        mZ.set_PropertyName(PROPERTY_Z);
        if (position > -1) {
          add_Child(position, mZ, PROPERTY_Z);
        } else {
          add_Child(mZ, PROPERTY_Z);
        }
      }
    }
  }

  /**
   * @see #setZWrapper(DoubleWrapper _Z) the wrapped value
   * @see #setZ(double inz)
   * @return the value of property Z
   */
  public DoubleWrapper getZWrapper()
  {
    return mZ;
  }
}
