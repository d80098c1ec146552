/*
 * Converts a Spotify playlist model part to and from a dom4j element. A nested tracks element
 * holds the SpotifyTracks child. The title, link, cover, artistName and artistId wrappers map to
 * attributes, and the rest goes through the factory's item-level methods. Writing builds the
 * item-level element, adds xsi:type when a parent is given, appends the tracks element, and then
 * emits attributes for changed wrappers. Reading handles child elements first, moving comments
 * that precede a tracks element onto the new tracks part, then consumes the known attributes
 * before handing the pruned element to the item-level reader.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyPlaylist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTracks;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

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

public class DefaultSpotifyPlaylistImpl extends SpotifyPlaylist
{
	public DefaultSpotifyPlaylistImpl(DefaultModelPart parent)
	{
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String name)
	{
		return PackageFactory.getSpotifyPlaylistContent(this, parent, name);
	}
	
	public static Element get_ModelPartAsElement(SpotifyPlaylist modelPart, Element parent, String name)
	{
	    // A non-null parent marks the element as nested, and it then gets an xsi:type naming the
	    // local part of the playlist's default name.
	    boolean flat = (parent != null);
	    Element element = PackageFactory.getSpotifyItemContent(modelPart, parent, name);
	    if (flat) {
	        modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
	    }
		// generate children
		int index = 0;
		// In the first pass, only the child that is the current tracks container produces output.
		// Its comments are written first so that they come before the tracks element.
		Iterator iter = new LinkedList(modelPart.getChildren()).iterator();
		Namespace ns = element.getNamespace();
		while(iter.hasNext() == true) {
			Object child = iter.next();
			SpotifyTracks container = modelPart.getTracks();
			if (container == child) {	
				modelPart.handleComments(element, (ModelPart) container);
				Element childElement = element.addElement(new QName("tracks",ns));
				String childName = name + "/[" + index + "]";
				 // Content is written only when the container's default name is the very
				 // SpotifyTracks.DEFAULT_QNAME object. Otherwise the tracks element stays empty.
				 if (((Dom4jPersistableModelPart)container).get_DefaultName() == SpotifyTracks.DEFAULT_QNAME) {
				    PackageFactory.getSpotifyTracksContent(container, childElement, childName);
				    // Any xsi:type that the tracks writer added is removed, so the nested tracks
				    // element carries none.
				    Attribute xsiTypeAttr = childElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				    if (xsiTypeAttr != null) {
				        childElement.remove(xsiTypeAttr);
				    }
	            }
			}
		}

		// generate deferred attributes
		String lastAttrName = null;
		String lastAttrValue = null;
		// The second pass goes over a fresh copy of the children and emits attributes. A changed
		// wrapper is held pending and written when the next child is taken or after the loop ends.
		iter = new LinkedList(modelPart.getChildren()).iterator();
		while(iter.hasNext() == true) {
		  
		  // handle deferred last attribute
		  if (lastAttrValue != null && lastAttrName != null) {
		  	QName qName = new QName(lastAttrName,element.getNamespace());
		  	String value = element.attributeValue(qName); 
			// An existing attribute is extended, so artistName="A" plus a pending "B" gives
			// artistName="A,B".
			if (value != null) { // concatenate adjacent wrappers
				 lastAttrValue = value + "," + lastAttrValue;
			}
			element.addAttribute(qName,lastAttrValue);
		}
		 lastAttrName = null;
		 
		Object child = iter.next();
		  if (modelPart.getTitleWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "title";
				 lastAttrValue = ((AbstractWrapper)wrapper).getStringValue();
			}
		  } else if (modelPart.getLinkWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "link";
				 lastAttrValue = ((AbstractWrapper)wrapper).getStringValue();
			}
		  } else if (modelPart.getCoverWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "cover";
				 lastAttrValue = ((AbstractWrapper)wrapper).getStringValue();
			}
		  } else if (modelPart.getArtistNameWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "artistName";
				 lastAttrValue = ((AbstractWrapper)wrapper).getStringValue();
			}
		  } else if (modelPart.getArtistIdWrapper() == child) {
		  	
		  	ModelPart wrapper = (ModelPart)child;
			if (((AbstractWrapper)wrapper).is_Changed() == true) {
				 lastAttrName = "artistId";
				 lastAttrValue = ((AbstractWrapper)wrapper).getStringValue();
			}
		  }
		}
		
		// final - handle deferred last attribute
		if (lastAttrName != null) {
			String value = element.attributeValue(lastAttrName); 
			if (value != null) { // concatenate adjacent wrappers
				lastAttrValue = value + "," + lastAttrValue;
			}
			element.addAttribute(lastAttrName,lastAttrValue);
		}

	    return element;
	}
	
	@Override
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
	{
		// Default values are set before references are resolved.
		super.initDefaultValues(localRoot,globalRoot);
		initReferences(localRoot,globalRoot,this);
	}
	
	public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, SpotifyPlaylist modelPart)
	{
		DefaultSpotifyItemImpl.initReferences(localRoot,globalRoot,modelPart);
	}
	
	/**
	 * A null modelPart is replaced by a new parentless playlist that only this call sees.
	 */
	public static void set_ModelPartFromElement(SpotifyPlaylist modelPart, Element element, String name)
	{
		if (modelPart == null) {
			modelPart = PackageFactory.newSpotifyPlaylist((DefaultModelPart) null);
		}
		
		// process the direct child elements
		Iterator iter = new LinkedList(element.content()).iterator();
		Collection tempNodes = new LinkedList();
		Map<String,Integer> indexMap = new HashMap<String,Integer>();
		String defaultNamespace = modelPart.get_DefaultNamespace().getURI();
	 	while (iter.hasNext() == true) {
			Node node = (Node) iter.next();
			// first store all Comments that might be on top of a child element in temporary list
			if (node instanceof Comment) {
				tempNodes.add((Comment)node);
				continue;
			}
			if (node instanceof Element == false) {
				continue;
			}
			Element child = (Element) node;
			String childName = child.getName();
			String childNamespaceURI = child.getNamespaceURI();			

			// count element names
			int index = 0;
			if (indexMap.get(childName) != null) {
				index = indexMap.get(childName);
			}
			indexMap.put(childName,index + 1);
			
			String childPath = name + "/@" + childName;
			String childType = child.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			if (childType != null) {
			    // Keeps only the text after the first colon, turning "xs:SpotifyTracks" into
			    // "SpotifyTracks". When there is no colon, indexOf returns -1 and the whole value
			    // is kept.
			    childType = childType.substring(childType.indexOf(":") + 1); // strip off namespace prefix
			}
			 // A tracks element is recognised only in the playlist's default namespace. If it
			 // states an xsi:type other than SpotifyTracks, it is reported and left on the
			 // element.
			 if (childName.equals("tracks") && childNamespaceURI.equals(defaultNamespace)) {
			    if (childType != null && !childType.equals("SpotifyTracks")) {
			     	System.out.println("!!! Invalid xsi:type -" + childType + "- at " + name);
					continue;
			    }
			    // The new tracks part takes the playlist as its parent and is filled using the
			    // path name/@tracks. It then receives the buffered comments and is removed from
			    // the element, so the item-level reader never sees it.
			    SpotifyTracks childMP = PackageFactory.newSpotifyTracks(modelPart);
				PackageFactory.setSpotifyTracksContent( childMP, child, childPath);
				modelPart.setTracks(childMP);
				Dom4jPersistableModelPart.applyCommentNodes(tempNodes, (ModelPart) childMP);
				element.remove(node);
				continue;
			}
			// lose no-more-valid comments if necessary
			tempNodes.clear();
		}
		
		// process wrapper attributes
		iter = new LinkedList(element.attributes()).iterator();
		while (iter.hasNext()) {
			Attribute attr = (Attribute) iter.next();
			String attrName = getAttributeName(attr.getQName());
			String attrValue = attr.getText();
			 
			if (attrName.equals("title")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setTitleWrapper(wrapper);
				element.remove(attr);
				 
			} else if (attrName.equals("link")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setLinkWrapper(wrapper);
				element.remove(attr);
				 
			} else if (attrName.equals("cover")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setCoverWrapper(wrapper);
				element.remove(attr);
				 
			} else if (attrName.equals("artistName")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setArtistNameWrapper(wrapper);
				element.remove(attr);
				 
			} else if (attrName.equals("artistId")) {

				StringWrapper wrapper = new StringWrapper(modelPart,attrValue);
				modelPart.setArtistIdWrapper(wrapper);
				element.remove(attr);
				 
			} else  if (!(attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))) {
				// unknown attributes are left on the element
			}
		}
		
		// Receives the element with the consumed tracks node and playlist attributes already
		// stripped.
		PackageFactory.setSpotifyItemContent(modelPart, element, name);
	}
}
