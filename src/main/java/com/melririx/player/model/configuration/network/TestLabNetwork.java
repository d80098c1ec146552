/*
 * Adds a network type below the wireless LAN network. It keeps the inherited SSID property and
 * changes only the class object, default XML element name and EClass URI it reports. The
 * container's writer tells it apart from its parent by DEFAULT_QNAME, and its reader by the
 * xsi:type value "TestLabNetwork".
 */
package com.melririx.player.model.configuration.network;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class TestLabNetwork extends WirelessLanNetwork {
	
	public static final QName DEFAULT_QNAME = new QName("TestLabNetwork", DEFAULT_NAMESPACE);
	public TestLabNetwork(DefaultModelPart parent) {
		super(parent);
	}

	/**
	 * {@inheritDoc}
	 */
	public Class get_ModelPartClass() {
		return TestLabNetwork.class;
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
		return "http://www.airsuite.de#//configuration/network/TestLabNetwork";
	}
	/**
	 * {@inheritDoc}
	 */
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

}
