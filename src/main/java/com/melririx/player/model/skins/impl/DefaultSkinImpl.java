/*
 * Reads and writes a skin model part as a dom4j XML element whose child elements hold its stage,
 * container, playlist, help, shop, trackinfo and itunes parts, and whose attributes hold name,
 * skinId, screenWidth and screenHeight. Writing starts from the MelririxModelPart element, appends
 * one namespaced sub-element per recognised child filled by the matching PackageFactory writer,
 * then writes changed wrapper values as attributes. Reading walks the element's content, builds
 * each recognised part through the factory, attaches preceding XML comments to it and removes the
 * consumed node; it then turns the four known attributes into wrappers and hands what is left to
 * the MelririxModelPart reader.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.ContainerSettings;
import com.melririx.player.model.skins.HelpDialog;
import com.melririx.player.model.skins.ITunesDialog;
import com.melririx.player.model.skins.PlaylistSettings;
import com.melririx.player.model.skins.ShopDialog;
import com.melririx.player.model.skins.Skin;
import com.melririx.player.model.skins.StageSettings;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultSkinImpl extends Skin {
	// set of initialization methods

	/**
	 * Create a default object.
	 * 
	 * @param parent
	 *            The parent (if any) of this model part.
	 */
	public DefaultSkinImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String name) {
		return PackageFactory.getSkinContent(this, parent, name);
	}

	/**
	 * Writes in three stages: the base element from MelririxModelPart, then one sub-element per
	 * child part in getChildren order, then attributes for changed wrappers.
	 */
	public static Element get_ModelPartAsElement(Skin part, Element parent,
			String name) {
		Element localParent = MelririxModelPart.get_ModelPartAsElement(part, parent, name);
		// The counter is never incremented here, so every sub-element path below is name + "/[0]";
		// for name "skin" that gives "skin/[0]".
		int currentSubElementNumber = 0;
		// Each child is compared by identity against the skin's getters in a fixed order; a child
		// matching none of them adds no sub-element.
		for (Iterator<?> iterator = new LinkedList<Object>(part.getChildren())
				.iterator(); iterator.hasNext();) {
			Object currentChild = iterator.next();
			StageSettings currentStagePart = part.getStage();
			if (currentStagePart == currentChild) {
				ModelPart currentPart = (ModelPart) currentStagePart;
				// Runs before the sub-element is added, so whatever it appends to localParent
				// comes ahead of that sub-element.
				part.handleComments(localParent, currentPart);
				QName qName = new QName("stage", localParent.getNamespace());
				Element currentSubElement = localParent.addElement(qName);
				String currentSubElemName = name + "/" + "["
						+ currentSubElementNumber + "]";
				// Content is written only when the part's default name is the very same
				// DEFAULT_QNAME object; otherwise the added element is left empty here.
				if (((Dom4jPersistableModelPart) currentPart).get_DefaultName() == StageSettings.DEFAULT_QNAME) {
					PackageFactory.getStageSettingsContent(currentStagePart,
							currentSubElement, currentSubElemName);
					// The element name already identifies the type, so any xsi:type the content
					// writer put on the sub-element is removed.
					Attribute xsiTypeAttribute = currentSubElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeAttribute != null) {
						currentSubElement.remove(xsiTypeAttribute);
					}
				}
				continue;
			}
			ContainerSettings currentContainerPart = part.getContainer();
			if (currentContainerPart == currentChild) {
				ModelPart currentPart = (ModelPart) currentContainerPart;
				part.handleComments(localParent, currentPart);
				QName qName = new QName("container", localParent.getNamespace());
				Element currentSubElement = localParent.addElement(qName);
				String currentSubElemName = name + "/" + "["
						+ currentSubElementNumber + "]";
				if (((Dom4jPersistableModelPart) currentPart).get_DefaultName() == ContainerSettings.DEFAULT_QNAME) {
					PackageFactory.getContainerSettingsContent(
							currentContainerPart, currentSubElement,
							currentSubElemName);
					Attribute xsiTypeAttribute = currentSubElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeAttribute != null) {
						currentSubElement.remove(xsiTypeAttribute);
					}
				}
				continue;
			}
			PlaylistSettings currentPlaylistPart = part.getPlaylist();
			if (currentPlaylistPart == currentChild) {
				ModelPart currentPart = (ModelPart) currentPlaylistPart;
				part.handleComments(localParent, currentPart);
				QName qName = new QName("playlist", localParent.getNamespace());
				Element currentSubElement = localParent.addElement(qName);
				String currentSubElemName = name + "/" + "["
						+ currentSubElementNumber + "]";
				if (((Dom4jPersistableModelPart) currentPart).get_DefaultName() == PlaylistSettings.DEFAULT_QNAME) {
					PackageFactory.getPlaylistSettingsContent(
							currentPlaylistPart, currentSubElement,
							currentSubElemName);
					Attribute xsiTypeAttribute = currentSubElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeAttribute != null) {
						currentSubElement.remove(xsiTypeAttribute);
					}
				}
				continue;
			}
			HelpDialog currentHelpPart = part.getHelp();
			if (currentHelpPart == currentChild) {
				ModelPart currentPart = (ModelPart) currentHelpPart;
				part.handleComments(localParent, currentPart);
				QName qName = new QName("help", localParent.getNamespace());
				Element currentSubElement = localParent.addElement(qName);
				String currentSubElemName = name + "/" + "["
						+ currentSubElementNumber + "]";
				if (((Dom4jPersistableModelPart) currentPart).get_DefaultName() == HelpDialog.DEFAULT_QNAME) {
					PackageFactory.getHelpDialogContent(currentHelpPart,
							currentSubElement, currentSubElemName);
					Attribute xsiTypeAttribute = currentSubElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeAttribute != null) {
						currentSubElement.remove(xsiTypeAttribute);
					}
				}
				continue;
			}
			ShopDialog currentShopPart = part.getShop();
			if (currentShopPart == currentChild) {
				ModelPart currentPart = (ModelPart) currentShopPart;
				part.handleComments(localParent, currentPart);
				QName qName = new QName("shop", localParent.getNamespace());
				Element currentSubElement = localParent.addElement(qName);
				String currentSubElemName = name + "/" + "["
						+ currentSubElementNumber + "]";
				if (((Dom4jPersistableModelPart) currentPart).get_DefaultName() == ShopDialog.DEFAULT_QNAME) {
					PackageFactory.getShopDialogContent(currentShopPart,
							currentSubElement, currentSubElemName);
					Attribute xsiTypeAttribute = currentSubElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeAttribute != null) {
						currentSubElement.remove(xsiTypeAttribute);
					}
				}
				continue;
			}
			// trackinfo is a second HelpDialog, written with the HelpDialog writer and checked
			// against HelpDialog.DEFAULT_QNAME.
			HelpDialog currentTrackinfoPart = part.getTrackinfo();
			if (currentTrackinfoPart == currentChild) {
				ModelPart currentPart = (ModelPart) currentTrackinfoPart;
				part.handleComments(localParent, currentPart);
				QName qName = new QName("trackinfo", localParent.getNamespace());
				Element currentSubElement = localParent.addElement(qName);
				String currentSubElemName = name + "/" + "["
						+ currentSubElementNumber + "]";
				if (((Dom4jPersistableModelPart) currentPart).get_DefaultName() == HelpDialog.DEFAULT_QNAME) {
					PackageFactory.getHelpDialogContent(
							currentTrackinfoPart, currentSubElement,
							currentSubElemName);
					Attribute xsiTypeAttribute = currentSubElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeAttribute != null) {
						currentSubElement.remove(xsiTypeAttribute);
					}
				}
				continue;
			}
			ITunesDialog currentItunesPart = part.getItunes();
			if (currentItunesPart == currentChild) {
				ModelPart currentPart = (ModelPart) currentItunesPart;
				part.handleComments(localParent, currentPart);
				QName qName = new QName("itunes", localParent.getNamespace());
				Element currentSubElement = localParent.addElement(qName);
				String currentSubElemName = name + "/" + "["
						+ currentSubElementNumber + "]";
				if (((Dom4jPersistableModelPart) currentPart).get_DefaultName() == ITunesDialog.DEFAULT_QNAME) {
					PackageFactory.getITunesDialogContent(currentItunesPart,
							currentSubElement, currentSubElemName);
					Attribute xsiTypeAttribute = currentSubElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeAttribute != null) {
						currentSubElement.remove(xsiTypeAttribute);
					}
				}
				continue;
			}
		}
		// Attribute pass over a fresh copy of the children: each loop turn first writes the
		// attribute chosen on the previous turn, and the final one is written after the loop.
		String currentAttributeName = null;
		String currentAttributeValue = null;
		for (Iterator<?> iterator = new LinkedList<Object>(part.getChildren())
				.iterator(); iterator.hasNext();) {
			if (currentAttributeName != null && currentAttributeValue != null) {
				QName currentAttributeQName = new QName(currentAttributeName,
						localParent.getNamespace());
				String existingAttributeValue = localParent
						.attributeValue(currentAttributeQName);
				// Values already present are joined with a comma, so an existing "800" followed by
				// "1024" is stored as "800,1024".
				if (existingAttributeValue != null) {
					currentAttributeValue = existingAttributeValue + ","
							+ currentAttributeValue;
				}
				localParent.addAttribute(currentAttributeQName,
						currentAttributeValue);
			}
			// Clearing the name means an unchanged wrapper or a non-wrapper child leaves nothing
			// pending for the next turn.
			currentAttributeName = null;
			Object currentChild = iterator.next();
			if (part.getNameWrapper() == currentChild) {
				ModelPart currentNamePart = (ModelPart) currentChild;
				// Only wrappers reporting is_Changed produce an attribute.
				if (((AbstractWrapper) currentChild).is_Changed()) {
					currentAttributeName = "name";
					currentAttributeValue = ((AbstractWrapper) currentChild)
							.getStringValue();
				}
				continue;
			}
			if (part.getSkinIdWrapper() == currentChild) {
				ModelPart currentSkinIdPart = (ModelPart) currentChild;
				if (((AbstractWrapper) currentChild).is_Changed()) {
					currentAttributeName = "skinId";
					currentAttributeValue = ((AbstractWrapper) currentChild)
							.getStringValue();
				}
				continue;
			}
			if (part.getScreenWidthWrapper() == currentChild) {
				ModelPart currentScreenWidthPart = (ModelPart) currentChild;
				if (((AbstractWrapper) currentChild).is_Changed()) {
					currentAttributeName = "screenWidth";
					currentAttributeValue = ((AbstractWrapper) currentChild)
							.getStringValue();
				}
				continue;
			}
			if (part.getScreenHeightWrapper() == currentChild) {
				ModelPart currentScreenHeightPart = (ModelPart) currentChild;
				if (((AbstractWrapper) currentChild).is_Changed()) {
					currentAttributeName = "screenHeight";
					currentAttributeValue = ((AbstractWrapper) currentChild)
							.getStringValue();
				}
				continue;
			}
		}
		// Writes the attribute still pending from the last loop turn, joining it with an existing
		// value by a comma.
		if (currentAttributeName != null) {
			String existingAttributeValue = localParent
					.attributeValue(currentAttributeName);
			if (existingAttributeValue != null) {
				currentAttributeValue = existingAttributeValue + ","
						+ currentAttributeValue;
			}
			localParent.addAttribute(currentAttributeName,
					currentAttributeValue);
		}
		return localParent;
	}

	// set of deserialization methods

	public static void set_ModelPartFromElement(Skin modelPart,
			Element parent, String name) {
		// A null target is replaced by a new skin from the factory, created with no parent.
		if (modelPart == null) {
			modelPart = PackageFactory.newSkin((DefaultModelPart) null);
		}
		// XML comments seen since the last consumed sub-element wait here and are applied to the
		// next part that is built.
		Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
		// Counts occurrences of each sub-element name; the count is stored but the part path below
		// uses "@" plus the name.
		Map<String, Integer> elementNameNumbers = new HashMap<String, Integer>();
		// Only sub-elements in the skin's default namespace are recognised; others fall through to
		// the unknown-subelement message.
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		// The content list is copied because consumed elements are removed from parent while
		// iterating.
		for (Iterator<?> iterator = new LinkedList<Object>(parent.content())
				.iterator(); iterator.hasNext();) {
			Node node = (Node) iterator.next();
			if (node instanceof Comment) {
				tempCommentNodes.add((Comment) node);
				continue;
			}
			if (node instanceof Element) {
				Element element = (Element) node;
				String currentSubElementName = element.getName();
				String currentSubElementNamespaceURI = element
						.getNamespaceURI();
				Integer subElementNumber = elementNameNumbers
						.get(currentSubElementName);
				if (subElementNumber == null) {
					subElementNumber = 0;
				}
				elementNameNumbers.put(currentSubElementName,
						++subElementNumber);
				String currentSubElementPartName = name + "/" + "@"
						+ currentSubElementName;
				// The prefix up to the first colon is dropped, so "ns:StageSettings" becomes
				// "StageSettings"; with no colon indexOf gives -1 and the whole value is kept.
				String xsiType = element
						.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (xsiType != null) {
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				// Each branch requires both the local name and the namespace to match before
				// building a part.
				if (currentSubElementName.equals("stage")
						&& currentSubElementNamespaceURI.equals(namespaceURI)) {
					// A present but different xsi:type is reported on standard output and the
					// element is skipped, staying in parent; pending comments carry over to the
					// next part.
					if (xsiType != null && !xsiType.equals("StageSettings")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + name);
						continue;
					}
					// The part is created with the skin as parent, filled from the element, then
					// set on the skin.
					StageSettings stageSettings = PackageFactory
							.newStageSettings(modelPart);
					PackageFactory.setStageSettingsContent(stageSettings,
							element, currentSubElementPartName);
					modelPart.setStage(stageSettings);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes,
							stageSettings);
					// Removing the consumed element keeps it from reaching the MelririxModelPart
					// reader called at the end.
					parent.remove(node);
					continue;
				}
				if (currentSubElementName.equals("container")
						&& currentSubElementNamespaceURI.equals(namespaceURI)) {
					if (xsiType != null && !xsiType.equals("ContainerSettings")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + name);
						continue;
					}
					ContainerSettings containerSettings = PackageFactory
							.newContainerSettings(modelPart);
					PackageFactory.setContainerSettingsContent(
							containerSettings, element,
							currentSubElementPartName);
					modelPart.setContainer(containerSettings);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes,
							containerSettings);
					parent.remove(node);
					continue;
				}
				if (currentSubElementName.equals("playlist")
						&& currentSubElementNamespaceURI.equals(namespaceURI)) {
					if (xsiType != null && !xsiType.equals("PlaylistSettings")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + name);
						continue;
					}
					PlaylistSettings playlistSettings = PackageFactory
							.newPlaylistSettings(modelPart);
					PackageFactory.setPlaylistSettingsContent(playlistSettings,
							element, currentSubElementPartName);
					modelPart.setPlaylist(playlistSettings);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes,
							playlistSettings);
					parent.remove(node);
					continue;
				}
				if (currentSubElementName.equals("help")
						&& currentSubElementNamespaceURI.equals(namespaceURI)) {
					if (xsiType != null && !xsiType.equals("HelpDialog")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + name);
						continue;
					}
					HelpDialog helpSettings = PackageFactory
							.newHelpDialog(modelPart);
					PackageFactory.setHelpDialogContent(helpSettings, element,
							currentSubElementPartName);
					modelPart.setHelp(helpSettings);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes,
							helpSettings);
					parent.remove(node);
					continue;
				}
				if (currentSubElementName.equals("shop")
						&& currentSubElementNamespaceURI.equals(namespaceURI)) {
					if (xsiType != null && !xsiType.equals("ShopDialog")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + name);
						continue;
					}
					ShopDialog shopSettings = PackageFactory
							.newShopDialog(modelPart);
					PackageFactory.setShopDialogContent(shopSettings, element,
							currentSubElementPartName);
					modelPart.setShop(shopSettings);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes,
							shopSettings);
					parent.remove(node);
					continue;
				}
				// trackinfo is read as a HelpDialog, so its xsi:type must be "HelpDialog" when
				// present.
				if (currentSubElementName.equals("trackinfo")
						&& currentSubElementNamespaceURI.equals(namespaceURI)) {
					if (xsiType != null && !xsiType.equals("HelpDialog")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + name);
						continue;
					}
					HelpDialog trackinfoSettings = PackageFactory
							.newHelpDialog(modelPart);
					PackageFactory.setHelpDialogContent(trackinfoSettings,
							element, currentSubElementPartName);
					modelPart.setTrackinfo(trackinfoSettings);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes,
							trackinfoSettings);
					parent.remove(node);
					continue;
				}
				if (currentSubElementName.equals("itunes")
						&& currentSubElementNamespaceURI.equals(namespaceURI)) {
					if (xsiType != null && !xsiType.equals("ITunesDialog")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + name);
						continue;
					}
					ITunesDialog itunesSettings = PackageFactory
							.newITunesDialog(modelPart);
					PackageFactory.setITunesDialogContent(itunesSettings,
							element, currentSubElementPartName);
					modelPart.setItunes(itunesSettings);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes,
							itunesSettings);
					parent.remove(node);
					continue;
				}
				// Unrecognised elements, including known names in another namespace, are only
				// reported and stay in parent.
				System.out.println(modelPart.getClass()
						+ " !!! Unknown subelement -" + currentSubElementName
						+ "- at " + name);
				continue;
			}
		}
		// The attribute list is copied because matched attributes are removed from parent inside
		// the loop.
		for (Iterator<?> iterator = new LinkedList<Object>(
				parent.attributes()).iterator(); iterator.hasNext();) {
			Attribute currentAttribute = (Attribute) iterator.next();
			String currentAttributeName = getAttributeName(currentAttribute
					.getQName());
			String currentAttributeValue = currentAttribute.getText();
			if (currentAttributeName.equals("name")) {
				StringWrapper localNameWrapper = new StringWrapper(modelPart,
						currentAttributeValue);
				modelPart.setNameWrapper(localNameWrapper);
				parent.remove(currentAttribute);
				continue;
			}
			if (currentAttributeName.equals("skinId")) {
				StringWrapper localSkinIdWrapper = new StringWrapper(modelPart,
						currentAttributeValue);
				modelPart.setSkinIdWrapper(localSkinIdWrapper);
				parent.remove(currentAttribute);
				continue;
			}
			// Screen sizes are wrapped as integers from the raw attribute text; name and skinId
			// stay strings.
			if (currentAttributeName.equals("screenWidth")) {
				IntegerWrapper localScreenWidthWrapper = new IntegerWrapper(
						modelPart, currentAttributeValue);
				modelPart.setScreenWidthWrapper(localScreenWidthWrapper);
				parent.remove(currentAttribute);
				continue;
			}
			if (currentAttributeName.equals("screenHeight")) {
				IntegerWrapper localScreenHeightWrapper = new IntegerWrapper(
						modelPart, currentAttributeValue);
				modelPart.setScreenHeightWrapper(localScreenHeightWrapper);
				parent.remove(currentAttribute);
				continue;
			}
			// Attributes other than the four known ones and xsi:type are reported and left on
			// parent; xsi:type is left without a message.
			if (!currentAttribute.getQName().equals(
					XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				System.out.println(modelPart.getClass()
						+ " !!! Unknown attribute -" + currentAttributeName
						+ "- at " + name);
				continue;
			}
		}
		// The base reader runs last and sees only the attributes and content not consumed above.
		MelririxModelPart.set_ModelPartFromElement(modelPart, parent, name);
	}
}
