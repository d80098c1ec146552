/*
 * Converts a Devices model part, which holds one device list whose entries can be of five kinds,
 * to and from a dom4j element. Writing emits one device element per child found by reference in
 * that list, and the matching PackageFactory method fills it. Reading picks the kind from the
 * element's xsi:type, builds the part through PackageFactory and adds it to the list. Consumed
 * elements are removed before the rest of sourceElement goes to
 * MelririxModelPart.set_ModelPartFromElement.
 */
package com.melririx.player.model.configuration.devices.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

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

public class DefaultDevicesImpl extends Devices {
	
	public DefaultDevicesImpl(DefaultModelPart incomingParent) {
		super(incomingParent);
	}
	
	/**
	 * Delegates to PackageFactory.getDevicesContent and returns the element it builds.
	 */
	public Element get_AsElement(Element owner, String incomingRelativePath) {
		return PackageFactory.getDevicesContent(this, owner, incomingRelativePath);
	}
	
	/**
	 * Children are visited in getChildren() order. A child that is not in getDevice() yields no
	 * element.
	 */
	public static Element get_ModelPartAsElement(Devices incomingModelPart, Element incomingElement, String incomingRelativePath) {
		Element result = MelririxModelPart.get_ModelPartAsElement(incomingModelPart, incomingElement, incomingRelativePath);		
		int ct_Devices = 0;
		Iterator childrenIterator = new LinkedList(incomingModelPart.getChildren()).iterator();
		Object current_Devices_current_child;
		ModelPart tempModelPart;
		Namespace tempNamespace;
		Element tempResult;
		String tempRelativePath;
		Attribute attribToRemove;
		Namespace parentNamespace = result.getNamespace();
		while (childrenIterator.hasNext()) {
			current_Devices_current_child = childrenIterator.next();
			Iterator device_Iterator = incomingModelPart.getDevice().iterator();
			ct_Devices = 0;
			Object current_device;
			outerwhile:
			{
				while (device_Iterator.hasNext()) {
					current_device = device_Iterator.next();
					if (current_device == current_Devices_current_child) {
						tempModelPart = (ModelPart) current_device;
						incomingModelPart.handleComments(result, tempModelPart);
						tempNamespace = parentNamespace;
						tempResult = result.addElement(new QName("device", tempNamespace));
						tempRelativePath = incomingRelativePath + "/" + "[" + ct_Devices + "]";
						// The child's default name is compared by reference against five QName
						// constants in turn. The first hit fills the element, and break outerwhile
						// moves on to the next child.
						if (((Dom4jPersistableModelPart) tempModelPart).get_DefaultName() == AbstractDevice.DEFAULT_QNAME) {
							PackageFactory.getAbstractDeviceContent((AbstractDevice) current_device, tempResult, tempRelativePath);	
							// Only the AbstractDevice branch strips xsi:type. The other four keep
							// any type attribute their content call wrote, and
							// set_ModelPartFromElement reads that attribute to choose which kind
							// to build.
							attribToRemove = tempResult.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
							if (attribToRemove != null)
								tempResult.remove(attribToRemove);
							break outerwhile;
						} 
						if (((Dom4jPersistableModelPart) tempModelPart).get_DefaultName() == Airport.DEFAULT_QNAME) {
							PackageFactory.getAirportContent((Airport) current_device, tempResult, tempRelativePath);	
							break outerwhile;
						} 
						if (((Dom4jPersistableModelPart) tempModelPart).get_DefaultName() == AbstractSpeaker.DEFAULT_QNAME) {
							PackageFactory.getAbstractSpeakerContent((AbstractSpeaker) current_device, tempResult, tempRelativePath);	
							break outerwhile;
						} 
						if (((Dom4jPersistableModelPart) tempModelPart).get_DefaultName() == SpeakerModel.DEFAULT_QNAME) {
							PackageFactory.getSpeakerModelContent((SpeakerModel) current_device, tempResult, tempRelativePath);	
							break outerwhile;
						} 
						if (((Dom4jPersistableModelPart) tempModelPart).get_DefaultName() == NativeOutputDevice.DEFAULT_QNAME) {
							PackageFactory.getNativeOutputDeviceContent((NativeOutputDevice) current_device, tempResult, tempRelativePath);	
							break outerwhile;
						}
						// No QName matched, so the device element stays empty. This break and the
						// one after the loop together end the block.
						break;
					}
					// Counts device entries passed over without a match and is reset for each
					// child. Its value becomes the "[n]" path suffix.
					ct_Devices++;
				}
				// Also reached when the child is not in the device list. Either way the labeled
				// block ends and the next child is processed.
				break outerwhile;
			}
		}
		return result;
	}

	/**
	 * Reads device child elements into destinationModelPart. All attributes are left to
	 * MelririxModelPart.set_ModelPartFromElement.
	 */
	public static void set_ModelPartFromElement(Devices destinationModelPart, Element sourceElement, String relativePath) {
		if (destinationModelPart == null)
			destinationModelPart = PackageFactory.newDevices((DefaultModelPart) null);
		// Iterates a copy of the content list, because accepted elements are removed from
		// sourceElement inside the loop.
		Iterator contentIterator = new LinkedList(sourceElement.content()).iterator();
		Node result;
		Collection tempCommentNodes = new LinkedList();
		// Gives each element a zero-based index among siblings with the same name, so the second
		// device element is read at relativePath + "/@device.1".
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
				tempRelativePath = relativePath + "/" + "@" + tempName;
				xsiType = tempSourceElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				// Strips any namespace prefix from xsi:type, e.g. "d:Airport" becomes "Airport".
				if (xsiType != null)
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				// Only device elements in the destination's default namespace are read. Any other
				// element is reported and stays in sourceElement.
				if (tempName.equals("device") && tempNamespaceURI.equals(namespaceURI)) {
					// A missing xsi:type defaults to AbstractDevice. Airport, AbstractSpeaker,
					// SpeakerModel and NativeOutputDevice each need their exact local type name.
					if (xsiType == null || xsiType.equals("AbstractDevice")) {
						AbstractDevice temp = PackageFactory.newAbstractDevice(destinationModelPart);
						PackageFactory.setAbstractDeviceContent(temp, tempSourceElement, tempRelativePath + "." + countByName);
						destinationModelPart.addDevice(temp);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, temp);
					} else if (xsiType != null && xsiType.equals("Airport")) {
						Airport temp = PackageFactory.newAirport(destinationModelPart);
						PackageFactory.setAirportContent(temp, tempSourceElement, tempRelativePath + "." + countByName);
						destinationModelPart.addDevice(temp);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, temp);
					} else if (xsiType != null && xsiType.equals("AbstractSpeaker")) {
						AbstractSpeaker temp = PackageFactory.newAbstractSpeaker(destinationModelPart);
						PackageFactory.setAbstractSpeakerContent(temp, tempSourceElement, tempRelativePath + "." + countByName);
						destinationModelPart.addDevice(temp);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, temp);
					} else if (xsiType != null && xsiType.equals("SpeakerModel")) {
						SpeakerModel temp = PackageFactory.newSpeakerModel(destinationModelPart);
						PackageFactory.setSpeakerModelContent(temp, tempSourceElement, tempRelativePath + "." + countByName);
						destinationModelPart.addDevice(temp);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, temp);
					} else if (xsiType != null && xsiType.equals("NativeOutputDevice")) {
						NativeOutputDevice temp = PackageFactory.newNativeOutputDevice(destinationModelPart);
						PackageFactory.setNativeOutputDeviceContent(temp, tempSourceElement, tempRelativePath + "." + countByName);
						destinationModelPart.addDevice(temp);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, temp);
					} else {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + relativePath);
						// continue skips the removal below, so an element with an unrecognized
						// type stays in sourceElement.
						continue;
					}
					// Reached by each accepted kind; removes the element whose content is now
					// stored in the model.
					sourceElement.remove(result);
				} else {
					System.out.println(destinationModelPart.getClass() + " !!! Unknown subelement -" + tempName + "- at " + relativePath);
				}
			}
		}
		// Receives sourceElement with the accepted device elements removed and all of its
		// attributes still present.
		MelririxModelPart.set_ModelPartFromElement(destinationModelPart, sourceElement, relativePath);
	}
}
