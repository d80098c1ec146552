/*
 * Converts a tracks model part to and from a dom4j element. Writing builds the element through the
 * shared model-part writer. It then adds one namespaced "track" child for each child that is also
 * in the track list, and the package factory fills that child. Reading walks the element's content
 * and turns each "track" child in the model's default namespace into a track added to the model.
 * Comments seen before a track are attached to it, and each consumed node is removed; whatever
 * remains goes to the shared model-part reader.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTracks;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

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

public class DefaultDeezerTracksImpl extends DeezerTracks {

	
	public DefaultDeezerTracksImpl(DefaultModelPart parent) {
		super(parent);
	}

	
  public Element get_AsElement(Element parentElement, String reference) {

    return PackageFactory.getDeezerTracksContent(this, parentElement, reference);
  }

  public static Element get_ModelPartAsElement(DeezerTracks modelPart, Element parentElement, String reference) {

		Element element   = MelririxModelPart.get_ModelPartAsElement(modelPart, parentElement, reference);

		int currentElementCount = 0;
		
		// Children are taken in their own order from a copy of the list. Each is looked up in the
		// track list by identity so that its position can go into the reference, and children not
		// in that list produce no subelement.
		for (Iterator i = new LinkedList(modelPart.getChildren()).iterator(); i.hasNext();) {

		  Object child = i.next();
		  currentElementCount = 0;
		  {
        // The counter is raised only when the loop moves on, and a match breaks out first, so it
        // holds the zero-based position: with reference "r" the third track is written as "r/[2]".
        for (Iterator j = modelPart.getTrack().iterator(); j.hasNext(); currentElementCount++) {

          Object current = j.next();

          if (current == child) {

            ModelPart cModelPart = (ModelPart)current;

            modelPart.handleComments(element, cModelPart);

            Namespace currentNamespace  = element.getNamespace();
            Element   subElement        = element.addElement(new QName("track", currentNamespace));

            
            String currentReference = reference + '/' + ("[" + currentElementCount + "]");

            // Content is filled in only when the child's default name is the same object as the
            // track type's default name; otherwise the track element stays empty. Any xsi:type the
            // factory added is removed, leaving the type implied by the "track" element name.
            if (((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == DeezerTrack.DEFAULT_QNAME) {
              
              PackageFactory.getDeezerTrackContent((DeezerTrack)current, subElement, currentReference);
              Attribute xsiType   = subElement.attribute (XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
              
              if (xsiType != null) {
              		subElement.remove(xsiType);
              }
            }
            
            break;
          }
        }
      }
		}
										
		return element;
	}


  public static void set_ModelPartFromElement(DeezerTracks modelPart, Element element, String reference) {

    // With no target given, a fresh tracks part without a parent is created to read into.
    if (modelPart == null) {
    	modelPart = PackageFactory.newDeezerTracks((DefaultModelPart) null);
    }
    
    Collection tempCommentNodes = new LinkedList();
    Map<String, Integer> elementNames = new HashMap<String, Integer>();
    String namespaceURI = modelPart.get_DefaultNamespace().getURI();
    
    // A copy of the content is iterated because consumed track elements are removed from the
    // element during the loop.
    for (Iterator i = new LinkedList(element.content()).iterator(); i.hasNext();) {
     
      Node subNode = (Node)i.next();
      
      // Comments are held back and applied to the next track read, so they go with the element
      // they precede.
      if (subNode instanceof Comment) {
      	tempCommentNodes.add((Comment)subNode);
      } else if (subNode instanceof Element) {

      	Element subElement = (Element)subNode;

      	String elementName = subElement.getName();
      	String elementNamespace = subElement.getNamespaceURI();

      	// running index of sibling elements with the same name
      	int currentElementCount = 0;
      	// Siblings are counted per element name: with reference "r" the first "track" is read with
      	// "r/@track.0" and the second with "r/@track.1".
      	Integer currentElementCountInteger = elementNames.get(elementName);
      	if (currentElementCountInteger != null) {
      		currentElementCount = currentElementCountInteger.intValue();
      	}
      	elementNames.put(elementName, currentElementCount + 1);

      	String currentReference = reference + "/@" + elementName;

      	String xsiType = subElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
        
        if (xsiType != null) {
        	// Strips any prefix, so "x:DeezerTrack" becomes "DeezerTrack"; without a colon indexOf
        	// gives -1 and the whole value is kept.
        	xsiType = xsiType.substring(xsiType.indexOf(":") +1);
        }

        {
          if (elementName.equals("track") && elementNamespace.equals(namespaceURI)) {

            // A track element whose xsi:type names another type is only reported and stays in the
            // element.
            if (xsiType != null && !xsiType.equals("DeezerTrack")) {
              System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + reference);
            } else {

            	DeezerTrack newTrack = PackageFactory.newDeezerTrack(modelPart);

            	PackageFactory.setDeezerTrackContent(newTrack, subElement, currentReference + "." + currentElementCount);

            	modelPart.addTrack(newTrack);

            	Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newTrack);

              element.remove(subNode);
            }
          } else {
            // Elements with another name or namespace are reported and left in place for the
            // shared reader below.
            System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + reference);
          }
        }
      }
    }
		// Runs after the loop, so the shared reader only sees nodes that were not consumed as
		// tracks.
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
 }
}
