package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Represents a Tidal artist.
 */
public abstract class TidalArtist extends TidalItem
{
	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_ALBUMS = "albums";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_LINK = "link";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_NAME = "name";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_NUMBERALBUMS = "numberAlbums";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_NUMBERFANS = "numberFans";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_PICTURE = "picture";

	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_RADIO = "radio";

    /**
     * The default name qualifier.
     */
	public static final QName DEFAULT_QNAME = new QName("TidalArtist", DEFAULT_NAMESPACE);

	/**
	 * The albums of this artist
	 */
	private TidalAlbums mAlbums;

	/**
	 * The artist's link
	 */
	private StringWrapper mLink;

	/**
	 * The artist's name
	 */
	private StringWrapper mName;

	/**
	 * The number of albums of this artist
	 */
	private IntegerWrapper mNumberAlbums;

	/**
	 * The number of fans of this artist
	 */
	private IntegerWrapper mNumberFans;

	/**
	 * The artist's picture
	 */
	private StringWrapper mPicture;

	/**
	 * The Tidal artist's radio
	 */
	private BooleanWrapper mRadio;


	/**
	 * Ctor with parent
	 * @param parent parent
	 */
	public TidalArtist(DefaultModelPart parent) {
		super(parent);
	}

	/**
     * @see de.allevel.fxl.modeling.ModelPart#get_ModelPartClass()
     */
	public Class get_ModelPartClass()
    {
    	return TidalArtist.class;
    }

	/**
     * @see de.allevel.fxl.modeling.ModelPart#get_PropertyName(de.allevel.fxl.modeling.ModelPart)
     */
	public String get_PropertyName(ModelPart containedChild)
	{
		// Matches by identity, not equals. Only the instance currently held in a field maps to its
		// property name.
		return getNameWrapper() == containedChild ? PROPERTY_NAME :
		getLinkWrapper() == containedChild ? PROPERTY_LINK :
		getPictureWrapper() == containedChild ? PROPERTY_PICTURE :
		getNumberAlbumsWrapper() == containedChild ? PROPERTY_NUMBERALBUMS :
		getAlbums() == containedChild ? PROPERTY_ALBUMS :
		getRadioWrapper() == containedChild ? PROPERTY_RADIO :
		getNumberFansWrapper() == containedChild ? PROPERTY_NUMBERFANS :
	    super.get_PropertyName(containedChild);
	}

	/**
	 * Updates the reference strings of the contained children.
	 */
    public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
    {
    	// A null parent list marks the top of the walk, so the path restarts at "#/".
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
               	currentElementCount = 0;
               	currentElementCountInteger = elementNames.get(elementName);
               	if( currentElementCountInteger != null)
           			currentElementCount = currentElementCountInteger.intValue();
               	// The albums container is single-valued, so no count is appended. Under "#/" the
               	// path becomes "#//@albums".
               	currentStep = step + "/@" + elementName;
               	elementNames.put(elementName, currentElementCount+1);

                // Only the current albums container is given a reference string and recursed into.
                // Every other model-part child, including the wrappers, is written to standard
                // error.
                if( current instanceof TidalAlbums && getAlbums() == current)
                {
                    TidalAlbums child = (TidalAlbums)current;
                	child.set_ReferenceString(currentStep);
                	// The non-null parent list keeps the container's own step, so its albums are
                	// numbered below "#//@albums".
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
        return "http://www.airsuite.de#//configuration/datasources/tidal/TidalArtist";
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
        // A real artist answers with its own id. Only placeholders use the inherited reference
        // string.
        return is_ReferencePlaceHolder() == false ? get_Id() : super.get_ReferenceString(referencer);
    }

	/**
	 * @return the Albums
	 */
	public TidalAlbums newAlbums() {
        // Any existing albums container is replaced in place by the new one.
        TidalAlbums newInstance = PackageFactory.newTidalAlbums(this);
        setAlbums(newInstance);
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
	 * @return the name
	 */
	public String getName() {
		return mName != null ? mName.getValue() : null;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		// An existing wrapper is reused and flagged as changed. Only when none exists is a new
		// wrapper created and attached, even for a null name.
		String newVal = name;
		if( mName != null)
		{
			mName.setValue(newVal);
			mName.set_Changed(true);
		}
		else
			setNameWrapper(new StringWrapper(this, newVal));
	}

	/**
	 * @param name the mName to set
	 */
	public void setNameWrapper(StringWrapper name) {
		StringWrapper newVal =  name;
	    // Setting the same wrapper again does nothing. Passing null removes the name child and
	    // leaves the field null.
	    if( mName != newVal )
	    {
	        int position = -1;
	        if( mName != null)
	        {
		        // The index is read before removal, so the replacement keeps the old slot.
		        position = getChildren().indexOf( mName);
	        	remove_Child(position, PROPERTY_NAME);
	        }

	        mName = newVal;
	        if( mName != null)
	        {
	        	mName.set_PropertyName(PROPERTY_NAME);
	        	if( position > -1)
		        	add_Child(position, mName, PROPERTY_NAME);
		        else
		        	add_Child(mName, PROPERTY_NAME);
	        }
	    }
	}

	/**
	 * @return the mName
	 */
	public StringWrapper getNameWrapper() {
		return mName;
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
	    // Same in-place replacement as setNameWrapper. Null removes the link child.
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
	 * @return the picture
	 */
	public String getPicture() {
		return mPicture != null ? mPicture.getValue() : null;
	}

	/**
	 * @param picture the picture to set
	 */
	public void setPicture(String picture) {
		String newVal = picture;
		if( mPicture != null)
		{
			mPicture.setValue(newVal);
			mPicture.set_Changed(true);
		}
		else
			setPictureWrapper(new StringWrapper(this, newVal));
	}

	/**
	 * @param picture the mPicture to set
	 */
	public void setPictureWrapper(StringWrapper picture) {
		StringWrapper newVal =  picture;
	    // Same in-place replacement as setNameWrapper. Null removes the picture child.
	    if( mPicture != newVal )
	    {
	        int position = -1;
	        if( mPicture != null)
	        {
		        position = getChildren().indexOf( mPicture);
	        	remove_Child(position, PROPERTY_PICTURE);
	        }

	        mPicture = newVal;
	        if( mPicture != null)
	        {
	        	mPicture.set_PropertyName(PROPERTY_PICTURE);
	        	if( position > -1)
		        	add_Child(position, mPicture, PROPERTY_PICTURE);
		        else
		        	add_Child(mPicture, PROPERTY_PICTURE);
	        }
	    }
	}

	/**
	 * @return the mPicture
	 */
	public StringWrapper getPictureWrapper() {
		return mPicture;
	}

	/**
	 * @return the number of albums
	 */
	public int getNumberAlbums() {
		// A missing wrapper reads as 0, which cannot be told apart from a stored 0.
		return mNumberAlbums != null ? mNumberAlbums.getValue() : 0;
	}

	/**
	 * @param albumsCount the number of albums to set
	 */
	public void setNumberAlbums(int albumsCount) {
		// The stored count is independent of the albums container. Nothing here keeps the two in
		// step.
		int newVal = albumsCount;
		if( mNumberAlbums != null)
		{
			mNumberAlbums.setValue(newVal);
			mNumberAlbums.set_Changed(true);
		}
		else
			setNumberAlbumsWrapper(new IntegerWrapper(this, newVal));
	}

	/**
	 * @param numberAlbums the mNumberAlbums to set
	 */
	public void setNumberAlbumsWrapper(IntegerWrapper numberAlbums) {
		IntegerWrapper newVal =  numberAlbums;
	    if( mNumberAlbums != newVal )
	    {
	        int position = -1;
	        if( mNumberAlbums != null)
	        {
		        position = getChildren().indexOf( mNumberAlbums);
	        	remove_Child(position, PROPERTY_NUMBERALBUMS);
	        }

	        mNumberAlbums = newVal;
	        if( mNumberAlbums != null)
	        {
	        	mNumberAlbums.set_PropertyName(PROPERTY_NUMBERALBUMS);
	        	if( position > -1)
		        	add_Child(position, mNumberAlbums, PROPERTY_NUMBERALBUMS);
		        else
		        	add_Child(mNumberAlbums, PROPERTY_NUMBERALBUMS);
	        }
	    }
	}

	/**
	 * @return the mNumberAlbums
	 */
	public IntegerWrapper getNumberAlbumsWrapper() {
		return mNumberAlbums;
	}

	/**
	 * @return the albums
	 */
	public TidalAlbums getAlbums() {
		return mAlbums;
	}

	/**
	 * @param albums the albums to set
	 */
	public void setAlbums(TidalAlbums albums) {
		TidalAlbums newVal = albums;
	    if( mAlbums != newVal )
	    {
	        int position = -1;
	        if( mAlbums != null)
	        {
		        // The index is read before removal, because removal shifts later children down.
		        position = getChildren().indexOf( mAlbums);
		        // The field already points at the new container when remove_Child runs.
		        mAlbums = newVal;
	        	remove_Child(position, PROPERTY_ALBUMS);
	        }
	        else
		        mAlbums = newVal;

	        // With no earlier container the position stays -1, so the new one is appended at the
	        // end.
	        if( position > -1)
	        	add_Child(position, mAlbums, PROPERTY_ALBUMS);
	        else
	        	add_Child(mAlbums, PROPERTY_ALBUMS);
	    }
	}

	/**
	 * @return the radio
	 */
	public boolean isRadio() {
		// A missing wrapper reads as false.
		return mRadio != null ? mRadio.getValue() : false;
	}

	/**
	 * @param radio the radio to set
	 */
	public void setRadio(boolean radio) {
		boolean newVal = radio;
		if( mRadio != null)
		{
			mRadio.setValue(newVal);
			mRadio.set_Changed(true);
		}
		else
			setRadioWrapper(new BooleanWrapper(this, newVal));
	}

	/**
	 * @param radio the mRadio to set
	 */
	public void setRadioWrapper(BooleanWrapper radio) {
		BooleanWrapper newVal =  radio;
	    // Same in-place replacement as setNameWrapper. Null removes the radio child.
	    if( mRadio != newVal )
	    {
	        int position = -1;
	        if( mRadio != null)
	        {
		        position = getChildren().indexOf( mRadio);
	        	remove_Child(position, PROPERTY_RADIO);
	        }

	        mRadio = newVal;
	        if( mRadio != null)
	        {
	        	mRadio.set_PropertyName(PROPERTY_RADIO);
	        	if( position > -1)
		        	add_Child(position, mRadio, PROPERTY_RADIO);
		        else
		        	add_Child(mRadio, PROPERTY_RADIO);
	        }
	    }
	}

	/**
	 * @return the mRadio
	 */
	public BooleanWrapper getRadioWrapper() {
		return mRadio;
	}

	/**
	 * @return the number of fans
	 */
	public int getNumberFans() {
		// A missing wrapper reads as 0, which cannot be told apart from a stored 0.
		return mNumberFans != null ? mNumberFans.getValue() : 0;
	}

	/**
	 * @param fansCount the number of fans to set
	 */
	public void setNumberFans(int fansCount) {
		int newVal = fansCount;
		if( mNumberFans != null)
		{
			mNumberFans.setValue(newVal);
			mNumberFans.set_Changed(true);
		}
		else
			setNumberFansWrapper(new IntegerWrapper(this, newVal));
	}

	/**
	 * @param numberFans the mNumberFans to set
	 */
	public void setNumberFansWrapper(IntegerWrapper numberFans) {
		IntegerWrapper newVal =  numberFans;
	    // Same in-place replacement as setNameWrapper. Null removes the fans child.
	    if( mNumberFans != newVal )
	    {
	        int position = -1;
	        if( mNumberFans != null)
	        {
		        position = getChildren().indexOf( mNumberFans);
	        	remove_Child(position, PROPERTY_NUMBERFANS);
	        }

	        mNumberFans = newVal;
	        if( mNumberFans != null)
	        {
	        	mNumberFans.set_PropertyName(PROPERTY_NUMBERFANS);
	        	if( position > -1)
		        	add_Child(position, mNumberFans, PROPERTY_NUMBERFANS);
		        else
		        	add_Child(mNumberFans, PROPERTY_NUMBERFANS);
	        }
	    }
	}

	/**
	 * @return the mNumberFans
	 */
	public IntegerWrapper getNumberFansWrapper() {
		return mNumberFans;
	}

}
