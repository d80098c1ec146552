/*
 * Converts a web radio data source model part to and from a dom4j XML element. When writing, the
 * continuous stream base content is built first, then favorites and customStation child elements
 * are added in the model's child order, then the three boolean wrappers are added as attributes if
 * they changed. When reading, matching child elements and attributes are consumed and removed from
 * the element. The rest of the element is then passed to the continuous stream reader. init sets
 * default values before it resolves references.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.configuration.datasources.webradio.CustomRadioStation;
import com.melririx.player.model.configuration.datasources.webradio.RadioFavorites;
import com.melririx.player.model.configuration.datasources.webradio.WebRadioDataSource;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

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

public class DefaultWebRadioDataSourceImpl extends WebRadioDataSource
{
   public DefaultWebRadioDataSourceImpl(DefaultModelPart parent)
   {
      super(parent);
   }
   
   /**
    * Serialization is delegated to the package factory rather than done here.
    */
   @Override
   public Element get_AsElement(Element _parent, String _reference)
   {
      return PackageFactory.getWebRadioDataSourceContent(this, _parent, _reference);
   }
   
   /**
    * _reference is a path string from which each child's reference is derived, e.g. "root/[0]" for
    * the first written child.
    */
   public static Element get_ModelPartAsElement(final WebRadioDataSource _this, Element _parent, String _reference)
   {
      // The xsi:type attribute is set only when a parent element was supplied, and it uses the
      // local part of the default name.
      boolean cHasElement = false;
      if (_parent != null)
      {
         cHasElement = true;
      }
      Element cThis = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent(_this, _parent, _reference);
      if (cHasElement)
      {
         _this.set_XsiType(cThis, _this.get_DefaultName().getName());
      }
      /*
       * --------------------------------------------------------------------------------
       * - Add child elements
       * --------------------------------------------------------------------------------
       */{
      int cChildIndex = 0;
      QName cCurrentQualifiedName;
      // Iterates over a snapshot of the children, so the written order follows the model's child
      // order.
      Iterator childIter = new LinkedList<Object>(_this.getChildren()).iterator();
      Namespace cNameSpace = cThis.getNamespace();
      while (childIter.hasNext())
      {
         Object child = childIter.next();
         // Children are matched by identity, not equality.
         if (_this.getFavorites() == child)
         {
            ModelPart cChild = (ModelPart) child;
            _this.handleComments(cThis, cChild);
            cCurrentQualifiedName = new QName("favorites", cNameSpace);
            Element cChildElement = cThis.addElement(cCurrentQualifiedName);
            // cChildIndex counts only favorites and customStation children that were written, so
            // if _reference is "r" and one favorites was written earlier, this child gets "r/[1]".
            String cChildReference = _reference + "/[" + cChildIndex + "]";
            // Content is filled in only when the default name is exactly the RadioFavorites
            // constant; otherwise an empty favorites element remains. Any xsi:type the content
            // writer added is then removed.
            if (((Dom4jPersistableModelPart) cChild).get_DefaultName() == RadioFavorites.DEFAULT_QNAME)
            {
               com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getRadioFavoritesContent((RadioFavorites) child, cChildElement, cChildReference);
               Attribute cXsiTypeAttr = cChildElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
               if (cXsiTypeAttr != null)
               {
                  cChildElement.remove(cXsiTypeAttr);
               }
            }
            cChildIndex++;
         }
         else
         {
            // Searches the customStation list by identity, and break stops at the first match. A
            // child that matches neither favorites nor a station adds no element here.
            Iterator<CustomRadioStation> iter4 = _this.getCustomStation().iterator();
            while (iter4.hasNext())
            {
               Object child4 = iter4.next();
               if (child4 == child)
               {
                  ModelPart cChild = (ModelPart) child4;
                  _this.handleComments(cThis, cChild);
                  cCurrentQualifiedName = new QName("customStation", cNameSpace);
                  Element cChildElement = cThis.addElement(cCurrentQualifiedName);
                  String cChildReference = _reference + "/[" + cChildIndex + "]";
                  if (((Dom4jPersistableModelPart) cChild).get_DefaultName() == CustomRadioStation.DEFAULT_QNAME)
                  {
                     com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getCustomRadioStationContent((CustomRadioStation) child4, cChildElement, cChildReference);
                     Attribute cXsiTypeAttr = cChildElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                     if (cXsiTypeAttr != null)
                     {
                        cChildElement.remove(cXsiTypeAttr);
                     }
                  }
                  cChildIndex++;
                  break;
               }
            }
         }
      }
   }
   /*
    * --------------------------------------------------------------------------------
    * - Add attributes
    * --------------------------------------------------------------------------------
    */{
         // handle all attribute-wrapper
         String cLastWrapperName = null, cLastWrapperValue = null;
         // Writing is deferred by one step: a changed wrapper's name and value are held and then
         // written at the start of the next iteration, and the last one is written after the loop.
         Iterator childIterLL = new LinkedList<Object>(_this.getChildren()).iterator();
         while (childIterLL.hasNext())
         {
            // If a wrapper has been read, add it to the xml node
            if (cLastWrapperName != null && cLastWrapperValue != null)
            {
               QName cQName = new QName(cLastWrapperName, cThis.getNamespace());
               
               // If the attribute already exists, the values are joined: an old "true" and a new
               // "false" give "true,false".
               String cOldValue = cThis.attributeValue(cQName);
               
               if (cOldValue != null)
               {
                  cLastWrapperValue = cOldValue + "," + cLastWrapperValue;
               }
               cThis.addAttribute(cQName, cLastWrapperValue);
            }
            // Only the name is reset. A leftover value is never written, because every write
            // requires a non-null name.
            cLastWrapperName = null;
            Object cChild = childIterLL.next();
            // Check for attribute wrapper
            if (_this.getShowUpdateHintWrapper() == cChild)
            {
               ModelPart child = (ModelPart) cChild;
               // Unchanged wrappers produce no attribute.
               if (((AbstractWrapper) child).is_Changed())
               {
                  cLastWrapperName = "showUpdateHint";
                  cLastWrapperValue = ((AbstractWrapper) child).getStringValue();
               }
            }
            else if (_this.getShowAsOldWrapper() == cChild)
            {
               ModelPart child = (ModelPart) cChild;
               if (((AbstractWrapper) child).is_Changed())
               {
                  cLastWrapperName = "showAsOld";
                  cLastWrapperValue = ((AbstractWrapper) child).getStringValue();
               }
            }
            else if (_this.getShowOnlyIfPurchasedWrapper() == cChild)
            {
               ModelPart child = (ModelPart) cChild;
               if (((AbstractWrapper) child).is_Changed())
               {
                  cLastWrapperName = "showOnlyIfPurchased";
                  cLastWrapperValue = ((AbstractWrapper) child).getStringValue();
               }
            }
         }
         
         // add last wrapped attribute if necessary
         if (cLastWrapperName != null)
         {
            // The final write uses the plain attribute name instead of a namespaced QName.
            String cOldValue = cThis.attributeValue(cLastWrapperName);
            if (cOldValue != null)
            {
               cLastWrapperValue = cOldValue + "," + cLastWrapperValue;
            }
            cThis.addAttribute(cLastWrapperName, cLastWrapperValue);
         }
         
      }
      return cThis;
   }

   @Override
   public void init(ModelPartContainerIf root, ModelPartContainerIf parent)
   {
      // Default values are set before references are initialized.
      super.initDefaultValues(root, parent);
      initReferences(root, parent, this);
   }
   
   public final static void initReferences(ModelPartContainerIf root, ModelPartContainerIf parent, WebRadioDataSource _this)
   {
      // References are resolved entirely by the continuous stream implementation.
      DefaultContiuousStreamDataSourceImpl.initReferences(root, parent, _this);
   }
   
   public static void set_ModelPartFromElement(WebRadioDataSource _this, Element e, String _reference)
   {
      if (_this == null)
      {
         _this = PackageFactory.newWebRadioDataSource((DefaultModelPart) null);
      }
   
   /*
    * --------------------------------------------------------------------------------
    * - Add child elements
    * --------------------------------------------------------------------------------
    */{
      // Iterates over a copy of the content because consumed elements are removed from e during
      // the loop.
      Iterator elementContentIterator = new LinkedList<Object>(e.content()).iterator();
      // Comments collect here and are attached to the next recognized child. Any other element
      // clears them, while text nodes leave them in place.
      Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
      Map<String,Integer> elementNames = new HashMap<String,Integer>(); 
      String namespaceURI = _this.get_DefaultNamespace().getURI();
      while (elementContentIterator.hasNext())
      {
         Node node = (Node) elementContentIterator.next();
         
         if (node instanceof Comment) 
         {
            tempCommentNodes.add((Comment)node);
         }
         else if (node instanceof Element)
         {
           Element curElement = (Element) node;
           
           String curLocalName = curElement.getName();
           String curURI = curElement.getNamespaceURI();
           
           // index is the number of earlier siblings with the same local name, so the third
           // customStation gets the reference "ref/@customStation.2".
           Integer index = elementNames.get(curLocalName);
           if (index == null)
           {
              index = 0;
           }
           elementNames.put(curLocalName, index+1);
           
           String childRef = _reference + "/@" + curLocalName;
           String xsiType = curElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
           if(xsiType != null)
           {
              // The prefix is dropped, so "ns:RadioFavorites" becomes "RadioFavorites". With no
              // colon, indexOf returns -1 and the whole string is kept.
              xsiType = xsiType.substring(xsiType.indexOf(":")+1);
           }
           // A match requires both the local name and the model's default namespace URI.
           if (curLocalName.equals("favorites") && curURI.equals(namespaceURI))
           {
             // An element with a mismatched xsi:type is skipped and stays in e. The pending
             // comments are not cleared, so they carry over to the next recognized child.
             if(xsiType != null && !xsiType.equals("RadioFavorites"))
             {
                System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + _reference);
                continue;
             }
             RadioFavorites child = PackageFactory.newRadioFavorites(_this);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setRadioFavoritesContent(child, curElement, childRef);
             _this.setFavorites(child);
             Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, child);
             // Consumed elements are removed before the remainder is passed to the continuous
             // stream reader.
             e.remove(node);
             continue;
           }
           if (curLocalName.equals("customStation") && curURI.equals(namespaceURI))
           {
             if(xsiType != null && !xsiType.equals("CustomRadioStation"))
             {
                System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + _reference);
                continue;
             }
             CustomRadioStation child = PackageFactory.newCustomRadioStation(_this);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setCustomRadioStationContent(child, curElement, childRef + "." + index);
             _this.addCustomStation(child);
             Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, child);
             e.remove(node);
             continue;
           }
           tempCommentNodes.clear();
         }
      }
   }

   /*
    * --------------------------------------------------------------------------------
    * - Add attributes
    * --------------------------------------------------------------------------------
    */{
      // Iterates over a copy because consumed attributes are removed from e.
      Iterator attIter = new LinkedList<Attribute>(e.attributes()).iterator();
      while (attIter.hasNext())
      {
         Attribute att = (Attribute) attIter.next();
         String cLocalName = getAttributeName(att.getQName());
         String cText = att.getText();
         // Each of the three known names becomes a BooleanWrapper built from the raw attribute
         // text.
         if (cLocalName.equals("showUpdateHint"))
         {
            BooleanWrapper child = new BooleanWrapper(_this, cText);
            _this.setShowUpdateHintWrapper(child);
            e.remove(att);
            continue;
         }
         if (cLocalName.equals("showAsOld"))
         {
            BooleanWrapper child = new BooleanWrapper(_this, cText);
            _this.setShowAsOldWrapper(child);
            e.remove(att);
            continue;
         }
         if (cLocalName.equals("showOnlyIfPurchased"))
         {
            BooleanWrapper child = new BooleanWrapper(_this, cText);
            _this.setShowOnlyIfPurchasedWrapper(child);
            e.remove(att);
            continue;
         }
         // xsi:type is left on the element, as is any unrecognized attribute, for the continuous
         // stream reader.
         if (att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
         {
           // nothing to do here
           continue;
         }
      }
   }
   // Runs last, so it sees only the content and attributes that were not consumed above.
   com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent(_this, e, _reference);
}
}
