/*
 * Serializes a plain radio station to and from a dom4j element using the shared radio station
 * routines in PackageFactory, and resolves its references through DefaultAbstractRadioStationImpl.
 * Its own step is tagging nested elements with an xsi:type.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.configuration.datasources.webradio.RadioStation;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultRadioStationImpl extends RadioStation {

	public DefaultRadioStationImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String reference) {			
		return PackageFactory.getRadioStationContent(this, parent, reference);
	}

	public static Element get_ModelPartAsElement(RadioStation modelPart, Element parent, String reference) {					
		// Only an element written under a parent gets an xsi:type naming this part's default
		// element name. A top-level element, written with a null parent, carries no type
		// attribute.
		boolean isAPartsSpecialization = parent != null;			
		Element result = PackageFactory.getAbstractRadioStationContent(modelPart, parent, reference);					
		if (isAPartsSpecialization) {			
			modelPart.set_XsiType(result, modelPart.get_DefaultName().getName());
		}
		return result;
	}

	public void init(ModelPartContainerIf rootPart, ModelPartContainerIf rootContainer) {	
		// Defaults are set first, and references are resolved afterwards by the shared radio
		// station logic.
		super.initDefaultValues(rootPart, rootContainer);
		this.initReferences(rootPart, rootContainer, this);
	}	
	
	public final static void initReferences(ModelPartContainerIf rootPart, ModelPartContainerIf rootContainer, RadioStation modelPart) {	
		DefaultAbstractRadioStationImpl.initReferences(rootPart, rootContainer, modelPart);
	}

	public static void set_ModelPartFromElement(RadioStation modelPart, Element element, String reference) {		
		// A null station is replaced by a new one with no parent before the shared fields are read
		// from the element.
		modelPart = modelPart == null ? PackageFactory.newRadioStation((DefaultModelPart) null) : modelPart;
		PackageFactory.setAbstractRadioStationContent(modelPart, element, reference);
	}
	
}
