/*
 * Makes the network configuration concrete and maps it to dom4j XML. get_ModelPartAsElement writes
 * each contained network as a "network" child element, choosing the content writer by the child's
 * default QName. The current wireless network is written only as a reference, in a
 * currentWirelessNetwork attribute. set_ModelPartFromElement reverses this: it builds network
 * elements by their xsi:type and turns the attribute into a placeholder holding the reference
 * string. init then resolves that placeholder through initReferences, looking it up from the
 * global root, so the referenced network must already be loaded.
 */
package com.melririx.player.model.configuration.network.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.network.AbstractNetwork;
import com.melririx.player.model.configuration.network.NetworkConfiguration;
import com.melririx.player.model.configuration.network.TestLabNetwork;
import com.melririx.player.model.configuration.network.WirelessLanNetwork;
import com.melririx.player.model.factories.configuration.network.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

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

public class DefaultNetworkConfigurationImpl extends NetworkConfiguration {
	public DefaultNetworkConfigurationImpl(DefaultModelPart parent) {
		super(parent);
	}

	/**
	 * {@inheritDoc}
	 */
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getNetworkConfigurationContent(this, parent, reference);
	}

	public static Element get_ModelPartAsElement(NetworkConfiguration modelPart, Element parent, String reference) {
		// The generic part creates the element; this method then adds the children in two passes.
		Element element = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
		int currentElementCount = 0;
		String propertyName = null;
		// Iterates over a copy, so changes to the children during writing do not disturb this
		// loop.
		Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator();
		QName qName = null;
		Namespace parentNamespace = element.getNamespace();
		while(childIterator.hasNext()){
			Object child = childIterator.next();
			Iterator it = null;
			Object current = null;
			Namespace currentNamespace = null;
			Element newElement = null;
			String currentReference = null;
		
			currentElementCount = 0;
			// Scans the network list for this child by identity to find its index. Children not in
			// the list match nothing and write nothing in this pass.
			it = modelPart.getNetwork().iterator();
			while(it.hasNext()){
				current = it.next();
				if(current == child){
					ModelPart cModelPart = (ModelPart)current;
					modelPart.handleComments(element, cModelPart);
					propertyName = "network";
					currentNamespace = parentNamespace;
					newElement = element.addElement(new QName(propertyName, currentNamespace));
					currentReference = reference + "/" + "[" + currentElementCount + "]";
					// Identity comparison on the QName constants. Each subclass returns its own
					// constant, so the most specific type decides; an unmatched type leaves an
					// empty network element.
					if(((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == AbstractNetwork.DEFAULT_QNAME){
						PackageFactory.getAbstractNetworkContent((AbstractNetwork)current, newElement, currentReference);
						// the base type is written without an xsi:type attribute
						Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if(xsiTypeAttr != null){
							newElement.remove(xsiTypeAttr);
						}
					}
					else if(((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == WirelessLanNetwork.DEFAULT_QNAME){
						PackageFactory.getWirelessLanNetworkContent((WirelessLanNetwork)current, newElement, currentReference);
					}
					else if(((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == TestLabNetwork.DEFAULT_QNAME){
						PackageFactory.getTestLabNetworkContent((TestLabNetwork)current, newElement, currentReference);
					}
					// Only the first identical entry is written.
					break;
				}
				currentElementCount++;
			}
		}
		Object child = null;
		String attributeName = null;
		String attributeText = null;
		// Second pass, for the single-valued reference. A pending attribute is flushed at the top
		// of the next iteration or after the loop.
		childIterator = new LinkedList(modelPart.getChildren()).iterator();
		String oldText = null;
		while(childIterator.hasNext()){
			// An existing value is merged by comma: an old "a" and a new "b" give "a,b".
			if(attributeName != null && attributeText != null){
				qName = new QName(attributeName, element.getNamespace());
				oldText = element.attributeValue(qName);
				if(oldText != null){
					attributeText = oldText + "," + attributeText;
				}
				element.addAttribute(qName, attributeText);
			}

			attributeName = null;
			child = childIterator.next();
			ModelPart cModelPart = null;
			// Only the child that is the current wireless network produces an attribute, written
			// as a reference and not as nested content.
			cModelPart = (ModelPart)modelPart.getCurrentWirelessNetwork();
			if(cModelPart == child){
				ModelPart cRoot = null;
				String ref = null;
				ref = ((ModelPart)child).get_ReferenceString(modelPart);
				cRoot = ((ModelPart)child).get_RootPart();
				// If the target sits under another root and the reference has nothing before its
				// '#', the leading '#' is dropped and the model reference string is prefixed, so
				// the reference points into the other model.
				if(modelPart.get_RootPart() != cRoot){
					if(ref.indexOf("#") < 1){
						if(ref.indexOf("#") == 0){
							ref = ref.substring(1);
						}
						ref = ((ModelPart)child).get_ModelReferenceString(modelPart) + ref;	
					}						
				}
				// A leading '#' is dropped for same-root targets, so "#//@network.0" is stored as
				// "//@network.0".
				if(ref.indexOf("#") == 0){
					ref = ref.substring(1);
				}
				attributeName = "currentWirelessNetwork";
				attributeText = ref;
			}
			
		}
		// Handles the value set on the final iteration, which the check at the loop top never
		// reaches.
		if(attributeName != null){
			oldText = element.attributeValue(attributeName);
			if(oldText != null){
				attributeText = oldText + "," + attributeText;
			}
			element.addAttribute(attributeName, attributeText);
		}
		return element;	
	}
	/**
	 * {@inheritDoc}
	 */
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(ModelPartContainerIf localRoot,	ModelPartContainerIf globalRoot, NetworkConfiguration modelPart) {
		// Iterates over a copy because setCurrentWirelessNetwork removes and re-adds a child
		// during the loop.
		List children = new LinkedList(modelPart.getChildren());
		Iterator it = children.iterator();
		ModelPart current = null;
		Object currentObject = null;
		while (it.hasNext()) {
			currentObject = it.next();
			if(currentObject instanceof ModelPart){
				current = (ModelPart)currentObject;
				if (current instanceof AbstractWrapper) {
					continue;
				}
				// Only the placeholder for the current wireless network is resolved here. The
				// lookup uses its stored reference string and its class.
				if(current.is_ReferencePlaceHolder()){
					if(modelPart.getCurrentWirelessNetwork() == current){
						String reference = current.get_ReferenceString(modelPart);
						DefaultModelPart referenced = (DefaultModelPart) globalRoot.get_ElementByReference(reference, localRoot, current.get_ModelPartClass(), modelPart);
						if (referenced != null) {
							// Setting the result puts the resolved network into the placeholder's
							// child slot. If the lookup fails, the placeholder stays and a
							// not-found entry is logged.
							modelPart.setCurrentWirelessNetwork((WirelessLanNetwork)referenced);
						} else {
							modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, current.get_PropertyName(), "Reference " + reference + " (" + current.get_ModelPartClass() + ") not found...");
						}
					}
				}
			}
		}
		// Generic reference resolution runs after this type's own placeholder has been handled.
		MelririxModelPart.initReferences(localRoot, globalRoot, modelPart);
	}

	public static void set_ModelPartFromElement(NetworkConfiguration modelPart, Element element, String reference) {
		if(modelPart == null){
			modelPart = PackageFactory.newNetworkConfiguration((DefaultModelPart)null); 
		}
		// Walks a copy of the content because consumed elements are removed from the element.
		// Whatever remains is then passed to the generic reader at the end.
		Iterator childIterator = new LinkedList(element.content()).iterator();
		Collection tempCommentNodes = new LinkedList();
		QName qName = null;
		Element currentElement = null;
		Node currentNode = null;
		String elementName = null;
		String elementNamespace = null;
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		Integer currentElementCountInteger;
		int currentElementCount = 0;
		String currentReference = null;
		String xsiType = null;
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		while(childIterator.hasNext()){
			currentNode = (Node)childIterator.next();
			// Comments are collected and attached by applyCommentNodes to the next network built
			// from an element.
			if(currentNode instanceof Comment){
				tempCommentNodes.add((Comment)currentNode);
			}
			else if(currentNode instanceof Element){
				currentElement = (Element)currentNode;
				elementName = currentElement.getName();
				elementNamespace = currentElement.getNamespaceURI();

				// Get the current element count (if there is one)
				currentElementCount = 0;
				// Counts occurrences per element name, so the second network element gets a
				// reference ending "/@network.1", matching updateReferenceStrings.
				currentElementCountInteger = elementNames.get(elementName);
				if(currentElementCountInteger != null){
					currentElementCount = currentElementCountInteger;
				}
				elementNames.put(elementName, currentElementCount + 1);
				
				currentReference = reference + "/" + "@" + elementName;
				
				xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if(xsiType != null){
					// Strips the namespace prefix, so "x:WirelessLanNetwork" becomes
					// "WirelessLanNetwork"; a value without ':' is unchanged because indexOf
					// returns -1.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				
				if(elementName.equals("network") && elementNamespace.equals(namespaceURI)){
					// A missing xsi:type means the base type, matching the writer, which removes
					// xsi:type for it.
					if(xsiType == null || xsiType.equals("AbstractNetwork")){
						AbstractNetwork newClass = PackageFactory.newAbstractNetwork(modelPart);
						PackageFactory.setAbstractNetworkContent(newClass, currentElement, currentReference + "." + currentElementCount);
						modelPart.addNetwork(newClass);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
						element.remove(currentNode);
						
					}
					else if(xsiType.equals("WirelessLanNetwork")){
						WirelessLanNetwork newClass = PackageFactory.newWirelessLanNetwork(modelPart);
						PackageFactory.setWirelessLanNetworkContent(newClass, currentElement, currentReference + "." + currentElementCount);
						modelPart.addNetwork(newClass);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
						element.remove(currentNode);
						
					}
					else if(xsiType.equals("TestLabNetwork")){
						TestLabNetwork newClass = PackageFactory.newTestLabNetwork(modelPart);
						PackageFactory.setTestLabNetworkContent(newClass, currentElement, currentReference + "." + currentElementCount);
						modelPart.addNetwork(newClass);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
						element.remove(currentNode);
						
					}
					else{
						// An unknown type is reported and its element is left in place.
						System.out.println("!!! " + "Invalid xsi:type -" + xsiType + "- at " + reference);
					}
				}
				else{
					System.out.println(modelPart.getClass() + " !!! " + "Unknown subelement -" + elementName + "- at " + reference);
				}
			}
		}
		// Attributes are also read from a copy, since matched ones are removed.
		Iterator attributesIterator = new LinkedList(element.attributes()).iterator();
		Attribute currentAttribute = null;
		String cText = null;
		String attributeName = null;
		while(attributesIterator.hasNext()){
			currentAttribute = (Attribute)attributesIterator.next();
			qName = currentAttribute.getQName();
			attributeName = getAttributeName(qName);
			cText = currentAttribute.getText();
			if(attributeName.equals("currentWirelessNetwork")){
				// Creates only a placeholder holding the reference string; init later swaps in the
				// referenced network.
				WirelessLanNetwork newClass = PackageFactory.newWirelessLanNetwork(modelPart);
		    	newClass.set_ReferenceString(cText);
		    	newClass.set_ReferencePlaceHolder(true);
		    	modelPart.setCurrentWirelessNetwork(newClass);
				element.remove(currentAttribute);
			}
			else if(!currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)){
				System.out.println(modelPart.getClass() + " !!! " + "Unknown attribute -" + attributeName + "- at " + reference);
			}
		}
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
	}

}
