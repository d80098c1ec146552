/*
 * Builds UPnP data source models and moves their content between these models and dom4j elements,
 * handing the actual element reading and writing to static helpers on the concrete implementation
 * class. The stream loader creates a parentless model, parses the stream into a document and fills
 * the model from its root element through the content setter.
 */
package com.melririx.player.model.factories.configuration.datasources.upnp;

import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.configuration.datasources.upnp.impl.DefaultUpnpDataSourceImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory
{

    // =================================================================
    // public methods for UpnpDataSource
    // =================================================================

    public static UpnpDataSource setUpnpDataSourceContent(UpnpDataSource _UpnpDataSource, Element element, String reference)
    {
	// A null model is replaced by a new parentless one, so callers must use the returned object
	// rather than their own argument.
	if (_UpnpDataSource == null) {
	    // The cast selects the parent overload; a bare null would fit the InputStream overload too
	    // and would not compile.
	    _UpnpDataSource = newUpnpDataSource((DefaultModelPart) null);
	}
	_UpnpDataSource.set_ReferenceString(reference);
	DefaultUpnpDataSourceImpl.set_ModelPartFromElement(_UpnpDataSource, element, reference);
	return _UpnpDataSource;
    }

    public static Element getUpnpDataSourceContent(UpnpDataSource inUpnpDataSource, Element element, String reference)
    {
	return DefaultUpnpDataSourceImpl.get_ModelPartAsElement(inUpnpDataSource, element, reference);
    }

    public static UpnpDataSource newUpnpDataSource(DefaultModelPart parent)
    {
	return new DefaultUpnpDataSourceImpl(parent);
    }

    public static UpnpDataSource newUpnpDataSource(InputStream in) throws Exception
    {
	UpnpDataSource model = newUpnpDataSource((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    setUpnpDataSourceContent(model, element, "#//@" + UpnpDataSource.DEFAULT_QNAME.getName());
	}
	return model;
    }
}
