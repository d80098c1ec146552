/*
 * Holds a block of remote-playback settings as one node in a model tree: each scalar setting is a
 * wrapper child, and there is also a list of RemoteMelririx children. Every scalar property
 * follows the same cycle. Its getter reads the wrapper or falls back to a fixed default. Its plain
 * setter updates an existing wrapper in place or builds a new one. Its Wrapper setter swaps that
 * child at the same position among the children. get_PropertyName maps any child back to its
 * property constant, and updateReferenceStrings walks the children to give each listed
 * RemoteMelririx a path string, recursing into it. The list is created on first use by
 * getRemoteMelririx, and the add and remove methods change the list and the children together.
 */
package com.melririx.player.model.configuration;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * This is the abstract model part for the remote configuration. Each scalar property lives in a
 * wrapper child whose property name is one of the constants below. A null field means the property
 * is unset and its getter returns a fixed default. RemoteMelririx children are kept both in a list
 * and among the children.
 */
public abstract class RemoteMelririxConfig extends MelririxModelPart {

    /**
     * Property names under which children are added and removed and with which each wrapper is
     * tagged through set_PropertyName. updateReferenceStrings builds path segments from these
     * names, so renaming one changes every reference string that runs through that property.
     */
    public static final String PROPERTY_ALLOWPLAYBACKCONTROL = "allowPlaybackControl";
    public static final String PROPERTY_ALLOWREMOTEDISCONNECTOFSPEAKERS = "allowRemoteDisconnectOfSpeakers";
    public static final String PROPERTY_ALLOWREMOTESPEAKERASSIGN = "allowRemoteSpeakerAssign";
    public static final String PROPERTY_ALLOWREMOTEVOLUMECONTROL = "allowRemoteVolumeControl";
    public static final String PROPERTY_ANDROIDDISPLAYNAME = "androidDisplayName";
    public static final String PROPERTY_ASKBEFORETAKINGOVERSPEAKER = "askBeforeTakingOverSpeaker";
    public static final String PROPERTY_ASKFORSPEAKERACTION = "askForSpeakerAction";
    public static final String PROPERTY_DEFAULTACTIONISTOCONNECTWITHLOCALDEVICE = "defaultActionIsToConnectWithLocalDevice";
    public static final String PROPERTY_NOTIFYWHOREQUESTEDSPEAKERDISCONNECT = "notifyWhoRequestedSpeakerDisconnect";
    public static final String PROPERTY_PURCHASEDFEATURE = "purchasedFeature";
    /**
     * PROPERTY_REMOTEWHAALE holds the value "remoteMelririx" and is the single property name
     * shared by every element of the RemoteMelririx list, so those elements are told apart by an
     * index rather than by name.
     */
    public static final String PROPERTY_REMOTEWHAALE = "remoteMelririx";
    public static final String PROPERTY_SHARESTATUSINNETWORK = "shareStatusInNetwork";
    public static final String PROPERTY_SHOWREMOTEPLAYBACKS = "showRemotePlaybacks";
    public static final String PROPERTY_TRIALPERIOD = "trialPeriod";

    /**
     * Built from the element name and DEFAULT_NAMESPACE, which comes from the superclass;
     * get_DefaultName returns this one shared instance.
     */
    public static final QName DEFAULT_QNAME = new QName("RemoteMelririxConfig", DEFAULT_NAMESPACE);


    /**
     * Whenever one of these wrapper fields is non-null, the same object is also among the children
     * under its property name; the Wrapper setters are the only code shown that assigns them and
     * keep both sides in step.
     */
    private BooleanWrapper mAllowPlaybackControl;
    private BooleanWrapper mAllowRemoteDisconnectOfSpeakers;
    private BooleanWrapper mAllowRemoteSpeakerAssign;
    private BooleanWrapper mAllowRemoteVolumeControl;
    private StringWrapper mAndroidDisplayName;
    private BooleanWrapper mAskBeforeTakingOverSpeaker;
    private BooleanWrapper mAskForSpeakerAction;
    private BooleanWrapper mDefaultActionIsToConnectWithLocalDevice;
    private BooleanWrapper mNotifyWhoRequestedSpeakerDisconnect;
    private BooleanWrapper mPurchasedFeature;
    /**
     * This field is null until getRemoteMelririx is first called. Always go through that getter
     * rather than reading the field directly.
     */
    private List<RemoteMelririx> mRemoteMelririx;
    private BooleanWrapper mShareStatusInNetwork;
    private BooleanWrapper mShowRemotePlaybacks;
    /**
     * The only integer-valued property; when it is null, getTrialPeriod reports 25.
     */
    private IntegerWrapper mTrialPeriod;


    /**
     * No wrappers are created here, so a fresh instance has every property unset and each getter
     * returns its fallback until a setter is called.
     */
    public RemoteMelririxConfig(DefaultModelPart parent) {
        super(parent);
    }

    /**
     * Returns this abstract class literally, not getClass(), so every concrete subclass reports
     * RemoteMelririxConfig as its model part class.
     */
    @Override
    public Class get_ModelPartClass() {
        return RemoteMelririxConfig.class;
    }

    @Override
    public String get_PropertyName(ModelPart containedChild) {
        // Maps a child back to the property it is stored under. Wrappers match only by identity
        // (==), while a RemoteMelririx matches by membership in the list, which uses equals.
        // Anything unmatched is resolved by the superclass.
        return getShareStatusInNetworkWrapper() == containedChild ? PROPERTY_SHARESTATUSINNETWORK :
                getAllowRemoteDisconnectOfSpeakersWrapper() == containedChild ? PROPERTY_ALLOWREMOTEDISCONNECTOFSPEAKERS :
                        getAllowRemoteVolumeControlWrapper() == containedChild ? PROPERTY_ALLOWREMOTEVOLUMECONTROL :
                                getAllowPlaybackControlWrapper() == containedChild ? PROPERTY_ALLOWPLAYBACKCONTROL :
                                        getAskBeforeTakingOverSpeakerWrapper() == containedChild ? PROPERTY_ASKBEFORETAKINGOVERSPEAKER :
                                                getNotifyWhoRequestedSpeakerDisconnectWrapper() == containedChild ? PROPERTY_NOTIFYWHOREQUESTEDSPEAKERDISCONNECT :
                                                        getPurchasedFeatureWrapper() == containedChild ? PROPERTY_PURCHASEDFEATURE :
                                                                getAllowRemoteSpeakerAssignWrapper() == containedChild ? PROPERTY_ALLOWREMOTESPEAKERASSIGN :
                                                                        getAskForSpeakerActionWrapper() == containedChild ? PROPERTY_ASKFORSPEAKERACTION :
                                                                                getDefaultActionIsToConnectWithLocalDeviceWrapper() == containedChild ? PROPERTY_DEFAULTACTIONISTOCONNECTWITHLOCALDEVICE :
                                                                                        getTrialPeriodWrapper() == containedChild ? PROPERTY_TRIALPERIOD :
                                                                                                getRemoteMelririx().contains(containedChild) ? PROPERTY_REMOTEWHAALE :
                                                                                                        getShowRemotePlaybacksWrapper() == containedChild ? PROPERTY_SHOWREMOTEPLAYBACKS :
                                                                                                                getAndroidDisplayNameWrapper() == containedChild ? PROPERTY_ANDROIDDISPLAYNAME :
                                                                                                                        super.get_PropertyName(containedChild);
    }

    public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
        // A null parentChildren marks the top of the walk, and the incoming step is discarded in
        // favour of "#/"; nested calls pass this node's children and a non-null step.
        if (parentChildren == null) {
            step = "#/";
        }
        // Only children that are DefaultModelPart instances count; anything else is skipped before
        // it can touch the per-name counters.
        Iterator it = getChildren().iterator();
        // Counts children seen so far per property name, so siblings sharing a name receive
        // indices 0, 1, 2 in child order; names are counted independently of each other.
        Map<String, Integer> elementNames = new HashMap<>();
        while (it.hasNext()) {
            final Object current = it.next();
            if (!(current instanceof DefaultModelPart)) {
                continue;
            }
            final String elementName = ((DefaultModelPart) current).get_PropertyName();
            // A name met for the first time has no map entry and starts at 0, so the first child
            // with a given name gets index 0.
            int currentElementCount = 0;
            final Integer currentElementCountInteger = elementNames.get(elementName);
            if (currentElementCountInteger != null) {
                currentElementCount = currentElementCountInteger;
            }
            // Example: at the top, step "#/" and name "remoteMelririx" give "#//@remoteMelririx";
            // the index is appended below, making "#//@remoteMelririx.0" for the first such child
            // and ".1" for the second.
            String currentStep = new StringBuilder(String.valueOf(step)).append("/@").append(elementName).toString();
            // The counter advances before the type check, so a child that ends in the else branch
            // still consumes an index for its name.
            elementNames.put(elementName, currentElementCount + 1);
            // Both tests are needed: a RemoteMelririx that sits among the children but is absent
            // from the list falls to the else branch. The same string is set as the child's
            // reference and passed as its step, so its own children get paths such as
            // "#//@remoteMelririx.0/@name.0".
            if ((current instanceof RemoteMelririx) && getRemoteMelririx().contains(current)) {
                ((RemoteMelririx) current).set_ReferenceString(new StringBuilder(String.valueOf(currentStep)).append(".").append(currentElementCount).toString());
                ((RemoteMelririx) current).updateReferenceStrings(root, getChildren(), new StringBuilder(String.valueOf(currentStep)).append(".").append(currentElementCount).toString());
            } else {
                // Reached for every DefaultModelPart child other than a listed RemoteMelririx,
                // including the property wrappers. The loop continues with the next child.
                System.err.println(new StringBuilder("Error updating references for ").append(current).append(" in ").append(getClass()).toString());
            }
        }
    }

    @Override
    public QName get_DefaultName() {
        return DEFAULT_QNAME;
    }

    @Override
    public String get_EClassName() {
        // A fixed identifier string returned unchanged for this class and for every subclass that
        // does not override it.
        return "http://www.airsuite.de#//configuration/RemoteMelririxConfig";
    }

    public String toString() {
        // Only the shareStatusInNetwork wrapper feeds the text; other properties never affect it.
        BooleanWrapper o = getShareStatusInNetworkWrapper();
        // "New" appears whenever shareStatusInNetwork has never been given a wrapper, whatever
        // else has been set.
        return o != null ? o.toString() : "New";
    }

    /**
     * The factory receives this object as the parent, and the result is then added to both the
     * list and the children through addRemoteMelririx. The caller gets the instance that is already
     * attached.
     */
    public RemoteMelririx newRemoteMelririx() {
        RemoteMelririx inremoteMelririx = PackageFactory.newRemoteMelririx(this);
        addRemoteMelririx(inremoteMelririx);
        return inremoteMelririx;
    }

    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
        // Only delegates. No wrappers are created, so defaults stay implicit in the getters'
        // fallbacks and never become children here.
        super.initDefaultValues(localRoot, globalRoot);
    }

    /**
     * Property shareStatusInNetwork
     */

    public boolean isShareStatusInNetwork() {
        // True when unset. Reading never creates a wrapper, so the property stays absent from the
        // children until a setter runs.
        return (mShareStatusInNetwork != null) ? mShareStatusInNetwork.getValue() : true;
    }

    /**
     * With a wrapper present, the value is changed in place and flagged through set_Changed(true);
     * the child object and its position stay the same. Otherwise a new wrapper whose parent is
     * this node is attached through the Wrapper setter.
     */
    public void setShareStatusInNetwork(boolean inshareStatusInNetwork) {
        if (mShareStatusInNetwork != null) {
            mShareStatusInNetwork.setValue(inshareStatusInNetwork);
            mShareStatusInNetwork.set_Changed(true);
        } else {
            // Even passing the same value the getter already returns creates a child, so the
            // property counts as set from then on.
            setShareStatusInNetworkWrapper(new BooleanWrapper(this, inshareStatusInNetwork));
        }
    }

    /**
     * Swaps the child that stores this property. Passing the current instance does nothing.
     * Passing null removes the old child and clears the field, so the getter falls back to its
     * default again.
     */
    public void setShareStatusInNetworkWrapper(BooleanWrapper _ShareStatusInNetwork) {
        if (mShareStatusInNetwork != _ShareStatusInNetwork) {
            int position = -1;
            if (mShareStatusInNetwork != null) {
                // The old wrapper's index is recorded before removal so the replacement can go
                // into the same slot; e.g. old at index 3 gives a new one at index 3, keeping
                // child order and thus the indices that updateReferenceStrings assigns.
                position = getChildren().indexOf(mShareStatusInNetwork);
                remove_Child(position, PROPERTY_SHARESTATUSINNETWORK);
            }
            mShareStatusInNetwork = _ShareStatusInNetwork;
            if (mShareStatusInNetwork != null) {
                // Tagged before it is added, so the child already carries its name when it joins
                // the children and whenever get_PropertyName() is read on it later.
                mShareStatusInNetwork.set_PropertyName(PROPERTY_SHARESTATUSINNETWORK);
                if (position > -1) {
                    add_Child(position, mShareStatusInNetwork, PROPERTY_SHARESTATUSINNETWORK);
                } else {
                    // No earlier wrapper means no remembered slot, so the child is added without a
                    // position.
                    add_Child(mShareStatusInNetwork, PROPERTY_SHARESTATUSINNETWORK);
                }
            }
        }
    }

    public BooleanWrapper getShareStatusInNetworkWrapper() {
        return mShareStatusInNetwork;
    }

    /**
     * Property allowRemoteDisconnectOfSpeakers
     */

    public boolean isAllowRemoteDisconnectOfSpeakers() {
        // True when unset, like most flags here; it follows the same set, update and swap cycle as
        // shareStatusInNetwork.
        return (mAllowRemoteDisconnectOfSpeakers != null) ? mAllowRemoteDisconnectOfSpeakers.getValue() : true;
    }

    public void setAllowRemoteDisconnectOfSpeakers(boolean inallowRemoteDisconnectOfSpeakers) {
        if (mAllowRemoteDisconnectOfSpeakers != null) {
            mAllowRemoteDisconnectOfSpeakers.setValue(inallowRemoteDisconnectOfSpeakers);
            mAllowRemoteDisconnectOfSpeakers.set_Changed(true);
        } else {
            setAllowRemoteDisconnectOfSpeakersWrapper(new BooleanWrapper(this, inallowRemoteDisconnectOfSpeakers));
        }
    }

    public void setAllowRemoteDisconnectOfSpeakersWrapper(BooleanWrapper _AllowRemoteDisconnectOfSpeakers) {
        if (mAllowRemoteDisconnectOfSpeakers != _AllowRemoteDisconnectOfSpeakers) {
            int position = -1;
            if (mAllowRemoteDisconnectOfSpeakers != null) {
                // Same slot-preserving replacement as the other wrappers: the old index is
                // captured, the old child removed, the new one inserted there.
                position = getChildren().indexOf(mAllowRemoteDisconnectOfSpeakers);
                remove_Child(position, PROPERTY_ALLOWREMOTEDISCONNECTOFSPEAKERS);
            }
            mAllowRemoteDisconnectOfSpeakers = _AllowRemoteDisconnectOfSpeakers;
            if (mAllowRemoteDisconnectOfSpeakers != null) {
                mAllowRemoteDisconnectOfSpeakers.set_PropertyName(PROPERTY_ALLOWREMOTEDISCONNECTOFSPEAKERS);
                if (position > -1) {
                    add_Child(position, mAllowRemoteDisconnectOfSpeakers, PROPERTY_ALLOWREMOTEDISCONNECTOFSPEAKERS);
                } else {
                    add_Child(mAllowRemoteDisconnectOfSpeakers, PROPERTY_ALLOWREMOTEDISCONNECTOFSPEAKERS);
                }
            }
        }
    }

    public BooleanWrapper getAllowRemoteDisconnectOfSpeakersWrapper() {
        return mAllowRemoteDisconnectOfSpeakers;
    }

    /**
     * Property allowRemoteVolumeControl
     */

    public boolean isAllowRemoteVolumeControl() {
        // Falls back to true when no wrapper is present.
        return (mAllowRemoteVolumeControl != null) ? mAllowRemoteVolumeControl.getValue() : true;
    }

    public void setAllowRemoteVolumeControl(boolean inallowRemoteVolumeControl) {
        if (mAllowRemoteVolumeControl != null) {
            mAllowRemoteVolumeControl.setValue(inallowRemoteVolumeControl);
            // Marks the existing wrapper as changed; the new wrapper in the else branch gets no
            // such call here.
            mAllowRemoteVolumeControl.set_Changed(true);
        } else {
            setAllowRemoteVolumeControlWrapper(new BooleanWrapper(this, inallowRemoteVolumeControl));
        }
    }

    public void setAllowRemoteVolumeControlWrapper(BooleanWrapper _AllowRemoteVolumeControl) {
        if (mAllowRemoteVolumeControl != _AllowRemoteVolumeControl) {
            int position = -1;
            if (mAllowRemoteVolumeControl != null) {
                position = getChildren().indexOf(mAllowRemoteVolumeControl);
                remove_Child(position, PROPERTY_ALLOWREMOTEVOLUMECONTROL);
            }
            mAllowRemoteVolumeControl = _AllowRemoteVolumeControl;
            if (mAllowRemoteVolumeControl != null) {
                mAllowRemoteVolumeControl.set_PropertyName(PROPERTY_ALLOWREMOTEVOLUMECONTROL);
                if (position > -1) {
                    add_Child(position, mAllowRemoteVolumeControl, PROPERTY_ALLOWREMOTEVOLUMECONTROL);
                } else {
                    add_Child(mAllowRemoteVolumeControl, PROPERTY_ALLOWREMOTEVOLUMECONTROL);
                }
            }
        }
    }

    public BooleanWrapper getAllowRemoteVolumeControlWrapper() {
        return mAllowRemoteVolumeControl;
    }

    /**
     * Property allowPlaybackControl
     */

    public boolean isAllowPlaybackControl() {
        // Falls back to true when no wrapper is present.
        return (mAllowPlaybackControl != null) ? mAllowPlaybackControl.getValue() : true;
    }

    public void setAllowPlaybackControl(boolean inallowPlaybackControl) {
        if (mAllowPlaybackControl != null) {
            mAllowPlaybackControl.setValue(inallowPlaybackControl);
            mAllowPlaybackControl.set_Changed(true);
        } else {
            setAllowPlaybackControlWrapper(new BooleanWrapper(this, inallowPlaybackControl));
        }
    }

    public void setAllowPlaybackControlWrapper(BooleanWrapper _AllowPlaybackControl) {
        // The identity comparison means a different wrapper holding an equal value still replaces
        // the current one.
        if (mAllowPlaybackControl != _AllowPlaybackControl) {
            int position = -1;
            if (mAllowPlaybackControl != null) {
                position = getChildren().indexOf(mAllowPlaybackControl);
                remove_Child(position, PROPERTY_ALLOWPLAYBACKCONTROL);
            }
            mAllowPlaybackControl = _AllowPlaybackControl;
            if (mAllowPlaybackControl != null) {
                mAllowPlaybackControl.set_PropertyName(PROPERTY_ALLOWPLAYBACKCONTROL);
                if (position > -1) {
                    add_Child(position, mAllowPlaybackControl, PROPERTY_ALLOWPLAYBACKCONTROL);
                } else {
                    add_Child(mAllowPlaybackControl, PROPERTY_ALLOWPLAYBACKCONTROL);
                }
            }
        }
    }

    public BooleanWrapper getAllowPlaybackControlWrapper() {
        return mAllowPlaybackControl;
    }

    /**
     * Property askBeforeTakingOverSpeaker
     */

    public boolean isAskBeforeTakingOverSpeaker() {
        // Falls back to true when no wrapper is present.
        return (mAskBeforeTakingOverSpeaker != null) ? mAskBeforeTakingOverSpeaker.getValue() : true;
    }

    public void setAskBeforeTakingOverSpeaker(boolean inaskBeforeTakingOverSpeaker) {
        if (mAskBeforeTakingOverSpeaker != null) {
            mAskBeforeTakingOverSpeaker.setValue(inaskBeforeTakingOverSpeaker);
            mAskBeforeTakingOverSpeaker.set_Changed(true);
        } else {
            setAskBeforeTakingOverSpeakerWrapper(new BooleanWrapper(this, inaskBeforeTakingOverSpeaker));
        }
    }

    public void setAskBeforeTakingOverSpeakerWrapper(BooleanWrapper _AskBeforeTakingOverSpeaker) {
        if (mAskBeforeTakingOverSpeaker != _AskBeforeTakingOverSpeaker) {
            int position = -1;
            if (mAskBeforeTakingOverSpeaker != null) {
                position = getChildren().indexOf(mAskBeforeTakingOverSpeaker);
                remove_Child(position, PROPERTY_ASKBEFORETAKINGOVERSPEAKER);
            }
            mAskBeforeTakingOverSpeaker = _AskBeforeTakingOverSpeaker;
            if (mAskBeforeTakingOverSpeaker != null) {
                mAskBeforeTakingOverSpeaker.set_PropertyName(PROPERTY_ASKBEFORETAKINGOVERSPEAKER);
                if (position > -1) {
                    add_Child(position, mAskBeforeTakingOverSpeaker, PROPERTY_ASKBEFORETAKINGOVERSPEAKER);
                } else {
                    add_Child(mAskBeforeTakingOverSpeaker, PROPERTY_ASKBEFORETAKINGOVERSPEAKER);
                }
            }
        }
    }

    public BooleanWrapper getAskBeforeTakingOverSpeakerWrapper() {
        return mAskBeforeTakingOverSpeaker;
    }

    /**
     * Property notifyWhoRequestedSpeakerDisconnect
     */

    public boolean isNotifyWhoRequestedSpeakerDisconnect() {
        // Falls back to true when no wrapper is present.
        return (mNotifyWhoRequestedSpeakerDisconnect != null) ? mNotifyWhoRequestedSpeakerDisconnect.getValue() : true;
    }

    public void setNotifyWhoRequestedSpeakerDisconnect(boolean innotifyWhoRequestedSpeakerDisconnect) {
        if (mNotifyWhoRequestedSpeakerDisconnect != null) {
            mNotifyWhoRequestedSpeakerDisconnect.setValue(innotifyWhoRequestedSpeakerDisconnect);
            mNotifyWhoRequestedSpeakerDisconnect.set_Changed(true);
        } else {
            setNotifyWhoRequestedSpeakerDisconnectWrapper(new BooleanWrapper(this, innotifyWhoRequestedSpeakerDisconnect));
        }
    }

    public void setNotifyWhoRequestedSpeakerDisconnectWrapper(BooleanWrapper _NotifyWhoRequestedSpeakerDisconnect) {
        if (mNotifyWhoRequestedSpeakerDisconnect != _NotifyWhoRequestedSpeakerDisconnect) {
            int position = -1;
            if (mNotifyWhoRequestedSpeakerDisconnect != null) {
                position = getChildren().indexOf(mNotifyWhoRequestedSpeakerDisconnect);
                remove_Child(position, PROPERTY_NOTIFYWHOREQUESTEDSPEAKERDISCONNECT);
            }
            mNotifyWhoRequestedSpeakerDisconnect = _NotifyWhoRequestedSpeakerDisconnect;
            if (mNotifyWhoRequestedSpeakerDisconnect != null) {
                mNotifyWhoRequestedSpeakerDisconnect.set_PropertyName(PROPERTY_NOTIFYWHOREQUESTEDSPEAKERDISCONNECT);
                if (position > -1) {
                    add_Child(position, mNotifyWhoRequestedSpeakerDisconnect, PROPERTY_NOTIFYWHOREQUESTEDSPEAKERDISCONNECT);
                } else {
                    add_Child(mNotifyWhoRequestedSpeakerDisconnect, PROPERTY_NOTIFYWHOREQUESTEDSPEAKERDISCONNECT);
                }
            }
        }
    }

    public BooleanWrapper getNotifyWhoRequestedSpeakerDisconnectWrapper() {
        return mNotifyWhoRequestedSpeakerDisconnect;
    }

    /**
     * Property purchasedFeature
     */

    public boolean isPurchasedFeature() {
        // The only boolean here whose fallback is false; unset means false until
        // setPurchasedFeature or setPurchasedFeatureWrapper stores a value.
        return (mPurchasedFeature != null) ? mPurchasedFeature.getValue() : false;
    }

    public void setPurchasedFeature(boolean inpurchasedFeature) {
        if (mPurchasedFeature != null) {
            mPurchasedFeature.setValue(inpurchasedFeature);
            mPurchasedFeature.set_Changed(true);
        } else {
            // Calling setPurchasedFeature(false) on an unset property still creates a wrapper, so
            // the child exists even though the getter's result does not change.
            setPurchasedFeatureWrapper(new BooleanWrapper(this, inpurchasedFeature));
        }
    }

    public void setPurchasedFeatureWrapper(BooleanWrapper _PurchasedFeature) {
        if (mPurchasedFeature != _PurchasedFeature) {
            int position = -1;
            if (mPurchasedFeature != null) {
                position = getChildren().indexOf(mPurchasedFeature);
                remove_Child(position, PROPERTY_PURCHASEDFEATURE);
            }
            mPurchasedFeature = _PurchasedFeature;
            if (mPurchasedFeature != null) {
                mPurchasedFeature.set_PropertyName(PROPERTY_PURCHASEDFEATURE);
                if (position > -1) {
                    add_Child(position, mPurchasedFeature, PROPERTY_PURCHASEDFEATURE);
                } else {
                    add_Child(mPurchasedFeature, PROPERTY_PURCHASEDFEATURE);
                }
            }
        }
    }

    public BooleanWrapper getPurchasedFeatureWrapper() {
        return mPurchasedFeature;
    }

    /**
     * Property allowRemoteSpeakerAssign
     */

    public boolean isAllowRemoteSpeakerAssign() {
        // Falls back to true when no wrapper is present.
        return (mAllowRemoteSpeakerAssign != null) ? mAllowRemoteSpeakerAssign.getValue() : true;
    }

    public void setAllowRemoteSpeakerAssign(boolean inallowRemoteSpeakerAssign) {
        if (mAllowRemoteSpeakerAssign != null) {
            mAllowRemoteSpeakerAssign.setValue(inallowRemoteSpeakerAssign);
            mAllowRemoteSpeakerAssign.set_Changed(true);
        } else {
            setAllowRemoteSpeakerAssignWrapper(new BooleanWrapper(this, inallowRemoteSpeakerAssign));
        }
    }

    public void setAllowRemoteSpeakerAssignWrapper(BooleanWrapper _AllowRemoteSpeakerAssign) {
        if (mAllowRemoteSpeakerAssign != _AllowRemoteSpeakerAssign) {
            int position = -1;
            if (mAllowRemoteSpeakerAssign != null) {
                position = getChildren().indexOf(mAllowRemoteSpeakerAssign);
                remove_Child(position, PROPERTY_ALLOWREMOTESPEAKERASSIGN);
            }
            mAllowRemoteSpeakerAssign = _AllowRemoteSpeakerAssign;
            if (mAllowRemoteSpeakerAssign != null) {
                mAllowRemoteSpeakerAssign.set_PropertyName(PROPERTY_ALLOWREMOTESPEAKERASSIGN);
                if (position > -1) {
                    add_Child(position, mAllowRemoteSpeakerAssign, PROPERTY_ALLOWREMOTESPEAKERASSIGN);
                } else {
                    add_Child(mAllowRemoteSpeakerAssign, PROPERTY_ALLOWREMOTESPEAKERASSIGN);
                }
            }
        }
    }

    public BooleanWrapper getAllowRemoteSpeakerAssignWrapper() {
        return mAllowRemoteSpeakerAssign;
    }

    /**
     * Property askForSpeakerAction
     */

    public boolean isAskForSpeakerAction() {
        // Falls back to true when no wrapper is present.
        return (mAskForSpeakerAction != null) ? mAskForSpeakerAction.getValue() : true;
    }

    public void setAskForSpeakerAction(boolean inaskForSpeakerAction) {
        if (mAskForSpeakerAction != null) {
            mAskForSpeakerAction.setValue(inaskForSpeakerAction);
            mAskForSpeakerAction.set_Changed(true);
        } else {
            setAskForSpeakerActionWrapper(new BooleanWrapper(this, inaskForSpeakerAction));
        }
    }

    public void setAskForSpeakerActionWrapper(BooleanWrapper _AskForSpeakerAction) {
        if (mAskForSpeakerAction != _AskForSpeakerAction) {
            int position = -1;
            if (mAskForSpeakerAction != null) {
                position = getChildren().indexOf(mAskForSpeakerAction);
                remove_Child(position, PROPERTY_ASKFORSPEAKERACTION);
            }
            mAskForSpeakerAction = _AskForSpeakerAction;
            if (mAskForSpeakerAction != null) {
                mAskForSpeakerAction.set_PropertyName(PROPERTY_ASKFORSPEAKERACTION);
                if (position > -1) {
                    add_Child(position, mAskForSpeakerAction, PROPERTY_ASKFORSPEAKERACTION);
                } else {
                    add_Child(mAskForSpeakerAction, PROPERTY_ASKFORSPEAKERACTION);
                }
            }
        }
    }

    public BooleanWrapper getAskForSpeakerActionWrapper() {
        return mAskForSpeakerAction;
    }

    /**
     * Property defaultActionIsToConnectWithLocalDevice
     */

    public boolean isDefaultActionIsToConnectWithLocalDevice() {
        // Falls back to true when no wrapper is present.
        return (mDefaultActionIsToConnectWithLocalDevice != null) ? mDefaultActionIsToConnectWithLocalDevice.getValue() : true;
    }

    public void setDefaultActionIsToConnectWithLocalDevice(boolean indefaultActionIsToConnectWithLocalDevice) {
        if (mDefaultActionIsToConnectWithLocalDevice != null) {
            mDefaultActionIsToConnectWithLocalDevice.setValue(indefaultActionIsToConnectWithLocalDevice);
            mDefaultActionIsToConnectWithLocalDevice.set_Changed(true);
        } else {
            setDefaultActionIsToConnectWithLocalDeviceWrapper(new BooleanWrapper(this, indefaultActionIsToConnectWithLocalDevice));
        }
    }

    public void setDefaultActionIsToConnectWithLocalDeviceWrapper(BooleanWrapper _DefaultActionIsToConnectWithLocalDevice) {
        if (mDefaultActionIsToConnectWithLocalDevice != _DefaultActionIsToConnectWithLocalDevice) {
            int position = -1;
            if (mDefaultActionIsToConnectWithLocalDevice != null) {
                position = getChildren().indexOf(mDefaultActionIsToConnectWithLocalDevice);
                remove_Child(position, PROPERTY_DEFAULTACTIONISTOCONNECTWITHLOCALDEVICE);
            }
            mDefaultActionIsToConnectWithLocalDevice = _DefaultActionIsToConnectWithLocalDevice;
            if (mDefaultActionIsToConnectWithLocalDevice != null) {
                mDefaultActionIsToConnectWithLocalDevice.set_PropertyName(PROPERTY_DEFAULTACTIONISTOCONNECTWITHLOCALDEVICE);
                if (position > -1) {
                    add_Child(position, mDefaultActionIsToConnectWithLocalDevice, PROPERTY_DEFAULTACTIONISTOCONNECTWITHLOCALDEVICE);
                } else {
                    add_Child(mDefaultActionIsToConnectWithLocalDevice, PROPERTY_DEFAULTACTIONISTOCONNECTWITHLOCALDEVICE);
                }
            }
        }
    }

    public BooleanWrapper getDefaultActionIsToConnectWithLocalDeviceWrapper() {
        return mDefaultActionIsToConnectWithLocalDevice;
    }

    /**
     * Property trialPeriod
     */

    public int getTrialPeriod() {
        // Unset reads as 25; once a wrapper exists, its stored int is returned instead, even if it
        // is 25 as well.
        return (mTrialPeriod != null) ? mTrialPeriod.getValue() : 25;
    }

    public void setTrialPeriod(int intrialPeriod) {
        if (mTrialPeriod != null) {
            mTrialPeriod.setValue(intrialPeriod);
            mTrialPeriod.set_Changed(true);
        } else {
            // The new IntegerWrapper takes this node as parent; the Wrapper setter then tags it
            // with PROPERTY_TRIALPERIOD and adds it.
            setTrialPeriodWrapper(new IntegerWrapper(this, intrialPeriod));
        }
    }

    public void setTrialPeriodWrapper(IntegerWrapper _TrialPeriod) {
        // Same swap rules as the boolean wrappers: identity check, slot kept on replacement, null
        // clears the property back to 25.
        if (mTrialPeriod != _TrialPeriod) {
            int position = -1;
            if (mTrialPeriod != null) {
                position = getChildren().indexOf(mTrialPeriod);
                remove_Child(position, PROPERTY_TRIALPERIOD);
            }
            mTrialPeriod = _TrialPeriod;
            if (mTrialPeriod != null) {
                mTrialPeriod.set_PropertyName(PROPERTY_TRIALPERIOD);
                if (position > -1) {
                    add_Child(position, mTrialPeriod, PROPERTY_TRIALPERIOD);
                } else {
                    add_Child(mTrialPeriod, PROPERTY_TRIALPERIOD);
                }
            }
        }
    }

    public IntegerWrapper getTrialPeriodWrapper() {
        return mTrialPeriod;
    }

    /**
     * Property remoteMelririx
     */

    public List<RemoteMelririx> getRemoteMelririx() {
        // The list is returned directly, not a copy; adding or removing through it changes the
        // list without touching the children, unlike addRemoteMelririx and removeRemoteMelririx.
        if (mRemoteMelririx == null) {
            mRemoteMelririx = new LinkedList<>();
        }
        return mRemoteMelririx;
    }

    public void addRemoteMelririx(RemoteMelririx inremoteMelririx) {
        // The new element is registered with the backing list and the remoteMelririx property name
        // in one call. removeRemoteMelririx undoes both parts separately.
        add_Part(this, inremoteMelririx, getRemoteMelririx(), PROPERTY_REMOTEWHAALE);
    }

    /**
     * Returns the index the element had in the list, or -1 when the argument is null or not
     * contained. In that case nothing is removed. The element is dropped from the list first, then
     * from the children under the remoteMelririx property name.
     */
    public int removeRemoteMelririx(RemoteMelririx inremoteMelririx) {
        int indexOf = -1;
        if (inremoteMelririx != null) {
            // indexOf compares with equals, so an element equal to a listed one counts as
            // contained; the returned index is its position in the list, not among the children.
            indexOf = getRemoteMelririx().indexOf(inremoteMelririx);
            if (indexOf > -1) {
                // remove(Object) drops the first equal element, which is the one at indexOf.
                getRemoteMelririx().remove(inremoteMelririx);
                // Removed by object and name, unlike the wrappers, which are removed by their
                // index among the children.
                remove_Child(inremoteMelririx, PROPERTY_REMOTEWHAALE);
            }
        }
        return indexOf;
    }

    /**
     * Property showRemotePlaybacks
     */

    public boolean isShowRemotePlaybacks() {
        // Falls back to true when no wrapper is present.
        return (mShowRemotePlaybacks != null) ? mShowRemotePlaybacks.getValue() : true;
    }

    public void setShowRemotePlaybacks(boolean inshowRemotePlaybacks) {
        if (mShowRemotePlaybacks != null) {
            mShowRemotePlaybacks.setValue(inshowRemotePlaybacks);
            mShowRemotePlaybacks.set_Changed(true);
        } else {
            setShowRemotePlaybacksWrapper(new BooleanWrapper(this, inshowRemotePlaybacks));
        }
    }

    public void setShowRemotePlaybacksWrapper(BooleanWrapper _ShowRemotePlaybacks) {
        // A null argument removes the child and restores the true fallback.
        if (mShowRemotePlaybacks != _ShowRemotePlaybacks) {
            int position = -1;
            if (mShowRemotePlaybacks != null) {
                position = getChildren().indexOf(mShowRemotePlaybacks);
                remove_Child(position, PROPERTY_SHOWREMOTEPLAYBACKS);
            }
            mShowRemotePlaybacks = _ShowRemotePlaybacks;
            if (mShowRemotePlaybacks != null) {
                mShowRemotePlaybacks.set_PropertyName(PROPERTY_SHOWREMOTEPLAYBACKS);
                if (position > -1) {
                    add_Child(position, mShowRemotePlaybacks, PROPERTY_SHOWREMOTEPLAYBACKS);
                } else {
                    add_Child(mShowRemotePlaybacks, PROPERTY_SHOWREMOTEPLAYBACKS);
                }
            }
        }
    }

    public BooleanWrapper getShowRemotePlaybacksWrapper() {
        return mShowRemotePlaybacks;
    }

    public String getAndroidDisplayName() {
        // The only property whose fallback is null, so callers must expect null both when unset
        // and when a wrapper holds null.
        return (mAndroidDisplayName != null) ? mAndroidDisplayName.getValue() : null;
    }

    public void setAndroidDisplayName(String inandroidDisplayName) {
        if (mAndroidDisplayName != null) {
            mAndroidDisplayName.setValue(inandroidDisplayName);
            mAndroidDisplayName.set_Changed(true);
        } else {
            // setAndroidDisplayName(null) on an unset property still creates a wrapper holding
            // null, which then exists as a child under PROPERTY_ANDROIDDISPLAYNAME.
            setAndroidDisplayNameWrapper(new StringWrapper(this, inandroidDisplayName));
        }
    }

    public void setAndroidDisplayNameWrapper(StringWrapper _AndroidDisplayName) {
        // Identity check as with the other wrappers; replacement keeps the old slot, and null
        // clears the property.
        if (mAndroidDisplayName != _AndroidDisplayName) {
            int position = -1;
            if (mAndroidDisplayName != null) {
                position = getChildren().indexOf(mAndroidDisplayName);
                remove_Child(position, PROPERTY_ANDROIDDISPLAYNAME);
            }
            mAndroidDisplayName = _AndroidDisplayName;
            if (mAndroidDisplayName != null) {
                mAndroidDisplayName.set_PropertyName(PROPERTY_ANDROIDDISPLAYNAME);
                if (position > -1) {
                    add_Child(position, mAndroidDisplayName, PROPERTY_ANDROIDDISPLAYNAME);
                } else {
                    add_Child(mAndroidDisplayName, PROPERTY_ANDROIDDISPLAYNAME);
                }
            }
        }
    }

    /**
     * Returns the field itself, which may be null; get_PropertyName compares children against this
     * result by identity.
     */
    public StringWrapper getAndroidDisplayNameWrapper() {
        return mAndroidDisplayName;
    }

}
