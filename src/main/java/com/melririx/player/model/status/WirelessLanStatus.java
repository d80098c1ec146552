/*
 * Models the wireless LAN status as one optional boolean property, 'stable', held in a
 * BooleanWrapper that is also a child part. isStable reads it with true as the value while it is
 * unset. setStable either updates the existing wrapper or creates one, and a new wrapper goes
 * through setStableWrapper, which swaps it in the child list.
 */
package com.melririx.player.model.status;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import org.dom4j.QName;

public abstract class WirelessLanStatus extends MelririxModelPart {
	
    /**
     * Defines the internal name for the property 'stable'.
     */
    public static final String PROPERTY_STABLE = "stable";

    /**
     * Contains the default QName for this model part.
     */
    public static final QName DEFAULT_QNAME = new QName("WirelessLanStatus", MelririxModelPart.DEFAULT_NAMESPACE);

    /**
     * Holds the property data defined by 'stable'.
     */
    private BooleanWrapper mStable;

    public WirelessLanStatus(DefaultModelPart parent) {
        super(parent);
    }


    public Class get_ModelPartClass() {
        return WirelessLanStatus.class;
    }

    public String get_PropertyName(ModelPart containedChild) {
        if(this.getStableWrapper() == containedChild)
            return PROPERTY_STABLE;
           return super.get_PropertyName(containedChild);
    }

    public QName get_DefaultName() {
        return DEFAULT_QNAME;
    }

    public String get_EClassName() {
        return "http://www.airsuite.de#//status/WirelessLanStatus";
    }

    public String toString() {
    		BooleanWrapper stableBooleanWrapper = getStableWrapper();
    		if (stableBooleanWrapper != null) {
    			return stableBooleanWrapper.toString();
    		}
        return "New";
    }

    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf externalRoot) {
        super.initDefaultValues(localRoot, externalRoot);
    }

    /**
     * Returns the value of the property 'stable', true if it is not set.
     */
    public boolean isStable() {
        // An unset property reads as true, so isStable() is true both before any setStable call
        // and after setStableWrapper(null).
        return this.mStable != null ? mStable.getValue() : true;
    }

    /**
     *    Setter of Property 'stable'.
     */
    public void setStable(boolean instable)
    {
        // An existing wrapper is changed in place and flagged as changed; only the first call
        // creates a wrapper, and it passes through setStableWrapper so it is also registered as a
        // child.
        if(mStable != null) {
            mStable.setValue(instable);
            mStable.set_Changed(true);
        } else {
            setStableWrapper(new BooleanWrapper(this, instable));
        }
    }

    public void setStableWrapper(BooleanWrapper _Stable)
    {
        // Unlike Status.setWirelessLan, the old wrapper is removed before the field changes, and a
        // null argument only removes it. The property name is set on the new wrapper before it is
        // added, and the new wrapper takes the old wrapper's index when there was one.
        if(this.mStable != _Stable) {
            int position = -1;
            if(this.mStable != null) {
                position = getChildren().indexOf(this.mStable);
	    	    remove_Child(position, PROPERTY_STABLE);
            }
            this.mStable = _Stable;
	    if(this.mStable != null) {
                mStable.set_PropertyName(PROPERTY_STABLE);
                if(position > -1)
                    add_Child(position, mStable, PROPERTY_STABLE);
                else
                    add_Child(mStable, PROPERTY_STABLE);
            }
        }
    }

    public BooleanWrapper getStableWrapper()
    {
        return mStable;
    }

}
