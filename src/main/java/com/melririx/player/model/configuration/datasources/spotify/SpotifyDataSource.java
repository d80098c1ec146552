/*
 * Holds the settings of a streaming data source as a model node: genre and mood text, plus two
 * flags, one for sorting favorite albums by artist and one for showing restriction info. Each
 * value lives in a wrapper registered as a child under its property name. The plain setters create
 * that wrapper on first use and afterwards only update it, while the wrapper setters swap children
 * in place. get_PropertyName maps a wrapper back to its name by identity. While no wrapper exists,
 * the getters supply defaults: null for text, false for the sort flag and true for the restriction
 * flag.
 */
package com.melririx.player.model.configuration.datasources.spotify;

import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Declared abstract, so only subclasses are created; the constructor passes the parent on to
 * ContiuousStreamDataSource.
 */
public abstract class SpotifyDataSource extends ContiuousStreamDataSource {
    
        public static final String PROPERTY_GENRE = "genre";
    	
    	public static final String PROPERTY_SORTFAVORITEALBUMSBYARTIST = "sortFavoriteAlbumsByArtist";
    	
    	public static final String PROPERTY_SHOWRESTRICTIONINFO = "showRestrictionInfo";
    	
    	public static final String PROPERTY_MOOD = "mood";
    	

        /**
         * Element name "SpotifyDataSource" in the ContiuousStreamDataSource default namespace,
         * returned by get_DefaultName.
         */
        public static final QName DEFAULT_QNAME = new QName("SpotifyDataSource", ContiuousStreamDataSource.DEFAULT_NAMESPACE);

    

        public SpotifyDataSource(DefaultModelPart parent) {
            super(parent);
        }

        @SuppressWarnings({ "rawtypes" })
        public Class get_ModelPartClass() {
            return SpotifyDataSource.class;
        }
    
	    /**
	     * Identity (==) lookup in the order genre, sort flag, restriction flag, mood. Children
	     * that are none of these, such as inherited properties, resolve in the superclass.
	     */
	    public String get_PropertyName(ModelPart containedChild) {
    	
        		if (getGenreWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_GENRE;
        		}
	    	
        		if (getSortFavoriteAlbumsByArtistWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_SORTFAVORITEALBUMSBYARTIST;
        		}
	    	
        		if (getShowRestrictionInfoWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_SHOWRESTRICTIONINFO;
        		}
	    	
        		if (getMoodWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_MOOD;
        		}
	    	
	        return super.get_PropertyName(containedChild);

	    }

    

    public QName get_DefaultName() {
	        return DEFAULT_QNAME;
	    }
    
   /**
    * Returns a fixed class identifier made of a namespace and this type's path within the model
    * packages.
    */
   public String get_EClassName() {
	   return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyDataSource"; 
   }

            public String hasId() {
            return "identifier";
            }
    
	    /**
	     * Falls back to an empty string, so toString never returns null even before an identifier
	     * is set.
	     */
	    public String toString() {
        String result = getIdentifier();

    	    if (result == null)
    	    	    result = "";
    	    
    	    return result;
    }
    
    /**
     * Uses the id directly unless this node is a reference placeholder, in which case the
     * superclass builds the reference.
     */
    public String get_ReferenceString(ModelPart referencer) {
    	 return !is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(referencer);
    }
    
    	
	    
	    /**
	     * Sets only inherited defaults. Because no wrapper is created here, isShowRestrictionInfo
	     * reports true through its getter fallback rather than through a stored value.
	     */
	    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
	    	super.initDefaultValues(localRoot, globalRoot);
    	    		
    			    	}
	    
	    private StringWrapper mGenre;
	    	    public String getGenre() {
	        return mGenre != null ? mGenre.getValue() : null;
	    }
	    
        /**
         * An existing wrapper is updated and flagged as changed; otherwise a new wrapper is
         * created and registered as a child through setGenreWrapper.
         */
        public void setGenre(String ingenre) {
	    	    if (mGenre != null) {
	    	    	    mGenre.setValue(ingenre);
	    			mGenre.set_Changed(true);
	    	    } else
	    	    	setGenreWrapper(new StringWrapper(this, ingenre));
	    }
	    
	    /**
	     * The old genre child's index is captured before removal and reused for the new wrapper,
	     * so sibling order holds: a wrapper at index 1 is replaced at index 1. Without an old
	     * wrapper the new one is appended. Null clears both the field and the child.
	     */
	    public void setGenreWrapper(StringWrapper _Genre) {
	    	    if (mGenre != _Genre) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mGenre != null) {
	    	    	    position = getChildren().indexOf(mGenre);
	    	    	    remove_Child(position,PROPERTY_GENRE);
	    	    	    }
	    
	    	    	    mGenre = _Genre;

	    	    	    if (mGenre != null) {
	    	    
	    	    	    	    mGenre.set_PropertyName(PROPERTY_GENRE);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mGenre, PROPERTY_GENRE);
	    	    	    	    else 
	    	    	    	    	add_Child(mGenre, PROPERTY_GENRE);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public StringWrapper getGenreWrapper() {
	    	    return mGenre;
	    }
    	
	    private BooleanWrapper mSortFavoriteAlbumsByArtist;
	    	    public boolean isSortFavoriteAlbumsByArtist() {
	        // Reads false while no wrapper exists.
	        return mSortFavoriteAlbumsByArtist != null ? mSortFavoriteAlbumsByArtist.getValue() : false;
	    }
	    
        public void setSortFavoriteAlbumsByArtist(boolean insortFavoriteAlbumsByArtist) {
	    	    if (mSortFavoriteAlbumsByArtist != null) {
	    	    	    mSortFavoriteAlbumsByArtist.setValue(insortFavoriteAlbumsByArtist);
	    			mSortFavoriteAlbumsByArtist.set_Changed(true);
	    	    } else
	    	    	setSortFavoriteAlbumsByArtistWrapper(new BooleanWrapper(this, insortFavoriteAlbumsByArtist));
	    }
	    
	    /**
	     * Same swap rule as setGenreWrapper, keyed by "sortFavoriteAlbumsByArtist".
	     */
	    public void setSortFavoriteAlbumsByArtistWrapper(BooleanWrapper _SortFavoriteAlbumsByArtist) {
	    	    if (mSortFavoriteAlbumsByArtist != _SortFavoriteAlbumsByArtist) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mSortFavoriteAlbumsByArtist != null) {
	    	    	    position = getChildren().indexOf(mSortFavoriteAlbumsByArtist);
	    	    	    remove_Child(position,PROPERTY_SORTFAVORITEALBUMSBYARTIST);
	    	    	    }
	    
	    	    	    mSortFavoriteAlbumsByArtist = _SortFavoriteAlbumsByArtist;

	    	    	    if (mSortFavoriteAlbumsByArtist != null) {
	    	    
	    	    	    	    mSortFavoriteAlbumsByArtist.set_PropertyName(PROPERTY_SORTFAVORITEALBUMSBYARTIST);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mSortFavoriteAlbumsByArtist, PROPERTY_SORTFAVORITEALBUMSBYARTIST);
	    	    	    	    else 
	    	    	    	    	add_Child(mSortFavoriteAlbumsByArtist, PROPERTY_SORTFAVORITEALBUMSBYARTIST);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public BooleanWrapper getSortFavoriteAlbumsByArtistWrapper() {
	    	    return mSortFavoriteAlbumsByArtist;
	    }
    	
	    private BooleanWrapper mShowRestrictionInfo;
	    	    public boolean isShowRestrictionInfo() {
	        // Unlike the other flag, this one defaults to true when unset. Storing false therefore
	        // needs a wrapper, which setShowRestrictionInfo creates on its first call.
	        return mShowRestrictionInfo != null ? mShowRestrictionInfo.getValue() : true;
	    }
	    
        public void setShowRestrictionInfo(boolean inshowRestrictionInfo) {
	    	    if (mShowRestrictionInfo != null) {
	    	    	    mShowRestrictionInfo.setValue(inshowRestrictionInfo);
	    			mShowRestrictionInfo.set_Changed(true);
	    	    } else
	    	    	setShowRestrictionInfoWrapper(new BooleanWrapper(this, inshowRestrictionInfo));
	    }
	    
	    /**
	     * Same index-preserving replacement, keyed by "showRestrictionInfo"; null removes the
	     * child and the getter returns to its true default.
	     */
	    public void setShowRestrictionInfoWrapper(BooleanWrapper _ShowRestrictionInfo) {
	    	    if (mShowRestrictionInfo != _ShowRestrictionInfo) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mShowRestrictionInfo != null) {
	    	    	    position = getChildren().indexOf(mShowRestrictionInfo);
	    	    	    remove_Child(position,PROPERTY_SHOWRESTRICTIONINFO);
	    	    	    }
	    
	    	    	    mShowRestrictionInfo = _ShowRestrictionInfo;

	    	    	    if (mShowRestrictionInfo != null) {
	    	    
	    	    	    	    mShowRestrictionInfo.set_PropertyName(PROPERTY_SHOWRESTRICTIONINFO);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mShowRestrictionInfo, PROPERTY_SHOWRESTRICTIONINFO);
	    	    	    	    else 
	    	    	    	    	add_Child(mShowRestrictionInfo, PROPERTY_SHOWRESTRICTIONINFO);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public BooleanWrapper getShowRestrictionInfoWrapper() {
	    	    return mShowRestrictionInfo;
	    }
    	
	    private StringWrapper mMood;
	    	    public String getMood() {
	        return mMood != null ? mMood.getValue() : null;
	    }
	    
        public void setMood(String inmood) {
	    	    if (mMood != null) {
	    	    	    mMood.setValue(inmood);
	    			mMood.set_Changed(true);
	    	    } else
	    	    	setMoodWrapper(new StringWrapper(this, inmood));
	    }
	    
	    /**
	     * Same replacement rule for the mood child; an unchanged wrapper is ignored.
	     */
	    public void setMoodWrapper(StringWrapper _Mood) {
	    	    if (mMood != _Mood) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mMood != null) {
	    	    	    position = getChildren().indexOf(mMood);
	    	    	    remove_Child(position,PROPERTY_MOOD);
	    	    	    }
	    
	    	    	    mMood = _Mood;

	    	    	    if (mMood != null) {
	    	    
	    	    	    	    mMood.set_PropertyName(PROPERTY_MOOD);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mMood, PROPERTY_MOOD);
	    	    	    	    else 
	    	    	    	    	add_Child(mMood, PROPERTY_MOOD);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public StringWrapper getMoodWrapper() {
	    	    return mMood;
	    }
    	
    	
}
