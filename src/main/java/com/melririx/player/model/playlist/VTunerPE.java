package com.melririx.player.model.playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

/**
 * Abstract radio entry with no properties of its own. Only its default name, eClass name and model
 * class differ from RadioPE.
 */
public abstract class VTunerPE
      extends RadioPE
{

   /**
   * Inits the default name.
   */
   public static final QName DEFAULT_QNAME = new QName("VTunerPE",
         DEFAULT_NAMESPACE);

   /**
   * Creates the VTuner playlist entry.
   * 
   * @param model the parent model part
   */

   public VTunerPE(DefaultModelPart model)
   {
      super(model);
   }

   /**
   * {@inheritDoc}
   */

   @Override
   public Class get_ModelPartClass()
   {
      return VTunerPE.class;
   }

   /**
   * {@inheritDoc}
   * 
   * @see de.allevel.fxl.modeling.ModelPart#get_PropertyName
   * ( de.allevel.fxl.modeling.ModelPart)
   */

   @Override
   public String get_PropertyName(ModelPart containedChild)
   {
      // This type has no child properties of its own, so all naming is left to RadioPE.
      return super.get_PropertyName(containedChild);
   }

   /**
   * {@inheritDoc}
   * 
   * @see de.allevel.fxl.modeling.ModelPart#get_DefaultName()
   */

   @Override
   public QName get_DefaultName()
   {
      return DEFAULT_QNAME;
   }

   /**
   * Gets the eClass qualified name.
   * 
   * @return the eClass qualified name
   */

   @Override
   public String get_EClassName()
   {
      return "http://www.airsuite.de#//playlist/" +
            "VTunerPE";
   }

   /**
   * get the name of the id property.
   * 
   * @return the name of the id property
   */
   @Override
   public String hasId()
   {
      return "ID";
   }

   /**
   * {@inheritDoc}
   * 
   * @see java.lang.Object#toString()
   */
   @Override
   public String toString()
   {
      String result = getID();
      if (result == null)
      {
         result = "";
      }
      return result;
   }

   @Override
   public String get_ReferenceString(ModelPart referencer)
   {
      final String result;
      // A real entry is referenced by its own id. A placeholder uses the superclass reference
      // form.
      if (!/* PlaceHolder */is_ReferencePlaceHolder())
      {
         result = get_Id();
      }
      else
      {
         result = super.get_ReferenceString(referencer);
      }
      return result;
   }

   @Override
   public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
   {
      super.initDefaultValues(localRoot, globalRoot);
   }
}
