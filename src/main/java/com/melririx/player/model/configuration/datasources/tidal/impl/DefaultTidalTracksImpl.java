/*
 * Writes a collection of tracks as a dom4j element with one "track" child per TidalTrack, and
 * rebuilds the collection from such an element. On write, the base element comes from
 * MelririxModelPart; the part's children are then scanned in order, and each one that also appears
 * in the track list becomes a "track" element. On read, comments are gathered and attached to the
 * next track built. A "track" element becomes a new track only if it is in the part's default
 * namespace and has no xsi:type or the type "TidalTrack". Elements that are used are removed
 * before the remaining content goes to MelririxModelPart.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.configuration.datasources.tidal.TidalTracks;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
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

@SuppressWarnings("unused")
public class DefaultTidalTracksImpl extends TidalTracks {

	public DefaultTidalTracksImpl(DefaultModelPart p_parent) {
		super(p_parent);
	}

	@Override
	public Element get_AsElement(Element p_parentElement, String p_reference) {
		return PackageFactory.getTidalTracksContent(this , p_parentElement, p_reference);
	}

	public static Element get_ModelPartAsElement(TidalTracks p_modelPart, Element p_parentElement, String p_reference) {
		Element r_element = MelririxModelPart.get_ModelPartAsElement(p_modelPart, p_parentElement, p_reference);
		
		// write direct Subelements
	  int v_currentElementCount = 0;
	  LinkedList<Object> v_childClone = new LinkedList<Object>(p_modelPart.getChildren());
		Iterator<Object> v_childIter = v_childClone.iterator();
		Namespace v_childNamespace = r_element.getNamespace();
		// The outer loop over children fixes the output order, while the inner loop over
		// getTrack() decides which children are tracks.
		while(v_childIter.hasNext()) {
			Object v_child = v_childIter.next();
			
			Iterator<TidalTrack> v_subTrackIter = p_modelPart.getTrack().iterator();
			while(v_subTrackIter.hasNext()) {
				Object v_subTrackObj = v_subTrackIter.next();
				if (v_subTrackObj == v_child) {
		  		TidalTrack v_track = (TidalTrack)v_subTrackObj;
		  		
		  		// Comments for the track are handled before its child element is added to
		  		// r_element.
		  		p_modelPart.handleComments(r_element, v_track);
		  		
		  		Element v_childElement = r_element.addElement(new QName("track", v_childNamespace));
	  			String v_currentReference = p_reference + "/" + "[" + v_currentElementCount + "]";
		  		// Content is written only for tracks whose default name is the TidalTrack default
		  		// QName; any xsi:type attribute the content writer put on the child is then
		  		// removed, so the child is a plain "track" element.
		  		if( (((Dom4jPersistableModelPart)v_track)).get_DefaultName() == TidalTrack.DEFAULT_QNAME) {
		  			com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalTrackContent((TidalTrack)v_subTrackObj, v_childElement, v_currentReference);
		  			
		  			Attribute v_xsiTypeAttr = v_childElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
		  			if(v_xsiTypeAttr != null) {
		  				v_childElement.remove(v_xsiTypeAttr);
		  			}
		  		}
	  			break;
		  	}
				v_currentElementCount ++;
			}
		}
		return r_element;
	}

	public static void set_ModelPartFromElement(TidalTracks p_modelPart, Element p_element, String p_reference) {
		if (p_modelPart == null) {
			p_modelPart = PackageFactory.newTidalTracks((DefaultModelPart) null);
		}
	  // Copies the content list because the track elements that are read are removed from
	  // p_element during the loop.
	  LinkedList<Object> v_childClone = new LinkedList<Object>(p_element.content());
	  Iterator<?> v_childIter = v_childClone.iterator();
	  Collection<Comment> v_preComments = new LinkedList<Comment>();
	  Map<String, Integer> v_elementCounts = new HashMap<String, Integer>();
  	String v_defaultNS = p_modelPart.get_DefaultNamespace().getURI();
	  while(v_childIter.hasNext()) {
	  	Node v_child = (Node) v_childIter.next();
	  	
	  	if(v_child instanceof org.dom4j.Comment) {
	  		// Comments found before an element are collected and applied to the track built from
	  		// the next accepted element.
	  		v_preComments.add((org.dom4j.Comment)v_child);
	  	}
	  	else if(v_child instanceof Element) {
	    	Element v_childElement = (Element) v_child;
	    	String v_localName = v_childElement.getName();
	    	String v_namespaceUri = v_childElement.getNamespaceURI();
		  	
	    	Integer v_elementNumberInteger = v_elementCounts.get(v_localName);
	    	int v_elementNumber = (v_elementNumberInteger != null) ? v_elementNumberInteger : 0; 
	    	// Counts elements per local name, so the first and second "track" get references
	    	// ending in "/@track.0" and "/@track.1".
	    	v_elementCounts.put(v_localName, v_elementNumber + 1); 
	    	
	    	String v_currentReference = p_reference + "/@" + v_localName;
	    	
	    	String v_xsiType = v_childElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
	    	if(v_xsiType != null) {
	    		// strip namespace prefix
	    		int idx = v_xsiType.indexOf(":");
	    		v_xsiType = v_xsiType.substring(idx + 1);
	    	}

	    	if(v_localName.equals("track") && (v_namespaceUri.equals(v_defaultNS))) {

	    		if ((v_xsiType == null) || v_xsiType.equals("TidalTrack")) {
			  		TidalTrack v_track = PackageFactory.newTidalTrack(p_modelPart);
		  			com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalTrackContent(v_track, v_childElement, v_currentReference + "." + v_elementNumber);
		  			p_modelPart.addTrack(v_track);
		  			Dom4jPersistableModelPart.applyCommentNodes(v_preComments, v_track);
			  		// Removing the element means MelririxModelPart.set_ModelPartFromElement does
			  		// not process it again.
			  		p_element.remove(v_child);
	    		}
	    		else {
						// A "track" element with another xsi:type is only reported on standard
						// output and stays in p_element.
						System.out.println("!!! Invalid xsi:type -"+v_xsiType+"- at "+p_reference);
	    		}
	    	}
	    	else {
	    	String v_class = String.valueOf(p_modelPart.getClass());
	  		// Elements other than "track" in the default namespace are reported here and left in
	  		// p_element for the generic reader.
	  		System.out.println(v_class+" !!! Unknown subelement -"+v_localName+"- at "+p_reference);
				}
	  	}
	  }

	  MelririxModelPart.set_ModelPartFromElement(p_modelPart, p_element, p_reference);		
	}

}
