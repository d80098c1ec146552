package com.melririx.player.model.configuration.datasources.spotify;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class SpotifyAlbum extends SpotifyItem {
	
	public final static String PROPERTY_TITLE = "title";
	
	public final static String PROPERTY_LINK = "link";
	
	public final static String PROPERTY_COVER = "cover";
	
	public final static String PROPERTY_TRACKS = "tracks";
	
	public final static String PROPERTY_ARTISTNAME = "artistName";
	
	public final static String PROPERTY_ARTISTID = "artistId";
	
	public final static QName DEFAULT_QNAME = new QName("SpotifyAlbum", DEFAULT_NAMESPACE);
	
	private StringWrapper mTitle;
	
	private StringWrapper mLink;
	
	private StringWrapper mCover;
	
	private SpotifyTracks mTracks;
	
	private StringWrapper mArtistName;
	
	private StringWrapper mArtistId;
	
	public SpotifyAlbum(DefaultModelPart container) {
		super(container);
	}
	
	@Override
	public Class get_ModelPartClass() {
		return SpotifyAlbum.class;
	}
	
	@Override																																										
	public String get_PropertyName(ModelPart _child) {
			// Children are matched by identity against each property. A child that matches none is
			// named by the superclass.
			return getTitleWrapper() == _child ? "title" : getLinkWrapper() == _child ? "link" : getCoverWrapper() == _child ? "cover" : getTracks() == _child ? "tracks" : getArtistNameWrapper() == _child ? "artistName" : getArtistIdWrapper() == _child ? "artistId" : super.get_PropertyName(_child);
	}																																		
    						
	/**
	 * Updates the reference strings of the contained children.
	 */
	public void updateReferenceStrings(MelririxModelPart root, List objectsList, String index) {
		// A null list marks this album as the root, so paths restart at "#/".
		if (objectsList == null) {
			index = "#/";
		}
		
		Map<String, Integer> propertyCounts = new HashMap<String, Integer>();
		for (Iterator<ModelPart> iterator= this.getChildren().iterator(); iterator.hasNext();) {
			Object child= iterator.next();
			if (child instanceof DefaultModelPart) {
				String property = ((DefaultModelPart) child).get_PropertyName();
				int propertyIndex = 0;
				Integer count = propertyCounts.get(property);
				if (count != null) {
					propertyIndex = count;
				}
				// Tracks is single-valued, so it gets no occurrence suffix. At the root the path
				// is "#//@tracks".
				String nextIndex = index + "/@" + property;
				propertyCounts.put(property, propertyIndex + 1);
				// Any other DefaultModelPart child is only reported on standard error and gets no
				// reference string.
				if (child instanceof SpotifyTracks && getTracks() == child) {
					((SpotifyTracks) child).set_ReferenceString(nextIndex);
					// child is contained by 'this'
					((SpotifyTracks) child).updateReferenceStrings(root, this.getChildren(), nextIndex);
				} else {
					System.err.println("Error updating references for " + child + " in " + getClass());
				}
			}
		}
	}
	
	/**
	 * Return default element name.
	 */
	@Override																		
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	
	/**
	 * Returns mapped EClass name.
	 */
	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyAlbum";
	}
	
	/**
	 * Returns property name used for identification.
	 */
	@Override
	public String hasId() {
		return "identifier";
	}
	
	/**
	 * Returns value of identification property.
	 */
	@Override
	public String toString() {
		String ret = getIdentifier();
		if (ret == null)
			ret = "";
		return ret;
	}
	
	@Override
	public String get_ReferenceString(ModelPart referencer) {
		String referenceString;
		// recursion check point: if "this" is not a place holder referencer will be ignored
		if (!is_ReferencePlaceHolder()) {
			referenceString= get_Id();
		} else {
			referenceString = super.get_ReferenceString(referencer);
		}
		return referenceString;
	}
	
	/**
	 * Creates a new tracks element owned by this album.
	 * @return 
	 *			created tracks element
	 */
	public SpotifyTracks newTracks() {
		// The new tracks is created with this album as its container. It then replaces any
		// existing tracks.
		SpotifyTracks newElement = PackageFactory.newSpotifyTracks(this);
		setTracks(newElement);
		return newElement;
	}
	
	@Override
	public void initDefaultValues(ModelPartContainerIf composite, ModelPartContainerIf root) {
		super.initDefaultValues(composite, root);
		
	}
	
	/**
	 * Gets the value of {@link #title}.
	 *
	 * @return String
	 */
	public String getTitle() {
		String ret = null;
		if(mTitle != null)
			ret = mTitle.getValue();
		return ret;
	}
	
	/**
	 * Sets the value of {@link #title}.
	 *
	 * @param intitle
	 *           Value for title property.
	 */
	public void setTitle(String intitle) {
		// delegate if wrapped
		if(mTitle != null) {
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
		} else { // otherwise create a wrapper
			setTitleWrapper(new StringWrapper(this, intitle));
		}
	}
	
	/**
	 * Sets the value of {@link #title}.
	 *
	 * @param _Title
	 *           Containment wrapper for title property.
	 */
	public void setTitleWrapper(StringWrapper _Title) {
		// A replacement takes the old wrapper's position in the children, so child order stays
		// stable. Passing null removes the title. With no old wrapper the new one is appended.
		if (mTitle != _Title) {
			int index = -1;
			if (this.mTitle != null) {
				index = this.getChildren().indexOf(this.mTitle);
				this.remove_Child(index, PROPERTY_TITLE);
			}
			this.mTitle = _Title;
			if (this.mTitle != null) {
				this.mTitle.set_PropertyName(PROPERTY_TITLE);
				if (index > -1) {
					this.add_Child(index, mTitle, PROPERTY_TITLE);
				} else {
					this.add_Child(mTitle, PROPERTY_TITLE);
				}
			}
		}
	}
	
	/**
	 * Returns the wrapper of attribute {@link #title}
	 * @return the attribute wrapper
	 */
	public StringWrapper getTitleWrapper() {
		return mTitle;
	}
	
	/**
	 * Gets the value of {@link #link}.
	 *
	 * @return String
	 */
	public String getLink() {
		String ret = null;
		if(mLink != null)
			ret = mLink.getValue();
		return ret;
	}
	
	/**
	 * Sets the value of {@link #link}.
	 *
	 * @param inlink
	 *           Value for link property.
	 */
	public void setLink(String inlink) {
		// delegate if wrapped
		if(mLink != null) {
			mLink.setValue(inlink);
			mLink.set_Changed(true);
		} else { // otherwise create a wrapper
			setLinkWrapper(new StringWrapper(this, inlink));
		}
	}
	
	/**
	 * Sets the value of {@link #link}.
	 *
	 * @param _Link
	 *           Containment wrapper for link property.
	 */
	public void setLinkWrapper(StringWrapper _Link) {
		// A replacement takes the old link wrapper's position in the children. Null removes the
		// link. With no old wrapper the new one is appended.
		if (mLink != _Link) {
			int index = -1;
			if (this.mLink != null) {
				index = this.getChildren().indexOf(this.mLink);
				this.remove_Child(index, PROPERTY_LINK);
			}
			this.mLink = _Link;
			if (this.mLink != null) {
				this.mLink.set_PropertyName(PROPERTY_LINK);
				if (index > -1) {
					this.add_Child(index, mLink, PROPERTY_LINK);
				} else {
					this.add_Child(mLink, PROPERTY_LINK);
				}
			}
		}
	}
	
	/**
	 * Returns the wrapper of attribute {@link #link}
	 * @return the attribute wrapper
	 */
	public StringWrapper getLinkWrapper() {
		return mLink;
	}
	
	/**
	 * Gets the value of {@link #cover}.
	 *
	 * @return String
	 */
	public String getCover() {
		String ret = null;
		if(mCover != null)
			ret = mCover.getValue();
		return ret;
	}
	
	/**
	 * Sets the value of {@link #cover}.
	 *
	 * @param incover
	 *           Value for cover property.
	 */
	public void setCover(String incover) {
		// delegate if wrapped
		if(mCover != null) {
			mCover.setValue(incover);
			mCover.set_Changed(true);
		} else { // otherwise create a wrapper
			setCoverWrapper(new StringWrapper(this, incover));
		}
	}
	
	/**
	 * Sets the value of {@link #cover}.
	 *
	 * @param _Cover
	 *           Containment wrapper for cover property.
	 */
	public void setCoverWrapper(StringWrapper _Cover) {
		// A replacement takes the old cover wrapper's position in the children. Null removes the
		// cover. With no old wrapper the new one is appended.
		if (mCover != _Cover) {
			int index = -1;
			if (this.mCover != null) {
				index = this.getChildren().indexOf(this.mCover);
				this.remove_Child(index, PROPERTY_COVER);
			}
			this.mCover = _Cover;
			if (this.mCover != null) {
				this.mCover.set_PropertyName(PROPERTY_COVER);
				if (index > -1) {
					this.add_Child(index, mCover, PROPERTY_COVER);
				} else {
					this.add_Child(mCover, PROPERTY_COVER);
				}
			}
		}
	}
	
	/**
	 * Returns the wrapper of attribute {@link #cover}
	 * @return the attribute wrapper
	 */
	public StringWrapper getCoverWrapper() {
		return mCover;
	}
	
	/**
	 * Gets the value of {@link #tracks}.
	 *
	 * @return SpotifyTracks
	 */
	public SpotifyTracks getTracks() {
		return mTracks;
	}
	
	/**
	 * Sets the value of {@link #tracks}.
	 *
	 * @param intracks
	 *           Value for tracks property.
	 */
	public void setTracks(SpotifyTracks intracks) {
		// Unlike the wrapper setters, the field is switched before the old tracks is removed.
		// add_Child runs on every change.
		if (mTracks != intracks) {
			int index = -1;
			if (this.mTracks != null) {
				index = this.getChildren().indexOf(this.mTracks);
				this.mTracks = intracks;
				this.remove_Child(index, PROPERTY_TRACKS);
			} else {
				this.mTracks = intracks;
			}
			if (index > -1) {
				this.add_Child(index, mTracks, PROPERTY_TRACKS);
			} else {
				this.add_Child(mTracks, PROPERTY_TRACKS);
			}
		}
	}
	
	/**
	 * Gets the value of {@link #artistName}.
	 *
	 * @return String
	 */
	public String getArtistName() {
		String ret = null;
		if(mArtistName != null)
			ret = mArtistName.getValue();
		return ret;
	}
	
	/**
	 * Sets the value of {@link #artistName}.
	 *
	 * @param inartistName
	 *           Value for artistName property.
	 */
	public void setArtistName(String inartistName) {
		// delegate if wrapped
		if(mArtistName != null) {
			mArtistName.setValue(inartistName);
			mArtistName.set_Changed(true);
		} else { // otherwise create a wrapper
			setArtistNameWrapper(new StringWrapper(this, inartistName));
		}
	}
	
	/**
	 * Sets the value of {@link #artistName}.
	 *
	 * @param _ArtistName
	 *           Containment wrapper for artistName property.
	 */
	public void setArtistNameWrapper(StringWrapper _ArtistName) {
		// A replacement takes the old artist-name wrapper's position in the children. Null removes
		// the property.
		if (mArtistName != _ArtistName) {
			int index = -1;
			if (this.mArtistName != null) {
				index = this.getChildren().indexOf(this.mArtistName);
				this.remove_Child(index, PROPERTY_ARTISTNAME);
			}
			this.mArtistName = _ArtistName;
			if (this.mArtistName != null) {
				this.mArtistName.set_PropertyName(PROPERTY_ARTISTNAME);
				if (index > -1) {
					this.add_Child(index, mArtistName, PROPERTY_ARTISTNAME);
				} else {
					this.add_Child(mArtistName, PROPERTY_ARTISTNAME);
				}
			}
		}
	}
	
	/**
	 * Returns the wrapper of attribute {@link #artistName}
	 * @return the attribute wrapper
	 */
	public StringWrapper getArtistNameWrapper() {
		return mArtistName;
	}
	
	/**
	 * Gets the value of {@link #artistId}.
	 *
	 * @return String
	 */
	public String getArtistId() {
		String ret = null;
		if(mArtistId != null)
			ret = mArtistId.getValue();
		return ret;
	}
	
	/**
	 * Sets the value of {@link #artistId}.
	 *
	 * @param inartistId
	 *           Value for artistId property.
	 */
	public void setArtistId(String inartistId) {
		// delegate if wrapped
		if(mArtistId != null) {
			mArtistId.setValue(inartistId);
			mArtistId.set_Changed(true);
		} else { // otherwise create a wrapper
			setArtistIdWrapper(new StringWrapper(this, inartistId));
		}
	}
	
	/**
	 * Sets the value of {@link #artistId}.
	 *
	 * @param _ArtistId
	 *           Containment wrapper for artistId property.
	 */
	public void setArtistIdWrapper(StringWrapper _ArtistId) {
		// A replacement takes the old artist-id wrapper's position in the children. Null removes
		// the property.
		if (mArtistId != _ArtistId) {
			int index = -1;
			if (this.mArtistId != null) {
				index = this.getChildren().indexOf(this.mArtistId);
				this.remove_Child(index, PROPERTY_ARTISTID);
			}
			this.mArtistId = _ArtistId;
			if (this.mArtistId != null) {
				this.mArtistId.set_PropertyName(PROPERTY_ARTISTID);
				if (index > -1) {
					this.add_Child(index, mArtistId, PROPERTY_ARTISTID);
				} else {
					this.add_Child(mArtistId, PROPERTY_ARTISTID);
				}
			}
		}
	}
	
	/**
	 * Returns the wrapper of attribute {@link #artistId}
	 * @return the attribute wrapper
	 */
	public StringWrapper getArtistIdWrapper() {
		return mArtistId;
	}
}
