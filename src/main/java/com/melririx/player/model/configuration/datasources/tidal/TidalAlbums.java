/*
 * Keeps an ordered list of TidalAlbum children inside the model tree and gives each one a
 * path-style reference string. newAlbum and addAlbum put an album into the list through add_Part,
 * and removeAlbum takes it out of both the list and the child list. get_PropertyName maps every
 * listed album to "album". updateReferenceStrings walks the children in order, numbers the albums,
 * and passes each album's path down so that album can label its own children.
 */
package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Represents a list of tidal albums.
 */
public abstract class TidalAlbums extends MelririxModelPart
{
	/**
	 * The name of the property mit der das Feld abgespeichert wird.
	 */
	public static final String PROPERTY_ALBUM = "album";

    /**
     * The default name qualifier.
     */
	public static final QName DEFAULT_QNAME = new QName("TidalAlbums", DEFAULT_NAMESPACE);
	
	/**
	 * The ordered list of albums
	 */
	private List<TidalAlbum> mAlbum;
	

	/**
	 * Ctor with parent
	 * @param parent parent
	 */
	public TidalAlbums(DefaultModelPart parent) {
		super(parent);
	}	

	/**
     * @see de.allevel.fxl.modeling.ModelPart#get_ModelPartClass()
     */
	public Class get_ModelPartClass()
    {
    	return TidalAlbums.class;
    }

	/**
     * @see de.allevel.fxl.modeling.ModelPart#get_PropertyName(de.allevel.fxl.modeling.ModelPart)
     */
	public String get_PropertyName(ModelPart containedChild)
	{
		// The check uses List.contains, which matches by equals. getAlbum creates the list on
		// first use, so this call never meets a null list.
		return getAlbum().contains(containedChild) ? PROPERTY_ALBUM : super.get_PropertyName(containedChild);
	}

	/**
	 * Updates the reference strings of the contained children.
	 */
    public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
    {
    	// A null parentChildren marks this node as the root of the walk, so any step passed in is
    	// replaced by "#/".
    	if( parentChildren == null)
        	step = "#/";

        String currentStep = null;
        String elementName = null;
        Object current = null;
    	Iterator it = getChildren().iterator();
        Integer currentElementCountInteger = null; 
    	// Counts how many children with each property name have been seen so far; that count
    	// becomes the child's index for its name.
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
               	// With three albums under the root, the steps come out as "#//@album.0",
               	// "#//@album.1" and "#//@album.2".
               	currentStep = step + "/@" + elementName;
               	elementNames.put(elementName, currentElementCount+1);

                // Other children are still counted above but get no reference string; each one
                // only produces a line on standard error.
                if( current instanceof TidalAlbum && getAlbum().contains(current))
                {
                    TidalAlbum child = (TidalAlbum)current;
                	child.set_ReferenceString(currentStep + "." + currentElementCount);
                	// Passes this node's children and the numbered step, so the album builds its
                	// own children's paths under this one.
                	child.updateReferenceStrings(root, this.getChildren(), currentStep + "." + currentElementCount);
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
        return "http://www.airsuite.de#//configuration/datasources/tidal/TidalAlbums";
    }

    /**
     * @see de.allevel.fxl.modeling.ModelPart#toString()
     */
    public String toString()
    {
    	// Each album prints through its own toString, which gives its identifier or an empty
    	// string.
    	List o = getAlbum();
    	return o != null ? o.toString() : "New";
    }

	/**
	 * @return the new album
	 */
	public TidalAlbum newAlbum() {
        // The factory creates the album with this list as its parent, and addAlbum then registers
        // it.
        TidalAlbum newInstance = PackageFactory.newTidalAlbum(this);
        addAlbum(newInstance);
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
	 * @return the albums
	 */
	public List<TidalAlbum> getAlbum() {
		if( mAlbum == null)
			mAlbum = new LinkedList<TidalAlbum>();
		return mAlbum;
	}

	/**
	 * @param album the album to add
	 */
	public void addAlbum(TidalAlbum album) {
        add_Part(this, album, getAlbum(), PROPERTY_ALBUM);
	}
	
	/**
	 * @param album the album to remove
	 */
	public int removeAlbum(TidalAlbum album) {
        // Returns the album's position before removal, or -1 when the album is null or not in the
        // list; in that case nothing changes.
        int index = -1;
		if( album != null)
		{
			index = getAlbum().indexOf( album);
			if( index > -1)
            {
				// The album is taken out of the typed list before it is detached from the generic
				// child list.
				getAlbum().remove(album);
				remove_Child(album, PROPERTY_ALBUM);
			}
		}
		return index;
	}
}
