/*
 * Maps an abstract media item's name, artwork path and numeric identifier between the model and a
 * dom4j element. Writing takes the element from the shared model-part code, then walks the
 * children. It adds an attribute for each of the three wrappers that reports a change, one child
 * late. Reading turns matching attributes into wrappers, strips them from the element and hands
 * the rest to the shared model-part reader.
 */
package com.melririx.player.model.configuration.datasources.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractMediaItem;
import com.melririx.player.model.factories.configuration.datasources.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.LongWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The default implementation to model part {@link AbstractMediaItem}.
 */
public class DefaultAbstractMediaItemImpl extends AbstractMediaItem
{

	public DefaultAbstractMediaItemImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parentElement, String referenceModifier)
	{
		return PackageFactory.getAbstractMediaItemContent(this, parentElement,
		 referenceModifier);
	}

	/**
	 * Starts from the shared element, then adds this type's attributes. A changed wrapper records
	 * a pending name and text, which is written when the next child is visited or after the loop
	 * ends.
	 */
	public static Element get_ModelPartAsElement(AbstractMediaItem modelPart,
	 Element parentElement, String referenceModifier)
	{
		Element currentElement = MelririxModelPart.get_ModelPartAsElement(modelPart, parentElement, referenceModifier);
		String lAttributeName = null;
		String lAttributeText = null;
		LinkedList<Object> lChildren = new LinkedList<Object>(modelPart.getChildren());
		// Children are matched by identity against the name, artwork-path and identifier wrappers.
		// Any other child, and any unchanged wrapper, adds nothing.
		for (Iterator<Object> it = lChildren.iterator(); it.hasNext();)
		{
			// Writes the previous child's pending attribute with a namespace-qualified name. It
			// appends to a value already there after a comma: artworkPath "x.png" plus pending
			// "y.png" becomes "x.png,y.png".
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
			lAttributeName = null;
			Object currentObject = it.next();

			StringWrapper nameWrapper = modelPart.getNameWrapper();
			if (nameWrapper == currentObject)
			{
				ModelPart name = (ModelPart) currentObject;
				if (((AbstractWrapper) currentObject).is_Changed())
				{
					lAttributeName = "name";
					lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else
			{
				if (modelPart.getArtworkPathWrapper() == currentObject)
				{
					ModelPart artworkPath = (ModelPart) currentObject;
					if (((AbstractWrapper) currentObject).is_Changed())
					{
						lAttributeName = "artworkPath";
						lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
					}
				}
				else
				{
					// identifier is a LongWrapper at this level, so its attribute text comes from
					// that wrapper's getStringValue.
					LongWrapper identifierWrapper = modelPart.getIdentifierWrapper();
					if (identifierWrapper == currentObject)
					{
						ModelPart identifier = (ModelPart) currentObject;
						if (((AbstractWrapper) currentObject).is_Changed())
						{
							lAttributeName = "identifier";
							lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
						}
					}
				}
			}
		}
		// Flushes the last pending attribute, which the loop never reaches again.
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
	 * Consumes name, artworkPath and identifier before the shared reader runs, so that reader sees
	 * only the leftover attributes.
	 */
	public static void set_ModelPartFromElement(AbstractMediaItem modelPart,
	 Element inputElement, String referenceModifier)
	{
		// A null part is replaced by a new parentless instance from the factory.
		if(modelPart== null)
		{
			modelPart = PackageFactory.newAbstractMediaItem((DefaultModelPart) null);
		}
		// A copy is walked because recognised attributes are removed from the element during the
		// loop.
		LinkedList<Attribute> lAttributes = new LinkedList<Attribute>(inputElement.attributes());
		for(Iterator<Attribute> it = lAttributes.iterator();  it.hasNext();)
		{
			Attribute currentAttribute = it.next();
			String name = getAttributeName(currentAttribute.getQName());
			String cText = currentAttribute.getText();
			if(name.equals("name"))
			{
				StringWrapper wrapper = new StringWrapper(modelPart, cText);
				modelPart.setNameWrapper(wrapper);
				inputElement.remove(currentAttribute);
			}
			else
			{
				if(name.equals("artworkPath"))
				{
					StringWrapper wrapper = new StringWrapper(modelPart, cText);
					modelPart.setArtworkPathWrapper(wrapper);
					inputElement.remove(currentAttribute);
				}
				else
				{
					if(name.equals("identifier"))
					{
						// The identifier text goes into a LongWrapper, while name and artworkPath
						// become StringWrappers.
						LongWrapper wrapper = new LongWrapper(modelPart, cText);
						modelPart.setIdentifierWrapper(wrapper);
						inputElement.remove(currentAttribute);
					}
					else
					{
						// Anything else except xsi:type is printed as unknown and left in place.
						if (!currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
						{
							System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + name + "- at " + referenceModifier);
						}
					}
				}
			}
		}
		MelririxModelPart.set_ModelPartFromElement(modelPart, inputElement, referenceModifier);
	}

}
