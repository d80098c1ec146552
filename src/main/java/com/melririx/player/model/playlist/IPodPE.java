/*
 * Playlist entry type carrying five text properties (title, artist, album, artwork, mID), each
 * held as a StringWrapper child. Each property has a string getter and setter plus a wrapper
 * getter and setter. The string setter edits an existing wrapper in place and only creates and
 * attaches a new wrapper when none exists. get_PropertyName maps a child back to its property by
 * comparing it with each wrapper. The text form and reference string come from the entry's ID.
 */
package com.melririx.player.model.playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class IPodPE
	extends AbstractPlaylistEntry
{

	public IPodPE(final DefaultModelPart parent) {super(parent);}

	public static final String PROPERTY_ALBUM = "album";

	public static final String PROPERTY_ARTIST = "artist";

	public static final String PROPERTY_ARTWORK = "artwork";

	public static final String PROPERTY_MID = "mID";

	public static final String PROPERTY_TITLE = "title";

	public static final QName DEFAULT_QNAME = new QName("IPodPE", DEFAULT_NAMESPACE);

	public Class get_ModelPartClass() {return IPodPE.class;}

	public String get_PropertyName(final ModelPart containedChild) {
		// Compares by identity against the title, artist, album, artwork and mID wrappers, in that
		// order; a child matching none of them goes to the inherited lookup.
		return (this.getTitleWrapper() == containedChild) ? PROPERTY_TITLE : (this.getArtistWrapper() == containedChild) ? PROPERTY_ARTIST : (this.getAlbumWrapper() == containedChild) ? PROPERTY_ALBUM : (this.getArtworkWrapper() == containedChild) ? PROPERTY_ARTWORK : (this.getMIDWrapper() == containedChild) ? PROPERTY_MID : super.get_PropertyName(containedChild);
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//playlist/IPodPE";
	}


	public String hasId() {
		return "ID";
	}

	public String toString() {
		String result = this.getID();
		if (result == null) {result = "";}
		return result;
	}

	/**
	 * Uses the ID unless this entry is a reference placeholder, in which case the inherited
	 * reference string applies.
	 */
	public String get_ReferenceString(final ModelPart referencer) {
		return (!this.is_ReferencePlaceHolder()) ? this.get_Id() : super.get_ReferenceString(referencer);
	}

	public void initDefaultValues(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	private StringWrapper mTitle;

	/**
	 * Returns null both when no wrapper exists and when the wrapper holds null.
	 */
	public String getTitle() {
		return (this.mTitle != null) ? this.mTitle.getValue() : null;
	}

	/**
	 * An existing wrapper is updated in place and flagged as changed, so it stays the same child
	 * at the same position. Only the first call creates a wrapper, with this entry as its parent,
	 * and attaches it through setTitleWrapper. Passing null when there is no wrapper still creates
	 * one that holds null.
	 */
	public void setTitle(final String intitle) {
		if (this.mTitle != null) {
			this.mTitle.setValue(intitle);
			this.mTitle.set_Changed(true);
		} else {
			this.setTitleWrapper(new StringWrapper(this, intitle));
		}
	}

	/**
	 * Replaces the title child but keeps the child order. The old wrapper's index is read before
	 * it is removed, and the new wrapper, tagged with the title property name, is inserted at that
	 * index; with no previous wrapper it is appended. Passing null removes the title child and
	 * leaves the field null.
	 */
	public void setTitleWrapper(final StringWrapper _Title) {
		if (this.mTitle != _Title) {
			int position = -1;
			if (this.mTitle != null) {
				position = this.getChildren().indexOf(this.mTitle);
				this.remove_Child(position, PROPERTY_TITLE);
			}
			this.mTitle = _Title;
			if (this.mTitle != null) {
				this.mTitle.set_PropertyName(PROPERTY_TITLE);
				if (position > -1) {
					this.add_Child(position, this.mTitle, PROPERTY_TITLE);
				} else {
					this.add_Child(this.mTitle, PROPERTY_TITLE);
				}
			}
		}
	}

	public StringWrapper getTitleWrapper() {
		return this.mTitle;
	}


	private StringWrapper mArtist;

	public String getArtist() {
		return (this.mArtist != null) ? this.mArtist.getValue() : null;
	}

	/**
	 * Same in-place update, or create and attach, as setTitle, applied to the artist wrapper.
	 */
	public void setArtist(final String inartist) {
		if (this.mArtist != null) {
			this.mArtist.setValue(inartist);
			this.mArtist.set_Changed(true);
		} else {
			this.setArtistWrapper(new StringWrapper(this, inartist));
		}
	}

	/**
	 * Same position-keeping swap as setTitleWrapper, tagging the new child as artist.
	 */
	public void setArtistWrapper(final StringWrapper _Artist) {
		if (this.mArtist != _Artist) {
			int position = -1;
			if (this.mArtist != null) {
				position = this.getChildren().indexOf(this.mArtist);
				this.remove_Child(position, PROPERTY_ARTIST);
			}
			this.mArtist = _Artist;
			if (this.mArtist != null) {
				this.mArtist.set_PropertyName(PROPERTY_ARTIST);
				if (position > -1) {
					this.add_Child(position, this.mArtist, PROPERTY_ARTIST);
				} else {
					this.add_Child(this.mArtist, PROPERTY_ARTIST);
				}
			}
		}
	}

	public StringWrapper getArtistWrapper() {
		return this.mArtist;
	}


	private StringWrapper mAlbum;

	public String getAlbum() {
		return (this.mAlbum != null) ? this.mAlbum.getValue() : null;
	}

	/**
	 * Same logic as setTitle; the first call creates the album wrapper.
	 */
	public void setAlbum(final String inalbum) {
		if (this.mAlbum != null) {
			this.mAlbum.setValue(inalbum);
			this.mAlbum.set_Changed(true);
		} else {
			this.setAlbumWrapper(new StringWrapper(this, inalbum));
		}
	}

	/**
	 * Album version of setTitleWrapper; a null argument removes the album child.
	 */
	public void setAlbumWrapper(final StringWrapper _Album) {
		if (this.mAlbum != _Album) {
			int position = -1;
			if (this.mAlbum != null) {
				position = this.getChildren().indexOf(this.mAlbum);
				this.remove_Child(position, PROPERTY_ALBUM);
			}
			this.mAlbum = _Album;
			if (this.mAlbum != null) {
				this.mAlbum.set_PropertyName(PROPERTY_ALBUM);
				if (position > -1) {
					this.add_Child(position, this.mAlbum, PROPERTY_ALBUM);
				} else {
					this.add_Child(this.mAlbum, PROPERTY_ALBUM);
				}
			}
		}
	}

	public StringWrapper getAlbumWrapper() {
		return this.mAlbum;
	}


	private StringWrapper mArtwork;

	public String getArtwork() {
		return (this.mArtwork != null) ? this.mArtwork.getValue() : null;
	}

	public void setArtwork(final String inartwork) {
		if (this.mArtwork != null) {
			this.mArtwork.setValue(inartwork);
			this.mArtwork.set_Changed(true);
		} else {
			this.setArtworkWrapper(new StringWrapper(this, inartwork));
		}
	}

	/**
	 * Artwork version of setTitleWrapper; the new wrapper keeps the old wrapper's child index when
	 * there was one.
	 */
	public void setArtworkWrapper(final StringWrapper _Artwork) {
		if (this.mArtwork != _Artwork) {
			int position = -1;
			if (this.mArtwork != null) {
				position = this.getChildren().indexOf(this.mArtwork);
				this.remove_Child(position, PROPERTY_ARTWORK);
			}
			this.mArtwork = _Artwork;
			if (this.mArtwork != null) {
				this.mArtwork.set_PropertyName(PROPERTY_ARTWORK);
				if (position > -1) {
					this.add_Child(position, this.mArtwork, PROPERTY_ARTWORK);
				} else {
					this.add_Child(this.mArtwork, PROPERTY_ARTWORK);
				}
			}
		}
	}

	public StringWrapper getArtworkWrapper() {
		return this.mArtwork;
	}


	private StringWrapper mMID;

	public String getMID() {
		return (this.mMID != null) ? this.mMID.getValue() : null;
	}


	public void setMID(final String inmID) {
		if (this.mMID != null) {
			this.mMID.setValue(inmID);
			this.mMID.set_Changed(true);
		} else {
			this.setMIDWrapper(new StringWrapper(this, inmID));
		}
	}

	/**
	 * mID version of setTitleWrapper. Tagging the wrapper with PROPERTY_MID keeps the stored
	 * property name in line with what get_PropertyName reports.
	 */
	public void setMIDWrapper(final StringWrapper _MID) {
		if (this.mMID != _MID) {
			int position = -1;
			if (this.mMID != null) {
				position = this.getChildren().indexOf(this.mMID);
				this.remove_Child(position, PROPERTY_MID);
			}
			this.mMID = _MID;
			if (this.mMID != null) {
				this.mMID.set_PropertyName(PROPERTY_MID);
				if (position > -1) {
					this.add_Child(position, this.mMID, PROPERTY_MID);
				} else {
					this.add_Child(this.mMID, PROPERTY_MID);
				}
			}
		}
	}

	public StringWrapper getMIDWrapper() {
		return this.mMID;
	}

}
