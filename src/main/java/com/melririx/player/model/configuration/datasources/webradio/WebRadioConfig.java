/*
 * Holds the web radio configuration as a model part with at most one RadioStations, one Countries
 * and one Genres part plus an integer version. Each is kept both in a typed field and in the
 * inherited children list under a fixed property name. Setters swap a child in place so it keeps
 * its position among the children. The new* methods build a child through the package factory and
 * install it through the matching setter. updateReferenceStrings walks the children in order,
 * gives each known part a path built from the parent's path and its property name, and recurses
 * into it.
 */
package com.melririx.player.model.configuration.datasources.webradio;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class WebRadioConfig extends MelririxModelPart
{
   /**
    * These property names are the keys passed to add_Child and remove_Child, and the element names
    * that appear in reference paths.
    */
   public static final String PROPERTY_STATIONS = "stations";
   public static final String PROPERTY_COUNTRIES = "countries";
   public static final String PROPERTY_GENRES = "genres";
   public static final String PROPERTY_VERSION = "version";
   
   public static final QName DEFAULT_QNAME = new QName("WebRadioConfig", MelririxModelPart.DEFAULT_NAMESPACE);
   
   /**
    * Stays null until setVersion or setVersionWrapper attaches a wrapper; while null, getVersion
    * reports 0.
    */
   private de.allevel.fxl.modeling.wrapper.IntegerWrapper mVersion = null;

   public de.allevel.fxl.modeling.wrapper.IntegerWrapper getVersionWrapper() 
   {
      return mVersion;
   }
   private Countries mCountries = null;

   private Genres mGenres = null;

   private RadioStations mStations = null;

   
   public  WebRadioConfig(final de.allevel.fxl.modeling.DefaultModelPart parent)
   {
      super(parent);
   }

   public Class get_ModelPartClass()
   {
      return WebRadioConfig.class;
   }
   
   /**
    * Matches by identity, not equals, against each held part in turn; a part that matches none of
    * them is resolved by the superclass.
    */
   public String get_PropertyName(final de.allevel.fxl.modeling.ModelPart containedChild)
   {
      if (getStations() == containedChild)
      {
         return PROPERTY_STATIONS;
      }
      else if (getCountries() == containedChild)
      {
         return PROPERTY_COUNTRIES;
      }
      else if (getGenres() == containedChild)
      {
         return PROPERTY_GENRES;
      }
      else if (getVersionWrapper() == containedChild)
      {
         return PROPERTY_VERSION;
      }
      return super.get_PropertyName(containedChild);
   }
   
   /**
    * Assigns each known child a reference path and recurses into it, so calling it on the root
    * refreshes the whole subtree; a null parentChildren marks this part as the root and resets the
    * path to "#/".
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
         int currentElementCount = 0;
         final Integer currentElementCountInteger = elementNames.get(elementName);

         if (currentElementCountInteger != null)
         {
            currentElementCount = currentElementCountInteger.intValue();
         }
         // Example: as root, step "#/" and a child named stations give "#//@stations"; when
         // nested, the parent's step is the prefix instead.
         final String currentStep = step + "/@" + elementName;
         elementNames.put(elementName, currentElementCount + 1);

         // The identity check means only the part currently held in the field gets a path; any
         // other child falls through to the error message and keeps its old reference string.
         if (current instanceof RadioStations && getStations() == current)
         {
            ((RadioStations) current).set_ReferenceString(currentStep);
            ((RadioStations) current).updateReferenceStrings(root, getChildren(), currentStep);
         }
         else if (current instanceof Countries && getCountries() == current)
         {
            ((Countries) current).set_ReferenceString(currentStep);
            ((Countries) current).updateReferenceStrings(root, getChildren(), currentStep);
         }
         else if (current instanceof Genres && getGenres() == current)
         {
            ((Genres) current).set_ReferenceString(currentStep);
            ((Genres) current).updateReferenceStrings(root, getChildren(), currentStep);
         }
         else
         {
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
      return "http://www.airsuite.de#//configuration/datasources/webradio/WebRadioConfig";
   }
   
   /**
    * Shows the stations part's own text, or "New" while no stations part is set.
    */
   public String toString()
   {
      final RadioStations o = getStations();
      return (o!=null ? o.toString() : "New");
   }
   
   /**
    * Replaces any existing stations part with a fresh one whose parent is this config;
    * newCountries and newGenres follow the same pattern.
    */
   public RadioStations newStations()
   {
      RadioStations instations = PackageFactory.newRadioStations(this);
      setStations(instations);
      return instations;
   }
   
   public Countries newCountries()
   {
      Countries incountries = PackageFactory.newCountries(this);
      setCountries(incountries);
      return incountries;
   }
   
   public Genres newGenres()
   {
      Genres ingenres = PackageFactory.newGenres(this);
      setGenres(ingenres);
      return ingenres;
   }
   
   public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
   {
      super.initDefaultValues(localRoot, globalRoot);
	}
   
   public RadioStations getStations()
   {
      return mStations;
   }
   
   /**
    * Keeps the child's slot: the old part's index in getChildren() is recorded, the old part is
    * removed at that index and the new one is inserted there, so the children keep their order.
    * With no previous part, the new one is appended. Passing the part already held returns at
    * once.
    */
   public void setStations(final RadioStations instations)
   {
      if (mStations == instations)
         return;
         
      int position = -1;
      if (mStations != null)
      {
         position = getChildren().indexOf(mStations);
         // The field is updated before remove_Child runs, so during removal getStations() already
         // returns the new part.
         mStations = instations;
         remove_Child(position, PROPERTY_STATIONS);
      }
      else
      {
         mStations = instations;
      }
      
      if (position > -1)
      {
         add_Child(position, mStations, PROPERTY_STATIONS);
      }
      else
      {
         add_Child(mStations, PROPERTY_STATIONS);
      }
   }
   
   public Countries getCountries()
   {
      return mCountries;
   }
   
   public void setCountries(final Countries incountries)
   {
      if (mCountries == incountries)
         return;
         
      int position = -1;
      if (mCountries != null)
      {
         position = getChildren().indexOf(mCountries);
         mCountries = incountries;
         remove_Child(position, PROPERTY_COUNTRIES);
      }
      else
      {
         mCountries = incountries;
      }
      
      if (position > -1)
      {
         add_Child(position, mCountries, PROPERTY_COUNTRIES);
      }
      else
      {
         add_Child(mCountries, PROPERTY_COUNTRIES);
      }
   }
   
   public Genres getGenres()
   {
      return mGenres;
   }
   
   public void setGenres(final Genres ingenres)
   {
      if (mGenres == ingenres)
         return;
         
      int position = -1;
      if (mGenres != null)
      {
         position = getChildren().indexOf(mGenres);
         mGenres = ingenres;
         remove_Child(position, PROPERTY_GENRES);
      }
      else
      {
         mGenres = ingenres;
      }
      
      if (position > -1)
      {
         add_Child(position, mGenres, PROPERTY_GENRES);
      }
      else
      {
         add_Child(mGenres, PROPERTY_GENRES);
      }
   }
   
   public int getVersion()
   {
      // Reports 0 when no version wrapper exists.
      return ((mVersion != null) ? mVersion.getValue() : 0);
   }
   
   /**
    * Updates an existing wrapper in place and flags it changed; when none exists, creates one and
    * attaches it as a child through setVersionWrapper.
    */
   public void setVersion(int inversion)
   {
      if (mVersion != null)
      {
         mVersion.setValue(inversion);
         mVersion.set_Changed(true);
      }
      else
      {
         setVersionWrapper(new de.allevel.fxl.modeling.wrapper.IntegerWrapper(this, inversion));
      }
   }
   
   /**
    * Unlike setStations, this accepts null: the old wrapper is removed and nothing is added. A
    * non-null wrapper gets its property name set before it is inserted at the old wrapper's index,
    * or appended when there was none.
    */
   public void setVersionWrapper(final de.allevel.fxl.modeling.wrapper.IntegerWrapper _Version)
   {
      if (mVersion == _Version)
         return;
      
      int position = -1;
      
      if (mVersion != null)
      {
         // The index is read before remove_Child runs so the replacement lands in the same slot.
         position = getChildren().indexOf(mVersion);
         remove_Child(position, PROPERTY_VERSION);
      }
      mVersion = _Version;
      if (mVersion != null)
      {
         mVersion.set_PropertyName(PROPERTY_VERSION);
         if (position > -1)
         {
            add_Child(position, mVersion, PROPERTY_VERSION);
         }
         else
         {
            add_Child(mVersion, PROPERTY_VERSION);
         }
      }
   }
   
}
