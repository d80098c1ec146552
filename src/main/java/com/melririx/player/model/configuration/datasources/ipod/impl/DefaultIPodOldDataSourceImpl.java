/*
 * Concrete older iPod data source whose XML form is just the shared data source content plus an
 * xsi:type. It has no attributes of its own to read or write.
 */
package com.melririx.player.model.configuration.datasources.ipod.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.configuration.datasources.ipod.IPodOldDataSource;
import com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultIPodOldDataSourceImpl extends IPodOldDataSource{
    public DefaultIPodOldDataSourceImpl(DefaultModelPart parent) {
        super(parent);
    }

    public Element get_AsElement(Element parent, String reference) {
        return PackageFactory.getIPodOldDataSourceContent(this, parent, reference);
    }

    public static Element get_ModelPartAsElement(IPodOldDataSource modelPart, Element parent, String reference) {
        boolean parentGiven = parent != null;
        Element result = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent(modelPart, parent, reference);
        // xsi:type is set only when writing under a given parent.
        if (parentGiven) {
            modelPart.set_XsiType(result, modelPart.get_DefaultName().getName());
        }
        return result;
    }

    /**
     * Defaults are applied before references are resolved.
     */
    public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
        super.initDefaultValues(localRoot, globalRoot);
        initReferences(localRoot, globalRoot, this);
    }

    public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, IPodOldDataSource modelPart) {
        DefaultAbstractDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
    }

    public static void set_ModelPartFromElement(IPodOldDataSource modelPart, Element element, String reference) {
        // A null target is replaced by a fresh parentless instance from the package factory before
        // the shared content is read into it.
        if (modelPart == null) {
            modelPart = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.newIPodOldDataSource((DefaultModelPart) null);
        }
        com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(modelPart, element, reference);
    }
}
