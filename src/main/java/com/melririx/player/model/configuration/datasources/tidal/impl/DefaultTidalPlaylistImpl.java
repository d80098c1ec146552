/*
 * Converts a Tidal playlist to and from a dom4j element, on top of the Tidal item level, adding a
 * nested "tracks" child element and five string attributes: title, link, cover, artistName and
 * artistId. Writing first builds the item-level element and tags it with xsi:type when it has a
 * parent, then adds the tracks element and finally any changed attributes. Reading runs the other
 * way: it consumes the tracks element and the five attributes, removing each from self, then hands
 * the reduced element to the item-level reader. init fills default values before resolving
 * references through the item level.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.configuration.datasources.tidal.TidalPlaylist;
import com.melririx.player.model.configuration.datasources.tidal.TidalTracks;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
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

public class DefaultTidalPlaylistImpl
		extends
		TidalPlaylist
{
	public DefaultTidalPlaylistImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element root, String referenceMarker)
	{
		return PackageFactory.getTidalPlaylistContent(this, root, referenceMarker);
	}

	public static Element get_ModelPartAsElement(TidalPlaylist instance,
			Element root, String referenceMarker)
	{
		// xsi:type is set on self only when a parent element is given.
		boolean hasParentNode_ = root != null;
		Element self = PackageFactory.getTidalItemContent(instance,
				root, referenceMarker);
		if (hasParentNode_)
		{
			instance.set_XsiType(self, instance.get_DefaultName()
					.getName());
		}
		String ownReference = referenceMarker;
		int placeHolderCounter = 0;
		// The walk runs over a snapshot of the children and picks out, by identity, the one that
		// is the tracks object.
		Iterator iterator = (new LinkedList(instance.getChildren()))
				.iterator();
		Namespace currentNamespace = self.getNamespace();
		while (iterator.hasNext())
		{
			Object child = iterator.next();
			TidalTracks childElement = instance.getTracks();
			if (childElement == child)
			{
				ModelPart childModelPart = childElement;
				// handleComments is called before the tracks element is added, so anything it
				// writes into self comes ahead of that element.
				instance.handleComments(self, childModelPart);

				Element newElement = self.addElement(new QName(
						"tracks", currentNamespace));
				// placeHolderCounter is never changed, so the reference is always the marker plus
				// "/[0]", e.g. "/playlist" gives "/playlist/[0]".
				String currentReference = (new StringBuilder(String
						.valueOf(ownReference))).append("/").append("[")
						.append(placeHolderCounter).append("]").toString();
				// Content is written only when the tracks part has the default TidalTracks name;
				// otherwise the tracks element stays empty.
				if (((Dom4jPersistableModelPart) childModelPart)
						.get_DefaultName() == TidalTracks.DEFAULT_QNAME)
				{
					PackageFactory.getTidalTracksContent(
							childElement, newElement,
							currentReference);

					// The xsi:type written by the tracks content is taken off, so a plain tracks
					// element is written; the reader accepts a missing xsi:type as TidalTracks.
					Attribute xsiTypeAttr = newElement
							.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeAttr != null)
					{
						newElement.remove(xsiTypeAttr);
					}
				}
			}
		}

		String changedAttributeName = null;
		String changedAttributeValue = null;
		Object child;
		StringWrapper childStringWrapper;
		ModelPart childModelPart;
		// A changed attribute is written on the following pass; the last one
		// after the loop.
		for (iterator = new LinkedList(instance.getChildren())
				.iterator(); iterator.hasNext();)
		{
			// Each deferred name is written with self's namespace, and an existing value is
			// extended with a comma, e.g. "a" then "b" gives "a,b".
			if (changedAttributeName != null && changedAttributeValue != null)
			{
				QName qname = new QName(changedAttributeName, self
						.getNamespace());
				String oldValue = self.attributeValue(qname);
				if (oldValue != null)
				{
					changedAttributeValue = (new StringBuilder(String
							.valueOf(oldValue))).append(",").append(
							changedAttributeValue).toString();
				}
				self.addAttribute(qname, changedAttributeValue);
			}
			changedAttributeName = null;
			child = iterator.next();
			// Each branch compares the child by identity with one of the instance's wrappers,
			// testing title, link, cover, artistName and artistId in that order, and records the
			// child only when is_Changed is true.
			if (instance.getTitleWrapper() == child)
			{
				childStringWrapper = (StringWrapper) child;
				childModelPart = childStringWrapper;
				if (childStringWrapper.is_Changed())
				{
					changedAttributeName = "title";
					changedAttributeValue = childStringWrapper.getStringValue();
				}
			}
			else
			{
				if (instance.getLinkWrapper() == child)
				{
					childStringWrapper = (StringWrapper) child;
					childModelPart = childStringWrapper;
					if (childStringWrapper.is_Changed())
					{
						changedAttributeName = "link";
						changedAttributeValue = childStringWrapper
								.getStringValue();
					}
				}
				else
				{
					if (instance.getCoverWrapper() == child)
					{
						childStringWrapper = (StringWrapper) child;
						childModelPart = childStringWrapper;
						if (childStringWrapper.is_Changed())
						{
							changedAttributeName = "cover";
							changedAttributeValue = childStringWrapper
									.getStringValue();
						}
					}
					else
					{
						if (instance.getArtistNameWrapper() == child)
						{
							childStringWrapper = (StringWrapper) child;
							childModelPart = childStringWrapper;
							if (childStringWrapper.is_Changed())
							{
								changedAttributeName = "artistName";
								changedAttributeValue = childStringWrapper
										.getStringValue();
							}
						}
						else
						{
							if (instance.getArtistIdWrapper() == child)
							{
								childStringWrapper = (StringWrapper) child;
								childModelPart = childStringWrapper;
								if (childStringWrapper.is_Changed())
								{
									changedAttributeName = "artistId";
									changedAttributeValue = childStringWrapper
											.getStringValue();
								}
							}
						}
					}
				}
			}
		}

		// This writes the attribute recorded on the final pass, using the plain name without a
		// namespace.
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

	@Override
	public void init(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot)
	{
		// Default values are set before references are initialised; initReferences only forwards
		// to the item level, so the playlist adds no references of its own.
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot, TidalPlaylist instance)
	{
		DefaultTidalItemImpl.initReferences(localRoot, globalRoot, instance);
	}

	public static void set_ModelPartFromElement(TidalPlaylist instance,
			Element self, String referenceMarker)
	{
		// A null instance is replaced by a new parentless playlist from the factory.
		if (instance == null)
		{
			instance = PackageFactory
					.newTidalPlaylist((DefaultModelPart) null);
		}
		// Content nodes are walked from a copy because tracks elements are removed from self
		// inside the loop.
		Iterator iterator = (new LinkedList<Node>(self.content())).iterator();
		// tempCommentNodes gathers the comments seen since the last element so they can be
		// attached to the next tracks part; elementNames counts how often each element name
		// occurs.
		Collection tempCommentNodes = new LinkedList();
		Map elementNames = new HashMap();
		String namespaceURI = instance.get_DefaultNamespace()
				.getURI();
		while (iterator.hasNext())
		{
			Node current = (Node) iterator.next();
			if (current instanceof Comment)
			{
				tempCommentNodes.add((Comment) current);
			}
			else
			{
				if (current instanceof Element)
				{
					Element currentElement = (Element) current;
					String elementName = currentElement.getName();
					String elementNamespace = currentElement.getNamespaceURI();

					int currentElementCount = 0;
					Integer currentElementCountInteger = (Integer) elementNames
							.get(elementName);
					if (currentElementCountInteger != null)
					{
						currentElementCount = currentElementCountInteger
								.intValue();
					}
					currentElementCount++;
					elementNames
							.put(elementName, Integer.valueOf(currentElementCount));

					// The child reference is the marker plus "/@" and the element name, e.g.
					// "/playlist" and tracks give "/playlist/@tracks".
					String currentReference = (new StringBuilder(String
							.valueOf(referenceMarker))).append("/@").append(
							elementName).toString();

					String xsiType = currentElement
							.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiType != null)
					{
						// The prefix up to the first colon is dropped, so "x:TidalTracks" becomes
						// "TidalTracks"; without a colon, indexOf gives -1, the substring starts
						// at 0 and the whole value is kept.
						xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
					}

					// A tracks element counts only when it is in the playlist's default namespace;
					// any other element falls to the else branch.
					if (elementName.equals("tracks")
							&& elementNamespace.equals(namespaceURI))
					{

						// An element with a different xsi:type is reported and skipped; it stays
						// on self, and the collected comments are not cleared.
						if (xsiType != null && !xsiType.equals("TidalTracks"))
						{
							System.out.println((new StringBuilder(
									"!!! Invalid xsi:type -")).append(xsiType)
									.append("- at ").append(referenceMarker)
									.toString());
							continue;
						}

						// Each match builds a fresh TidalTracks whose parent is the playlist,
						// fills it from the element and then attaches the pending comments to it.
						TidalTracks newTracks = PackageFactory
								.newTidalTracks(instance);

						PackageFactory.setTidalTracksContent(newTracks,
								currentElement, currentReference);

						instance.setTracks(newTracks);
						Dom4jPersistableModelPart.applyCommentNodes(
								tempCommentNodes, newTracks);

						// Removing the consumed element keeps the item-level reader from seeing
						// it.
						self.remove(current);

					}
					else
					{
						// Comments that come before any other element are dropped, so they do not
						// attach to a later tracks element.
						tempCommentNodes.clear();
					}
				}
			}
		}

		// The attributes are likewise copied, since matched ones are removed from self.
		iterator = (new LinkedList(self.attributes())).iterator();
		while (iterator.hasNext())
		{
			Attribute attribute = (Attribute) iterator.next();
			String name = getAttributeName(attribute.getQName());
			String value = attribute.getText();
			if (name.equals("title"))
			{
				StringWrapper wrapper = new StringWrapper(instance, value);
				instance.setTitleWrapper(wrapper);
				self.remove(attribute);
			}
			else
			{
				if (name.equals("link"))
				{
					StringWrapper wrapper = new StringWrapper(instance, value);
					instance.setLinkWrapper(wrapper);
					self.remove(attribute);
				}
				else
				{
					if (name.equals("cover"))
					{
						StringWrapper wrapper = new StringWrapper(instance,
								value);
						instance.setCoverWrapper(wrapper);
						self.remove(attribute);
					}
					else
					{
						if (name.equals("artistName"))
						{
							StringWrapper wrapper = new StringWrapper(instance,
									value);
							instance.setArtistNameWrapper(wrapper);
							self.remove(attribute);
						}
						else
						{
							if (name.equals("artistId"))
							{
								StringWrapper wrapper = new StringWrapper(
										instance, value);
								instance.setArtistIdWrapper(wrapper);
								self.remove(attribute);
							}
							else
							{
								// Unmatched attributes, including xsi:type, are left on self
								// without a message, for the item-level reader.
								if (!attribute.getQName().equals(
										XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
								{
								}
							}
						}
					}
				}
			}
		}

		// The item-level reader then receives self without the tracks element and without the
		// consumed attributes.
		PackageFactory.setTidalItemContent(instance, self, referenceMarker);
	}

}
