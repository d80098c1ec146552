/*
 * Converts the web radio configuration part to and from a dom4j element. This covers its stations,
 * countries and genres children and its version attribute. Writing appends a named child element
 * for each of those three parts found among the part's children, fills it through PackageFactory,
 * and then writes version if its wrapper was changed. Reading maps stations, countries and genres
 * elements in the default namespace to new parts from PackageFactory and attaches the comments
 * that come before each one. It then removes what it consumed, reads version into an
 * IntegerWrapper, and passes the remaining element to MelririxModelPart.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.webradio.Countries;
import com.melririx.player.model.configuration.datasources.webradio.Genres;
import com.melririx.player.model.configuration.datasources.webradio.RadioStations;
import com.melririx.player.model.configuration.datasources.webradio.WebRadioConfig;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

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

public class DefaultWebRadioConfigImpl extends WebRadioConfig {

	public DefaultWebRadioConfigImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String reference) {
		// Element building for this part is delegated to PackageFactory.
		return PackageFactory.getWebRadioConfigContent(this, parent, reference);
	}

	public static Element get_ModelPartAsElement(WebRadioConfig modelPart,
			Element parent, String reference) {
		Element element = MelririxModelPart.get_ModelPartAsElement(modelPart,
				parent, reference);
		// Never incremented, so every child reference built below is reference plus "/[0]"; for
		// "cfg" that is "cfg/[0]".
		int currentElementCount = 0;
		// Iterates over a copy of the children, so the loop reads a fixed snapshot.
		for (Iterator iterator = (new LinkedList<Object>(modelPart
				.getChildren())).iterator(); iterator.hasNext();) {
			Object child = iterator.next();
			// Each child is compared by identity against the three getters in this order. The
			// continue after a match skips the remaining checks.
			if (modelPart.getStations() == child) {
				ModelPart cModelPart = (ModelPart) child;
				modelPart.handleComments(element, cModelPart);
				Namespace currentNamespace = element.getNamespace();
				// Appended before the default-name check, so a stations part with another default
				// name still gets an element that this method leaves without content.
				Element newElement = element.addElement(new QName("stations",
						currentNamespace));
				String currentReference = (new StringBuilder(String
						.valueOf(reference))).append("/").append("[")
						.append(currentElementCount).append("]").toString();
				// Content is written only when the default name is the very RadioStations
				// constant. The xsi:type is then removed because the reader treats an element
				// without one as RadioStations.
				if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == RadioStations.DEFAULT_QNAME) {
					PackageFactory.getRadioStationsContent(
							(RadioStations) child, newElement,
							currentReference);
					Attribute attribute = newElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (attribute != null)
						newElement.remove(attribute);
				}
				continue;
			}
			// Same steps for countries, reached only when the child is not the stations part.
			if (modelPart.getCountries() == child) {
				ModelPart cModelPart = (ModelPart) child;
				modelPart.handleComments(element, cModelPart);
				Namespace currentNamespace = element.getNamespace();
				Element newElement = element.addElement(new QName("countries",
						currentNamespace));
				String currentReference = (new StringBuilder(String
						.valueOf(reference))).append("/").append("[")
						.append(currentElementCount).append("]").toString();
				if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == Countries.DEFAULT_QNAME) {
					PackageFactory.getCountriesContent(
							(Countries) child, newElement, currentReference);
					Attribute attribute = newElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (attribute != null)
						newElement.remove(attribute);
				}
				continue;
			}
			// Genres is the last check, so no continue follows it.
			if (modelPart.getGenres() == child) {
				ModelPart cModelPart = (ModelPart) child;
				modelPart.handleComments(element, cModelPart);
				Namespace currentNamespace = element.getNamespace();
				Element newElement = element.addElement(new QName("genres",
						currentNamespace));
				String currentReference = (new StringBuilder(String
						.valueOf(reference))).append("/").append("[")
						.append(currentElementCount).append("]").toString();
				if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == Genres.DEFAULT_QNAME) {
					PackageFactory.getGenresContent(
							(Genres) child, newElement, currentReference);
					Attribute attribute = newElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (attribute != null)
						newElement.remove(attribute);
				}
			}
		}

		// attributes are written one iteration late; the last one after the loop
		String attributeText = null;
		String attributeName = null;
		for (Iterator iterator1 = (new LinkedList<Object>(modelPart
				.getChildren())).iterator(); iterator1.hasNext();) {
			Object child = iterator1.next();
			// Writes the attribute remembered on the previous iteration, qualified with the
			// element's namespace.
			if (attributeName != null && attributeText != null) {
				QName attributeQName = new QName(attributeName,
						element.getNamespace());
				String oldText = element.attributeValue(attributeQName);
				// An existing value is kept and joined with a comma: "1" already present plus new
				// "2" gives "1,2".
				if (oldText != null)
					attributeText = (new StringBuilder(String
							.valueOf(oldText))).append(",")
							.append(attributeText).toString();
				element.addAttribute(attributeQName, attributeText);
			}
			attributeName = null;
			// Only the version wrapper produces an attribute, and only when is_Changed() is true.
			if (modelPart.getVersionWrapper() == child) {
				ModelPart part = (ModelPart) child;
				if (((AbstractWrapper) child).is_Changed()) {
					attributeName = "version";
					attributeText = ((AbstractWrapper) child).getStringValue();
				}
			}
		}

		// Holds a name only if the last child was the changed version wrapper. This write uses the
		// bare name, without the namespace used inside the loop.
		if (attributeName != null) {
			String oldText = element.attributeValue(attributeName);
			if (oldText != null)
				attributeText = (new StringBuilder(String.valueOf(oldText)))
						.append(",").append(attributeText).toString();
			element.addAttribute(attributeName, attributeText);
		}
		return element;
	}

	public static void set_ModelPartFromElement(WebRadioConfig modelPart,
			Element element, String reference) {
		// A null part is replaced by a fresh WebRadioConfig with no parent, so the reading below
		// has a target.
		if (modelPart == null)
			modelPart = PackageFactory
					.newWebRadioConfig(((DefaultModelPart) null));
		// Comments seen before a child element are collected and applied to the next recognized
		// child.
		Collection tempCommentNodes = new LinkedList();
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
				// References here are the path plus the element name with no position: under "cfg"
				// a stations element gets "cfg/@stations".
				String currentReference = (new StringBuilder(String
						.valueOf(reference))).append("/@")
						.append(elementName).toString();
				String xsiType = currentElement
						.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				// Keeps only the text after the first colon: "x:Genres" becomes "Genres". A value
				// with no colon stays whole because indexOf returns -1.
				if (xsiType != null)
					xsiType = xsiType
							.substring(xsiType.indexOf(":") + 1);
				// Each recognized element must be in the part's default namespace and have either
				// no xsi:type or the matching local type name.
				if (elementName.equals("stations")
						&& elementNamespace.equals(namespaceURI)) {
					if (xsiType == null
							|| xsiType.equals("RadioStations")) {
						RadioStations newClass = PackageFactory
								.newRadioStations(modelPart);
						PackageFactory.setRadioStationsContent(newClass,
								currentElement, currentReference);
						modelPart.setStations(newClass);
						Dom4jPersistableModelPart
								.applyCommentNodes(tempCommentNodes,
										newClass);
						// Removing consumed nodes leaves only unhandled content for the final
						// delegation.
						element.remove(currentNode);
					} else {
						// An element with another xsi:type is only logged and stays in the
						// element.
						System.out
								.println((new StringBuilder(
										"!!! Invalid xsi:type -"))
										.append(xsiType).append(
												"- at ").append(
												reference)
										.toString());
					}
				} else if (elementName.equals("countries")
						&& elementNamespace.equals(namespaceURI)) {
					if (xsiType == null || xsiType.equals("Countries")) {
						Countries newClass = PackageFactory
								.newCountries(modelPart);
						PackageFactory.setCountriesContent(newClass,
								currentElement, currentReference);
						modelPart.setCountries(newClass);
						Dom4jPersistableModelPart
								.applyCommentNodes(tempCommentNodes,
										newClass);
						element.remove(currentNode);
					} else {
						System.out
								.println((new StringBuilder(
										"!!! Invalid xsi:type -"))
										.append(xsiType).append(
												"- at ").append(
												reference)
										.toString());
					}
				} else if (elementName.equals("genres")
						&& elementNamespace.equals(namespaceURI)) {
					if (xsiType == null || xsiType.equals("Genres")) {
						Genres newClass = PackageFactory
								.newGenres(modelPart);
						PackageFactory.setGenresContent(newClass,
								currentElement, currentReference);
						modelPart.setGenres(newClass);
						Dom4jPersistableModelPart
								.applyCommentNodes(tempCommentNodes,
										newClass);
						element.remove(currentNode);
					} else {
						System.out
								.println((new StringBuilder(
										"!!! Invalid xsi:type -"))
										.append(xsiType).append(
												"- at ").append(
												reference)
										.toString());
					}
				} else {
					// Elements with other names, or in another namespace, are logged and left in
					// place.
					System.out
							.println((new StringBuilder())
									.append(modelPart.getClass())
									.append(
											" !!! Unknown subelement -")
									.append(elementName).append(
											"- at ").append(
											reference).toString());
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
			if (attributeName.equals("version")) {
				// The raw attribute text is handed to the IntegerWrapper constructor as is.
				IntegerWrapper newClass = new IntegerWrapper(modelPart, cText);
				modelPart.setVersionWrapper(newClass);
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
