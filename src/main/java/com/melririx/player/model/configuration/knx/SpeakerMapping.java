/*
 * Holds one speaker mapping, made of a friendly name and an integer KNX group, each stored as a
 * wrapper child part. Value setters update an existing wrapper in place and mark it changed, or
 * create a wrapper and attach it through the wrapper setter. Wrapper setters swap the child while
 * keeping its position among the children. KnxConfiguration creates these parts, lists them and
 * assigns their reference strings.
 */
package com.melririx.player.model.configuration.knx;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class SpeakerMapping extends MelririxModelPart {

	public static final String PROPERTY_FRIENDLYNAME = "friendlyName";

	public static final String PROPERTY_KNXGROUP = "knxGroup";

	public static final QName DEFAULT_QNAME = new QName("SpeakerMapping", MelririxModelPart.DEFAULT_NAMESPACE);

	private StringWrapper mFriendlyName;

	private IntegerWrapper mKnxGroup;

	public SpeakerMapping(DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return SpeakerMapping.class;
	}

	/**
	 * Wrappers are matched by identity. Any other child is resolved by the superclass.
	 */
	public String get_PropertyName(ModelPart containedChild) {
		return ((getFriendlyNameWrapper() == containedChild) ? PROPERTY_FRIENDLYNAME
			: (getKnxGroupWrapper() == containedChild) ? PROPERTY_KNXGROUP
			: super.get_PropertyName(containedChild));
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/knx/SpeakerMapping";
	}

	/**
	 * Shows the friendly name wrapper's text, or "New" while no name is set.
	 */
	public String toString() {
		StringWrapper o = getFriendlyNameWrapper();
		return (o != null) ? o.toString() : "New";
	}

	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	public String getFriendlyName() {
		// Returns null when no name is set.
		return (mFriendlyName != null) ? mFriendlyName.getValue() : null;
	}

	public void setFriendlyName(String friendlyName) {
		if (mFriendlyName != null) {
			mFriendlyName.setValue(friendlyName);
			mFriendlyName.set_Changed(true);
		} else {
			setFriendlyNameWrapper(new StringWrapper(this, friendlyName));
		}
	}

	/**
	 * Setting the same instance does nothing. For a new instance, the old wrapper's index is
	 * reused so the child order stays stable. Null removes the child.
	 */
	public void setFriendlyNameWrapper(StringWrapper friendlyNameWrapper) {
		if (mFriendlyName != friendlyNameWrapper) {
			int position = -1;
			if (mFriendlyName != null) {
				position = getChildren().indexOf(mFriendlyName);
				remove_Child(position, PROPERTY_FRIENDLYNAME);
			}
			mFriendlyName = friendlyNameWrapper;
			if (mFriendlyName != null) {
				mFriendlyName.set_PropertyName(PROPERTY_FRIENDLYNAME);
				if (position > -1) {
					add_Child(position, mFriendlyName, PROPERTY_FRIENDLYNAME);
				} else {
					add_Child(mFriendlyName, PROPERTY_FRIENDLYNAME);
				}
			}
		}
	}

	public StringWrapper getFriendlyNameWrapper() {
		return mFriendlyName;
	}

	public int getKnxGroup() {
		// An unset group reads as 0, so a caller cannot tell it apart from a group that was
		// explicitly set to 0.
		return (mKnxGroup != null) ? mKnxGroup.getValue() : 0;
	}

	public void setKnxGroup(int knxGroup) {
		if (mKnxGroup != null) {
			mKnxGroup.setValue(knxGroup);
			mKnxGroup.set_Changed(true);
		} else {
			setKnxGroupWrapper(new IntegerWrapper(this, knxGroup));
		}
	}

	/**
	 * Follows the same replace-in-place steps as setFriendlyNameWrapper.
	 */
	public void setKnxGroupWrapper(IntegerWrapper knxGroupWrapper) {
		if (mKnxGroup != knxGroupWrapper) {
			int position = -1;
			if (mKnxGroup != null) {
				position = getChildren().indexOf(mKnxGroup);
				remove_Child(position, PROPERTY_KNXGROUP);
			}
			mKnxGroup = knxGroupWrapper;
			if (mKnxGroup != null) {
				mKnxGroup.set_PropertyName(PROPERTY_KNXGROUP);
				if (position > -1) {
					add_Child(position, mKnxGroup, PROPERTY_KNXGROUP);
				} else {
					add_Child(mKnxGroup, PROPERTY_KNXGROUP);
				}
			}
		}
	}

	public IntegerWrapper getKnxGroupWrapper() {
		return mKnxGroup;
	}
}
