/*
 * Writes an ITunesPlaylistDataSource to a dom4j Element and reads it back. Writing builds the
 * inherited content first. It then scans a snapshot of the children and writes the playlist
 * wrapper as an itunesPlaylist attribute, but only if that wrapper is flagged changed. Reading
 * takes the itunesPlaylist attribute into a new wrapper and removes it from the element. The rest
 * of the element then goes to the inherited reader.
 */
package com.melririx.player.model.configuration.datasources.itunes.impl;

import com.melririx.player.model.configuration.datasources.itunes.ITunesPlaylistDataSource;
import com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory;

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

public class DefaultITunesPlaylistDataSourceImpl
  extends ITunesPlaylistDataSource
{
  public DefaultITunesPlaylistDataSourceImpl(DefaultModelPart inParent)
  {
    super(inParent);
  }
  
  public Element get_AsElement(Element parent, String reference)
  {
    return PackageFactory.getITunesPlaylistDataSourceContent(this, parent, reference);
  }
  
  public static Element get_ModelPartAsElement(ITunesPlaylistDataSource modelPart, Element parent, String reference)
  {
    boolean hasParent = parent != null;
    
    Element element = PackageFactory.getAbstractITunesDataSourceContent(modelPart, parent, reference);
    if (hasParent) {
      modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
    }
    String recentAttributeName = null;
    
    String recentAttributeText = null;
    // Iterates over a copy of the children, so changes to the child list during the loop do not
    // disturb the iteration.
    for (Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator(); childIterator.hasNext();)
    {
      // the attribute found in the previous step is written before looking at the next child
      if ((recentAttributeName != null) && (recentAttributeText != null))
      {
        QName attributeQName = new QName(recentAttributeName, element.getNamespace());
        String text = element.attributeValue(attributeQName);
        if (text != null) {
          // An attribute that is already present is extended rather than overwritten: existing "a"
          // and new "b" give "a,b".
          recentAttributeText = text + "," + recentAttributeText;
        }
        element.addAttribute(attributeQName, recentAttributeText);
      }
      // Reset so that each pending attribute is written once only.
      recentAttributeName = null;
      
      Object child = childIterator.next();
      if (modelPart.getItunesPlaylistWrapper() == child)
      {
        AbstractWrapper wrapper = (AbstractWrapper)child;
        // An unchanged wrapper is skipped, so a playlist value never flagged changed produces no
        // attribute.
        if (wrapper.is_Changed())
        {
          recentAttributeName = "itunesPlaylist";
          recentAttributeText = wrapper.getStringValue();
        }
      }
    }
    // Writes the attribute found on the last child, which the loop has no further pass to flush.
    if (recentAttributeName != null)
    {
      String text = element.attributeValue(recentAttributeName);
      if (text != null) {
        recentAttributeText = text + "," + recentAttributeText;
      }
      element.addAttribute(recentAttributeName, recentAttributeText);
    }
    return element;
  }
  
  public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
    initReferences(localRoot, globalRoot, this);
  }
  
  public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, ITunesPlaylistDataSource modelPart)
  {
    DefaultAbstractITunesDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
  }
  
  public static void set_ModelPartFromElement(ITunesPlaylistDataSource modelPart, Element element, String reference)
  {
    if (modelPart == null) {
      modelPart = PackageFactory.newITunesPlaylistDataSource((DefaultModelPart) null);
    }
    // A copy of the attribute list is iterated because element.remove inside the loop changes the
    // live list.
    for (Iterator attributeIterator = new LinkedList(element.attributes()).iterator(); attributeIterator.hasNext();)
    {
      Attribute attribute = (Attribute)attributeIterator.next();
      
      String propertyName = getAttributeName(attribute.getQName());
      String text = attribute.getText();
      if (propertyName.equals("itunesPlaylist"))
      {
        StringWrapper wrapper = new StringWrapper(modelPart, text);
        modelPart.setItunesPlaylistWrapper(wrapper);
        // Removing the consumed attribute means the inherited reader called below no longer sees
        // it.
        element.remove(attribute);
      }
      else if (attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {}
    }
    // Inherited content is read only after the playlist attribute has been taken off the element.
    PackageFactory.setAbstractITunesDataSourceContent(modelPart, element, reference);
  }
}
