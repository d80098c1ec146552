/*
 * Converts an AppFeatures model part to and from a dom4j element. Writing builds the container
 * element through MelririxModelPart and adds a featurePack child element for each feature pack,
 * filled by PackageFactory. It then writes the initialized flag as an attribute. Reading walks the
 * element's content, turning featurePack children into FeaturePack parts and the initialized
 * attribute into a BooleanWrapper. Each handled node is removed, so
 * MelririxModelPart.set_ModelPartFromElement afterwards sees only what is left.
 */
package com.melririx.player.model.shopping.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.shopping.PackageFactory;
import com.melririx.player.model.shopping.AppFeatures;
import com.melririx.player.model.shopping.FeaturePack;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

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

public class DefaultAppFeaturesImpl extends AppFeatures
{
	
	public DefaultAppFeaturesImpl(DefaultModelPart parent) 
	{
		super(parent);
	}
	
	public Element get_AsElement(Element _parentElement,String _parentReference)
	{

		return PackageFactory.getAppFeaturesContent(this, _parentElement, _parentReference);
	}
	
	public static Element get_ModelPartAsElement(AppFeatures _modelPart, Element _parentElement,String _parentReference)
	{
		// Create the container element ...
		Element element = MelririxModelPart.get_ModelPartAsElement(_modelPart,_parentElement,_parentReference);
		// elementCount numbers the featurePack parent references, e.g. "root/[0]". It grows by one
		// for each feature pack compared without matching.
		int elementCount = 0;
		String attrName = null;
		String attrValue = null;
		String newAttrValue = null;
	
		// Sets the 'featurePack'attributes/elements ...
		//

			LinkedList<Object> children = new LinkedList<Object>(_modelPart.getChildren());
			// The output follows the order of getChildren. The inner loop only checks, by
			// identity, that a child is one of the feature packs.
			Iterator<Object> iterator = children.iterator();

			Namespace newNamespace = element.getNamespace();

			while(iterator.hasNext() == true)
			{
				ModelPart part = null;
				Object nextObject = iterator.next();
						
				Iterator<FeaturePack> i2 = _modelPart.getFeaturePack().iterator();

				while(i2.hasNext() == true)
				{
					if(i2.next() == nextObject)
					{
						part = (ModelPart)nextObject;
	
						// Comments of the part are written before its featurePack child is added,
						// so they come before it in the output.
						_modelPart.handleComments(element, part);
						// Create the element and the children ...
		
						Element newElement = element.addElement(new QName("featurePack", newNamespace));
	
						StringBuffer newParentReference = new StringBuffer(String.valueOf(_parentReference)).append("/").append("[").append(elementCount).append("]");
			
						// The default name is compared by reference with
						// FeaturePack.DEFAULT_QNAME. When it is not that very object, the
						// featurePack element is left empty.
						if(((Dom4jPersistableModelPart)part).get_DefaultName() == FeaturePack.DEFAULT_QNAME)
						{
							// Everybody know this Element so we can furnish it ...
			
							PackageFactory.getFeaturePackContent((FeaturePack)nextObject, newElement,newParentReference.toString());
			
							// Maybe we should remove the 'xsi:type' attribute for usability reasons ...
							//
							Attribute attr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			
							if(attr != null)
							{
								newElement.remove(attr);
							}
						}
		
						// break stops the search once the child has matched, so elementCount is
						// not advanced for it.
						break;
					}
		
					elementCount++;
				}
	
			}

		Iterator<Object> childIter = new LinkedList<Object>(_modelPart.getChildren()).iterator();

		ModelPart part = null;
	
		// An attribute chosen in one pass is written at the top of the next pass, and the last one
		// after the loop. attrName is reset on every pass, but attrValue keeps its old value.
		while(childIter.hasNext() == true)
		{
			// Add the new attribute to the element ..
					
			if((attrName != null) && (attrValue != null))
			{
				// Check for an 'inherited' attribute value ...
				//
				QName qName = new QName(attrName,element.getNamespace());
						
				newAttrValue = element.attributeValue(qName);

				if(newAttrValue != null)
				{
					// If the container already has the attribute, say "true", and the new value is
					// "false", the result is "true,false".
					newAttrValue = new StringBuffer(newAttrValue).append(",").append(attrValue).toString();
				}
				else
				{
					newAttrValue = attrValue;
				}

				element.addAttribute(qName,newAttrValue);
			}	
					
					
			
			attrName = null;
					
			Object nextObject = childIter.next();

			// Look for ambiguous links (wrappers stored in attributes ...
			//
			Object wrapper = _modelPart.getInitializedWrapper();
			// The initialized wrapper is matched by identity. It writes an attribute only when
			// is_Changed is true.
			if(wrapper == nextObject)
			{
				part = (ModelPart)nextObject;
				if(((AbstractWrapper)part).is_Changed())
				{
					attrName = "initialized";
					attrValue = ((AbstractWrapper)part).getStringValue();
				}
			}
			
		}
		// The pending attribute is written under its plain name here, not a namespaced QName, with
		// the same comma merge.
		if(attrName != null)
		{
			// Check for an 'inherited' attribute value ...
			//
			newAttrValue = element.attributeValue(attrName);

			if(newAttrValue != null)
			{
				newAttrValue = new StringBuffer(newAttrValue).append(",").append(attrValue).toString();
			}
			else
			{
				newAttrValue = attrValue;
			}

			element.addAttribute(attrName,newAttrValue);
		}
	

	
		
		return element;
	}
		
	
	/**
	 * Fills _modelPart from _element. Each handled element and attribute is removed, so only the
	 * rest reaches MelririxModelPart.set_ModelPartFromElement.
	 */
	public static void set_ModelPartFromElement(AppFeatures _modelPart,Element _element, String _parentReference)
	{
		if(_modelPart == null)
		{
			// With a null _modelPart, a parentless AppFeatures is created and filled. It is not
			// returned.
			_modelPart = PackageFactory.newAppFeatures((DefaultModelPart) null);
		}


		// The content is copied because handled elements are removed from _element during the
		// loop.
		Iterator<Node> elementIter =  new LinkedList<Node>(_element.content()).iterator();
		

		// All comments met so far are collected and applied to each FeaturePack built afterwards.
		Collection<Comment> commentCollection = new LinkedList<Comment>();
		
		Map<String,Integer> keyNameMap = new HashMap<String,Integer>();
		
		String featurePackName = "featurePack";
		
		String featurePackNameSpacePrefix = _modelPart.get_DefaultNamespace().getURI();


		while(elementIter.hasNext() == true)
		{
			Object nextObject = elementIter.next();
			
			if(nextObject instanceof Comment)
			{
				commentCollection.add((Comment)nextObject);
			}
			else if(nextObject instanceof Element)
			{
				Element next = (Element)nextObject;
		
				String name = next.getName();
				
				String nameSpace = next.getNamespaceURI();
	

				int count = 0;
	
				Integer countInteger = keyNameMap.get(name);
				if(countInteger != null)
				{
					count = countInteger.intValue();
				}
				
				// count is the value before the increment. The first featurePack therefore gets
				// "parent/@featurePack.0" and the second gets ".1".
				keyNameMap.put(name,count + 1);
	
				StringBuilder newParentReference = new StringBuilder(String.valueOf(_parentReference));
				newParentReference.append("/").append("@").append(name);


				String strongType = next.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);

				if(strongType != null)
				{
					// Keeps the text after the first colon: "xs:FeaturePack" gives "FeaturePack".
					// Without a colon, indexOf returns -1 and the whole string is kept.
					strongType = strongType.substring(strongType.indexOf(":") + 1);
				}

				// Both the local name and the namespace URI must match. A featurePack in another
				// namespace is reported as unknown.
				if(name.equals(featurePackName) && nameSpace.equals(featurePackNameSpacePrefix))
				{
					if((strongType != null) && (!strongType.equals("FeaturePack")))
					{
						// Rejected and unknown elements are only printed and stay in _element.
						System.out.println("!!! Invalid xsi:type -" + strongType + "- at " + _parentReference);
					}
					else
					{
						FeaturePack newModelPart = PackageFactory.newFeaturePack(_modelPart);
					
						PackageFactory.setFeaturePackContent(newModelPart,(Element)nextObject, newParentReference.toString()+ "." + count);
	
						_modelPart.addFeaturePack(newModelPart);
	
						Dom4jPersistableModelPart.applyCommentNodes(commentCollection, newModelPart);
	
						// Remove 'processed' element ...
						//
						_element.remove((Node)nextObject);
	
					}
				}
				else
				{
					System.out.println(_modelPart.getClass() + " !!! Unknown subelement -" + name + "- at " + _parentReference);
				}
			}
		}
		
		Iterator<Attribute> attrIter = new LinkedList<Attribute>(_element.attributes()).iterator();
		
		while(attrIter.hasNext() == true)
		{
			Attribute attr = attrIter.next();
			
			String _attrName = getAttributeName(attr.getQName());

			String text = attr.getText();
				
			// "initialized" becomes a BooleanWrapper built from the raw text and is removed.
			// xsi:type stays silently, and any other attribute is printed and kept.
			if(_attrName.equals("initialized") == true)
			{
				BooleanWrapper wrapper = new BooleanWrapper(_modelPart,text);
					
	
				
				((AppFeatures)_modelPart).setInitializedWrapper(wrapper);
		
				// Remove 'processed' attribute ...
				//
				_element.remove(attr);
			}
			else if(attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME) == false)
			{
					System.out.println(_modelPart.getClass() + " !!! Unknown attribute -" + _attrName + "- at " + _parentReference);
			}
			
		}
	
		
		// Everything not removed above is handed on here.
		MelririxModelPart.set_ModelPartFromElement(_modelPart,_element,_parentReference);
		
	}	
	

}
