/*
 * Converts a DataSources model part to and from a dom4j XML element, with one dataSource child
 * element per data source. Writing starts from the element produced by MelririxModelPart. For each
 * child that also appears in the data-source list, it writes any pending comments, adds a
 * dataSource element in the parent's namespace and hands it to the per-type factory chosen by the
 * child's default QName. Reading walks the element's content and keeps comment nodes until the
 * next recognised dataSource element. It then picks the type from xsi:type, creates and fills the
 * model through the matching factory, and removes the consumed node. Both directions carry the
 * base AbstractDataSource type without an xsi:type, so a written base source reads back as the
 * same type.
 */
package com.melririx.player.model.configuration.datasources.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.AirPlayDataSource;
import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.datasources.MoreDataSource;
import com.melririx.player.model.configuration.datasources.audiobus.AudioBusDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerStreamingDataSource;
import com.melririx.player.model.configuration.datasources.ipod.IPodDataSource;
import com.melririx.player.model.configuration.datasources.ipod.IPodOldDataSource;
import com.melririx.player.model.configuration.datasources.itunes.AbstractITunesDataSource;
import com.melririx.player.model.configuration.datasources.itunes.ITunesPlaylistDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.model.configuration.datasources.samples.SineDataSource;
import com.melririx.player.model.configuration.datasources.soundcloud.SoundCloudDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalStreamingDataSource;
import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.webradio.WebRadioDataSource;
import com.melririx.player.model.factories.configuration.datasources.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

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

/**
 * Concrete DataSources whose XML mapping lives in the two static methods below, which take the
 * model part as an argument rather than using this instance.
 */
public class DefaultDataSourcesImpl
  extends DataSources
{
  /**
   * Passes the parent straight to DataSources; no other state is set up here.
   */
  public DefaultDataSourcesImpl(DefaultModelPart parent)
  {
    super(parent);
  }
  
  /**
   * Delegates serialization of this instance to the package factory, passing the parent element
   * and the path-like reference string unchanged and returning what the factory produces.
   */
  @Override
  public Element get_AsElement(Element parent, String reference)
  {
    return PackageFactory.getDataSourcesContent(this, parent, reference);
  }
  
  /**
   * Builds the XML element for modelPart under parent and returns it. The order of dataSource
   * elements follows getChildren(), not getDataSource(), and a child that is not in the
   * data-source list gets no element. The reference given to each child factory encodes the
   * child's index in the data-source list.
   */
  public static Element get_ModelPartAsElement(DataSources modelPart, Element parent, String reference)
  {
    // The base helper creates the element that all dataSource children are appended to; its
    // namespace is reused for them below.
    Element element = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
    int currentElementCount = 0;
    // Iterates over a copy of the children, so the loop does not depend on the live children
    // collection while elements are being written.
    Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator();
    Namespace parentNamespace = element.getNamespace();
    while (childIterator.hasNext())
    {
      Object child = childIterator.next();
      // Reset for each child so the counter measures positions in the data-source list from zero
      // on every search.
      currentElementCount = 0;
      // The data-source list is scanned again from the start for every child, so the work grows
      // with the number of children times the number of data sources.
      Iterator dataSourceIterator = modelPart.getDataSource().iterator();
      while (dataSourceIterator.hasNext())
      {
        Object current = dataSourceIterator.next();
        // Identity comparison, not equals: a child matches only the very same object in the
        // data-source list, and the search stops at the first such entry.
        if (current == child)
        {
          ModelPart currentModelPart = (ModelPart)current;
          // Called before the dataSource element is added, so comments tied to this child end up
          // in front of its element.
          modelPart.handleComments(element, currentModelPart);
          // Each data source is written as an element named dataSource in the same namespace as
          // the containing element; the factory chosen below writes the type-specific content into
          // it.
          Element newElement = element.addElement(new QName("dataSource", parentNamespace));
          // currentElementCount is the index of the match in getDataSource(); for data sources [A,
          // B, C], child B and reference "cfg" this gives "cfg/[1]".
          String currentReference = reference + "/" + "[" + currentElementCount + "]";
          // The type is chosen by comparing the child's default QName by reference with each
          // type's DEFAULT_QNAME. The first match writes the content and leaves the inner loop
          // through break, so at most one factory runs per child.
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == AbstractITunesDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.getAbstractITunesDataSourceContent((AbstractITunesDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == ITunesPlaylistDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.getITunesPlaylistDataSourceContent((ITunesPlaylistDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == SampleGroupDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.getSampleGroupDataSourceContent((SampleGroupDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == SampleDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.getSampleDataSourceContent((SampleDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == SineDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.getSineDataSourceContent((SineDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == WebRadioDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getWebRadioDataSourceContent((WebRadioDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == IPodDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.getIPodDataSourceContent((IPodDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == IPodOldDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.getIPodOldDataSourceContent((IPodOldDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == UpnpDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.upnp.PackageFactory.getUpnpDataSourceContent((UpnpDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == SoundCloudDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.soundcloud.PackageFactory.getSoundCloudDataSourceContent((SoundCloudDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == DeezerDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerDataSourceContent((DeezerDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == DeezerStreamingDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerStreamingDataSourceContent((DeezerStreamingDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == AudioBusDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.audiobus.PackageFactory.getAudioBusDataSourceContent((AudioBusDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == VTunerDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.getVTunerDataSourceContent((VTunerDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == TidalDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalDataSourceContent((TidalDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == TidalStreamingDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalStreamingDataSourceContent((TidalStreamingDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == SpotifyDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyDataSourceContent((SpotifyDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == AbstractDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent((AbstractDataSource)current, newElement, currentReference);
            // the base type is written without an xsi:type attribute
            Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
            // attribute returns null when no xsi:type is present after the factory has run, and
            // the removal is then skipped.
            if (xsiTypeAttr == null) {
              break;
            }
            // Dropping xsi:type pairs with the reader, which maps a dataSource element without
            // xsi:type to AbstractDataSource.
            newElement.remove(xsiTypeAttr);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == ContiuousStreamDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent((ContiuousStreamDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == MoreDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.getMoreDataSourceContent((MoreDataSource)current, newElement, currentReference);
            break;
          }
          if (((Dom4jPersistableModelPart)currentModelPart).get_DefaultName() == AirPlayDataSource.DEFAULT_QNAME)
          {
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAirPlayDataSourceContent((AirPlayDataSource)current, newElement, currentReference);
          }
          // Reached after the AirPlay check or when no QName matched. In the latter case the
          // dataSource element stays in the output with only what addElement created. Either way,
          // the search for this child ends here.
          break;
        }
        // Advanced only for non-matching entries, so on a match it equals the matched entry's
        // index.
        currentElementCount++;
      }
    }
    // Holds one dataSource child per child found in the data-source list, in children order.
    return element;
  }
  
  /**
   * Fills modelPart from element. Each dataSource element in the model's default namespace becomes
   * a new data source of the type named by xsi:type; it is added to modelPart and removed from
   * element. Nodes that are not handled stay in element, which is then passed to
   * MelririxModelPart.set_ModelPartFromElement.
   */
  public static void set_ModelPartFromElement(DataSources modelPart, Element element, String reference)
  {
    // With a null argument, a new parentless DataSources is created by the factory and filled
    // here; nothing in this method returns it.
    if (modelPart == null) {
      modelPart = PackageFactory.newDataSources((DefaultModelPart)null);
    }
    // Iterates over a copy of element.content() because matched nodes are removed from element
    // inside the loop, and walking the live list while removing from it would disturb the
    // iteration.
    Iterator childIterator = new LinkedList(element.content()).iterator();
    // Comments seen since the last consumed element; they are handed to the next data source that
    // gets created.
    Collection tempCommentNodes = new LinkedList();
    // Counts how many elements of each name have been seen so far, giving each occurrence a
    // zero-based index within its name.
    Map elementNames = new HashMap();
    // Only dataSource elements in this namespace URI are read; a dataSource element in another
    // namespace falls into the unknown-subelement branch.
    String namespaceURI = modelPart.get_DefaultNamespace().getURI();
    while (childIterator.hasNext())
    {
      Node currentNode = (Node)childIterator.next();
      // Text and other node kinds are neither collected nor reported; they stay in element.
      if ((currentNode instanceof Comment))
      {
        tempCommentNodes.add((Comment)currentNode);
      }
      else if ((currentNode instanceof Element))
      {
        Element currentElement = (Element)currentNode;
        String elementName = currentElement.getName();
        String elementNamespace = currentElement.getNamespaceURI();
        int currentElementCount = 0;
        // The stored value is the count before this element, so the first dataSource gets 0, the
        // second 1 and so on, and the map then holds the incremented count.
        Integer currentElementCountInteger = (Integer)elementNames.get(elementName);
        if (currentElementCountInteger != null) {
          currentElementCount = currentElementCountInteger.intValue();
        }
        elementNames.put(elementName, Integer.valueOf(currentElementCount + 1));
        // Child references take the form reference/@name.index, for example "cfg/@dataSource.2"
        // for the third dataSource under reference "cfg".
        String currentReference = reference + "/@" + elementName;
        String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
        // Keeps only the part after the first colon, so "ns:TidalDataSource" becomes
        // "TidalDataSource". Without a colon, indexOf gives -1 and substring(0) keeps the whole
        // value.
        if (xsiType != null) {
          xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
        }
        if ((elementName.equals("dataSource")) && (elementNamespace.equals(namespaceURI)))
        {
          // Each branch follows the same order: create the model with modelPart as parent, fill it
          // from the element, add it to the data-source list, attach the pending comments, then
          // remove the consumed node from element.
          if ((xsiType != null) && (xsiType.equals("AbstractITunesDataSource")))
          {
            AbstractITunesDataSource newClass = com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.newAbstractITunesDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.setAbstractITunesDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            // Comments read before this element are attached only after the new source is filled
            // and added to modelPart.
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            // Removing the node marks it as consumed, so the base reader called at the end sees
            // only what this method did not handle.
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("ITunesPlaylistDataSource")))
          {
            ITunesPlaylistDataSource newClass = com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.newITunesPlaylistDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.setITunesPlaylistDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("SampleGroupDataSource")))
          {
            SampleGroupDataSource newClass = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.newSampleGroupDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.setSampleGroupDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("SampleDataSource")))
          {
            SampleDataSource newClass = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.newSampleDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.setSampleDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("SineDataSource")))
          {
            SineDataSource newClass = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.newSineDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.setSineDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("WebRadioDataSource")))
          {
            WebRadioDataSource newClass = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newWebRadioDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setWebRadioDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("IPodDataSource")))
          {
            IPodDataSource newClass = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.newIPodDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.setIPodDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("IPodOldDataSource")))
          {
            IPodOldDataSource newClass = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.newIPodOldDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.setIPodOldDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("UpnpDataSource")))
          {
            UpnpDataSource newClass = com.melririx.player.model.factories.configuration.datasources.upnp.PackageFactory.newUpnpDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.upnp.PackageFactory.setUpnpDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("SoundCloudDataSource")))
          {
            SoundCloudDataSource newClass = com.melririx.player.model.factories.configuration.datasources.soundcloud.PackageFactory.newSoundCloudDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.soundcloud.PackageFactory.setSoundCloudDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("DeezerDataSource")))
          {
            DeezerDataSource newClass = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("DeezerStreamingDataSource")))
          {
            DeezerStreamingDataSource newClass = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerStreamingDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerStreamingDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("AudioBusDataSource")))
          {
            AudioBusDataSource newClass = com.melririx.player.model.factories.configuration.datasources.audiobus.PackageFactory.newAudioBusDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.audiobus.PackageFactory.setAudioBusDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("VTunerDataSource")))
          {
            VTunerDataSource newClass = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newVTunerDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.setVTunerDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("TidalDataSource")))
          {
            TidalDataSource newClass = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("TidalStreamingDataSource")))
          {
            TidalStreamingDataSource newClass = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalStreamingDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalStreamingDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("SpotifyDataSource")))
          {
            SpotifyDataSource newClass = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType == null) || (xsiType.equals("AbstractDataSource")))
          {
            AbstractDataSource newClass = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAbstractDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("ContiuousStreamDataSource")))
          {
            ContiuousStreamDataSource newClass = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newContiuousStreamDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("MoreDataSource")))
          {
            MoreDataSource newClass = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newMoreDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.setMoreDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else if ((xsiType != null) && (xsiType.equals("AirPlayDataSource")))
          {
            AirPlayDataSource newClass = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAirPlayDataSource(modelPart);
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAirPlayDataSourceContent(newClass, currentElement, currentReference + "." + currentElementCount);
            modelPart.addDataSource(newClass);
            Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
            element.remove(currentNode);
          }
          else
          {
            // An unrecognised xsi:type is only reported on standard output. The element is not
            // removed, and the collected comments are not attached here.
            System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + reference);
          }
        }
        else
        {
          // Elements of any other name or namespace are reported and left in element for the base
          // reader.
          System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + reference);
        }
      }
    }
    // Runs last, after the consumed dataSource elements have been removed from element.
    MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
  }
}
