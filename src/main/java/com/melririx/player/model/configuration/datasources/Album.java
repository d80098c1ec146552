package com.melririx.player.model.configuration.datasources;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Abstract model element for an album. It holds one artist reference and a track count, and it is
 * identified by its name property.
 */
@SuppressWarnings ( { "unused" } )
public abstract class Album extends AbstractMediaItem  {

    /**
     * The model path of this element
     */
    public static final String PROPERTY_ARTIST = "artist";
    public static final String PROPERTY_NUMBEROFTRACKS = "numberOfTracks";


    // XML element name "Album" in the default namespace, returned by get_DefaultName.
    public static final QName DEFAULT_QNAME = new QName(
        "Album",
        DEFAULT_NAMESPACE);

    /************************************************************
    * Attributes
    ************************************************************/
    private Artist mArtist;
    // Kept as a wrapper child so the count sits in the child list. It stays null until first set,
    // and until then the getter reports 0.
    private IntegerWrapper mNumberOfTracks;


    /************************************************************
    * Constructors
    ************************************************************/
    public Album(DefaultModelPart parent) {
        super(parent);
    }


    /************************************************************
    * Generic Methods
    ************************************************************/
    /**
     * Returns the model class of this element
     */
    public Class get_ModelPartClass() {
        return Album.class;
    }

    /**
     * Returns the model path of the given child when this
     * attribute is the parent
     */
    public String get_PropertyName(ModelPart containedChild) {
        // The match is by identity, so only the wrapper and artist currently held answer to
        // numberOfTracks and artist. Any other child falls through to the superclass.
        if ( getNumberOfTracksWrapper()== containedChild ) {
            return PROPERTY_NUMBEROFTRACKS;
        }
        if ( containedChild != null && getArtist()== containedChild ) {
            return PROPERTY_ARTIST;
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
        return "http://www.airsuite.de#//configuration/datasources/Album"; //$NON-NLS-1$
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
        // A reference placeholder keeps the superclass's reference string. A resolved album refers
        // to itself by its own ID.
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
     * Returns <code>Artist</code> property named artist
     * @return property artist
     */ 
    public Artist getArtist() {
        return mArtist;
    }

    /**
     * Sets the value of property artist to the given one
     * @param inartist new value
     */ 
    public void setArtist(Artist inartist) {
        if (mArtist != inartist) {
            int position=-1;
            if ( mArtist != null ) {  
                 // Remember the old artist's slot so the new one can take the same place in the
                 // child order.
                 position = getChildren().indexOf( mArtist );
                // The field is replaced before removal, so the old child is removed by its
                // position, not by object.
                mArtist = inartist;
                remove_Child(position,PROPERTY_ARTIST);
            }
            else {
                mArtist = inartist;
            }
            // Re-inserting at the remembered index keeps sibling order stable. With no previous
            // artist the new one is appended.
            if ( position>-1 ) {
                add_Child( position,mArtist,PROPERTY_ARTIST);
            }
            else {
                add_Child( mArtist,PROPERTY_ARTIST);
            }
        }
    }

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
        // An existing wrapper is updated in place and flagged as changed, so the child keeps its
        // position. Only the first call creates and attaches a wrapper.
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
                 // The old wrapper's index is taken before removal so the replacement lands in the
                 // same slot.
                 position = getChildren().indexOf( mNumberOfTracks );
                remove_Child(position,PROPERTY_NUMBEROFTRACKS);
            }
            mNumberOfTracks = _NumberOfTracks;
            // Passing null only detaches the old wrapper, and getNumberOfTracks then returns 0.
            if ( mNumberOfTracks != null ) {
                // The property name is set before attaching, so the child is tagged as
                // numberOfTracks when it joins the list.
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

}
