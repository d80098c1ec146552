/*
 * Converts a log entry model part to and from a dom4j element, storing its attribute-name and
 * message wrappers as the XML attributes "attributeName" and "message". Writing first builds the
 * element through LogEntryPart's conversion and then adds these attributes. Reading does the
 * reverse: it takes these two attributes off the element and then lets LogEntryPart's reader
 * handle whatever is left.
 */
package de.allevel.fxl.modeling.log.impl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.factories.log.PackageFactory;
import de.allevel.fxl.modeling.log.LogEntry;
import de.allevel.fxl.modeling.log.LogEntryPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultLogEntryImpl extends LogEntry {
	public DefaultLogEntryImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
    public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getLogEntryContent(this, parent, reference);
	}
	
	public static Element get_ModelPartAsElement(LogEntry modelPart, Element parent, String reference)
	{
		/* get elements of super type */
		Element element = LogEntryPart.get_ModelPartAsElement(modelPart, parent, reference);
		
		/* name and text of the pending attribute (written on the next iteration or after the loop) */
		String attributeText = null;
		// A found attribute stays pending until the loop advances or ends; only attributeName is
		// cleared on each pass, so the name alone decides whether anything is pending.
		String attributeName = null;
		// Iterates over a copy of the children, so the walk does not depend on the live child
		// list.
		Iterator iterator = new LinkedList(modelPart.getChildren()).iterator();
		while (iterator.hasNext()) {
			// Writes the attribute found for the previous child, in the element's own namespace.
			if(attributeName != null && attributeText != null){				
				QName superElementTextAttr = new QName(attributeName, element.getNamespace());
				
				/* append to an already existing attribute text */
				String existingAttributeText = element.attributeValue(superElementTextAttr);
				// Repeated attributes are joined with commas: an existing "a" and a new "b" give
				// "a,b".
				if (existingAttributeText != null) {
					attributeText = existingAttributeText + "," + attributeText;
				}
				element.addAttribute(superElementTextAttr, attributeText);
			}
			attributeName = null;
			final Object child = iterator.next();
			// Children are matched by identity, and a wrapper is written only if is_Changed
			// reports true, so unchanged values produce no attribute.
			if (modelPart.getAttributeNameWrapper() == child) {
				AbstractWrapper temp = (AbstractWrapper) child;
				if (temp.is_Changed()) {
					attributeName = "attributeName";
					attributeText = temp.getStringValue();
				}			
			} else 
			if (modelPart.getMessageWrapper() == child) {
				AbstractWrapper temp = (AbstractWrapper) child;
				if (temp.is_Changed()) {
					attributeName = "message";
					attributeText = temp.getStringValue();
				}				
			}
		}
		
		/* attach (maybe completed) text to element */
		if (attributeName != null) {
			/* append to an already existing attribute text */
			String existingAttributeText = element.attributeValue(attributeName);
			// Writes the last child's pending attribute, which the loop never reached; this lookup
			// and add use the plain name, not a namespaced QName.
			if (existingAttributeText != null) {
				attributeText = existingAttributeText + "," + attributeText;
			}
			element.addAttribute(attributeName, attributeText);			
		}
		
		return element;
	}

	public static void set_ModelPartFromElement(LogEntry modelPart, Element element, String reference)
	{
		if (modelPart == null) {
			// A null target is replaced by a new, parentless log entry before reading.
			modelPart = PackageFactory.newLogEntry((DefaultModelPart) null);
		}
		
		/* add attributes */
		String attributeName;
		String attributeValue;
		// Copying the attribute list lets matched attributes be removed from the element while the
		// loop runs.
		Iterator iterator = new LinkedList(element.attributes()).iterator();
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute) iterator.next();
			attributeName = getAttributeName(attribute.getQName());		
			attributeValue = attribute.getText();
			if(attributeName.equals("attributeName")) {				
			StringWrapper edit = new StringWrapper(modelPart, attributeValue);
			modelPart.setAttributeNameWrapper(edit);
						
				// Removing consumed attributes keeps LogEntryPart's reader from seeing them again.
				element.remove(attribute);
			}
			else if (attributeName.equals("message")) {				
				StringWrapper edit = new StringWrapper(modelPart,attributeValue);
				modelPart.setMessageWrapper(edit);
				
				element.remove(attribute);
			} 
			else {
				// Attributes other than the two known ones and xsi:type are printed to stdout and
				// stay on the element.
				if(!attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
					System.out.println(modelPart.getClass()+" !!! Unknown attribute -" + attributeName + "- at " + reference);				
				}
			}
		}
		
		/* set elements of super type */
		LogEntryPart.set_ModelPartFromElement(modelPart, element, reference);
	}
}
