/*
 * Reads and writes the XML form of a Purchases node with dom4j and resolves its references after
 * loading. When writing, each purchase entry becomes a subelement whose text is a reference, each
 * purchaseAndroid entry becomes a full inline FeaturePack element, and each changed wrapper value
 * becomes an attribute. When reading, purchase subelements become placeholder FeaturePacks that
 * hold only a reference string, purchaseAndroid subelements are parsed in full, and the checkSum,
 * token and restored attributes become wrappers. init then calls initReferences, which looks up
 * each placeholder through the global root and puts the referenced object in its place.
 */
package com.melririx.player.model.shopping.purchases.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.shopping.purchases.PackageFactory;
import com.melririx.player.model.shopping.FeaturePack;
import com.melririx.player.model.shopping.purchases.Purchases;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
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

public class DefaultPurchasesImpl extends Purchases
{

	
	public DefaultPurchasesImpl(DefaultModelPart inParent) {
		super(inParent);
	}

	@Override
	public Element get_AsElement(Element inElement, String inBuiltReferenceString) {
		return PackageFactory
				.getPurchasesContent(this, inElement, inBuiltReferenceString);
	}

	public static Element get_ModelPartAsElement(
			Purchases inModelPartContent, Element inElement,
			String inBuiltReferenceString) {
		Element currentElement = MelririxModelPart.get_ModelPartAsElement(
				inModelPartContent, inElement, inBuiltReferenceString);
		int currentElementCount = 0;
		// Iterates a copy of the child list, so child order decides subelement order; each child
		// is matched by identity against the purchase list first, then against purchaseAndroid.
		Iterator childIterator = new LinkedList(inModelPartContent
				.getChildren()).iterator();
		Namespace parentNamespace = currentElement.getNamespace();
		while (childIterator.hasNext()) {
			Object child = childIterator.next();
			boolean droppedChild = false;
			
			Iterator it = inModelPartContent.getPurchase().iterator();
			while (it.hasNext()) {
				Object current = it.next();
				if (current == child) {
					ModelPart cModelPart = (ModelPart) current;
					Namespace cResult = parentNamespace;
					Element cSubElement = currentElement.addElement(new QName("purchase", cResult));
					String cResultReference = inBuiltReferenceString+ "/" + "[" + currentElementCount + "]";
					String childStringRef = cModelPart.get_ReferenceString(inModelPartContent);
					ModelPart childRoot = cModelPart.get_RootPart();
					// indexOf("#") < 1 holds when the reference has no "#" or starts with one. For
					// a pack under another root, a leading "#" is dropped and the model reference
					// string is prefixed. Otherwise only a leading "#" is dropped, e.g. "#/@x.0"
					// is written as "/@x.0", and a string with "#" further in is written
					// unchanged.
					if(inModelPartContent.get_RootPart() != childRoot && childStringRef.indexOf("#") < 1 )
					{
						if(childStringRef.indexOf("#") == 0)
							childStringRef = childStringRef.substring(1);
						childStringRef = cModelPart.get_ModelReferenceString(inModelPartContent) + childStringRef;						
					}
					else if(childStringRef.indexOf("#") == 0)
						childStringRef = childStringRef.substring(1);
					cSubElement.setText(childStringRef);
					droppedChild = true;
					break;
				}
				currentElementCount++;
			}

			if(!droppedChild)
				{
			
			Iterator it2 = inModelPartContent.getPurchaseAndroid().iterator();
			while (it2.hasNext()) {
				Object current = it2.next();
				if (current == child) {
					ModelPart cModelPart = (ModelPart) current;
					Namespace cResult = parentNamespace;
					// Comments are handled before the subelement is added, so anything
					// handleComments appends comes before it.
					inModelPartContent.handleComments(currentElement, cModelPart);
					Element cSubElement = currentElement.addElement(new QName(
							"purchaseAndroid", cResult));
					String cResultReference = inBuiltReferenceString + "/" + "["
							+ currentElementCount + "]";
					// Only a pack whose default name is FeaturePack's QName, compared by identity,
					// is written out. Its xsi:type attribute is then removed, and the reader
					// accepts an element without a type as FeaturePack.
					if ( ((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == FeaturePack.DEFAULT_QNAME) {
						com.melririx.player.model.factories.shopping.PackageFactory
								.getFeaturePackContent((FeaturePack) current,
										cSubElement, cResultReference);
						Attribute typeAttr = cSubElement
								.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (typeAttr != null){
							cSubElement.remove(typeAttr);
						}
					}
					break;
				}
				currentElementCount++;
			}
			
			}
		}

		// Instance Attributes
		String tempAttribute = null;
		// Attribute writes lag one step behind: a value found for one child is written at the
		// start of the next iteration, and the last one after the loop. Example with changed
		// checkSum and token children: iteration 2 writes checkSum, and the block after the loop
		// writes token.
		String tempCheckSum = null;
 		childIterator = new LinkedList(inModelPartContent.getChildren()).iterator();
		while (childIterator.hasNext())
		{
			// When the attribute already exists, the new value is appended after a comma, e.g. an
			// existing "a" plus "b" gives "a,b".
			if(tempCheckSum!= null && tempAttribute != null)
			{
				QName qName = new QName(tempCheckSum, currentElement.getNamespace());
				String oldValue = currentElement.attributeValue(qName);
				if(oldValue!= null)
				{
					tempAttribute = oldValue +","+tempAttribute;
				}
				currentElement.addAttribute(qName, tempAttribute);
			}
			tempCheckSum = null;
			Object child = childIterator.next();
			
			 // Only wrappers flagged changed are written; an unchanged wrapper leaves tempCheckSum
			 // null, so the next step writes nothing for it.
			 StringWrapper checkSumWrapper=inModelPartContent.getCheckSumWrapper(); if(checkSumWrapper == child) { AbstractWrapper aw = checkSumWrapper ; if (aw.is_Changed()) { tempCheckSum = Purchases.PROPERTY_CHECKSUM; tempAttribute = aw.getStringValue(); } } 
			 IntegerWrapper tokenWrapper=inModelPartContent.getTokenWrapper(); if(tokenWrapper == child) { AbstractWrapper aw = tokenWrapper ; if (aw.is_Changed()) { tempCheckSum = Purchases.PROPERTY_TOKEN; tempAttribute = aw.getStringValue(); } } 
			 BooleanWrapper restoredWrapper=inModelPartContent.getRestoredWrapper(); if(restoredWrapper == child) { AbstractWrapper aw = restoredWrapper ; if (aw.is_Changed()) { tempCheckSum = Purchases.PROPERTY_RESTORED; tempAttribute = aw.getStringValue(); } } 
						
		}
		// Writes the value found for the last child, under an unqualified attribute name, unlike
		// the namespaced write inside the loop.
		if(tempCheckSum!= null)
		{
			String oldValue = currentElement.attributeValue(tempCheckSum);
			if(oldValue!= null)
			{
				tempAttribute = oldValue +","+tempAttribute;
			}
			currentElement.addAttribute(tempCheckSum, tempAttribute);
		}
		return currentElement;
	}

	protected static final void replacePurchase(Purchases inModelPart, FeaturePack current, FeaturePack referencedObject)
	{
		// Puts the resolved object at the placeholder's index in the purchase list, or appends it
		// when the placeholder is absent. The same is done in the raw child list so the two orders
		// keep matching; both lists are edited directly, without add_Part or remove_Child.
		int index = inModelPart.getPurchase().indexOf(current);
		if(index > -1)
		{
			inModelPart.getPurchase().remove(current);
			inModelPart.getPurchase().add(index, referencedObject);
		}
		else
			inModelPart.getPurchase().add(referencedObject);
		
		List rootChildren = inModelPart.getChildren();
		int rootIndex = rootChildren.indexOf(current);
		if(rootIndex > -1)
		{
			rootChildren.remove(rootIndex);
			rootChildren.add(rootIndex, referencedObject);
		}
		else
			rootChildren.add(referencedObject);
	}
	
	@Override
	public void init(ModelPartContainerIf inLocalRoot,
			ModelPartContainerIf inGlobalRoot) {
		// Default values are set before references are resolved.
		super.initDefaultValues(inLocalRoot, inGlobalRoot);
		initReferences(inLocalRoot, inGlobalRoot, this);
	}

	public static final void initReferences(
			ModelPartContainerIf inLocalRoot,
			ModelPartContainerIf inGlobalRoot, Purchases inModelPartContent) {
		// Works on a copy because replacePurchase edits the child list during the loop.
		List modelPartChildren = new LinkedList(
				inModelPartContent.getChildren());
		Iterator it = modelPartChildren.iterator();
		ModelPart current = null;
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (currentObject instanceof ModelPart) {
				current = (ModelPart)currentObject;
				// Wrappers are skipped, and only placeholders in the purchase list are resolved;
				// purchaseAndroid packs were parsed inline and need no lookup.
				if (!(current instanceof AbstractWrapper)
						&& current.is_ReferencePlaceHolder())
				{
					if(inModelPartContent.getPurchase().contains(current))
					{	
						String reference = current.get_ReferenceString(inModelPartContent);
						MelririxModelPart referencedObject = (MelririxModelPart)inGlobalRoot.get_ElementByReference(reference, inLocalRoot, current.get_ModelPartClass(), inModelPartContent);
						// An unresolved reference is logged, and the placeholder stays in both
						// lists.
						if (referencedObject == null) {
							inModelPartContent.get_Logger().newReferenceNotFoundLogEntry(inModelPartContent, current.get_PropertyName(), "Reference " + reference + " (" + current.get_ModelPartClass()+ ") not found...");
							continue;
						} 
						replacePurchase(inModelPartContent, (FeaturePack)current, (FeaturePack)referencedObject);
					}
				}
			}
		}
		// Inherited reference handling runs after the purchase placeholders have been swapped.
		MelririxModelPart.initReferences(inLocalRoot, inGlobalRoot,
				inModelPartContent);
	}


	public static void set_ModelPartFromElement(
			Purchases inModelPartContent, Element thisElement,
			String inBuiltReferenceString) {

		// With no target given, a Purchases node without a parent is created to receive the
		// content.
		if (inModelPartContent == null)
			inModelPartContent = PackageFactory.newPurchases((DefaultModelPart)null);

		// Copies the content list because handled nodes are removed from thisElement inside the
		// loop.
		Iterator childIterator = new LinkedList(thisElement.content())
				.iterator();
		// Comments collected so far are handed to the next pack created, through
		// applyCommentNodes.
		Collection tempCommentNodes = new LinkedList();

		Map<String, Integer> elementNames = new HashMap();
		String namespaceURI = inModelPartContent.get_DefaultNamespace().getURI();
		while (childIterator.hasNext()) {
			Node currentNode = (Node) childIterator.next();
			if (currentNode instanceof Comment) {
				tempCommentNodes.add((Comment) currentNode);
	        	continue;
			}
			if (currentNode instanceof Element) {
				Element currentElement = (Element) currentNode;
				String elementName = currentElement.getName();
				String elementNamespace = currentElement.getNamespaceURI();
				
				// Per-name counters give each child its index; for example, the third
				// purchaseAndroid gets the step ".../@purchaseAndroid.2".
				Integer currentElementCountInteger = elementNames.get(elementName);
				int currentElementCount = 0;
				if(currentElementCountInteger!= null)
					currentElementCount = currentElementCountInteger.intValue();
				elementNames.put(elementName, new Integer(currentElementCount + 1));
				
				String currentStep = inBuiltReferenceString+ "/@" + elementName;
				// Keeps only the local part of xsi:type, e.g. "x:FeaturePack" becomes
				// "FeaturePack"; a value without a colon is kept whole because indexOf returns -1.
				String elementType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if(elementType!= null)
					elementType = elementType.substring(elementType.indexOf(":")+1);
				
				
				String elementText = currentElement.getText();
					
				// Both name and namespace must match; a name match in another namespace falls
				// through to the unknown-subelement message.
				if (elementName.equals("purchase") && elementNamespace.equals(namespaceURI)) {
					
					// A missing xsi:type is accepted as FeaturePack; any other type is reported,
					// and the element is left in place.
					if(elementType != null && !elementType.equals("FeaturePack"))
					{
						System.out.println("!!! Invalid xsi:type -"+elementType+"- at "+inBuiltReferenceString);
						continue;
					}
					 // Purchases are stored by reference: the placeholder holds the element text
					 // as its reference string until initReferences resolves it.
					 FeaturePack object = com.melririx.player.model.factories.shopping.PackageFactory.newFeaturePack(inModelPartContent);
				object.set_ReferenceString(elementText);
				object.set_ReferencePlaceHolder(true);
				inModelPartContent.addPurchase(object);
				Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, object);
				// Handled nodes are removed, so the content left for the inherited parser is only
				// what this method did not consume.
				thisElement.remove(currentNode);
				continue;
				}
				if (elementName.equals("purchaseAndroid") && elementNamespace.equals(namespaceURI)) {
					
					if(elementType != null && !elementType.equals("FeaturePack"))
					{
						System.out.println("!!! Invalid xsi:type -"+elementType+"- at "+inBuiltReferenceString);
						continue;
					}
					 FeaturePack object = com.melririx.player.model.factories.shopping.PackageFactory.newFeaturePack(inModelPartContent);
					// Parsed in full with the path currentStep plus "." and the per-name index,
					// the same form of path updateReferenceStrings builds.
					com.melririx.player.model.factories.shopping.PackageFactory.setFeaturePackContent(object, currentElement, currentStep+"."+currentElementCount);
					inModelPartContent.addPurchaseAndroid(object);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, object);
					thisElement.remove(currentNode);
				continue;
				}
				System.out.println(inModelPartContent.getClass()+" !!! Unknown subelement -"+elementName+"- at "+inBuiltReferenceString);
			} 
				
		}

		// Attributes
		Iterator attributesIterator = new LinkedList(thisElement.attributes())
				.iterator();
		while (attributesIterator.hasNext()) {
			Attribute currentAttribute = (Attribute) attributesIterator.next();
			// Matching uses the name from getAttributeName. Handled attributes are removed,
			// xsi:type is kept without a message, and any other attribute is reported and left in
			// place.
			String attributeName = getAttributeName(currentAttribute
					.getQName());
			String cText = currentAttribute.getText();
			
			if(attributeName.equals(Purchases.PROPERTY_CHECKSUM))
			{
				StringWrapper object = new StringWrapper(inModelPartContent, cText);
				inModelPartContent.setCheckSumWrapper(object);
				thisElement.remove(currentAttribute);
				continue;
			}
			if(attributeName.equals(Purchases.PROPERTY_TOKEN))
			{
				// The wrapper is built from the raw attribute text; setTokenWrapper keeps the
				// child position if a token wrapper already exists.
				IntegerWrapper object = new IntegerWrapper(inModelPartContent, cText);
				inModelPartContent.setTokenWrapper(object);
				thisElement.remove(currentAttribute);
				continue;
			}
			if(attributeName.equals(Purchases.PROPERTY_RESTORED))
			{
				BooleanWrapper object = new BooleanWrapper(inModelPartContent, cText);
				inModelPartContent.setRestoredWrapper(object);
				thisElement.remove(currentAttribute);
				continue;
			}
			if(currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME) )
				continue;
			System.out.println(inModelPartContent.getClass()+" !!! Unknown attribute -"+attributeName+"- at "+inBuiltReferenceString);
		}

		// Runs last, on the element stripped of everything handled above.
		MelririxModelPart.set_ModelPartFromElement(inModelPartContent,
				thisElement, inBuiltReferenceString);
	}

}
