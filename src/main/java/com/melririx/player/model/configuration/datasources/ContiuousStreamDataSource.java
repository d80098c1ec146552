package com.melririx.player.model.configuration.datasources;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

/**
 * Abstract data source with no properties of its own. It is identified by its identifier property
 * rather than by a name.
 */
@SuppressWarnings ( { "unused" } )
public abstract class ContiuousStreamDataSource extends AbstractDataSource  {

    // XML element name, spelled as the class name, in the default namespace.
    public static final QName DEFAULT_QNAME = new QName(
        "ContiuousStreamDataSource",
        DEFAULT_NAMESPACE);

    /************************************************************
    * Constructors
    ************************************************************/
    public ContiuousStreamDataSource(DefaultModelPart parent) {
        super(parent);
    }


    /************************************************************
    * Generic Methods
    ************************************************************/
    /**
     * Returns the model class of this element
     */
    public Class get_ModelPartClass() {
        return ContiuousStreamDataSource.class;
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
        return "http://www.airsuite.de#//configuration/datasources/ContiuousStreamDataSource"; //$NON-NLS-1$
    }

    /**
     * Returns the property name, which is used as an ID
     */
    public String hasId() {
        // Unlike the media items, the identifier property is the ID here.
        return "identifier";
    }

    /**
     * Returns a default string representation or an id of the element, even if all
     * children are resolved
     */
    public String toString() {
        String result = getIdentifier();
        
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
        // A reference placeholder keeps the superclass's reference string. Otherwise the element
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

}
