/*
 * Holds the KNX settings of the model tree, with each scalar setting kept as a wrapper child part
 * and the speaker mappings kept as a list of child parts. Value getters read the wrapper when it
 * exists and otherwise fall back to a fixed default. Value setters update an existing wrapper in
 * place and mark it changed, or else build a new wrapper and attach it through the matching
 * wrapper setter. get_PropertyName maps a child back to its property name. updateReferenceStrings
 * numbers the speaker mappings into path-like reference strings and recurses into each one.
 */
package com.melririx.player.model.configuration.knx;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.knx.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class KnxConfiguration extends MelririxModelPart {

	public static final String PROPERTY_APPTOCONTROL = "appToControl";

	public static final String PROPERTY_BRIDGEAVAILABLE = "bridgeAvailable";

	public static final String PROPERTY_ENABLED = "enabled";

	public static final String PROPERTY_IPBRIDGEADDRESS = "ipBridgeAddress";

	public static final String PROPERTY_RESETKNXONCONNECTION = "resetKnxOnConnection";

	public static final String PROPERTY_SESSIONID = "sessionId";

	public static final String PROPERTY_SPEAKERMAPPING = "speakerMapping";

	public static final QName DEFAULT_QNAME = new QName("KnxConfiguration", MelririxModelPart.DEFAULT_NAMESPACE);

	private StringWrapper mAppToControl;

	private BooleanWrapper mBridgeAvailable;

	private BooleanWrapper mEnabled;

	private StringWrapper mIpBridgeAddress;

	private BooleanWrapper mResetKnxOnConnection;

	private StringWrapper mSessionId;

	private List<SpeakerMapping> mSpeakerMapping;

	public KnxConfiguration(DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return KnxConfiguration.class;
	}

	/**
	 * Wrappers are matched by identity, while speaker mappings are matched with List.contains,
	 * which uses equals. A child that matches none of them is resolved by the superclass.
	 */
	public String get_PropertyName(ModelPart containedChild) {
		return (getIpBridgeAddressWrapper() == containedChild) ? PROPERTY_IPBRIDGEADDRESS
			: ((getAppToControlWrapper() == containedChild) ? PROPERTY_APPTOCONTROL
			: ((getSpeakerMapping().contains(containedChild)) ? PROPERTY_SPEAKERMAPPING
			: ((getBridgeAvailableWrapper() == containedChild) ? PROPERTY_BRIDGEAVAILABLE
			: ((getSessionIdWrapper() == containedChild) ? PROPERTY_SESSIONID
			: ((getEnabledWrapper() == containedChild) ? PROPERTY_ENABLED
			: ((getResetKnxOnConnectionWrapper() == containedChild) ? PROPERTY_RESETKNXONCONNECTION
			: super.get_PropertyName(containedChild)))))));
	}

	/**
	 * A null parentChildren marks this part as the start of the walk, so the given step is
	 * replaced by the root prefix. Recursive calls pass this part's children, which are never
	 * null, so a nested part keeps the step it is handed.
	 */
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
		if (parentChildren == null) {
			step = "#/";
		}
		// Counts the children seen so far under each property name, so each child gets its index
		// within its own name.
		Map elementNames = new HashMap();
		for (Iterator it = getChildren().iterator(); it.hasNext();) {
			Object current = it.next();
			if (current instanceof DefaultModelPart) {
				String elementName = ((DefaultModelPart) current).get_PropertyName();
				int currentElementCount = 0;
				Integer currentElementCountInteger;
				if ((currentElementCountInteger = (Integer) elementNames.get(elementName)) != null) {
					currentElementCount = currentElementCountInteger.intValue();
				}
				// For example, two mappings under "speakerMapping" at the root get
				// "#//@speakerMapping.0" and then "#//@speakerMapping.1".
				String currentStep = new StringBuilder().append(step).append("/@").append(elementName).toString();
				// The count grows before the type check, so a child that ends in the error branch
				// still uses up an index under its name.
				elementNames.put(elementName, currentElementCount + 1);
				// Only children that are also held in the speaker mapping list get a reference
				// string and are recursed into. The same string is set on the mapping and passed
				// down as its step.
				if ((current instanceof SpeakerMapping) && (getSpeakerMapping().contains(current))) {
					((SpeakerMapping) current).set_ReferenceString(new StringBuilder().append(currentStep).append(".").append(
						currentElementCount).toString());
					((SpeakerMapping) current).updateReferenceStrings(root, getChildren(), new StringBuilder().append(
						currentStep).append(".").append(currentElementCount).toString());
				} else {
					// Any other DefaultModelPart child is reported on stderr and gets no reference
					// string. The walk goes on with the next child.
					System.err.println(new StringBuilder().append("Error updating references for ").append(current).append(
						" in ").append(getClass()).toString());
				}
			}
		}
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/knx/KnxConfiguration";
	}

	/**
	 * Uses the bridge address wrapper's own text when it exists, and "New" when it does not.
	 */
	public String toString() {
		StringWrapper o = getIpBridgeAddressWrapper();
		return (o != null) ? o.toString() : "New";
	}

	/**
	 * The factory creates the mapping with this part as its parent. addSpeakerMapping then puts it
	 * into both the list and the model.
	 */
	public SpeakerMapping newSpeakerMapping() {
		SpeakerMapping speakerMapping = PackageFactory.newSpeakerMapping(this);
		addSpeakerMapping(speakerMapping);

		return speakerMapping;
	}

	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	public String getIpBridgeAddress() {
		// With no wrapper, returns a fixed default address instead of null.
		return (mIpBridgeAddress != null) ? mIpBridgeAddress.getValue() : "192.168.1.2";
	}

	/**
	 * Updating the existing wrapper keeps the same child object, so its position and reference
	 * stay as they are. Only a first assignment creates and attaches a new child.
	 */
	public void setIpBridgeAddress(String ipBridgeAddress) {
		if (mIpBridgeAddress != null) {
			mIpBridgeAddress.setValue(ipBridgeAddress);
			mIpBridgeAddress.set_Changed(true);
		} else {
			setIpBridgeAddressWrapper(new StringWrapper(this, ipBridgeAddress));
		}
	}

	public void setIpBridgeAddressWrapper(StringWrapper ipBridgeAddressWrapper) {
		// Setting the same instance again does nothing. Passing null removes the current child and
		// leaves the field null, so the getter falls back to its default.
		if (mIpBridgeAddress != ipBridgeAddressWrapper) {
			int position = -1;
			if (mIpBridgeAddress != null) {
				// Remembers the old child's index so that the new wrapper can be inserted in its
				// place. This keeps the order of the children, which the reference-string
				// numbering depends on.
				position = getChildren().indexOf(mIpBridgeAddress);
				remove_Child(position, PROPERTY_IPBRIDGEADDRESS);
			}
			mIpBridgeAddress = ipBridgeAddressWrapper;
			if (mIpBridgeAddress != null) {
				mIpBridgeAddress.set_PropertyName(PROPERTY_IPBRIDGEADDRESS);
				if (position > -1) {
					add_Child(position, mIpBridgeAddress, PROPERTY_IPBRIDGEADDRESS);
				} else {
					// With no earlier wrapper there is no position to reuse, so the child is
					// appended.
					add_Child(mIpBridgeAddress, PROPERTY_IPBRIDGEADDRESS);
				}
			}
		}
	}

	public StringWrapper getIpBridgeAddressWrapper() {
		return mIpBridgeAddress;
	}

	public String getAppToControl() {
		// Returns a fixed default text when no wrapper exists.
		return (mAppToControl != null) ? mAppToControl.getValue() : "Heimnetz-Server";
	}

	public void setAppToControl(String appToControl) {
		if (mAppToControl != null) {
			mAppToControl.setValue(appToControl);
			mAppToControl.set_Changed(true);
		} else {
			setAppToControlWrapper(new StringWrapper(this, appToControl));
		}
	}

	/**
	 * Follows the same replace-in-place steps as setIpBridgeAddressWrapper.
	 */
	public void setAppToControlWrapper(StringWrapper appToControlWrapper) {
		if (mAppToControl != appToControlWrapper) {
			int position = -1;
			if (mAppToControl != null) {
				position = getChildren().indexOf(mAppToControl);
				remove_Child(position, PROPERTY_APPTOCONTROL);
			}
			mAppToControl = appToControlWrapper;
			if (mAppToControl != null) {
				mAppToControl.set_PropertyName(PROPERTY_APPTOCONTROL);
				if (position > -1) {
					add_Child(position, mAppToControl, PROPERTY_APPTOCONTROL);
				} else {
					add_Child(mAppToControl, PROPERTY_APPTOCONTROL);
				}
			}
		}
	}

	public StringWrapper getAppToControlWrapper() {
		return mAppToControl;
	}

	/**
	 * Creates the list on first use, so callers never see null. get_PropertyName and
	 * updateReferenceStrings rely on this.
	 */
	public List<SpeakerMapping> getSpeakerMapping() {
		if (mSpeakerMapping == null) {
			mSpeakerMapping = new LinkedList();
		}
		return mSpeakerMapping;
	}

	public void addSpeakerMapping(SpeakerMapping speakerMapping) {
		// The list is passed along with the property name, so the mapping is recorded both in this
		// list and as a child.
		add_Part(this, speakerMapping, getSpeakerMapping(), PROPERTY_SPEAKERMAPPING);
	}

	/**
	 * Returns the mapping's former index in the list, or -1 when it is null or not in the list. In
	 * both of those cases nothing is removed.
	 */
	public int removeSpeakerMapping(SpeakerMapping speakerMapping) {
		int indexOf = -1;
		if (speakerMapping != null) {
			if ((indexOf = getSpeakerMapping().indexOf(speakerMapping)) > -1) {
				// Removes the mapping from the list first and then from the children, so both stay
				// in step.
				getSpeakerMapping().remove(speakerMapping);
				remove_Child(speakerMapping, PROPERTY_SPEAKERMAPPING);
			}
		}
		return indexOf;
	}

	public boolean isBridgeAvailable() {
		// An unset flag reads as false.
		return (mBridgeAvailable != null) ? mBridgeAvailable.getValue() : false;
	}

	public void setBridgeAvailable(boolean bridgeAvailable) {
		if (mBridgeAvailable != null) {
			mBridgeAvailable.setValue(bridgeAvailable);
			mBridgeAvailable.set_Changed(true);
		} else {
			setBridgeAvailableWrapper(new BooleanWrapper(this, bridgeAvailable));
		}
	}

	/**
	 * Uses the same replace-in-place logic as the other wrapper setters.
	 */
	public void setBridgeAvailableWrapper(BooleanWrapper bridgeAvailableWrapper) {
		if (mBridgeAvailable != bridgeAvailableWrapper) {
			int position = -1;
			if (mBridgeAvailable != null) {
				position = getChildren().indexOf(mBridgeAvailable);
				remove_Child(position, PROPERTY_BRIDGEAVAILABLE);
			}
			mBridgeAvailable = bridgeAvailableWrapper;
			if (mBridgeAvailable != null) {
				mBridgeAvailable.set_PropertyName(PROPERTY_BRIDGEAVAILABLE);
				if (position > -1) {
					add_Child(position, mBridgeAvailable, PROPERTY_BRIDGEAVAILABLE);
				} else {
					add_Child(mBridgeAvailable, PROPERTY_BRIDGEAVAILABLE);
				}
			}
		}
	}

	public BooleanWrapper getBridgeAvailableWrapper() {
		return mBridgeAvailable;
	}

	public String getSessionId() {
		// Unlike the other string settings, this one has no default and returns null when unset.
		return (mSessionId != null) ? mSessionId.getValue() : null;
	}

	public void setSessionId(String sessionId) {
		if (mSessionId != null) {
			mSessionId.setValue(sessionId);
			mSessionId.set_Changed(true);
		} else {
			setSessionIdWrapper(new StringWrapper(this, sessionId));
		}
	}

	/**
	 * Uses the same replace-in-place logic as the other wrapper setters.
	 */
	public void setSessionIdWrapper(StringWrapper sessionIdWrapper) {
		if (mSessionId != sessionIdWrapper) {
			int position = -1;
			if (mSessionId != null) {
				position = getChildren().indexOf(mSessionId);
				remove_Child(position, PROPERTY_SESSIONID);
			}
			mSessionId = sessionIdWrapper;
			if (mSessionId != null) {
				mSessionId.set_PropertyName(PROPERTY_SESSIONID);
				if (position > -1) {
					add_Child(position, mSessionId, PROPERTY_SESSIONID);
				} else {
					add_Child(mSessionId, PROPERTY_SESSIONID);
				}
			}
		}
	}

	public StringWrapper getSessionIdWrapper() {
		return mSessionId;
	}

	public boolean isEnabled() {
		// An unset flag reads as false.
		return (mEnabled != null) ? mEnabled.getValue() : false;
	}

	public void setEnabled(boolean enabled) {
		if (mEnabled != null) {
			mEnabled.setValue(enabled);
			mEnabled.set_Changed(true);
		} else {
			setEnabledWrapper(new BooleanWrapper(this, enabled));
		}
	}

	/**
	 * Uses the same replace-in-place logic as the other wrapper setters.
	 */
	public void setEnabledWrapper(BooleanWrapper enabledWrapper) {
		if (mEnabled != enabledWrapper) {
			int position = -1;
			if (mEnabled != null) {
				position = getChildren().indexOf(mEnabled);
				remove_Child(position, PROPERTY_ENABLED);
			}
			mEnabled = enabledWrapper;
			if (mEnabled != null) {
				mEnabled.set_PropertyName(PROPERTY_ENABLED);
				if (position > -1) {
					add_Child(position, mEnabled, PROPERTY_ENABLED);
				} else {
					add_Child(mEnabled, PROPERTY_ENABLED);
				}
			}
		}
	}

	public BooleanWrapper getEnabledWrapper() {
		return mEnabled;
	}

	public boolean isResetKnxOnConnection() {
		// An unset flag reads as false.
		return (mResetKnxOnConnection != null) ? mResetKnxOnConnection.getValue() : false;
	}

	public void setResetKnxOnConnection(boolean resetKnxOnConnection) {
		if (mResetKnxOnConnection != null) {
			mResetKnxOnConnection.setValue(resetKnxOnConnection);
			mResetKnxOnConnection.set_Changed(true);
		} else {
			setResetKnxOnConnectionWrapper(new BooleanWrapper(this, resetKnxOnConnection));
		}
	}

	/**
	 * Uses the same replace-in-place logic as the other wrapper setters.
	 */
	public void setResetKnxOnConnectionWrapper(BooleanWrapper resetKnxOnConnectionWrapper) {
		if (mResetKnxOnConnection != resetKnxOnConnectionWrapper) {
			int position = -1;
			if (mResetKnxOnConnection != null) {
				position = getChildren().indexOf(mResetKnxOnConnection);
				remove_Child(position, PROPERTY_RESETKNXONCONNECTION);
			}
			mResetKnxOnConnection = resetKnxOnConnectionWrapper;
			if (mResetKnxOnConnection != null) {
				mResetKnxOnConnection.set_PropertyName(PROPERTY_RESETKNXONCONNECTION);
				if (position > -1) {
					add_Child(position, mResetKnxOnConnection, PROPERTY_RESETKNXONCONNECTION);
				} else {
					add_Child(mResetKnxOnConnection, PROPERTY_RESETKNXONCONNECTION);
				}
			}
		}
	}

	public BooleanWrapper getResetKnxOnConnectionWrapper() {
		return mResetKnxOnConnection;
	}
}
