/*
 * Concrete data-source/action binding that converts itself to and from XML and turns reference
 * placeholders into real model parts. set_ModelPartFromElement reads the dataSource and action
 * attributes into placeholder parts that carry only a reference string. init then runs defaults
 * and initReferences, which looks each placeholder up from the global root and swaps in the found
 * part through the setters. get_ModelPartAsElement goes the other way, writing each of the two
 * children as a reference-string attribute on the element built by MelririxModelPart. Loading must
 * therefore be followed by init before the references hold real parts.
 */
package com.melririx.player.model.soundselector.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.factories.soundselector.PackageFactory;
import com.melririx.player.model.soundselector.DataSourceSelectorBinding;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

@SuppressWarnings("rawtypes")
public class DefaultDataSourceSelectorBindingImpl extends DataSourceSelectorBinding {
	public  DefaultDataSourceSelectorBindingImpl(DefaultModelPart parent) {
		super(parent);
	}

	/**
	 * Delegates to the package factory, passing this part, the parent element and the reference.
	 */
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getDataSourceSelectorBindingContent(this, parent, reference);
	}
	/**
	 * Returns this ModelPart as an Element - depending on the type
	 */
	public static Element get_ModelPartAsElement(DataSourceSelectorBinding modelPart, Element parent, String reference) {
		// Builds the base element first; the loop then adds the two reference attributes to it.
		Element ret = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
		
		String attribute = null;
		String references = null;
		// Writing is deferred by one step: a matching child only records attribute and references,
		// and the pair is written at the start of the next iteration or after the loop. A copy of
		// the child list is iterated.
		for (Object child : new LinkedList<Object>(modelPart.getChildren())) {
			// write the reference attribute collected in the previous step, appending to an existing value
			if ((attribute != null) && (references != null)) {
				QName attributeQName = new QName(attribute, ret.getNamespace());
				String oldText = ret.attributeValue(attributeQName);
				if (oldText != null) references = oldText + "," + references;
				ret.addAttribute(attributeQName, references);
			}
			// Cleared after each write so a recorded pair is written once; references keeps its
			// old text but is not used until attribute is set again.
			attribute = null;
			
			if (modelPart.getDataSource() == child) {
				ModelPart part = (ModelPart) child;
				String reference2 = part.get_ReferenceString(modelPart);
				ModelPart root = part.get_RootPart();
				// indexOf("#") < 1 holds when the reference has no '#' or starts with one. When
				// the child lies under another root, the leading '#' is dropped and the model
				// reference string is prefixed, so the reference points into the other model.
				if ((modelPart.get_RootPart() != root) && (reference2.indexOf("#") < 1)) {
					if (reference2.indexOf("#") == 0) reference2 = reference2.substring(1);
					reference2 = part.get_ModelReferenceString(modelPart) + reference2;
				}
			
				// A local reference is stored without its leading '#', e.g. "#//@x.0" becomes
				// "//@x.0".
				if (reference2.indexOf("#") == 0) reference2 = reference2.substring(1);
				attribute = DataSourceSelectorBinding.PROPERTY_DATASOURCE;
				references = reference2;
				continue;
			}
			if (modelPart.getAction() == child) {
				ModelPart part = (ModelPart) child;
				String reference2 = part.get_ReferenceString(modelPart);
				ModelPart root = part.get_RootPart();
				// Same reference computation as for the data source, recorded under the action
				// attribute.
				if ((modelPart.get_RootPart() != root) && (reference2.indexOf("#") < 1)) {
					if (reference2.indexOf("#") == 0) reference2 = reference2.substring(1);
					reference2 = part.get_ModelReferenceString(modelPart) + reference2;
				}
			
				if (reference2.indexOf("#") == 0) reference2 = reference2.substring(1);
				attribute = DataSourceSelectorBinding.PROPERTY_ACTION;
				references = reference2;
				continue;
			}
		}
		
		// Writes the pair from the last matching child, which the write at the start of each
		// iteration never reached. An existing value is joined with a comma, e.g. "a" plus "b"
		// gives "a,b".
		if (attribute != null) {
			String oldText = ret.attributeValue(attribute);
			if (oldText != null) references = oldText + "," + references;
			ret.addAttribute(attribute, references);
		}
		
		return ret;
		
	}
	
	/**
	 * Defaults run before references are resolved; this is the step that makes the placeholders
	 * from set_ModelPartFromElement usable.
	 */
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
		 
		initReferences(localRoot, globalRoot, this);
	}

	/**
	 * Replaces reference placeholders by the referenced model parts.
	 */
	public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, DataSourceSelectorBinding modelPart) {
		String reference;
		ModelPart referenced;
		ModelPart current;
		
		// A copy is iterated because setDataSource and setAction remove and re-add children while
		// the loop runs. Wrappers and parts that are not placeholders are skipped.
		for (Object child : new LinkedList<Object>(modelPart.getChildren())) {
			if (child instanceof ModelPart) {
				current = (ModelPart) child;
				if (child instanceof AbstractWrapper) continue;
				
				if (!current.is_ReferencePlaceHolder()) continue;
				
				if (modelPart.getDataSource() == child) {
					
					reference = current.get_ReferenceString(modelPart);
					referenced = (DefaultModelPart) globalRoot.get_ElementByReference(reference, localRoot, current.get_ModelPartClass(), modelPart);
					// An unresolved reference is logged and the placeholder stays in place, so
					// loading continues.
					if (referenced == null) {
						modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, current.get_PropertyName(), "Reference " + reference + " (" + current.get_ModelPartClass() + ") not found...");
						continue;
					}
					// The setter puts the resolved part at the placeholder's child index.
					modelPart.setDataSource((AbstractDataSource) referenced);
					continue;
				}
				if (modelPart.getAction() == child) {
					
					reference = current.get_ReferenceString(modelPart);
					referenced = (DefaultModelPart) globalRoot.get_ElementByReference(reference, localRoot, current.get_ModelPartClass(), modelPart);
					if (referenced == null) {
						modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, current.get_PropertyName(), "Reference " + reference + " (" + current.get_ModelPartClass() + ") not found...");
						continue;
					}
					modelPart.setAction((AbstractAction) referenced);
					continue;
				}
			}
		}
		// The base class's generic reference handling runs after both specific references.
		MelririxModelPart.initReferences(localRoot, globalRoot, modelPart);
	}

	public static void set_ModelPartFromElement(DataSourceSelectorBinding modelPart, Element element, String reference) {
		String attributeName;
		String attributeValue; 
		
		// A null modelPart is replaced by a newly created binding without a parent.
		if (modelPart == null) modelPart = PackageFactory.newDataSourceSelectorBinding((DefaultModelPart) null);
		
		// A copy is iterated because matched attributes are removed from the element. This keeps
		// them out of the generic handling in MelririxModelPart.set_ModelPartFromElement below.
		for (Object attribute : new LinkedList<Attribute>(element.attributes())) {
			attributeName = getAttributeName(((Attribute) attribute).getQName());
			attributeValue = ((Attribute) attribute).getText();
			// A data source attribute becomes a placeholder whose only content is the reference
			// text; initReferences later replaces it.
			if (attributeName.equals(DataSourceSelectorBinding.PROPERTY_DATASOURCE)) {
				AbstractDataSource newModelPart =  com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAbstractDataSource(modelPart);
				newModelPart.set_ReferenceString(attributeValue);
				newModelPart.set_ReferencePlaceHolder(true);
				
				modelPart.setDataSource(newModelPart);
				element.remove((Attribute) attribute);
				continue;
			}
			if (attributeName.equals(DataSourceSelectorBinding.PROPERTY_ACTION)) {
				AbstractAction newModelPart =  com.melririx.player.model.factories.action.PackageFactory.newAbstractAction(modelPart);
				newModelPart.set_ReferenceString(attributeValue);
				newModelPart.set_ReferencePlaceHolder(true);
				
				modelPart.setAction(newModelPart);
				element.remove((Attribute) attribute);
				continue;
			}
			
			// Any other attribute except xsi:type is reported on standard output and left on the
			// element for the generic handling.
			if (!((Attribute) attribute).getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) System.out.println("" + modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + reference);
		}
		
		
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
	}
}
