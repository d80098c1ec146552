/*
 * Maps a vTuner favorite station to and from a dom4j element by building on the playlist vTuner
 * entry routines. get_AsElement hands the work to the package factory. The static writer emits the
 * playlist entry content and then tags its type, and the static reader fills a station through the
 * playlist entry reader. init sets default values first and then runs reference setup, which is
 * the playlist entry one unchanged.
 */
package com.melririx.player.model.configuration.datasources.vtuner.impl;

import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;
import com.melririx.player.model.playlist.impl.DefaultVTunerPEImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public abstract class DefaultVTunerFavoriteStationImpl extends VTunerFavoriteStation
{

    public DefaultVTunerFavoriteStationImpl(DefaultModelPart container)
    {
        super(container);
    }

    public Element get_AsElement(Element parent, String reference)
    {
        return PackageFactory.getVTunerFavoriteStationContent(this, parent, reference);
    }

    public static Element get_ModelPartAsElement(VTunerFavoriteStation modelPart, Element parent, String reference)
    {
        boolean containmentEltCreated = parent != null;
        // The station's element content is the playlist vTuner entry content; the xsi:type is
        // added only when a parent was passed.
        Element element = com.melririx.player.model.factories.playlist.PackageFactory.getVTunerPEContent(modelPart, parent, reference);
        if(containmentEltCreated)
            modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
        return element;
    }

    public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
    {
        super.initDefaultValues(localRoot, globalRoot);
        initReferences(localRoot, globalRoot, (VTunerFavoriteStation)this);
    }

    public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, VTunerFavoriteStation modelPart)
    {
        // Favorite stations add no references beyond those of the playlist vTuner entry.
        DefaultVTunerPEImpl.initReferences(localRoot, globalRoot, modelPart);
    }

    public static void set_ModelPartFromElement(VTunerFavoriteStation modelPart, Element element, String reference)
    {
        // A null model part is replaced by a new station created with no container before the
        // playlist entry content is read into it.
        if(modelPart == null)
            modelPart = PackageFactory.newVTunerFavoriteStation((DefaultModelPart) null);
        com.melririx.player.model.factories.playlist.PackageFactory.setVTunerPEContent(modelPart, element, reference);
    }
}
