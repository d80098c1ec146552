/*
 * Maps a Spotify track model part to and from a dom4j element that holds each of its eight string
 * fields as an attribute. Writing lets the playlist-entry serializer produce the element first,
 * then adds only the fields whose wrappers report a change. Reading turns each known attribute
 * into a new StringWrapper, removes it from the element, and passes what remains to the
 * playlist-entry reader. init sets default values before it resolves references through the
 * playlist-entry base, and get_AsElement goes through PackageFactory rather than calling these
 * static helpers directly.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;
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

public abstract class DefaultSpotifyTrackImpl extends SpotifyTrack {


	public DefaultSpotifyTrackImpl(DefaultModelPart modelPartContainer) {
		super(modelPartContainer);

	}
	@Override
	public Element get_AsElement(Element parentElement,String reference) {
		return PackageFactory.getSpotifyTrackContent(this,parentElement,reference);
	}
	/**
	 * Returns the element that the playlist-entry serializer hands back, filled with this track's
	 * changed fields; element may be null, and the returned element is then whatever that
	 * serializer produced.
	 */
	public static Element get_ModelPartAsElement(SpotifyTrack mp,Element element,String reference) {
		// Recorded before the supertype call reassigns element, so only an element supplied by the
		// caller gets an explicit xsi:type naming this part's default name.
		final boolean checkOptional=(element!=null);
		element=com.melririx.player.model.factories.playlist.PackageFactory.getAbstractPlaylistEntryContent(mp,element,reference);
		if(checkOptional)
			mp.set_XsiType(element, mp.get_DefaultName().getName());
		{// set attributes or put subelements ...
			// Walks a copy of the children taken at entry and matches each child by identity
			// against the eight field wrappers; a child that matches none adds nothing.
			Iterator<ModelPart> it=new LinkedList<ModelPart>(mp.getChildren()).iterator();
			String attrValue=null;
			String attrJoin=null;
			Object child;
			while(it.hasNext()) {
				// Writes lag one step: the field found on the previous child is written here
				// before the next child is read, and the last one is written after the loop. An
				// existing attribute of the same name gets the new value appended after a comma,
				// so title="A" plus a changed title "Song" becomes "A,Song".
				if(!(attrJoin==null||attrValue==null)) {
					final QName qname=new QName(attrJoin,element.getNamespace());
					String s=element.attributeValue(qname);
					if(s!=null)
						attrValue=(s+","+attrValue);
					element.addAttribute(qname, attrValue);
				}
				// Cleared on every step so an unchanged or unmatched child causes no write; a
				// pending write needs both attrJoin and attrValue to be non-null.
				attrJoin=null;
				child=it.next();
				if(mp.getTitleWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					// Only wrappers whose value has changed are written, so an unchanged field
					// leaves no attribute.
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="title";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getLinkWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="link";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getAlbumNameWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="albumName";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getAlbumIdWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="albumId";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getArtistNameWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="artistName";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getArtistIdWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="artistId";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getCoverWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="cover";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getPreviewUrlWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="previewUrl";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				}
			}
			// Writes the field still pending from the last child, which the in-loop check never
			// reaches; here the attribute is looked up and added by plain name rather than by a
			// QName in the element's namespace.
			if(attrJoin!=null) {
				String s=element.attributeValue(attrJoin);
				if(s!=null) attrValue=(s+","+attrValue);
				element.addAttribute(attrJoin, attrValue);
			}
		}
		return element;
	}
	/**
	 * Default values are set before references are resolved, and reference setup is left entirely
	 * to the playlist-entry base.
	 */
	@Override
	public void init(ModelPartContainerIf myModelPartContainer,ModelPartContainerIf newRoot) {
		super.initDefaultValues(myModelPartContainer,newRoot);
		initReferences(myModelPartContainer,newRoot,this);
	}
	public final static void initReferences(ModelPartContainerIf myModelPartContainer,ModelPartContainerIf newRoot,SpotifyTrack mp) {
		// let's call supertype ...
		DefaultAbstractPlaylistEntryImpl.initReferences(myModelPartContainer,newRoot,mp);
	}

/**
 * Takes this track's own attributes off element, then hands the element, still carrying xsi:type
 * and any unrecognised attributes, to the playlist-entry reader, which runs only after every track
 * attribute has been read.
 */
public static void set_ModelPartFromElement(SpotifyTrack mp,Element element,String reference) {
	// A null target is replaced by a new track from the factory with no container, so the parsing
	// below has an object to fill.
	if(mp==null) {
		mp=PackageFactory.newSpotifyTrack((DefaultModelPart) null);
	}
	// Iterates a copy of the attribute list because matched attributes are removed from the
	// element inside the loop.
	Iterator<Attribute> attributes=new LinkedList<Attribute>(element.attributes()).iterator();
	Attribute attribute;
	String attrName;
	String attrValue;
	// get attributes ...
	while(attributes.hasNext()) {
		attribute=attributes.next();
		attrName=getAttributeName(attribute.getQName());
		attrValue=attribute.getText();

		// Each recognised name creates a fresh StringWrapper owned by mp that holds the raw
		// attribute text and replaces that field's wrapper. The attribute is then removed so that
		// the base-class reader does not handle it again.
		if(attrName.equals("title")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setTitleWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("link")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setLinkWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("albumName")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setAlbumNameWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("albumId")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setAlbumIdWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("artistName")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setArtistNameWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("artistId")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setArtistIdWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("cover")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setCoverWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("previewUrl")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setPreviewUrlWrapper(sw);
			element.remove(attribute);

		}

		else if(attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
			// attribute processed already in superclass
		}
	}
	// handle base class ...
	com.melririx.player.model.factories.playlist.PackageFactory.setAbstractPlaylistEntryContent(mp,element,reference);

}
}
