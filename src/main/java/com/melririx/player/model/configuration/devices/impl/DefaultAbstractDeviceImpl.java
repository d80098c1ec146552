/*
 * Converts an abstract device model part to and from a dom4j XML element, mapping each of its
 * thirteen wrapped properties to an attribute of the same name. Writing starts from the element
 * MelririxModelPart builds and adds an attribute for every wrapper child whose value is marked
 * changed. Reading consumes the matching attributes into fresh String or Boolean wrappers, then
 * lets MelririxModelPart process what is left. Both static methods match properties by fixed
 * attribute names, so renaming an attribute in one requires the same change in the other.
 * get_AsElement delegates to PackageFactory.getAbstractDeviceContent instead of building the
 * element itself.
 */
package com.melririx.player.model.configuration.devices.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultAbstractDeviceImpl extends AbstractDevice {

	public DefaultAbstractDeviceImpl(DefaultModelPart owner) {
		super(owner);
	}

	@Override
	public Element get_AsElement(Element parent, String propertyName) {
		// parent and propertyName are passed unchanged to the factory's device-content entry
		// point.
		return PackageFactory.getAbstractDeviceContent(this, parent, propertyName);
	}

	/**
	 * Returns the element for root with one attribute per changed device wrapper; an unchanged
	 * wrapper adds no attribute. The element and any attributes it already carries come from
	 * MelririxModelPart.
	 */
	public static Element get_ModelPartAsElement(AbstractDevice root, Element parent, String propertyName) {
		Element el = MelririxModelPart.get_ModelPartAsElement(root, parent, propertyName);
		
   		// valueName and value hold the pair found for the previous child. It is written at the top
   		// of the next iteration, or after the loop for the last child.
   		String valueName = null;
		Object value = null;

		// A copy of the child list is walked, so the live list is never the one being iterated
		// while the element is built.
		LinkedList<Object> clonedChildren = new LinkedList<Object>(root.getChildren());
		Iterator<Object> r = clonedChildren.iterator();
		while (r.hasNext()) {
			// write the attribute collected in the previous iteration
			if(valueName != null && value != null){
				// Inside the loop the attribute is created in the element's namespace.
				QName key = new QName(valueName, el.getNamespace());

				// If the element already has this attribute, the new value is appended after a
				// comma: an existing deviceId of X plus a changed value Y gives X,Y.
				final String oldValue = el.attributeValue(key);
				if(oldValue != null){
					value = oldValue + "," + value;
				}
				
    			el.addAttribute(key, (String)value);
			}
			// The pair is cleared every round, so a child that matches no getter, or an unchanged
			// wrapper, leaves nothing pending.
			valueName = null;
			value = null;

			Object child = r.next();
			ModelPart childPart;
			// Children are compared by identity with each wrapper getter, not by equals, so only
			// the exact wrapper instances held by root are recognized, and the first match in this
			// chain wins.
			if (root.getDeviceIdWrapper() == child) {
 				 		childPart = (ModelPart)child;
					// Only a wrapper flagged as changed yields an attribute, and its value is the
					// wrapper's string form.
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "deviceId";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getLabelWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "label";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getAcceptsLittleEndianWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "acceptsLittleEndian";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getSwitchedOnWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "switchedOn";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getUserSwitchedOnWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "userSwitchedOn";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getCustomLabelWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "customLabel";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getCustomDeviceWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "customDevice";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getConfiguredWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "configured";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getCheckedForCustomDeviceWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "checkedForCustomDevice";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getDeviceTypeWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "deviceType";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getDeviceVersionWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "deviceVersion";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getModelNumberWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "modelNumber";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getRegisteredWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "registered";
						value = ((AbstractWrapper)child).getStringValue(); 
					 }
			}
		} 
		// This flushes the pair from the final child, because the loop only writes at the start of
		// a following iteration. Here the attribute is looked up and added by plain name, not by
		// the namespaced QName used inside the loop.
		if(valueName != null){
			final String oldValue = el.attributeValue(valueName);
			if(oldValue != null){
				value = oldValue + "," + value;
			}
			
			el.addAttribute(valueName, (String)value);
		}

		return el;
	}

	/**
	 * Reads the device attributes into new wrappers on target, then hands the element on to
	 * MelririxModelPart.
	 */
	public static void set_ModelPartFromElement(AbstractDevice target, Element source, String propertyName) {
		// With no target, a new AbstractDevice with no owner is created from the factory and
		// filled instead.
		if(target == null)
			target = PackageFactory.newAbstractDevice((DefaultModelPart) null);	
		
		// A copy of the attribute list is iterated because matched attributes are removed from
		// source inside the loop.
		Iterator<Attribute> r = new LinkedList<Attribute>(source.attributes()).iterator();
		while (r.hasNext()) {
			Attribute att = r.next();
			// The name comes from getAttributeName on the QName, and the raw attribute text is
			// passed unchanged to the wrapper constructor.
			String key = getAttributeName(att.getQName());
			String value = att.getText(); 
			if (key.equals("deviceId")) {
				// Text properties (deviceId, label, customLabel, deviceType, deviceVersion,
				// modelNumber) become StringWrappers owned by target.
				StringWrapper deviceIdWrapper = new StringWrapper(target, value);
					target.setDeviceIdWrapper(deviceIdWrapper);
				// Removing each consumed attribute means only unconsumed ones remain on source
				// when it reaches MelririxModelPart.
				source.remove(att);
			} else if (key.equals("label")) {
				StringWrapper labelWrapper = new StringWrapper(target, value);
					target.setLabelWrapper(labelWrapper);
				source.remove(att);
			} else if (key.equals("acceptsLittleEndian")) {
				// Flag properties (acceptsLittleEndian, switchedOn, userSwitchedOn, customDevice,
				// configured, checkedForCustomDevice, registered) become BooleanWrappers built
				// from the attribute text.
				BooleanWrapper acceptsLittleEndianWrapper = new BooleanWrapper(target, value);
					target.setAcceptsLittleEndianWrapper(acceptsLittleEndianWrapper);
				source.remove(att);
			} else if (key.equals("switchedOn")) {
				BooleanWrapper switchedOnWrapper = new BooleanWrapper(target, value);
					target.setSwitchedOnWrapper(switchedOnWrapper);
				source.remove(att);
			} else if (key.equals("userSwitchedOn")) {
				BooleanWrapper userSwitchedOnWrapper = new BooleanWrapper(target, value);
					target.setUserSwitchedOnWrapper(userSwitchedOnWrapper);
				source.remove(att);
			} else if (key.equals("customLabel")) {
				StringWrapper customLabelWrapper = new StringWrapper(target, value);
					target.setCustomLabelWrapper(customLabelWrapper);
				source.remove(att);
			} else if (key.equals("customDevice")) {
				BooleanWrapper customDeviceWrapper = new BooleanWrapper(target, value);
					target.setCustomDeviceWrapper(customDeviceWrapper);
				source.remove(att);
			} else if (key.equals("configured")) {
				BooleanWrapper configuredWrapper = new BooleanWrapper(target, value);
					target.setConfiguredWrapper(configuredWrapper);
				source.remove(att);
			} else if (key.equals("checkedForCustomDevice")) {
				BooleanWrapper checkedForCustomDeviceWrapper = new BooleanWrapper(target, value);
					target.setCheckedForCustomDeviceWrapper(checkedForCustomDeviceWrapper);
				source.remove(att);
			} else if (key.equals("deviceType")) {
				StringWrapper deviceTypeWrapper = new StringWrapper(target, value);
					target.setDeviceTypeWrapper(deviceTypeWrapper);
				source.remove(att);
			} else if (key.equals("deviceVersion")) {
				StringWrapper deviceVersionWrapper = new StringWrapper(target, value);
					target.setDeviceVersionWrapper(deviceVersionWrapper);
				source.remove(att);
			} else if (key.equals("modelNumber")) {
				StringWrapper modelNumberWrapper = new StringWrapper(target, value);
					target.setModelNumberWrapper(modelNumberWrapper);
				source.remove(att);
			} else if (key.equals("registered")) {
				BooleanWrapper registeredWrapper = new BooleanWrapper(target, value);
					target.setRegisteredWrapper(registeredWrapper);
				source.remove(att);
			} else {
				// Any other name except xsi:type is reported on standard output. Such attributes
				// are not removed, so MelririxModelPart still receives them.
				if(!att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)){ 
					/*
					 * It is right (correct) to ignore xsi-type attributes. 
					 * This check is necessary due to the fact 
					 * that the xsi-type attribute
					 * is part of the source elements 
					 * attributes list.  
					 */
					System.out.println(target.getClass() + " !!! Unknown attribute -" + key + "- at " + propertyName);
				}
			}
		} 
		// This call comes last so the generic part sees only the attributes not consumed above.
		MelririxModelPart.set_ModelPartFromElement(target, source, propertyName);

	}
}
