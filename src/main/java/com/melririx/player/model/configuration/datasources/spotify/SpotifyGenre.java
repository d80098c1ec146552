/*
 * Describes a genre entry as a model node with three text properties (title, link and cover), each
 * kept in a string wrapper that is also a child of the node under the property's name. The plain
 * setters update an existing wrapper in place and mark it changed, or create and register one on
 * first use. The wrapper setters replace a child at its old index so sibling order holds.
 * get_PropertyName maps those wrappers back to names by identity, and references use the node's id
 * unless it is a placeholder.
 */
package com.melririx.player.model.configuration.datasources.spotify;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class SpotifyGenre extends SpotifyItem {
    
        public static final String PROPERTY_TITLE = "title";
    	
    	public static final String PROPERTY_LINK = "link";
    	
    	public static final String PROPERTY_COVER = "cover";
    	

        /**
         * Element name "SpotifyGenre" in the SpotifyItem default namespace, returned by
         * get_DefaultName.
         */
        public static final QName DEFAULT_QNAME = new QName("SpotifyGenre", SpotifyItem.DEFAULT_NAMESPACE);

    

        public SpotifyGenre(DefaultModelPart parent) {
            super(parent);
        }

        @SuppressWarnings({ "rawtypes" })
        public Class get_ModelPartClass() {
            return SpotifyGenre.class;
        }
    
	    /**
	     * Compares by identity in the order title, link, cover, then falls back to the superclass
	     * for any other child.
	     */
	    public String get_PropertyName(ModelPart containedChild) {
    	
        		if (getTitleWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_TITLE;
        		}
	    	
        		if (getLinkWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_LINK;
        		}
	    	
        		if (getCoverWrapper() == containedChild ) {
        		
        		
        			return PROPERTY_COVER;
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
	   return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyGenre"; 
   }

            public String hasId() {
            return "identifier";
            }
    
	    /**
	     * Returns the identifier, or an empty string when none is set.
	     */
	    public String toString() {
        String result = getIdentifier();

    	    if (result == null)
    	    	    result = "";
    	    
    	    return result;
    }
    
    public String get_ReferenceString(ModelPart referencer) {
    	 return !is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(referencer);
    }
    
    	
	    
	    /**
	     * Adds no defaults of its own, so title, link and cover read null until set.
	     */
	    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
	    	super.initDefaultValues(localRoot, globalRoot);
    	    		
    			    	}
	    
	    private StringWrapper mTitle;
	    	    public String getTitle() {
	        return mTitle != null ? mTitle.getValue() : null;
	    }
	    
        /**
         * Reuses an existing title wrapper and flags it as changed; only the first call creates
         * and registers one.
         */
        public void setTitle(String intitle) {
	    	    if (mTitle != null) {
	    	    	    mTitle.setValue(intitle);
	    			mTitle.set_Changed(true);
	    	    } else
	    	    	setTitleWrapper(new StringWrapper(this, intitle));
	    }
	    
	    /**
	     * Keeps the old title child's index for the new wrapper (for example, index 0 stays 0) and
	     * appends when there was none. Null removes the child and leaves getTitle returning null.
	     */
	    public void setTitleWrapper(StringWrapper _Title) {
	    	    if (mTitle != _Title) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mTitle != null) {
	    	    	    position = getChildren().indexOf(mTitle);
	    	    	    remove_Child(position,PROPERTY_TITLE);
	    	    	    }
	    
	    	    	    mTitle = _Title;

	    	    	    if (mTitle != null) {
	    	    
	    	    	    	    mTitle.set_PropertyName(PROPERTY_TITLE);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mTitle, PROPERTY_TITLE);
	    	    	    	    else 
	    	    	    	    	add_Child(mTitle, PROPERTY_TITLE);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public StringWrapper getTitleWrapper() {
	    	    return mTitle;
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
	     * Same index-preserving swap for the link child.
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
    	
	    private StringWrapper mCover;
	    	    public String getCover() {
	        return mCover != null ? mCover.getValue() : null;
	    }
	    
        public void setCover(String incover) {
	    	    if (mCover != null) {
	    	    	    mCover.setValue(incover);
	    			mCover.set_Changed(true);
	    	    } else
	    	    	setCoverWrapper(new StringWrapper(this, incover));
	    }
	    
	    /**
	     * Same swap for the cover child under the "cover" key; passing the current wrapper changes
	     * nothing.
	     */
	    public void setCoverWrapper(StringWrapper _Cover) {
	    	    if (mCover != _Cover) {

	    	    	    int position = -1;
	    	    
	    	    	    if (mCover != null) {
	    	    	    position = getChildren().indexOf(mCover);
	    	    	    remove_Child(position,PROPERTY_COVER);
	    	    	    }
	    
	    	    	    mCover = _Cover;

	    	    	    if (mCover != null) {
	    	    
	    	    	    	    mCover.set_PropertyName(PROPERTY_COVER);

	    	    	    	    if (position > -1)
	    	    	    	    	add_Child(position, mCover, PROPERTY_COVER);
	    	    	    	    else 
	    	    	    	    	add_Child(mCover, PROPERTY_COVER);
	    	    
	    	    	    }
	    	    }
	    }
	    
	    public StringWrapper getCoverWrapper() {
	    	    return mCover;
	    }
    	
    	
}
