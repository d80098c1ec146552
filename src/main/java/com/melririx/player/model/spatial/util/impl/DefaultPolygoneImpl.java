/*
 * Reads and writes a Polygone and its ordered list of XyzCoordinate points as dom4j elements.
 * Writing builds the shared element through MelririxModelPart and adds one "point" child per point
 * in the polygon's namespace. PackageFactory fills in each point's content. Reading walks the
 * element's child nodes and turns each matching "point" into a new XyzCoordinate appended to the
 * polygon. Comments met before a point are attached to it, and consumed nodes are removed before
 * the remainder goes to MelririxModelPart.
 */
package com.melririx.player.model.spatial.util.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.util.PackageFactory;
import com.melririx.player.model.spatial.util.Polygone;
import com.melririx.player.model.spatial.util.XyzCoordinate;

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

public class DefaultPolygoneImpl extends Polygone
{
	public DefaultPolygoneImpl(DefaultModelPart parent)
	{
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element parent, String reference)
	{
		return PackageFactory.getPolygoneContent(this,parent,reference);
	}
	
	public static Element get_ModelPartAsElement(Polygone modelPart, Element parent, String reference)
	{
		Element element = MelririxModelPart.get_ModelPartAsElement(modelPart,parent,reference);
		
		Iterator iterator;
		Object child;
		
		int currentElementCount = 0;
		
		// Children are visited in model order, and each is looked up by identity in getPoint().
		// Children that are not points produce no element.
		iterator = (new LinkedList<Object>(modelPart.getChildren())).iterator();
		
		Namespace currentNamespace, parentNamespace = element.getNamespace();
		
		ModelPart cModelPart;
		
		String currentReference;
		
		Element newElement;
		
		while(iterator.hasNext())
		{
			child = iterator.next();
			
			currentNamespace = parentNamespace;
			
			// The counter is reset for each child and ends as that child's index in the point
			// list. The lookup is therefore linear in the number of points for every child.
			currentElementCount = 0;
			
			Iterator<XyzCoordinate> it = modelPart.getPoint().iterator();
			while(it.hasNext())
			{
				XyzCoordinate o = it.next();
				
				if(o == child)
				{
					cModelPart = (ModelPart)o;
					
					modelPart.handleComments(element,cModelPart);
					
					// The reference encodes the point's index, e.g. reference "poly" and the third
					// point give "poly/[2]".
					newElement = element.addElement(new QName("point",currentNamespace));
					
					currentReference = String.valueOf(reference).concat("/").concat("[").concat(String.valueOf(currentElementCount)).concat("]");
					
					// The default name is compared by reference with XyzCoordinate.DEFAULT_QNAME.
					// Only on a match is content written and xsi:type dropped, which the reader
					// accepts as XyzCoordinate. Otherwise the "point" element stays empty.
					if(((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == XyzCoordinate.DEFAULT_QNAME)
					{
						PackageFactory.getXyzCoordinateContent(o,newElement,currentReference);
						
						Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						
						if(xsiTypeAttr != null)
						{
							newElement.remove(xsiTypeAttr);
						}
					}	
					
					break; //The current child is found
				}
				
				currentElementCount += 1;
			}
		}
		
		return element;
	}
	
	public static void set_ModelPartFromElement(Polygone modelPart, Element element, String reference)
	{
		if(modelPart == null)
		{
			modelPart = PackageFactory.newPolygone((DefaultModelPart)null);
		}
		
		Element currentElement;
		
		String elementName, elementNamespace, namespaceURI, currentReference, xsiType;
		Comment currentComment;
		XyzCoordinate xyzCoordinate;

		Node currentNode;
		// The content is copied because consumed point nodes are removed from the element during
		// the loop.
		Iterator childIterator = (new LinkedList<Node>(element.content())).iterator();
		
		// This collects comments seen since the last element, to be applied to the next coordinate
		// created.
		Collection tempCommentNodes = new LinkedList();
		
		int currentElementCount = 0;
		Integer currentElementCountInteger;
		
		// Each element name gets its own running index, e.g. the first "point" is read with
		// reference "poly/@point.0" and the second with "poly/@point.1".
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		
		// A point is accepted only if its namespace URI equals the polygon's default namespace.
		namespaceURI = modelPart.get_DefaultNamespace().getURI();
		
		while(childIterator.hasNext())
		{
			currentNode = ((Node)childIterator.next());
			
			if(currentNode instanceof Comment)
			{
				currentComment = (Comment)currentNode;
				tempCommentNodes.add(currentComment);
				
				continue;
			}
			
			// Text and other non-element nodes are skipped and stay on the element.
			if(!(currentNode instanceof Element))
			{
				continue;
			}
			
			currentElement = (Element)currentNode;
			elementName = currentElement.getName();
			elementNamespace = currentElement.getNamespaceURI();
			
			currentElementCount = 0;
			currentElementCountInteger = elementNames.get(elementName);
			
			if(currentElementCountInteger != null)
			{
				currentElementCount = currentElementCountInteger;
			}
			
			elementNames.put(elementName,currentElementCount + 1);
			
			currentReference = String.valueOf(reference).concat("/@").concat(elementName);
			
			xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			
			if(xsiType != null)
			{
				// This strips any prefix: "ns:XyzCoordinate" becomes "XyzCoordinate". Without a
				// colon, indexOf returns -1, so the whole string is kept.
				xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
			}
			
			if(elementName.equals("point") && elementNamespace.equals(namespaceURI)) 
			{
				// A missing xsi:type counts as XyzCoordinate, which matches what the writer emits.
				if((xsiType == null) || xsiType.equals("XyzCoordinate"))
				{
					// The coordinate gets the polygon as parent, is filled from the element,
					// appended in document order and then given the pending comments.
					xyzCoordinate = PackageFactory.newXyzCoordinate(modelPart);
					
					PackageFactory.setXyzCoordinateContent(xyzCoordinate,currentElement,currentReference + "." + currentElementCount);
					
					modelPart.addPoint(xyzCoordinate);

					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes,xyzCoordinate);
						
					element.remove(currentNode);
				}
				else
				{
					// Points of another type and unknown elements are only printed. They stay on
					// the element and reach MelririxModelPart below.
					System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + reference);
				}
			}
			else
			{
				System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + reference);
			}
		}

		MelririxModelPart.set_ModelPartFromElement(modelPart,element,reference);
	}
}
