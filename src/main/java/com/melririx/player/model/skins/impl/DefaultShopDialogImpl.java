/*
 * Reads and writes a shop dialog model part as a dom4j XML element, layered on the abstract dialog
 * settings that PackageFactory reads and writes. Writing first has the factory build the base
 * element, then sets xsi:type when a parent element is given, then adds background and rowHeight
 * attributes for wrappers marked changed. Reading turns those two attributes into a StringWrapper
 * and an IntegerWrapper, removes them from the element, and hands the rest to the abstract dialog
 * settings reader.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.ShopDialog;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultShopDialogImpl extends ShopDialog {
	// set of initialization methods

	/**
	 * Create a default object.
	 * 
	 * @param parent
	 *            The parent (if any) of this model part.
	 */
	public DefaultShopDialogImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String name) {
		return PackageFactory.getShopDialogContent(this, parent, name);
	}

	public static Element get_ModelPartAsElement(ShopDialog part,
			Element parent, String name) {
		// The flag only records whether a parent element was passed; xsi:type is written only in
		// that case, after the base content exists.
		boolean nameGiven = false;
		if (parent != null) {
			nameGiven = true;
		}
		Element localParent = PackageFactory.getAbstractDialogSettingsContent(
				part, parent, name);
		if (nameGiven) {
			part.set_XsiType(localParent, part.get_DefaultName().getName());
		}
		String currentAttributeName = null;
		String currentAttributeValue = null;
		// Each pass first writes the attribute picked on the previous pass, so the last child's
		// attribute is written after the loop; iteration runs over a copy of the children list.
		for (Iterator<?> iterator = new LinkedList<Object>(part.getChildren())
				.iterator(); iterator.hasNext();) {
			if (currentAttributeName != null && currentAttributeValue != null) {
				QName currentAttributeQName = new QName(currentAttributeName,
						localParent.getNamespace());
				String existingAttributeValue = localParent
						.attributeValue(currentAttributeQName);
				// An existing value is kept and the new one is appended after a comma, so an
				// existing "red" followed by "blue" becomes "red,blue".
				if (existingAttributeValue != null) {
					currentAttributeValue = existingAttributeValue + ","
							+ currentAttributeValue;
				}
				localParent.addAttribute(currentAttributeQName,
						currentAttributeValue);
			}
			// Clearing the name means a child that is not one of the two wrappers, or is
			// unchanged, leaves nothing pending for the next pass.
			currentAttributeName = null;
			Object currentChild = iterator.next();
			if (part.getBackgroundWrapper() == currentChild) {
				ModelPart currentBackgroundPart = (ModelPart) currentChild;
				// Only wrappers whose is_Changed is true produce an attribute; unchanged ones are
				// skipped.
				if (((AbstractWrapper) currentChild).is_Changed()) {
					currentAttributeName = "background";
					currentAttributeValue = ((AbstractWrapper) currentChild)
							.getStringValue();
				}
				continue;
			}
			if (part.getRowHeightWrapper() == currentChild) {
				ModelPart currentRowHeightPart = (ModelPart) currentChild;
				if (((AbstractWrapper) currentChild).is_Changed()) {
					currentAttributeName = "rowHeight";
					currentAttributeValue = ((AbstractWrapper) currentChild)
							.getStringValue();
				}
				continue;
			}
		}
		// Writes the attribute still pending from the final loop pass, using the same
		// comma-joining rule.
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

	@Override
	public void init(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot) {
		// Default values are set before references are wired, and reference setup is delegated
		// entirely to the abstract dialog settings.
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot, ShopDialog modelPart) {
		DefaultAbstractDialogSettingsImpl.initReferences(localRoot,
				globalRoot, modelPart);
	}

	// set of deserialization methods

	public static void set_ModelPartFromElement(ShopDialog modelPart,
			Element parent, String name) {
		// A null target is replaced by a new shop dialog from the factory, created with no parent.
		if (modelPart == null) {
			modelPart = PackageFactory.newShopDialog((DefaultModelPart) null);
		}
		// The attribute list is copied because matched attributes are removed from parent inside
		// the loop.
		for (Iterator<?> iterator = new LinkedList<Object>(
				parent.attributes()).iterator(); iterator.hasNext();) {
			Attribute currentAttribute = (Attribute) iterator.next();
			String currentAttributeName = getAttributeName(currentAttribute
					.getQName());
			String currentAttributeValue = currentAttribute.getText();
			if (currentAttributeName.equals("background")) {
				StringWrapper localBackgroundWrapper = new StringWrapper(
						modelPart, currentAttributeValue);
				modelPart.setBackgroundWrapper(localBackgroundWrapper);
				// Removing each consumed attribute keeps it from reaching the abstract dialog
				// settings reader called at the end.
				parent.remove(currentAttribute);
				continue;
			}
			if (currentAttributeName.equals("rowHeight")) {
				IntegerWrapper localRowHeightWrapper = new IntegerWrapper(
						modelPart, currentAttributeValue);
				modelPart.setRowHeightWrapper(localRowHeightWrapper);
				parent.remove(currentAttribute);
				continue;
			}
			if (!currentAttribute.getQName().equals(
					XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				continue;
			}
		}
		PackageFactory.setAbstractDialogSettingsContent(modelPart, parent, name);
	}
}
