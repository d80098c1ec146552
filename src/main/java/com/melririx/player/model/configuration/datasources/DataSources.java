package com.melririx.player.model.configuration.datasources;

import com.melririx.player.model.MelririxModelPart;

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
 * Abstract container whose data sources are held both in a list and as children under the
 * dataSource property.
 */
@SuppressWarnings ( { "unused" } )
public abstract class DataSources extends MelririxModelPart  {

    /**
     * The model path of this element
     */
    public static final String PROPERTY_DATASOURCE = "dataSource";


    public static final QName DEFAULT_QNAME = new QName(
        "DataSources",
        DEFAULT_NAMESPACE);

    /************************************************************
    * Attributes
    ************************************************************/
    private List<AbstractDataSource> mDataSource;


    /************************************************************
    * Constructors
    ************************************************************/
    public DataSources(DefaultModelPart parent) {
        super(parent);
    }


    /************************************************************
    * Generic Methods
    ************************************************************/
    /**
     * Returns the model class of this element
     */
    public Class get_ModelPartClass() {
        return DataSources.class;
    }

    /**
     * Returns the model path of the given child when this
     * attribute is the parent
     */
    public String get_PropertyName(ModelPart containedChild) {
        // Membership goes through the list's contains, and the first call also creates the empty
        // list.
        if (getDataSource().contains( containedChild) ) {
            return PROPERTY_DATASOURCE;
        }
        return super.get_PropertyName(containedChild);
    }

    /**
     * Update all reference strings using xpath like strings such as
     * #//@dataSource.0
     *
     * @param root    the parent model part
     * @param parentChildren    all direct child parts
     * @param str    the prefix to be set before adding new path components
     */

    public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String str) {
        // A null child list marks the top of the tree. The prefix is reset so the first step reads
        // "#//@dataSource.0".
        if ( parentChildren==null ) {
            str="#/";
        }
        Iterator it = getChildren().iterator();
        // Counts per property name, giving each child a zero-based index among siblings with the
        // same name.
        Map<String,Integer> elementNames = new HashMap<String,Integer>();
        while (it.hasNext()) {
            Object current = it.next();
            // Children that are not DefaultModelPart instances are skipped and use up no index.
            if ( current instanceof DefaultModelPart ) {
                String elementName = ((DefaultModelPart)current).get_PropertyName();
                Integer currentElementCountInteger = elementNames.get( elementName );
                int currentElementCount = 0;
                if ( currentElementCountInteger!=null ) {
                    currentElementCount = currentElementCountInteger.intValue();
                }
                String currentStep = str+"/@"+elementName;
                // The index is read before the count is stored, so three dataSource children
                // become ".0", ".1" and ".2", for example "#//@dataSource.2". Children that end in
                // the error branch still use up an index.
                elementNames.put( elementName, currentElementCount+1 );
                // Only children held in the dataSource list get a reference string. It is set from
                // toString() before recursing into the child with the extended path.
                if ( current instanceof AbstractDataSource && getDataSource().contains(current)) {
                    ((AbstractDataSource)current).set_ReferenceString( current.toString() );
                    ((AbstractDataSource)current).updateReferenceStrings(
                       root,getChildren(),currentStep+"."+currentElementCount);
                }
                else {
                    System.err.println("Error updating references for "+current+" in "+this.getClass());
                }
            }
        }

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
        return "http://www.airsuite.de#//configuration/datasources/DataSources"; //$NON-NLS-1$
    }

    /**
     * Returns a default string representation or an id of the element, even if all
     * children are resolved
     */
    public String toString() {
        
        // getDataSource() creates the list on demand, so this prints its contents, which is "[]"
        // when empty.
        List<?> list = (List<?>)getDataSource();
        return "" + 
        (list!=null?list.toString():"New");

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
     * Returns <code>List</code> property named dataSource
     * @return property dataSource
     */ 
    public List<AbstractDataSource> getDataSource() {
        // Created lazily so callers never see null.
        if (mDataSource==null) {
            mDataSource = new LinkedList<AbstractDataSource>();
        }
        return mDataSource;
    }

    /**
     * Adds a dataSource to the given list
     * @param indataSource the new object to add
     */
    public void addDataSource(AbstractDataSource indataSource) {
        add_Part(this, indataSource,getDataSource(),PROPERTY_DATASOURCE );        
    }

    /**
     * Removes the AbstractDataSource from the given list
     * @param indataSource the object directly to remove from the list 
     * @return the position of the removed element, or -1 if it was not contained
     */
    public int removeDataSource(AbstractDataSource indataSource) {
        int indexOfRemoved = -1;
        if (indataSource!=null) {
            // The index is read before removal. With duplicates, the first match is the one
            // reported and removed.
            indexOfRemoved = getDataSource().indexOf(indataSource);
            if ( indexOfRemoved >-1 ) {
                getDataSource().remove(indataSource);
                // The element is removed from the list first, then detached as a child.
                remove_Child(indataSource,PROPERTY_DATASOURCE);
            }
        }
        // -1 for a null argument or for an element not in the list.
        return indexOfRemoved;
    }

}
