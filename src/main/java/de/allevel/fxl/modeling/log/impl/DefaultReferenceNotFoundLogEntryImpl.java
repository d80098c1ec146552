/*
 * Handles the log entry subtype that adds no content of its own. Both writing and reading go
 * through the LogEntry content methods of PackageFactory. When writing, an xsi:type naming the
 * subtype's default QName is added if a parent element was supplied. init sets default values
 * before initialising references, and delegates reference setup to the LogEntry implementation.
 */
package de.allevel.fxl.modeling.log.impl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.factories.log.PackageFactory;
import de.allevel.fxl.modeling.log.ReferenceNotFoundLogEntry;

import org.dom4j.Element;

public class DefaultReferenceNotFoundLogEntryImpl extends
		ReferenceNotFoundLogEntry {
	public DefaultReferenceNotFoundLogEntryImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
    public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getReferenceNotFoundLogEntryContent(this, parent, reference);
	}

	public static Element get_ModelPartAsElement(
			ReferenceNotFoundLogEntry modelPart, Element parent, String reference) {
		// Despite the variable name, the type attribute is written only when a parent element is
		// given; with a null parent the element carries no xsi:type.
		boolean createsNewRootElement = parent != null;

		/* get elements of super type */
		Element element = PackageFactory.getLogEntryContent(modelPart, parent, 
									reference);
		
		if(createsNewRootElement){
			modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
		}
		
		return element;
	}
	
	@Override
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot){
		super.initDefaultValues(localRoot, globalRoot);
	
		// Defaults are set before references are initialised.
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot, final ReferenceNotFoundLogEntry modelPart){
			DefaultLogEntryImpl.initReferences(localRoot, globalRoot, modelPart);
		}

	public static void set_ModelPartFromElement(
			ReferenceNotFoundLogEntry modelPart, Element element,
			String reference) {
		if (modelPart == null) {
			// A null target is replaced by a parentless instance, then read as ordinary LogEntry
			// content.
			modelPart = PackageFactory.newReferenceNotFoundLogEntry((DefaultModelPart) null);
		}

		/* set elements of super type */
		PackageFactory.setLogEntryContent(modelPart, element, reference);
	}
}
