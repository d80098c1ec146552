/*
 * Reads and writes the XML form of Color, whose red, green, blue and alpha channels are integer
 * wrappers stored as attributes of one element. get_ModelPartAsElement starts from the element
 * that MelririxModelPart builds and adds an attribute for each changed channel wrapper.
 * set_ModelPartFromElement parses each known attribute into a new IntegerWrapper owned by the part
 * and removes it. It then lets MelririxModelPart.set_ModelPartFromElement handle whatever remains.
 * Both directions use the same four attribute names.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.Color;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultColorImpl 
	extends Color
{	
				
	/**
	 * Constructor
	 * @param parent
	 */
	public DefaultColorImpl(DefaultModelPart parent)
	{
		super(parent);
	}
	
	/**
	 * Goes through PackageFactory.getColorContent and returns the element it produces unchanged.
	 */
	@Override
      public Element get_AsElement(Element parentElement, String attributeName)
      {
      	return PackageFactory.getColorContent(this, parentElement, attributeName);
      }
	
	/**
	 * XML serializer for Color 
	 * 
	 * @param modelPart
	 * @param parent
	 * @param attrName
	 * @return
	 */
	static public Element get_ModelPartAsElement(Color modelPart, Element parent, String attrName)
	{
		Iterator<? extends ModelPart> it;

		java.lang.Object tempObj;
		// The channel attributes below are added to the element that MelririxModelPart creates for
		// this part.
		Element theElement = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, attrName);
		
		String subAttrName = null;
		String theAttrValue = null;
		
		// save attributes
		it = new LinkedList<ModelPart>(modelPart.getChildren()).iterator();
		// Each pass first stores the pair picked on the previous pass, then picks from the current
		// child. The pick from the final child is stored after the loop, and the loop runs over a
		// copy of the children.
		while(it.hasNext())
		{			
			// store last attr in list
			if ((subAttrName != null) && (theAttrValue != null))
			{  
				// Attributes written inside the loop are qualified with the element's own
				// namespace.
				QName qName = new QName(subAttrName, theElement.getNamespace());
				String oldAttrValue;
				oldAttrValue = theElement.attributeValue(qName);
				
				// A repeated name is joined with a comma. For example, an existing red of "10"
				// plus a new "20" becomes "10,20".
				if (oldAttrValue != null)
					theAttrValue = oldAttrValue + "," + theAttrValue;
				
				theElement.addAttribute(qName, theAttrValue);
			}
			// Reset on each pass, so a child that matches no channel getter, or an unchanged
			// wrapper, leaves nothing to store next time.
			subAttrName = null;
			
			tempObj = it.next();

			// Children are matched by identity against the four channel getters.
			if (modelPart.getRedWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				// Only a changed wrapper is written, so a channel left at its default produces no
				// attribute. The same rule holds for green, blue and alpha.
				if (child.is_Changed())
				{
					subAttrName = "red";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getGreenWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "green";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getBlueWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "blue";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getAlphaWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "alpha";
					
					theAttrValue = child.getStringValue();
				}
			}
		}
		
		// Stores the final pick under its plain name, without the namespace qualification used
		// inside the loop.
		if (subAttrName != null)
		{
			String oldAttrValue = theElement.attributeValue(subAttrName);
			
			if (oldAttrValue != null)
				theAttrValue = oldAttrValue+","+theAttrValue;
			
			theElement.addAttribute(subAttrName, theAttrValue);
		}
		
		return theElement;

	}
	
	/**
	 * XML deserializer for Color 
	 * 
	 * @param modelPart
	 * @param element
	 * @param attrName
	 */
	static public void set_ModelPartFromElement(Color modelPart, Element element, String attrName)
	{
		// A null part is replaced by a new Color with no parent before parsing starts.
		if (modelPart == null)
			modelPart = PackageFactory.newColor((DefaultModelPart) null);
			
		// parse for "leafs"
		Iterator<? extends Node> it;

		// store attributes
		it = new LinkedList<Attribute>(element.attributes()).iterator();
		// Iterating over a copy lets matched attributes be removed from element during the loop.
		while (it.hasNext())
		{
	      Attribute attr = (Attribute)it.next();
			String subAttrName = getAttributeName(attr.getQName());
			String strAttrValue = attr.getText();
			
			if (subAttrName.equals("red"))
			{
				IntegerWrapper newChild;
				// The channel text becomes a new IntegerWrapper owned by this part, which replaces
				// the previous wrapper through the setter. Green, blue and alpha follow the same
				// pattern.
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setRedWrapper(newChild); 

				// Removing the consumed attribute leaves only unhandled ones for
				// MelririxModelPart.set_ModelPartFromElement.
				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("green"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setGreenWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("blue"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setBlueWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("alpha"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setAlphaWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (!attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
			{            
				// Any other attribute except xsi:type is reported on standard output and stays on
				// element for MelririxModelPart.set_ModelPartFromElement.
				System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + subAttrName + "- at " + attrName);
			}
		}
		

		// call MelririxModelPart.set_ModelPartFromElement
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, attrName);

	}
	
}
