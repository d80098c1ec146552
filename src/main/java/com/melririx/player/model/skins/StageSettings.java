/*
 * Holds a skin's stage settings as a tree of child model parts: a background image name, five
 * scale values, an orientation, two integer values and an optional volume font Color. Each scalar
 * sits in a wrapper object that is added to this part's children list under a property name, and
 * get_PropertyName maps a child back to that name by identity. Value setters reuse an existing
 * wrapper and flag it changed, or create one and install it through the matching wrapper setter,
 * which swaps the old child out at the same index in the children list. Getters return a fixed
 * default while no wrapper exists, without adding a child.
 */
package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Abstract, so instances come from a subclass; PackageFactory is used here only to create the
 * volume font Color child.
 */
public abstract class StageSettings extends MelririxModelPart {

	/**
	 * Property names under which each child is added and removed, returned by get_PropertyName and
	 * used as steps in reference strings.
	 */
	public final static String PROPERTY_BACKGROUND = "background";
	public final static String PROPERTY_SCALEVERYBIG = "scaleVeryBig";
	public final static String PROPERTY_SCALEBIG = "scaleBig";
	public final static String PROPERTY_SCALE = "scale";
	public final static String PROPERTY_SCALESMALL = "scaleSmall";
	public final static String PROPERTY_SCALEVERYSMALL = "scaleVerySmall";
	public final static String PROPERTY_ORIENTATION = "orientation";
	public final static String PROPERTY_DUMMYINT = "dummyInt";
	public final static String PROPERTY_PARTICLECOLORHSV = "particleColorHsv";
	public final static String PROPERTY_VOLUMEFONTCOLOR = "volumeFontColor";

	/**
	 * Qualified element name returned by get_DefaultName, in the namespace defined by
	 * MelririxModelPart.
	 */
	public final static QName DEFAULT_QNAME =
		new QName("StageSettings", MelririxModelPart.DEFAULT_NAMESPACE);
	public StageSettings(DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return StageSettings.class;
	}

	/**
	 * Children are matched with == against the currently installed wrappers, not with equals, so a
	 * separate wrapper holding the same value does not match and falls through to the superclass
	 * lookup.
	 */
	public String get_PropertyName(ModelPart containedChild) {
		if(getBackgroundWrapper() == containedChild) {
			return PROPERTY_BACKGROUND;
		} else if(getScaleVeryBigWrapper() == containedChild) {
			return PROPERTY_SCALEVERYBIG;
		} else if(getScaleBigWrapper() == containedChild) {
			return PROPERTY_SCALEBIG;
		} else if(getScaleWrapper() == containedChild) {
			return PROPERTY_SCALE;
		} else if(getScaleSmallWrapper() == containedChild) {
			return PROPERTY_SCALESMALL;
		} else if(getScaleVerySmallWrapper() == containedChild) {
			return PROPERTY_SCALEVERYSMALL;
		} else if(getDummyIntWrapper() == containedChild) {
			return PROPERTY_DUMMYINT;
		} else if(getParticleColorHsvWrapper() == containedChild) {
			return PROPERTY_PARTICLECOLORHSV;
		} else if(getVolumeFontColor() == containedChild) {
			return PROPERTY_VOLUMEFONTCOLOR;
		}
		return super.get_PropertyName(containedChild);
	}

	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String refString) {		
		if(parentChildren == null) refString = "#/";
		Iterator it = getChildren().iterator();
		// Occurrence count per property name, incremented for each DefaultModelPart child as it is
		// visited.
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		while(it.hasNext()) {
			Object current = it.next();
			if(current instanceof DefaultModelPart) {
				String elementName = ((DefaultModelPart) current).get_PropertyName();
				
				int currentElementCount = 0;
				Integer currentElementCountInteger = elementNames.get(elementName); 
				if (currentElementCountInteger != null) currentElementCount = currentElementCountInteger;
				
				String currentStep = refString+"/@"+elementName;
				elementNames.put(elementName, currentElementCount+1);

				// Any other DefaultModelPart child, such as a scale wrapper, reaches the message
				// on standard error instead; the loop goes on either way.
				if(current instanceof Color && (getVolumeFontColor() == current)) {
					((Color) current).set_ReferenceString(currentStep);
					((Color) current).updateReferenceStrings(root, getChildren(), currentStep);
					continue;
				}
				System.err.println("Error updating references for "+current+" in "+getClass());
			}
		}
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//skins/StageSettings";
	}

	/**
	 * Shows the background wrapper's text, or "New" while no background was ever set;
	 * getBackground's "stage.png" fallback is not used here.
	 */
	public String toString() {
		StringWrapper o = getBackgroundWrapper();
		return o == null ? "New" : o.toString();
	}

	/**
	 * The factory creates a Color owned by this part, and setVolumeFontColor puts it at the
	 * previous color's child index, if there was one.
	 */
	public Color newVolumeFontColor() {
		Color c = PackageFactory.newColor(this);
		setVolumeFontColor(c);
		return c;
	}

	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);

	}

	private StringWrapper mBackground;

	/**
	 * Falls back to "stage.png" while unset; the default is not stored, so no child is added.
	 */
	public String getBackground() {
		return mBackground != null ? mBackground.getValue() : "stage.png";
	}

	/**
	 * Reuses the existing wrapper and marks it changed, so its child position stays the same; only
	 * the first call creates a wrapper and adds it as a child.
	 */
	public void setBackground(String newBackground) {
		if(mBackground != null) {
			mBackground.setValue(newBackground);
			mBackground.set_Changed(true);
		} else {
			setBackgroundWrapper(new StringWrapper(this, newBackground));
		}
	}

	/**
	 * The old wrapper's index is read before removal so the new one is inserted at that same
	 * index, keeping child order stable; with no old wrapper position stays -1 and the new one is
	 * appended. Passing null removes the child and leaves the field null, so getBackground returns
	 * its default again. Passing the wrapper already installed does nothing.
	 */
	public void setBackgroundWrapper(StringWrapper newBackgroundWrapper) {
		if(mBackground != newBackgroundWrapper) {
			int position = -1;
			if(mBackground != null) {
				position = getChildren().indexOf(mBackground);
				remove_Child(position, PROPERTY_BACKGROUND);
			}

			mBackground = newBackgroundWrapper;
			
			if(mBackground != null) {
				// The name is set on the wrapper before add_Child, and updateReferenceStrings
				// later reads it from the child through get_PropertyName().
				mBackground.set_PropertyName(PROPERTY_BACKGROUND);
				if(position > -1) {
					add_Child(position, mBackground, PROPERTY_BACKGROUND);
				} else {
					add_Child(mBackground, PROPERTY_BACKGROUND);
				}
			}
		}
	}

	public StringWrapper getBackgroundWrapper() {
		return mBackground;
	}

	private DoubleWrapper mScaleVeryBig;

	/**
	 * Defaults to 0.0 while unset, as do the other scale getters except getScale, whose default is
	 * 4.0.
	 */
	public double getScaleVeryBig() {
		return mScaleVeryBig != null ? mScaleVeryBig.getValue() : 0.0;
	}

	public void setScaleVeryBig(double newScaleVeryBig) {
		if(mScaleVeryBig != null) {
			mScaleVeryBig.setValue(newScaleVeryBig);
			mScaleVeryBig.set_Changed(true);
		} else {
			setScaleVeryBigWrapper(new DoubleWrapper(this, newScaleVeryBig));
		}
	}

	/**
	 * Same replace-at-index steps as setBackgroundWrapper, under PROPERTY_SCALEVERYBIG; the other
	 * wrapper setters below follow them too.
	 */
	public void setScaleVeryBigWrapper(DoubleWrapper newScaleVeryBigWrapper) {
		if(mScaleVeryBig != newScaleVeryBigWrapper) {
			int position = -1;
			if(mScaleVeryBig != null) {
				position = getChildren().indexOf(mScaleVeryBig);
				remove_Child(position, PROPERTY_SCALEVERYBIG);
			}

			mScaleVeryBig = newScaleVeryBigWrapper;
			
			if(mScaleVeryBig != null) {
				mScaleVeryBig.set_PropertyName(PROPERTY_SCALEVERYBIG);
				if(position > -1) {
					add_Child(position, mScaleVeryBig, PROPERTY_SCALEVERYBIG);
				} else {
					add_Child(mScaleVeryBig, PROPERTY_SCALEVERYBIG);
				}
			}
		}
	}

	public DoubleWrapper getScaleVeryBigWrapper() {
		return mScaleVeryBig;
	}

	private DoubleWrapper mScaleBig;

	public double getScaleBig() {
		return mScaleBig != null ? mScaleBig.getValue() : 0.0;
	}

	public void setScaleBig(double newScaleBig) {
		if(mScaleBig != null) {
			mScaleBig.setValue(newScaleBig);
			mScaleBig.set_Changed(true);
		} else {
			setScaleBigWrapper(new DoubleWrapper(this, newScaleBig));
		}
	}

	public void setScaleBigWrapper(DoubleWrapper newScaleBigWrapper) {
		if(mScaleBig != newScaleBigWrapper) {
			int position = -1;
			if(mScaleBig != null) {
				position = getChildren().indexOf(mScaleBig);
				remove_Child(position, PROPERTY_SCALEBIG);
			}

			mScaleBig = newScaleBigWrapper;
			
			if(mScaleBig != null) {
				mScaleBig.set_PropertyName(PROPERTY_SCALEBIG);
				if(position > -1) {
					add_Child(position, mScaleBig, PROPERTY_SCALEBIG);
				} else {
					add_Child(mScaleBig, PROPERTY_SCALEBIG);
				}
			}
		}
	}

	public DoubleWrapper getScaleBigWrapper() {
		return mScaleBig;
	}

	private DoubleWrapper mScale;

	public double getScale() {
		return mScale != null ? mScale.getValue() : 4.0;
	}

	public void setScale(double newScale) {
		if(mScale != null) {
			mScale.setValue(newScale);
			mScale.set_Changed(true);
		} else {
			setScaleWrapper(new DoubleWrapper(this, newScale));
		}
	}

	public void setScaleWrapper(DoubleWrapper newScaleWrapper) {
		if(mScale != newScaleWrapper) {
			int position = -1;
			if(mScale != null) {
				position = getChildren().indexOf(mScale);
				remove_Child(position, PROPERTY_SCALE);
			}

			mScale = newScaleWrapper;
			
			if(mScale != null) {
				mScale.set_PropertyName(PROPERTY_SCALE);
				if(position > -1) {
					add_Child(position, mScale, PROPERTY_SCALE);
				} else {
					add_Child(mScale, PROPERTY_SCALE);
				}
			}
		}
	}

	public DoubleWrapper getScaleWrapper() {
		return mScale;
	}

	private DoubleWrapper mScaleSmall;

	public double getScaleSmall() {
		return mScaleSmall != null ? mScaleSmall.getValue() : 0.0;
	}

	public void setScaleSmall(double newScaleSmall) {
		if(mScaleSmall != null) {
			mScaleSmall.setValue(newScaleSmall);
			mScaleSmall.set_Changed(true);
		} else {
			setScaleSmallWrapper(new DoubleWrapper(this, newScaleSmall));
		}
	}

	public void setScaleSmallWrapper(DoubleWrapper newScaleSmallWrapper) {
		if(mScaleSmall != newScaleSmallWrapper) {
			int position = -1;
			if(mScaleSmall != null) {
				position = getChildren().indexOf(mScaleSmall);
				remove_Child(position, PROPERTY_SCALESMALL);
			}

			mScaleSmall = newScaleSmallWrapper;
			
			if(mScaleSmall != null) {
				mScaleSmall.set_PropertyName(PROPERTY_SCALESMALL);
				if(position > -1) {
					add_Child(position, mScaleSmall, PROPERTY_SCALESMALL);
				} else {
					add_Child(mScaleSmall, PROPERTY_SCALESMALL);
				}
			}
		}
	}

	public DoubleWrapper getScaleSmallWrapper() {
		return mScaleSmall;
	}

	private DoubleWrapper mScaleVerySmall;

	public double getScaleVerySmall() {
		return mScaleVerySmall != null ? mScaleVerySmall.getValue() : 0.0;
	}

	public void setScaleVerySmall(double newScaleVerySmall) {
		if(mScaleVerySmall != null) {
			mScaleVerySmall.setValue(newScaleVerySmall);
			mScaleVerySmall.set_Changed(true);
		} else {
			setScaleVerySmallWrapper(new DoubleWrapper(this, newScaleVerySmall));
		}
	}

	public void setScaleVerySmallWrapper(DoubleWrapper newScaleVerySmallWrapper) {
		if(mScaleVerySmall != newScaleVerySmallWrapper) {
			int position = -1;
			if(mScaleVerySmall != null) {
				position = getChildren().indexOf(mScaleVerySmall);
				remove_Child(position, PROPERTY_SCALEVERYSMALL);
			}

			mScaleVerySmall = newScaleVerySmallWrapper;
			
			if(mScaleVerySmall != null) {
				mScaleVerySmall.set_PropertyName(PROPERTY_SCALEVERYSMALL);
				if(position > -1) {
					add_Child(position, mScaleVerySmall, PROPERTY_SCALEVERYSMALL);
				} else {
					add_Child(mScaleVerySmall, PROPERTY_SCALEVERYSMALL);
				}
			}
		}
	}

	public DoubleWrapper getScaleVerySmallWrapper() {
		return mScaleVerySmall;
	}

	/**
	 * Kept directly as a child, not inside a wrapper; getOrientation returns
	 * Orientation.DEFAULT_LITERAL while it is null.
	 */
	private Orientation mOrientation;
	private Orientation defaultOrientation;

	public Orientation getOrientation() {
		return mOrientation != null ? mOrientation : Orientation.DEFAULT_LITERAL;
	}

	/**
	 * Unlike the wrapper setters, the field is assigned before remove_Child and no property name
	 * is set on the value itself; the new value is inserted at the old child's index, or appended
	 * when there was no old value.
	 */
	public void setOrientation(Orientation newOrientation) {
		if(mOrientation != newOrientation) {
			int position = -1;
			if(mOrientation != null){
				position = getChildren().indexOf(mOrientation);
				mOrientation = newOrientation;
				remove_Child(position, PROPERTY_ORIENTATION);
			} else {
				mOrientation = newOrientation;
			}

			if(position > -1) {
				add_Child(position, mOrientation, PROPERTY_ORIENTATION);
			} else {
				add_Child(mOrientation, PROPERTY_ORIENTATION);
			}
		}
	}

	private IntegerWrapper mDummyInt;

	public int getDummyInt() {
		// Defaults to 0 while unset.
		return mDummyInt != null ? mDummyInt.getValue() : 0;
	}

	public void setDummyInt(int newDummyInt) {
		if(mDummyInt != null) {
			mDummyInt.setValue(newDummyInt);
			mDummyInt.set_Changed(true);
		} else {
			setDummyIntWrapper(new IntegerWrapper(this, newDummyInt));
		}
	}

	public void setDummyIntWrapper(IntegerWrapper newDummyIntWrapper) {
		if(mDummyInt != newDummyIntWrapper) {
			int position = -1;
			if(mDummyInt != null) {
				position = getChildren().indexOf(mDummyInt);
				remove_Child(position, PROPERTY_DUMMYINT);
			}

			mDummyInt = newDummyIntWrapper;
			
			if(mDummyInt != null) {
				mDummyInt.set_PropertyName(PROPERTY_DUMMYINT);
				if(position > -1) {
					add_Child(position, mDummyInt, PROPERTY_DUMMYINT);
				} else {
					add_Child(mDummyInt, PROPERTY_DUMMYINT);
				}
			}
		}
	}

	public IntegerWrapper getDummyIntWrapper() {
		return mDummyInt;
	}

	private IntegerWrapper mParticleColorHsv;

	public int getParticleColorHsv() {
		// The fallback 29 is returned without creating a wrapper, so it never shows up as a child
		// until setParticleColorHsv is called.
		return mParticleColorHsv != null ? mParticleColorHsv.getValue() : 29;
	}

	public void setParticleColorHsv(int newParticleColorHsv) {
		if(mParticleColorHsv != null) {
			mParticleColorHsv.setValue(newParticleColorHsv);
			mParticleColorHsv.set_Changed(true);
		} else {
			setParticleColorHsvWrapper(new IntegerWrapper(this, newParticleColorHsv));
		}
	}

	public void setParticleColorHsvWrapper(IntegerWrapper newParticleColorHsvWrapper) {
		if(mParticleColorHsv != newParticleColorHsvWrapper) {
			int position = -1;
			if(mParticleColorHsv != null) {
				position = getChildren().indexOf(mParticleColorHsv);
				remove_Child(position, PROPERTY_PARTICLECOLORHSV);
			}

			mParticleColorHsv = newParticleColorHsvWrapper;
			
			if(mParticleColorHsv != null) {
				mParticleColorHsv.set_PropertyName(PROPERTY_PARTICLECOLORHSV);
				if(position > -1) {
					add_Child(position, mParticleColorHsv, PROPERTY_PARTICLECOLORHSV);
				} else {
					add_Child(mParticleColorHsv, PROPERTY_PARTICLECOLORHSV);
				}
			}
		}
	}

	public IntegerWrapper getParticleColorHsvWrapper() {
		return mParticleColorHsv;
	}

	private Color mVolumeFontColor;

	/**
	 * Returns null until a color is set or made by newVolumeFontColor; unlike the other getters
	 * there is no default.
	 */
	public Color getVolumeFontColor() {
		return mVolumeFontColor;
	}

	/**
	 * Same assign-then-remove-then-add order as setOrientation; this is the one child that
	 * updateReferenceStrings recurses into.
	 */
	public void setVolumeFontColor(Color newVolumeFontColor) {
		if(mVolumeFontColor != newVolumeFontColor) {
			int position = -1;
			if(mVolumeFontColor != null){
				position = getChildren().indexOf(mVolumeFontColor);
				mVolumeFontColor = newVolumeFontColor;
				remove_Child(position, PROPERTY_VOLUMEFONTCOLOR);
			} else {
				mVolumeFontColor = newVolumeFontColor;
			}

			if(position > -1) {
				add_Child(position, mVolumeFontColor, PROPERTY_VOLUMEFONTCOLOR);
			} else {
				add_Child(mVolumeFontColor, PROPERTY_VOLUMEFONTCOLOR);
			}
		}
	}

}
