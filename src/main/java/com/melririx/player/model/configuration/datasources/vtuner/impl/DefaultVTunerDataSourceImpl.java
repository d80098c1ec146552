/*
 * Converts a vTuner data source model part to and from a dom4j element. The writer first emits the
 * continuous-stream base content. It then adds one "favorites" child element per favorite, in
 * children order, and finally writes each changed boolean setting as an attribute. The reader
 * walks the element content in the other direction. It turns "favorites" elements into plain or
 * custom stations according to xsi:type and attaches the comments that came just before them, then
 * turns the five known attributes into BooleanWrappers. Every node it consumes is removed before
 * the element is passed on to the continuous-stream reader.
 */
package com.melririx.player.model.configuration.datasources.vtuner.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultVTunerDataSourceImpl extends VTunerDataSource
{

    public DefaultVTunerDataSourceImpl(DefaultModelPart container)
    {
        super(container);
    }

    public Element get_AsElement(Element parent, String reference)
    {
        return PackageFactory.getVTunerDataSourceContent(this, parent, reference);
    }

    public static Element get_ModelPartAsElement(VTunerDataSource modelPart, Element parent, String reference)
    {
        boolean containmentEltCreated = parent != null;
        // The base data-source content is written first, so the favorites elements and attributes
        // added below come after it.
        Element element = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent(modelPart, parent, reference);
        if(containmentEltCreated)
            modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
        // index of the current child in getFavorites(); it is reset for each child
        int i = 0;
        // Loops over a snapshot of getChildren(), so favorites are written in children order, not
        // in the order of getFavorites(); a child that is not a favorite writes nothing here.
        for(Iterator iter = (new LinkedList(modelPart.getChildren())).iterator(); iter.hasNext();)
        {
            Object child = iter.next();
            i = 0;
            // The break on a match skips the i++, so i stops at the matching favorite's position
            // in getFavorites().
            for(Iterator iter1 = modelPart.getFavorites().iterator(); iter1.hasNext(); i++)
            {
                Object current = iter1.next();
                // Matching is by object identity, not equals, so a favorite is written once per
                // occurrence among the children.
                if(current == child)
                {
                    ModelPart child_ = (ModelPart)current;
                    // Comments for the child are handled before its "favorites" element is added
                    // to the parent.
                    modelPart.handleComments(element, child_);
                    Namespace namespace = element.getNamespace();
                    Element childElt = element.addElement(new QName("favorites", namespace));
                    // For example, reference "/config" and a favorite at position 2 give
                    // "/config/[2]"; a null reference becomes the text "null".
                    String newReference = (new StringBuilder(String.valueOf(reference))).append("/").append("[").append(i).append("]").toString();
                    // Plain favorite stations have their xsi:type attribute removed after writing,
                    // because the reader treats a "favorites" element with no type as a
                    // VTunerFavoriteStation.
                    if(((Dom4jPersistableModelPart)child_).get_DefaultName() == VTunerFavoriteStation.DEFAULT_QNAME)
                    {
                        PackageFactory.getVTunerFavoriteStationContent((VTunerFavoriteStation)current, childElt, newReference);
                        Attribute xsiType = childElt.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                        if(xsiType != null)
                            childElt.remove(xsiType);
                        break;
                    }
                    // A custom station keeps any xsi:type it was written with, since the reader
                    // needs "CustomVTunerStation" to build the right type; a favorite with neither
                    // default name leaves its "favorites" element empty.
                    if(((Dom4jPersistableModelPart)child_).get_DefaultName() == CustomVTunerStation.DEFAULT_QNAME)
                        PackageFactory.getCustomVTunerStationContent((CustomVTunerStation)current, childElt, newReference);
                    break;
                }
            }
        }

        // Attribute writing is deferred by one step: a child sets attrName and attrValue, and they
        // are written at the start of the next iteration or after the loop ends.
        AbstractWrapper wrapper = null;
        String attrName = null;
        String attrValue = null;
        for(Iterator iter = (new LinkedList(modelPart.getChildren())).iterator(); iter.hasNext();)
        {
            // the attribute found for the previous child is written before the next child is examined
            if(attrName != null && attrValue != null)
            {
                QName qname = new QName(attrName, element.getNamespace());
                String oldValue = element.attributeValue(qname);
                // When the attribute already exists, the new value is appended after a comma, so
                // an old "true" plus a new "false" gives "true,false".
                if(oldValue != null)
                    attrValue = (new StringBuilder(String.valueOf(oldValue))).append(",").append(attrValue).toString();
                element.addAttribute(qname, attrValue);
            }
            // attrName is cleared for every child, so an unchanged wrapper or an unrelated child
            // leaves nothing to write on the next pass, even though attrValue keeps its old text.
            attrName = null;
            Object child = iter.next();
            if(modelPart.getShowUnsupportedStationsWrapper() == child)
            {
                wrapper = (AbstractWrapper)child;
                // Only wrappers reporting is_Changed() are written; unchanged settings produce no
                // attribute at all.
                if(wrapper.is_Changed())
                {
                    attrName = "showUnsupportedStations";
                    attrValue = ((AbstractWrapper)child).getStringValue();
                }
                // Each child matches at most one wrapper, so the remaining checks are skipped once
                // one has matched.
                continue;
            }
            if(modelPart.getStrictSearchWrapper() == child)
            {
                wrapper = (AbstractWrapper)child;
                if(wrapper.is_Changed())
                {
                    attrName = "strictSearch";
                    attrValue = ((AbstractWrapper)child).getStringValue();
                }
                continue;
            }
            if(modelPart.getShowBitrateWrapper() == child)
            {
                wrapper = (AbstractWrapper)child;
                if(wrapper.is_Changed())
                {
                    attrName = "showBitrate";
                    attrValue = ((AbstractWrapper)child).getStringValue();
                }
                continue;
            }
            if(modelPart.getAllowToEditFavoritesWrapper() == child)
            {
                wrapper = (AbstractWrapper)child;
                if(wrapper.is_Changed())
                {
                    attrName = "allowToEditFavorites";
                    attrValue = ((AbstractWrapper)child).getStringValue();
                }
                continue;
            }
            if(modelPart.getSortStationsByNameWrapper() == child)
            {
                wrapper = (AbstractWrapper)child;
                if(wrapper.is_Changed())
                {
                    attrName = "sortStationsByName";
                    attrValue = ((AbstractWrapper)child).getStringValue();
                }
            }
        }

        // Flushes the attribute picked up from the last child, which the in-loop write never
        // reaches; here the plain attribute name is used rather than a QName in the element's
        // namespace.
        if(attrName != null)
        {
            String oldValue = element.attributeValue(attrName);
            if(oldValue != null)
                attrValue = (new StringBuilder(String.valueOf(oldValue))).append(",").append(attrValue).toString();
            element.addAttribute(attrName, attrValue);
        }
        return element;
    }

    public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
    {
        // Defaults are set before references are resolved, the same order the station classes use.
        super.initDefaultValues(localRoot, globalRoot);
        initReferences(localRoot, globalRoot, (VTunerDataSource)this);
    }

    public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, VTunerDataSource modelPart)
    {
        // Reference setup is the continuous-stream data source one; this class adds nothing to it.
        DefaultContiuousStreamDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
    }

    public static void set_ModelPartFromElement(VTunerDataSource modelPart, Element element, String reference)
    {
        // A null model part is replaced by a new data source created with no container.
        if(modelPart == null)
            modelPart = PackageFactory.newVTunerDataSource((DefaultModelPart) null);
        // The loop iterates over a copy of the content, because matched favorites are removed from
        // the element while it runs.
        LinkedList children = new LinkedList(element.content());
        // Collects the comments seen since the last element so they can be attached to the next
        // favorite that is built.
        LinkedList commentList = new LinkedList();
        // Counts elements per name so that each gets a zero-based occurrence index.
        HashMap occurrences = new HashMap();
        for(Iterator iter = children.iterator(); iter.hasNext();)
        {
            Node child = (Node)iter.next();
            if(child instanceof Comment)
            {
                commentList.add((Comment)child);
            } else
            if(child instanceof Element)
            {
                Element childElt = (Element)child;
                String eltName = childElt.getName();
                String namespace = childElt.getNamespaceURI();
                // With the count map, the third "favorites" element gets i = 2 and the reference
                // "ref/@favorites.2".
                int i = 0;
                Integer count = (Integer)occurrences.get(eltName);
                if(count != null)
                    i = count.intValue();
                occurrences.put(eltName, Integer.valueOf(i + 1));
                String newReference = (new StringBuilder(String.valueOf(reference))).append("/@").append(eltName).toString();
                String xsiType = childElt.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                // Strips any namespace prefix: "x:CustomVTunerStation" becomes
                // "CustomVTunerStation", and with no colon indexOf gives -1, so substring(0) keeps
                // the whole value.
                if(xsiType != null)
                    xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
                // Both the local name and the namespace URI must match this data source's default
                // namespace; any other element is left for the base reader.
                if(eltName.equals("favorites") && namespace.equals(modelPart.get_DefaultNamespace().getURI()))
                {
                    // A missing xsi:type means a plain favorite station, which matches the writer
                    // dropping the type for that case.
                    if(xsiType == null || xsiType.equals("VTunerFavoriteStation"))
                    {
                        VTunerFavoriteStation value = PackageFactory.newVTunerFavoriteStation(modelPart);
                        PackageFactory.setVTunerFavoriteStationContent(value, childElt, (new StringBuilder(String.valueOf(newReference))).append(".").append(i).toString());
                        modelPart.addFavorites(value);
                        Dom4jPersistableModelPart.applyCommentNodes(commentList, (ModelPart)value);
                        // Removing the consumed element keeps the base reader called at the end
                        // from seeing it.
                        element.remove(child);
                    } else
                    if(xsiType != null && xsiType.equals("CustomVTunerStation"))
                    {
                        CustomVTunerStation value = PackageFactory.newCustomVTunerStation(modelPart);
                        PackageFactory.setCustomVTunerStationContent(value, childElt, (new StringBuilder(String.valueOf(newReference))).append(".").append(i).toString());
                        modelPart.addFavorites(value);
                        Dom4jPersistableModelPart.applyCommentNodes(commentList, (ModelPart)value);
                        element.remove(child);
                    } else
                    {
                        // An unknown type is only printed; the element stays in place and the
                        // pending comments are kept.
                        System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsiType).append("- at ").append(reference).toString());
                    }
                } else
                {
                    // Comments before an element that is not a favorite are dropped, so they don't
                    // attach to a later station.
                    commentList.clear();
                }
            }
        }

        // The loop iterates over a copy of the attributes because each recognized one is removed
        // inside the loop.
        for(Iterator iter = (new LinkedList(element.attributes())).iterator(); iter.hasNext();)
        {
            Attribute attrElt = (Attribute)iter.next();
            String attrName = getAttributeName(attrElt.getQName());
            String text = attrElt.getText();
            // Each of the five known names becomes a BooleanWrapper built from the raw attribute
            // text and replaces the current wrapper; unknown attributes stay on the element.
            if(attrName.equals("showUnsupportedStations"))
            {
                BooleanWrapper value = new BooleanWrapper(modelPart, text);
                modelPart.setShowUnsupportedStationsWrapper(value);
                element.remove(attrElt);
            } else
            if(attrName.equals("strictSearch"))
            {
                BooleanWrapper value = new BooleanWrapper(modelPart, text);
                modelPart.setStrictSearchWrapper(value);
                element.remove(attrElt);
            } else
            if(attrName.equals("showBitrate"))
            {
                BooleanWrapper value = new BooleanWrapper(modelPart, text);
                modelPart.setShowBitrateWrapper(value);
                element.remove(attrElt);
            } else
            if(attrName.equals("allowToEditFavorites"))
            {
                BooleanWrapper value = new BooleanWrapper(modelPart, text);
                modelPart.setAllowToEditFavoritesWrapper(value);
                element.remove(attrElt);
            } else
            if(attrName.equals("sortStationsByName"))
            {
                BooleanWrapper value = new BooleanWrapper(modelPart, text);
                modelPart.setSortStationsByNameWrapper(value);
                element.remove(attrElt);
            } else
            if(attrElt.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME));
        }

        // The continuous-stream reader runs last, on the element that now lacks the favorites and
        // settings consumed above.
        com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent(modelPart, element, reference);
    }
}
