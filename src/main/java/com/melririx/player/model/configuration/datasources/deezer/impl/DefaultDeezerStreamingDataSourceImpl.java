/*
 * Maps a streaming data source to and from a dom4j element without adding fields of its own:
 * writing, reading and reference resolution are all passed on to the continuous stream data source
 * code, and init sets default values before resolving references.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerStreamingDataSource;
import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultDeezerStreamingDataSourceImpl extends DeezerStreamingDataSource {

	
	
	public DefaultDeezerStreamingDataSourceImpl(DefaultModelPart parent) {
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element pParent, String pReference) {
		return PackageFactory.getDeezerStreamingDataSourceContent(this, pParent, pReference);
	}
	
	public static Element get_ModelPartAsElement(DeezerStreamingDataSource pModelPartElement, Element pParent, String pReference) {
		// The xsi:type attribute, named after the default QName, is written only when a parent
		// element is passed in.
		boolean localIsRootRequest = (pParent != null);//handle root request
		Element localElement = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent(pModelPartElement, pParent, pReference);
		if(localIsRootRequest){//handle root request
			pModelPartElement.set_XsiType(localElement, pModelPartElement.get_DefaultName().getName());
		}
		return localElement;
	}

	@Override
	public void init(ModelPartContainerIf pRootLocal, ModelPartContainerIf pRootGlobal) {
		super.initDefaultValues(pRootLocal, pRootGlobal);//set default values for attr and elements
		initReferences(pRootLocal, pRootGlobal, this);
	}

	public static final void initReferences(ModelPartContainerIf pRootLocal, ModelPartContainerIf pRootGlobal, DeezerStreamingDataSource pModelPart) {
		DefaultContiuousStreamDataSourceImpl.initReferences(pRootLocal, pRootGlobal, pModelPart);
	}

	public static void set_ModelPartFromElement(DeezerStreamingDataSource pModelPart, Element pParent, String pReference) {
		// With no part given, a parent-less instance is created and filled from pParent by the
		// continuous stream data source reader.
		if(pModelPart == null)
			pModelPart = PackageFactory.newDeezerStreamingDataSource((DefaultModelPart) null);
		com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent(pModelPart, pParent, pReference);
	}
}
