/*
 * Holds the settings and live state of a networked playback endpoint as one model part: device id,
 * host name, port, connection flags, volume, availability, user, label and a scheduled volume
 * notification flag. Each value lives in its own wrapper object, registered as a child of this
 * part under a property name, so the child list and get_PropertyName stay in step with the fields.
 * A plain setter either updates an existing wrapper in place and marks it changed, or builds a new
 * wrapper and passes it to the matching wrapper setter, which swaps the child while keeping its
 * position. Getters read through the wrapper and fall back to null, 0 or false while no wrapper
 * exists.
 */
package com.melririx.player.model.configuration.devices;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class RemoteAirport extends MelririxModelPart {

	/**
	 * These constants hold the same strings that the wrapper setters pass to set_PropertyName,
	 * add_Child and remove_Child, so changing a constant without the matching literals would make
	 * get_PropertyName and the registered child names disagree.
	 */
	public final static String	PROPERTY_DEVICEID					= "deviceId";

	public final static String	PROPERTY_HOSTNAME					= "hostName";

	public final static String	PROPERTY_PORT						= "port";

	public final static String	PROPERTY_CONNECTED					= "connected";

	public final static String	PROPERTY_VOLUME						= "volume";

	public final static String	PROPERTY_AVAILABLE					= "available";

	public final static String	PROPERTY_USEDBY						= "usedBy";

	public final static String	PROPERTY_LABEL						= "label";

	public final static String	PROPERTY_CONNECTING					= "connecting";

	public final static String	PROPERTY_SCHEDULEDVOLUMENOTIFICATION	= "scheduledVolumeNotification";

	public final static QName	DEFAULT_QNAME				= new QName(
			"RemoteAirport", DEFAULT_NAMESPACE);

	/**
	 * Each wrapper field starts null and is assigned only inside its wrapper setter; while it is
	 * null, the plain getter returns its fallback value and no child is registered for that
	 * property.
	 */
	private StringWrapper		mDeviceId;

	private StringWrapper		mHostName;

	private IntegerWrapper		mPort;

	private BooleanWrapper		mConnected;

	private IntegerWrapper		mVolume;

	private BooleanWrapper		mAvailable;

	private StringWrapper		mUsedBy;

	private StringWrapper		mLabel;

	private BooleanWrapper		mConnecting;

	private BooleanWrapper		mScheduledVolumeNotification;

	public RemoteAirport(DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return RemoteAirport.class;
	}

	/**
	 * Maps a child back to its property by comparing references against each wrapper in turn, with
	 * the first match winning, and defers to the superclass when none matches; a null argument
	 * matches the first wrapper that is still unset, so with no device id wrapper it yields
	 * "deviceId".
	 */
	public String get_PropertyName(ModelPart containedChild) {
		return (getDeviceIdWrapper() == containedChild ? PROPERTY_DEVICEID
				: getHostNameWrapper() == containedChild ? PROPERTY_HOSTNAME
						: getPortWrapper() == containedChild ? PROPERTY_PORT
								: getConnectedWrapper() == containedChild ? PROPERTY_CONNECTED
										: getVolumeWrapper() == containedChild ? PROPERTY_VOLUME
												: getAvailableWrapper() == containedChild ? PROPERTY_AVAILABLE
														: getUsedByWrapper() == containedChild ? PROPERTY_USEDBY
																: getLabelWrapper() == containedChild ? PROPERTY_LABEL
																		: getConnectingWrapper() == containedChild ? PROPERTY_CONNECTING
																				: (getScheduledVolumeNotificationWrapper() == containedChild ? PROPERTY_SCHEDULEDVOLUMENOTIFICATION
																						: super.get_PropertyName(containedChild)));
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/devices/RemoteAirport";
	}

	public Class get_IdDefinedIn() {
		return RemoteAirport.class;
	}

	/**
	 * Names deviceId and label as the identifying properties in one string, separated by '#'.
	 */
	public String hasId() {
		return "deviceId#label";
	}

	/**
	 * Builds the text from the device id wrapper object rather than from getDeviceId, and appends
	 * "-" and the label only when a label is set; string concatenation turns an unset wrapper into
	 * "null".
	 */
	public String toString() {
		String result = "" + getDeviceIdWrapper();
		if (getLabel() != null) {
			result = result + "-" + getLabel();
		}
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * A real instance is referenced by its id, while a reference placeholder falls back to the
	 * superclass form.
	 */
	public String get_ReferenceString(ModelPart referencer) {
		return (!is_ReferencePlaceHolder() ? get_Id()
				: super.get_ReferenceString(referencer));
	}

	/**
	 * Adds nothing to the superclass initialisation, so no property gets a default value in this
	 * class.
	 */
	public void initDefaultValues(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	public String getDeviceId() {
		return mDeviceId != null ? mDeviceId.getValue() : null;
	}

	/**
	 * If a wrapper already exists, its value is replaced and it is flagged as changed; otherwise a
	 * new wrapper owned by this part is created and registered through setDeviceIdWrapper, so the
	 * first call adds a child and later calls only change it.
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
	 * Replaces the child wrapper while keeping its place among the children: the old wrapper's
	 * index is read before removal and the new wrapper is inserted at that index, so if deviceId
	 * was child 2, its replacement is child 2 again. Passing the current wrapper does nothing, and
	 * passing null removes the child and leaves the property unset.
	 */
	public void setDeviceIdWrapper(StringWrapper _DeviceId) {
		if (mDeviceId != _DeviceId) {
			// -1 records that there was no previous wrapper, which sends the new one to the end of
			// the child list through the two-argument add_Child.
			int position = -1;
			if (mDeviceId != null) {
				position = getChildren().indexOf(mDeviceId);
				remove_Child(position, "deviceId");
			}
			mDeviceId = _DeviceId;
			if (mDeviceId != null) {
				mDeviceId.set_PropertyName("deviceId");
				if (position > -1)
					add_Child(position, mDeviceId, "deviceId");
				else
					add_Child(mDeviceId, "deviceId");
			}
		}
	}

	/**
	 * Returns the field itself, which get_PropertyName compares by reference.
	 */
	public StringWrapper getDeviceIdWrapper() {
		return mDeviceId;
	}

	/**
	 * Like the other string getters, this yields null rather than an empty string while no host
	 * name wrapper exists.
	 */
	public String getHostName() {
		return mHostName != null ? mHostName.getValue() : null;
	}

	public void setHostName(String inhostName) {
		if (mHostName != null) {
			mHostName.setValue(inhostName);
			mHostName.set_Changed(true);
		} else {
			setHostNameWrapper(new StringWrapper(this, inhostName));
		}
	}

	public void setHostNameWrapper(StringWrapper _HostName) {
		if (mHostName != _HostName) {
			int position = -1;
			if (mHostName != null) {
				position = getChildren().indexOf(mHostName);
				remove_Child(position, "hostName");
			}
			mHostName = _HostName;
			if (mHostName != null) {
				mHostName.set_PropertyName("hostName");
				if (position > -1)
					add_Child(position, mHostName, "hostName");
				else
					add_Child(mHostName, "hostName");
			}
		}
	}

	public StringWrapper getHostNameWrapper() {
		return mHostName;
	}

	/**
	 * An unset port reads as 0, the same as an explicitly stored 0.
	 */
	public int getPort() {
		return mPort != null ? mPort.getValue() : 0;
	}

	public void setPort(int inport) {
		if (mPort != null) {
			mPort.setValue(inport);
			mPort.set_Changed(true);
		} else {
			setPortWrapper(new IntegerWrapper(this, inport));
		}
	}

	public void setPortWrapper(IntegerWrapper _Port) {
		if (mPort != _Port) {
			int position = -1;
			if (mPort != null) {
				position = getChildren().indexOf(mPort);
				remove_Child(position, "port");
			}
			mPort = _Port;
			if (mPort != null) {
				mPort.set_PropertyName("port");
				if (position > -1)
					add_Child(position, mPort, "port");
				else
					add_Child(mPort, "port");
			}
		}
	}

	public IntegerWrapper getPortWrapper() {
		return mPort;
	}

	/**
	 * An unset connected flag reads as false, the same as an explicit false.
	 */
	public boolean isConnected() {
		return mConnected != null ? mConnected.getValue() : false;
	}

	public void setConnected(boolean inconnected) {
		if (mConnected != null) {
			mConnected.setValue(inconnected);
			mConnected.set_Changed(true);
		} else {
			setConnectedWrapper(new BooleanWrapper(this, inconnected));
		}
	}

	public void setConnectedWrapper(BooleanWrapper _Connected) {
		if (mConnected != _Connected) {
			int position = -1;
			if (mConnected != null) {
				position = getChildren().indexOf(mConnected);
				remove_Child(position, "connected");
			}
			mConnected = _Connected;
			if (mConnected != null) {
				mConnected.set_PropertyName("connected");
				if (position > -1)
					add_Child(position, mConnected, "connected");
				else
					add_Child(mConnected, "connected");
			}
		}
	}

	public BooleanWrapper getConnectedWrapper() {
		return mConnected;
	}

	/**
	 * No range is checked here, and an unset volume reads as 0.
	 */
	public int getVolume() {
		return mVolume != null ? mVolume.getValue() : 0;
	}

	public void setVolume(int involume) {
		if (mVolume != null) {
			mVolume.setValue(involume);
			mVolume.set_Changed(true);
		} else {
			setVolumeWrapper(new IntegerWrapper(this, involume));
		}
	}

	public void setVolumeWrapper(IntegerWrapper _Volume) {
		if (mVolume != _Volume) {
			int position = -1;
			if (mVolume != null) {
				position = getChildren().indexOf(mVolume);
				remove_Child(position, "volume");
			}
			mVolume = _Volume;
			if (mVolume != null) {
				mVolume.set_PropertyName("volume");
				if (position > -1)
					add_Child(position, mVolume, "volume");
				else
					add_Child(mVolume, "volume");
			}
		}
	}

	public IntegerWrapper getVolumeWrapper() {
		return mVolume;
	}

	public boolean isAvailable() {
		return mAvailable != null ? mAvailable.getValue() : false;
	}

	public void setAvailable(boolean inavailable) {
		if (mAvailable != null) {
			mAvailable.setValue(inavailable);
			mAvailable.set_Changed(true);
		} else {
			setAvailableWrapper(new BooleanWrapper(this, inavailable));
		}
	}

	public void setAvailableWrapper(BooleanWrapper _Available) {
		if (mAvailable != _Available) {
			int position = -1;
			if (mAvailable != null) {
				position = getChildren().indexOf(mAvailable);
				remove_Child(position, "available");
			}
			mAvailable = _Available;
			if (mAvailable != null) {
				mAvailable.set_PropertyName("available");
				if (position > -1)
					add_Child(position, mAvailable, "available");
				else
					add_Child(mAvailable, "available");
			}
		}
	}

	public BooleanWrapper getAvailableWrapper() {
		return mAvailable;
	}

	public String getUsedBy() {
		return mUsedBy != null ? mUsedBy.getValue() : null;
	}

	public void setUsedBy(String inusedBy) {
		if (mUsedBy != null) {
			mUsedBy.setValue(inusedBy);
			mUsedBy.set_Changed(true);
		} else {
			setUsedByWrapper(new StringWrapper(this, inusedBy));
		}
	}

	public void setUsedByWrapper(StringWrapper _UsedBy) {
		if (mUsedBy != _UsedBy) {
			int position = -1;
			if (mUsedBy != null) {
				position = getChildren().indexOf(mUsedBy);
				remove_Child(position, "usedBy");
			}
			mUsedBy = _UsedBy;
			if (mUsedBy != null) {
				mUsedBy.set_PropertyName("usedBy");
				if (position > -1)
					add_Child(position, mUsedBy, "usedBy");
				else
					add_Child(mUsedBy, "usedBy");
			}
		}
	}

	public StringWrapper getUsedByWrapper() {
		return mUsedBy;
	}

	/**
	 * toString appends the label only when this returns a non-null value.
	 */
	public String getLabel() {
		return mLabel != null ? mLabel.getValue() : null;
	}

	public void setLabel(String inlabel) {
		if (mLabel != null) {
			mLabel.setValue(inlabel);
			mLabel.set_Changed(true);
		} else {
			setLabelWrapper(new StringWrapper(this, inlabel));
		}
	}

	public void setLabelWrapper(StringWrapper _Label) {
		if (mLabel != _Label) {
			int position = -1;
			if (mLabel != null) {
				position = getChildren().indexOf(mLabel);
				remove_Child(position, "label");
			}
			mLabel = _Label;
			if (mLabel != null) {
				mLabel.set_PropertyName("label");
				if (position > -1)
					add_Child(position, mLabel, "label");
				else
					add_Child(mLabel, "label");
			}
		}
	}

	public StringWrapper getLabelWrapper() {
		return mLabel;
	}

	/**
	 * The connecting flag is a separate wrapper from connected, and neither setter touches the
	 * other, so both can read true at once.
	 */
	public boolean isConnecting() {
		return mConnecting != null ? mConnecting.getValue() : false;
	}

	public void setConnecting(boolean inconnecting) {
		if (mConnecting != null) {
			mConnecting.setValue(inconnecting);
			mConnecting.set_Changed(true);
		} else {
			setConnectingWrapper(new BooleanWrapper(this, inconnecting));
		}
	}

	public void setConnectingWrapper(BooleanWrapper _Connecting) {
		if (mConnecting != _Connecting) {
			int position = -1;
			if (mConnecting != null) {
				position = getChildren().indexOf(mConnecting);
				remove_Child(position, "connecting");
			}
			mConnecting = _Connecting;
			if (mConnecting != null) {
				mConnecting.set_PropertyName("connecting");
				if (position > -1)
					add_Child(position, mConnecting, "connecting");
				else
					add_Child(mConnecting, "connecting");
			}
		}
	}

	public BooleanWrapper getConnectingWrapper() {
		return mConnecting;
	}

	/**
	 * Like the other boolean getters, an unset scheduled volume notification reads as false.
	 */
	public boolean isScheduledVolumeNotification() {
		return mScheduledVolumeNotification != null ? mScheduledVolumeNotification
				.getValue() : false;
	}

	public void setScheduledVolumeNotification(
			boolean inscheduledVolumeNotification) {
		if (mScheduledVolumeNotification != null) {
			mScheduledVolumeNotification.setValue(inscheduledVolumeNotification);
			mScheduledVolumeNotification.set_Changed(true);
		} else {
			setScheduledVolumeNotificationWrapper(new BooleanWrapper(this,
					inscheduledVolumeNotification));
		}
	}

	/**
	 * Swaps the child in the same way as the other wrapper setters; the literal used here must
	 * equal PROPERTY_SCHEDULEDVOLUMENOTIFICATION for the child name to match the constant.
	 */
	public void setScheduledVolumeNotificationWrapper(
			BooleanWrapper _ScheduledVolumeNotification) {
		if (mScheduledVolumeNotification != _ScheduledVolumeNotification) {
			int position = -1;
			if (mScheduledVolumeNotification != null) {
				position = getChildren()
						.indexOf(mScheduledVolumeNotification);
				remove_Child(position, "scheduledVolumeNotification");
			}
			mScheduledVolumeNotification = _ScheduledVolumeNotification;
			if (mScheduledVolumeNotification != null) {
				mScheduledVolumeNotification
						.set_PropertyName("scheduledVolumeNotification");
				if (position > -1)
					add_Child(position, mScheduledVolumeNotification,
							"scheduledVolumeNotification");
				else
					add_Child(mScheduledVolumeNotification,
							"scheduledVolumeNotification");
			}
		}
	}

	public BooleanWrapper getScheduledVolumeNotificationWrapper() {
		return mScheduledVolumeNotification;
	}
}
