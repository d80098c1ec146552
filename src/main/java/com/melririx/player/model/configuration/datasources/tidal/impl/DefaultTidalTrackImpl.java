/*
 * Converts a track model part to a dom4j element and back, mapping eight string fields (title,
 * link, album name and id, artist name and id, cover, preview URL) to XML attributes with the same
 * names. Writing starts from the element that the playlist-entry factory builds with the inherited
 * content. It then walks the part's children and adds an attribute only for wrappers whose
 * is_Changed flag is set. Reading goes the other way: each matching attribute becomes a new
 * StringWrapper and is removed from the element, and whatever is left goes to the playlist-entry
 * content setter. init sets default values before it resolves references through the
 * playlist-entry implementation.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;
import com.melririx.player.model.playlist.impl.DefaultAbstractPlaylistEntryImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Abstract, so instances come from a subclass such as TidalTrackImpl; the static methods take the
 * part as a parameter, so factory code can call them for any TidalTrack.
 */
@SuppressWarnings("unused")
public abstract class DefaultTidalTrackImpl extends TidalTrack {

	public DefaultTidalTrackImpl(DefaultModelPart p_parent) {
		super(p_parent);
	}

	@Override
	public Element get_AsElement(Element p_parentElement, String p_reference) {
		return PackageFactory.getTidalTrackContent(this , p_parentElement, p_reference);
	}

	@SuppressWarnings("null")
	public static Element get_ModelPartAsElement(TidalTrack p_modelPart, Element p_parentElement, String p_reference) {
		
		// The xsi:type attribute is set only when the element is nested under a parent; an element
		// built with a null parent gets none.
		boolean p_addXsiType = (p_parentElement != null);
		Element r_element = com.melririx.player.model.factories.playlist.PackageFactory.getAbstractPlaylistEntryContent(p_modelPart , p_parentElement, p_reference);
		
		if(p_addXsiType) {
		  p_modelPart.set_XsiType(r_element, p_modelPart.get_DefaultName().getName());
		}
		
		String pendingAttributeName = null;
		String pendingAttributeValue = null;
		// Walks a copy of the child list, so the loop does not depend on the live children while
		// attributes are written.
		LinkedList<Object> v_childClone = new LinkedList<Object>(p_modelPart.getChildren());
		Iterator<Object> v_childIter = v_childClone.iterator();
		while(v_childIter.hasNext()) {
			
			// Attributes are written one step late: the field matched in the previous pass is
			// written here, before the next child is examined, and the last one is written after
			// the loop.
			if((pendingAttributeName != null) && (pendingAttributeValue != null)) {
				QName v_attributeName = new QName(pendingAttributeName, r_element.getNamespace());
				String v_currentValue = r_element.attributeValue(v_attributeName);
				if(v_currentValue != null) {
					// If the element already carries this attribute, the values are joined with a
					// comma; an existing title "A" plus a changed title "B" gives title="A,B".
					pendingAttributeValue = v_currentValue + "," + pendingAttributeValue;
				}
      	r_element.addAttribute(v_attributeName, pendingAttributeValue);
      	
			}
			// Only the name is cleared; the value is overwritten every time a name is set, so a
			// value is written only together with the name set beside it.
			pendingAttributeName = null;
			
			Object v_child = v_childIter.next();
			// Children are matched by identity against each field's wrapper; a child that matches
			// no field, or a wrapper that is unchanged, leaves nothing pending.
			if (p_modelPart.getTitleWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "title";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getLinkWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "link";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getAlbumNameWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "albumName";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getAlbumIdWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "albumId";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getArtistNameWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "artistName";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getArtistIdWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "artistId";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getCoverWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "cover";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getPreviewUrlWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "previewUrl";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
		}
		// Writes the field matched by the last child, which the loop never revisits; here the
		// attribute is addressed by its plain name rather than by a namespaced QName.
		if((pendingAttributeName != null)) {
			String v_currentValue = r_element.attributeValue(pendingAttributeName);
			if(v_currentValue != null) {
				pendingAttributeValue = v_currentValue + "," + pendingAttributeValue;
			}
      r_element.addAttribute(pendingAttributeName, pendingAttributeValue);
		}
		
		return r_element;
  }

	@Override
	public void init(ModelPartContainerIf p_localModelRoot, ModelPartContainerIf p_globalModelRoot) {
		// Default values are set before references are resolved, so reference setup works on an
		// initialized part.
		super.initDefaultValues(p_localModelRoot, p_globalModelRoot);
		initReferences(p_localModelRoot, p_globalModelRoot, this);
	}
	
	/**
	 * A track adds no references of its own and passes the work to the playlist-entry level.
	 */
	public static final void initReferences(ModelPartContainerIf p_localModelRoot, ModelPartContainerIf p_globalModelRoot, TidalTrack p_modelPart) {
			DefaultAbstractPlaylistEntryImpl.initReferences(p_localModelRoot, p_globalModelRoot, p_modelPart);
	}

	public static void set_ModelPartFromElement(TidalTrack p_modelPart, Element p_element, String p_reference) {
		if (p_modelPart == null) {
			p_modelPart = PackageFactory.newTidalTrack((DefaultModelPart) null);
		}
		
		// Copies the attribute list because recognized attributes are removed from the element
		// inside this loop.
		LinkedList<?>	v_attributes = new LinkedList<Object>(p_element.attributes());
		Iterator<?> v_attrIter = v_attributes.iterator();
	  while(v_attrIter.hasNext()) {
	  	
	  	Attribute attr = (Attribute)v_attrIter.next();
	  	String v_attrBaseName = getAttributeName(attr.getQName());
	  	String v_attrValue = attr.getText();
	  	
	  	// Each recognized attribute becomes a new StringWrapper owned by the part and is then
	  	// removed, so the playlist-entry reader later sees only the attributes this level did not
	  	// use.
	  	if (v_attrBaseName.equals("title")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setTitleWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("link")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setLinkWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("albumName")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setAlbumNameWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("albumId")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setAlbumIdWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("artistName")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setArtistNameWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("artistId")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setArtistIdWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("cover")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setCoverWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("previewUrl")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setPreviewUrlWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else {
	  		attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
	  	}
	  }
	  
		// Runs after this level's attributes are removed and hands the remaining element content
		// to the inherited playlist-entry reader.
		com.melririx.player.model.factories.playlist.PackageFactory.setAbstractPlaylistEntryContent(p_modelPart , p_element, p_reference);
  }

}
