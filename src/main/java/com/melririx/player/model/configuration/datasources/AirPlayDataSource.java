package com.melririx.player.model.configuration.datasources;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

/**
 * class representing data sources using airplay.
 */
public abstract class AirPlayDataSource extends AbstractDataSource {

	/** QName in xml files. */
	public static final QName DEFAULT_QNAME = new QName("AirPlayDataSource", DEFAULT_NAMESPACE);

	/**
	 * Initializes a new instance of the model part and sets the parent of the model part to the model part
	 * inparent.
	 * 
	 * @param inparent
	 *            DefaultModelPart which is the parent of the new model part
	 */
	public AirPlayDataSource(final DefaultModelPart inparent) {
		super(inparent);
	}

	/**
	 * Returns the class of the model part.
	 * 
	 * @return class of the model part
	 */
	@Override
	public Class get_ModelPartClass() {
		// Its own class, QName and EClass name let this type be written and recognized as an
		// AirPlay data source. The id property is still declared in AbstractDataSource.
		return AirPlayDataSource.class;
	}

	/**
	 * Returns the property name of the given contained child. Remarks: is needed to perform
	 * command stack operations.
	 * 
	 * @return property name of the contained child
	 */
	@Override
	public String get_PropertyName(final ModelPart containedChild) {

		// This type adds no properties, so every child name is resolved by AbstractDataSource.
		return super.get_PropertyName(containedChild);
	}

	/**
	 * Returns the qualified name of the model part.
	 * 
	 * @return qualified name of the model part
	 */
	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	/**
	 * Returns the eclassuri of the model part.
	 * 
	 * @return eclassuri of the model part
	 */
	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/AirPlayDataSource";
	}

	/**
	 * Returns the name of the id property of the model part. This is used for references.
	 * 
	 * @return id property of the model part
	 */
	@Override
	public String hasId() {
		// Same id property as the parent, which is the identifier string.
		return PROPERTY_IDENTIFIER;
	}

	/**
	 * Returns a string that represents the model part.
	 * 
	 * @return string that represents the model part
	 */
	@Override
	public String toString() {
		String result = getIdentifier();

		if (result == null) {
			result = "";
		}

		return result;
	}

	@Override
	public String get_ReferenceString(final ModelPart inreferenceHolder) {
		if (!is_ReferencePlaceHolder()) {
			// Mirrors the parent: a non-placeholder is referenced by its identifier.
			return get_Id();
		} else {
			return super.get_ReferenceString(inreferenceHolder);
		}
	}

	/**
	 * Sets the default values of the model part and all of its children.
	 */
	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

}
