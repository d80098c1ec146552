/*
 * Models a status node whose one optional property, wirelessLan, is a WirelessLanStatus child
 * part. setWirelessLan keeps the mWirelessLan field and the inherited child list in step.
 * newWirelessLan builds a child through PackageFactory with this part as parent and then attaches
 * it. updateReferenceStrings walks the child list to give that child a path string and recurses
 * into it, while get_PropertyName and toString find the child by identity or delegate to it.
 */
package com.melririx.player.model.status;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.status.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class Status extends MelririxModelPart {
	
    /**
     * Defines the internal name for the property 'wirelessLan'.
     */
    public static final String PROPERTY_WIRELESSLAN = "wirelessLan";

    /**
     * Contains the default QName for this model part.
     */
    public static final QName DEFAULT_QNAME = new QName("Status", MelririxModelPart.DEFAULT_NAMESPACE);

    /**
     * Holds the property data defined by 'wirelessLan'.
     */
	private WirelessLanStatus mWirelessLan;

    public Status(DefaultModelPart parent) {
        super(parent);
    }


    public Class get_ModelPartClass() {
        return Status.class;
    }

    /**
     * Compares by reference, so only the exact wirelessLan instance maps to 'wirelessLan'; an
     * equal but different object falls through to the inherited lookup.
     */
    public String get_PropertyName(ModelPart containedChild) {
        if(this.getWirelessLan() == containedChild)
            return PROPERTY_WIRELESSLAN;
           return super.get_PropertyName(containedChild);
    }

    /**
     * Assigns reference strings to the contained children.
     */
    public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String parentReferenceString) {
    		
        // A null parent list marks this part as the root, so paths start at "#/"; the wirelessLan
        // child then gets "#/" + "/@wirelessLan" = "#//@wirelessLan".
        if(parentChildren == null)
            parentReferenceString = "#/";
        Map<String, Integer> elementNames = new HashMap<>();
        for(Iterator it = this.getChildren().iterator(); it.hasNext();) {
            Object current = it.next();
            // Children that are not DefaultModelPart have no property name and are skipped without
            // a message.
            if(!(current instanceof DefaultModelPart)) 
                continue;
            String elementName = ((DefaultModelPart)current).get_PropertyName();
            int currentElementCount = 0;
            Integer currentElementCountInteger = elementNames.get(elementName);
            if(currentElementCountInteger != null)
                currentElementCount = currentElementCountInteger.intValue();
            String currentStep = (new StringBuilder(String.valueOf(parentReferenceString))).append("/@").append(elementName).toString();
            elementNames.put(elementName, currentElementCount + 1);
            // Only the current wirelessLan child gets a path, and it is recursed into with this
            // part's children as its parent list, which is non-null, so it keeps the given prefix;
            // any other DefaultModelPart child is reported on standard error and left unchanged.
            if(current instanceof WirelessLanStatus && this.getWirelessLan() == current) { 
                ((WirelessLanStatus)current).set_ReferenceString(currentStep);
                ((WirelessLanStatus)current).updateReferenceStrings(root, this.getChildren(), currentStep);
            } else  {
                System.err.println((new StringBuilder("Error updating references for ")).append(((DefaultModelPart) (current))).append(" in ").append(getClass()).toString());
            }
        }
        
    }

    public QName get_DefaultName() {
        return DEFAULT_QNAME;
    }

    public String get_EClassName() {
        return "http://www.airsuite.de#//status/Status";
    }

    public String toString() {
    	// Shows the wirelessLan child's text, or "New" while none is attached.
    	WirelessLanStatus wirelessLan = getWirelessLan();
    		
    		if (wirelessLan != null)
    			return wirelessLan.toString();
        return "New";
    }

    public WirelessLanStatus newWirelessLan()
    {
            WirelessLanStatus inwirelessLan = PackageFactory.newWirelessLanStatus(this);
            setWirelessLan(inwirelessLan);
            return inwirelessLan;
    }

    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf externalRoot) {
        super.initDefaultValues(localRoot, externalRoot);
    }

    /**
     * Returns the value of the property 'wirelessLan'.
     */
    public WirelessLanStatus getWirelessLan() {
        return mWirelessLan;
    }

    /**
     *    Setter of Property 'wirelessLan'.
     */
    public void setWirelessLan(WirelessLanStatus inwirelessLan)
    {
        // Setting the same instance again does nothing. When a child is replaced, its old index is
        // recorded first, so the new one is added back at that index rather than at the end; with
        // no previous child, the new one is simply appended.
        if(mWirelessLan != inwirelessLan) {
	    int position = -1;
	    if(mWirelessLan != null) {
		position = getChildren().indexOf(mWirelessLan);
		mWirelessLan = inwirelessLan;
	    	remove_Child(position, PROPERTY_WIRELESSLAN);
	    } else {
		mWirelessLan = inwirelessLan;
	    }
	    if(position > -1)
		add_Child(position, mWirelessLan, PROPERTY_WIRELESSLAN);
	    else
		add_Child(mWirelessLan, PROPERTY_WIRELESSLAN);
	}
    }

}
