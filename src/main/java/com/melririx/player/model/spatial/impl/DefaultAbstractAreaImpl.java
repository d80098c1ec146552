/*
 * Converts AbstractArea parts to and from dom4j elements. get_ModelPartAsElement writes one
 * deviceInArea child element for each child that is also in the deviceInArea list, then adds
 * areadId and name attributes for wrappers marked changed. set_ModelPartFromElement reads
 * deviceInArea sub-elements and the areadId and name attributes back. It removes each handled node
 * from the element before passing what is left to the MelririxModelPart base. get_AsElement goes
 * through the spatial PackageFactory.
 */
package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.spatial.AbstractArea;
import com.melririx.player.model.spatial.DeviceInArea;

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

public class DefaultAbstractAreaImpl
extends AbstractArea
{

	public DefaultAbstractAreaImpl(DefaultModelPart modelPartContainer)
	{
		super(modelPartContainer);
	}

	
	@Override
	public Element get_AsElement(Element parentElement, String modelReference)
	{
		return PackageFactory.getAbstractAreaContent(this,parentElement,modelReference);
	}
	
	
	
	public static Element get_ModelPartAsElement(AbstractArea abstractAreaPart, Element xmlElement,  String modelReference)
	{
		// The base class supplies the element first; the rest of this method appends the area's
		// own content to it.
		Element partElement = MelririxModelPart.get_ModelPartAsElement(abstractAreaPart, xmlElement, modelReference);
		List children;
		Object o;
		
		String tmp_AttrName = null;
		String tmp_AttrValue = null;
		
		int index = 0;
		
		
			
		// Create elements for children
		children = new LinkedList(abstractAreaPart.getChildren());
		// Walks a copy of the child list; only children that also appear in the deviceInArea list
		// produce elements, in child order.
		Iterator childrenIterator = children.iterator();
		Namespace currentNamespace = partElement.getNamespace();
		while (childrenIterator.hasNext())
		{
			o = childrenIterator.next();
			
			
	        // relation -DeviceInArea
			index = 0;
			// index is the child's position in the deviceInArea list, matched by identity, so the
			// second placement gets the reference modelReference/[1].
			Iterator relIterator = abstractAreaPart.getDeviceInArea().iterator();
			while (relIterator.hasNext())
			{
				Object rel = relIterator.next();
				if (rel==o)
				{
					// Create new element
					ModelPart o2 = (ModelPart)rel;
					abstractAreaPart.handleComments(partElement,o2);
					Element e = partElement.addElement(new QName("deviceInArea",currentNamespace));
					
					// Build the child's model reference
					String partRef		= modelReference+"/"+"["+index+"]";
					
					QName qn2 = ((Dom4jPersistableModelPart)o2).get_DefaultName();
					// Content is written only when the child's default name is the DeviceInArea
					// constant itself, compared by identity; any xsi:type attribute on the nested
					// element is then removed.
					if (qn2==DeviceInArea.DEFAULT_QNAME)
					{
						PackageFactory.getDeviceInAreaContent((DeviceInArea)rel,e,partRef);
						Attribute a = e.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (a != null)
						{
						    e.remove(a); 
					    }
					}
					// Stops at the first match, so each child yields at most one element.
					break;
				}
				index++;
			}
			
			
			
		}
		
		tmp_AttrName = null;
		tmp_AttrValue = null;
		
		
			
		// Create element attributes
		children = new LinkedList(abstractAreaPart.getChildren());
		// Attributes are written one step late: a recognised wrapper stores its name and value in
		// tmp_AttrName and tmp_AttrValue, and that pending pair is flushed at the top of the next
		// iteration or after the loop.
		childrenIterator = children.iterator();
		while (childrenIterator.hasNext())
		{
			if (tmp_AttrName!=null && tmp_AttrValue!=null)
			{
				QName qn = new QName(tmp_AttrName,partElement.getNamespace());
				String s = partElement.attributeValue(qn);
				// If the attribute already exists, the new value is appended after a comma, so an
				// existing "a" plus a new "b" becomes "a,b".
				if (s != null)
				{
					tmp_AttrValue = s+","+tmp_AttrValue;
				}
				partElement.addAttribute(qn, tmp_AttrValue);
			}
			
			tmp_AttrName = null;
			
			o = childrenIterator.next();
			
			
	        // Attribute areadId
			if (abstractAreaPart.getAreadIdWrapper()==o)
			{
				ModelPart o2 = (ModelPart)o;
				// Only wrappers marked changed are written; an unchanged areadId produces no
				// attribute at all.
				if (((AbstractWrapper)o).is_Changed())
				{
				    tmp_AttrName  = "areadId";
				    tmp_AttrValue = ((AbstractWrapper)o).getStringValue();
				}
				continue;
			}
			
			
	        // Attribute name
			if (abstractAreaPart.getNameWrapper()==o)
			{
				ModelPart o2 = (ModelPart)o;
				if (((AbstractWrapper)o).is_Changed())
				{
				    tmp_AttrName  = "name";
				    tmp_AttrValue = ((AbstractWrapper)o).getStringValue();
				}
				continue;
			}
			
		}
		
		// In case we have a last attribute to add, do it now
		if (tmp_AttrName!=null)
		{
			String s = partElement.attributeValue(tmp_AttrName);
			if (s != null)
			{
				tmp_AttrValue = s+","+tmp_AttrValue;
			}
		    partElement.addAttribute(tmp_AttrName,tmp_AttrValue);
		}
		
		
		
		return partElement;
	}
	
	
	
	
	
	public static void set_ModelPartFromElement(AbstractArea abstractAreaPart, Element xmlElement, String modelReference)
	{
		Node o;
		StringWrapper w;
		
		// With no target part, a fresh AbstractArea with no container is created and filled
		// instead.
		if (abstractAreaPart==null)
		{
			abstractAreaPart = PackageFactory.newAbstractArea((DefaultModelPart)null);
		}
		
		
		
		// Parse sub elements (children)
		Iterator elementIterator = new LinkedList(xmlElement.content()).iterator();
		// Iterates over a copy of the content, because handled sub-elements are removed from
		// xmlElement inside the loop; gathered comments go to applyCommentNodes for the next
		// deviceInArea part built.
		Collection tmpCommentNodes = new LinkedList();
		String  elementName;
		String	elementNamespace;
	    String  elementRef;
	    String  xsiType;
		Map<String,Integer> nameCounter = new HashMap<String,Integer>();
		String namespaceUri = abstractAreaPart.get_DefaultNamespace().getURI();
		while (elementIterator.hasNext())
		{
			o = (Node)elementIterator.next();
			if (o instanceof Comment)
			{
				tmpCommentNodes.add((Comment)o);
				continue;
			}
			
			if (!(o instanceof Element))
			{
				continue;
			}
			
			Element xmlSubElement = (Element)o;
			elementName = xmlSubElement.getName();
			elementNamespace = xmlSubElement.getNamespaceURI();
			
			// Remember name index
			int elementNameIndex = 0;
			// Counts occurrences per element name, so the third deviceInArea element gets the
			// reference modelReference/@deviceInArea.2.
			Integer i_i = nameCounter.get(elementName);
			if (i_i!=null)
			{
				elementNameIndex = i_i.intValue();
			}
			nameCounter.put(elementName,elementNameIndex+1);
			
			elementRef = modelReference+"/@"+elementName;
			xsiType = xmlSubElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			if (xsiType != null)
			{
				// Strips any namespace prefix, so "x:DeviceInArea" becomes "DeviceInArea"; with no
				// colon, indexOf gives -1 and the whole value is kept.
				xsiType =xsiType.substring(xsiType.indexOf(":")+1);
			}
			if (
			 (elementName.equals("deviceInArea"))
			  &&(elementNamespace.equals(namespaceUri)))
			{
				// An element with a different xsi:type is reported and skipped, and it stays in
				// the XML.
				if (xsiType != null && !xsiType.equals("DeviceInArea"))
				{
					System.out.println("!!! Invalid xsi:type -"+xsiType+"- at "+modelReference);
					continue;
				}
				DeviceInArea newPart = PackageFactory.newDeviceInArea(abstractAreaPart);
				PackageFactory.setDeviceInAreaContent(newPart, xmlSubElement, elementRef+"."+elementNameIndex);
				abstractAreaPart.addDeviceInArea(newPart);
				Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPart);
				// Removing the handled element leaves only unprocessed content for the base-class
				// call at the end.
				xmlElement.remove(o);
				continue;
			}
			
		    // Unknown or foreign-namespace sub-elements are only reported and are left on the
		    // element.
		    System.out.println(abstractAreaPart.getClass()+" !!! Unknown subelement -"+elementName+"- at "+modelReference);
		}
		
		// Parse attributes
		Iterator attrIterator = new LinkedList(xmlElement.attributes()).iterator();
		// Iterates over a copy of the attributes for the same reason: recognised attributes are
		// removed inside the loop.
		Attribute currentAttr;
		String attrName;
		String attrText;
		while (attrIterator.hasNext())
		{
			currentAttr = (Attribute)attrIterator.next();
			attrName = getAttributeName(currentAttr.getQName());
			attrText = currentAttr.getText();
				
			if (attrName.equals("areadId"))
			{
				// The attribute text is wrapped in a StringWrapper owned by the area and set as
				// its areadId.
				w = new StringWrapper(abstractAreaPart,attrText);
				abstractAreaPart.setAreadIdWrapper(w);
				
				xmlElement.remove(currentAttr);
				continue;
			}
				
			if (attrName.equals("name"))
			{
				w = new StringWrapper(abstractAreaPart,attrText);
				abstractAreaPart.setNameWrapper(w);
				
				xmlElement.remove(currentAttr);
				continue;
			}
				
			// xsi:type is left without a message; every other unrecognised attribute is reported
			// and stays on the element.
			if (!currentAttr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
			{
 			    System.out.println(abstractAreaPart.getClass()+" !!! Unknown attribute -"+attrName+"- at "+modelReference);
            }
		}
		
		
		// Runs last, so the base class sees only the nodes this method did not consume.
		MelririxModelPart.set_ModelPartFromElement(abstractAreaPart, xmlElement, modelReference);
		
	}
	
	
}
