/*
 * Holds one artist as a model part whose seven properties are child parts: three string wrappers,
 * two integer wrappers, one boolean wrapper and one DeezerAlbums container. Value setters change
 * an existing wrapper in place and flag it as changed, or build a wrapper and pass it to the
 * matching wrapper setter, which swaps the child in getChildren() at the same index.
 * get_PropertyName maps a child to its property by identity. updateReferenceStrings gives the
 * albums container its path and lets it number the albums inside.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class DeezerArtist extends DeezerItem {
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_LINK = "link";
	public static final String PROPERTY_PICTURE = "picture";
	public static final String PROPERTY_NUMBERALBUMS = "numberAlbums";
	public static final String PROPERTY_ALBUMS = "albums";
	public static final String PROPERTY_RADIO = "radio";
	public static final String PROPERTY_NUMBERFANS = "numberFans";

	/**
	 * Element name used when the artist carries no explicit name; it takes the namespace of
	 * DeezerItem.
	 */
	public static final QName DEFAULT_QNAME = new QName("DeezerArtist", DeezerItem.DEFAULT_NAMESPACE);

	/**
	 * When not null, each field is also an entry of getChildren(); the setters keep both in step.
	 */
	private StringWrapper mName;
	private StringWrapper mLink;
	private StringWrapper mPicture;
	private IntegerWrapper mNumberAlbums;
	private DeezerAlbums mAlbums;
	private BooleanWrapper mRadio;
	private IntegerWrapper mNumberFans;

	public DeezerArtist(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return DeezerArtist.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		// Children are compared by reference identity in a fixed order and the first match wins;
		// unmatched children are named by the superclass.
		return ((getNameWrapper() == containedChild) ? PROPERTY_NAME
				: ((getLinkWrapper() == containedChild) ? PROPERTY_LINK
						: ((getPictureWrapper() == containedChild) ? PROPERTY_PICTURE
								: ((getNumberAlbumsWrapper() == containedChild) ? PROPERTY_NUMBERALBUMS
										: ((getAlbums() == containedChild) ? PROPERTY_ALBUMS
												: ((getRadioWrapper() == containedChild) ? PROPERTY_RADIO
														: ((getNumberFansWrapper() == containedChild)
																? PROPERTY_NUMBERFANS
																: super.get_PropertyName(containedChild)
																		)))))));
	}

	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
		String currentStep;
		// A null parent list marks the start of the walk, so the path restarts at "#/".
		if (parentChildren == null) {
			step = "#/";
		}

		String elementName;
		Iterator it = getChildren().iterator();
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
				// The per-name count is tracked but not added here, since albums is single-valued;
				// numbering happens one level down.
				currentStep = step + "/@" + elementName;
				elementNames.put(elementName, currentElementCount + 1);

				// Only the current albums part gets a path and recurses. With step "#/" it gets
				// "#//@albums", and DeezerAlbums then names its first album "#//@albums/@album.0".
				// Every other child takes the else branch and only writes a line to standard
				// error.
				if ((current instanceof DeezerAlbums) && (getAlbums() == current)) {
					((DeezerAlbums) current).set_ReferenceString(currentStep);
					((DeezerAlbums) current).updateReferenceStrings(root, getChildren(), currentStep);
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
		return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerArtist";
	}

	@Override
	public String hasId() {
		return "identifier";
	}

	@Override
	public String toString() {
		// An artist without an identifier prints as an empty string rather than "null".
		String result = getIdentifier();
		if (result == null)
			result = "";
		return result;
	}

	@Override
	public String get_ReferenceString(ModelPart referencer) {
		// A real artist is referenced by its own id; only a placeholder uses the superclass's
		// reference string.
		return (!is_ReferencePlaceHolder()) ? get_Id() : super.get_ReferenceString(referencer);
	}

	/**
	 * Creates a contained element (DeezerAlbums) of this class and sets it as
	 * the albums of this artist.
	 */
	public DeezerAlbums newAlbums() {
		// The factory gets this artist as parent; setAlbums then puts the new container at the old
		// one's child index, or appends it.
		DeezerAlbums inalbums = PackageFactory.newDeezerAlbums(this);
		setAlbums(inalbums);
		return inalbums;
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		// Adds no defaults of its own; initialisation is left to the superclass.
		super.initDefaultValues(localRoot, globalRoot);
	}

	// Getter and setter methods:
	/**
	 * Returns the String-value of the attribute which contains the name of the
	 * artist.
	 *
	 */
	public String getName() {
		// Returns null both when no wrapper exists and when the wrapper holds null.
		return (mName != null) ? mName.getValue() : null;
	}

	/**
	 * Sets the value of the attribute which contains the name of the artist.
	 *
	 */
	public void setName(String inname) {
		// With a wrapper present the value changes in place and is flagged as changed; otherwise a
		// new wrapper is built and attached as a child, even for a null inname.
		if (mName != null) {
			mName.setValue(inname);
			mName.set_Changed(true);
		} else {
			setNameWrapper(new StringWrapper(this, inname));
		}
	}

	public void setNameWrapper(StringWrapper _Name) {
		// The same instance means nothing to do. The old wrapper's index is taken before removal
		// so the replacement returns to that index; with no old wrapper the position stays -1 and
		// the new one is appended. Passing null only removes the child.
		if (mName != _Name) {
			int position = -1;
			if (mName != null) {
				position = getChildren().indexOf(mName);
				remove_Child(position, PROPERTY_NAME);
			}
			mName = _Name;
			if (mName != null) {
				// The property name is set before the wrapper joins the child list.
				mName.set_PropertyName(PROPERTY_NAME);
				if (position > -1)
					add_Child(position, mName, PROPERTY_NAME);
				else
					add_Child(mName, PROPERTY_NAME);
			}
		}
	}

	public StringWrapper getNameWrapper() {
		return mName;
	}

	/**
	 * Returns the String-value of the attribute with the link of the artist.
	 *
	 */
	public String getLink() {
		return (mLink != null) ? mLink.getValue() : null;
	}

	/**
	 * Sets the value of the attribute with the link of the artist.
	 *
	 */
	public void setLink(String inlink) {
		// Follows the same in-place-or-new-wrapper rule as setName.
		if (mLink != null) {
			mLink.setValue(inlink);
			mLink.set_Changed(true);
		} else {
			setLinkWrapper(new StringWrapper(this, inlink));
		}
	}

	/**
	 * Keeps the old child index as setNameWrapper does.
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
	 * Returns the String-value of the attribute with the picture of the artist.
	 *
	 */
	public String getPicture() {
		return (mPicture != null) ? mPicture.getValue() : null;
	}

	/**
	 * Sets the value of the attribute with the picture of the artist.
	 *
	 */
	public void setPicture(String inpicture) {
		// Follows the same in-place-or-new-wrapper rule as setName.
		if (mPicture != null) {
			mPicture.setValue(inpicture);
			mPicture.set_Changed(true);
		} else {
			setPictureWrapper(new StringWrapper(this, inpicture));
		}
	}

	public void setPictureWrapper(StringWrapper _Picture) {
		if (mPicture != _Picture) {
			int position = -1;
			if (mPicture != null) {
				position = getChildren().indexOf(mPicture);
				remove_Child(position, PROPERTY_PICTURE);
			}
			mPicture = _Picture;
			if (mPicture != null) {
				mPicture.set_PropertyName(PROPERTY_PICTURE);
				if (position > -1)
					add_Child(position, mPicture, PROPERTY_PICTURE);
				else
					add_Child(mPicture, PROPERTY_PICTURE);
			}
		}
	}

	public StringWrapper getPictureWrapper() {
		return mPicture;
	}

	/**
	 * Returns the integer-value of the attribute which contains the numbers of
	 * the albums.
	 *
	 */
	public int getNumberAlbums() {
		// An unset count reads as 0, so it looks the same as an explicit zero.
		return (mNumberAlbums != null) ? mNumberAlbums.getValue() : 0;
	}

	/**
	 * Sets the value of the attribute which contains the numbers of the albums.
	 *
	 */
	public void setNumberAlbums(int innumberAlbums) {
		// Setting 0 on an artist with no wrapper still creates and attaches a wrapper, which then
		// shows up as a child.
		if (mNumberAlbums != null) {
			mNumberAlbums.setValue(innumberAlbums);
			mNumberAlbums.set_Changed(true);
		} else {
			setNumberAlbumsWrapper(new IntegerWrapper(this, innumberAlbums));
		}
	}

	/**
	 * Keeps the old child index as setNameWrapper does.
	 */
	public void setNumberAlbumsWrapper(IntegerWrapper _NumberAlbums) {
		if (mNumberAlbums != _NumberAlbums) {
			int position = -1;
			if (mNumberAlbums != null) {
				position = getChildren().indexOf(mNumberAlbums);
				remove_Child(position, PROPERTY_NUMBERALBUMS);
			}
			mNumberAlbums = _NumberAlbums;
			if (mNumberAlbums != null) {
				mNumberAlbums.set_PropertyName(PROPERTY_NUMBERALBUMS);
				if (position > -1)
					add_Child(position, mNumberAlbums, PROPERTY_NUMBERALBUMS);
				else
					add_Child(mNumberAlbums, PROPERTY_NUMBERALBUMS);
			}
		}
	}

	public IntegerWrapper getNumberAlbumsWrapper() {
		return mNumberAlbums;
	}

	/**
	 * Returns the Albums.
	 * 
	 * @see DeezerArtist#setAlbums(DeezerAlbums inalbums)
	 */
	public DeezerAlbums getAlbums() {
		// Returns the contained container itself; null until setAlbums or newAlbums has run.
		return mAlbums;
	}

	/**
	 * Sets the Albums.
	 * 
	 * @see DeezerArtist#getAlbums()
	 */
	public void setAlbums(DeezerAlbums inalbums) {
		// The field is reassigned before the old container is removed by its saved index, and the
		// new one is inserted there; a first assignment appends.
		if (mAlbums != inalbums) {
			int position = -1;
			if (mAlbums != null) {
				position = getChildren().indexOf(mAlbums);
				mAlbums = inalbums;
				remove_Child(position, PROPERTY_ALBUMS);
			} else
				mAlbums = inalbums;
			if (position > -1)
				add_Child(position, mAlbums, PROPERTY_ALBUMS);
			else
				add_Child(mAlbums, PROPERTY_ALBUMS);
		}
	}

	/**
	 * Returns the boolean-value of the attribute which contains if the artist
	 * is radio.
	 *
	 */
	public boolean isRadio() {
		// An unset flag reads as false.
		return (mRadio != null) ? mRadio.getValue() : false;
	}

	/**
	 * Sets the value of the attribute which contains if the artist is radio.
	 *
	 */
	public void setRadio(boolean inradio) {
		// Follows the same in-place-or-new-wrapper rule as setName.
		if (mRadio != null) {
			mRadio.setValue(inradio);
			mRadio.set_Changed(true);
		} else {
			setRadioWrapper(new BooleanWrapper(this, inradio));
		}
	}

	/**
	 * Keeps the old child index as setNameWrapper does.
	 */
	public void setRadioWrapper(BooleanWrapper _Radio) {
		if (mRadio != _Radio) {
			int position = -1;
			if (mRadio != null) {
				position = getChildren().indexOf(mRadio);
				remove_Child(position, PROPERTY_RADIO);
			}
			mRadio = _Radio;
			if (mRadio != null) {
				mRadio.set_PropertyName(PROPERTY_RADIO);
				if (position > -1)
					add_Child(position, mRadio, PROPERTY_RADIO);
				else
					add_Child(mRadio, PROPERTY_RADIO);
			}
		}
	}

	public BooleanWrapper getRadioWrapper() {
		return mRadio;
	}

	/**
	 * Returns the integer-value of the attribute which contains number of fans.
	 *
	 */
	public int getNumberFans() {
		// An unset count reads as 0.
		return (mNumberFans != null) ? mNumberFans.getValue() : 0;
	}

	/**
	 * Sets the value of the attribute which contains number of fans.
	 *
	 */
	public void setNumberFans(int innumberFans) {
		// Follows the same in-place-or-new-wrapper rule as setName.
		if (mNumberFans != null) {
			mNumberFans.setValue(innumberFans);
			mNumberFans.set_Changed(true);
		} else {
			setNumberFansWrapper(new IntegerWrapper(this, innumberFans));
		}
	}

	/**
	 * Keeps the old child index as setNameWrapper does.
	 */
	public void setNumberFansWrapper(IntegerWrapper _NumberFans) {
		if (mNumberFans != _NumberFans) {
			int position = -1;
			if (mNumberFans != null) {
				position = getChildren().indexOf(mNumberFans);
				remove_Child(position, PROPERTY_NUMBERFANS);
			}
			mNumberFans = _NumberFans;
			if (mNumberFans != null) {
				mNumberFans.set_PropertyName(PROPERTY_NUMBERFANS);
				if (position > -1)
					add_Child(position, mNumberFans, PROPERTY_NUMBERFANS);
				else
					add_Child(mNumberFans, PROPERTY_NUMBERFANS);
			}
		}
	}

	public IntegerWrapper getNumberFansWrapper() {
		return mNumberFans;
	}

}
