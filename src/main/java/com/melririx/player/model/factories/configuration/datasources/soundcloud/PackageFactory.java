/*
 * Builds SoundCloud data source model parts and converts them to and from dom4j XML, handing all
 * element mapping to static helpers on DefaultSoundCloudDataSourceImpl. The stream overload chains
 * the other methods: it creates an empty instance, loads a document and fills the instance from
 * the root element.
 */
package com.melririx.player.model.factories.configuration.datasources.soundcloud;

import com.melririx.player.model.configuration.datasources.soundcloud.SoundCloudDataSource;
import com.melririx.player.model.configuration.datasources.soundcloud.impl.DefaultSoundCloudDataSourceImpl;

public class PackageFactory {

	/**
	 * A null target is replaced by a new instance with no parent model part, so callers should
	 * keep the returned reference. The prefix is stored as the reference string before the helper
	 * reads the element.
	 */
	public static SoundCloudDataSource setSoundCloudDataSourceContent(SoundCloudDataSource _SoundCloudDataSource, org.dom4j.Element element, String prefix) {

		if (_SoundCloudDataSource == null) {
			_SoundCloudDataSource = newSoundCloudDataSource((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SoundCloudDataSource.set_ReferenceString(prefix);

		DefaultSoundCloudDataSourceImpl.set_ModelPartFromElement(_SoundCloudDataSource, element, prefix);

		return _SoundCloudDataSource;
	}

	public static org.dom4j.Element getSoundCloudDataSourceContent(SoundCloudDataSource inSoundCloudDataSource, org.dom4j.Element element, String prefix) {
		return DefaultSoundCloudDataSourceImpl.get_ModelPartAsElement(inSoundCloudDataSource, element, prefix);
	}

	public static SoundCloudDataSource newSoundCloudDataSource(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSoundCloudDataSourceImpl(_defaultModelPart);
	}

	public static SoundCloudDataSource newSoundCloudDataSource(java.io.InputStream inputStream) throws Exception {
		SoundCloudDataSource _SoundCloudDataSource = newSoundCloudDataSource((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			// The prefix is "#//@" plus the local name of DEFAULT_QNAME, so a name N gives
			// "#//@N".
			setSoundCloudDataSourceContent(_SoundCloudDataSource, document.getRootElement(), "#//@" + SoundCloudDataSource.DEFAULT_QNAME.getName());

		}

		return _SoundCloudDataSource;
	}

}
