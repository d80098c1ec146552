/*
 * Base model part for Tidal items, holding an identifier string and a favorite flag as wrapper
 * children. The identifier serves as the part's id: hasId names the identifier property,
 * get_IdDefinedIn reports this class as the place where it is defined, and get_ReferenceString
 * uses the id when the part is not a placeholder. Getters supply defaults when no wrapper is
 * attached. Setters update a wrapper in place or create and attach one, and the wrapper setters
 * keep the field and child list consistent by replacing at the same index.
 */
package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class TidalItem extends MelririxModelPart
{
	
	//constants
	public static final String PROPERTY_IDENTIFIER = "identifier";
	public static final String PROPERTY_FAVORITE = "favorite";
	public static final QName DEFAULT_QNAME = new QName("TidalItem", DEFAULT_NAMESPACE);

	//members
	private StringWrapper mIdentifier;
	private BooleanWrapper mFavorite;

	public TidalItem(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public java.lang.Class get_ModelPartClass()
	{
		return TidalItem.class;
	}
	
	@Override
	public String get_PropertyName(ModelPart containedChild)
	{
		// Subclasses check their own children first and fall back here; anything not matched goes
		// on to the superclass.
		if (getIdentifierWrapper() == containedChild)
		{
			return PROPERTY_IDENTIFIER;
		}
		else if (getFavoriteWrapper() == containedChild)
		{
			return PROPERTY_FAVORITE;
		}
		else 
		{
			return super.get_PropertyName(containedChild);
		}
		
	}

	@Override
    public QName get_DefaultName() 
	{
        return TidalItem.DEFAULT_QNAME;
    }
	
	@Override
	public String get_EClassName()
	{
		  return "http://www.airsuite.de#//configuration/datasources/tidal/TidalItem";
	}

	@Override
	public Class get_IdDefinedIn() 
	{
		return TidalItem.class;
	}

	@Override
	public String hasId()
	{
	  // Returns the same name as PROPERTY_IDENTIFIER, which ties the id to the identifier wrapper.
	  return "identifier";
	}
	

	@Override
	public String toString()
	{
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



	public String getIdentifier()
	{
		// Returns an empty string rather than null when no identifier wrapper is attached.
		if(null != this.mIdentifier )
		{
			return this.mIdentifier.getValue();
	
		}
		else
		{
			return "";
		}
	}
	
	public void setIdentifier(String inidentifier)
	{
		// With an existing wrapper, the value is changed in place and flagged as changed;
		// otherwise a new wrapper parented to this item is attached through setIdentifierWrapper.
		if(null != this.mIdentifier )
		{
			this.mIdentifier.setValue(inidentifier);
			this.mIdentifier.set_Changed(true);
		}
		else
		{
			this.setIdentifierWrapper(new  StringWrapper(this,inidentifier));  
		}
	}
	public void setIdentifierWrapper(StringWrapper _Identifier)
	{
		// No-op for the wrapper already held; null detaches the current wrapper, after which
		// getIdentifier returns an empty string.
		if(this.mIdentifier != _Identifier)
		{
			int position = -1;
			
			if (null != this.mIdentifier)
	        {
				// The old index is taken before removal so the replacement lands in the same slot
				// (index 0 stays 0); -1, meaning no old wrapper, appends instead.
				position = this.getChildren().indexOf(this.mIdentifier);			
				this.remove_Child(position,  PROPERTY_IDENTIFIER);
	        }
	        
			this.mIdentifier = _Identifier;
			
	        if (null != this.mIdentifier)
	        {
	        	this.mIdentifier.set_PropertyName( PROPERTY_IDENTIFIER);


	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mIdentifier, PROPERTY_IDENTIFIER);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mIdentifier, PROPERTY_IDENTIFIER);
	        	}

	        }
		} 
	}

	public StringWrapper getIdentifierWrapper( )
	{
		return this.mIdentifier;
	}

	public boolean isFavorite()
	{
		if(null != this.mFavorite )
		{
			return this.mFavorite.getValue();
		}
		else
		{
			// An unset flag means not a favorite.
			return false;
		}
	}
	
	public void setFavorite(boolean infavorite)
	{
		if(null != this.mFavorite )
		{
			this.mFavorite.setValue(infavorite);
			this.mFavorite.set_Changed(true);
		}
		else
		{
			this.setFavoriteWrapper(new  BooleanWrapper(this,infavorite));  
		}
	}
	public void setFavoriteWrapper(BooleanWrapper _Favorite)
	{
		// Same positional replacement scheme as setIdentifierWrapper.
		if(this.mFavorite != _Favorite)
		{
			int position = -1;
			
			if (null != this.mFavorite)
	        {
				position = this.getChildren().indexOf(this.mFavorite);			
				this.remove_Child(position,  PROPERTY_FAVORITE);
	        }
	        
			this.mFavorite = _Favorite;
			
	        if (null != this.mFavorite)
	        {
	        	this.mFavorite.set_PropertyName( PROPERTY_FAVORITE);


	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mFavorite, PROPERTY_FAVORITE);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mFavorite, PROPERTY_FAVORITE);
	        	}

	        }
		} 
	}

	public BooleanWrapper getFavoriteWrapper( )
	{
		return this.mFavorite;
	}

	
}
