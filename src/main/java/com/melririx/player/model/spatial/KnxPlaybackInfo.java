/*
 * Holds a KNX group number, a title and an artist, each stored in a wrapper object that is also
 * registered as a child model part under its property name. The plain setters either update the
 * existing wrapper in place and flag it changed, or create a wrapper and pass it to the matching
 * wrapper setter, which keeps the children list in step with the field. get_PropertyName maps a
 * child back to its property by identity with these three wrappers.
 */
package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class KnxPlaybackInfo extends MelririxModelPart {
	public static final String PROPERTY_ARTIST = "artist";
	public static final String PROPERTY_KNXGROUP = "knxGroup";
	public static final String PROPERTY_TITLE = "title";
	
	public static final QName DEFAULT_QNAME = 
	new QName("KnxPlaybackInfo", MelririxModelPart.DEFAULT_NAMESPACE);
	private StringWrapper mArtist;
	private IntegerWrapper mKnxGroup;
	private StringWrapper mTitle;
	
	
	public KnxPlaybackInfo(DefaultModelPart parent) {
		super(parent);
	}
	public Class get_ModelPartClass() {
		return KnxPlaybackInfo.class;
	}
	
	/**
	 * Compares by reference, so only the exact wrapper instances held in the fields map to these
	 * properties; anything else goes to the superclass.
	 */
	public String get_PropertyName(ModelPart containedChild) {
		if(getKnxGroupWrapper()==containedChild)
			return PROPERTY_KNXGROUP;
		if(getTitleWrapper()==containedChild)
			return PROPERTY_TITLE;
		if(getArtistWrapper()==containedChild)
			return PROPERTY_ARTIST;
		return super.get_PropertyName(containedChild);
	}
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//spatial/KnxPlaybackInfo";
	}

	public String toString() {
		IntegerWrapper wrapper = getKnxGroupWrapper();
		// Shows the group wrapper's text, or "New" while no group wrapper exists; title and artist
		// play no part.
		return wrapper!=null? wrapper.toString() : "New";
	}
		public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
			super.initDefaultValues(localRoot, globalRoot);
		}

	public int getKnxGroup() {
		// An unset group reads as 0, the same as a group explicitly set to 0.
		return mKnxGroup!=null ? mKnxGroup.getValue() : 0;
	}
	
	public void setKnxGroup(int inknxGroup) {
		// Reusing the wrapper keeps its child position and identity; only its value changes and it
		// is flagged changed. On the first call the wrapper is built and attached through
		// setKnxGroupWrapper.
		if (mKnxGroup!=null) {
			mKnxGroup.setValue(inknxGroup);
			mKnxGroup.set_Changed(true);
		} else {
			setKnxGroupWrapper(new IntegerWrapper(this, inknxGroup));
		}
	}
	
	public void setKnxGroupWrapper(IntegerWrapper _KnxGroup) {
		// Passing the current wrapper does nothing. A replacement takes the old wrapper's index in
		// the children list, so if the old one sat at index 2 the new one is inserted at 2; with
		// no previous wrapper it is appended. Passing null detaches the old child and leaves the
		// property unset.
		if (mKnxGroup != _KnxGroup) {
			int position = -1;
			if(mKnxGroup!=null) {
				position = getChildren().indexOf(mKnxGroup);
				remove_Child(position, PROPERTY_KNXGROUP);
			}
			mKnxGroup = _KnxGroup;
			if(mKnxGroup!=null) {
				// The wrapper is tagged with its property name before it is attached.
				mKnxGroup.set_PropertyName(PROPERTY_KNXGROUP);
				if (position>-1) {
					add_Child(position, mKnxGroup, PROPERTY_KNXGROUP);
				} else {
					add_Child(mKnxGroup, PROPERTY_KNXGROUP);
				}
			}
		}
	}
	
	public IntegerWrapper getKnxGroupWrapper() {
		return mKnxGroup;
	}
	public String getTitle() {
		// Unlike the group, an unset title reads as null.
		return mTitle!=null ? mTitle.getValue() : null;
	}
	public void setTitle(String intitle) {
		// Same in-place update or create-and-attach path as setKnxGroup.
		if (mTitle!=null) {
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
		} else {
			setTitleWrapper(new StringWrapper(this, intitle));
		}
	}
	
	public void setTitleWrapper(StringWrapper _Title) {
		// Same replace-at-same-position logic as setKnxGroupWrapper, for the title child.
		if (mTitle != _Title) {
			int position = -1;
			if(mTitle!=null) {
				position = getChildren().indexOf(mTitle);
				remove_Child(position, PROPERTY_TITLE);
			}
			mTitle = _Title;
			if(mTitle!=null) {
				mTitle.set_PropertyName(PROPERTY_TITLE);
				if (position>-1) {
					add_Child(position, mTitle, PROPERTY_TITLE);
				} else {
					add_Child(mTitle, PROPERTY_TITLE);
				}
			}
		}
	}
	
	public StringWrapper getTitleWrapper() {
		return mTitle;
	}
	public String getArtist() {
		// An unset artist reads as null.
		return mArtist!=null ? mArtist.getValue() : null;
	}
	public void setArtist(String inartist) {
		// Same in-place update or create-and-attach path as setKnxGroup.
		if (mArtist!=null) {
			mArtist.setValue(inartist);
			mArtist.set_Changed(true);
		} else {
			setArtistWrapper(new StringWrapper(this, inartist));
		}
	}
	
	public void setArtistWrapper(StringWrapper _Artist) {
		// Same replace-at-same-position logic as setKnxGroupWrapper, for the artist child.
		if (mArtist != _Artist) {
			int position = -1;
			if(mArtist!=null) {
				position = getChildren().indexOf(mArtist);
				remove_Child(position, PROPERTY_ARTIST);
			}
			mArtist = _Artist;
			if(mArtist!=null) {
				mArtist.set_PropertyName(PROPERTY_ARTIST);
				if (position>-1) {
					add_Child(position, mArtist, PROPERTY_ARTIST);
				} else {
					add_Child(mArtist, PROPERTY_ARTIST);
				}
			}
		}
	}
	
	public StringWrapper getArtistWrapper() {
		return mArtist;
	}
	
}
