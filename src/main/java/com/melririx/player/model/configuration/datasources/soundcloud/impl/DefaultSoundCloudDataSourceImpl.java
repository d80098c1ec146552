/*
 * Concrete SoundCloud data source that writes and reads itself through the SoundCloud and data
 * source package factories. It has no attributes of its own. Writing takes the continuous stream
 * content and tags it with an xsi type when a root element is given. Reading hands the whole
 * element to the continuous stream reader.
 */
package com.melririx.player.model.configuration.datasources.soundcloud.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.configuration.datasources.soundcloud.SoundCloudDataSource;
import com.melririx.player.model.factories.configuration.datasources.soundcloud.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultSoundCloudDataSourceImpl extends SoundCloudDataSource {

	public DefaultSoundCloudDataSourceImpl(DefaultModelPart container) {
		super(container);
	}
	
	@Override
	public Element get_AsElement(Element rootElement, String nsp) {
		return PackageFactory.getSoundCloudDataSourceContent(this, rootElement, nsp);
	}
	
	public static Element get_ModelPartAsElement(SoundCloudDataSource _SoundCloudDataSource, Element rootElement, String nsp) {
		// The xsi type is set only when a root element is supplied; with null the content comes
		// back untyped.
		boolean root = rootElement!= null;
		Element content = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent(_SoundCloudDataSource, rootElement, nsp);
		if (root) {
			_SoundCloudDataSource.set_XsiType(content, _SoundCloudDataSource.get_DefaultName().getName());
		}
		return content;
	}
	
	@Override
	public void init(ModelPartContainerIf composite, ModelPartContainerIf root) {
		// Sets default values first, then resolves references through the continuous stream data
		// source's initReferences.
		super.initDefaultValues(composite, root);
		
		initReferences(composite, root, this);
	}
	
	public static final void initReferences(ModelPartContainerIf composite, ModelPartContainerIf root, SoundCloudDataSource value) {
		// References
		DefaultContiuousStreamDataSourceImpl.initReferences(composite, root, value);
	}
	
	public static void set_ModelPartFromElement(SoundCloudDataSource value, Element element, String nsp) {
		if (value == null) {
			value = PackageFactory.newSoundCloudDataSource((DefaultModelPart) null);
		}
		
		// Since this type reads no properties itself, every attribute of the element is left for
		// the continuous stream reader.
		com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent(value, element, nsp);
	}
}
