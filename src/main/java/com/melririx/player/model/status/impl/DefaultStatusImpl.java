/*
 * Concrete Status that converts itself to and from dom4j XML elements. Writing builds the base
 * element and then appends a 'wirelessLan' sub-element for the attached child, filled by
 * PackageFactory. Reading scans the element's nodes and builds a WirelessLanStatus for each
 * matching 'wirelessLan' sub-element. It removes each node it consumes before the base-class
 * reader runs on what is left.
 */
package com.melririx.player.model.status.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.status.PackageFactory;
import com.melririx.player.model.status.Status;
import com.melririx.player.model.status.WirelessLanStatus;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultStatusImpl extends Status
{
    public DefaultStatusImpl(DefaultModelPart parent)
    {
        super(parent);
    }

    
    public Element get_AsElement(Element parent, String reference)
    {
        return PackageFactory.getStatusContent((Status)this, parent, reference);
    }

    public static Element get_ModelPartAsElement(Status modelPart, Element parent, String reference)
    {
        Element element = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
        int currentElementCount = 0;
        // Iterates a snapshot of the child list; only the child identical to getWirelessLan() is
        // written, after its comments are emitted into the parent element.
        for(Iterator childIterator = (new LinkedList(modelPart.getChildren())).iterator(); childIterator.hasNext();) {
            Object child = childIterator.next();
	    WirelessLanStatus current = modelPart.getWirelessLan(); 
	    if (current == child) {
		ModelPart cModelPart = (ModelPart)current;
		    modelPart.handleComments(element, cModelPart);
		    Namespace currentNamespace = element.getNamespace();
                    org.dom4j.Element newElement = element.addElement(new QName("wirelessLan",currentNamespace));
                    // currentElementCount is never incremented here, so the child reference is the
                    // parent reference plus "/[0]"; for example, "#/" becomes "#//[0]".
                    String currentReference = (new StringBuilder(String.valueOf(reference))).append("/").append("[").append(currentElementCount).append("]").toString();
		    // The child's content is filled only when its default name is the very
		    // WirelessLanStatus.DEFAULT_QNAME object; then any xsi:type attribute is dropped, so
		    // the written element carries none.
		    if(((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == WirelessLanStatus.DEFAULT_QNAME) {
                    	PackageFactory.getWirelessLanStatusContent(current, newElement, currentReference);
                    	Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                    	if(xsiTypeAttr != null)
                            newElement.remove(xsiTypeAttr);
                    }
            }
        }

        return element;
    }

    public static void set_ModelPartFromElement(Status modelPart, Element element, String reference)
    {
    	// With no target, a new Status without a parent is created and filled instead.
    	if(modelPart == null)
            modelPart = PackageFactory.newStatus((DefaultModelPart) null);
        Collection tempCommentNodes = new LinkedList();
        Map<String, Integer> elementNames = new HashMap<>();
        String namespaceURI = modelPart.get_DefaultNamespace().getURI();
        // Loops over a copy of the content because matched elements are removed from the element
        // inside the loop.
        for(Iterator childIterator = (new LinkedList(element.content())).iterator(); childIterator.hasNext();) {
            Node currentNode = (Node)childIterator.next();
	    // Comments are collected and attached to the next wirelessLan read from this element.
	    if (currentNode instanceof Comment) {
                tempCommentNodes.add((Comment)currentNode);
		continue;
	    }
            if(!(currentNode instanceof Element))
                continue;
            Element currentElement = (Element)currentNode;
            String elementName = currentElement.getName();
            String elementNamespace = currentElement.getNamespaceURI();
            int currentElementCount = 0;
            Integer currentElementCountInteger = elementNames.get(elementName);
            if(currentElementCountInteger != null)
                currentElementCount = currentElementCountInteger.intValue();
            elementNames.put(elementName, currentElementCount + 1);
            // Builds the same "/@name" path form as updateReferenceStrings; for example, "#/"
            // gives "#//@wirelessLan".
            String currentReference = (new StringBuilder(String.valueOf(reference))).append("/@").append(elementName).toString();

	    String xsiType =  currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
            // Keeps only the text after the first colon, so "x:WirelessLanStatus" becomes
            // "WirelessLanStatus"; without a colon, indexOf gives -1 and the whole value is kept.
            if(xsiType != null)
                    xsiType = xsiType.substring(xsiType.indexOf(":")+1);
   
	    // The name must match and the namespace must equal the part's default namespace. With no
	    // xsi:type or the plain WirelessLanStatus type, a new child is built, filled, attached and
	    // its node removed. Other types and unknown names are reported on standard output and stay
	    // in the element.
	    if (elementName.equals(Status.PROPERTY_WIRELESSLAN)&& elementNamespace.equals(namespaceURI)) {
                if(xsiType == null || xsiType.equals("WirelessLanStatus")) {
                    WirelessLanStatus newClass = PackageFactory.newWirelessLanStatus(modelPart);
                    PackageFactory.setWirelessLanStatusContent(newClass, currentElement, currentReference);
		    modelPart.setWirelessLan(newClass);
                    Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
                    element.remove(currentNode);
                } else {
                    System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsiType).append("- at ").append(reference).toString());
                }
	    } else {
                System.out.println((new StringBuilder(String.valueOf(modelPart.getClass()))).append(" !!! Unknown subelement -").append(elementName).append("- at ").append(reference).toString());
	    }
        }

        // Runs after the loop, so the base reader sees only nodes not consumed above.
        MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
    }
}
