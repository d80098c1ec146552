/*
 * Converts a remote airport model part to a dom4j element and back, mapping eight wrapped child
 * values (device id, host name, port, connected flag, volume, availability, used-by and label)
 * onto same-named XML attributes. Writing starts from the generic MelririxModelPart element and
 * then adds an attribute only for each child wrapper that reports a change. Reading turns each
 * recognised attribute into a fresh wrapper, installs it through the matching setter and removes
 * the attribute, then hands the element to the generic MelririxModelPart reader.
 */
package com.melririx.player.model.configuration.devices.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.RemoteAirport;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultRemoteAirportImpl
		extends
			RemoteAirport {

	public DefaultRemoteAirportImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String defaultName) {
		return PackageFactory.getRemoteAirportContent(this, parent,
				defaultName);
	}

	public static Element get_ModelPartAsElement(RemoteAirport modelPart,
			Element parent, String defaultName) {

		Element e = MelririxModelPart.get_ModelPartAsElement(modelPart, parent,
				defaultName);
		List<ModelPart> ids = modelPart.getChildren();
		Iterator<ModelPart> iter = new LinkedList<ModelPart>(ids).iterator();
		// attributeName and attributeValueString carry the attribute found for one child over to
		// the next pass, where it is written; a null name means the previous child produced
		// nothing to write.
		String attributeName = null;
		String attributeValueString = null;
		while (iter.hasNext()) {
			// Flushes the attribute recorded in the previous pass. If the element already has that
			// attribute, the new value is appended after a comma, so an existing port of 80 and a
			// new value of 8080 become 80,8080.
			if ((attributeName != null) && (attributeValueString != null)) {
				QName attrName = new QName(attributeName, e.getNamespace());
				Attribute a = e.attribute(attrName);
				if (a != null) {
					attributeValueString = a.getText() + "," + attributeValueString;
				}
				e.addAttribute(attrName, attributeValueString);
			}
			// Cleared before the next child is matched, so an unchanged or unrecognised child adds
			// no attribute on the following pass.
			attributeName = null;
			ModelPart child = iter.next();
			StringWrapper candidate = modelPart.getDeviceIdWrapper();
			// Children are matched by reference identity against each wrapper getter, tried in a
			// fixed order; only a wrapper whose is_Changed reports true yields an attribute, with
			// its string form as the value.
			if (candidate == child) {
				StringWrapper modelPart1 = (StringWrapper) child;
				if (modelPart1.is_Changed()) {
					attributeName = "deviceId";
					attributeValueString = modelPart1.getStringValue();
				}
			} else {
				candidate = modelPart.getHostNameWrapper();
				if (candidate == child) {
					StringWrapper modelPart1 = (StringWrapper) child;
					if (modelPart1.is_Changed()) {
						attributeName = "hostName";
						attributeValueString = modelPart1.getStringValue();
					}
				} else {
					IntegerWrapper candidate2 = modelPart.getPortWrapper();
					if (candidate2 == child) {
						IntegerWrapper modelPart2 = (IntegerWrapper) child;
						if (modelPart2.is_Changed()) {
							attributeName = "port";
							attributeValueString = modelPart2.getStringValue();
						}
					} else {
						BooleanWrapper candidate3 = modelPart
								.getConnectedWrapper();
						if (candidate3 == child) {
							BooleanWrapper modelPart3 = (BooleanWrapper) child;
							if (modelPart3.is_Changed()) {
								attributeName = "connected";
								attributeValueString = modelPart3.getStringValue();
							}
						} else {
							IntegerWrapper candidate4 = modelPart
									.getVolumeWrapper();
							if (candidate4 == child) {
								IntegerWrapper modelPart4 = (IntegerWrapper) child;
								if (modelPart4.is_Changed()) {
									attributeName = "volume";
									attributeValueString = modelPart4.getStringValue();
								}
							} else {
								BooleanWrapper candidate5 = modelPart
										.getAvailableWrapper();
								if (candidate5 == child) {
									BooleanWrapper modelPart5 = (BooleanWrapper) child;
									if (modelPart5.is_Changed()) {
										attributeName = "available";
										attributeValueString = modelPart5.getStringValue();
									}
								} else {
									StringWrapper candidate6 = modelPart
											.getUsedByWrapper();
									if (candidate6 == child) {
										StringWrapper modelPart6 = (StringWrapper) child;
										if (modelPart6.is_Changed()) {
											attributeName = "usedBy";
											attributeValueString = modelPart6.getStringValue();
										}
									} else {
										candidate6 = modelPart.getLabelWrapper();
										if (candidate6 == child) {
											StringWrapper modelPart6 = (StringWrapper) child;
											if (modelPart6.is_Changed()) {
												attributeName = "label";
												attributeValueString = modelPart6.getStringValue();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Writes the attribute left pending by the last child, because the loop only flushes at
		// the start of a following pass; here the existing attribute is looked up by its plain
		// name.
		if (attributeName != null) {
			Attribute a = e.attribute(attributeName);
			if (a != null) {
				attributeValueString = a.getText() + "," + attributeValueString;
			}
			e.addAttribute(attributeName, attributeValueString);
		}
		return e;
	}

	public static void set_ModelPartFromElement(RemoteAirport modelPart,
			Element e, String defaultName) {
		if (modelPart == null) {
			modelPart = PackageFactory.newRemoteAirport((DefaultModelPart) null);
		}
		// dom4j returns the element's attributes as a list backed by the element, so the loop
		// walks a copy; the e.remove calls below would otherwise change the list being iterated.
		List<Attribute> attrs = e.attributes();
		Iterator<Attribute> iter = new LinkedList<Attribute>(attrs).iterator();
		while (iter.hasNext()) {
			Attribute a = iter.next();
			// The local name from getAttributeName decides the branch; each recognised value is
			// passed as raw text to a new wrapper whose parent is the model part.
			String attributeName = getAttributeName(a.getQName());
			String attributeValueString = a.getText();
			if (attributeName.equals("deviceId")) {
				StringWrapper childModelPart = new StringWrapper(modelPart,
						attributeValueString);
				modelPart.setDeviceIdWrapper(childModelPart);
				// Each recognised attribute is removed once consumed, so only unrecognised
				// attributes stay on the element.
				e.remove(a);
			} else if (attributeName.equals("hostName")) {
				StringWrapper childModelPart = new StringWrapper(modelPart,
						attributeValueString);
				modelPart.setHostNameWrapper(childModelPart);
				e.remove(a);
			} else if (attributeName.equals("port")) {
				IntegerWrapper childModelPart = new IntegerWrapper(modelPart,
						attributeValueString);
				modelPart.setPortWrapper(childModelPart);
				e.remove(a);
			} else if (attributeName.equals("connected")) {
				BooleanWrapper childModelPart = new BooleanWrapper(modelPart,
						attributeValueString);
				modelPart.setConnectedWrapper(childModelPart);
				e.remove(a);
			} else if (attributeName.equals("volume")) {
				IntegerWrapper childModelPart = new IntegerWrapper(modelPart,
						attributeValueString);
				modelPart.setVolumeWrapper(childModelPart);
				e.remove(a);
			} else if (attributeName.equals("available")) {
				BooleanWrapper childModelPart = new BooleanWrapper(modelPart,
						attributeValueString);
				modelPart.setAvailableWrapper(childModelPart);
				e.remove(a);
			} else if (attributeName.equals("usedBy")) {
				StringWrapper childModelPart = new StringWrapper(modelPart,
						attributeValueString);
				modelPart.setUsedByWrapper(childModelPart);
				e.remove(a);
			} else if (attributeName.equals("label")) {
				StringWrapper childModelPart = new StringWrapper(modelPart,
						attributeValueString);
				modelPart.setLabelWrapper(childModelPart);
				e.remove(a);
			} else if (!(a.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))) {
				System.out.println(modelPart.getClass() + " !!! Unknown attribute -"
						+ attributeName + "- at " + defaultName);
			}
		}
		// Runs only after the loop, so the generic reader sees the element without the attributes
		// consumed here.
		MelririxModelPart.set_ModelPartFromElement(modelPart, e, defaultName);
	}

}
