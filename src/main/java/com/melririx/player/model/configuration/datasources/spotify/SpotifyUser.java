/*
 * Abstract model part for a Spotify user that holds eight text properties, each kept as a
 * StringWrapper child of this part rather than as a plain value. A property's plain setter updates
 * the existing wrapper in place and flags it changed, or creates a wrapper through the matching
 * wrapper setter. The wrapper setter swaps the child while keeping its place in the child list.
 * get_PropertyName maps a wrapper back to its property name by identity, so the wrapper fields and
 * the children must stay in step. Identity comes from the inherited identifier, which toString and
 * reference strings use.
 */
package com.melririx.player.model.configuration.datasources.spotify;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class SpotifyUser extends SpotifyItem {

  /**
   * Property keys for the child wrappers; get_PropertyName and the wrapper setters repeat these
   * strings as literals, so a rename must change every copy.
   */
  public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_LASTNAME = "lastName";
	public static final String PROPERTY_FIRSTNAME = "firstName";
	public static final String PROPERTY_EMAIL = "email";
	public static final String PROPERTY_STATUS = "status";
	public static final String PROPERTY_PICTURE = "picture";
	public static final String PROPERTY_SUBSCRIPTIONTYPE = "subscriptionType";
	public static final String PROPERTY_HIGHESTSOUNDQUALITY = "highestSoundQuality";
	

	/**
	 * Qualified name in the namespace inherited from SpotifyItem, returned by get_DefaultName.
	 */
	public static final QName DEFAULT_QNAME = new QName("SpotifyUser", SpotifyItem.DEFAULT_NAMESPACE);

  
  /**
   * Each field is null until its property is first set; while non-null, the same wrapper object is
   * also held in getChildren().
   */
  private StringWrapper  					mName;
	private StringWrapper  					mLastName;
	private StringWrapper  					mFirstName;
	private StringWrapper  					mEmail;
	private StringWrapper  					mStatus;
	private StringWrapper  					mPicture;
	private StringWrapper  					mSubscriptionType;
	private StringWrapper  					mHighestSoundQuality;
	

	/**
	 * No wrappers exist after construction, so every getter returns null until a setter runs.
	 */
	public SpotifyUser(DefaultModelPart inParent) {
		super(inParent);
	}


  @Override
  @SuppressWarnings("unchecked")
  public Class get_ModelPartClass() {
    return SpotifyUser.class;
  }

  @Override
	public String get_PropertyName(ModelPart inPart) {
		// Compares by reference, not equals, so only the exact wrapper objects held in the fields
		// match. A different wrapper with the same text falls through to SpotifyItem, as does an
		// old wrapper already replaced by a wrapper setter.
		return getNameWrapper() == inPart ? "name" :
			getLastNameWrapper() == inPart ? "lastName" :
			getFirstNameWrapper() == inPart ? "firstName" :
			getEmailWrapper() == inPart ? "email" :
			getStatusWrapper() == inPart ? "status" :
			getPictureWrapper() == inPart ? "picture" :
			getSubscriptionTypeWrapper() == inPart ? "subscriptionType" :
			getHighestSoundQualityWrapper() == inPart ? "highestSoundQuality" :
		super.get_PropertyName(inPart);
	}

	@Override
  public QName get_DefaultName() {
    return DEFAULT_QNAME;
  }

  @Override
  public String get_EClassName() {
    return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyUser";
  }

  @Override
	public String hasId() {
		return "identifier";
	}
  
  @Override
	public String toString() {
		// Falls back to an empty string so a user with no identifier still renders without null.
		String text = getIdentifier();
		if (text == null)
			text = "";
		return text;
	}

  @Override
	public String get_ReferenceString(ModelPart inContainedIn) {
		// A placeholder reference defers to SpotifyItem's reference form; a real user is
		// referenced by its id alone.
		return is_ReferencePlaceHolder() ? super.get_ReferenceString(inContainedIn) : get_Id();
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf inLocalRoot, ModelPartContainerIf inGlobalRoot) {
		// Adds no defaults of its own, so all eight properties stay unset until assigned.
		super.initDefaultValues(inLocalRoot, inGlobalRoot);
	}


	// -- accessor functions
	public String getName() {
		// Returns null both when the property was never set and when its wrapper holds null.
		return mName != null ? mName.getValue() : null;
	}


	public void setName(String inname) {

		// Reusing the wrapper leaves the child list untouched and marks the value as edited. Only
		// the first assignment creates a wrapper, so setName("a") then setName("b") leaves one
		// child holding "b".
		if (mName != null) {
			mName.setValue(inname);
			mName.set_Changed(true);
		} else
		setNameWrapper(new StringWrapper(this, inname));
	}


	public void setNameWrapper(StringWrapper _Name) {
		// The identity check makes re-setting the same wrapper a no-op, so it is not removed and
		// re-added.
		if (mName != _Name) {
			int pos = -1;
			if (mName != null) {
				// The old wrapper's index is kept so the replacement takes the same slot; for
				// children [x, name, y] the new wrapper lands at index 1 and child order is
				// preserved.
				pos = getChildren().indexOf(mName);
				remove_Child(pos, "name");
			}

			mName = _Name;
			
			if (mName != null) {
				mName.set_PropertyName("name");
				// With no previous wrapper, pos stays -1 and the new wrapper is appended at the
				// end.
				if (pos > -1)
					add_Child(pos, mName, "name");
				else
					add_Child(mName, "name");
			}
		}
	}


	public StringWrapper getNameWrapper() {
		return mName;
	}
	
	public String getLastName() {
		return mLastName != null ? mLastName.getValue() : null;
	}


	public void setLastName(String inlastName) {

		if (mLastName != null) {
			mLastName.setValue(inlastName);
			mLastName.set_Changed(true);
		} else
		setLastNameWrapper(new StringWrapper(this, inlastName));
	}


	/**
	 * Same slot-keeping swap as setNameWrapper; passing null detaches the current lastName wrapper
	 * and leaves the field null, so getLastName then returns null.
	 */
	public void setLastNameWrapper(StringWrapper _LastName) {
		if (mLastName != _LastName) {
			int pos = -1;
			if (mLastName != null) {
				pos = getChildren().indexOf(mLastName);
				remove_Child(pos, "lastName");
			}

			mLastName = _LastName;
			
			if (mLastName != null) {
				mLastName.set_PropertyName("lastName");
				if (pos > -1)
					add_Child(pos, mLastName, "lastName");
				else
					add_Child(mLastName, "lastName");
			}
		}
	}


	public StringWrapper getLastNameWrapper() {
		return mLastName;
	}
	
	public String getFirstName() {
		return mFirstName != null ? mFirstName.getValue() : null;
	}


	public void setFirstName(String infirstName) {

		// Same update-or-create rule as setName: the changed flag is set only on an existing
		// wrapper.
		if (mFirstName != null) {
			mFirstName.setValue(infirstName);
			mFirstName.set_Changed(true);
		} else
		setFirstNameWrapper(new StringWrapper(this, infirstName));
	}


	public void setFirstNameWrapper(StringWrapper _FirstName) {
		if (mFirstName != _FirstName) {
			int pos = -1;
			if (mFirstName != null) {
				pos = getChildren().indexOf(mFirstName);
				remove_Child(pos, "firstName");
			}

			mFirstName = _FirstName;
			
			if (mFirstName != null) {
				mFirstName.set_PropertyName("firstName");
				if (pos > -1)
					add_Child(pos, mFirstName, "firstName");
				else
					add_Child(mFirstName, "firstName");
			}
		}
	}


	public StringWrapper getFirstNameWrapper() {
		return mFirstName;
	}
	
	public String getEmail() {
		return mEmail != null ? mEmail.getValue() : null;
	}


	public void setEmail(String inemail) {

		if (mEmail != null) {
			mEmail.setValue(inemail);
			mEmail.set_Changed(true);
		} else
		setEmailWrapper(new StringWrapper(this, inemail));
	}


	public void setEmailWrapper(StringWrapper _Email) {
		if (mEmail != _Email) {
			int pos = -1;
			if (mEmail != null) {
				pos = getChildren().indexOf(mEmail);
				remove_Child(pos, "email");
			}

			mEmail = _Email;
			
			if (mEmail != null) {
				mEmail.set_PropertyName("email");
				if (pos > -1)
					add_Child(pos, mEmail, "email");
				else
					add_Child(mEmail, "email");
			}
		}
	}


	public StringWrapper getEmailWrapper() {
		return mEmail;
	}
	
	public String getStatus() {
		return mStatus != null ? mStatus.getValue() : null;
	}


	public void setStatus(String instatus) {

		if (mStatus != null) {
			mStatus.setValue(instatus);
			mStatus.set_Changed(true);
		} else
		setStatusWrapper(new StringWrapper(this, instatus));
	}


	/**
	 * Replacing the status wrapper detaches the old one from the children before the new one is
	 * attached.
	 */
	public void setStatusWrapper(StringWrapper _Status) {
		if (mStatus != _Status) {
			int pos = -1;
			if (mStatus != null) {
				pos = getChildren().indexOf(mStatus);
				remove_Child(pos, "status");
			}

			mStatus = _Status;
			
			if (mStatus != null) {
				mStatus.set_PropertyName("status");
				if (pos > -1)
					add_Child(pos, mStatus, "status");
				else
					add_Child(mStatus, "status");
			}
		}
	}


	public StringWrapper getStatusWrapper() {
		return mStatus;
	}
	
	public String getPicture() {
		return mPicture != null ? mPicture.getValue() : null;
	}


	public void setPicture(String inpicture) {

		if (mPicture != null) {
			mPicture.setValue(inpicture);
			mPicture.set_Changed(true);
		} else
		setPictureWrapper(new StringWrapper(this, inpicture));
	}


	public void setPictureWrapper(StringWrapper _Picture) {
		if (mPicture != _Picture) {
			int pos = -1;
			if (mPicture != null) {
				pos = getChildren().indexOf(mPicture);
				remove_Child(pos, "picture");
			}

			mPicture = _Picture;
			
			if (mPicture != null) {
				mPicture.set_PropertyName("picture");
				if (pos > -1)
					add_Child(pos, mPicture, "picture");
				else
					add_Child(mPicture, "picture");
			}
		}
	}


	public StringWrapper getPictureWrapper() {
		return mPicture;
	}
	
	public String getSubscriptionType() {
		return mSubscriptionType != null ? mSubscriptionType.getValue() : null;
	}


	public void setSubscriptionType(String insubscriptionType) {

		if (mSubscriptionType != null) {
			mSubscriptionType.setValue(insubscriptionType);
			mSubscriptionType.set_Changed(true);
		} else
		setSubscriptionTypeWrapper(new StringWrapper(this, insubscriptionType));
	}


	public void setSubscriptionTypeWrapper(StringWrapper _SubscriptionType) {
		if (mSubscriptionType != _SubscriptionType) {
			int pos = -1;
			if (mSubscriptionType != null) {
				pos = getChildren().indexOf(mSubscriptionType);
				remove_Child(pos, "subscriptionType");
			}

			mSubscriptionType = _SubscriptionType;
			
			if (mSubscriptionType != null) {
				mSubscriptionType.set_PropertyName("subscriptionType");
				if (pos > -1)
					add_Child(pos, mSubscriptionType, "subscriptionType");
				else
					add_Child(mSubscriptionType, "subscriptionType");
			}
		}
	}


	public StringWrapper getSubscriptionTypeWrapper() {
		return mSubscriptionType;
	}
	
	public String getHighestSoundQuality() {
		return mHighestSoundQuality != null ? mHighestSoundQuality.getValue() : null;
	}


	/**
	 * Same update-or-create rule as setName, applied to the last of the eight properties.
	 */
	public void setHighestSoundQuality(String inhighestSoundQuality) {

		if (mHighestSoundQuality != null) {
			mHighestSoundQuality.setValue(inhighestSoundQuality);
			mHighestSoundQuality.set_Changed(true);
		} else
		setHighestSoundQualityWrapper(new StringWrapper(this, inhighestSoundQuality));
	}


	/**
	 * Same slot-keeping swap as the other wrapper setters; null removes the child and clears the
	 * field.
	 */
	public void setHighestSoundQualityWrapper(StringWrapper _HighestSoundQuality) {
		if (mHighestSoundQuality != _HighestSoundQuality) {
			int pos = -1;
			if (mHighestSoundQuality != null) {
				pos = getChildren().indexOf(mHighestSoundQuality);
				remove_Child(pos, "highestSoundQuality");
			}

			mHighestSoundQuality = _HighestSoundQuality;
			
			if (mHighestSoundQuality != null) {
				mHighestSoundQuality.set_PropertyName("highestSoundQuality");
				if (pos > -1)
					add_Child(pos, mHighestSoundQuality, "highestSoundQuality");
				else
					add_Child(mHighestSoundQuality, "highestSoundQuality");
			}
		}
	}


	public StringWrapper getHighestSoundQualityWrapper() {
		return mHighestSoundQuality;
	}
	
}
