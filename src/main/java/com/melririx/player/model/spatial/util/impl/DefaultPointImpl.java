/*
 * Reads and writes a Point as a dom4j element, with its x and y coordinates stored as attributes.
 * Writing takes the element built by MelririxModelPart and adds attributes for the changed
 * coordinate wrappers. Reading turns the x and y attributes into new IntegerWrapper children and
 * removes them. It then passes the rest of the element on to MelririxModelPart.
 */
package com.melririx.player.model.spatial.util.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.util.PackageFactory;
import com.melririx.player.model.spatial.util.Point;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultPointImpl extends Point
{
	public DefaultPointImpl(DefaultModelPart parent)
	{
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element parent, String reference)
	{
		return PackageFactory.getPointContent(this,parent,reference);
	}
	
	/**
	 * Writes only the x/y wrappers marked changed, as attributes on the element built by
	 * MelririxModelPart. Each attribute is written one pass late: the pair chosen for a child is
	 * flushed at the top of the next pass, and the last one after the loop.
	 */
	public static Element get_ModelPartAsElement(Point modelPart, Element parent, String reference)
	{
		// When the shared element already holds an attribute of the same name, the new text is
		// appended after a comma, e.g. existing "3" and new "5" give "3,5".
		Element element = MelririxModelPart.get_ModelPartAsElement(modelPart,parent,reference);
		
		String attributeText = null, attributeName = null;

		Iterator iterator;
		Object child;
		
		// Children are matched to the x and y wrappers by identity. Any other child, or an
		// unchanged wrapper, produces no attribute.
		iterator = (new LinkedList<Object>(modelPart.getChildren())).iterator();
		
		while(iterator.hasNext())
		{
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
			
			// Only the name is reset. Stale text left from an earlier pair is never flushed,
			// because the flush needs a non-null name.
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
			}
		}
		
		// Here the attribute is read and added by its bare name, not by a namespace QName.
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
	
	public static void set_ModelPartFromElement(Point modelPart, Element element, String reference)
	{
		// A null target is replaced by a fresh Point with no parent, so the reads below have an
		// object to fill.
		if(modelPart == null)
		{
			modelPart = PackageFactory.newPoint((DefaultModelPart)null);
		}

		String attributeName, cText;
		Attribute currentAttribute;
		// The attribute list is copied because matched attributes are removed from the element
		// inside the loop.
		Iterator attributesIterator = (new LinkedList<Object>(element.attributes())).iterator();
		
		while(attributesIterator.hasNext())
		{
			currentAttribute = ((Attribute)attributesIterator.next());

			attributeName = getAttributeName(currentAttribute.getQName());
			cText = currentAttribute.getText();

			if(attributeName.equals("x"))
			{
				// The text becomes a new IntegerWrapper that replaces the current x wrapper. The
				// attribute is then removed so MelririxModelPart below does not see it.
				IntegerWrapper xWrapper = new IntegerWrapper(modelPart,cText);
				
				modelPart.setXWrapper(xWrapper);
				
				element.remove(currentAttribute);
			}
			else
			{
				if(attributeName.equals("y"))
				{
					IntegerWrapper yWrapper = new IntegerWrapper(modelPart,cText);
					
					modelPart.setYWrapper(yWrapper);
					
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

		// This runs last, so the shared handler sees only the attributes left after x and y are
		// consumed.
		MelririxModelPart.set_ModelPartFromElement(modelPart,element,reference);
	}
}
