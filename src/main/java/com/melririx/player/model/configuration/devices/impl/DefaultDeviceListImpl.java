/*
 * Converts a DeviceList model part to and from a dom4j element. Writing walks the part's children
 * in their stored order and emits a device, playback or onStage element for each child found by
 * reference in the matching list. It then turns changed scalar wrappers into attributes on the
 * same element. Reading builds model parts from recognized child elements and wrappers from known
 * attributes, and removes what it consumed from the source element. Whatever is left goes to
 * MelririxModelPart.set_ModelPartFromElement.
 */
package com.melririx.player.model.configuration.devices.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.devices.DeviceList;
import com.melririx.player.model.configuration.devices.RemoteAirport;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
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

public class DefaultDeviceListImpl extends DeviceList {
	
	public DefaultDeviceListImpl(DefaultModelPart incomingParent) {
		super(incomingParent);
	}
	
	/**
	 * Delegates to PackageFactory.getDeviceListContent with this part, the owning element and the
	 * path, and returns the element that call gives back.
	 */
	public Element get_AsElement(Element owner, String incomingRelativePath) {
		return PackageFactory.getDeviceListContent(this, owner, incomingRelativePath);
	}
	
	/**
	 * Starts from the element MelririxModelPart builds and adds to it. Both passes iterate copies
	 * of getChildren(), so the order of the children decides the order of elements in the output.
	 */
	public static Element get_ModelPartAsElement(DeviceList incomingModelPart, Element incomingElement, String incomingRelativePath) {
		Element result = MelririxModelPart.get_ModelPartAsElement(incomingModelPart, incomingElement, incomingRelativePath);		
		// Not reset between children: it grows by one for each list entry passed without a match,
		// across every child processed so far. For example, if the first child is the second
		// device, one entry is passed and its path ends in "[1]". The next child's count then
		// starts from 1.
		int ct_DeviceList = 0;
		Iterator childrenIterator = new LinkedList(incomingModelPart.getChildren()).iterator();
		Object current_DeviceList_current_child;
		ModelPart tempModelPart;
		Namespace tempNamespace;
		Element tempResult;
		String tempRelativePath;
		Attribute attribToRemove;
		Namespace parentNamespace = result.getNamespace();
		while (childrenIterator.hasNext()) {
			current_DeviceList_current_child = childrenIterator.next();
			// Each child is looked up by reference in the device list first, then in playback,
			// then in onStage. The first hit emits one element, and break outerwhile skips the
			// remaining lists. A child found in none of them produces no element.
			Iterator Device_Iterator = incomingModelPart.getDevice().iterator();
			Object current_Device;
			outerwhile:
			{
				while (Device_Iterator.hasNext()) {
					current_Device = Device_Iterator.next();
					if (current_Device == current_DeviceList_current_child) {
						tempModelPart = (ModelPart) current_Device;
						// handleComments runs before addElement, so whatever it adds to result
						// comes ahead of the new element.
						incomingModelPart.handleComments(result, tempModelPart);
						tempNamespace = parentNamespace;
						tempResult = result.addElement(new QName("device", tempNamespace));
						tempRelativePath = incomingRelativePath + "/" + "[" + ct_DeviceList + "]";
						// Content is filled only when the child's default name is the very object
						// RemoteAirport.DEFAULT_QNAME (a reference test); otherwise the device
						// element stays empty. After filling, the xsi:type attribute is removed if
						// present.
						if (((Dom4jPersistableModelPart) tempModelPart).get_DefaultName() == RemoteAirport.DEFAULT_QNAME) {
							PackageFactory.getRemoteAirportContent((RemoteAirport) current_Device, tempResult, tempRelativePath);	
							attribToRemove = tempResult.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
							if (attribToRemove != null)
								tempResult.remove(attribToRemove);
						}
						break outerwhile;
					}
					ct_DeviceList++;
				}
				// Reached only when the child matched no device entry. ct_DeviceList keeps
				// counting from where the device scan left it.
				Iterator playback_Iterator = incomingModelPart.getPlayback().iterator();
				Object current_Playback;
				while (playback_Iterator.hasNext()) {
					current_Playback = playback_Iterator.next();
					if (current_Playback == current_DeviceList_current_child) {
						tempModelPart = (ModelPart) current_Playback;
						incomingModelPart.handleComments(result, tempModelPart);
						tempNamespace = parentNamespace;
						tempResult = result.addElement(new QName("playback", tempNamespace));
						tempRelativePath = incomingRelativePath + "/" + "[" + ct_DeviceList + "]";
						// Playback content comes from the configuration-level PackageFactory, not
						// the devices one imported here. The same reference test and xsi:type
						// removal apply.
						if (((Dom4jPersistableModelPart) tempModelPart).get_DefaultName() == RemotePlayback.DEFAULT_QNAME) {
							com.melririx.player.model.factories.configuration.PackageFactory.getRemotePlaybackContent((RemotePlayback) current_Playback, tempResult, tempRelativePath);	
							attribToRemove = tempResult.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
							if (attribToRemove != null)
								tempResult.remove(attribToRemove);
						}
						break outerwhile;
					}
					ct_DeviceList++;
				}
				Iterator onStage_Iterator = incomingModelPart.getOnStage().iterator();
				Object current_OnStage;
				while (onStage_Iterator.hasNext()) {
					current_OnStage = onStage_Iterator.next();
					if (current_OnStage == current_DeviceList_current_child) {
						tempModelPart = (ModelPart) current_OnStage;
						incomingModelPart.handleComments(result, tempModelPart);
						tempNamespace = parentNamespace;
						tempResult = result.addElement(new QName("onStage", tempNamespace));
						tempRelativePath = incomingRelativePath + "/" + "[" + ct_DeviceList + "]";
						// onStage entries are filled with RemoteAirport content, as device entries
						// are, but under the element name onStage.
						if (((Dom4jPersistableModelPart) tempModelPart).get_DefaultName() == RemoteAirport.DEFAULT_QNAME) {
							PackageFactory.getRemoteAirportContent((RemoteAirport) current_OnStage, tempResult, tempRelativePath);	
							attribToRemove = tempResult.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
							if (attribToRemove != null)
								tempResult.remove(attribToRemove);
						}
						break outerwhile;
					}
					ct_DeviceList++;
				}
			}
		}
		// The second pass turns changed wrappers into attributes. A match only records a pending
		// name/value pair. The pair is written at the top of the next iteration, and the last pair
		// after the loop.
		Iterator childrenIterator2 = new LinkedList(incomingModelPart.getChildren()).iterator();
		String attribName = null;
		String attribValue = null;
		Object current_child_1;
		ModelPart tempModelPart_1;
		while (childrenIterator2.hasNext()) {
			// Writes the previous iteration's pair as an attribute in result's namespace. If that
			// attribute already has a value, the new one is appended after a comma, e.g. "40" then
			// "55" gives "40,55".
			if (attribName != null && attribValue != null) {
				QName attributeQName = new QName(attribName, result.getNamespace());
				String attribValueOld = result.attributeValue(attributeQName);
				if (attribValueOld != null)
					attribValue = attribValueOld + "," + attribValue;
				result.addAttribute(attributeQName, attribValue);
			}
			// Clearing only the name is enough: both writes require a name, so a leftover value is
			// never written unless a new name was set.
			attribName = null;
			current_child_1 = childrenIterator2.next();
			if (incomingModelPart.getMasterVolumeWrapper() == current_child_1) {
				tempModelPart_1 = (ModelPart) current_child_1;
				// Unchanged wrappers record nothing, so only values marked as changed become
				// attributes.
				if (((AbstractWrapper) current_child_1).is_Changed()) {
					attribName = "masterVolume";
					attribValue = ((AbstractWrapper) current_child_1).getStringValue();
				}
				continue;
			}
			if (incomingModelPart.getCurrentlyConfiguringWrapper() == current_child_1) {
				tempModelPart_1 = (ModelPart) current_child_1;
				if (((AbstractWrapper) current_child_1).is_Changed()) {
					attribName = "currentlyConfiguring";
					attribValue = ((AbstractWrapper) current_child_1).getStringValue();
				}
				continue;
			}
			if (incomingModelPart.getRespondToYourHelloWrapper() == current_child_1) {
				tempModelPart_1 = (ModelPart) current_child_1;
				if (((AbstractWrapper) current_child_1).is_Changed()) {
					attribName = "respondToYourHello";
					attribValue = ((AbstractWrapper) current_child_1).getStringValue();
				}
				continue;
			}
			if (incomingModelPart.getHubAppWrapper() == current_child_1) {
				tempModelPart_1 = (ModelPart) current_child_1;
				if (((AbstractWrapper) current_child_1).is_Changed()) {
					attribName = "hubApp";
					attribValue = ((AbstractWrapper) current_child_1).getStringValue();
				}
				continue;
			}
			if (incomingModelPart.getFamilyPurchasedWrapper() == current_child_1) {
				tempModelPart_1 = (ModelPart) current_child_1;
				if (((AbstractWrapper) current_child_1).is_Changed()) {
					attribName = "familyPurchased";
					attribValue = ((AbstractWrapper) current_child_1).getStringValue();
				}
				continue;
			}
		}
		// Flushes the last pending pair. Unlike the write inside the loop, it uses the plain
		// attribute name rather than a QName in result's namespace.
		if (attribName != null) {
			String attribValueOld = result.attributeValue(attribName);
			if (attribValueOld != null)
				attribValue = attribValueOld + "," + attribValue;
			result.addAttribute(attribName, attribValue);
		}
		return result;
	}

	/**
	 * Fills destinationModelPart from sourceElement and removes each child element and attribute
	 * it consumes before passing the element on.
	 */
	public static void set_ModelPartFromElement(DeviceList destinationModelPart, Element sourceElement, String relativePath) {
		// A null destination is replaced by a new DeviceList with no parent, so the rest of the
		// method has a part to fill.
		if (destinationModelPart == null)
			destinationModelPart = PackageFactory.newDeviceList((DefaultModelPart) null);
		// Iterates a copy of the content list, because matched elements are removed from
		// sourceElement during the loop.
		Iterator contentIterator = new LinkedList(sourceElement.content()).iterator();
		Node result;
		// Comments seen before an element are collected here and handed, with the next recognized
		// child, to applyCommentNodes.
		Collection tempCommentNodes = new LinkedList();
		// Counts elements per local name, so each element gets a zero-based index among same-named
		// siblings. The counter grows for every element, including unknown or rejected ones.
		Map<String, Integer> namesTracker = new HashMap();
		String tempRelativePath;
		String xsiType;
		Element tempSourceElement;
		String tempName;
		Integer tempCount;
		String namespaceURI = destinationModelPart.get_DefaultNamespace().getURI();
		String tempNamespaceURI;
		while (contentIterator.hasNext()) {
			result = (Node) contentIterator.next();
			if (result instanceof Comment) {
				tempCommentNodes.add((Comment) result);
			} else if (result instanceof Element) {
				tempSourceElement = (Element) result;
				tempName = tempSourceElement.getName();
				tempNamespaceURI = tempSourceElement.getNamespaceURI();
				int countByName = 0;
				tempCount = namesTracker.get(tempName);
				if (tempCount != null)
					countByName = tempCount.intValue();
				namesTracker.put(tempName, Integer.valueOf(countByName + 1));
				// Path to the child, e.g. relativePath + "/@device". The index is appended when
				// content is read, so the third device element gets ".2".
				tempRelativePath = relativePath + "/" + "@" + tempName;
				xsiType = tempSourceElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				// Drops any prefix: "x:RemoteAirport" becomes "RemoteAirport". With no colon,
				// indexOf gives -1 and the whole value is kept.
				if (xsiType != null)
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				// An element is handled only when both its local name and its namespace URI match
				// the destination's default namespace. A device element in another namespace falls
				// through to the unknown-subelement report.
				if (tempName.equals("device") && tempNamespaceURI.equals(namespaceURI)) {
					// A missing xsi:type is read as RemoteAirport. Any other type is reported and
					// skipped by continue, so the element stays in sourceElement.
					if (xsiType == null || xsiType.equals("RemoteAirport")) {
						RemoteAirport temp = PackageFactory.newRemoteAirport(destinationModelPart);
						PackageFactory.setRemoteAirportContent(temp, tempSourceElement, tempRelativePath + "." + countByName);
						destinationModelPart.addDevice(temp);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, temp);
						// Consumed elements are removed, so only unhandled content is left on
						// sourceElement when it reaches
						// MelririxModelPart.set_ModelPartFromElement.
						sourceElement.remove(result);
					} else {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + relativePath);
						continue;
					}
				} else if (tempName.equals("playback") && tempNamespaceURI.equals(namespaceURI)) {
					if (xsiType == null || xsiType.equals("RemotePlayback")) {
						RemotePlayback temp = com.melririx.player.model.factories.configuration.PackageFactory.newRemotePlayback(destinationModelPart);
						com.melririx.player.model.factories.configuration.PackageFactory.setRemotePlaybackContent(temp, tempSourceElement, tempRelativePath + "." + countByName);
						destinationModelPart.addPlayback(temp);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, temp);
						sourceElement.remove(result);
					} else {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + relativePath);
						continue;
					}
				} else if (tempName.equals("onStage") && tempNamespaceURI.equals(namespaceURI)) {
					if (xsiType == null || xsiType.equals("RemoteAirport")) {
						RemoteAirport temp = PackageFactory.newRemoteAirport(destinationModelPart);
						PackageFactory.setRemoteAirportContent(temp, tempSourceElement, tempRelativePath + "." + countByName);
						destinationModelPart.addOnStage(temp);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, temp);
						sourceElement.remove(result);
					} else {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + relativePath);
						continue;
					}
				} else {
					// Unknown names are only reported; the element stays in sourceElement.
					System.out.println(destinationModelPart.getClass() + " !!! Unknown subelement -" + tempName + "- at " + relativePath);
				}
			}
		}
		// Attributes are read from a copy of the list, because matched ones are removed inside the
		// loop.
		Iterator attribIterator = new LinkedList(sourceElement.attributes()).iterator();
		Attribute tempAtt;
		String tempAttName;
		String tempAttValue;
		while (attribIterator.hasNext()) {
			tempAtt = (Attribute) attribIterator.next();
			tempAttName = getAttributeName(tempAtt.getQName());
			tempAttValue = tempAtt.getText();
			if (tempAttName.equals("masterVolume")) {
				// masterVolume becomes an IntegerWrapper and the four flags become
				// BooleanWrappers. Each is built from the raw attribute text with the destination
				// as its parent.
				IntegerWrapper temp = new IntegerWrapper(destinationModelPart, tempAttValue);
				destinationModelPart.setMasterVolumeWrapper(temp);
				sourceElement.remove(tempAtt);
			} else if(tempAttName.equals("currentlyConfiguring")) {
				BooleanWrapper temp = new BooleanWrapper(destinationModelPart, tempAttValue);
				destinationModelPart.setCurrentlyConfiguringWrapper(temp);
				sourceElement.remove(tempAtt);
			} else if(tempAttName.equals("respondToYourHello")) {
				BooleanWrapper temp = new BooleanWrapper(destinationModelPart, tempAttValue);
				destinationModelPart.setRespondToYourHelloWrapper(temp);
				sourceElement.remove(tempAtt);
			} else if(tempAttName.equals("hubApp")) {
				BooleanWrapper temp = new BooleanWrapper(destinationModelPart, tempAttValue);
				destinationModelPart.setHubAppWrapper(temp);
				sourceElement.remove(tempAtt);
			} else if(tempAttName.equals("familyPurchased")) {
				BooleanWrapper temp = new BooleanWrapper(destinationModelPart, tempAttValue);
				destinationModelPart.setFamilyPurchasedWrapper(temp);
				sourceElement.remove(tempAtt);
			} else if(!tempAtt.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)){
				System.out.println(destinationModelPart.getClass() + " !!! Unknown attribute -" + tempAttName + "- at " + relativePath);
			}
		}
		// Runs last, after the children and attributes handled above have been removed.
		MelririxModelPart.set_ModelPartFromElement(destinationModelPart, sourceElement, relativePath);
	}
}
