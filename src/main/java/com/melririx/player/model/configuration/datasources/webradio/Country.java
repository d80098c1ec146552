/*
 * Describes one country entry with an identifier, a title and an artwork, each held in a string
 * wrapper that is attached as a child of this part. Setting a value updates an existing wrapper in
 * place and marks it changed, or creates a wrapper and attaches it through the wrapper setter,
 * which puts a replacement at the old wrapper's index. hasId names identifier as the id property,
 * and toString returns the identifier, which Countries uses as each country's reference string.
 */
package com.melririx.player.model.configuration.datasources.webradio;

import de.allevel.fxl.modeling.wrapper.StringWrapper;

public abstract class Country extends com.melririx.player.model.MelririxModelPart {

	/**
	 * The default QName
	 */
	public static final org.dom4j.QName DEFAULT_QNAME = new org.dom4j.QName(
			"Country",
			com.melririx.player.model.MelririxModelPart.DEFAULT_NAMESPACE);
	/**
	 * All possible properties for property change listeners
	 */
	public final static String PROPERTY_IDENTIFIER = "identifier";
	public final static String PROPERTY_TITLE = "title";
	public final static String PROPERTY_ARTWORK = "artwork";
	/**
	 * All three wrappers are null until first set, and their getters then return null.
	 */
	private de.allevel.fxl.modeling.wrapper.StringWrapper mIdentifier;
	private de.allevel.fxl.modeling.wrapper.StringWrapper mTitle;
	private de.allevel.fxl.modeling.wrapper.StringWrapper mArtwork;

	public Country(
			final de.allevel.fxl.modeling.DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return Country.class;
	}

	public String get_PropertyName(
			final de.allevel.fxl.modeling.ModelPart containedChild) {
		// Matches the child by identity against the three wrappers in order; any other child is
		// named by the superclass.
		return this.getIdentifierWrapper() == containedChild ? PROPERTY_IDENTIFIER
				: this.getTitleWrapper() == containedChild ? PROPERTY_TITLE
						: this.getArtworkWrapper() == containedChild ? PROPERTY_ARTWORK
								: super.get_PropertyName(containedChild);
	}

	public org.dom4j.QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/webradio/Country";
	}

	public Class get_IdDefinedIn() {
		return Country.class;
	}

	public String hasId() {
		return "identifier";
	}

	public String toString() {
		// Never null: a missing identifier becomes an empty string, which Countries then stores as
		// the reference string.
		String result = this.getIdentifier();
		if (result == null) {
			result = "";
		}
		return result;

	}

	public String get_ReferenceString(
			final de.allevel.fxl.modeling.ModelPart referencer) {
		// Placeholders use the superclass reference; a resolved country is referenced by its id.
		if (this.is_ReferencePlaceHolder()) {
			return super.get_ReferenceString(referencer);
		}
		return this.get_Id();
	}

	public void initDefaultValues(
			final de.allevel.fxl.modeling.ModelPartContainerIf localRoot,
			final de.allevel.fxl.modeling.ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	/**
	 * Method: public String<br>
	 * Name: getIdentifier<br>
	 * Return Type: public String <br>
	 */
	public String getIdentifier() {
		return mIdentifier != null ? mIdentifier.getValue() : null;
	}

	public void setIdentifier(String inidentifier) {
		// Keeps the existing wrapper and only marks it changed; a first call creates the wrapper
		// through setIdentifierWrapper so it is named and attached.
		if (mIdentifier != null) {
			mIdentifier.setValue(inidentifier);
			mIdentifier.set_Changed(true);
		} else {
			setIdentifierWrapper(new StringWrapper(this, inidentifier));
		}
	}

	/**
	 * Method: public void<br>
	 * Name: setIdentifierWrapper<br>
	 * Param: StringWrapper _Identifier<br>
	 */
	public void setIdentifierWrapper(StringWrapper _Identifier) {
		// Setting the same wrapper again does nothing.
		if (mIdentifier != _Identifier) {
			int position = -1;
			if (mIdentifier != null) {
				// The index is recorded before removal so the new wrapper can be inserted where
				// the old one was.
				position = getChildren().indexOf(mIdentifier);
				remove_Child(position, PROPERTY_IDENTIFIER);
			}
			mIdentifier = _Identifier;
			// A null argument leaves the identifier detached; otherwise the wrapper is named and
			// inserted at the old index, or appended when there was none.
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
	 * Method: public StringWrapper<br>
	 * Name: getIdentifierWrapper<br>
	 * Return Type: public StringWrapper <br>
	 */
	public StringWrapper getIdentifierWrapper() {
		return mIdentifier;
	}

	/**
	 * Method: public String<br>
	 * Name: getTitle<br>
	 * Return Type: public String <br>
	 */
	public String getTitle() {
		return mTitle != null ? mTitle.getValue() : null;
	}

	public void setTitle(String intitle) {
		// Same update-in-place or create path, for the title.
		if (mTitle != null) {
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
		} else {
			setTitleWrapper(new StringWrapper(this, intitle));
		}
	}

	/**
	 * Method: public void<br>
	 * Name: setTitleWrapper<br>
	 * Param: StringWrapper _Title<br>
	 */
	public void setTitleWrapper(StringWrapper _Title) {
		if (mTitle != _Title) {
			int position = -1;
			// A replaced title wrapper keeps the old one's position among the children.
			if (mTitle != null) {
				position = getChildren().indexOf(mTitle);
				remove_Child(position, PROPERTY_TITLE);
			}
			mTitle = _Title;
			if (mTitle != null) {
				mTitle.set_PropertyName(PROPERTY_TITLE);
				if (position > -1) {
					add_Child(position, mTitle, PROPERTY_TITLE);
				} else {
					add_Child(mTitle, PROPERTY_TITLE);
				}
			}
		}
	}

	/**
	 * Method: public StringWrapper<br>
	 * Name: getTitleWrapper<br>
	 * Return Type: public StringWrapper <br>
	 */
	public StringWrapper getTitleWrapper() {
		return mTitle;
	}

	/**
	 * Method: public String<br>
	 * Name: getArtwork<br>
	 * Return Type: public String <br>
	 */
	public String getArtwork() {
		return mArtwork != null ? mArtwork.getValue() : null;
	}

	public void setArtwork(String inartwork) {
		// Same update-in-place or create path, for the artwork.
		if (mArtwork != null) {
			mArtwork.setValue(inartwork);
			mArtwork.set_Changed(true);
		} else {
			setArtworkWrapper(new StringWrapper(this, inartwork));
		}
	}

	/**
	 * Method: public void<br>
	 * Name: setArtworkWrapper<br>
	 * Param: StringWrapper _Artwork<br>
	 */
	public void setArtworkWrapper(StringWrapper _Artwork) {
		if (mArtwork != _Artwork) {
			int position = -1;
			// The old artwork wrapper's index, or -1 when there was none, decides between
			// insertion and appending.
			if (mArtwork != null) {
				position = getChildren().indexOf(mArtwork);
				remove_Child(position, PROPERTY_ARTWORK);
			}
			mArtwork = _Artwork;
			if (mArtwork != null) {
				mArtwork.set_PropertyName(PROPERTY_ARTWORK);
				if (position > -1) {
					add_Child(position, mArtwork, PROPERTY_ARTWORK);
				} else {
					add_Child(mArtwork, PROPERTY_ARTWORK);
				}
			}
		}
	}

	/**
	 * Method: public StringWrapper<br>
	 * Name: getArtworkWrapper<br>
	 * Return Type: public StringWrapper <br>
	 */
	public StringWrapper getArtworkWrapper() {
		return mArtwork;
	}

}
