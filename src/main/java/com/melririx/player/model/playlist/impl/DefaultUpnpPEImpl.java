/*
 * Maps a UPnP playlist entry to and from a dom4j element, putting five string properties (title,
 * artist, artwork, album and protocolInfo) as attributes on top of the generic playlist-entry
 * content that PackageFactory reads and writes. On output the base entry element is built first,
 * and only wrappers flagged as changed become attributes. On input those five attributes are
 * turned into new StringWrappers and stripped from the element before the rest goes to the
 * base-entry reader. Initialization sets default values first, then resolves references through
 * the abstract playlist entry.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.UpnpPE;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class DefaultUpnpPEImpl extends UpnpPE {

	public DefaultUpnpPEImpl(DefaultModelPart pParent) {
		super(pParent);
	}


	@Override
	public Element get_AsElement(Element pParentElement, String byURL) {
		// Delegates to the package factory, passing this entry as the object to write under the
		// given parent.
		return PackageFactory.getUpnpPEContent(this, pParentElement, byURL);
	}

	public static Element get_ModelPartAsElement(UpnpPE pRelevantObject, Element pParentElement, String byURL) {
		
		// Only an element placed inside a parent gets an xsi:type naming this part's default
		// QName; a null parent yields an element without it.
		boolean inElement = pParentElement != null;
		
		
		Element result = PackageFactory.getAbstractPlaylistEntryContent(pRelevantObject, pParentElement, byURL);
		if (inElement) {
			pRelevantObject.set_XsiType(result, pRelevantObject.get_DefaultName().getName());
		}
		
		// set attributes
		String addAttributeName= null;
		String addAttributeValue = null;
		
		// Walks a copy of the children, so the element is built without iterating the live child
		// list directly.
		List children = new LinkedList(pRelevantObject.getChildren());
		Iterator it = children.iterator();
		while (it.hasNext() ) {
			// An attribute found in the previous pass is written here, before the next child is
			// fetched; if the element already carries it, the new value is appended after a comma,
			// so an existing title "B" plus a changed title "A" becomes "B,A".
			if ( addAttributeName != null && addAttributeValue != null ) {
				QName attrQName = new QName(addAttributeName, result.getNamespace());
				String v = result.attributeValue(attrQName);
				if (v != null) {
					v = v + "," + addAttributeValue;
				}
				result.addAttribute(attrQName, v != null ? v : addAttributeValue);
			}
		    // Clearing the pending name means each attribute is written once, and children that
		    // are not changed wrappers add nothing.
		    addAttributeName = null;
			Object part = it.next();		
			//title
			if (pRelevantObject.getTitleWrapper() == part) {
				StringWrapper w = (StringWrapper)part;
				if (w.is_Changed() ) {
					addAttributeName = "title";
					addAttributeValue = w.getStringValue();
				}
			}
			else 
			//artist
			if (pRelevantObject.getArtistWrapper() == part) {
				StringWrapper w = (StringWrapper)part;
				if (w.is_Changed() ) {
					addAttributeName = "artist";
					addAttributeValue = w.getStringValue();
				}
			}
			else 
			//artwork
			if (pRelevantObject.getArtworkWrapper() == part) {
				StringWrapper w = (StringWrapper)part;
				if (w.is_Changed() ) {
					addAttributeName = "artwork";
					addAttributeValue = w.getStringValue();
				}
			}
			else 
			//album
			if (pRelevantObject.getAlbumWrapper() == part) {
				StringWrapper w = (StringWrapper)part;
				if (w.is_Changed() ) {
					addAttributeName = "album";
					addAttributeValue = w.getStringValue();
				}
			}
			else 
			//protocolInfo
			if (pRelevantObject.getProtocolInfoWrapper() == part) {
				StringWrapper w = (StringWrapper)part;
				if (w.is_Changed() ) {
					addAttributeName = "protocolInfo";
					addAttributeValue = w.getStringValue();
				}
			}
		}
		// Writing runs one pass behind detection, so the attribute found on the last child is
		// written here, with the same comma joining as in the loop.
		if ( addAttributeName != null ) {
			String v = result.attributeValue(addAttributeName);
			if (v != null) {
				v = v + "," + addAttributeValue;
			}
			result.addAttribute(addAttributeName, v != null ? v : addAttributeValue);
		}
		return result;
	}

	@Override
	public void init(ModelPartContainerIf pRelevantContainer, ModelPartContainerIf pRootContainer) {
		// Default values are set first, then references are resolved through the shared static
		// helper.
		super.initDefaultValues(pRelevantContainer, pRootContainer);
		initReferences(pRelevantContainer, pRootContainer, this);
	}

	public final static void initReferences(ModelPartContainerIf pRelevantContainer, ModelPartContainerIf pRootContainer, UpnpPE pRelevantObject) {
		// UPnP entries add no references of their own, so resolution is the abstract playlist
		// entry's.
		DefaultAbstractPlaylistEntryImpl.initReferences(pRelevantContainer, pRootContainer, pRelevantObject);
	}

	public static void set_ModelPartFromElement(UpnpPE pRelevantObject, Element pParentElement, String makeCopy) {
		UpnpPE thisModel = pRelevantObject;
		// With no target object, a new UpnpPE without a parent is created to receive the parsed
		// values.
		if (thisModel == null) {
			thisModel = PackageFactory.newUpnpPE((DefaultModelPart) null);
		}
		
		/*
		 *  read parsed XML attributes
		 */
		Iterator it2 = new LinkedList(pParentElement.attributes()).iterator();
		// The attribute list was copied first because matching attributes are removed from the
		// element during this loop.
		while (it2.hasNext()) {
			Attribute attribute = (Attribute) it2.next();
			QName attrQName = attribute.getQName();
			String attrName = getAttributeName(attribute.getQName());
			String attrValue = attribute.getText();
			//title
    		if (attrName.equals("title")) {
    			// Each recognised attribute becomes a new StringWrapper owned by the model, and is
    			// then removed so the element later passed to the base-entry reader no longer
    			// carries it.
    			StringWrapper w = new StringWrapper(thisModel, attrValue);
    			thisModel.setTitleWrapper(w);
    			//we can remove the attribute now
    			pParentElement.remove(attribute);
    		}
    		else 
			//artist
    		if (attrName.equals("artist")) {
    			StringWrapper w = new StringWrapper(thisModel, attrValue);
    			thisModel.setArtistWrapper(w);
    			//we can remove the attribute now
    			pParentElement.remove(attribute);
    		}
    		else 
			//artwork
    		if (attrName.equals("artwork")) {
    			StringWrapper w = new StringWrapper(thisModel, attrValue);
    			thisModel.setArtworkWrapper(w);
    			//we can remove the attribute now
    			pParentElement.remove(attribute);
    		}
    		else 
			//album
    		if (attrName.equals("album")) {
    			StringWrapper w = new StringWrapper(thisModel, attrValue);
    			thisModel.setAlbumWrapper(w);
    			//we can remove the attribute now
    			pParentElement.remove(attribute);
    		}
    		else 
			//protocolInfo
    		if (attrName.equals("protocolInfo")) {
    			StringWrapper w = new StringWrapper(thisModel, attrValue);
    			thisModel.setProtocolInfoWrapper(w);
    			//we can remove the attribute now
    			pParentElement.remove(attribute);
    		}
    		else 
    			if ( attrQName.equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME) ) {
    				// the xsi:type attribute is left as it is
    			}		
		}
		// The remaining attributes and content, including xsi:type, are read by the generic
		// playlist-entry reader into the same model.
		PackageFactory.setAbstractPlaylistEntryContent(thisModel, pParentElement, makeCopy);		
	}

}
