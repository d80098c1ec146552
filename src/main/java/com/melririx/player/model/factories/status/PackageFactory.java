/*
 * Creates Status and WirelessLanStatus model objects and moves their content between them and
 * dom4j elements. The parsing and writing are done by static helpers on the default implementation
 * classes. Each of the two types has the same four operations: create with a parent, fill from an
 * element, write into an element, and load a whole XML stream into an instance that has no parent.
 */
package com.melririx.player.model.factories.status;

import com.melririx.player.model.status.Status;
import com.melririx.player.model.status.WirelessLanStatus;
import com.melririx.player.model.status.impl.DefaultStatusImpl;
import com.melririx.player.model.status.impl.DefaultWirelessLanStatusImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Element;

public class PackageFactory
{
  /**
   * Fills inStatus from element, or fills a new parentless Status when inStatus is null, and
   * returns whichever object was filled. The reference string is stored on the object before the
   * element is parsed.
   */
  public static Status setStatusContent(Status inStatus, Element element, String reference)
  {
    if(null == inStatus)
    {
      inStatus = newStatus((DefaultModelPart)null);
    }
    inStatus.set_ReferenceString(reference);

    DefaultStatusImpl.set_ModelPartFromElement(inStatus, element, reference);

    return inStatus;
  }

  public static org.dom4j.Element getStatusContent(Status inStatus, Element element, String reference)
  {
    return DefaultStatusImpl.get_ModelPartAsElement(inStatus, element, reference);
  }

  public static Status newStatus(DefaultModelPart parent)
  {
    Status result = new DefaultStatusImpl(parent);
    return result;
  }

  /**
   * Starts from an empty parentless Status, so a stream that yields no document still returns an
   * object with no content. Any exception thrown while loading passes to the caller.
   */
  public static Status newStatus(InputStream is) throws Exception
  {
    Status status = newStatus((DefaultModelPart)null);
    org.dom4j.Document document = Dom4jUtil.loadDocument(is);
    if(null != document)
    {
      // The root element is read with the reference "#//@" followed by the name of
      // Status.DEFAULT_QNAME.
      setStatusContent(status, document.getRootElement(), "#//@" + Status.DEFAULT_QNAME.getName());
    }
    return status;
  }

  /**
   * Works like setStatusContent: a null argument is replaced by a new parentless instance, and the
   * filled object is returned.
   */
  public static WirelessLanStatus setWirelessLanStatusContent(WirelessLanStatus inWirelessLanStatus, Element element, String reference)
  {
    if(null == inWirelessLanStatus)
    {
      inWirelessLanStatus = newWirelessLanStatus((DefaultModelPart)null);
    }
    inWirelessLanStatus.set_ReferenceString(reference);

    DefaultWirelessLanStatusImpl.set_ModelPartFromElement(inWirelessLanStatus, element, reference);

    return inWirelessLanStatus;
  }

  public static org.dom4j.Element getWirelessLanStatusContent(WirelessLanStatus inWirelessLanStatus, Element element, String reference)
  {
    return DefaultWirelessLanStatusImpl.get_ModelPartAsElement(inWirelessLanStatus, element, reference);
  }

  public static WirelessLanStatus newWirelessLanStatus(DefaultModelPart parent)
  {
    WirelessLanStatus result = new DefaultWirelessLanStatusImpl(parent);
    return result;
  }

  /**
   * Follows the same steps as newStatus(InputStream), with WirelessLanStatus.DEFAULT_QNAME naming
   * the root reference.
   */
  public static WirelessLanStatus newWirelessLanStatus(InputStream is) throws Exception
  {
    WirelessLanStatus wirelessLanStatus = newWirelessLanStatus((DefaultModelPart)null);
    org.dom4j.Document document = Dom4jUtil.loadDocument(is);
    if(null != document)
    {
      setWirelessLanStatusContent(wirelessLanStatus, document.getRootElement(), "#//@" + WirelessLanStatus.DEFAULT_QNAME.getName());
    }
    return wirelessLanStatus;
  }
}
