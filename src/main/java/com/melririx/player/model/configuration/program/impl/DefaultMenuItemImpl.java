/*
 * Maps a menu item to and from a dom4j XML element. get_ModelPartAsElement writes the changed text
 * and action-text wrappers and the action reference as attributes. set_ModelPartFromElement reads
 * those attributes back and turns the action into a placeholder that holds only a reference
 * string. initReferences, called from init after the default values are set, later swaps that
 * placeholder for the action found through the global root. Each method handles its own attributes
 * and then hands the element to the matching MelririxModelPart method.
 */
package com.melririx.player.model.configuration.program.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.configuration.program.MenuItem;
import com.melririx.player.model.factories.configuration.program.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultMenuItemImpl extends MenuItem {
	public DefaultMenuItemImpl(DefaultModelPart parent) {
		super(parent);
	}
	@Override
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getMenuItemContent(this, parent, reference);
	}
	/**
	 * Each loop pass first writes the attribute chosen in the pass before, then inspects the next
	 * child; the final choice is written after the loop. A wrapper is written only when is_Changed
	 * reports true. An attribute that is already present gets the new value appended after a
	 * comma, so an existing text "a" plus "b" yields "a,b".
	 */
	public static Element get_ModelPartAsElement(MenuItem modelPart, Element parent, String reference) {
		Element result = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
		String attributeName = null;
		String attributeValue = null;
		Iterator<?> iterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
		while (iterator.hasNext()) {
			// write the attribute collected in the previous iteration
			if ((attributeName != null) && (attributeValue != null)) {
				QName qname = new QName(attributeName, result.getNamespace());
				String oldValue = result.attributeValue(qname);
				if (oldValue != null) {
					attributeValue = oldValue+","+attributeValue;
				}
				result.addAttribute(qname, attributeValue);
			}
			attributeName = null;
			Object object = iterator.next();
			StringWrapper textWrapper = modelPart.getTextWrapper();
			if (textWrapper == object) {
				StringWrapper modelPartChild = (StringWrapper)object;
				if (modelPartChild.is_Changed()) {
					attributeName = "text";
					attributeValue = modelPartChild.getStringValue();
				}
			} else
			if (modelPart.getActionTextWrapper() == object) {
				StringWrapper modelPartChild = (StringWrapper)object;
				if (modelPartChild.is_Changed()) {
					attributeName = "actionText";
					attributeValue = modelPartChild.getStringValue();
				}
			} else
			{
				AbstractAction newValue = modelPart.getAction();
				if (newValue == object) {
					ModelPart container = (ModelPart)object;
					String referenceString = container.get_ReferenceString(modelPart);
					ModelPart rootPart = container.get_RootPart();
					// A reference with no "#" past its first character, such as "#save", is local
					// to its model. When the action lives under a different root part, the leading
					// "#" is dropped and the model reference string is put in front of "save". A
					// reference like "other#save" is kept unchanged.
					if ((modelPart.get_RootPart() != rootPart) && (referenceString.indexOf("#") < 1) ) {
						if (referenceString.indexOf("#") == 0) {
							referenceString = referenceString.substring(1);
						}
						referenceString = container.get_ModelReferenceString(modelPart)+referenceString;
					}
					// A remaining leading "#" is stripped, so a same-root "#save" is written as
					// "save".
					if (referenceString.indexOf("#") == 0) {
						referenceString = referenceString.substring(1);
					}
					attributeName = "action";
					attributeValue = referenceString;
				}
			}
		}
		// Writes the attribute chosen for the last child, here under its plain name rather than a
		// namespaced QName.
		if (attributeName != null) {
			String oldValue = result.attributeValue(attributeName);
			if (oldValue != null) {
				attributeValue = oldValue+","+attributeValue;
			}
			result.addAttribute(attributeName, attributeValue);
		}
		return result;
	}
	/**
	 * Default values are set before references are resolved.
	 */
	@Override
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}
	/**
	 * Only the child that is the current action and still a reference placeholder is resolved;
	 * wrappers are skipped. The lookup goes through globalRoot with localRoot as context. A failed
	 * lookup is logged as a missing reference and leaves the placeholder in place. The loop runs
	 * over a copy of the children, so setAction calls made inside it do not change the list being
	 * iterated.
	 */
	public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, MenuItem modelPart) {
		List<?> children = new LinkedList<Object>(modelPart.getChildren());
		Iterator<?> iterator = children.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			if (object instanceof ModelPart) {
				ModelPart child = (ModelPart)object;
				if (!(child instanceof AbstractWrapper)) {
					if (child.is_ReferencePlaceHolder() && (modelPart.getAction()==child)) {
						String referenceString = child.get_ReferenceString(modelPart);
						DefaultModelPart getAction = (DefaultModelPart)globalRoot.get_ElementByReference(referenceString, localRoot, child.get_ModelPartClass(), modelPart);
						if (getAction == null) {
							modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, child.get_PropertyName(), "Reference "+referenceString+" ("+child.get_ModelPartClass()+") not found...");
						} else {
							modelPart.setAction((AbstractAction)getAction);
						}
					}
				}
			}
		}
		MelririxModelPart.initReferences(localRoot, globalRoot, modelPart);
	}
	public static void set_ModelPartFromElement(MenuItem modelPart, Element element, String reference) {
		// A null modelPart is replaced by a new menu item from the factory.
		if (modelPart == null) {
			modelPart = PackageFactory.newMenuItem((DefaultModelPart)null);
		}
		// Attributes are read from a copy because recognised ones are removed from the element
		// inside the loop. Only the rest then reach MelririxModelPart.set_ModelPartFromElement.
		Iterator<?> iterator = new LinkedList<Object>(element.attributes()).iterator();
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute)iterator.next();
			String attributeName = getAttributeName(attribute.getQName());
			String attributeValue = attribute.getText();
			if (attributeName.equals("text")) {
				StringWrapper wrapper = new StringWrapper(modelPart, attributeValue);
				modelPart.setTextWrapper(wrapper);
				element.remove(attribute);
			} else
			if (attributeName.equals("actionText")) {
				StringWrapper wrapper = new StringWrapper(modelPart, attributeValue);
				modelPart.setActionTextWrapper(wrapper);
				element.remove(attribute);
			} else
			if (attributeName.equals("action")) {
				// The action is not looked up here. A placeholder that carries the attribute value
				// as its reference string is stored, and initReferences replaces it later.
				AbstractAction modelPartChild = com.melririx.player.model.factories.action.PackageFactory.newAbstractAction(modelPart);
				modelPartChild.set_ReferenceString(attributeValue);
				modelPartChild.set_ReferencePlaceHolder(true);
				modelPart.setAction(modelPartChild);
				element.remove(attribute);
			} else
			if (!attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				System.out.println(modelPart.getClass()+" !!! Unknown attribute -"+attributeName+"- at "+reference);
			}
		}
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
	}
}
