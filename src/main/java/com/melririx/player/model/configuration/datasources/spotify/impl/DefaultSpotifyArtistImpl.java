/*
 * Converts a Spotify artist between its model form and dom4j XML. Writing starts from the element
 * built for the inherited Spotify item and adds an "albums" child for the artist's album
 * collection. It then writes each changed wrapper value (name, link, picture, numberAlbums, radio,
 * numberFans) as an attribute. Reading consumes the "albums" child and those attributes, removing
 * each from the element, and hands the rest to the Spotify item reader in PackageFactory. init
 * fills default values first and then resolves references through the Spotify item level.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbums;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyArtist;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public	class DefaultSpotifyArtistImpl
				extends
			SpotifyArtist
{
	
	public DefaultSpotifyArtistImpl(final DefaultModelPart parent)
	{
		super(parent);
	}
	
	
	/**
	 * Returns this {@link ModelPart} as an XML {@link Element}.
	 * 
	 * @param parent
	 * @param reference
	 * @return
	 */
	@Override
	public Element get_AsElement(final Element parent, final String reference)
	{
		return PackageFactory.getSpotifyArtistContent(this, parent, reference);		
	}
	
	
	/**
	 * Returns the given {@link ModelPart} as an XML {@link Element}.
	 * 
	 * @param modelPart
	 * @param parent
	 * @param reference
	 * @return
	 */
	public static Element get_ModelPartAsElement(final SpotifyArtist modelPart, final Element parent, final String reference)
	{
		boolean setXsiType = false;
		// xsi:type is written only when a parent element is given; with a null parent it is left
		// off.
		if (parent != null) setXsiType = true;
		final	Element	element	= PackageFactory.getSpotifyItemContent(modelPart, parent, reference);
		// The type name written is the local part of the artist's default QName.
		if (setXsiType) modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
		int	currentElementCount	= 0;
		// First pass: only the child identical to getAlbums() produces output, an "albums" element
		// in the artist element's namespace.
		for (final Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator(); childIterator.hasNext();)
		{
			final Object child = childIterator.next();
			{	
				final Namespace	parentNamespace	= element.getNamespace();
			
				if (modelPart.getAlbums() == child)
				{
					final ModelPart	cModelPart	= (ModelPart) child;
					modelPart.handleComments(element, cModelPart);
					final Namespace	currentNamespace = parentNamespace;
					final Element 			newElement 	= element.addElement(new QName("albums", currentNamespace));
					// currentElementCount is never advanced in this loop, so the reference is
					// always reference + "/[0]".
					final String 						currentReference 	= reference + "/" + "[" + currentElementCount + "]";
					
					// Content is written only when the default name is the same instance as
					// SpotifyAlbums.DEFAULT_QNAME. The xsi:type set on it is then removed, since
					// the reader accepts an "albums" element without xsi:type as SpotifyAlbums.
					if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == SpotifyAlbums.DEFAULT_QNAME)
					{
						PackageFactory.getSpotifyAlbumsContent((SpotifyAlbums) child, newElement, currentReference);
						final Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (xsiTypeAttr != null)
						{
							newElement.remove(xsiTypeAttr);
						}	
					}	
				}
			}
		}
		String currentAttName = null;
		String currentAttributes = null;
		// Second pass over a fresh copy of the children. Attributes are written one iteration
		// late: each pass first writes what the previous child left in currentAttName and
		// currentAttributes, then resets the name and inspects the next child.
		for (final Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator(); childIterator.hasNext();)
		{
			// Write the attribute collected in the previous iteration
			if (currentAttName != null && currentAttributes != null)
			{	
				final QName currentQName= new QName(currentAttName, element.getNamespace());
				final String oldAttributes = element.attributeValue(currentQName);
				if (oldAttributes != null)
				{	
					// If the attribute already exists, the values are joined with a comma, so an
					// existing "a" plus a new "b" gives "a,b".
					currentAttributes = oldAttributes + "," + currentAttributes;
				}	
				element.addAttribute(currentQName, currentAttributes);
			}
			currentAttName = null;
			final Object child = childIterator.next();
			{	
				// Children are matched by identity against each wrapper getter. A child that
				// matches none leaves currentAttName null, and nothing is written for it.
				if (modelPart.getNameWrapper() == child)
				{
					final ModelPart	cModelPart	= (ModelPart) child;
					// An unchanged wrapper also leaves currentAttName null, so only changed values
					// reach the XML.
					if (((AbstractWrapper) child).is_Changed())
					{
						currentAttName = "name";
						currentAttributes = ((AbstractWrapper) child).getStringValue();
					}	
				}
				else
				{
					if (modelPart.getLinkWrapper() == child)
					{
						final ModelPart	cModelPart	= (ModelPart) child;
						if (((AbstractWrapper) child).is_Changed())
						{
							currentAttName = "link";
							currentAttributes = ((AbstractWrapper) child).getStringValue();
						}	
					}
					else
					{
						if (modelPart.getPictureWrapper() == child)
						{
							final ModelPart	cModelPart	= (ModelPart) child;
							if (((AbstractWrapper) child).is_Changed())
							{
								currentAttName = "picture";
								currentAttributes = ((AbstractWrapper) child).getStringValue();
							}	
						}
						else
						{
							if (modelPart.getNumberAlbumsWrapper() == child)
							{
								final ModelPart	cModelPart	= (ModelPart) child;
								if (((AbstractWrapper) child).is_Changed())
								{
									currentAttName = "numberAlbums";
									currentAttributes = ((AbstractWrapper) child).getStringValue();
								}	
							}
							else
							{
								if (modelPart.getRadioWrapper() == child)
								{
									final ModelPart	cModelPart	= (ModelPart) child;
									if (((AbstractWrapper) child).is_Changed())
									{
										currentAttName = "radio";
										currentAttributes = ((AbstractWrapper) child).getStringValue();
									}	
								}
								else
								{
									if (modelPart.getNumberFansWrapper() == child)
									{
										final ModelPart	cModelPart	= (ModelPart) child;
										if (((AbstractWrapper) child).is_Changed())
										{
											currentAttName = "numberFans";
											currentAttributes = ((AbstractWrapper) child).getStringValue();
										}	
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Writes the value collected from the final child, which the loop has no later iteration
		// to write.
		if (currentAttName != null)
		{
			final String oldAttributes = element.attributeValue(currentAttName);
			if (oldAttributes != null)
			{	
				currentAttributes = oldAttributes + "," + currentAttributes;
			}	
			element.addAttribute(currentAttName, currentAttributes);
		}	
		
		return element;
	}
	
	
	@Override
	public void init(final ModelPartContainerIf rootResource, final ModelPartContainerIf referencedResource)
	{
		// Default values are set before references are resolved.
		super.initDefaultValues(rootResource, referencedResource);
		final ModelPartContainerIf localRoot = rootResource;
		final ModelPartContainerIf globalRoot = referencedResource;	
		final SpotifyArtist modelPart = this;
		DefaultSpotifyArtistImpl.initReferences(localRoot,globalRoot,modelPart);
	}
	
	
	public static final void initReferences(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot, final SpotifyArtist modelPart)
	{
		 // The artist adds no references of its own; resolution is done entirely at the Spotify
		 // item level.
		 DefaultSpotifyItemImpl.initReferences(localRoot, globalRoot, modelPart);
	}
	
	
	public static void set_ModelPartFromElement(SpotifyArtist modelPart, final Element element, final String reference)
	{
		// With no model part given, a fresh SpotifyArtist without a parent is created to read
		// into.
		if (modelPart == null)
		{
			modelPart = PackageFactory.newSpotifyArtist((DefaultModelPart) null);						
		}	
		// Iterates a copy of the node list so that the consumed "albums" node can be removed
		// inside the loop.
		final Iterator								childrenNodeIterator	= new LinkedList(element.content()).iterator();
		final Collection<Comment>	tempCommentNodes		= new LinkedList<Comment>();
		final Map<String, Integer> 	elementNames				= new HashMap<String, Integer>();
		final String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		while (childrenNodeIterator.hasNext())
		{
			final Node currentNode = (Node) childrenNodeIterator.next();
			if (currentNode instanceof Comment)
			{
				tempCommentNodes.add((Comment) currentNode);
			}
			else if (currentNode instanceof Element)
			{	
				final Element currentElement = (Element) currentNode;
				final String elementName = currentElement.getName();
				final String elementNamespace = currentElement.getNamespaceURI();
	
				int currentElementCount = 0;
				final Integer currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null)
				{
					currentElementCount = currentElementCountInteger.intValue();
				}
				elementNames.put(elementName, currentElementCount + 1);

				// For albums no index is appended to this reference, so the child is read with
				// reference + "/@albums".
				final String currentReference = reference + "/@" + elementName;
				String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (xsiType != null)
				{
					// Keeps only the text after the first colon. With no colon, the whole value is
					// kept.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}

				if (elementName.equals("albums") && elementNamespace.equals(namespaceURI))
				{
					// A missing xsi:type is accepted as SpotifyAlbums. Any other type is reported,
					// and the element stays in place.
					if (xsiType != null && ! xsiType.equals("SpotifyAlbums"))
					{
						System.out.println("!!! Invalid xsi:type -" +xsiType+ "- at " +reference);
					}
					else
					{
						final SpotifyAlbums newAlbums = PackageFactory.newSpotifyAlbums(modelPart);
						PackageFactory.setSpotifyAlbumsContent(newAlbums, currentElement, currentReference);
						modelPart.setAlbums(newAlbums);
						// Comment nodes gathered before this element are attached to the new
						// albums part.
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newAlbums);
						// Removing the node keeps it out of the Spotify item reader called at the
						// end.
						element.remove(currentNode);
					}
				}
				else
				{
					// Comments gathered before any other element are discarded, so they are not
					// attached to a later "albums" element. The other element itself stays in
					// element.
					tempCommentNodes.clear();
				}	
			}
		}
		// Iterates a copy of the attributes so that consumed ones can be removed during the loop.
		final Iterator atts = new LinkedList(element.attributes()).iterator();
		while (atts.hasNext())
		{
			final Attribute att = (Attribute) atts.next();
			final StringWrapper			stringWrapper;
			final BooleanWrapper		booleanWrapper;
			final IntegerWrapper		integerWrapper;

			// Matching uses the name that getAttributeName returns for the attribute's QName.
			final String attName = DefaultSpotifyArtistImpl.getAttributeName(att.getQName());
			final String cText = att.getText();
			// name, link and picture become StringWrappers, numberAlbums and numberFans become
			// IntegerWrappers, and radio becomes a BooleanWrapper. Each is built from the raw
			// attribute text and removed from element once stored.
			if (attName.equals("name"))
			{
			stringWrapper = new StringWrapper(modelPart, cText);
			modelPart.setNameWrapper(stringWrapper);
				element.remove(att);
				
			}
			else if (attName.equals("link"))
			{
			stringWrapper = new StringWrapper(modelPart, cText);
			modelPart.setLinkWrapper(stringWrapper);
				element.remove(att);
				
			}
			else if (attName.equals("picture"))
			{
			stringWrapper = new StringWrapper(modelPart, cText);
			modelPart.setPictureWrapper(stringWrapper);
				element.remove(att);
				
			}
			else if (attName.equals("numberAlbums"))
			{
			integerWrapper = new IntegerWrapper(modelPart, cText);
			modelPart.setNumberAlbumsWrapper(integerWrapper);
				element.remove(att);
				
			}
			else if (attName.equals("radio"))
			{
			booleanWrapper = new BooleanWrapper(modelPart, cText);
			modelPart.setRadioWrapper(booleanWrapper);
				element.remove(att);
				
			}
			else if (attName.equals("numberFans"))
			{
			integerWrapper = new IntegerWrapper(modelPart, cText);
			modelPart.setNumberFansWrapper(integerWrapper);
			element.remove(att);
			
			} else if (att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
			{
			
			}
		}
		// Attributes not matched above, xsi:type included, stay on element and go to the Spotify
		// item reader together with any unconsumed child elements.
		final String reference2 = reference;
		PackageFactory.setSpotifyItemContent(modelPart, element, reference2);
	}
}
