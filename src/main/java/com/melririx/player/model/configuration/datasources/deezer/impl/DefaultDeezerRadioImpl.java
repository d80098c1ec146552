/*
 * Converts a radio playlist entry to and from a dom4j element. Writing starts from the aggregate
 * playlist entry's element, nests the current and actual tracks as child elements, and then adds
 * the cover, title and artistId values as attributes. Reading does the reverse: it takes out the
 * track elements and those three attributes and hands what is left of the element to the aggregate
 * playlist entry reader. Both directions loop over copies of the child or attribute lists. init
 * sets default values first and then resolves references through the aggregate playlist entry
 * implementation.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;
import com.melririx.player.model.playlist.impl.DefaultAggregatePlaylistEntryImpl;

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

public abstract class DefaultDeezerRadioImpl extends DeezerRadio {

	
	
	public DefaultDeezerRadioImpl(DefaultModelPart parent) {
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element pParent, String pReference) {
		return PackageFactory.getDeezerRadioContent(this, pParent, pReference);
	}
	
	public static Element get_ModelPartAsElement(DeezerRadio pModelPartElement, Element pParent, String pReference) {
		// True whenever a parent element is passed in, and only then is an xsi:type attribute,
		// named after this part's default QName, written onto the result.
		boolean localIsRootRequest = (pParent != null);//handle root request
		Element localElement = com.melririx.player.model.factories.playlist.PackageFactory.getAggregatePlaylistEntryContent(pModelPartElement, pParent, pReference);
		if(localIsRootRequest){//handle root request
			pModelPartElement.set_XsiType(localElement, pModelPartElement.get_DefaultName().getName());
		}
		//add overridden children
		int localElementBaseCounter = 0;
		// Walks a copy of the children and picks out the track parts by identity; other children
		// are ignored here. Because the branches are chained with else, a part that is both the
		// current and the actual track is written once, as currentTrack.
		Iterator<Object> localIter = new LinkedList<Object>(pModelPartElement.getChildren()).iterator();
		Namespace localCurrentNamespace = localElement.getNamespace(); /* cached namespace */
		while(localIter.hasNext()){
			Object localChildModelPart = localIter.next();
			if(pModelPartElement.getCurrentTrack() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) pModelPartElement.getCurrentTrack();
				pModelPartElement.handleComments(localElement, cModelPart);
				Element cElement = localElement.addElement(new QName("currentTrack", localCurrentNamespace));
				// The counter is shared by both branches, so with pReference "/radio" the first
				// track element written gets "/radio/[0]" and the second gets "/radio/[1]".
				String cReference = pReference + "/" + "[" + localElementBaseCounter++ + "]";
				QName xsitype = ((Dom4jPersistableModelPart)cModelPart).get_DefaultName();
				// Content is written only when the track's default name is that very QName
				// instance; otherwise the currentTrack element stays empty. Any xsi:type the track
				// writer added is then dropped, because the reader takes a currentTrack without
				// xsi:type as a DeezerTrack.
				if(xsitype == DeezerTrack.DEFAULT_QNAME){
					PackageFactory.getDeezerTrackContent((DeezerTrack) cModelPart, cElement, cReference);
					
			        Attribute a = cElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			        if(a != null)
			        	cElement.remove(a);
				}
			}else
			if(pModelPartElement.getActualTrack() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) pModelPartElement.getActualTrack();
				pModelPartElement.handleComments(localElement, cModelPart);
				Element cElement = localElement.addElement(new QName("actualTrack", localCurrentNamespace));
				String cReference = pReference + "/" + "[" + localElementBaseCounter++ + "]";
				QName xsitype = ((Dom4jPersistableModelPart)cModelPart).get_DefaultName();
				if(xsitype == DeezerTrack.DEFAULT_QNAME){
					PackageFactory.getDeezerTrackContent((DeezerTrack) cModelPart, cElement, cReference);
					
			        Attribute a = cElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			        if(a != null)
			        	cElement.remove(a);
				}
			}
		}
		// add properties
		String tName = null;
		// Attributes are written one step late: each pass first flushes the name and value chosen
		// for the previous child and then picks a new pair, and the final pair is flushed after
		// the loop. Only wrappers whose is_Changed() is true yield a pair, so an unchanged cover,
		// title or artistId gets no attribute.
		String tValue = null;
		localIter = new LinkedList<Object>(pModelPartElement.getChildren()).iterator();
		while(localIter.hasNext()){
			if(tName != null && tValue != null){
				QName tQName = new QName(tName, localElement.getNamespace());
				String tActualValue = localElement.attributeValue(tQName);
				if(tActualValue != null){
					// An attribute that already exists is extended with a comma, e.g. an existing
					// title "A" plus a new "B" gives title="A,B".
					tValue = tActualValue + "," + tValue;					
				}
				localElement.addAttribute(tQName, tValue);
			}
			
			// Clearing the name means a child that yields no pair flushes nothing next pass, even
			// though tValue still holds the last value.
			tName = null;
			Object localChildModelPart = localIter.next();
			if(pModelPartElement.getCoverWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "cover";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getTitleWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "title";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getArtistIdWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "artistId";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}
		}
		// Flushes the pair picked for the last child, which no later pass of the loop could write.
		if(tName != null){
			String tActualValue = localElement.attributeValue(tName);
			if(tActualValue != null){
				tValue = tActualValue + "," + tValue;					
			}
			localElement.addAttribute(tName, tValue);
		}
		return localElement;
	}

	/**
	 * Defaults are put in place before references are resolved.
	 */
	@Override
	public void init(ModelPartContainerIf pRootLocal, ModelPartContainerIf pRootGlobal) {
		super.initDefaultValues(pRootLocal, pRootGlobal);//set default values for attr and elements
		initReferences(pRootLocal, pRootGlobal, this);
	}

	/**
	 * The radio adds no references of its own; resolution is left to the aggregate playlist entry.
	 */
	public static final void initReferences(ModelPartContainerIf pRootLocal, ModelPartContainerIf pRootGlobal, DeezerRadio pModelPart) {
		DefaultAggregatePlaylistEntryImpl.initReferences(pRootLocal, pRootGlobal, pModelPart);
	}

	/**
	 * Consumes what it recognizes from pParent: matched track elements and attributes are removed,
	 * so the aggregate playlist entry reader called at the end sees only the remainder.
	 */
	public static void set_ModelPartFromElement(DeezerRadio pModelPart, Element pParent, String pReference) {
		// With no part given, a parent-less radio is created and filled instead.
		if(pModelPart == null)
			pModelPart = PackageFactory.newDeezerRadio((DefaultModelPart) null);
		//set children
		Iterator<Object> localIter = new LinkedList<Object>(pParent.content()).iterator();
		// Comments are collected as they come and attached to the next track element read; an
		// element of any other name in between discards them, so comments only travel with the
		// track element that follows them.
		Collection<Comment> localComments = new LinkedList<Comment>();
		Map<String, Integer> elementNames = new HashMap<String, Integer>(); 
		String namespace = pModelPart.get_DefaultNamespace().getURI();
		// Runs over a copy of the content because matched elements are removed from pParent inside
		// the loop.
		while(localIter.hasNext()) {
			Node localChildNode = (Node) localIter.next();
			if(localChildNode instanceof Comment) {
				localComments.add((Comment) localChildNode);
			}else
			if(localChildNode instanceof Element) {
				Element childElement = (Element) localChildNode;
				String tagName = childElement.getName();
				String tagNamespace = childElement.getNamespaceURI();
				int number = 0;
				Integer nr = elementNames.get(tagName);
				if(nr != null)
					number = nr.intValue();
				elementNames.put(tagName, number + 1);
				String localReference = pReference + "/@" + tagName;
				
				// The prefix is cut at the first colon, so "d:DeezerTrack" becomes "DeezerTrack";
				// a value without a colon stays whole because indexOf returns -1.
				String xsitype = childElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if(xsitype != null)
					xsitype = xsitype.substring(xsitype.indexOf(":") + 1);
				// Matches only currentTrack in the part's own default namespace; the same name in
				// another namespace falls to the branch that clears the comments.
				if(tagName.equals("currentTrack") && tagNamespace.equals(namespace)){
					// A missing xsi:type counts as DeezerTrack. Any other type is printed to
					// standard output and the element is skipped, left in pParent with the
					// collected comments kept.
					if(xsitype != null && !xsitype.equals("DeezerTrack")){
						System.out.println("!!! Invalid xsi:type -"+xsitype+"- at "+pReference);
						continue;
					}
					DeezerTrack model;
					model = PackageFactory.newDeezerTrack(pModelPart);
					PackageFactory.setDeezerTrackContent(model, childElement, localReference);
					pModelPart.setCurrentTrack(model);
					Dom4jPersistableModelPart.applyCommentNodes(localComments, model);
					pParent.remove(localChildNode);
				}else
				if(tagName.equals("actualTrack") && tagNamespace.equals(namespace)){
					if(xsitype != null && !xsitype.equals("DeezerTrack")){
						System.out.println("!!! Invalid xsi:type -"+xsitype+"- at "+pReference);
						continue;
					}
					DeezerTrack model;
					model = PackageFactory.newDeezerTrack(pModelPart);
					PackageFactory.setDeezerTrackContent(model, childElement, localReference);
					pModelPart.setActualTrack(model);
					Dom4jPersistableModelPart.applyCommentNodes(localComments, model);
					pParent.remove(localChildNode);
				}else{
					localComments.clear();
				}
				
			}
		}
		// set properties
		localIter = new LinkedList<Object>(pParent.attributes()).iterator();
		// Iterates a copy for the same reason as above: cover, title and artistId become
		// StringWrappers owned by this part and are removed, while xsi:type and every other
		// attribute stay on pParent.
		while(localIter.hasNext()) {
			Attribute localAttrib = (Attribute) localIter.next();
			String pName = getAttributeName(localAttrib.getQName());
			String pValue = localAttrib.getText();
			
			if(pName.equals("cover")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setCoverWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("title")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setTitleWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("artistId")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setArtistIdWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(localAttrib.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				// ignore
			}
		}
		// Whatever is left on pParent is read by the aggregate playlist entry reader.
		com.melririx.player.model.factories.playlist.PackageFactory.setAggregatePlaylistEntryContent(pModelPart, pParent, pReference);
	}
}
