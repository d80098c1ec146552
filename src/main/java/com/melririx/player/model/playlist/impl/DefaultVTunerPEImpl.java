/*
 * Writes and reads a vTuner playlist entry that adds nothing to the radio entry: output, input and
 * reference setup all go through the radio-entry helpers in PackageFactory and DefaultRadioPEImpl.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.VTunerPE;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public abstract class DefaultVTunerPEImpl extends VTunerPE {

	public DefaultVTunerPEImpl(DefaultModelPart pParent) {
		super(pParent);
	}


	@Override
	public Element get_AsElement(Element pParentElement, String byURL) {
		return PackageFactory.getVTunerPEContent(this, pParentElement, byURL);
	}

	public static Element get_ModelPartAsElement(VTunerPE pRelevantObject, Element pParentElement, String byURL) {
		boolean inElement = pParentElement != null;
		
		// The element is built entirely by the radio-entry writer; only the xsi:type differs, and
		// it is set only when a parent element was given.
		Element result = PackageFactory.getRadioPEContent(pRelevantObject, pParentElement, byURL);
		if (inElement) {
			pRelevantObject.set_XsiType(result, pRelevantObject.get_DefaultName().getName());
		}
		return result;
	}

	@Override
	public void init(ModelPartContainerIf pRelevantContainer, ModelPartContainerIf pRootContainer) {
		super.initDefaultValues(pRelevantContainer, pRootContainer);
		initReferences(pRelevantContainer, pRootContainer, this);
	}

	public final static void initReferences(ModelPartContainerIf pRelevantContainer, ModelPartContainerIf pRootContainer, VTunerPE pRelevantObject) {
		// vTuner entries add no references of their own, so resolution is left to the radio entry.
		DefaultRadioPEImpl.initReferences(pRelevantContainer, pRootContainer, pRelevantObject);
	}

	public static void set_ModelPartFromElement(VTunerPE pRelevantObject, Element pParentElement, String makeCopy) {
		VTunerPE thisModel = pRelevantObject;
		// A null target gets a new VTunerPE without a parent to read into.
		if (thisModel == null) {
			thisModel = PackageFactory.newVTunerPE((DefaultModelPart) null);
		}
		// All attributes and content are read by the radio-entry reader.
		PackageFactory.setRadioPEContent(thisModel, pParentElement, makeCopy);		
	}

}
