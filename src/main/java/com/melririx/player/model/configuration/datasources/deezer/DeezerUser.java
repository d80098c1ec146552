/*
 * Holds six string properties of a user (name, last name, first name, email, status, picture) on
 * top of the inherited item data, each stored as a StringWrapper child of this model part. Value
 * setters either update the existing wrapper in place and flag it changed, or build a new wrapper
 * and pass it to the matching wrapper setter. Wrapper setters keep each field and the child list
 * in step, putting a replacement wrapper back at the same child index. get_PropertyName maps a
 * child back to its property key by identity and falls back to the inherited mapping.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Programmer-Friendly Model for DeezerUser
 *  
 */ 
public abstract class DeezerUser extends DeezerItem 
{

    /**
     * Property keys passed to add_Child and remove_Child and set on each wrapper; get_PropertyName
     * returns the same constants, so a key changed here changes all three uses together.
     */
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_LASTNAME = "lastName";
    public static final String PROPERTY_FIRSTNAME = "firstName";
    public static final String PROPERTY_EMAIL = "email";
    public static final String PROPERTY_STATUS = "status";
    public static final String PROPERTY_PICTURE = "picture";
   	
    /**
     * Qualified name returned by get_DefaultName, built in the inherited DEFAULT_NAMESPACE.
     */
    public static final QName DEFAULT_QNAME = new QName(
   		"DeezerUser",DEFAULT_NAMESPACE);

    /**
     * Each field is either null, meaning the property is unset, or the same wrapper object held in
     * getChildren() under its property key.
     */
    private StringWrapper mName;
    private StringWrapper mLastName;
    private StringWrapper mFirstName;
    private StringWrapper mEmail;
    private StringWrapper mStatus;
    private StringWrapper mPicture;
    
    public DeezerUser(final DefaultModelPart part) {
        super(part);
    }

    /**
     * Reports the abstract DeezerUser class, not the runtime subclass, as the model part class.
     */
    public Class get_ModelPartClass()
    {
        return DeezerUser.class;
    }
    
    public String get_PropertyName(final ModelPart containedChild)
    {
   		// The comparison is by reference, so only the exact wrapper instance held in a field
   		// matches; a separate wrapper with an equal value falls through to the inherited lookup.
   		if (getNameWrapper() == containedChild) return PROPERTY_NAME;
   		if (getLastNameWrapper() == containedChild) return PROPERTY_LASTNAME;
   		if (getFirstNameWrapper() == containedChild) return PROPERTY_FIRSTNAME;
   		if (getEmailWrapper() == containedChild) return PROPERTY_EMAIL;
   		if (getStatusWrapper() == containedChild) return PROPERTY_STATUS;
   		if (getPictureWrapper() == containedChild) return PROPERTY_PICTURE;
        return super.get_PropertyName(containedChild);
    }

	public QName get_DefaultName()
  	{
    	return DEFAULT_QNAME;
  	}
	
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerUser";
	}

	/**
	 * Names the property that serves as this part's id.
	 */
	public String hasId() 
	{
		return "identifier";
	}

	public String toString() {
		// Returns the identifier, or an empty string when it is null, so callers never get null.
		String result = getIdentifier();
		if (result == null) return "";
		else return result;
	}
	
	public String get_ReferenceString(final ModelPart referencer) 
	{
		// A placeholder defers to the inherited reference string; a resolved user is referenced by
		// its id.
		if (is_ReferencePlaceHolder()) return super.get_ReferenceString(referencer);
		else return get_Id();
	}

    /**
     * Adds no defaults of its own; all default values come from the inherited initialisation.
     */
    public void initDefaultValues(final ModelPartContainerIf root, final ModelPartContainerIf globalRoot)
    {
    	super.initDefaultValues(root,globalRoot);
    }
    
    // property-implementations
	public String getName() {
		// Null when no wrapper has been attached, which a caller cannot tell apart from a wrapper
		// holding a null value.
		return mName != null ? mName.getValue() : null;
	}
	public void setName(final String inname)
    {
    	// Reusing the wrapper keeps its place in the child list, and the explicit changed flag
    	// marks it as modified.
    	if (mName != null)
    	{
    		mName.setValue(inname);
            mName.set_Changed(true);	
    	}
    	else setNameWrapper(new StringWrapper(this,inname));
    }

    public void setNameWrapper(final StringWrapper _Name)
	{
		// The identity check makes setting the same wrapper again a no-op, so it is not removed
		// and re-added.
		if (mName != _Name)
		{
			// remove old Value
			int position = -1;
			// The old wrapper's child index is captured before removal so the replacement goes
			// back into the same slot. Example: children [a, oldName, b] give position 1, and
			// after removal and insertion at 1 the list is [a, newName, b].
			if (mName != null)
			{
				position = getChildren().indexOf(mName);
				remove_Child(position, PROPERTY_NAME);
			}		

			// set new Value
			mName = _Name;

			// Passing null only removes the old wrapper and leaves the property unset; when there
			// was no previous wrapper, position stays -1 and the new one is appended.
			if (mName != null)
			{
				((ModelPart) mName).set_PropertyName(
					PROPERTY_NAME);
				
				// add new Value
				if (position > -1)
				{
					add_Child(position,(ModelPart) mName, 
						PROPERTY_NAME);
				}
				else
				{
					add_Child((ModelPart) mName, 
						PROPERTY_NAME);
				}
			}
		}
	}

    public StringWrapper getNameWrapper()
	{ 
		return mName;
	}
    

	/**
	 * The same null-versus-unset rule as getName holds for every getter here.
	 */
	public String getLastName() {
		return mLastName != null ? mLastName.getValue() : null;
	}
	/**
	 * Mirrors setName: updates in place and flags the change when a wrapper exists, and otherwise
	 * creates one owned by this part.
	 */
	public void setLastName(final String inlastName)
    {
    	if (mLastName != null)
    	{
    		mLastName.setValue(inlastName);
            mLastName.set_Changed(true);	
    	}
    	else setLastNameWrapper(new StringWrapper(this,inlastName));
    }

    public void setLastNameWrapper(final StringWrapper _LastName)
	{
		// Same slot-preserving replacement as setNameWrapper, keyed by PROPERTY_LASTNAME.
		if (mLastName != _LastName)
		{
			// remove old Value
			int position = -1;
			if (mLastName != null)
			{
				position = getChildren().indexOf(mLastName);
				remove_Child(position, PROPERTY_LASTNAME);
			}		

			// set new Value
			mLastName = _LastName;

			if (mLastName != null)
			{
				((ModelPart) mLastName).set_PropertyName(
					PROPERTY_LASTNAME);
				
				// add new Value
				if (position > -1)
				{
					add_Child(position,(ModelPart) mLastName, 
						PROPERTY_LASTNAME);
				}
				else
				{
					add_Child((ModelPart) mLastName, 
						PROPERTY_LASTNAME);
				}
			}
		}
	}

    public StringWrapper getLastNameWrapper()
	{ 
		return mLastName;
	}
    

	public String getFirstName() {
		return mFirstName != null ? mFirstName.getValue() : null;
	}
	/**
	 * A null value is stored inside the wrapper rather than removing it; only
	 * setFirstNameWrapper(null) unsets the property.
	 */
	public void setFirstName(final String infirstName)
    {
    	if (mFirstName != null)
    	{
    		mFirstName.setValue(infirstName);
            mFirstName.set_Changed(true);	
    	}
    	else setFirstNameWrapper(new StringWrapper(this,infirstName));
    }

    public void setFirstNameWrapper(final StringWrapper _FirstName)
	{
		// The old wrapper is removed before the field is reassigned, because indexOf finds it
		// through the field.
		if (mFirstName != _FirstName)
		{
			// remove old Value
			int position = -1;
			if (mFirstName != null)
			{
				position = getChildren().indexOf(mFirstName);
				remove_Child(position, PROPERTY_FIRSTNAME);
			}		

			// set new Value
			mFirstName = _FirstName;

			if (mFirstName != null)
			{
				((ModelPart) mFirstName).set_PropertyName(
					PROPERTY_FIRSTNAME);
				
				// add new Value
				if (position > -1)
				{
					add_Child(position,(ModelPart) mFirstName, 
						PROPERTY_FIRSTNAME);
				}
				else
				{
					add_Child((ModelPart) mFirstName, 
						PROPERTY_FIRSTNAME);
				}
			}
		}
	}

    public StringWrapper getFirstNameWrapper()
	{ 
		return mFirstName;
	}
    

	public String getEmail() {
		return mEmail != null ? mEmail.getValue() : null;
	}
	public void setEmail(final String inemail)
    {
    	if (mEmail != null)
    	{
    		mEmail.setValue(inemail);
            mEmail.set_Changed(true);	
    	}
    	else setEmailWrapper(new StringWrapper(this,inemail));
    }

    public void setEmailWrapper(final StringWrapper _Email)
	{
		// If no email wrapper was attached before, position stays -1 and the new one goes after
		// all existing children.
		if (mEmail != _Email)
		{
			// remove old Value
			int position = -1;
			if (mEmail != null)
			{
				position = getChildren().indexOf(mEmail);
				remove_Child(position, PROPERTY_EMAIL);
			}		

			// set new Value
			mEmail = _Email;

			if (mEmail != null)
			{
				((ModelPart) mEmail).set_PropertyName(
					PROPERTY_EMAIL);
				
				// add new Value
				if (position > -1)
				{
					add_Child(position,(ModelPart) mEmail, 
						PROPERTY_EMAIL);
				}
				else
				{
					add_Child((ModelPart) mEmail, 
						PROPERTY_EMAIL);
				}
			}
		}
	}

    public StringWrapper getEmailWrapper()
	{ 
		return mEmail;
	}
    

	public String getStatus() {
		return mStatus != null ? mStatus.getValue() : null;
	}
	public void setStatus(final String instatus)
    {
    	if (mStatus != null)
    	{
    		mStatus.setValue(instatus);
            mStatus.set_Changed(true);	
    	}
    	else setStatusWrapper(new StringWrapper(this,instatus));
    }

    public void setStatusWrapper(final StringWrapper _Status)
	{
		// Once the field is assigned, get_PropertyName reports PROPERTY_STATUS for the new
		// wrapper.
		if (mStatus != _Status)
		{
			// remove old Value
			int position = -1;
			if (mStatus != null)
			{
				position = getChildren().indexOf(mStatus);
				remove_Child(position, PROPERTY_STATUS);
			}		

			// set new Value
			mStatus = _Status;

			if (mStatus != null)
			{
				((ModelPart) mStatus).set_PropertyName(
					PROPERTY_STATUS);
				
				// add new Value
				if (position > -1)
				{
					add_Child(position,(ModelPart) mStatus, 
						PROPERTY_STATUS);
				}
				else
				{
					add_Child((ModelPart) mStatus, 
						PROPERTY_STATUS);
				}
			}
		}
	}

    public StringWrapper getStatusWrapper()
	{ 
		return mStatus;
	}
    

	public String getPicture() {
		return mPicture != null ? mPicture.getValue() : null;
	}
	/**
	 * The created wrapper receives this part in its constructor before it is added as a child.
	 */
	public void setPicture(final String inpicture)
    {
    	if (mPicture != null)
    	{
    		mPicture.setValue(inpicture);
            mPicture.set_Changed(true);	
    	}
    	else setPictureWrapper(new StringWrapper(this,inpicture));
    }

    public void setPictureWrapper(final StringWrapper _Picture)
	{
		// Passing the current picture wrapper again changes nothing.
		if (mPicture != _Picture)
		{
			// remove old Value
			int position = -1;
			if (mPicture != null)
			{
				position = getChildren().indexOf(mPicture);
				remove_Child(position, PROPERTY_PICTURE);
			}		

			// set new Value
			mPicture = _Picture;

			if (mPicture != null)
			{
				((ModelPart) mPicture).set_PropertyName(
					PROPERTY_PICTURE);
				
				// add new Value
				if (position > -1)
				{
					add_Child(position,(ModelPart) mPicture, 
						PROPERTY_PICTURE);
				}
				else
				{
					add_Child((ModelPart) mPicture, 
						PROPERTY_PICTURE);
				}
			}
		}
	}

    /**
     * Returns the field itself, so changes made through the wrapper act on this part directly.
     */
    public StringWrapper getPictureWrapper()
	{ 
		return mPicture;
	}
    

}
