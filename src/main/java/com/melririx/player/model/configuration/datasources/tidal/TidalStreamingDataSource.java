/*
 * Abstract data source model part with no properties of its own. It fixes its model class,
 * qualified element name and class name. It uses the identifier as display text with an
 * empty-string fallback, and refers to itself by id unless it is a reference placeholder. Child
 * property names and default values come from the superclass.
 */
package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class TidalStreamingDataSource extends ContiuousStreamDataSource
{
    public	TidalStreamingDataSource(DefaultModelPart parent)
	{
		super(parent);
	}

	public	Class	get_ModelPartClass()
	{
		return TidalStreamingDataSource.class;
	}

	public String	get_PropertyName(ModelPart containedChild)
	{
		return super.get_PropertyName(containedChild);
	}

	public	static final QName	DEFAULT_QNAME = new QName("TidalStreamingDataSource", ContiuousStreamDataSource.DEFAULT_NAMESPACE);

    public	QName	get_DefaultName()
	{
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName()
	{
		return "http://www.airsuite.de#//configuration/datasources/tidal/TidalStreamingDataSource";
	}

	@Override
	public String hasId()
	{
		return "identifier";
	}

    @Override
	public String toString()
	{
		String	result = getIdentifier();
		if (result == null)
			result = "";
		return result;
	}

	/**
	 * A non-placeholder instance is referenced by get_Id(); a placeholder lets the superclass
	 * build the reference.
	 */
	@Override
	public String get_ReferenceString(ModelPart referencer)
	{
		if (!is_ReferencePlaceHolder())
			return get_Id();
		else
			return super.get_ReferenceString(referencer);
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
	{
		super.initDefaultValues(localRoot, globalRoot);
	}

}
