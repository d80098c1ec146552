/*
 * Abstract model part for a SoundCloud data source that adds no properties to the continuous
 * stream data source. It supplies the element name, the mapped class name and the identity used
 * when the model is written and referenced.
 */
package com.melririx.player.model.configuration.datasources.soundcloud;

import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class SoundCloudDataSource extends ContiuousStreamDataSource {
	
	public final static QName DEFAULT_QNAME = new QName("SoundCloudDataSource", DEFAULT_NAMESPACE);
	
	public SoundCloudDataSource(DefaultModelPart container) {
		super(container);
	}
	
	@Override
	public Class get_ModelPartClass() {
		return SoundCloudDataSource.class;
	}
	
	@Override																																										
	public String get_PropertyName(ModelPart _child) {
		return super.get_PropertyName(_child);
	}																																		
    						
	/**
	 * Return default element name.
	 */
	@Override																		
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	
	/**
	 * Returns mapped EClass name.
	 */
	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/soundcloud/SoundCloudDataSource";
	}
	
	/**
	 * Returns property name used for identification.
	 */
	@Override
	public String hasId() {
		// Names the property whose value identifies this part, the same value toString returns.
		return "identifier";
	}
	
	/**
	 * Returns value of identification property.
	 */
	@Override
	public String toString() {
		// Returns the identifier, or an empty string when none is set, so callers never receive
		// null.
		String ret = getIdentifier();
		if (ret == null)
			ret = "";
		return ret;
	}
	
	@Override
	public String get_ReferenceString(ModelPart referencer) {
		String referenceString;
		// recursion check point: if "this" is not a place holder referencer will be ignored
		if (!is_ReferencePlaceHolder()) {
			referenceString= get_Id();
		} else {
			referenceString = super.get_ReferenceString(referencer);
		}
		return referenceString;
	}
	
	@Override
	public void initDefaultValues(ModelPartContainerIf composite, ModelPartContainerIf root) {
		super.initDefaultValues(composite, root);
		
	}
	
}
