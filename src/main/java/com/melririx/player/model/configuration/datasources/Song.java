package com.melririx.player.model.configuration.datasources;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

/**
 * Abstract media item referring to one album and one artist, each held as a child part. It is
 * identified by its name property.
 */
@SuppressWarnings ( { "unused" } )
public abstract class Song extends AbstractMediaItem  {

    /**
     * The model path of this element
     */
    public static final String PROPERTY_ALBUM = "album";
    public static final String PROPERTY_ARTIST = "artist";


    // XML element name "Song" in the default namespace, returned by get_DefaultName.
    public static final QName DEFAULT_QNAME = new QName(
        "Song",
        DEFAULT_NAMESPACE);

    /************************************************************
    * Attributes
    ************************************************************/
    private Album mAlbum;
    private Artist mArtist;


    /************************************************************
    * Constructors
    ************************************************************/
    public Song(DefaultModelPart parent) {
        super(parent);
    }


    /************************************************************
    * Generic Methods
    ************************************************************/
    /**
     * Returns the model class of this element
     */
    public Class get_ModelPartClass() {
        return Song.class;
    }

    /**
     * Returns the model path of the given child when this
     * attribute is the parent
     */
    public String get_PropertyName(ModelPart containedChild) {
        // Only the superclass mapping applies, and no property of this class is matched here.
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
        return "http://www.airsuite.de#//configuration/datasources/Song"; //$NON-NLS-1$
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
        // A reference placeholder keeps the superclass's reference string. A resolved song refers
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
                 // The old artist's slot is kept so the new one takes its place in the child
                 // order.
                 position = getChildren().indexOf( mArtist );
                // The field is replaced before removal, so the old child is removed by position,
                // not by object.
                mArtist = inartist;
                remove_Child(position,PROPERTY_ARTIST);
            }
            else {
                mArtist = inartist;
            }
            // Re-inserting at the remembered index keeps sibling order. Without a previous artist
            // the new one is appended.
            if ( position>-1 ) {
                add_Child( position,mArtist,PROPERTY_ARTIST);
            }
            else {
                add_Child( mArtist,PROPERTY_ARTIST);
            }
        }
    }

    /**
     * Returns <code>Album</code> property named album
     * @return property album
     */ 
    public Album getAlbum() {
        return mAlbum;
    }

    /**
     * Sets the value of property album to the given one
     * @param inalbum new value
     */ 
    public void setAlbum(Album inalbum) {
        if (mAlbum != inalbum) {
            int position=-1;
            if ( mAlbum != null ) {  
                 // Same pattern for the album: take the index, swap the field, then remove the old
                 // child by position.
                 position = getChildren().indexOf( mAlbum );
                mAlbum = inalbum;
                remove_Child(position,PROPERTY_ALBUM);
            }
            else {
                mAlbum = inalbum;
            }
            // Re-inserting at the old index keeps the order. Without a previous album the new one
            // is appended.
            if ( position>-1 ) {
                add_Child( position,mAlbum,PROPERTY_ALBUM);
            }
            else {
                add_Child( mAlbum,PROPERTY_ALBUM);
            }
        }
    }

}
