/*
 * Holds one string value for a dialog parameter as a StringWrapper child of the model part.
 * setValue updates an existing wrapper in place and marks it changed. Without a wrapper, setValue
 * creates one and registers it through setValueWrapper, which keeps the child's position when it
 * replaces one. toString and getValue read through the same wrapper.
 */
package com.melririx.player.model.action;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Base class of dialog parameters holding a string value.
 */
public abstract class DialogParameter extends MelririxModelPart {
	
	public static final String PROPERTY_VALUE = "value";

	public static final QName DEFAULT_QNAME = new QName("DialogParameter", DEFAULT_NAMESPACE);

	
	/**
	 * Null until a value is first set; getValue then returns null.
	 */
	private StringWrapper mValue;

	public DialogParameter(DefaultModelPart inParentPart) 
		{
			super (inParentPart);
		}

	public Class get_ModelPartClass() {
		return DialogParameter.class;
	}
	
	/**
	 * Identity match against the value wrapper; any other child is named by the superclass.
	 */
	public String get_PropertyName(ModelPart containedChild) {
	  return (this.getValueWrapper() == containedChild) ? PROPERTY_VALUE :  super.get_PropertyName(containedChild);
	}
	
	public QName get_DefaultName() {
	  return DEFAULT_QNAME;
	}
	
	public String get_EClassName() {
		return "http://www.airsuite.de#//action/DialogParameter"; //$NON-NLS-1$
	}
	
	/**
	 * "New" appears until a value wrapper exists; after that the wrapper's own toString is used.
	 */
	public String toString() {
		StringWrapper v = getValueWrapper();
		return ( v != null ) ? v.toString() : "New";
	}

	public void initDefaultValues(ModelPartContainerIf inModelRoot, ModelPartContainerIf inGlobalRoot) {
		super.initDefaultValues(inModelRoot, inGlobalRoot);
	}

	// property 'Value'
	
	public String getValue() {
   		return mValue != null ? mValue.getValue() : null;
	}

	/**
	 * Updating an existing wrapper keeps the same child object and only flags it changed.
	 */
	public void setValue(String invalue) {
      	if (mValue != null) {
         mValue.setValue(invalue);
         mValue.set_Changed(true);
      	}
      	else {
         setValueWrapper(new StringWrapper(this, invalue));
      	}
	}

	public void setValueWrapper(StringWrapper _Value){
		if (mValue != _Value)
		{
			int position = -1;
			if (mValue != null) {
				// The old wrapper's index is reused for the new one. For example, a value at child
				// index 0 stays at 0 after replacement; with none, the new wrapper is appended.
				position = this.getChildren().indexOf(mValue);
				remove_Child(position, PROPERTY_VALUE);
			}

			mValue = _Value;
			if (mValue != null) {
				mValue.set_PropertyName(PROPERTY_VALUE);
				if(position > -1) {
					add_Child(position, mValue, PROPERTY_VALUE);
				}
				else {
					add_Child(mValue, PROPERTY_VALUE);
				}
			}
		}
	}

	public StringWrapper getValueWrapper() {
		return mValue;
	}
}
