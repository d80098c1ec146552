/*
 * Converts a genre between its model form and a dom4j element that carries identifier, title and
 * artwork as attributes. Writing starts from the element built by MelririxModelPart and adds an
 * attribute for each of those wrappers that reports a change. Reading turns each of those
 * attributes into a StringWrapper and removes it from the element, then hands what is left to the
 * MelririxModelPart reader.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.webradio.Genre;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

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

public class DefaultGenreImpl extends Genre {

	public DefaultGenreImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String reference) {			
		return PackageFactory.getGenreContent(this, parent, reference);
	}

	public static Element get_ModelPartAsElement(Genre modelPart, Element parent, String reference) {									
		Element result = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);	
			
		String attrName = null, attrValue = null; 
		// The children are copied into a new list and walked in order. Only children identical to
		// one of the three wrappers produce output; everything else is passed over.
		List<?> subParts = new LinkedList<Object>(modelPart.getChildren());		
		Iterator<?> iter2 = subParts.iterator();
						
		while (iter2.hasNext()) {
			// Writing lags one pass behind: the attribute picked in the previous pass is added
			// here, and the final one is added after the loop. If the attribute already holds a
			// value, the two are joined with a comma, so existing "rock" plus new "pop" gives
			// "rock,pop".
			if (attrName != null && attrValue != null) {
				QName attrKey = new QName(attrName, result.getNamespace());
				String existingAttrValue = result.attributeValue(attrKey);				
				if (existingAttrValue != null) {
					attrValue =  existingAttrValue + "," + attrValue;
				}
				result.addAttribute(attrKey, attrValue);
			}
			// This is cleared on every pass, so an unchanged wrapper, which sets no name, does not
			// write the previous attribute again.
			attrName = null;			
			Object current = iter2.next();					
			
			internIf:{
				if (modelPart.getIdentifierWrapper() == current) {			
					ModelPart cp = (ModelPart) current;
					boolean changed = ((AbstractWrapper) current).is_Changed();
					// Only a wrapper marked as changed is written; an unchanged title, for
					// example, leaves no attribute on the element.
					if (changed) {
						attrName = "identifier";			
						attrValue = ((AbstractWrapper) current).getStringValue();
					}
					break internIf;			
				}
				if (modelPart.getTitleWrapper() == current) {			
					ModelPart cp = (ModelPart) current;
					boolean changed = ((AbstractWrapper) current).is_Changed();
					if (changed) {
						attrName = "title";			
						attrValue = ((AbstractWrapper) current).getStringValue();
					}
					break internIf;			
				}
				if (modelPart.getArtworkWrapper() == current) {			
					ModelPart cp = (ModelPart) current;
					boolean changed = ((AbstractWrapper) current).is_Changed();
					if (changed) {
						attrName = "artwork";			
						attrValue = ((AbstractWrapper) current).getStringValue();
					}
					break internIf;			
				}
				
			}
		}
		// Writes the attribute chosen in the last pass, which the loop never reaches. This write
		// uses the plain attribute name, not a QName in the element's namespace.
		if (attrName != null) {
			String existingAttrValue = result.attributeValue(attrName);				
			if (existingAttrValue != null) {
				attrValue =  existingAttrValue + "," + attrValue;
			}
			result.addAttribute(attrName, attrValue);				
		}
		
		return result;	
	}

	public static void set_ModelPartFromElement(Genre modelPart, Element element, String reference) {		
		// A null genre is replaced by a new genre with no parent before any attributes are read.
		modelPart = modelPart == null ? PackageFactory.newGenre((DefaultModelPart) null) : modelPart;										
						
		// The attribute list is copied because matched attributes are removed from the element
		// while the loop runs.
		List<?> attributes = new LinkedList<Object>(element.attributes());		
		Iterator<?> iter = attributes.iterator();			
				
		while (iter.hasNext()) {
			Attribute current = (Attribute) iter.next();														
			String attributeName = getAttributeName(current.getQName());						
			String attributeString = current.getText();
			
			internIf:{										

				if (attributeName.equals("identifier")) {
					StringWrapper modelPartWrapper = 
						new StringWrapper(modelPart, attributeString);					
					modelPart.setIdentifierWrapper(modelPartWrapper);										
					// Consumed attributes are removed, so the element passed to the base-class
					// reader at the end holds only attributes this method did not handle.
					element.remove(current);
					break internIf;				
				}
				if (attributeName.equals("title")) {
					StringWrapper modelPartWrapper = 
						new StringWrapper(modelPart, attributeString);					
					modelPart.setTitleWrapper(modelPartWrapper);										
					element.remove(current);
					break internIf;				
				}
				if (attributeName.equals("artwork")) {
					StringWrapper modelPartWrapper = 
						new StringWrapper(modelPart, attributeString);					
					modelPart.setArtworkWrapper(modelPartWrapper);										
					element.remove(current);
					break internIf;				
				}
				// Unrecognised attributes stay on the element and are only reported on standard
				// output. An xsi:type attribute is passed over without a message.
				if (!current.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
					System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + reference);
				}
			}			
		}								
		// Runs last, after this class's own attributes have been taken off the element.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);		
	}
	
}
