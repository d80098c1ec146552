/*
 * Creates, reads and writes the KNX configuration model objects, KnxConfiguration and
 * SpeakerMapping, using the same four-method pattern as the device factory: construct with an
 * optional parent, fill from a dom4j Element, write back to an Element, and load from a stream.
 * Each call is passed to the matching Default...Impl class in the knx impl package, and no state
 * is kept between calls.
 */
package com.melririx.player.model.factories.configuration.knx;

import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.configuration.knx.SpeakerMapping;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

    /**
     * Fills and returns imKnxConfiguration. If it is null, a new parentless instance is filled and
     * returned, so the return value must be used.
     */
    public static KnxConfiguration setKnxConfigurationContent(final KnxConfiguration imKnxConfiguration, final Element inKnxConfigurationAsElement, final String inKnxConfigurationReference) {
        KnxConfiguration dsMKnxConfiguration = imKnxConfiguration;
        if (dsMKnxConfiguration == null) {
            dsMKnxConfiguration = newKnxConfiguration((DefaultModelPart) null);
        }

        // The reference string is set before DefaultKnxConfigurationImpl reads the element, so the
        // object carries it during reading.
        dsMKnxConfiguration.set_ReferenceString(inKnxConfigurationReference);
        com.melririx.player.model.configuration.knx.impl.DefaultKnxConfigurationImpl.set_ModelPartFromElement(dsMKnxConfiguration, inKnxConfigurationAsElement, inKnxConfigurationReference);

        return dsMKnxConfiguration;
    }

    /**
     * KnxConfiguration writer; its result and null handling are those of
     * DefaultKnxConfigurationImpl.get_ModelPartAsElement.
     */
    public static Element getKnxConfigurationContent(final KnxConfiguration imKnxConfiguration, final Element inKnxConfigurationAsElement, final String inKnxConfigurationReference) {
        return com.melririx.player.model.configuration.knx.impl.DefaultKnxConfigurationImpl.get_ModelPartAsElement(imKnxConfiguration,
                                                                                                                 inKnxConfigurationAsElement,
                                                                                                                 inKnxConfigurationReference);
    }

    public static KnxConfiguration newKnxConfiguration(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.knx.impl.DefaultKnxConfigurationImpl(inParentModelPart);
    }

    /**
     * Parses the stream and, if a document comes back, reads its root under "#//@" plus the local
     * name of KnxConfiguration.DEFAULT_QNAME. Parse errors propagate to the caller.
     */
    public static KnxConfiguration newKnxConfiguration(final InputStream inInputStream) throws Exception {
        final KnxConfiguration result = newKnxConfiguration((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setKnxConfigurationContent(result, document.getRootElement(), "#//@" + KnxConfiguration.DEFAULT_QNAME.getName());
        }
        return result;
    }

    /**
     * SpeakerMapping reader, with the same null-replacement and reference-first order as
     * setKnxConfigurationContent.
     */
    public static SpeakerMapping setSpeakerMappingContent(final SpeakerMapping imSpeakerMapping, final Element inSpeakerMappingAsElement, final String inSpeakerMappingReference) {
        SpeakerMapping dsMSpeakerMapping = imSpeakerMapping;
        if (dsMSpeakerMapping == null) {
            dsMSpeakerMapping = newSpeakerMapping((DefaultModelPart) null);
        }

        dsMSpeakerMapping.set_ReferenceString(inSpeakerMappingReference);
        com.melririx.player.model.configuration.knx.impl.DefaultSpeakerMappingImpl.set_ModelPartFromElement(dsMSpeakerMapping, inSpeakerMappingAsElement, inSpeakerMappingReference);

        return dsMSpeakerMapping;
    }

    public static Element getSpeakerMappingContent(final SpeakerMapping imSpeakerMapping, final Element inSpeakerMappingAsElement, final String inSpeakerMappingReference) {
        return com.melririx.player.model.configuration.knx.impl.DefaultSpeakerMappingImpl.get_ModelPartAsElement(imSpeakerMapping,
                                                                                                               inSpeakerMappingAsElement,
                                                                                                               inSpeakerMappingReference);
    }

    public static SpeakerMapping newSpeakerMapping(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.knx.impl.DefaultSpeakerMappingImpl(inParentModelPart);
    }

    /**
     * SpeakerMapping stream loader. The object exists before parsing, so a missing document yields
     * an empty, parentless SpeakerMapping rather than null.
     */
    public static SpeakerMapping newSpeakerMapping(final InputStream inInputStream) throws Exception {
        final SpeakerMapping result = newSpeakerMapping((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setSpeakerMappingContent(result, document.getRootElement(), "#//@" + SpeakerMapping.DEFAULT_QNAME.getName());
        }
        return result;
    }
}
