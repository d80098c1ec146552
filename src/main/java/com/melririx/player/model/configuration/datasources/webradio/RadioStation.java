/*
 * Model element for a single radio station, layered over AbstractRadioStation with its own
 * qualified name and class identifier. It reports identifier as its id property and prints as its
 * identifier, or as empty text when none is set. Unless it is a reference placeholder, it is
 * referenced by get_Id().
 */
package com.melririx.player.model.configuration.datasources.webradio;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class RadioStation extends AbstractRadioStation {
	public static final QName DEFAULT_QNAME = new QName("RadioStation", AbstractRadioStation.DEFAULT_NAMESPACE); //$NON-NLS-1$

	public RadioStation(DefaultModelPart _DefaultModelPart) {
		super(_DefaultModelPart);
	}

	@Override
	public Class get_ModelPartClass() {
		return RadioStation.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		return super.get_PropertyName(containedChild);
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/webradio/RadioStation"; //$NON-NLS-1$
	}
	
	@Override
	public String hasId() {
		return "identifier"; //$NON-NLS-1$
	}
	
	@Override
	public String toString() {
		// getIdentifier is inherited from the base class; a null identifier becomes an empty
		// string, so display never shows null.
		String name = getIdentifier();
		if (name==null) name = ""; //$NON-NLS-1$
		return name;
	}
	
	@Override
	public String get_ReferenceString(ModelPart referencer) {
		// Only placeholders use the superclass reference string.
		if (is_ReferencePlaceHolder())
			return super.get_ReferenceString(referencer);
		else
			return get_Id();
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
} // RadioStation
