/*
 * Builds, fills and writes the network model parts: a network configuration, an abstract network,
 * a wireless LAN network and a test lab network. Each type has the same four helpers. One wraps a
 * parent in the default implementation, and another parses a dom4j document from a stream and
 * fills a parentless part from its root element. A setter stores the reference string and then
 * hands the element to the implementation's static reader, and a getter hands the part to its
 * static writer. The class has no fields, so calls share no state.
 */
package com.melririx.player.model.factories.configuration.network;

import com.melririx.player.model.configuration.network.AbstractNetwork;
import com.melririx.player.model.configuration.network.NetworkConfiguration;
import com.melririx.player.model.configuration.network.TestLabNetwork;
import com.melririx.player.model.configuration.network.WirelessLanNetwork;
import com.melririx.player.model.configuration.network.impl.DefaultAbstractNetworkImpl;
import com.melririx.player.model.configuration.network.impl.DefaultNetworkConfigurationImpl;
import com.melririx.player.model.configuration.network.impl.DefaultTestLabNetworkImpl;
import com.melririx.player.model.configuration.network.impl.DefaultWirelessLanNetworkImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

	/**
	 * Fills a network configuration from an element. When given null it creates a parentless one,
	 * so callers must use the returned part rather than their own variable.
	 */
	public static NetworkConfiguration setNetworkConfigurationContent(
			NetworkConfiguration networkConfiguration, Element element,
			String referenceString) {
		if (networkConfiguration == null) {
			networkConfiguration = newNetworkConfiguration((DefaultModelPart) null);
		}
		// The reference string is stored before reading, so the part already carries its path
		// while the implementation reads the element into it.
		networkConfiguration.set_ReferenceString(referenceString);
		DefaultNetworkConfigurationImpl.set_ModelPartFromElement(
				networkConfiguration, element, referenceString);
		return networkConfiguration;
	}

	/**
	 * Returns whatever the implementation's writer builds from the part, element and reference
	 * string; this class adds nothing.
	 */
	public static Element getNetworkConfigurationContent(
			NetworkConfiguration networkConfiguration, Element element,
			String referenceString) {
		return DefaultNetworkConfigurationImpl.get_ModelPartAsElement(
				networkConfiguration, element, referenceString);
	}

	public static NetworkConfiguration newNetworkConfiguration(
			DefaultModelPart parent) {
		return new DefaultNetworkConfigurationImpl(parent);
	}

	public static NetworkConfiguration newNetworkConfiguration(
			InputStream inputStream) throws Exception {
		NetworkConfiguration networkConfiguration = newNetworkConfiguration((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		// If no document is loaded, the empty part is returned as created, with no reference
		// string set here.
		if (document != null) {
			setNetworkConfigurationContent(networkConfiguration,
					document.getRootElement(),
					"#//@" + NetworkConfiguration.DEFAULT_QNAME.getName());
		}
		return networkConfiguration;
	}

	/**
	 * Same steps as the network configuration setter, for an abstract network: a null part is
	 * replaced by a new parentless one, which is returned.
	 */
	public static AbstractNetwork setAbstractNetworkContent(
			AbstractNetwork abstractNetwork, Element element,
			String referenceString) {
		if (abstractNetwork == null) {
			abstractNetwork = newAbstractNetwork((DefaultModelPart) null);
		}
		abstractNetwork.set_ReferenceString(referenceString);
		DefaultAbstractNetworkImpl.set_ModelPartFromElement(abstractNetwork,
				element, referenceString);
		return abstractNetwork;
	}

	public static Element getAbstractNetworkContent(
			AbstractNetwork abstractNetwork, Element element,
			String referenceString) {
		return DefaultAbstractNetworkImpl.get_ModelPartAsElement(
				abstractNetwork, element, referenceString);
	}

	public static AbstractNetwork newAbstractNetwork(DefaultModelPart parent) {
		return new DefaultAbstractNetworkImpl(parent);
	}

	/**
	 * The root path follows the abstract network's own qualified name rather than the network
	 * configuration's.
	 */
	public static AbstractNetwork newAbstractNetwork(InputStream inputStream)
			throws Exception {
		AbstractNetwork abstractNetwork = newAbstractNetwork((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setAbstractNetworkContent(abstractNetwork,
					document.getRootElement(),
					"#//@" + AbstractNetwork.DEFAULT_QNAME.getName());
		}
		return abstractNetwork;
	}

	public static WirelessLanNetwork setWirelessLanNetworkContent(
			WirelessLanNetwork wirelessLanNetwork, Element element,
			String referenceString) {
		if (wirelessLanNetwork == null) {
			wirelessLanNetwork = newWirelessLanNetwork((DefaultModelPart) null);
		}
		wirelessLanNetwork.set_ReferenceString(referenceString);
		DefaultWirelessLanNetworkImpl.set_ModelPartFromElement(
				wirelessLanNetwork, element, referenceString);
		return wirelessLanNetwork;
	}

	public static Element getWirelessLanNetworkContent(
			WirelessLanNetwork wirelessLanNetwork, Element element,
			String referenceString) {
		return DefaultWirelessLanNetworkImpl.get_ModelPartAsElement(
				wirelessLanNetwork, element, referenceString);
	}

	/**
	 * Passing null as the parent, as the stream loader does, yields a part with no parent.
	 */
	public static WirelessLanNetwork newWirelessLanNetwork(DefaultModelPart parent) {
		return new DefaultWirelessLanNetworkImpl(parent);
	}

	public static WirelessLanNetwork newWirelessLanNetwork(
			InputStream inputStream) throws Exception {
		WirelessLanNetwork wirelessLanNetwork = newWirelessLanNetwork((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setWirelessLanNetworkContent(wirelessLanNetwork,
					document.getRootElement(),
					"#//@" + WirelessLanNetwork.DEFAULT_QNAME.getName());
		}
		return wirelessLanNetwork;
	}

	public static TestLabNetwork setTestLabNetworkContent(
			TestLabNetwork testLabNetwork, Element element,
			String referenceString) {
		if (testLabNetwork == null) {
			testLabNetwork = newTestLabNetwork((DefaultModelPart) null);
		}
		testLabNetwork.set_ReferenceString(referenceString);
		DefaultTestLabNetworkImpl.set_ModelPartFromElement(testLabNetwork,
				element, referenceString);
		return testLabNetwork;
	}

	public static Element getTestLabNetworkContent(TestLabNetwork testLabNetwork,
			Element element, String referenceString) {
		return DefaultTestLabNetworkImpl.get_ModelPartAsElement(testLabNetwork,
				element, referenceString);
	}

	public static TestLabNetwork newTestLabNetwork(DefaultModelPart parent) {
		return new DefaultTestLabNetworkImpl(parent);
	}

	/**
	 * Loads a test lab network the same way: the new part is filled from the root element only
	 * when a document is returned.
	 */
	public static TestLabNetwork newTestLabNetwork(InputStream inputStream)
			throws Exception {
		TestLabNetwork testLabNetwork = newTestLabNetwork((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setTestLabNetworkContent(testLabNetwork, document.getRootElement(),
					"#//@" + TestLabNetwork.DEFAULT_QNAME.getName());
		}
		return testLabNetwork;
	}

}
