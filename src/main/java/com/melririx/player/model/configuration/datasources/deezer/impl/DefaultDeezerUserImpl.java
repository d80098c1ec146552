/*
 * Converts a user model part to and from a dom4j element, storing its six string fields as
 * attributes. Writing starts from the item element built by the package factory. It then visits
 * the children and adds an attribute for each field wrapper that reports a change. Reading takes
 * the matching attributes off the element into new string wrappers and then hands the element to
 * the package factory for the item fields. init sets default values before resolving references
 * through the item implementation.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerUser;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultDeezerUserImpl extends DeezerUser {
  
	public DefaultDeezerUserImpl(DefaultModelPart parent) {
		super(parent);
	}	
	
  public Element get_AsElement(Element parentElement, String reference) {

    return PackageFactory.getDeezerUserContent(this, parentElement, reference);
  }
  
  public static Element get_ModelPartAsElement(DeezerUser modelPart, Element parentElement, String reference) {
    
    // The xsi:type is set only when the element is nested in a parent, using the local part of the
    // default name.
    boolean hasParentElement = parentElement != null;
    Element element = PackageFactory.getDeezerItemContent(modelPart, parentElement, reference);
    
    if (hasParentElement) {
    	modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
    }

    
    String attributeName    = null;
    String attributeValue   = null;
    
		// Attribute writing lags one step: each pass first writes the attribute chosen in the
		// previous pass and then picks the next one, so the last one is written after the loop.
		for (Iterator i = new LinkedList(modelPart.getChildren()).iterator(); i.hasNext();) {

			// add previous attribute
			if (attributeName != null && attributeValue != null) {
        QName qname   = new QName(attributeName, element.getNamespace());
        String value  = element.attributeValue(qname);

        // When the attribute is already present, the new value is appended after a comma, so
        // existing "a" and new "b" give "a,b".
        if (value != null) {
        	value = value + "," + attributeValue;
        } else {
        	value = attributeValue;
        }
        element.addAttribute (qname, value);
			}
			// Cleared on every pass, so a child that is not one of the six wrappers, or is
			// unchanged, adds nothing on the next pass.
			attributeName = null;
			
			Object child = i.next();
			
			if (modelPart.getNameWrapper() == child) {
				Object current = child;
		
				// Only wrappers marked as changed are written; unchanged fields produce no
				// attribute.
				if (((AbstractWrapper)current).is_Changed()) {
					attributeName = "name";
					attributeValue = ((AbstractWrapper)current).getStringValue();
				}
			} else if (modelPart.getLastNameWrapper() == child) {
				Object current = child;
		
				if (((AbstractWrapper)current).is_Changed()) {
					attributeName = "lastName";
					attributeValue = ((AbstractWrapper)current).getStringValue();
				}
			} else if (modelPart.getFirstNameWrapper() == child) {
				Object current = child;
		
				if (((AbstractWrapper)current).is_Changed()) {
					attributeName = "firstName";
					attributeValue = ((AbstractWrapper)current).getStringValue();
				}
			} else if (modelPart.getEmailWrapper() == child) {
				Object current = child;
		
				if (((AbstractWrapper)current).is_Changed()) {
					attributeName = "email";
					attributeValue = ((AbstractWrapper)current).getStringValue();
				}
			} else if (modelPart.getStatusWrapper() == child) {
				Object current = child;
		
				if (((AbstractWrapper)current).is_Changed()) {
					attributeName = "status";
					attributeValue = ((AbstractWrapper)current).getStringValue();
				}
			} else if (modelPart.getPictureWrapper() == child) {
				Object current = child;
		
				if (((AbstractWrapper)current).is_Changed()) {
					attributeName = "picture";
					attributeValue = ((AbstractWrapper)current).getStringValue();
				}
			} 

		}

		// add remaining attribute
		if (attributeName != null) {
      // Writes the attribute left pending by the last child, merging with an existing value as in
      // the loop.
      String  value = element.attributeValue(attributeName);

      if (value != null) {
      	value = value + "," + attributeValue;
      } else {
      	value = attributeValue;
      }
      element.addAttribute (attributeName, value);
		}

		return element;
	}
	
	public void init(ModelPartContainerIf root, ModelPartContainerIf globalRoot) {
		// Defaults are set before references are resolved.
		super.initDefaultValues(root, globalRoot);
		initReferences(root, globalRoot, this);
	}

  public final static void initReferences(ModelPartContainerIf root, ModelPartContainerIf globalRoot, DeezerUser modelPart) {

    // A user's references are resolved exactly as an item's; nothing user-specific is added here.
    DefaultDeezerItemImpl.initReferences(root, globalRoot, modelPart);
  }
	
  public static void set_ModelPartFromElement(DeezerUser modelPart, Element element, String reference) {

    // A missing target is replaced by a new user part without a parent.
    if (modelPart == null) {
    	modelPart = PackageFactory.newDeezerUser((DefaultModelPart) null);
    }

    // A copy of the attribute list is iterated because recognised attributes are removed from the
    // element during the loop.
    for (Iterator i = new LinkedList(element.attributes()).iterator(); i.hasNext();) {

    	Attribute attribute = (Attribute)i.next();

    	String attributeName = getAttributeName(attribute.getQName());

    	String attributeValue =	attribute.getText();

      // Each recognised attribute becomes a new string wrapper owned by the user part and is then
      // removed, so the item reader called afterwards does not see it.
      if (attributeName.equals("name")) {

        StringWrapper wrapper = new StringWrapper(modelPart, attributeValue);
        modelPart.setNameWrapper(wrapper);

        element.remove(attribute);
      } else if (attributeName.equals("lastName")) {

        StringWrapper wrapper = new StringWrapper(modelPart, attributeValue);
        modelPart.setLastNameWrapper(wrapper);

        element.remove(attribute);
      } else if (attributeName.equals("firstName")) {

        StringWrapper wrapper = new StringWrapper(modelPart, attributeValue);
        modelPart.setFirstNameWrapper(wrapper);

        element.remove(attribute);
      } else if (attributeName.equals("email")) {

        StringWrapper wrapper = new StringWrapper(modelPart, attributeValue);
        modelPart.setEmailWrapper(wrapper);

        element.remove(attribute);
      } else if (attributeName.equals("status")) {

        StringWrapper wrapper = new StringWrapper(modelPart, attributeValue);
        modelPart.setStatusWrapper(wrapper);

        element.remove(attribute);
      } else if (attributeName.equals("picture")) {

        StringWrapper wrapper = new StringWrapper(modelPart, attributeValue);
        modelPart.setPictureWrapper(wrapper);

        element.remove(attribute);
      } else if (attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
        /* xsi:type is left unchanged */
      } else {
          /* leave unchanged */
      }
    }
    
    // The package factory reads the item fields last, along with any attributes still on the
    // element, including xsi:type.
    PackageFactory.setDeezerItemContent(modelPart, element, reference);
 }
  
  
}
