/*
 * Holds one album as a model part whose six properties live as child parts: five strings in
 * StringWrapper objects and one DeezerTracks container. Each string setter either changes the
 * existing wrapper in place and flags it as changed, or builds a new wrapper and passes it to the
 * matching wrapper setter, which swaps the child in getChildren() at the same index.
 * get_PropertyName maps a child back to its property by identity. updateReferenceStrings walks the
 * children and hands the tracks part its path-style reference string.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class DeezerAlbum extends DeezerItem {
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_LINK = "link";
	public static final String PROPERTY_COVER = "cover";
	public static final String PROPERTY_TRACKS = "tracks";
	public static final String PROPERTY_ARTISTNAME = "artistName";
	public static final String PROPERTY_ARTISTID = "artistId";

	/**
	 * Element name used when the album carries no explicit name; it takes the namespace of
	 * DeezerItem.
	 */
	public static final QName DEFAULT_QNAME = new QName("DeezerAlbum", DeezerItem.DEFAULT_NAMESPACE);

	/**
	 * When not null, each of these fields is also an entry of getChildren(); the setters keep
	 * field and child list in step.
	 */
	private StringWrapper mTitle;
	private StringWrapper mLink;
	private StringWrapper mCover;
	private DeezerTracks mTracks;
	private StringWrapper mArtistName;
	private StringWrapper mArtistId;

	public DeezerAlbum(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return DeezerAlbum.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		// Children are matched by reference identity in a fixed order, so the first getter
		// returning that very object decides the name; anything unmatched is answered by the
		// superclass.
		return ((getTitleWrapper() == containedChild) ? PROPERTY_TITLE
				: ((getLinkWrapper() == containedChild) ? PROPERTY_LINK
						: ((getCoverWrapper() == containedChild) ? PROPERTY_COVER
								: ((getTracks() == containedChild) ? PROPERTY_TRACKS
										: ((getArtistNameWrapper() == containedChild) ? PROPERTY_ARTISTNAME
												: ((getArtistIdWrapper() == containedChild) ? PROPERTY_ARTISTID 
														: super.get_PropertyName(containedChild)		
														))))));
	}

	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
		String currentStep;
		// A null parent list marks this album as the start of the walk, so the path restarts at
		// "#/"; otherwise the caller's step is extended.
		if (parentChildren == null) {
			step = "#/";
		}

		String elementName;
		Iterator it = getChildren().iterator();
		// Counts how often each property name has appeared, but the count is not added to the path
		// here because tracks is single-valued; with step "#/" the tracks child gets "#//@tracks".
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		Object current;
		while (it.hasNext()) {
			if ((current = it.next()) instanceof DefaultModelPart) {
				elementName = ((DefaultModelPart) current).get_PropertyName();
				Integer currentElementCountInteger;
				int currentElementCount = 0;
				currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger.intValue();
				}
				currentStep = step + "/@" + elementName;
				elementNames.put(elementName, currentElementCount + 1);

				// Only the current tracks part receives a reference string and recurses, with this
				// album's children as its parent list; any other child, such as a string wrapper,
				// takes the else branch and only writes a line to standard error.
				if ((current instanceof DeezerTracks) && (getTracks() == current)) {
					((DeezerTracks) current).set_ReferenceString(currentStep);
					((DeezerTracks) current).updateReferenceStrings(root, getChildren(), currentStep);
				} else {
					System.err.println("Error updating references for " + current + " in " + getClass());
				}
			}
		}
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerAlbum";
	}

	@Override
	public String hasId() {
		return "identifier";
	}

	@Override
	public String toString() {
		// An album without an identifier prints as an empty string rather than "null".
		String result = getIdentifier();
		if (result == null)
			result = "";
		return result;
	}

	@Override
	public String get_ReferenceString(ModelPart referencer) {
		// A real album is referenced by its own id; only a placeholder uses the superclass's
		// reference string.
		return (!is_ReferencePlaceHolder()) ? get_Id() : super.get_ReferenceString(referencer);
	}

	/**
	 * Creates a contained element (DeezerTracks) of this class and sets it as
	 * the tracks of this album.
	 */
	public DeezerTracks newTracks() {
		// The factory gets this album as parent; setTracks then puts the new part at the old
		// tracks' child index, or appends it.
		DeezerTracks intracks = PackageFactory.newDeezerTracks(this);
		setTracks(intracks);
		return intracks;
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		// Adds no defaults of its own; all initialisation comes from the superclass.
		super.initDefaultValues(localRoot, globalRoot);
	}

	// Getter and setter methods:
	/**
	 * Returns the String-value of the attribute with the title of the album.
	 *
	 */
	public String getTitle() {
		// Returns null both when no wrapper exists and when the wrapper holds null.
		return (mTitle != null) ? mTitle.getValue() : null;
	}

	/**
	 * Sets the value of the attribute with the title of the album.
	 *
	 */
	public void setTitle(String intitle) {
		// With a wrapper present the value changes in place and is flagged as changed; otherwise a
		// new wrapper is built and attached as a child, even for a null intitle.
		if (mTitle != null) {
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
		} else {
			setTitleWrapper(new StringWrapper(this, intitle));
		}
	}

	public void setTitleWrapper(StringWrapper _Title) {
		// The same instance means nothing to do. Otherwise the old wrapper's index is taken before
		// removal so the new one goes back at that index and child order holds; with no old
		// wrapper the position stays -1 and the new one is appended. Passing null only removes the
		// title child.
		if (mTitle != _Title) {
			int position = -1;
			if (mTitle != null) {
				position = getChildren().indexOf(mTitle);
				remove_Child(position, PROPERTY_TITLE);
			}
			mTitle = _Title;
			if (mTitle != null) {
				// The property name is set before the wrapper joins the child list.
				mTitle.set_PropertyName(PROPERTY_TITLE);
				if (position > -1)
					add_Child(position, mTitle, PROPERTY_TITLE);
				else
					add_Child(mTitle, PROPERTY_TITLE);
			}
		}
	}

	public StringWrapper getTitleWrapper() {
		return mTitle;
	}

	/**
	 * Returns the String-value of the attribute with the link of the album.
	 *
	 */
	public String getLink() {
		return (mLink != null) ? mLink.getValue() : null;
	}

	/**
	 * Sets the value of the attribute with the link of the album.
	 *
	 */
	public void setLink(String inlink) {
		// Follows the same in-place-or-new-wrapper rule as setTitle.
		if (mLink != null) {
			mLink.setValue(inlink);
			mLink.set_Changed(true);
		} else {
			setLinkWrapper(new StringWrapper(this, inlink));
		}
	}

	/**
	 * Keeps the old child index as setTitleWrapper does.
	 */
	public void setLinkWrapper(StringWrapper _Link) {
		if (mLink != _Link) {
			int position = -1;
			if (mLink != null) {
				position = getChildren().indexOf(mLink);
				remove_Child(position, PROPERTY_LINK);
			}
			mLink = _Link;
			if (mLink != null) {
				mLink.set_PropertyName(PROPERTY_LINK);
				if (position > -1)
					add_Child(position, mLink, PROPERTY_LINK);
				else
					add_Child(mLink, PROPERTY_LINK);
			}
		}
	}

	public StringWrapper getLinkWrapper() {
		return mLink;
	}

	/**
	 * Returns the String-value of the attribute with the cover of the album.
	 *
	 */
	public String getCover() {
		return (mCover != null) ? mCover.getValue() : null;
	}

	/**
	 * Sets the value of the attribute with the cover of the album.
	 *
	 */
	public void setCover(String incover) {
		// Follows the same in-place-or-new-wrapper rule as setTitle.
		if (mCover != null) {
			mCover.setValue(incover);
			mCover.set_Changed(true);
		} else {
			setCoverWrapper(new StringWrapper(this, incover));
		}
	}

	public void setCoverWrapper(StringWrapper _Cover) {
		if (mCover != _Cover) {
			int position = -1;
			if (mCover != null) {
				position = getChildren().indexOf(mCover);
				remove_Child(position, PROPERTY_COVER);
			}
			mCover = _Cover;
			if (mCover != null) {
				mCover.set_PropertyName(PROPERTY_COVER);
				if (position > -1)
					add_Child(position, mCover, PROPERTY_COVER);
				else
					add_Child(mCover, PROPERTY_COVER);
			}
		}
	}

	public StringWrapper getCoverWrapper() {
		return mCover;
	}

	/**
	 * Returns the Tracks.
	 * 
	 * @see DeezerAlbum#setTracks(DeezerTracks intracks)
	 */
	public DeezerTracks getTracks() {
		// Returns the contained part itself; null until setTracks or newTracks has run.
		return mTracks;
	}

	/**
	 * Sets the Tracks.
	 * 
	 * @see DeezerAlbum#getTracks()
	 */
	public void setTracks(DeezerTracks intracks) {
		// The field is reassigned before the old part is removed by its saved index, then the new
		// part is inserted there; e.g. tracks at child index 2 is replaced by the new tracks at
		// index 2, while a first assignment appends.
		if (mTracks != intracks) {
			int position = -1;
			if (mTracks != null) {
				position = getChildren().indexOf(mTracks);
				mTracks = intracks;
				remove_Child(position, PROPERTY_TRACKS);
			} else
				mTracks = intracks;
			if (position > -1)
				add_Child(position, mTracks, PROPERTY_TRACKS);
			else
				add_Child(mTracks, PROPERTY_TRACKS);
		}
	}

	/**
	 * Returns the String-value of the attribute with the name of the artist.
	 *
	 */
	public String getArtistName() {
		return (mArtistName != null) ? mArtistName.getValue() : null;
	}

	/**
	 * Sets the value of the attribute with the name of the artist.
	 *
	 */
	public void setArtistName(String inartistName) {
		// Follows the same in-place-or-new-wrapper rule as setTitle.
		if (mArtistName != null) {
			mArtistName.setValue(inartistName);
			mArtistName.set_Changed(true);
		} else {
			setArtistNameWrapper(new StringWrapper(this, inartistName));
		}
	}

	public void setArtistNameWrapper(StringWrapper _ArtistName) {
		if (mArtistName != _ArtistName) {
			int position = -1;
			if (mArtistName != null) {
				position = getChildren().indexOf(mArtistName);
				remove_Child(position, PROPERTY_ARTISTNAME);
			}
			mArtistName = _ArtistName;
			if (mArtistName != null) {
				mArtistName.set_PropertyName(PROPERTY_ARTISTNAME);
				if (position > -1)
					add_Child(position, mArtistName, PROPERTY_ARTISTNAME);
				else
					add_Child(mArtistName, PROPERTY_ARTISTNAME);
			}
		}
	}

	public StringWrapper getArtistNameWrapper() {
		return mArtistName;
	}

	/**
	 * Returns the String-value of the attribute with the artistId.
	 *
	 */
	public String getArtistId() {
		return (mArtistId != null) ? mArtistId.getValue() : null;
	}

	/**
	 * Sets the value of the attribute with the artistId.
	 *
	 */
	public void setArtistId(String inartistId) {
		// Follows the same in-place-or-new-wrapper rule as setTitle.
		if (mArtistId != null) {
			mArtistId.setValue(inartistId);
			mArtistId.set_Changed(true);
		} else {
			setArtistIdWrapper(new StringWrapper(this, inartistId));
		}
	}

	public void setArtistIdWrapper(StringWrapper _ArtistId) {
		if (mArtistId != _ArtistId) {
			int position = -1;
			if (mArtistId != null) {
				position = getChildren().indexOf(mArtistId);
				remove_Child(position, PROPERTY_ARTISTID);
			}
			mArtistId = _ArtistId;
			if (mArtistId != null) {
				mArtistId.set_PropertyName(PROPERTY_ARTISTID);
				if (position > -1)
					add_Child(position, mArtistId, PROPERTY_ARTISTID);
				else
					add_Child(mArtistId, PROPERTY_ARTISTID);
			}
		}
	}

	public StringWrapper getArtistIdWrapper() {
		return mArtistId;
	}

}
