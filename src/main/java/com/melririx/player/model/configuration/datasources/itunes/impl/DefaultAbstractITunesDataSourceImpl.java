/*
 * Converts an AbstractITunesDataSource to and from a dom4j Element. Because the type has no fields
 * of its own, each step hands off to the data-source-level PackageFactory or
 * DefaultAbstractDataSourceImpl. get_AsElement goes through the iTunes package factory. init
 * applies defaults before it resolves references.
 */
package com.melririx.player.model.configuration.datasources.itunes.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.configuration.datasources.itunes.AbstractITunesDataSource;
import com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultAbstractITunesDataSourceImpl
  extends AbstractITunesDataSource
{
  public DefaultAbstractITunesDataSourceImpl(DefaultModelPart inParent)
  {
    super(inParent);
  }
  
  public Element get_AsElement(Element parent, String reference)
  {
    return PackageFactory.getAbstractITunesDataSourceContent(this, parent, reference);
  }
  
  public static Element get_ModelPartAsElement(AbstractITunesDataSource modelPart, Element parent, String reference)
  {
    // Only a nested element gets an xsi:type; a root element, with a null parent, is written
    // without one.
    boolean hasParent = parent != null;
    
    Element element = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent(modelPart, parent, reference);
    if (hasParent) {
      // get_DefaultName is overridden by subclasses, so for a playlist source the xsi:type becomes
      // "ITunesPlaylistDataSource".
      modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
    }
    return element;
  }
  
  public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    // Defaults are set first so that reference resolution sees a fully initialised part.
    super.initDefaultValues(localRoot, globalRoot);
    initReferences(localRoot, globalRoot, this);
  }
  
  public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, AbstractITunesDataSource modelPart)
  {
    DefaultAbstractDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
  }
  
  public static void set_ModelPartFromElement(AbstractITunesDataSource modelPart, Element element, String reference)
  {
    if (modelPart == null) {
      // With no part given, a new one without a parent is created and filled from the element.
      modelPart = PackageFactory.newAbstractITunesDataSource((DefaultModelPart) null);
    }
    com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(modelPart, element, reference);
  }
}
