package com.melririx.player.model.configuration.program.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.program.Menu;
import com.melririx.player.model.configuration.program.MenuItem;
import com.melririx.player.model.factories.configuration.program.PackageFactory;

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

/**
 * The default implementation of the element class Menu.
 */
public class DefaultMenuImpl 
	extends Menu {
	
	//	
	//	Constructors	
	//	
	/**
	 * The default constructor for objects of class Menu.
	 * @param parent the parent model part for which this
	 * instance should be created.
	 */
	public DefaultMenuImpl(DefaultModelPart parent) {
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
		
		return PackageFactory.getMenuContent(this, parentElement, referenceString);
	}
	
	/**
	 * Returns a newly created and initialized DOM4j element representing 
	 * the model part logically by a factory method.
	 * @param modelPart the belonging model part for whom this element should be returned.
	 * @param parentElement the parent element
	 * @param referenceString the reference string, used for later resolving of the model part.
	 */
	public static Element get_ModelPartAsElement(Menu modelPart, Element parentElement, String referenceString) {

			// Save the default elements.
			
		Element
			element = MelririxModelPart.get_ModelPartAsElement(modelPart, parentElement, referenceString);
			
		//	The current property name counts are considered to generate
		//	a correct XPath for the children.
			
		int
			currentPropertyCount = 0;

		//	The items among the children of the ModelPart are written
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

		Attribute
			xsiTypeAttribute;
			
		// Walks a snapshot of the children. Each one is matched by identity against the item list,
		// and children that are not items produce no element.
		childIterator = new LinkedList(modelPart.getChildren()).iterator(); 
		parentNS = element.getNamespace();
		while (childIterator.hasNext()) {
			child = childIterator.next();
			currentPropertyCount = 0;
			currentIterator = modelPart.getItem().iterator();
			while (currentIterator.hasNext()) {
				current = currentIterator.next();
				if (current == child) {
					tmpChildModelPart = (ModelPart)current;

					// Comments attached to the item are written ahead of its element.
					modelPart.handleComments(element, tmpChildModelPart);

						//	Add the applicable new element at the end of the
						//	current element list and continue with this element.

					newElement = element.addElement(new QName("item", parentNS));
						
  					// Under reference "R" the first item found gets "R/[0]".
  					locReferenceString = referenceString + "/" + "[" + currentPropertyCount + "]";
	
						//	Special: The xsi:type of each containment of a model part
						//	of exactly this type is omitted!

					if (((Dom4jPersistableModelPart)tmpChildModelPart).get_DefaultName() == MenuItem.DEFAULT_QNAME) {

							//	Append the dispatched element to the existing newly created.

						PackageFactory.getMenuItemContent((MenuItem)current, newElement, locReferenceString);
						// Reached only for an item whose default name is the very
						// MenuItem.DEFAULT_QNAME object. xsi:type is dropped because the reader
						// takes its absence as MenuItem. Other item types get only an empty item
						// element.
						xsiTypeAttribute = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (xsiTypeAttribute != null) {
							newElement.remove(xsiTypeAttribute);
						}
					}

					break;
				}
				// Reset per child: every non-matching item passed before the match adds one, so items
				// [A, B] get [0] and [1].
				currentPropertyCount++;
			}
		}

		return element;
	}

	/**
	 * Fills the model part from the given element.
	 * @param modelPart the to be filled in model part (or null, if it should be created first).
	 * @param element the element describing the model part instance
	 * @param referenceString the reference string for later access to the model part.
	 */
	public static void set_ModelPartFromElement(Menu modelPart, Element element, String referenceString) {
		// Without a model part, a new Menu with no parent is created.
		if (modelPart == null) modelPart = PackageFactory.newMenu((DefaultModelPart)null);
		
			// Read the sub elements, collecting comments in a temporary container.
		
		String
			namespace,
			name,
			currentReferenceString,
			xsiType; 
		
		int 
			currentPropertyCount;
			
		Map	
			currentPropertyNames = new HashMap();
			
		Integer 
			currentPropertyCountInteger;
		
		// Copies the content because accepted item elements are removed during the loop.
		Iterator 
			currentIterator = new LinkedList<Object>(element.content()).iterator();
					
		Node
			currentNode;
		
		Element 
			currentElement;
			
		MenuItem
			newMenuItem;
			
		Collection
			tempCommentNodes = new LinkedList();

		namespace = modelPart.get_DefaultNamespace().getURI();
		
		while(currentIterator.hasNext()) {
			currentNode = (Node)currentIterator.next(); 
			if (currentNode instanceof Comment) {
				// Held until the next accepted item, which receives them.
				tempCommentNodes.add((Comment)currentNode);
				continue;
			} else if (currentNode instanceof Element) {
				currentElement = (Element)currentNode;
				name = currentElement.getName(); 
				namespace = currentElement.getNamespaceURI();
				currentPropertyCount = 0;
				currentPropertyCountInteger = (Integer)currentPropertyNames.get(name);
				if (currentPropertyCountInteger != null) {
					currentPropertyCount = currentPropertyCountInteger.intValue();
				}
				
				currentReferenceString = referenceString + "/" + "@" + name;
				
				xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME); 

				if (xsiType != null) {
					// "x:MenuItem" becomes "MenuItem". A value without a colon is kept whole.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				if (name.equals("item") 
				 && 
					namespace.equals(modelPart.get_DefaultNamespace().getURI())) {
					
					// Accepted items get "R/@item.0", "R/@item.1" and so on under reference "R".
					// Anything else is reported and stays in the element.
					if ((xsiType == null) || xsiType.equals("MenuItem")) {
						newMenuItem = PackageFactory.newMenuItem(modelPart);
						PackageFactory.setMenuItemContent(newMenuItem, currentElement, currentReferenceString + "." + currentPropertyCount);
						modelPart.addItem(newMenuItem);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newMenuItem);
						// remove the dispatched node from the parent!
						element.remove(currentNode);
					} else {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + referenceString);
					}
				} else {
					System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + name + "- at " + referenceString);
				}
				// Counted per element name, whether or not the element was accepted.
				currentPropertyNames.put(name, new Integer(currentPropertyCount + 1));
			}
		}

		// Attributes are not read here. All of them go to the superclass together with the
		// remaining content.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, referenceString);
	}
}
