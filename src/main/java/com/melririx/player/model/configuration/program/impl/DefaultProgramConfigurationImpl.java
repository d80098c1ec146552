/*
 * Maps a program configuration, which holds an optional menu bar and two integer resolutions, to
 * and from a dom4j XML element. When writing, a first pass over a copy of the children emits the
 * menu bar as a nested menuBar element. A second pass then emits changed resolutionX and
 * resolutionY values as attributes. When reading, child elements are handled before attributes:
 * comments that come before the menu bar are attached to it. Recognised nodes and attributes are
 * removed before the rest of the element goes to MelririxModelPart.set_ModelPartFromElement.
 */
package com.melririx.player.model.configuration.program.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.program.MenuBar;
import com.melririx.player.model.configuration.program.ProgramConfiguration;
import com.melririx.player.model.factories.configuration.program.PackageFactory;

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

public class DefaultProgramConfigurationImpl extends ProgramConfiguration {
	public DefaultProgramConfigurationImpl(DefaultModelPart parent) {
		super(parent);
	}
	@Override
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getProgramConfigurationContent(this, parent, reference);
	}
	public static Element get_ModelPartAsElement(ProgramConfiguration modelPart, Element parent, String reference) {
		Element result = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
		// index is never changed in this method, so the menu bar's reference path is always the
		// given reference followed by "/[0]".
		int index = 0;
		String attributeName = null;
		String attributeValue = null;
		Iterator<?> iterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
		Namespace namespace = result.getNamespace();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			MenuBar modelPartChild = modelPart.getMenuBar();
			if (modelPartChild == object) {
				ModelPart child = (ModelPart)modelPartChild;
				modelPart.handleComments(result, child);
				QName qname = new QName("menuBar", namespace);
				Element rootElement = result.addElement(qname);
				String referenceElement = reference+"/"+"["+index+"]";
				// Content is written only when the child's default name is the very
				// MenuBar.DEFAULT_QNAME object, compared by identity; otherwise the menuBar
				// element stays empty. Any xsi:type attribute the content writer added is then
				// removed.
				if (((Dom4jPersistableModelPart)child).get_DefaultName() == MenuBar.DEFAULT_QNAME) {
					PackageFactory.getMenuBarContent(modelPartChild, rootElement, referenceElement);
					Attribute typeAttribute = rootElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (typeAttribute != null) {
						rootElement.remove(typeAttribute);
					}
				}
			}
		}
		// Uses the same deferred pattern as the menu item: each pass writes the resolution chosen
		// in the pass before. A value that already exists is joined with a comma, so an existing
		// "800" plus "1024" gives "800,1024".
		Iterator<?> iterator2 = new LinkedList<Object>(modelPart.getChildren()).iterator();
		while (iterator2.hasNext()) {
			// write the attribute collected in the previous iteration
			if ((attributeName != null) && (attributeValue != null)) {
				QName qname = new QName(attributeName, result.getNamespace());
				String oldValue = result.attributeValue(qname);
				if (oldValue != null) {
					attributeValue = oldValue+","+attributeValue;
				}
				result.addAttribute(qname, attributeValue);
			}
			attributeName = null;
			Object object = iterator2.next();
			IntegerWrapper resolutionXWrapper = modelPart.getResolutionXWrapper();
			if (resolutionXWrapper == object) {
				IntegerWrapper modelPartChild = (IntegerWrapper)object;
				if (modelPartChild.is_Changed()) {
					attributeName = "resolutionX";
					attributeValue = modelPartChild.getStringValue();
				}
			} else
			{
				// A child that is neither resolution wrapper leaves attributeName null, so nothing
				// is written for it on the next pass.
				IntegerWrapper newValue = modelPart.getResolutionYWrapper();
				if (newValue == object) {
					IntegerWrapper modelPartChild = newValue;
					if (modelPartChild.is_Changed()) {
						attributeName = "resolutionY";
						attributeValue = modelPartChild.getStringValue();
					}
				}
			}
		}
		// Writes the resolution chosen for the last child, here under its plain name.
		if (attributeName != null) {
			String oldValue = result.attributeValue(attributeName);
			if (oldValue != null) {
				attributeValue = oldValue+","+attributeValue;
			}
			result.addAttribute(attributeName, attributeValue);
		}
		return result;
	}
	public static void set_ModelPartFromElement(ProgramConfiguration modelPart, Element element, String reference) {
		if (modelPart == null) {
			modelPart = PackageFactory.newProgramConfiguration((DefaultModelPart)null);
		}
		// Content is copied because an accepted menuBar element is removed while iterating.
		// Comment nodes are buffered until an element follows, and other node kinds such as text
		// are ignored.
		Iterator<?> iterator = new LinkedList<Object>(element.content()).iterator();
		Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
		Map<String, Integer> indexes = new HashMap<String, Integer>();
		String expectedURI = modelPart.get_DefaultNamespace().getURI();
		while (iterator.hasNext()) {
			Node node = (Node)iterator.next();
			if (node instanceof Comment) {
				tempCommentNodes.add((Comment)node);
			} else
			if (node instanceof Element) {
				Element childElement = (Element)node;
				String childName = childElement.getName();
				String uri = childElement.getNamespaceURI();
				// indexes counts elements by name: the first menuBar gets 0 and stores 1, and a
				// second one gets 1. The reference path built below uses "@" plus the name and not
				// this count.
				int index = 0;
				Integer rootIndex = indexes.get(childName);
				if (rootIndex != null) {
					index = rootIndex;
				}
				indexes.put(childName, index+1);
				String referenceElement = reference+"/"+"@"+childName;
				// The namespace prefix is dropped from xsi:type, so "p:MenuBar" becomes "MenuBar".
				String type = childElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (type != null) {
					type = type.substring(type.indexOf(":")+1);
				}
				// A menuBar child is accepted only in the configuration's default namespace and
				// only with no type or the type MenuBar. An element with a wrong type is reported
				// and kept on the element.
				if (childName.equals("menuBar") && uri.equals(expectedURI)) {
					if ((type != null) && !type.equals("MenuBar")) {
						System.out.println("!!! Invalid xsi:type -"+type+"- at "+reference);
					} else {
						MenuBar menuBar = PackageFactory.newMenuBar(modelPart);
						PackageFactory.setMenuBarContent(menuBar, childElement, referenceElement);
						modelPart.setMenuBar(menuBar);
						// Every comment buffered so far is attached to the new menu bar.
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, menuBar);
						element.remove(node);
					}
				} else {
					// Elements with any other name are reported on standard output and left in
					// place.
					System.out.println(modelPart.getClass()+" !!! Unknown subelement -"+childName+"- at "+reference);
				}
			}
		}
		// Attributes are read after child elements, again from a copy because recognised ones are
		// removed. The raw text is handed to IntegerWrapper as given.
		Iterator<?> iterator2 = new LinkedList<Object>(element.attributes()).iterator();
		while (iterator2.hasNext()) {
			Attribute attribute = (Attribute)iterator2.next();
			String attributeName = getAttributeName(attribute.getQName());
			String attributeValue = attribute.getText();
			if (attributeName.equals("resolutionX")) {
				IntegerWrapper wrapper = new IntegerWrapper(modelPart, attributeValue);
				modelPart.setResolutionXWrapper(wrapper);
				element.remove(attribute);
			} else
			if (attributeName.equals("resolutionY")) {
				IntegerWrapper wrapper = new IntegerWrapper(modelPart, attributeValue);
				modelPart.setResolutionYWrapper(wrapper);
				element.remove(attribute);
			} else
			if (!attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				System.out.println(modelPart.getClass()+" !!! Unknown attribute -"+attributeName+"- at "+reference);
			}
		}
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
	}
}
