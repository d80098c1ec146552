/*
 * Maps a remote-control configuration model part to and from a dom4j XML element, with one
 * attribute per setting. Writing starts from the element that the generic MelririxModelPart step
 * produces. It then walks the config's children and adds an attribute only for each settings
 * wrapper that reports itself changed, joining with a comma any value already stored under that
 * name. Reading walks the element's attributes and turns each recognised one into a new Boolean,
 * Integer or String wrapper set on the config. It removes each handled attribute and finally hands
 * the element, with whatever is left, to MelririxModelPart. The attribute names used in both
 * directions must stay identical for a written element to read back into the same setting.
 */
package com.melririx.player.model.configuration.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.factories.configuration.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Concrete RemoteMelririxConfig whose instance-level serialization is routed through
 * PackageFactory, while the two static helpers below hold the attribute mapping for every setting.
 */
public class DefaultRemoteMelririxConfigImpl extends RemoteMelririxConfig
   {


      /**
       * Holds no state of its own; the parent is handed to the superclass, whose type exposes the
       * wrapper getters and setters used by the static helpers.
       */
      public DefaultRemoteMelririxConfigImpl (DefaultModelPart parent_P)
         {
            super (parent_P);
         }


      @Override
      public Element get_AsElement (Element parentElement_P, String tag_P)
         {
            // Delegates to PackageFactory, so the factory, not this method, decides which
            // element-building code runs for this instance under the given parent and tag.
            return PackageFactory.getRemoteMelririxConfigContent(this ,parentElement_P, tag_P);
         }


//------------------------------------------------------------------------------------------------------------------------
      public static Element get_ModelPartAsElement(RemoteMelririxConfig self_P, Element parentElement_P, String tag_P)
         {
            // The generic model-part step creates the element under parentElement_P with tag_P.
            // Any attribute it already set is extended by comma-joining rather than overwritten
            // below.
            Element newElement_L = MelririxModelPart.get_ModelPartAsElement(self_P, parentElement_P, tag_P);
            // Together with value_L, this holds the attribute found on the previous iteration. It
            // is written only at the start of the next iteration or after the loop, so each
            // setting is emitted one step late.
            String name_L = null;
            String value_L = null;

            // Iterates over a LinkedList copy of the children, so the walk is unaffected by
            // changes made to the child collection while it runs.
            Iterator iter_L = new LinkedList<>(self_P.getChildren()).iterator();
            while (iter_L.hasNext())
               {
                  // Flushes the pending pair before the next child is examined. Example: if the
                  // element already carries trialPeriod="5" and the pending value is "7", the
                  // attribute becomes "5,7".
                  if (name_L != null && value_L != null)
                     {
                        // The name is qualified with the element's own namespace so that the
                        // lookup and the write address the same attribute.
                        QName qName_L = new QName(name_L, newElement_L.getNamespace());
                        String attributeValue_L = newElement_L.attributeValue(qName_L);
                        if (attributeValue_L != null)
                           {
                              value_L = attributeValue_L + "," + value_L;
                           }
                        newElement_L.addAttribute(qName_L, value_L);
                     }

                  // Only the name is cleared. A leftover value_L does no harm because every path
                  // that sets a name also sets a fresh value, and a flush needs a non-null name.
                  name_L = null;
                  Object sourceObj_L = iter_L.next();

                  { 
                     BooleanWrapper obj_L = self_P.getShareStatusInNetworkWrapper();
                     // Matching is by reference: a child counts as this setting only if it is the
                     // very wrapper instance the config currently returns, not merely an equal
                     // one.
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        // Unchanged wrappers are skipped, so settings still in their initial state
                        // produce no attribute at all.
                        if (obj2_L.is_Changed())
                           {
                              name_L = "shareStatusInNetwork";
                              value_L = obj2_L.getStringValue();
                           }
                        // Once the child is identified, the remaining comparisons cannot match it,
                        // so the loop moves on whether or not a value was captured.
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getAllowRemoteDisconnectOfSpeakersWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "allowRemoteDisconnectOfSpeakers";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getAllowRemoteVolumeControlWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "allowRemoteVolumeControl";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getAllowPlaybackControlWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "allowPlaybackControl";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getAskBeforeTakingOverSpeakerWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "askBeforeTakingOverSpeaker";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getNotifyWhoRequestedSpeakerDisconnectWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "notifyWhoRequestedSpeakerDisconnect";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getAllowRemoteSpeakerAssignWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "allowRemoteSpeakerAssign";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getAskForSpeakerActionWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "askForSpeakerAction";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getDefaultActionIsToConnectWithLocalDeviceWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "defaultActionIsToConnectWithLocalDevice";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     // trialPeriod is the one integer setting. Its text still comes from
                     // getStringValue like the others, and set_ModelPartFromElement reads it back
                     // into an IntegerWrapper.
                     IntegerWrapper obj_L = self_P.getTrialPeriodWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "trialPeriod";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     BooleanWrapper obj_L = self_P.getShowRemotePlaybacksWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "showRemotePlaybacks";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
                  { 
                     // androidDisplayName is the one free-text setting. A child that matches none
                     // of these wrappers leaves name_L null and therefore adds no attribute.
                     StringWrapper obj_L = self_P.getAndroidDisplayNameWrapper();
                     if (obj_L == sourceObj_L)
                     {
                        AbstractWrapper obj2_L = (AbstractWrapper) sourceObj_L;
                        if (obj2_L.is_Changed())
                           {
                              name_L = "androidDisplayName";
                              value_L = obj2_L.getStringValue();
                           }
                        continue;
                     }
                  }
               }

            // Writes the pair captured on the final iteration, which the in-loop flush never
            // reaches. With no children or no changed wrapper, name_L stays null and the element
            // is returned as the generic step built it.
            if (name_L != null)
               {
                  // Unlike the in-loop flush, this lookup and write use the plain attribute name
                  // rather than a QName in the element's namespace.
                  String attributeValue_L = newElement_L.attributeValue(name_L);
                  if (attributeValue_L != null)
                     {
                        value_L = attributeValue_L + "," + value_L;
                     }
                  newElement_L.addAttribute(name_L, value_L);
               }

            return newElement_L;
         }




//------------------------------------------------------------------------------------------------------------------------
      public static void set_ModelPartFromElement (RemoteMelririxConfig self_P, Element element_P, String contextInfo_P)
         {
            // When no target is supplied, a new config is obtained from PackageFactory with no
            // parent, and the attributes are applied to that object.
            if (self_P == null)
               {
                  self_P = PackageFactory.newRemoteMelririxConfig((DefaultModelPart) null);
               }

            // Attributes are copied into a LinkedList first because recognised ones are removed
            // from element_P inside the loop. Without the copy, the code would be removing from
            // the very list it is walking.
            Iterator iter_L = new LinkedList<Attribute>(element_P.attributes()).iterator();
            while (iter_L.hasNext())
               {
                  Attribute attribute_L = (Attribute) iter_L.next();
                  // getAttributeName derives the key from the attribute's qualified name. The key
                  // is compared against the same names that get_ModelPartAsElement writes.
                  String key_L = getAttributeName(attribute_L.getQName());
                  String value_L = attribute_L.getText();

                  { 
                     // Each recognised key replaces the setting with a new wrapper, built from the
                     // attribute text and owned by self_P, instead of updating the existing
                     // wrapper.
                     if (key_L.equals("shareStatusInNetwork"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setShareStatusInNetworkWrapper(temp_L);
                           // Removing the handled attribute keeps it from reaching
                           // MelririxModelPart.set_ModelPartFromElement at the end, which sees
                           // only what no branch here consumed.
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("allowRemoteDisconnectOfSpeakers"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setAllowRemoteDisconnectOfSpeakersWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("allowRemoteVolumeControl"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setAllowRemoteVolumeControlWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("allowPlaybackControl"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setAllowPlaybackControlWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("askBeforeTakingOverSpeaker"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setAskBeforeTakingOverSpeakerWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("notifyWhoRequestedSpeakerDisconnect"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setNotifyWhoRequestedSpeakerDisconnectWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("allowRemoteSpeakerAssign"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setAllowRemoteSpeakerAssignWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("askForSpeakerAction"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setAskForSpeakerActionWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("defaultActionIsToConnectWithLocalDevice"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setDefaultActionIsToConnectWithLocalDeviceWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("trialPeriod"))
                        {
                           // The trialPeriod text is handed to IntegerWrapper as it stands; how
                           // non-numeric text is treated is left to that wrapper.
                           IntegerWrapper temp_L = new IntegerWrapper(self_P, value_L);
                           self_P.setTrialPeriodWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("showRemotePlaybacks"))
                        {
                           BooleanWrapper temp_L = new BooleanWrapper(self_P, value_L);
                           self_P.setShowRemotePlaybacksWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  { 
                     if (key_L.equals("androidDisplayName"))
                        {
                           // androidDisplayName keeps the raw attribute text in a StringWrapper.
                           StringWrapper temp_L = new StringWrapper(self_P, value_L);
                           self_P.setAndroidDisplayNameWrapper(temp_L);
                           element_P.remove(attribute_L);
                           continue;
                        }
                  }
                  // Unrecognised attributes are reported on standard output with the class and
                  // contextInfo_P but stay on the element. The attribute named by
                  // XMLUtil.XSI_TYPE_ATTRIBUTE_NAME is exempt from the report.
                  if (!attribute_L.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
                     {
                        System.out
                           .println(self_P.getClass() + " !!! Unknown attribute -" + key_L + "- at " + contextInfo_P);
                     }
               }

            // The generic model-part step runs last, after this class's attributes have been
            // consumed, so it handles only what remains on element_P.
            MelririxModelPart.set_ModelPartFromElement(self_P, element_P, contextInfo_P);
         }

   }
