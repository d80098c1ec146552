/*
 * Converts an Airport device model part to and from a dom4j XML element, and resolves its
 * cross-references after loading. On write, each speaker becomes a "speaker" child element that
 * holds a reference string. The wlan reference, the forced encryption type and every changed
 * wrapper property become attributes. On read, speaker elements and known attributes become
 * wrappers and reference placeholders and are removed from the element, and what is left goes to
 * the shared abstract-device reader. Placeholders hold only reference text until initReferences,
 * reached through init, looks them up and swaps in the real parts, so reading must come before
 * init.
 */
package com.melririx.player.model.configuration.devices.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ForcedEncryption;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.network.WirelessLanNetwork;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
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

/**
 * Instance methods delegate to PackageFactory or to the static helpers below, which take the
 * Airport as a parameter so other code can reuse them.
 */
public class DefaultAirportImpl extends Airport {
   
    public DefaultAirportImpl(final DefaultModelPart pParent) {
	super(pParent);
    }

    /**
     * Delegates to PackageFactory; judging by its name, it may lead back to get_ModelPartAsElement
     * below.
     */
    public Element get_AsElement(Element pSuperElement, String pReference) {
        return PackageFactory.getAirportContent(this, pSuperElement, pReference);
    }

	/**
	 * Builds the element in two passes over the child list: one writes speaker reference elements,
	 * the other writes scalar properties as attributes.
	 */
	public static Element get_ModelPartAsElement(final Airport pPart, Element pSuperElement, String pReference) {
	// The xsi:type attribute is set only when the content is nested under a super element.
	boolean returnElement = pSuperElement != null;
	Element elementContent = PackageFactory.getAbstractDeviceContent(pPart, pSuperElement, pReference);
	if (returnElement) {
		pPart.set_XsiType(elementContent, pPart.get_DefaultName().getName());
	}
	int index = 0;
	// Iterates a copy of the child list, so the child list itself is not touched during the walk.
	Collection<Object> copiedChildren = new LinkedList<Object>(pPart.getChildren());
	Namespace namespace = elementContent.getNamespace();
	for (Iterator<Object> childIter = copiedChildren.iterator(); childIter.hasNext(); ) {
		Object currentObject = childIter.next();
		// Each child is compared by identity against every speaker, so a speaker element is
		// written in child-list order, and only for children that are also in the speaker list.
		for (Iterator<AbstractSpeaker> partIter = pPart.getSpeaker().iterator(); partIter.hasNext(); ) {
			AbstractSpeaker tempPart = partIter.next();
			// index grows by one for every non-matching speaker it sees, summed over all children,
			// and is never reset.
			if (tempPart != currentObject) {
				index++;
				continue;
			}
			ModelPart currentPart = (ModelPart) currentObject;
			Element currentElement = elementContent.addElement(new QName("speaker", namespace));
			String currentReference = new StringBuilder(String.valueOf(pReference)).append("/").append("[").append(index).append("]").toString();
			// The reference is relative to this Airport.
			String referenceString = currentPart.get_ReferenceString(pPart);
			ModelPart rootPart = currentPart.get_RootPart();
			// A "#" at position 0 or no "#" at all means the reference is not yet qualified by a
			// model, so it is prefixed with the model reference string when the speaker has a
			// different root. Example: "#//s" from another root becomes model string plus "//s",
			// while "m#//s" is kept as is.
			if (pPart.get_RootPart() != rootPart && referenceString.indexOf("#") < 1) {
				if (referenceString.indexOf("#") == 0) {
					referenceString = referenceString.substring(1);
				}
				referenceString = new StringBuilder(String.valueOf(currentPart.get_ModelReferenceString(pPart))).append(referenceString).toString();
			}
			else if (referenceString.indexOf("#") == 0) {
				referenceString = referenceString.substring(1);
			}
			currentElement.setText(referenceString);
			break;
		}
	}

	// attributeName and attributeValue carry a found attribute into the next loop iteration or
	// past the loop, where it is actually written.
	String attributeName = null;
	String attributeValue = null;
	copiedChildren = new LinkedList<Object>(pPart.getChildren());
	for (Iterator<Object> partIter = copiedChildren.iterator(); partIter.hasNext(); ) {
		// the attribute found for the previous child is written before the next child is inspected
		if (attributeName != null && attributeValue != null) {
			QName qname = new QName(attributeName, elementContent.getNamespace());
			String tempString = elementContent.attributeValue(qname);
			if (tempString != null) {
				// If the attribute already exists, the new value is appended after a comma. For
				// example, an existing "a" and a new "b" give "a,b".
				attributeValue = new StringBuilder(String.valueOf(tempString)).append(",").append(attributeValue).toString();
			}
			elementContent.addAttribute(qname, attributeValue);
		}
		// Resetting the name makes each pending attribute get written only once, even though
		// attributeValue keeps its old text.
		attributeName = null;
		Object currentObject = partIter.next();
		final StringWrapper hostNameWrapper = pPart.getHostNameWrapper();
		// Properties are matched by identity against each getter in turn. Wrapper properties are
		// written only when is_Changed reports true, so unchanged defaults produce no attribute.
		if (hostNameWrapper == currentObject) {
			if (((AbstractWrapper)currentObject).is_Changed()) {
				attributeName = "hostName";
				attributeValue = ((AbstractWrapper)currentObject).getStringValue();
			}
		}
		else {
			final IntegerWrapper portWrapper = pPart.getPortWrapper();
			if (portWrapper == currentObject) {
				if (((AbstractWrapper)currentObject).is_Changed()) {
					attributeName = "port";
					attributeValue = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else {
				// The wlan reference is written whenever the wlan child is found, without any
				// change check.
				final WirelessLanNetwork wirelessLanNetwork = pPart.getWlan();
				if (wirelessLanNetwork == currentObject) {
					ModelPart currentPart = (ModelPart) currentObject;
					String referenceString = currentPart.get_ReferenceString(pPart);
					ModelPart rootPart = currentPart.get_RootPart();
					if (pPart.get_RootPart() != rootPart && referenceString.indexOf("#") < 1) {
						if (referenceString.indexOf("#") == 0) {
							referenceString = referenceString.substring(1);
						}
						referenceString = new StringBuilder(String.valueOf(currentPart.get_ModelReferenceString(pPart))).append(referenceString).toString();
					}
					// This test is separate from the one above, unlike in the speaker pass, so a
					// leading "#" is also stripped from the string after the model prefix is
					// added.
					if (referenceString.indexOf("#") == 0) {
						referenceString = referenceString.substring(1);
					}
					attributeName = "wlan";
					attributeValue = referenceString;
				}
				else {
					final BooleanWrapper featuredWrapper = pPart.getFeaturedWrapper();
					if (featuredWrapper == currentObject) {
						if (((AbstractWrapper)currentObject).is_Changed()) {
							attributeName = "featured";
							attributeValue = ((AbstractWrapper)currentObject).getStringValue();
						}
					}
					else {
						final DoubleWrapper latencyWrapper = pPart.getLatencyWrapper();
						if (latencyWrapper == currentObject) {
							if (((AbstractWrapper)currentObject).is_Changed()) {
								attributeName = "latency";
								attributeValue = ((AbstractWrapper)currentObject).getStringValue();
							}
						}
						else {
							final BooleanWrapper useEncryptedConnectionFirstWrapper = pPart.getUseEncryptedConnectionFirstWrapper();
							if (useEncryptedConnectionFirstWrapper == currentObject) {
								if (((AbstractWrapper)currentObject).is_Changed()) {
									attributeName = "useEncryptedConnectionFirst";
									attributeValue = ((AbstractWrapper)currentObject).getStringValue();
								}
							}
							else {
								final IntegerWrapper customFeatureVolumeWrapper = pPart.getCustomFeatureVolumeWrapper();
								if (customFeatureVolumeWrapper == currentObject) {
									if (((AbstractWrapper)currentObject).is_Changed()) {
										attributeName = "customFeatureVolume";
										attributeValue = ((AbstractWrapper)currentObject).getStringValue();
									}
								}
								else {
									final StringWrapper altHostNameWrapper = pPart.getAltHostNameWrapper();
									if (altHostNameWrapper == currentObject) {
										if (((AbstractWrapper)currentObject).is_Changed()) {
											attributeName = "altHostName";
											attributeValue = ((AbstractWrapper)currentObject).getStringValue();
										}
									}
									else {
										final IntegerWrapper altPortWrapper = pPart.getAltPortWrapper();
										if (altPortWrapper == currentObject) {
											if (((AbstractWrapper)currentObject).is_Changed()) {
												attributeName = "altPort";
												attributeValue = ((AbstractWrapper)currentObject).getStringValue();
											}
										}
										else {
											final StringWrapper customDeviceMacAddressWrapper = pPart.getCustomDeviceMacAddressWrapper();
											if (customDeviceMacAddressWrapper == currentObject) {
												if (((AbstractWrapper)currentObject).is_Changed()) {
													attributeName = "customDeviceMacAddress";
													attributeValue = ((AbstractWrapper)currentObject).getStringValue();
												}
											}
											else {
												if (pPart.getPasswordWrapper() == currentObject) {
													if (((AbstractWrapper)currentObject).is_Changed()) {
														attributeName = "password";
														attributeValue = ((AbstractWrapper)currentObject).getStringValue();
													}
												}
												else {
													final BooleanWrapper airplayAvailableWrapper = pPart.getAirplayAvailableWrapper();
													if (airplayAvailableWrapper == currentObject) {
														if (((AbstractWrapper)currentObject).is_Changed()) {
															attributeName = "airplayAvailable";
															attributeValue = ((AbstractWrapper)currentObject).getStringValue();
														}
													}
													else {
														// The forced encryption type is always written, and
														// its value is the part's toString text.
														final ForcedEncryption forcedEncryption = pPart.getForcedEncryptionType();
														if (forcedEncryption == currentObject) {
															attributeName = "forcedEncryptionType";
															attributeValue = ((ModelPart)currentObject).toString();
														}
														else {
															final BooleanWrapper mfiAuthWrapper = pPart.getMfiAuthWrapper();
															if (mfiAuthWrapper == currentObject) {
																if (((AbstractWrapper)currentObject).is_Changed()) {
																	attributeName = "mfiAuth";
																	attributeValue = ((AbstractWrapper)currentObject).getStringValue();
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	// Writes the attribute found for the last child, which no later iteration could flush. It is
	// added by plain name, while the in-loop writes use a QName in the element's namespace.
	if (attributeName != null) {
		String tempString = elementContent.attributeValue(attributeName);
		if (tempString != null) {
			attributeValue = new StringBuilder(String.valueOf(tempString)).append(",").append(attributeValue).toString();
		}
		elementContent.addAttribute(attributeName, attributeValue);
	}
	return elementContent;
}


/**
 * Swaps a placeholder speaker for the resolved one in both the speaker list and the child list,
 * keeping its position in each; if the placeholder is not in a list, the real part is appended to
 * that list.
 */
protected static final void replaceSpeaker(final Airport pPart, final AbstractSpeaker pDummyPart, final AbstractSpeaker pRealPart) {
	List<AbstractSpeaker> listAsAttribs = pPart.getSpeaker();
	List listAsChildren = pPart.getChildren();
	int index = listAsAttribs.indexOf(pDummyPart);
	if (index > -1) {
		// remove(Object) drops the first equal entry, which is the one at index, and then the real
		// part is inserted at that same spot.
		listAsAttribs.remove(pDummyPart);
		listAsAttribs.add(index, pRealPart);
	}
	else {
		listAsAttribs.add(pRealPart);
	}
	index = listAsChildren.indexOf(pDummyPart);
	if (index > -1) {
		// On the raw list, remove(int) removes by position, so the child at index is the one
		// replaced.
		listAsChildren.remove(index);
		listAsChildren.add(index, pRealPart);
	}
	else {
		listAsChildren.add(pRealPart);
	}
}

/**
 * Default values are set first, then placeholder references are resolved.
 */
public void init(final ModelPartContainerIf pRootPart, final ModelPartContainerIf pSourcePart) {
	super.initDefaultValues(pRootPart, pSourcePart);
	initReferences(pRootPart, pSourcePart, this);
}

/**
 * Resolves the wlan and speaker placeholders against pSourcePart, then lets the MelririxModelPart
 * and abstract-device levels resolve their own references.
 */
public static final void initReferences(final ModelPartContainerIf pRootPart, final ModelPartContainerIf pSourcePart, final Airport pPart) {
	// A copy is iterated because setWlan and replaceSpeaker change the child list during the loop.
	Collection<Object> copiedChildren = new LinkedList<Object>(pPart.getChildren());
	for (Iterator<Object> iter = copiedChildren.iterator(); iter.hasNext(); ) {
		Object currentObject = iter.next();
		if (!(currentObject instanceof ModelPart)) {
			continue;
		}
		final ModelPart currentPart = (ModelPart)currentObject;
		// Wrappers hold plain values, not references, so they are skipped.
		if (currentPart instanceof AbstractWrapper) {
			continue;
		}
		// Only a placeholder that is the current wlan is resolved here, and it is looked up by its
		// reference string and model part class.
		if (currentPart.is_ReferencePlaceHolder() && pPart.getWlan() == currentPart) {
			String refString = currentPart.get_ReferenceString(pPart);
			DefaultModelPart referredPart = (DefaultModelPart)pSourcePart.get_ElementByReference(refString, pRootPart, currentPart.get_ModelPartClass(), pPart);
			// A reference that cannot be found is logged against the property, and the placeholder
			// stays in place.
			if (referredPart == null) {
				pPart.get_Logger().newReferenceNotFoundLogEntry(pPart, currentPart.get_PropertyName(), 
				    "Reference " + refString + " (" + currentPart.get_ModelPartClass() + ") not found...");
				continue;
			}
			pPart.setWlan((WirelessLanNetwork)referredPart);
		}
		else {
			// Only placeholder children that are in the speaker list are resolved; any other child
			// is left alone.
			if (!currentPart.is_ReferencePlaceHolder() || !pPart.getSpeaker().contains(currentPart)) {
				continue;
			}
			String refString = currentPart.get_ReferenceString(pPart);
			MelririxModelPart newPart = (MelririxModelPart)pSourcePart.get_ElementByReference(refString, pRootPart, currentPart.get_ModelPartClass(), pPart);
			if (newPart == null) {
				pPart.get_Logger().newReferenceNotFoundLogEntry(pPart, currentPart.get_PropertyName(), 
				    "Reference " + refString + " (" + currentPart.get_ModelPartClass() + ") not found...");
				continue;
			}
			replaceSpeaker(pPart, (AbstractSpeaker)currentPart, (AbstractSpeaker)newPart);
		}
	}
	// Parent-level references are resolved after this class's own references.
	MelririxModelPart.initReferences(pRootPart, pSourcePart, pPart);
	DefaultAbstractDeviceImpl.initReferences(pRootPart, pSourcePart, pPart);
}

/**
 * Fills the Airport from the element, consuming what it recognises. With a null pPart, a new
 * Airport with no parent is created and filled instead.
 */
public static void set_ModelPartFromElement(final Airport pPart, Element pElement, String pReference) {
	Airport returnPart = pPart;
	if (returnPart == null) {
		returnPart = PackageFactory.newAirport((DefaultModelPart) null);
	}
	// Content is copied because matched speaker nodes are removed from pElement while the loop
	// runs.
	Collection<Node> copiedContent = new LinkedList<Node>(pElement.content());
	Iterator<Node> iterator = copiedContent.iterator();
	Node currentNode = null;
	// Comments that come before a speaker element are collected and attached to that speaker part.
	Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
	// elementNames counts how often each element name appears; the running count is kept but not
	// read further in this method.
	Map<String, Integer> elementNames = new HashMap<String, Integer>();
	Integer currentCount;
	String elementName;
	String tempString;
	int calc;
	String uriString;
	for (uriString = returnPart.get_DefaultNamespace().getURI(); iterator.hasNext(); ) {
		currentNode = iterator.next();
		if (currentNode instanceof Comment) {
			tempCommentNodes.add((Comment)currentNode);
		}
		else {
			// Text and other non-element nodes are skipped and do not clear the pending comments.
			if (!(currentNode instanceof Element)) {
				continue;
			}
			Element currentElement = (Element)currentNode;
			elementName = currentElement.getName();
			String eleUri = currentElement.getNamespaceURI();
			calc = 0;
			currentCount = elementNames.get(elementName);
			if (currentCount != null) {
				calc = currentCount;
			}
			elementNames.put(elementName, calc + 1);
			String currentReference = new StringBuilder(String.valueOf(pReference)).append("/@").append(elementName).toString();
			tempString = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			if (tempString != null) {
				// Strips a namespace prefix, so "x:SpeakerModel" becomes "SpeakerModel". With no
				// colon, indexOf gives -1 and the whole string is kept.
				tempString = tempString.substring(tempString.indexOf(":") + 1);
			}
			// Only "speaker" elements in the Airport's default namespace are read here.
			if (elementName.equals("speaker") && eleUri.equals(uriString)) {
				// A missing xsi:type or "AbstractSpeaker" gives an AbstractSpeaker placeholder,
				// and "SpeakerModel" gives a SpeakerModel placeholder.
				if (tempString != null && !tempString.equals("AbstractSpeaker")) {
					if (tempString != null && tempString.equals("SpeakerModel")) {
						final SpeakerModel part = com.melririx.player.model.factories.configuration.devices.PackageFactory.newSpeakerModel(returnPart);
						// The element text is kept as the reference string and is resolved later
						// by initReferences.
						part.set_ReferenceString(currentElement.getText());
						part.set_ReferencePlaceHolder(true);
						returnPart.addSpeaker(part);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, part);
						pElement.remove(currentNode);
					}
					else {
						// An unknown xsi:type is only printed, and its element is left in
						// pElement.
						System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(tempString).append("- at ").append(pReference).toString());
					}
				}
				else {
					final AbstractSpeaker part = PackageFactory.newAbstractSpeaker(returnPart);
					part.set_ReferenceString(currentElement.getText());
					part.set_ReferencePlaceHolder(true);
					returnPart.addSpeaker(part);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, part);
					pElement.remove(currentNode);
				}
			}
			else {
				// Comments that come before a non-speaker element are dropped, so they do not
				// attach to a later speaker.
				tempCommentNodes.clear();
			}
		}
	}
	// Attributes are copied because matched ones are removed from pElement while the loop runs.
	Collection<Attribute> attributes = new LinkedList<Attribute>(pElement.attributes());
	for (Iterator<Attribute> iter = attributes.iterator(); iter.hasNext(); ) {
		final Attribute currentAttribute = iter.next();
		elementName = getAttributeName(currentAttribute.getQName());
		String currentValue = currentAttribute.getText();
		// Each known attribute name becomes a new wrapper built from the text and set on the
		// Airport. Its attribute is then removed.
		if (elementName.equals("hostName")) {
			final StringWrapper part = new StringWrapper(returnPart, currentValue);
			returnPart.setHostNameWrapper(part);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("port")) {
			final IntegerWrapper part2 = new IntegerWrapper(returnPart, currentValue);
			returnPart.setPortWrapper(part2);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("wlan")) {
			// The wlan attribute becomes a placeholder network that holds only the reference text
			// until initReferences replaces it.
			final WirelessLanNetwork part3 = com.melririx.player.model.factories.configuration.network.PackageFactory.newWirelessLanNetwork(returnPart);
			part3.set_ReferenceString(currentValue);
			part3.set_ReferencePlaceHolder(true);
			returnPart.setWlan(part3);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("featured")) {
			final BooleanWrapper part4 = new BooleanWrapper(returnPart, currentValue);
			returnPart.setFeaturedWrapper(part4);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("latency")) {
			final DoubleWrapper part5 = new DoubleWrapper(returnPart, currentValue);
			returnPart.setLatencyWrapper(part5);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("useEncryptedConnectionFirst")) {
			final BooleanWrapper part4 = new BooleanWrapper(returnPart, currentValue);
			returnPart.setUseEncryptedConnectionFirstWrapper(part4);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("customFeatureVolume")) {
			final IntegerWrapper part2 = new IntegerWrapper(returnPart, currentValue);
			returnPart.setCustomFeatureVolumeWrapper(part2);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("altHostName")) {
			final StringWrapper part = new StringWrapper(returnPart, currentValue);
			returnPart.setAltHostNameWrapper(part);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("altPort")) {
			final IntegerWrapper part2 = new IntegerWrapper(returnPart, currentValue);
			returnPart.setAltPortWrapper(part2);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("customDeviceMacAddress")) {
			final StringWrapper part = new StringWrapper(returnPart, currentValue);
			returnPart.setCustomDeviceMacAddressWrapper(part);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("password")) {
			final StringWrapper part = new StringWrapper(returnPart, currentValue);
			returnPart.setPasswordWrapper(part);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("airplayAvailable")) {
			final BooleanWrapper part4 = new BooleanWrapper(returnPart, currentValue);
			returnPart.setAirplayAvailableWrapper(part4);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("forcedEncryptionType")) {
			// The enum constant is looked up from the text through ForcedEncryption.get.
			final ForcedEncryption part6 = ForcedEncryption.get(currentValue);
			returnPart.setForcedEncryptionType(part6);
			pElement.remove(currentAttribute);
		}
		else if (elementName.equals("mfiAuth")) {
			final BooleanWrapper part4 = new BooleanWrapper(returnPart, currentValue);
			returnPart.setMfiAuthWrapper(part4);
			pElement.remove(currentAttribute);
		}
		else {
			// Unknown attributes are left on pElement.
			if (!currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {}
		}
	}
	// The abstract-device reader runs last and sees only the content and attributes that were not
	// consumed above.
	PackageFactory.setAbstractDeviceContent(returnPart, pElement, pReference);
}
}
