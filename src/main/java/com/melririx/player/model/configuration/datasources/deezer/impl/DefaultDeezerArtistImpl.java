/*
 * Maps a DeezerArtist model part to and from a dom4j element that has an optional nested "albums"
 * element and the attributes name, link, picture, numberAlbums, radio and numberFans. Writing
 * builds on the DeezerItem content from PackageFactory, appends the albums child, then turns each
 * changed wrapper among the children into an attribute. Reading first turns an "albums" child
 * element into a new DeezerAlbums part, then converts the known attributes into String, Integer or
 * Boolean wrappers and removes them. Only after that does PackageFactory.setDeezerItemContent
 * process what is left. init sets default values before resolving references through the
 * DeezerItem implementation.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbums;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultDeezerArtistImpl extends DeezerArtist {



   public DefaultDeezerArtistImpl(final DefaultModelPart parent) {
      super(parent);
   }

   @Override
   public Element get_AsElement(final Element parent,
                                final String reference) {
      return PackageFactory.getDeezerArtistContent(this, parent, reference);
   }

   public static Element get_ModelPartAsElement(final DeezerArtist modelPart,
                                                final Element parent,
                                                final String reference) {
      // A given parent means the element is nested, and only then is xsi:type written with the
      // local part of the default name.
      final boolean parentGiven = parent != null;
      // generic attribs
      final Element deezerItemContent = PackageFactory.getDeezerItemContent(modelPart, parent, reference);

      // xsi:type
      if (parentGiven)
         modelPart.set_XsiType(deezerItemContent, modelPart.get_DefaultName().getName());
      // This index is never incremented, so the albums element always gets reference + "/[0]".
      int currentElementCount = 0;

      // sub dependant modelparts
      Iterator childIterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
      Namespace parentNamespace = deezerItemContent.getNamespace();
      while (childIterator.hasNext()) {
         Object child = childIterator.next();


         // Only the child that is the part's albums object by identity is written as a nested
         // "albums" element in the parent's namespace.
         if (modelPart.getAlbums() == child) {
            ModelPart cModelPart = (ModelPart) child;
            modelPart.handleComments(deezerItemContent, cModelPart);
            Namespace currentNamespace = parentNamespace;
            Element newElement = deezerItemContent.addElement(new QName("albums", currentNamespace));

            String currentReference = reference + "/" + "[" + currentElementCount + "]";
            // As for albums, content is filled only when the default name is the identical
            // DeezerAlbums QName, and any xsi:type is removed because the reader accepts a missing
            // xsi:type as DeezerAlbums.
            if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == DeezerAlbums.DEFAULT_QNAME) {
               PackageFactory.getDeezerAlbumsContent((DeezerAlbums) child, newElement, currentReference);
               final Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
               if (xsiTypeAttr != null) {
                  newElement.remove(xsiTypeAttr);
               }
            }

         }
      }


      // The attribute chosen in one iteration is written at the start of the next one, and the
      // last choice is written after the loop. For example, with children [changed name "X",
      // albums, changed link "L"], name is written in the second iteration and link after the
      // loop.
      String attributeName = null;
      String attributeText = null;
      childIterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
      while (childIterator.hasNext()) {
         // When the attribute already exists its old value comes first and the new one is joined
         // with a comma, so a second "name" of "Y" gives "X,Y".
         if ((attributeName != null) && (attributeText != null)) {
            final QName attributeQName = new QName(attributeName, deezerItemContent.getNamespace());
            String oldText = deezerItemContent.attributeValue(attributeQName);
            if (oldText != null)
               attributeText = oldText + "," + attributeText;
            deezerItemContent.addAttribute(attributeQName, attributeText);
         }
         // The name is reset on every step so that a child matching no wrapper, or a wrapper that
         // is unchanged, writes nothing. The text may be left over but is never used without a
         // name.
         attributeName = null;
         final Object current = childIterator.next();


         // Wrappers are matched by identity against the children, and only wrappers with
         // is_Changed() set produce an attribute, so unchanged values are left out of the XML.
         if (modelPart.getNameWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "name";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } else if (modelPart.getLinkWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "link";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } else if (modelPart.getPictureWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "picture";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } else if (modelPart.getNumberAlbumsWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "numberAlbums";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } else if (modelPart.getRadioWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "radio";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } else if (modelPart.getNumberFansWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "numberFans";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } 
      }
      // The loop writes a pending attribute only when another child follows, so the last choice is
      // flushed here under the plain attribute name.
      if (attributeName != null) {
         String oldText = deezerItemContent.attributeValue(attributeName);
         if (oldText != null)
            attributeText = oldText + "," + attributeText;
         deezerItemContent.addAttribute(attributeName, attributeText);
      }
      return deezerItemContent;
   }

   @Override
   public void init(final ModelPartContainerIf localRoot,
                    final ModelPartContainerIf globalRoot) {
      // Default values are set before the references are resolved.
      super.initDefaultValues(localRoot, globalRoot);
      initReferences(localRoot, globalRoot, this);
   }

   public final static void initReferences(final ModelPartContainerIf localRoot,
                                           final ModelPartContainerIf globalRoot,
                                           final DeezerArtist modelPart) {
      // Artist references are resolved entirely by the DeezerItem implementation.
      DefaultDeezerItemImpl.initReferences(localRoot, globalRoot, modelPart);
   }

   public static void set_ModelPartFromElement(DeezerArtist modelPart,
                                               final Element element,
                                               final String reference) {
      // With a null part a new DeezerArtist without a parent is created and filled here.
      if (modelPart == null)
         modelPart = PackageFactory.newDeezerArtist((DefaultModelPart) null);

      // sub dependat models
      Iterator childIterator = new LinkedList<Object>(element.content()).iterator();

      // Comments are buffered and attached to the next albums part. An element that is not
      // "albums" clears the buffer, so comments in front of it are dropped.
      Collection tempCommentNodes = new LinkedList();
      Map<String, Integer> elementNames = new HashMap<String, Integer>();

      String namespaceURI = modelPart.get_DefaultNamespace().getURI();
      while (childIterator.hasNext()) {
         final Node currentNode = (Node) childIterator.next();

         if (currentNode instanceof Comment) {
            tempCommentNodes.add((Comment) currentNode);
         } else if (currentNode instanceof Element) {
            Element currentElement = (Element) currentNode;
            String elementName = currentElement.getName();
            String elementNamespace = currentElement.getNamespaceURI();

            int currentElementCount = 0;
            Integer currentElementCountInteger = elementNames.get(elementName);
            if (currentElementCountInteger != null)
               currentElementCount = currentElementCountInteger;
            // The per-name count is kept but not used in the reference here; every albums element
            // gets reference + "/@albums".
            elementNames.put(elementName, currentElementCount + 1);

            final String currentReference = reference + "/@" + elementName;

            // xsi:type without its namespace prefix
            String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
            if (xsiType != null) xsiType = xsiType.substring(xsiType.indexOf(":") + 1);

            if (elementName.equals("albums") && elementNamespace.equals(namespaceURI)) {
               // A missing xsi:type, or one whose local part is "DeezerAlbums", is accepted; any
               // other type is only reported on standard output and the element stays in place.
               if ((xsiType == null) || (xsiType.equals("DeezerAlbums"))) {
                  final DeezerAlbums newClass = PackageFactory.newDeezerAlbums(modelPart);
                  PackageFactory.setDeezerAlbumsContent(newClass, currentElement, currentReference);
                  // setAlbums replaces the current part, so if several albums elements appear the
                  // last one read is kept.
                  modelPart.setAlbums(newClass);
                  Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
                  element.remove(currentNode);
               } else
                  System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + reference);
            } else
               tempCommentNodes.clear();
         }
      }

      // The attributes are copied because recognised ones are removed from the element while
      // iterating.
      final Iterator attributesIterator = new LinkedList<Object>(element.attributes()).iterator();
      while (attributesIterator.hasNext()) {
         final Attribute current = (Attribute) attributesIterator.next();
         // Matching uses the name derived by getAttributeName from the attribute's QName, not the
         // raw QName.
         String attributeQName = getAttributeName(current.getQName());
         String cText = current.getText();

         if (attributeQName.equals("name")) {
            final StringWrapper newWrapper = new StringWrapper(modelPart, cText);
            modelPart.setNameWrapper(newWrapper);
            element.remove(current);
         } else if (attributeQName.equals("link")) {
            final StringWrapper newWrapper = new StringWrapper(modelPart, cText);
            modelPart.setLinkWrapper(newWrapper);
            element.remove(current);
         } else if (attributeQName.equals("picture")) {
            final StringWrapper newWrapper = new StringWrapper(modelPart, cText);
            modelPart.setPictureWrapper(newWrapper);
            element.remove(current);
         } else if (attributeQName.equals("numberAlbums")) {
            // numberAlbums and numberFans become IntegerWrapper and radio becomes BooleanWrapper,
            // so their text is handed to those wrappers rather than kept as a string.
            final IntegerWrapper newWrapper = new IntegerWrapper(modelPart, cText);
            modelPart.setNumberAlbumsWrapper(newWrapper);
            element.remove(current);
         } else if (attributeQName.equals("radio")) {
            final BooleanWrapper newWrapper = new BooleanWrapper(modelPart, cText);
            modelPart.setRadioWrapper(newWrapper);
            element.remove(current);
         } else if (attributeQName.equals("numberFans")) {
            final IntegerWrapper newWrapper = new IntegerWrapper(modelPart, cText);
            modelPart.setNumberFansWrapper(newWrapper);
            element.remove(current);
         }else if (current.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
         }
      }
      // Attributes that were not recognised, including xsi:type, are left on the element, and the
      // DeezerItem reader then handles them together with the remaining content.
      PackageFactory.setDeezerItemContent(modelPart, element, reference);
   }

}
