/*
 * Abstract vTuner station model part that extends the favourite station with its own qualified
 * name, class identity, string form and reference form.
 */
package com.melririx.player.model.configuration.datasources.vtuner;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class CustomVTunerStation extends VTunerFavoriteStation {

	/**
	 * Reuses the parent station's namespace, so both station kinds share one XML namespace.
	 */
	public final static QName DEFAULT_QNAME = new QName("CustomVTunerStation", VTunerFavoriteStation.DEFAULT_NAMESPACE);
	
	public CustomVTunerStation(DefaultModelPart parent) {
		
		super(parent);
	}

	public Class get_ModelPartClass() {
	
		return CustomVTunerStation.class;
	}
	
	public String get_PropertyName(ModelPart containedChild) {

		return super.get_PropertyName(containedChild);
	}
	
	public QName get_DefaultName() {
		
		return DEFAULT_QNAME;
	}
		
	public String get_EClassName() {

		return "http://www.airsuite.de#//configuration/datasources/vtuner/CustomVTunerStation";
	}
		
	public String hasId() {

		return "ID";
	}
		
	/**
	 * Returns the ID, or an empty string when no ID is set, so it never returns null.
	 */
	public String toString() {
		
		String text = getID();
		if (text == null) text = "";
		return text;
	}	

	/**
	 * A real station is referenced by its id; only a reference placeholder defers to the inherited
	 * reference string.
	 */
	public String get_ReferenceString(ModelPart caller) {
	
		if (!is_ReferencePlaceHolder())
			return get_Id();
	
		return super.get_ReferenceString(caller);
	}

	public void initDefaultValues(ModelPartContainerIf rootModel,
		ModelPartContainerIf boundaryModel) {
		
		super.initDefaultValues(rootModel, boundaryModel);
	}
}
