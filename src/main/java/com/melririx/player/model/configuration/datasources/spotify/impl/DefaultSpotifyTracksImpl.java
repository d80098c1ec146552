/*
 * Serializes a list of Spotify tracks as repeated track child elements and rebuilds the list from
 * them. Writing runs the common model-part serializer first, then adds a track element for each
 * child that is one of the tracks, carrying the track's comments and content under a positional
 * reference. Reading walks the element's content in document order and collects comment nodes.
 * Each track element of the expected namespace and type becomes a new SpotifyTrack that receives
 * those comments, and consumed elements are removed before the remainder goes to the common
 * reader.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTracks;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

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

public class DefaultSpotifyTracksImpl extends SpotifyTracks {


	public DefaultSpotifyTracksImpl(DefaultModelPart modelPartContainer) {
		super(modelPartContainer);

	}
	@Override
	public Element get_AsElement(Element parentElement,String reference) {
		return PackageFactory.getSpotifyTracksContent(this,parentElement,reference);
	}
	public static Element get_ModelPartAsElement(SpotifyTracks mp
			,Element element
			,String reference) {
		element=MelririxModelPart.get_ModelPartAsElement(mp,element,reference);// handle supertype
		int start=0;
		Iterator<ModelPart> it=new LinkedList<ModelPart>(mp.getChildren()).iterator();
		Object child;
		Iterator<SpotifyTrack> it_Track;
		Object child_Track;
		Namespace elementNamespace;
		elementNamespace=element.getNamespace();
		// The track list is searched by identity for each child, and start counts the tracks
		// passed, so it ends as the matched track's index; a child that is not a track finds no
		// match and adds nothing.
		while(it.hasNext()) {
			child=it.next();
			it_Track=mp.getTrack().iterator();
			start=0;
			while(it_Track.hasNext()) {
				child_Track=it_Track.next();
				if(child_Track==child) {
					final ModelPart amp=(ModelPart) child_Track;
					// handle comment nodes
					mp.handleComments(element,(ModelPart)child_Track);

					final Element newElement=element.addElement(new QName("track",elementNamespace));
					// remove default created xsi:type information if the instance and type are the same
					if(((Dom4jPersistableModelPart)amp).get_DefaultName()==SpotifyTrack.DEFAULT_QNAME) {
						// Reached only when the track's default name is
						// SpotifyTrack.DEFAULT_QNAME. The reference gets the index, for example
						// "list/[2]" for the third track, and any xsi:type left on the new element
						// is removed because the track element already implies that type.
						PackageFactory.getSpotifyTrackContent(
								(SpotifyTrack)child_Track
								,newElement
								,reference+"/"+"["+start+"]");
						Attribute xsiTypeAttr=newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if(xsiTypeAttr!=null)
							newElement.remove(xsiTypeAttr);
					}
					break;} else {start++;}
			}
		} // for each subelement ...
		return element;
	}

public static void set_ModelPartFromElement(SpotifyTracks mp
		,Element element,String reference) {
	// A null target is replaced by a new list from the factory with no container.
	if(mp==null) {
		mp=PackageFactory.newSpotifyTracks((DefaultModelPart) null);

	}
	String fullName; // recent subelement name
	Element subelement;
	Iterator<Object> iterator;
	Object o;
	Collection<Comment> tempCommentNodes=new LinkedList<Comment>();
	// The following map counts the occurrence of subelement x in the current model part to get the array-index ...
	Map<String,Integer> elementNames=new HashMap<String,Integer>();
	int index;
	String ref;
	String namespace=mp.get_DefaultNamespace().getURI();
	String elementNamespace;
	// Iterates a copy because matched elements are removed from element inside the loop.
	iterator= new LinkedList<Object>(element.content()).iterator();// we preserve the order of children by using content instead of elements
	while(iterator.hasNext()) {
		o=iterator.next();
		if(o instanceof Comment)
			tempCommentNodes.add((Comment)o);
		else if(o instanceof Element) {
			subelement=(Element)o;
			fullName=subelement.getName();
			elementNamespace=subelement.getNamespaceURI();
			{ // collect identical assignments at the same time
				// Counts earlier siblings of the same name before the namespace check, so the
				// first track gets index 0 and the second gets 1, which gives refs such as
				// "cfg/@track.1".
				index=0;
				Integer i=elementNames.get(fullName);
				if(i!=null) index=i;
				elementNames.put(fullName,index+1);
			}
			ref=reference+"/@"+fullName;
			String attrValue=subelement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			if(attrValue!=null) {
				// Drops any namespace prefix, so "sp:SpotifyTrack" becomes "SpotifyTrack"; a value
				// without a colon is kept whole because indexOf returns -1.
				attrValue=attrValue.substring(attrValue.indexOf(":")+1);
			}
			// Only track elements in this part's default namespace whose xsi:type is absent or
			// SpotifyTrack are read; anything else is reported on standard output and left on the
			// element.
			if(fullName.equals("track")&&(elementNamespace.equals(namespace))) {
				if((attrValue==null)||(attrValue.equals("SpotifyTrack"))) {
					SpotifyTrack v=PackageFactory.newSpotifyTrack(mp);
					PackageFactory.setSpotifyTrackContent(v,subelement,ref+"."+index);
					mp.addTrack(v);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, v);
					// The consumed element is removed so that the common reader, which runs after
					// the loop, sees only what was not handled here.
					element.remove((Node)o);
				}
				else {System.out.println("!!! Invalid xsi:type -"+attrValue+"- at "+reference);}
			} else { System.out.println(mp.getClass()+" !!! Unknown subelement -"+fullName+"- at "+reference);}
		} // if it is an element
	} // while
	MelririxModelPart.set_ModelPartFromElement(mp,element,reference);// handle supertype
}
}
