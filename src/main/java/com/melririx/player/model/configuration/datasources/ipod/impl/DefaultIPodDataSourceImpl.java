/*
 * Concrete iPod data source that reads and writes its four boolean settings as XML attributes
 * through dom4j. Writing first builds the element from the shared data source content, then adds
 * one attribute for each wrapper flagged as changed. Reading takes the four known attributes off
 * the element into new wrappers before passing the element on to the shared content reader. init
 * applies the defaults before resolving references.
 */
package com.melririx.player.model.configuration.datasources.ipod.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.configuration.datasources.ipod.IPodDataSource;
import com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

import org.dom4j.Element;

public class DefaultIPodDataSourceImpl extends IPodDataSource{
    public DefaultIPodDataSourceImpl(DefaultModelPart parent) {
        super(parent);
    }

    public Element get_AsElement(Element parent, String reference) {
        return PackageFactory.getIPodDataSourceContent(this, parent, reference);
    }

    public static Element get_ModelPartAsElement(IPodDataSource modelPart, Element parent, String reference) {
        boolean parentGiven = parent != null;
        Element result = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent(modelPart, parent, reference);
        if (parentGiven) {
            // The xsi:type is set only when a parent element was given, naming the element by its
            // default local part.
            modelPart.set_XsiType(result, modelPart.get_DefaultName().getName());
        }
        String deferredUnknownAttributesName = null;
        String deferredUnknownAttributesValue = null;
        // Iterates over a copy of the children, so the live list is not walked directly while the
        // element is built.
        java.util.Iterator iterator = new java.util.LinkedList(modelPart.getChildren()).iterator();
        while (iterator.hasNext()) {
            // A changed setting found on one pass is written at the start of the next pass.
            // Attributes are qualified with the element's namespace.
            if (deferredUnknownAttributesName != null && deferredUnknownAttributesValue != null) {
                org.dom4j.QName attributeQName = new org.dom4j.QName(deferredUnknownAttributesName, result.getNamespace());
                String existingValue = result.attributeValue(attributeQName);
                if (existingValue != null) {
                    // An existing value is kept and joined with a comma. Example: an existing
                    // "true" plus a new "false" gives "true,false".
                    deferredUnknownAttributesValue = existingValue + "," + deferredUnknownAttributesValue;
                }
                result.addAttribute(attributeQName, deferredUnknownAttributesValue);
            }
            // The name is cleared every pass, so a child that is not a changed setting leaves
            // nothing pending. The old value is only read again once a new name is set.
            deferredUnknownAttributesName = null;
            Object child = iterator.next();
            Object currentChild = null;
            if (modelPart.getShowCloudItemsWrapper() == child) {
                // Only wrappers flagged as changed produce an attribute; unchanged ones are left
                // out, so on reading they fall back to the getter defaults.
                if (((AbstractWrapper)(currentChild = child)).is_Changed()) {
                    deferredUnknownAttributesName = PROPERTY_SHOWCLOUDITEMS;
                    deferredUnknownAttributesValue = ((AbstractWrapper)currentChild).getStringValue();
                }
            }
            else if (modelPart.getShowGenresInsteadOfPodCastWrapper() == child) {
                if (((AbstractWrapper)(currentChild = child)).is_Changed()) {
                    deferredUnknownAttributesName = PROPERTY_SHOWGENRESINSTEADOFPODCAST;
                    deferredUnknownAttributesValue = ((AbstractWrapper)currentChild).getStringValue();
                }
            }
            else if (modelPart.getUseAlbumArtistsWrapper() == child) {
                if (((AbstractWrapper)(currentChild = child)).is_Changed()) {
                    deferredUnknownAttributesName = PROPERTY_USEALBUMARTISTS;
                    deferredUnknownAttributesValue = ((AbstractWrapper)currentChild).getStringValue();
                }
            }
            else if (modelPart.getShowCompilationsInsteadOfPodCastWrapper() == child) {
                if (((AbstractWrapper)(currentChild = child)).is_Changed()) {
                    deferredUnknownAttributesName = PROPERTY_SHOWCOMPILATIONSINSTEADOFPODCAST;
                    deferredUnknownAttributesValue = ((AbstractWrapper)currentChild).getStringValue();
                }
            }
        }
        // Writes the setting still pending from the last child, using the plain attribute name
        // rather than the namespaced QName used inside the loop.
        if (deferredUnknownAttributesName != null) {
            String existingValue = result.attributeValue(deferredUnknownAttributesName);
            if (existingValue != null) {
                deferredUnknownAttributesValue = existingValue + "," + deferredUnknownAttributesValue;
            }
            result.addAttribute(deferredUnknownAttributesName, deferredUnknownAttributesValue);
        }
        return result;
    }

    public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
        // Defaults come first so that reference resolution runs on an initialised part.
        super.initDefaultValues(localRoot, globalRoot);
        initReferences(localRoot, globalRoot, this);
    }

    public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, IPodDataSource modelPart) {
        DefaultAbstractDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
    }

    public static void set_ModelPartFromElement(IPodDataSource modelPart, Element element, String reference) {
        if (modelPart == null) {
            // With no target given, a fresh parentless IPodDataSource from the package factory is
            // filled instead.
            modelPart = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.newIPodDataSource((DefaultModelPart) null);
        }
        // Walks a copy of the attribute list because matched attributes are removed from the
        // element during the loop.
        java.util.Iterator iter = new java.util.LinkedList(element.attributes()).iterator();
        while (iter.hasNext()) {
            org.dom4j.Attribute attr = (org.dom4j.Attribute)iter.next();
            String attributeNameWithoutNS = getAttributeName(attr.getQName());
            String attrValue = attr.getText();
            if (attributeNameWithoutNS.equals(PROPERTY_SHOWCLOUDITEMS)) {
                // Each matched attribute's raw text becomes a new wrapper, replacing any existing
                // one in the same child slot.
                de.allevel.fxl.modeling.wrapper.BooleanWrapper value = new de.allevel.fxl.modeling.wrapper.BooleanWrapper(modelPart, attrValue);
                modelPart.setShowCloudItemsWrapper(value);
                // Removing the attribute means the shared content reader called afterwards no
                // longer sees it.
                element.remove(attr);
            }
            else if (attributeNameWithoutNS.equals(PROPERTY_SHOWGENRESINSTEADOFPODCAST)) {
                de.allevel.fxl.modeling.wrapper.BooleanWrapper value = new de.allevel.fxl.modeling.wrapper.BooleanWrapper(modelPart, attrValue);
                modelPart.setShowGenresInsteadOfPodCastWrapper(value);
                element.remove(attr);
            }
            else if (attributeNameWithoutNS.equals(PROPERTY_USEALBUMARTISTS)) {
                de.allevel.fxl.modeling.wrapper.BooleanWrapper value = new de.allevel.fxl.modeling.wrapper.BooleanWrapper(modelPart, attrValue);
                modelPart.setUseAlbumArtistsWrapper(value);
                element.remove(attr);
            }
            else if (attributeNameWithoutNS.equals(PROPERTY_SHOWCOMPILATIONSINSTEADOFPODCAST)) {
                de.allevel.fxl.modeling.wrapper.BooleanWrapper value = new de.allevel.fxl.modeling.wrapper.BooleanWrapper(modelPart, attrValue);
                modelPart.setShowCompilationsInsteadOfPodCastWrapper(value);
                element.remove(attr);
            }
            else if (attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
                continue;
            }
        }
        // Called last, so it receives only the attributes not consumed above.
        com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(modelPart, element, reference);
    }
}
