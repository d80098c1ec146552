package com.melririx.player.model.configuration.program.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.program.Menu;
import com.melririx.player.model.configuration.program.MenuBar;
import com.melririx.player.model.factories.configuration.program.PackageFactory;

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
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * The default implementation of the element class MenuBar.
 */
public class DefaultMenuBarImpl 
	extends MenuBar {
	
	//	
	//	Constructors	
	//	
	/**
	 * The default constructor for objects of class MenuBar.
	 * @param parent the parent model part for which this
	 * instance should be created.
	 */
	public DefaultMenuBarImpl(DefaultModelPart parent) {
		super(parent);
	}

	//	
	//	Methods		
	//
	
	/**
	 * Returns the element representing this model part, built by the package factory.
	 * @param parentElement the parent element
	 * @param referenceString the reference string, used for later resolving of the model part.
	 */
	public Element get_AsElement(Element parentElement, String referenceString) {
		
		return PackageFactory.getMenuBarContent(this, parentElement, referenceString);
	}
	
	/**
	 * Returns a newly created and initialized DOM4j element representing 
	 * the model part logically by a factory method.
	 * @param modelPart the belonging model part for whom this element should be returned.
	 * @param parentElement the parent element
	 * @param referenceString the reference string, used for later resolving of the model part.
	 */
	public static Element get_ModelPartAsElement(MenuBar modelPart, Element parentElement, String referenceString) {

			// Save the default elements.
			
		Element
			element = MelririxModelPart.get_ModelPartAsElement(modelPart, parentElement, referenceString);
			
		//	The current property name counts are considered to generate
		//	a correct XPath for the children.
			
		int
			currentPropertyCount = 0;

		//	The menus among the children of the ModelPart are written
		//	as sub elements in the order of the children.
		
		Namespace
			parentNS = null;

		Element 
			newElement;

		ModelPart 
			tmpChildModelPart;

		Iterator 
			childIterator, 
			currentIterator;
		
		Object 
			child,
			current;
		
		String 
			locReferenceString;
		
		List 
			tmpChildren; 

		Attribute
			xsiTypeAttribute;
			
		// Iterates over a snapshot of the children list rather than the live one.
		childIterator = new LinkedList(modelPart.getChildren()).iterator(); 
		parentNS = element.getNamespace();
		while (childIterator.hasNext()) {
			child = childIterator.next();
			// Each child is looked up by identity in the menu list. Children that are not menus
			// produce no element.
			currentIterator = modelPart.getMenu().iterator();
			currentPropertyCount = 0;
			while (currentIterator.hasNext()) {
				current = currentIterator.next();
				if (current == child) {
					tmpChildModelPart = (ModelPart)current;

					// Pending comments for the child are written before its element is added, so
					// they precede it.
					modelPart.handleComments(element, tmpChildModelPart);

						//	Add the applicable new element at the end of the
						//	current element list and continue with this element.

					newElement = element.addElement(new QName("menu", parentNS));
						
  					// Under reference "R" the first menu found gets "R/[0]".
  					locReferenceString = referenceString + "/" + "[" + currentPropertyCount + "]";
	
						//	Special: The xsi:type of each containment of a model part
						//	of exactly this type is omitted!

					if (((Dom4jPersistableModelPart)tmpChildModelPart).get_DefaultName() == Menu.DEFAULT_QNAME) {

							//	Append the dispatched element to the existing newly created.

						PackageFactory.getMenuContent((Menu)current, newElement, locReferenceString);
						// Reached only when the child's default name is the very
						// Menu.DEFAULT_QNAME object. The xsi:type is dropped because the reader
						// treats a missing one as Menu. For any other type only the empty menu
						// element is added.
						xsiTypeAttribute = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (xsiTypeAttribute != null) {
							newElement.remove(xsiTypeAttribute);
						}
					}

					break;
				}
				// The count is reset for each child and grows by one for every
				// non-matching menu passed. So menus [A, B] written in that order get [0] and [1].
				currentPropertyCount++;
			}
		}

			//	Add the properties and value types.
			
		tmpChildren = new LinkedList(modelPart.getChildren()); 
		String
			attName = null,
			attValue = null,
			finalValue;
		
		childIterator = tmpChildren.iterator();
		while (childIterator.hasNext()) {
			// A pending attribute is written at the start of the next pass, and the last one after
			// the loop. An existing value is extended with a comma, e.g. "a.png" plus "b.png"
			// gives "a.png,b.png".
			if (attName != null && attValue != null) {
				QName qName = new QName(attName, element.getNamespace());
				finalValue = element.attributeValue(qName);
				if (finalValue != null) {
					finalValue = finalValue + "," + attValue;
				} else {
					finalValue = attValue;
				}
				element.addAttribute(qName, finalValue);
			}
			attName = null;
			child = childIterator.next(); 
			if (modelPart.getBackgroundImageWrapper() == child) {
				tmpChildModelPart = (ModelPart)child;
					// Only a changed backgroundImage wrapper is written. An unchanged one adds no
					// attribute.
					if (((AbstractWrapper)child).is_Changed()) {
					attName = "backgroundImage"; 
					attValue = ((AbstractWrapper)child).getStringValue();
				}
			}
		}
		if (attName != null) {
			finalValue = element.attributeValue(attName);
			if (finalValue != null) {
				finalValue = finalValue + "," + attValue;
			} else {
				finalValue = attValue;
			}
			element.addAttribute(attName, finalValue);
		}
		return element;
	}

	/**
	 * Fills the model part from the given element.
	 * @param modelPart the to be filled in model part (or null, if it should be created first).
	 * @param element the element describing the model part instance
	 * @param referenceString the reference string for later access to the model part.
	 */
	public static void set_ModelPartFromElement(MenuBar modelPart, Element element, String referenceString) {
		// A missing model part is created without a parent.
		if (modelPart == null) modelPart = PackageFactory.newMenuBar((DefaultModelPart)null);
		
			// Read the sub elements, collecting comments in a temporary container.
		
		String
			namespace,
			name,
			currentReferenceString,
			xsiType, 
			attributeName;
		Attribute
			currentAttribute;
		
		int 
			currentPropertyCount;
			
		Map<String, Integer>	
			currentPropertyNames = new HashMap<String,Integer>();
			
		Integer 
			currentPropertyCountInteger;
		
		// Iterates over a copy because dispatched menu elements are removed from the element
		// during the loop.
		Iterator 
			currentIterator = new LinkedList<Object>(element.content()).iterator();
					
		Node
			currentNode;
		
		Element 
			currentElement;
			
		Menu
			newMenu;
			
		Collection
			tempCommentNodes = new LinkedList();

		namespace = modelPart.get_DefaultNamespace().getURI();
		
		while(currentIterator.hasNext()) {
			currentNode = (Node)currentIterator.next(); 
			if (currentNode instanceof Comment) {
				// Comments are gathered until the next accepted menu element, which receives them.
				tempCommentNodes.add((Comment)currentNode);
				continue;
			} else if (currentNode instanceof Element) {
				currentElement = (Element)currentNode;
				name = currentElement.getName(); 
				namespace = currentElement.getNamespaceURI();
				currentPropertyCount = 0;
				currentPropertyCountInteger = currentPropertyNames.get(name);
				if (currentPropertyCountInteger != null) {
					currentPropertyCount = currentPropertyCountInteger.intValue();
				}
				
				currentReferenceString = referenceString + "/" + "@" + name;
				
				xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME); 

				if (xsiType != null) {
					// Drops any namespace prefix: "x:Menu" becomes "Menu". Without a colon indexOf
					// is -1 and the whole value is kept.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				// A menu element must be in the model part's default namespace. Otherwise it is
				// reported as unknown and left in place.
				if (name.equals("menu") 
				 && 
					namespace.equals(modelPart.get_DefaultNamespace().getURI())) {
					
					// A missing xsi:type means Menu, matching the writer, which omits it for that
					// type.
					if ((xsiType == null) || xsiType.equals("Menu")) {
						newMenu = PackageFactory.newMenu(modelPart);
						// Successive menu elements under reference "R" get "R/@menu.0",
						// "R/@menu.1" and so on.
						PackageFactory.setMenuContent(newMenu, currentElement, currentReferenceString + "." + currentPropertyCount);
						modelPart.addMenu(newMenu);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newMenu);
						// remove the dispatched node from the parent!
						element.remove(currentNode);
					} else {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + referenceString);
					}
				} else {
					System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + name + "- at " + referenceString);
				}
				// The per-name count also advances for rejected or unknown elements.
				currentPropertyNames.put(name, new Integer(currentPropertyCount + 1));
			}
		}
		
			//	Read the attributes and report the unknown ones.

		currentIterator = new LinkedList<Object>(element.attributes()).iterator();
		// Iterates over a copy because the backgroundImage attribute is removed while reading.
		while(currentIterator.hasNext()) {
			currentAttribute = (Attribute)currentIterator.next(); 
			attributeName = getAttributeName(currentAttribute.getQName());
			String attValueString = currentAttribute.getText();
			// backgroundImage becomes a new StringWrapper and is removed from the element.
			// xsi:type is skipped silently, and any other attribute is reported but kept.
			if (attributeName.equals("backgroundImage")) {
			StringWrapper attributeValue = new StringWrapper(modelPart, attValueString);
							modelPart.setBackgroundImageWrapper(attributeValue);
				element.remove(currentAttribute);
			} else if (!currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + referenceString);
			}
		}
		// The superclass sees the element with dispatched menus and the backgroundImage attribute
		// already removed.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, referenceString);
	}
}
