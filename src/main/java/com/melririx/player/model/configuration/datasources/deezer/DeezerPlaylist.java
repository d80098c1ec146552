/*
 * Models a playlist as a tree node whose properties are stored as child model parts. Title, link,
 * cover, artistName and artistId each live in a StringWrapper child, and tracks is a DeezerTracks
 * child. Every setter keeps its field and the children list in step. That lets get_PropertyName
 * map a child back to its property by identity, and lets updateReferenceStrings build child paths
 * from those names. References use get_Id unless the node is a reference placeholder, and toString
 * shows the identifier property that hasId names.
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

/**
 * DeezerPlaylist: Model for DeezerPlaylists
 */
public abstract class DeezerPlaylist extends DeezerItem{
	/**
	 * These names serve as child keys in add_Child and remove_Child, as answers from
	 * get_PropertyName, and as path segments in updateReferenceStrings.
	 */
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_LINK = "link";
	public static final String PROPERTY_COVER = "cover";
	public static final String PROPERTY_TRACKS = "tracks";
	public static final String PROPERTY_ARTISTNAME = "artistName";
	public static final String PROPERTY_ARTISTID = "artistId";
	/**
	 * Element name under the namespace inherited from DeezerItem, returned by get_DefaultName.
	 */
	public static final QName DEFAULT_QNAME = new QName("DeezerPlaylist", DeezerItem.DEFAULT_NAMESPACE);

	private StringWrapper mTitle;
	private StringWrapper mLink;
	private StringWrapper mCover;
	/**
	 * The only field whose child gets a reference path of its own; the other fields hold
	 * StringWrapper children.
	 */
	private DeezerTracks mTracks;
	private StringWrapper mArtistName;
	private StringWrapper mArtistId;

	public DeezerPlaylist(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return DeezerPlaylist.class;
	}
	/**
	 * Compares the argument with each field by reference, in the order shown, so the first field
	 * that holds that exact object names it. Children that match no field are named by the
	 * superclass.
	 */
	@Override
	public String get_PropertyName(ModelPart _Child){
		if(getTitleWrapper() == _Child) return PROPERTY_TITLE;
		if(getLinkWrapper() == _Child) return PROPERTY_LINK;
		if(getCoverWrapper() == _Child) return PROPERTY_COVER;
		if(getTracks() == _Child) return PROPERTY_TRACKS;
		if(getArtistNameWrapper() == _Child) return PROPERTY_ARTISTNAME;
		if(getArtistIdWrapper() == _Child) return PROPERTY_ARTISTID;

		return super.get_PropertyName(_Child);
	}
	
	
	
	public void updateReferenceStrings(MelririxModelPart _Root, List _SiblingChildrenList, String path){
		
		// A null sibling list marks the top of the walk, so the incoming path is discarded and
		// replaced by the root prefix.
		if (_SiblingChildrenList==null)
			path = "#/";
		
		Iterator it = getChildren().iterator();
		Map<String, Integer> occurs = new HashMap<String, Integer>(); 
		while(it.hasNext()){
			Object child = it.next();
			
			
			if (child instanceof DefaultModelPart){
				DefaultModelPart childContainer = (DefaultModelPart) child;
				String propertyName =childContainer.get_PropertyName();
				
				int pos = 0;
				Integer posI = occurs.get(propertyName);
				if (posI != null)
					pos = posI.intValue();
				
				// Example: at the top, "#/" plus "/@" plus "tracks" gives "#//@tracks", which is
				// stored on the tracks child and passed down as its prefix.
				String childPath = path +"/@" + propertyName ;
				occurs.put(propertyName, pos+1);
				
				
				
				// Besides the type check, the child must be the very object held in the tracks
				// field. Passing this node's children as the sibling list is non-null, so the
				// recursive call keeps childPath instead of restarting at "#/".
				if ( (child instanceof DeezerTracks) &&  getTracks()== child  ){
					((DeezerTracks)child).set_ReferenceString(childPath);
					((DeezerTracks)child).updateReferenceStrings(_Root, getChildren(),childPath);
				}
				
				else{
					System.err.println("Error updating references for "+child+" in "+getClass());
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
		return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerPlaylist";
	}
	/**
	 * Names the property that serves as this model's id; toString reads that same identifier
	 * property.
	 */
	@Override public String hasId() {
		return "identifier";
	}
	/**
	 * An unset identifier yields an empty string.
	 */
	@Override public String toString() {
		String str = getIdentifier();
		if (str == null) str = "";
		return str;
	}
	/**
	 * A node that is not a placeholder is referenced by its id; a placeholder uses the superclass
	 * reference string.
	 */
	@Override
	public String get_ReferenceString(ModelPart referencer){
		if(false == is_ReferencePlaceHolder()) 
			return get_Id();
		else 
			return super.get_ReferenceString(referencer);
	}
	/**
	 * Creates a tracks child through the factory with this node as parent. It installs it with
	 * setTracks, so any tracks child already present is replaced at its index.
	 */
	public DeezerTracks newTracks(){
		DeezerTracks intracks = PackageFactory.newDeezerTracks(this);
		setTracks(intracks);
		return intracks;
	}
	
	/**
	 * Adds no defaults of its own; all initialisation comes from the superclass.
	 */
	@Override
	public void initDefaultValues(ModelPartContainerIf _Root, ModelPartContainerIf repository ){
		super.initDefaultValues(_Root, repository);
	}
	

/*===========================================================================================*
 * PROPERTY: title
 *===========================================================================================*/
	public String getTitle() {
		return  mTitle != null ? mTitle.getValue() : null;
	}
	/**
	 * If a wrapper exists, its value is changed in place and flagged as changed, so the child
	 * object and its position stay the same. Otherwise a new wrapper holding the value, null
	 * included, is attached through setTitleWrapper.
	 */
	public void setTitle(String intitle) {
		if(mTitle != null){
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
			return;
		}
		setTitleWrapper(new StringWrapper(this,intitle));
	}
	/**
	 * Swaps the wrapper child while keeping its place: the old child's index is taken before
	 * removal and the new wrapper is inserted there, so a title at index 2 stays at index 2.
	 * Passing the current wrapper does nothing, null only removes, and with no previous wrapper
	 * the new one is appended.
	 */
	public void setTitleWrapper(StringWrapper _Title) {
		if (mTitle!= _Title) {
			int index = -1;
			if(mTitle != null){
				index = getChildren().indexOf(mTitle);
				remove_Child(index, PROPERTY_TITLE);
			}
			mTitle = _Title;
			if(mTitle != null){
				mTitle.set_PropertyName(PROPERTY_TITLE);
				if(index > -1){
					add_Child(index, mTitle, PROPERTY_TITLE);
				}else{
					add_Child(mTitle, PROPERTY_TITLE);
				}
			}
		}
	}
	public StringWrapper getTitleWrapper() {
		return mTitle;
	}

/*===========================================================================================*
 * PROPERTY: link
 *===========================================================================================*/
	public String getLink() {
		return  mLink != null ? mLink.getValue() : null;
	}
	/**
	 * Same update-in-place-or-create rule as setTitle, applied to link.
	 */
	public void setLink(String inlink) {
		if(mLink != null){
			mLink.setValue(inlink);
			mLink.set_Changed(true);
			return;
		}
		setLinkWrapper(new StringWrapper(this,inlink));
	}
	/**
	 * Same index-keeping swap as setTitleWrapper, under the link property name.
	 */
	public void setLinkWrapper(StringWrapper _Link) {
		if (mLink!= _Link) {
			int index = -1;
			if(mLink != null){
				index = getChildren().indexOf(mLink);
				remove_Child(index, PROPERTY_LINK);
			}
			mLink = _Link;
			if(mLink != null){
				mLink.set_PropertyName(PROPERTY_LINK);
				if(index > -1){
					add_Child(index, mLink, PROPERTY_LINK);
				}else{
					add_Child(mLink, PROPERTY_LINK);
				}
			}
		}
	}
	public StringWrapper getLinkWrapper() {
		return mLink;
	}

/*===========================================================================================*
 * PROPERTY: cover
 *===========================================================================================*/
	public String getCover() {
		return  mCover != null ? mCover.getValue() : null;
	}
	/**
	 * Same update-in-place-or-create rule as setTitle, applied to cover.
	 */
	public void setCover(String incover) {
		if(mCover != null){
			mCover.setValue(incover);
			mCover.set_Changed(true);
			return;
		}
		setCoverWrapper(new StringWrapper(this,incover));
	}
	/**
	 * Same index-keeping swap as setTitleWrapper, under the cover property name.
	 */
	public void setCoverWrapper(StringWrapper _Cover) {
		if (mCover!= _Cover) {
			int index = -1;
			if(mCover != null){
				index = getChildren().indexOf(mCover);
				remove_Child(index, PROPERTY_COVER);
			}
			mCover = _Cover;
			if(mCover != null){
				mCover.set_PropertyName(PROPERTY_COVER);
				if(index > -1){
					add_Child(index, mCover, PROPERTY_COVER);
				}else{
					add_Child(mCover, PROPERTY_COVER);
				}
			}
		}
	}
	public StringWrapper getCoverWrapper() {
		return mCover;
	}

/*===========================================================================================*
 * PROPERTY: tracks
 *===========================================================================================*/
	public DeezerTracks getTracks() {
		return mTracks;
	}
	/**
	 * The field is reassigned before remove_Child runs, so during removal get_PropertyName no
	 * longer matches the old child. A replacement takes the old child's index, while a first
	 * assignment is appended.
	 */
	public void setTracks(DeezerTracks intracks) {
		if (mTracks!= intracks) {
			int index = -1;
			if(mTracks != null){
				index = getChildren().indexOf(mTracks);
				mTracks = intracks;
				remove_Child(index, PROPERTY_TRACKS);
			}else{
				mTracks = intracks;
			}
			if(index > -1){
				add_Child(index, mTracks, PROPERTY_TRACKS);
			}else{
				add_Child(mTracks, PROPERTY_TRACKS);
			}
		}
	}

/*===========================================================================================*
 * PROPERTY: artistName
 *===========================================================================================*/
	public String getArtistName() {
		return  mArtistName != null ? mArtistName.getValue() : null;
	}
	/**
	 * Same update-in-place-or-create rule as setTitle, applied to artistName.
	 */
	public void setArtistName(String inartistName) {
		if(mArtistName != null){
			mArtistName.setValue(inartistName);
			mArtistName.set_Changed(true);
			return;
		}
		setArtistNameWrapper(new StringWrapper(this,inartistName));
	}
	/**
	 * Same index-keeping swap as setTitleWrapper, under the artistName property name.
	 */
	public void setArtistNameWrapper(StringWrapper _ArtistName) {
		if (mArtistName!= _ArtistName) {
			int index = -1;
			if(mArtistName != null){
				index = getChildren().indexOf(mArtistName);
				remove_Child(index, PROPERTY_ARTISTNAME);
			}
			mArtistName = _ArtistName;
			if(mArtistName != null){
				mArtistName.set_PropertyName(PROPERTY_ARTISTNAME);
				if(index > -1){
					add_Child(index, mArtistName, PROPERTY_ARTISTNAME);
				}else{
					add_Child(mArtistName, PROPERTY_ARTISTNAME);
				}
			}
		}
	}
	public StringWrapper getArtistNameWrapper() {
		return mArtistName;
	}

/*===========================================================================================*
 * PROPERTY: artistId
 *===========================================================================================*/
	public String getArtistId() {
		return  mArtistId != null ? mArtistId.getValue() : null;
	}
	/**
	 * Same update-in-place-or-create rule as setTitle, applied to artistId.
	 */
	public void setArtistId(String inartistId) {
		if(mArtistId != null){
			mArtistId.setValue(inartistId);
			mArtistId.set_Changed(true);
			return;
		}
		setArtistIdWrapper(new StringWrapper(this,inartistId));
	}
	/**
	 * Same index-keeping swap as setTitleWrapper, under the artistId property name.
	 */
	public void setArtistIdWrapper(StringWrapper _ArtistId) {
		if (mArtistId!= _ArtistId) {
			int index = -1;
			if(mArtistId != null){
				index = getChildren().indexOf(mArtistId);
				remove_Child(index, PROPERTY_ARTISTID);
			}
			mArtistId = _ArtistId;
			if(mArtistId != null){
				mArtistId.set_PropertyName(PROPERTY_ARTISTID);
				if(index > -1){
					add_Child(index, mArtistId, PROPERTY_ARTISTID);
				}else{
					add_Child(mArtistId, PROPERTY_ARTISTID);
				}
			}
		}
	}
	/**
	 * Returns the wrapper object itself, which get_PropertyName compares by identity.
	 */
	public StringWrapper getArtistIdWrapper() {
		return mArtistId;
	}

}
