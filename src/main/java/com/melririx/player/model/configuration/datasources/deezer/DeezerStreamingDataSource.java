/*
 * Defines the streaming data source node, which adds no properties to its superclass. It supplies
 * its own class, default element name and class identifier, names identifier as its id property,
 * and uses that identifier for toString. References use get_Id unless the node is a placeholder.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

/**
 * DeezerStreamingDataSource: Datasource, which is able to stream tracks from deezer
 */
public abstract class DeezerStreamingDataSource extends ContiuousStreamDataSource{
	public static final QName DEFAULT_QNAME = new QName("DeezerStreamingDataSource", ContiuousStreamDataSource.DEFAULT_NAMESPACE);

	public DeezerStreamingDataSource(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return DeezerStreamingDataSource.class;
	}
	/**
	 * No child properties are declared here, so every child name comes from the superclass.
	 */
	@Override
	public String get_PropertyName(ModelPart _Child){

		return super.get_PropertyName(_Child);
	}
	
	
	
	
	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerStreamingDataSource";
	}
	@Override public String hasId() {
		return "identifier";
	}
	/**
	 * A null identifier is shown as an empty string rather than "null".
	 */
	@Override public String toString() {
		String str = getIdentifier();
		if (str == null) str = "";
		return str;
	}
	@Override
	public String get_ReferenceString(ModelPart referencer){
		if(false == is_ReferencePlaceHolder()) 
			return get_Id();
		else 
			return super.get_ReferenceString(referencer);
	}
	
	
	@Override
	public void initDefaultValues(ModelPartContainerIf _Root, ModelPartContainerIf repository ){
		super.initDefaultValues(_Root, repository);
	}
	


}
