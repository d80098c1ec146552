package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Abstract model part for container skin settings. Each scalar property lives in a wrapper child
 * that exists only after its first set. Until then the getter returns a built-in default and no
 * child is created. The Color and enumeration-style properties are held directly as children.
 */
public abstract class ContainerSettings extends MelririxModelPart {
    /**
     * Name of the {@link #getBackground() background} property.
     */
    public static final String PROPERTY_BACKGROUND = "background";
    /**
     * Name of the fontColor property. It is also the step name that updateReferenceStrings appends
     * for the font color child.
     */
    public static final String PROPERTY_FONTCOLOR = "fontColor";
    /**
     * Name of the orientation property, used by setOrientation when adding and removing the child.
     */
    public static final String PROPERTY_ORIENTATION = "orientation";
    /**
     * Name of the {@link #getShowTitles() showTitles} property.
     */
    public static final String PROPERTY_SHOWTITLES = "showTitles";
    /**
     * Name of the size property, matched by get_PropertyName against the size wrapper.
     */
    public static final String PROPERTY_SIZE = "size";
    /**
     * Name of the {@link #getScale() scale} property.
     */
    public static final String PROPERTY_SCALE = "scale";
    /**
     * Name of the {@link #isMenuIndicator() menuIndicator} property.
     */
    public static final String PROPERTY_MENUINDICATOR = "menuIndicator";
    /**
     * Name of the {@link #getMenuPositionX() menuPositionX} property.
     */
    public static final String PROPERTY_MENUPOSITIONX = "menuPositionX";
    /**
     * Name of the {@link #getMenuPositionY() menuPositionY} property.
     */
    public static final String PROPERTY_MENUPOSITIONY = "menuPositionY";
    /**
     * Name of the {@link #getMenuSizeWidth() menuSizeWidth} property.
     */
    public static final String PROPERTY_MENUSIZEWIDTH = "menuSizeWidth";
    /**
     * Name of the {@link #getMenuSizeHeight() menuSizeHeight} property.
     */
    public static final String PROPERTY_MENUSIZEHEIGHT = "menuSizeHeight";
    /**
     * Name of the {@link #getMenuItemOffset() menuItemOffset} property.
     */
    public static final String PROPERTY_MENUITEMOFFSET = "menuItemOffset";
    /**
     * Name of the {@link #isSpeakerSymbolAllowed() speakerSymbolAllowed} property.
     */
    public static final String PROPERTY_SPEAKERSYMBOLALLOWED = "speakerSymbolAllowed";
    /**
     * The qualified default name of this element.
     */
    public static final QName DEFAULT_QNAME = new QName("ContainerSettings", //$NON-NLS-1$
                                                        MelririxModelPart.DEFAULT_NAMESPACE);
    private Orientation defaultOrientation;
    private Title defaultShowTitles;
    /**
     * {@link #getBackground() background} property field.
     */
    private StringWrapper mBackground;
    /**
     * {@link #getFontColor() fontColor} property field.
     */
    private Color mFontColor;
    /**
     * {@link #getSize() size} property field.
     */
    private IntegerWrapper mSize;
    /**
     * {@link #getOrientation() orientation} property field.
     */
    private Orientation mOrientation;
    /**
     * {@link #getScale() scale} property field.
     */
    private DoubleWrapper mScale;
    /**
     * {@link #isMenuIndicator() menuIndicator} property field.
     */
    private BooleanWrapper mMenuIndicator;
    /**
     * {@link #getMenuPositionX() menuPositionX} property field.
     */
    private IntegerWrapper mMenuPositionX;
    /**
     * {@link #getMenuPositionY() menuPositionY} property field.
     */
    private IntegerWrapper mMenuPositionY;
    /**
     * {@link #getMenuSizeWidth() menuSizeWidth} property field.
     */
    private IntegerWrapper mMenuSizeWidth;
    /**
     * {@link #getMenuSizeHeight() menuSizeHeight} property field.
     */
    private IntegerWrapper mMenuSizeHeight;
    /**
     * {@link #getMenuItemOffset() menuItemOffset} property field.
     */
    private DoubleWrapper mMenuItemOffset;
    /**
     * {@link #getShowTitles() showTitles} property field.
     */
    private Title mShowTitles;
    /**
     * {@link #isSpeakerSymbolAllowed() speakerSymbolAllowed} property field.
     */
    private BooleanWrapper mSpeakerSymbolAllowed;
    /**
     * Constructor setting the hierarchical parent.
     */
    public ContainerSettings(DefaultModelPart parent) {
        super(parent);
    }
    /**
     * Returns this instance's model class.
     */
    public Class get_ModelPartClass() {
        return ContainerSettings.class;
    }
    /**
     * Returns the name of the property holding the given contained part.
     */
    public String get_PropertyName(ModelPart containedChild) {
        // ignore argument checks, most probably called internally in consistent way
        return this.getBackgroundWrapper() == containedChild ? PROPERTY_BACKGROUND
                : this.getFontColor() == containedChild ? PROPERTY_FONTCOLOR : this.getSizeWrapper() == containedChild ? PROPERTY_SIZE : this.getScaleWrapper() == containedChild ? PROPERTY_SCALE : this.getMenuIndicatorWrapper() == containedChild ? PROPERTY_MENUINDICATOR : this.getMenuPositionXWrapper() == containedChild ? PROPERTY_MENUPOSITIONX : this.getMenuPositionYWrapper() == containedChild ? PROPERTY_MENUPOSITIONY
                        : this.getMenuSizeWidthWrapper() == containedChild ? PROPERTY_MENUSIZEWIDTH
                                : this.getMenuSizeHeightWrapper() == containedChild ? PROPERTY_MENUSIZEHEIGHT
                                        : this.getMenuItemOffsetWrapper() == containedChild ? PROPERTY_MENUITEMOFFSET
                                                : this.getSpeakerSymbolAllowedWrapper() == containedChild ? PROPERTY_SPEAKERSYMBOLALLOWED
                                                        : super.get_PropertyName(containedChild);
    }
    /**
     * Updates the reference strings of the contained parts relative to the given root.
     */
    public void updateReferenceStrings(MelririxModelPart root, List parentChildren,
                                       String reference) {
        // A null child list marks this part as the root, so the incoming reference is replaced by
        // "#/". Steps are built as reference + "/@" + name, so a root font color gets
        // "#//@fontColor".
        if (parentChildren == null) {
            // this is the root model part.
            reference = "#/"; //$NON-NLS-1$
        }
        // Children are visited in list order, which the setters keep stable by reinserting a
        // replacement at the old index.
        Iterator it = this.getChildren().iterator();
        // Counts how many children have been seen so far under each property name.
        Map<String /* property */, Integer /* count */> elementNames = new HashMap<String, Integer>();
        while (it.hasNext()) {
            Object current = it.next();
            // Children that are not DefaultModelPart instances are skipped without any message.
            if (current instanceof DefaultModelPart) {
                String elementName = ((DefaultModelPart) current).get_PropertyName();
                int currentElementCount = 0;
                // A name seen for the first time has no entry, so its count starts at 0.
                Integer currentElementCountInteger = elementNames.get(elementName);
                if (currentElementCountInteger != null) {
                    currentElementCount = currentElementCountInteger.intValue();
                }
                // Example: with reference "#//@settings" the font color child gets
                // "#//@settings/@fontColor".
                String currentStep = reference + "/@" + elementName; //$NON-NLS-1$
                elementNames.put(elementName, Integer.valueOf(currentElementCount + 1));
                if (current instanceof Color) {
                    // Identity check: only the object currently held as fontColor gets a reference
                    // string and is recursed into. Any other Color child falls through to the
                    // error output.
                    if (this.getFontColor() == current) {
                        ((Color) current).set_ReferenceString(currentStep);
                        ((Color) current)
                                .updateReferenceStrings(root, this.getChildren(), currentStep);
                        // Skips the error output for the handled font color child.
                        continue;
                    }
                }
                // Every other DefaultModelPart child reaches this line. It is reported on standard
                // error and the walk continues without throwing.
                System.err.println("Error updating references for " + current + " in " + this.getClass());
            }
        }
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
        return "http://www.airsuite.de#//skins/ContainerSettings"; //$NON-NLS-1$
    }
    /**
     * Returns a string representation of this element, for the {@link #getBackground() background} property if set.
     */
    public String toString() {
        // Uses the wrapper, not getBackground(), so an unset background prints "New" rather than
        // the "menu.png" default.
        StringWrapper o = this.getBackgroundWrapper();
        return o != null ? o.toString() : "New"; //$NON-NLS-1$
    }
    /**
     * Creates a new {@link Color FontColor} instance and sets it as the {@link #getFontColor()} property.
     */
    public Color newFontColor() {
        // The factory receives this part as parent. setFontColor then makes the new color a child,
        // taking the slot of any previous font color.
        Color infontColor = PackageFactory.newColor(this);
        setFontColor(infontColor);
        return infontColor;
    }
    /**
     * Initializes all attributes with default values contained in this model part.
     */
    public void initDefaultValues(ModelPartContainerIf localRoot,
                                  ModelPartContainerIf globalRoot) {
        // Adds no defaults of its own. The defaults live in the getters and are not written into
        // the model here.
        super.initDefaultValues(localRoot, globalRoot);
    }
    /**
     * Returns the {@link #getBackground() background} property.
     */
    public String getBackground() {
        // The "menu.png" default is only returned, never stored, so reading does not add a child
        // or mark anything changed.
        return mBackground != null ? mBackground.getValue() : "menu.png";//$NON-NLS-1$
    }
    /**
     * Sets the {@link #getBackground() background} property.
     */
    public void setBackground(String inbackground) {
        // Reusing the existing wrapper keeps its identity and child position. Only this path sets
        // the changed flag explicitly.
        if (mBackground != null) {
            // already set.
            mBackground.setValue(inbackground);
            mBackground.set_Changed(true);
        } else {
            // The first set creates the wrapper with this part as parent and attaches it through
            // setBackgroundWrapper.
            setBackgroundWrapper(new StringWrapper(this, inbackground));
        }
    }
    /**
     * Sets the {@link #getBackground() background} wrapper property and handle the
     * references.
     */
    public void setBackgroundWrapper(StringWrapper _Background) {
        // Setting the wrapper already held is a no-op, so no child is removed and re-added.
        if (mBackground != _Background) {
            // -1 means there was no previous wrapper, so the new one is appended at the end of the
            // children.
            int position = -1;
            if (mBackground != null) {
                // The index is read before removal so the replacement can go back into the same
                // slot, keeping child order stable.
                position = getChildren().indexOf(mBackground);
                remove_Child(position, PROPERTY_BACKGROUND);
            }
            // Passing null only removes the old child. The getter then falls back to its default
            // again.
            mBackground = _Background;
            if (mBackground != null) {
                // The property name is set on the wrapper before it is added as a child.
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
    /**
     * Returns the {@link #getFontColor() fontColor} property.
     */
    public Color getFontColor() {
        return mFontColor;
    }
    /**
     * Sets the {@link #getFontColor() fontColor} property adding it as a child of this model part.
     */
    public void setFontColor(Color infontColor) {
        // Same replacement scheme as the wrapper setters, except that the field is assigned before
        // the old child is removed.
        if (mFontColor != infontColor) {
            int position = -1;
            if (mFontColor != null) {
                // The index is taken before removal so the new color replaces the old one at the
                // same position.
                position = getChildren().indexOf(mFontColor);
                mFontColor = infontColor;
                remove_Child(position, PROPERTY_FONTCOLOR);
            } else {
                mFontColor = infontColor;
            }
            if (position > -1) {
                add_Child(position, mFontColor, PROPERTY_FONTCOLOR);
            } else {
                add_Child(mFontColor, PROPERTY_FONTCOLOR);
            }
        }
    }
    /**
     * Returns the {@link #getSize() size} property.
     */
    public int getSize() {
        // An unset size and an explicitly set 307 read the same here. getSizeWrapper() == null
        // tells them apart.
        return mSize != null ? mSize.getValue() : 307;
    }
    /**
     * Sets the {@link #getSize() size} property.
     */
    public void setSize(int insize) {
        if (mSize != null) {
            // already set.
            mSize.setValue(insize);
            mSize.set_Changed(true);
        } else {
            setSizeWrapper(new IntegerWrapper(this, insize));
        }
    }
    /**
     * Sets the {@link #getSize() size} wrapper property and handle the
     * references.
     */
    public void setSizeWrapper(IntegerWrapper _Size) {
        if (mSize != _Size) {
            int position = -1;
            if (mSize != null) {
                position = getChildren().indexOf(mSize);
                remove_Child(position, PROPERTY_SIZE);
            }
            mSize = _Size;
            if (mSize != null) {
                mSize.set_PropertyName(PROPERTY_SIZE);
                if (position > -1) {
                    add_Child(position, mSize, PROPERTY_SIZE);
                } else {
                    add_Child(mSize, PROPERTY_SIZE);
                }
            }
        }
    }
    /**
     * Returns the {@link #getSize() size} wrapper property.
     */
    public IntegerWrapper getSizeWrapper() {
        return mSize;
    }
    /**
     * Returns the {@link #getOrientation() orientation} property.
     */
    public Orientation getOrientation() {
        // An unset orientation reads as Orientation.DEFAULT_LITERAL. The field itself stays null
        // until setOrientation is called.
        return mOrientation != null ? mOrientation : Orientation.DEFAULT_LITERAL;
    }
    /**
     * Sets the {@link #getOrientation() orientation} property adding it as a child of this model part.
     */
    public void setOrientation(Orientation inorientation) {
        // Same order as setFontColor: the field first, then removal, then insertion at the old
        // index or at the end.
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
    /**
     * Returns the {@link #getScale() scale} property.
     */
    public double getScale() {
        // An unset scale reads as 4.0. getScaleWrapper() returns null until a value is set.
        return mScale != null ? mScale.getValue() : 4.0;
    }
    /**
     * Sets the {@link #getScale() scale} property.
     */
    public void setScale(double inscale) {
        if (mScale != null) {
            // already set.
            mScale.setValue(inscale);
            mScale.set_Changed(true);
        } else {
            setScaleWrapper(new DoubleWrapper(this, inscale));
        }
    }
    /**
     * Sets the {@link #getScale() scale} wrapper property and handle the
     * references.
     */
    public void setScaleWrapper(DoubleWrapper _Scale) {
        if (mScale != _Scale) {
            int position = -1;
            if (mScale != null) {
                position = getChildren().indexOf(mScale);
                remove_Child(position, PROPERTY_SCALE);
            }
            mScale = _Scale;
            if (mScale != null) {
                mScale.set_PropertyName(PROPERTY_SCALE);
                if (position > -1) {
                    add_Child(position, mScale, PROPERTY_SCALE);
                } else {
                    add_Child(mScale, PROPERTY_SCALE);
                }
            }
        }
    }
    /**
     * Returns the {@link #getScale() scale} wrapper property.
     */
    public DoubleWrapper getScaleWrapper() {
        return mScale;
    }
    /**
     * Returns the {@link #isMenuIndicator() menuIndicator} property.
     */
    public boolean isMenuIndicator() {
        // Defaults to true, so setMenuIndicator(true) on an unset part changes no reading but
        // still creates a wrapper child.
        return mMenuIndicator != null ? mMenuIndicator.getValue() : true;
    }
    /**
     * Sets the {@link #isMenuIndicator() menuIndicator} property.
     */
    public void setMenuIndicator(boolean inmenuIndicator) {
        if (mMenuIndicator != null) {
            // already set.
            mMenuIndicator.setValue(inmenuIndicator);
            mMenuIndicator.set_Changed(true);
        } else {
            setMenuIndicatorWrapper(new BooleanWrapper(this, inmenuIndicator));
        }
    }
    /**
     * Sets the {@link #isMenuIndicator() menuIndicator} wrapper property and handle the
     * references.
     */
    public void setMenuIndicatorWrapper(BooleanWrapper _MenuIndicator) {
        if (mMenuIndicator != _MenuIndicator) {
            int position = -1;
            if (mMenuIndicator != null) {
                position = getChildren().indexOf(mMenuIndicator);
                remove_Child(position, PROPERTY_MENUINDICATOR);
            }
            mMenuIndicator = _MenuIndicator;
            if (mMenuIndicator != null) {
                mMenuIndicator.set_PropertyName(PROPERTY_MENUINDICATOR);
                if (position > -1) {
                    add_Child(position, mMenuIndicator, PROPERTY_MENUINDICATOR);
                } else {
                    add_Child(mMenuIndicator, PROPERTY_MENUINDICATOR);
                }
            }
        }
    }
    /**
     * Returns the {@link #isMenuIndicator() menuIndicator} wrapper property.
     */
    public BooleanWrapper getMenuIndicatorWrapper() {
        return mMenuIndicator;
    }
    /**
     * Returns the {@link #getMenuPositionX() menuPositionX} property.
     */
    public int getMenuPositionX() {
        // -1 is returned when no position was set, so an explicit -1 cannot be told apart by this
        // getter. Check getMenuPositionXWrapper() for null instead.
        return mMenuPositionX != null ? mMenuPositionX.getValue() : -1;
    }
    /**
     * Sets the {@link #getMenuPositionX() menuPositionX} property.
     */
    public void setMenuPositionX(int inmenuPositionX) {
        if (mMenuPositionX != null) {
            // already set.
            mMenuPositionX.setValue(inmenuPositionX);
            mMenuPositionX.set_Changed(true);
        } else {
            setMenuPositionXWrapper(new IntegerWrapper(this, inmenuPositionX));
        }
    }
    /**
     * Sets the {@link #getMenuPositionX() menuPositionX} wrapper property and handle the
     * references.
     */
    public void setMenuPositionXWrapper(IntegerWrapper _MenuPositionX) {
        if (mMenuPositionX != _MenuPositionX) {
            int position = -1;
            if (mMenuPositionX != null) {
                position = getChildren().indexOf(mMenuPositionX);
                remove_Child(position, PROPERTY_MENUPOSITIONX);
            }
            mMenuPositionX = _MenuPositionX;
            if (mMenuPositionX != null) {
                mMenuPositionX.set_PropertyName(PROPERTY_MENUPOSITIONX);
                if (position > -1) {
                    add_Child(position, mMenuPositionX, PROPERTY_MENUPOSITIONX);
                } else {
                    add_Child(mMenuPositionX, PROPERTY_MENUPOSITIONX);
                }
            }
        }
    }
    /**
     * Returns the {@link #getMenuPositionX() menuPositionX} wrapper property.
     */
    public IntegerWrapper getMenuPositionXWrapper() {
        return mMenuPositionX;
    }
    /**
     * Returns the {@link #getMenuPositionY() menuPositionY} property.
     */
    public int getMenuPositionY() {
        // Same -1 default as menuPositionX, with the same ambiguity for an explicit -1.
        return mMenuPositionY != null ? mMenuPositionY.getValue() : -1;
    }
    /**
     * Sets the {@link #getMenuPositionY() menuPositionY} property.
     */
    public void setMenuPositionY(int inmenuPositionY) {
        if (mMenuPositionY != null) {
            // already set.
            mMenuPositionY.setValue(inmenuPositionY);
            mMenuPositionY.set_Changed(true);
        } else {
            setMenuPositionYWrapper(new IntegerWrapper(this, inmenuPositionY));
        }
    }
    /**
     * Sets the {@link #getMenuPositionY() menuPositionY} wrapper property and handle the
     * references.
     */
    public void setMenuPositionYWrapper(IntegerWrapper _MenuPositionY) {
        if (mMenuPositionY != _MenuPositionY) {
            int position = -1;
            if (mMenuPositionY != null) {
                position = getChildren().indexOf(mMenuPositionY);
                remove_Child(position, PROPERTY_MENUPOSITIONY);
            }
            mMenuPositionY = _MenuPositionY;
            if (mMenuPositionY != null) {
                mMenuPositionY.set_PropertyName(PROPERTY_MENUPOSITIONY);
                if (position > -1) {
                    add_Child(position, mMenuPositionY, PROPERTY_MENUPOSITIONY);
                } else {
                    add_Child(mMenuPositionY, PROPERTY_MENUPOSITIONY);
                }
            }
        }
    }
    /**
     * Returns the {@link #getMenuPositionY() menuPositionY} wrapper property.
     */
    public IntegerWrapper getMenuPositionYWrapper() {
        return mMenuPositionY;
    }
    /**
     * Returns the {@link #getMenuSizeWidth() menuSizeWidth} property.
     */
    public int getMenuSizeWidth() {
        // Width and height also default to -1 when unset.
        return mMenuSizeWidth != null ? mMenuSizeWidth.getValue() : -1;
    }
    /**
     * Sets the {@link #getMenuSizeWidth() menuSizeWidth} property.
     */
    public void setMenuSizeWidth(int inmenuSizeWidth) {
        if (mMenuSizeWidth != null) {
            // already set.
            mMenuSizeWidth.setValue(inmenuSizeWidth);
            mMenuSizeWidth.set_Changed(true);
        } else {
            setMenuSizeWidthWrapper(new IntegerWrapper(this, inmenuSizeWidth));
        }
    }
    /**
     * Sets the {@link #getMenuSizeWidth() menuSizeWidth} wrapper property and handle the
     * references.
     */
    public void setMenuSizeWidthWrapper(IntegerWrapper _MenuSizeWidth) {
        if (mMenuSizeWidth != _MenuSizeWidth) {
            int position = -1;
            if (mMenuSizeWidth != null) {
                position = getChildren().indexOf(mMenuSizeWidth);
                remove_Child(position, PROPERTY_MENUSIZEWIDTH);
            }
            mMenuSizeWidth = _MenuSizeWidth;
            if (mMenuSizeWidth != null) {
                mMenuSizeWidth.set_PropertyName(PROPERTY_MENUSIZEWIDTH);
                if (position > -1) {
                    add_Child(position, mMenuSizeWidth, PROPERTY_MENUSIZEWIDTH);
                } else {
                    add_Child(mMenuSizeWidth, PROPERTY_MENUSIZEWIDTH);
                }
            }
        }
    }
    /**
     * Returns the {@link #getMenuSizeWidth() menuSizeWidth} wrapper property.
     */
    public IntegerWrapper getMenuSizeWidthWrapper() {
        return mMenuSizeWidth;
    }
    /**
     * Returns the {@link #getMenuSizeHeight() menuSizeHeight} property.
     */
    public int getMenuSizeHeight() {
        // Check getMenuSizeHeightWrapper() for null to tell an unset height from an explicit -1.
        return mMenuSizeHeight != null ? mMenuSizeHeight.getValue() : -1;
    }
    /**
     * Sets the {@link #getMenuSizeHeight() menuSizeHeight} property.
     */
    public void setMenuSizeHeight(int inmenuSizeHeight) {
        if (mMenuSizeHeight != null) {
            // already set.
            mMenuSizeHeight.setValue(inmenuSizeHeight);
            mMenuSizeHeight.set_Changed(true);
        } else {
            setMenuSizeHeightWrapper(new IntegerWrapper(this, inmenuSizeHeight));
        }
    }
    /**
     * Sets the {@link #getMenuSizeHeight() menuSizeHeight} wrapper property and handle the
     * references.
     */
    public void setMenuSizeHeightWrapper(IntegerWrapper _MenuSizeHeight) {
        if (mMenuSizeHeight != _MenuSizeHeight) {
            int position = -1;
            if (mMenuSizeHeight != null) {
                position = getChildren().indexOf(mMenuSizeHeight);
                remove_Child(position, PROPERTY_MENUSIZEHEIGHT);
            }
            mMenuSizeHeight = _MenuSizeHeight;
            if (mMenuSizeHeight != null) {
                mMenuSizeHeight.set_PropertyName(PROPERTY_MENUSIZEHEIGHT);
                if (position > -1) {
                    add_Child(position, mMenuSizeHeight, PROPERTY_MENUSIZEHEIGHT);
                } else {
                    add_Child(mMenuSizeHeight, PROPERTY_MENUSIZEHEIGHT);
                }
            }
        }
    }
    /**
     * Returns the {@link #getMenuSizeHeight() menuSizeHeight} wrapper property.
     */
    public IntegerWrapper getMenuSizeHeightWrapper() {
        return mMenuSizeHeight;
    }
    /**
     * Returns the {@link #getMenuItemOffset() menuItemOffset} property.
     */
    public double getMenuItemOffset() {
        // An unset offset reads as 0.0.
        return mMenuItemOffset != null ? mMenuItemOffset.getValue() : 0.0;
    }
    /**
     * Sets the {@link #getMenuItemOffset() menuItemOffset} property.
     */
    public void setMenuItemOffset(double inmenuItemOffset) {
        if (mMenuItemOffset != null) {
            // already set.
            mMenuItemOffset.setValue(inmenuItemOffset);
            mMenuItemOffset.set_Changed(true);
        } else {
            setMenuItemOffsetWrapper(new DoubleWrapper(this, inmenuItemOffset));
        }
    }
    /**
     * Sets the {@link #getMenuItemOffset() menuItemOffset} wrapper property and handle the
     * references.
     */
    public void setMenuItemOffsetWrapper(DoubleWrapper _MenuItemOffset) {
        if (mMenuItemOffset != _MenuItemOffset) {
            int position = -1;
            if (mMenuItemOffset != null) {
                position = getChildren().indexOf(mMenuItemOffset);
                remove_Child(position, PROPERTY_MENUITEMOFFSET);
            }
            mMenuItemOffset = _MenuItemOffset;
            if (mMenuItemOffset != null) {
                mMenuItemOffset.set_PropertyName(PROPERTY_MENUITEMOFFSET);
                if (position > -1) {
                    add_Child(position, mMenuItemOffset, PROPERTY_MENUITEMOFFSET);
                } else {
                    add_Child(mMenuItemOffset, PROPERTY_MENUITEMOFFSET);
                }
            }
        }
    }
    /**
     * Returns the {@link #getMenuItemOffset() menuItemOffset} wrapper property.
     */
    public DoubleWrapper getMenuItemOffsetWrapper() {
        return mMenuItemOffset;
    }
    /**
     * Returns the {@link #getShowTitles() showTitles} property.
     */
    public Title getShowTitles() {
        // An unset showTitles reads as Title.CONTAINER_LITERAL. The field stays null until it is
        // set.
        return mShowTitles != null ? mShowTitles : Title.CONTAINER_LITERAL;
    }
    /**
     * Sets the {@link #getShowTitles() showTitles} property adding it as a child of this model part.
     */
    public void setShowTitles(Title inshowTitles) {
        // Same field-first replacement order as setFontColor and setOrientation.
        if (mShowTitles != inshowTitles) {
            int position = -1;
            if (mShowTitles != null) {
                position = getChildren().indexOf(mShowTitles);
                mShowTitles = inshowTitles;
                remove_Child(position, PROPERTY_SHOWTITLES);
            } else {
                mShowTitles = inshowTitles;
            }
            if (position > -1) {
                add_Child(position, mShowTitles, PROPERTY_SHOWTITLES);
            } else {
                add_Child(mShowTitles, PROPERTY_SHOWTITLES);
            }
        }
    }
    /**
     * Returns the {@link #isSpeakerSymbolAllowed() speakerSymbolAllowed} property.
     */
    public boolean isSpeakerSymbolAllowed() {
        // Defaults to true, like menuIndicator.
        return mSpeakerSymbolAllowed != null ? mSpeakerSymbolAllowed.getValue() : true;
    }
    /**
     * Sets the {@link #isSpeakerSymbolAllowed() speakerSymbolAllowed} property.
     */
    public void setSpeakerSymbolAllowed(boolean inspeakerSymbolAllowed) {
        if (mSpeakerSymbolAllowed != null) {
            // already set.
            mSpeakerSymbolAllowed.setValue(inspeakerSymbolAllowed);
            mSpeakerSymbolAllowed.set_Changed(true);
        } else {
            setSpeakerSymbolAllowedWrapper(new BooleanWrapper(this, inspeakerSymbolAllowed));
        }
    }
    /**
     * Sets the {@link #isSpeakerSymbolAllowed() speakerSymbolAllowed} wrapper property and handle the
     * references.
     */
    public void setSpeakerSymbolAllowedWrapper(BooleanWrapper _SpeakerSymbolAllowed) {
        if (mSpeakerSymbolAllowed != _SpeakerSymbolAllowed) {
            int position = -1;
            if (mSpeakerSymbolAllowed != null) {
                position = getChildren().indexOf(mSpeakerSymbolAllowed);
                remove_Child(position, PROPERTY_SPEAKERSYMBOLALLOWED);
            }
            mSpeakerSymbolAllowed = _SpeakerSymbolAllowed;
            if (mSpeakerSymbolAllowed != null) {
                mSpeakerSymbolAllowed.set_PropertyName(PROPERTY_SPEAKERSYMBOLALLOWED);
                if (position > -1) {
                    add_Child(position, mSpeakerSymbolAllowed, PROPERTY_SPEAKERSYMBOLALLOWED);
                } else {
                    add_Child(mSpeakerSymbolAllowed, PROPERTY_SPEAKERSYMBOLALLOWED);
                }
            }
        }
    }
    /**
     * Returns the {@link #isSpeakerSymbolAllowed() speakerSymbolAllowed} wrapper property.
     */
    public BooleanWrapper getSpeakerSymbolAllowedWrapper() {
        return mSpeakerSymbolAllowed;
    }
}
