/*
 * Keeps three action properties (icon, identifier, visible) as wrapper objects registered as
 * children of the model part. Each value setter either updates the existing wrapper in place and
 * flags it changed, or builds a wrapper and passes it to the matching wrapper setter. The wrapper
 * setter swaps the child at the old child's position. The identifier is the part's id, and
 * get_ReferenceString and toString are built on it.
 */
package com.melririx.player.model.action;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Base class of model actions with icon, identifier and visibility.
 */
public abstract class AbstractAction extends MelririxModelPart {
	
	/**
	 * These names are passed to add_Child and remove_Child and returned by get_PropertyName, so
	 * they must match for a child to be found under its property.
	 */
	public static final String PROPERTY_ICON = "icon";

	public static final String PROPERTY_IDENTIFIER = "identifier";

	public static final String PROPERTY_VISIBLE = "visible";

	public static final QName DEFAULT_QNAME = new QName("AbstractAction", DEFAULT_NAMESPACE);

	
	/**
	 * Each wrapper stays null until its property is first set.
	 */
	private StringWrapper mIcon;
	private StringWrapper mIdentifier;
	private BooleanWrapper mVisible;

	public AbstractAction(DefaultModelPart inParentPart) 
		{
			super (inParentPart);
		}

	public Class get_ModelPartClass() {
		return AbstractAction.class;
	}
	
	public String get_PropertyName(ModelPart containedChild) {
	  // Matches by identity against the three wrappers in turn; any other child is named by the
	  // superclass.
	  return (this.getIconWrapper() == containedChild) ? PROPERTY_ICON : (this.getIdentifierWrapper() == containedChild) ? PROPERTY_IDENTIFIER : (this.getVisibleWrapper() == containedChild) ? PROPERTY_VISIBLE :  super.get_PropertyName(containedChild);
	}
	
	public QName get_DefaultName() {
	  return DEFAULT_QNAME;
	}
	
	public String get_EClassName() {
		return "http://www.airsuite.de#//action/AbstractAction"; //$NON-NLS-1$
	}
	
	/**
	 * Together with hasId below, this marks the identifier property as the one holding the id.
	 */
	public Class get_IdDefinedIn() {
		//Marks AbstractAction to be the class defining the 'identifier' attribute to be marked as '@id'. 
		return AbstractAction.class;
	}

	public String hasId()
	{
		return PROPERTY_IDENTIFIER;
	}
	
	/**
	 * Gives an empty string rather than null when no identifier is set.
	 */
	public String toString() {
		String result = getIdentifier();
		if(result==null) 
		{
			result = ""; //$NON-NLS-1$
		}
		return result; 
	}
	
	/**
	 * A resolved action is referred to by its own id; only a placeholder falls back to the
	 * superclass's reference string.
	 */
	public String get_ReferenceString(ModelPart referencer) {
		
		if(!is_ReferencePlaceHolder()) {
			return get_Id();
		}
		else {
			return super.get_ReferenceString(referencer);
		}
	}  
	
	public void initDefaultValues(ModelPartContainerIf inModelRoot, ModelPartContainerIf inGlobalRoot) {
		super.initDefaultValues(inModelRoot, inGlobalRoot);
	}

	// property 'Icon'
	
	public String getIcon() {
   		return mIcon != null ? mIcon.getValue() : null;
	}

	/**
	 * Going through setIconWrapper the first time makes the new wrapper a registered child;
	 * setting the field alone would not.
	 */
	public void setIcon(String inicon) {
      	if (mIcon != null) {
         mIcon.setValue(inicon);
         mIcon.set_Changed(true);
      	}
      	else {
         setIconWrapper(new StringWrapper(this, inicon));
      	}
	}

	public void setIconWrapper(StringWrapper _Icon){
		// Passing the current wrapper again does nothing, so the child is not removed and
		// re-added.
		if (mIcon != _Icon)
		{
			int position = -1;
			if (mIcon != null) {
				// The old index is kept so the replacement goes in the same slot. If the old icon
				// was child 2, the new one is added at 2; with no old wrapper, position stays -1
				// and the new one is appended.
				position = this.getChildren().indexOf(mIcon);
				remove_Child(position, PROPERTY_ICON);
			}

			mIcon = _Icon;
			// A null wrapper clears the property: the old child is removed and nothing is added.
			if (mIcon != null) {
				mIcon.set_PropertyName(PROPERTY_ICON);
				if(position > -1) {
					add_Child(position, mIcon, PROPERTY_ICON);
				}
				else {
					add_Child(mIcon, PROPERTY_ICON);
				}
			}
		}
	}

	public StringWrapper getIconWrapper() {
		return mIcon;
	}
	
	// property 'Identifier'
	
	public String getIdentifier() {
   		return mIdentifier != null ? mIdentifier.getValue() : null;
	}

	public void setIdentifier(String inidentifier) {
      	if (mIdentifier != null) {
         mIdentifier.setValue(inidentifier);
         mIdentifier.set_Changed(true);
      	}
      	else {
         setIdentifierWrapper(new StringWrapper(this, inidentifier));
      	}
	}

	/**
	 * Same replace-in-place pattern as setIconWrapper, for the identifier child.
	 */
	public void setIdentifierWrapper(StringWrapper _Identifier){
		if (mIdentifier != _Identifier)
		{
			int position = -1;
			if (mIdentifier != null) {
				position = this.getChildren().indexOf(mIdentifier);
				remove_Child(position, PROPERTY_IDENTIFIER);
			}

			mIdentifier = _Identifier;
			if (mIdentifier != null) {
				mIdentifier.set_PropertyName(PROPERTY_IDENTIFIER);
				if(position > -1) {
					add_Child(position, mIdentifier, PROPERTY_IDENTIFIER);
				}
				else {
					add_Child(mIdentifier, PROPERTY_IDENTIFIER);
				}
			}
		}
	}

	public StringWrapper getIdentifierWrapper() {
		return mIdentifier;
	}
	
	// property 'Visible'
	
	public boolean isVisible() {
   		// With no wrapper the action counts as visible, so visibility is on until set false.
   		return mVisible != null ? mVisible.getValue(): true;
	}

	public void setVisible(boolean invisible) {
      	if (mVisible != null) {
         mVisible.setValue(invisible);
         mVisible.set_Changed(true);
      	}
      	else {
         setVisibleWrapper(new BooleanWrapper(this, invisible));
      	}
	}

	/**
	 * Same replace-in-place pattern as setIconWrapper, for the visible child.
	 */
	public void setVisibleWrapper(BooleanWrapper _Visible){
		if (mVisible != _Visible)
		{
			int position = -1;
			if (mVisible != null) {
				position = this.getChildren().indexOf(mVisible);
				remove_Child(position, PROPERTY_VISIBLE);
			}

			mVisible = _Visible;
			if (mVisible != null) {
				mVisible.set_PropertyName(PROPERTY_VISIBLE);
				if(position > -1) {
					add_Child(position, mVisible, PROPERTY_VISIBLE);
				}
				else {
					add_Child(mVisible, PROPERTY_VISIBLE);
				}
			}
		}
	}

	public BooleanWrapper getVisibleWrapper() {
		return mVisible;
	}
}
