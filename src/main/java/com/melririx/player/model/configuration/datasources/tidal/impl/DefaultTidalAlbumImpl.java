/*
 * Converts a Tidal album model part to and from a dom4j element. Writing builds the common Tidal
 * item content through PackageFactory. It then appends the tracks child as a nested "tracks"
 * element and writes each changed string wrapper (title, link, cover, artistName, artistId) as an
 * attribute. Reading does the reverse: it consumes the tracks element and those five attributes,
 * removing each from the element, then hands the element with whatever is left to the Tidal item
 * reader. init sets default values first and then resolves references through the Tidal item
 * implementation.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.configuration.datasources.tidal.TidalAlbum;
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

public class DefaultTidalAlbumImpl extends TidalAlbum {		
	
	public DefaultTidalAlbumImpl(DefaultModelPart defaultParent) {
		super(defaultParent);		
	}	

	@Override
	public Element get_AsElement(Element parentElement, String refPath) {		
		return PackageFactory.getTidalAlbumContent(this, parentElement, refPath);
	}
	

	/**
	 * Returns the element from getTidalItemContent, extended with the tracks element and the album
	 * attributes. When parentElement is null, no xsi:type is set on the result.
	 */
	public static Element get_ModelPartAsElement(TidalAlbum parent, Element parentElement, String refPath) {
		// Never incremented, so the tracks child always gets the reference path refPath + "/[0]".
		int xmlIndex = 0;
		boolean addResolvedNamespaces = (parentElement != null);

		Element newElement = PackageFactory.getTidalItemContent(parent, parentElement, refPath);

		if(addResolvedNamespaces) {
			// The xsi:type written is only the local name of this part's default QName.
			parent.set_XsiType(newElement, parent.get_DefaultName().getName());
		}

		// process real child members
		Iterator<?> iterator = new LinkedList<Object>(parent.getChildren()).iterator();
		Namespace newNamespace = newElement.getNamespace();
		
		while (iterator.hasNext()) {
			Object value = iterator.next();

			// tracks MelririxModelPartContainerIf
			TidalTracks attrValue_tracks = parent.getTracks();

			if (attrValue_tracks == value) {
				ModelPart part = (ModelPart)attrValue_tracks;
				// Comments for the part are handled before the tracks element is added, so
				// anything handleComments places in newElement comes ahead of it.
				parent.handleComments(newElement, part);
				QName newQName = new QName("tracks", newNamespace);
				Element modelPartElement = newElement.addElement(newQName);
				String newRefPath = refPath + "/" + "[" + xmlIndex + "]";
				
				// Content is filled only when the part's default name is the same object as
				// TidalTracks.DEFAULT_QNAME. Any xsi:type attribute then found on the child
				// element is removed.
				if(((Dom4jPersistableModelPart)part).get_DefaultName() == TidalTracks.DEFAULT_QNAME) {
					PackageFactory.getTidalTracksContent(attrValue_tracks, modelPartElement, newRefPath);
					Attribute xmlTypeAttribute = modelPartElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if(xmlTypeAttribute != null) {
						modelPartElement.remove(xmlTypeAttribute);
					}
				} 
			}
				
		}
		
		//attributes on this element 
		String xmlAttributeName = null;
		String xmlAttributeValue = null;

		// Second pass with a one-step delay. A changed wrapper records a name and value, and that
		// pair is written at the start of the next iteration. Unchanged wrappers and other
		// children leave the name null, so nothing is written for them.
		iterator = new LinkedList<Object>(parent.getChildren()).iterator();
		while (iterator.hasNext()) {
			// write the attribute collected for the previous child
			if (xmlAttributeName != null) {
				if(xmlAttributeName != null && xmlAttributeValue != null) {
					
					QName localName = new QName(xmlAttributeName, newElement.getNamespace());
					String value = newElement.attributeValue(localName); 
					
					// An existing value is kept in front: an existing title "A" plus a new value
					// "B" gives title="A,B".
					if(value != null) {
						xmlAttributeValue = value + "," + xmlAttributeValue;
					}
					
					newElement.addAttribute(localName, xmlAttributeValue);
				}
			}
			
			// Reset after each write so a recorded pair is written exactly once. The stale value
			// is harmless because writing depends on the name.
			xmlAttributeName = null;
			Object value =  iterator.next();
			// Wrapper members of this container
			// title StringWrapper

				StringWrapper attrValue_title = parent.getTitleWrapper();
				// title
				if (attrValue_title == value) {
					ModelPart part = (ModelPart)attrValue_title;
					
					// Wrappers that were never changed produce no attribute, so their values are
					// not persisted here.
					if (attrValue_title.is_Changed()) {
						xmlAttributeValue = attrValue_title.getStringValue();
						xmlAttributeName = "title";
					}

					continue;
				}
				// link StringWrapper

				StringWrapper attrValue_link = parent.getLinkWrapper();
				// link
				if (attrValue_link == value) {
					ModelPart part = (ModelPart)attrValue_link;
					
					if (attrValue_link.is_Changed()) {
						xmlAttributeValue = attrValue_link.getStringValue();
						xmlAttributeName = "link";
					}

					continue;
				}
				// cover StringWrapper

				StringWrapper attrValue_cover = parent.getCoverWrapper();
				// cover
				if (attrValue_cover == value) {
					ModelPart part = (ModelPart)attrValue_cover;
					
					if (attrValue_cover.is_Changed()) {
						xmlAttributeValue = attrValue_cover.getStringValue();
						xmlAttributeName = "cover";
					}

					continue;
				}
				// artistName StringWrapper

				StringWrapper attrValue_artistName = parent.getArtistNameWrapper();
				// artistName
				if (attrValue_artistName == value) {
					ModelPart part = (ModelPart)attrValue_artistName;
					
					if (attrValue_artistName.is_Changed()) {
						xmlAttributeValue = attrValue_artistName.getStringValue();
						xmlAttributeName = "artistName";
					}

					continue;
				}
				// artistId StringWrapper

				StringWrapper attrValue_artistId = parent.getArtistIdWrapper();
				// artistId
				if (attrValue_artistId == value) {
					ModelPart part = (ModelPart)attrValue_artistId;
					
					if (attrValue_artistId.is_Changed()) {
						xmlAttributeValue = attrValue_artistId.getStringValue();
						xmlAttributeName = "artistId";
					}

					continue;
				}

		}
		
		/*
		 * The attribute collected for the last child is only written inside the loop
		 * when a further child follows, so it is written here.
		 */

		if (xmlAttributeName != null) {
			// Unlike the in-loop write, this lookup and write use the plain attribute name rather
			// than a QName in the element's namespace. The same comma merge applies.
			String value = newElement.attributeValue(xmlAttributeName); 
			
			if(value != null) {
				xmlAttributeValue = value + "," + xmlAttributeValue;
			}
			
			newElement.addAttribute(xmlAttributeName, xmlAttributeValue);
		}


		return newElement;		
	}


	/**
	 * Init default values for all model parts from default name space
	 */
	@Override
	public void init(ModelPartContainerIf pd_localPackageRoot, ModelPartContainerIf pd_globalPackageRoot) {
		// Default values are set before references are resolved.
		super.initDefaultValues(pd_localPackageRoot, pd_globalPackageRoot);
		DefaultTidalAlbumImpl.initReferences(pd_localPackageRoot, pd_globalPackageRoot, this);
	}
	
	public static final void initReferences(ModelPartContainerIf localPackageRoot,	ModelPartContainerIf globalPackageRoot, TidalAlbum thisPart) {
		// The album adds no references of its own; resolution is left entirely to the Tidal item
		// level.
		DefaultTidalItemImpl.initReferences(localPackageRoot, globalPackageRoot, thisPart);

		}

	/**
	 * Fills instance from element and strips from element everything it consumes. When instance is
	 * null, a new album without a parent is created through PackageFactory and filled instead.
	 */
	public static void set_ModelPartFromElement(TidalAlbum instance, Element element, String refPath) {

		if(instance == null) {
			instance = PackageFactory.newTidalAlbum((DefaultModelPart) null);
		}

		// Iterating over a copy lets element.remove(node) run inside the loop.
		Iterator<?> iterator = new LinkedList<Object>(element.content()).iterator();
		// Comments seen since the last element; they are attached to the next tracks part read.
		Collection<Comment> tmpCommentNodes_Child = new LinkedList<Comment>();
		// Counts how many child elements of each name have been seen so far.
		Map<String, Integer> xmlNodeIndexes_child = new HashMap<String, Integer>();

		String defaultNamespace = instance.get_DefaultNamespace().getURI();
		
		// process real child members
		while (iterator.hasNext()) {

			Node node = (Node) iterator.next();
			if (node instanceof Comment) {
				// collect XML comments for the next child element
				tmpCommentNodes_Child.add((Comment) node);
			} else if (node instanceof Element) {

				Element subElement = (Element) node;

				String elementName = subElement.getName();
				String elementNamespace = subElement.getNamespaceURI();
				
				int xmlIndex = 0;
				Integer index = xmlNodeIndexes_child.get(elementName);

				if(index != null) {
					xmlIndex = index;
				}

				xmlNodeIndexes_child.put(elementName, xmlIndex + 1);
				
				
				// Child reference paths take the form refPath + "/@tracks".
				String newRefPath = refPath + "/@" + elementName;
			
				
				
				
				//check if xsi:type exists and is set to correct xsi:type
				String xsiType = subElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				
				if(xsiType != null) {
					// Drops any namespace prefix: "x:TidalTracks" becomes "TidalTracks". Without a
					// colon, indexOf gives -1, so the whole value is kept.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				
				
				// Both the local name and the namespace must match; a "tracks" element in another
				// namespace falls to the else branch.
				if (elementName.equals("tracks") && elementNamespace.equals(defaultNamespace)) {
					if(xsiType != null && !xsiType.equals("TidalTracks")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + refPath);
						// The mismatching element is reported and skipped. It stays in element,
						// and the pending comments are kept.
						continue;
					}
					
					TidalTracks modelPart = PackageFactory.newTidalTracks(instance);

					PackageFactory.setTidalTracksContent(modelPart, subElement, newRefPath);
					
					
					//	Finally add element to container
						instance.setTracks(modelPart);
					
					// The collected comments go to the new tracks part. Removing the node keeps
					// the item reader from seeing it again.
					Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes_Child, modelPart);
					element.remove(node);
				}
				else {
					// Any other element discards the pending comments, so comments attach only to
					// a tracks element that directly follows them. Text nodes match neither branch
					// and leave them intact.
					tmpCommentNodes_Child.clear(); 
				}
			}
		} // read attributes to model parts
		// A copy again, so matched attributes can be removed during iteration.
		Iterator<Attribute> it_attributes = new LinkedList<Attribute>(element.attributes()).iterator();
		while(it_attributes.hasNext()) {
			Attribute attribute = it_attributes.next();
			// Names are compared after mapping through getAttributeName, not by the raw QName.
			String xmlAttributeName = getAttributeName(attribute.getQName());
			String xmlAttributeValue = attribute.getText();

			if(xmlAttributeName.equals("title")) {
				// Each known attribute replaces the matching wrapper with a new StringWrapper
				// owned by instance, and is removed from the element.
				StringWrapper attributePart = new StringWrapper(instance, xmlAttributeValue);
				instance.setTitleWrapper(attributePart);
				element.remove(attribute);
				continue;
			}
			else if(xmlAttributeName.equals("link")) {
				StringWrapper attributePart = new StringWrapper(instance, xmlAttributeValue);
				instance.setLinkWrapper(attributePart);
				element.remove(attribute);
				continue;
			}
			else if(xmlAttributeName.equals("cover")) {
				StringWrapper attributePart = new StringWrapper(instance, xmlAttributeValue);
				instance.setCoverWrapper(attributePart);
				element.remove(attribute);
				continue;
			}
			else if(xmlAttributeName.equals("artistName")) {
				StringWrapper attributePart = new StringWrapper(instance, xmlAttributeValue);
				instance.setArtistNameWrapper(attributePart);
				element.remove(attribute);
				continue;
			}
			else if(xmlAttributeName.equals("artistId")) {
				StringWrapper attributePart = new StringWrapper(instance, xmlAttributeValue);
				instance.setArtistIdWrapper(attributePart);
				element.remove(attribute);
				continue;
			}
			else if(attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				// the xsi:type attribute stays on the element
			}

		}
	
		// Runs last, so the Tidal item reader sees only the content and attributes this level did
		// not consume.
		PackageFactory.setTidalItemContent(instance, element, refPath);
	}
	
}
