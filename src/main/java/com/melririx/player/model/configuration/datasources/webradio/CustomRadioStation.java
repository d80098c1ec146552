/*
 * Marks a station subtype that adds no fields of its own and inherits every value, flag and setter
 * from AbstractRadioStation, overriding only its model metadata such as its QName, class name and
 * model class.
 */
package com.melririx.player.model.configuration.datasources.webradio;

public abstract class CustomRadioStation extends AbstractRadioStation {

	/**
	 * The default QName
	 */
	public static final org.dom4j.QName DEFAULT_QNAME = new org.dom4j.QName(
			"CustomRadioStation",
			com.melririx.player.model.configuration.datasources.webradio.AbstractRadioStation.DEFAULT_NAMESPACE);

	public CustomRadioStation(
			final de.allevel.fxl.modeling.DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return CustomRadioStation.class;
	}

	/**
	 * Adds no properties, so every child name comes from AbstractRadioStation.
	 */
	public String get_PropertyName(
			final de.allevel.fxl.modeling.ModelPart containedChild) {
		return super.get_PropertyName(containedChild);
	}

	public org.dom4j.QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/webradio/CustomRadioStation";
	}

	/**
	 * get_IdDefinedIn is inherited, so the id is still declared on AbstractRadioStation.
	 */
	public String hasId() {
		return "identifier";
	}

	/**
	 * Same empty-string fallback as the parent class.
	 */
	public String toString() {
		String result = this.getIdentifier();
		if (result == null) {
			result = "";
		}
		return result;

	}

	public String get_ReferenceString(
			final de.allevel.fxl.modeling.ModelPart referencer) {
		// Placeholders defer to the superclass; otherwise the station's id is returned.
		if (this.is_ReferencePlaceHolder()) {
			return super.get_ReferenceString(referencer);
		}
		return this.get_Id();
	}

	public void initDefaultValues(
			final de.allevel.fxl.modeling.ModelPartContainerIf localRoot,
			final de.allevel.fxl.modeling.ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

}
