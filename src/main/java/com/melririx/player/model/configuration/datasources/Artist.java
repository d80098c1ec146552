package com.melririx.player.model.configuration.datasources;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Abstract model element for an artist. Its track and album counts are each kept as an optional
 * wrapper child, and it is identified by its name property.
 */
@SuppressWarnings ( { "unused" } )
public abstract class Artist extends AbstractMediaItem  {

    /**
     * The model path of this element
     */
    public static final String PROPERTY_NUMBEROFALBUMS = "numberOfAlbums";
    public static final String PROPERTY_NUMBEROFTRACKS = "numberOfTracks";


    // XML element name "Artist" in the default namespace, returned by get_DefaultName.
    public static final QName DEFAULT_QNAME = new QName(
        "Artist",
        DEFAULT_NAMESPACE);

    /************************************************************
    * Attributes
    ************************************************************/
    private IntegerWrapper mNumberOfTracks;
    // Both counts stay null until first set, and until then their getters return 0.
    private IntegerWrapper mNumberOfAlbums;


    /************************************************************
    * Constructors
    ************************************************************/
    public Artist(DefaultModelPart parent) {
        super(parent);
    }


    /************************************************************
    * Generic Methods
    ************************************************************/
    /**
     * Returns the model class of this element
     */
    public Class get_ModelPartClass() {
        return Artist.class;
    }

    /**
     * Returns the model path of the given child when this
     * attribute is the parent
     */
    public String get_PropertyName(ModelPart containedChild) {
        // Identity checks against the two wrappers currently held, each mapping to its own
        // property name. Any other child goes to the superclass.
        if ( getNumberOfTracksWrapper()== containedChild ) {
            return PROPERTY_NUMBEROFTRACKS;
        }
        if ( getNumberOfAlbumsWrapper()== containedChild ) {
            return PROPERTY_NUMBEROFALBUMS;
        }
        return super.get_PropertyName(containedChild);
    }

    /**
     * Returns the default XML element name
     */
    public QName get_DefaultName() {
        return DEFAULT_QNAME;
    }

    /**
     * Returns the EClass name of this class if existing
     */
    public String get_EClassName() {
        return "http://www.airsuite.de#//configuration/datasources/Artist"; //$NON-NLS-1$
    }

    /**
     * Returns the property name, which is used as an ID
     */
    public String hasId() {
        // The name property serves as this element's ID.
        return "name";
    }

    /**
     * Returns a default string representation or an id of the element, even if all
     * children are resolved
     */
    public String toString() {
        String result = getName();
        
        if ( result == null) {
            result = ""; //$NON-NLS-1$
        }
        return result;

    }

    /**
     * Returns the reference string of this element in order to be able to restore it.
     * That means for a resolved reference, the ID of the referenced element, otherwise 
     * the ID of the element itself.
     */
    @Override
    public String get_ReferenceString(ModelPart referencer) {
        // A reference placeholder keeps the superclass's reference string. A resolved artist
        // refers to itself by its own ID.
        if (is_ReferencePlaceHolder()) {
            return super.get_ReferenceString(referencer);
        } else {
            return get_Id();
        }
    }

    /**
     * Initialize the default values of this element, except 
     * the given treePart contains this value already
     * @param localRoot the parent root element of this model part
     * @param globalRoot the whole tree of the model
     */
    public void initDefaultValues( 
        ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot ) {
        super.initDefaultValues( localRoot, globalRoot);

    }

    /************************************************************
    * Specific Methods
    ************************************************************/
    /**
     * Returns <code>int</code> property named numberOfTracks
     * @return property numberOfTracks
     */ 
    public int getNumberOfTracks() {
        int returnValue = 0;
        if ( mNumberOfTracks!=null ) {
            returnValue = mNumberOfTracks.getValue();
        }
        return returnValue;
    }

    /**
     * Sets the value of property numberOfTracks to the given one
     * @param innumberOfTracks new value
     */ 
    public void setNumberOfTracks(int innumberOfTracks) {
        // An existing wrapper is updated in place and marked changed, keeping its child position.
        // Only when no wrapper exists is a new one created and attached.
        if ( mNumberOfTracks!=null ) {
            mNumberOfTracks.setValue( innumberOfTracks);
            mNumberOfTracks.set_Changed(true);
        }
        else {
            setNumberOfTracksWrapper( 
                new IntegerWrapper(this,innumberOfTracks));
        }
    }

    /**
     * Sets the value of property numberOfTracks to the given one
     * @param _NumberOfTracks new value
     */ 
    public void setNumberOfTracksWrapper( IntegerWrapper _NumberOfTracks) {
        if (mNumberOfTracks != _NumberOfTracks) {
            int position=-1;
            if ( mNumberOfTracks != null ) {  
                 // The old wrapper's index is taken before removal so the replacement keeps the
                 // same position among siblings.
                 position = getChildren().indexOf( mNumberOfTracks );
                remove_Child(position,PROPERTY_NUMBEROFTRACKS);
            }
            mNumberOfTracks = _NumberOfTracks;
            // A null argument only detaches the old wrapper, and getNumberOfTracks then returns 0.
            if ( mNumberOfTracks != null ) {
                mNumberOfTracks.set_PropertyName(PROPERTY_NUMBEROFTRACKS);
                if ( position>-1) {
                    add_Child( position,mNumberOfTracks, PROPERTY_NUMBEROFTRACKS );                
                } else {
                    add_Child( mNumberOfTracks, PROPERTY_NUMBEROFTRACKS );                
                }        
            }
        }
    }

    /**
     * Returns the wrapper element
     * @return the wrapper object for this property
     */
    public IntegerWrapper getNumberOfTracksWrapper() {
        return mNumberOfTracks;
    }

    /**
     * Returns <code>int</code> property named numberOfAlbums
     * @return property numberOfAlbums
     */ 
    public int getNumberOfAlbums() {
        // A result of 0 stands both for "never set" and for an explicit zero.
        int returnValue = 0;
        if ( mNumberOfAlbums!=null ) {
            returnValue = mNumberOfAlbums.getValue();
        }
        return returnValue;
    }

    /**
     * Sets the value of property numberOfAlbums to the given one
     * @param innumberOfAlbums new value
     */ 
    public void setNumberOfAlbums(int innumberOfAlbums) {
        // Same in-place update as the track count. The first call creates the wrapper and attaches
        // it as a child.
        if ( mNumberOfAlbums!=null ) {
            mNumberOfAlbums.setValue( innumberOfAlbums);
            mNumberOfAlbums.set_Changed(true);
        }
        else {
            setNumberOfAlbumsWrapper( 
                new IntegerWrapper(this,innumberOfAlbums));
        }
    }

    /**
     * Sets the value of property numberOfAlbums to the given one
     * @param _NumberOfAlbums new value
     */ 
    public void setNumberOfAlbumsWrapper( IntegerWrapper _NumberOfAlbums) {
        if (mNumberOfAlbums != _NumberOfAlbums) {
            int position=-1;
            if ( mNumberOfAlbums != null ) {  
                 // The slot is remembered before removal so a replacement wrapper keeps the
                 // sibling order.
                 position = getChildren().indexOf( mNumberOfAlbums );
                remove_Child(position,PROPERTY_NUMBEROFALBUMS);
            }
            mNumberOfAlbums = _NumberOfAlbums;
            if ( mNumberOfAlbums != null ) {
                // The wrapper is tagged numberOfAlbums before attaching. A null argument just
                // detaches, and the getter falls back to 0.
                mNumberOfAlbums.set_PropertyName(PROPERTY_NUMBEROFALBUMS);
                if ( position>-1) {
                    add_Child( position,mNumberOfAlbums, PROPERTY_NUMBEROFALBUMS );                
                } else {
                    add_Child( mNumberOfAlbums, PROPERTY_NUMBEROFALBUMS );                
                }        
            }
        }
    }

    /**
     * Returns the wrapper element
     * @return the wrapper object for this property
     */
    public IntegerWrapper getNumberOfAlbumsWrapper() {
        return mNumberOfAlbums;
    }

}
