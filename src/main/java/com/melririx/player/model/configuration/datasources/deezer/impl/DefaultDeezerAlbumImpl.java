/*
 * Converts an album model part to and from a dom4j element. Writing starts from the inherited item
 * content, adds a tracks child element for the part's tracks object, then writes the changed
 * string properties (title, link, cover, artist name, artist id) as attributes. Reading scans the
 * element's child nodes for a tracks element and its attributes for those five properties,
 * removing each node it consumes, then passes what remains to the item-level reader. init applies
 * default values before setting up references.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTracks;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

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
 * Implementation for DeezerAlbum
 *
 */
public class DefaultDeezerAlbumImpl extends 
   DeezerAlbum
{
  public DefaultDeezerAlbumImpl(final DefaultModelPart part)
  {
    super(part);
  }
  
  /**
   * Builds this part's element through the package factory's album content entry point.
   */
  public Element get_AsElement(final Element parent, final String reference)
  {
    return PackageFactory.getDeezerAlbumContent(this, parent, reference); 
  }

  public static Element get_ModelPartAsElement(final DeezerAlbum modelPart, 
      final Element parent, final String reference)
  {
    // Recorded before building because the xsi:type attribute is only set when the album is nested
    // under a given parent element.
    final boolean parentGiven = parent != null;
    final Element result  = PackageFactory.getDeezerItemContent(modelPart, parent, reference);
    
    if (parentGiven) 
      modelPart.set_XsiType(result, modelPart.get_DefaultName().getName());

    int currentElementCount = 0;
    
    // tracks
    for(Iterator iterator = new LinkedList(modelPart.getChildren()).iterator(); iterator.hasNext();)
    {
      // Iterates over a copy of the children; only the child identical to getTracks() produces
      // output, and every other child is skipped by the continue.
      final Object child = iterator.next();
      final Element newElement;
      final String currentReference;
      final Namespace currentNamespace;
      final ModelPart cModelPart;
      {final DeezerTracks cast_a = modelPart.getTracks();
      if (cast_a != child)
        continue;
      currentNamespace = result.getNamespace();
      cModelPart = cast_a;
      // handleComments is called before addElement, so anything it adds to result comes before the
      // tracks element.
      modelPart.handleComments(result, cModelPart);
      final Element tempElement = result.addElement(new QName("tracks", currentNamespace));
      newElement = tempElement;
      // With currentElementCount at 0, a reference of "/x" gives the tracks reference "/x/[0]".
      currentReference = reference + "/" + "[" + currentElementCount + "]";
      // Content is filled in only when the tracks part's default name is the DeezerTracks QName
      // object itself; otherwise an empty tracks element remains.
      if (((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == 
        DeezerTracks.DEFAULT_QNAME) {
          PackageFactory.getDeezerTracksContent(cast_a, tempElement, currentReference);
          // remove the xsi:type attribute of the direct child
          final Attribute xsiTypeAttr = tempElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
          if( xsiTypeAttr != null ) {
              tempElement.remove( xsiTypeAttr );
          }
      }
      }
    }

    // title, link, cover, artistName, artistId,

    {
      // attributeName and attributeText hold one pending attribute, which is written at the start
      // of the next iteration and once more after the loop so that the last property is not lost.
      String attributeName = null;
      String attributeText = null;
      for(Iterator iterator = new LinkedList(modelPart.getChildren()).iterator(); iterator.hasNext();)
      {
        // store last attributes
        if ((attributeName != null) && (attributeText != null)) 
        {
          final QName attributeQName = new QName(attributeName, result.getNamespace());
          final String oldText = result.attributeValue(attributeQName);
          if (oldText != null)
            attributeText = oldText + "," + attributeText;
          result.addAttribute(attributeQName, attributeText);
        }
        
        // Only the name is reset; the write above needs both name and text to be non-null, so an
        // unchanged wrapper leaves nothing to write.
        attributeName = null;
        Object child = iterator.next();
        final Object cast_a; final ModelPart cModelPart;
        if (modelPart.getTitleWrapper() == child) {
          cast_a = child;
          cModelPart = (ModelPart)cast_a;
          // Only wrappers flagged as changed become attributes; unchanged wrappers, and changed
          // ones whose string value is null, are left out.
          if (((AbstractWrapper)cast_a).is_Changed()) {
            attributeName = "title";
          	  attributeText = ((AbstractWrapper)cast_a).getStringValue();
          }
          continue;
        }
        else
        if (modelPart.getLinkWrapper() == child) {
          cast_a = child;
          cModelPart = (ModelPart)cast_a;
          if (((AbstractWrapper)cast_a).is_Changed()) {
            attributeName = "link";
          	  attributeText = ((AbstractWrapper)cast_a).getStringValue();
          }
          continue;
        }
        else
        if (modelPart.getCoverWrapper() == child) {
          cast_a = child;
          cModelPart = (ModelPart)cast_a;
          if (((AbstractWrapper)cast_a).is_Changed()) {
            attributeName = "cover";
          	  attributeText = ((AbstractWrapper)cast_a).getStringValue();
          }
          continue;
        }
        else
        if (modelPart.getArtistNameWrapper() == child) {
          cast_a = child;
          cModelPart = (ModelPart)cast_a;
          if (((AbstractWrapper)cast_a).is_Changed()) {
            attributeName = "artistName";
          	  attributeText = ((AbstractWrapper)cast_a).getStringValue();
          }
          continue;
        }
        else
        if (modelPart.getArtistIdWrapper() == child) {
          cast_a = child;
          cModelPart = (ModelPart)cast_a;
          if (((AbstractWrapper)cast_a).is_Changed()) {
            attributeName = "artistId";
          	  attributeText = ((AbstractWrapper)cast_a).getStringValue();
          }
        }
      }
      // Writes the attribute still pending from the final child.
      if (attributeName != null)
      {
        final String oldText = result.attributeValue(attributeName);
        if (oldText != null)
          attributeText = oldText + "," + attributeText;
        result.addAttribute(attributeName, attributeText);
      }
      
    }
    return result;
  }

  /**
   * Applies defaults first, then resolves references.
   */
  public void init(final ModelPartContainerIf root, final ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(root, globalRoot);
    initReferences(root, globalRoot, this);
  }

  /**
   * Albums add no references of their own; resolution goes to the item-level step.
   */
  public static final void initReferences(final ModelPartContainerIf root, 
     final ModelPartContainerIf globalRoot, final DeezerAlbum modelPart)
  {
  	DefaultDeezerItemImpl.initReferences(root, globalRoot,modelPart);
  }
  
  public static void set_ModelPartFromElement(final DeezerAlbum modelPart, 
      final Element element, final String reference)
  {
      DeezerAlbum tempModelPart = modelPart;
      // With no part given, a fresh album is created through the factory and filled instead.
      if (tempModelPart == null) {
          tempModelPart = PackageFactory.newDeezerAlbum((DefaultModelPart)null);
      }
      // Comments seen since the last element are buffered here and attached to the next accepted
      // tracks part; any other element discards them.
      final Collection tempCommentNodes = new LinkedList();
      final Map elementNames = new HashMap();
      
      // Iterates over a copy of the content because consumed nodes are removed from element inside
      // the loop.
      for(Iterator iterator = new LinkedList(element.content()).iterator(); iterator.hasNext();) {
          final Node currentNode = (Node)iterator.next();
          if (currentNode instanceof Comment) {
              tempCommentNodes.add((Comment)currentNode);
          } else {
              if (currentNode instanceof Element) {
                  final Element currentElement = (Element)currentNode;
                  
                  final String elementName = currentElement.getName();
                  final String elementNamespace = currentElement.getNamespaceURI();
                  int currentElementCount = 0;
                  final Integer currentElementCountInteger = (Integer)elementNames.get(elementName);
                  if (currentElementCountInteger != null) {
                      currentElementCount = currentElementCountInteger;
                  }
                  elementNames.put(elementName, new Integer(currentElementCount + 1));
                  // Nested content is referenced as the parent reference plus "/@" and the element
                  // name, so "/x" and tracks give "/x/@tracks".
                  final String currentReference = reference + "/@" + elementName;
                  
                  String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                  if (xsiType != null) {
                      // Strips any namespace prefix, so "d:DeezerTracks" becomes "DeezerTracks"; a
                      // value without a colon stays whole because indexOf returns -1 and substring
                      // starts at 0.
                      xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
                  }
                  
                  // A tracks element is accepted only in the part's default namespace; elements
                  // with other names or namespaces are left in place.
                  if (currentElement.getName().equals("tracks") && elementNamespace.equals(tempModelPart.get_DefaultNamespace().getURI())) {
                      if (xsiType == null || xsiType.equals("DeezerTracks")) {
                          // The new tracks part takes the album as parent, is filled from the
                          // element, attached, and given the buffered comments; removing the
                          // element keeps it from reaching setDeezerItemContent.
                          final DeezerTracks newTracks = PackageFactory.newDeezerTracks(tempModelPart);      
                          PackageFactory.setDeezerTracksContent(newTracks, currentElement, currentReference);                         
                          tempModelPart.setTracks(newTracks);
                          Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newTracks); 
                          element.remove(currentNode);
                      } else {
                          // A mismatching xsi:type is reported on standard output and the element
                          // stays in place.
                          System.out.println("!!! Invalid xsi:type -"+xsiType+"- at "+reference);
                      }
                  } else {
                      // currently comments are ignored, but remain in the template
                      tempCommentNodes.clear();
                  }
              }
          }
      }
      // Iterates over a copy again, since matched attributes are removed while iterating.
      for(Iterator iterator = new LinkedList(element.attributes()).iterator(); iterator.hasNext();) {
          final Attribute currentAttribute = (Attribute)iterator.next();
          final String attributeName = getAttributeName(currentAttribute.getQName());
          final String cText = currentAttribute.getText();      

          // Each recognised attribute becomes a new wrapper that replaces any existing one through
          // its wrapper setter, which keeps the child position.
          if (attributeName.equals("title"))
          {
            final StringWrapper newWrapper = new StringWrapper(tempModelPart,cText);
            tempModelPart.setTitleWrapper(newWrapper);
            element.remove(currentAttribute);
          }
          else
          if (attributeName.equals("link"))
          {
            final StringWrapper newWrapper = new StringWrapper(tempModelPart,cText);
            tempModelPart.setLinkWrapper(newWrapper);
            element.remove(currentAttribute);
          }
          else
          if (attributeName.equals("cover"))
          {
            final StringWrapper newWrapper = new StringWrapper(tempModelPart,cText);
            tempModelPart.setCoverWrapper(newWrapper);
            element.remove(currentAttribute);
          }
          else
          if (attributeName.equals("artistName"))
          {
            final StringWrapper newWrapper = new StringWrapper(tempModelPart,cText);
            tempModelPart.setArtistNameWrapper(newWrapper);
            element.remove(currentAttribute);
          }
          else
          if (attributeName.equals("artistId"))
          {
            final StringWrapper newWrapper = new StringWrapper(tempModelPart,cText);
            tempModelPart.setArtistIdWrapper(newWrapper);
            element.remove(currentAttribute);
          }
          else
          if (currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
          {
          }
      }
      // Runs last, so the inherited item reader sees only the nodes and attributes this method did
      // not consume.
      PackageFactory.setDeezerItemContent(tempModelPart, element, reference);
  }
}
