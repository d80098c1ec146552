/*
 * Concrete WirelessLanStatus whose XML writing and reading delegate to PackageFactory and to the
 * MelririxModelPart static helpers, with no sub-elements of its own handled here.
 */
package com.melririx.player.model.status.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.status.PackageFactory;
import com.melririx.player.model.status.WirelessLanStatus;

import de.allevel.fxl.modeling.DefaultModelPart;

import org.dom4j.Element;

public class DefaultWirelessLanStatusImpl extends WirelessLanStatus
{
    public DefaultWirelessLanStatusImpl(DefaultModelPart parent)
    {
        super(parent);
    }

    
    public Element get_AsElement(Element parent, String reference)
    {
		return PackageFactory.getWirelessLanStatusContent(this, parent, reference);
    }

    public static Element get_ModelPartAsElement(WirelessLanStatus modelPart, Element parent, String reference)
    {
		return MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
    }

    public static void set_ModelPartFromElement(WirelessLanStatus modelPart, Element element, String reference)
    {
		// With no target, a new WirelessLanStatus without a parent is created and filled instead.
		if(modelPart == null)
			modelPart = PackageFactory.newWirelessLanStatus((DefaultModelPart) null);
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
    }
}
