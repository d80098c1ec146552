/*
 * Maps a DeezerAlbums model part to and from a dom4j element whose child elements are named
 * "album", one per entry of the part's album list. On writing, the generic model part element is
 * built first, then each child that is also in getAlbum() is appended in child order, with its
 * comments, and its content is filled through PackageFactory. On reading, the element's content is
 * scanned once: comments are buffered until the next album, each accepted album element is turned
 * into a new DeezerAlbum, added and removed from the element. Whatever remains is then handed to
 * the generic MelririxModelPart reader.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbums;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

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

public class DefaultDeezerAlbumsImpl extends DeezerAlbums {



   public DefaultDeezerAlbumsImpl(final DefaultModelPart parent) {
      super(parent);
   }

   @Override
   public Element get_AsElement(final Element parent,
                                final String reference) {
      return PackageFactory.getDeezerAlbumsContent(this, parent, reference);
   }

   public static Element get_ModelPartAsElement(final DeezerAlbums modelPart,
                                                final Element parent,
                                                final String reference) {
      // The generic model part element comes first, so the album children are appended after
      // whatever it already holds.
      final Element element = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
      int currentElementCount = 0;

      // sub dependant modelparts
      Iterator childIterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
      Namespace parentNamespace = element.getNamespace();
      while (childIterator.hasNext()) {
         final Object child = childIterator.next();
         // The index restarts for every child because it counts the position inside the album
         // list, not the number of elements written so far.
         currentElementCount = 0;


         Iterator<DeezerAlbum> creator = modelPart.getAlbum().iterator();
         while (creator.hasNext()) {
            final Object current = creator.next();
            // Matching is by identity, so a child that is not in the album list produces no
            // element at all.
            if (current == child) {
               ModelPart cModelPart = (ModelPart) current;
               modelPart.handleComments(element,cModelPart);
               Namespace currentNamespace = parentNamespace;
               final Element newElement = element.addElement(new QName("album", currentNamespace));

               final String currentReference = reference + "/" + "["+currentElementCount+"]";

               // The == compares QName identity, so only parts that still carry the album default
               // name get their content filled. Any xsi:type on the new element is then removed,
               // which the reader accepts because a missing xsi:type is read as DeezerAlbum.
               if (((Dom4jPersistableModelPart) cModelPart).get_DefaultName() == DeezerAlbum.DEFAULT_QNAME) {

                  PackageFactory.getDeezerAlbumContent((DeezerAlbum) current, newElement, currentReference);

                  final Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                  if (xsiTypeAttr != null)
                     newElement.remove(xsiTypeAttr);
               }
               // Each child can match at most one album entry, so the scan stops at the first
               // match.
               break;
            }
            currentElementCount++;
         }
      }




      return element;
   }

   public static void set_ModelPartFromElement(DeezerAlbums modelPart,
                                               final Element element,
                                               final String reference) {
      if (modelPart == null)
         modelPart = PackageFactory.newDeezerAlbums((DefaultModelPart) null);

      // sub dependat models
      Iterator childIterator = new LinkedList<Object>(element.content()).iterator();

      // Comments seen before an album are collected here and attached to the next album that is
      // read.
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
            // Occurrences are counted per element name, so the first album gets reference suffix
            // ".0" and the second ".1".
            elementNames.put(elementName, currentElementCount + 1);

            final String currentReference = reference + "/@" + elementName;

            // xsi:type without its namespace prefix
            String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
            // Drops the namespace prefix: "m:DeezerAlbum" becomes "DeezerAlbum", and a value
            // without a colon stays whole because indexOf returns -1 and the substring starts at
            // 0.
            if (xsiType != null) xsiType = xsiType.substring(xsiType.indexOf(":") + 1);

            if (elementName.equals("album") && elementNamespace.equals(namespaceURI)) {
               if ((xsiType == null) || (xsiType.equals("DeezerAlbum"))) {
                  final DeezerAlbum newClass = PackageFactory.newDeezerAlbum(modelPart);
                  PackageFactory.setDeezerAlbumContent(newClass, currentElement, currentReference + "." + currentElementCount);
                  modelPart.addAlbum(newClass);
                  Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
                  // Consumed elements are removed so that the generic reader below sees only
                  // content this method did not handle.
                  element.remove(currentNode);
               } else
                  System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + reference);
            } else
               System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + reference);
         }
      }

      MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
   }
}
