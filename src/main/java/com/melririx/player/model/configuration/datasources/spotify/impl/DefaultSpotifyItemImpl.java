/*
 * Reads and writes the identifier attribute of a Spotify item, layered on MelririxModelPart's own
 * element handling. Writing lets MelririxModelPart build the element first and then adds the
 * identifier if its wrapper has changed. Reading works in the opposite order: the identifier is
 * consumed into a new string wrapper before the element passes on to MelririxModelPart, and any
 * other unexpected attribute is reported.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyItem;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Base for Spotify items. It adds one identifier attribute on top of what MelririxModelPart writes
 * and reads.
 */
public class DefaultSpotifyItemImpl extends SpotifyItem
{
	public DefaultSpotifyItemImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String name)
	{
		return PackageFactory.getSpotifyItemContent(this, parent, name);
	}
	
	/**
	 * Uses the same deferred-attribute loop as the genre and playlist writers, with the identifier
	 * wrapper as its only match. A changed identifier becomes an attribute, joined with a comma to
	 * any value already stored under that name.
	 */
	public static Element get_ModelPartAsElement(SpotifyItem modelPart, Element parent, String nam)
	{
	    Element element = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, nam);
		// generate deferred attributes
		String lastAttrName = null;
		String lastAttrValue = null;
		Iterator iter = new LinkedList(modelPart.getChildren()).iterator();
		while(iter.hasNext() == true) {
		  
		  // handle deferred last attribute
		  if (lastAttrValue != null && lastAttrName != null) {
		  	QName qName = new QName(lastAttrName,element.getNamespace());
		  	String value = element.attributeValue(qName); 
			if (value != null) { // concatenate adjacent wrappers
				 lastAttrValue = value + "," + lastAttrValue;
			}
			element.addAttribute(qName,lastAttrValue);
		}
		 // Only the step right after a match can flush it, so the pending value is written at most
		 // once inside the loop.
		 lastAttrName = null;
		 
		Object child = iter.next();
		  if (modelPart.getIdentifierWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "identifier";
				 lastAttrValue = ((AbstractWrapper)wrapper).getStringValue();
			}
		  }
		}
		
		// final - handle deferred last attribute
		if (lastAttrName != null) {
			String value = element.attributeValue(lastAttrName); 
			if (value != null) { // concatenate adjacent wrappers
				lastAttrValue = value + "," + lastAttrValue;
			}
			element.addAttribute(lastAttrName,lastAttrValue);
		}

	    return element;
	}
	
	/**
	 * Handles the identifier before the base reader runs. A null modelPart is replaced locally by
	 * a parentless item.
	 */
	public static void set_ModelPartFromElement(SpotifyItem modelPart, Element element, String name)
	{
		if (modelPart == null) {
			modelPart = PackageFactory.newSpotifyItem((DefaultModelPart) null);
		}
		
		// process wrapper attributes
		Iterator iter = new LinkedList(element.attributes()).iterator();
		while (iter.hasNext()) {
			Attribute attr = (Attribute) iter.next();
			String attrName = getAttributeName(attr.getQName());
			String attrValue = attr.getText();
			 
			if (attrName.equals("identifier")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setIdentifierWrapper(wrapper);
				// Removing the identifier keeps MelririxModelPart from reading it again.
				element.remove(attr);
				 
			} else  if (!(attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))) {
				System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + attrName + "- at " + name);
			}
		}
		
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, name);
	}
}
