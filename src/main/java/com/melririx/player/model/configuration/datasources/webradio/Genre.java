/*
 * Model element for one web radio genre, holding three optional string properties: identifier,
 * title and artwork. Each property lives in its own StringWrapper, which is also registered as a
 * child of the genre. A plain setter updates an existing wrapper in place, or creates one and
 * hands it to the matching wrapper setter, which keeps the field and the child list in step. hasId
 * reports the identifier as the id property, and toString shows the identifier.
 */
package com.melririx.player.model.configuration.datasources.webradio;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class Genre extends MelririxModelPart {
	public static final QName DEFAULT_QNAME = new QName("Genre", DEFAULT_NAMESPACE); //$NON-NLS-1$
	
	public static final String PROPERTY_IDENTIFIER = "identifier"; //$NON-NLS-1$
	public static final String PROPERTY_TITLE = "title"; //$NON-NLS-1$
	public static final String PROPERTY_ARTWORK = "artwork"; //$NON-NLS-1$

	public Genre(DefaultModelPart _DefaultModelPart) {
		super(_DefaultModelPart);
	}

	@Override
	public Class get_ModelPartClass() {
		return Genre.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		// Matching is by identity, not equals, so only the exact wrapper instances held in the
		// fields map to their property names; any other child is resolved by the superclass.
		if (getIdentifierWrapper() == containedChild)
			return PROPERTY_IDENTIFIER;
		else if (getTitleWrapper() == containedChild)
			return PROPERTY_TITLE;
		else if (getArtworkWrapper() == containedChild)
			return PROPERTY_ARTWORK;
		else
			return super.get_PropertyName(containedChild);
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/webradio/Genre"; //$NON-NLS-1$
	}
	
	@Override
	public Class get_IdDefinedIn() {
		return Genre.class;
	}
	
	@Override
	public String hasId() {
		return PROPERTY_IDENTIFIER;
	}
	
	@Override
	public String toString() {
		// Returns the identifier, and a missing identifier becomes an empty string, so a genre
		// without one never prints as null.
		String name = getIdentifier();
		if (name==null) name = ""; //$NON-NLS-1$
		return name;
	}
	
	@Override
	public String get_ReferenceString(ModelPart referencer) {
		// A placeholder genre falls back to the superclass reference string; every other genre is
		// referenced by get_Id().
		if (is_ReferencePlaceHolder())
			return super.get_ReferenceString(referencer);
		else
			return get_Id();
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	/**
	 * Stays null until setIdentifier or setIdentifierWrapper first supplies a wrapper, and
	 * getIdentifier returns null until then.
	 */
	private StringWrapper mIdentifier;

	public String getIdentifier() {
		return mIdentifier!=null?mIdentifier.getValue():null;
	}

	public void setIdentifier(String inidentifier) {
		// An existing wrapper is reused and flagged as changed. The first call instead creates a
		// wrapper owned by this genre and routes it through setIdentifierWrapper, so it is also
		// added as a child.
		if (mIdentifier != null) {
			mIdentifier.setValue(inidentifier);
			mIdentifier.set_Changed(true);
		} else {
			setIdentifierWrapper(new StringWrapper(this, inidentifier));
		}
	}
	
	public void setIdentifierWrapper(StringWrapper _Identifier) {
		// Passing the same instance does nothing. Otherwise the old wrapper's position among the
		// children is read before it is removed, so the replacement goes back into that slot and
		// sibling order holds. For example, with children [identifier, title], a new identifier
		// returns to index 0 rather than landing after title. Passing null only removes the old
		// child.
		if (mIdentifier != _Identifier) {
			int oldIndex = -1;
			if (mIdentifier != null) {
				oldIndex = getChildren().indexOf(mIdentifier);
				remove_Child(oldIndex, PROPERTY_IDENTIFIER);
			}
			mIdentifier = _Identifier;
			if (mIdentifier != null) {
				mIdentifier.set_PropertyName(PROPERTY_IDENTIFIER);
				if (oldIndex > -1) {
					add_Child(oldIndex, mIdentifier, PROPERTY_IDENTIFIER);
				} else {
					add_Child(mIdentifier, PROPERTY_IDENTIFIER);
				}
			}
		}
	}
	
	
	public StringWrapper getIdentifierWrapper() {
		return this.mIdentifier;
	}
	
	/**
	 * Title and artwork below follow the same lazy-wrapper and replace-in-place scheme as the
	 * identifier, each under its own property name.
	 */
	private StringWrapper mTitle;

	public String getTitle() {
		return mTitle!=null?mTitle.getValue():null;
	}

	public void setTitle(String intitle) {
		if (mTitle != null) {
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
		} else {
			setTitleWrapper(new StringWrapper(this, intitle));
		}
	}
	
	public void setTitleWrapper(StringWrapper _Title) {
		if (mTitle != _Title) {
			int oldIndex = -1;
			if (mTitle != null) {
				oldIndex = getChildren().indexOf(mTitle);
				remove_Child(oldIndex, PROPERTY_TITLE);
			}
			mTitle = _Title;
			if (mTitle != null) {
				mTitle.set_PropertyName(PROPERTY_TITLE);
				if (oldIndex > -1) {
					add_Child(oldIndex, mTitle, PROPERTY_TITLE);
				} else {
					add_Child(mTitle, PROPERTY_TITLE);
				}
			}
		}
	}
	
	
	public StringWrapper getTitleWrapper() {
		return this.mTitle;
	}
	
	private StringWrapper mArtwork;

	public String getArtwork() {
		return mArtwork!=null?mArtwork.getValue():null;
	}

	public void setArtwork(String inartwork) {
		if (mArtwork != null) {
			mArtwork.setValue(inartwork);
			mArtwork.set_Changed(true);
		} else {
			setArtworkWrapper(new StringWrapper(this, inartwork));
		}
	}
	
	/**
	 * Keeps the artwork child at its previous index on replacement; with no previous wrapper, the
	 * new one is appended.
	 */
	public void setArtworkWrapper(StringWrapper _Artwork) {
		if (mArtwork != _Artwork) {
			int oldIndex = -1;
			if (mArtwork != null) {
				oldIndex = getChildren().indexOf(mArtwork);
				remove_Child(oldIndex, PROPERTY_ARTWORK);
			}
			mArtwork = _Artwork;
			if (mArtwork != null) {
				mArtwork.set_PropertyName(PROPERTY_ARTWORK);
				if (oldIndex > -1) {
					add_Child(oldIndex, mArtwork, PROPERTY_ARTWORK);
				} else {
					add_Child(mArtwork, PROPERTY_ARTWORK);
				}
			}
		}
	}
	
	
	public StringWrapper getArtworkWrapper() {
		return this.mArtwork;
	}
	
} // Genre
