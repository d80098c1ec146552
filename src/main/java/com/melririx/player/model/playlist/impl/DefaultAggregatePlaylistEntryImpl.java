package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AggregatePlaylistEntry;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

/**
 * Aggregate entries have no attributes of their own. Reading and writing reuse the abstract entry
 * content.
 */
public abstract class DefaultAggregatePlaylistEntryImpl
      extends AggregatePlaylistEntry
{

   public DefaultAggregatePlaylistEntryImpl(DefaultModelPart model)
   {
      super(model);
   }

   /**
    * {@inheritDoc}
    * 
    * @see #get_ModelPartAsElement(AggregatePlaylistEntry,
    *      Element,String)
    */

   @Override
   public Element get_AsElement(final Element parent, final String reference)
   {
      return PackageFactory.getAggregatePlaylistEntryContent(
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
         final AggregatePlaylistEntry modelPart,
         final Element parent,
         final String reference)
   {
      // A non-null parent counts as standalone here. Only then is xsi:type set to this type's
      // default name.
      final boolean standalone = parent != null;
      final Element result =
            PackageFactory.getAbstractPlaylistEntryContent(
                  modelPart,
                  parent,
                  reference);
      if (standalone)
      {
         // The type is added to the element returned by the abstract entry content, after that
         // content has been written.
         modelPart.set_XsiType(result, modelPart.get_DefaultName()
               .getName());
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
    * <code>AggregatePlaylistEntry</code> as an abstract playlist entry.
    * 
    * @param localRoot the local model root
    * @param globalRoot the global model root
    * @param currentModelPart the current model part
    */

   public static final void initReferences(
         final ModelPartContainerIf localRoot,
         final ModelPartContainerIf globalRoot,
         final AggregatePlaylistEntry currentModelPart)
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
         AggregatePlaylistEntry currentModelPart,
         final Element currentElement,
         final String reference)
   {
      // A null target is replaced by a new entry with no parent model part.
      if (currentModelPart == null)
      {
         currentModelPart =
               PackageFactory.
               newAggregatePlaylistEntry((DefaultModelPart) null);
      }
      // All attributes are read as abstract entry content. None are specific to this type.
      PackageFactory.setAbstractPlaylistEntryContent(
            currentModelPart,
            currentElement,
            reference);
   }
}
