/*
 * Maps an AirSuite model part to and from a dom4j element. There are five child parts
 * (configuration, stages, playlists, purchases, status), each written as a sub element in the
 * suite's namespace and filled by the matching package factory. There are also five wrapper values
 * (showWelcome, isUpdate, askForAppRate, showLimitHint, setupDone), each held as an attribute.
 * Writing starts from the element produced by MelririxModelPart and then appends children and
 * attributes to it. Reading runs in the other order: it takes known sub elements and then known
 * attributes out of the element, and finally passes what is left to MelririxModelPart.
 */
package com.melririx.player.model.impl;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.factories.PackageFactory;
import com.melririx.player.model.playlist.PlayLists;
import com.melririx.player.model.shopping.purchases.Purchases;
import com.melririx.player.model.spatial.Stages;
import com.melririx.player.model.status.Status;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Concrete AirSuite whose instance method delegates to the shared PackageFactory, while the static
 * methods below do the element mapping for any AirSuite.
 */
public class DefaultAirSuiteImpl extends AirSuite {

    public DefaultAirSuiteImpl(DefaultModelPart parent) {
        super(parent);
    }

    /**
     * Goes through PackageFactory.getAirSuiteContent, which returns the element built for this
     * suite under the given reference.
     */
    public org.dom4j.Element get_AsElement(org.dom4j.Element element, String reference) {
        return PackageFactory.getAirSuiteContent(this, element, reference);
    }

    /**
     * Returns the element built by MelririxModelPart for airSuite, extended with one sub element
     * per recognized child and one attribute per changed wrapper. Sub elements follow the order of
     * getChildren(), so their order in the XML is the order of the children.
     */
    public static org.dom4j.Element get_ModelPartAsElement(AirSuite airSuite, org.dom4j.Element element, String reference) {
        org.dom4j.Element airSuiteElement = MelririxModelPart.get_ModelPartAsElement(airSuite, element, reference);
        // The children are copied into a new list before iterating, so the loop walks a fixed
        // snapshot even if the model's child collection changes meanwhile.
        Collection childs = new LinkedList(airSuite.getChildren());
        Iterator childIterator2;
        ModelPart child;
        // Used only to build sub references here; nothing in this method changes it.
        int counter = 0;
        for (childIterator2 = childs.iterator(); childIterator2.hasNext(); ) {
            Object childObject = childIterator2.next();
            // Children are matched by identity against each getter, so a child counts as the
            // configuration only if it is the very object getConfiguration() returns. A child that
            // matches none of the five getters produces no sub element.
            if (airSuite.getConfiguration() == childObject) {
                Object orgChild = childObject;
                child = (ModelPart) orgChild;
                // Comments tied to the child are handled on the parent element before the sub
                // element is added, which places them ahead of it.
                airSuite.handleComments(airSuiteElement, child);
                org.dom4j.Namespace namespace = airSuiteElement.getNamespace();
                // The sub element takes the parent's namespace, which is the namespace
                // set_ModelPartFromElement requires when reading it back.
                org.dom4j.Element subElement = airSuiteElement.addElement(new QName("configuration", namespace));
                // Builds reference + "/[" + counter + "]". For example, "#//@airSuite" with
                // counter 0 gives "#//@airSuite/[0]".
                String subReference = (new StringBuilder(String.valueOf(reference))).append("/").append("[").append(counter).append("]").toString();
                // Content is written only when the child's default name is the same QName instance
                // as Configuration.DEFAULT_QNAME. Otherwise the sub element stays empty apart from
                // the comments.
                if (((Dom4jPersistableModelPart) child).get_DefaultName() == Configuration.DEFAULT_QNAME) {
                    Configuration configuration = (Configuration) orgChild;
                    com.melririx.player.model.factories.configuration.PackageFactory.getConfigurationContent(configuration, subElement, subReference);
                    // After the content is written, any xsi:type attribute is removed from the sub
                    // element, so its name alone marks the type. On reading, a missing xsi:type is
                    // accepted.
                    org.dom4j.Attribute xsiType = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                    if (xsiType != null) {
                        subElement.remove(xsiType);
                    }
                }
                continue;
            }
            // Same steps as for the configuration, producing a "stages" element filled by the
            // spatial factory.
            if (airSuite.getStages() == childObject) {
                Object orgChild = childObject;
                child = (ModelPart) orgChild;
                airSuite.handleComments(airSuiteElement, child);
                org.dom4j.Namespace namespace = airSuiteElement.getNamespace();
                org.dom4j.Element subElement = airSuiteElement.addElement(new QName("stages", namespace));
                String subReference = (new StringBuilder(String.valueOf(reference))).append("/").append("[").append(counter).append("]").toString();
                if (((Dom4jPersistableModelPart) child).get_DefaultName() == Stages.DEFAULT_QNAME) {
                    Stages stages = (Stages) orgChild;
                    com.melririx.player.model.factories.spatial.PackageFactory.getStagesContent(stages, subElement, subReference);
                    org.dom4j.Attribute xsiType = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                    if (xsiType != null) {
                        subElement.remove(xsiType);
                    }
                }
                continue;
            }
            // Same steps, producing a "playlists" element, whose type check uses
            // PlayLists.DEFAULT_QNAME.
            if (airSuite.getPlaylists() == childObject) {
                Object orgChild = childObject;
                child = (ModelPart) orgChild;
                airSuite.handleComments(airSuiteElement, child);
                org.dom4j.Namespace namespace = airSuiteElement.getNamespace();
                org.dom4j.Element subElement = airSuiteElement.addElement(new QName("playlists", namespace));
                String subReference = (new StringBuilder(String.valueOf(reference))).append("/").append("[").append(counter).append("]").toString();
                if (((Dom4jPersistableModelPart) child).get_DefaultName() == PlayLists.DEFAULT_QNAME) {
                    PlayLists playLists = (PlayLists) orgChild;
                    com.melririx.player.model.factories.playlist.PackageFactory.getPlayListsContent(playLists, subElement, subReference);
                    org.dom4j.Attribute xsiType = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                    if (xsiType != null) {
                        subElement.remove(xsiType);
                    }
                }
                continue;
            }
            // Same steps, producing a "purchases" element filled by the shopping purchases
            // factory.
            if (airSuite.getPurchases() == childObject) {
                Object orgChild = childObject;
                child = (ModelPart) orgChild;
                airSuite.handleComments(airSuiteElement, child);
                org.dom4j.Namespace namespace = airSuiteElement.getNamespace();
                org.dom4j.Element subElement = airSuiteElement.addElement(new QName("purchases", namespace));
                String subReference = (new StringBuilder(String.valueOf(reference))).append("/").append("[").append(counter).append("]").toString();
                if (((Dom4jPersistableModelPart) child).get_DefaultName() == Purchases.DEFAULT_QNAME) {
                    Purchases purchases = (Purchases) orgChild;
                    com.melririx.player.model.factories.shopping.purchases.PackageFactory.getPurchasesContent(purchases, subElement, subReference);
                    org.dom4j.Attribute xsiType = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                    if (xsiType != null) {
                        subElement.remove(xsiType);
                    }
                }
                continue;
            }
            // Same steps for the status child, done through the status PackageFactory of this
            // document.
            if (airSuite.getStatus() == childObject) {
                Object orgChild = childObject;
                child = (ModelPart) orgChild;
                airSuite.handleComments(airSuiteElement, child);
                org.dom4j.Namespace namespace = airSuiteElement.getNamespace();
                org.dom4j.Element subElement = airSuiteElement.addElement(new QName("status", namespace));
                String subReference = (new StringBuilder(String.valueOf(reference))).append("/").append("[").append(counter).append("]").toString();
                if (((Dom4jPersistableModelPart) child).get_DefaultName() == Status.DEFAULT_QNAME) {
                    Status status = (Status) orgChild;
                    com.melririx.player.model.factories.status.PackageFactory.getStatusContent(status, subElement, subReference);
                    org.dom4j.Attribute xsiType = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                    if (xsiType != null) {
                        subElement.remove(xsiType);
                    }
                }
            }
        }

        // attributeName and attributeValue hold a pending attribute between iterations. The
        // branches below only record a name and value, and the write happens at the start of the
        // next pass or after the loop.
        String attributeValue = null;
        String attributeName = null;
        org.dom4j.Attribute subAttribute;
        // A second snapshot of the children, taken separately from the one used for sub elements.
        Collection attributeChilds = new LinkedList(airSuite.getChildren());
        for (Iterator attributeChildIter = attributeChilds.iterator(); attributeChildIter.hasNext(); ) {
            // write the attribute collected in the previous iteration, appending to an existing value
            if (attributeName != null && attributeValue != null) {
                // The attribute is looked up and written with a QName in the element's own
                // namespace.
                org.dom4j.QName attributeQName = new org.dom4j.QName(attributeName, airSuiteElement.getNamespace());
                subAttribute = airSuiteElement.attribute(attributeQName);
                if (subAttribute != null) {
                    String oldAttributeContent = subAttribute.getValue();
                    if (oldAttributeContent != null) {
                        // An existing value is kept and the new one is appended after a comma, so
                        // an old value a and a new value b give "a,b".
                        attributeValue = (new StringBuilder(String.valueOf(oldAttributeContent))).append(",").append(attributeValue).toString();
                    }
                }
                airSuiteElement.addAttribute(attributeQName, attributeValue);
            }
            // The name is cleared before each child is checked, so only a child that matched and
            // was changed produces a write on the next pass. attributeValue is not cleared, but it
            // is only used while a name is set.
            attributeName = null;
            Object attributeChildObject = attributeChildIter.next();
            // Each wrapper is matched by identity against its getter, like the sub elements above.
            if (airSuite.getShowWelcomeWrapper() == attributeChildObject) {
                Object attributeChild = attributeChildObject;
                child = (ModelPart) attributeChild;
                // Only a wrapper whose is_Changed() is true is written, so a wrapper that was
                // never changed leaves no attribute.
                if (((AbstractWrapper) attributeChild).is_Changed()) {
                    attributeName = "showWelcome";
                    attributeValue = ((AbstractWrapper) attributeChild).getStringValue();
                }
                continue;
            }
            if (airSuite.getIsUpdateWrapper() == attributeChildObject) {
                Object attributeChild = attributeChildObject;
                child = (ModelPart) attributeChild;
                if (((AbstractWrapper) attributeChild).is_Changed()) {
                    attributeName = "isUpdate";
                    attributeValue = ((AbstractWrapper) attributeChild).getStringValue();
                }
                continue;
            }
            // askForAppRate is handled the same way as the boolean wrappers, because only
            // AbstractWrapper.getStringValue() is used here.
            if (airSuite.getAskForAppRateWrapper() == attributeChildObject) {
                Object attributeChild = attributeChildObject;
                child = (ModelPart) attributeChild;
                if (((AbstractWrapper) attributeChild).is_Changed()) {
                    attributeName = "askForAppRate";
                    attributeValue = ((AbstractWrapper) attributeChild).getStringValue();
                }
                continue;
            }
            if (airSuite.getShowLimitHintWrapper() == attributeChildObject) {
                Object attributeChild = attributeChildObject;
                child = (ModelPart) attributeChild;
                if (((AbstractWrapper) attributeChild).is_Changed()) {
                    attributeName = "showLimitHint";
                    attributeValue = ((AbstractWrapper) attributeChild).getStringValue();
                }
                continue;
            }
            if (airSuite.getSetupDoneWrapper() == attributeChildObject) {
                Object attributeChild = attributeChildObject;
                child = (ModelPart) attributeChild;
                if (((AbstractWrapper) attributeChild).is_Changed()) {
                    attributeName = "setupDone";
                    attributeValue = ((AbstractWrapper) attributeChild).getStringValue();
                }
            }
        }

        // Writes the attribute still pending when the last child has been visited, which the
        // in-loop write at the top cannot reach. This write looks up and adds the attribute by its
        // plain name rather than by a namespaced QName.
        if (attributeName != null) {
            String oldAttributeContent = airSuiteElement.attributeValue(attributeName);
            if (oldAttributeContent != null) {
                attributeValue = (new StringBuilder(String.valueOf(oldAttributeContent))).append(",").append(attributeValue).toString();
            }
            airSuiteElement.addAttribute(attributeName, attributeValue);
        }
        return airSuiteElement;
    }

    /**
     * Fills airSuite from element and removes from element each sub element and attribute it takes
     * over. Elements come first, then attributes, and last the base MelririxModelPart call, which
     * receives the element with only the remaining nodes.
     */
    public static void set_ModelPartFromElement(AirSuite airSuite, org.dom4j.Element element, String reference) {
        // A null airSuite is replaced by a new one without a parent, so the steps below have an
        // object to fill.
        if (airSuite == null) {
            airSuite = PackageFactory.newAirSuite((DefaultModelPart) null);
        }

        // element.content() is copied into a new list because matched nodes are removed from
        // element while this iterator runs.
        Iterator subElementsIterator = (new LinkedList<Node>(element.content())).iterator();
        // Comment nodes are collected as they appear and attached to the next sub model that is
        // created. Comments that come before an unknown or rejected element are not attached to
        // anything at that point.
        Collection<Comment> tempCommentNodes = new LinkedList();
        // Records, per element name, how many sub elements of that name have been seen so far.
        Map<String, Integer> subElementCounters = new HashMap<String, Integer>();
        Node node;
        String name;
        String namespace;
        // Sub elements are recognized only in the suite's default namespace, so an element named
        // "status" in another namespace falls to the unknown branch.
        String nameSpaceURI = airSuite.get_DefaultNamespace().getURI();
        int subElementCounter;
        Integer intValue;
        String newReference;

        Element subElement;
        while (subElementsIterator.hasNext()) {
            node = (Node) subElementsIterator.next();
            if (node instanceof Comment) {
                tempCommentNodes.add((Comment) node);
            } else if (node instanceof Element) {
                subElement = (Element) node;
                name = subElement.getName();
                namespace = subElement.getNamespaceURI();
                subElementCounter = 0;
                // A name seen for the first time starts at 0. For example, a second "stages"
                // element raises the stored count from 1 to 2.
                intValue = subElementCounters.get(name);
                if (intValue != null) {
                    subElementCounter = intValue.intValue();
                }
                subElementCounters.put(name, subElementCounter + 1);
                // The child reference is reference + "/@" + name, so "#//@airSuite" and "status"
                // give "#//@airSuite/@status".
                newReference = (new StringBuilder(String.valueOf(reference))).append("/").append("@").append(name).toString();
                String xsiTypeString = subElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                // The prefix up to the first colon is dropped: "xsi:Stages" becomes "Stages".
                // Without a colon, indexOf returns -1 and substring(0) keeps the whole string.
                if (xsiTypeString != null) {
                    xsiTypeString = xsiTypeString.substring(xsiTypeString.indexOf(":") + 1);
                }
                ModelPart modelPart;
                if (name.equals("configuration") && namespace.equals(nameSpaceURI)) {
                    // A mismatched xsi:type is only printed. The node stays in element and no sub
                    // model is created or set.
                    if (xsiTypeString != null && !xsiTypeString.equals("Configuration")) {
                        System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsiTypeString).append("- at ").append(reference).toString());
                    } else {
                        // The sub model is created with airSuite as its parent, filled from the
                        // sub element, and then set on the suite, in that order.
                        Configuration subModel = com.melririx.player.model.factories.configuration.PackageFactory.newConfiguration(airSuite);
                        com.melririx.player.model.factories.configuration.PackageFactory.setConfigurationContent(subModel, subElement, newReference);
                        airSuite.setConfiguration(subModel);
                        modelPart = subModel;
                        // The comments gathered so far are applied to the new sub model, so
                        // comments placed before an element in the XML end up on that element's
                        // model part.
                        Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, modelPart);
                        // The handled node is removed so the base call at the end does not see it
                        // again.
                        element.remove(node);
                    }
                } else if (name.equals("stages") && namespace.equals(nameSpaceURI)) {
                    if (xsiTypeString != null && !xsiTypeString.equals("Stages")) {
                        System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsiTypeString).append("- at ").append(reference).toString());
                    } else {
                        Stages subModel = com.melririx.player.model.factories.spatial.PackageFactory.newStages(airSuite);
                        com.melririx.player.model.factories.spatial.PackageFactory.setStagesContent(subModel, subElement, newReference);
                        airSuite.setStages(subModel);
                        modelPart = subModel;
                        Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, modelPart);
                        element.remove(node);
                    }
                } else if (name.equals("playlists") && namespace.equals(nameSpaceURI)) {
                    if (xsiTypeString != null && !xsiTypeString.equals("PlayLists")) {
                        System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsiTypeString).append("- at ").append(reference).toString());
                    } else {
                        PlayLists subModel = com.melririx.player.model.factories.playlist.PackageFactory.newPlayLists(airSuite);
                        com.melririx.player.model.factories.playlist.PackageFactory.setPlayListsContent(subModel, subElement, newReference);
                        airSuite.setPlaylists(subModel);
                        modelPart = subModel;
                        Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, modelPart);
                        element.remove(node);
                    }
                } else if (name.equals("purchases") && namespace.equals(nameSpaceURI)) {
                    if (xsiTypeString != null && !xsiTypeString.equals("Purchases")) {
                        System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsiTypeString).append("- at ").append(reference).toString());
                    } else {
                        Purchases subModel = com.melririx.player.model.factories.shopping.purchases.PackageFactory.newPurchases(airSuite);
                        com.melririx.player.model.factories.shopping.purchases.PackageFactory.setPurchasesContent(subModel, subElement, newReference);
                        airSuite.setPurchases(subModel);
                        modelPart = subModel;
                        Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, modelPart);
                        element.remove(node);
                    }
                } else if (name.equals("status") && namespace.equals(nameSpaceURI)) {
                    if (xsiTypeString != null && !xsiTypeString.equals("Status")) {
                        System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsiTypeString).append("- at ").append(reference).toString());
                    } else {
                        Status subModel = com.melririx.player.model.factories.status.PackageFactory.newStatus(airSuite);
                        com.melririx.player.model.factories.status.PackageFactory.setStatusContent(subModel, subElement, newReference);
                        airSuite.setStatus(subModel);
                        modelPart = subModel;
                        Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, modelPart);
                        element.remove(node);
                    }
                } else {
                    // An unknown sub element is only printed and stays in element for the base
                    // call.
                    System.out.println((new StringBuilder()).append(airSuite.getClass()).append(" !!! Unknown subelement -").append(name).append("- at ").append(reference).toString());
                }
            }
        }

        Attribute attribute;
        // The attributes are iterated over a copy because matched attributes are removed from
        // element inside the loop.
        for (Iterator attributesIterator = (new LinkedList<Object>(element.attributes())).iterator(); attributesIterator.hasNext(); ) {
            attribute = (Attribute) attributesIterator.next();
            // The name is taken from the QName through AirSuite.getAttributeName, and the branches
            // below compare only that string.
            name = AirSuite.getAttributeName(attribute.getQName());
            String cText = attribute.getText();
            if (name.equals("showWelcome")) {
                // Each wrapper is built with the suite as parent and the raw attribute text. Four
                // of the attributes become BooleanWrapper and askForAppRate becomes
                // IntegerWrapper.
                BooleanWrapper showWelcomeWrapper = new BooleanWrapper(airSuite, cText);
                airSuite.setShowWelcomeWrapper(showWelcomeWrapper);
                element.remove(attribute);
            } else if (name.equals("isUpdate")) {
                BooleanWrapper subModel = new BooleanWrapper(airSuite, cText);
                airSuite.setIsUpdateWrapper(subModel);
                element.remove(attribute);
            } else if (name.equals("askForAppRate")) {
                IntegerWrapper subModel = new IntegerWrapper(airSuite, cText);
                airSuite.setAskForAppRateWrapper(subModel);
                element.remove(attribute);
            } else if (name.equals("showLimitHint")) {
                BooleanWrapper subModel = new BooleanWrapper(airSuite, cText);
                airSuite.setShowLimitHintWrapper(subModel);
                element.remove(attribute);
            } else if (name.equals("setupDone")) {
                BooleanWrapper subModel = new BooleanWrapper(airSuite, cText);
                airSuite.setSetupDoneWrapper(subModel);
                element.remove(attribute);
            } else if (!attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
                System.out.println((new StringBuilder()).append(airSuite.getClass()).append(" !!! Unknown attribute -").append(name).append("- at ").append(reference).toString());
            }
        }
        // Runs last, on what remains of element after the sub elements and attributes above have
        // been taken out.
        MelririxModelPart.set_ModelPartFromElement(airSuite, element, reference);
    }


}
