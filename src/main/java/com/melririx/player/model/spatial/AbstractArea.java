/*
 * Abstract model part for an area with an id and a name, each stored as a StringWrapper child,
 * plus a list of DeviceInArea children. Every child is also kept in the generic child list, and
 * get_PropertyName maps a child back to its property by identity. updateReferenceStrings gives
 * each DeviceInArea a path-style reference and recurses into it, while the area itself is
 * referenced by its id. The string setters create a wrapper on first use and afterwards change
 * that wrapper's value in place.
 */
package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class AbstractArea extends MelririxModelPart {
	public static final String PROPERTY_AREADID = "areadId";
	public static final String PROPERTY_DEVICEINAREA = "deviceInArea";
	public static final String PROPERTY_NAME = "name";
	public static final QName DEFAULT_QNAME = new QName("AbstractArea", MelririxModelPart.DEFAULT_NAMESPACE);
	private List<DeviceInArea> mDeviceInArea;
	private StringWrapper mAreadId;
	private StringWrapper mName;

	public AbstractArea(DefaultModelPart parent) {
		super(parent);
	}


	@SuppressWarnings("rawtypes")
	public Class get_ModelPartClass() {
		return AbstractArea.class;
	}

	public String get_PropertyName(ModelPart containedChild) {
		// Identity checks against the two wrappers come first; list membership is tested with
		// contains on the device list.
		if (getAreadIdWrapper() == containedChild) return PROPERTY_AREADID;
		if (getNameWrapper() == containedChild) return PROPERTY_NAME;
		if (getDeviceInArea().contains(containedChild)) return PROPERTY_DEVICEINAREA;
		return super.get_PropertyName(containedChild);
	}


	
	/**
	 * A null parentChildren marks this area as the root of the walk, and the step restarts at
	 * "#/".
	 */
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
		if (parentChildren == null) {
			step = "#/";
		}
		Iterator it = getChildren().iterator();
		Map<String,Integer> elementNames = new HashMap<>();
		while(it.hasNext()) {
			Object current = it.next();
			if (current instanceof DefaultModelPart) {
				String elementName = ((DefaultModelPart)current).get_PropertyName();
				// Counts, per property name, how many children have been seen so far; the count
				// before incrementing becomes the index suffix. E.g. at the root, the first
				// DeviceInArea gets "#//@deviceInArea.0" and the second "#//@deviceInArea.1".
				int currentElementCount = 0;
				Integer currentElementCountInteger = elementNames.get(elementName);
				if(currentElementCountInteger!=null) currentElementCount = currentElementCountInteger;
				String currentStep = step+"/@"+elementName;
				
				elementNames.put(elementName, currentElementCount+1);
				// Only listed devices get a reference string. Any other DefaultModelPart child is
				// reported on standard error, though it still advances its name's counter.
				if(current instanceof DeviceInArea && getDeviceInArea().contains(current)) {
					((DeviceInArea)current).set_ReferenceString(currentStep+"."+currentElementCount);
					((DeviceInArea)current).updateReferenceStrings(root, getChildren(), currentStep+"."+currentElementCount);
				} else System.err.println("Error updating references for "+current+" in "+this.getClass());
			}
		}
	}



	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	/**
	 * Returns the namespaceURI and the ecore name of the Ecore Model Type it implements
	 */
	public String get_EClassName() {
		return "http://www.airsuite.de#//spatial/AbstractArea";
	}

	/**
	 * The class in which the id of this model type is defined.
	 */
	@SuppressWarnings("rawtypes")
	public Class get_IdDefinedIn() {
		return AbstractArea.class;
	}

	/**
	 * The property name of the attribute containing the id
	 */
	public String hasId() {
		// Names areadId as the id property.
		return PROPERTY_AREADID;
	}

	/**
	 * Returns the id, or an empty string when none is set.
	 */
	public String toString() {
		String ret = getAreadId();
		if (ret == null) ret = "";
		return ret;
	}
	
	/**
	 * A placeholder keeps its stored reference text; a real area is referred to by get_Id()
	 * instead of a path.
	 */
	public String get_ReferenceString(ModelPart referencer) {
		if (is_ReferencePlaceHolder()) return super.get_ReferenceString(referencer);
		else return get_Id();
	}

	public DeviceInArea newDeviceInArea() {
		DeviceInArea newEl =  PackageFactory.newDeviceInArea(this);
		addDeviceInArea(newEl);
		return newEl;
	}


	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	public String getAreadId() {
		return (mAreadId != null)?mAreadId.getValue():null;
	}

	/**
	 * After the first call, the same wrapper object is updated and flagged as changed rather than
	 * replaced, so its child position stays fixed.
	 */
	public void setAreadId(String inareadId) {
		if (mAreadId != null) {
			mAreadId.setValue(inareadId);
			mAreadId.set_Changed(true);
		} else setAreadIdWrapper(new StringWrapper(this, inareadId));
	}

	/**
	 * Replacing a wrapper removes the old child and inserts the new one at the old index; null
	 * only removes. The property name is set on the wrapper before it is added.
	 */
	public void setAreadIdWrapper(StringWrapper _AreadId) {
		if (mAreadId != _AreadId) {
			int i = -1;
			
			if (mAreadId != null) {
				i = getChildren().indexOf(mAreadId);
				remove_Child(i, PROPERTY_AREADID);
			}
			
			mAreadId = _AreadId;
			if (mAreadId != null) {
				mAreadId.set_PropertyName(PROPERTY_AREADID);
				if (i > -1) {
					add_Child(i, mAreadId, PROPERTY_AREADID);
				} else add_Child(mAreadId, PROPERTY_AREADID);
			}			
		}
	}

	public StringWrapper getAreadIdWrapper() {
		return mAreadId;
	}

	public String getName() {
		return (mName != null)?mName.getValue():null;
	}

	/**
	 * Same create-once-then-update behaviour as setAreadId, for the name wrapper.
	 */
	public void setName(String inname) {
		if (mName != null) {
			mName.setValue(inname);
			mName.set_Changed(true);
		} else setNameWrapper(new StringWrapper(this, inname));
	}

	public void setNameWrapper(StringWrapper _Name) {
		if (mName != _Name) {
			int i = -1;
			
			if (mName != null) {
				i = getChildren().indexOf(mName);
				remove_Child(i, PROPERTY_NAME);
			}
			
			mName = _Name;
			if (mName != null) {
				mName.set_PropertyName(PROPERTY_NAME);
				if (i > -1) {
					add_Child(i, mName, PROPERTY_NAME);
				} else add_Child(mName, PROPERTY_NAME);
			}			
		}
	}

	public StringWrapper getNameWrapper() {
		return mName;
	}
	/**
	 * The property for the list elements of deviceInArea
	 */
	public List<DeviceInArea> getDeviceInArea() {
		// Created lazily, so this never returns null.
		if (mDeviceInArea == null) mDeviceInArea = new LinkedList<DeviceInArea>();
		return mDeviceInArea;
	}
	
	/**
	 * Adds an element to the deviceInArea list
	 */
	public void addDeviceInArea(DeviceInArea indeviceInArea) {
		// add_Part receives both the typed list and the property name.
		add_Part(this, indeviceInArea, getDeviceInArea(), PROPERTY_DEVICEINAREA);
	}
	
	/**
	 * Removes an element from the deviceInArea list and returns its former index, or -1
	 */
	public int removeDeviceInArea(DeviceInArea indeviceInArea) {
		// A null argument or an absent device leaves both the list and the children untouched.
		int i = -1;
		if (indeviceInArea != null) {
			i = getDeviceInArea().indexOf(indeviceInArea);
			if (i > -1) {
				getDeviceInArea().remove(indeviceInArea);
				remove_Child(indeviceInArea, PROPERTY_DEVICEINAREA);
			}
		}
		return i;
	}
}
