package com.melririx.player.model.configuration.datasources;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.shopping.Feature;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Class for abstract data sources.
 */
public abstract class AbstractDataSource extends MelririxModelPart {

	/** QName in xml files. */
	public static final QName DEFAULT_QNAME = new QName("AbstractDataSource", DEFAULT_NAMESPACE);

	/**
	 * These names are the property keys passed to add_Child and remove_Child and returned by
	 * get_PropertyName, so renaming one changes how that child is keyed.
	 */
	public static final String PROPERTY_SHOWSOURCE = "showSource";

	public static final String PROPERTY_SUPPORTSDIRECTPLAY = "supportsDirectPlay";

	public static final String PROPERTY_DODIRECTPLAY = "doDirectPlay";

	public static final String PROPERTY_NEEDSTOBEONLINE = "needsToBeOnline";

	public static final String PROPERTY_DERIVEDSHOWSOURCE = "derivedShowSource";

	public static final String PROPERTY_ICON = "icon";

	public static final String PROPERTY_IDENTIFIER = "identifier";

	public static final String PROPERTY_SHORTDESCRIPTION = "shortDescription";

	public static final String PROPERTY_FEATURED = "featured";

	public static final String PROPERTY_FEATURETYPE = "featureType";

	/**
	 * Each wrapper stays null until its property is first set. While it is null, the getter
	 * returns a fixed default and no child exists for that property.
	 */
	private StringWrapper mIcon;

	private StringWrapper mIdentifier;

	private StringWrapper mShortDescription;

	private BooleanWrapper mFeatured;

	/**
	 * Unlike the other properties, the feature type is held as a Feature value rather than inside
	 * a wrapper.
	 */
	private Feature mFeatureType;

	private BooleanWrapper mShowSource;

	private BooleanWrapper mSupportsDirectPlay;

	private BooleanWrapper mDoDirectPlay;

	private BooleanWrapper mNeedsToBeOnline;

	private BooleanWrapper mDerivedShowSource;

	/**
	 * Default feature type of the data source.
	 */
	private Feature defaultFeatureType;


	/**
	 * Initializes a new instance of the model part and sets the parent of the model part to the model part
	 * inparent.
	 * 
	 * @param inparent
	 *            DefaultModelPart which is the parent of the new model part
	 */
	public AbstractDataSource(final DefaultModelPart inparent) {
		super(inparent);
	}

	/**
	 * Returns the class of the model part.
	 * 
	 * @return class of the model part
	 */
	@Override
	public Class get_ModelPartClass() {
		return AbstractDataSource.class;
	}

	/**
	 * Returns the property name of the given contained child. Remarks: is needed to perform
	 * command stack operations.
	 * 
	 * @return property name of the contained child
	 */
	@Override
	public String get_PropertyName(final ModelPart containedChild) {

		// Matching is by identity, not equals, and the first hit wins. A child that is none of
		// these wrappers falls through to the superclass. A null argument matches the first
		// wrapper that is still unset.
		if (getIconWrapper() == containedChild) {
			return PROPERTY_ICON;
		}
		if (getIdentifierWrapper() == containedChild) {
			return PROPERTY_IDENTIFIER;
		}
		if (getShortDescriptionWrapper() == containedChild) {
			return PROPERTY_SHORTDESCRIPTION;
		}
		if (getFeaturedWrapper() == containedChild) {
			return PROPERTY_FEATURED;
		}
		if (getShowSourceWrapper() == containedChild) {
			return PROPERTY_SHOWSOURCE;
		}
		if (getSupportsDirectPlayWrapper() == containedChild) {
			return PROPERTY_SUPPORTSDIRECTPLAY;
		}
		if (getDoDirectPlayWrapper() == containedChild) {
			return PROPERTY_DODIRECTPLAY;
		}
		if (getNeedsToBeOnlineWrapper() == containedChild) {
			return PROPERTY_NEEDSTOBEONLINE;
		}
		if (getDerivedShowSourceWrapper() == containedChild) {
			return PROPERTY_DERIVEDSHOWSOURCE;
		}

		return super.get_PropertyName(containedChild);
	}

	/**
	 * Returns the qualified name of the model part.
	 * 
	 * @return qualified name of the model part
	 */
	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	/**
	 * Returns the eclassuri of the model part.
	 * 
	 * @return eclassuri of the model part
	 */
	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/AbstractDataSource";
	}

	/**
	 * Returns the model part in which the property id is defined.
	 * 
	 * @return class where the id property is defined
	 */
	@Override
	public Class get_IdDefinedIn() {
		// The id property is declared at this level, so subclasses share the identifier as their
		// id unless they override this.
		return AbstractDataSource.class;
	}

	/**
	 * Returns the name of the id property of the model part. This is used for references.
	 * 
	 * @return id property of the model part
	 */
	@Override
	public String hasId() {

		// The identifier string serves as the id that other parts use to refer to this data
		// source.
		return PROPERTY_IDENTIFIER;
	}

	/**
	 * Returns a string that represents the model part.
	 * 
	 * @return string that represents the model part
	 */
	@Override
	public String toString() {
		String result = getIdentifier();

		if (result == null) {
			result = "";
		}

		return result;
	}

	/**
	 * A regular data source is referred to by its id, which is the identifier. Only a reference
	 * placeholder lets the superclass build the string.
	 */
	@Override
	public String get_ReferenceString(final ModelPart inreferenceHolder) {
		if (!is_ReferencePlaceHolder()) {
			return get_Id();
		} else {
			return super.get_ReferenceString(inreferenceHolder);
		}
	}

	/**
	 * Sets the default values of the model part and all of its children.
	 */
	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {

		// Nothing is seeded here. Unset properties get their defaults from the getters instead.
		super.initDefaultValues(localRoot, globalRoot);

	}

	/**
	 * Getters and setters.
	 */

	/**
	 * icon. getter for the value of icon.
	 * 
	 * @return value of icon
	 */
	public String getIcon() {
		// Returns null until an icon has been set.
		return mIcon != null ? mIcon.getValue() : null;
	}

	/**
	 * icon. setter for the value of icon.
	 * 
	 * @param inicon
	 *            the new value
	 */
	public void setIcon(final String inicon) {
		// An existing wrapper is updated in place and flagged as changed, which leaves the child
		// list untouched. Only the first call creates a wrapper and attaches it as a new child.
		if (mIcon != null) {
			mIcon.setValue(inicon);
			mIcon.set_Changed(true);

		} else {
			setIconWrapper(new StringWrapper(this, inicon));
		}
	}

	/**
	 * icon. setter for epd representation of icon.
	 * 
	 * @param _Icon
	 *            epd representation
	 */
	public void setIconWrapper(final StringWrapper _Icon) {

		// Passing the current wrapper again does nothing, so the same child is never removed and
		// re-added.
		if (mIcon != _Icon) {
			int position = -1;
			if (mIcon != null) {
				// The old index is read before removal so the replacement lands in the same slot.
				// For example, an icon at child index 2 is replaced at index 2, which keeps the
				// child order stable.
				position = getChildren().indexOf(mIcon);
				remove_Child(position, PROPERTY_ICON);
			}

			// A null argument only detaches the old wrapper, after which getIcon returns null
			// again.
			mIcon = _Icon;

			if (mIcon != null) {
				// The property name is set on the wrapper before it is added, so the child is
				// keyed correctly from the start.
				mIcon.set_PropertyName(PROPERTY_ICON);
				if (position > -1) {
					add_Child(position, mIcon, PROPERTY_ICON);
				} else {
					// With no previous wrapper, the new one is appended after the existing
					// children.
					add_Child(mIcon, PROPERTY_ICON);
				}
			}

		}

	}

	/**
	 * icon. getter for epd representation of icon.
	 * 
	 * @return returns the epd representation
	 */
	public StringWrapper getIconWrapper() {
		return mIcon;
	}

	/**
	 * identifier. getter for the value of identifier.
	 * 
	 * @return value of identifier
	 */
	public String getIdentifier() {
		// Returns null until set. The same string is also the id and the reference string of this
		// part.
		return mIdentifier != null ? mIdentifier.getValue() : null;
	}

	/**
	 * identifier. setter for the value of identifier.
	 * 
	 * @param inidentifier
	 *            the new value
	 */
	public void setIdentifier(final String inidentifier) {
		if (mIdentifier != null) {
			mIdentifier.setValue(inidentifier);
			mIdentifier.set_Changed(true);

		} else {
			// The first call attaches a new child, and later calls update that child in place.
			setIdentifierWrapper(new StringWrapper(this, inidentifier));
		}
	}

	/**
	 * identifier. setter for epd representation of identifier.
	 * 
	 * @param _Identifier
	 *            epd representation
	 */
	public void setIdentifierWrapper(final StringWrapper _Identifier) {

		// Same replace-in-place rules as setIconWrapper, keyed by the identifier property.
		if (mIdentifier != _Identifier) {
			int position = -1;
			if (mIdentifier != null) {
				position = getChildren().indexOf(mIdentifier);
				remove_Child(position, PROPERTY_IDENTIFIER);
			}

			mIdentifier = _Identifier;

			if (mIdentifier != null) {
				mIdentifier.set_PropertyName(PROPERTY_IDENTIFIER);
				if (position > -1) {
					add_Child(position, mIdentifier, PROPERTY_IDENTIFIER);
				} else {
					add_Child(mIdentifier, PROPERTY_IDENTIFIER);
				}
			}

		}

	}

	/**
	 * identifier. getter for epd representation of identifier.
	 * 
	 * @return returns the epd representation
	 */
	public StringWrapper getIdentifierWrapper() {
		return mIdentifier;
	}

	/**
	 * shortDescription. getter for the value of shortDescription.
	 * 
	 * @return value of shortDescription
	 */
	public String getShortDescription() {
		return mShortDescription != null ? mShortDescription.getValue() : null;
	}

	/**
	 * shortDescription. setter for the value of shortDescription.
	 * 
	 * @param inshortDescription
	 *            the new value
	 */
	public void setShortDescription(final String inshortDescription) {
		if (mShortDescription != null) {
			mShortDescription.setValue(inshortDescription);
			mShortDescription.set_Changed(true);

		} else {
			setShortDescriptionWrapper(new StringWrapper(this, inshortDescription));
		}
	}

	/**
	 * shortDescription. setter for epd representation of shortDescription.
	 * 
	 * @param _ShortDescription
	 *            epd representation
	 */
	public void setShortDescriptionWrapper(final StringWrapper _ShortDescription) {

		// Same replace-in-place rules as setIconWrapper, keyed by the short description property.
		if (mShortDescription != _ShortDescription) {
			int position = -1;
			if (mShortDescription != null) {
				position = getChildren().indexOf(mShortDescription);
				remove_Child(position, PROPERTY_SHORTDESCRIPTION);
			}

			mShortDescription = _ShortDescription;

			if (mShortDescription != null) {
				mShortDescription.set_PropertyName(PROPERTY_SHORTDESCRIPTION);
				if (position > -1) {
					add_Child(position, mShortDescription, PROPERTY_SHORTDESCRIPTION);
				} else {
					add_Child(mShortDescription, PROPERTY_SHORTDESCRIPTION);
				}
			}

		}

	}

	/**
	 * shortDescription. getter for epd representation of shortDescription.
	 * 
	 * @return returns the epd representation
	 */
	public StringWrapper getShortDescriptionWrapper() {
		return mShortDescription;
	}

	/**
	 * featured. getter for the value of featured.
	 * 
	 * @return value of featured
	 */
	public boolean isFeatured() {
		// An unset flag reads as false.
		return mFeatured != null ? mFeatured.getValue() : false;
	}

	/**
	 * featured. setter for the value of featured.
	 * 
	 * @param infeatured
	 *            the new value
	 */
	public void setFeatured(final boolean infeatured) {
		if (mFeatured != null) {
			mFeatured.setValue(infeatured);
			mFeatured.set_Changed(true);

		} else {
			setFeaturedWrapper(new BooleanWrapper(this, infeatured));
		}
	}

	/**
	 * featured. setter for epd representation of featured.
	 * 
	 * @param _Featured
	 *            epd representation
	 */
	public void setFeaturedWrapper(final BooleanWrapper _Featured) {

		// Same replace-in-place rules as setIconWrapper. A null argument makes isFeatured read
		// false again.
		if (mFeatured != _Featured) {
			int position = -1;
			if (mFeatured != null) {
				position = getChildren().indexOf(mFeatured);
				remove_Child(position, PROPERTY_FEATURED);
			}

			mFeatured = _Featured;

			if (mFeatured != null) {
				mFeatured.set_PropertyName(PROPERTY_FEATURED);
				if (position > -1) {
					add_Child(position, mFeatured, PROPERTY_FEATURED);
				} else {
					add_Child(mFeatured, PROPERTY_FEATURED);
				}
			}

		}

	}

	/**
	 * featured. getter for epd representation of featured.
	 * 
	 * @return returns the epd representation
	 */
	public BooleanWrapper getFeaturedWrapper() {
		return mFeatured;
	}

	/**
	 * featureType. getter for featureType.
	 * 
	 * @return featureType, or Feature.NONE_LITERAL if not set
	 */
	public Feature getFeatureType() {
		// An unset feature type reads as Feature.NONE_LITERAL rather than null, so callers need no
		// null check.
		return mFeatureType != null ? mFeatureType : Feature.NONE_LITERAL;
	}

	/**
	 * featureType. setter for featureType.
	 * 
	 * @param infeatureType
	 *            the new value
	 */
	public void setFeatureType(final Feature infeatureType) {
		// Values are compared by identity. Here the Feature value itself is the child. The old one
		// is removed at its index and the new one is added there, or it is appended when no value
		// was set before.
		if (mFeatureType != infeatureType) {
			int position = -1;
			if (mFeatureType != null) {
				position = getChildren().indexOf(mFeatureType);
				mFeatureType = infeatureType;
				remove_Child(position, PROPERTY_FEATURETYPE);
			} else {
				mFeatureType = infeatureType;
			}

			if (position > -1) {
				add_Child(position, mFeatureType, PROPERTY_FEATURETYPE);
			} else {
				add_Child(mFeatureType, PROPERTY_FEATURETYPE);
			}

		}
	}

	/**
	 * showSource. getter for the value of showSource.
	 * 
	 * @return value of showSource
	 */
	public boolean isShowSource() {
		// Unlike the other flags, an unset flag reads as true, so a source counts as shown unless
		// this is explicitly turned off.
		return mShowSource != null ? mShowSource.getValue() : true;
	}

	/**
	 * showSource. setter for the value of showSource.
	 * 
	 * @param inshowSource
	 *            the new value
	 */
	public void setShowSource(final boolean inshowSource) {
		if (mShowSource != null) {
			mShowSource.setValue(inshowSource);
			mShowSource.set_Changed(true);

		} else {
			setShowSourceWrapper(new BooleanWrapper(this, inshowSource));
		}
	}

	/**
	 * showSource. setter for epd representation of showSource.
	 * 
	 * @param _ShowSource
	 *            epd representation
	 */
	public void setShowSourceWrapper(final BooleanWrapper _ShowSource) {

		// Detaching this wrapper with null makes isShowSource read true again, not false.
		if (mShowSource != _ShowSource) {
			int position = -1;
			if (mShowSource != null) {
				position = getChildren().indexOf(mShowSource);
				remove_Child(position, PROPERTY_SHOWSOURCE);
			}

			mShowSource = _ShowSource;

			if (mShowSource != null) {
				mShowSource.set_PropertyName(PROPERTY_SHOWSOURCE);
				if (position > -1) {
					add_Child(position, mShowSource, PROPERTY_SHOWSOURCE);
				} else {
					add_Child(mShowSource, PROPERTY_SHOWSOURCE);
				}
			}

		}

	}

	/**
	 * showSource. getter for epd representation of showSource.
	 * 
	 * @return returns the epd representation
	 */
	public BooleanWrapper getShowSourceWrapper() {
		return mShowSource;
	}

	/**
	 * supportsDirectPlay. getter for the value of supportsDirectPlay.
	 * 
	 * @return value of supportsDirectPlay
	 */
	public boolean isSupportsDirectPlay() {
		// An unset flag reads as false.
		return mSupportsDirectPlay != null ? mSupportsDirectPlay.getValue() : false;
	}

	/**
	 * supportsDirectPlay. setter for the value of supportsDirectPlay.
	 * 
	 * @param insupportsDirectPlay
	 *            the new value
	 */
	public void setSupportsDirectPlay(final boolean insupportsDirectPlay) {
		if (mSupportsDirectPlay != null) {
			mSupportsDirectPlay.setValue(insupportsDirectPlay);
			mSupportsDirectPlay.set_Changed(true);

		} else {
			setSupportsDirectPlayWrapper(new BooleanWrapper(this, insupportsDirectPlay));
		}
	}

	/**
	 * supportsDirectPlay. setter for epd representation of supportsDirectPlay.
	 * 
	 * @param _SupportsDirectPlay
	 *            epd representation
	 */
	public void setSupportsDirectPlayWrapper(final BooleanWrapper _SupportsDirectPlay) {

		if (mSupportsDirectPlay != _SupportsDirectPlay) {
			int position = -1;
			if (mSupportsDirectPlay != null) {
				position = getChildren().indexOf(mSupportsDirectPlay);
				remove_Child(position, PROPERTY_SUPPORTSDIRECTPLAY);
			}

			mSupportsDirectPlay = _SupportsDirectPlay;

			if (mSupportsDirectPlay != null) {
				mSupportsDirectPlay.set_PropertyName(PROPERTY_SUPPORTSDIRECTPLAY);
				if (position > -1) {
					add_Child(position, mSupportsDirectPlay, PROPERTY_SUPPORTSDIRECTPLAY);
				} else {
					add_Child(mSupportsDirectPlay, PROPERTY_SUPPORTSDIRECTPLAY);
				}
			}

		}

	}

	/**
	 * supportsDirectPlay. getter for epd representation of supportsDirectPlay.
	 * 
	 * @return returns the epd representation
	 */
	public BooleanWrapper getSupportsDirectPlayWrapper() {
		return mSupportsDirectPlay;
	}

	/**
	 * doDirectPlay. getter for the value of doDirectPlay.
	 * 
	 * @return value of doDirectPlay
	 */
	public boolean isDoDirectPlay() {
		// An unset flag reads as false.
		return mDoDirectPlay != null ? mDoDirectPlay.getValue() : false;
	}

	/**
	 * doDirectPlay. setter for the value of doDirectPlay.
	 * 
	 * @param indoDirectPlay
	 *            the new value
	 */
	public void setDoDirectPlay(final boolean indoDirectPlay) {
		if (mDoDirectPlay != null) {
			mDoDirectPlay.setValue(indoDirectPlay);
			mDoDirectPlay.set_Changed(true);

		} else {
			setDoDirectPlayWrapper(new BooleanWrapper(this, indoDirectPlay));
		}
	}

	/**
	 * doDirectPlay. setter for epd representation of doDirectPlay.
	 * 
	 * @param _DoDirectPlay
	 *            epd representation
	 */
	public void setDoDirectPlayWrapper(final BooleanWrapper _DoDirectPlay) {

		if (mDoDirectPlay != _DoDirectPlay) {
			int position = -1;
			if (mDoDirectPlay != null) {
				position = getChildren().indexOf(mDoDirectPlay);
				remove_Child(position, PROPERTY_DODIRECTPLAY);
			}

			mDoDirectPlay = _DoDirectPlay;

			if (mDoDirectPlay != null) {
				mDoDirectPlay.set_PropertyName(PROPERTY_DODIRECTPLAY);
				if (position > -1) {
					add_Child(position, mDoDirectPlay, PROPERTY_DODIRECTPLAY);
				} else {
					add_Child(mDoDirectPlay, PROPERTY_DODIRECTPLAY);
				}
			}

		}

	}

	/**
	 * doDirectPlay. getter for epd representation of doDirectPlay.
	 * 
	 * @return returns the epd representation
	 */
	public BooleanWrapper getDoDirectPlayWrapper() {
		return mDoDirectPlay;
	}

	/**
	 * needsToBeOnline. getter for the value of needsToBeOnline.
	 * 
	 * @return value of needsToBeOnline
	 */
	public boolean isNeedsToBeOnline() {
		// An unset flag reads as false.
		return mNeedsToBeOnline != null ? mNeedsToBeOnline.getValue() : false;
	}

	/**
	 * needsToBeOnline. setter for the value of needsToBeOnline.
	 * 
	 * @param inneedsToBeOnline
	 *            the new value
	 */
	public void setNeedsToBeOnline(final boolean inneedsToBeOnline) {
		if (mNeedsToBeOnline != null) {
			mNeedsToBeOnline.setValue(inneedsToBeOnline);
			mNeedsToBeOnline.set_Changed(true);

		} else {
			setNeedsToBeOnlineWrapper(new BooleanWrapper(this, inneedsToBeOnline));
		}
	}

	/**
	 * needsToBeOnline. setter for epd representation of needsToBeOnline.
	 * 
	 * @param _NeedsToBeOnline
	 *            epd representation
	 */
	public void setNeedsToBeOnlineWrapper(final BooleanWrapper _NeedsToBeOnline) {

		if (mNeedsToBeOnline != _NeedsToBeOnline) {
			int position = -1;
			if (mNeedsToBeOnline != null) {
				position = getChildren().indexOf(mNeedsToBeOnline);
				remove_Child(position, PROPERTY_NEEDSTOBEONLINE);
			}

			mNeedsToBeOnline = _NeedsToBeOnline;

			if (mNeedsToBeOnline != null) {
				mNeedsToBeOnline.set_PropertyName(PROPERTY_NEEDSTOBEONLINE);
				if (position > -1) {
					add_Child(position, mNeedsToBeOnline, PROPERTY_NEEDSTOBEONLINE);
				} else {
					add_Child(mNeedsToBeOnline, PROPERTY_NEEDSTOBEONLINE);
				}
			}

		}

	}

	/**
	 * needsToBeOnline. getter for epd representation of needsToBeOnline.
	 * 
	 * @return returns the epd representation
	 */
	public BooleanWrapper getNeedsToBeOnlineWrapper() {
		return mNeedsToBeOnline;
	}

	/**
	 * derivedShowSource. getter for the value of derivedShowSource.
	 * 
	 * @return value of derivedShowSource
	 */
	public boolean isDerivedShowSource() {
		// Like showSource, an unset flag reads as true.
		return mDerivedShowSource != null ? mDerivedShowSource.getValue() : true;
	}

	/**
	 * derivedShowSource. setter for the value of derivedShowSource.
	 * 
	 * @param inderivedShowSource
	 *            the new value
	 */
	public void setDerivedShowSource(final boolean inderivedShowSource) {
		if (mDerivedShowSource != null) {
			mDerivedShowSource.setValue(inderivedShowSource);
			mDerivedShowSource.set_Changed(true);

		} else {
			setDerivedShowSourceWrapper(new BooleanWrapper(this, inderivedShowSource));
		}
	}

	/**
	 * derivedShowSource. setter for epd representation of derivedShowSource.
	 * 
	 * @param _DerivedShowSource
	 *            epd representation
	 */
	public void setDerivedShowSourceWrapper(final BooleanWrapper _DerivedShowSource) {

		if (mDerivedShowSource != _DerivedShowSource) {
			int position = -1;
			if (mDerivedShowSource != null) {
				position = getChildren().indexOf(mDerivedShowSource);
				remove_Child(position, PROPERTY_DERIVEDSHOWSOURCE);
			}

			mDerivedShowSource = _DerivedShowSource;

			if (mDerivedShowSource != null) {
				mDerivedShowSource.set_PropertyName(PROPERTY_DERIVEDSHOWSOURCE);
				if (position > -1) {
					add_Child(position, mDerivedShowSource, PROPERTY_DERIVEDSHOWSOURCE);
				} else {
					add_Child(mDerivedShowSource, PROPERTY_DERIVEDSHOWSOURCE);
				}
			}

		}

	}

	/**
	 * derivedShowSource. getter for epd representation of derivedShowSource.
	 * 
	 * @return returns the epd representation
	 */
	public BooleanWrapper getDerivedShowSourceWrapper() {
		return mDerivedShowSource;
	}
}
