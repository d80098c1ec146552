package com.melririx.player.model.action;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Extends MelririxModelPart directly, not AbstractAction, so its QName uses the MelririxModelPart
 * namespace.
 */
public abstract class OpenUrlAction extends MelririxModelPart {
	private StringWrapper mUrlToOpen;
	
	/** Constant for the "urlToOpen" property name. */
  public static final String PROPERTY_URLTOOPEN = "urlToOpen";
  
  /** Constant for the QName of the "OpenUrlAction" object. */
  public static final QName DEFAULT_QNAME = new QName("OpenUrlAction", MelririxModelPart.DEFAULT_NAMESPACE);
  
	public OpenUrlAction(DefaultModelPart aContainer) {
		super(aContainer);
	}

	@Override
	public Class get_ModelPartClass() {
		return OpenUrlAction.class;
	}

	@Override
	public String get_PropertyName(ModelPart aContainedChild) {
		// Matched by identity, so only the current wrapper instance maps to "urlToOpen";
		// everything else goes to the superclass.
		return (getUrlToOpenWrapper() == aContainedChild)
        ? PROPERTY_URLTOOPEN
        : super.get_PropertyName(aContainedChild);
	}
	
	@Override
  public QName get_DefaultName() {
		return OpenUrlAction.DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
    return "http://www.airsuite.de#//action/OpenUrlAction";
	}

	@Override
  public String toString() {
	  StringWrapper lUrlToOpen = getUrlToOpenWrapper();
	  // Shows "New" until a urlToOpen wrapper has been set.
	  return (lUrlToOpen != null) ? lUrlToOpen.toString() : "New";
  }
	
	@Override
  public void initDefaultValues(ModelPartContainerIf aRoot, ModelPartContainerIf aParentContainer) {
	  super.initDefaultValues(aRoot, aParentContainer);
  }
	
	/**
   * This method returns the value of the "urlToOpen" StringWrapper property or null, if no
   * such property is available.<br>
   * @return the value of the property or null, if no value has been set.
   */
  public String getUrlToOpen() {
    // Use a local variable for the value and set it to null.
    String lUrlToOpenStringValue = null;
    // Check if a StringWrapper named "urlToOpen" exists.
    if(mUrlToOpen != null) {
      // Get its value.
      lUrlToOpenStringValue = mUrlToOpen.getValue();
    }
    // Return the computed value (or null).
    return lUrlToOpenStringValue;
  }
	
  /**
   * This method sets the given String parameter as value to the "urlToOpen" StringWrapper
   * property.<br>
   * If no such property exists, a new StringWrapper is created and added to the containers childs.
   * @param inUrlToOpen The String that will be set as value of the
   *            StringWrapper.
   */
  public void setUrlToOpen(String inUrlToOpen) {
    // Check if a StringWrapper named "urlToOpen" exists.
    if(mUrlToOpen != null) {
      // Set the given value as value for the StringWrapper.
      mUrlToOpen.setValue(inUrlToOpen);
      // Mark the StringWrapper as changed.
      mUrlToOpen.set_Changed(true);
    } else {
      // Create a StringWrapper with the given value and add it to the containers childs.
      setUrlToOpenWrapper(new StringWrapper(this, inUrlToOpen));
    }
  }

  /**
   * Set the given StringWrapper as "urlToOpen" property.<br>
   * If an old property exists, it is removed from the current containers childs.
   * @param inUrlToOpenWrapper The new StringWrapper as property.
   * @see #setUrlToOpen(String)
   * @see #getUrlToOpenWrapper()
   */
  public void setUrlToOpenWrapper(StringWrapper inUrlToOpenWrapper) {
    // Check if the given StringWrapper is the same as the private mUrlToOpen field.
    if(mUrlToOpen != inUrlToOpenWrapper) {
      // Only remove the old value when it exists.
      int lOldIndex = -1;
      // The old wrapper's index is kept so the replacement takes the same child position. A null
      // argument only removes the old wrapper and clears the property.
      if(mUrlToOpen != null) {
        // Remember the old index for a possible add at the same location.
        lOldIndex = getChildren().indexOf(mUrlToOpen);
        // Remove the old StringWrapper.
        this.remove_Child(lOldIndex, PROPERTY_URLTOOPEN);
      }
      // Set the new StringWrapper.
      mUrlToOpen = inUrlToOpenWrapper;
      // Only add the value if it is not null.
      if(mUrlToOpen != null) {
        // Set the property name for the data model.
      	mUrlToOpen.set_PropertyName(PROPERTY_URLTOOPEN);
        if(lOldIndex > -1) {
          // A Property was already existing so use its index here for the new one.
          this.add_Child(lOldIndex, mUrlToOpen, PROPERTY_URLTOOPEN);
        } else {
          // Appended when there was no earlier wrapper, or it was not found among the children.
          this.add_Child( mUrlToOpen, PROPERTY_URLTOOPEN);
        }
      }
    }
  }
  
  /**
   * This method returns the StringWrapper of the "urlToOpen" property or null, if
   * no such property exists.
   * @return the StringWrapper or null, when no StringWrapper has been set.
   * @see #getUrlToOpen()
   * @see #setUrlToOpenWrapper(StringWrapper)
   */
	public StringWrapper getUrlToOpenWrapper() {
		return mUrlToOpen;
	}
}
