package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Abstract base of the dialog skin settings: where a dialog is placed, its size and its
 * orientation. The size lives in a wrapper child created on its first set; position and orientation
 * are enumeration literals held directly as children.
 */
public abstract class AbstractDialogSettings extends MelririxModelPart {
    /**
     * Name of the {@link #getDialogPosition() dialogPosition} property.
     */
    public static final String PROPERTY_DIALOGPOSITION = "dialogPosition";
    /**
     * Name of the {@link #getDialogSize() dialogSize} property.
     */
    public static final String PROPERTY_DIALOGSIZE = "dialogSize";
    /**
     * Name of the {@link #getOrientation() orientation} property.
     */
    public static final String PROPERTY_ORIENTATION = "orientation";
    /**
     * The qualified default name of this element.
     */
    public static final QName DEFAULT_QNAME = new QName("AbstractDialogSettings", //$NON-NLS-1$
                                                        MelririxModelPart.DEFAULT_NAMESPACE);
    /**
     * {@link #getDialogPosition() dialogPosition} property field.
     */
    private DialogPosition mDialogPosition;
    /**
     * {@link #getDialogSize() dialogSize} property field.
     */
    private IntegerWrapper mDialogSize;
    /**
     * {@link #getOrientation() orientation} property field.
     */
    private Orientation mOrientation;
    /**
     * Constructor setting the hierarchical parent.
     */
    public AbstractDialogSettings(DefaultModelPart parent) {
        super(parent);
    }
    /**
     * Returns this instance's model class.
     */
    public Class get_ModelPartClass() {
        return AbstractDialogSettings.class;
    }
    /**
     * Returns the name of the property holding the given contained part.
     */
    public String get_PropertyName(ModelPart containedChild) {
        // ignore argument checks, most probably called internally in consistent way
        return this.getDialogSizeWrapper() == containedChild ? PROPERTY_DIALOGSIZE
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
        return "http://www.airsuite.de#//skins/AbstractDialogSettings"; //$NON-NLS-1$
    }
    /**
     * Returns a string representation of this element, for the {@link #getDialogSize() dialogSize} property if set.
     */
    public String toString() {
        IntegerWrapper o = this.getDialogSizeWrapper();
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
     * Returns the {@link #getDialogPosition() dialogPosition} property.
     */
    public DialogPosition getDialogPosition() {
        return mDialogPosition != null ? mDialogPosition : DialogPosition.LEFT_LITERAL;
    }
    /**
     * Sets the {@link #getDialogPosition() dialogPosition} property adding it as a child of this model part.
     */
    public void setDialogPosition(DialogPosition indialogPosition) {
        if (mDialogPosition != indialogPosition) {
            int position = -1;
            if (mDialogPosition != null) {
                position = getChildren().indexOf(mDialogPosition);
                mDialogPosition = indialogPosition;
                remove_Child(position, PROPERTY_DIALOGPOSITION);
            } else {
                mDialogPosition = indialogPosition;
            }
            if (position > -1) {
                add_Child(position, mDialogPosition, PROPERTY_DIALOGPOSITION);
            } else {
                add_Child(mDialogPosition, PROPERTY_DIALOGPOSITION);
            }
        }
    }
    /**
     * Returns the {@link #getDialogSize() dialogSize} property.
     */
    public int getDialogSize() {
        return mDialogSize != null ? mDialogSize.getValue() : 0;
    }
    /**
     * Sets the {@link #getDialogSize() dialogSize} property.
     */
    public void setDialogSize(int indialogSize) {
        if (mDialogSize != null) {
            // already set.
            mDialogSize.setValue(indialogSize);
            mDialogSize.set_Changed(true);
        } else {
            setDialogSizeWrapper(new IntegerWrapper(this, indialogSize));
        }
    }
    /**
     * Sets the {@link #getDialogSize() dialogSize} wrapper property and handle the
     * references.
     */
    public void setDialogSizeWrapper(IntegerWrapper _DialogSize) {
        if (mDialogSize != _DialogSize) {
            int position = -1;
            if (mDialogSize != null) {
                position = getChildren().indexOf(mDialogSize);
                remove_Child(position, PROPERTY_DIALOGSIZE);
            }
            mDialogSize = _DialogSize;
            if (mDialogSize != null) {
                mDialogSize.set_PropertyName(PROPERTY_DIALOGSIZE);
                if (position > -1) {
                    add_Child(position, mDialogSize, PROPERTY_DIALOGSIZE);
                } else {
                    add_Child(mDialogSize, PROPERTY_DIALOGSIZE);
                }
            }
        }
    }
    /**
     * Returns the {@link #getDialogSize() dialogSize} wrapper property.
     */
    public IntegerWrapper getDialogSizeWrapper() {
        return mDialogSize;
    }
    /**
     * Returns the {@link #getOrientation() orientation} property.
     */
    public Orientation getOrientation() {
        return mOrientation != null ? mOrientation : Orientation.DEFAULT_LITERAL;
    }
    /**
     * Sets the {@link #getOrientation() orientation} property adding it as a child of this model part.
     */
    public void setOrientation(Orientation inorientation) {
        if (mOrientation != inorientation) {
            int position = -1;
            if (mOrientation != null) {
                position = getChildren().indexOf(mOrientation);
                mOrientation = inorientation;
                remove_Child(position, PROPERTY_ORIENTATION);
            } else {
                mOrientation = inorientation;
            }
            if (position > -1) {
                add_Child(position, mOrientation, PROPERTY_ORIENTATION);
            } else {
                add_Child(mOrientation, PROPERTY_ORIENTATION);
            }
        }
    }
}
