package com.melririx.player.model.configuration.program;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.program.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Holds two integer wrappers and a menu bar. Each non-null one is also kept in the children list
 * under its property name, and the setters below keep the field and the children in step.
 */
public abstract class ProgramConfiguration
	extends MelririxModelPart {
	
	//
	//	Constants	
	//	
	
	/**
	 * The name of the by ProgramConfiguration contained property "resolutionX".
	 */
	public static final String
		PROPERTY_RESOLUTIONX = "resolutionX";

	/**
	 * The name of the by ProgramConfiguration contained property "resolutionY".
	 */
	public static final String
		PROPERTY_RESOLUTIONY = "resolutionY";

	/**
	 * The name of the by ProgramConfiguration contained property "menuBar".
	 */
	public static final String
		PROPERTY_MENUBAR = "menuBar";

	/**
	 * The default qualified name of the element representing an instance of class ProgramConfiguration.
	 */
	public static final QName
		DEFAULT_QNAME = new QName("ProgramConfiguration", DEFAULT_NAMESPACE);

		
	//	
	//	Properties		
	//
	
	/**
	 * The property "resolutionX".
	 */
	private IntegerWrapper
		mResolutionX;
		
	/**
	 * The property "resolutionY".
	 */
	private IntegerWrapper
		mResolutionY;
		
	/**
	 * The property "menuBar".
	 */
	private MenuBar
		mMenuBar;
		
	//	
	//	Constructors	
	//
	
	/**
	 * Default constructor for class ProgramConfiguration.
	 * @param parentModelPart the parent of the to be created ProgramConfiguration.
	 */
	public ProgramConfiguration(DefaultModelPart parentModelPart) {
		super(parentModelPart);
	}
	
	//	
	//	Methods
	//
	
	/**
	 * Returns the model class of ProgramConfiguration.
	 * @return the model class of ProgramConfiguration.
	 */
	public Class get_ModelPartClass() {
		return ProgramConfiguration.class;
	}
	
	/**
	 * Returns the property of this model element that contains
	 * the specified containedChild.
	 * @param containedChild the to be inquired containedChild to find the responsible property name for.
	 * @return the responsible property name; or null if there is no such property name.
	 */
	public String get_PropertyName(ModelPart containedChild) {
		// Matches by identity, so an equal but distinct wrapper is not recognised. Children not
		// held in these fields are resolved by the superclass.
		if (getResolutionXWrapper() == containedChild) return PROPERTY_RESOLUTIONX;
		if (getResolutionYWrapper() == containedChild) return PROPERTY_RESOLUTIONY;
		if (getMenuBar() == containedChild) return PROPERTY_MENUBAR;
		return super.get_PropertyName(containedChild);
	}
	
	/**
	 * Updates the reference strings of all direct and indirect
	 * children of this element. Note, that children of the child
	 * are also considered if the reference string update method
	 * of the according child calls this method.
	 * @param rootModelPart the root model element that serves
	 * as target for the reference strings.
	 * @param parentChildren the children of the parent, or null
	 * if this element is the root for reference strings.
	 * @param parentReferenceString the reference string that holds for this element.
	 */
	public void updateReferenceStrings(
			MelririxModelPart	rootModelPart,
			List 			parentChildren,
			String			parentReferenceString) {
		
		//	This is the root for reference strings
		
		if (parentChildren == null) {
			// With no parent children this element is the root, so the menu bar gets "#/" +
			// "/@menuBar", i.e. "#//@menuBar".
			parentReferenceString = "#/"; 							
		}
		
		//	For all children, get the store property name,
		//	update each of the store properties and build up recursively.
		
		Iterator 				children = getChildren().iterator();
		Object					child;
		// Counts how often each property name has been met among the children so far.
		Map<String, Integer>	currentPropertyNames = new HashMap<String, Integer>();
		String					currentPropertyName;
		String					locSource;
		int							currentPropertyCount;
		DefaultModelPart		childModelPart;
		Integer 				currentPropertyCountInteger;
		
		while (children.hasNext()) {
			currentPropertyCount = 0;
			child = children.next();
			
			if (child instanceof DefaultModelPart) {
				childModelPart = (DefaultModelPart)child;
				currentPropertyName = childModelPart.get_PropertyName();
				currentPropertyCountInteger = currentPropertyNames.get(currentPropertyName);
				if (currentPropertyCountInteger != null) {
					currentPropertyCount = currentPropertyCountInteger.intValue();
				}
				locSource = parentReferenceString + "/@" + currentPropertyName; 							
				currentPropertyNames.put(currentPropertyName, new Integer(currentPropertyCount + 1));
				// Only the object currently held as menu bar gets a reference string and
				// recursion. Any other DefaultModelPart child is reported on standard error and
				// left unchanged. The recursion passes this element's children, which are
				// non-null, so the menu bar is not treated as a root.
				if (child instanceof MenuBar && getMenuBar() == child) {
					((MenuBar)child).set_ReferenceString(locSource);
					((MenuBar)child).updateReferenceStrings(
						rootModelPart,
						getChildren(),
						locSource);
				} else {
					System.err.println("Error updating references for " + child + " in " + getClass());
				}
			}
		}
	}
	
	/**
	 * Returns the default qualified name for elements
	 * representing this class.
	 * @return the default qualified name for elements
	 * representing this class.
	 */
	public QName get_DefaultName() {
		 return DEFAULT_QNAME;
	}
	
	/**
	 * Returns a qualified String identifying an EClass
	 * that this class represents, or null.
	 * @return a qualified String identifying an EClass
	 * that this class represents, or null.
	 */
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/program/ProgramConfiguration";
	}
	
	/**
	 * Returns a class specific String representation.
	 * @return a class specific String representation.
	 */
	public String toString() {
		IntegerWrapper	value = getResolutionXWrapper();
		if (value != null) {
			return value.toString();
		} else {
			// An unset resolutionX shows as "New", not as its default 1024.
			return "New";
		}
	}
	
	//	
	//	Model Element	
	//
	
	/**
	 * Builds a MenuBar model element for the according feature.
	 * @return the newly built MenuBar model element for the according feature.
	 */
	public MenuBar newMenuBar() {
		
		// The factory receives this as parent. setMenuBar then puts the new bar into the children
		// in place of any previous one.
		MenuBar result = PackageFactory.newMenuBar(this);
		setMenuBar(result);
		
		return result;
	}
	
	/**
	 * Initializes the default values for this model part and all 
	 * contained children.
	 * @param localRoot the localRoot that will be used for the
	 * initialization of default ID references.
	 * @param globalRoot the globalRoot that will be used for the
	 * initialization of default URL references.
	 */
	public void initDefaultValues(
			ModelPartContainerIf	localRoot, 
			ModelPartContainerIf	globalRoot) {
					
		super.initDefaultValues(localRoot, globalRoot);
	}

	//	
	//	Public	
	//
	
	//	
	//	Access Methods for Property "resolutionX"		
	//
	
	/**
	 * Returns the value of the property "resolutionX" directly.
	 * This is a convenience method corresponding to the following
	 * two statements, but returning null can be avoided.
	 * <code>
	 * {
	 *    IntegerWrapper localValue = getResolutionXWrapper();
	 *    int result;
	 *    if (localValue != null) {
	 *        result = localValue.getValue();
	 *    } else {
	 *        result = 1024;
	 *    }
	 * }
	 * </code>
	 * @return the value of the property "resolutionX".
	 */
	public int getResolutionX() {
		// Reading an absent property returns the default without creating a wrapper, so the
		// children list is not touched.
		return (mResolutionX != null ? mResolutionX.getValue() : 1024);
	}
	
	/**
	 * Sets the value of the property "resolutionX" directly.
	 */
	public void setResolutionX(int value) {
		
		// Quick update of the existing property, if possible!
		
		if (mResolutionX != null) {
			// Updates the existing wrapper in place, keeping its identity and child position, and
			// flags it as changed.
			mResolutionX.setValue(value);
			mResolutionX.set_Changed(true);
		} else {
			// The first assignment creates a wrapper owned by this element and appends it as a
			// child.
			setResolutionXWrapper(new IntegerWrapper(this, value));
		}
	}
	
	/**
	 * Sets the value of the property wrapper "resolutionX".
	 */
	public void setResolutionXWrapper(IntegerWrapper value) {
		// Setting the same wrapper again does nothing. The old wrapper's index is read before its
		// removal, so the new one takes the same place among the children. Passing null just
		// removes the property.
		if (mResolutionX != value) {
			int 
				index = -1;
				
			if (mResolutionX != null) {
				index = getChildren().indexOf(mResolutionX);
				remove_Child(index, PROPERTY_RESOLUTIONX);
			}
			mResolutionX = value;
			if (mResolutionX != null) {
				mResolutionX.set_PropertyName(PROPERTY_RESOLUTIONX);
				// index stays -1 when there was no previous wrapper, so the new one goes to the
				// end.
				if (index > -1) {
					add_Child(index, mResolutionX, PROPERTY_RESOLUTIONX);
				} else {
					add_Child(mResolutionX, PROPERTY_RESOLUTIONX);
				}
			}
		}
	}
	
	/**
	 * Returns the wrapper object of property "resolutionX".
	 */
	public IntegerWrapper getResolutionXWrapper() {
		return mResolutionX;
	}

	//	
	//	Access Methods for Property "resolutionY"		
	//
	
	/**
	 * Returns the value of the property "resolutionY" directly.
	 * This is a convenience method corresponding to the following
	 * two statements, but returning null can be avoided.
	 * <code>
	 * {
	 *    IntegerWrapper localValue = getResolutionYWrapper();
	 *    int result;
	 *    if (localValue != null) {
	 *        result = localValue.getValue();
	 *    } else {
	 *        result = 768;
	 *    }
	 * }
	 * </code>
	 * @return the value of the property "resolutionY".
	 */
	public int getResolutionY() {
		// The default for an absent resolutionY is 768, again without creating a wrapper.
		return (mResolutionY != null ? mResolutionY.getValue() : 768);
	}
	
	/**
	 * Sets the value of the property "resolutionY" directly.
	 */
	public void setResolutionY(int value) {
		
		// Quick update of the existing property, if possible!
		
		if (mResolutionY != null) {
			mResolutionY.setValue(value);
			mResolutionY.set_Changed(true);
		} else {
			setResolutionYWrapper(new IntegerWrapper(this, value));
		}
	}
	
	/**
	 * Sets the value of the property wrapper "resolutionY".
	 */
	public void setResolutionYWrapper(IntegerWrapper value) {
		// Same replace-in-place rule as for resolutionX.
		if (mResolutionY != value) {
			int 
				index = -1;
				
			if (mResolutionY != null) {
				index = getChildren().indexOf(mResolutionY);
				remove_Child(index, PROPERTY_RESOLUTIONY);
			}
			mResolutionY = value;
			if (mResolutionY != null) {
				mResolutionY.set_PropertyName(PROPERTY_RESOLUTIONY);
				if (index > -1) {
					add_Child(index, mResolutionY, PROPERTY_RESOLUTIONY);
				} else {
					add_Child(mResolutionY, PROPERTY_RESOLUTIONY);
				}
			}
		}
	}
	
	/**
	 * Returns the wrapper object of property "resolutionY".
	 */
	public IntegerWrapper getResolutionYWrapper() {
		return mResolutionY;
	}

	//	
	//	Access Methods for Property "menuBar"		
	//
	
	/**
	 * Returns the value of the property "menuBar" directly.
	 */
	public MenuBar getMenuBar() {
		return mMenuBar;
	}
	
	/**
	 * Sets the value of the property "menuBar" directly.
	 */
	public void setMenuBar(MenuBar value) {
		// Unlike the wrapper setters, the field already holds the new value when the old child is
		// removed.
		if (mMenuBar != value) {
			int
				index = -1;
				
			if (mMenuBar != null) {
				index = getChildren().indexOf(mMenuBar);
				mMenuBar = value;
				remove_Child(index, PROPERTY_MENUBAR);
			} else {
				mMenuBar = value;
			}
			if (index > -1) {
				add_Child(index, mMenuBar, PROPERTY_MENUBAR);
			} else {
				add_Child(mMenuBar, PROPERTY_MENUBAR);
			}
		}
	}
}
