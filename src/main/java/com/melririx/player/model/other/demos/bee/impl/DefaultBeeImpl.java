/*
 * Converts a bee to and from dom4j XML. get_ModelPartAsElement lets the shared model-part writer
 * create the element and then writes the position coordinate as a "position" child through the
 * spatial PackageFactory. set_ModelPartFromElement reads the child nodes back: comments are held
 * until a position element arrives, and a valid position element becomes a new XyzCoordinate that
 * is set on the bee and then removed. The element that remains is passed to the shared model-part
 * reader.
 */
package com.melririx.player.model.other.demos.bee.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.other.demos.bee.PackageFactory;
import com.melririx.player.model.other.demos.bee.Bee;
import com.melririx.player.model.spatial.util.XyzCoordinate;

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
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultBeeImpl extends Bee {
	public DefaultBeeImpl(DefaultModelPart parent) {
		super(parent);
	}

	/**
	 * Delegates to the bee PackageFactory, which builds this bee's element under the given parent.
	 */
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getBeeContent(this, parent, reference);
	}

	public static Element get_ModelPartAsElement(Bee modelPart, Element parent,
			String reference) {
		// Add model part node...
		Element element = MelririxModelPart.get_ModelPartAsElement(modelPart,
				parent, reference);
		int currentElementCount = 0;
		// Iterates over a copy of the children, so the loop walks a fixed list even if the child
		// list changes during writing.
		Iterator it = new LinkedList<Object>(modelPart.getChildren()).iterator();
		org.dom4j.Namespace parentNamespace = element.getNamespace();
		while (it.hasNext()) {
			Object child = it.next();
			Object current = modelPart.getPosition();
			// Skips every child except the object that is currently the position, so at most one
			// "position" element is written.
			if (current != child)
				continue;
			ModelPart cModelPart = (ModelPart) current;
			// Comments attached to the child are handled before its element is added, so they are
			// placed ahead of it.
			modelPart.handleComments(element, cModelPart);
			org.dom4j.Namespace currentNamespace = parentNamespace;
			Element newElement = element.addElement(new QName(
					Bee.PROPERTY_POSITION, currentNamespace));
			// The counter never moves from zero, so the child reference is the parent reference
			// plus "/[0]", e.g. "r" becomes "r/[0]".
			String currentReference = (new StringBuilder(String
					.valueOf(reference))).append("/")
					.append("[").append(currentElementCount).append("]")
					.toString();
			// Content is written only when the child's default name is the very XyzCoordinate
			// QName object; otherwise the "position" element stays empty.
			if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == XyzCoordinate.DEFAULT_QNAME) {

				com.melririx.player.model.factories.spatial.util.PackageFactory.getXyzCoordinateContent(
						(XyzCoordinate) current, newElement, currentReference);
				// Removes any xsi:type attribute the content writer added, so the element carries
				// no explicit type.
				Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (xsiTypeAttr != null)
				{
					newElement.remove(xsiTypeAttr);
				}
			}
		}
		return element;
	}

	public static void set_ModelPartFromElement(Bee modelPart, Element element, String reference) {
		// With no bee supplied, a new one with no parent is created to fill.
		if (modelPart == null) {
			modelPart = com.melririx.player.model.factories.other.demos.bee.PackageFactory
					.newBee((DefaultModelPart) null);
		}
		// Iterates over a copy of the content because consumed position elements are removed from
		// the element inside the loop.
		Iterator it = new LinkedList<Object>(element.content()).iterator();
		Collection tempCommentNodes = new LinkedList<Object>();
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		while (it.hasNext()) 
		{
			Node currentNode = (Node) it.next();
			if (currentNode instanceof Comment) 
			{
				// Comments are gathered here and applied to the next position coordinate that is
				// read.
				tempCommentNodes.add((Comment) currentNode);
			} 
			else if (currentNode instanceof Element) 
			{
				Element currentElement = (Element) currentNode;
				String elementName = currentElement.getName();
				String elementNamespace = currentElement.getNamespaceURI();
				String currentReference;
				String xsiType;
				int currentElementCount = 0;
				Integer currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) 
				{
					currentElementCount = currentElementCountInteger.intValue();
				}
				elementNames.put(elementName, Integer.valueOf(currentElementCount + 1));
				// The child reference is the reference plus "/@" plus the element name, e.g. "#/"
				// becomes "#//@position".
				currentReference = (new StringBuilder(String.valueOf(reference))).append("/@").append(elementName).toString();
				xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (xsiType != null) 
				{
					// Strips a namespace prefix, e.g. "p:XyzCoordinate" becomes "XyzCoordinate";
					// with no colon indexOf returns -1 and the whole value is kept.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				// A "position" element is accepted only in the bee's own default namespace; the
				// same name in any other namespace is reported as unknown.
				if (elementName.equals(Bee.PROPERTY_POSITION) && elementNamespace.equals(namespaceURI)) 
				{
					// A missing xsi:type counts as XyzCoordinate; any other type is reported and
					// the element is left in place.
					if (xsiType != null && !xsiType.equals("XyzCoordinate")) 
					{
						System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsiType).append("- at ").append(reference).toString());
					} 
					else 
					{
						XyzCoordinate newClass = com.melririx.player.model.factories.spatial.util.PackageFactory.newXyzCoordinate(modelPart);
						com.melririx.player.model.factories.spatial.util.PackageFactory.setXyzCoordinateContent(newClass, currentElement, currentReference);
						// The new coordinate is parented to this bee and filled from the element
						// before setPosition swaps it in for any earlier position.
						modelPart.setPosition(newClass);

						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
						// Removing the consumed element means the shared reader called at the end
						// receives the element without it.
						element.remove(currentNode);
					}
				} 
				else 
				{
					// Unknown subelements are only reported on standard output and stay in the
					// element.
					System.out.println((new StringBuilder(String.valueOf(modelPart.getClass()))).append(" !!! Unknown subelement -").append(elementName).append("- at ").append(reference).toString());
				}
			}
		}
		// The remaining content, including unconsumed elements and the element's attributes, is
		// handed to the shared model-part reader.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
	}
}
