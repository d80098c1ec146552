package com.melririx.player.model.configuration.datasources;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.LongWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Abstract class for different types of mediaitems.
 */
public abstract class AbstractMediaItem extends MelririxModelPart {

	/** QName in xml files. */
	public static final QName DEFAULT_QNAME = new QName("AbstractMediaItem", DEFAULT_NAMESPACE);

	/**
	 * These names are the property keys used by add_Child, remove_Child and get_PropertyName, so
	 * renaming one changes how that child is keyed.
	 */
	public static final String PROPERTY_NAME = "name";

	public static final String PROPERTY_ARTWORKPATH = "artworkPath";

	public static final String PROPERTY_IDENTIFIER = "identifier";

	private StringWrapper mName;

	private StringWrapper mArtworkPath;

	private LongWrapper mIdentifier;

	/**
	 * Initializes a new instance of the model part and sets the parent of the model part to the model part
	 * inparent.
	 * 
	 * @param inparent
	 *            DefaultModelPart which is the parent of the new model part
	 */
	public AbstractMediaItem(final DefaultModelPart inparent) {
		super(inparent);
	}

	/**
	 * Returns the class of the model part.
	 * 
	 * @return class of the model part
	 */
	@Override
	public Class get_ModelPartClass() {
		return AbstractMediaItem.class;
	}

	/**
	 * Returns the property name of the given contained child. Remarks: is needed to perform
	 * command stack operations.
	 * 
	 * @return property name of the contained child
	 */
	@Override
	public String get_PropertyName(final ModelPart containedChild) {

		// Matching is by identity and the first hit wins. Any other child is resolved by the
		// superclass.
		if (getNameWrapper() == containedChild) {
			return PROPERTY_NAME;
		}
		if (getArtworkPathWrapper() == containedChild) {
			return PROPERTY_ARTWORKPATH;
		}
		if (getIdentifierWrapper() == containedChild) {
			return PROPERTY_IDENTIFIER;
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
		return "http://www.airsuite.de#//configuration/datasources/AbstractMediaItem";
	}

	/**
	 * Returns the model part in which the property id is defined.
	 * 
	 * @return class where the id property is defined
	 */
	@Override
	public Class get_IdDefinedIn() {
		return AbstractMediaItem.class;
	}

	/**
	 * Returns the name of the id property of the model part. This is used for references.
	 * 
	 * @return id property of the model part
	 */
	@Override
	public String hasId() {

		// Media items are referenced by their name rather than by the numeric identifier, so
		// references resolve through the name string.
		return PROPERTY_NAME;
	}

	/**
	 * Returns a string that represents the model part.
	 * 
	 * @return string that represents the model part
	 */
	@Override
	public String toString() {
		String result = getName();

		if (result == null) {
			result = "";
		}

		return result;
	}

	/**
	 * Outside a placeholder, the reference string is the id, which here is the name.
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

		super.initDefaultValues(localRoot, globalRoot);

	}

	/**
	 * Getters and setters.
	 */

	/**
	 * name. getter for the value of name.
	 * 
	 * @return value of name
	 */
	public String getName() {
		// Returns null until a name has been set.
		return mName != null ? mName.getValue() : null;
	}

	/**
	 * name. setter for the value of name.
	 * 
	 * @param inname
	 *            the new value
	 */
	public void setName(final String inname) {
		// An existing wrapper is updated in place and flagged as changed. Only the first call
		// creates a wrapper and attaches it as a new child.
		if (mName != null) {
			mName.setValue(inname);
			mName.set_Changed(true);

		} else {
			setNameWrapper(new StringWrapper(this, inname));
		}
	}

	/**
	 * name. setter for epd representation of name.
	 * 
	 * @param _Name
	 *            epd representation
	 */
	public void setNameWrapper(final StringWrapper _Name) {

		if (mName != _Name) {
			int position = -1;
			if (mName != null) {
				// The old index is read before removal so a replacement keeps its slot. A null
				// argument only detaches the old wrapper.
				position = getChildren().indexOf(mName);
				remove_Child(position, PROPERTY_NAME);
			}

			mName = _Name;

			if (mName != null) {
				mName.set_PropertyName(PROPERTY_NAME);
				if (position > -1) {
					add_Child(position, mName, PROPERTY_NAME);
				} else {
					add_Child(mName, PROPERTY_NAME);
				}
			}

		}

	}

	/**
	 * name. getter for epd representation of name.
	 * 
	 * @return returns the epd representation
	 */
	public StringWrapper getNameWrapper() {
		return mName;
	}

	/**
	 * artworkPath. getter for the value of artworkPath.
	 * 
	 * @return value of artworkPath
	 */
	public String getArtworkPath() {
		return mArtworkPath != null ? mArtworkPath.getValue() : null;
	}

	/**
	 * artworkPath. setter for the value of artworkPath.
	 * 
	 * @param inartworkPath
	 *            the new value
	 */
	public void setArtworkPath(final String inartworkPath) {
		if (mArtworkPath != null) {
			mArtworkPath.setValue(inartworkPath);
			mArtworkPath.set_Changed(true);

		} else {
			setArtworkPathWrapper(new StringWrapper(this, inartworkPath));
		}
	}

	/**
	 * artworkPath. setter for epd representation of artworkPath.
	 * 
	 * @param _ArtworkPath
	 *            epd representation
	 */
	public void setArtworkPathWrapper(final StringWrapper _ArtworkPath) {

		if (mArtworkPath != _ArtworkPath) {
			int position = -1;
			if (mArtworkPath != null) {
				position = getChildren().indexOf(mArtworkPath);
				remove_Child(position, PROPERTY_ARTWORKPATH);
			}

			mArtworkPath = _ArtworkPath;

			if (mArtworkPath != null) {
				mArtworkPath.set_PropertyName(PROPERTY_ARTWORKPATH);
				if (position > -1) {
					add_Child(position, mArtworkPath, PROPERTY_ARTWORKPATH);
				} else {
					add_Child(mArtworkPath, PROPERTY_ARTWORKPATH);
				}
			}

		}

	}

	/**
	 * artworkPath. getter for epd representation of artworkPath.
	 * 
	 * @return returns the epd representation
	 */
	public StringWrapper getArtworkPathWrapper() {
		return mArtworkPath;
	}

	/**
	 * identifier. getter for the value of identifier.
	 * 
	 * @return value of identifier
	 */
	public long getIdentifier() {
		// An unset identifier reads as 0, so through this getter an unset value cannot be told
		// apart from an explicit 0.
		return mIdentifier != null ? mIdentifier.getValue() : 0L;
	}

	/**
	 * identifier. setter for the value of identifier.
	 * 
	 * @param inidentifier
	 *            the new value
	 */
	public void setIdentifier(final long inidentifier) {
		if (mIdentifier != null) {
			mIdentifier.setValue(inidentifier);
			mIdentifier.set_Changed(true);

		} else {
			setIdentifierWrapper(new LongWrapper(this, inidentifier));
		}
	}

	/**
	 * identifier. setter for epd representation of identifier.
	 * 
	 * @param _Identifier
	 *            epd representation
	 */
	public void setIdentifierWrapper(final LongWrapper _Identifier) {

		// Same replace-in-place rules as setNameWrapper, keyed by the identifier property and
		// holding a long wrapper.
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
	public LongWrapper getIdentifierWrapper() {
		return mIdentifier;
	}
}
