package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * A colour of the skin settings: red, green, blue and alpha, each held in a wrapper child that
 * exists only after its first set.
 */
public abstract class Color extends MelririxModelPart {
    /**
     * Name of the {@link #getRed() red} property.
     */
    public static final String PROPERTY_RED = "red";
    /**
     * Name of the {@link #getGreen() green} property.
     */
    public static final String PROPERTY_GREEN = "green";
    /**
     * Name of the {@link #getBlue() blue} property.
     */
    public static final String PROPERTY_BLUE = "blue";
    /**
     * Name of the {@link #getAlpha() alpha} property.
     */
    public static final String PROPERTY_ALPHA = "alpha";
    /**
     * The qualified default name of this element.
     */
    public static final QName DEFAULT_QNAME = new QName("Color", //$NON-NLS-1$
                                                        MelririxModelPart.DEFAULT_NAMESPACE);
    /**
     * {@link #getRed() red} property field.
     */
    private IntegerWrapper mRed;
    /**
     * {@link #getGreen() green} property field.
     */
    private IntegerWrapper mGreen;
    /**
     * {@link #getBlue() blue} property field.
     */
    private IntegerWrapper mBlue;
    /**
     * {@link #getAlpha() alpha} property field.
     */
    private IntegerWrapper mAlpha;
    /**
     * Constructor setting the hierarchical parent.
     */
    public Color(DefaultModelPart parent) {
        super(parent);
    }
    /**
     * Returns this instance's model class.
     */
    public Class get_ModelPartClass() {
        return Color.class;
    }
    /**
     * Returns the name of the property holding the given contained part.
     */
    public String get_PropertyName(ModelPart containedChild) {
        // ignore argument checks, most probably called internally in consistent way
        return this.getRedWrapper() == containedChild ? PROPERTY_RED
                : this.getGreenWrapper() == containedChild ? PROPERTY_GREEN
                : this.getBlueWrapper() == containedChild ? PROPERTY_BLUE
                : this.getAlphaWrapper() == containedChild ? PROPERTY_ALPHA
                : super.get_PropertyName(containedChild);
    }
    /**
     * Returns the qualified default name of this element.
     */
    public QName get_DefaultName() {
        return DEFAULT_QNAME;
    }
    /**
     * Returns the EClass name of this element.
     */
    public String get_EClassName() {
        return "http://www.airsuite.de#//skins/Color"; //$NON-NLS-1$
    }
    /**
     * Returns a string representation of this element, for the {@link #getRed() red} property if set.
     */
    public String toString() {
        IntegerWrapper o = this.getRedWrapper();
        return o != null ? o.toString() : "New"; //$NON-NLS-1$
    }
    /**
     * Initializes all attributes with default values contained in this model part.
     */
    public void initDefaultValues(ModelPartContainerIf localRoot,
                                  ModelPartContainerIf globalRoot) {
        super.initDefaultValues(localRoot, globalRoot);
    }
    /**
     * Returns the {@link #getRed() red} property.
     */
    public int getRed() {
        return mRed != null ? mRed.getValue() : 0;
    }
    /**
     * Sets the {@link #getRed() red} property.
     */
    public void setRed(int inred) {
        if (mRed != null) {
            // already set.
            mRed.setValue(inred);
            mRed.set_Changed(true);
        } else {
            setRedWrapper(new IntegerWrapper(this, inred));
        }
    }
    /**
     * Sets the {@link #getRed() red} wrapper property and handle the
     * references.
     */
    public void setRedWrapper(IntegerWrapper _Red) {
        if (mRed != _Red) {
            int position = -1;
            if (mRed != null) {
                position = getChildren().indexOf(mRed);
                remove_Child(position, PROPERTY_RED);
            }
            mRed = _Red;
            if (mRed != null) {
                mRed.set_PropertyName(PROPERTY_RED);
                if (position > -1) {
                    add_Child(position, mRed, PROPERTY_RED);
                } else {
                    add_Child(mRed, PROPERTY_RED);
                }
            }
        }
    }
    /**
     * Returns the {@link #getRed() red} wrapper property.
     */
    public IntegerWrapper getRedWrapper() {
        return mRed;
    }
    /**
     * Returns the {@link #getGreen() green} property.
     */
    public int getGreen() {
        return mGreen != null ? mGreen.getValue() : 0;
    }
    /**
     * Sets the {@link #getGreen() green} property.
     */
    public void setGreen(int ingreen) {
        if (mGreen != null) {
            // already set.
            mGreen.setValue(ingreen);
            mGreen.set_Changed(true);
        } else {
            setGreenWrapper(new IntegerWrapper(this, ingreen));
        }
    }
    /**
     * Sets the {@link #getGreen() green} wrapper property and handle the
     * references.
     */
    public void setGreenWrapper(IntegerWrapper _Green) {
        if (mGreen != _Green) {
            int position = -1;
            if (mGreen != null) {
                position = getChildren().indexOf(mGreen);
                remove_Child(position, PROPERTY_GREEN);
            }
            mGreen = _Green;
            if (mGreen != null) {
                mGreen.set_PropertyName(PROPERTY_GREEN);
                if (position > -1) {
                    add_Child(position, mGreen, PROPERTY_GREEN);
                } else {
                    add_Child(mGreen, PROPERTY_GREEN);
                }
            }
        }
    }
    /**
     * Returns the {@link #getGreen() green} wrapper property.
     */
    public IntegerWrapper getGreenWrapper() {
        return mGreen;
    }
    /**
     * Returns the {@link #getBlue() blue} property.
     */
    public int getBlue() {
        return mBlue != null ? mBlue.getValue() : 0;
    }
    /**
     * Sets the {@link #getBlue() blue} property.
     */
    public void setBlue(int inblue) {
        if (mBlue != null) {
            // already set.
            mBlue.setValue(inblue);
            mBlue.set_Changed(true);
        } else {
            setBlueWrapper(new IntegerWrapper(this, inblue));
        }
    }
    /**
     * Sets the {@link #getBlue() blue} wrapper property and handle the
     * references.
     */
    public void setBlueWrapper(IntegerWrapper _Blue) {
        if (mBlue != _Blue) {
            int position = -1;
            if (mBlue != null) {
                position = getChildren().indexOf(mBlue);
                remove_Child(position, PROPERTY_BLUE);
            }
            mBlue = _Blue;
            if (mBlue != null) {
                mBlue.set_PropertyName(PROPERTY_BLUE);
                if (position > -1) {
                    add_Child(position, mBlue, PROPERTY_BLUE);
                } else {
                    add_Child(mBlue, PROPERTY_BLUE);
                }
            }
        }
    }
    /**
     * Returns the {@link #getBlue() blue} wrapper property.
     */
    public IntegerWrapper getBlueWrapper() {
        return mBlue;
    }
    /**
     * Returns the {@link #getAlpha() alpha} property.
     */
    public int getAlpha() {
        return mAlpha != null ? mAlpha.getValue() : 0;
    }
    /**
     * Sets the {@link #getAlpha() alpha} property.
     */
    public void setAlpha(int inalpha) {
        if (mAlpha != null) {
            // already set.
            mAlpha.setValue(inalpha);
            mAlpha.set_Changed(true);
        } else {
            setAlphaWrapper(new IntegerWrapper(this, inalpha));
        }
    }
    /**
     * Sets the {@link #getAlpha() alpha} wrapper property and handle the
     * references.
     */
    public void setAlphaWrapper(IntegerWrapper _Alpha) {
        if (mAlpha != _Alpha) {
            int position = -1;
            if (mAlpha != null) {
                position = getChildren().indexOf(mAlpha);
                remove_Child(position, PROPERTY_ALPHA);
            }
            mAlpha = _Alpha;
            if (mAlpha != null) {
                mAlpha.set_PropertyName(PROPERTY_ALPHA);
                if (position > -1) {
                    add_Child(position, mAlpha, PROPERTY_ALPHA);
                } else {
                    add_Child(mAlpha, PROPERTY_ALPHA);
                }
            }
        }
    }
    /**
     * Returns the {@link #getAlpha() alpha} wrapper property.
     */
    public IntegerWrapper getAlphaWrapper() {
        return mAlpha;
    }
}
