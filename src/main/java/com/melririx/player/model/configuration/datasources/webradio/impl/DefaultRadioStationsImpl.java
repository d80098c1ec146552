/*
 * Converts a list of radio stations to and from a dom4j element. Writing starts from the generic
 * element that MelririxModelPart builds. It then appends one station child for each station found
 * among the part's children, in child order, and writes a defaultArtwork attribute if that wrapper
 * was changed. Reading walks a copy of the element's content and turns station children into
 * RadioStation parts through PackageFactory. It attaches the comments that come before each
 * station, removes what it consumed, reads defaultArtwork, and hands the rest of the element to
 * MelririxModelPart.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.webradio.RadioStation;
import com.melririx.player.model.configuration.datasources.webradio.RadioStations;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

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

public class DefaultRadioStationsImpl extends RadioStations {

	public DefaultRadioStationsImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getRadioStationsContent(this, parent, reference);
	}

	/**
	 * Returns the element built under parent. reference is used only to build child reference
	 * strings of the form reference/[index].
	 */
	public static Element get_ModelPartAsElement(RadioStations modelPart,
			Element parent, String reference) {
		Element element = MelririxModelPart.get_ModelPartAsElement(modelPart,
				parent, reference);
		int currentElementCount = 0;
		// Iterates over a copy of the children, so the loop reads a fixed snapshot.
		for (Iterator iterator = new LinkedList<Object>(modelPart.getChildren())
				.iterator(); iterator.hasNext();) {
			Object child = iterator.next();
			// Reset for each child because the index counts positions in getStation(), not in
			// getChildren(). A station third in its own list gets index 2 wherever it sits among
			// the other children.
			currentElementCount = 0;
			for (Iterator iterator1 = modelPart.getStation().iterator(); iterator1
					.hasNext(); currentElementCount++) {
				Object station = iterator1.next();
				// Matching is by identity, not equals(). Children that are not in the station list
				// produce no element.
				if (!(station == child))
					continue;
				ModelPart cModelPart = (ModelPart) station;
				modelPart.handleComments(element, cModelPart);
				Namespace currentNamespace = element.getNamespace();
				// The station element is appended before the default-name check. A station with
				// another default name still gets an element, which this method leaves without
				// content.
				Element newElement = element.addElement(new QName("station",
						currentNamespace));
				// For reference "cfg" and station index 2 this gives "cfg/[2]".
				String currentReference = (new StringBuilder(String
						.valueOf(reference))).append("/").append("[")
						.append(currentElementCount).append("]").toString();
				// Compares QName references. Only a part whose default name is that very constant
				// gets its content written and its xsi:type dropped; the reader treats a station
				// without xsi:type as a RadioStation.
				if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == RadioStation.DEFAULT_QNAME) {
					PackageFactory.getRadioStationContent(
							(RadioStation) station, newElement,
							currentReference);
					Attribute attribute = newElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (attribute != null)
						newElement.remove(attribute);
				}
				// A child matches at most one station, so the inner scan stops here.
				break;
			}

		}

		// attributes are written one iteration late; the last one after the loop
		String attributeText = null;
		String attributeName = null;
		for (Iterator iterator2 = (new LinkedList<Object>(modelPart
				.getChildren())).iterator(); iterator2.hasNext();) {
			Object child = iterator2.next();
			if (attributeName != null && attributeText != null) {
				QName attributeQName = new QName(attributeName,
						element.getNamespace());
				String oldText = element.attributeValue(attributeQName);
				// An existing value is kept and joined with a comma: "x" already present plus new
				// "y" gives "x,y".
				if (oldText != null)
					attributeText = (new StringBuilder(String
							.valueOf(oldText))).append(",")
							.append(attributeText).toString();
				element.addAttribute(attributeQName, attributeText);
			}
			attributeName = null;
			// Only the defaultArtwork wrapper produces an attribute, and only when is_Changed() is
			// true.
			if (modelPart.getDefaultArtworkWrapper() == child) {
				ModelPart part = (ModelPart) child;
				if (((AbstractWrapper) child).is_Changed()) {
					attributeName = "defaultArtwork";
					attributeText = ((AbstractWrapper) child).getStringValue();
				}
			}
		}

		// Holds a name only if the last child was the changed wrapper. Unlike the in-loop write,
		// this one uses the bare name without the element's namespace and does not test
		// attributeText for null.
		if (attributeName != null) {
			String oldText = element.attributeValue(attributeName);
			if (oldText != null)
				attributeText = (new StringBuilder(String.valueOf(oldText)))
						.append(",").append(attributeText).toString();
			element.addAttribute(attributeName, attributeText);
		}
		return element;
	}

	public static void set_ModelPartFromElement(RadioStations modelPart,
			Element element, String reference) {
		// A null part is replaced by a fresh RadioStations with no parent, so the reading below
		// has a target.
		if (modelPart == null)
			modelPart = PackageFactory
					.newRadioStations(((DefaultModelPart) null));
		// Comments seen before a child element are collected here and applied to the next station
		// that is read.
		Collection tempCommentNodes = new LinkedList();
		// Counts elements per name, which gives each station its zero-based position.
		Map elementNames = new HashMap();
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		// Uses a copy of the content because consumed nodes are removed from element inside the
		// loop.
		for (Iterator iterator = (new LinkedList(element.content()))
				.iterator(); iterator.hasNext();) {
			Node currentNode = (Node) iterator.next();
			if (currentNode instanceof Comment)
				tempCommentNodes.add((Comment) currentNode);
			else if (currentNode instanceof Element) {
				Element currentElement = (Element) currentNode;
				String elementName = currentElement.getName();
				String elementNamespace = currentElement.getNamespaceURI();
				int currentElementCount = 0;
				Integer currentElementCountInteger = (Integer) elementNames
						.get(elementName);
				if (currentElementCountInteger != null)
					currentElementCount = currentElementCountInteger
							.intValue();
				elementNames.put(elementName, Integer
						.valueOf(currentElementCount + 1));
				String currentReference = (new StringBuilder(String
						.valueOf(reference))).append("/@")
						.append(elementName).toString();
				String xsiType = currentElement
						.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				// Keeps only the text after the first colon: "x:RadioStation" becomes
				// "RadioStation". A value with no colon stays whole because indexOf returns -1.
				if (xsiType != null)
					xsiType = xsiType
							.substring(xsiType.indexOf(":") + 1);
				// A station outside the part's default namespace is reported as an unknown
				// subelement.
				if (elementName.equals("station")
						&& elementNamespace.equals(namespaceURI)) {
					if (xsiType == null
							|| xsiType.equals("RadioStation")) {
						RadioStation newClass = PackageFactory
								.newRadioStation(modelPart);
						// For the second station under "cfg", the reference passed on is
						// "cfg/@station.1".
						PackageFactory
								.setRadioStationContent(
										newClass,
										currentElement,
										(new StringBuilder(
												String.valueOf(currentReference)))
												.append(".")
												.append(
														Integer
																.valueOf(currentElementCount))
												.toString());
						modelPart.addStation(newClass);
						Dom4jPersistableModelPart
								.applyCommentNodes(
										tempCommentNodes,
										newClass);
						// Removing consumed nodes leaves only unhandled content in the element
						// passed on at the end.
						element.remove(currentNode);
					} else {
						// A station with another xsi:type is only logged and stays in the element.
						System.out
								.println((new StringBuilder(
										"!!! Invalid xsi:type -"))
										.append(xsiType)
										.append("- at ")
										.append(reference).toString());
					}
				} else {
					System.out
							.println((new StringBuilder())
									.append(modelPart.getClass())
									.append(
											" !!! Unknown subelement -")
									.append(elementName).append("- at ")
									.append(reference).toString());
				}
			}
		}

		// Uses a copy of the attribute list because matched attributes are removed inside the
		// loop.
		for (Iterator iterator1 = (new LinkedList(element.attributes()))
				.iterator(); iterator1.hasNext();) {
			Attribute currentAttribute = (Attribute) iterator1.next();
			String attributeName = getAttributeName(currentAttribute
					.getQName());
			String cText = currentAttribute.getText();
			if (attributeName.equals("defaultArtwork")) {
				StringWrapper newClass = new StringWrapper(modelPart, cText);
				modelPart.setDefaultArtworkWrapper(newClass);
				element.remove(currentAttribute);
			} else if (!currentAttribute.getQName().equals(
					XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
				System.out.println((new StringBuilder()).append(
						modelPart.getClass()).append(" !!! Unknown attribute -")
						.append(attributeName).append("- at ")
						.append(reference).toString());
		}

		// Runs last, on the element after the consumed children and attributes have been removed.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
	}
}
