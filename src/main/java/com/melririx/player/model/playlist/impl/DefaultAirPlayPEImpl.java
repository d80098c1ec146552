package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AirPlayPE;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Adds the publishName attribute on top of the abstract entry content when reading and writing.
 */
public abstract class DefaultAirPlayPEImpl
      extends AirPlayPE
{

   public DefaultAirPlayPEImpl(DefaultModelPart model)
   {
      super(model);
   }

   /**
    * {@inheritDoc}
    * 
    * @see #get_ModelPartAsElement(AirPlayPE, Element,
    *      String)
    */
   @Override
   public Element get_AsElement(final Element parent, final String reference)
   {
      return PackageFactory.getAirPlayPEContent(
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
         final AirPlayPE modelPart,
         final Element parent,
         final String reference)
   {
      // A non-null parent counts as standalone, and only then is xsi:type set to this type's
      // default name.
      final boolean standalone = parent != null;
      final Element result =
            PackageFactory.getAbstractPlaylistEntryContent(
                  modelPart,
                  parent,
                  reference);
      if (standalone)
      {
         modelPart.set_XsiType(result, modelPart.get_DefaultName()
               .getName());
      }
      String attrName = null;
      String attrValue = null;
      // A copy of the children is iterated. Each attribute found is written at the start of the
      // next pass, and the last one after the loop.
      final Iterator iter = new LinkedList(
            modelPart.getChildren())
            .iterator();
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
               // Repeated names are joined with commas: an existing value "a" and a new value "b"
               // give "a,b".
               attrValue = existingAttrValue + "," + attrValue;
            }
            result.addAttribute(attrQName, attrValue);
         }
         // find attributes
         attrName = null;
         final Object child = iter.next();
         if (modelPart.getPublishNameWrapper() == child)
         {
            final ModelPart modelPartChild = (ModelPart) child;
            // Only a changed publish name wrapper is written. An unchanged one produces no
            // attribute.
            if (((AbstractWrapper) child).is_Changed())
            {
               attrName = "publishName";
               attrValue = ((AbstractWrapper) child).getStringValue();
            }
         }
      }
      // fill last attribute in elements
      if (attrName != null)
      {
         // The trailing attribute is looked up and added by plain name, not by the
         // namespace-qualified name used inside the loop.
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
    * Initializes the default values of this model part and
    * then its references.
    * 
    * @param localRoot the local model root
    * @param globalRoot the global model root
    */
   @Override
   public void init(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot)
   {
      // Because of the super call, an initDefaultValues override in a subclass is not run here.
      // Defaults are set before references are initialized.
      super.initDefaultValues(localRoot, globalRoot);
      initReferences(
            localRoot,
            globalRoot,
            this);
   }

   /**
    * Initializes the references of the given
    * <code>AirPlayPE</code> as an abstract playlist entry.
    * 
    * @param localRoot the local model root
    * @param globalRoot the global model root
    * @param currentModelPart the current model part
    */

   public static final void initReferences(
         final ModelPartContainerIf localRoot,
         final ModelPartContainerIf globalRoot,
         final AirPlayPE currentModelPart)
   {
      // References are exactly those of an abstract playlist entry.
      DefaultAbstractPlaylistEntryImpl.initReferences(
            localRoot, globalRoot,
            currentModelPart);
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
         AirPlayPE currentModelPart,
         final Element currentElement,
         final String reference)
   {
      // A null target is replaced by a new entry with no parent model part.
      if (currentModelPart == null)
      {
         currentModelPart =
               PackageFactory
               .newAirPlayPE((DefaultModelPart) null);
      }
      // A copy is iterated because matched attributes are removed from the element inside the
      // loop.
      final Iterator iter = new LinkedList(
            currentElement
            .attributes())
            .iterator();
      while (iter.hasNext())
      {
         final Attribute attr = (Attribute) iter.next();
         final String attrName = getAttributeName(attr.getQName());
         final String attrValue = attr.getText();
         if (attrName.equals("publishName"))
         {
            // set publish name
            final StringWrapper modelpart =
                  new StringWrapper(
                        currentModelPart,
                        attrValue);
            currentModelPart.setPublishNameWrapper(modelpart);
            // Removing publishName keeps it out of the abstract entry content read below.
            currentElement.remove(attr);
         }
         else if (!attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
         {
            // unknown attributes are ignored
         }
      }
      // The remaining attributes, such as the ID, are read as abstract entry content after
      // publishName has been consumed.
      PackageFactory.setAbstractPlaylistEntryContent(
            currentModelPart,
            currentElement,
            reference);
   }
}
