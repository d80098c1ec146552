/*
 * Reads and writes a Room by reusing the abstract area's content handling. The only addition is an
 * xsi:type naming the room type when the element is written under a parent.
 */
package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.spatial.Room;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultRoomImpl extends Room
{
  public DefaultRoomImpl(final DefaultModelPart parent)
  {
    super(parent);
  }

  public Element get_AsElement(final Element parent, final String reference)
  {
    return PackageFactory.getRoomContent(this, parent, reference);
  }
  
  public static Element get_ModelPartAsElement(final Room modelPart, final Element parent, final String reference)
  {
    // Without a parent no xsi:type is set. With one, the type is the local name of the room's
    // default QName, marking the element as a Room rather than the base area.
    final boolean hasParent = parent != null;
    final Element abstractAreaContent = PackageFactory.getAbstractAreaContent(modelPart, parent, reference);
    if ( hasParent ) {
      modelPart.set_XsiType(abstractAreaContent, modelPart.get_DefaultName().getName());
    }
    return abstractAreaContent;
  }
  
  public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
    initReferences(localRoot, globalRoot, this);
  }
  
  /**
   * Room adds no references of its own, so resolution is left entirely to the abstract area.
   */
  public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, Room modelPart)
  {
    DefaultAbstractAreaImpl.initReferences(localRoot, globalRoot, modelPart);
  }

  public static void set_ModelPartFromElement(Room modelPart, Element element, final String reference)
  {
    if ( modelPart == null ) {
      modelPart = PackageFactory.newRoom((DefaultModelPart)null);
    }
    PackageFactory.setAbstractAreaContent(modelPart, element, reference);
  }
}
