/*
 * Creates AirSuite model parts, fills them from dom4j elements and writes them back to elements,
 * leaving all field mapping to DefaultAirSuiteImpl's static helpers. newAirSuite builds a
 * parentless part; setAirSuiteContent stamps a reference string on it and has the impl read an
 * element into it; getAirSuiteContent has the impl write it out. The stream variant chains
 * creation, XML loading and setAirSuiteContent on the document root.
 */
package com.melririx.player.model.factories;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.impl.DefaultAirSuiteImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory
{
	
	//AirSuite Create and Update
	public static AirSuite setAirSuiteContent(AirSuite _AirSuite, Element element, String aReference)
	{
		// A null target gets a fresh parentless part, so the caller must keep the returned value
		// rather than its own argument.
		if (_AirSuite == null) {
			_AirSuite = PackageFactory.newAirSuite((DefaultModelPart)null);
		}
		_AirSuite.set_ReferenceString(aReference);
		DefaultAirSuiteImpl.set_ModelPartFromElement(_AirSuite, element, aReference);
		return _AirSuite;
	}
	
	public static Element getAirSuiteContent(AirSuite inAirSuite, Element element, String referenceToElement)
	{
		return DefaultAirSuiteImpl.get_ModelPartAsElement(inAirSuite, element, referenceToElement);
	}

	//AirSuite Create new meta element
	public static AirSuite newAirSuite(DefaultModelPart parent)
	{
		return new DefaultAirSuiteImpl(parent);
	}

	//AirSuite Create new meta element and delegate to XML
	public static AirSuite newAirSuite(InputStream inputStream) throws Exception {
	    AirSuite _AirSuite = newAirSuite((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    // If loading yields no document, the part comes back empty and without a reference string.
	    if (xml != null) {
	    	setAirSuiteContent(_AirSuite, xml.getRootElement(), "#//@"+AirSuite.DEFAULT_QNAME.getName());
	    }
	    return _AirSuite;
	}

}
