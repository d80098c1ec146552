/*
 * Converts a Spotify genre model part to and from a dom4j element. Its title, link and cover
 * string wrappers map to attributes, and all other content goes through the factory's item-level
 * methods. Writing lets the factory build the element first, adds an xsi:type when the element is
 * nested, then emits one attribute for each changed wrapper found among the children. Reading runs
 * the other way round: the three genre attributes are consumed into new wrappers and removed, and
 * the pruned element is handed to the item-level reader. init sets default values before resolving
 * references, which it delegates to the item level.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyGenre;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultSpotifyGenreImpl extends SpotifyGenre
{
	public DefaultSpotifyGenreImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String name)
	{
		return PackageFactory.getSpotifyGenreContent(this, parent, name);
	}
	
	/**
	 * Extends the element that the factory builds for item-level content. With a non-null parent
	 * the element is treated as nested and gets an xsi:type naming the local part of the genre's
	 * default name.
	 */
	public static Element get_ModelPartAsElement(SpotifyGenre modelPart, Element parent, String name)
	{
	    boolean flat = (parent != null);
	    Element element = PackageFactory.getSpotifyItemContent(modelPart, parent, name);
	    if (flat) {
	        modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
	    }
		// generate deferred attributes
		String lastAttrName = null;
		String lastAttrValue = null;
		// Each child is compared by identity against the three wrappers. A changed wrapper is held
		// as a pending name and value, and is written when the next child is taken or after the
		// loop ends. Unchanged wrappers and any other children leave no attribute.
		Iterator iter = new LinkedList(modelPart.getChildren()).iterator();
		while(iter.hasNext() == true) {
		  
		  // handle deferred last attribute
		  if (lastAttrValue != null && lastAttrName != null) {
		  	QName qName = new QName(lastAttrName,element.getNamespace());
		  	String value = element.attributeValue(qName); 
			// An attribute already on the element is extended, so an existing title="Rock" and a
			// pending "Pop" give title="Rock,Pop".
			if (value != null) { // concatenate adjacent wrappers
				 lastAttrValue = value + "," + lastAttrValue;
			}
			element.addAttribute(qName,lastAttrValue);
		}
		 // Clearing only the name is enough to stop a second write, because the flush above needs
		 // both the name and the value.
		 lastAttrName = null;
		 
		Object child = iter.next();
		  if (modelPart.getTitleWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "title";
				 lastAttrValue = ((AbstractWrapper)wrapper).getStringValue();
			}
		  } else if (modelPart.getLinkWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "link";
				 lastAttrValue = ((AbstractWrapper)wrapper).getStringValue();
			}
		  } else if (modelPart.getCoverWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "cover";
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
	
	@Override
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
	{
		// Default values are set before references are resolved.
		super.initDefaultValues(localRoot,globalRoot);
		initReferences(localRoot,globalRoot,this);
	}
	
	public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, SpotifyGenre modelPart)
	{
		DefaultSpotifyItemImpl.initReferences(localRoot,globalRoot,modelPart);
	}
	
	/**
	 * Takes the genre attributes off the element before delegating to the item-level reader. A
	 * null modelPart is replaced by a new genre with no parent, which only this call sees.
	 */
	public static void set_ModelPartFromElement(SpotifyGenre modelPart, Element element, String name)
	{
		if (modelPart == null) {
			modelPart = PackageFactory.newSpotifyGenre((DefaultModelPart) null);
		}
		
		// process wrapper attributes
		Iterator iter = new LinkedList(element.attributes()).iterator();
		while (iter.hasNext()) {
			Attribute attr = (Attribute) iter.next();
			// The mapped name is compared against the literal attribute names. Each match is
			// removed so that the item-level reader sees only what the genre did not handle.
			String attrName = getAttributeName(attr.getQName());
			String attrValue = attr.getText();
			 
			if (attrName.equals("title")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setTitleWrapper(wrapper);
				element.remove(attr);
				 
			} else if (attrName.equals("link")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setLinkWrapper(wrapper);
				element.remove(attr);
				 
			} else if (attrName.equals("cover")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setCoverWrapper(wrapper);
				element.remove(attr);
				 
			} else  if (!(attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))) {
				// unknown attributes are left on the element
			}
		}
		
		PackageFactory.setSpotifyItemContent(modelPart, element, name);
	}
}
