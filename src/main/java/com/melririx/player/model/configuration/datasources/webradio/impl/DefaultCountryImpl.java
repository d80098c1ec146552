/*
 * Converts a single country to and from XML attributes. On writing, the identifier, title and
 * artwork wrappers that report a change become attributes of the element produced by
 * MelririxModelPart. On reading, those three attributes become new string wrappers and are removed
 * before MelririxModelPart reads what remains. The writer holds one attribute in hName and hValue,
 * writes it on the next pass, and makes a final write after the loop.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.webradio.Country;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultCountryImpl extends Country {
	
	public DefaultCountryImpl(DefaultModelPart parent) {
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element parent, String refPath) {
		return PackageFactory.getCountryContent(this, parent, refPath);
	}

	/**
	 * Only changed wrappers are written, so an unchanged identifier, title or artwork leaves no
	 * attribute.
	 */
	public static Element get_ModelPartAsElement(Country modelPart, Element parent, String refPath) {
		Element currentElement = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, refPath);
		
		Object currentChild;
		String hName = null;
		String hValue = null;
		
		List<Object> children =  new LinkedList<Object>(modelPart.getChildren());
		Iterator<Object> it = children.iterator();
		while (it.hasNext()) {
			// write the attribute collected in the previous iteration
			if(hName != null && hValue != null){
				// If the attribute already exists, the new value is joined to it with a comma, so
				// "a" followed by "b" gives "a,b".
				QName aQN = new QName(hName, currentElement.getNamespace());
				String ht = currentElement.attributeValue(aQN);
				if(ht != null){
					hValue = ht + "," + hValue;
				}
				currentElement.addAttribute(aQN, hValue);
			}		
			hName = null;
			currentChild = it.next();
			// Children are matched by identity with the current wrappers, and any other child is
			// skipped.
			if (modelPart.getIdentifierWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "identifier";
					hValue = sw.getStringValue();
				}
			} else if (modelPart.getTitleWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "title";
					hValue = sw.getStringValue();
				}
			} else if (modelPart.getArtworkWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "artwork";
					hValue = sw.getStringValue();
				}
			}
		}
		// The loop flushes only at the start of each pass, so the attribute from the last child is
		// written here.
		if(hName != null) {
			String ht = currentElement.attributeValue(hName);
			if(ht != null){
				hValue = ht + "," + hValue;
			}
			currentElement.addAttribute(hName, hValue);
		}
		
		return currentElement;
	}
	
	
/**
 * Recognised attributes become wrappers and are removed from the element, leaving the rest for
 * MelririxModelPart. xsi:type is ignored, and other unknown names are printed and kept.
 */
public static void set_ModelPartFromElement(Country modelPart, Element currentElement, String refPath) {
		
		if (modelPart == null) {
			// A null country is replaced by a new parentless one, so the parsing below always has
			// a target.
			modelPart = PackageFactory.newCountry((DefaultModelPart) null);
		}
		QName aqName;
		Attribute attr;
		
		// The attributes are copied because recognised ones are removed from the element during
		// the loop.
		List<Attribute> attrs = new LinkedList<Attribute>(currentElement.attributes());
		Iterator<Attribute> it = attrs.iterator();
		while (it.hasNext()) {
			attr = it.next();
			aqName = attr.getQName();
			String hName = getAttributeName(aqName);
			String cText = attr.getText();
			// Each recognised attribute replaces the matching wrapper with a new StringWrapper
			// built from the raw attribute text.
			if (hName.equals("identifier")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setIdentifierWrapper(sw);
				currentElement.remove(attr);
			} else if (hName.equals("title")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setTitleWrapper(sw);
				currentElement.remove(attr);
			} else if (hName.equals("artwork")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setArtworkWrapper(sw);
				currentElement.remove(attr);
			} else if (!attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)){
				System.out
						.println(modelPart.getClass() + " !!! Unknown attribute -"+ hName + "- at " + refPath);
			}
		}
		
		MelririxModelPart.set_ModelPartFromElement(modelPart, currentElement, refPath);
	}
}
