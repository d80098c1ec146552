/*
 * Maps a custom vTuner station to and from a dom4j element by reusing the favorite-station
 * routines. get_AsElement hands the work to the package factory. The static writer builds the
 * favorite-station content and then tags its type, and the static reader fills a station from
 * favorite-station content. init sets default values first and then runs reference setup, which is
 * the favorite-station one unchanged.
 */
package com.melririx.player.model.configuration.datasources.vtuner.impl;

import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public abstract class DefaultCustomVTunerStationImpl extends CustomVTunerStation
{

    public DefaultCustomVTunerStationImpl(DefaultModelPart container)
    {
        super(container);
    }

    public Element get_AsElement(Element parent, String reference)
    {
        return PackageFactory.getCustomVTunerStationContent(this, parent, reference);
    }

    public static Element get_ModelPartAsElement(CustomVTunerStation modelPart, Element parent, String reference)
    {
        // Only when a parent is given is the xsi:type written, taken from get_DefaultName(); with
        // no parent the element carries no type.
        boolean containmentEltCreated = parent != null;
        Element element = PackageFactory.getVTunerFavoriteStationContent(modelPart, parent, reference);
        if(containmentEltCreated)
            modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
        return element;
    }

    public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
    {
        super.initDefaultValues(localRoot, globalRoot);
        initReferences(localRoot, globalRoot, (CustomVTunerStation)this);
    }

    public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, CustomVTunerStation modelPart)
    {
        // A custom station adds no references of its own, so the favorite-station setup is all it
        // needs.
        DefaultVTunerFavoriteStationImpl.initReferences(localRoot, globalRoot, modelPart);
    }

    public static void set_ModelPartFromElement(CustomVTunerStation modelPart, Element element, String reference)
    {
        // A null model part is replaced by a new station created with no container before the
        // element content is read into it.
        if(modelPart == null)
            modelPart = PackageFactory.newCustomVTunerStation((DefaultModelPart) null);
        PackageFactory.setVTunerFavoriteStationContent(modelPart, element, reference);
    }
}
