/*
 * Defines the base network type of the model. It reports its class object, its default XML element
 * name and its EClass URI string, and hands child property naming and default initialisation to
 * the superclass unchanged. WirelessLanNetwork extends it, and the container's serializer compares
 * get_DefaultName against DEFAULT_QNAME to pick the content writer.
 */
package com.melririx.player.model.configuration.network;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class AbstractNetwork extends MelririxModelPart {
	
	/**
	 * The serializer compares this constant by identity, so each subclass returns its own constant
	 * to be told apart.
	 */
	public static final QName DEFAULT_QNAME = new QName("AbstractNetwork", DEFAULT_NAMESPACE);
	public AbstractNetwork(DefaultModelPart parent) {
		super(parent);
	}

	/**
	 * {@inheritDoc}
	 */
	public Class get_ModelPartClass() {
		return AbstractNetwork.class;
	}
	/**
	 * {@inheritDoc}
	 */
	public String get_PropertyName(ModelPart containedChild){
		
		return super.get_PropertyName(containedChild);
	}
	/**
	 * {@inheritDoc}
	 */
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	/**
	 * {@inheritDoc}
	 */
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/network/AbstractNetwork";
	}
	/**
	 * {@inheritDoc}
	 */
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

}
