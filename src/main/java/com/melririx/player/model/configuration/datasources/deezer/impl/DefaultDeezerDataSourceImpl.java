/*
 * Maps a DeezerDataSource model part to and from dom4j attributes layered on the content of a
 * continuous stream data source. Writing starts from that base element, sets xsi:type when a
 * parent is given and writes editorialType, genre, sortFavoriteAlbumsByArtist and
 * showRestrictionInfo as attributes of that element. Reading converts those four attributes into
 * an Editorial value and Integer or Boolean wrappers, removes them, and passes the element on to
 * the continuous stream reader in the datasources PackageFactory. init sets default values first,
 * then resolves references through the continuous stream implementation.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.Editorial;
import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultDeezerDataSourceImpl extends DeezerDataSource {



   public DefaultDeezerDataSourceImpl(final DefaultModelPart parent) {
      super(parent);
   }

   @Override
   public Element get_AsElement(final Element parent,
                                final String reference) {
      return PackageFactory.getDeezerDataSourceContent(this, parent, reference);
   }

   public static Element get_ModelPartAsElement(final DeezerDataSource modelPart,
                                                final Element parent,
                                                final String reference) {
      // A given parent marks a nested element, which gets xsi:type set to the local part of the
      // default name.
      final boolean parentGiven = parent != null;
      // generic attribs
      final Element contiuousStreamDataSourceContent = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent(modelPart, parent, reference);
      // xsi:type
      if (parentGiven)
         modelPart.set_XsiType(contiuousStreamDataSourceContent, modelPart.get_DefaultName().getName());

      // sub dependant modelparts
      String attributeName = null;
      // The attribute chosen for one child is written when the next child is reached, and the last
      // one after the loop. Children [editorial, changed genre "7"] thus write editorialType in
      // the second iteration and genre after the loop.
      String attributeText = null;
      Iterator childIterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
      while (childIterator.hasNext()) {
         // An attribute that is already present keeps its old value first, joined to the new one
         // with a comma.
         if ((attributeName != null) && (attributeText != null)) {
            final QName attributeQName = new QName(attributeName, contiuousStreamDataSourceContent.getNamespace());
            String oldText = contiuousStreamDataSourceContent.attributeValue(attributeQName);
            if (oldText != null)
               attributeText = oldText + "," + attributeText;
            contiuousStreamDataSourceContent.addAttribute(attributeQName, attributeText);
         }
         attributeName = null;
         final Object current = childIterator.next();


         // Unlike the wrappers, the editorial type is written whenever it is a child, whether or
         // not it changed, using its toString text.
         if (modelPart.getEditorialType() == current) {
            ModelPart cModelPart = (ModelPart) current;
            attributeName = "editorialType";
            attributeText = current.toString();
         } else if (modelPart.getGenreWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            // Only wrappers with is_Changed() set produce an attribute, so unchanged values are
            // left out.
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "genre";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } else if (modelPart.getSortFavoriteAlbumsByArtistWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "sortFavoriteAlbumsByArtist";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } else if (modelPart.getShowRestrictionInfoWrapper() == current) {
            ModelPart cModelPart = (ModelPart) current;
            if (((AbstractWrapper) cModelPart).is_Changed()) {
               attributeName = "showRestrictionInfo";
               attributeText = ((AbstractWrapper) cModelPart).getStringValue();
            }
         } 
      }
      // The final pending attribute is flushed here under its plain name, since the loop writes
      // only when another child follows.
      if (attributeName != null) {
         String oldText = contiuousStreamDataSourceContent.attributeValue(attributeName);
         if (oldText != null)
            attributeText = oldText + "," + attributeText;
         contiuousStreamDataSourceContent.addAttribute(attributeName, attributeText);
      }
      return contiuousStreamDataSourceContent;
   }

   @Override
   public void init(final ModelPartContainerIf localRoot,
                    final ModelPartContainerIf globalRoot) {
      // Defaults must be in place before references are resolved.
      super.initDefaultValues(localRoot, globalRoot);
      initReferences(localRoot, globalRoot, this);
   }

   public final static void initReferences(final ModelPartContainerIf localRoot,
                                           final ModelPartContainerIf globalRoot,
                                           final DeezerDataSource modelPart) {
      DefaultContiuousStreamDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
   }

   public static void set_ModelPartFromElement(DeezerDataSource modelPart,
                                               final Element element,
                                               final String reference) {
      // With a null part a new DeezerDataSource without a parent is created and filled here.
      if (modelPart == null)
         modelPart = PackageFactory.newDeezerDataSource((DefaultModelPart) null);
      // The attributes are copied because recognised ones are removed while iterating.
      final Iterator attributesIterator = new LinkedList<Object>(element.attributes()).iterator();
      while (attributesIterator.hasNext()) {
         final Attribute current = (Attribute) attributesIterator.next();
         String attributeQName = getAttributeName(current.getQName());
         String cText = current.getText();

         if (attributeQName.equals("editorialType")) {
            // The text is resolved through Editorial.get, so editorialType is stored as an
            // Editorial value rather than a wrapper.
            final Editorial newClass = Editorial.get(cText);
            modelPart.setEditorialType(newClass);
            element.remove(current);
         } else if (attributeQName.equals("genre")) {
            // genre is read as an integer wrapper, while the two flags become boolean wrappers.
            final IntegerWrapper newWrapper = new IntegerWrapper(modelPart, cText);
            modelPart.setGenreWrapper(newWrapper);
            element.remove(current);
         } else if (attributeQName.equals("sortFavoriteAlbumsByArtist")) {
            final BooleanWrapper newWrapper = new BooleanWrapper(modelPart, cText);
            modelPart.setSortFavoriteAlbumsByArtistWrapper(newWrapper);
            element.remove(current);
         } else if (attributeQName.equals("showRestrictionInfo")) {
            final BooleanWrapper newWrapper = new BooleanWrapper(modelPart, cText);
            modelPart.setShowRestrictionInfoWrapper(newWrapper);
            element.remove(current);
         }else if (current.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
         }
      }
      // The xsi:type and any unrecognised attributes stay on the element for the continuous stream
      // reader, which handles everything this method did not remove.
      com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent(modelPart, element, reference);
   }

}
