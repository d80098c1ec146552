package com.melririx.player.model.skins;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Dialog settings part that adds a background property on top of AbstractDialogSettings. As in
 * ContainerSettings, the value lives in a wrapper child created on the first set.
 */
public abstract class HelpDialog extends AbstractDialogSettings {
    /**
     * Name of the {@link #getBackground() background} property.
     */
    public static final String PROPERTY_BACKGROUND = "background";
    /**
     * The qualified default name of this element.
     */
    public static final QName DEFAULT_QNAME = new QName("HelpDialog", //$NON-NLS-1$
                                                        AbstractDialogSettings.DEFAULT_NAMESPACE);
    /**
     * {@link #getBackground() background} property field.
     */
    private StringWrapper mBackground;
    /**
     * Constructor setting the hierarchical parent.
     */
    public HelpDialog(DefaultModelPart parent) {
        super(parent);
    }
    /**
     * Returns this instance's model class.
     */
    public Class get_ModelPartClass() {
        return HelpDialog.class;
    }
    /**
     * Returns the name of the property holding the given contained part.
     */
    public String get_PropertyName(ModelPart containedChild) {
        // ignore argument checks, most probably called internally in consistent way
        return this.getBackgroundWrapper() == containedChild ? PROPERTY_BACKGROUND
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
        return "http://www.airsuite.de#//skins/HelpDialog"; //$NON-NLS-1$
    }
    /**
     * Returns a string representation of this element, for the {@link #getBackground() background} property if set.
     */
    public String toString() {
        // Reads the wrapper, so an unset background prints "New", not "panel.png".
        StringWrapper o = this.getBackgroundWrapper();
        return o != null ? o.toString() : "New"; //$NON-NLS-1$
    }
    /**
     * Initializes all attributes with default values contained in this model part.
     */
    public void initDefaultValues(ModelPartContainerIf localRoot,
                                  ModelPartContainerIf globalRoot) {
        // Only delegates. The "panel.png" default is returned by the getter and never written into
        // the model.
        super.initDefaultValues(localRoot, globalRoot);
    }
    /**
     * Returns the {@link #getBackground() background} property.
     */
    public String getBackground() {
        // This default differs from ContainerSettings, which falls back to "menu.png".
        return mBackground != null ? mBackground.getValue() : "panel.png";//$NON-NLS-1$
    }
    /**
     * Sets the {@link #getBackground() background} property.
     */
    public void setBackground(String inbackground) {
        // Updating in place keeps the wrapper's identity and child position and flags it as
        // changed.
        if (mBackground != null) {
            // already set.
            mBackground.setValue(inbackground);
            mBackground.set_Changed(true);
        } else {
            setBackgroundWrapper(new StringWrapper(this, inbackground));
        }
    }
    /**
     * Sets the {@link #getBackground() background} wrapper property and handle the
     * references.
     */
    public void setBackgroundWrapper(StringWrapper _Background) {
        // Setting the wrapper already held is a no-op.
        if (mBackground != _Background) {
            int position = -1;
            if (mBackground != null) {
                // The index is read before removal so a replacement keeps the old slot. -1 means
                // the new wrapper is appended at the end.
                position = getChildren().indexOf(mBackground);
                remove_Child(position, PROPERTY_BACKGROUND);
            }
            // Passing null clears the property, and the getter returns its default again.
            mBackground = _Background;
            if (mBackground != null) {
                mBackground.set_PropertyName(PROPERTY_BACKGROUND);
                if (position > -1) {
                    add_Child(position, mBackground, PROPERTY_BACKGROUND);
                } else {
                    add_Child(mBackground, PROPERTY_BACKGROUND);
                }
            }
        }
    }
    /**
     * Returns the {@link #getBackground() background} wrapper property.
     */
    public StringWrapper getBackgroundWrapper() {
        return mBackground;
    }
}
