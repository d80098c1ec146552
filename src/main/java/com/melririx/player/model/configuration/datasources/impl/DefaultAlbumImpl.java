/*
 * Maps an album between the model and a dom4j element, adding an artist reference and a track
 * count on top of the abstract media item handling. Writing builds the media-item element first,
 * then writes the artist as a reference string and, if it changed, the track count. Reading turns
 * the artist attribute into a placeholder Artist that holds only the reference text.
 * initReferences later swaps that placeholder for the real Artist found through the global root.
 * Until init runs, the album's artist is only that placeholder.
 */
package com.melririx.player.model.configuration.datasources.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.Album;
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
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The default implementation to model part {@link Album}.
 */
public class DefaultAlbumImpl extends Album
{

	public DefaultAlbumImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parentElement, String referenceModifier)
	{
		return PackageFactory.getAlbumContent(this, parentElement,
		 referenceModifier);
	}

	/**
	 * Unlike the wrappers, the artist is written whenever it is found among the children, with no
	 * change check.
	 */
	public static Element get_ModelPartAsElement(Album modelPart,
	 Element parentElement, String referenceModifier)
	{
		// True only when a parent element is supplied; xsi:type is then set to the part's default
		// name.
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
		for (Iterator<Object> it = lChildren.iterator(); it.hasNext();)
		{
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

			// The artist is matched by identity among the children. Its attribute text is its
			// reference string relative to this album.
			Artist artist = modelPart.getArtist();
			if (artist == currentObject)
			{
				ModelPart currentPart = (ModelPart) currentObject;
				String reference = currentPart.get_ReferenceString(modelPart);
				ModelPart cRoot = currentPart.get_RootPart();
				// references into another model are prefixed with the model reference
				if (modelPart.get_RootPart() != cRoot)
				{
					// indexOf below 1 means either no "#" or one only at the start. A reference
					// with "#" further in is kept unchanged. Otherwise "#a7" loses its "#" and
					// gets the model reference string in front.
					if (reference.indexOf("#") < 1)
					{
						if (reference.indexOf("#") == 0)
						{
							reference = reference.substring(1);
						}
						reference = currentPart.get_ModelReferenceString(modelPart) + reference;
					}
				}
				// Within the same root this strips a leading "#", so "#a7" is written as "a7".
				if (reference.indexOf("#") == 0)
				{
					reference = reference.substring(1);
				}
				lAttributeName = "artist";
				lAttributeText = reference;
			}
			else
			{
				// The track count is written only when its wrapper reports a change, one child
				// late like the other attributes.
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
			}
		}
		// Flushes the last pending attribute, comma-joined with any value already present.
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
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	/**
	 * Resolves the artist placeholder made by set_ModelPartFromElement. It looks up the reference
	 * string through the global root, relative to the local root and the placeholder's class, and
	 * installs the result with setArtist. Wrappers, and placeholders other than the artist, are
	 * skipped here.
	 */
	public static final void initReferences(ModelPartContainerIf localRoot,
	 ModelPartContainerIf globalRoot, Album modelPart)
	{
		// A copy is walked so that setArtist, called inside the loop, cannot disturb the iteration
		// if it changes the children.
		List<Object> kids = new LinkedList<Object>(modelPart.getChildren());
		for (Iterator<Object> it = kids.iterator(); it.hasNext();)
		{
			Object currentObject = it.next();
			if (currentObject instanceof ModelPart)
			{
				ModelPart current = (ModelPart) currentObject;
				if (!(current instanceof AbstractWrapper))
				{
					if (current.is_ReferencePlaceHolder())
					{

						if (modelPart.getArtist() == current)
						{
							String reference = current
							 .get_ReferenceString(modelPart);
							DefaultModelPart referenced = (DefaultModelPart) globalRoot
							 .get_ElementByReference(reference, localRoot,
							  current.get_ModelPartClass(), modelPart);
							// An unresolved reference is logged against the artist property, and
							// the placeholder is kept. continue moves on to the next child.
							if (referenced == null)
							{
								modelPart.get_Logger()
								 .newReferenceNotFoundLogEntry( modelPart,
								  current.get_PropertyName(),
								  "Reference " + reference + " ("
								   + current.get_ModelPartClass()
								   + ") not found...");
								continue;
							}
							Artist newReference = (Artist)referenced;
							modelPart.setArtist(newReference);
						}

					}
				}
			}
		}
		// After the album's own reference, the shared model-part and media-item levels resolve
		// theirs.
		MelririxModelPart.initReferences(localRoot, globalRoot, modelPart);
		DefaultAbstractMediaItemImpl.initReferences(localRoot, globalRoot,
		 modelPart);
	}

	public static void set_ModelPartFromElement(Album modelPart,
	 Element inputElement, String referenceModifier)
	{
		if (modelPart == null)
		{
			// A null part is replaced by a new parentless instance from the factory.
			modelPart = PackageFactory.newAlbum((DefaultModelPart) null);
		}
		LinkedList<Attribute> lAttributes = new LinkedList<Attribute>(inputElement.attributes());
		for (Iterator<Attribute> it = lAttributes.iterator(); it.hasNext();)
		{
			Attribute currentAttribute = it.next();
			String name = getAttributeName(currentAttribute.getQName());
			String cText = currentAttribute.getText();
			// The artist becomes a placeholder child of this album that holds only the reference
			// text. initReferences replaces it later.
			if (name.equals("artist"))
			{
				Artist newReference = PackageFactory.newArtist(modelPart);
				newReference.set_ReferenceString(cText);
				newReference.set_ReferencePlaceHolder(true);
				modelPart.setArtist(newReference);
				inputElement.remove(currentAttribute);
			}
			else
			{
				if (name.equals("numberOfTracks"))
				{
					// The track count is parsed from the attribute text into an IntegerWrapper and
					// removed from the element.
					IntegerWrapper wrapper = new IntegerWrapper(modelPart, cText);
					modelPart.setNumberOfTracksWrapper(wrapper);
					inputElement.remove(currentAttribute);
				}
				else
				{
					// Any other attribute stays on the element without a message here and is
					// passed on to the media-item reader below.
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
