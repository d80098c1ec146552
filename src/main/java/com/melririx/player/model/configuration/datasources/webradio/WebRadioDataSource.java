/*
 * Models a web radio data source as a continuous stream data source. It holds one WebRadioConfig,
 * one RadioFavorites part, any number of CustomRadioStation parts and three boolean flags, each
 * also registered in the inherited children list under a fixed property name. Single-valued parts
 * and flag wrappers are swapped in place by their setters and keep their index among the children.
 * Custom stations live in a lazily created list that addCustomStation and removeCustomStation keep
 * in step with the children. updateReferenceStrings gives every known child a path from its
 * property name, numbering custom stations in child order, and recurses into each. Unless it is a
 * placeholder, other parts refer to this source by its id rather than by path.
 */
package com.melririx.player.model.configuration.datasources.webradio;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class WebRadioDataSource extends ContiuousStreamDataSource
{
   /**
    * These property names are the child keys for add_Child and remove_Child, and the element names
    * that appear in reference paths.
    */
   public static final String PROPERTY_CONFIG = "config";
   public static final String PROPERTY_FAVORITES = "favorites";
   public static final String PROPERTY_SHOWUPDATEHINT= "showUpdateHint";
   public static final String PROPERTY_CUSTOMSTATION = "customStation";
   public static final String PROPERTY_SHOWASOLD = "showAsOld";
   public static final String PROPERTY_SHOWONLYIFPURCHASED = "showOnlyIfPurchased";
   
   public static final QName DEFAULT_QNAME = new QName("WebRadioDataSource", ContiuousStreamDataSource.DEFAULT_NAMESPACE);

   /**
    * Each flag wrapper stays null until set; while null, the matching is* getter reports true.
    */
   private de.allevel.fxl.modeling.wrapper.BooleanWrapper mShowUpdateHint = null;

   public de.allevel.fxl.modeling.wrapper.BooleanWrapper getShowUpdateHintWrapper() 
   {
      return mShowUpdateHint;
   }
   
   /**
    * Allocated on the first call to getCustomStation; get_PropertyName and updateReferenceStrings
    * can trigger that call too.
    */
   private java.util.List<CustomRadioStation> mCustomStation = null;
   private de.allevel.fxl.modeling.wrapper.BooleanWrapper mShowAsOld = null;
   public de.allevel.fxl.modeling.wrapper.BooleanWrapper getShowAsOldWrapper() 
   {
      return mShowAsOld;
   }
   private de.allevel.fxl.modeling.wrapper.BooleanWrapper mShowOnlyIfPurchased = null;
   public de.allevel.fxl.modeling.wrapper.BooleanWrapper getShowOnlyIfPurchasedWrapper() 
   {
      return mShowOnlyIfPurchased;
   }
   private WebRadioConfig mConfig = null;

   private RadioFavorites mFavorites = null;

   
   public  WebRadioDataSource(final de.allevel.fxl.modeling.DefaultModelPart parent)
   {
      super(parent);
   
   }

   public Class get_ModelPartClass()
   {
      return WebRadioDataSource.class;
   }
   
   /**
    * Compares the config, the favorites and the flag wrappers by identity, but custom stations
    * with List.contains, which uses equals. Parts that match nothing are resolved by the
    * superclass.
    */
   public String get_PropertyName(final de.allevel.fxl.modeling.ModelPart containedChild)
   {
      if (getConfig() == containedChild)
      {
         return PROPERTY_CONFIG;
      }
      else if (getFavorites() == containedChild)
      {
         return PROPERTY_FAVORITES;
      }
      else if (getShowUpdateHintWrapper() == containedChild)
      {
         return PROPERTY_SHOWUPDATEHINT;
      }
      else if (getCustomStation().contains(containedChild))
      {
         return PROPERTY_CUSTOMSTATION;
      }
      else if (getShowAsOldWrapper() == containedChild)
      {
         return PROPERTY_SHOWASOLD;
      }
      else if (getShowOnlyIfPurchasedWrapper() == containedChild)
      {
         return PROPERTY_SHOWONLYIFPURCHASED;
      }
      return super.get_PropertyName(containedChild);
   }
   
   /**
    * Builds a reference path for each known child and recurses into it; a null parentChildren
    * marks this source as the root and resets the path to "#/".
    */
   public void updateReferenceStrings(final MelririxModelPart root, final java.util.List parentChildren, String step)
   {
      //  Need to store the name of the active model part to make 
      //  references
      if (parentChildren == null) step = "#/";
   
      final java.util.Iterator iter = getChildren().iterator();
      final java.util.Map<String, Integer> elementNames = new java.util.HashMap<String, Integer>();

      while (iter.hasNext())
      {
      	final Object current = iter.next();
         if (current instanceof de.allevel.fxl.modeling.DefaultModelPart)
         {
            final String elementName = ((de.allevel.fxl.modeling.DefaultModelPart) current).get_PropertyName();
            // Counts earlier children that share this element name; only the custom station branch
            // uses the count, as an index suffix.
            int currentElementCount = 0;
            final Integer currentElementCountInteger = elementNames.get(elementName);

            if (currentElementCountInteger != null)
            {
               currentElementCount = currentElementCountInteger.intValue();
            }
            final String currentStep = step + "/@" + elementName;
            elementNames.put(elementName, currentElementCount + 1);

            // Example with step "#/": the config becomes "#//@config", and three custom stations
            // in child order become "#//@customStation.0", "#//@customStation.1" and
            // "#//@customStation.2".
            if (current instanceof WebRadioConfig && getConfig() == current)
            {
               ((WebRadioConfig) current).set_ReferenceString(currentStep);
               ((WebRadioConfig) current).updateReferenceStrings(root, getChildren(), currentStep);
            }
            else if (current instanceof RadioFavorites && getFavorites() == current)
            {
               ((RadioFavorites) current).set_ReferenceString(currentStep);
               ((RadioFavorites) current).updateReferenceStrings(root, getChildren(), currentStep);
            }
            else if (current instanceof CustomRadioStation && getCustomStation().contains(current))
            {
               ((CustomRadioStation) current).set_ReferenceString(currentStep + "." + currentElementCount);
               ((CustomRadioStation) current).updateReferenceStrings(root, getChildren(), currentStep + "." + currentElementCount);
            }
            else
            {
               // Reached for any child that matches none of the branches above; its path is not
               // set and the loop moves on.
               System.err.println("Error updating references for " + current + " in " + this.getClass());
            }
         } 
      }
   }
   public QName get_DefaultName()
   {
      return DEFAULT_QNAME;
   }
   public String get_EClassName()
   {
      return "http://www.airsuite.de#//configuration/datasources/webradio/WebRadioDataSource";
   }
   
   /**
    * Returns the fixed string "identifier", not an id value.
    */
   public String hasId()
   {
      return "identifier";
   }
   
   /**
    * An empty string replaces a null identifier, so toString never returns null.
    */
   public String toString()
   {
      String result = getIdentifier();
      
      if (result == null)
         result = "";
      
      return result;
   }
   
	/**
	 * Non-placeholder sources are referenced by get_Id(); only a placeholder falls back to the
	 * inherited reference string.
	 */
	public String get_ReferenceString(de.allevel.fxl.modeling.ModelPart referencer)
	{
		return (!is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(referencer));
	}
	
   
   
   /**
    * Replaces any existing config with a fresh one parented to this source; newFavorites does the
    * same for favorites.
    */
   public WebRadioConfig newConfig()
   {
      WebRadioConfig inconfig = PackageFactory.newWebRadioConfig(this);
      setConfig(inconfig);
      return inconfig;
   }
   
   public RadioFavorites newFavorites()
   {
      RadioFavorites infavorites = PackageFactory.newRadioFavorites(this);
      setFavorites(infavorites);
      return infavorites;
   }
   
   /**
    * Unlike newConfig, this appends one more custom station instead of replacing anything.
    */
   public CustomRadioStation newCustomStation()
   {
      CustomRadioStation incustomStation = PackageFactory.newCustomRadioStation(this);
      addCustomStation(incustomStation);
      return incustomStation;
   }
   
   public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
   {
      super.initDefaultValues(localRoot, globalRoot);
	}
   
   public WebRadioConfig getConfig()
   {
      return mConfig;
   }
   
   /**
    * Keeps the slot: the old config's index is recorded, the field is updated, the old config is
    * removed at that index and the new one is inserted there. With no previous config, the new one
    * is appended. Passing the config already held does nothing.
    */
   public void setConfig(final WebRadioConfig inconfig)
   {
      if (mConfig == inconfig)
         return;
         
      int position = -1;
      if (mConfig != null)
      {
         position = getChildren().indexOf(mConfig);
         mConfig = inconfig;
         remove_Child(position, PROPERTY_CONFIG);
      }
      else
      {
         mConfig = inconfig;
      }
      
      if (position > -1)
      {
         add_Child(position, mConfig, PROPERTY_CONFIG);
      }
      else
      {
         add_Child(mConfig, PROPERTY_CONFIG);
      }
   }
   
   public RadioFavorites getFavorites()
   {
      return mFavorites;
   }
   
   /**
    * Same slot-preserving swap as setConfig, applied to the favorites part.
    */
   public void setFavorites(final RadioFavorites infavorites)
   {
      if (mFavorites == infavorites)
         return;
         
      int position = -1;
      if (mFavorites != null)
      {
         position = getChildren().indexOf(mFavorites);
         mFavorites = infavorites;
         remove_Child(position, PROPERTY_FAVORITES);
      }
      else
      {
         mFavorites = infavorites;
      }
      
      if (position > -1)
      {
         add_Child(position, mFavorites, PROPERTY_FAVORITES);
      }
      else
      {
         add_Child(mFavorites, PROPERTY_FAVORITES);
      }
   }
   
   /**
    * Reports true when no wrapper exists, so an unset flag reads as on.
    */
   public boolean isShowUpdateHint()
   {
      return ((mShowUpdateHint != null) ? mShowUpdateHint.getValue() : true);
   }
   
   /**
    * Edits the existing wrapper and flags it changed; otherwise creates a wrapper and attaches it
    * through setShowUpdateHintWrapper.
    */
   public void setShowUpdateHint(boolean inshowUpdateHint)
   {
      if (mShowUpdateHint != null)
      {
         mShowUpdateHint.setValue(inshowUpdateHint);
         mShowUpdateHint.set_Changed(true);
      }
      else
      {
         setShowUpdateHintWrapper(new de.allevel.fxl.modeling.wrapper.BooleanWrapper(this, inshowUpdateHint));
      }
   }
   
   /**
    * Passing null detaches the current wrapper with no replacement. A new wrapper gets its
    * property name and takes the old wrapper's slot, or is appended when there was none.
    */
   public void setShowUpdateHintWrapper(final de.allevel.fxl.modeling.wrapper.BooleanWrapper _ShowUpdateHint)
   {
      if (mShowUpdateHint == _ShowUpdateHint)
         return;
      
      int position = -1;
      
      if (mShowUpdateHint != null)
      {
         position = getChildren().indexOf(mShowUpdateHint);
         remove_Child(position, PROPERTY_SHOWUPDATEHINT);
      }
      mShowUpdateHint = _ShowUpdateHint;
      if (mShowUpdateHint != null)
      {
         mShowUpdateHint.set_PropertyName(PROPERTY_SHOWUPDATEHINT);
         if (position > -1)
         {
            add_Child(position, mShowUpdateHint, PROPERTY_SHOWUPDATEHINT);
         }
         else
         {
            add_Child(mShowUpdateHint, PROPERTY_SHOWUPDATEHINT);
         }
      }
   }
   
   /**
    * Returns the live list, so adding or removing through it directly leaves the children list
    * unchanged; addCustomStation and removeCustomStation update both.
    */
   public java.util.List<CustomRadioStation> getCustomStation()
   {
      if (mCustomStation == null)
         mCustomStation = new java.util.LinkedList<CustomRadioStation>();
         
      return mCustomStation;
   }
   
   /**
    * Delegates to the inherited add_Part, passing this source as owner, the station list and the
    * property name.
    */
   public void addCustomStation(final CustomRadioStation incustomStation)
   {
      add_Part(this, incustomStation, getCustomStation(), PROPERTY_CUSTOMSTATION);
   }
   
   /**
    * Returns the station's former index in the custom station list, or -1 when the argument is
    * null or not in the list, in which case nothing changes. Example: removing the second of three
    * stations returns 1.
    */
   public int removeCustomStation(final CustomRadioStation incustomStation)
   {
      int result = -1;
      if (incustomStation != null)
      {
         result = getCustomStation().indexOf(incustomStation);
         if (result > -1)
         {
            // List.remove(Object) drops the first equal element, then the matching child entry is
            // removed as well.
            getCustomStation().remove(incustomStation);
            remove_Child(incustomStation, PROPERTY_CUSTOMSTATION);
         }
      }
      return result;
   }
   
   /**
    * Like the update hint flag, this defaults to true while no wrapper is set.
    */
   public boolean isShowAsOld()
   {
      return ((mShowAsOld != null) ? mShowAsOld.getValue() : true);
   }
   
   public void setShowAsOld(boolean inshowAsOld)
   {
      if (mShowAsOld != null)
      {
         mShowAsOld.setValue(inshowAsOld);
         mShowAsOld.set_Changed(true);
      }
      else
      {
         setShowAsOldWrapper(new de.allevel.fxl.modeling.wrapper.BooleanWrapper(this, inshowAsOld));
      }
   }
   
   /**
    * Same null handling and slot-preserving swap as setShowUpdateHintWrapper.
    */
   public void setShowAsOldWrapper(final de.allevel.fxl.modeling.wrapper.BooleanWrapper _ShowAsOld)
   {
      if (mShowAsOld == _ShowAsOld)
         return;
      
      int position = -1;
      
      if (mShowAsOld != null)
      {
         position = getChildren().indexOf(mShowAsOld);
         remove_Child(position, PROPERTY_SHOWASOLD);
      }
      mShowAsOld = _ShowAsOld;
      if (mShowAsOld != null)
      {
         mShowAsOld.set_PropertyName(PROPERTY_SHOWASOLD);
         if (position > -1)
         {
            add_Child(position, mShowAsOld, PROPERTY_SHOWASOLD);
         }
         else
         {
            add_Child(mShowAsOld, PROPERTY_SHOWASOLD);
         }
      }
   }
   
   /**
    * Also defaults to true while unset, so a missing wrapper reads as on.
    */
   public boolean isShowOnlyIfPurchased()
   {
      return ((mShowOnlyIfPurchased != null) ? mShowOnlyIfPurchased.getValue() : true);
   }
   
   public void setShowOnlyIfPurchased(boolean inshowOnlyIfPurchased)
   {
      if (mShowOnlyIfPurchased != null)
      {
         mShowOnlyIfPurchased.setValue(inshowOnlyIfPurchased);
         mShowOnlyIfPurchased.set_Changed(true);
      }
      else
      {
         setShowOnlyIfPurchasedWrapper(new de.allevel.fxl.modeling.wrapper.BooleanWrapper(this, inshowOnlyIfPurchased));
      }
   }
   
   /**
    * Same null handling and slot-preserving swap as setShowUpdateHintWrapper.
    */
   public void setShowOnlyIfPurchasedWrapper(final de.allevel.fxl.modeling.wrapper.BooleanWrapper _ShowOnlyIfPurchased)
   {
      if (mShowOnlyIfPurchased == _ShowOnlyIfPurchased)
         return;
      
      int position = -1;
      
      if (mShowOnlyIfPurchased != null)
      {
         position = getChildren().indexOf(mShowOnlyIfPurchased);
         remove_Child(position, PROPERTY_SHOWONLYIFPURCHASED);
      }
      mShowOnlyIfPurchased = _ShowOnlyIfPurchased;
      if (mShowOnlyIfPurchased != null)
      {
         mShowOnlyIfPurchased.set_PropertyName(PROPERTY_SHOWONLYIFPURCHASED);
         if (position > -1)
         {
            add_Child(position, mShowOnlyIfPurchased, PROPERTY_SHOWONLYIFPURCHASED);
         }
         else
         {
            add_Child(mShowOnlyIfPurchased, PROPERTY_SHOWONLYIFPURCHASED);
         }
      }
   }
   
}
