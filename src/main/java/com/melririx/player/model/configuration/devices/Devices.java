/*
 * Holds a configuration's devices: a lazily created list of AbstractDevice parts and a single
 * NativeOutputDevice slot. List entries are added and removed through methods that update both the
 * list and the child tree. The native output device is swapped in place by setNativeOutputDevice.
 * get_PropertyName and updateReferenceStrings map each child back to its property, so every
 * contained part can get a path-based reference.
 */
package com.melririx.player.model.configuration.devices;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class Devices extends MelririxModelPart {

	public static final String PROPERTY_DEVICE = "device";

	public static final String PROPERTY_NATIVEOUTPUTDEVICE = "nativeOutputDevice";


	private List<AbstractDevice> mDevice;

	private NativeOutputDevice mNativeOutputDevice;

	public Devices(DefaultModelPart parent){
		super(parent);
	}

	public static final QName DEFAULT_QNAME = new QName("Devices", DEFAULT_NAMESPACE);

	public Class get_ModelPartClass() {
		return Devices.class;
	}

	public String get_PropertyName(ModelPart containedChild) {
		// The list is checked first. Because NativeOutputDevice is an AbstractDevice, one that was
		// also added to the device list reports device rather than nativeOutputDevice.
		return getDevice().contains(containedChild)? PROPERTY_DEVICE :
		getNativeOutputDevice() == containedChild ? PROPERTY_NATIVEOUTPUTDEVICE :
		super.get_PropertyName(containedChild);
	}

	// Assigns reference paths of the form "step/@name.index" to the contained parts
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
		// A null parentChildren marks this part as the root of the walk, so paths start from "#/".
		// The native output device then gets "#//@nativeOutputDevice".
		if (parentChildren == null) {
			step = "#/";
		}

		Iterator it = getChildren().iterator();
		Object current;
		int currentElementCount;
		String currentStep;
		Map<String, Integer> elementNames = new HashMap<String, Integer>();

		Integer currentElementCountInteger;
		while (it.hasNext()) {
			current = it.next();
			if (current instanceof DefaultModelPart) {
				String elementName = ((DefaultModelPart) current).get_PropertyName();
				currentElementCount = 0;
				currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger.intValue();
				}
				currentStep = step+"/@"+elementName;
				// The per-name counter advances before the type checks, so an unmatched child
				// still uses up an index for its name.
				elementNames.put(elementName, currentElementCount+1);

				// List members pass indexed paths such as "step/@device.1" to their children and
				// keep their toString as reference string. The single native output device uses
				// the unindexed path as both its reference string and its child step, because only
				// one can exist.
				if (current instanceof AbstractDevice && this.getDevice().contains(current)) {
					((AbstractDevice) current).set_ReferenceString(current.toString());
					((AbstractDevice) current).updateReferenceStrings(root, this.getChildren(), currentStep+"."+currentElementCount);
				}
				else if (current instanceof NativeOutputDevice && this.getNativeOutputDevice() == current) {
					((NativeOutputDevice) current).set_ReferenceString(currentStep);
					((NativeOutputDevice) current).updateReferenceStrings(root, this.getChildren(), currentStep);
				}
				else {
					// Reported on standard error only, and the walk goes on with the next child.
					System.err.println("Error updating references for "+ current +" in "+getClass());
				}
			}
		}
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/devices/Devices";
	}

	public String toString() {
		List<AbstractDevice> o = getDevice();
		return o != null ? o.toString() : "New";
	}

	/**
	 * Creates the device with this part as parent and installs it, replacing any previous one at
	 * the same child position.
	 */
	public NativeOutputDevice newNativeOutputDevice() {
		NativeOutputDevice innativeOutputDevice = PackageFactory
		.newNativeOutputDevice(this);
		setNativeOutputDevice(innativeOutputDevice);
		return innativeOutputDevice;
	}

	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	/**
	 * Lazily creates an empty LinkedList, so this getter never returns null. The returned object
	 * is the live backing list.
	 */
	public List<AbstractDevice> getDevice() {
		if (mDevice == null) {
			mDevice = new LinkedList<AbstractDevice>();
		}

		return mDevice;
	}

	public void addDevice(AbstractDevice indevice) {
		add_Part(this, indevice, getDevice(), PROPERTY_DEVICE);
	}

	/**
	 * Returns the former index in the device list, or -1 for a null or absent part; in that case
	 * nothing changes.
	 */
	public int removeDevice(AbstractDevice indevice) {
		int indexOf = -1;
		if (indevice != null) {
			indexOf = getDevice().indexOf(indevice);
			if (indexOf > -1) {
				getDevice().remove(indevice);
				remove_Child(indevice, PROPERTY_DEVICE);
			}
		}

		return indexOf;
	}

	public NativeOutputDevice getNativeOutputDevice() {
		return mNativeOutputDevice;
	}

	public void setNativeOutputDevice(NativeOutputDevice innativeOutputDevice) {
		// The previous device's child position is read before the field changes, and the new
		// device is added back at that position so child order stays the same. With no previous
		// device the new one is appended.
		if (mNativeOutputDevice != innativeOutputDevice) {
			int position = -1;
			if (mNativeOutputDevice != null) {
				position = getChildren().indexOf(mNativeOutputDevice);
				mNativeOutputDevice = innativeOutputDevice;
				remove_Child(position, PROPERTY_NATIVEOUTPUTDEVICE);
			}
			else {
				mNativeOutputDevice = innativeOutputDevice;
			}

			if (position > -1) {
				add_Child(position, mNativeOutputDevice, PROPERTY_NATIVEOUTPUTDEVICE);
			}
			else {
				add_Child(mNativeOutputDevice, PROPERTY_NATIVEOUTPUTDEVICE);
			}
		}
	}
}
