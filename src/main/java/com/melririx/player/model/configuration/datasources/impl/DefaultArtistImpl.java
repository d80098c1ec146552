/*
 * Maps an artist between the model and a dom4j element, adding integer track and album counts to
 * the abstract media item handling. Writing builds the media-item element, sets xsi:type when the
 * element has a parent, and appends each count whose wrapper reports a change. Reading turns the
 * two count attributes into IntegerWrappers, removes them and passes the element on to the
 * media-item reader. An artist has no references of its own, so after default values are set,
 * reference resolution goes straight to the media-item level.
 */
package com.melririx.player.model.configuration.datasources.impl;

import com.melririx.player.model.configuration.datasources.Artist;
import com.melririx.player.model.factories.configuration.datasources.PackageFactory;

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

/**
 * The default implementation to model part {@link Artist}.
 */
public class DefaultArtistImpl extends Artist
{

	public DefaultArtistImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parentElement, String referenceModifier)
	{
		return PackageFactory.getArtistContent(this, parentElement,
		 referenceModifier);
	}

	public static Element get_ModelPartAsElement(Artist modelPart,
	 Element parentElement, String referenceModifier)
	{
		// True only when a parent element is supplied; xsi:type is written just in that case,
		// using the part's default name.
		boolean noRootElement = parentElement != null;
		Element currentElement = PackageFactory.getAbstractMediaItemContent(modelPart, parentElement, referenceModifier);
		if (noRootElement)
		{
			modelPart.set_XsiType(currentElement, modelPart.get_DefaultName()
			 .getName());
		}

		String lAttributeName = null;
		String lAttributeText = null;
		LinkedList<Object> lChildren = new LinkedList<Object>(modelPart.getChildren());
		// Each count wrapper that reports a change leaves a pending name and text. These are
		// written when the next child is visited or after the loop.
		for (Iterator<Object> it = lChildren.iterator(); it.hasNext();)
		{
			// The previous child's pending attribute is written in the element's namespace. An
			// existing value gets the new one appended after a comma, so numberOfAlbums "3"
			// followed by "4" gives "3,4".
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

			IntegerWrapper numberOfTracksWrapper = modelPart.getNumberOfTracksWrapper();
			if (numberOfTracksWrapper == currentObject)
			{
				ModelPart numberOfTracks = (ModelPart) currentObject;
				if (((AbstractWrapper) currentObject).is_Changed())
				{
					lAttributeName = "numberOfTracks";
					lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else
			{
				if (modelPart.getNumberOfAlbumsWrapper() == currentObject)
				{
					ModelPart numberOfAlbums = (ModelPart) currentObject;
					if (((AbstractWrapper) currentObject).is_Changed())
					{
						lAttributeName = "numberOfAlbums";
						lAttributeText = ((AbstractWrapper)currentObject).getStringValue();
					}
				}
			}
		}
		// Writes the attribute still pending from the last child, which the loop never flushes.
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

	@Override
	public void init(ModelPartContainerIf localRoot,
	 ModelPartContainerIf globalRoot)
	{
		// Default values are filled in before any reference is resolved.
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(ModelPartContainerIf localRoot,
	 ModelPartContainerIf globalRoot, Artist modelPart)
	{
		// Only the media-item level has references to resolve for an artist.
		DefaultAbstractMediaItemImpl.initReferences(localRoot, globalRoot,
		 modelPart);
	}

	public static void set_ModelPartFromElement(Artist modelPart,
	 Element inputElement, String referenceModifier)
	{
		if (modelPart == null)
		{
			// A null part is replaced by a new parentless instance so the attributes have a
			// target.
			modelPart = PackageFactory.newArtist((DefaultModelPart) null);
		}
		// Iterates a copy because matched attributes are removed from the element inside the loop.
		LinkedList<Attribute> lAttributes = new LinkedList<Attribute>(inputElement.attributes());
		for (Iterator<Attribute> it = lAttributes.iterator(); it.hasNext();)
		{
			Attribute currentAttribute = it.next();
			String name = getAttributeName(currentAttribute.getQName());
			String cText = currentAttribute.getText();
			// Both counts become IntegerWrappers parsed from the attribute text. They are removed
			// so the media-item reader does not see them.
			if (name.equals("numberOfTracks"))
			{
				IntegerWrapper wrapper = new IntegerWrapper(modelPart, cText);
				modelPart.setNumberOfTracksWrapper(wrapper);
				inputElement.remove(currentAttribute);
			}
			else
			{
				if (name.equals("numberOfAlbums"))
				{
					IntegerWrapper wrapper = new IntegerWrapper(modelPart, cText);
					modelPart.setNumberOfAlbumsWrapper(wrapper);
					inputElement.remove(currentAttribute);
				}
				else
				{
					// Any other attribute is left on the element for the media-item reader, and
					// nothing is reported here.
					if (!currentAttribute.getQName().equals(
					 XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
					{

					}
				}
			}
		}
		PackageFactory.setAbstractMediaItemContent(modelPart, inputElement,
		 referenceModifier);
	}

}
