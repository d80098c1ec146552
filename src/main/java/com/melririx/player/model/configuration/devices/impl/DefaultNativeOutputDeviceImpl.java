/*
 * Serializes a native output device to and from a dom4j element by delegating to the
 * abstract-device content handling in PackageFactory, adding an xsi type attribute when a parent
 * element is given. Initialization sets default values first and then resolves references through
 * the abstract-device logic.
 */
package com.melririx.player.model.configuration.devices.impl;

import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultNativeOutputDeviceImpl
		extends
			NativeOutputDevice {

	public DefaultNativeOutputDeviceImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String defaultName) {
		return PackageFactory.getNativeOutputDeviceContent(this, parent,
				defaultName);
	}

	public static Element get_ModelPartAsElement(NativeOutputDevice modelPart,
			Element parent, String defaultName) {

		// The xsi type is written only when a parent element is supplied; with a null parent the
		// element comes back without it.
		boolean root = (parent != null);

		Element e = PackageFactory.getAbstractDeviceContent(modelPart, parent,
				defaultName);
		if (root)
			modelPart.set_XsiType(e, modelPart.get_DefaultName().getName());
		return e;
	}

	@Override
	public void init(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot) {
		// Defaults are set before references are resolved.
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot, NativeOutputDevice modelPart) {
		// Adds no references of its own; all of them come from the abstract-device level.
		DefaultAbstractDeviceImpl.initReferences(localRoot, globalRoot,
				modelPart);
	}

	public static void set_ModelPartFromElement(NativeOutputDevice modelPart,
			Element e, String defaultName) {
		if (modelPart == null) {
			modelPart = PackageFactory.newNativeOutputDevice((DefaultModelPart) null);
		}
		PackageFactory.setAbstractDeviceContent(modelPart, e, defaultName);
	}

}
