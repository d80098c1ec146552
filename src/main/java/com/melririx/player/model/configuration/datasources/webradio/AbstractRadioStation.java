/*
 * Holds one web radio station's settings as a model part: five text values and two flags each live
 * in a wrapper child, while genre and country are held as child parts directly. Each plain setter
 * either updates the existing wrapper in place and marks it changed, or builds a new wrapper and
 * hands it to the matching wrapper setter, which keeps the parent's child list in step with the
 * field. get_PropertyName maps a wrapper child back to its property name by identity. hasId names
 * identifier as the id property, and toString exposes the identifier.
 */
package com.melririx.player.model.configuration.datasources.webradio;

import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

/**
 * Declared abstract, so concrete stations come from subclasses such as CustomRadioStation.
 */
public abstract class AbstractRadioStation extends com.melririx.player.model.MelririxModelPart {

	/**
	 * The default QName
	 */
	public static final org.dom4j.QName DEFAULT_QNAME = new org.dom4j.QName(
			"AbstractRadioStation",
			com.melririx.player.model.MelririxModelPart.DEFAULT_NAMESPACE);
	/**
	 * All possible properties for property change listeners
	 */
	public final static String PROPERTY_IDENTIFIER = "identifier";
	public final static String PROPERTY_TITLE = "title";
	public final static String PROPERTY_ARTWORK = "artwork";
	public final static String PROPERTY_ARTWORKBIG = "artworkBig";
	public final static String PROPERTY_URL = "url";
	public final static String PROPERTY_ISLINKTOSTREAM = "isLinkToStream";
	public final static String PROPERTY_ISLINKTOPLAYLIST = "isLinkToPlaylist";
	public final static String PROPERTY_GENRE = "genre";
	public final static String PROPERTY_COUNTRY = "country";
	/**
	 * Each wrapper field stays null until its value or wrapper is first set; until then the string
	 * getters return null and the flag getters return false.
	 */
	private de.allevel.fxl.modeling.wrapper.StringWrapper mIdentifier;
	private de.allevel.fxl.modeling.wrapper.StringWrapper mTitle;
	private de.allevel.fxl.modeling.wrapper.StringWrapper mArtwork;
	private de.allevel.fxl.modeling.wrapper.StringWrapper mArtworkBig;
	private de.allevel.fxl.modeling.wrapper.StringWrapper mUrl;
	private de.allevel.fxl.modeling.wrapper.BooleanWrapper mIsLinkToStream;
	private de.allevel.fxl.modeling.wrapper.BooleanWrapper mIsLinkToPlaylist;
	/**
	 * Genre and country are attached as child parts themselves rather than through wrappers, and
	 * are changed only through setGenre and setCountry.
	 */
	private com.melririx.player.model.configuration.datasources.webradio.Genre mGenre;
	private com.melririx.player.model.configuration.datasources.webradio.Country mCountry;

	public AbstractRadioStation(
			final de.allevel.fxl.modeling.DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return AbstractRadioStation.class;
	}

	public String get_PropertyName(
			final de.allevel.fxl.modeling.ModelPart containedChild) {
		// Compares the child against each wrapper by identity, in this order, and the first match
		// names the property; a child matching none of the seven wrappers is named by the
		// superclass.
		return this.getIdentifierWrapper() == containedChild ? PROPERTY_IDENTIFIER
				: this.getTitleWrapper() == containedChild ? PROPERTY_TITLE
						: this.getArtworkWrapper() == containedChild ? PROPERTY_ARTWORK
								: this.getArtworkBigWrapper() == containedChild ? PROPERTY_ARTWORKBIG
										: this.getUrlWrapper() == containedChild ? PROPERTY_URL
												: this
														.getIsLinkToStreamWrapper() == containedChild ? PROPERTY_ISLINKTOSTREAM
														: this
																.getIsLinkToPlaylistWrapper() == containedChild ? PROPERTY_ISLINKTOPLAYLIST
																: super
																		.get_PropertyName(containedChild);
	}

	public org.dom4j.QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/webradio/AbstractRadioStation";
	}

	public Class get_IdDefinedIn() {
		return AbstractRadioStation.class;
	}

	public String hasId() {
		return "identifier";
	}

	public String toString() {
		// A missing identifier gives an empty string, so the result is never null.
		String result = this.getIdentifier();
		if (result == null) {
			result = "";
		}
		return result;

	}

	public String get_ReferenceString(
			final de.allevel.fxl.modeling.ModelPart referencer) {
		// A reference placeholder defers to the superclass; otherwise the station is referenced by
		// its id.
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
		// An existing wrapper is updated in place and flagged changed, so it keeps its slot in the
		// child list; only when no wrapper exists is a new one built and routed through
		// setIdentifierWrapper, which names it and attaches it as a child.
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
		// Re-setting the wrapper that is already held is a no-op.
		if (mIdentifier != _Identifier) {
			int position = -1;
			if (mIdentifier != null) {
				// The old wrapper's index is kept so the replacement takes the same slot: an old
				// wrapper at index 2 is removed and the new one inserted at 2, which keeps the
				// child order stable.
				position = getChildren().indexOf(mIdentifier);
				remove_Child(position, PROPERTY_IDENTIFIER);
			}
			mIdentifier = _Identifier;
			// Passing null only detaches the old wrapper and leaves the field null; with no old
			// wrapper the position stays -1 and the new wrapper is appended.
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
		// Same in-place update or create-and-attach path as setIdentifier, for the title.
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
		// Replaces the title wrapper at the old one's child index, or appends it when there was
		// none.
		if (mTitle != _Title) {
			int position = -1;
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
		// Updates the artwork wrapper if present, otherwise creates one and attaches it through
		// setArtworkWrapper.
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

	/**
	 * Method: public String<br>
	 * Name: getArtworkBig<br>
	 * Return Type: public String <br>
	 */
	public String getArtworkBig() {
		return mArtworkBig != null ? mArtworkBig.getValue() : null;
	}

	public void setArtworkBig(String inartworkBig) {
		// The big artwork follows the same path, with its own wrapper and property name.
		if (mArtworkBig != null) {
			mArtworkBig.setValue(inartworkBig);
			mArtworkBig.set_Changed(true);
		} else {
			setArtworkBigWrapper(new StringWrapper(this, inartworkBig));
		}
	}

	/**
	 * Method: public void<br>
	 * Name: setArtworkBigWrapper<br>
	 * Param: StringWrapper _ArtworkBig<br>
	 */
	public void setArtworkBigWrapper(StringWrapper _ArtworkBig) {
		if (mArtworkBig != _ArtworkBig) {
			int position = -1;
			if (mArtworkBig != null) {
				position = getChildren().indexOf(mArtworkBig);
				remove_Child(position, PROPERTY_ARTWORKBIG);
			}
			mArtworkBig = _ArtworkBig;
			if (mArtworkBig != null) {
				mArtworkBig.set_PropertyName(PROPERTY_ARTWORKBIG);
				if (position > -1) {
					add_Child(position, mArtworkBig, PROPERTY_ARTWORKBIG);
				} else {
					add_Child(mArtworkBig, PROPERTY_ARTWORKBIG);
				}
			}
		}
	}

	/**
	 * Method: public StringWrapper<br>
	 * Name: getArtworkBigWrapper<br>
	 * Return Type: public StringWrapper <br>
	 */
	public StringWrapper getArtworkBigWrapper() {
		return mArtworkBig;
	}

	/**
	 * Method: public String<br>
	 * Name: getUrl<br>
	 * Return Type: public String <br>
	 */
	public String getUrl() {
		return mUrl != null ? mUrl.getValue() : null;
	}

	/**
	 * Changing the URL of an existing wrapper keeps that wrapper object; only the first call
	 * creates one.
	 */
	public void setUrl(String inurl) {
		if (mUrl != null) {
			mUrl.setValue(inurl);
			mUrl.set_Changed(true);
		} else {
			setUrlWrapper(new StringWrapper(this, inurl));
		}
	}

	/**
	 * Method: public void<br>
	 * Name: setUrlWrapper<br>
	 * Param: StringWrapper _Url<br>
	 */
	public void setUrlWrapper(StringWrapper _Url) {
		if (mUrl != _Url) {
			int position = -1;
			if (mUrl != null) {
				position = getChildren().indexOf(mUrl);
				remove_Child(position, PROPERTY_URL);
			}
			mUrl = _Url;
			if (mUrl != null) {
				mUrl.set_PropertyName(PROPERTY_URL);
				if (position > -1) {
					add_Child(position, mUrl, PROPERTY_URL);
				} else {
					add_Child(mUrl, PROPERTY_URL);
				}
			}
		}
	}

	/**
	 * Method: public StringWrapper<br>
	 * Name: getUrlWrapper<br>
	 * Return Type: public StringWrapper <br>
	 */
	public StringWrapper getUrlWrapper() {
		return mUrl;
	}

	public Genre getGenre() {
		return mGenre;
	}

	public void setGenre(
			final com.melririx.player.model.configuration.datasources.webradio.Genre ingenre) {
		// Here the field is assigned before the old genre is detached; the new genre then takes
		// the old genre's child index, or is appended when there was no previous genre.
		if (this.mGenre != ingenre) {
			int position = -1;
			if (this.mGenre != null) {
				position = this.getChildren().indexOf(this.mGenre);
				this.mGenre = ingenre;
				this.remove_Child(position, PROPERTY_GENRE);
			} else {
				this.mGenre = ingenre;
			}
			if (position > -1) {
				this.add_Child(position, this.mGenre, PROPERTY_GENRE);
			} else {
				this.add_Child(this.mGenre, PROPERTY_GENRE);
			}
		}
	}

	public Country getCountry() {
		return mCountry;
	}

	public void setCountry(
			final com.melririx.player.model.configuration.datasources.webradio.Country incountry) {
		// Mirrors setGenre: the field changes first, then the old country is removed and the new
		// one placed at its index or appended.
		if (this.mCountry != incountry) {
			int position = -1;
			if (this.mCountry != null) {
				position = this.getChildren().indexOf(this.mCountry);
				this.mCountry = incountry;
				this.remove_Child(position, PROPERTY_COUNTRY);
			} else {
				this.mCountry = incountry;
			}
			if (position > -1) {
				this.add_Child(position, this.mCountry, PROPERTY_COUNTRY);
			} else {
				this.add_Child(this.mCountry, PROPERTY_COUNTRY);
			}
		}
	}

	/**
	 * Method: public boolean<br>
	 * Name: isIsLinkToStream<br>
	 * Return Type: public boolean <br>
	 */
	public boolean isIsLinkToStream() {
		// With no wrapper the flag reads as false.
		return mIsLinkToStream != null ? mIsLinkToStream.getValue() : false;
	}

	public void setIsLinkToStream(boolean inisLinkToStream) {
		// Updates the existing flag wrapper in place and marks it changed; otherwise a new
		// BooleanWrapper is attached through setIsLinkToStreamWrapper.
		if (mIsLinkToStream != null) {
			mIsLinkToStream.setValue(inisLinkToStream);
			mIsLinkToStream.set_Changed(true);
		} else {
			setIsLinkToStreamWrapper(new BooleanWrapper(this, inisLinkToStream));
		}
	}

	/**
	 * Method: public void<br>
	 * Name: setIsLinkToStreamWrapper<br>
	 * Param: BooleanWrapper _IsLinkToStream<br>
	 */
	public void setIsLinkToStreamWrapper(BooleanWrapper _IsLinkToStream) {
		if (mIsLinkToStream != _IsLinkToStream) {
			int position = -1;
			if (mIsLinkToStream != null) {
				position = getChildren().indexOf(mIsLinkToStream);
				remove_Child(position, PROPERTY_ISLINKTOSTREAM);
			}
			mIsLinkToStream = _IsLinkToStream;
			if (mIsLinkToStream != null) {
				mIsLinkToStream.set_PropertyName(PROPERTY_ISLINKTOSTREAM);
				if (position > -1) {
					add_Child(position, mIsLinkToStream, PROPERTY_ISLINKTOSTREAM);
				} else {
					add_Child(mIsLinkToStream, PROPERTY_ISLINKTOSTREAM);
				}
			}
		}
	}

	/**
	 * Method: public BooleanWrapper<br>
	 * Name: getIsLinkToStreamWrapper<br>
	 * Return Type: public BooleanWrapper <br>
	 */
	public BooleanWrapper getIsLinkToStreamWrapper() {
		return mIsLinkToStream;
	}

	/**
	 * Method: public boolean<br>
	 * Name: isIsLinkToPlaylist<br>
	 * Return Type: public boolean <br>
	 */
	public boolean isIsLinkToPlaylist() {
		// With no wrapper the playlist flag reads as false.
		return mIsLinkToPlaylist != null ? mIsLinkToPlaylist.getValue() : false;
	}

	public void setIsLinkToPlaylist(boolean inisLinkToPlaylist) {
		// Same update-or-create path as the stream flag.
		if (mIsLinkToPlaylist != null) {
			mIsLinkToPlaylist.setValue(inisLinkToPlaylist);
			mIsLinkToPlaylist.set_Changed(true);
		} else {
			setIsLinkToPlaylistWrapper(new BooleanWrapper(this,
					inisLinkToPlaylist));
		}
	}

	/**
	 * Method: public void<br>
	 * Name: setIsLinkToPlaylistWrapper<br>
	 * Param: BooleanWrapper _IsLinkToPlaylist<br>
	 */
	public void setIsLinkToPlaylistWrapper(BooleanWrapper _IsLinkToPlaylist) {
		if (mIsLinkToPlaylist != _IsLinkToPlaylist) {
			int position = -1;
			if (mIsLinkToPlaylist != null) {
				// The old playlist wrapper's index is reused so the replacement keeps its position
				// among the children.
				position = getChildren().indexOf(mIsLinkToPlaylist);
				remove_Child(position, PROPERTY_ISLINKTOPLAYLIST);
			}
			mIsLinkToPlaylist = _IsLinkToPlaylist;
			if (mIsLinkToPlaylist != null) {
				mIsLinkToPlaylist.set_PropertyName(PROPERTY_ISLINKTOPLAYLIST);
				if (position > -1) {
					add_Child(position, mIsLinkToPlaylist, PROPERTY_ISLINKTOPLAYLIST);
				} else {
					add_Child(mIsLinkToPlaylist, PROPERTY_ISLINKTOPLAYLIST);
				}
			}
		}
	}

	/**
	 * Method: public BooleanWrapper<br>
	 * Name: getIsLinkToPlaylistWrapper<br>
	 * Return Type: public BooleanWrapper <br>
	 */
	public BooleanWrapper getIsLinkToPlaylistWrapper() {
		return mIsLinkToPlaylist;
	}

}
