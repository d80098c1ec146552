/*
 * Holds the shared properties of a device configuration as a model part whose values live in
 * wrapper child parts, not in plain fields. Each property has a value getter and setter that read
 * and write the wrapper's value, plus a wrapper getter and setter that attach or swap the wrapper
 * object itself in this part's child list. The property-name constants link each wrapper to its
 * name in both directions: the wrapper setter registers the child under the name, and
 * get_PropertyName maps a child back to it. The deviceId property is the identifying one: hasId
 * names it, toString prints it, and references to a non-placeholder use get_Id().
 */
package com.melririx.player.model.configuration.devices;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Abstract, so instances come from subclasses. It supplies the common device properties and the id
 * handling, and both get_ModelPartClass and get_IdDefinedIn report this class rather than the
 * runtime subclass.
 */
public abstract class AbstractDevice extends MelririxModelPart {

	/**
	 * Each name is used as the key passed to add_Child and remove_Child and as the name stored on
	 * the wrapper via set_PropertyName. get_PropertyName returns the same constants, so renaming
	 * one changes the name this part reports for that child.
	 */
	public static final String PROPERTY_DEVICEID = "deviceId";
	public static final String PROPERTY_AVAILABLE = "available";
	public static final String PROPERTY_LABEL = "label";
	public static final String PROPERTY_DELETED = "deleted";
	public static final String PROPERTY_ACCEPTSLITTLEENDIAN = "acceptsLittleEndian";
	public static final String PROPERTY_DEMOTIMEOVER = "demoTimeOver";
	public static final String PROPERTY_SWITCHEDON = "switchedOn";
	public static final String PROPERTY_USERSWITCHEDON = "userSwitchedOn";
	public static final String PROPERTY_CUSTOMLABEL = "customLabel";
	public static final String PROPERTY_CUSTOMDEVICE = "customDevice";
	public static final String PROPERTY_CONFIGURED = "configured";
	public static final String PROPERTY_CHECKEDFORCUSTOMDEVICE = "checkedForCustomDevice";
	public static final String PROPERTY_CHECKINGFORCUSTOMDEVICE = "checkingForCustomDevice";
	public static final String PROPERTY_DEVICETYPE = "deviceType";
	public static final String PROPERTY_DEVICEVERSION = "deviceVersion";
	public static final String PROPERTY_MODELNUMBER = "modelNumber";
	public static final String PROPERTY_REGISTERED = "registered";
	public static final String PROPERTY_REGISTERING = "registering";
	/**
	 * Each field is null until its setter or wrapper setter runs. While it is null, the matching
	 * getter returns a fixed default (null for strings, false for most flags, true for switchedOn
	 * and userSwitchedOn) and no child exists for that property. A non-null field is the same
	 * object that sits in getChildren(), so the field and the child list must change together,
	 * which the wrapper setters do.
	 */
	private StringWrapper mDeviceId;
	private BooleanWrapper mAvailable;
	private StringWrapper mLabel;
	private BooleanWrapper mDeleted;
	private BooleanWrapper mAcceptsLittleEndian;
	private BooleanWrapper mDemoTimeOver;
	private BooleanWrapper mSwitchedOn;
	private BooleanWrapper mUserSwitchedOn;
	private StringWrapper mCustomLabel;
	private BooleanWrapper mCustomDevice;
	private BooleanWrapper mConfigured;
	private BooleanWrapper mCheckedForCustomDevice;
	private BooleanWrapper mCheckingForCustomDevice;
	private StringWrapper mDeviceType;
	private StringWrapper mDeviceVersion;
	private StringWrapper mModelNumber;
	private BooleanWrapper mRegistered;
	private BooleanWrapper mRegistering;
	/**
	 * Default element name for this part, in the shared Melririx namespace.
	 */
	public static final QName DEFAULT_QNAME = new QName("AbstractDevice", MelririxModelPart.DEFAULT_NAMESPACE);

	/**
	 * Only passes the parent to the superclass. No wrapper is created here, so a new device has no
	 * property children and every getter returns its default.
	 */
	public AbstractDevice(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return AbstractDevice.class;
	}

	/**
	 * Resolves a child to its property name by identity (==), not equals(), testing each wrapper
	 * field in turn. A child that matches none of them, such as one added by a subclass, falls
	 * through to the superclass lookup.
	 */
	@Override
	public String get_PropertyName(ModelPart containedChild) {
		if (getDeviceIdWrapper() == containedChild) {
			return PROPERTY_DEVICEID;
		} else if (getAvailableWrapper() == containedChild) {
			return PROPERTY_AVAILABLE;
		} else if (getLabelWrapper() == containedChild) {
			return PROPERTY_LABEL;
		} else if (getDeletedWrapper() == containedChild) {
			return PROPERTY_DELETED;
		} else if (getAcceptsLittleEndianWrapper() == containedChild) {
			return PROPERTY_ACCEPTSLITTLEENDIAN;
		} else if (getDemoTimeOverWrapper() == containedChild) {
			return PROPERTY_DEMOTIMEOVER;
		} else if (getSwitchedOnWrapper() == containedChild) {
			return PROPERTY_SWITCHEDON;
		} else if (getUserSwitchedOnWrapper() == containedChild) {
			return PROPERTY_USERSWITCHEDON;
		} else if (getCustomLabelWrapper() == containedChild) {
			return PROPERTY_CUSTOMLABEL;
		} else if (getCustomDeviceWrapper() == containedChild) {
			return PROPERTY_CUSTOMDEVICE;
		} else if (getConfiguredWrapper() == containedChild) {
			return PROPERTY_CONFIGURED;
		} else if (getCheckedForCustomDeviceWrapper() == containedChild) {
			return PROPERTY_CHECKEDFORCUSTOMDEVICE;
		} else if (getCheckingForCustomDeviceWrapper() == containedChild) {
			return PROPERTY_CHECKINGFORCUSTOMDEVICE;
		} else if (getDeviceTypeWrapper() == containedChild) {
			return PROPERTY_DEVICETYPE;
		} else if (getDeviceVersionWrapper() == containedChild) {
			return PROPERTY_DEVICEVERSION;
		} else if (getModelNumberWrapper() == containedChild) {
			return PROPERTY_MODELNUMBER;
		} else if (getRegisteredWrapper() == containedChild) {
			return PROPERTY_REGISTERED;
		} else if (getRegisteringWrapper() == containedChild) {
			return PROPERTY_REGISTERING;
		}
		return super.get_PropertyName(containedChild);
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/devices/AbstractDevice";
	}

	@Override
	public Class get_IdDefinedIn() {
		return AbstractDevice.class;
	}

	/**
	 * Reports deviceId as the property that identifies this part.
	 */
	@Override
	public String hasId() {
		return PROPERTY_DEVICEID;
	}

	/**
	 * Shows only the device id, or an empty string when no id is set.
	 */
	@Override
	public String toString() {
		String result = getDeviceId();
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * A placeholder reference uses the superclass format. Otherwise the reference string is
	 * exactly get_Id(), with nothing added here.
	 */
	@Override
	public String get_ReferenceString(ModelPart referencer) {
		return is_ReferencePlaceHolder() ? super.get_ReferenceString(referencer) : get_Id();
	}

	/**
	 * Adds no defaults of its own. Property defaults come from the getters' fallback values when a
	 * wrapper is absent, not from wrappers created at this point.
	 */
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	/**
	 * Returns null both when no wrapper exists and when the wrapper holds null, so this getter
	 * cannot tell the two apart. getDeviceIdWrapper() can.
	 */
	public String getDeviceId() {
		return (mDeviceId != null) ? mDeviceId.getValue() : null;
	}

	/**
	 * With a wrapper in place, the value is updated in that same object and flagged as changed, so
	 * the wrapper keeps its position among the children. Otherwise a new wrapper owned by this
	 * part is created and attached through setDeviceIdWrapper, which appends it. This path does
	 * not call set_Changed. A null argument on the first call still creates a wrapper, one that
	 * holds null.
	 */
	public void setDeviceId(String indeviceId) {
		if (mDeviceId != null) {
			mDeviceId.setValue(indeviceId);
			mDeviceId.set_Changed(true);
		} else {
			setDeviceIdWrapper(new StringWrapper(this, indeviceId));
		}
	}

	/**
	 * Swaps the wrapper object and keeps the child list in step with the field. Passing the same
	 * object again does nothing. An existing wrapper is removed at its current index and the new
	 * one is inserted at that index, so child order is kept. For example, with children [deviceId,
	 * label, available], replacing the label wrapper finds index 1, removes it and inserts the new
	 * one at 1.
	 */
	public void setDeviceIdWrapper(StringWrapper _DeviceId) {
		if (mDeviceId != _DeviceId) {
			// -1 means there was no previous wrapper, and it selects the append branch below.
			int position = -1;
			if (mDeviceId != null) {
				position = getChildren().indexOf(mDeviceId);
				remove_Child(position, PROPERTY_DEVICEID);
			}
			// Assigned before the new wrapper is attached, so from here on get_PropertyName maps
			// the new wrapper rather than the old one. Passing null ends here, with the old child
			// removed and the field left null.
			mDeviceId = _DeviceId;
			if (mDeviceId != null) {
				// The wrapper learns its property name before it joins the child list.
				mDeviceId.set_PropertyName(PROPERTY_DEVICEID);
				if (position > -1) {
					add_Child(position, mDeviceId, PROPERTY_DEVICEID);
				} else {
					add_Child(mDeviceId, PROPERTY_DEVICEID);
				}
			}
		}
	}

	/**
	 * Returns the live wrapper, or null if the property was never set. Setting a value on the
	 * returned object directly skips the set_Changed(true) call that setDeviceId makes.
	 */
	public StringWrapper getDeviceIdWrapper() {
		return mDeviceId;
	}

	/**
	 * A missing wrapper reads as false, the same as a stored false.
	 */
	public boolean isAvailable() {
		return (mAvailable != null) ? mAvailable.getValue() : false;
	}

	/**
	 * Same update-or-create scheme as setDeviceId: it updates and marks the existing wrapper, or
	 * creates one and attaches it through setAvailableWrapper.
	 */
	public void setAvailable(boolean inavailable) {
		if (mAvailable != null) {
			mAvailable.setValue(inavailable);
			mAvailable.set_Changed(true);
		} else {
			setAvailableWrapper(new BooleanWrapper(this, inavailable));
		}
	}

	/**
	 * Same replace-at-the-same-index logic as setDeviceIdWrapper, keyed by PROPERTY_AVAILABLE.
	 */
	public void setAvailableWrapper(BooleanWrapper _Available) {
		if (mAvailable != _Available) {
			int position = -1;
			if (mAvailable != null) {
				position = getChildren().indexOf(mAvailable);
				remove_Child(position, PROPERTY_AVAILABLE);
			}
			mAvailable = _Available;
			if (mAvailable != null) {
				mAvailable.set_PropertyName(PROPERTY_AVAILABLE);
				if (position > -1) {
					add_Child(position, mAvailable, PROPERTY_AVAILABLE);
				} else {
					add_Child(mAvailable, PROPERTY_AVAILABLE);
				}
			}
		}
	}

	public BooleanWrapper getAvailableWrapper() {
		return mAvailable;
	}

	/**
	 * Null when no label wrapper exists. Unlike toString, this getter gives no empty-string
	 * fallback.
	 */
	public String getLabel() {
		return (mLabel != null) ? mLabel.getValue() : null;
	}

	public void setLabel(String inlabel) {
		if (mLabel != null) {
			mLabel.setValue(inlabel);
			mLabel.set_Changed(true);
		} else {
			setLabelWrapper(new StringWrapper(this, inlabel));
		}
	}

	/**
	 * Keeps the label child at the index of the wrapper it replaces, or appends it if none was
	 * present.
	 */
	public void setLabelWrapper(StringWrapper _Label) {
		if (mLabel != _Label) {
			int position = -1;
			if (mLabel != null) {
				position = getChildren().indexOf(mLabel);
				remove_Child(position, PROPERTY_LABEL);
			}
			mLabel = _Label;
			if (mLabel != null) {
				mLabel.set_PropertyName(PROPERTY_LABEL);
				if (position > -1) {
					add_Child(position, mLabel, PROPERTY_LABEL);
				} else {
					add_Child(mLabel, PROPERTY_LABEL);
				}
			}
		}
	}

	public StringWrapper getLabelWrapper() {
		return mLabel;
	}

	/**
	 * With no wrapper this reads false, so a device counts as not deleted until a true value is
	 * stored.
	 */
	public boolean isDeleted() {
		return (mDeleted != null) ? mDeleted.getValue() : false;
	}

	public void setDeleted(boolean indeleted) {
		if (mDeleted != null) {
			mDeleted.setValue(indeleted);
			mDeleted.set_Changed(true);
		} else {
			setDeletedWrapper(new BooleanWrapper(this, indeleted));
		}
	}

	/**
	 * Replacing or clearing this wrapper changes only the deleted child. The other property
	 * children keep their relative order.
	 */
	public void setDeletedWrapper(BooleanWrapper _Deleted) {
		if (mDeleted != _Deleted) {
			int position = -1;
			if (mDeleted != null) {
				position = getChildren().indexOf(mDeleted);
				remove_Child(position, PROPERTY_DELETED);
			}
			mDeleted = _Deleted;
			if (mDeleted != null) {
				mDeleted.set_PropertyName(PROPERTY_DELETED);
				if (position > -1) {
					add_Child(position, mDeleted, PROPERTY_DELETED);
				} else {
					add_Child(mDeleted, PROPERTY_DELETED);
				}
			}
		}
	}

	public BooleanWrapper getDeletedWrapper() {
		return mDeleted;
	}

	/**
	 * Defaults to false when no wrapper exists.
	 */
	public boolean isAcceptsLittleEndian() {
		return (mAcceptsLittleEndian != null) ? mAcceptsLittleEndian.getValue() : false;
	}

	public void setAcceptsLittleEndian(boolean inacceptsLittleEndian) {
		if (mAcceptsLittleEndian != null) {
			mAcceptsLittleEndian.setValue(inacceptsLittleEndian);
			mAcceptsLittleEndian.set_Changed(true);
		} else {
			setAcceptsLittleEndianWrapper(new BooleanWrapper(this, inacceptsLittleEndian));
		}
	}

	public void setAcceptsLittleEndianWrapper(BooleanWrapper _AcceptsLittleEndian) {
		if (mAcceptsLittleEndian != _AcceptsLittleEndian) {
			int position = -1;
			if (mAcceptsLittleEndian != null) {
				position = getChildren().indexOf(mAcceptsLittleEndian);
				remove_Child(position, PROPERTY_ACCEPTSLITTLEENDIAN);
			}
			mAcceptsLittleEndian = _AcceptsLittleEndian;
			if (mAcceptsLittleEndian != null) {
				mAcceptsLittleEndian.set_PropertyName(PROPERTY_ACCEPTSLITTLEENDIAN);
				if (position > -1) {
					add_Child(position, mAcceptsLittleEndian, PROPERTY_ACCEPTSLITTLEENDIAN);
				} else {
					add_Child(mAcceptsLittleEndian, PROPERTY_ACCEPTSLITTLEENDIAN);
				}
			}
		}
	}

	public BooleanWrapper getAcceptsLittleEndianWrapper() {
		return mAcceptsLittleEndian;
	}

	/**
	 * Defaults to false when no wrapper exists.
	 */
	public boolean isDemoTimeOver() {
		return (mDemoTimeOver != null) ? mDemoTimeOver.getValue() : false;
	}

	public void setDemoTimeOver(boolean indemoTimeOver) {
		if (mDemoTimeOver != null) {
			mDemoTimeOver.setValue(indemoTimeOver);
			mDemoTimeOver.set_Changed(true);
		} else {
			setDemoTimeOverWrapper(new BooleanWrapper(this, indemoTimeOver));
		}
	}

	/**
	 * Same replace-at-the-same-index logic, keyed by PROPERTY_DEMOTIMEOVER.
	 */
	public void setDemoTimeOverWrapper(BooleanWrapper _DemoTimeOver) {
		if (mDemoTimeOver != _DemoTimeOver) {
			int position = -1;
			if (mDemoTimeOver != null) {
				position = getChildren().indexOf(mDemoTimeOver);
				remove_Child(position, PROPERTY_DEMOTIMEOVER);
			}
			mDemoTimeOver = _DemoTimeOver;
			if (mDemoTimeOver != null) {
				mDemoTimeOver.set_PropertyName(PROPERTY_DEMOTIMEOVER);
				if (position > -1) {
					add_Child(position, mDemoTimeOver, PROPERTY_DEMOTIMEOVER);
				} else {
					add_Child(mDemoTimeOver, PROPERTY_DEMOTIMEOVER);
				}
			}
		}
	}

	public BooleanWrapper getDemoTimeOverWrapper() {
		return mDemoTimeOver;
	}

	/**
	 * Unlike most flags here, a missing wrapper reads as true, so a device counts as switched on
	 * until a wrapper stores false.
	 */
	public boolean isSwitchedOn() {
		return (mSwitchedOn != null) ? mSwitchedOn.getValue() : true;
	}

	/**
	 * The first call creates the wrapper, and from then on the stored value replaces the true
	 * default that isSwitchedOn gives.
	 */
	public void setSwitchedOn(boolean inswitchedOn) {
		if (mSwitchedOn != null) {
			mSwitchedOn.setValue(inswitchedOn);
			mSwitchedOn.set_Changed(true);
		} else {
			setSwitchedOnWrapper(new BooleanWrapper(this, inswitchedOn));
		}
	}

	public void setSwitchedOnWrapper(BooleanWrapper _SwitchedOn) {
		if (mSwitchedOn != _SwitchedOn) {
			int position = -1;
			if (mSwitchedOn != null) {
				position = getChildren().indexOf(mSwitchedOn);
				remove_Child(position, PROPERTY_SWITCHEDON);
			}
			mSwitchedOn = _SwitchedOn;
			if (mSwitchedOn != null) {
				mSwitchedOn.set_PropertyName(PROPERTY_SWITCHEDON);
				if (position > -1) {
					add_Child(position, mSwitchedOn, PROPERTY_SWITCHEDON);
				} else {
					add_Child(mSwitchedOn, PROPERTY_SWITCHEDON);
				}
			}
		}
	}

	public BooleanWrapper getSwitchedOnWrapper() {
		return mSwitchedOn;
	}

	/**
	 * Also defaults to true when absent. This is a separate wrapper from switchedOn, and nothing
	 * in this class keeps the two in agreement.
	 */
	public boolean isUserSwitchedOn() {
		return (mUserSwitchedOn != null) ? mUserSwitchedOn.getValue() : true;
	}

	public void setUserSwitchedOn(boolean inuserSwitchedOn) {
		if (mUserSwitchedOn != null) {
			mUserSwitchedOn.setValue(inuserSwitchedOn);
			mUserSwitchedOn.set_Changed(true);
		} else {
			setUserSwitchedOnWrapper(new BooleanWrapper(this, inuserSwitchedOn));
		}
	}

	public void setUserSwitchedOnWrapper(BooleanWrapper _UserSwitchedOn) {
		if (mUserSwitchedOn != _UserSwitchedOn) {
			int position = -1;
			if (mUserSwitchedOn != null) {
				position = getChildren().indexOf(mUserSwitchedOn);
				remove_Child(position, PROPERTY_USERSWITCHEDON);
			}
			mUserSwitchedOn = _UserSwitchedOn;
			if (mUserSwitchedOn != null) {
				mUserSwitchedOn.set_PropertyName(PROPERTY_USERSWITCHEDON);
				if (position > -1) {
					add_Child(position, mUserSwitchedOn, PROPERTY_USERSWITCHEDON);
				} else {
					add_Child(mUserSwitchedOn, PROPERTY_USERSWITCHEDON);
				}
			}
		}
	}

	public BooleanWrapper getUserSwitchedOnWrapper() {
		return mUserSwitchedOn;
	}

	/**
	 * Null when absent. The custom label is its own child, independent of the label property, and
	 * toString uses neither.
	 */
	public String getCustomLabel() {
		return (mCustomLabel != null) ? mCustomLabel.getValue() : null;
	}

	public void setCustomLabel(String incustomLabel) {
		if (mCustomLabel != null) {
			mCustomLabel.setValue(incustomLabel);
			mCustomLabel.set_Changed(true);
		} else {
			setCustomLabelWrapper(new StringWrapper(this, incustomLabel));
		}
	}

	public void setCustomLabelWrapper(StringWrapper _CustomLabel) {
		if (mCustomLabel != _CustomLabel) {
			int position = -1;
			if (mCustomLabel != null) {
				position = getChildren().indexOf(mCustomLabel);
				remove_Child(position, PROPERTY_CUSTOMLABEL);
			}
			mCustomLabel = _CustomLabel;
			if (mCustomLabel != null) {
				mCustomLabel.set_PropertyName(PROPERTY_CUSTOMLABEL);
				if (position > -1) {
					add_Child(position, mCustomLabel, PROPERTY_CUSTOMLABEL);
				} else {
					add_Child(mCustomLabel, PROPERTY_CUSTOMLABEL);
				}
			}
		}
	}

	public StringWrapper getCustomLabelWrapper() {
		return mCustomLabel;
	}

	/**
	 * Defaults to false when no wrapper exists.
	 */
	public boolean isCustomDevice() {
		return (mCustomDevice != null) ? mCustomDevice.getValue() : false;
	}

	public void setCustomDevice(boolean incustomDevice) {
		if (mCustomDevice != null) {
			mCustomDevice.setValue(incustomDevice);
			mCustomDevice.set_Changed(true);
		} else {
			setCustomDeviceWrapper(new BooleanWrapper(this, incustomDevice));
		}
	}

	public void setCustomDeviceWrapper(BooleanWrapper _CustomDevice) {
		if (mCustomDevice != _CustomDevice) {
			int position = -1;
			if (mCustomDevice != null) {
				position = getChildren().indexOf(mCustomDevice);
				remove_Child(position, PROPERTY_CUSTOMDEVICE);
			}
			mCustomDevice = _CustomDevice;
			if (mCustomDevice != null) {
				mCustomDevice.set_PropertyName(PROPERTY_CUSTOMDEVICE);
				if (position > -1) {
					add_Child(position, mCustomDevice, PROPERTY_CUSTOMDEVICE);
				} else {
					add_Child(mCustomDevice, PROPERTY_CUSTOMDEVICE);
				}
			}
		}
	}

	public BooleanWrapper getCustomDeviceWrapper() {
		return mCustomDevice;
	}

	/**
	 * Defaults to false, so a device without this wrapper reads as not configured.
	 */
	public boolean isConfigured() {
		return (mConfigured != null) ? mConfigured.getValue() : false;
	}

	public void setConfigured(boolean inconfigured) {
		if (mConfigured != null) {
			mConfigured.setValue(inconfigured);
			mConfigured.set_Changed(true);
		} else {
			setConfiguredWrapper(new BooleanWrapper(this, inconfigured));
		}
	}

	public void setConfiguredWrapper(BooleanWrapper _Configured) {
		if (mConfigured != _Configured) {
			int position = -1;
			if (mConfigured != null) {
				position = getChildren().indexOf(mConfigured);
				remove_Child(position, PROPERTY_CONFIGURED);
			}
			mConfigured = _Configured;
			if (mConfigured != null) {
				mConfigured.set_PropertyName(PROPERTY_CONFIGURED);
				if (position > -1) {
					add_Child(position, mConfigured, PROPERTY_CONFIGURED);
				} else {
					add_Child(mConfigured, PROPERTY_CONFIGURED);
				}
			}
		}
	}

	public BooleanWrapper getConfiguredWrapper() {
		return mConfigured;
	}

	/**
	 * Defaults to false. The checked and checking flags are separate wrappers, and setting one
	 * does not touch the other.
	 */
	public boolean isCheckedForCustomDevice() {
		return (mCheckedForCustomDevice != null) ? mCheckedForCustomDevice.getValue() : false;
	}

	public void setCheckedForCustomDevice(boolean incheckedForCustomDevice) {
		if (mCheckedForCustomDevice != null) {
			mCheckedForCustomDevice.setValue(incheckedForCustomDevice);
			mCheckedForCustomDevice.set_Changed(true);
		} else {
			setCheckedForCustomDeviceWrapper(new BooleanWrapper(this, incheckedForCustomDevice));
		}
	}

	public void setCheckedForCustomDeviceWrapper(BooleanWrapper _CheckedForCustomDevice) {
		if (mCheckedForCustomDevice != _CheckedForCustomDevice) {
			int position = -1;
			if (mCheckedForCustomDevice != null) {
				position = getChildren().indexOf(mCheckedForCustomDevice);
				remove_Child(position, PROPERTY_CHECKEDFORCUSTOMDEVICE);
			}
			mCheckedForCustomDevice = _CheckedForCustomDevice;
			if (mCheckedForCustomDevice != null) {
				mCheckedForCustomDevice.set_PropertyName(PROPERTY_CHECKEDFORCUSTOMDEVICE);
				if (position > -1) {
					add_Child(position, mCheckedForCustomDevice, PROPERTY_CHECKEDFORCUSTOMDEVICE);
				} else {
					add_Child(mCheckedForCustomDevice, PROPERTY_CHECKEDFORCUSTOMDEVICE);
				}
			}
		}
	}

	public BooleanWrapper getCheckedForCustomDeviceWrapper() {
		return mCheckedForCustomDevice;
	}

	/**
	 * Defaults to false when no wrapper exists.
	 */
	public boolean isCheckingForCustomDevice() {
		return (mCheckingForCustomDevice != null) ? mCheckingForCustomDevice.getValue() : false;
	}

	public void setCheckingForCustomDevice(boolean incheckingForCustomDevice) {
		if (mCheckingForCustomDevice != null) {
			mCheckingForCustomDevice.setValue(incheckingForCustomDevice);
			mCheckingForCustomDevice.set_Changed(true);
		} else {
			setCheckingForCustomDeviceWrapper(new BooleanWrapper(this, incheckingForCustomDevice));
		}
	}

	/**
	 * Same replace-at-the-same-index logic, keyed by PROPERTY_CHECKINGFORCUSTOMDEVICE.
	 */
	public void setCheckingForCustomDeviceWrapper(BooleanWrapper _CheckingForCustomDevice) {
		if (mCheckingForCustomDevice != _CheckingForCustomDevice) {
			int position = -1;
			if (mCheckingForCustomDevice != null) {
				position = getChildren().indexOf(mCheckingForCustomDevice);
				remove_Child(position, PROPERTY_CHECKINGFORCUSTOMDEVICE);
			}
			mCheckingForCustomDevice = _CheckingForCustomDevice;
			if (mCheckingForCustomDevice != null) {
				mCheckingForCustomDevice.set_PropertyName(PROPERTY_CHECKINGFORCUSTOMDEVICE);
				if (position > -1) {
					add_Child(position, mCheckingForCustomDevice, PROPERTY_CHECKINGFORCUSTOMDEVICE);
				} else {
					add_Child(mCheckingForCustomDevice, PROPERTY_CHECKINGFORCUSTOMDEVICE);
				}
			}
		}
	}

	public BooleanWrapper getCheckingForCustomDeviceWrapper() {
		return mCheckingForCustomDevice;
	}

	/**
	 * Null when no wrapper exists or when the wrapper holds null.
	 */
	public String getDeviceType() {
		return (mDeviceType != null) ? mDeviceType.getValue() : null;
	}

	public void setDeviceType(String indeviceType) {
		if (mDeviceType != null) {
			mDeviceType.setValue(indeviceType);
			mDeviceType.set_Changed(true);
		} else {
			setDeviceTypeWrapper(new StringWrapper(this, indeviceType));
		}
	}

	public void setDeviceTypeWrapper(StringWrapper _DeviceType) {
		if (mDeviceType != _DeviceType) {
			int position = -1;
			if (mDeviceType != null) {
				position = getChildren().indexOf(mDeviceType);
				remove_Child(position, PROPERTY_DEVICETYPE);
			}
			mDeviceType = _DeviceType;
			if (mDeviceType != null) {
				mDeviceType.set_PropertyName(PROPERTY_DEVICETYPE);
				if (position > -1) {
					add_Child(position, mDeviceType, PROPERTY_DEVICETYPE);
				} else {
					add_Child(mDeviceType, PROPERTY_DEVICETYPE);
				}
			}
		}
	}

	public StringWrapper getDeviceTypeWrapper() {
		return mDeviceType;
	}

	/**
	 * Null when no wrapper exists or when the wrapper holds null.
	 */
	public String getDeviceVersion() {
		return (mDeviceVersion != null) ? mDeviceVersion.getValue() : null;
	}

	public void setDeviceVersion(String indeviceVersion) {
		if (mDeviceVersion != null) {
			mDeviceVersion.setValue(indeviceVersion);
			mDeviceVersion.set_Changed(true);
		} else {
			setDeviceVersionWrapper(new StringWrapper(this, indeviceVersion));
		}
	}

	public void setDeviceVersionWrapper(StringWrapper _DeviceVersion) {
		if (mDeviceVersion != _DeviceVersion) {
			int position = -1;
			if (mDeviceVersion != null) {
				position = getChildren().indexOf(mDeviceVersion);
				remove_Child(position, PROPERTY_DEVICEVERSION);
			}
			mDeviceVersion = _DeviceVersion;
			if (mDeviceVersion != null) {
				mDeviceVersion.set_PropertyName(PROPERTY_DEVICEVERSION);
				if (position > -1) {
					add_Child(position, mDeviceVersion, PROPERTY_DEVICEVERSION);
				} else {
					add_Child(mDeviceVersion, PROPERTY_DEVICEVERSION);
				}
			}
		}
	}

	public StringWrapper getDeviceVersionWrapper() {
		return mDeviceVersion;
	}

	/**
	 * Null when no wrapper exists or when the wrapper holds null.
	 */
	public String getModelNumber() {
		return (mModelNumber != null) ? mModelNumber.getValue() : null;
	}

	public void setModelNumber(String inmodelNumber) {
		if (mModelNumber != null) {
			mModelNumber.setValue(inmodelNumber);
			mModelNumber.set_Changed(true);
		} else {
			setModelNumberWrapper(new StringWrapper(this, inmodelNumber));
		}
	}

	public void setModelNumberWrapper(StringWrapper _ModelNumber) {
		if (mModelNumber != _ModelNumber) {
			int position = -1;
			if (mModelNumber != null) {
				position = getChildren().indexOf(mModelNumber);
				remove_Child(position, PROPERTY_MODELNUMBER);
			}
			mModelNumber = _ModelNumber;
			if (mModelNumber != null) {
				mModelNumber.set_PropertyName(PROPERTY_MODELNUMBER);
				if (position > -1) {
					add_Child(position, mModelNumber, PROPERTY_MODELNUMBER);
				} else {
					add_Child(mModelNumber, PROPERTY_MODELNUMBER);
				}
			}
		}
	}

	public StringWrapper getModelNumberWrapper() {
		return mModelNumber;
	}

	/**
	 * Defaults to false. Registered and registering are independent wrappers, and no code here
	 * clears one when the other is set.
	 */
	public boolean isRegistered() {
		return (mRegistered != null) ? mRegistered.getValue() : false;
	}

	public void setRegistered(boolean inregistered) {
		if (mRegistered != null) {
			mRegistered.setValue(inregistered);
			mRegistered.set_Changed(true);
		} else {
			setRegisteredWrapper(new BooleanWrapper(this, inregistered));
		}
	}

	public void setRegisteredWrapper(BooleanWrapper _Registered) {
		if (mRegistered != _Registered) {
			int position = -1;
			if (mRegistered != null) {
				position = getChildren().indexOf(mRegistered);
				remove_Child(position, PROPERTY_REGISTERED);
			}
			mRegistered = _Registered;
			if (mRegistered != null) {
				mRegistered.set_PropertyName(PROPERTY_REGISTERED);
				if (position > -1) {
					add_Child(position, mRegistered, PROPERTY_REGISTERED);
				} else {
					add_Child(mRegistered, PROPERTY_REGISTERED);
				}
			}
		}
	}

	public BooleanWrapper getRegisteredWrapper() {
		return mRegistered;
	}

	/**
	 * Defaults to false when no wrapper exists.
	 */
	public boolean isRegistering() {
		return (mRegistering != null) ? mRegistering.getValue() : false;
	}

	public void setRegistering(boolean inregistering) {
		if (mRegistering != null) {
			mRegistering.setValue(inregistering);
			mRegistering.set_Changed(true);
		} else {
			setRegisteringWrapper(new BooleanWrapper(this, inregistering));
		}
	}

	/**
	 * Same replace-at-the-same-index logic as the other wrapper setters, keyed by
	 * PROPERTY_REGISTERING. Passing null removes the registering child, after which isRegistering
	 * reads false again.
	 */
	public void setRegisteringWrapper(BooleanWrapper _Registering) {
		if (mRegistering != _Registering) {
			int position = -1;
			if (mRegistering != null) {
				position = getChildren().indexOf(mRegistering);
				remove_Child(position, PROPERTY_REGISTERING);
			}
			mRegistering = _Registering;
			if (mRegistering != null) {
				mRegistering.set_PropertyName(PROPERTY_REGISTERING);
				if (position > -1) {
					add_Child(position, mRegistering, PROPERTY_REGISTERING);
				} else {
					add_Child(mRegistering, PROPERTY_REGISTERING);
				}
			}
		}
	}

	/**
	 * Returns the live wrapper or null. get_PropertyName compares children against this result.
	 */
	public BooleanWrapper getRegisteringWrapper() {
		return mRegistering;
	}
}
