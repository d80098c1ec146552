package com.melririx.player.model.configuration.datasources.tidal;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Abstract TidalItem with eight optional text properties. Each value lives in its own
 * StringWrapper, which is also a child of this part registered under the matching property name. A
 * property with no wrapper reads as null.
 */
public abstract class TidalUser extends TidalItem {

	/**
	 * The property ID for the property 'name'.
	 */
	public static final String PROPERTY_NAME = "name";

	/**
	 * The property ID for the property 'lastName'.
	 */
	public static final String PROPERTY_LASTNAME = "lastName";

	/**
	 * The property ID for the property 'firstName'.
	 */
	public static final String PROPERTY_FIRSTNAME = "firstName";

	/**
	 * The property ID for the property 'email'.
	 */
	public static final String PROPERTY_EMAIL = "email";

	/**
	 * The property ID for the property 'status'.
	 */
	public static final String PROPERTY_STATUS = "status";

	/**
	 * The property ID for the property 'picture'.
	 */
	public static final String PROPERTY_PICTURE = "picture";

	/**
	 * The property ID for the property 'subscriptionType'.
	 */
	public static final String PROPERTY_SUBSCRIPTIONTYPE = "subscriptionType";

	/**
	 * The property ID for the property 'highestSoundQuality'.
	 */
	public static final String PROPERTY_HIGHESTSOUNDQUALITY = "highestSoundQuality";

	/**
	 * The default QName used for serialization if no other QName is given.
	 */
	public static final QName DEFAULT_QNAME = new QName("TidalUser", TidalItem.DEFAULT_NAMESPACE);

	/**
	 * The 'name' property's data field.
	 */
	private StringWrapper mName;

	/**
	 * The 'lastName' property's data field.
	 */
	private StringWrapper mLastName;

	/**
	 * The 'firstName' property's data field.
	 */
	private StringWrapper mFirstName;

	/**
	 * The 'email' property's data field.
	 */
	private StringWrapper mEmail;

	/**
	 * The 'status' property's data field.
	 */
	private StringWrapper mStatus;

	/**
	 * The 'picture' property's data field.
	 */
	private StringWrapper mPicture;

	/**
	 * The 'subscriptionType' property's data field.
	 */
	private StringWrapper mSubscriptionType;

	/**
	 * The 'highestSoundQuality' property's data field.
	 */
	private StringWrapper mHighestSoundQuality;

	/**
	 * Creates a new <code>TidalUser</code> instance.
	 * 
	 * @param _Container The parent model part that contains the created model part.
	 */
	public TidalUser(DefaultModelPart _Container) {

		super(_Container);
	}

	/**
	 * Returns the representing model part class for this model part implementation class.
	 * 
	 * @return The representing model part class.
	 */
	@Override
	public Class get_ModelPartClass() {

		return TidalUser.class;

	}

	/**
	 * Returns the property name of the specified child.
	 * <p/>
	 * Falls back to the superclass implementation.
	 * 
	 * @param child A direct child of this model part.
	 * @return The property name of the specified child.
	 */
	@Override
	public String get_PropertyName(ModelPart child) {

		// Wrappers are matched by identity, not by value, so two properties holding equal text
		// still map to their own names. Anything unmatched goes to the superclass.
		if (getNameWrapper() == child) return PROPERTY_NAME;
		if (getLastNameWrapper() == child) return PROPERTY_LASTNAME;
		if (getFirstNameWrapper() == child) return PROPERTY_FIRSTNAME;
		if (getEmailWrapper() == child) return PROPERTY_EMAIL;
		if (getStatusWrapper() == child) return PROPERTY_STATUS;
		if (getPictureWrapper() == child) return PROPERTY_PICTURE;
		if (getSubscriptionTypeWrapper() == child) return PROPERTY_SUBSCRIPTIONTYPE;
		if (getHighestSoundQualityWrapper() == child) return PROPERTY_HIGHESTSOUNDQUALITY;

		return super.get_PropertyName(child);

	}

	/**
	 * Returns the default QName used for serialization if no other QName is given.
	 *
	 * @return The default QName used for serialization.
	 */
	@Override
	public QName get_DefaultName() {

		return DEFAULT_QNAME;
	}

	/**
	 * Returns the meta model class name including the meta model package reference.
	 *
	 * @return The meta model class name.
	 */
	@Override
	public String get_EClassName() {

		return "http://www.airsuite.de#//configuration/datasources/tidal/TidalUser";
	}

	/**
	 * Returns the name of the ID attribute.
	 *
	 * @return The name of the ID attribute.
	 */
	@Override
	public String hasId() {

		return "identifier";
	}

	/**
	 * Provides a representative string describing this model part instance in a huamn readable way.
	 * <p/>
	 * Returns the string form of the identifier.
	 *
	 * @return A huamn readable string representation of this model part instance.
	 */
	@Override
	public String toString() {

		String ret = getIdentifier();

		return ret == null ? "" : ret;
	}

	/**
	 * Determines the model part's reference identifier string.
	 * <p/>
	 * Unless this model part is a reference placeholder, its id is used as the reference string.
	 *
	 * @param _Referencer The model part referencing this one.
	 * @return This model part's reference identifier string.
	 */
	@Override
	public String get_ReferenceString(final ModelPart _Referencer) {

		// Ordinary parts are referenced by their id. Only a reference placeholder defers to the
		// superclass form.
		return !is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(_Referencer);
	}

	/**
	 * Initializes properties within a newly created model part class instance, that have a default value, i.e. either a
	 * hard-coded default value or an optional initial initial reference.
	 *
	 * @param _Root       The root model part of the model, which will contain the newly created model part.
	 * @param _Repository The repository that (probably) contains initital targets for references.
	 */
	@Override
	public void initDefaultValues(ModelPartContainerIf _Root, ModelPartContainerIf _Repository) {

		super.initDefaultValues(_Root, _Repository);

	}
	/**
	 * Getter for property 'name'.
	 * 	If access to the actual objects is needed use getNameWrapper.
	 * 
	 * @return The value of property 'name'.
	 * @see #getNameWrapper()
	 */
	public String getName() {

		return mName != null ? mName.getValue() : null;
	}

	/**
	 * Setter for property 'name'.
	 * 	If access to the actual objects is needed use setNameWrapper.
	 *
	 * @param _Name The new value for property 'name'.
	 * @see #setNameWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public void setName(final String _Name) {

		// An existing wrapper is updated in place and flagged as changed, so the child object and
		// its position stay the same. Otherwise a new wrapper owned by this part is created and
		// attached, even for a null value. After that, getNameWrapper no longer returns null.
		if (mName != null) {

			mName.setValue(_Name);
			mName.set_Changed(true);

		} else {

			final StringWrapper _newName = new StringWrapper(this, _Name);
			setNameWrapper(_newName);

		}
	}

	/**
	 * Setter for property 'name'.
	 * 
	 * @param _Name The new value for property 'name'.
	 * @see #getNameWrapper()
	 */
	public void setNameWrapper(final StringWrapper _Name) {
		// Set property -> remove old property wrapper...
		if (mName != _Name) {
			// Assigning the wrapper already held does nothing. The old wrapper's index is taken
			// before it is removed, so the replacement can go back to the same slot. With children
			// [a, name, b], name sits at 1, removal leaves [a, b], and the new wrapper is inserted
			// at 1 again.
			int oldIndex = -1;
			if (mName != null) {
				oldIndex = getChildren().indexOf(mName);
				remove_Child(oldIndex, PROPERTY_NAME);
			}

			// Passing null removes the old child and leaves the property unset.
			mName = _Name;

			if (mName != null) {
				// The property name is set on the wrapper before it joins the children.
				mName.set_PropertyName(PROPERTY_NAME);
				if (oldIndex > -1) {
					add_Child(oldIndex, mName, PROPERTY_NAME);
				} else {
					// With no previous wrapper, the new one is appended after the existing
					// children.
					add_Child(mName, PROPERTY_NAME);
				}

			}
		}
	}

	/**
	 * Getter for property 'name'.
	 * 
	 * @return The value of property 'name'.
	 * @see #setNameWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public StringWrapper getNameWrapper() {

		return mName;
	}

	/**
	 * Getter for property 'lastName'.
	 * 	If access to the actual objects is needed use getLastNameWrapper.
	 * 
	 * @return The value of property 'lastName'.
	 * @see #getLastNameWrapper()
	 */
	public String getLastName() {

		return mLastName != null ? mLastName.getValue() : null;
	}

	/**
	 * Setter for property 'lastName'.
	 * 	If access to the actual objects is needed use setLastNameWrapper.
	 *
	 * @param _LastName The new value for property 'lastName'.
	 * @see #setLastNameWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public void setLastName(final String _LastName) {

		// Same rule as setName: an existing wrapper keeps its place and is marked changed, and
		// otherwise a new wrapper is attached even for null.
		if (mLastName != null) {

			mLastName.setValue(_LastName);
			mLastName.set_Changed(true);

		} else {

			final StringWrapper _newLastName = new StringWrapper(this, _LastName);
			setLastNameWrapper(_newLastName);

		}
	}

	/**
	 * Setter for property 'lastName'.
	 * 
	 * @param _LastName The new value for property 'lastName'.
	 * @see #getLastNameWrapper()
	 */
	public void setLastNameWrapper(final StringWrapper _LastName) {
		// Set property -> remove old property wrapper...
		if (mLastName != _LastName) {
			// Same replacement rule as setNameWrapper: the new wrapper takes over the old one's
			// index, and null only removes the old child.
			int oldIndex = -1;
			if (mLastName != null) {
				oldIndex = getChildren().indexOf(mLastName);
				remove_Child(oldIndex, PROPERTY_LASTNAME);
			}

			mLastName = _LastName;

			if (mLastName != null) {
				mLastName.set_PropertyName(PROPERTY_LASTNAME);
				if (oldIndex > -1) {
					add_Child(oldIndex, mLastName, PROPERTY_LASTNAME);
				} else {
					add_Child(mLastName, PROPERTY_LASTNAME);
				}

			}
		}
	}

	/**
	 * Getter for property 'lastName'.
	 * 
	 * @return The value of property 'lastName'.
	 * @see #setLastNameWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public StringWrapper getLastNameWrapper() {

		return mLastName;
	}

	/**
	 * Getter for property 'firstName'.
	 * 	If access to the actual objects is needed use getFirstNameWrapper.
	 * 
	 * @return The value of property 'firstName'.
	 * @see #getFirstNameWrapper()
	 */
	public String getFirstName() {

		return mFirstName != null ? mFirstName.getValue() : null;
	}

	/**
	 * Setter for property 'firstName'.
	 * 	If access to the actual objects is needed use setFirstNameWrapper.
	 *
	 * @param _FirstName The new value for property 'firstName'.
	 * @see #setFirstNameWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public void setFirstName(final String _FirstName) {

		// Same rule as setName: an existing wrapper is updated in place and marked changed, and
		// otherwise a new wrapper is created and attached.
		if (mFirstName != null) {

			mFirstName.setValue(_FirstName);
			mFirstName.set_Changed(true);

		} else {

			final StringWrapper _newFirstName = new StringWrapper(this, _FirstName);
			setFirstNameWrapper(_newFirstName);

		}
	}

	/**
	 * Setter for property 'firstName'.
	 * 
	 * @param _FirstName The new value for property 'firstName'.
	 * @see #getFirstNameWrapper()
	 */
	public void setFirstNameWrapper(final StringWrapper _FirstName) {
		// Set property -> remove old property wrapper...
		if (mFirstName != _FirstName) {
			// Same replacement rule as setNameWrapper: the old index is kept for the new wrapper,
			// and a missing old wrapper means appending.
			int oldIndex = -1;
			if (mFirstName != null) {
				oldIndex = getChildren().indexOf(mFirstName);
				remove_Child(oldIndex, PROPERTY_FIRSTNAME);
			}

			mFirstName = _FirstName;

			if (mFirstName != null) {
				mFirstName.set_PropertyName(PROPERTY_FIRSTNAME);
				if (oldIndex > -1) {
					add_Child(oldIndex, mFirstName, PROPERTY_FIRSTNAME);
				} else {
					add_Child(mFirstName, PROPERTY_FIRSTNAME);
				}

			}
		}
	}

	/**
	 * Getter for property 'firstName'.
	 * 
	 * @return The value of property 'firstName'.
	 * @see #setFirstNameWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public StringWrapper getFirstNameWrapper() {

		return mFirstName;
	}

	/**
	 * Getter for property 'email'.
	 * 	If access to the actual objects is needed use getEmailWrapper.
	 * 
	 * @return The value of property 'email'.
	 * @see #getEmailWrapper()
	 */
	public String getEmail() {

		return mEmail != null ? mEmail.getValue() : null;
	}

	/**
	 * Setter for property 'email'.
	 * 	If access to the actual objects is needed use setEmailWrapper.
	 *
	 * @param _Email The new value for property 'email'.
	 * @see #setEmailWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public void setEmail(final String _Email) {

		// Same rule as setName: an existing wrapper keeps its object and position, and otherwise a
		// new wrapper owned by this part is attached.
		if (mEmail != null) {

			mEmail.setValue(_Email);
			mEmail.set_Changed(true);

		} else {

			final StringWrapper _newEmail = new StringWrapper(this, _Email);
			setEmailWrapper(_newEmail);

		}
	}

	/**
	 * Setter for property 'email'.
	 * 
	 * @param _Email The new value for property 'email'.
	 * @see #getEmailWrapper()
	 */
	public void setEmailWrapper(final StringWrapper _Email) {
		// Set property -> remove old property wrapper...
		if (mEmail != _Email) {
			// Same replacement rule as setNameWrapper: the new wrapper is inserted where the old
			// one was, and null leaves the property unset.
			int oldIndex = -1;
			if (mEmail != null) {
				oldIndex = getChildren().indexOf(mEmail);
				remove_Child(oldIndex, PROPERTY_EMAIL);
			}

			mEmail = _Email;

			if (mEmail != null) {
				mEmail.set_PropertyName(PROPERTY_EMAIL);
				if (oldIndex > -1) {
					add_Child(oldIndex, mEmail, PROPERTY_EMAIL);
				} else {
					add_Child(mEmail, PROPERTY_EMAIL);
				}

			}
		}
	}

	/**
	 * Getter for property 'email'.
	 * 
	 * @return The value of property 'email'.
	 * @see #setEmailWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public StringWrapper getEmailWrapper() {

		return mEmail;
	}

	/**
	 * Getter for property 'status'.
	 * 	If access to the actual objects is needed use getStatusWrapper.
	 * 
	 * @return The value of property 'status'.
	 * @see #getStatusWrapper()
	 */
	public String getStatus() {

		return mStatus != null ? mStatus.getValue() : null;
	}

	/**
	 * Setter for property 'status'.
	 * 	If access to the actual objects is needed use setStatusWrapper.
	 *
	 * @param _Status The new value for property 'status'.
	 * @see #setStatusWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public void setStatus(final String _Status) {

		// Same rule as setName: an existing wrapper is changed in place and flagged, and otherwise
		// a new wrapper is attached even for null.
		if (mStatus != null) {

			mStatus.setValue(_Status);
			mStatus.set_Changed(true);

		} else {

			final StringWrapper _newStatus = new StringWrapper(this, _Status);
			setStatusWrapper(_newStatus);

		}
	}

	/**
	 * Setter for property 'status'.
	 * 
	 * @param _Status The new value for property 'status'.
	 * @see #getStatusWrapper()
	 */
	public void setStatusWrapper(final StringWrapper _Status) {
		// Set property -> remove old property wrapper...
		if (mStatus != _Status) {
			// Same replacement rule as setNameWrapper: the old index is reused for the new
			// wrapper, and the same instance is ignored.
			int oldIndex = -1;
			if (mStatus != null) {
				oldIndex = getChildren().indexOf(mStatus);
				remove_Child(oldIndex, PROPERTY_STATUS);
			}

			mStatus = _Status;

			if (mStatus != null) {
				mStatus.set_PropertyName(PROPERTY_STATUS);
				if (oldIndex > -1) {
					add_Child(oldIndex, mStatus, PROPERTY_STATUS);
				} else {
					add_Child(mStatus, PROPERTY_STATUS);
				}

			}
		}
	}

	/**
	 * Getter for property 'status'.
	 * 
	 * @return The value of property 'status'.
	 * @see #setStatusWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public StringWrapper getStatusWrapper() {

		return mStatus;
	}

	/**
	 * Getter for property 'picture'.
	 * 	If access to the actual objects is needed use getPictureWrapper.
	 * 
	 * @return The value of property 'picture'.
	 * @see #getPictureWrapper()
	 */
	public String getPicture() {

		return mPicture != null ? mPicture.getValue() : null;
	}

	/**
	 * Setter for property 'picture'.
	 * 	If access to the actual objects is needed use setPictureWrapper.
	 *
	 * @param _Picture The new value for property 'picture'.
	 * @see #setPictureWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public void setPicture(final String _Picture) {

		// Same rule as setName: an existing wrapper is updated in place and marked changed, and
		// otherwise a new wrapper is created and attached.
		if (mPicture != null) {

			mPicture.setValue(_Picture);
			mPicture.set_Changed(true);

		} else {

			final StringWrapper _newPicture = new StringWrapper(this, _Picture);
			setPictureWrapper(_newPicture);

		}
	}

	/**
	 * Setter for property 'picture'.
	 * 
	 * @param _Picture The new value for property 'picture'.
	 * @see #getPictureWrapper()
	 */
	public void setPictureWrapper(final StringWrapper _Picture) {
		// Set property -> remove old property wrapper...
		if (mPicture != _Picture) {
			// Same replacement rule as setNameWrapper: the new wrapper takes the old index, and
			// with no old wrapper it is appended.
			int oldIndex = -1;
			if (mPicture != null) {
				oldIndex = getChildren().indexOf(mPicture);
				remove_Child(oldIndex, PROPERTY_PICTURE);
			}

			mPicture = _Picture;

			if (mPicture != null) {
				mPicture.set_PropertyName(PROPERTY_PICTURE);
				if (oldIndex > -1) {
					add_Child(oldIndex, mPicture, PROPERTY_PICTURE);
				} else {
					add_Child(mPicture, PROPERTY_PICTURE);
				}

			}
		}
	}

	/**
	 * Getter for property 'picture'.
	 * 
	 * @return The value of property 'picture'.
	 * @see #setPictureWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public StringWrapper getPictureWrapper() {

		return mPicture;
	}

	/**
	 * Getter for property 'subscriptionType'.
	 * 	If access to the actual objects is needed use getSubscriptionTypeWrapper.
	 * 
	 * @return The value of property 'subscriptionType'.
	 * @see #getSubscriptionTypeWrapper()
	 */
	public String getSubscriptionType() {

		return mSubscriptionType != null ? mSubscriptionType.getValue() : null;
	}

	/**
	 * Setter for property 'subscriptionType'.
	 * 	If access to the actual objects is needed use setSubscriptionTypeWrapper.
	 *
	 * @param _SubscriptionType The new value for property 'subscriptionType'.
	 * @see #setSubscriptionTypeWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public void setSubscriptionType(final String _SubscriptionType) {

		// Same rule as setName: an existing wrapper keeps its place and is flagged as changed, and
		// otherwise a new wrapper owned by this part is attached.
		if (mSubscriptionType != null) {

			mSubscriptionType.setValue(_SubscriptionType);
			mSubscriptionType.set_Changed(true);

		} else {

			final StringWrapper _newSubscriptionType = new StringWrapper(this, _SubscriptionType);
			setSubscriptionTypeWrapper(_newSubscriptionType);

		}
	}

	/**
	 * Setter for property 'subscriptionType'.
	 * 
	 * @param _SubscriptionType The new value for property 'subscriptionType'.
	 * @see #getSubscriptionTypeWrapper()
	 */
	public void setSubscriptionTypeWrapper(final StringWrapper _SubscriptionType) {
		// Set property -> remove old property wrapper...
		if (mSubscriptionType != _SubscriptionType) {
			// Same replacement rule as setNameWrapper: the old position is reused, and null only
			// removes the old child.
			int oldIndex = -1;
			if (mSubscriptionType != null) {
				oldIndex = getChildren().indexOf(mSubscriptionType);
				remove_Child(oldIndex, PROPERTY_SUBSCRIPTIONTYPE);
			}

			mSubscriptionType = _SubscriptionType;

			if (mSubscriptionType != null) {
				mSubscriptionType.set_PropertyName(PROPERTY_SUBSCRIPTIONTYPE);
				if (oldIndex > -1) {
					add_Child(oldIndex, mSubscriptionType, PROPERTY_SUBSCRIPTIONTYPE);
				} else {
					add_Child(mSubscriptionType, PROPERTY_SUBSCRIPTIONTYPE);
				}

			}
		}
	}

	/**
	 * Getter for property 'subscriptionType'.
	 * 
	 * @return The value of property 'subscriptionType'.
	 * @see #setSubscriptionTypeWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public StringWrapper getSubscriptionTypeWrapper() {

		return mSubscriptionType;
	}

	/**
	 * Getter for property 'highestSoundQuality'.
	 * 	If access to the actual objects is needed use getHighestSoundQualityWrapper.
	 * 
	 * @return The value of property 'highestSoundQuality'.
	 * @see #getHighestSoundQualityWrapper()
	 */
	public String getHighestSoundQuality() {

		return mHighestSoundQuality != null ? mHighestSoundQuality.getValue() : null;
	}

	/**
	 * Setter for property 'highestSoundQuality'.
	 * 	If access to the actual objects is needed use setHighestSoundQualityWrapper.
	 *
	 * @param _HighestSoundQuality The new value for property 'highestSoundQuality'.
	 * @see #setHighestSoundQualityWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public void setHighestSoundQuality(final String _HighestSoundQuality) {

		// Same rule as setName: an existing wrapper is updated in place and marked changed, and
		// otherwise a new wrapper is attached even for null.
		if (mHighestSoundQuality != null) {

			mHighestSoundQuality.setValue(_HighestSoundQuality);
			mHighestSoundQuality.set_Changed(true);

		} else {

			final StringWrapper _newHighestSoundQuality = new StringWrapper(this, _HighestSoundQuality);
			setHighestSoundQualityWrapper(_newHighestSoundQuality);

		}
	}

	/**
	 * Setter for property 'highestSoundQuality'.
	 * 
	 * @param _HighestSoundQuality The new value for property 'highestSoundQuality'.
	 * @see #getHighestSoundQualityWrapper()
	 */
	public void setHighestSoundQualityWrapper(final StringWrapper _HighestSoundQuality) {
		// Set property -> remove old property wrapper...
		if (mHighestSoundQuality != _HighestSoundQuality) {
			// Same replacement rule as setNameWrapper: the new wrapper is inserted at the old
			// index, and with no old wrapper it is appended after the other children.
			int oldIndex = -1;
			if (mHighestSoundQuality != null) {
				oldIndex = getChildren().indexOf(mHighestSoundQuality);
				remove_Child(oldIndex, PROPERTY_HIGHESTSOUNDQUALITY);
			}

			mHighestSoundQuality = _HighestSoundQuality;

			if (mHighestSoundQuality != null) {
				mHighestSoundQuality.set_PropertyName(PROPERTY_HIGHESTSOUNDQUALITY);
				if (oldIndex > -1) {
					add_Child(oldIndex, mHighestSoundQuality, PROPERTY_HIGHESTSOUNDQUALITY);
				} else {
					add_Child(mHighestSoundQuality, PROPERTY_HIGHESTSOUNDQUALITY);
				}

			}
		}
	}

	/**
	 * Getter for property 'highestSoundQuality'.
	 * 
	 * @return The value of property 'highestSoundQuality'.
	 * @see #setHighestSoundQualityWrapper(de.allevel.fxl.modeling.wrapper.StringWrapper)
	 */
	public StringWrapper getHighestSoundQualityWrapper() {

		return mHighestSoundQuality;
	}
}
