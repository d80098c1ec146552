/*
 * Abstract Spotify playlist model element that adds title, link, cover, artist name and artist id
 * strings and a contained track list to the inherited identifier and favorite flag. Each string
 * property follows one pattern: the plain setter updates the existing wrapper and marks it
 * changed, or builds a wrapper and passes it to the wrapper setter, which swaps it into the child
 * list at the old position. The track list is built by the package factory in newTracks and
 * attached through setTracks. updateReferenceStrings walks the children, gives the track list a
 * path string and recurses into it.
 */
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

@SuppressWarnings({"all", "deprecation", "restriction", "unchecked", "nls"})
public abstract class SpotifyPlaylist extends SpotifyItem {
	public static final String PROPERTY_ARTISTID = "artistId";
	public static final String PROPERTY_ARTISTNAME = "artistName";
	public static final String PROPERTY_COVER = "cover";
	public static final String PROPERTY_LINK = "link";
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_TRACKS = "tracks";
	// Hides SpotifyItem.DEFAULT_QNAME with a different local name in the same namespace;
	// get_DefaultName here returns this one.
	public static final QName DEFAULT_QNAME = new QName("SpotifyPlaylist", SpotifyItem.DEFAULT_NAMESPACE);
	private StringWrapper mArtistId;
	private StringWrapper mArtistName;
	private StringWrapper mCover;
	private StringWrapper mLink;
	private StringWrapper mTitle;
	private SpotifyTracks mTracks;
	
	
	public Class get_ModelPartClass (){
		return SpotifyPlaylist.class;
	}
	// The track list is compared as the child element itself, since it is not wrapped; children
	// that match none of these checks go to SpotifyItem, which resolves the identifier and
	// favorite wrappers.
	public String get_PropertyName (ModelPart containedChild) {
		return
			this.getTitleWrapper() == containedChild ? PROPERTY_TITLE :
		this.getLinkWrapper() == containedChild ? PROPERTY_LINK :
		this.getCoverWrapper() == containedChild ? PROPERTY_COVER :
		this.getTracks() == containedChild ? PROPERTY_TRACKS :
		this.getArtistNameWrapper() == containedChild ? PROPERTY_ARTISTNAME :
		this.getArtistIdWrapper() == containedChild ? PROPERTY_ARTISTID :
		super.get_PropertyName (containedChild);
	}
	
	// Assigns reference paths to the contained tracks; a null parent list marks the document root
	public void updateReferenceStrings (final MelririxModelPart root, List parentChildren, String step){
		// Only the top-level call passes a null list, so the path starts at "#/" there and the
		// caller's step is ignored.
		if (parentChildren == null) {
			step = "#/";
		}

		// Records how many times each property name has been seen among the children visited so
		// far.
		Map<String, Integer> elementsNames = new HashMap<>();
		for (Iterator it = this.getChildren().iterator (); it.hasNext ();) {
			Object current = it.next ();
			if (current instanceof DefaultModelPart ) {
				String elementName = ((DefaultModelPart) current).get_PropertyName();
				int currentElementCount = 0;
				Integer currentElementCountInteger =elementsNames.get (elementName) ;
				if (currentElementCountInteger!=null)
					currentElementCount = currentElementCountInteger;
				// With step "#/" and the track list as the child, this yields "#/" + "/" +
				// "@tracks" = "#//@tracks".
				String currentStep = step + "/" + '@'+ elementName ;
				elementsNames.put (elementName, currentElementCount + 1);
				// Only the child that is this element's current track list receives a path and is
				// recursed into; this element's children are passed as the parent list, so the
				// nested call does not restart at "#/". Every other model-part child is reported
				// on standard error instead.
				if (
					current instanceof SpotifyTracks &&
				this.getTracks () == current
				){
					((SpotifyTracks) current).set_ReferenceString (currentStep);
					((SpotifyTracks) current).updateReferenceStrings (root, this.getChildren (), currentStep);
				} else {
					System.err.println ("Error updating references for "+current+" in "+this.getClass());
				}

			}
		}
	}

	public QName get_DefaultName (){
		return DEFAULT_QNAME;
	}
	public String get_EClassName (){
		return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyPlaylist";
	}
	public String hasId () {
		return PROPERTY_IDENTIFIER;
	}
	public String toString() {
	   String result = getIdentifier();
	   if (result==null) result="";
	   return result;
	}
	public SpotifyPlaylist(DefaultModelPart parent){
		super(parent);
	}
	public String get_ReferenceString (ModelPart referencer){
		return
			!is_ReferencePlaceHolder() ?
				get_Id()
				:
				super.get_ReferenceString(referencer);
	}
	
	// The factory receives this element as parent, and setTracks then registers the result as the
	// tracks child, replacing any earlier list at the same position.
	public SpotifyTracks newTracks(){
		SpotifyTracks intracks = PackageFactory.newSpotifyTracks(this);
		setTracks(intracks);
		return intracks;
	}
	
	public void initDefaultValues (ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot){
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	// Returns null when no title wrapper exists, unlike getIdentifier, which falls back to "".
	public String getTitle(){
		return mTitle!=null? mTitle.getValue() : null;
	}
	// An existing wrapper is reused, so listeners or references holding it keep seeing the new
	// value.
	public void setTitle( String intitle){
		if(mTitle!=null){
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
		}else{
			setTitleWrapper(new StringWrapper(this,intitle));
		}
	}
	// Replacement keeps the title's slot in the child list; for example, an old wrapper at index 0
	// is removed and the new one is inserted at index 0.
	public void setTitleWrapper(StringWrapper _Title){
		if(mTitle != _Title){
			int position = -1;
			if(mTitle != null){
				position = getChildren().indexOf(mTitle);
				remove_Child(position, PROPERTY_TITLE);
			}
			mTitle = _Title;
			if(mTitle !=null){
				mTitle.set_PropertyName(PROPERTY_TITLE);
				if(position>-1){
					add_Child(position,mTitle, PROPERTY_TITLE);
				}else{
					add_Child(mTitle, PROPERTY_TITLE);
				}
			}
		}
	}
	public StringWrapper getTitleWrapper(){
		return mTitle;
	}
	public String getLink(){
		return mLink!=null? mLink.getValue() : null;
	}
	public void setLink( String inlink){
		if(mLink!=null){
			mLink.setValue(inlink);
			mLink.set_Changed(true);
		}else{
			setLinkWrapper(new StringWrapper(this,inlink));
		}
	}
	public void setLinkWrapper(StringWrapper _Link){
		if(mLink != _Link){
			int position = -1;
			if(mLink != null){
				position = getChildren().indexOf(mLink);
				remove_Child(position, PROPERTY_LINK);
			}
			mLink = _Link;
			if(mLink !=null){
				mLink.set_PropertyName(PROPERTY_LINK);
				if(position>-1){
					add_Child(position,mLink, PROPERTY_LINK);
				}else{
					add_Child(mLink, PROPERTY_LINK);
				}
			}
		}
	}
	public StringWrapper getLinkWrapper(){
		return mLink;
	}
	public String getCover(){
		return mCover!=null? mCover.getValue() : null;
	}
	public void setCover( String incover){
		if(mCover!=null){
			mCover.setValue(incover);
			mCover.set_Changed(true);
		}else{
			setCoverWrapper(new StringWrapper(this,incover));
		}
	}
	public void setCoverWrapper(StringWrapper _Cover){
		if(mCover != _Cover){
			int position = -1;
			if(mCover != null){
				position = getChildren().indexOf(mCover);
				remove_Child(position, PROPERTY_COVER);
			}
			mCover = _Cover;
			if(mCover !=null){
				mCover.set_PropertyName(PROPERTY_COVER);
				if(position>-1){
					add_Child(position,mCover, PROPERTY_COVER);
				}else{
					add_Child(mCover, PROPERTY_COVER);
				}
			}
		}
	}
	public StringWrapper getCoverWrapper(){
		return mCover;
	}
	public SpotifyTracks getTracks(){
		return mTracks;
	}
	// The field is switched to the new list before the old child is removed, and the new list is
	// then inserted at the old index, or appended when there was no previous list.
	public void setTracks(SpotifyTracks intracks){
		if (mTracks!=intracks) {
			int position=-1;
			if (this.mTracks!=null) {
				position = getChildren().indexOf(this.mTracks);
				this.mTracks = intracks;
				remove_Child(position, PROPERTY_TRACKS);
			} else{
				this.mTracks = intracks;
			}
			if(position>-1){
				add_Child(position,this.mTracks, PROPERTY_TRACKS);
			} else{
				add_Child(this.mTracks, PROPERTY_TRACKS);
			}
		}
	}
	
	public String getArtistName(){
		return mArtistName!=null? mArtistName.getValue() : null;
	}
	// Same update-or-create pattern as setTitle, for the artist name.
	public void setArtistName( String inartistName){
		if(mArtistName!=null){
			mArtistName.setValue(inartistName);
			mArtistName.set_Changed(true);
		}else{
			setArtistNameWrapper(new StringWrapper(this,inartistName));
		}
	}
	// Slot-preserving swap as in setTitleWrapper; null removes the artist name child.
	public void setArtistNameWrapper(StringWrapper _ArtistName){
		if(mArtistName != _ArtistName){
			int position = -1;
			if(mArtistName != null){
				position = getChildren().indexOf(mArtistName);
				remove_Child(position, PROPERTY_ARTISTNAME);
			}
			mArtistName = _ArtistName;
			if(mArtistName !=null){
				mArtistName.set_PropertyName(PROPERTY_ARTISTNAME);
				if(position>-1){
					add_Child(position,mArtistName, PROPERTY_ARTISTNAME);
				}else{
					add_Child(mArtistName, PROPERTY_ARTISTNAME);
				}
			}
		}
	}
	public StringWrapper getArtistNameWrapper(){
		return mArtistName;
	}
	public String getArtistId(){
		return mArtistId!=null? mArtistId.getValue() : null;
	}
	// Same update-or-create pattern as setTitle, for the artist id.
	public void setArtistId( String inartistId){
		if(mArtistId!=null){
			mArtistId.setValue(inartistId);
			mArtistId.set_Changed(true);
		}else{
			setArtistIdWrapper(new StringWrapper(this,inartistId));
		}
	}
	// Slot-preserving swap as in setTitleWrapper; null removes the artist id child.
	public void setArtistIdWrapper(StringWrapper _ArtistId){
		if(mArtistId != _ArtistId){
			int position = -1;
			if(mArtistId != null){
				position = getChildren().indexOf(mArtistId);
				remove_Child(position, PROPERTY_ARTISTID);
			}
			mArtistId = _ArtistId;
			if(mArtistId !=null){
				mArtistId.set_PropertyName(PROPERTY_ARTISTID);
				if(position>-1){
					add_Child(position,mArtistId, PROPERTY_ARTISTID);
				}else{
					add_Child(mArtistId, PROPERTY_ARTISTID);
				}
			}
		}
	}
	public StringWrapper getArtistIdWrapper(){
		return mArtistId;
	}
	
}
