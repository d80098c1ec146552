/*
 * Builds audio bus data source model parts and converts them to and from dom4j XML elements. All
 * reading and writing of elements is handed to static methods on DefaultAudioBusDataSourceImpl;
 * this factory only creates instances, sets their reference string and passes the element along.
 * The stream loader chains the steps: it creates a part with no parent, parses the stream, then
 * fills the part from the root element.
 */
package com.melririx.player.model.factories.configuration.datasources.audiobus;

import com.melririx.player.model.configuration.datasources.audiobus.AudioBusDataSource;
import com.melririx.player.model.configuration.datasources.audiobus.impl.DefaultAudioBusDataSourceImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

	/**
	 * Fills the part that is passed in, or a new part with no parent when null is passed, and
	 * returns that same object either way.
	 */
	public static AudioBusDataSource setAudioBusDataSourceContent(
			AudioBusDataSource _AudioBusDataSource, Element element,
			String reference) {
		if (_AudioBusDataSource == null)
			_AudioBusDataSource = PackageFactory
					.newAudioBusDataSource((DefaultModelPart) null);

		_AudioBusDataSource.set_ReferenceString(reference);

		DefaultAudioBusDataSourceImpl.set_ModelPartFromElement(
				_AudioBusDataSource, element, reference);

		return _AudioBusDataSource;
	}

	public static Element getAudioBusDataSourceContent(
			AudioBusDataSource inAudioBusDataSource, Element element,
			String reference) {
		return DefaultAudioBusDataSourceImpl.get_ModelPartAsElement(
				inAudioBusDataSource, element, reference);
	}

	public static AudioBusDataSource newAudioBusDataSource(
			DefaultModelPart parent) {
		return new DefaultAudioBusDataSourceImpl(parent);
	}

	public static AudioBusDataSource newAudioBusDataSource(InputStream inputStream)
    throws Exception
  {
    AudioBusDataSource impl = newAudioBusDataSource((DefaultModelPart) null);

    // Only the root element is read; if no document comes back, the newly created part is returned
    // unfilled rather than null.
    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setAudioBusDataSourceContent(impl, 
        doc.getRootElement(), 
        "#//@" + AudioBusDataSource.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
}
