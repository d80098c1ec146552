/*
 * Handles an AirPlay data source, which adds no attributes of its own. Writing reuses the abstract
 * data source content and, when the element is nested under a parent, tags it with xsi:type set to
 * the part's default name. Reading hands the whole element to the abstract data source reader.
 * init fills in default values first and then resolves references, all at the abstract data source
 * level.
 */
package com.melririx.player.model.configuration.datasources.impl;

import com.melririx.player.model.configuration.datasources.AirPlayDataSource;
import com.melririx.player.model.factories.configuration.datasources.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

/**
 * The default implementation to model part {@link AirPlayDataSource}.
 */
public class DefaultAirPlayDataSourceImpl extends AirPlayDataSource
{

	public DefaultAirPlayDataSourceImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parentElement, String referenceModifier)
	{
		return PackageFactory.getAirPlayDataSourceContent(this, parentElement,
		 referenceModifier);
	}

	public static Element get_ModelPartAsElement(AirPlayDataSource modelPart,
	 Element parentElement, String referenceModifier)
	{
		// noRootElement is true exactly when a parent element is given, and only such nested
		// elements get xsi:type.
		boolean noRootElement = parentElement != null;
		Element currentElement = PackageFactory.getAbstractDataSourceContent(modelPart, parentElement, referenceModifier);
		if (noRootElement)
		{
			modelPart.set_XsiType(currentElement, modelPart.get_DefaultName()
			 .getName());
		}

		return currentElement;
	}

	@Override
	public void init(ModelPartContainerIf localRoot,
	 ModelPartContainerIf globalRoot)
	{
		// Default values are set before references are resolved.
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(ModelPartContainerIf localRoot,
	 ModelPartContainerIf globalRoot, AirPlayDataSource modelPart)
	{
		DefaultAbstractDataSourceImpl.initReferences(localRoot, globalRoot,
		 modelPart);
	}

	public static void set_ModelPartFromElement(AirPlayDataSource modelPart,
	 Element inputElement, String referenceModifier)
	{
		// A null part is replaced by a new parentless instance before the element is read.
		if (modelPart == null)
		{
			modelPart = PackageFactory.newAirPlayDataSource((DefaultModelPart) null);
		}
		PackageFactory.setAbstractDataSourceContent(modelPart, inputElement,referenceModifier);
	}

}
