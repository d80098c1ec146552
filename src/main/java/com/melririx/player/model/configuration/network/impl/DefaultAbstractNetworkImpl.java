/*
 * Makes the base network type instantiable and adds static XML read and write helpers. Because the
 * type has no properties of its own, both helpers pass straight through to the generic
 * MelririxModelPart handling.
 */
package com.melririx.player.model.configuration.network.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.network.AbstractNetwork;
import com.melririx.player.model.factories.configuration.network.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;

import org.dom4j.Element;

public class DefaultAbstractNetworkImpl extends AbstractNetwork {
	
	public DefaultAbstractNetworkImpl(DefaultModelPart parent) {
		super(parent);
	}

	/**
	 * {@inheritDoc}
	 */
	public Element get_AsElement(Element parent, String reference) {
		return PackageFactory.getAbstractNetworkContent(this, parent, reference);
	}

	/**
	 * Adds nothing beyond the generic MelririxModelPart handling, since the base type has no own
	 * properties.
	 */
	public static Element get_ModelPartAsElement(AbstractNetwork modelPart, Element parent, String reference) {
		return MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
	}

	public static void set_ModelPartFromElement(AbstractNetwork modelPart, Element element, String reference) {
		// With no target, a fresh parentless instance is filled; the reassigned local is not
		// returned, so the caller keeps no handle to it.
		if(modelPart == null){
			modelPart = PackageFactory.newAbstractNetwork((DefaultModelPart)null); 
		}
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
	}

}
