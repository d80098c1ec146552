package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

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
 * Represents a Tidal album.
 */
public abstract class TidalAlbum extends TidalItem
{
	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_ARTISTID = "artistId";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_ARTISTNAME = "artistName";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_COVER = "cover";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_LINK = "link";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_TITLE = "title";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_TRACKS = "tracks";

    /**
     * The default name qualifier.
     */
	public static final QName DEFAULT_QNAME = new QName("TidalAlbum", DEFAULT_NAMESPACE);
	
	/**
	 * The Tidal album's artist ID
	 */
	private StringWrapper mArtistId;
	
	/**
	 * The Tidal album's artist name
	 */
	private StringWrapper mArtistName;
	
	/**
	 * The Tidal album's cover url
	 */
	private StringWrapper mCover;
	
	/**
	 * The Tidal album's link
	 */
	private StringWrapper mLink;
	
	/**
	 * The Tidal album's title
	 */
	private StringWrapper mTitle;
	
	/**
	 * The Tidal album's tracks
	 */
	private TidalTracks mTracks;

	/**
	 * Ctor with parent
	 * @param parent parent
	 */
	public TidalAlbum(DefaultModelPart parent) {
		super(parent);
	}	

	/**
     * @see de.allevel.fxl.modeling.ModelPart#get_ModelPartClass()
     */
	public Class get_ModelPartClass()
    {
    	return TidalAlbum.class;
    }

	/**
     * @see de.allevel.fxl.modeling.ModelPart#get_PropertyName(de.allevel.fxl.modeling.ModelPart)
     */
	public String get_PropertyName(ModelPart containedChild)
	{
		// Matches by identity, not equals, so only the instance currently held in a field maps to
		// its property name. Anything else goes to the superclass.
		return getTitleWrapper() == containedChild ? PROPERTY_TITLE : 
		getLinkWrapper() == containedChild ? PROPERTY_LINK : 
		getCoverWrapper() == containedChild ? PROPERTY_COVER : 
		getTracks() == containedChild ? PROPERTY_TRACKS : 
		getArtistNameWrapper() == containedChild ? PROPERTY_ARTISTNAME : 
		getArtistIdWrapper() == containedChild ? PROPERTY_ARTISTID : 
	    super.get_PropertyName(containedChild);
	}

	/**
	 * Updates the reference strings of the contained children.
	 */
    public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
    {
    	// A null parent list marks the top of the walk, so the path restarts at "#/" and the given
    	// step is ignored.
    	if( parentChildren == null)
        	step = "#/";

        String currentStep = null;
        String elementName = null;
        Object current = null;
    	Iterator it = getChildren().iterator();
        Integer currentElementCountInteger = null; 
    	Map<String,Integer> elementNames = new HashMap<String,Integer>();

    	int currentElementCount = 0;
        while(it.hasNext())
        {
           	current = it.next();
            if( current instanceof DefaultModelPart)
            {
               	elementName = ((DefaultModelPart)current).get_PropertyName();
               	// Counts are kept per property name. Each child starts at zero, plus the number of
               	// earlier siblings that share its name.
               	currentElementCount = 0;
               	currentElementCountInteger = elementNames.get(elementName);
               	if( currentElementCountInteger != null)
           			currentElementCount = currentElementCountInteger.intValue();
               	// Tracks is single-valued, so no count is appended. Under step "#/" the path
               	// becomes "#//@tracks".
               	currentStep = step + "/@" + elementName;
               	elementNames.put(elementName, currentElementCount+1);

                // Only the child that is the current tracks instance gets a reference string and
                // is recursed into. Every other model-part child, including the string wrappers,
                // is written to standard error and left as it is.
                if( current instanceof TidalTracks && getTracks() == current)
                {
                    TidalTracks child = (TidalTracks)current;
                	child.set_ReferenceString(currentStep);
                	// This album's children are passed as the parent list, which is not null, so
                	// the tracks keep the computed step instead of restarting at "#/".
                	child.updateReferenceStrings(root, this.getChildren(), currentStep);
                }
                else
                	System.err.println("Error updating references for " + current + " in " + this.getClass());
           }
        }
    }

    /**
     * @see de.allevel.fxl.modeling.ModelPart#get_DefaultName()
     */
    public QName get_DefaultName()
    {
        return DEFAULT_QNAME;
    }

    /**
     * @see de.allevel.fxl.modeling.ModelPart#get_EClassName()
     */
    public String get_EClassName()
    {
        return "http://www.airsuite.de#//configuration/datasources/tidal/TidalAlbum";
    }

    /**
     * @see de.allevel.fxl.modeling.ModelPart#hasId()
     */
    public String hasId()
    {
    	return "identifier";
    }

    /**
     * @see de.allevel.fxl.modeling.ModelPart#toString()
     */
    public String toString()
    {
    	String result = getIdentifier();
        if( result == null)
            result = "";
        return result;
    }

    /**
     * @see de.allevel.fxl.modeling.ModelPart#get_ReferenceString(de.allevel.fxl.modeling.ModelPart)
     */
    public String get_ReferenceString(ModelPart referencer)
    {
        // A real album answers with its own id. Only placeholders use the inherited reference
        // string.
        return is_ReferencePlaceHolder() == false ? get_Id() : super.get_ReferenceString(referencer);
    }

	/**
	 * @return the Tracks
	 */
	public TidalTracks getTracks() {
		return mTracks;
	}
	
	/**
	 * @param tracks the tracks to set
	 */
	public void setTracks(TidalTracks tracks) {
		// Replaces the tracks child while keeping its slot in the child list, so the order of
		// children stays stable.
		TidalTracks newVal = tracks;
	    if( mTracks != newVal )
	    {
	        int position = -1; 
	        if( mTracks != null)
	        {
		        // The index must be read before removal, because removing shifts later children
		        // down.
		        position = getChildren().indexOf( mTracks);
		        // Unlike the wrapper setters, the field already points at the new tracks when
		        // remove_Child runs.
		        mTracks = newVal;
	        	remove_Child(position, PROPERTY_TRACKS);
	        }
	        else
		        mTracks = newVal;

	        // With no earlier tracks the position stays -1, so the new tracks are appended at the
	        // end.
	        if( position > -1)
	        	add_Child(position, mTracks, PROPERTY_TRACKS);
	        else
	        	add_Child(mTracks, PROPERTY_TRACKS);
	    }
	}

	
	/**
	 * @return the newTracks
	 */
	public TidalTracks newTracks() {
		// The factory gets this album as parent. setTracks then replaces any existing tracks in
		// place.
		TidalTracks newInstance = PackageFactory.newTidalTracks(this);
		setTracks(newInstance);
		return newInstance;
	}
	
	/**
     * @see de.allevel.fxl.modeling.ModelPart#initDefaultValues(de.allevel.fxl.modeling.ModelPartContainerIf, de.allevel.fxl.modeling.ModelPartContainerIf)
     */
    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
	{
    	super.initDefaultValues(localRoot, globalRoot);
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		// Returns null both when no wrapper exists and when the wrapper holds null.
		return mTitle != null ? mTitle.getValue() : null;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		// An existing wrapper is reused and flagged as changed, so its identity and slot among the
		// children stay the same. Only when none exists is a new wrapper created and attached,
		// even for a null title.
		String newVal = title;
		if( mTitle != null)
		{
			mTitle.setValue(newVal);
			mTitle.set_Changed(true);
		}
		else
			setTitleWrapper(new StringWrapper(this, newVal));
	}
	
	/**
	 * @param title the mTitle to set
	 */
	public void setTitleWrapper(StringWrapper title) {
		StringWrapper newVal =  title;
	    // Setting the same wrapper again does nothing. Passing null removes the title child and
	    // leaves the field null.
	    if( mTitle != newVal )
	    {
	        int position = -1; 
	        if( mTitle != null)
	        {
		        // The index is taken before removal, so the replacement lands where the old
		        // wrapper was.
		        position = getChildren().indexOf( mTitle);
	        	remove_Child(position, PROPERTY_TITLE);
	        }
	        
	        mTitle = newVal;
	        if( mTitle != null)
	        {
	        	// The wrapper gets its property name before it joins the children.
	        	mTitle.set_PropertyName(PROPERTY_TITLE);
	        	if( position > -1)
		        	add_Child(position, mTitle, PROPERTY_TITLE);
		        else
		        	add_Child(mTitle, PROPERTY_TITLE);
	        }
	    }
	}
	
	/**
	 * @return the mTitle
	 */
	public StringWrapper getTitleWrapper() {
		return mTitle;
	}

	/**
	 * @return the link
	 */
	public String getLink() {
		return mLink != null ? mLink.getValue() : null;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(String link) {
		// Same rule as setTitle: reuse and flag the existing wrapper, otherwise attach a new one.
		String newVal = link;
		if( mLink != null)
		{
			mLink.setValue(newVal);
			mLink.set_Changed(true);
		}
		else
			setLinkWrapper(new StringWrapper(this, newVal));
	}
	
	/**
	 * @param link the mLink to set
	 */
	public void setLinkWrapper(StringWrapper link) {
		StringWrapper newVal =  link;
	    // Same in-place replacement as setTitleWrapper. Null removes the link child.
	    if( mLink != newVal )
	    {
	        int position = -1; 
	        if( mLink != null)
	        {
		        position = getChildren().indexOf( mLink);
	        	remove_Child(position, PROPERTY_LINK);
	        }
	        
	        mLink = newVal;
	        if( mLink != null)
	        {
	        	mLink.set_PropertyName(PROPERTY_LINK);
	        	if( position > -1)
		        	add_Child(position, mLink, PROPERTY_LINK);
		        else
		        	add_Child(mLink, PROPERTY_LINK);
	        }
	    }
	}
	
	/**
	 * @return the mLink
	 */
	public StringWrapper getLinkWrapper() {
		return mLink;
	}

	/**
	 * @return the cover
	 */
	public String getCover() {
		return mCover != null ? mCover.getValue() : null;
	}

	/**
	 * @param cover the cover to set
	 */
	public void setCover(String cover) {
		String newVal = cover;
		if( mCover != null)
		{
			mCover.setValue(newVal);
			mCover.set_Changed(true);
		}
		else
			setCoverWrapper(new StringWrapper(this, newVal));
	}
	
	/**
	 * @param cover the mCover to set
	 */
	public void setCoverWrapper(StringWrapper cover) {
		StringWrapper newVal =  cover;
	    // Same in-place replacement as setTitleWrapper. Null removes the cover child.
	    if( mCover != newVal )
	    {
	        int position = -1; 
	        if( mCover != null)
	        {
		        position = getChildren().indexOf( mCover);
	        	remove_Child(position, PROPERTY_COVER);
	        }
	        
	        mCover = newVal;
	        if( mCover != null)
	        {
	        	mCover.set_PropertyName(PROPERTY_COVER);
	        	if( position > -1)
		        	add_Child(position, mCover, PROPERTY_COVER);
		        else
		        	add_Child(mCover, PROPERTY_COVER);
	        }
	    }
	}
	
	/**
	 * @return the mCover
	 */
	public StringWrapper getCoverWrapper() {
		return mCover;
	}

	/**
	 * @return the artistName
	 */
	public String getArtistName() {
		return mArtistName != null ? mArtistName.getValue() : null;
	}

	/**
	 * @param artistName the artistName to set
	 */
	public void setArtistName(String artistName) {
		String newVal = artistName;
		if( mArtistName != null)
		{
			mArtistName.setValue(newVal);
			mArtistName.set_Changed(true);
		}
		else
			setArtistNameWrapper(new StringWrapper(this, newVal));
	}
	
	/**
	 * @param artistName the mArtistName to set
	 */
	public void setArtistNameWrapper(StringWrapper artistName) {
		StringWrapper newVal =  artistName;
	    // Same in-place replacement as setTitleWrapper. Null removes the artist name child.
	    if( mArtistName != newVal )
	    {
	        int position = -1; 
	        if( mArtistName != null)
	        {
		        position = getChildren().indexOf( mArtistName);
	        	remove_Child(position, PROPERTY_ARTISTNAME);
	        }
	        
	        mArtistName = newVal;
	        if( mArtistName != null)
	        {
	        	mArtistName.set_PropertyName(PROPERTY_ARTISTNAME);
	        	if( position > -1)
		        	add_Child(position, mArtistName, PROPERTY_ARTISTNAME);
		        else
		        	add_Child(mArtistName, PROPERTY_ARTISTNAME);
	        }
	    }
	}
	
	/**
	 * @return the mArtistName
	 */
	public StringWrapper getArtistNameWrapper() {
		return mArtistName;
	}

	/**
	 * @return the artistId
	 */
	public String getArtistId() {
		return mArtistId != null ? mArtistId.getValue() : null;
	}

	/**
	 * @param artistId the artistId to set
	 */
	public void setArtistId(String artistId) {
		String newVal = artistId;
		if( mArtistId != null)
		{
			mArtistId.setValue(newVal);
			mArtistId.set_Changed(true);
		}
		else
			setArtistIdWrapper(new StringWrapper(this, newVal));
	}
	
	/**
	 * @param artistId the mArtistId to set
	 */
	public void setArtistIdWrapper(StringWrapper artistId) {
		StringWrapper newVal =  artistId;
	    // Same in-place replacement as setTitleWrapper. Null removes the artist id child.
	    if( mArtistId != newVal )
	    {
	        int position = -1; 
	        if( mArtistId != null)
	        {
		        position = getChildren().indexOf( mArtistId);
	        	remove_Child(position, PROPERTY_ARTISTID);
	        }
	        
	        mArtistId = newVal;
	        if( mArtistId != null)
	        {
	        	mArtistId.set_PropertyName(PROPERTY_ARTISTID);
	        	if( position > -1)
		        	add_Child(position, mArtistId, PROPERTY_ARTISTID);
		        else
		        	add_Child(mArtistId, PROPERTY_ARTISTID);
	        }
	    }
	}
	
	/**
	 * @return the mArtistId
	 */
	public StringWrapper getArtistIdWrapper() {
		return mArtistId;
	}

}
