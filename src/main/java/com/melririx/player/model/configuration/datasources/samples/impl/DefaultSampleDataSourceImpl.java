/*
 * Converts a sample data source to and from a dom4j element, on top of the abstract data source
 * content. Writing emits the filename, extension and infoUrl children as attributes, but only
 * those flagged as changed, and adds xsi:type when the element has a parent. Reading turns those
 * three attributes into new StringWrapper children and removes them, then passes the element on to
 * the abstract data source reader. init sets default values before resolving references.
 */
package com.melririx.player.model.configuration.datasources.samples.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultSampleDataSourceImpl extends SampleDataSource 
{
	public DefaultSampleDataSourceImpl(DefaultModelPart parent) 
	{
		super(parent);
	}

	@Override 
	public Element get_AsElement(Element _parent,String _resourceString) 
	{
		return PackageFactory.getSampleDataSourceContent(this,_parent,_resourceString);
	}	
	
	public static Element get_ModelPartAsElement(SampleDataSource modelPart, Element _parent,String _resourceString) 
	{
		// Recorded before the abstract content is built; xsi:type is written only when there is a
		// parent.
		boolean parentIsNotNull = (_parent != null);
		Element sampleDataSourceElement = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent(modelPart,_parent, _resourceString);
		
		if(parentIsNotNull)
		{
			/* Store xsi:type attribute if instance was serialized polymorphically */
			modelPart.set_XsiType(sampleDataSourceElement,modelPart.get_DefaultName().getName());
		}
		
		// Children are visited in order on a copy, and only the three wrappers, matched by
		// identity, produce attributes.
		Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator();
	
		String attributeName = null;
		String attributeValue = null;
		ModelPart cModelPart = null;
		
		/* each attribute found is written at the start of the next iteration, the last one after the loop */
		while(childIterator.hasNext()) 
		{
			if (attributeName != null && attributeValue != null)
			{
				QName attributeQName = new QName(attributeName,sampleDataSourceElement.getNamespace());
		
				String oldValue = sampleDataSourceElement.attributeValue(attributeQName);
				// An attribute that already exists gets the new value appended after a comma, e.g.
				// "a" then "b" gives "a,b".
				if (oldValue != null) attributeValue = oldValue + "," + attributeValue;
				sampleDataSourceElement.addAttribute(attributeQName,attributeValue);
			}
			attributeName = null;
			Object child = childIterator.next();
			
			if (modelPart.getFilenameWrapper() == child) 
			{
				cModelPart = (ModelPart)child;
				// Only wrappers flagged as changed are written, so untouched values stay out of
				// the output.
				if(((AbstractWrapper)child).is_Changed()) 
				{
					attributeName = "filename";
					attributeValue = ((AbstractWrapper)child).getStringValue();
				}
				continue;
			}
			
			if (modelPart.getExtensionWrapper() == child) 
			{
				cModelPart = (ModelPart)child;
				if(((AbstractWrapper)child).is_Changed()) 
				{
					attributeName = "extension";
					attributeValue = ((AbstractWrapper)child).getStringValue();
				}
				continue;
			}
			
			if (modelPart.getInfoUrlWrapper() == child) 
			{
				cModelPart = (ModelPart)child;
				if(((AbstractWrapper)child).is_Changed()) 
				{
					attributeName = "infoUrl";
					attributeValue = ((AbstractWrapper)child).getStringValue();
				}
				continue;
			}
			
			
		}
		
		// Writes the attribute held over from the last child, which the top of the loop never
		// reached.
		if (attributeName != null)
		{		
			String oldValue = sampleDataSourceElement.attributeValue(attributeName);
			if (oldValue != null) attributeValue = oldValue + "," + attributeValue;
		
			sampleDataSourceElement.addAttribute(attributeName,attributeValue);
		}
		return sampleDataSourceElement;
	}
	
	@Override
	public void init(ModelPartContainerIf localRoot,ModelPartContainerIf globalRoot) 
	{
		super.initDefaultValues(localRoot, globalRoot);
	
		initReferences(localRoot, globalRoot, this);
	}
	
	/**
	 * Delegates wholly to the abstract data source step, and nothing specific to samples is
	 * resolved here.
	 */
	public final static void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, SampleDataSource modelPart) 
	{
		DefaultAbstractDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
		
	}

	

	public static void set_ModelPartFromElement(SampleDataSource modelPart, Element _element, String _resourceString) 
	{
		if (modelPart == null) modelPart = PackageFactory.newSampleDataSource((DefaultModelPart) null);
		
		// A copy of the attribute list is iterated because recognised attributes are removed from
		// _element while it is read.
		Iterator attributesIterator = (new LinkedList(_element.attributes()).iterator());
		Attribute currentAttribute = null;
		
		String attributeName = null;
		
		String cText = null;
		
		while (attributesIterator.hasNext()) 
		{
			currentAttribute = (Attribute) attributesIterator.next();
			
			attributeName = getAttributeName(currentAttribute.getQName());
			cText = currentAttribute.getText();
			
			if (attributeName.equals("filename")) 
			{
				// Each recognised attribute becomes a fresh StringWrapper owned by modelPart, set
				// through the matching wrapper setter.
				StringWrapper wrapper = new StringWrapper(modelPart, cText);
				modelPart.setFilenameWrapper(wrapper);
				 _element.remove(currentAttribute);
				continue;
			}
			
			if (attributeName.equals("extension")) 
			{
				StringWrapper wrapper = new StringWrapper(modelPart, cText);
				modelPart.setExtensionWrapper(wrapper);
				 _element.remove(currentAttribute);
				continue;
			}
			
			if (attributeName.equals("infoUrl")) 
			{
				StringWrapper wrapper = new StringWrapper(modelPart, cText);
				modelPart.setInfoUrlWrapper(wrapper);
				 _element.remove(currentAttribute);
				continue;
			}
			
			
			
			// Any other attribute, xsi:type included, stays on the element for the abstract data
			// source step.
			if(( currentAttribute.getQName()).equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) 
			{
				/* ignore .. it has been handled earlier */
				continue;
			}
			
		}
		// This runs last so the abstract reader sees only the attributes not consumed above.
		com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(modelPart, _element,_resourceString);
		
	}
}
