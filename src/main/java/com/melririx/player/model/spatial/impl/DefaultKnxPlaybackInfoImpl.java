package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.spatial.KnxPlaybackInfo;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Generated implementation class <b>KnxPlaybackInfo</b>.
 * <p>
 * 
 * The default implementation of any model part can be changed by replacing it's factory in {@link PackageFactory} .
 */
public class DefaultKnxPlaybackInfoImpl extends KnxPlaybackInfo {

	/**
	 * You get a KnxPlaybackInfo by calling the Factory method {@link PackageFactory#newKnxPlaybackInfo(DefaultModelPart) } <br>
	 * <span style="color:red;">Do not call this method directly!</span>
	 */
	public DefaultKnxPlaybackInfoImpl(DefaultModelPart parent) {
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
		return PackageFactory.getKnxPlaybackInfoContent(this, parent, reference);
	}

	/**
	 * The implementation writes out the state of the current model part and all its children into a dom4j-element
	 * structure.
	 */
	public static Element get_ModelPartAsElement(KnxPlaybackInfo modelPart, Element parent, String reference) {
		Element element = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);

		String pairText = null;
		String pairName = null;

		Object child;
		final Iterator childIterator;

		AbstractWrapper cAbstractWrapper;

		childIterator = new LinkedList(modelPart.getChildren()).iterator();

		while (childIterator.hasNext()) {
			// write out the attribute collected in the previous iteration
			if (pairName != null && pairText != null) {
				QName pairQName = new QName(pairName, element.getNamespace());
				String oldText = element.attributeValue(pairQName);
				if (oldText != null) {
					pairText = oldText + "," + pairText;
				}
				element.addAttribute(pairQName, pairText);
			}
			pairName = null;
			child = childIterator.next();

			if (modelPart.getKnxGroupWrapper() == child) {
				cAbstractWrapper = (AbstractWrapper) child;
				if (cAbstractWrapper.is_Changed()) {
					pairName = "knxGroup";
					pairText = cAbstractWrapper.getStringValue();
				}
			} else if (modelPart.getTitleWrapper() == child) {
				cAbstractWrapper = (AbstractWrapper) child;
				if (cAbstractWrapper.is_Changed()) {
					pairName = "title";
					pairText = cAbstractWrapper.getStringValue();
				}
			} else if (modelPart.getArtistWrapper() == child) {
				cAbstractWrapper = (AbstractWrapper) child;
				if (cAbstractWrapper.is_Changed()) {
					pairName = "artist";
					pairText = cAbstractWrapper.getStringValue();
				}
			}
		}

		// write out the attribute collected in the last iteration
		if (pairName != null) {
			String oldText = element.attributeValue(pairName);
			if (oldText != null) {
				pairText = oldText + "," + pairText;
			}
			element.addAttribute(pairName, pairText);
		}

		return element;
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
	public static KnxPlaybackInfo set_ModelPartFromElement(KnxPlaybackInfo modelPart, Element element, String reference) {
		String currentName;
		QName currentQName;
		if (modelPart == null) {
			// ...so create a new one directly
			modelPart = PackageFactory.newKnxPlaybackInfo((DefaultModelPart) null);
		}
		/* read attributes & elements */
		final Iterator attributesIterator;
		Attribute currentAttribute;
		AbstractWrapper cAbstractWrapper;
		String cText; // text of attribute or element

		attributesIterator = new LinkedList(element.attributes()).iterator();
		// while loop through all the attributes.
		while (attributesIterator.hasNext()) {
			currentAttribute = (Attribute) attributesIterator.next();
			currentQName = currentAttribute.getQName();

			currentName = DefaultKnxPlaybackInfoImpl.getAttributeName(currentQName);

			cText = currentAttribute.getText();

			if (currentName.equals("knxGroup")) {
				cAbstractWrapper = new IntegerWrapper(modelPart, cText);
				modelPart.setKnxGroupWrapper((IntegerWrapper) cAbstractWrapper);
				// remove the current node, so that within general setting
				// only unused nodes remain.
				element.remove(currentAttribute);
			} else if (currentName.equals("title")) {
				cAbstractWrapper = new StringWrapper(modelPart, cText);
				modelPart.setTitleWrapper((StringWrapper) cAbstractWrapper);
				// remove the current node, so that within general setting
				// only unused nodes remain.
				element.remove(currentAttribute);
			} else if (currentName.equals("artist")) {
				cAbstractWrapper = new StringWrapper(modelPart, cText);
				modelPart.setArtistWrapper((StringWrapper) cAbstractWrapper);
				// remove the current node, so that within general setting
				// only unused nodes remain.
				element.remove(currentAttribute);
			} else if (!currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				// log only...
				System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + currentName + "- at " + reference);
			}
		}

		// The implementation reads in the state of the current model part and all its children from a dom4j-element
		// structure.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
		return modelPart;
	}
	/* GENERATED END (!Do not edit or delete this line!) */
}
