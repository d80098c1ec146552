/*
 * Converts a Tidal item to and from a dom4j element, handling only the "identifier" attribute
 * itself and passing everything else to the MelririxModelPart level. On write, the base element is
 * built first, and the identifier is then added as an attribute if its wrapper reports a change.
 * On read, the identifier attribute is consumed and removed before the remaining element goes to
 * the base reader. get_AsElement and the playlist writer both go through
 * PackageFactory.getTidalItemContent rather than calling these static methods directly.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.tidal.TidalItem;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultTidalItemImpl
		extends
		TidalItem
{
	public DefaultTidalItemImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element root, String referenceMarker)
	{
		return PackageFactory.getTidalItemContent(this, root, referenceMarker);
	}

	public static Element get_ModelPartAsElement(TidalItem instance,
			Element root, String referenceMarker)
	{
		// The MelririxModelPart content is written first, so a changed attribute below can join a
		// value already present on self.
		Element self = MelririxModelPart.get_ModelPartAsElement(instance, root,
				referenceMarker);
		String changedAttributeName = null;
		String changedAttributeValue = null;
		Object child;
		StringWrapper childStringWrapper;
		ModelPart childModelPart;
		// A changed attribute is written on the following pass; the last one
		// after the loop.
		for (Iterator iterator = new LinkedList(instance.getChildren())
				.iterator(); iterator.hasNext();)
		{
			if (changedAttributeName != null && changedAttributeValue != null)
			{
				// Inside the loop the attribute name is qualified with self's namespace.
				QName qname = new QName(changedAttributeName, self
						.getNamespace());
				String oldValue = self.attributeValue(qname);
				if (oldValue != null)
				{
					// An existing value is kept and the new one is appended after a comma, e.g.
					// old "a" and changed "b" give "a,b".
					changedAttributeValue = (new StringBuilder(String
							.valueOf(oldValue))).append(",").append(
							changedAttributeValue).toString();
				}
				self.addAttribute(qname, changedAttributeValue);
			}
			changedAttributeName = null;
			child = iterator.next();
			// This is an identity comparison: only the exact wrapper object held as the identifier
			// matches, not an equal value.
			if (instance.getIdentifierWrapper() == child)
			{
				childStringWrapper = (StringWrapper) child;
				childModelPart = childStringWrapper;
				// An unchanged identifier is not written as an attribute.
				if (childStringWrapper.is_Changed())
				{
					changedAttributeName = "identifier";
					changedAttributeValue = childStringWrapper.getStringValue();
				}
			}
		}

		// This writes the wrapper met on the last pass, which the loop never reached again; here
		// the plain name is used, without self's namespace.
		if (changedAttributeName != null)
		{
			String oldValue = self.attributeValue(changedAttributeName);
			if (oldValue != null)
			{

				changedAttributeValue = (new StringBuilder(String
						.valueOf(oldValue))).append(",").append(
						changedAttributeValue).toString();
			}
			self.addAttribute(changedAttributeName, changedAttributeValue);
		}

		return self;
	}

	public static void set_ModelPartFromElement(TidalItem instance,
			Element self, String referenceMarker)
	{
		// With a null instance, a fresh item with no parent is made from the factory so the
		// attribute reads below have a target.
		if (instance == null)
		{
			instance = PackageFactory
					.newTidalItem((DefaultModelPart) null);
		}
		// The attributes are copied first because matching ones are removed from self during the
		// walk.
		Iterator iterator = (new LinkedList<Attribute>(self.attributes()))
				.iterator();
		while (iterator.hasNext())
		{
			Attribute attribute = (Attribute) iterator.next();
			String name = getAttributeName(attribute.getQName());
			String value = attribute.getText();
			if (name.equals("identifier"))
			{
				StringWrapper wrapper = new StringWrapper(instance, value);
				instance.setIdentifierWrapper(wrapper);
				// The consumed attribute is removed before self is handed on to MelririxModelPart.
				self.remove(attribute);
			}
			else
			{
				// Attributes other than identifier and xsi:type are reported on standard output
				// with the class and reference marker, and are left on the element.
				if (!attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
				{
					System.out.println((new StringBuilder(String
							.valueOf(instance.getClass())))
							.append(" !!! Unknown attribute -").append(name)
							.append("- at ").append(referenceMarker).toString());
				}
			}
		}

		// Whatever remains on self, including any unknown attributes, is read by the base level.
		MelririxModelPart.set_ModelPartFromElement(instance, self,
				referenceMarker);
	}

}
