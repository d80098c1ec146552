package com.melririx.player.model.configuration;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.QName;

public abstract class RemotePlaybacks extends MelririxModelPart {
	public static final java.lang.String PROPERTY_PLAYBACK = "playback";

	/**DEFAULT_QNAME is a QName*/
	public final static QName DEFAULT_QNAME = new QName("RemotePlaybacks", DEFAULT_NAMESPACE);

	/**mPlayback is a field*/
	private java.util.List<RemotePlayback> mPlayback;
	
	
	/**	
	 * Creates a new RemotePlaybacks-instance with default values
	 * @param parent the new model element's container.
	 */
	public RemotePlaybacks( DefaultModelPart parent) {
		super(parent);
	}

	/**@return A instance of {@link java.lang.Class} */
	public Class get_ModelPartClass() {
		return RemotePlaybacks.class;
	}

	/**
	 * override it to create a propertyName for children	
	 * @param containedChild of this
	 * @return a property name for containedChild
	 */
	public String get_PropertyName(ModelPart containedChild) {
		// Membership is checked with contains, so it follows the list's equals test rather than
		// identity.
		return getPlayback().contains(containedChild) ? PROPERTY_PLAYBACK 
			: super.get_PropertyName(containedChild);
	}
	
// ModelPart implementation

	public void updateReferenceStrings(MelririxModelPart root,java.util.List parentChildren,String referenceString) {
		
		// A null parent list marks the root of the walk, so numbering restarts from "#/" here.
		if (parentChildren == null) {
			referenceString = "#/"; 
		} 
		
		
		Iterator it = getChildren().iterator();
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		
		while (it.hasNext()) {
			Object current = it.next();
			// Children that are not DefaultModelPart are skipped and not counted.
			if (current instanceof DefaultModelPart) {
				String elementName = ((DefaultModelPart)current).get_PropertyName();
				// Counts are kept per property name and start at zero. At the root the first
				// playback gets "#//@playback.0" and the second "#//@playback.1".
				int currentElementCount = 0;
				Integer currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) {					
					 currentElementCount = currentElementCountInteger.intValue();
				}
				String currentStep = referenceString + "/@" + elementName;
				// The counter advances even for a child that is rejected below, so later siblings
				// keep their positional index.
				elementNames.put(elementName, currentElementCount + 1);
				
					// The recursion passes a non-null children list, so descendants extend this
					// path instead of restarting at the root.
					if(current instanceof RemotePlayback && getPlayback().contains(current)) {
						((RemotePlayback)current).set_ReferenceString(currentStep + "." + currentElementCount);
						((RemotePlayback)current).updateReferenceStrings(root,getChildren(),currentStep + "." + currentElementCount);
					} else {
						// Children that are not playbacks in this list get no reference string,
						// only a line on standard error.
						System.err.println("Error updating references for " + current + " in " + getClass());
					}
				
				
				
			}
		}
	}
	/**@return a org.dom4j.QName as name of this model element*/
	public org.dom4j.QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	/**@return the related EClass name. It is a unique identifier used in files like .ecore*/
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/RemotePlaybacks";
	}

	/*
	 * (non-Javadoc)
	 * @see ModelPart#toString()
	 */
	public String toString() {
		java.util.List<RemotePlayback> o = getPlayback();
		return o != null ? o.toString() : "New";
	}

	/**@return a new RemotePlayback-instance added as child*/
	public RemotePlayback newPlayback() {
		// The factory gets this as parent. addPlayback then puts the instance into the playback
		// list.
		RemotePlayback inplayback = PackageFactory.newRemotePlayback(this);
		addPlayback(inplayback);
		return inplayback;
	}

	/**initialises the default values*/
	public void initDefaultValues( ModelPartContainerIf localRoot,ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot,globalRoot);
	}

	
// INTERNAL
	// Setter/Getters

	/**@return mPlayback*/
	public java.util.List<RemotePlayback> getPlayback() {
		// Created lazily, so this never returns null.
		if (mPlayback == null) {
			mPlayback = new java.util.LinkedList<RemotePlayback>();
		}
		return mPlayback;
	}
	/**
	 *
	 * @param inplayback value to add to mPlayback
	 */
	public void addPlayback(RemotePlayback inplayback) {
		add_Part(this, inplayback, getPlayback(), PROPERTY_PLAYBACK);
	}
	/**
	 *
	 * @param inplayback value to remove from mPlayback
	 */
	public int removePlayback(RemotePlayback inplayback) {
		// Returns the former index, or -1 for null or an absent playback.
		int index = -1 ;
		if (inplayback != null) {
			index = getPlayback().indexOf(inplayback);
			if ( index > -1) {
				getPlayback().remove(inplayback);
				remove_Child(inplayback,PROPERTY_PLAYBACK);
			}
		}
		return index;
	}

}
