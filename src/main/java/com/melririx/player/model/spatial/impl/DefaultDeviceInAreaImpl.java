/*
 * Reads and writes DeviceInArea parts as XML, with a nested position element for the XyzCoordinate
 * and a device attribute holding a reference string. On reading, the device attribute becomes a
 * placeholder AbstractDevice that carries only that reference. init sets default values and then
 * calls initReferences, which looks the reference up through the global root part. It swaps in the
 * real device, or logs the reference as not found.
 */
package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.util.XyzCoordinate;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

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

public class DefaultDeviceInAreaImpl
extends DeviceInArea
{

	
	public DefaultDeviceInAreaImpl(DefaultModelPart part)
	{
		super(part);
	}

	
	@Override
	public Element get_AsElement(Element parentElement, String modelReference)
	{
		return PackageFactory.getDeviceInAreaContent(this,parentElement,modelReference);
	}
	
	
	
	public static Element get_ModelPartAsElement(DeviceInArea deviceInAreaPart, Element xmlElement,  String modelReference)
	{
		// The base class supplies the element; position content and the device attribute are then
		// added to it.
		Element partElement = MelririxModelPart.get_ModelPartAsElement(deviceInAreaPart, xmlElement, modelReference);
		List children;
		Object o;
		
		String tmp_AttrName = null;
		String tmp_AttrValue = null;
		
		int index = 0;
		
		
			
		// Create elements for children
		children = new LinkedList(deviceInAreaPart.getChildren());
		Iterator childrenIterator = children.iterator();
		Namespace currentNamespace = partElement.getNamespace();
		while (childrenIterator.hasNext())
		{
			o = childrenIterator.next();
			
			
	        // relation -Position
			XyzCoordinate position = deviceInAreaPart.getPosition();
			// The position is matched by identity, so only the child that is the current position
			// produces a "position" element.
			if (position==o)
			{
				// Create new element
				ModelPart o2 = (ModelPart)position;
				deviceInAreaPart.handleComments(partElement,o2);
				Element e = partElement.addElement(new QName("position",currentNamespace));
				
				// index is never advanced in this method, so the nested reference is always
				// modelReference/[0].
				String partRef		= modelReference+"/"+"["+index+"]";
				
				QName qn2 = ((Dom4jPersistableModelPart)o2).get_DefaultName();
				// Content is written only when the default name is the XyzCoordinate constant
				// itself; any xsi:type on the nested element is then removed.
				if (qn2==XyzCoordinate.DEFAULT_QNAME)
				{
					com.melririx.player.model.factories.spatial.util.PackageFactory.getXyzCoordinateContent(position,e,partRef);
					Attribute a = e.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (a != null)
					{
					    e.remove(a); 
				    }
				}
			}
			
			
		}
		
		tmp_AttrName = null;
		tmp_AttrValue = null;
		
		
			
		// Create element attributes
		children = new LinkedList(deviceInAreaPart.getChildren());
		// Uses the same deferred-attribute scheme as the area writer: the device reference waits
		// in tmp_AttrName and tmp_AttrValue until the next iteration or the final flush, and
		// repeats are comma-joined.
		childrenIterator = children.iterator();
		while (childrenIterator.hasNext())
		{
			if (tmp_AttrName!=null && tmp_AttrValue!=null)
			{
				QName qn = new QName(tmp_AttrName,partElement.getNamespace());
				String s = partElement.attributeValue(qn);
				if (s != null)
				{
					tmp_AttrValue = s+","+tmp_AttrValue;
				}
				partElement.addAttribute(qn, tmp_AttrValue);
			}
			
			tmp_AttrName = null;
			
			o = childrenIterator.next();
			
			
	        // relation -Device
			if (deviceInAreaPart.getDevice()==o)
			{
				ModelPart o2 = (ModelPart)o;
				
				// The reference is taken relative to this part; when the device has a different
				// root, a model reference string is put in front so the value points into the
				// other model.
				String r = o2.get_ReferenceString(deviceInAreaPart);
				ModelPart root1 = o2.get_RootPart();
				ModelPart root2 = deviceInAreaPart.get_RootPart();
				if (root1!=root2)
				{
					// indexOf below 1 covers both no '#' and a leading '#': "#//@devices.0" loses
					// its '#' and gets the model reference as a prefix, while "other#//@devices.0"
					// is kept unchanged.
					if (r.indexOf("#")<1)
					{
						if (r.indexOf("#")==0)
						{
							r = r.substring(1);
						}
						r = o2.get_ModelReferenceString(deviceInAreaPart)+r;
					}
				}
				// A leading '#' is stripped before writing, so a same-root reference
				// "#//@devices.0" is stored as "//@devices.0".
				if (r.indexOf("#")==0)
				{
				    r = r.substring(1);
				}
			    tmp_AttrName  = "device";
			    tmp_AttrValue = r;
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
	
	
@Override
public void init(ModelPartContainerIf localRootPart, ModelPartContainerIf globalRootPart)
{
	// Default values are set first, then references are resolved against the given global root
	// part.
	super.initDefaultValues(localRootPart, globalRootPart);
	
	initReferences(localRootPart, globalRootPart, this);
}


					 
/**
 * Only children that are model parts, not wrappers, and flagged as reference placeholders are
 * considered, and of those only the current device is resolved.
 */
public static final void initReferences(ModelPartContainerIf localRootPart, ModelPartContainerIf globalRootPart, DeviceInArea part)
{
	// Init references
	Object oChild = null;;
	List children = new LinkedList(part.getChildren());
	Iterator itChildren = children.iterator();
	while (itChildren.hasNext())
	{
		oChild = itChildren.next();
		
		if (!(oChild instanceof ModelPart))
		{
			continue;
		}
		
		ModelPart child = (ModelPart)oChild;
		
		if (child instanceof AbstractWrapper)
		{
			continue;
		}
		
		if (!child.is_ReferencePlaceHolder())
		{
			continue;
		}
		
		if (
				part.getDevice()	==	oChild 
				)
		{
		    String reference = child.get_ReferenceString(part);
		    // The lookup uses the placeholder's stored reference string and model-part class; on a
		    // null result the miss is logged under the child's property name and the placeholder
		    // stays as the device.
		    DefaultModelPart referencedPart = (DefaultModelPart) globalRootPart.get_ElementByReference(reference, localRootPart, child.get_ModelPartClass(), part);
			if (referencedPart==null)
			{
				part.get_Logger().newReferenceNotFoundLogEntry(part,child.get_PropertyName(),"Reference "+reference+" ("+child.get_ModelPartClass()+") not found...");
				continue;
			}
			// The cast requires the lookup to return an AbstractDevice, which replaces the
			// placeholder.
			part.setDevice((AbstractDevice)referencedPart);
		}
		
	}
	
	// Init children with reference
	MelririxModelPart.initReferences(localRootPart, globalRootPart, part);
	
}
	
	
	
	
	
	
	public static void set_ModelPartFromElement(DeviceInArea deviceInAreaPart, Element xmlElement, String modelReference)
	{
		Node o;
		
		// With no target part, a fresh DeviceInArea with no container is created and filled
		// instead.
		if (deviceInAreaPart==null)
		{
			deviceInAreaPart = PackageFactory.newDeviceInArea((DefaultModelPart)null);
		}
		
		
		
		// Parse sub elements (children)
		Iterator elementIterator = new LinkedList(xmlElement.content()).iterator();
		// Content is iterated from a copy because the handled position element is removed from
		// xmlElement in the loop; gathered comments are attached to the next position built.
		Collection tmpCommentNodes = new LinkedList();
		String  elementName;
		String	elementNamespace;
	    String  elementRef;
	    String  xsiType;
		Map<String,Integer> nameCounter = new HashMap<String,Integer>();
		String namespaceUri = deviceInAreaPart.get_DefaultNamespace().getURI();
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
				// Strips any namespace prefix from xsi:type, so "x:XyzCoordinate" becomes
				// "XyzCoordinate".
				xsiType =xsiType.substring(xsiType.indexOf(":")+1);
			}
			if (
			 (elementName.equals("position"))
			  &&(elementNamespace.equals(namespaceUri)))
			{
				// A position with a different xsi:type is reported, skipped and left in the XML.
				if (xsiType != null && !xsiType.equals("XyzCoordinate"))
				{
					System.out.println("!!! Invalid xsi:type -"+xsiType+"- at "+modelReference);
					continue;
				}
				XyzCoordinate newPart = com.melririx.player.model.factories.spatial.util.PackageFactory.newXyzCoordinate(deviceInAreaPart);
				// The position reference is modelReference/@position with no ".N" suffix, even
				// though the name counter is kept.
				com.melririx.player.model.factories.spatial.util.PackageFactory.setXyzCoordinateContent(newPart, xmlSubElement, elementRef);
				deviceInAreaPart.setPosition(newPart);
				Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPart);
				xmlElement.remove(o);
				continue;
			}
			
		    System.out.println(deviceInAreaPart.getClass()+" !!! Unknown subelement -"+elementName+"- at "+modelReference);
		}
		
		// Parse attributes
		Iterator attrIterator = new LinkedList(xmlElement.attributes()).iterator();
		// Attributes are iterated from a copy because the device attribute is removed inside the
		// loop.
		Attribute currentAttr;
		String attrName;
		String attrText;
		while (attrIterator.hasNext())
		{
			currentAttr = (Attribute)attrIterator.next();
			attrName = getAttributeName(currentAttr.getQName());
			attrText = currentAttr.getText();
				
			if (attrName.equals("device"))
			{
				// Placeholder, resolved later by initReferences
				AbstractDevice dummyPart = com.melririx.player.model.factories.configuration.devices.PackageFactory.newAbstractDevice(deviceInAreaPart);
                
				// The placeholder flag is what makes initReferences pick this child up; without it
				// the stored reference would never be swapped for a real device.
				dummyPart.set_ReferenceString(attrText);
				dummyPart.set_ReferencePlaceHolder(true);
				deviceInAreaPart.setDevice(dummyPart);
				xmlElement.remove(currentAttr);
				continue;
			}
				
			// xsi:type is accepted silently; any other attribute is reported and stays on the
			// element.
			if (!currentAttr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
			{
 			    System.out.println(deviceInAreaPart.getClass()+" !!! Unknown attribute -"+attrName+"- at "+modelReference);
            }
		}
		
		
		// Runs last, so the base class sees only the nodes this method left on the element.
		MelririxModelPart.set_ModelPartFromElement(deviceInAreaPart, xmlElement, modelReference);
		
	}
	
	
}
