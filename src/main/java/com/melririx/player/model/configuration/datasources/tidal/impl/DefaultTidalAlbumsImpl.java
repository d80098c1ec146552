/*
 * Converts a list of Tidal albums to and from a dom4j element. Writing starts from the common
 * element built by MelririxModelPart. It appends one "album" element for each album child in
 * getChildren() order, with the album's position in getAlbum() in its reference path. Reading
 * turns each "album" child in the default namespace into a TidalAlbum built through
 * PackageFactory, adds it to the list and removes the element, then passes what remains to the
 * MelririxModelPart reader.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.tidal.TidalAlbum;
import com.melririx.player.model.configuration.datasources.tidal.TidalAlbums;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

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

public class DefaultTidalAlbumsImpl extends TidalAlbums {		
	
	public DefaultTidalAlbumsImpl(DefaultModelPart defaultParent) {
		super(defaultParent);		
	}	

	@Override
	public Element get_AsElement(Element parentElement, String refPath) {		
		return PackageFactory.getTidalAlbumsContent(this, parentElement, refPath);
	}
	

	public static Element get_ModelPartAsElement(TidalAlbums parent, Element parentElement, String refPath) {
		// The base element and its common content come from MelririxModelPart.
		Element newElement = MelririxModelPart.get_ModelPartAsElement(parent, parentElement, refPath);
		int xmlIndex = 0;

		// process real child members
		Iterator<?> iterator = new LinkedList<Object>(parent.getChildren()).iterator();
		Namespace newNamespace = newElement.getNamespace();
		
		while (iterator.hasNext()) {
			Object value = iterator.next();
			// Reset for each child and increased while scanning getAlbum(), so it ends as the
			// matching album's position. For example, the third album gets refPath + "/[2]".
			xmlIndex = 0;
					
			// album MelririxModelPartContainerIf
			for(TidalAlbum attrValue_album : parent.getAlbum()) {
				// Matching is by identity. A child that is not one of the albums produces no
				// element.
				if (attrValue_album == value) {
					ModelPart part = (ModelPart)attrValue_album;
					// Comments for the album are handled before its element is added.
					parent.handleComments(newElement, part);
					QName newQName = new QName("album", newNamespace);
					Element modelPartElement = newElement.addElement(newQName);
					String newRefPath = refPath + "/" + "[" + xmlIndex + "]";
					
					// Content is filled only when the default name is the same object as
					// TidalAlbum.DEFAULT_QNAME. The child's xsi:type attribute, if present, is
					// then removed.
					if(((Dom4jPersistableModelPart)part).get_DefaultName() == TidalAlbum.DEFAULT_QNAME) {
						PackageFactory.getTidalAlbumContent(attrValue_album, modelPartElement, newRefPath);
						Attribute xmlTypeAttribute = modelPartElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if(xmlTypeAttribute != null) {
							modelPartElement.remove(xmlTypeAttribute);
						}
					} 
					
					// Stops the scan at the first match, so xmlIndex is not advanced past it.
					break;
				}
				xmlIndex++;
			}
				
		}

		return newElement;
	}

	/**
	 * Fills instance from element; when instance is null, a new parentless TidalAlbums is created
	 * and filled instead.
	 */
	public static void set_ModelPartFromElement(TidalAlbums instance, Element element, String refPath) {

		if(instance == null) {
			instance = PackageFactory.newTidalAlbums((DefaultModelPart) null);
		}

		// Iterates over a copy so matched nodes can be removed from element during the loop.
		Iterator<?> iterator = new LinkedList<Object>(element.content()).iterator();
		Collection<Comment> tmpCommentNodes_Child = new LinkedList<Comment>();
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

				// Per-name counter. The first "album" gets 0, the second 1, and so on.
				xmlNodeIndexes_child.put(elementName, xmlIndex + 1);
				
				
				String newRefPath = refPath + "/@" + elementName;
			
				
				
				
				//check if xsi:type exists and is set to correct xsi:type
				String xsiType = subElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				
				if(xsiType != null) {
					// Strips a namespace prefix; a value without a colon is kept whole.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				
				
				if (elementName.equals("album") && elementNamespace.equals(defaultNamespace)) {
					if(xsiType != null && !xsiType.equals("TidalAlbum")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + refPath);
						// The element is reported and left in place. Pending comments are not
						// cleared and carry over to the next album read.
						continue;
					}
					
					TidalAlbum modelPart = PackageFactory.newTidalAlbum(instance);

					// The reference path passed on includes the counter: the second album is read
					// at refPath + "/@album.1".
					PackageFactory.setTidalAlbumContent(modelPart, subElement, newRefPath + "." + xmlIndex);
					
					
					//	Finally add element to container
						instance.addAlbum(modelPart);
					
					// Pending comments are applied to the new album, and the consumed node is
					// removed so the MelririxModelPart reader does not see it.
					Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes_Child, modelPart);
					element.remove(node);
				}
				else {
					// Unknown elements are only reported. They stay in element for the
					// MelririxModelPart reader, and pending comments are not cleared.
					System.out.println(instance.getClass() + " !!! Unknown subelement -" + elementName + "- at " + refPath);
				}
			}
		}
	
		// The remaining content and attributes are handed to the MelririxModelPart reader.
		MelririxModelPart.set_ModelPartFromElement(instance, element, refPath);
	}
	
}
