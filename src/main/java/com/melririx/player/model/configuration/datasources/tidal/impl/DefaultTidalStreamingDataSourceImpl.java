/*
 * Converts a Tidal streaming data source to and from a dom4j element without adding any fields of
 * its own. Writing, reading and reference setup are all forwarded to the continuous stream data
 * source level. That level is reached through the datasources PackageFactory, a different class
 * from the Tidal PackageFactory imported here. The only addition on write is an xsi:type attribute
 * carrying this type's default element name, set when a parent element is given.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.configuration.datasources.tidal.TidalStreamingDataSource;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultTidalStreamingDataSourceImpl
		extends
		TidalStreamingDataSource
{
	public DefaultTidalStreamingDataSourceImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element root, String referenceMarker)
	{
		return PackageFactory.getTidalStreamingDataSourceContent(this, root,
				referenceMarker);
	}

	public static Element get_ModelPartAsElement(
			TidalStreamingDataSource instance, Element root,
			String referenceMarker)
	{
		boolean hasParentNode_ = root != null;
		// The fully qualified name is needed because the import already binds PackageFactory to
		// the Tidal factory.
		Element self = com.melririx.player.model.factories.configuration.datasources.PackageFactory
				.getContiuousStreamDataSourceContent(instance, root,
						referenceMarker);
		// With a null root no xsi:type is set, matching the playlist writer.
		if (hasParentNode_)
		{
			instance.set_XsiType(self, instance.get_DefaultName()
					.getName());
		}
		return self;
	}

	@Override
	public void init(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot)
	{
		// Defaults are set first, then references are resolved by the continuous stream level.
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot,
			TidalStreamingDataSource instance)
	{
		DefaultContiuousStreamDataSourceImpl.initReferences(localRoot,
				globalRoot, instance);
	}

	public static void set_ModelPartFromElement(
			TidalStreamingDataSource instance, Element self,
			String referenceMarker)
	{
		// A null instance is replaced by a parentless one from the Tidal factory before the base
		// reader runs.
		if (instance == null)
		{
			instance = PackageFactory
					.newTidalStreamingDataSource((DefaultModelPart) null);
		}
		com.melririx.player.model.factories.configuration.datasources.PackageFactory
				.setContiuousStreamDataSourceContent(instance, self,
						referenceMarker);
	}

}
