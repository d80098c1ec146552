/*
 * Base model part for items of this data source, holding an identifier string and a favorite flag
 * as child wrappers. The identifier is the part's id: hasId names it, get_IdDefinedIn reports this
 * class, and get_ReferenceString returns get_Id() for parts that are not placeholders. Value
 * setters update an existing wrapper in place and flag it changed, or create a wrapper and swap it
 * in as a child at the earlier child's index.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class DeezerItem extends MelririxModelPart {
	
	public static final String PROPERTY_FAVORITE = "favorite";
	public static final String PROPERTY_IDENTIFIER = "identifier";
	public static final QName DEFAULT_QNAME = new QName("DeezerItem", com.melririx.player.model.MelririxModelPart.DEFAULT_NAMESPACE);
    
    public DeezerItem(final DefaultModelPart inParent) {
        super(inParent);
    }
  
    @SuppressWarnings("unchecked")
	@Override
	public Class get_ModelPartClass() {
        return DeezerItem.class;
    }
    
    @Override
    public String get_PropertyName( final ModelPart inContainedChild ) {
      final String result;

      // Identity comparison: only the wrapper instances held in the fields match; any other child
      // goes to the superclass.
      if( this.getIdentifierWrapper() == inContainedChild ) {
        result = PROPERTY_IDENTIFIER;
      } else if( this.getFavoriteWrapper() == inContainedChild ) {
        result = PROPERTY_FAVORITE;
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
      return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerItem";
    }

    @Override
    public Class get_IdDefinedIn() {
      return DeezerItem.class;
    }
    
    @Override
    public String hasId() {
      // The identifier property is the id of every item built on this class.
      return PROPERTY_IDENTIFIER;
    }

    /**
     * Returns a string representation of this DeezerItem.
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

      if( !is_ReferencePlaceHolder() ) {
        // A real item is referenced by its id; a placeholder defers to the superclass.
        result = get_Id();
      } else {
        result = super.get_ReferenceString(inReferencer);
      }
      return result;
    }
    
    @Override
    public void initDefaultValues(final ModelPartContainerIf inLocalRoot, final ModelPartContainerIf inGlobalRoot) {
      super.initDefaultValues(inLocalRoot,inGlobalRoot);
    }

    /**
     * Returns the value of field identifier.
     * @return the value
     */
    public String getIdentifier() {
      // Returns an empty string, not null, while no identifier wrapper exists.
      return mIdentifier != null ? mIdentifier.getValue() : "";
    }

    /**
     * Sets the value of field identifier.
     * @param inIdentifier - the value to set.
     */
    public void setIdentifier( final String inIdentifier ) {
      // Later calls reuse the existing child and flag it changed; the first call creates a wrapper
      // parented to this item and registers it through setIdentifierWrapper.
      if( mIdentifier != null ) {
        mIdentifier.setValue(inIdentifier);
        mIdentifier.set_Changed(true);
      } else {
        setIdentifierWrapper(new StringWrapper(this,inIdentifier));
      }
    }

    /**
     * Sets the ModelPart of field identifier.
     * @param inIdentifier - the value to set.
     */
    public void setIdentifierWrapper( final StringWrapper inIdentifier ) {
      if( mIdentifier != inIdentifier ) {
        final int position;
          if( mIdentifier != null ) {
          // The index is read before removal so the new wrapper goes back into the same slot; for
          // example, an identifier at index 0 is replaced at index 0.
          position = getChildren().indexOf(mIdentifier);
          remove_Child(position,PROPERTY_IDENTIFIER);
        } else {
          position = -1;
        }
        
        mIdentifier = inIdentifier;
        // Passing null only removes the old child, so getIdentifier returns an empty string again.
        if( mIdentifier != null ) {
          mIdentifier.set_PropertyName(PROPERTY_IDENTIFIER);
          
          if( position > -1 ) {
            add_Child(position,mIdentifier,PROPERTY_IDENTIFIER);
          } else {
            // With no earlier wrapper, the new one is appended at the end of the children.
            add_Child(mIdentifier,PROPERTY_IDENTIFIER);
          }
        }
      }
    }

    /**
     * Returns the ModelPart of field identifier.
     * @return the value
     */
    public StringWrapper getIdentifierWrapper() {
      return mIdentifier;
    }
    
    /**
     * Returns the value of field favorite.
     * @return the value
     */
    public boolean isFavorite() {
      // Defaults to false while no wrapper exists.
      return mFavorite != null ? mFavorite.getValue() : false;
    }

    /**
     * Sets the value of field favorite.
     * @param inFavorite - the value to set.
     */
    public void setFavorite( final boolean inFavorite ) {
      // An in-place update flags the wrapper changed; the first call creates the wrapper and
      // registers it as a child.
      if( mFavorite != null ) {
        mFavorite.setValue(inFavorite);
        mFavorite.set_Changed(true);
      } else {
        setFavoriteWrapper(new BooleanWrapper(this,inFavorite));
      }
    }

    /**
     * Sets the ModelPart of field favorite.
     * @param inFavorite - the value to set.
     */
    public void setFavoriteWrapper( final BooleanWrapper inFavorite ) {
      // Same index-preserving swap as setIdentifierWrapper; null removes the child and brings back
      // the false default.
      if( mFavorite != inFavorite ) {
        final int position;
          if( mFavorite != null ) {
          position = getChildren().indexOf(mFavorite);
          remove_Child(position,PROPERTY_FAVORITE);
        } else {
          position = -1;
        }
        
        mFavorite = inFavorite;
        if( mFavorite != null ) {
          mFavorite.set_PropertyName(PROPERTY_FAVORITE);
          
          if( position > -1 ) {
            add_Child(position,mFavorite,PROPERTY_FAVORITE);
          } else {
            add_Child(mFavorite,PROPERTY_FAVORITE);
          }
        }
      }
    }

    /**
     * Returns the ModelPart of field favorite.
     * @return the value
     */
    public BooleanWrapper getFavoriteWrapper() {
      return mFavorite;
    }
    
    private BooleanWrapper mFavorite;
	private StringWrapper mIdentifier;
}
