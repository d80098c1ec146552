/*
 * Converts an open-data-source action between its model form and a dom4j XML element, and resolves
 * its data-source reference. Reading turns a dataSource attribute into a placeholder data source
 * that carries only the reference string. initReferences, run through init after loading, looks
 * that string up from the global root and swaps in the real data source. Writing turns the data
 * source back into a reference string. In each direction this class handles its own attribute,
 * then hands on to the shared action and model-part code.
 */
package com.melririx.player.model.action.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.OpenDataSourceAction;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.factories.action.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultOpenDataSourceActionImpl extends OpenDataSourceAction {

	public DefaultOpenDataSourceActionImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getOpenDataSourceActionContent(this, parent, reference);
	}

	/**
	 * returns the given modelPart as an element
	 */
	public static Element get_ModelPartAsElement(OpenDataSourceAction modelPart, Element parent, String reference) {
		// The xsi type is written only when the element is nested under a parent, so a root
		// element is left without it.
		boolean writeTypeAttribute = (parent != null);
		Element xModelPart = PackageFactory.getAbstractActionContent(modelPart, parent, reference);
		if (writeTypeAttribute)
			modelPart.set_XsiType(xModelPart, modelPart.get_DefaultName().getName());
		String attributeName = null;
		String value = null;
		// Iterates a copy of the children. Each attribute is written one iteration late, so the
		// last one collected is written by the block after the loop.
		Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator();
		while (childIterator.hasNext()) {
			// the attribute collected for the previous child is written with the element's namespace
			if (attributeName != null && value != null) {
				QName qualifiedQName = new QName(attributeName, xModelPart.getNamespace());
				String oldAttribute = xModelPart.attributeValue(qualifiedQName);
				// An existing attribute of the same name is joined with a comma, e.g. 'a' and then
				// 'b' give 'a,b'.
				if (oldAttribute != null)
					value = oldAttribute + "," + value;
				xModelPart.addAttribute(qualifiedQName, value);
			}
			attributeName = null;
			Object currentObject = childIterator.next();
			if (modelPart.getDataSource() == currentObject) {
				ModelPart currentModelPart = (ModelPart) currentObject;
				String referenceString = currentModelPart.get_ReferenceString(modelPart);
				ModelPart rootPart = currentModelPart.get_RootPart();
				// A data source from another root gets the model reference prefixed, unless its
				// reference already has a '#' past the first character. For example, '#ds' becomes
				// 'ds' and then gets the data source's model reference string in front.
				if (modelPart.get_RootPart() != rootPart && referenceString.indexOf("#") < 1) {
					if (referenceString.indexOf("#") == 0)
						referenceString = referenceString.substring(1);
					referenceString = currentModelPart.get_ModelReferenceString(modelPart) + referenceString;
				}
				// A leading '#' is dropped in every case, so a same-root reference '#ds' is stored
				// as 'ds'.
				if (referenceString.indexOf("#") == 0)
					referenceString = referenceString.substring(1);
				attributeName = "dataSource";
				value = referenceString;
			}
		}
		// Writes the last collected attribute, here under its unqualified name rather than the
		// namespace-qualified one used inside the loop.
		if (attributeName != null) {
			String oldAttribute = xModelPart.attributeValue(attributeName);
			if (oldAttribute != null)
				value = oldAttribute + "," + value;
			xModelPart.addAttribute(attributeName, value);
		}
		return xModelPart;
	}

	@Override
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	/**
	 * initializes all references
	 */
	public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot,
			OpenDataSourceAction modelPart) {
		List children = new LinkedList(modelPart.getChildren());
		Iterator childrenIterator = children.iterator();
		while (childrenIterator.hasNext()) {
			Object currentObject = childrenIterator.next();
			if (currentObject instanceof ModelPart) {
				ModelPart currentModelPart = (ModelPart) currentObject;
				// Only unwrapped parts that are still placeholders and are the action's current
				// data source (by identity) are looked up.
				if (!(currentModelPart instanceof AbstractWrapper)) {
					if (currentModelPart.is_ReferencePlaceHolder()) {
						if (modelPart.getDataSource() == currentModelPart) {
							String referenceString = currentModelPart.get_ReferenceString(modelPart);
							DefaultModelPart foundModelPart = (DefaultModelPart) globalRoot.get_ElementByReference(
									referenceString, localRoot, currentModelPart.get_ModelPartClass(), modelPart);
							// An unresolved reference is logged, and the placeholder stays in
							// place as the data source.
							if (foundModelPart == null) {
								modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart,
										currentModelPart.get_PropertyName(), "Reference " + referenceString + " ("
												+ currentModelPart.get_ModelPartClass() + ") not found...");
							} else {
								modelPart.setDataSource((AbstractDataSource) foundModelPart);
							}
						}
					}
				}
			}
		}
		// This action's own reference is resolved first, then the shared model-part and action
		// references.
		MelririxModelPart.initReferences(localRoot, globalRoot, modelPart);
		DefaultAbstractActionImpl.initReferences(localRoot, globalRoot, modelPart);
	}

	public static void set_ModelPartFromElement(OpenDataSourceAction modelPart, Element xModelPart, String reference) {
		if (modelPart == null)
			modelPart = PackageFactory.newOpenDataSourceAction((DefaultModelPart) null);
		// Iterates a copy of the attributes so the matched one can be removed from the element
		// inside the loop.
		List attributes = new LinkedList(xModelPart.attributes());
		Iterator attributeIterator = attributes.iterator();
		while (attributeIterator.hasNext()) {
			Attribute xAttribute = (Attribute) attributeIterator.next();
			String xAttributeName = getAttributeName(xAttribute.getQName());
			String xAttributeValue = xAttribute.getText();
			if (xAttributeName.equals("dataSource")) {
				// placeholder, resolved later in initReferences
				AbstractDataSource modelObject = com.melririx.player.model.factories.configuration.datasources.PackageFactory
						.newAbstractDataSource(modelPart);
				modelObject.set_ReferenceString(xAttributeValue);
				modelObject.set_ReferencePlaceHolder(true);
				modelPart.setDataSource(modelObject);
				// Removed so the shared action reader below does not handle the attribute again.
				xModelPart.remove(xAttribute);
			}
		}
		PackageFactory.setAbstractActionContent(modelPart, xModelPart, reference);
	}

}
