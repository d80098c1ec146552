/*
 * Holds the settings of a continuous stream data source as one model part: a genre number, two
 * boolean flags and an editorial choice. Each setting lives in a child model part (an
 * IntegerWrapper, a BooleanWrapper or an Editorial) that is added to this part's children under a
 * fixed property name. Value setters either update the existing wrapper in place and flag it
 * changed, or build a new wrapper and pass it to the matching wrapper setter. The wrapper setter
 * swaps the child in at the old child's index, so child order stays stable. Until a wrapper
 * exists, the getters return fixed defaults.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Properties this class does not recognise are handed on to the continuous-stream superclass.
 */
public abstract class DeezerDataSource extends ContiuousStreamDataSource {
	
    /**
     * Names under which the child wrappers are registered as children; get_PropertyName maps a
     * wrapper back to one of these strings.
     */
    public static final String PROPERTY_GENRE = "genre";
	public static final String PROPERTY_SORTFAVORITEALBUMSBYARTIST = "sortFavoriteAlbumsByArtist";
	public static final String PROPERTY_EDITORIALTYPE = "editorialType";
	public static final String PROPERTY_SHOWRESTRICTIONINFO = "showRestrictionInfo";
	/**
	 * Element name used for this part by default, placed in the superclass's namespace.
	 */
	public static final QName DEFAULT_QNAME = new QName("DeezerDataSource", ContiuousStreamDataSource.DEFAULT_NAMESPACE);
    
    public DeezerDataSource(final DefaultModelPart inParent) {
        super(inParent);
    }
  
    @SuppressWarnings("unchecked")
	@Override
	public Class get_ModelPartClass() {
        return DeezerDataSource.class;
    }
    
    @Override
    public String get_PropertyName( final ModelPart inContainedChild ) {
      final String result;

      // Compares by identity, so only the exact wrapper instance held in the field matches; any
      // other child falls through to the superclass.
      if( this.getGenreWrapper() == inContainedChild ) {
        result = PROPERTY_GENRE;
      } else if( this.getSortFavoriteAlbumsByArtistWrapper() == inContainedChild ) {
        result = PROPERTY_SORTFAVORITEALBUMSBYARTIST;
      } else if( this.getShowRestrictionInfoWrapper() == inContainedChild ) {
        result = PROPERTY_SHOWRESTRICTIONINFO;
      } else {
        result = super.get_PropertyName(inContainedChild);
      }
      return result;
    }

    @Override
    public QName get_DefaultName() {
      return DEFAULT_QNAME;
    } 

    @Override
    public String get_EClassName() {
      return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerDataSource";
    }

    @Override
    public String hasId() {
      // Names the property that serves as this part's id.
      return "identifier";
    }

    /**
     * Returns a string representation of this DeezerDataSource.
     * @return String -
     */
    @Override
    public String toString() {
      String result = getIdentifier();
      // Maps a null identifier to an empty string, so toString never returns null.
      if( result == null ) {
        result = "";
      }
      return result;
    }  
    
    @Override
    public String get_ReferenceString(final ModelPart inReferencer) {
      final String result;

      // A real part is referenced by its id; a reference placeholder defers to the superclass for
      // its reference string.
      if( !is_ReferencePlaceHolder() ) {
        result = get_Id();
      } else {
        result = super.get_ReferenceString(inReferencer);
      }
      return result;
    }
    
    @Override
    public void initDefaultValues(final ModelPartContainerIf inLocalRoot, final ModelPartContainerIf inGlobalRoot) {
      // Sets no defaults of its own; the defaults come from the getter fallbacks below.
      super.initDefaultValues(inLocalRoot,inGlobalRoot);
    }

    /**
     * Returns the value of field editorialType.
     * @return the value
     */
    public Editorial getEditorialType() {
      // Falls back to CHARTS_LITERAL while no editorial has been set; the field itself stays null.
      return mEditorialType != null ? mEditorialType : Editorial.CHARTS_LITERAL;
    }

    /**
     * Sets the value of field editorialType.
     * @param inEditorialType - the value to set.
     */
    public void setEditorialType( final Editorial inEditorialType ) {
      // Compares by identity, so setting the same instance again changes nothing.
      if( mEditorialType != inEditorialType ) {
        final int position;
          if( mEditorialType != null ) {
          // The index is taken before removal so the replacement can go back into the same slot.
          position = getChildren().indexOf(mEditorialType);
          mEditorialType = inEditorialType;
          remove_Child(position,PROPERTY_EDITORIALTYPE);
        } else {
          position = -1;
          mEditorialType = inEditorialType;
        }
        if( position > -1 ) {
          add_Child(position,mEditorialType,PROPERTY_EDITORIALTYPE);
        } else {
          // With no earlier value there is no slot to reuse, so the new value is appended at the
          // end of the children.
          add_Child(mEditorialType,PROPERTY_EDITORIALTYPE);
        }
      }
    }

    /**
     * Returns the value of field genre.
     * @return the value
     */
    public int getGenre() {
      // Returns 0 until a genre wrapper exists.
      return mGenre != null ? mGenre.getValue() : 0;
    }

    /**
     * Sets the value of field genre.
     * @param inGenre - the value to set.
     */
    public void setGenre( final int inGenre ) {
      // Once a wrapper exists, later calls keep the same child and only mark it changed; the first
      // call goes through setGenreWrapper so the new wrapper is registered as a child.
      if( mGenre != null ) {
        mGenre.setValue(inGenre);
        mGenre.set_Changed(true);
      } else {
        setGenreWrapper(new IntegerWrapper(this,inGenre));
      }
    }

    /**
     * Sets the ModelPart of field genre.
     * @param inGenre - the value to set.
     */
    public void setGenreWrapper( final IntegerWrapper inGenre ) {
      if( mGenre != inGenre ) {
        final int position;
          if( mGenre != null ) {
          // For example, with children [a, genre, b], the old genre at index 1 is removed and the
          // new one is inserted at index 1, which gives [a, newGenre, b].
          position = getChildren().indexOf(mGenre);
          remove_Child(position,PROPERTY_GENRE);
        } else {
          position = -1;
        }
        
        mGenre = inGenre;
        // Passing null only removes the old child, so getGenre falls back to 0 again.
        if( mGenre != null ) {
          // The property name is set on the wrapper before it is added as a child.
          mGenre.set_PropertyName(PROPERTY_GENRE);
          
          if( position > -1 ) {
            add_Child(position,mGenre,PROPERTY_GENRE);
          } else {
            add_Child(mGenre,PROPERTY_GENRE);
          }
        }
      }
    }

    /**
     * Returns the ModelPart of field genre.
     * @return the value
     */
    public IntegerWrapper getGenreWrapper() {
      return mGenre;
    }

    /**
     * Returns the value of field sortFavoriteAlbumsByArtist.
     * @return the value
     */
    public boolean isSortFavoriteAlbumsByArtist() {
      // Defaults to false while no wrapper exists.
      return mSortFavoriteAlbumsByArtist != null ? mSortFavoriteAlbumsByArtist.getValue() : false;
    }

    /**
     * Sets the value of field sortFavoriteAlbumsByArtist.
     * @param inSortFavoriteAlbumsByArtist - the value to set.
     */
    public void setSortFavoriteAlbumsByArtist( final boolean inSortFavoriteAlbumsByArtist ) {
      // Same pattern as setGenre: an in-place update that is flagged changed, or a first-time
      // wrapper that is registered as a child.
      if( mSortFavoriteAlbumsByArtist != null ) {
        mSortFavoriteAlbumsByArtist.setValue(inSortFavoriteAlbumsByArtist);
        mSortFavoriteAlbumsByArtist.set_Changed(true);
      } else {
        setSortFavoriteAlbumsByArtistWrapper(new BooleanWrapper(this,inSortFavoriteAlbumsByArtist));
      }
    }

    /**
     * Sets the ModelPart of field sortFavoriteAlbumsByArtist.
     * @param inSortFavoriteAlbumsByArtist - the value to set.
     */
    public void setSortFavoriteAlbumsByArtistWrapper( final BooleanWrapper inSortFavoriteAlbumsByArtist ) {
      // Replaces the child at its old index; null removes the child and brings back the false
      // default.
      if( mSortFavoriteAlbumsByArtist != inSortFavoriteAlbumsByArtist ) {
        final int position;
          if( mSortFavoriteAlbumsByArtist != null ) {
          position = getChildren().indexOf(mSortFavoriteAlbumsByArtist);
          remove_Child(position,PROPERTY_SORTFAVORITEALBUMSBYARTIST);
        } else {
          position = -1;
        }
        
        mSortFavoriteAlbumsByArtist = inSortFavoriteAlbumsByArtist;
        if( mSortFavoriteAlbumsByArtist != null ) {
          mSortFavoriteAlbumsByArtist.set_PropertyName(PROPERTY_SORTFAVORITEALBUMSBYARTIST);
          
          if( position > -1 ) {
            add_Child(position,mSortFavoriteAlbumsByArtist,PROPERTY_SORTFAVORITEALBUMSBYARTIST);
          } else {
            add_Child(mSortFavoriteAlbumsByArtist,PROPERTY_SORTFAVORITEALBUMSBYARTIST);
          }
        }
      }
    }

    /**
     * Returns the ModelPart of field sortFavoriteAlbumsByArtist.
     * @return the value
     */
    public BooleanWrapper getSortFavoriteAlbumsByArtistWrapper() {
      return mSortFavoriteAlbumsByArtist;
    }
    
    /**
     * Returns the value of field showRestrictionInfo.
     * @return the value
     */
    public boolean isShowRestrictionInfo() {
      // Unlike the other flag, this one defaults to true while no wrapper exists.
      return mShowRestrictionInfo != null ? mShowRestrictionInfo.getValue() : true;
    }

    /**
     * Sets the value of field showRestrictionInfo.
     * @param inShowRestrictionInfo - the value to set.
     */
    public void setShowRestrictionInfo( final boolean inShowRestrictionInfo ) {
      // An in-place update flags the wrapper changed; the first call creates the wrapper and
      // registers it as a child.
      if( mShowRestrictionInfo != null ) {
        mShowRestrictionInfo.setValue(inShowRestrictionInfo);
        mShowRestrictionInfo.set_Changed(true);
      } else {
        setShowRestrictionInfoWrapper(new BooleanWrapper(this,inShowRestrictionInfo));
      }
    }

    /**
     * Sets the ModelPart of field showRestrictionInfo.
     * @param inShowRestrictionInfo - the value to set.
     */
    public void setShowRestrictionInfoWrapper( final BooleanWrapper inShowRestrictionInfo ) {
      // Same index-preserving swap as the other wrapper setters; null removes the child and
      // restores the true default.
      if( mShowRestrictionInfo != inShowRestrictionInfo ) {
        final int position;
          if( mShowRestrictionInfo != null ) {
          position = getChildren().indexOf(mShowRestrictionInfo);
          remove_Child(position,PROPERTY_SHOWRESTRICTIONINFO);
        } else {
          position = -1;
        }
        
        mShowRestrictionInfo = inShowRestrictionInfo;
        if( mShowRestrictionInfo != null ) {
          mShowRestrictionInfo.set_PropertyName(PROPERTY_SHOWRESTRICTIONINFO);
          
          if( position > -1 ) {
            add_Child(position,mShowRestrictionInfo,PROPERTY_SHOWRESTRICTIONINFO);
          } else {
            add_Child(mShowRestrictionInfo,PROPERTY_SHOWRESTRICTIONINFO);
          }
        }
      }
    }

    /**
     * Returns the ModelPart of field showRestrictionInfo.
     * @return the value
     */
    public BooleanWrapper getShowRestrictionInfoWrapper() {
      return mShowRestrictionInfo;
    }
    
    /**
     * Stays null until setEditorialType is first called; held as a child part itself, not inside a
     * wrapper.
     */
    private Editorial mEditorialType;
	private IntegerWrapper mGenre;
	private BooleanWrapper mSortFavoriteAlbumsByArtist;
	private Editorial defaultEditorialType;
	private BooleanWrapper mShowRestrictionInfo;
}
