/*
 * Models an artist entry as a tree node whose simple properties (name, link, picture, album count,
 * fan count and radio flag) each live in a wrapper object that is also registered as a child of
 * the node, next to an optional albums child. The setters keep each field and the child list in
 * step, which lets get_PropertyName map a child back to its property by identity. The same
 * bookkeeping lets updateReferenceStrings walk the children to give the albums subtree its path.
 * While a property has no wrapper, its getter falls back to null, 0 or false. References to the
 * node use get_Id unless it is a placeholder.
 */
package com.melririx.player.model.configuration.datasources.spotify;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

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
 * Declared abstract, so only subclasses can be instantiated; the constructor just hands the parent
 * on to SpotifyItem.
 */
public abstract class SpotifyArtist extends SpotifyItem {
    
        /**
         * These names are used as the keys for add_Child and remove_Child and as the name set on
         * each wrapper, so renaming one changes how that child is registered and named.
         */
        public static final String PROPERTY_NAME = "name";
    	
    	public static final String PROPERTY_LINK = "link";
    	
    	public static final String PROPERTY_PICTURE = "picture";
    	
    	public static final String PROPERTY_NUMBERALBUMS = "numberAlbums";
    	
    	public static final String PROPERTY_ALBUMS = "albums";
    	
    	public static final String PROPERTY_RADIO = "radio";
    	
    	public static final String PROPERTY_NUMBERFANS = "numberFans";
    	

        /**
         * Element name "SpotifyArtist" in the SpotifyItem default namespace, returned by
         * get_DefaultName.
         */
        public static final QName DEFAULT_QNAME = new QName("SpotifyArtist", SpotifyItem.DEFAULT_NAMESPACE);

    

        public SpotifyArtist(DefaultModelPart parent) {
            super(parent);
        }

        @SuppressWarnings({ "rawtypes" })
        public Class get_ModelPartClass() {
            return SpotifyArtist.class;
        }
    
	    /**
	     * Maps a child back to its property by reference identity (==), not equals, testing name,
	     * link, picture, album count, albums, radio and fan count in that order. A child matching
	     * none of them goes to the superclass, so inherited properties still resolve.
	     */
	    public String get_PropertyName(ModelPart containedChild) {
    	
        		if (getNameWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_NAME;
        		}
	    	
        		if (getLinkWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_LINK;
        		}
	    	
        		if (getPictureWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_PICTURE;
        		}
	    	
        		if (getNumberAlbumsWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_NUMBERALBUMS;
        		}
	    	
        		if (getAlbums() == containedChild ) {
        		
        		
        			return PROPERTY_ALBUMS;
        		}
	    	
        		if (getRadioWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_RADIO;
        		}
	    	
        		if (getNumberFansWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_NUMBERFANS;
        		}
	    	
	        return super.get_PropertyName(containedChild);

	    }

    // Assigns path-style reference strings ("#//@child") to the contained albums.
    public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
        // A null parentChildren marks the top of a walk: the incoming step is discarded and the
        // path restarts at "#/", so a top-level artist's albums get "#//@albums".
        if (parentChildren == null)
            step = "#/";
        Iterator it = getChildren().iterator();
        // Counts how many children have been seen under each property name, starting from 0 for a
        // name not yet in the map; children that are not DefaultModelPart are skipped without a
        // count.
        Map<String, Integer> elementNames = new HashMap<String, Integer>();
        while (it.hasNext()) {
            Object current = it.next();
            if (current instanceof DefaultModelPart) {
                String elementName = ((DefaultModelPart) current).get_PropertyName();
                int currentElementCount = 0;
                Integer currentElementCountInteger = elementNames.get(elementName);
                if (currentElementCountInteger != null) currentElementCount = currentElementCountInteger.intValue();
                // The path is the parent's step plus "/@" plus the child's property name; for
                // example, a step of "#//@artist" gives "#//@artist/@albums".
                String currentStep = step + "/@" + elementName;
                elementNames.put(elementName, currentElementCount+1);
    	
                // Only the child that is currently the albums property gets a reference string. It
                // is then asked to extend the path through its own children, with this node's
                // child list passed as parentChildren, which is non-null here.
                if (current instanceof SpotifyAlbums && getAlbums() == current) {
                    ((SpotifyAlbums) current).set_ReferenceString(currentStep);
                    ((SpotifyAlbums) current).updateReferenceStrings(root, getChildren(), currentStep);
                    continue;
                }
                // Any other model-part child, including a SpotifyAlbums that is not the current
                // albums, only produces a message on standard error and gets no path.
                System.err.println("Error updating references for "+current+" in "+getClass());
            }
        }
	        
    }

    public QName get_DefaultName() {
	        return DEFAULT_QNAME;
	    }
    
   /**
    * Returns a fixed class identifier made of a namespace and this type's path within the model
    * packages.
    */
   public String get_EClassName() {
	   return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyArtist"; 
   }

            public String hasId() {
            return "identifier";
            }
    
	    /**
	     * Shows the identifier, falling back to an empty string so toString never returns null.
	     */
	    public String toString() {
        String result = getIdentifier();

    	    if (result == null)
    	    	    result = "";
    	    
    	    return result;
    }
    
    /**
     * A real element is referenced by its id; only a reference placeholder defers to the
     * superclass's reference string.
     */
    public String get_ReferenceString(ModelPart referencer) {
    	 return !is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(referencer);
    }
    
    	/**
    	 * Creates the albums through the factory with this artist as parent, then installs it with
    	 * setAlbums, which puts it at the position of any earlier albums child.
    	 */
    	public SpotifyAlbums newAlbums() {
    		SpotifyAlbums inalbums = PackageFactory.newSpotifyAlbums(this);
    		setAlbums(inalbums);
    		return inalbums;
    	}
	    
	    /**
	     * Only inherited defaults are set here. This class's own properties stay without wrappers,
	     * so their getters return null, 0 or false until a setter runs.
	     */
	    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
	    	super.initDefaultValues(localRoot, globalRoot);
    	    		
    	    		
    			    	}
	    
	    private StringWrapper mName;
	    	    public String getName() {
	        return mName != null ? mName.getValue() : null;
	    }
	    
        /**
         * When a wrapper already exists, only its value changes and it is flagged as changed,
         * keeping the same child object. The first call instead creates a wrapper and registers it
         * through setNameWrapper.
         */
        public void setName(String inname) {
	    	    if (mName != null) {
	    	    	    mName.setValue(inname);
	    			mName.set_Changed(true);
	    	    } else
	    	    	setNameWrapper(new StringWrapper(this, inname));
	    }
	    
	    /**
	     * Replacing a wrapper removes the old child and inserts the new one at the old index, so
	     * sibling order is kept: if the old name wrapper was child 2, the new one becomes child 2.
	     * Passing the current wrapper does nothing. Passing null only removes the child, after
	     * which getName returns null.
	     */
	    public void setNameWrapper(StringWrapper _Name) {
	    	    if (mName != _Name) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mName != null) {
	    	    	    position = getChildren().indexOf(mName);
	    	    	    remove_Child(position,PROPERTY_NAME);
	    	    	    }
	    
	    	    	    mName = _Name;

	    	    	    if (mName != null) {
	    	    
	    	    	    	    mName.set_PropertyName(PROPERTY_NAME);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mName, PROPERTY_NAME);
	    	    	    	    else 
	    	    	    	    	add_Child(mName, PROPERTY_NAME);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public StringWrapper getNameWrapper() {
	    	    return mName;
	    }
    	
	    private StringWrapper mLink;
	    	    public String getLink() {
	        return mLink != null ? mLink.getValue() : null;
	    }
	    
        public void setLink(String inlink) {
	    	    if (mLink != null) {
	    	    	    mLink.setValue(inlink);
	    			mLink.set_Changed(true);
	    	    } else
	    	    	setLinkWrapper(new StringWrapper(this, inlink));
	    }
	    
	    /**
	     * Follows the same rule as setNameWrapper: the replacement takes the old link child's
	     * index, it is appended when there was none, and a null argument leaves the field empty.
	     */
	    public void setLinkWrapper(StringWrapper _Link) {
	    	    if (mLink != _Link) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mLink != null) {
	    	    	    position = getChildren().indexOf(mLink);
	    	    	    remove_Child(position,PROPERTY_LINK);
	    	    	    }
	    
	    	    	    mLink = _Link;

	    	    	    if (mLink != null) {
	    	    
	    	    	    	    mLink.set_PropertyName(PROPERTY_LINK);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mLink, PROPERTY_LINK);
	    	    	    	    else 
	    	    	    	    	add_Child(mLink, PROPERTY_LINK);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public StringWrapper getLinkWrapper() {
	    	    return mLink;
	    }
    	
	    private StringWrapper mPicture;
	    	    public String getPicture() {
	        return mPicture != null ? mPicture.getValue() : null;
	    }
	    
        public void setPicture(String inpicture) {
	    	    if (mPicture != null) {
	    	    	    mPicture.setValue(inpicture);
	    			mPicture.set_Changed(true);
	    	    } else
	    	    	setPictureWrapper(new StringWrapper(this, inpicture));
	    }
	    
	    /**
	     * Same index-preserving swap for the picture child under the "picture" key.
	     */
	    public void setPictureWrapper(StringWrapper _Picture) {
	    	    if (mPicture != _Picture) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mPicture != null) {
	    	    	    position = getChildren().indexOf(mPicture);
	    	    	    remove_Child(position,PROPERTY_PICTURE);
	    	    	    }
	    
	    	    	    mPicture = _Picture;

	    	    	    if (mPicture != null) {
	    	    
	    	    	    	    mPicture.set_PropertyName(PROPERTY_PICTURE);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mPicture, PROPERTY_PICTURE);
	    	    	    	    else 
	    	    	    	    	add_Child(mPicture, PROPERTY_PICTURE);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public StringWrapper getPictureWrapper() {
	    	    return mPicture;
	    }
    	
	    private IntegerWrapper mNumberAlbums;
	    	    /**
	    	     * Returns 0 when no wrapper exists, so an unset count reads the same as an
	    	     * explicit 0.
	    	     */
	    	    public int getNumberAlbums() {
	        return mNumberAlbums != null ? mNumberAlbums.getValue() : 0;
	    }
	    
        public void setNumberAlbums(int innumberAlbums) {
	    	    if (mNumberAlbums != null) {
	    	    	    mNumberAlbums.setValue(innumberAlbums);
	    			mNumberAlbums.set_Changed(true);
	    	    } else
	    	    	setNumberAlbumsWrapper(new IntegerWrapper(this, innumberAlbums));
	    }
	    
	    /**
	     * Same swap rule as the other wrapper setters, under the "numberAlbums" child key.
	     */
	    public void setNumberAlbumsWrapper(IntegerWrapper _NumberAlbums) {
	    	    if (mNumberAlbums != _NumberAlbums) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mNumberAlbums != null) {
	    	    	    position = getChildren().indexOf(mNumberAlbums);
	    	    	    remove_Child(position,PROPERTY_NUMBERALBUMS);
	    	    	    }
	    
	    	    	    mNumberAlbums = _NumberAlbums;

	    	    	    if (mNumberAlbums != null) {
	    	    
	    	    	    	    mNumberAlbums.set_PropertyName(PROPERTY_NUMBERALBUMS);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mNumberAlbums, PROPERTY_NUMBERALBUMS);
	    	    	    	    else 
	    	    	    	    	add_Child(mNumberAlbums, PROPERTY_NUMBERALBUMS);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public IntegerWrapper getNumberAlbumsWrapper() {
	    	    return mNumberAlbums;
	    }
    	
    	
	    private SpotifyAlbums mAlbums;
	public SpotifyAlbums getAlbums() {
		return mAlbums;
	}	

	/**
	 * Unlike the wrapper setters, the field is reassigned before the old child is removed. The old
	 * index is read first, so the new albums still lands where the old one was; on a first
	 * assignment it is appended.
	 */
	public void setAlbums(SpotifyAlbums inalbums) {
		 if (mAlbums != inalbums) {
		int position = -1;
		if (mAlbums != null) {
		 position = getChildren().indexOf(mAlbums);
		 mAlbums = inalbums;
		 remove_Child(position, PROPERTY_ALBUMS);
		 } else 
			 mAlbums = inalbums;
			 
			 if (position > -1)
				 add_Child(position, mAlbums, PROPERTY_ALBUMS);
			 else 
				 add_Child(mAlbums, PROPERTY_ALBUMS);
			
		 }
	}
    	
	    private BooleanWrapper mRadio;
	    	    /**
	    	     * Reads false until a radio wrapper exists.
	    	     */
	    	    public boolean isRadio() {
	        return mRadio != null ? mRadio.getValue() : false;
	    }
	    
        public void setRadio(boolean inradio) {
	    	    if (mRadio != null) {
	    	    	    mRadio.setValue(inradio);
	    			mRadio.set_Changed(true);
	    	    } else
	    	    	setRadioWrapper(new BooleanWrapper(this, inradio));
	    }
	    
	    public void setRadioWrapper(BooleanWrapper _Radio) {
	    	    if (mRadio != _Radio) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mRadio != null) {
	    	    	    position = getChildren().indexOf(mRadio);
	    	    	    remove_Child(position,PROPERTY_RADIO);
	    	    	    }
	    
	    	    	    mRadio = _Radio;

	    	    	    if (mRadio != null) {
	    	    
	    	    	    	    mRadio.set_PropertyName(PROPERTY_RADIO);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mRadio, PROPERTY_RADIO);
	    	    	    	    else 
	    	    	    	    	add_Child(mRadio, PROPERTY_RADIO);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public BooleanWrapper getRadioWrapper() {
	    	    return mRadio;
	    }
    	
	    private IntegerWrapper mNumberFans;
	    	    /**
	    	     * Returns 0 when no fan-count wrapper exists.
	    	     */
	    	    public int getNumberFans() {
	        return mNumberFans != null ? mNumberFans.getValue() : 0;
	    }
	    
        public void setNumberFans(int innumberFans) {
	    	    if (mNumberFans != null) {
	    	    	    mNumberFans.setValue(innumberFans);
	    			mNumberFans.set_Changed(true);
	    	    } else
	    	    	setNumberFansWrapper(new IntegerWrapper(this, innumberFans));
	    }
	    
	    /**
	     * Same index-preserving replacement as the other wrapper setters, under the "numberFans"
	     * child key.
	     */
	    public void setNumberFansWrapper(IntegerWrapper _NumberFans) {
	    	    if (mNumberFans != _NumberFans) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mNumberFans != null) {
	    	    	    position = getChildren().indexOf(mNumberFans);
	    	    	    remove_Child(position,PROPERTY_NUMBERFANS);
	    	    	    }
	    
	    	    	    mNumberFans = _NumberFans;

	    	    	    if (mNumberFans != null) {
	    	    
	    	    	    	    mNumberFans.set_PropertyName(PROPERTY_NUMBERFANS);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mNumberFans, PROPERTY_NUMBERFANS);
	    	    	    	    else 
	    	    	    	    	add_Child(mNumberFans, PROPERTY_NUMBERFANS);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public IntegerWrapper getNumberFansWrapper() {
	    	    return mNumberFans;
	    }
    	
    	
}
