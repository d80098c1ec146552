/*
 * Converts a test-lab network model part to and from dom4j XML and initializes it, handing every
 * step to the wireless LAN network routines and the package factory; the test-lab type adds only
 * an xsi type stamp on output. Call init after construction so that defaults are set before
 * references are resolved.
 */
package com.melririx.player.model.configuration.network.impl;

import com.melririx.player.model.configuration.network.TestLabNetwork;
import com.melririx.player.model.factories.configuration.network.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultTestLabNetworkImpl
  extends TestLabNetwork
{
  public DefaultTestLabNetworkImpl(DefaultModelPart parent)
  {
    super(parent);
  }
  
  public Element get_AsElement(Element parent, String reference)
  {
    return PackageFactory.getTestLabNetworkContent(this, parent, reference);
  }
  
  public static Element get_ModelPartAsElement(TestLabNetwork modelPart, Element parent, String reference)
  {
    boolean parentGiven = parent != null;
    Element content = PackageFactory.getWirelessLanNetworkContent(modelPart, parent, reference);
    // The type is stamped only when a parent element was given, using the local name of the part's
    // default QName.
    if (parentGiven) {
      modelPart.set_XsiType(content, modelPart.get_DefaultName().getName());
    }
    return content;
  }
  
  public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
    initReferences(localRoot, globalRoot, this);
  }
  
  public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, TestLabNetwork modelPart)
  {
    DefaultWirelessLanNetworkImpl.initReferences(localRoot, globalRoot, modelPart);
  }
  
  public static void set_ModelPartFromElement(TestLabNetwork modelPart, Element element, String reference)
  {
    // A null part is replaced by a new parentless test-lab network so the content setter below has
    // a target.
    if (modelPart == null) {
      modelPart = PackageFactory.newTestLabNetwork((DefaultModelPart) null);
    }
    PackageFactory.setWirelessLanNetworkContent(modelPart, element, reference);
  }
}
