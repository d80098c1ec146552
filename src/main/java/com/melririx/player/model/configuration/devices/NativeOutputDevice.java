/*
 * Represents the local output device as an AbstractDevice with an extra integer volume held in a
 * wrapper child. Its identity comes from the device id: hasId names that property and toString
 * returns it. When it is not a placeholder, referencers get the id instead of a path.
 */
package com.melririx.player.model.configuration.devices;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

public abstract class NativeOutputDevice extends AbstractDevice {

	public static final String PROPERTY_VOLUME = "volume";

	public NativeOutputDevice(DefaultModelPart parent){
		super(parent);
	}

	public static final QName DEFAULT_QNAME = new QName("NativeOutputDevice", DEFAULT_NAMESPACE);

	public Class get_ModelPartClass() {
		return NativeOutputDevice.class;
	}

	public String get_PropertyName(ModelPart containedChild) {
		// The volume wrapper is matched by reference, and any other child is resolved by the
		// superclass.
		return getVolumeWrapper() == containedChild ? PROPERTY_VOLUME : super.get_PropertyName(containedChild);
	}

	private IntegerWrapper mVolume;

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/devices/NativeOutputDevice";
	}

	public String hasId() {
		return "deviceId";
	}

	public String toString() {
		// Returns an empty string instead of null when no device id is set.
		String result = getDeviceId();
		if (result == null) {
			result = "";
		}
		return result;
	}

	public String get_ReferenceString(ModelPart referencer) {
		// A non-placeholder instance is referenced by its id. A placeholder falls back to the
		// superclass reference string.
		return is_ReferencePlaceHolder() == false ? get_Id() : super.get_ReferenceString(referencer);
	}

	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	public int getVolume() {
		// Reads as 0 while no volume wrapper exists.
		return mVolume != null ? mVolume.getValue() : 0;
	}

	public void setVolume(int involume) {
		// Updates the existing wrapper in place and marks it changed, or creates and attaches one
		// on first use.
		if (mVolume != null) {
			mVolume.setValue(involume);
			mVolume.set_Changed(true);
		}
		else {
			setVolumeWrapper(new IntegerWrapper(this, involume));
		}
	}

	public void setVolumeWrapper(IntegerWrapper _Volume) {
		// Puts the new wrapper at the old one's child position, or appends it when there was none.
		// Passing null detaches it, so getVolume returns 0.
		if (mVolume != _Volume) {
			int position = -1;
			if (mVolume != null) {
				position = getChildren().indexOf(mVolume);
				remove_Child(position, PROPERTY_VOLUME);
			}

			mVolume = _Volume;

			if (mVolume != null) {
				mVolume.set_PropertyName(PROPERTY_VOLUME);
				if (position > -1) {
					add_Child(position, mVolume, PROPERTY_VOLUME);
				}
				else {
					add_Child(mVolume, PROPERTY_VOLUME);
				}
			}
		}
	}

	public IntegerWrapper getVolumeWrapper() {
		return mVolume;
	}
}
