/*
 * Converts a Migration model part to and from a dom4j element, storing each of its flag and text
 * wrappers as an attribute on the part's element. Writing starts from the element built by the
 * shared MelririxModelPart routine and adds attributes for recognized child wrappers whose
 * is_Changed is true. Reading does the reverse: it builds wrappers from recognized attributes,
 * removes those attributes, and then hands the rest of the element to the shared MelririxModelPart
 * reader. Both static methods use the same attribute names, with newFeatureName and newFeatureLink
 * held in StringWrapper and every other one in BooleanWrapper.
 */
package com.melririx.player.model.configuration.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.Migration;
import com.melririx.player.model.factories.configuration.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Concrete Migration whose XML mapping lives in the two static methods below, so they can be
 * called with any Migration instance and not only this subclass.
 */
public class DefaultMigrationImpl extends Migration {
	/**
	* Creates a new Migration object.
	*/ 
	public DefaultMigrationImpl(DefaultModelPart parent){
		// The parent is handed straight to the superclass; nothing else is set up here, because
		// the wrappers are attached later through the setters used when reading.
		super(parent); 
	}

	/**
	 * Delegates to the factory with this migration and the caller's root and mode id unchanged, so
	 * any change to how migrations are written has to be traced through PackageFactory.
	 */
	public Element get_AsElement(Element contentRoot, String modeUID) {
		return PackageFactory.getMigrationContent(this, contentRoot, modeUID);
	}

	/**
	 * Builds the element for a migration: the generic part first, then one attribute per
	 * recognized child wrapper that reports is_Changed; unchanged wrappers and children matching
	 * no getter add nothing.
	 */
	public static Element get_ModelPartAsElement(Migration migration, Element contentRoot, String modeUID) {
		// The element returned here may already carry attributes of the same names, which is why
		// the writes below merge with an existing value instead of overwriting it.
		Element root = MelririxModelPart.get_ModelPartAsElement(migration, contentRoot, modeUID);
		// Holds one pending attribute found in the previous iteration; it is written only at the
		// start of the next iteration or after the loop ends.
		String autoAddAttributeName = null;
		String autoAddAttributeValue = null;

		// The loop walks a LinkedList copy of the children, so it does not iterate the live child
		// collection directly.
		Iterator iterator = new LinkedList(migration.getChildren()).iterator();
		while(iterator.hasNext()) {
			// Writes the previous iteration's attribute before the next child is examined. Example
			// with children A (changed, "true"), B (unchanged), C (changed, "false"): the second
			// pass writes A, the third writes nothing because B left no name, and C is written
			// after the loop.
			if(autoAddAttributeName != null && autoAddAttributeValue != null) {
				// Inside the loop the attribute is written as a QName in the root element's
				// namespace.
				QName qName = new QName(autoAddAttributeName, root.getNamespace());
				String preValue = root.attributeValue(qName);
				if(preValue != null) {
					// Duplicate names are merged rather than replaced. An existing "true" followed
					// by a new "false" gives "true,false".
					autoAddAttributeValue = preValue + "," + autoAddAttributeValue;
				}
				root.addAttribute(qName, autoAddAttributeValue);

			}
			// Only the name is cleared. The old value may linger, but the write above needs both
			// fields non-null, so a stale value alone never produces an attribute.
			autoAddAttributeName = null;

			Object object = iterator.next();

			// Children are matched by reference to the wrapper each getter returns, not by
			// equality, so only the exact instances held by this migration count.
			if(migration.getHiddenIPodOldSourceWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				// Only wrappers reporting is_Changed become attributes, so a value that was never
				// changed is not written and the generic defaults apply when it is read back.
				if(container.is_Changed()) {
					autoAddAttributeName = "hiddenIPodOldSource";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getIPhoneToBigMenuTextWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "iPhoneToBigMenuText";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getShowedVolumeInfoOnIpodWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "showedVolumeInfoOnIpod";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getIPadToBigMenuTextWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "iPadToBigMenuText";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getHintForSwipeForBackWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "hintForSwipeForBack";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getHintForSwipeForVolumeControlWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "hintForSwipeForVolumeControl";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getHintForSwipeForPlaylistViewWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "hintForSwipeForPlaylistView";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getHintForSwipeForPlayButtonWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "hintForSwipeForPlayButton";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getHintForSwipeForSkipAndNextButtonWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "hintForSwipeForSkipAndNextButton";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getWelcomeDeezerWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "welcomeDeezer";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getHintForDeactivateSpeakerWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "hintForDeactivateSpeaker";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_5_0Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_5_0";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getHintForVolumeControlSettingWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "hintForVolumeControlSetting";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getSwitchedOnCloseAppWhenOtherAppPlaysMusicWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "switchedOnCloseAppWhenOtherAppPlaysMusic";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_5_3Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_5_3";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_6_0Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_6_0";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getDeactivatedMelririxSourceOnIphoneWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "deactivatedMelririxSourceOnIphone";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_6_2Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_6_2";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_6_3Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_6_3";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_6_4Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_6_4";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_6_5Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_6_5";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_6_6Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_6_6";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_7_0Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_7_0";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getNewFeatureNameWrapper() == object) {
				// One of the two text-valued entries; its cast to StringWrapper matches the
				// StringWrapper created for the same name when reading.
				StringWrapper container = (StringWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "newFeatureName";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getNewFeatureLinkWrapper() == object) {
				StringWrapper container = (StringWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "newFeatureLink";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getAskForRatingOf_1_7_1Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "askForRatingOf_1_7_1";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getNewFeatureIsImprovementWrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "newFeatureIsImprovement";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getChangesIn_1_8_0Wrapper() == object) {
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "changesIn_1_8_0";
					autoAddAttributeValue = container.getStringValue();
				}
			} else 
			if(migration.getDeactivatePhoneCallSettingWrapper() == object) {
				// A child that matches none of these getters leaves the name null, so it is
				// skipped without an attribute.
				BooleanWrapper container = (BooleanWrapper)object;
				if(container.is_Changed()) {
					autoAddAttributeName = "deactivatePhoneCallSetting";
					autoAddAttributeValue = container.getStringValue();
				}
			} 
		}

		// Flushes the last pending attribute. Unlike the in-loop write, this one uses the plain
		// string name rather than a namespaced QName and checks only the name.
		if(autoAddAttributeName != null) {
			String preValue = root.attributeValue(autoAddAttributeName);
			if(preValue != null) {
				// Uses the same comma merge as the in-loop write when the root already has this
				// attribute.
				autoAddAttributeValue = preValue + "," + autoAddAttributeValue;
			}
			root.addAttribute(autoAddAttributeName, autoAddAttributeValue);
		}

		// The root now holds the generic content plus the merged migration attributes.
		return root;
	}

	/**
	 * Fills a migration from an element's attributes, consuming every recognized one before the
	 * generic reader processes what is left.
	 */
	public static void set_ModelPartFromElement(Migration migration, Element contentRoot, String modeUID) {
		if(migration == null) {
			// A null migration is replaced by a parentless one from the factory, so the loop below
			// always has an object to fill.
			migration = PackageFactory.newMigration((DefaultModelPart) null);
		}

		// Iterates a copy of the attribute list because matched attributes are removed from
		// contentRoot inside the loop.
		for (Iterator iterator = new LinkedList(contentRoot.attributes()).iterator(); iterator.hasNext();){ 
			Attribute attrib = (Attribute) iterator.next();

			// The match key comes from the inherited getAttributeName applied to the attribute's
			// QName, and it is compared with equals against the same names the writer uses.
			String name = getAttributeName(attrib.getQName());
			// The raw attribute text is passed unparsed; the wrapper constructors receive it as
			// given, including any comma-merged value produced by the writer.
			String value = attrib.getText();
			if(name.equals("hiddenIPodOldSource")) { 
			
				// Each wrapper is created with the migration as its parent and then installed
				// through the matching setter, replacing whatever wrapper that slot held.
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setHiddenIPodOldSourceWrapper(child);
				// Removing the consumed attribute keeps it away from the generic reader that runs
				// on this same element afterwards.
				contentRoot.remove(attrib);

			} else  
			if(name.equals("iPhoneToBigMenuText")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setIPhoneToBigMenuTextWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("showedVolumeInfoOnIpod")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setShowedVolumeInfoOnIpodWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("iPadToBigMenuText")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setIPadToBigMenuTextWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("hintForSwipeForBack")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setHintForSwipeForBackWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("hintForSwipeForVolumeControl")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setHintForSwipeForVolumeControlWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("hintForSwipeForPlaylistView")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setHintForSwipeForPlaylistViewWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("hintForSwipeForPlayButton")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setHintForSwipeForPlayButtonWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("hintForSwipeForSkipAndNextButton")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setHintForSwipeForSkipAndNextButtonWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("welcomeDeezer")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setWelcomeDeezerWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("hintForDeactivateSpeaker")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setHintForDeactivateSpeakerWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_5_0")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_5_0Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("hintForVolumeControlSetting")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setHintForVolumeControlSettingWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("switchedOnCloseAppWhenOtherAppPlaysMusic")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setSwitchedOnCloseAppWhenOtherAppPlaysMusicWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_5_3")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_5_3Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_6_0")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_6_0Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("deactivatedMelririxSourceOnIphone")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setDeactivatedMelririxSourceOnIphoneWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_6_2")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_6_2Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_6_3")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_6_3Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_6_4")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_6_4Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_6_5")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_6_5Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_6_6")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_6_6Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_7_0")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_7_0Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("newFeatureName")) { 
			
				// Text-valued entry, so it gets a StringWrapper; newFeatureLink below is the only
				// other one.
				StringWrapper child = new StringWrapper(migration, value);
				migration.setNewFeatureNameWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("newFeatureLink")) { 
			
				StringWrapper child = new StringWrapper(migration, value);
				migration.setNewFeatureLinkWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("askForRatingOf_1_7_1")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setAskForRatingOf_1_7_1Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("newFeatureIsImprovement")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setNewFeatureIsImprovementWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("changesIn_1_8_0")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setChangesIn_1_8_0Wrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(name.equals("deactivatePhoneCallSetting")) { 
			
				BooleanWrapper child = new BooleanWrapper(migration, value);
				migration.setDeactivatePhoneCallSettingWrapper(child);
				contentRoot.remove(attrib);

			} else  
			if(attrib.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				
			} else {
				// Unrecognized attributes are reported on standard output with the class and mode
				// id, and they stay on the element for the generic reader.
				System.out.println(migration.getClass() + " !!! Unknown attribute -" + name + "- at " + modeUID);
			}
		}

		// The generic reader receives the element with only the xsi:type attribute, unknown
		// attributes and the rest of the content left, because every recognized migration
		// attribute has already been removed.
		MelririxModelPart.set_ModelPartFromElement(migration, contentRoot, modeUID);
	}

}
