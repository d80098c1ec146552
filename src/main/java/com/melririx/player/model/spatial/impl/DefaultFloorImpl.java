package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.spatial.Floor;
import com.melririx.player.model.spatial.Room;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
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
 * Generated implementation class <b>Floor</b>.
 * <p>
 * 
 * The default implementation of any model part can be changed by replacing it's factory in {@link PackageFactory} .
 */
public class DefaultFloorImpl extends Floor {

	/**
	 * You get a Floor by calling the Factory method {@link PackageFactory#newFloor(DefaultModelPart) } <br>
	 * <span style="color:red;">Do not call this method directly!</span>
	 */
	public DefaultFloorImpl(DefaultModelPart parent) {
		super(parent);
	}

	/* GENERATED START (!Do not edit this line!) */
	/**
	 * {@inheritDoc}
	 * <p>
	 * The implementation writes out the state of the current model part and all its children into a dom4j-element
	 * structure.
	 * <p>
	 * See docs of {@link DomPersistableModelPart#get_AsElement(Element, String)}.
	 * 
	 */
	@Override
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getFloorContent(this, parent, reference);
	}

	/**
	 * The implementation writes out the state of the current model part and all its children into a dom4j-element
	 * structure.
	 */
	public static Element get_ModelPartAsElement(Floor modelPart, Element parent, String reference) {
		boolean parentGiven = parent != null;

		Element abstractAreaContent = PackageFactory.getAbstractAreaContent(modelPart, parent, reference);

		if (parentGiven) {
			modelPart.set_XsiType(abstractAreaContent, modelPart.get_DefaultName().getName());
		}

		// The Dom4J elements have to added in the correct sequence to generate the same XML again!
		Namespace currentNamespace;
		Element currentElement;
		String currentReference;

		final Iterator childIterator;
		ModelPart cModelPart;

		int currentElementCount = 0;
		childIterator = new LinkedList(modelPart.getChildren()).iterator();

		// Because of the loop twisting package-by-package and not child-by-child,
		// information from the dom4j-parent are used together with the normal parent-reference.
		Namespace parentNamespace = abstractAreaContent.getNamespace();
		// the loop
		while (childIterator.hasNext()) {
			Object child = childIterator.next();
			currentElementCount = 0;

			// At any container-role the model part is searched in the roles: room
			Iterator<Room> it = modelPart.getRoom().iterator();
			while (it.hasNext()) {
				Object current = it.next();
				if (current == child) {
					cModelPart = (ModelPart) current;

					modelPart.handleComments(abstractAreaContent, cModelPart);
					currentNamespace = parentNamespace;
					currentElement = abstractAreaContent.addElement(new QName("room", currentNamespace));
					currentReference = reference + "/" + "[" + currentElementCount + "]";

					if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == Room.DEFAULT_QNAME) {
						PackageFactory.getRoomContent((Room) current, currentElement, currentReference);

						// the xsi:type attribute is not needed for the default room type
						Attribute xsiTypeAttr = currentElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (xsiTypeAttr != null) {
							currentElement.remove(xsiTypeAttr);
						}
					}
					break;
				}
				currentElementCount++;
			}
		}
		return abstractAreaContent;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This method sets up all defaults for inheritance and containment for the {@link Floor} object. <br>
	 * The implementation machinery is used here.
	 * 
	 * @see ModelPart#init(de. siemens.fxl.modeling.ModelPartContainerIf, ModelPartContainerIf)
	 */
	@Override
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);

		initReferences(localRoot, globalRoot, this);
	}

	/**
	 * This method sets up all defaults for inheritance and containment for the {@link Floor} object.
	 * <p>
	 * This is a submethod of {@link #init(ModelPartContainerIf, ModelPartContainerIf)}, which needs to be called
	 * independent if the child-object uses the machinery anymore <br>
	 * (only the implementation machinery is used here).
	 * <p>
	 * Any inheritable subobject,opposites and such opposite relations,too, should be treated here instead of the
	 * mediator part, because here do not have the machinery involved.
	 * 
	 * @see ModelPart#init(de. siemens.fxl.modeling.ModelPartContainerIf, ModelPartContainerIf)
	 */
	public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot,
			Floor modelPart) {

		DefaultAbstractAreaImpl.initReferences(localRoot, globalRoot, modelPart);
	}

	/**
	 * The implementation reads in the state of the current model part and all its children from a dom4j-element
	 * structure.
	 * 
	 * The attribute setting depends of a map from the strings in the <code>xsi:type</code> attribute to entries in the
	 * set representing the package. The factory is invoked for all features. Missing features simply lead to ignored
	 * attributes or elements in the dom-structure to import.
	 * 
	 * @param modelPart
	 *            - may be <null>.
	 * @param element
	 *            - Must not be <null>.
	 * @param reference
	 *            - of the element, where the model part content should be constructed from
	 */
	public static void set_ModelPartFromElement(Floor modelPart, Element element, String reference) {
		String currentName;
		String currentUri; // namespace
		if (modelPart == null) {
			// ...so create a new one directly
			modelPart = PackageFactory.newFloor((DefaultModelPart) null);
		}

		// The implementation reads in the state of the current model part and all its children from a dom4j-element
		// structure.
		/* attributes & elements */
		final Iterator childIterator;
		Node currentNode;
		Element currentElement;
		String currentReference;
		childIterator = new LinkedList(element.content()).iterator();
		/* The following sections are needed for comment handling */
		Collection tempCommentNodes = new LinkedList();
		Map<String, Integer> elementNames = new HashMap<String, Integer>(); // <String, Integer>
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();

		// while loop through all the children.
		while (childIterator.hasNext()) {
			currentNode = (Node) childIterator.next();

			/* The following sections may be needed for comment handling */
			if (currentNode instanceof Comment) {
				/* add the relevant comments to the temporary list */
				tempCommentNodes.add((Comment) currentNode);
				continue;
			}
			// The above if will be false at the end of comments
			// In all other cases we have to clear the temporary list.

			/* Find the associated feature in order to work of on it */
			if (currentNode instanceof Element) {
				{
					currentElement = (Element) currentNode;
					int currentElementCount = 0;
					currentUri = currentElement.getNamespaceURI();
					currentName = currentElement.getName();
					Integer currentElementCountInteger = elementNames.get(currentName);
					if (currentElementCountInteger != null) {
						currentElementCount = currentElementCountInteger.intValue();
					}
					elementNames.put(currentName, new Integer(currentElementCount + 1));
					currentReference = reference + "/@" + currentName;
					// take the class from the attribute xsi:type,
					// but remove the namespace-alias

					String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiType != null) {
						xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
					}

					if (currentName.equals(("room")) && currentUri.equals(namespaceURI)) {
						if (xsiType == null || xsiType.equals(("Room"))) {
							// if (Room class matches) and (elementNamespaceUri == namespaceURI)
							// ...invoke the proper package factory
							Room room = PackageFactory.newRoom(modelPart);
							PackageFactory.setRoomContent(room, currentElement,
									currentReference + "." + currentElementCount);
							modelPart.addRoom(room);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, room);
							// the current node is removed to that the next fetch will operate only on unread nodes
							element.remove(currentNode);
						} else {
							// log only...
							System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + reference);
						}
					} else {
						// due to the comment handling, the temporary List needs to be cleared in any case
						tempCommentNodes.clear();
					}
				}
			}
		}

		PackageFactory.setAbstractAreaContent(modelPart, element, reference);
	}
	/* GENERATED END (!Do not edit or delete this line!) */
}
