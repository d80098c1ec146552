/*
 * Abstract model part for the older iPod data source. It adds no properties of its own and only
 * supplies its class, XML element name, type name, and identifier-based string and reference
 * forms. Everything else is left to the shared data source base.
 */
package com.melririx.player.model.configuration.datasources.ipod;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class IPodOldDataSource extends AbstractDataSource  {

    public IPodOldDataSource(DefaultModelPart parent) {
        super(parent);
    }

    public Class get_ModelPartClass() {
        return IPodOldDataSource.class;
    }

    public String get_PropertyName(ModelPart containedChild) {

        return super.get_PropertyName(containedChild);
    }

    public QName get_DefaultName() {
        return DEFAULT_QNAME;
    }

    public String get_EClassName() {
        return "http://www.airsuite.de#//configuration/datasources/ipod/IPodOldDataSource"; //$NON-NLS-1$
    }

    /**
     * Element name in the default namespace, also used as the xsi:type value when written under a
     * parent.
     */
    public static final QName DEFAULT_QNAME = new QName("IPodOldDataSource", DEFAULT_NAMESPACE); //$NON-NLS-1$

    public String hasId() {
        return "identifier";
    }

    /**
     * Falls back to the empty string, so it never returns null.
     */
    public String toString() {
        String result = getIdentifier();
        if (result == null) {
            result = ""; //$NON-NLS-1$
        }
        return result;
    }

    public String get_ReferenceString(ModelPart referencer) {
        // Non-placeholders are referenced by id; placeholders defer to the superclass.
        return !is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(referencer);
    }

    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
        super.initDefaultValues(localRoot, globalRoot);
    }
}
