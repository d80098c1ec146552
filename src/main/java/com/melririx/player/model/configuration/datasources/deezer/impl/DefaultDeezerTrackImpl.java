/*
 * Converts a track playlist entry to and from a dom4j element whose own data are eight string
 * attributes: title, link, albumName, albumId, artistName, artistId, cover and previewUrl. Writing
 * builds on the abstract playlist entry's element and adds an attribute for each of those wrappers
 * that reports a change. Reading turns each matching attribute into a StringWrapper, removes it,
 * and passes what remains to the abstract playlist entry reader. init sets default values first
 * and then resolves references through the abstract playlist entry implementation.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;
import com.melririx.player.model.playlist.impl.DefaultAbstractPlaylistEntryImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class DefaultDeezerTrackImpl extends DeezerTrack {

	
	
	public DefaultDeezerTrackImpl(DefaultModelPart parent) {
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element pParent, String pReference) {
		return PackageFactory.getDeezerTrackContent(this, pParent, pReference);
	}
	
	public static Element get_ModelPartAsElement(DeezerTrack pModelPartElement, Element pParent, String pReference) {
		// True whenever a parent element is passed in, and only then is the xsi:type attribute
		// written.
		boolean localIsRootRequest = (pParent != null);//handle root request
		Element localElement = com.melririx.player.model.factories.playlist.PackageFactory.getAbstractPlaylistEntryContent(pModelPartElement, pParent, pReference);
		if(localIsRootRequest){//handle root request
			pModelPartElement.set_XsiType(localElement, pModelPartElement.get_DefaultName().getName());
		}
		// add properties
		String tName = null;
		// Each pass flushes the pair chosen for the previous child before picking a new one, and
		// the last pair is written after the loop. For example, children with a changed title "X"
		// and an unchanged link produce only title="X".
		String tValue = null;
		Iterator<Object> localIter = new LinkedList<Object>(pModelPartElement.getChildren()).iterator();
		while(localIter.hasNext()){
			if(tName != null && tValue != null){
				QName tQName = new QName(tName, localElement.getNamespace());
				String tActualValue = localElement.attributeValue(tQName);
				if(tActualValue != null){
					// An attribute that already exists is extended with a comma, e.g. an existing
					// cover "a" plus a new "b" gives cover="a,b".
					tValue = tActualValue + "," + tValue;					
				}
				localElement.addAttribute(tQName, tValue);
			}
			
			// Clearing the name keeps a child that yields no pair from flushing the stale tValue
			// next pass.
			tName = null;
			Object localChildModelPart = localIter.next();
			// Wrappers are matched to the getters by identity, so children that are none of the
			// eight wrappers add nothing.
			if(pModelPartElement.getTitleWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "title";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getLinkWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "link";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getAlbumNameWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "albumName";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getAlbumIdWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "albumId";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getArtistNameWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "artistName";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getArtistIdWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "artistId";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getCoverWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "cover";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}else
			if(pModelPartElement.getPreviewUrlWrapper() == localChildModelPart){
				ModelPart cModelPart = (ModelPart) localChildModelPart;
				if(((AbstractWrapper)localChildModelPart).is_Changed()) {
			    	tName = "previewUrl";
			    	tValue = ((AbstractWrapper)cModelPart).getStringValue();
				}
			}
		}
		// Writes the pair picked for the last child, which the loop body never reached.
		if(tName != null){
			String tActualValue = localElement.attributeValue(tName);
			if(tActualValue != null){
				tValue = tActualValue + "," + tValue;					
			}
			localElement.addAttribute(tName, tValue);
		}
		return localElement;
	}

	@Override
	public void init(ModelPartContainerIf pRootLocal, ModelPartContainerIf pRootGlobal) {
		super.initDefaultValues(pRootLocal, pRootGlobal);//set default values for attr and elements
		initReferences(pRootLocal, pRootGlobal, this);
	}

	/**
	 * The track adds no references of its own; resolution is left to the abstract playlist entry.
	 */
	public static final void initReferences(ModelPartContainerIf pRootLocal, ModelPartContainerIf pRootGlobal, DeezerTrack pModelPart) {
		DefaultAbstractPlaylistEntryImpl.initReferences(pRootLocal, pRootGlobal, pModelPart);
	}

	/**
	 * With no part given, a parent-less track is created and filled instead.
	 */
	public static void set_ModelPartFromElement(DeezerTrack pModelPart, Element pParent, String pReference) {
		if(pModelPart == null)
			pModelPart = PackageFactory.newDeezerTrack((DefaultModelPart) null);
		// set properties
		Iterator localIter = new LinkedList(pParent.attributes()).iterator();
		// Runs over a copy of the attributes because matched ones are removed from pParent inside
		// the loop.
		while(localIter.hasNext()) {
			Attribute localAttrib = (Attribute) localIter.next();
			String pName = getAttributeName(localAttrib.getQName());
			String pValue = localAttrib.getText();
			
			// Each known name becomes a StringWrapper owned by this part; xsi:type and unknown
			// attributes are left on pParent.
			if(pName.equals("title")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setTitleWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("link")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setLinkWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("albumName")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setAlbumNameWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("albumId")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setAlbumIdWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("artistName")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setArtistNameWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("artistId")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setArtistIdWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("cover")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setCoverWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(pName.equals("previewUrl")){
				StringWrapper localWrapper = new StringWrapper(pModelPart, pValue);
				pModelPart.setPreviewUrlWrapper(localWrapper);
				pParent.remove(localAttrib);
			}else
				
			if(localAttrib.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				// ignore
			}
		}
		// The abstract playlist entry reader gets pParent with the eight track attributes already
		// taken out.
		com.melririx.player.model.factories.playlist.PackageFactory.setAbstractPlaylistEntryContent(pModelPart, pParent, pReference);
	}
}
