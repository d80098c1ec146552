/*
 * Converts a Spotify album collection between its model form and a dom4j XML element. Writing
 * builds the inherited element through MelririxModelPart, then adds an "album" child for each
 * model child that is also in the album list, and PackageFactory fills in each album's content.
 * Reading walks the element's nodes and turns each "album" in the model's namespace into a
 * SpotifyAlbum. It attaches the XML comments gathered before that element to the new album and
 * removes the consumed node. Whatever remains in the element goes to MelririxModelPart.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbum;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbums;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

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

public	class DefaultSpotifyAlbumsImpl
				extends
			SpotifyAlbums
{
	
	public DefaultSpotifyAlbumsImpl(final DefaultModelPart parent)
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
		return PackageFactory.getSpotifyAlbumsContent(this, parent, reference);		
	}
	
	
	/**
	 * Returns the given {@link ModelPart} as an XML {@link Element}.
	 * 
	 * @param modelPart
	 * @param parent
	 * @param reference
	 * @return
	 */
	public static Element get_ModelPartAsElement(final SpotifyAlbums modelPart, final Element parent, final String reference)
	{
		final	Element	element	= MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
		int	currentElementCount	= 0;
		// Iterates over a copy of the children list. A child is written only if the identical
		// object is found in getAlbum(), so children outside the album list produce no output.
		for (final Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator(); childIterator.hasNext();)
		{
			final Object child = childIterator.next();
			// The index is reset for each child and counts positions in getAlbum() up to the
			// match. With albums A, B, C and child C it ends at 2, which gives the reference
			// reference + "/[2]".
			currentElementCount = 0;
			{	
				final Namespace	parentNamespace	= element.getNamespace();
searchLabel:
				{
					for (final Iterator tmpIterator = modelPart.getAlbum().iterator(); tmpIterator.hasNext(); ++currentElementCount)
					{
						final Object			o			= tmpIterator.next();
						
						// The comparison is by identity, not equals, so two equal albums at
						// different positions still get their own indexes.
						if (o == child)
						{
							final ModelPart	cModelPart	= (ModelPart) child;
							// Called before the album element is added, so anything it appends to
							// element comes before that album.
							modelPart.handleComments(element, cModelPart);
							final Namespace	currentNamespace = parentNamespace;
							final Element 			newElement 	= element.addElement(new QName("album", currentNamespace));
							final String 						currentReference 	= reference + "/" + "[" + currentElementCount + "]";
							
							// Content is written only when the child's default name is the same
							// QName instance as SpotifyAlbum.DEFAULT_QNAME; the "album" element
							// has already been added either way. The xsi:type is then dropped,
							// since the reader accepts an "album" element without xsi:type as
							// SpotifyAlbum.
							if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == SpotifyAlbum.DEFAULT_QNAME)
							{
								PackageFactory.getSpotifyAlbumContent((SpotifyAlbum) child, newElement, currentReference);
								final Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
								if (xsiTypeAttr != null)
								{
									newElement.remove(xsiTypeAttr);
								}	
							}	
							// Stops scanning once the child's position is known.
							break searchLabel;
						}
					}
				}
			}
		}
		return element;
	}
	
	
	/**
	 * Sets the given {@link ModelPart} from the XML {@link Element}.
	 * 
	 * @param modelPart
	 * @param element
	 * @param reference
	 */
	public static void set_ModelPartFromElement(SpotifyAlbums modelPart, final Element element, final String reference)
	{
		// With no model part given, a fresh SpotifyAlbums without a parent is created to read
		// into.
		if (modelPart == null)
		{
			modelPart = PackageFactory.newSpotifyAlbums((DefaultModelPart) null);						
		}	
		// Iterates a copy of the node list so that consumed album nodes can be removed from
		// element inside the loop.
		final Iterator								childrenNodeIterator	= new LinkedList(element.content()).iterator();
		final Collection<Comment>	tempCommentNodes		= new LinkedList<Comment>();
		// Counts the elements of each name seen so far. The stored count before the increment is
		// the zero-based index of the current element.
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

				final String currentReference = reference + "/@" + elementName;
				String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (xsiType != null)
				{
					// Keeps only the text after the first colon, so "x:SpotifyAlbum" becomes
					// "SpotifyAlbum". With no colon, indexOf returns -1 and the whole value is
					// kept.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}

				if (elementName.equals("album") && elementNamespace.equals(namespaceURI))
				{
					// A missing xsi:type is accepted as SpotifyAlbum. Any other type is reported,
					// and the element stays in place.
					if (xsiType != null && ! xsiType.equals("SpotifyAlbum"))
					{
						System.out.println("!!! Invalid xsi:type -" +xsiType+ "- at " +reference);
					}
					else
					{
						// Each album gets an indexed reference; the third "album" element is read
						// with reference + "/@album.2".
						final SpotifyAlbum newAlbum = PackageFactory.newSpotifyAlbum(modelPart);
						PackageFactory.setSpotifyAlbumContent(newAlbum, currentElement, currentReference + "." + 
								currentElementCount);
						modelPart.addAlbum(newAlbum);
						// Comment nodes gathered before this element are attached to the new
						// album.
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newAlbum);
						// Removing the node leaves only unconsumed content for the
						// MelririxModelPart reader below.
						element.remove(currentNode);
					}
				}
				else
				{
					// Unknown subelements are only reported and remain in element.
					System.out.println(modelPart.getClass() + " !!! Unknown subelement -" +elementName+ "- at " +reference);
				}	
			}
		}
		
		// Hands the remaining content and attributes to the inherited reader.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
	}
}
