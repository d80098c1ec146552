/*
 * Reads and writes the XML form of ContainerSettings. Its form is one optional fontColor child
 * element holding a Color, plus attributes for background, size, orientation, scale, the menu
 * indicator, the menu position and size, the menu item offset, title display and the speaker
 * symbol. Both static methods work in two passes, nested elements first and attributes second,
 * over copies of the part's children or the element's content. Writing starts from the element
 * that MelririxModelPart builds. Reading removes every node and attribute it recognises, then
 * passes the element to MelririxModelPart.set_ModelPartFromElement for the rest. Color content
 * goes through PackageFactory in both directions.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.Color;
import com.melririx.player.model.skins.ContainerSettings;
import com.melririx.player.model.skins.Orientation;
import com.melririx.player.model.skins.Title;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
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

public class DefaultContainerSettingsImpl 
	extends ContainerSettings
{	
				
	/**
	 * Constructor
	 * @param parent
	 */
	public DefaultContainerSettingsImpl(DefaultModelPart parent)
	{
		super(parent);
	}
	
	/**
	 * Goes through PackageFactory.getContainerSettingsContent and returns its element unchanged.
	 */
	@Override
      public Element get_AsElement(Element parentElement, String attributeName)
      {
      	return PackageFactory.getContainerSettingsContent(this, parentElement, attributeName);
      }
	
	/**
	 * XML serializer for ContainerSettings 
	 * 
	 * @param modelPart
	 * @param parent
	 * @param attrName
	 * @return
	 */
	static public Element get_ModelPartAsElement(ContainerSettings modelPart, Element parent, String attrName)
	{
		Iterator<? extends ModelPart> it;

		java.lang.Object tempObj;
		Element theElement = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, attrName);
		
		// Builds the path label for the nested write. It stays 0 in this method, so every label
		// ends in "/[0]".
		int element_tmp_count = 0;

		String subAttrName = null;
		String theAttrValue = null;
		
		// save nodes
		it = new LinkedList<ModelPart>(modelPart.getChildren()).iterator();
		// Nested child elements get the same namespace as this part's element.
		Namespace childNamespace = theElement.getNamespace();

		while(it.hasNext())
		{

			tempObj = it.next();

			
			// First pass: only the child that is identical to getFontColor() becomes a nested
			// element. Every other child is handled by the attribute pass.
			if (modelPart.getFontColor() == tempObj)
			{
				Color child = (Color) tempObj;

				modelPart.handleComments(theElement, (ModelPart)tempObj);
									
				// The fontColor element is added before the check below. If the child's default
				// name is not Color.DEFAULT_QNAME, the element stays empty.
				Element opElement = theElement.addElement(new QName("fontColor", childNamespace));
				
				// get DefaultData
				Dom4jPersistableModelPart automaticPart = ((Dom4jPersistableModelPart)child);
								
				// Path label for the nested write. For example, attrName "settings" gives
				// "settings/[0]".
				String nameTest = attrName + "/[" + element_tmp_count + "]";
				// This is a reference comparison: content is written only when the child's default
				// name is that very Color.DEFAULT_QNAME object.
				if (automaticPart.get_DefaultName() == Color.DEFAULT_QNAME)
				{
					
					// add element
					PackageFactory.getColorContent((Color)tempObj, opElement, nameTest);
					
					// Removes any xsi:type the Color writer put on the element, so fontColor is
					// written without one.
					if (opElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME) != null)
						opElement.remove(opElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME));
				}

			}
		}
		
		// Reset before the attribute pass. That pass stores each pick one step late, as in the
		// other serializers, and stores the last pick after the loop.
		subAttrName = null;
		theAttrValue = null;
		
		// save attributes
		it = new LinkedList<ModelPart>(modelPart.getChildren()).iterator();
		while(it.hasNext())
		{			
			// store last attr in list
			if ((subAttrName != null) && (theAttrValue != null))
			{  
				QName qName = new QName(subAttrName, theElement.getNamespace());
				String oldAttrValue;
				oldAttrValue = theElement.attributeValue(qName);
				
				// An existing value is joined with a comma. For example, size "4" followed by "6"
				// gives "4,6".
				if (oldAttrValue != null)
					theAttrValue = oldAttrValue + "," + theAttrValue;
				
				theElement.addAttribute(qName, theAttrValue);
			}
			subAttrName = null;
			
			tempObj = it.next();

			// Children are matched by identity. Wrapper values are written only when is_Changed,
			// while orientation and showTitles are always written through toString.
			if (modelPart.getBackgroundWrapper() == tempObj)
			{
				StringWrapper child = (StringWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "background";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getSizeWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "size";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getOrientation() == tempObj)
			{
				Orientation child = (Orientation) tempObj;

				subAttrName = "orientation";
				
				theAttrValue = tempObj.toString();
			}
			else if (modelPart.getScaleWrapper() == tempObj)
			{
				DoubleWrapper child = (DoubleWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "scale";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getMenuIndicatorWrapper() == tempObj)
			{
				BooleanWrapper child = (BooleanWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "menuIndicator";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getMenuPositionXWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "menuPositionX";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getMenuPositionYWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "menuPositionY";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getMenuSizeWidthWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "menuSizeWidth";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getMenuSizeHeightWrapper() == tempObj)
			{
				IntegerWrapper child = (IntegerWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "menuSizeHeight";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getMenuItemOffsetWrapper() == tempObj)
			{
				DoubleWrapper child = (DoubleWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "menuItemOffset";
					
					theAttrValue = child.getStringValue();
				}
			}
			else if (modelPart.getShowTitles() == tempObj)
			{
				Title child = (Title) tempObj;

				subAttrName = "showTitles";
				
				theAttrValue = tempObj.toString();
			}
			else if (modelPart.getSpeakerSymbolAllowedWrapper() == tempObj)
			{
				BooleanWrapper child = (BooleanWrapper) tempObj;
				if (child.is_Changed())
				{
					subAttrName = "speakerSymbolAllowed";
					
					theAttrValue = child.getStringValue();
				}
			}
		}
		
		// Stores the final pick under its unqualified name, unlike the namespace-qualified writes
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
	 * XML deserializer for ContainerSettings 
	 * 
	 * @param modelPart
	 * @param element
	 * @param attrName
	 */
	static public void set_ModelPartFromElement(ContainerSettings modelPart, Element element, String attrName)
	{
		// A null part is replaced by a new ContainerSettings with no parent. The defaultNS below
		// is then read from that new part.
		if (modelPart == null)
			modelPart = PackageFactory.newContainerSettings((DefaultModelPart) null);
			
		// parse for "leafs" -- first for nodes
		Iterator<? extends Node> it;


		// handle nodes
        it = new LinkedList<Node>(element.content()).iterator();
		
		// store temporarily unassigned comments
		Collection<Comment> tempComments = new LinkedList<Comment>();

		// count occurrences of each element name
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
	                
		// Only an element in this namespace URI is accepted as fontColor.
		final String defaultNS = modelPart.get_DefaultNamespace().getURI();
		
		// Content is iterated from a copy because recognised elements are removed from element
		// inside the loop.
		while(it.hasNext())
		{			
			Node currentNode = (Node) it.next();
			
			if (currentNode instanceof Comment)
			{
				// Comments are collected and handed to the next accepted fontColor child through
				// applyCommentNodes.
				tempComments.add((Comment) currentNode);
			}
			else if (currentNode instanceof Element)
			{
				Element currentElement = (Element) currentNode;
				
				String elementName = currentElement.getName();
				String elementNS = currentElement.getNamespaceURI();
				
				int i = 0;
				
				Integer index_i = elementNames.get(elementName);
				if (index_i != null)
					i = index_i.intValue();
				
				elementNames.put(elementName, Integer.valueOf(i+1));
				
				// Path label for the nested read. For example, attrName "settings" gives
				// "settings/@fontColor".
				String nameTest = attrName + "/@" + elementName;
				
				String xsi_type = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				
				// Strips a namespace prefix: "xs:Color" becomes "Color". With no colon, indexOf
				// returns -1, so substring(0) keeps the whole value.
				if (xsi_type != null)
					xsi_type = xsi_type.substring(xsi_type.indexOf(":")+1);
				
				// The local name and the namespace URI must both match. A fontColor in another
				// namespace falls through to the unknown-subelement branch.
				if (elementName.equals("fontColor") && elementNS.equals(defaultNS))
				{
				
					// A fontColor that declares any type other than Color is reported, skipped and
					// left in element.
					if ((xsi_type != null) && (!xsi_type.equals("Color")))
					{
						System.out.println("!!! Invalid xsi:type -" + xsi_type + "- at " + attrName);						
						continue; // ignore this node
					}
					
					// handle as node
					// Color
					Color newChild;
					
					// The new Color gets this part as its parent. It is filled by
					// PackageFactory.setColorContent before the setter receives it.
					newChild = PackageFactory.newColor(modelPart);
					PackageFactory.setColorContent(newChild, (Element)currentNode, nameTest);
					 
					modelPart.setFontColor(newChild);
					
					Dom4jPersistableModelPart.applyCommentNodes(tempComments, newChild);

					// Removing the node leaves only unhandled content for
					// MelririxModelPart.set_ModelPartFromElement.
					element.remove(currentNode); // remove it, so we know what's left over

				}
				else
				{
					// Unknown subelements are reported on standard output but not removed, so they
					// remain for the base reader.
					System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + attrName);		
				}
			}
						
		}
		

		// parse for "leafs" -- now for attributes
		it = new LinkedList<Attribute>(element.attributes()).iterator();
		// Second pass over the remaining attributes, again from a copy because matched attributes
		// are removed.
		while (it.hasNext())
		{
	      Attribute attr = (Attribute)it.next();
			String subAttrName = getAttributeName(attr.getQName());
			String strAttrValue = attr.getText();
			
			// Each known name builds a new wrapper owned by this part from the attribute text. The
			// setter then replaces the previous value.
			if (subAttrName.equals("background"))
			{
				StringWrapper newChild;
				newChild = new StringWrapper(modelPart, strAttrValue);
				modelPart.setBackgroundWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("size"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setSizeWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("orientation"))
			{
				Orientation newChild;
				// Enumerated attributes are mapped through Orientation.get here and through
				// Title.get for showTitles, not wrapped.
				newChild = Orientation.get(strAttrValue);
				modelPart.setOrientation(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("scale"))
			{
				DoubleWrapper newChild;
				newChild = new DoubleWrapper(modelPart, strAttrValue);
				modelPart.setScaleWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("menuIndicator"))
			{
				BooleanWrapper newChild;
				newChild = new BooleanWrapper(modelPart, strAttrValue);
				modelPart.setMenuIndicatorWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("menuPositionX"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setMenuPositionXWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("menuPositionY"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setMenuPositionYWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("menuSizeWidth"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setMenuSizeWidthWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("menuSizeHeight"))
			{
				IntegerWrapper newChild;
				newChild = new IntegerWrapper(modelPart, strAttrValue);
				modelPart.setMenuSizeHeightWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("menuItemOffset"))
			{
				DoubleWrapper newChild;
				newChild = new DoubleWrapper(modelPart, strAttrValue);
				modelPart.setMenuItemOffsetWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("showTitles"))
			{
				Title newChild;
				newChild = Title.get(strAttrValue);
				modelPart.setShowTitles(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (subAttrName.equals("speakerSymbolAllowed"))
			{
				BooleanWrapper newChild;
				newChild = new BooleanWrapper(modelPart, strAttrValue);
				modelPart.setSpeakerSymbolAllowedWrapper(newChild); 

				element.remove(attr); // remove it, so we know what's left over
			}
			else if (!attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
			{            
				// Any unmatched attribute other than xsi:type is reported on standard output and
				// left on element for MelririxModelPart.set_ModelPartFromElement.
				System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + subAttrName + "- at " + attrName);
			}
		}
		

		// call MelririxModelPart.set_ModelPartFromElement
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, attrName);

	}
	
}
