/*
 * Converts the genre collection between its model form and a dom4j element holding one "genre"
 * subelement per entry plus a defaultArtwork attribute. Writing walks the children in order, emits
 * each child found in the genre list through the genre writer, and then adds the attribute if its
 * wrapper is changed. Reading first turns each genre subelement in the default namespace into a
 * new Genre, carrying over any comments that come before it. It then reads the attribute and
 * finally passes the remaining element to MelririxModelPart.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.webradio.Genre;
import com.melririx.player.model.configuration.datasources.webradio.Genres;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultGenresImpl extends Genres {

	public DefaultGenresImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String reference) {			
		return PackageFactory.getGenresContent(this, parent, reference);
	}

	public static Element get_ModelPartAsElement(Genres modelPart, Element parent, String reference) {					
		Element result = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
		{
			// Walking getChildren rather than getGenre writes the genres in the order they hold
			// among all children. A child that is not in the genre list writes nothing.
			List<?> subParts = new LinkedList<Object>(modelPart.getChildren());
			int index = 0;
			Iterator<?> iter2 = subParts.iterator();
			Namespace ns = result.getNamespace();					
			while (iter2.hasNext()) {
				Object current = iter2.next();										
				internIf:{
					// The index restarts for every child and counts the position inside the genre
					// list, so the third genre gets the reference suffix "/[2]".
					index = 0;
					Iterator<?> iter = modelPart.getGenre().iterator();
					Object current2;
					while (iter.hasNext()) {
					current2 = iter.next();
						if (current2 == current) {
							ModelPart cp = (ModelPart) current;
							// This is called before addElement, so anything it appends to the
							// result lands ahead of the genre subelement.
							modelPart.handleComments(result, cp);
							Element subResult2 = result.addElement(new QName("genre", ns));
							String reference2 = reference + "/" + "[" + index + "]"; 
							// The identity comparison with Genre.DEFAULT_QNAME selects plain
							// genres. For these, the element name "genre" already fixes the type,
							// so any xsi:type the genre writer added is removed.
							if (((Dom4jPersistableModelPart) cp).get_DefaultName() == Genre.DEFAULT_QNAME) {					
								PackageFactory.getGenreContent((Genre) current2, subResult2, reference2);
								Attribute xsiType = subResult2.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
								if (xsiType != null) {												
									subResult2.remove(xsiType);
								}									
							}						
							break internIf;
						}
						index++;
					}
				}
			}
		}
		
		{
			// Uses the same deferred writing as the single genre writer: an attribute chosen in
			// one pass is written at the start of the next, and the last one after the loop.
			// defaultArtwork is the only attribute here, and it is written only when its wrapper
			// is changed.
			String attrName = null, attrValue = null; 
			List<?> subParts = new LinkedList<Object>(modelPart.getChildren());		
			Iterator<?> iter2 = subParts.iterator();
							
			while (iter2.hasNext()) {
				if (attrName != null && attrValue != null) {
					QName attrKey = new QName(attrName, result.getNamespace());
					String existingAttrValue = result.attributeValue(attrKey);				
					if (existingAttrValue != null) {
						attrValue =  existingAttrValue + "," + attrValue;
					}
					result.addAttribute(attrKey, attrValue);
				}
				attrName = null;			
				Object current = iter2.next();					
				
				internIf:{
					if (modelPart.getDefaultArtworkWrapper() == current) {			
						ModelPart cp = (ModelPart) current;
						boolean changed = ((AbstractWrapper) current).is_Changed();
						if (changed) {
							attrName = "defaultArtwork";			
							attrValue = ((AbstractWrapper) current).getStringValue();
						}
						break internIf;			
					}
					
				}
			}
			if (attrName != null) {
				String existingAttrValue = result.attributeValue(attrName);				
				if (existingAttrValue != null) {
					attrValue =  existingAttrValue + "," + attrValue;
				}
				result.addAttribute(attrName, attrValue);				
			}
		}
						
		return result;	
	}

	public static void set_ModelPartFromElement(Genres modelPart, Element element, String reference) {		
		modelPart = modelPart == null ? PackageFactory.newGenres((DefaultModelPart) null) : modelPart;		
		{
			// The content is copied because matched subelements are removed from the element
			// during the loop.
			List<?> subParts = new LinkedList<Object>(element.content());			
			Iterator<?> iter = subParts.iterator();
			// Comments gathered here are handed to applyCommentNodes together with the next genre
			// created, so a comment above a genre element goes with that genre.
			Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
			// A counter per element name: the first genre gets index 0 and the second gets 1,
			// giving references such as ".../@genre.0" and ".../@genre.1".
			Map<String, Integer> nodeCount = new HashMap<String, Integer>();
			String defaultNSUri = modelPart.get_DefaultNamespace().getURI();
			while (iter.hasNext()) {
				Node current = (Node) iter.next();														
				internIf:{
					if (current instanceof Comment) {
						Comment comment = (Comment) current;
						tempCommentNodes.add(comment);
						break internIf;
					}
					// Text and any other non-element nodes, such as whitespace between elements,
					// are ignored.
					if (!(current instanceof Element)) {										
						break internIf;
					}
					Element current2 = (Element) current;										
					String nodeName = current2.getName();
					String nodeNS = current2.getNamespaceURI();
					int index = 0;
					Integer indexTemp = nodeCount.get(nodeName);
					if (indexTemp != null) {
						index = indexTemp.intValue();
					}
					nodeCount.put(nodeName, index + 1);
					String reference2 = reference + "/@" + nodeName;				
					String xsiTypeString = current2.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeString != null) {
						// Drops the namespace prefix, so "x:Genre" becomes "Genre". Without a
						// colon, indexOf returns -1 and the whole string is kept.
						xsiTypeString = xsiTypeString.substring(xsiTypeString.indexOf(":") + 1);						
					}				
					// A "genre" element outside the default namespace fails this test and falls
					// through to the unknown-subelement message.
					if (nodeName.equals("genre") && nodeNS.equals(defaultNSUri)) {
						if (xsiTypeString == null || xsiTypeString.equals("Genre")) {							
							Genre subPart = PackageFactory.newGenre(modelPart);
							String reference3 = reference2 + "." + index;
							PackageFactory.setGenreContent(subPart, current2, reference3);
							modelPart.addGenre(subPart);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, subPart);
							// Consumed subelements are removed, so the base-class reader does not
							// see them again.
							element.remove(current);
						}
						else {
							// An element with any other xsi:type is reported, not added, and left
							// in the element.
							System.out.println("!!! Invalid xsi:type -" + xsiTypeString + "- at " + reference);										
						}
						break internIf;
					}
					System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + nodeName + "- at " + reference);					
				}			
			}
		}
				
		{
			List<?> attributes = new LinkedList<Object>(element.attributes());		
			Iterator<?> iter = attributes.iterator();			
					
			while (iter.hasNext()) {
				Attribute current = (Attribute) iter.next();														
				String attributeName = getAttributeName(current.getQName());						
				String attributeString = current.getText();
				
				internIf:{										

					if (attributeName.equals("defaultArtwork")) {
						StringWrapper modelPartWrapper = 
							new StringWrapper(modelPart, attributeString);					
						modelPart.setDefaultArtworkWrapper(modelPartWrapper);										
						// The matched attribute is removed, leaving the base-class reader only
						// attributes not handled here.
						element.remove(current);
						break internIf;				
					}
					// Unrecognised attributes stay on the element and are only printed; xsi:type
					// is passed over without a message.
					if (!current.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
						System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + reference);
					}
				}			
			}								
		}
		// Runs after both the subelements and the attributes of this class have been consumed.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);		
	}
	
}
