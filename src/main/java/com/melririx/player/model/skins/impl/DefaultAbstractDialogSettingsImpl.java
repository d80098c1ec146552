/*
 * Reads and writes the XML form of AbstractDialogSettings, whose dialog position, dialog size and
 * orientation are stored as attributes of one element. get_ModelPartAsElement starts from the
 * element that MelririxModelPart builds and adds one attribute for each matching child.
 * set_ModelPartFromElement does the reverse: it consumes the attributes it knows, then passes the
 * element to MelririxModelPart.set_ModelPartFromElement. Both methods use the same three names, so
 * renaming one means changing it in both.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.AbstractDialogSettings;
import com.melririx.player.model.skins.DialogPosition;
import com.melririx.player.model.skins.Orientation;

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

public class DefaultAbstractDialogSettingsImpl 
	extends AbstractDialogSettings
{	
				
	/**
	 * Constructor
	 * @param parent
	 */
	public DefaultAbstractDialogSettingsImpl(DefaultModelPart parent)
	{
		super(parent);
	}
	
	/**
	 * Goes through PackageFactory.getAbstractDialogSettingsContent instead of calling
	 * get_ModelPartAsElement directly, and returns that element unchanged.
	 */
	@Override
      public Element get_AsElement(Element parentElement, String attributeName)
      {
      	return PackageFactory.getAbstractDialogSettingsContent(this, parentElement, attributeName);
      }
	
	/**
	 * XML serializer for AbstractDialogSettings 
	 * 
	 * @param modelPart
	 * @param parent
	 * @param attrName
	 * @return
	 */
	static public Element get_ModelPartAsElement(AbstractDialogSettings modelPart, Element parent, String attrName)
	{
		Iterator<? extends ModelPart> it;

		java.lang.Object tempObj;
		// Every attribute added below goes onto the element that MelririxModelPart builds for this
		// part.
		Element theElement = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, attrName);
		
		String subAttrName = null;
		String theAttrValue = null;
		
		// save attributes
		it = new LinkedList<ModelPart>(modelPart.getChildren()).iterator();
		// Writing lags one step behind: each pass first stores the name and value picked on the
		// previous pass, then picks from the next child. The pick from the last child is stored
		// after the loop.
		while(it.hasNext())
		{			
			// store last attr in list
			if ((subAttrName != null) && (theAttrValue != null))
			{  
				QName qName = new QName(subAttrName, theElement.getNamespace());
				String oldAttrValue;
				oldAttrValue = theElement.attributeValue(qName);
				
				// If the name is already present, the new value is appended with a comma. For
				// example, an existing dialogSize of "3" and a new "5" give "3,5".
				if (oldAttrValue != null)
					theAttrValue = oldAttrValue + "," + theAttrValue;
				
				theElement.addAttribute(qName, theAttrValue);
			}
			// Cleared on each pass, so a child that matches nothing stores nothing on the next
			// pass. theAttrValue keeps its old text, but it is never written without a name.
			subAttrName = null;
			
			tempObj = it.next();

			// Children are matched by identity (==) against the getters, so only the very objects
			// this part holds are written.
			if (modelPart.getDialogPosition() == tempObj)
			{
				DialogPosition child = (DialogPosition) tempObj;

				// Position and orientation have no is_Changed test; whenever one is the current
				// child, its toString is written.
				subAttrName = "dialogPosition";
				
				theAttrValue = tempObj.toString();
			}
			else if (modelPart.getDialogSizeWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				// An unchanged size wrapper is skipped, so it produces no attribute.
				if (child.is_Changed())
				{
					subAttrName = "dialogSize";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getOrientation() == tempObj)
			{
				Orientation child = (Orientation) tempObj;

				subAttrName = "orientation";
				
				theAttrValue = tempObj.toString();
			}
		}
		
		// Stores the final pick under its plain name rather than the namespace-qualified name used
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
	 * XML deserializer for AbstractDialogSettings 
	 * 
	 * @param modelPart
	 * @param element
	 * @param attrName
	 */
	static public void set_ModelPartFromElement(AbstractDialogSettings modelPart, Element element, String attrName)
	{
		// With no part given, a new one with no parent is created so the parsing below has a
		// target.
		if (modelPart == null)
			modelPart = PackageFactory.newAbstractDialogSettings((DefaultModelPart) null);
			
		// parse for "leafs"
		Iterator<? extends Node> it;

		// store attributes
		it = new LinkedList<Attribute>(element.attributes()).iterator();
		// Iterates over a copy of the attributes because matched ones are removed from element
		// inside the loop.
		while (it.hasNext())
		{
	      Attribute attr = (Attribute)it.next();
			String subAttrName = getAttributeName(attr.getQName());
			String strAttrValue = attr.getText();
			
			if (subAttrName.equals("dialogPosition"))
			{
				DialogPosition newChild;
				// The attribute text is mapped to a value through DialogPosition.get; orientation
				// is handled the same way through Orientation.get.
				newChild = DialogPosition.get(strAttrValue);
				modelPart.setDialogPosition(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("dialogSize"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setDialogSizeWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("orientation"))
			{
				Orientation newChild;
				newChild = Orientation.get(strAttrValue);
				modelPart.setOrientation(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (!attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
			{            
				// Unknown attributes other than xsi:type are reported on standard output but stay
				// on element, so MelririxModelPart.set_ModelPartFromElement still sees them after
				// this loop.
				System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + subAttrName + "- at " + attrName);
			}
		}
		

		// call MelririxModelPart.set_ModelPartFromElement
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, attrName);

	}
	
}
