/*
 * Keeps a networked device's stored settings as a tree of model parts. Each scalar setting lives
 * in a typed wrapper (string, integer, double, long or boolean). That wrapper is registered as a
 * child under a fixed property name. The wireless network, connection state, forced encryption
 * type and speaker list are children held directly, not wrapped. Value setters update an existing
 * wrapper in place and flag it changed, or build one and pass it to the matching wrapper setter,
 * which swaps the child and reinserts it at the index the old one held. Getters read a wrapper or
 * return a fixed default without creating anything, and get_PropertyName maps a held wrapper back
 * to its name by identity.
 */
package com.melririx.player.model.configuration.devices;

import com.melririx.player.model.configuration.network.WirelessLanNetwork;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.LongWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * Declared abstract, so instances come only from subclasses. Every setting below is stored as a
 * child part registered with the model tree, not as a plain value.
 */
public abstract class Airport extends AbstractDevice
{
	/**
	 * Each constant is the tag passed to add_Child and remove_Child for its child, and the name
	 * set_PropertyName stamps on a wrapper. get_PropertyName returns these same strings, so
	 * renaming one changes the name its child is registered under everywhere.
	 */
	public final static String PROPERTY_HOSTNAME = "hostName";

	public final static String PROPERTY_PORT = "port";

	/**
	 * The network, speaker, connection-state and forced-encryption names are passed only by their
	 * own setters. get_PropertyName has no branch for them, so those children are named by
	 * super.get_PropertyName.
	 */
	public final static String PROPERTY_WLAN = "wlan";

	public final static String PROPERTY_SPEAKER = "speaker";

	public final static String PROPERTY_CONNECTIONSTATE = "connectionState";

	public final static String PROPERTY_FEATURED = "featured";

	public final static String PROPERTY_LATENCY = "latency";

	public final static String PROPERTY_IGNOREEXCEPTION = "ignoreException";

	public final static String PROPERTY_SUCCESSFULTRANSMISSIONS = "successfulTransmissions";

	public final static String PROPERTY_USEDBY = "usedBy";

	public final static String PROPERTY_REMOTEVOLUME = "remoteVolume";

	public final static String PROPERTY_SCHEDULEDVOLUMENOTIFICATION = "scheduledVolumeNotification";

	public final static String PROPERTY_REQUESTCONNECT = "requestConnect";

	public final static String PROPERTY_REMOTEID = "remoteId";

	public final static String PROPERTY_USEENCRYPTEDCONNECTIONFIRST = "useEncryptedConnectionFirst";

	public final static String PROPERTY_DONTSENDNOTIFICATION = "dontSendNotification";

	public final static String PROPERTY_CUSTOMFEATUREVOLUME = "customFeatureVolume";

	public final static String PROPERTY_REQUESTCUSTOMFEATUREVOLUME =
			"requestCustomFeatureVolume";

	public final static String PROPERTY_CUSTOMFEATUREMAXVALUEFLAG =
			"customFeatureMaxValueFlag";

	public final static String PROPERTY_CUSTOMFEATURERUNNING =
			"customFeatureRunning";

	public final static String PROPERTY_CUSTOMFEATUREITEM = "customFeatureItem";

	public final static String PROPERTY_LASTCUSTOMFEATURERUNNINGFEEDBACK =
			"lastCustomFeatureRunningFeedback";

	public final static String PROPERTY_ALTHOSTNAME = "altHostName";

	public final static String PROPERTY_ALTPORT = "altPort";

	public final static String PROPERTY_CUSTOMDEVICEMACADDRESS =
			"customDeviceMacAddress";

	public final static String PROPERTY_LASTCONNECTIONEXCEPTION =
			"lastConnectionException";

	public final static String PROPERTY_PASSWORD = "password";

	public final static String PROPERTY_PIN = "pin";

	public final static String PROPERTY_AIRPLAYAVAILABLE = "airplayAvailable";

	public final static String PROPERTY_FORCEDENCRYPTIONTYPE =
			"forcedEncryptionType";

	public final static String PROPERTY_MFIAUTH = "mfiAuth";

	/**
	 * Element name for this type in the inherited DEFAULT_NAMESPACE. get_DefaultName returns this
	 * one shared instance on every call.
	 */
	public final static QName DEFAULT_QNAME = new QName("Airport",
			DEFAULT_NAMESPACE);

	/**
	 * Each wrapper field is null until its first set or wrapper assignment. While null, no child
	 * exists for that setting and the getter substitutes its default.
	 */
	private StringWrapper mHostName;

	private IntegerWrapper mPort;

	/**
	 * Held directly as a child part, not inside a wrapper. null means no network child is
	 * registered.
	 */
	private WirelessLanNetwork mWlan;

	/**
	 * Created lazily by getSpeaker, so it may still be null. Read it through that getter, never
	 * directly.
	 */
	private List<AbstractSpeaker> mSpeaker;

	/**
	 * Held directly as a child. While null, getConnectionState reports NOT_CONNECTED_LITERAL, but
	 * nothing is stored.
	 */
	private ConnectionState mConnectionState;

	private ConnectionState defaultConnectionState;

	private BooleanWrapper mFeatured;

	private DoubleWrapper mLatency;

	/**
	 * While null, getIgnoreException reads 40 rather than 0.
	 */
	private IntegerWrapper mIgnoreException;

	private IntegerWrapper mSuccessfulTransmissions;

	private StringWrapper mUsedBy;

	private IntegerWrapper mRemoteVolume;

	private BooleanWrapper mScheduledVolumeNotification;

	private BooleanWrapper mRequestConnect;

	private IntegerWrapper mRemoteId;

	private BooleanWrapper mUseEncryptedConnectionFirst;

	private BooleanWrapper mDontSendNotification;

	/**
	 * While null, getCustomFeatureVolume reads 25.
	 */
	private IntegerWrapper mCustomFeatureVolume;

	/**
	 * While null, getRequestCustomFeatureVolume reads -1, unlike the 0 default of the other
	 * integer settings.
	 */
	private IntegerWrapper mRequestCustomFeatureVolume;

	private BooleanWrapper mCustomFeatureMaxValueFlag;

	private StringWrapper mCustomFeatureRunning;

	private IntegerWrapper mCustomFeatureItem;

	private LongWrapper mLastCustomFeatureRunningFeedback;

	private StringWrapper mAltHostName;

	private IntegerWrapper mAltPort;

	private StringWrapper mCustomDeviceMacAddress;

	private StringWrapper mLastConnectionException;

	private StringWrapper mPassword;

	private StringWrapper mPin;

	private BooleanWrapper mAirplayAvailable;

	/**
	 * Held directly as a child. While null, getForcedEncryptionType reports NONE_LITERAL.
	 */
	private ForcedEncryption mForcedEncryptionType;

	private ForcedEncryption defaultForcedEncryptionType;

	private BooleanWrapper mMfiAuth;

	/**
	 * Only passes the parent up. No wrapper or child is created here, so every setting starts
	 * absent and reads as its getter's default.
	 */
	public Airport(DefaultModelPart parent)
	{
		super(parent);
	}

	/**
	 * Returns the literal Airport.class even for a subclass instance, because it does not use
	 * getClass().
	 */
	public Class get_ModelPartClass()
	{
		return Airport.class;
	}

	/* Mapping of model parts to XML properties */
	public String get_PropertyName(ModelPart containedChild)
	{
		// Matching is by reference (==), not equals. Only the exact wrapper object a field holds
		// right now matches. A separate wrapper carrying an equal value falls through to later
		// branches and finally to the superclass. For example, a StringWrapper that was replaced
		// by setHostNameWrapper no longer matches hostName.
		if (getHostNameWrapper() == containedChild) return PROPERTY_HOSTNAME;
		else if (getPortWrapper() == containedChild) return PROPERTY_PORT;
		else if (getFeaturedWrapper() == containedChild)
			return PROPERTY_FEATURED;
		else if (getLatencyWrapper() == containedChild)
			return PROPERTY_LATENCY;
		else if (getIgnoreExceptionWrapper() == containedChild)
			return PROPERTY_IGNOREEXCEPTION;
		else if (getSuccessfulTransmissionsWrapper() == containedChild)
			return PROPERTY_SUCCESSFULTRANSMISSIONS;
		else if (getUsedByWrapper() == containedChild)
			return PROPERTY_USEDBY;
		else if (getRemoteVolumeWrapper() == containedChild)
			return PROPERTY_REMOTEVOLUME;
		else if (getScheduledVolumeNotificationWrapper() == containedChild)
			return PROPERTY_SCHEDULEDVOLUMENOTIFICATION;
		else if (getRequestConnectWrapper() == containedChild)
			return PROPERTY_REQUESTCONNECT;
		else if (getRemoteIdWrapper() == containedChild)
			return PROPERTY_REMOTEID;
		else if (getUseEncryptedConnectionFirstWrapper() == containedChild)
			return PROPERTY_USEENCRYPTEDCONNECTIONFIRST;
		else if (getDontSendNotificationWrapper() == containedChild)
			return PROPERTY_DONTSENDNOTIFICATION;
		else if (getCustomFeatureVolumeWrapper() == containedChild)
			return PROPERTY_CUSTOMFEATUREVOLUME;
		else if (getRequestCustomFeatureVolumeWrapper() == containedChild)
			return PROPERTY_REQUESTCUSTOMFEATUREVOLUME;
		else if (getCustomFeatureMaxValueFlagWrapper() == containedChild)
			return PROPERTY_CUSTOMFEATUREMAXVALUEFLAG;
		else if (getCustomFeatureRunningWrapper() == containedChild)
			return PROPERTY_CUSTOMFEATURERUNNING;
		else if (getCustomFeatureItemWrapper() == containedChild)
			return PROPERTY_CUSTOMFEATUREITEM;
		else if (getLastCustomFeatureRunningFeedbackWrapper() == containedChild)
			return PROPERTY_LASTCUSTOMFEATURERUNNINGFEEDBACK;
		else if (getAltHostNameWrapper() == containedChild)
			return PROPERTY_ALTHOSTNAME;
		else if (getAltPortWrapper() == containedChild)
			return PROPERTY_ALTPORT;
		else if (getCustomDeviceMacAddressWrapper() == containedChild)
			return PROPERTY_CUSTOMDEVICEMACADDRESS;
		else if (getLastConnectionExceptionWrapper() == containedChild)
			return PROPERTY_LASTCONNECTIONEXCEPTION;
		else if (getPasswordWrapper() == containedChild)
			return PROPERTY_PASSWORD;
		else if (getPinWrapper() == containedChild) return PROPERTY_PIN;
		else if (getAirplayAvailableWrapper() == containedChild)
			return PROPERTY_AIRPLAYAVAILABLE;
		else if (getMfiAuthWrapper() == containedChild) return PROPERTY_MFIAUTH;
		// Any child not matched above goes to the superclass for its name, including the network,
		// speakers, connection state and encryption type, and any inherited children.
		return super.get_PropertyName(containedChild);
	}

	/**
	 * @return default node name for this model object
	 */
	public QName get_DefaultName()
	{
		return DEFAULT_QNAME;
	}
	
	public String get_EClassName()
	{
		// Fixed type identifier, returned unchanged for every subclass instance.
		return "http://www.airsuite.de#//configuration/devices/Airport";
	}

	public String hasId()
	{
		// Returns the constant property name "deviceId", not any instance's value. toString reads
		// the value itself through getDeviceId.
		return "deviceId";
	}

	public String toString()
	{
		// toString never returns null. A missing device id becomes an empty string, so
		// concatenating or displaying an unnamed device gives "" instead of "null".
		String result = getDeviceId();
		if (result == null) result = "";
		return result;
	}

	/**
	 * @return a reference String that can be used to resolve this object from its parent.
	 */
	public String get_ReferenceString(ModelPart referencer)
	{
		// Placeholder instances defer to the superclass form. Any other instance is referenced by
		// get_Id, so its reference string follows whatever id it currently carries.
		return is_ReferencePlaceHolder() ? super.get_ReferenceString(referencer)
				: get_Id();
	}

	public void initDefaultValues(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot)
	{
		// Adds nothing to the inherited setup. The defaults of this type come from the getters'
		// fallback values, and none of them is written into a wrapper here.
		super.initDefaultValues(localRoot, globalRoot);
	}

	public String getHostName()
	{
		// Reading never creates a wrapper. With no host name set this returns null, the same as a
		// wrapper that holds null.
		return mHostName != null ? mHostName.getValue() : null;
	}

	public void setHostName(String inhostName)
	{
		// With a wrapper present, the value changes in place and is flagged changed, so the child
		// keeps its identity and index. On the first call, a new wrapper owned by this object is
		// built and registered through setHostNameWrapper. A null argument is stored in a wrapper;
		// it does not remove the child.
		if (mHostName != null)
		{
			mHostName.setValue(inhostName);
			mHostName.set_Changed(true);
		}
		else
			setHostNameWrapper(new StringWrapper(this, inhostName));
	}

	public void setHostNameWrapper(StringWrapper _HostName)
	{
		// The reference check makes re-assigning the wrapper already held a no-op, so it is never
		// removed and added back.
		if (mHostName != _HostName)
		{
			// -1 means there is no earlier slot. It stays -1 when no old wrapper exists, and the
			// new one is then appended.
			int position = -1;
			if (mHostName != null)
			{
				// The index is read before remove_Child, while the old wrapper is still listed.
				// The replacement is later inserted at that same index, e.g. an old wrapper at
				// index 3 gives a new one at index 3.
				position = getChildren().indexOf(mHostName);
				remove_Child(position, PROPERTY_HOSTNAME);
			}
			// Passing null stops here. The old child has been removed and the field cleared, so
			// getHostName returns null again.
			mHostName = _HostName;
			if (mHostName != null)
			{
				// The name is stamped on the wrapper before add_Child, so it already carries
				// PROPERTY_HOSTNAME when it is registered.
				mHostName.set_PropertyName(PROPERTY_HOSTNAME);
				if (position > -1)
					add_Child(position, mHostName, PROPERTY_HOSTNAME);
				else
					add_Child(mHostName, PROPERTY_HOSTNAME);
			}
		}
	}

	public StringWrapper getHostNameWrapper()
	{
		return mHostName;
	}

	public int getPort()
	{
		// No port wrapper reads as 0. A stored 0 cannot be told apart from an absent one through
		// this getter, only through getPortWrapper.
		return mPort != null ? mPort.getValue() : 0;
	}

	public void setPort(int inport)
	{
		// Same update-or-create rule as setHostName. The first call registers a new integer child,
		// even when the value is 0.
		if (mPort != null)
		{
			mPort.setValue(inport);
			mPort.set_Changed(true);
		}
		else
			setPortWrapper(new IntegerWrapper(this, inport));
	}

	public void setPortWrapper(IntegerWrapper _Port)
	{
		// Same remove-and-reinsert sequence as setHostNameWrapper. A null argument removes the
		// port child, and getPort falls back to 0.
		if (mPort != _Port)
		{
			int position = -1;
			if (mPort != null)
			{
				position = getChildren().indexOf(mPort);
				remove_Child(position, PROPERTY_PORT);
			}
			mPort = _Port;
			if (mPort != null)
			{
				mPort.set_PropertyName(PROPERTY_PORT);
				if (position > -1)
					add_Child(position, mPort, PROPERTY_PORT);
				else
					add_Child(mPort, PROPERTY_PORT);
			}
		}
	}

	public IntegerWrapper getPortWrapper()
	{
		return mPort;
	}

	public WirelessLanNetwork getWlan()
	{
		// Returns the field as is; there is no default part, so this is null until setWlan is
		// given a network.
		return mWlan;
	}

	public void setWlan(WirelessLanNetwork inwlan)
	{
		// Unlike the wrapper setters, the field is assigned before remove_Child runs, and no
		// property name is stamped on the new part. The saved index is still reused for insertion.
		if (mWlan != inwlan)
		{
			int position = -1;
			if (mWlan != null)
			{
				position = getChildren().indexOf(mWlan);
				mWlan = inwlan;
				remove_Child(position, PROPERTY_WLAN);
			}
			else
				mWlan = inwlan;
			// This step runs for every changed argument, including null. It inserts at the saved
			// index when an old network was found, and appends otherwise.
			if (position > -1) add_Child(position, mWlan, PROPERTY_WLAN);
			else
				add_Child(mWlan, PROPERTY_WLAN);
		}
	}

	public List<AbstractSpeaker> getSpeaker()
	{
		// The list is created on first access, so even a read allocates it. The same list object
		// is returned each time, and changes to it are seen by addSpeaker and removeSpeaker.
		if (mSpeaker == null) mSpeaker = new LinkedList<AbstractSpeaker>();
		return mSpeaker;
	}

	public void addSpeaker(AbstractSpeaker inspeaker)
	{
		// Passes this owner, the live list from getSpeaker and the speaker property name to
		// add_Part, so the list is guaranteed to exist first.
		add_Part(this, inspeaker, getSpeaker(), PROPERTY_SPEAKER);
	}

	public int removeSpeaker(AbstractSpeaker inspeaker)
	{
		// Returns the speaker's index before removal, or -1 when the argument is null or not
		// found. In those cases neither the list nor the children change. For example, with [a, b,
		// c], removeSpeaker(b) returns 1 and leaves [a, c].
		int index = -1;
		if (inspeaker != null)
		{
			// indexOf and the remove below both match by equals, as List does, not by reference as
			// get_PropertyName does.
			index = getSpeaker().indexOf(inspeaker);
			if (index>-1)
			{
			// The list entry is removed first, then the child registration. Both happen only for a
			// speaker found in the list.
			getSpeaker().remove(inspeaker);
			remove_Child(inspeaker, PROPERTY_SPEAKER);
			}
		}
		return index;
	}

	public ConnectionState getConnectionState()
	{
		// The NOT_CONNECTED_LITERAL default is only returned, never stored. Calling
		// setConnectionState(NOT_CONNECTED_LITERAL) on a fresh object therefore still adds a
		// child, because the field is null and differs from the argument.
		return mConnectionState != null ? mConnectionState
				: ConnectionState.NOT_CONNECTED_LITERAL;
	}

	public void setConnectionState(ConnectionState inconnectionState)
	{
		// Compared by reference, so setting the state already held does nothing and leaves the
		// child list untouched.
		if (mConnectionState != inconnectionState)
		{
			int position = -1;
			if (mConnectionState != null)
			{
				// The old state's index is captured before the field is overwritten and the old
				// child removed. The new state is then inserted at that index.
				position = getChildren().indexOf(mConnectionState);
				mConnectionState = inconnectionState;
				remove_Child(position, PROPERTY_CONNECTIONSTATE);
			}
			else
				mConnectionState = inconnectionState;
			if (position > -1)
				add_Child(position, mConnectionState, PROPERTY_CONNECTIONSTATE);
			else
				add_Child(mConnectionState, PROPERTY_CONNECTIONSTATE);
		}
	}

	public boolean isFeatured()
	{
		// No wrapper reads as false.
		return mFeatured != null ? mFeatured.getValue() : false;
	}

	public void setFeatured(boolean infeatured)
	{
		// The first call registers a boolean child even for false. An explicit false is then
		// visible through getFeaturedWrapper while isFeatured still reads false.
		if (mFeatured != null)
		{
			mFeatured.setValue(infeatured);
			mFeatured.set_Changed(true);
		}
		else
			setFeaturedWrapper(new BooleanWrapper(this, infeatured));
	}

	public void setFeaturedWrapper(BooleanWrapper _Featured)
	{
		// Same remove-and-reinsert sequence as setHostNameWrapper. A null argument removes the
		// child, and isFeatured falls back to false.
		if (mFeatured != _Featured)
		{
			int position = -1;
			if (mFeatured != null)
			{
				position = getChildren().indexOf(mFeatured);
				remove_Child(position, PROPERTY_FEATURED);
			}
			mFeatured = _Featured;
			if (mFeatured != null)
			{
				mFeatured.set_PropertyName(PROPERTY_FEATURED);
				if (position > -1)
					add_Child(position, mFeatured, PROPERTY_FEATURED);
				else
					add_Child(mFeatured, PROPERTY_FEATURED);
			}
		}
	}

	public BooleanWrapper getFeaturedWrapper()
	{
		return mFeatured;
	}

	public double getLatency()
	{
		// No wrapper reads as 0.0.
		return mLatency != null ? mLatency.getValue() : 0.0;
	}

	public void setLatency(double inlatency)
	{
		if (mLatency != null)
		{
			mLatency.setValue(inlatency);
			mLatency.set_Changed(true);
		}
		else
			setLatencyWrapper(new DoubleWrapper(this, inlatency));
	}

	public void setLatencyWrapper(DoubleWrapper _Latency)
	{
		// Replaces the latency child at its old index, or appends it when none existed. null
		// removes it, and getLatency returns 0.0 again.
		if (mLatency != _Latency)
		{
			int position = -1;
			if (mLatency != null)
			{
				position = getChildren().indexOf(mLatency);
				remove_Child(position, PROPERTY_LATENCY);
			}
			mLatency = _Latency;
			if (mLatency != null)
			{
				mLatency.set_PropertyName(PROPERTY_LATENCY);
				if (position > -1)
					add_Child(position, mLatency, PROPERTY_LATENCY);
				else
					add_Child(mLatency, PROPERTY_LATENCY);
			}
		}
	}

	public DoubleWrapper getLatencyWrapper()
	{
		return mLatency;
	}

	public int getIgnoreException()
	{
		// Without a wrapper this reads as 40, not 0. Explicitly setting 40 creates a child that
		// reads the same as the absent case.
		return mIgnoreException != null ? mIgnoreException.getValue() : 40;
	}

	public void setIgnoreException(int inignoreException)
	{
		if (mIgnoreException != null)
		{
			mIgnoreException.setValue(inignoreException);
			mIgnoreException.set_Changed(true);
		}
		else
			setIgnoreExceptionWrapper(new IntegerWrapper(this,
					inignoreException));
	}

	public void setIgnoreExceptionWrapper(IntegerWrapper _IgnoreException)
	{
		// A null argument removes the child and brings back the 40 fallback, not 0.
		if (mIgnoreException != _IgnoreException)
		{
			int position = -1;
			if (mIgnoreException != null)
			{
				position = getChildren().indexOf(mIgnoreException);
				remove_Child(position, PROPERTY_IGNOREEXCEPTION);
			}
			mIgnoreException = _IgnoreException;
			if (mIgnoreException != null)
			{
				mIgnoreException.set_PropertyName(PROPERTY_IGNOREEXCEPTION);
				if (position > -1)
					add_Child(position, mIgnoreException,
							PROPERTY_IGNOREEXCEPTION);
				else
					add_Child(mIgnoreException, PROPERTY_IGNOREEXCEPTION);
			}
		}
	}

	public IntegerWrapper getIgnoreExceptionWrapper()
	{
		return mIgnoreException;
	}

	public int getSuccessfulTransmissions()
	{
		// No wrapper reads as 0.
		return mSuccessfulTransmissions != null ? mSuccessfulTransmissions
				.getValue() : 0;
	}

	public void setSuccessfulTransmissions(int insuccessfulTransmissions)
	{
		if (mSuccessfulTransmissions != null)
		{
			mSuccessfulTransmissions.setValue(insuccessfulTransmissions);
			mSuccessfulTransmissions.set_Changed(true);
		}
		else
			setSuccessfulTransmissionsWrapper(new IntegerWrapper(this,
					insuccessfulTransmissions));
	}

	public void setSuccessfulTransmissionsWrapper(
			IntegerWrapper _SuccessfulTransmissions)
	{
		// Same swap sequence; the new wrapper takes the old one's index in the children list, or
		// is appended when there was none.
		if (mSuccessfulTransmissions != _SuccessfulTransmissions)
		{
			int position = -1;
			if (mSuccessfulTransmissions != null)
			{
				position = getChildren().indexOf(mSuccessfulTransmissions);
				remove_Child(position, PROPERTY_SUCCESSFULTRANSMISSIONS);
			}
			mSuccessfulTransmissions = _SuccessfulTransmissions;
			if (mSuccessfulTransmissions != null)
			{
				mSuccessfulTransmissions
						.set_PropertyName(PROPERTY_SUCCESSFULTRANSMISSIONS);
				if (position > -1)
					add_Child(position, mSuccessfulTransmissions,
							PROPERTY_SUCCESSFULTRANSMISSIONS);
				else
					add_Child(mSuccessfulTransmissions,
							PROPERTY_SUCCESSFULTRANSMISSIONS);
			}
		}
	}

	public IntegerWrapper getSuccessfulTransmissionsWrapper()
	{
		return mSuccessfulTransmissions;
	}

	public String getUsedBy()
	{
		// Returns null both when no wrapper exists and when one holds null.
		return mUsedBy != null ? mUsedBy.getValue() : null;
	}

	public void setUsedBy(String inusedBy)
	{
		if (mUsedBy != null)
		{
			mUsedBy.setValue(inusedBy);
			mUsedBy.set_Changed(true);
		}
		else
			setUsedByWrapper(new StringWrapper(this, inusedBy));
	}

	public void setUsedByWrapper(StringWrapper _UsedBy)
	{
		// Same swap sequence as the other string settings. null removes the child and getUsedBy
		// returns null.
		if (mUsedBy != _UsedBy)
		{
			int position = -1;
			if (mUsedBy != null)
			{
				position = getChildren().indexOf(mUsedBy);
				remove_Child(position, PROPERTY_USEDBY);
			}
			mUsedBy = _UsedBy;
			if (mUsedBy != null)
			{
				mUsedBy.set_PropertyName(PROPERTY_USEDBY);
				if (position > -1)
					add_Child(position, mUsedBy, PROPERTY_USEDBY);
				else
					add_Child(mUsedBy, PROPERTY_USEDBY);
			}
		}
	}

	public StringWrapper getUsedByWrapper()
	{
		return mUsedBy;
	}

	public int getRemoteVolume()
	{
		// No wrapper reads as 0.
		return mRemoteVolume != null ? mRemoteVolume.getValue() : 0;
	}

	public void setRemoteVolume(int inremoteVolume)
	{
		if (mRemoteVolume != null)
		{
			mRemoteVolume.setValue(inremoteVolume);
			mRemoteVolume.set_Changed(true);
		}
		else
			setRemoteVolumeWrapper(new IntegerWrapper(this, inremoteVolume));
	}

	public void setRemoteVolumeWrapper(IntegerWrapper _RemoteVolume)
	{
		// Replaces the child at its old index. null removes it, and getRemoteVolume then reads 0.
		if (mRemoteVolume != _RemoteVolume)
		{
			int position = -1;
			if (mRemoteVolume != null)
			{
				position = getChildren().indexOf(mRemoteVolume);
				remove_Child(position, PROPERTY_REMOTEVOLUME);
			}
			mRemoteVolume = _RemoteVolume;
			if (mRemoteVolume != null)
			{
				mRemoteVolume.set_PropertyName(PROPERTY_REMOTEVOLUME);
				if (position > -1)
					add_Child(position, mRemoteVolume, PROPERTY_REMOTEVOLUME);
				else
					add_Child(mRemoteVolume, PROPERTY_REMOTEVOLUME);
			}
		}
	}

	public IntegerWrapper getRemoteVolumeWrapper()
	{
		return mRemoteVolume;
	}

	public boolean isScheduledVolumeNotification()
	{
		// No wrapper reads as false.
		return mScheduledVolumeNotification != null ? mScheduledVolumeNotification
				.getValue() : false;
	}

	public void setScheduledVolumeNotification(
			boolean inscheduledVolumeNotification)
	{
		// Update-or-create: with a wrapper, the value is changed and flagged; without one, a new
		// boolean child is registered through the wrapper setter.
		if (mScheduledVolumeNotification != null)
		{
			mScheduledVolumeNotification.setValue(inscheduledVolumeNotification);
			mScheduledVolumeNotification.set_Changed(true);
		}
		else
			setScheduledVolumeNotificationWrapper(new BooleanWrapper(this,
					inscheduledVolumeNotification));
	}

	public void setScheduledVolumeNotificationWrapper(
			BooleanWrapper _ScheduledVolumeNotification)
	{
		// The reference check skips the swap when the same wrapper is passed again, so its changed
		// state and position are untouched.
		if (mScheduledVolumeNotification != _ScheduledVolumeNotification)
		{
			int position = -1;
			if (mScheduledVolumeNotification != null)
			{
				position = getChildren().indexOf(mScheduledVolumeNotification);
				remove_Child(position, PROPERTY_SCHEDULEDVOLUMENOTIFICATION);
			}
			mScheduledVolumeNotification = _ScheduledVolumeNotification;
			if (mScheduledVolumeNotification != null)
			{
				mScheduledVolumeNotification
						.set_PropertyName(PROPERTY_SCHEDULEDVOLUMENOTIFICATION);
				if (position > -1)
					add_Child(position, mScheduledVolumeNotification,
							PROPERTY_SCHEDULEDVOLUMENOTIFICATION);
				else
					add_Child(mScheduledVolumeNotification,
							PROPERTY_SCHEDULEDVOLUMENOTIFICATION);
			}
		}
	}

	public BooleanWrapper getScheduledVolumeNotificationWrapper()
	{
		return mScheduledVolumeNotification;
	}

	public boolean isRequestConnect()
	{
		// No wrapper reads as false.
		return mRequestConnect != null ? mRequestConnect.getValue() : false;
	}

	public void setRequestConnect(boolean inrequestConnect)
	{
		if (mRequestConnect != null)
		{
			mRequestConnect.setValue(inrequestConnect);
			mRequestConnect.set_Changed(true);
		}
		else
			setRequestConnectWrapper(new BooleanWrapper(this, inrequestConnect));
	}

	public void setRequestConnectWrapper(BooleanWrapper _RequestConnect)
	{
		// Same swap sequence. null removes the child, and isRequestConnect reads false afterwards.
		if (mRequestConnect != _RequestConnect)
		{
			int position = -1;
			if (mRequestConnect != null)
			{
				position = getChildren().indexOf(mRequestConnect);
				remove_Child(position, PROPERTY_REQUESTCONNECT);
			}
			mRequestConnect = _RequestConnect;
			if (mRequestConnect != null)
			{
				mRequestConnect.set_PropertyName(PROPERTY_REQUESTCONNECT);
				if (position > -1)
					add_Child(position, mRequestConnect, PROPERTY_REQUESTCONNECT);
				else
					add_Child(mRequestConnect, PROPERTY_REQUESTCONNECT);
			}
		}
	}

	public BooleanWrapper getRequestConnectWrapper()
	{
		return mRequestConnect;
	}

	public int getRemoteId()
	{
		// No wrapper reads as 0.
		return mRemoteId != null ? mRemoteId.getValue() : 0;
	}

	public void setRemoteId(int inremoteId)
	{
		if (mRemoteId != null)
		{
			mRemoteId.setValue(inremoteId);
			mRemoteId.set_Changed(true);
		}
		else
			setRemoteIdWrapper(new IntegerWrapper(this, inremoteId));
	}

	public void setRemoteIdWrapper(IntegerWrapper _RemoteId)
	{
		// Replaces the child at the old index, or appends it if none. A null argument clears it
		// back to the 0 fallback.
		if (mRemoteId != _RemoteId)
		{
			int position = -1;
			if (mRemoteId != null)
			{
				position = getChildren().indexOf(mRemoteId);
				remove_Child(position, PROPERTY_REMOTEID);
			}
			mRemoteId = _RemoteId;
			if (mRemoteId != null)
			{
				mRemoteId.set_PropertyName(PROPERTY_REMOTEID);
				if (position > -1)
					add_Child(position, mRemoteId, PROPERTY_REMOTEID);
				else
					add_Child(mRemoteId, PROPERTY_REMOTEID);
			}
		}
	}

	public IntegerWrapper getRemoteIdWrapper()
	{
		return mRemoteId;
	}

	public boolean isUseEncryptedConnectionFirst()
	{
		// No wrapper reads as false.
		return mUseEncryptedConnectionFirst != null ? mUseEncryptedConnectionFirst
				.getValue() : false;
	}

	public void setUseEncryptedConnectionFirst(
			boolean inuseEncryptedConnectionFirst)
	{
		if (mUseEncryptedConnectionFirst != null)
		{
			mUseEncryptedConnectionFirst.setValue(inuseEncryptedConnectionFirst);
			mUseEncryptedConnectionFirst.set_Changed(true);
		}
		else
			setUseEncryptedConnectionFirstWrapper(new BooleanWrapper(this,
					inuseEncryptedConnectionFirst));
	}

	public void setUseEncryptedConnectionFirstWrapper(
			BooleanWrapper _UseEncryptedConnectionFirst)
	{
		// Same swap sequence; the name is stamped before add_Child so the new wrapper is
		// registered under it.
		if (mUseEncryptedConnectionFirst != _UseEncryptedConnectionFirst)
		{
			int position = -1;
			if (mUseEncryptedConnectionFirst != null)
			{
				position = getChildren().indexOf(mUseEncryptedConnectionFirst);
				remove_Child(position, PROPERTY_USEENCRYPTEDCONNECTIONFIRST);
			}
			mUseEncryptedConnectionFirst = _UseEncryptedConnectionFirst;
			if (mUseEncryptedConnectionFirst != null)
			{
				mUseEncryptedConnectionFirst
						.set_PropertyName(PROPERTY_USEENCRYPTEDCONNECTIONFIRST);
				if (position > -1)
					add_Child(position, mUseEncryptedConnectionFirst,
							PROPERTY_USEENCRYPTEDCONNECTIONFIRST);
				else
					add_Child(mUseEncryptedConnectionFirst,
							PROPERTY_USEENCRYPTEDCONNECTIONFIRST);
			}
		}
	}

	public BooleanWrapper getUseEncryptedConnectionFirstWrapper()
	{
		return mUseEncryptedConnectionFirst;
	}

	public boolean isDontSendNotification()
	{
		// No wrapper reads as false.
		return mDontSendNotification != null ? mDontSendNotification.getValue()
				: false;
	}

	public void setDontSendNotification(boolean indontSendNotification)
	{
		if (mDontSendNotification != null)
		{
			mDontSendNotification.setValue(indontSendNotification);
			mDontSendNotification.set_Changed(true);
		}
		else
			setDontSendNotificationWrapper(new BooleanWrapper(this,
					indontSendNotification));
	}

	public void setDontSendNotificationWrapper(
			BooleanWrapper _DontSendNotification)
	{
		// Reference comparison: an equal but different BooleanWrapper still triggers removal of
		// the old child and insertion of the new one.
		if (mDontSendNotification != _DontSendNotification)
		{
			int position = -1;
			if (mDontSendNotification != null)
			{
				position = getChildren().indexOf(mDontSendNotification);
				remove_Child(position, PROPERTY_DONTSENDNOTIFICATION);
			}
			mDontSendNotification = _DontSendNotification;
			if (mDontSendNotification != null)
			{
				mDontSendNotification.set_PropertyName(PROPERTY_DONTSENDNOTIFICATION);
				if (position > -1)
					add_Child(position, mDontSendNotification,
							PROPERTY_DONTSENDNOTIFICATION);
				else
					add_Child(mDontSendNotification,
							PROPERTY_DONTSENDNOTIFICATION);
			}
		}
	}

	public BooleanWrapper getDontSendNotificationWrapper()
	{
		return mDontSendNotification;
	}

	public int getCustomFeatureVolume()
	{
		// No wrapper reads as 25. A stored 25 is indistinguishable here from the absent case.
		return mCustomFeatureVolume != null ? mCustomFeatureVolume.getValue()
				: 25;
	}

	public void setCustomFeatureVolume(int incustomFeatureVolume)
	{
		// An existing wrapper is updated in place. Otherwise one is created, so the 25 fallback
		// stops applying after the first call.
		if (mCustomFeatureVolume != null)
		{
			mCustomFeatureVolume.setValue(incustomFeatureVolume);
			mCustomFeatureVolume.set_Changed(true);
		}
		else
			setCustomFeatureVolumeWrapper(new IntegerWrapper(this,
					incustomFeatureVolume));
	}

	public void setCustomFeatureVolumeWrapper(
			IntegerWrapper _CustomFeatureVolume)
	{
		// A null argument removes the child and restores the 25 fallback.
		if (mCustomFeatureVolume != _CustomFeatureVolume)
		{
			int position = -1;
			if (mCustomFeatureVolume != null)
			{
				position = getChildren().indexOf(mCustomFeatureVolume);
				remove_Child(position, PROPERTY_CUSTOMFEATUREVOLUME);
			}
			mCustomFeatureVolume = _CustomFeatureVolume;
			if (mCustomFeatureVolume != null)
			{
				mCustomFeatureVolume
						.set_PropertyName(PROPERTY_CUSTOMFEATUREVOLUME);
				if (position > -1)
					add_Child(position, mCustomFeatureVolume,
							PROPERTY_CUSTOMFEATUREVOLUME);
				else
					add_Child(mCustomFeatureVolume, PROPERTY_CUSTOMFEATUREVOLUME);
			}
		}
	}

	public IntegerWrapper getCustomFeatureVolumeWrapper()
	{
		return mCustomFeatureVolume;
	}

	public int getRequestCustomFeatureVolume()
	{
		// No wrapper reads as -1. A stored 0 is therefore distinguishable from absence, but a
		// stored -1 is not.
		return mRequestCustomFeatureVolume != null ? mRequestCustomFeatureVolume
				.getValue() : -1;
	}

	public void setRequestCustomFeatureVolume(int inrequestCustomFeatureVolume)
	{
		if (mRequestCustomFeatureVolume != null)
		{
			mRequestCustomFeatureVolume.setValue(inrequestCustomFeatureVolume);
			mRequestCustomFeatureVolume.set_Changed(true);
		}
		else
			setRequestCustomFeatureVolumeWrapper(new IntegerWrapper(this,
					inrequestCustomFeatureVolume));
	}

	public void setRequestCustomFeatureVolumeWrapper(
			IntegerWrapper _RequestCustomFeatureVolume)
	{
		// A null argument removes the child and getRequestCustomFeatureVolume returns -1 again.
		if (mRequestCustomFeatureVolume != _RequestCustomFeatureVolume)
		{
			int position = -1;
			if (mRequestCustomFeatureVolume != null)
			{
				position = getChildren()
						.indexOf(mRequestCustomFeatureVolume);
				remove_Child(position, PROPERTY_REQUESTCUSTOMFEATUREVOLUME);
			}
			mRequestCustomFeatureVolume = _RequestCustomFeatureVolume;
			if (mRequestCustomFeatureVolume != null)
			{
				mRequestCustomFeatureVolume
						.set_PropertyName(PROPERTY_REQUESTCUSTOMFEATUREVOLUME);
				if (position > -1)
					add_Child(position, mRequestCustomFeatureVolume,
							PROPERTY_REQUESTCUSTOMFEATUREVOLUME);
				else
					add_Child(mRequestCustomFeatureVolume,
							PROPERTY_REQUESTCUSTOMFEATUREVOLUME);
			}
		}
	}

	public IntegerWrapper getRequestCustomFeatureVolumeWrapper()
	{
		return mRequestCustomFeatureVolume;
	}

	public boolean isCustomFeatureMaxValueFlag()
	{
		// No wrapper reads as false.
		return mCustomFeatureMaxValueFlag != null ? mCustomFeatureMaxValueFlag
				.getValue() : false;
	}

	public void setCustomFeatureMaxValueFlag(boolean incustomFeatureMaxValueFlag)
	{
		if (mCustomFeatureMaxValueFlag != null)
		{
			mCustomFeatureMaxValueFlag.setValue(incustomFeatureMaxValueFlag);
			mCustomFeatureMaxValueFlag.set_Changed(true);
		}
		else
			setCustomFeatureMaxValueFlagWrapper(new BooleanWrapper(this,
					incustomFeatureMaxValueFlag));
	}

	public void setCustomFeatureMaxValueFlagWrapper(
			BooleanWrapper _CustomFeatureMaxValueFlag)
	{
		// Same swap sequence; the old index is read before removal and reused for the new wrapper.
		if (mCustomFeatureMaxValueFlag != _CustomFeatureMaxValueFlag)
		{
			int position = -1;
			if (mCustomFeatureMaxValueFlag != null)
			{
				position = getChildren()
						.indexOf(mCustomFeatureMaxValueFlag);
				remove_Child(position, PROPERTY_CUSTOMFEATUREMAXVALUEFLAG);
			}
			mCustomFeatureMaxValueFlag = _CustomFeatureMaxValueFlag;
			if (mCustomFeatureMaxValueFlag != null)
			{
				mCustomFeatureMaxValueFlag
						.set_PropertyName(PROPERTY_CUSTOMFEATUREMAXVALUEFLAG);
				if (position > -1)
					add_Child(position, mCustomFeatureMaxValueFlag,
							PROPERTY_CUSTOMFEATUREMAXVALUEFLAG);
				else
					add_Child(mCustomFeatureMaxValueFlag,
							PROPERTY_CUSTOMFEATUREMAXVALUEFLAG);
			}
		}
	}

	public BooleanWrapper getCustomFeatureMaxValueFlagWrapper()
	{
		return mCustomFeatureMaxValueFlag;
	}

	public String getCustomFeatureRunning()
	{
		// Returns null when no wrapper exists or when the wrapper holds null.
		return mCustomFeatureRunning != null ? mCustomFeatureRunning.getValue()
				: null;
	}

	public void setCustomFeatureRunning(String incustomFeatureRunning)
	{
		if (mCustomFeatureRunning != null)
		{
			mCustomFeatureRunning.setValue(incustomFeatureRunning);
			mCustomFeatureRunning.set_Changed(true);
		}
		else
			setCustomFeatureRunningWrapper(new StringWrapper(this,
					incustomFeatureRunning));
	}

	public void setCustomFeatureRunningWrapper(
			StringWrapper _CustomFeatureRunning)
	{
		// Replaces the string child in place. null removes it and the getter returns null.
		if (mCustomFeatureRunning != _CustomFeatureRunning)
		{
			int position = -1;
			if (mCustomFeatureRunning != null)
			{
				position = getChildren().indexOf(mCustomFeatureRunning);
				remove_Child(position, PROPERTY_CUSTOMFEATURERUNNING);
			}
			mCustomFeatureRunning = _CustomFeatureRunning;
			if (mCustomFeatureRunning != null)
			{
				mCustomFeatureRunning
						.set_PropertyName(PROPERTY_CUSTOMFEATURERUNNING);
				if (position > -1)
					add_Child(position, mCustomFeatureRunning,
							PROPERTY_CUSTOMFEATURERUNNING);
				else
					add_Child(mCustomFeatureRunning,
							PROPERTY_CUSTOMFEATURERUNNING);
			}
		}
	}

	public StringWrapper getCustomFeatureRunningWrapper()
	{
		return mCustomFeatureRunning;
	}

	public int getCustomFeatureItem()
	{
		// No wrapper reads as 0.
		return mCustomFeatureItem != null ? mCustomFeatureItem.getValue() : 0;
	}

	public void setCustomFeatureItem(int incustomFeatureItem)
	{
		if (mCustomFeatureItem != null)
		{
			mCustomFeatureItem.setValue(incustomFeatureItem);
			mCustomFeatureItem.set_Changed(true);
		}
		else
			setCustomFeatureItemWrapper(new IntegerWrapper(this,
					incustomFeatureItem));
	}

	public void setCustomFeatureItemWrapper(IntegerWrapper _CustomFeatureItem)
	{
		// Same swap sequence. A null argument clears the child and the 0 fallback applies.
		if (mCustomFeatureItem != _CustomFeatureItem)
		{
			int position = -1;
			if (mCustomFeatureItem != null)
			{
				position = getChildren().indexOf(mCustomFeatureItem);
				remove_Child(position, PROPERTY_CUSTOMFEATUREITEM);
			}
			mCustomFeatureItem = _CustomFeatureItem;
			if (mCustomFeatureItem != null)
			{
				mCustomFeatureItem.set_PropertyName(PROPERTY_CUSTOMFEATUREITEM);
				if (position > -1)
					add_Child(position, mCustomFeatureItem,
							PROPERTY_CUSTOMFEATUREITEM);
				else
					add_Child(mCustomFeatureItem, PROPERTY_CUSTOMFEATUREITEM);
			}
		}
	}

	public IntegerWrapper getCustomFeatureItemWrapper()
	{
		return mCustomFeatureItem;
	}

	public long getLastCustomFeatureRunningFeedback()
	{
		// Long-valued; no wrapper reads as 0L.
		return mLastCustomFeatureRunningFeedback != null ? mLastCustomFeatureRunningFeedback
				.getValue() : 0;
	}

	public void setLastCustomFeatureRunningFeedback(
			long inlastCustomFeatureRunningFeedback)
	{
		// Update-or-create with a LongWrapper. The first call registers the child, later calls
		// only change and flag the value.
		if (mLastCustomFeatureRunningFeedback != null)
		{
			mLastCustomFeatureRunningFeedback
					.setValue(inlastCustomFeatureRunningFeedback);
			mLastCustomFeatureRunningFeedback.set_Changed(true);
		}
		else
			setLastCustomFeatureRunningFeedbackWrapper(new LongWrapper(this,
					inlastCustomFeatureRunningFeedback));
	}

	public void setLastCustomFeatureRunningFeedbackWrapper(
			LongWrapper _LastCustomFeatureRunningFeedback)
	{
		// Same remove-and-reinsert sequence. null removes the long child and the getter returns 0
		// again.
		if (mLastCustomFeatureRunningFeedback != _LastCustomFeatureRunningFeedback)
		{
			int position = -1;
			if (mLastCustomFeatureRunningFeedback != null)
			{
				position = getChildren().indexOf(
						mLastCustomFeatureRunningFeedback);
				remove_Child(position,
						PROPERTY_LASTCUSTOMFEATURERUNNINGFEEDBACK);
			}
			mLastCustomFeatureRunningFeedback = _LastCustomFeatureRunningFeedback;
			if (mLastCustomFeatureRunningFeedback != null)
			{
				mLastCustomFeatureRunningFeedback
						.set_PropertyName(PROPERTY_LASTCUSTOMFEATURERUNNINGFEEDBACK);
				if (position > -1)
					add_Child(position, mLastCustomFeatureRunningFeedback,
							PROPERTY_LASTCUSTOMFEATURERUNNINGFEEDBACK);
				else
					add_Child(mLastCustomFeatureRunningFeedback,
							PROPERTY_LASTCUSTOMFEATURERUNNINGFEEDBACK);
			}
		}
	}

	public LongWrapper getLastCustomFeatureRunningFeedbackWrapper()
	{
		return mLastCustomFeatureRunningFeedback;
	}

	public String getAltHostName()
	{
		// Returns null when no alternate host name wrapper exists.
		return mAltHostName != null ? mAltHostName.getValue() : null;
	}

	public void setAltHostName(String inaltHostName)
	{
		if (mAltHostName != null)
		{
			mAltHostName.setValue(inaltHostName);
			mAltHostName.set_Changed(true);
		}
		else
			setAltHostNameWrapper(new StringWrapper(this, inaltHostName));
	}

	public void setAltHostNameWrapper(StringWrapper _AltHostName)
	{
		// Same swap sequence as setHostNameWrapper, under the separate altHostName name, so the
		// two host names are independent children.
		if (mAltHostName != _AltHostName)
		{
			int position = -1;
			if (mAltHostName != null)
			{
				position = getChildren().indexOf(mAltHostName);
				remove_Child(position, PROPERTY_ALTHOSTNAME);
			}
			mAltHostName = _AltHostName;
			if (mAltHostName != null)
			{
				mAltHostName.set_PropertyName(PROPERTY_ALTHOSTNAME);
				if (position > -1)
					add_Child(position, mAltHostName, PROPERTY_ALTHOSTNAME);
				else
					add_Child(mAltHostName, PROPERTY_ALTHOSTNAME);
			}
		}
	}

	public StringWrapper getAltHostNameWrapper()
	{
		return mAltHostName;
	}

	public int getAltPort()
	{
		// No wrapper reads as 0, independent of getPort.
		return mAltPort != null ? mAltPort.getValue() : 0;
	}

	public void setAltPort(int inaltPort)
	{
		if (mAltPort != null)
		{
			mAltPort.setValue(inaltPort);
			mAltPort.set_Changed(true);
		}
		else
			setAltPortWrapper(new IntegerWrapper(this, inaltPort));
	}

	public void setAltPortWrapper(IntegerWrapper _AltPort)
	{
		// Replaces the alternate port child at its old index. null removes it and getAltPort reads
		// 0.
		if (mAltPort != _AltPort)
		{
			int position = -1;
			if (mAltPort != null)
			{
				position = getChildren().indexOf(mAltPort);
				remove_Child(position, PROPERTY_ALTPORT);
			}
			mAltPort = _AltPort;
			if (mAltPort != null)
			{
				mAltPort.set_PropertyName(PROPERTY_ALTPORT);
				if (position > -1)
					add_Child(position, mAltPort, PROPERTY_ALTPORT);
				else
					add_Child(mAltPort, PROPERTY_ALTPORT);
			}
		}
	}

	public IntegerWrapper getAltPortWrapper()
	{
		return mAltPort;
	}

	public String getCustomDeviceMacAddress()
	{
		// Returns the stored string as given; nothing here checks its format. null when absent.
		return mCustomDeviceMacAddress != null ? mCustomDeviceMacAddress
				.getValue() : null;
	}

	public void setCustomDeviceMacAddress(String incustomDeviceMacAddress)
	{
		if (mCustomDeviceMacAddress != null)
		{
			mCustomDeviceMacAddress.setValue(incustomDeviceMacAddress);
			mCustomDeviceMacAddress.set_Changed(true);
		}
		else
			setCustomDeviceMacAddressWrapper(new StringWrapper(this,
					incustomDeviceMacAddress));
	}

	public void setCustomDeviceMacAddressWrapper(
			StringWrapper _CustomDeviceMacAddress)
	{
		// Same swap sequence. The name is stamped before add_Child, and a null argument removes
		// the child.
		if (mCustomDeviceMacAddress != _CustomDeviceMacAddress)
		{
			int position = -1;
			if (mCustomDeviceMacAddress != null)
			{
				position = getChildren().indexOf(mCustomDeviceMacAddress);
				remove_Child(position, PROPERTY_CUSTOMDEVICEMACADDRESS);
			}
			mCustomDeviceMacAddress = _CustomDeviceMacAddress;
			if (mCustomDeviceMacAddress != null)
			{
				mCustomDeviceMacAddress
						.set_PropertyName(PROPERTY_CUSTOMDEVICEMACADDRESS);
				if (position > -1)
					add_Child(position, mCustomDeviceMacAddress,
							PROPERTY_CUSTOMDEVICEMACADDRESS);
				else
					add_Child(mCustomDeviceMacAddress,
							PROPERTY_CUSTOMDEVICEMACADDRESS);
			}
		}
	}

	public StringWrapper getCustomDeviceMacAddressWrapper()
	{
		return mCustomDeviceMacAddress;
	}

	public String getLastConnectionException()
	{
		// Returns null when no wrapper exists or the wrapper holds null.
		return mLastConnectionException != null ? mLastConnectionException
				.getValue() : null;
	}

	public void setLastConnectionException(String inlastConnectionException)
	{
		if (mLastConnectionException != null)
		{
			mLastConnectionException.setValue(inlastConnectionException);
			mLastConnectionException.set_Changed(true);
		}
		else
			setLastConnectionExceptionWrapper(new StringWrapper(this,
					inlastConnectionException));
	}

	public void setLastConnectionExceptionWrapper(
			StringWrapper _LastConnectionException)
	{
		// Replaces the child at its old index, or appends it. null removes it.
		if (mLastConnectionException != _LastConnectionException)
		{
			int position = -1;
			if (mLastConnectionException != null)
			{
				position = getChildren().indexOf(mLastConnectionException);
				remove_Child(position, PROPERTY_LASTCONNECTIONEXCEPTION);
			}
			mLastConnectionException = _LastConnectionException;
			if (mLastConnectionException != null)
			{
				mLastConnectionException
						.set_PropertyName(PROPERTY_LASTCONNECTIONEXCEPTION);
				if (position > -1)
					add_Child(position, mLastConnectionException,
							PROPERTY_LASTCONNECTIONEXCEPTION);
				else
					add_Child(mLastConnectionException,
							PROPERTY_LASTCONNECTIONEXCEPTION);
			}
		}
	}

	public StringWrapper getLastConnectionExceptionWrapper()
	{
		return mLastConnectionException;
	}

	public String getPassword()
	{
		// Returns the stored string as held by the wrapper, or null when none exists. Nothing here
		// transforms the value.
		return mPassword != null ? mPassword.getValue() : null;
	}

	public void setPassword(String inpassword)
	{
		// Update-or-create like the other string setters. Passing null keeps the wrapper and
		// stores null in it.
		if (mPassword != null)
		{
			mPassword.setValue(inpassword);
			mPassword.set_Changed(true);
		}
		else
			setPasswordWrapper(new StringWrapper(this, inpassword));
	}

	public void setPasswordWrapper(StringWrapper _Password)
	{
		// A null argument removes the password child entirely. Calling setPassword(null) instead
		// keeps a wrapper holding null.
		if (mPassword != _Password)
		{
			int position = -1;
			if (mPassword != null)
			{
				position = getChildren().indexOf(mPassword);
				remove_Child(position, PROPERTY_PASSWORD);
			}
			mPassword = _Password;
			if (mPassword != null)
			{
				mPassword.set_PropertyName(PROPERTY_PASSWORD);
				if (position > -1)
					add_Child(position, mPassword, PROPERTY_PASSWORD);
				else
					add_Child(mPassword, PROPERTY_PASSWORD);
			}
		}
	}

	public StringWrapper getPasswordWrapper()
	{
		return mPassword;
	}

	public String getPin()
	{
		// Returns null when no pin wrapper exists.
		return mPin != null ? mPin.getValue() : null;
	}

	public void setPin(String inpin)
	{
		if (mPin != null)
		{
			mPin.setValue(inpin);
			mPin.set_Changed(true);
		}
		else
			setPinWrapper(new StringWrapper(this, inpin));
	}

	public void setPinWrapper(StringWrapper _Pin)
	{
		// Same swap sequence. null removes the pin child, while setPin(null) keeps a wrapper
		// holding null.
		if (mPin != _Pin)
		{
			int position = -1;
			if (mPin != null)
			{
				position = getChildren().indexOf(mPin);
				remove_Child(position, PROPERTY_PIN);
			}
			mPin = _Pin;
			if (mPin != null)
			{
				mPin.set_PropertyName(PROPERTY_PIN);
				if (position > -1) add_Child(position, mPin, PROPERTY_PIN);
				else
					add_Child(mPin, PROPERTY_PIN);
			}
		}
	}

	public StringWrapper getPinWrapper()
	{
		return mPin;
	}

	public boolean isAirplayAvailable()
	{
		// No wrapper reads as false.
		return mAirplayAvailable != null ? mAirplayAvailable.getValue() : false;
	}

	public void setAirplayAvailable(boolean inairplayAvailable)
	{
		if (mAirplayAvailable != null)
		{
			mAirplayAvailable.setValue(inairplayAvailable);
			mAirplayAvailable.set_Changed(true);
		}
		else
			setAirplayAvailableWrapper(new BooleanWrapper(this,
					inairplayAvailable));
	}

	public void setAirplayAvailableWrapper(BooleanWrapper _AirplayAvailable)
	{
		// Same swap sequence. null removes the child and isAirplayAvailable reads false.
		if (mAirplayAvailable != _AirplayAvailable)
		{
			int position = -1;
			if (mAirplayAvailable != null)
			{
				position = getChildren().indexOf(mAirplayAvailable);
				remove_Child(position, PROPERTY_AIRPLAYAVAILABLE);
			}
			mAirplayAvailable = _AirplayAvailable;
			if (mAirplayAvailable != null)
			{
				mAirplayAvailable.set_PropertyName(PROPERTY_AIRPLAYAVAILABLE);
				if (position > -1)
					add_Child(position, mAirplayAvailable,
							PROPERTY_AIRPLAYAVAILABLE);
				else
					add_Child(mAirplayAvailable, PROPERTY_AIRPLAYAVAILABLE);
			}
		}
	}

	public BooleanWrapper getAirplayAvailableWrapper()
	{
		return mAirplayAvailable;
	}

	public ForcedEncryption getForcedEncryptionType()
	{
		// The NONE_LITERAL fallback is never stored. Like the connection state, setting it on a
		// fresh object still adds a child, because the field is null.
		return mForcedEncryptionType != null ? mForcedEncryptionType
				: ForcedEncryption.NONE_LITERAL;
	}

	public void setForcedEncryptionType(ForcedEncryption inforcedEncryptionType)
	{
		// Compared by reference. Like setConnectionState, the field is updated before
		// remove_Child, and the new value is added at the old index or appended.
		if (mForcedEncryptionType != inforcedEncryptionType)
		{
			int position = -1;
			if (mForcedEncryptionType != null)
			{
				position = getChildren().indexOf(mForcedEncryptionType);
				mForcedEncryptionType = inforcedEncryptionType;
				remove_Child(position, PROPERTY_FORCEDENCRYPTIONTYPE);
			}
			else
				mForcedEncryptionType = inforcedEncryptionType;
			if (position > -1)
				add_Child(position, mForcedEncryptionType,
						PROPERTY_FORCEDENCRYPTIONTYPE);
			else
				add_Child(mForcedEncryptionType, PROPERTY_FORCEDENCRYPTIONTYPE);
		}
	}

	public boolean isMfiAuth()
	{
		// No wrapper reads as false.
		return mMfiAuth != null ? mMfiAuth.getValue() : false;
	}

	public void setMfiAuth(boolean inmfiAuth)
	{
		// Update-or-create: the first call registers a boolean child even for false; later calls
		// change and flag it in place.
		if (mMfiAuth != null)
		{
			mMfiAuth.setValue(inmfiAuth);
			mMfiAuth.set_Changed(true);
		}
		else
			setMfiAuthWrapper(new BooleanWrapper(this, inmfiAuth));
	}

	public void setMfiAuthWrapper(BooleanWrapper _MfiAuth)
	{
		// Same remove-and-reinsert sequence. A null argument removes the child and isMfiAuth
		// returns false again.
		if (mMfiAuth != _MfiAuth)
		{
			int position = -1;
			if (mMfiAuth != null)
			{
				position = getChildren().indexOf(mMfiAuth);
				remove_Child(position, PROPERTY_MFIAUTH);
			}
			mMfiAuth = _MfiAuth;
			if (mMfiAuth != null)
			{
				mMfiAuth.set_PropertyName(PROPERTY_MFIAUTH);
				if (position > -1) add_Child(position, mMfiAuth, PROPERTY_MFIAUTH);
				else
					add_Child(mMfiAuth, PROPERTY_MFIAUTH);
			}
		}
	}

	public BooleanWrapper getMfiAuthWrapper()
	{
		return mMfiAuth;
	}

}
