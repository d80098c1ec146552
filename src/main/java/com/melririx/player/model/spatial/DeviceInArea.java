/*
 * Abstract model part that places one device in an area at a position. The position is an
 * XyzCoordinate held as a child and addressed by path. The device is held through the same
 * replace-in-place setter pattern. updateReferenceStrings is called by the owning AbstractArea
 * with this entry's path and extends it to the position.
 */
package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.factories.spatial.util.PackageFactory;
import com.melririx.player.model.spatial.util.XyzCoordinate;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class DeviceInArea extends MelririxModelPart {
	public static final String PROPERTY_DEVICE = "device";
	public static final String PROPERTY_POSITION = "position";
	public static final QName DEFAULT_QNAME = new QName("DeviceInArea", MelririxModelPart.DEFAULT_NAMESPACE);
	private XyzCoordinate mPosition;
	private AbstractDevice mDevice;

	public DeviceInArea(DefaultModelPart parent) {
		super(parent);
	}


	@SuppressWarnings("rawtypes")
	public Class get_ModelPartClass() {
		return DeviceInArea.class;
	}

	public String get_PropertyName(ModelPart containedChild) {
		// Only the position is mapped here; a device child falls through to the superclass.
		if (getPosition() == containedChild) return PROPERTY_POSITION;
		return super.get_PropertyName(containedChild);
	}


	/**
	 * Updates the reference strings of all contained model parts.
	 */
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
		// A null parentChildren means this part is the root of the walk, so the step restarts at
		// "#/".
		if (parentChildren == null) {
			step = "#/";
		}
		Iterator it = getChildren().iterator();
		Map<String,Integer> elementNames = new HashMap<>();
		while(it.hasNext()) {
			Object current = it.next();
			if (current instanceof DefaultModelPart) {
				String elementName = ((DefaultModelPart)current).get_PropertyName();
				int currentElementCount = 0;
				Integer currentElementCountInteger = elementNames.get(elementName);
				if(currentElementCountInteger!=null) currentElementCount = currentElementCountInteger;
				String currentStep = step+"/@"+elementName;
				
				elementNames.put(elementName, currentElementCount+1);
				// The position gets no index suffix because each entry holds only one: from
				// "#//@deviceInArea.0" it gets "#//@deviceInArea.0/@position". Other
				// DefaultModelPart children are reported on standard error.
				if(current instanceof XyzCoordinate && getPosition() == current) {
					((XyzCoordinate)current).set_ReferenceString(currentStep);
					((XyzCoordinate)current).updateReferenceStrings(root, getChildren(), currentStep);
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
		return "http://www.airsuite.de#//spatial/DeviceInArea";
	}

	/**
	 * Labels the entry by its device, or "New" while none is set.
	 */
	public String toString() {
		AbstractDevice device = getDevice();
		return (device != null)?device.toString():"New";
	}

	/**
	 * A new coordinate replaces any existing position at that position's child index.
	 */
	public XyzCoordinate newPosition() {
		 XyzCoordinate newEl =  PackageFactory.newXyzCoordinate(this);
		 setPosition(newEl);
		 return newEl;
	}


	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	public AbstractDevice getDevice() {
		return mDevice;
	}

	/**
	 * The comparison is by identity. The old device's child index is kept and the new device is
	 * inserted there; with no old device, the new one is appended.
	 */
	public void setDevice(AbstractDevice indevice) {
		if (mDevice != indevice) {
			int i = -1;
			if (mDevice != null) {
				i = getChildren().indexOf(mDevice);
				mDevice = indevice;
				remove_Child(i, PROPERTY_DEVICE);
			} else mDevice = indevice;
			
			if (i > -1) {
				add_Child(i, mDevice, PROPERTY_DEVICE);
			} else add_Child(mDevice, PROPERTY_DEVICE);
		}
	}

	public XyzCoordinate getPosition() {
		return mPosition;
	}

	/**
	 * Same pattern as setDevice; e.g. an old position at child index 0 is replaced at index 0.
	 */
	public void setPosition(XyzCoordinate inposition) {
		if (mPosition != inposition) {
			int i = -1;
			if (mPosition != null) {
				i = getChildren().indexOf(mPosition);
				mPosition = inposition;
				remove_Child(i, PROPERTY_POSITION);
			} else mPosition = inposition;
			
			if (i > -1) {
				add_Child(i, mPosition, PROPERTY_POSITION);
			} else add_Child(mPosition, PROPERTY_POSITION);
		}
	}
}
