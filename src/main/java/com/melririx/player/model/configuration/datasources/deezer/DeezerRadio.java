/*
 * Models a radio entry as a playlist-entry node whose properties are child model parts. Cover,
 * title and artistId live in StringWrapper children, while tracks, currentTrack and actualTrack
 * are model children with their own reference paths. Setters keep fields and children aligned,
 * replacing a child at its old index, so get_PropertyName can resolve children by identity.
 * updateReferenceStrings builds paths for the three model children and recurses into them.
 * References use get_Id unless the node is a placeholder, and toString shows the ID property that
 * hasId names.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;
import com.melririx.player.model.playlist.AggregatePlaylistEntry;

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
 * DeezerRadio: Model for DeezerRadio
 */
public abstract class DeezerRadio extends AggregatePlaylistEntry{
	/**
	 * These names serve as child keys in add_Child and remove_Child and as path segments built by
	 * updateReferenceStrings.
	 */
	public static final String PROPERTY_TRACKS = "tracks";
	public static final String PROPERTY_CURRENTTRACK = "currentTrack";
	public static final String PROPERTY_COVER = "cover";
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_ARTISTID = "artistId";
	public static final String PROPERTY_ACTUALTRACK = "actualTrack";
	public static final QName DEFAULT_QNAME = new QName("DeezerRadio", AggregatePlaylistEntry.DEFAULT_NAMESPACE);

	private DeezerTracks mTracks;
	/**
	 * currentTrack and actualTrack share the DeezerTrack type, so only identity with these fields
	 * tells the two children apart.
	 */
	private DeezerTrack mCurrentTrack;
	private StringWrapper mCover;
	private StringWrapper mTitle;
	private StringWrapper mArtistId;
	private DeezerTrack mActualTrack;

	public DeezerRadio(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return DeezerRadio.class;
	}
	/**
	 * Checks fields by reference in the order shown. If one DeezerTrack object were held as both
	 * currentTrack and actualTrack, it would be named currentTrack.
	 */
	@Override
	public String get_PropertyName(ModelPart _Child){
		if(getTracks() == _Child) return PROPERTY_TRACKS;
		if(getCurrentTrack() == _Child) return PROPERTY_CURRENTTRACK;
		if(getCoverWrapper() == _Child) return PROPERTY_COVER;
		if(getTitleWrapper() == _Child) return PROPERTY_TITLE;
		if(getArtistIdWrapper() == _Child) return PROPERTY_ARTISTID;
		if(getActualTrack() == _Child) return PROPERTY_ACTUALTRACK;

		return super.get_PropertyName(_Child);
	}
	
	
	
	public void updateReferenceStrings(MelririxModelPart _Root, List _SiblingChildrenList, String path){
		
		// A null sibling list marks the top of the walk, so the path restarts at the root prefix
		// "#/".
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
				
				// Example: the current track at the top gets "#/" + "/@" + "currentTrack" =
				// "#//@currentTrack", and that string becomes its prefix for deeper children.
				String childPath = path +"/@" + propertyName ;
				occurs.put(propertyName, pos+1);
				
				
				
				// Each branch needs both the type and identity with its field. Because the
				// branches are else-if, a track held in both track fields is handled once, as
				// currentTrack. The recursion passes this node's children as a non-null sibling
				// list, so deeper calls keep the built path.
				if ( (child instanceof DeezerTracks) &&  getTracks()== child  ){
					((DeezerTracks)child).set_ReferenceString(childPath);
					((DeezerTracks)child).updateReferenceStrings(_Root, getChildren(),childPath);
				}
				else if ( (child instanceof DeezerTrack) &&  getCurrentTrack()== child  ){
					((DeezerTrack)child).set_ReferenceString(childPath);
					((DeezerTrack)child).updateReferenceStrings(_Root, getChildren(),childPath);
				}
				else if ( (child instanceof DeezerTrack) &&  getActualTrack()== child  ){
					((DeezerTrack)child).set_ReferenceString(childPath);
					((DeezerTrack)child).updateReferenceStrings(_Root, getChildren(),childPath);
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
		return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerRadio";
	}
	/**
	 * Names the ID property as this model's id; toString reads the same property through getID.
	 */
	@Override public String hasId() {
		return "ID";
	}
	/**
	 * An unset ID yields an empty string.
	 */
	@Override public String toString() {
		String str = getID();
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
	 * Factory-built with this node as parent, then installed by setTracks, which replaces any
	 * previous tracks child at its index.
	 */
	public DeezerTracks newTracks(){
		DeezerTracks intracks = PackageFactory.newDeezerTracks(this);
		setTracks(intracks);
		return intracks;
	}
	/**
	 * Builds a fresh DeezerTrack and installs it as currentTrack; actualTrack is left untouched.
	 */
	public DeezerTrack newCurrentTrack(){
		DeezerTrack incurrentTrack = PackageFactory.newDeezerTrack(this);
		setCurrentTrack(incurrentTrack);
		return incurrentTrack;
	}
	/**
	 * Builds a fresh DeezerTrack and installs it as actualTrack; currentTrack is left untouched.
	 */
	public DeezerTrack newActualTrack(){
		DeezerTrack inactualTrack = PackageFactory.newDeezerTrack(this);
		setActualTrack(inactualTrack);
		return inactualTrack;
	}
	
	/**
	 * Adds no defaults of its own; all initialisation comes from the superclass.
	 */
	@Override
	public void initDefaultValues(ModelPartContainerIf _Root, ModelPartContainerIf repository ){
		super.initDefaultValues(_Root, repository);
	}
	

/*===========================================================================================*
 * PROPERTY: tracks
 *===========================================================================================*/
	public DeezerTracks getTracks() {
		return mTracks;
	}
	/**
	 * The field is reassigned before remove_Child runs, so get_PropertyName no longer matches the
	 * old child during removal. A replacement takes the old index; a first assignment is appended.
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
 * PROPERTY: currentTrack
 *===========================================================================================*/
	public DeezerTrack getCurrentTrack() {
		return mCurrentTrack;
	}
	/**
	 * Same order as setTracks: the field changes first, then the old child is removed and the new
	 * one is inserted at its index.
	 */
	public void setCurrentTrack(DeezerTrack incurrentTrack) {
		if (mCurrentTrack!= incurrentTrack) {
			int index = -1;
			if(mCurrentTrack != null){
				index = getChildren().indexOf(mCurrentTrack);
				mCurrentTrack = incurrentTrack;
				remove_Child(index, PROPERTY_CURRENTTRACK);
			}else{
				mCurrentTrack = incurrentTrack;
			}
			if(index > -1){
				add_Child(index, mCurrentTrack, PROPERTY_CURRENTTRACK);
			}else{
				add_Child(mCurrentTrack, PROPERTY_CURRENTTRACK);
			}
		}
	}

/*===========================================================================================*
 * PROPERTY: cover
 *===========================================================================================*/
	public String getCover() {
		return  mCover != null ? mCover.getValue() : null;
	}
	/**
	 * An existing wrapper is updated in place and flagged as changed. Otherwise a new wrapper
	 * holding the value, null included, goes through setCoverWrapper.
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
	 * Keeps the cover child's position: the old index is read before removal and reused for the
	 * new wrapper. The same wrapper is a no-op, null only removes, and a first wrapper is
	 * appended.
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
 * PROPERTY: title
 *===========================================================================================*/
	public String getTitle() {
		return  mTitle != null ? mTitle.getValue() : null;
	}
	/**
	 * Same update-in-place-or-create rule as setCover, applied to title.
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
	 * Same index-keeping swap as setCoverWrapper, under the title property name.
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
 * PROPERTY: artistId
 *===========================================================================================*/
	public String getArtistId() {
		return  mArtistId != null ? mArtistId.getValue() : null;
	}
	/**
	 * Same update-in-place-or-create rule as setCover, applied to artistId.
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
	 * Same index-keeping swap as setCoverWrapper, under the artistId property name.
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
	public StringWrapper getArtistIdWrapper() {
		return mArtistId;
	}

/*===========================================================================================*
 * PROPERTY: actualTrack
 *===========================================================================================*/
	public DeezerTrack getActualTrack() {
		return mActualTrack;
	}
	/**
	 * Same field-first replacement as setCurrentTrack, so a new actual track takes the old one's
	 * child index.
	 */
	public void setActualTrack(DeezerTrack inactualTrack) {
		if (mActualTrack!= inactualTrack) {
			int index = -1;
			if(mActualTrack != null){
				index = getChildren().indexOf(mActualTrack);
				mActualTrack = inactualTrack;
				remove_Child(index, PROPERTY_ACTUALTRACK);
			}else{
				mActualTrack = inactualTrack;
			}
			if(index > -1){
				add_Child(index, mActualTrack, PROPERTY_ACTUALTRACK);
			}else{
				add_Child(mActualTrack, PROPERTY_ACTUALTRACK);
			}
		}
	}

}
