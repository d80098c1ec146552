/*
 * Converts a sine data source model part to and from a dom4j element. Only its frequency property
 * is handled here; everything else goes to the abstract data source's factory methods. Writing
 * builds the base content first and tags it with an xsi type when a root element is given. It then
 * adds frequency as an attribute only when that wrapper is flagged as changed. Reading turns the
 * frequency attribute into an integer wrapper before the base reader sees the remaining
 * attributes.
 */
package com.melririx.player.model.configuration.datasources.samples.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.configuration.datasources.samples.SineDataSource;
import com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultSineDataSourceImpl extends SineDataSource {

	public DefaultSineDataSourceImpl(DefaultModelPart container) {
		super(container);
	}
	
	@Override
	public Element get_AsElement(Element rootElement, String nsp) {
		return PackageFactory.getSineDataSourceContent(this, rootElement, nsp);
	}
	
	public static Element get_ModelPartAsElement(SineDataSource _SineDataSource, Element rootElement, String nsp) {
		// A non-null root element means the part is written as a typed element, so the xsi type is
		// set below; with null the base content is returned untyped.
		boolean root = rootElement!= null;
		Element content = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent(_SineDataSource, rootElement, nsp);
		if (root) {
			_SineDataSource.set_XsiType(content, _SineDataSource.get_DefaultName().getName());
		}
		// Saving properties and contained children
		String property = null;
		String values = null;
		// Iterates a copy of the children list, and only the child that is the very frequency
		// wrapper instance produces output.
		for (Iterator<ModelPart> iterator = new LinkedList<ModelPart>(_SineDataSource.getChildren()).iterator(); iterator.hasNext();) {
			// A pending property/value pair is written at the top of the next pass and once more
			// after the loop, so a pair found on the last child is not lost; an existing attribute
			// is joined with the new value, e.g. "220" and "440" give "220,440".
			if (property != null && values != null) {
				QName name = new QName(property, content.getNamespace());
				String oldAttributeValue = content.attributeValue(name);
				if (oldAttributeValue != null) {
					values = oldAttributeValue + "," + values;
				}
				content.addAttribute(name, values);
			}
			property = null;
			ModelPart _current = iterator.next();
			IntegerWrapper _frequency = _SineDataSource.getFrequencyWrapper();
			if (_frequency == _current) {
				ModelPart part = _current;
				// Only a wrapper flagged as changed is written; otherwise no frequency attribute
				// is added.
				if (((AbstractWrapper) _current).is_Changed()) {
					property = "frequency";
					values = ((AbstractWrapper) _current).getStringValue();
				}
			}
		}
		if (property != null) {
			String oldAttributeValue = content.attributeValue(property);
			if (oldAttributeValue != null) {
				values = oldAttributeValue + "," + values;
			}
			content.addAttribute(property, values);
		}
		return content;
	}
	
	@Override
	public void init(ModelPartContainerIf composite, ModelPartContainerIf root) {
		// Sets default values first, then resolves references through the abstract data source's
		// initReferences.
		super.initDefaultValues(composite, root);
		
		initReferences(composite, root, this);
	}
	
	public static final void initReferences(ModelPartContainerIf composite, ModelPartContainerIf root, SineDataSource value) {
		// References
		DefaultAbstractDataSourceImpl.initReferences(composite, root, value);
	}
	
	public static void set_ModelPartFromElement(SineDataSource value, Element element, String nsp) {
		if (value == null) {
			value = PackageFactory.newSineDataSource((DefaultModelPart) null);
		}
		
		IntegerWrapper _Frequency = null;
		// Loops over a copy of the attribute list because the frequency attribute is removed from
		// the element inside the loop.
		for (Iterator<Attribute> iterator= new LinkedList<Attribute>(element.attributes()).iterator(); iterator.hasNext();) {
			Attribute attribute= iterator.next();
			String property = getAttributeName(attribute.getQName());
			String text = attribute.getText();
			if (property.equals("frequency")) {
				_Frequency = new IntegerWrapper(value, text);
				value.setFrequencyWrapper(_Frequency);
				// consume attribute, which has been converted to a wrapper which now acts as EObject
				element.remove(attribute);
			} else if (attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				// the xsi type attribute needs no handling here
			}
		}
		// Only attributes still on the element reach the base reader, so the consumed frequency
		// attribute is not read a second time.
		com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(value, element, nsp);
	}
}
