/*
 * Reads and writes an XyzCoordinate as a dom4j element, with x, y and z stored as attributes
 * holding double values. Writing adds attributes for the changed coordinate wrappers to the
 * element built by MelririxModelPart. Reading replaces the wrappers with DoubleWrappers parsed
 * from those attributes and removes the attributes. It then passes the element on to
 * MelririxModelPart. DefaultPolygoneImpl reaches this code through PackageFactory for each of its
 * points.
 */
package com.melririx.player.model.spatial.util.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.util.PackageFactory;
import com.melririx.player.model.spatial.util.XyzCoordinate;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultXyzCoordinateImpl extends XyzCoordinate
{
	public DefaultXyzCoordinateImpl(DefaultModelPart parent)
	{
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element parent, String reference)
	{
		return PackageFactory.getXyzCoordinateContent(this,parent,reference);
	}
	
	public static Element get_ModelPartAsElement(XyzCoordinate modelPart, Element parent, String reference)
	{
		// An attribute that is already present gets the new text appended after a comma, e.g.
		// existing "1" and new "2" give "1,2".
		Element element = MelririxModelPart.get_ModelPartAsElement(modelPart,parent,reference);
		
		String attributeText = null, attributeName = null;

		Iterator iterator;
		Object child;
		
		// Children are matched to the x, y or z wrapper by identity. Only a wrapper whose
		// is_Changed() is true yields an attribute.
		iterator = (new LinkedList<Object>(modelPart.getChildren())).iterator();
		
		while(iterator.hasNext())
		{
			// This flushes the pair chosen on the previous pass under a QName in the element's
			// namespace, so every pair is written one pass late.
			if((attributeName != null) && (attributeText != null))
			{
				QName attributeQName = new QName(attributeName,element.getNamespace());
					
				String oldText = element.attributeValue(attributeQName);
					
				if(oldText != null)
				{
					attributeText = oldText + "," + attributeText;
				}
					
				element.addAttribute(attributeQName,attributeText);
			}
			
			// Only the name is reset. Leftover text cannot be written because the flush needs a
			// non-null name.
			attributeName = null;
			child = iterator.next();
			
			if(modelPart.getXWrapper() == child)
			{
				ModelPart cModelPart = ((ModelPart)child);
					
				if(((AbstractWrapper)child).is_Changed())
				{
					attributeName = "x";
					attributeText = ((AbstractWrapper)child).getStringValue();
				}
			}
			else
			{
				if(modelPart.getYWrapper() == child)
				{
					ModelPart cModelPart = ((ModelPart)child);
					
					if(((AbstractWrapper)child).is_Changed())
					{
						attributeName = "y";
						attributeText = ((AbstractWrapper)child).getStringValue();
					}
				}
				else
				{
					if(modelPart.getZWrapper() == child)
					{
						ModelPart cModelPart = ((ModelPart)child);
						
						if(((AbstractWrapper)child).is_Changed())
						{
							attributeName = "z";
							attributeText = ((AbstractWrapper)child).getStringValue();
						}
					}
				}
			}
		}
		
		// The last pending pair is written here, read and added by bare name rather than by
		// namespace QName.
		if(attributeName != null)
		{
			String oldText = element.attributeValue(attributeName);
			
			if(oldText != null)
			{
				attributeText = oldText + "," + attributeText;
			}
			
			element.addAttribute(attributeName,attributeText);
		}
		
		return element;
	}
	
	public static void set_ModelPartFromElement(XyzCoordinate modelPart, Element element, String reference)
	{
		if(modelPart == null)
		{
			modelPart = PackageFactory.newXyzCoordinate((DefaultModelPart)null);
		}

		String attributeName, cText;
		Attribute currentAttribute;
		// The attribute list is copied because matched attributes are removed inside the loop.
		Iterator attributesIterator = (new LinkedList<Object>(element.attributes())).iterator();
		
		while(attributesIterator.hasNext())
		{
			currentAttribute = ((Attribute)attributesIterator.next());
			
			attributeName = getAttributeName(currentAttribute.getQName());
			cText = currentAttribute.getText();
			
			if(attributeName.equals("x"))
			{
				// The value becomes a new DoubleWrapper that replaces the current wrapper. The
				// attribute is then removed so MelririxModelPart does not see it.
				DoubleWrapper xWrapper = new DoubleWrapper(modelPart,cText);
				
				modelPart.setXWrapper(xWrapper);
				
				element.remove(currentAttribute);
			}
			else
			{
				if(attributeName.equals("y"))
				{
					DoubleWrapper yWrapper = new DoubleWrapper(modelPart,cText);
					
					modelPart.setYWrapper(yWrapper);
					
					element.remove(currentAttribute);
				}
				else
				{
					if(attributeName.equals("z"))
					{
						DoubleWrapper zWrapper = new DoubleWrapper(modelPart,cText);
						
						modelPart.setZWrapper(zWrapper);
						
						element.remove(currentAttribute);
					}
					else
					{
						// Only xsi:type passes silently. Any other attribute is printed with the
						// reference and left on the element.
						if(!currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
						{
							System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + reference);
						}
					}
				}
			}
		}
		
		// This is called last, so the shared handler processes only what remains after x, y and z
		// are consumed.
		MelririxModelPart.set_ModelPartFromElement(modelPart,element,reference);
	}
}
