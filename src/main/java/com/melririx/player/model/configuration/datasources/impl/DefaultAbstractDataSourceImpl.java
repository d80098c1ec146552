/*
 * Converts an abstract data source to and from a dom4j element. Writing starts from the element
 * built by the shared model-part code. It then adds an attribute for each of the icon, identifier,
 * short description and show-source wrappers that reports a change. Reading turns those same
 * attributes into new wrappers and removes them from the element. The element then goes on to the
 * shared model-part reader, which sees only what is left. get_AsElement hands the work to
 * PackageFactory.
 */
package com.melririx.player.model.configuration.datasources.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.factories.configuration.datasources.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The default implementation to model part {@link AbstractDataSource}.
 */
public class DefaultAbstractDataSourceImpl extends AbstractDataSource
{

	public DefaultAbstractDataSourceImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parentElement, String referenceModifier)
	{
		return PackageFactory.getAbstractDataSourceContent(this, parentElement,
		 referenceModifier);
	}

	/**
	 * Each attribute is written one step late. A matching, changed wrapper only records a pending
	 * name and text, and that pair is added at the start of the next pass or after the loop.
	 * Wrappers whose is_Changed is false are not written, so their values stay out of the XML.
	 */
	public static Element get_ModelPartAsElement(AbstractDataSource modelPart,
	 Element parentElement, String referenceModifier)
	{
		Element currentElement = MelririxModelPart.get_ModelPartAsElement(modelPart, parentElement, referenceModifier);
		String lAttributeName = null;
		String lAttributeText = null;
		// Walks a copy of the children and matches each child by identity (==) against the part's
		// wrapper getters, not by type.
		LinkedList<Object> lChildren = new LinkedList<Object>(modelPart.getChildren());
		for (Iterator<Object> it = lChildren.iterator(); it.hasNext();)
		{
			// Adds the pair recorded for the previous child, under a name in the element's
			// namespace. If the element already holds that attribute, the values are joined with a
			// comma: an existing icon "a" plus pending "b" gives icon="a,b".
			if ((lAttributeName != null && lAttributeText != null))
			{
				QName currentName = new QName(lAttributeName, currentElement.getNamespace());
				String oldValue = currentElement.attributeValue(currentName);
				if((oldValue != null))
				{
					lAttributeText = oldValue + "," + lAttributeText;
				}
				currentElement.addAttribute(currentName, lAttributeText);
			}
			// Only the name is cleared. The old text cannot leak, because the flush above needs
			// both values and every match sets both.
			lAttributeName = null;
			Object currentObject = it.next();

			StringWrapper iconWrapper = modelPart.getIconWrapper();
			if (iconWrapper == currentObject)
			{
				ModelPart icon = (ModelPart) currentObject;
				if (((AbstractWrapper) currentObject).is_Changed())
				{
					lAttributeName = "icon";
					lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else
			{
				if (modelPart.getIdentifierWrapper() == currentObject)
				{
					ModelPart identifier = (ModelPart) currentObject;
					if (((AbstractWrapper) currentObject).is_Changed())
					{
						lAttributeName = "identifier";
						lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
					}
				}
				else
				{
					if (modelPart.getShortDescriptionWrapper() == currentObject)
					{
						ModelPart shortDescription = (ModelPart) currentObject;
						if (((AbstractWrapper) currentObject).is_Changed())
						{
							lAttributeName = "shortDescription";
							lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
						}
					} 
					else {
						BooleanWrapper showSourceWrapper = modelPart.getShowSourceWrapper();
						if (showSourceWrapper == currentObject)
						{
							ModelPart showSource = (ModelPart) currentObject;
							if (((AbstractWrapper) currentObject).is_Changed())
							{
								lAttributeName = "showSource";
								lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
							}
						}
					}
				}
			}
		}
		// Writes the pair left pending by the last child, which the loop has no further pass to
		// flush, using the same comma join.
		if (lAttributeName != null)
		{
			String oldValue = currentElement.attributeValue(lAttributeName);
			if ((oldValue != null))
			{
				lAttributeText = oldValue + "," + lAttributeText;
			}
			currentElement.addAttribute(lAttributeName, lAttributeText);
		}
		return currentElement;
	}

	/**
	 * Reads this type's attributes before the shared model-part reader runs. Each recognised name
	 * becomes a new wrapper built from the attribute text and is removed from the element.
	 */
	public static void set_ModelPartFromElement(AbstractDataSource modelPart,
	 Element inputElement, String referenceModifier)
	{
		// A null part is replaced by a fresh factory instance with no parent, so the loop below
		// has a target.
		if(modelPart== null)
		{
			modelPart = PackageFactory.newAbstractDataSource((DefaultModelPart) null);
		}
		// Iterates a copy of the attribute list because matched attributes are removed from the
		// element inside the loop.
		LinkedList<Attribute> lAttributes = new LinkedList<Attribute>(inputElement.attributes());
		for(Iterator<Attribute> it = lAttributes.iterator();  it.hasNext();)
		{
			Attribute currentAttribute = it.next();
			String name = getAttributeName(currentAttribute.getQName());
			String cText = currentAttribute.getText();
			if(name.equals("icon"))
			{
				StringWrapper wrapper = new StringWrapper(modelPart, cText);
				modelPart.setIconWrapper(wrapper);
				inputElement.remove(currentAttribute);
			}
			else
			{
				if(name.equals("identifier"))
				{
					StringWrapper wrapper = new StringWrapper(modelPart, cText);
					modelPart.setIdentifierWrapper(wrapper);
					inputElement.remove(currentAttribute);
				}
				else
				{
					if(name.equals("shortDescription"))
					{
						StringWrapper wrapper = new StringWrapper(modelPart, cText);
						modelPart.setShortDescriptionWrapper(wrapper);
						inputElement.remove(currentAttribute);
					}
					else
					{
						if(name.equals("showSource"))
						{
							// showSource is parsed from the raw text into a BooleanWrapper. The
							// other three attributes become StringWrappers.
							BooleanWrapper wrapper = new BooleanWrapper(modelPart, cText);
							modelPart.setShowSourceWrapper(wrapper);
							inputElement.remove(currentAttribute);
						}
						else
						{
							// Any unrecognised attribute other than xsi:type is reported on
							// standard output and stays on the element for the shared reader
							// below.
							if (!currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
							{
								System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + name + "- at " + referenceModifier);
							}
						}
					}
				}
			}
		}
		// Runs last, so it only receives the attributes this method did not consume.
		MelririxModelPart.set_ModelPartFromElement(modelPart, inputElement, referenceModifier);
	}

}
