/*
 * Concrete Spotify album part, together with static helpers that convert an album to and from a
 * dom4j element. Writing starts from the SpotifyItem content built by PackageFactory, nests the
 * tracks child as a "tracks" element, then writes changed text properties as attributes. Reading
 * runs the other way: it consumes the "tracks" element and the five known attributes, removing
 * each from the input element, and then hands the rest to PackageFactory's SpotifyItem reader.
 * init applies default values before resolving references, which delegates to the SpotifyItem
 * level.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbum;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTracks;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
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

public class DefaultSpotifyAlbumImpl extends SpotifyAlbum {


  public DefaultSpotifyAlbumImpl(DefaultModelPart inParent) {
    super(inParent);
  }


  @Override
  public Element get_AsElement( org.dom4j.Element inParent, String inReferenceString) {
    return PackageFactory.getSpotifyAlbumContent(this, inParent, inReferenceString);
  }


  /**
   * Builds the element for inObject under inParent; inReferenceString is the prefix from which the
   * child reference string is derived.
   */
  public static Element get_ModelPartAsElement(SpotifyAlbum inObject, Element inParent, String inReferenceString) {

    boolean hasParent = inParent != null ? true : false;

    // The element is first built and filled with SpotifyItem-level content, and album content is
    // then added to it.
    org.dom4j.Element me = PackageFactory.getSpotifyItemContent(inObject, inParent, inReferenceString);

    // xsi:type is written only when the element is nested under a parent.
    if (hasParent)
      inObject.set_XsiType(me, inObject.get_DefaultName().getName());
    
    // Never incremented, so the tracks reference string always ends in "/[0]".
    int modelPartCount = 0;
    Namespace elementNS = me.getNamespace();
    // Iterates over a copy of the children, so the child list is not walked live while elements
    // are added.
    for (Iterator iter = new LinkedList(inObject.getChildren()).iterator(); iter.hasNext();) {
      Object child = iter.next();
      
      // Matched by identity against the current tracks part; every other child is ignored in this
      // pass.
      if (child == inObject.getTracks()) {
        SpotifyTracks cModelPart = inObject.getTracks();
        inObject.handleComments(me, cModelPart);
        Element ce = me.addElement(new QName("tracks", elementNS));
        String cInReferenceString = inReferenceString + "/" +
        "[" + modelPartCount + "]";
        // Compared by reference: tracks content is written only when its default name is the exact
        // SpotifyTracks.DEFAULT_QNAME object. The xsi:type is then stripped, since the reader
        // accepts a tracks element without one.
        if (cModelPart.get_DefaultName() == SpotifyTracks.DEFAULT_QNAME) {
          PackageFactory.getSpotifyTracksContent(inObject.getTracks(), ce, cInReferenceString);
          Attribute xsiType = ce.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
          if (xsiType != null)
            ce.remove(xsiType);
        }
        continue;
      }
    }
    // Attribute writes lag one step: a matching wrapper only records a pending name and value.
    // That pair is written at the start of the next iteration or after the loop.
    String lastAttributeName = null;
    String lastAttributeValue = null;
    for (Iterator iter = new LinkedList(inObject.getChildren()).iterator(); iter.hasNext();) {
      if (lastAttributeName != null && lastAttributeValue != null) {
        QName lastAttributeQName = new QName(lastAttributeName, me.getNamespace());
        String oldValue = me.attributeValue(lastAttributeQName);
        // An existing attribute is joined with the new value by a comma, so existing "X" and
        // pending "A" give "X,A".
        if (oldValue != null)
          lastAttributeValue = oldValue + "," + lastAttributeValue;
        me.addAttribute(lastAttributeQName, lastAttributeValue);
      }
      // Cleared on each pass so a pending attribute is written once; the stale value only matters
      // when a name is pending.
      lastAttributeName = null;
      Object cModelPart = iter.next();
      if (inObject.getTitleWrapper() == cModelPart) {
        StringWrapper wrapper = (StringWrapper)cModelPart;
        // Only wrappers flagged changed are written; an unchanged or absent property produces no
        // attribute.
        if (wrapper.is_Changed()) {
          lastAttributeName = "title";
          lastAttributeValue = wrapper.getStringValue();
        }
        continue;
      }
      
      if (inObject.getLinkWrapper() == cModelPart) {
        StringWrapper wrapper = (StringWrapper)cModelPart;
        if (wrapper.is_Changed()) {
          lastAttributeName = "link";
          lastAttributeValue = wrapper.getStringValue();
        }
        continue;
      }
      
      if (inObject.getCoverWrapper() == cModelPart) {
        StringWrapper wrapper = (StringWrapper)cModelPart;
        if (wrapper.is_Changed()) {
          lastAttributeName = "cover";
          lastAttributeValue = wrapper.getStringValue();
        }
        continue;
      }
      
      if (inObject.getArtistNameWrapper() == cModelPart) {
        StringWrapper wrapper = (StringWrapper)cModelPart;
        if (wrapper.is_Changed()) {
          lastAttributeName = "artistName";
          lastAttributeValue = wrapper.getStringValue();
        }
        continue;
      }
      
      if (inObject.getArtistIdWrapper() == cModelPart) {
        StringWrapper wrapper = (StringWrapper)cModelPart;
        if (wrapper.is_Changed()) {
          lastAttributeName = "artistId";
          lastAttributeValue = wrapper.getStringValue();
        }
        continue;
      }
      
    }

    // Writes the pending attribute left by the last matching child, which the loop never reached.
    // This write uses the plain name rather than a namespaced QName.
    if (lastAttributeName != null) {
      String oldValue = me.attributeValue(lastAttributeName);
      if (oldValue != null)
        lastAttributeValue = oldValue + "," + lastAttributeValue;
      me.addAttribute(lastAttributeName, lastAttributeValue);
    }
    
    return me;
  }




  @Override
  public void init(ModelPartContainerIf inLocalRoot, ModelPartContainerIf inGlobalRoot) {
    // Defaults are applied before references are resolved.
    super.initDefaultValues(inLocalRoot, inGlobalRoot);
    DefaultSpotifyAlbumImpl.initReferences(inLocalRoot, inGlobalRoot, this);
  }



  public static final void initReferences(
      ModelPartContainerIf inLocalRoot,
      ModelPartContainerIf inGlobalRoot,
      SpotifyAlbum inSpotifyAlbumInstance) {
    
    // Albums add no references of their own, so only the SpotifyItem references are set up.
    DefaultSpotifyItemImpl.initReferences(inLocalRoot, inGlobalRoot, inSpotifyAlbumInstance);

  }




  /**
   * Reads album content from inElement into inObject, consuming what it recognises so that the
   * final SpotifyItem pass sees only the remainder.
   */
  public static void set_ModelPartFromElement(SpotifyAlbum inObject,
      Element inElement, String inReferenceString) {

    if (inObject == null) {
      // With no target, a fresh album with no parent is created and filled.
      inObject = PackageFactory.newSpotifyAlbum((DefaultModelPart) null);
    }

    String xsiTypeName;
    String cText;
    String name;
    
    String namespaceURI;
    String elementName;
    String elementURI;

    int modelPartCount;
    String cInReferenceString;
    
    // Holds comments seen since the last element; they are attached to the next tracks part and
    // cleared when any other element follows.
    Collection tempCommentNodes = new LinkedList();
    // Counts how many child elements of each name have been seen; for two tracks elements, the
    // second gets modelPartCount 1.
    Map nameToElementMap = new HashMap();
    
    // Tracks elements are accepted only in the album's own default namespace.
    namespaceURI = inObject.get_DefaultNamespace().getURI();
    
    // Walks a copy because matched elements are removed from inElement's content during the loop.
    for (Iterator iter = new LinkedList(inElement.content()).iterator(); iter.hasNext();) {
      
      Node child = (Node) iter.next();
      
      if (child instanceof Comment) {
        tempCommentNodes.add(((Comment)child));
        continue;
      }
      
      if (child instanceof org.dom4j.Element) {
        
        org.dom4j.Element childElement = ((org.dom4j.Element)child);
        elementName = childElement.getName();
      
        elementURI = childElement.getNamespaceURI();
        
        modelPartCount = 0;
        Integer count = (Integer) nameToElementMap.get(elementName);
        if (count != null)
          modelPartCount = count.intValue();
        nameToElementMap.put(elementName, Integer.valueOf(modelPartCount + 1));

        cInReferenceString = inReferenceString + "/@" + elementName;
        xsiTypeName = childElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
        if (xsiTypeName != null) {
          // Drops any namespace prefix, so "sp:SpotifyTracks" becomes "SpotifyTracks"; with no
          // colon, indexOf gives -1 and the whole value is kept.
          xsiTypeName = xsiTypeName.substring(xsiTypeName.indexOf(":") +1);
        }
        
        if (elementName.equals("tracks") && elementURI.equals(namespaceURI) ) {
          // A tracks element typed as anything else is reported on standard output, skipped and
          // left in inElement.
          if (xsiTypeName != null && !xsiTypeName.equals("SpotifyTracks")) {
                System.out.println("!!! Invalid xsi:type -" + xsiTypeName + "- at " + inReferenceString);
                continue;
          }  
          // The new tracks part is created with the album as parent, filled from the element, then
          // installed on the album.
          SpotifyTracks newClass = PackageFactory.newSpotifyTracks(inObject);
          PackageFactory.setSpotifyTracksContent(newClass, childElement, cInReferenceString);
          inObject.setTracks(newClass);
          Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newClass);
          // Removed so that the SpotifyItem reader called at the end does not handle this element
          // again.
          inElement.remove(child);
          continue;
        }
        tempCommentNodes.clear();
        
      }  
      
    }
    
    // Attributes are also walked over a copy, since matched ones are removed.
    for (Iterator iter = new LinkedList(inElement.attributes()).iterator(); iter.hasNext();) {
      
      Attribute childAttribute = (Attribute) iter.next();
      name = DefaultSpotifyAlbumImpl.getAttributeName(childAttribute.getQName());
      cText = childAttribute.getText();

      
      // Each of the five album attributes installs a fresh wrapper holding the raw text and is
      // consumed; all other attributes remain for the item-level reader.
      if (name.equals("title")) {
        StringWrapper wrapper = new StringWrapper(inObject, cText);
        inObject.setTitleWrapper(wrapper);
        inElement.remove(childAttribute);
        continue;
      }
      
      if (name.equals("link")) {
        StringWrapper wrapper = new StringWrapper(inObject, cText);
        inObject.setLinkWrapper(wrapper);
        inElement.remove(childAttribute);
        continue;
      }
      
      if (name.equals("cover")) {
        StringWrapper wrapper = new StringWrapper(inObject, cText);
        inObject.setCoverWrapper(wrapper);
        inElement.remove(childAttribute);
        continue;
      }
      
      if (name.equals("artistName")) {
        StringWrapper wrapper = new StringWrapper(inObject, cText);
        inObject.setArtistNameWrapper(wrapper);
        inElement.remove(childAttribute);
        continue;
      }
      
      if (name.equals("artistId")) {
        StringWrapper wrapper = new StringWrapper(inObject, cText);
        inObject.setArtistIdWrapper(wrapper);
        inElement.remove(childAttribute);
        continue;
      }
      
  
      // xsi:type is left on the element, and unknown attributes also pass through untouched.
      if (childAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
        continue;
      }
    }
    

    // Runs last, on the element stripped of the album's own nodes.
    PackageFactory.setSpotifyItemContent(inObject, inElement, inReferenceString);
  }

}
