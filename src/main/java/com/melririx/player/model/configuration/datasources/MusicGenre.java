package com.melririx.player.model.configuration.datasources;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

/**
 * Abstract media item with no properties of its own, identified by its name property.
 */
@SuppressWarnings ( { "unused" } )
public abstract class MusicGenre extends AbstractMediaItem  {

    // XML element name "MusicGenre" in the default namespace, returned by get_DefaultName.
    public static final QName DEFAULT_QNAME = new QName(
        "MusicGenre",
        DEFAULT_NAMESPACE);

    /************************************************************
    * Constructors
    ************************************************************/
    public MusicGenre(DefaultModelPart parent) {
        super(parent);
    }


    /************************************************************
    * Generic Methods
    ************************************************************/
    /**
     * Returns the model class of this element
     */
    public Class get_ModelPartClass() {
        return MusicGenre.class;
    }

    /**
     * Returns the model path of the given child when this
     * attribute is the parent
     */
    public String get_PropertyName(ModelPart containedChild) {
        // This class adds no children, so every lookup goes to the superclass.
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
        return "http://www.airsuite.de#//configuration/datasources/MusicGenre"; //$NON-NLS-1$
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
        // A reference placeholder keeps the superclass's reference string. A resolved genre refers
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

}
