package com.melririx.player.model.configuration.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.Migration2;
import com.melririx.player.model.factories.configuration.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Default implementation of Migration2 with XML conversion.
 */
public class DefaultMigration2Impl extends Migration2 {

   /**
    * Creates the model part below the given parent.
    */
   public DefaultMigration2Impl(DefaultModelPart parent) {
      super(parent);
   }
   
   /**
    * Gets the ModelPart as XML element.
    * @param parent: parent XML element.
    * @param reference: the textified reference to the ModelPart
    * @return get the ModelPart as XML element
    */
   @Override
   public Element get_AsElement(Element parent, String reference) {
      return PackageFactory.getMigration2Content(this, parent, reference);
   }

   /**
    * Implementation of get_ModelPartAsElement
    */
   public static Element get_ModelPartAsElement(Migration2 modelPart, Element parent, String reference) {
      Element result = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
      String attrName = null;
      String attrValue = null;
      // Iterates over a copy of the children list.
      for (Iterator i = new LinkedList(modelPart.getChildren()).iterator(); i.hasNext();) {
         // write the attribute found in the previous iteration, appending to an existing value
         if (attrName != null) {
            if (attrValue != null) {
               QName attributeName = new QName(attrName, result.getNamespace());
               String value = result.attributeValue(attributeName);
               if (value != null) {
                  // A value already on the element is kept and joined with a comma, e.g. "true"
                  // then "false" gives "true,false".
                  attrValue = value + "," + attrValue;
               }
               result.addAttribute(attributeName, attrValue);
            }
            attrName = null;
            attrValue = null;
         }

         // only a changed activatedCompressAudio wrapper is written as an attribute
         Object child = i.next();
         BooleanWrapper wrapper = modelPart.getActivatedCompressAudioWrapper();

         // This is an identity test, so only the very wrapper instance held by modelPart matches.
         if (wrapper == child) {
            wrapper = (BooleanWrapper)child;
            if (wrapper.is_Changed()) {
               attrName = "activatedCompressAudio";
               attrValue = wrapper.getStringValue();
            }
         }
      }

      // The loop writes a pending attribute only at the start of the next pass, so the last
      // child's value is written here.
      if (attrName != null) {
         String value = result.attributeValue(attrName);
         if (value != null) {
            attrValue = value + "," + attrValue;
         }
         result.addAttribute(attrName, attrValue);
      }
      
      return result;
   }

   /**
    * Implementation of set_ModelPartFromElement
    */
   public static void set_ModelPartFromElement(Migration2 modelPart, Element element, String reference) {
      // A null modelPart is replaced by a new parentless one that the caller never receives.
      if (modelPart == null) {
         modelPart = PackageFactory.newMigration2((DefaultModelPart)null);
      }

      // the attributes.
      for (Iterator i = new LinkedList(element.attributes()).iterator(); i.hasNext();) {
         Attribute attribute = (Attribute)i.next();
         String attributeName = getAttributeName(attribute.getQName());
         String attributeValue = attribute.getText();

         if (attributeName.equals("activatedCompressAudio")) {
            BooleanWrapper wrapper = new BooleanWrapper(modelPart, attributeValue);
            modelPart.setActivatedCompressAudioWrapper(wrapper);
            // Only handled attributes are removed, so unknown ones stay on the element when
            // MelririxModelPart reads it afterwards.
            element.remove(attribute);
            continue;
         }
         else if (!attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
            System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + reference);
         }
      }

      // ModelPart Object
      MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
   }

}
