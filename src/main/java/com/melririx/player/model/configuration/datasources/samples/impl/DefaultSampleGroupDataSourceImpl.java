/*
 * Converts a sample group data source to and from a dom4j element by delegating to the abstract
 * data source content. The writer adds xsi:type only when a parent element is given, and the
 * reader only passes the element to the abstract reader. init sets default values and then
 * resolves references through the abstract data source step.
 */
package com.melririx.player.model.configuration.datasources.samples.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultSampleGroupDataSourceImpl extends SampleGroupDataSource 
{
	public DefaultSampleGroupDataSourceImpl(DefaultModelPart parent) 
	{
		super(parent);
	}

	@Override 
	public Element get_AsElement(Element _parent,String _resourceString) 
	{
		return PackageFactory.getSampleGroupDataSourceContent(this,_parent,_resourceString);
	}	
	
	/**
	 * The output holds only the abstract data source content, plus xsi:type set to this type's
	 * default name when a parent element exists.
	 */
	public static Element get_ModelPartAsElement(SampleGroupDataSource modelPart, Element _parent,String _resourceString) 
	{
		boolean parentIsNotNull = (_parent != null);
		Element sampleGroupDataSourceElement = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent(modelPart,_parent, _resourceString);
		
		if(parentIsNotNull)
		{
			/* Store xsi:type attribute if instance was serialized polymorphically */
			modelPart.set_XsiType(sampleGroupDataSourceElement,modelPart.get_DefaultName().getName());
		}
		
		return sampleGroupDataSourceElement;
	}
	
	@Override
	public void init(ModelPartContainerIf localRoot,ModelPartContainerIf globalRoot) 
	{
		// Defaults are set before references are resolved.
		super.initDefaultValues(localRoot, globalRoot);
	
		initReferences(localRoot, globalRoot, this);
	}
	
	/**
	 * Delegates wholly to the abstract data source step.
	 */
	public final static void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, SampleGroupDataSource modelPart) 
	{
		DefaultAbstractDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
		
	}

	

	public static void set_ModelPartFromElement(SampleGroupDataSource modelPart, Element _element, String _resourceString) 
	{
		if (modelPart == null) modelPart = PackageFactory.newSampleGroupDataSource((DefaultModelPart) null);
		
		// All attributes and content are left to the abstract data source reader.
		com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(modelPart, _element,_resourceString);
		
	}
}
