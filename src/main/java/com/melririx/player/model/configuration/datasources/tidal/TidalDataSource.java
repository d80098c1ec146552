/*
 * Models the configuration of a Tidal data source as a tree of model parts. Each setting
 * (editorial type, genre, album sorting by artist, restriction info, mood) is held in a field and
 * also registered in the inherited child list under a property name. The plain getters read the
 * held child and fall back to a default when none is attached. The plain setters update an
 * existing wrapper in place and mark it changed, or create one and hand it to the wrapper setter,
 * which keeps the field and child list in step by reusing the old child's index. get_PropertyName
 * maps a child back to its property name and falls back to the superclass for children it does not
 * hold.
 */
package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class TidalDataSource extends ContiuousStreamDataSource
{
	
	//constants
	public static final String PROPERTY_EDITORIALTYPE = "editorialType";
	public static final String PROPERTY_GENRE = "genre";
	public static final String PROPERTY_SORTFAVORITEALBUMSBYARTIST = "sortFavoriteAlbumsByArtist";
	public static final String PROPERTY_SHOWRESTRICTIONINFO = "showRestrictionInfo";
	public static final String PROPERTY_MOOD = "mood";
	/**
	 * Element name returned by get_DefaultName; the namespace is the inherited DEFAULT_NAMESPACE.
	 */
	public static final QName DEFAULT_QNAME = new QName("TidalDataSource", DEFAULT_NAMESPACE);

	//members
	private TidalEditorial mEditorialType;
	/**
	 * Each wrapper field stays null until its property is first set, and the getters treat null as
	 * "use the default".
	 */
	private StringWrapper mGenre;
	private BooleanWrapper mSortFavoriteAlbumsByArtist;
	private BooleanWrapper mShowRestrictionInfo;
	private StringWrapper mMood;

	public TidalDataSource(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public java.lang.Class get_ModelPartClass()
	{
		return TidalDataSource.class;
	}
	
	@Override
	public String get_PropertyName(ModelPart containedChild)
	{
		// Children are matched by identity, so only the exact wrapper instance held in a field
		// resolves to that property name; any other child goes to the superclass.
		if (getGenreWrapper() == containedChild)
		{
			return PROPERTY_GENRE;
		}
		else if (getSortFavoriteAlbumsByArtistWrapper() == containedChild)
		{
			return PROPERTY_SORTFAVORITEALBUMSBYARTIST;
		}
		else if (getShowRestrictionInfoWrapper() == containedChild)
		{
			return PROPERTY_SHOWRESTRICTIONINFO;
		}
		else if (getMoodWrapper() == containedChild)
		{
			return PROPERTY_MOOD;
		}
		else 
		{
			return super.get_PropertyName(containedChild);
		}
		
	}

	@Override
    public QName get_DefaultName() 
	{
        return TidalDataSource.DEFAULT_QNAME;
    }
	
	@Override
	public String get_EClassName()
	{
		  return "http://www.airsuite.de#//configuration/datasources/tidal/TidalDataSource";
	}

	@Override
	public String hasId()
	{
	  return "identifier";
	}
	

	@Override
	public String toString()
	{
		// getIdentifier comes from the superclass chain; a null result becomes an empty string so
		// toString never returns null.
		String result = getIdentifier(); 
		if(null == result)
	    {
	      result = "";
	    }
	    return result;
	}

	@Override
	public String get_ReferenceString(ModelPart referencer)
	{
		// A part that is not a placeholder is referenced by its own id; only a placeholder
		// delegates to the superclass for its reference string.
		if(!is_ReferencePlaceHolder())
		{
			return this.get_Id();
		}
		else
		{
			return super.get_ReferenceString(referencer);
		}
	}


	@Override
	public void initDefaultValues( ModelPartContainerIf localRoot,
								   ModelPartContainerIf globalRoot)
	{
		super.initDefaultValues( localRoot, globalRoot );
	}



	private TidalEditorial defaultEditorialType;
	
	public TidalEditorial getEditorialType()
	{
		// When no editorial type has been set, CHARTS_LITERAL is reported, but nothing is stored
		// or added as a child.
		if(null == mEditorialType)
			return TidalEditorial.CHARTS_LITERAL;
	
    	return mEditorialType;
	}
	
	public void setEditorialType(TidalEditorial ineditorialType)
	{
		// Literals are shared instances, so setting the literal already held is a no-op.
		if(mEditorialType != ineditorialType)
		{
			int position = -1;
			
			if (null != mEditorialType)
	        {
				// The old value's index is read before the field changes, so the new value can
				// take the same slot in the child list.
				position = this.getChildren().indexOf(mEditorialType);			
	    		mEditorialType = ineditorialType;
	    		this.remove_Child(position , PROPERTY_EDITORIALTYPE);
	        }
	        else
	        {
	        	mEditorialType = ineditorialType;
	        }

            // position stays -1 when no value was held before, and the new value is then appended
            // to the end of the child list.
            if(position >-1)
	          {
             this.add_Child(position, mEditorialType , PROPERTY_EDITORIALTYPE);
	          }
	          else
	          {
	            this.add_Child(mEditorialType , PROPERTY_EDITORIALTYPE);
	          }
	        }
	}
	public String getGenre()
	{
		if(null != this.mGenre )
		{
			return this.mGenre.getValue();
	
		}
		else
		{
			return null;
		}
	}
	
	public void setGenre(String ingenre)
	{
		// With a wrapper already attached, the value is changed in place and flagged as changed;
		// the child list is untouched.
		if(null != this.mGenre )
		{
			this.mGenre.setValue(ingenre);
			this.mGenre.set_Changed(true);
		}
		else
		{
			// The first assignment creates a wrapper parented to this part and attaches it through
			// setGenreWrapper, which sets up the property name and the child entry.
			this.setGenreWrapper(new  StringWrapper(this,ingenre));  
		}
	}
	public void setGenreWrapper(StringWrapper _Genre)
	{
		// Identity check: passing the wrapper already held does nothing. Passing null removes the
		// current wrapper from the children and clears the field, so getGenre returns null again.
		if(this.mGenre != _Genre)
		{
			int position = -1;
			
			if (null != this.mGenre)
	        {
				// Example: children [A, genre, B] give position 1; the old wrapper is removed and
				// the new one is inserted back at index 1, giving [A, newGenre, B].
				position = this.getChildren().indexOf(this.mGenre);			
				this.remove_Child(position,  PROPERTY_GENRE);
	        }
	        
			this.mGenre = _Genre;
			
	        if (null != this.mGenre)
	        {
	        	// The property name is set on the wrapper itself as well as passed to add_Child.
	        	this.mGenre.set_PropertyName( PROPERTY_GENRE);


	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mGenre, PROPERTY_GENRE);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mGenre, PROPERTY_GENRE);
	        	}

	        }
		} 
	}

	public StringWrapper getGenreWrapper( )
	{
		return this.mGenre;
	}

	public boolean isSortFavoriteAlbumsByArtist()
	{
		if(null != this.mSortFavoriteAlbumsByArtist )
		{
			return this.mSortFavoriteAlbumsByArtist.getValue();
		}
		else
		{
			// An unset flag reads as false.
			return false;
		}
	}
	
	public void setSortFavoriteAlbumsByArtist(boolean insortFavoriteAlbumsByArtist)
	{
		if(null != this.mSortFavoriteAlbumsByArtist )
		{
			this.mSortFavoriteAlbumsByArtist.setValue(insortFavoriteAlbumsByArtist);
			this.mSortFavoriteAlbumsByArtist.set_Changed(true);
		}
		else
		{
			this.setSortFavoriteAlbumsByArtistWrapper(new  BooleanWrapper(this,insortFavoriteAlbumsByArtist));  
		}
	}
	/**
	 * Same replace-in-place scheme as setGenreWrapper, for the sorting flag.
	 */
	public void setSortFavoriteAlbumsByArtistWrapper(BooleanWrapper _SortFavoriteAlbumsByArtist)
	{
		if(this.mSortFavoriteAlbumsByArtist != _SortFavoriteAlbumsByArtist)
		{
			int position = -1;
			
			if (null != this.mSortFavoriteAlbumsByArtist)
	        {
				position = this.getChildren().indexOf(this.mSortFavoriteAlbumsByArtist);			
				this.remove_Child(position,  PROPERTY_SORTFAVORITEALBUMSBYARTIST);
	        }
	        
			this.mSortFavoriteAlbumsByArtist = _SortFavoriteAlbumsByArtist;
			
	        if (null != this.mSortFavoriteAlbumsByArtist)
	        {
	        	this.mSortFavoriteAlbumsByArtist.set_PropertyName( PROPERTY_SORTFAVORITEALBUMSBYARTIST);


	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mSortFavoriteAlbumsByArtist, PROPERTY_SORTFAVORITEALBUMSBYARTIST);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mSortFavoriteAlbumsByArtist, PROPERTY_SORTFAVORITEALBUMSBYARTIST);
	        	}

	        }
		} 
	}

	public BooleanWrapper getSortFavoriteAlbumsByArtistWrapper( )
	{
		return this.mSortFavoriteAlbumsByArtist;
	}

 	public boolean isShowRestrictionInfo()
	{
		if(null != this.mShowRestrictionInfo )
		{
			return this.mShowRestrictionInfo.getValue();
		}
		else
		{
			// Unlike the sorting flag, restriction info defaults to true when no wrapper is
			// attached.
			return true;
		}
	}
	
	public void setShowRestrictionInfo(boolean inshowRestrictionInfo)
	{
		if(null != this.mShowRestrictionInfo )
		{
			this.mShowRestrictionInfo.setValue(inshowRestrictionInfo);
			this.mShowRestrictionInfo.set_Changed(true);
		}
		else
		{
			this.setShowRestrictionInfoWrapper(new  BooleanWrapper(this,inshowRestrictionInfo));  
		}
	}
	/**
	 * Same replace-in-place scheme as setGenreWrapper; passing null makes isShowRestrictionInfo
	 * return true again.
	 */
	public void setShowRestrictionInfoWrapper(BooleanWrapper _ShowRestrictionInfo)
	{
		if(this.mShowRestrictionInfo != _ShowRestrictionInfo)
		{
			int position = -1;
			
			if (null != this.mShowRestrictionInfo)
	        {
				position = this.getChildren().indexOf(this.mShowRestrictionInfo);			
				this.remove_Child(position,  PROPERTY_SHOWRESTRICTIONINFO);
	        }
	        
			this.mShowRestrictionInfo = _ShowRestrictionInfo;
			
	        if (null != this.mShowRestrictionInfo)
	        {
	        	this.mShowRestrictionInfo.set_PropertyName( PROPERTY_SHOWRESTRICTIONINFO);


	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mShowRestrictionInfo, PROPERTY_SHOWRESTRICTIONINFO);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mShowRestrictionInfo, PROPERTY_SHOWRESTRICTIONINFO);
	        	}

	        }
		} 
	}

	public BooleanWrapper getShowRestrictionInfoWrapper( )
	{
		return this.mShowRestrictionInfo;
	}

	/**
	 * An unset mood reads as null.
	 */
	public String getMood()
	{
		if(null != this.mMood )
		{
			return this.mMood.getValue();
	
		}
		else
		{
			return null;
		}
	}
	
	public void setMood(String inmood)
	{
		if(null != this.mMood )
		{
			this.mMood.setValue(inmood);
			this.mMood.set_Changed(true);
		}
		else
		{
			this.setMoodWrapper(new  StringWrapper(this,inmood));  
		}
	}
	/**
	 * Same replace-in-place scheme as setGenreWrapper, for the mood child.
	 */
	public void setMoodWrapper(StringWrapper _Mood)
	{
		if(this.mMood != _Mood)
		{
			int position = -1;
			
			if (null != this.mMood)
	        {
				position = this.getChildren().indexOf(this.mMood);			
				this.remove_Child(position,  PROPERTY_MOOD);
	        }
	        
			this.mMood = _Mood;
			
	        if (null != this.mMood)
	        {
	        	this.mMood.set_PropertyName( PROPERTY_MOOD);


	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mMood, PROPERTY_MOOD);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mMood, PROPERTY_MOOD);
	        	}

	        }
		} 
	}

	public StringWrapper getMoodWrapper( )
	{
		return this.mMood;
	}

	
}
