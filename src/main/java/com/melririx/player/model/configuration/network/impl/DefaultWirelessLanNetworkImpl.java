/*
 * Writes a wireless LAN network part to dom4j XML and reads it back, layering the ssid value over
 * the abstract network content. Writing builds the abstract network element first, then adds an
 * ssid attribute only when the ssid wrapper reports a change. Reading strips the ssid attribute
 * into a new wrapper before passing the rest of the element down to the abstract network setter.
 * Reference setup likewise delegates to the abstract network.
 */
package com.melririx.player.model.configuration.network.impl;

import com.melririx.player.model.configuration.network.WirelessLanNetwork;
import com.melririx.player.model.factories.configuration.network.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultWirelessLanNetworkImpl
  extends WirelessLanNetwork
{
  public DefaultWirelessLanNetworkImpl(DefaultModelPart parent)
  {
    super(parent);
  }
  
  public Element get_AsElement(Element parent, String reference)
  {
    return PackageFactory.getWirelessLanNetworkContent(this, parent, reference);
  }
  
  public static Element get_ModelPartAsElement(WirelessLanNetwork modelPart, Element parent, String reference)
  {
    boolean parentGiven = parent != null;
    Element content = PackageFactory.getAbstractNetworkContent(modelPart, parent, reference);
    if (parentGiven) {
      modelPart.set_XsiType(content, modelPart.get_DefaultName().getName());
    }
    String attributeText = null;
    String attributeName = null;
    // An attribute found for one child is written only at the start of the next pass or after the
    // loop. With children [ssid, other], ssid is written inside the loop in the element's
    // namespace, but if the ssid wrapper is the last child it is written after the loop under a
    // plain name.
    Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator();
    while (childIterator.hasNext())
    {
      // Write the attribute found in the previous iteration, appending to any existing value
      if ((attributeName != null) && (attributeText != null))
      {
        QName attributeQName = new QName(attributeName, content.getNamespace());
        String oldText = content.attributeValue(attributeQName);
        // If the element already carries the attribute, the new value is appended after a comma,
        // so old a and new b give a,b.
        if (oldText != null) {
          attributeText = oldText + "," + attributeText;
        }
        content.addAttribute(attributeQName, attributeText);
      }
      attributeName = null;
      Object child = childIterator.next();
      boolean isSsid = modelPart.getSsidWrapper() == child;
      if (isSsid && ((AbstractWrapper)child).is_Changed())
      {
        attributeName = "ssid";
        attributeText = ((AbstractWrapper)child).getStringValue();
      }
    }
    if (attributeName != null)
    {
      String oldText = content.attributeValue(attributeName);
      if (oldText != null) {
        attributeText = oldText + "," + attributeText;
      }
      content.addAttribute(attributeName, attributeText);
    }
    return content;
  }
  
  public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
    initReferences(localRoot, globalRoot, this);
  }
  
  public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, WirelessLanNetwork modelPart)
  {
    DefaultAbstractNetworkImpl.initReferences(localRoot, globalRoot, modelPart);
  }
  
  public static void set_ModelPartFromElement(WirelessLanNetwork modelPart, Element element, String reference)
  {
    if (modelPart == null) {
      modelPart = PackageFactory.newWirelessLanNetwork((DefaultModelPart) null);
    }
    // The attributes are copied first so that removing the ssid attribute inside the loop does not
    // disturb iteration.
    Iterator attributesIterator = new LinkedList(element.attributes()).iterator();
    while (attributesIterator.hasNext())
    {
      Attribute currentAttribute = (Attribute)attributesIterator.next();
      String attributeName = getAttributeName(currentAttribute.getQName());
      String text = currentAttribute.getText();
      if (attributeName.equals("ssid"))
      {
        StringWrapper ssidWrapper = new StringWrapper(modelPart, text);
        modelPart.setSsidWrapper(ssidWrapper);
        // Removing the consumed ssid attribute means the abstract network setter below receives
        // the element without it.
        element.remove(currentAttribute);
      }
      else
      {
        currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
      }
    }
    PackageFactory.setAbstractNetworkContent(modelPart, element, reference);
  }
}
