/*
 * Maps a Deezer playlist model part to and from a dom4j element. Writing lets the item-level
 * factory build the element, adds a tracks child element when the playlist's tracks part is among
 * its children, then adds the changed title, link, cover, artistName and artistId values as
 * attributes. Reading consumes tracks child elements and those five attributes, removing each from
 * the element, then passes the rest to the item-level reader from the factory. The playlist holds
 * a single tracks part, set through setTracks, rather than a list.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerPlaylist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTracks;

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
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultDeezerPlaylistImpl extends DeezerPlaylist {

	public DefaultDeezerPlaylistImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(final Element parent, final String localName)
	{
		return	com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerPlaylistContent(this, parent, localName);
	}

	// get_ModelPartAsElement for derivatives / DeezerPlaylist
	static public Element get_ModelPartAsElement (final DeezerPlaylist modelPart, final Element _fxl_parentElement, final String _fxl_localName)
	{
		// xsi:type is set only when a parent element exists.
		final boolean _fxl_isXsiTypeSupported = _fxl_parentElement != null;
		final Element _fxl_modelPartAsElement = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerItemContent(modelPart, _fxl_parentElement, _fxl_localName);
		if (_fxl_isXsiTypeSupported )
		{
			modelPart.set_XsiType(_fxl_modelPartAsElement, modelPart.get_DefaultName().getName());
		}
		int count = 0;
		// Each child is compared by identity with the single tracks part; count is never
		// incremented here, so the tracks path always ends in [0].
		Iterator<? extends Object> _fxl_iter0 = new LinkedList<Object>(modelPart.getChildren()).iterator();
		Namespace _fxl_namespace0 = _fxl_modelPartAsElement.getNamespace();
		while(_fxl_iter0.hasNext())
		{
			Object _fxl_child = _fxl_iter0.next();
			DeezerTracks _fxl_item0 = (modelPart).getTracks();
			if (_fxl_item0 == _fxl_child)
			{
				ModelPart _fxl_modelPart = (ModelPart) _fxl_item0;
				// Comment handling for the tracks part runs before its element is added.
				modelPart.handleComments(_fxl_modelPartAsElement, _fxl_modelPart);
				Namespace _fxl_ns0 = _fxl_namespace0;
				Element _fxl_modelPartElement0 = _fxl_modelPartAsElement.addElement(new QName("tracks", _fxl_ns0));
				String _fxl_localName0 = _fxl_localName + "/" + "[" + count + "]";
				// Content is written only when the tracks part's default name is the DeezerTracks
				// QName object itself; any xsi:type then found on the new element is removed,
				// because the element name already tells the type.
				if (((Dom4jPersistableModelPart)_fxl_modelPart).get_DefaultName() == DeezerTracks.DEFAULT_QNAME) {
					com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerTracksContent(_fxl_item0, _fxl_modelPartElement0, _fxl_localName0); 
					Attribute att = _fxl_modelPartElement0.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (att != null ) _fxl_modelPartElement0.remove(att);
				}
			}
		}
		// Deferred write: a changed wrapper leaves a pending name and value, written at the start
		// of the next pass. For example, with title (changed) then link (unchanged) as the last
		// two children, title is written on link's pass and nothing is written for link.
		String value = null;
		String _fxl_name = null;
		Iterator<? extends Object> _fxl_iter1 = new LinkedList<Object>(modelPart.getChildren()).iterator();
		while(_fxl_iter1.hasNext())
		{
			if (_fxl_name != null && value != null) {
				QName qname = new QName(_fxl_name, _fxl_modelPartAsElement.getNamespace());
				String attrValue = _fxl_modelPartAsElement.attributeValue(qname);
				// An existing value is kept first and joined with a comma, e.g. "x" then "y" gives
				// "x,y".
				if (attrValue != null) 
				     value = attrValue + "," + value;
				_fxl_modelPartAsElement.addAttribute(qname, value);
			}
			_fxl_name = null;
			Object _fxl_child = _fxl_iter1.next();
			AbstractWrapper _fxl_abstractWrapper;
			 if (modelPart.getTitleWrapper() == _fxl_child) {
				_fxl_abstractWrapper = (AbstractWrapper) _fxl_child;
				if (_fxl_abstractWrapper.is_Changed()) {
					_fxl_name = "title";
					value = _fxl_abstractWrapper.getStringValue();
				}
			 } else 
			 if (modelPart.getLinkWrapper() == _fxl_child) {
				_fxl_abstractWrapper = (AbstractWrapper) _fxl_child;
				if (_fxl_abstractWrapper.is_Changed()) {
					_fxl_name = "link";
					value = _fxl_abstractWrapper.getStringValue();
				}
			 } else 
			 if (modelPart.getCoverWrapper() == _fxl_child) {
				_fxl_abstractWrapper = (AbstractWrapper) _fxl_child;
				if (_fxl_abstractWrapper.is_Changed()) {
					_fxl_name = "cover";
					value = _fxl_abstractWrapper.getStringValue();
				}
			 } else 
			 if (modelPart.getArtistNameWrapper() == _fxl_child) {
				_fxl_abstractWrapper = (AbstractWrapper) _fxl_child;
				if (_fxl_abstractWrapper.is_Changed()) {
					_fxl_name = "artistName";
					value = _fxl_abstractWrapper.getStringValue();
				}
			 } else 
			 if (modelPart.getArtistIdWrapper() == _fxl_child) {
				_fxl_abstractWrapper = (AbstractWrapper) _fxl_child;
				if (_fxl_abstractWrapper.is_Changed()) {
					_fxl_name = "artistId";
					value = _fxl_abstractWrapper.getStringValue();
				}
			 } 
		}
		// Flushes the last child's pending pair, using the plain attribute name rather than a
		// namespaced QName.
		if (_fxl_name != null) {
			String attrValue = _fxl_modelPartAsElement.attributeValue(_fxl_name);
			if (attrValue != null) 
			     value = attrValue + "," + value;
			_fxl_modelPartAsElement.addAttribute(_fxl_name, value);
		}
		return _fxl_modelPartAsElement;
	}

	/**
	 * Playlist adds no references of its own and delegates to the item-level initialisation.
	 */
	public static final void initReferences(ModelPartContainerIf context, ModelPartContainerIf creator, DeezerPlaylist modelPart)
	{
		DefaultDeezerItemImpl.initReferences(context, creator, modelPart);
	}

	@Override
	public void init(ModelPartContainerIf context, ModelPartContainerIf creator)
	{
		// Default values are set before references are initialised.
		super.initDefaultValues(context, creator);
		initReferences(context, creator, this);
	}

	static public void set_ModelPartFromElement (DeezerPlaylist modelPart, final Element _fxl_modelPartAsElement, final String _fxl_localName)
	{
		// With no part given, a new playlist with no parent is created to read into.
		if (modelPart == null) {
			modelPart = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerPlaylist((DefaultModelPart)null);
		}
		// Content is copied because consumed tracks elements are removed from the element inside
		// the loop.
		Iterator<? extends Object> _fxl_iter0 = new LinkedList<Object>(_fxl_modelPartAsElement.content()).iterator();
		// Comments before a tracks element are attached to it; any other element clears them, and
		// text nodes are ignored.
		Collection<Node> fxl_tempCommentNodes = new LinkedList<Node>();
		// Per-name counts are kept, but the tracks path below does not use them, so every tracks
		// element is read with a path ending in /@tracks.
		Map<String, Integer> fxl_elementNameCounter = new HashMap<String, Integer>();
		String _fxl_modelPartNamespaceURI = modelPart.get_DefaultNamespace().getURI();
		while (_fxl_iter0.hasNext())
		{
			Node _fxl_child = (Node) _fxl_iter0.next();
			if ( _fxl_child instanceof org.dom4j.Comment ) {
				fxl_tempCommentNodes.add((org.dom4j.Comment)_fxl_child); 
				continue;
			} else
			if ( _fxl_child instanceof Element ) {	
			} else
				continue;
			Element _fxl_element = (Element) _fxl_child;
			String _fxl_elementName = _fxl_element.getName();
			String _fxl_elementNamespaceURI = _fxl_element.getNamespaceURI();
			int count = 0;
			Integer counter = fxl_elementNameCounter.get(_fxl_elementName);
			if (counter != null) count = counter;
			fxl_elementNameCounter.put(_fxl_elementName, count+1);
			String _fxl_xsiType0 = null;
			String _fxl_localName0 = _fxl_localName + "/@" + _fxl_elementName;
			String _fxl_xsiTypeWithPrefix0 = _fxl_element.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
			// Any prefix is dropped, so "ns:DeezerTracks" becomes "DeezerTracks"; a value without
			// a colon is used whole.
			if ( _fxl_xsiTypeWithPrefix0 != null)
				_fxl_xsiType0 = _fxl_xsiTypeWithPrefix0.substring(_fxl_xsiTypeWithPrefix0.indexOf(":") + 1);
			// Only tracks elements in the playlist's namespace are consumed; other elements are
			// left for the item-level reader.
			if( _fxl_elementName.equals("tracks") && _fxl_elementNamespaceURI.equals(_fxl_modelPartNamespaceURI) )
			{
				// A tracks element with a different xsi:type is printed and skipped; it stays in
				// place and the pending comments are kept.
				if ((_fxl_xsiType0 != null) && ( !_fxl_xsiType0.equals("DeezerTracks") )) { 
					 System.out.println("!!! Invalid xsi:type -" + _fxl_xsiType0 + "- at " + _fxl_localName); continue; }
				DeezerTracks _child0;
				// The tracks part is created with the playlist as parent and filled before it is
				// set, and its element is removed afterwards.
				_child0 = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerTracks(modelPart);
				com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerTracksContent(_child0, _fxl_element, _fxl_localName0);
				// Each matching tracks element goes through setTracks in document order.
				modelPart.setTracks(_child0);
				Dom4jPersistableModelPart.applyCommentNodes(fxl_tempCommentNodes, _child0);
				_fxl_modelPartAsElement.remove(_fxl_child);
			} else
				{ 
				fxl_tempCommentNodes.clear(); 
				}
		}
		// Attributes are copied as well, because recognised ones are removed while looping.
		_fxl_iter0 = new LinkedList<Object>(_fxl_modelPartAsElement.attributes()).iterator();
		while (_fxl_iter0.hasNext())
		{
			String _fxl_attrName;
			String _fxl_attrValueStr;
			Attribute att = (Attribute)_fxl_iter0.next();
			_fxl_attrName = getAttributeName(att.getQName());
			_fxl_attrValueStr = att.getText();
			// Each recognised attribute becomes a StringWrapper owned by the playlist and is
			// removed; unrecognised ones, xsi:type included, stay for the item-level reader.
			if (_fxl_attrName.equals("title") )
			{
				StringWrapper wrapper = new StringWrapper(modelPart, _fxl_attrValueStr);
				modelPart.setTitleWrapper(wrapper);
				_fxl_modelPartAsElement.remove(att); continue;
			} else
			if (_fxl_attrName.equals("link") )
			{
				StringWrapper wrapper = new StringWrapper(modelPart, _fxl_attrValueStr);
				modelPart.setLinkWrapper(wrapper);
				_fxl_modelPartAsElement.remove(att); continue;
			} else
			if (_fxl_attrName.equals("cover") )
			{
				StringWrapper wrapper = new StringWrapper(modelPart, _fxl_attrValueStr);
				modelPart.setCoverWrapper(wrapper);
				_fxl_modelPartAsElement.remove(att); continue;
			} else
			if (_fxl_attrName.equals("artistName") )
			{
				StringWrapper wrapper = new StringWrapper(modelPart, _fxl_attrValueStr);
				modelPart.setArtistNameWrapper(wrapper);
				_fxl_modelPartAsElement.remove(att); continue;
			} else
			if (_fxl_attrName.equals("artistId") )
			{
				StringWrapper wrapper = new StringWrapper(modelPart, _fxl_attrValueStr);
				modelPart.setArtistIdWrapper(wrapper);
				_fxl_modelPartAsElement.remove(att); continue;
			} else
			if (att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
			}
		}
		// remaining attributes are handled by the DeezerItem content
		com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerItemContent(modelPart, _fxl_modelPartAsElement, _fxl_localName);
	}

}
