package com.melririx.player.model.configuration;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.RemoteAirport;
import com.melririx.player.model.factories.configuration.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.LongWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Abstract model part for a remote Melririx. Each scalar property is stored as a wrapper that is
 * also registered as a child part, and two list properties hold RemotePlayback and RemoteAirport
 * parts. Every property is unset until it is first assigned.
 */
public abstract class RemoteMelririx extends MelririxModelPart {

    /**
    * Property for the wrapper for Name.
    */
    private StringWrapper mName;

    public final static String PROPERTY_NAME = "name";

    /**
    * Property for the wrapper for FriendlyName.
    */
    private StringWrapper mFriendlyName;

    public final static String PROPERTY_FRIENDLYNAME = "friendlyName";

    /**
    * Property for the wrapper for Address.
    */
    private StringWrapper mAddress;

    public final static String PROPERTY_ADDRESS = "address";

    /**
    * Property for the wrapper for Port.
    */
    private IntegerWrapper mPort;

    public final static String PROPERTY_PORT = "port";

    /**
    * Property for the wrapper for RetryToResolve.
    */
    private IntegerWrapper mRetryToResolve;

    public final static String PROPERTY_RETRYTORESOLVE = "retryToResolve";

    /**
    * Property for the wrapper for AllowVolumeControl.
    */
    private BooleanWrapper mAllowVolumeControl;

    public final static String PROPERTY_ALLOWVOLUMECONTROL = "allowVolumeControl";

    /**
    * Property for the wrapper for AllowStealSpeaker.
    */
    private BooleanWrapper mAllowStealSpeaker;

    public final static String PROPERTY_ALLOWSTEALSPEAKER = "allowStealSpeaker";

    /**
    * Property for the wrapper for AllowSpeakerAssign.
    */
    private BooleanWrapper mAllowSpeakerAssign;

    public final static String PROPERTY_ALLOWSPEAKERASSIGN = "allowSpeakerAssign";

    /**
    * Property for the wrapper for MasterVolume.
    */
    private DoubleWrapper mMasterVolume;

    public final static String PROPERTY_MASTERVOLUME = "masterVolume";

    /**
    * Property for the wrapper for ScheduledMasterVolumeNotification.
    */
    private BooleanWrapper mScheduledMasterVolumeNotification;

    public final static String PROPERTY_SCHEDULEDMASTERVOLUMENOTIFICATION = "scheduledMasterVolumeNotification";

    /**
    * Property for the contained Playback.
    */
    private List<RemotePlayback> mPlayback;

    public final static String PROPERTY_PLAYBACK = "playback";

    /**
    * Property for the wrapper for AllowPlaybackControl.
    */
    private BooleanWrapper mAllowPlaybackControl;

    public final static String PROPERTY_ALLOWPLAYBACKCONTROL = "allowPlaybackControl";

    /**
    * Property for the wrapper for DontSendNotification.
    */
    private BooleanWrapper mDontSendNotification;

    public final static String PROPERTY_DONTSENDNOTIFICATION = "dontSendNotification";

    /**
    * Property for the wrapper for CurrentlyConfiguring.
    */
    private BooleanWrapper mCurrentlyConfiguring;

    public final static String PROPERTY_CURRENTLYCONFIGURING = "currentlyConfiguring";

    /**
    * Property for the contained OnStage.
    */
    private List<RemoteAirport> mOnStage;

    public final static String PROPERTY_ONSTAGE = "onStage";

    /**
    * Property for the wrapper for HubApp.
    */
    private BooleanWrapper mHubApp;

    public final static String PROPERTY_HUBAPP = "hubApp";

    /**
    * Property for the wrapper for LastHello.
    */
    private LongWrapper mLastHello;

    public final static String PROPERTY_LASTHELLO = "lastHello";

    /**
    * Property for the wrapper for FamilyPurchased.
    */
    private BooleanWrapper mFamilyPurchased;

    public final static String PROPERTY_FAMILYPURCHASED = "familyPurchased";

    /**
     * The qualified name returned by get_DefaultName, built from the inherited DEFAULT_NAMESPACE.
     */
    public static final QName DEFAULT_QNAME = new QName(
    "RemoteMelririx",
    DEFAULT_NAMESPACE);

    /**
    * Creates a new RemoteMelririx and set the container argument.
    * @param container the container
    */
    public RemoteMelririx(final DefaultModelPart container)
    {
        super(container);
    }

    /**
     * Returns RemoteMelririx.class rather than getClass(), so subclasses report this type.
     */
    @Override
    public Class get_ModelPartClass()
    {
        return RemoteMelririx.class;
    }

    /**
     * Maps a child part back to the property that holds it. Tests run in the order shown and the
     * first match wins.
     */
    @Override
    public String get_PropertyName(final ModelPart containedChild) {
        // Wrappers are compared by identity, so a different wrapper holding an equal value does
        // not match. A null argument matches the first wrapper field in this order that is still
        // unset.
        if (this.getNameWrapper() == containedChild) {
			return PROPERTY_NAME;
		} else if (this.getFriendlyNameWrapper() == containedChild) {
			return PROPERTY_FRIENDLYNAME;
		} else if (this.getAddressWrapper() == containedChild) {
			return PROPERTY_ADDRESS;
		} else if (this.getPortWrapper() == containedChild) {
			return PROPERTY_PORT;
		} else if (this.getRetryToResolveWrapper() == containedChild) {
			return PROPERTY_RETRYTORESOLVE;
		} else if (this.getAllowVolumeControlWrapper() == containedChild) {
			return PROPERTY_ALLOWVOLUMECONTROL;
		} else if (this.getAllowStealSpeakerWrapper() == containedChild) {
			return PROPERTY_ALLOWSTEALSPEAKER;
		} else if (this.getAllowSpeakerAssignWrapper() == containedChild) {
			return PROPERTY_ALLOWSPEAKERASSIGN;
		} else if (this.getMasterVolumeWrapper() == containedChild) {
			return PROPERTY_MASTERVOLUME;
		} else if (this.getScheduledMasterVolumeNotificationWrapper() == containedChild) {
			return PROPERTY_SCHEDULEDMASTERVOLUMENOTIFICATION;
		} else if (this.getPlayback().contains(containedChild)) {
			return PROPERTY_PLAYBACK;
		} else if (this.getAllowPlaybackControlWrapper() == containedChild) {
			return PROPERTY_ALLOWPLAYBACKCONTROL;
		} else if (this.getDontSendNotificationWrapper() == containedChild) {
			return PROPERTY_DONTSENDNOTIFICATION;
		} else if (this.getCurrentlyConfiguringWrapper() == containedChild) {
			return PROPERTY_CURRENTLYCONFIGURING;
		} else if (this.getOnStage().contains(containedChild)) {
			return PROPERTY_ONSTAGE;
		} else if (this.getHubAppWrapper() == containedChild) {
			return PROPERTY_HUBAPP;
		} else if (this.getLastHelloWrapper() == containedChild) {
			return PROPERTY_LASTHELLO;
		} else if (this.getFamilyPurchasedWrapper() == containedChild) {
			return PROPERTY_FAMILYPURCHASED;
		}
        // Children held by none of these properties fall through to the superclass.
        return super.get_PropertyName(containedChild);
    }

    /**
     * Assigns reference strings to this part's children, recursing into each Playback and OnStage
     * entry. The root argument is never used here and is only passed down to the children.
     */
    public void updateReferenceStrings(final MelririxModelPart root, List parentList, String my_ref)
    {
        // A null parentList marks this part as the root, so any my_ref passed in is replaced by
        // "#/".
        if (parentList == null)
        {
            my_ref = "#/";
        }
        final Iterator it = this.getChildren().iterator();
        // Holds one counter per property name, so the n-th child with a given property gets index
        // n, counted in getChildren() order. For example, at the root the second Playback child
        // gets "#//@playback.1".
        final Map<String, Integer> m = new HashMap<String, Integer>();
        while(it.hasNext())
        {
            final Object obj = it.next();
            if  (obj instanceof DefaultModelPart) {
                final String prop = ((DefaultModelPart)obj).get_PropertyName();
                Integer i = m.get(prop);
                if (i == null) {
                    i = 0;
                }
                // The base path for the child is the parent path, then "/@", then the property
                // name, with no index yet. "#/" plus "/@playback" gives "#//@playback".
                String my_ref_new = my_ref +"/@" + prop;
                m.put(prop, i+1);
                // The child must be of the right type and also sit in the matching list to take a
                // branch. A Playback entry gets the indexed path as its own reference. An OnStage
                // entry gets its toString() instead, but its own children are still built from the
                // indexed path, such as "#//@onStage.0".
                if (obj instanceof RemotePlayback && this.getPlayback().contains(obj))
                {
                    ((RemotePlayback)obj).set_ReferenceString(my_ref_new+"."+i);
                    ((RemotePlayback)obj).updateReferenceStrings(root, this.getChildren(), my_ref_new+"."+i);
                }
                else if (obj instanceof RemoteAirport && this.getOnStage().contains(obj))
                {
                    ((RemoteAirport)obj).set_ReferenceString(obj.toString());
                    ((RemoteAirport)obj).updateReferenceStrings(root, this.getChildren(), my_ref_new+"."+i);
                }
                else
                {
                    // Any other DefaultModelPart child only produces a line on standard error and
                    // is not recursed into. Its counter slot for that property is still used up.
                    System.err.println("Error updating references for "+obj+" in "+this.getClass());
                }
            }
        }
    }

    @Override
    public QName get_DefaultName()
    {
        return DEFAULT_QNAME;
    }

    @Override
    public String get_EClassName()
    {
        return "http://www.airsuite.de#//configuration/RemoteMelririx";
    }

    /**
     * Falls back to "New" only when no Name wrapper exists. A wrapper holding a null value still
     * delegates to that wrapper's toString().
     */
    @Override
    public String toString()
    {
        final StringWrapper o = this.getNameWrapper();
        if (o != null)
        {
            return o.toString();
        } else
        {
            return "New";
        }
    }

    /**
     * The factory is given this part as container. The result is appended through addPlayback, so
     * it is already in getPlayback() when returned.
     */
    public RemotePlayback newPlayback()
    {
        final RemotePlayback inplayback = PackageFactory.newRemotePlayback(this);
        this.addPlayback(inplayback);
        return inplayback;
    }

    /**
     * Fully qualified because it is a different PackageFactory from the imported one. As with
     * newPlayback, the new part is already in getOnStage() when returned.
     */
    public RemoteAirport newOnStage()
    {
        final RemoteAirport inonStage = com.melririx.player.model.factories.configuration.devices.PackageFactory.newRemoteAirport(this);
        this.addOnStage(inonStage);
        return inonStage;
    }

    /**
     * Adds no defaults of its own, so every wrapper stays null until a setter assigns it.
     */
    @Override
    public void initDefaultValues(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot)
    {
        super.initDefaultValues(localRoot, globalRoot);
    }

    /**
    * Get the value of the Name property.
    * @return The value of the Name property
    */
    public String getName()
    {
        // Returns null both when the property was never set and when its wrapper holds null.
        return mName != null ? mName.getValue() : null;
    }

    /**
    * Set the value of the Name property.
    * @param inname The new value for Name
    */
    public void setName(final String inname)
    {
        // Reuses an existing wrapper and flags it as changed. Otherwise the first assignment
        // creates a wrapper and registers it as a child through setNameWrapper. The same pattern
        // is used by every scalar setter below.
        if (mName != null)
        {
            this.mName.setValue(inname);
            this.mName.set_Changed(true);
        }
        else
        {
            this.setNameWrapper(new StringWrapper(this, inname));
        }
    }

    /**
    * Set the wrapper for the Name property.
    * @param _Name The wrapper to set
    */
    public void setNameWrapper(final StringWrapper _Name)
    {
        // Passing the current wrapper does nothing. The old wrapper is removed at its index and
        // the new one is inserted at that same index, so child order stays stable. Passing null
        // removes the property without a replacement.
        if (this.mName != _Name)
        {
            int position = -1;
            if (this.mName != null)
            {
                position = this.getChildren().indexOf(this.mName);
                this.remove_Child(position, PROPERTY_NAME);
            }
            this.mName = _Name;
            if (this.mName != null)
            {
                // The property name is set on the wrapper before it is added, so it is in place
                // when add_Child runs.
                this.mName.set_PropertyName(PROPERTY_NAME);
                // The position stays at -1 only when there was no previous wrapper, and in that
                // case the new one is appended.
                if (position > -1)
                {
                    this.add_Child(position, this.mName, PROPERTY_NAME);
                }
                else
                {
                    this.add_Child(this.mName, PROPERTY_NAME);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the Name property.
    * @return the Name wrapper
    */
    public StringWrapper getNameWrapper()
    {
        return this.mName;
    }

    /**
    * Get the value of the FriendlyName property.
    * @return The value of the FriendlyName property
    */
    public String getFriendlyName()
    {
        return mFriendlyName != null ? mFriendlyName.getValue() : null;
    }

    /**
    * Set the value of the FriendlyName property.
    * @param infriendlyName The new value for FriendlyName
    */
    public void setFriendlyName(final String infriendlyName)
    {
        if (mFriendlyName != null)
        {
            this.mFriendlyName.setValue(infriendlyName);
            this.mFriendlyName.set_Changed(true);
        }
        else
        {
            this.setFriendlyNameWrapper(new StringWrapper(this, infriendlyName));
        }
    }

    /**
    * Set the wrapper for the FriendlyName property.
    * @param _FriendlyName The wrapper to set
    */
    public void setFriendlyNameWrapper(final StringWrapper _FriendlyName)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mFriendlyName != _FriendlyName)
        {
            int position = -1;
            if (this.mFriendlyName != null)
            {
                position = this.getChildren().indexOf(this.mFriendlyName);
                this.remove_Child(position, PROPERTY_FRIENDLYNAME);
            }
            this.mFriendlyName = _FriendlyName;
            if (this.mFriendlyName != null)
            {
                this.mFriendlyName.set_PropertyName(PROPERTY_FRIENDLYNAME);
                if (position > -1)
                {
                    this.add_Child(position, this.mFriendlyName, PROPERTY_FRIENDLYNAME);
                }
                else
                {
                    this.add_Child(this.mFriendlyName, PROPERTY_FRIENDLYNAME);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the FriendlyName property.
    * @return the FriendlyName wrapper
    */
    public StringWrapper getFriendlyNameWrapper()
    {
        return this.mFriendlyName;
    }

    /**
    * Get the value of the Address property.
    * @return The value of the Address property
    */
    public String getAddress()
    {
        return mAddress != null ? mAddress.getValue() : null;
    }

    /**
    * Set the value of the Address property.
    * @param inaddress The new value for Address
    */
    public void setAddress(final String inaddress)
    {
        if (mAddress != null)
        {
            this.mAddress.setValue(inaddress);
            this.mAddress.set_Changed(true);
        }
        else
        {
            this.setAddressWrapper(new StringWrapper(this, inaddress));
        }
    }

    /**
    * Set the wrapper for the Address property.
    * @param _Address The wrapper to set
    */
    public void setAddressWrapper(final StringWrapper _Address)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mAddress != _Address)
        {
            int position = -1;
            if (this.mAddress != null)
            {
                position = this.getChildren().indexOf(this.mAddress);
                this.remove_Child(position, PROPERTY_ADDRESS);
            }
            this.mAddress = _Address;
            if (this.mAddress != null)
            {
                this.mAddress.set_PropertyName(PROPERTY_ADDRESS);
                if (position > -1)
                {
                    this.add_Child(position, this.mAddress, PROPERTY_ADDRESS);
                }
                else
                {
                    this.add_Child(this.mAddress, PROPERTY_ADDRESS);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the Address property.
    * @return the Address wrapper
    */
    public StringWrapper getAddressWrapper()
    {
        return this.mAddress;
    }

    /**
    * Get the value of the Port property.
    * @return The value of the Port property
    */
    public int getPort()
    {
        // Returns 0 when unset, which cannot be told apart from an explicit 0 except by
        // getPortWrapper() returning null.
        return mPort != null ? mPort.getValue() : 0;
    }

    /**
    * Set the value of the Port property.
    * @param inport The new value for Port
    */
    public void setPort(final int inport)
    {
        if (mPort != null)
        {
            this.mPort.setValue(inport);
            this.mPort.set_Changed(true);
        }
        else
        {
            this.setPortWrapper(new IntegerWrapper(this, inport));
        }
    }

    /**
    * Set the wrapper for the Port property.
    * @param _Port The wrapper to set
    */
    public void setPortWrapper(final IntegerWrapper _Port)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mPort != _Port)
        {
            int position = -1;
            if (this.mPort != null)
            {
                position = this.getChildren().indexOf(this.mPort);
                this.remove_Child(position, PROPERTY_PORT);
            }
            this.mPort = _Port;
            if (this.mPort != null)
            {
                this.mPort.set_PropertyName(PROPERTY_PORT);
                if (position > -1)
                {
                    this.add_Child(position, this.mPort, PROPERTY_PORT);
                }
                else
                {
                    this.add_Child(this.mPort, PROPERTY_PORT);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the Port property.
    * @return the Port wrapper
    */
    public IntegerWrapper getPortWrapper()
    {
        return this.mPort;
    }

    /**
    * Get the value of the RetryToResolve property.
    * @return The value of the RetryToResolve property
    */
    public int getRetryToResolve()
    {
        // Returns 0 when unset. Only a null getRetryToResolveWrapper() shows that no value was
        // assigned.
        return mRetryToResolve != null ? mRetryToResolve.getValue() : 0;
    }

    /**
    * Set the value of the RetryToResolve property.
    * @param inretryToResolve The new value for RetryToResolve
    */
    public void setRetryToResolve(final int inretryToResolve)
    {
        if (mRetryToResolve != null)
        {
            this.mRetryToResolve.setValue(inretryToResolve);
            this.mRetryToResolve.set_Changed(true);
        }
        else
        {
            this.setRetryToResolveWrapper(new IntegerWrapper(this, inretryToResolve));
        }
    }

    /**
    * Set the wrapper for the RetryToResolve property.
    * @param _RetryToResolve The wrapper to set
    */
    public void setRetryToResolveWrapper(final IntegerWrapper _RetryToResolve)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mRetryToResolve != _RetryToResolve)
        {
            int position = -1;
            if (this.mRetryToResolve != null)
            {
                position = this.getChildren().indexOf(this.mRetryToResolve);
                this.remove_Child(position, PROPERTY_RETRYTORESOLVE);
            }
            this.mRetryToResolve = _RetryToResolve;
            if (this.mRetryToResolve != null)
            {
                this.mRetryToResolve.set_PropertyName(PROPERTY_RETRYTORESOLVE);
                if (position > -1)
                {
                    this.add_Child(position, this.mRetryToResolve, PROPERTY_RETRYTORESOLVE);
                }
                else
                {
                    this.add_Child(this.mRetryToResolve, PROPERTY_RETRYTORESOLVE);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the RetryToResolve property.
    * @return the RetryToResolve wrapper
    */
    public IntegerWrapper getRetryToResolveWrapper()
    {
        return this.mRetryToResolve;
    }

    /**
    * Get the value of the AllowVolumeControl property.
    * @return The value of the AllowVolumeControl property
    */
    public boolean isAllowVolumeControl()
    {
        // An absent wrapper reads as false. The same holds for every boolean property of this
        // class.
        return mAllowVolumeControl != null ? mAllowVolumeControl.getValue() : false;
    }

    /**
    * Set the value of the AllowVolumeControl property.
    * @param inallowVolumeControl The new value for AllowVolumeControl
    */
    public void setAllowVolumeControl(final boolean inallowVolumeControl)
    {
        if (mAllowVolumeControl != null)
        {
            this.mAllowVolumeControl.setValue(inallowVolumeControl);
            this.mAllowVolumeControl.set_Changed(true);
        }
        else
        {
            this.setAllowVolumeControlWrapper(new BooleanWrapper(this, inallowVolumeControl));
        }
    }

    /**
    * Set the wrapper for the AllowVolumeControl property.
    * @param _AllowVolumeControl The wrapper to set
    */
    public void setAllowVolumeControlWrapper(final BooleanWrapper _AllowVolumeControl)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mAllowVolumeControl != _AllowVolumeControl)
        {
            int position = -1;
            if (this.mAllowVolumeControl != null)
            {
                position = this.getChildren().indexOf(this.mAllowVolumeControl);
                this.remove_Child(position, PROPERTY_ALLOWVOLUMECONTROL);
            }
            this.mAllowVolumeControl = _AllowVolumeControl;
            if (this.mAllowVolumeControl != null)
            {
                this.mAllowVolumeControl.set_PropertyName(PROPERTY_ALLOWVOLUMECONTROL);
                if (position > -1)
                {
                    this.add_Child(position, this.mAllowVolumeControl, PROPERTY_ALLOWVOLUMECONTROL);
                }
                else
                {
                    this.add_Child(this.mAllowVolumeControl, PROPERTY_ALLOWVOLUMECONTROL);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the AllowVolumeControl property.
    * @return the AllowVolumeControl wrapper
    */
    public BooleanWrapper getAllowVolumeControlWrapper()
    {
        return this.mAllowVolumeControl;
    }

    /**
    * Get the value of the AllowStealSpeaker property.
    * @return The value of the AllowStealSpeaker property
    */
    public boolean isAllowStealSpeaker()
    {
        return mAllowStealSpeaker != null ? mAllowStealSpeaker.getValue() : false;
    }

    /**
    * Set the value of the AllowStealSpeaker property.
    * @param inallowStealSpeaker The new value for AllowStealSpeaker
    */
    public void setAllowStealSpeaker(final boolean inallowStealSpeaker)
    {
        if (mAllowStealSpeaker != null)
        {
            this.mAllowStealSpeaker.setValue(inallowStealSpeaker);
            this.mAllowStealSpeaker.set_Changed(true);
        }
        else
        {
            this.setAllowStealSpeakerWrapper(new BooleanWrapper(this, inallowStealSpeaker));
        }
    }

    /**
    * Set the wrapper for the AllowStealSpeaker property.
    * @param _AllowStealSpeaker The wrapper to set
    */
    public void setAllowStealSpeakerWrapper(final BooleanWrapper _AllowStealSpeaker)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mAllowStealSpeaker != _AllowStealSpeaker)
        {
            int position = -1;
            if (this.mAllowStealSpeaker != null)
            {
                position = this.getChildren().indexOf(this.mAllowStealSpeaker);
                this.remove_Child(position, PROPERTY_ALLOWSTEALSPEAKER);
            }
            this.mAllowStealSpeaker = _AllowStealSpeaker;
            if (this.mAllowStealSpeaker != null)
            {
                this.mAllowStealSpeaker.set_PropertyName(PROPERTY_ALLOWSTEALSPEAKER);
                if (position > -1)
                {
                    this.add_Child(position, this.mAllowStealSpeaker, PROPERTY_ALLOWSTEALSPEAKER);
                }
                else
                {
                    this.add_Child(this.mAllowStealSpeaker, PROPERTY_ALLOWSTEALSPEAKER);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the AllowStealSpeaker property.
    * @return the AllowStealSpeaker wrapper
    */
    public BooleanWrapper getAllowStealSpeakerWrapper()
    {
        return this.mAllowStealSpeaker;
    }

    /**
    * Get the value of the AllowSpeakerAssign property.
    * @return The value of the AllowSpeakerAssign property
    */
    public boolean isAllowSpeakerAssign()
    {
        return mAllowSpeakerAssign != null ? mAllowSpeakerAssign.getValue() : false;
    }

    /**
    * Set the value of the AllowSpeakerAssign property.
    * @param inallowSpeakerAssign The new value for AllowSpeakerAssign
    */
    public void setAllowSpeakerAssign(final boolean inallowSpeakerAssign)
    {
        if (mAllowSpeakerAssign != null)
        {
            this.mAllowSpeakerAssign.setValue(inallowSpeakerAssign);
            this.mAllowSpeakerAssign.set_Changed(true);
        }
        else
        {
            this.setAllowSpeakerAssignWrapper(new BooleanWrapper(this, inallowSpeakerAssign));
        }
    }

    /**
    * Set the wrapper for the AllowSpeakerAssign property.
    * @param _AllowSpeakerAssign The wrapper to set
    */
    public void setAllowSpeakerAssignWrapper(final BooleanWrapper _AllowSpeakerAssign)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mAllowSpeakerAssign != _AllowSpeakerAssign)
        {
            int position = -1;
            if (this.mAllowSpeakerAssign != null)
            {
                position = this.getChildren().indexOf(this.mAllowSpeakerAssign);
                this.remove_Child(position, PROPERTY_ALLOWSPEAKERASSIGN);
            }
            this.mAllowSpeakerAssign = _AllowSpeakerAssign;
            if (this.mAllowSpeakerAssign != null)
            {
                this.mAllowSpeakerAssign.set_PropertyName(PROPERTY_ALLOWSPEAKERASSIGN);
                if (position > -1)
                {
                    this.add_Child(position, this.mAllowSpeakerAssign, PROPERTY_ALLOWSPEAKERASSIGN);
                }
                else
                {
                    this.add_Child(this.mAllowSpeakerAssign, PROPERTY_ALLOWSPEAKERASSIGN);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the AllowSpeakerAssign property.
    * @return the AllowSpeakerAssign wrapper
    */
    public BooleanWrapper getAllowSpeakerAssignWrapper()
    {
        return this.mAllowSpeakerAssign;
    }

    /**
    * Get the value of the MasterVolume property.
    * @return The value of the MasterVolume property
    */
    public double getMasterVolume()
    {
        // Returns 0.0 when unset. The setter applies no range check, so any double is stored as
        // given.
        return mMasterVolume != null ? mMasterVolume.getValue() : 0.0;
    }

    /**
    * Set the value of the MasterVolume property.
    * @param inmasterVolume The new value for MasterVolume
    */
    public void setMasterVolume(final double inmasterVolume)
    {
        if (mMasterVolume != null)
        {
            this.mMasterVolume.setValue(inmasterVolume);
            this.mMasterVolume.set_Changed(true);
        }
        else
        {
            this.setMasterVolumeWrapper(new DoubleWrapper(this, inmasterVolume));
        }
    }

    /**
    * Set the wrapper for the MasterVolume property.
    * @param _MasterVolume The wrapper to set
    */
    public void setMasterVolumeWrapper(final DoubleWrapper _MasterVolume)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mMasterVolume != _MasterVolume)
        {
            int position = -1;
            if (this.mMasterVolume != null)
            {
                position = this.getChildren().indexOf(this.mMasterVolume);
                this.remove_Child(position, PROPERTY_MASTERVOLUME);
            }
            this.mMasterVolume = _MasterVolume;
            if (this.mMasterVolume != null)
            {
                this.mMasterVolume.set_PropertyName(PROPERTY_MASTERVOLUME);
                if (position > -1)
                {
                    this.add_Child(position, this.mMasterVolume, PROPERTY_MASTERVOLUME);
                }
                else
                {
                    this.add_Child(this.mMasterVolume, PROPERTY_MASTERVOLUME);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the MasterVolume property.
    * @return the MasterVolume wrapper
    */
    public DoubleWrapper getMasterVolumeWrapper()
    {
        return this.mMasterVolume;
    }

    /**
    * Get the value of the ScheduledMasterVolumeNotification property.
    * @return The value of the ScheduledMasterVolumeNotification property
    */
    public boolean isScheduledMasterVolumeNotification()
    {
        return mScheduledMasterVolumeNotification != null ? mScheduledMasterVolumeNotification.getValue() : false;
    }

    /**
    * Set the value of the ScheduledMasterVolumeNotification property.
    * @param inscheduledMasterVolumeNotification The new value for ScheduledMasterVolumeNotification
    */
    public void setScheduledMasterVolumeNotification(final boolean inscheduledMasterVolumeNotification)
    {
        if (mScheduledMasterVolumeNotification != null)
        {
            this.mScheduledMasterVolumeNotification.setValue(inscheduledMasterVolumeNotification);
            this.mScheduledMasterVolumeNotification.set_Changed(true);
        }
        else
        {
            this.setScheduledMasterVolumeNotificationWrapper(new BooleanWrapper(this, inscheduledMasterVolumeNotification));
        }
    }

    /**
    * Set the wrapper for the ScheduledMasterVolumeNotification property.
    * @param _ScheduledMasterVolumeNotification The wrapper to set
    */
    public void setScheduledMasterVolumeNotificationWrapper(final BooleanWrapper _ScheduledMasterVolumeNotification)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mScheduledMasterVolumeNotification != _ScheduledMasterVolumeNotification)
        {
            int position = -1;
            if (this.mScheduledMasterVolumeNotification != null)
            {
                position = this.getChildren().indexOf(this.mScheduledMasterVolumeNotification);
                this.remove_Child(position, PROPERTY_SCHEDULEDMASTERVOLUMENOTIFICATION);
            }
            this.mScheduledMasterVolumeNotification = _ScheduledMasterVolumeNotification;
            if (this.mScheduledMasterVolumeNotification != null)
            {
                this.mScheduledMasterVolumeNotification.set_PropertyName(PROPERTY_SCHEDULEDMASTERVOLUMENOTIFICATION);
                if (position > -1)
                {
                    this.add_Child(position, this.mScheduledMasterVolumeNotification, PROPERTY_SCHEDULEDMASTERVOLUMENOTIFICATION);
                }
                else
                {
                    this.add_Child(this.mScheduledMasterVolumeNotification, PROPERTY_SCHEDULEDMASTERVOLUMENOTIFICATION);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the ScheduledMasterVolumeNotification property.
    * @return the ScheduledMasterVolumeNotification wrapper
    */
    public BooleanWrapper getScheduledMasterVolumeNotificationWrapper()
    {
        return this.mScheduledMasterVolumeNotification;
    }

    /**
    * Get the list of Playback.
    * @return The list of Playback
    */
    public List<RemotePlayback> getPlayback()
    {
        // Created on first access, so this never returns null. The live list is returned, and
        // adding to it directly skips add_Part and child registration.
        if (this.mPlayback == null){
            this.mPlayback = new LinkedList<RemotePlayback>();
        }
        return this.mPlayback;
    }

    /**
    * Add an object to the list of Playback.
    * @param inplayback Object to add
    */
    public void addPlayback(final RemotePlayback inplayback)
    {
        // Goes through add_Part with PROPERTY_PLAYBACK instead of adding to the list directly.
        add_Part(this, inplayback, this.getPlayback(), PROPERTY_PLAYBACK);
    }

    /**
    * Remove an object from the list of Playback.
    * @param inplayback Object to remove
    * @return The index of the removed object
    */
    public int removePlayback(final RemotePlayback inplayback)
    {
        // Returns the index the entry had before removal, or -1 for null or an entry not in the
        // list. In those two cases nothing is changed.
        int index = -1;
        if (inplayback != null)
        {
            index = this.getPlayback().indexOf(inplayback);
            if (index > -1)
            {
                // Removes the entry from the list first and then from the children, so the two
                // stay in step.
                this.getPlayback().remove(inplayback);
                this.remove_Child(inplayback, PROPERTY_PLAYBACK);
            }
        }
        return index;
    }

    /**
    * Get the value of the AllowPlaybackControl property.
    * @return The value of the AllowPlaybackControl property
    */
    public boolean isAllowPlaybackControl()
    {
        return mAllowPlaybackControl != null ? mAllowPlaybackControl.getValue() : false;
    }

    /**
    * Set the value of the AllowPlaybackControl property.
    * @param inallowPlaybackControl The new value for AllowPlaybackControl
    */
    public void setAllowPlaybackControl(final boolean inallowPlaybackControl)
    {
        if (mAllowPlaybackControl != null)
        {
            this.mAllowPlaybackControl.setValue(inallowPlaybackControl);
            this.mAllowPlaybackControl.set_Changed(true);
        }
        else
        {
            this.setAllowPlaybackControlWrapper(new BooleanWrapper(this, inallowPlaybackControl));
        }
    }

    /**
    * Set the wrapper for the AllowPlaybackControl property.
    * @param _AllowPlaybackControl The wrapper to set
    */
    public void setAllowPlaybackControlWrapper(final BooleanWrapper _AllowPlaybackControl)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mAllowPlaybackControl != _AllowPlaybackControl)
        {
            int position = -1;
            if (this.mAllowPlaybackControl != null)
            {
                position = this.getChildren().indexOf(this.mAllowPlaybackControl);
                this.remove_Child(position, PROPERTY_ALLOWPLAYBACKCONTROL);
            }
            this.mAllowPlaybackControl = _AllowPlaybackControl;
            if (this.mAllowPlaybackControl != null)
            {
                this.mAllowPlaybackControl.set_PropertyName(PROPERTY_ALLOWPLAYBACKCONTROL);
                if (position > -1)
                {
                    this.add_Child(position, this.mAllowPlaybackControl, PROPERTY_ALLOWPLAYBACKCONTROL);
                }
                else
                {
                    this.add_Child(this.mAllowPlaybackControl, PROPERTY_ALLOWPLAYBACKCONTROL);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the AllowPlaybackControl property.
    * @return the AllowPlaybackControl wrapper
    */
    public BooleanWrapper getAllowPlaybackControlWrapper()
    {
        return this.mAllowPlaybackControl;
    }

    /**
    * Get the value of the DontSendNotification property.
    * @return The value of the DontSendNotification property
    */
    public boolean isDontSendNotification()
    {
        return mDontSendNotification != null ? mDontSendNotification.getValue() : false;
    }

    /**
    * Set the value of the DontSendNotification property.
    * @param indontSendNotification The new value for DontSendNotification
    */
    public void setDontSendNotification(final boolean indontSendNotification)
    {
        if (mDontSendNotification != null)
        {
            this.mDontSendNotification.setValue(indontSendNotification);
            this.mDontSendNotification.set_Changed(true);
        }
        else
        {
            this.setDontSendNotificationWrapper(new BooleanWrapper(this, indontSendNotification));
        }
    }

    /**
    * Set the wrapper for the DontSendNotification property.
    * @param _DontSendNotification The wrapper to set
    */
    public void setDontSendNotificationWrapper(final BooleanWrapper _DontSendNotification)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mDontSendNotification != _DontSendNotification)
        {
            int position = -1;
            if (this.mDontSendNotification != null)
            {
                position = this.getChildren().indexOf(this.mDontSendNotification);
                this.remove_Child(position, PROPERTY_DONTSENDNOTIFICATION);
            }
            this.mDontSendNotification = _DontSendNotification;
            if (this.mDontSendNotification != null)
            {
                this.mDontSendNotification.set_PropertyName(PROPERTY_DONTSENDNOTIFICATION);
                if (position > -1)
                {
                    this.add_Child(position, this.mDontSendNotification, PROPERTY_DONTSENDNOTIFICATION);
                }
                else
                {
                    this.add_Child(this.mDontSendNotification, PROPERTY_DONTSENDNOTIFICATION);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the DontSendNotification property.
    * @return the DontSendNotification wrapper
    */
    public BooleanWrapper getDontSendNotificationWrapper()
    {
        return this.mDontSendNotification;
    }

    /**
    * Get the value of the CurrentlyConfiguring property.
    * @return The value of the CurrentlyConfiguring property
    */
    public boolean isCurrentlyConfiguring()
    {
        return mCurrentlyConfiguring != null ? mCurrentlyConfiguring.getValue() : false;
    }

    /**
    * Set the value of the CurrentlyConfiguring property.
    * @param incurrentlyConfiguring The new value for CurrentlyConfiguring
    */
    public void setCurrentlyConfiguring(final boolean incurrentlyConfiguring)
    {
        if (mCurrentlyConfiguring != null)
        {
            this.mCurrentlyConfiguring.setValue(incurrentlyConfiguring);
            this.mCurrentlyConfiguring.set_Changed(true);
        }
        else
        {
            this.setCurrentlyConfiguringWrapper(new BooleanWrapper(this, incurrentlyConfiguring));
        }
    }

    /**
    * Set the wrapper for the CurrentlyConfiguring property.
    * @param _CurrentlyConfiguring The wrapper to set
    */
    public void setCurrentlyConfiguringWrapper(final BooleanWrapper _CurrentlyConfiguring)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mCurrentlyConfiguring != _CurrentlyConfiguring)
        {
            int position = -1;
            if (this.mCurrentlyConfiguring != null)
            {
                position = this.getChildren().indexOf(this.mCurrentlyConfiguring);
                this.remove_Child(position, PROPERTY_CURRENTLYCONFIGURING);
            }
            this.mCurrentlyConfiguring = _CurrentlyConfiguring;
            if (this.mCurrentlyConfiguring != null)
            {
                this.mCurrentlyConfiguring.set_PropertyName(PROPERTY_CURRENTLYCONFIGURING);
                if (position > -1)
                {
                    this.add_Child(position, this.mCurrentlyConfiguring, PROPERTY_CURRENTLYCONFIGURING);
                }
                else
                {
                    this.add_Child(this.mCurrentlyConfiguring, PROPERTY_CURRENTLYCONFIGURING);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the CurrentlyConfiguring property.
    * @return the CurrentlyConfiguring wrapper
    */
    public BooleanWrapper getCurrentlyConfiguringWrapper()
    {
        return this.mCurrentlyConfiguring;
    }

    /**
    * Get the list of OnStage.
    * @return The list of OnStage
    */
    public List<RemoteAirport> getOnStage()
    {
        // Created on first access, so this never returns null. The live list is returned, and
        // adding to it directly skips add_Part and child registration.
        if (this.mOnStage == null){
            this.mOnStage = new LinkedList<RemoteAirport>();
        }
        return this.mOnStage;
    }

    /**
    * Add an object to the list of OnStage.
    * @param inonStage Object to add
    */
    public void addOnStage(final RemoteAirport inonStage)
    {
        // Goes through add_Part with PROPERTY_ONSTAGE instead of adding to the list directly.
        add_Part(this, inonStage, this.getOnStage(), PROPERTY_ONSTAGE);
    }

    /**
    * Remove an object from the list of OnStage.
    * @param inonStage Object to remove
    * @return The index of the removed object
    */
    public int removeOnStage(final RemoteAirport inonStage)
    {
        // Returns the index the entry had before removal, or -1 for null or an entry not in the
        // list. In those two cases nothing is changed.
        int index = -1;
        if (inonStage != null)
        {
            index = this.getOnStage().indexOf(inonStage);
            if (index > -1)
            {
                // Removes the entry from the list first and then from the children, so the two
                // stay in step.
                this.getOnStage().remove(inonStage);
                this.remove_Child(inonStage, PROPERTY_ONSTAGE);
            }
        }
        return index;
    }

    /**
    * Get the value of the HubApp property.
    * @return The value of the HubApp property
    */
    public boolean isHubApp()
    {
        return mHubApp != null ? mHubApp.getValue() : false;
    }

    /**
    * Set the value of the HubApp property.
    * @param inhubApp The new value for HubApp
    */
    public void setHubApp(final boolean inhubApp)
    {
        if (mHubApp != null)
        {
            this.mHubApp.setValue(inhubApp);
            this.mHubApp.set_Changed(true);
        }
        else
        {
            this.setHubAppWrapper(new BooleanWrapper(this, inhubApp));
        }
    }

    /**
    * Set the wrapper for the HubApp property.
    * @param _HubApp The wrapper to set
    */
    public void setHubAppWrapper(final BooleanWrapper _HubApp)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mHubApp != _HubApp)
        {
            int position = -1;
            if (this.mHubApp != null)
            {
                position = this.getChildren().indexOf(this.mHubApp);
                this.remove_Child(position, PROPERTY_HUBAPP);
            }
            this.mHubApp = _HubApp;
            if (this.mHubApp != null)
            {
                this.mHubApp.set_PropertyName(PROPERTY_HUBAPP);
                if (position > -1)
                {
                    this.add_Child(position, this.mHubApp, PROPERTY_HUBAPP);
                }
                else
                {
                    this.add_Child(this.mHubApp, PROPERTY_HUBAPP);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the HubApp property.
    * @return the HubApp wrapper
    */
    public BooleanWrapper getHubAppWrapper()
    {
        return this.mHubApp;
    }

    /**
    * Get the value of the LastHello property.
    * @return The value of the LastHello property
    */
    public long getLastHello()
    {
        // Returns 0L when unset. Only a null getLastHelloWrapper() separates that from a stored 0.
        return mLastHello != null ? mLastHello.getValue() : 0L;
    }

    /**
    * Set the value of the LastHello property.
    * @param inlastHello The new value for LastHello
    */
    public void setLastHello(final long inlastHello)
    {
        if (mLastHello != null)
        {
            this.mLastHello.setValue(inlastHello);
            this.mLastHello.set_Changed(true);
        }
        else
        {
            this.setLastHelloWrapper(new LongWrapper(this, inlastHello));
        }
    }

    /**
    * Set the wrapper for the LastHello property.
    * @param _LastHello The wrapper to set
    */
    public void setLastHelloWrapper(final LongWrapper _LastHello)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mLastHello != _LastHello)
        {
            int position = -1;
            if (this.mLastHello != null)
            {
                position = this.getChildren().indexOf(this.mLastHello);
                this.remove_Child(position, PROPERTY_LASTHELLO);
            }
            this.mLastHello = _LastHello;
            if (this.mLastHello != null)
            {
                this.mLastHello.set_PropertyName(PROPERTY_LASTHELLO);
                if (position > -1)
                {
                    this.add_Child(position, this.mLastHello, PROPERTY_LASTHELLO);
                }
                else
                {
                    this.add_Child(this.mLastHello, PROPERTY_LASTHELLO);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the LastHello property.
    * @return the LastHello wrapper
    */
    public LongWrapper getLastHelloWrapper()
    {
        return this.mLastHello;
    }

    /**
    * Get the value of the FamilyPurchased property.
    * @return The value of the FamilyPurchased property
    */
    public boolean isFamilyPurchased()
    {
        return mFamilyPurchased != null ? mFamilyPurchased.getValue() : false;
    }

    /**
    * Set the value of the FamilyPurchased property.
    * @param infamilyPurchased The new value for FamilyPurchased
    */
    public void setFamilyPurchased(final boolean infamilyPurchased)
    {
        if (mFamilyPurchased != null)
        {
            this.mFamilyPurchased.setValue(infamilyPurchased);
            this.mFamilyPurchased.set_Changed(true);
        }
        else
        {
            this.setFamilyPurchasedWrapper(new BooleanWrapper(this, infamilyPurchased));
        }
    }

    /**
    * Set the wrapper for the FamilyPurchased property.
    * @param _FamilyPurchased The wrapper to set
    */
    public void setFamilyPurchasedWrapper(final BooleanWrapper _FamilyPurchased)
    {
        // Replaces the wrapper in place, following the same rules as setNameWrapper.
        if (this.mFamilyPurchased != _FamilyPurchased)
        {
            int position = -1;
            if (this.mFamilyPurchased != null)
            {
                position = this.getChildren().indexOf(this.mFamilyPurchased);
                this.remove_Child(position, PROPERTY_FAMILYPURCHASED);
            }
            this.mFamilyPurchased = _FamilyPurchased;
            if (this.mFamilyPurchased != null)
            {
                this.mFamilyPurchased.set_PropertyName(PROPERTY_FAMILYPURCHASED);
                if (position > -1)
                {
                    this.add_Child(position, this.mFamilyPurchased, PROPERTY_FAMILYPURCHASED);
                }
                else
                {
                    this.add_Child(this.mFamilyPurchased, PROPERTY_FAMILYPURCHASED);
                }
            }
        }
    }

    /**
    * Get the value wrapper of the FamilyPurchased property.
    * @return the FamilyPurchased wrapper
    */
    public BooleanWrapper getFamilyPurchasedWrapper()
    {
        return this.mFamilyPurchased;
    }
}
