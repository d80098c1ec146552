/*
 * Converts an abstract playlist entry to and from a dom4j element. Writing goes through the
 * package factory, and the static get_ModelPartAsElement builds the common element and adds a
 * changed ID as an iD attribute. Reading with set_ModelPartFromElement moves the iD attribute into
 * the ID wrapper, then lets the common model part reader handle the rest of the element.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class DefaultAbstractPlaylistEntryImpl
      extends AbstractPlaylistEntry
{

   public DefaultAbstractPlaylistEntryImpl(DefaultModelPart model)
   {
      super(model);
   }

   /**
    * {@inheritDoc}
    * 
    * @see #get_ModelPartAsElement(AbstractPlaylistEntry,
    *      Element,String)
    */
   @Override
   public Element get_AsElement(final Element parent, final String reference)
   {
      return PackageFactory.getAbstractPlaylistEntryContent(
            this,
            parent,
            reference);
   }

   /**
    * Gets the _ model part as element.
    * 
    * @param modelPart the modelPart
    * @param parent the parent
    * @param reference the reference
    * 
    * @return the _ model part as element
    */

   public static Element get_ModelPartAsElement(
         final AbstractPlaylistEntry modelPart,
         final Element parent,
         final String reference)
   {
      final Element result =
            MelririxModelPart.get_ModelPartAsElement(
                  modelPart,
                  parent,
                  reference);
      String attrName = null;
      String attrValue = null;
      // Iterates over a copy of the child list, so the loop works on a snapshot taken at this
      // point.
      final Iterator iter = new LinkedList(
            modelPart.getChildren())
            .iterator();
      // Each pass first writes the attribute found in the previous pass, then inspects the next
      // child; the attribute still pending when the loop ends is written after it.
      while (iter.hasNext())
      {
         // fill attributes to redundanz in elements
         if ((attrName != null) && (attrValue != null))
         {
            final QName attrQName =
                  new QName(
                        attrName,
                        result.getNamespace());
            final String existingAttrValue =
                  result.attributeValue(attrQName);
            if (existingAttrValue != null)
            {
               // Values for a name that is already present are joined with commas, e.g. existing
               // "a" plus new "b" gives "a,b".
               attrValue = existingAttrValue + "," + attrValue;
            }
            result.addAttribute(attrQName, attrValue);
         }
         // find attributes
         attrName = null;
         final Object child = iter.next();
         if (modelPart.getIDWrapper() == child)
         {
            final ModelPart modelPartChild = (ModelPart) child;
            // An ID wrapper that is not marked changed produces no attribute, so an unchanged ID
            // is not written.
            if (((AbstractWrapper) child).is_Changed())
            {
               attrName = "iD";
               attrValue = ((AbstractWrapper) child).getStringValue();
            }
         }
      }
      // fill last attribute in elements
      if (attrName != null)
      {
         final String existingAttrValue =
               result.attributeValue(attrName);
         if (existingAttrValue != null)
         {
            attrValue = existingAttrValue + "," + attrValue;
         }
         result.addAttribute(attrName, attrValue);
      }
      return result;
   }

   /**
    * Sets the _ model part from element.
    * 
    * @param currentModelPart the current model part
    * @param currentElement the current element
    * @param reference the reference
    * 
    */

   public static void set_ModelPartFromElement(
         AbstractPlaylistEntry currentModelPart,
         final Element currentElement,
         final String reference)
   {
      // A null argument is replaced by a fresh entry from the package factory; that entry stays
      // local to this call.
      if (currentModelPart == null)
      {
         currentModelPart =
               PackageFactory
               .newAbstractPlaylistEntry((DefaultModelPart) null);
      }
      // The attributes are copied because matched ones are removed from the element while the loop
      // runs.
      final Iterator iter = new LinkedList(
            currentElement
            .attributes())
            .iterator();
      while (iter.hasNext())
      {
         final Attribute attr = (Attribute) iter.next();
         final String attrName = getAttributeName(attr.getQName());
         final String attrValue = attr.getText();
         if (attrName.equals("iD"))
         {
            // set id
            final StringWrapper modelpart =
                  new StringWrapper(
                        currentModelPart,
                        attrValue);
            currentModelPart.setIDWrapper(modelpart);
            // Once removed, the consumed iD attribute is no longer on the element when the common
            // reader below processes it.
            currentElement.remove(attr);
         }
         else if (!attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
         {
            // Any attribute other than iD and xsi:type is reported on standard output and left on
            // the element.
            System.out.println(
                  currentModelPart.getClass() +
                        " !!! Unknown attribute -" +
                        attrName +
                        "- at " +
                        reference);
         }
      }
      // The rest of the element is then read by the common model part reader, after the iD
      // attribute has been handled.
      MelririxModelPart.set_ModelPartFromElement(
            currentModelPart,
            currentElement,
            reference);
   }
}
