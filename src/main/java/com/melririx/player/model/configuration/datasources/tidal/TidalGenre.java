/*
 * Models a Tidal genre entry as a TidalItem that adds three string properties: title, link and
 * cover. Each is held as a StringWrapper child registered under its property name. The plain
 * getters return null when no wrapper exists; the plain setters update an existing wrapper in
 * place and mark it changed, or create and attach a new one. The wrapper setters replace the child
 * at the same position in the child list. get_PropertyName resolves these three children first and
 * hands everything else, including the identifier and favorite wrappers, to TidalItem.
 */
package com.melririx.player.model.configuration.datasources.tidal;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class TidalGenre extends TidalItem
{
	
	//constants
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_LINK = "link";
	public static final String PROPERTY_COVER = "cover";
	public static final QName DEFAULT_QNAME = new QName("TidalGenre", DEFAULT_NAMESPACE);

	//members
	private StringWrapper mTitle;
	private StringWrapper mLink;
	private StringWrapper mCover;

	public TidalGenre(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public java.lang.Class get_ModelPartClass()
	{
		return TidalGenre.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild)
	{
		// Identity comparison: only the exact wrapper instances held in the fields match.
		if (getTitleWrapper() == containedChild)
		{
			return PROPERTY_TITLE;
		}
		else if (getLinkWrapper() == containedChild)
		{
			return PROPERTY_LINK;
		}
		else if (getCoverWrapper() == containedChild)
		{
			return PROPERTY_COVER;
		}
		else 
		{
			return super.get_PropertyName(containedChild);
		}
		
	}

	@Override
    public QName get_DefaultName() 
	{
        return TidalGenre.DEFAULT_QNAME;
    }
	
	@Override
	public String get_EClassName()
	{
		  return "http://www.airsuite.de#//configuration/datasources/tidal/TidalGenre";
	}

	@Override
	public String hasId()
	{
	  return "identifier";
	}
	

	@Override
	public String toString()
	{
		// getIdentifier is inherited from TidalItem and yields an empty string when no identifier
		// wrapper exists; the null check still guards the case of a null identifier value.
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
		// A part that is not a placeholder is referenced by its id; a placeholder defers to the
		// superclass.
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
		// Adds no defaults of its own, so all three properties stay unset until a setter runs.
		super.initDefaultValues( localRoot, globalRoot );
	}



	public String getTitle()
	{
		if(null != this.mTitle )
		{
			return this.mTitle.getValue();
	
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * The first call creates a wrapper parented to this genre and attaches it via setTitleWrapper;
	 * later calls only change the value and set the changed flag.
	 */
	public void setTitle(String intitle)
	{
		if(null != this.mTitle )
		{
			this.mTitle.setValue(intitle);
			this.mTitle.set_Changed(true);
		}
		else
		{
			this.setTitleWrapper(new  StringWrapper(this,intitle));  
		}
	}
	public void setTitleWrapper(StringWrapper _Title)
	{
		// Replacing keeps the child's index: with children [identifier, title, link], a new title
		// goes back to index 1. Passing null detaches the old wrapper and leaves the title unset,
		// so getTitle returns null.
		if(this.mTitle != _Title)
		{
			int position = -1;
			
			if (null != this.mTitle)
	        {
				position = this.getChildren().indexOf(this.mTitle);			
				this.remove_Child(position,  PROPERTY_TITLE);
	        }
	        
			this.mTitle = _Title;
			
	        if (null != this.mTitle)
	        {
	        	this.mTitle.set_PropertyName( PROPERTY_TITLE);


	        	// -1 means no previous wrapper was present, so the new one is appended.
	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mTitle, PROPERTY_TITLE);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mTitle, PROPERTY_TITLE);
	        	}

	        }
		} 
	}

	public StringWrapper getTitleWrapper( )
	{
		return this.mTitle;
	}

	public String getLink()
	{
		if(null != this.mLink )
		{
			return this.mLink.getValue();
	
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Same create-or-update scheme as setTitle.
	 */
	public void setLink(String inlink)
	{
		if(null != this.mLink )
		{
			this.mLink.setValue(inlink);
			this.mLink.set_Changed(true);
		}
		else
		{
			this.setLinkWrapper(new  StringWrapper(this,inlink));  
		}
	}
	public void setLinkWrapper(StringWrapper _Link)
	{
		// Same positional replacement as setTitleWrapper, for the link child.
		if(this.mLink != _Link)
		{
			int position = -1;
			
			if (null != this.mLink)
	        {
				position = this.getChildren().indexOf(this.mLink);			
				this.remove_Child(position,  PROPERTY_LINK);
	        }
	        
			this.mLink = _Link;
			
	        if (null != this.mLink)
	        {
	        	this.mLink.set_PropertyName( PROPERTY_LINK);


	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mLink, PROPERTY_LINK);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mLink, PROPERTY_LINK);
	        	}

	        }
		} 
	}

	public StringWrapper getLinkWrapper( )
	{
		return this.mLink;
	}

	public String getCover()
	{
		if(null != this.mCover )
		{
			return this.mCover.getValue();
	
		}
		else
		{
			return null;
		}
	}
	
	public void setCover(String incover)
	{
		if(null != this.mCover )
		{
			this.mCover.setValue(incover);
			this.mCover.set_Changed(true);
		}
		else
		{
			this.setCoverWrapper(new  StringWrapper(this,incover));  
		}
	}
	public void setCoverWrapper(StringWrapper _Cover)
	{
		// Same positional replacement as setTitleWrapper, for the cover child.
		if(this.mCover != _Cover)
		{
			int position = -1;
			
			if (null != this.mCover)
	        {
				position = this.getChildren().indexOf(this.mCover);			
				this.remove_Child(position,  PROPERTY_COVER);
	        }
	        
			this.mCover = _Cover;
			
	        if (null != this.mCover)
	        {
	        	this.mCover.set_PropertyName( PROPERTY_COVER);


	        	if(position >-1)
	        	{
	        		this.add_Child(position, this.mCover, PROPERTY_COVER);
	        	}
	        	else
	        	{
	        		this.add_Child(this.mCover, PROPERTY_COVER);
	        	}

	        }
		} 
	}

	public StringWrapper getCoverWrapper( )
	{
		return this.mCover;
	}

	
}
