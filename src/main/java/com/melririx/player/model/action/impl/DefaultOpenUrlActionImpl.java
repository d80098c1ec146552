/*
 * Converts an open-URL action between its model form and a dom4j XML element, mapping its URL
 * string wrapper to and from a urlToOpen attribute. Reading builds a new string wrapper from the
 * attribute and reports other attributes except xsi:type. It then passes the element on to the
 * shared model-part reader. Writing starts from the element built by the shared model-part writer
 * and adds the attribute only when the wrapper is marked changed.
 */
package com.melririx.player.model.action.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.OpenUrlAction;
import com.melririx.player.model.factories.action.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultOpenUrlActionImpl extends OpenUrlAction {

	public DefaultOpenUrlActionImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getOpenUrlActionContent(this, parent, reference);
	}

	/**
	 * returns the given modelPart as an element
	 */
	public static Element get_ModelPartAsElement(OpenUrlAction modelPart, Element parent, String reference) {
		Element xModelPart = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
		String attributeName = null;
		String value = null;
		Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator();
		while (childIterator.hasNext()) {
			// the attribute collected for the previous child is written with the element's namespace
			if (attributeName != null && value != null) {
				QName qualifiedQName = new QName(attributeName, xModelPart.getNamespace());
				String oldAttribute = xModelPart.attributeValue(qualifiedQName);
				if (oldAttribute != null)
					value = oldAttribute + "," + value;
				xModelPart.addAttribute(qualifiedQName, value);
			}
			attributeName = null;
			Object currentObject = childIterator.next();
			if (modelPart.getUrlToOpenWrapper() == currentObject) {
				ModelPart currentModelPart = (ModelPart) currentObject;
				// A wrapper that was never marked changed writes no attribute, so an untouched URL
				// is left out of the XML.
				if (((AbstractWrapper) currentModelPart).is_Changed()) {
					attributeName = "urlToOpen";
					value = ((AbstractWrapper) currentModelPart).getStringValue();
				}
			}
		}
		// Writes the last collected attribute under its unqualified name; a value already on the
		// element is joined with a comma.
		if (attributeName != null) {
			String oldAttribute = xModelPart.attributeValue(attributeName);
			if (oldAttribute != null)
				value = oldAttribute + "," + value;
			xModelPart.addAttribute(attributeName, value);
		}
		return xModelPart;
	}

	public static void set_ModelPartFromElement(OpenUrlAction modelPart, Element xModelPart, String reference) {
		if (modelPart == null)
			modelPart = PackageFactory.newOpenUrlAction((DefaultModelPart) null);
		// Iterates a copy so the matched attribute can be removed from the element during the
		// loop.
		List attributes = new LinkedList(xModelPart.attributes());
		Iterator attributeIterator = attributes.iterator();
		while (attributeIterator.hasNext()) {
			Attribute xAttribute = (Attribute) attributeIterator.next();
			String xAttributeName = getAttributeName(xAttribute.getQName());
			String xAttributeValue = xAttribute.getText();
			if (xAttributeName.equals("urlToOpen")) {
				StringWrapper modelObject = new StringWrapper(modelPart, xAttributeValue);
				modelPart.setUrlToOpenWrapper(modelObject);
				// Removing the attribute keeps MelririxModelPart from seeing it again.
				xModelPart.remove(xAttribute);
			} else if (!xAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				// Any other attribute except xsi:type is only printed as a warning and left on the
				// element for the shared reader.
				System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + xAttributeName + "- at "
						+ reference);
			}
		}
		MelririxModelPart.set_ModelPartFromElement(modelPart, xModelPart, reference);
	}

}
