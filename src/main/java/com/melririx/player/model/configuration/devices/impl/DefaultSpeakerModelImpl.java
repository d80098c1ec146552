/*
 * Converts a speaker model to a dom4j element and back. The abstract-speaker content comes from
 * PackageFactory, and this class adds only the stereo flag as an attribute, written when its
 * wrapper reports a change and read back into a new BooleanWrapper. Initialization sets defaults
 * and then resolves references through the abstract-speaker logic.
 */
package com.melririx.player.model.configuration.devices.impl;

import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultSpeakerModelImpl
		extends
			SpeakerModel {

	public DefaultSpeakerModelImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String defaultName) {
		return PackageFactory.getSpeakerModelContent(this, parent, defaultName);
	}

	public static Element get_ModelPartAsElement(SpeakerModel modelPart,
			Element parent, String defaultName) {

		// With a non-null parent the element also gets an xsi type attribute holding the default
		// name.
		boolean root = (parent != null);

		Element e = PackageFactory.getAbstractSpeakerContent(modelPart, parent,
				defaultName);
		if (root)
			modelPart.set_XsiType(e, modelPart.get_DefaultName().getName());
		// An attribute found for one child is written at the start of the next pass, or after the
		// loop for the last child. A value already present is joined with a comma, so a stereo
		// value of true over an existing false becomes false,true.
		List<ModelPart> ids = modelPart.getChildren();
		Iterator<ModelPart> iter = new LinkedList<ModelPart>(ids).iterator();
		String attributeName = null;
		String attributeValueString = null;
		while (iter.hasNext()) {
			if ((attributeName != null) && (attributeValueString != null)) {
				QName attrName = new QName(attributeName, e.getNamespace());
				Attribute a = e.attribute(attrName);
				if (a != null) {
					attributeValueString = a.getText() + "," + attributeValueString;
				}
				e.addAttribute(attrName, attributeValueString);
			}
			// Reset so that a child other than the stereo wrapper, or an unchanged one, writes
			// nothing on the next pass.
			attributeName = null;
			ModelPart child = iter.next();
			{
				BooleanWrapper candidate = modelPart.getStereoWrapper();
				if (candidate == child) {
					BooleanWrapper modelPart1 = (BooleanWrapper) child;
					if (modelPart1.is_Changed()) {
						attributeName = "stereo";
						attributeValueString = modelPart1.getStringValue();
					}
				}
			}
		}
		// Flushes the value recorded for the final child, which the loop itself never writes.
		if (attributeName != null) {
			Attribute a = e.attribute(attributeName);
			if (a != null) {
				attributeValueString = a.getText() + "," + attributeValueString;
			}
			e.addAttribute(attributeName, attributeValueString);
		}
		return e;
	}

	@Override
	public void init(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot, SpeakerModel modelPart) {
		DefaultAbstractSpeakerImpl.initReferences(localRoot, globalRoot,
				modelPart);
	}

	public static void set_ModelPartFromElement(SpeakerModel modelPart,
			Element e, String defaultName) {
		if (modelPart == null) {
			modelPart = PackageFactory.newSpeakerModel((DefaultModelPart) null);
		}
		// The attribute list is copied because removing from dom4j's element-backed list while
		// iterating it would disturb the loop.
		List<Attribute> attrs = e.attributes();
		Iterator<Attribute> iter = new LinkedList<Attribute>(attrs).iterator();
		while (iter.hasNext()) {
			Attribute a = iter.next();
			String attributeName = getAttributeName(a.getQName());
			String attributeValueString = a.getText();
			if (attributeName.equals("stereo")) {
				BooleanWrapper childModelPart = new BooleanWrapper(modelPart,
						attributeValueString);
				modelPart.setStereoWrapper(childModelPart);
				// Removing the consumed stereo attribute keeps it from reaching the
				// abstract-speaker reader that is called after the loop.
				e.remove(a);
			} else if (a.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
			}
		}
		PackageFactory.setAbstractSpeakerContent(modelPart, e, defaultName);
	}

}
