/*
 * Maps a Deezer genre model part to and from a dom4j element. Writing lets the item-level factory
 * build the element, then adds one radio child element for each radio found among the part's
 * children, then adds the changed title, link and cover values as attributes. Reading works the
 * other way: it consumes radio child elements and the title, link and cover attributes, removing
 * each from the element. It then hands what is left to the item-level reader from the factory, so
 * that reader never sees the genre's own nodes.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.configuration.datasources.deezer.DeezerGenre;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;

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

public class DefaultDeezerGenreImpl extends DeezerGenre {

	public DefaultDeezerGenreImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(final Element parent, final String localName)
	{
		return	com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerGenreContent(this, parent, localName);
	}

	// get_ModelPartAsElement for derivatives / DeezerGenre
	static public Element get_ModelPartAsElement (final DeezerGenre modelPart, final Element _fxl_parentElement, final String _fxl_localName)
	{
		// xsi:type is written only when there is a parent element, so an element built with a null
		// parent gets none.
		final boolean _fxl_isXsiTypeSupported = _fxl_parentElement != null;
		final Element _fxl_modelPartAsElement = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerItemContent(modelPart, _fxl_parentElement, _fxl_localName);
		if (_fxl_isXsiTypeSupported )
		{
			modelPart.set_XsiType(_fxl_modelPartAsElement, modelPart.get_DefaultName().getName());
		}
		int count = 0;
		// Children are copied and walked in order, so radio elements come out in the same order as
		// the part's children; each child is matched by identity against the radio list.
		Iterator<? extends Object> _fxl_iter0 = new LinkedList<Object>(modelPart.getChildren()).iterator();
		Namespace _fxl_namespace0 = _fxl_modelPartAsElement.getNamespace();
		while(_fxl_iter0.hasNext())
		{
			Object _fxl_child = _fxl_iter0.next();
			// count rises once for each radio passed over before a match and is never reset, e.g.
			// with radios A and B as the first two children, A gets [0] and B gets [1].
			for (final DeezerRadio _fxl_item0 : (modelPart).getRadio())
			{
				if (_fxl_item0 == _fxl_child)
				{
					ModelPart _fxl_modelPart = (ModelPart) _fxl_item0;
					// Comment handling for the radio runs before its element is added to the genre
					// element.
					modelPart.handleComments(_fxl_modelPartAsElement, _fxl_modelPart);
					Namespace _fxl_ns0 = _fxl_namespace0;
					Element _fxl_modelPartElement0 = _fxl_modelPartAsElement.addElement(new QName("radio", _fxl_ns0));
					String _fxl_localName0 = _fxl_localName + "/" + "[" + count + "]";
					// Content is written only when the radio's default name is the DeezerRadio
					// QName object itself; any xsi:type then found on the new element is removed,
					// because the element name already tells the type.
					if (((Dom4jPersistableModelPart)_fxl_modelPart).get_DefaultName() == DeezerRadio.DEFAULT_QNAME) {
						com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerRadioContent(_fxl_item0, _fxl_modelPartElement0, _fxl_localName0); 
						Attribute att = _fxl_modelPartElement0.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (att != null ) _fxl_modelPartElement0.remove(att);
					}
					break;
				}
				count++;
			}
		}
		// Deferred write: a changed wrapper leaves a pending name and value, which are written at
		// the top of the next pass or, for the last child, after the loop. Unchanged wrappers
		// leave nothing pending.
		String value = null;
		String _fxl_name = null;
		Iterator<? extends Object> _fxl_iter1 = new LinkedList<Object>(modelPart.getChildren()).iterator();
		while(_fxl_iter1.hasNext())
		{
			if (_fxl_name != null && value != null) {
				QName qname = new QName(_fxl_name, _fxl_modelPartAsElement.getNamespace());
				String attrValue = _fxl_modelPartAsElement.attributeValue(qname);
				if (attrValue != null) 
				     value = attrValue + "," + value;
				// An existing value is kept in front and joined with a comma, e.g. existing "a"
				// and new "b" give "a,b".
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
			 } 
		}
		// Writes the pair left pending by the final child; this write uses the plain attribute
		// name instead of a namespaced QName.
		if (_fxl_name != null) {
			String attrValue = _fxl_modelPartAsElement.attributeValue(_fxl_name);
			if (attrValue != null) 
			     value = attrValue + "," + value;
			_fxl_modelPartAsElement.addAttribute(_fxl_name, value);
		}
		return _fxl_modelPartAsElement;
	}

	/**
	 * Genre adds no references of its own and delegates to the item-level initialisation.
	 */
	public static final void initReferences(ModelPartContainerIf context, ModelPartContainerIf creator, DeezerGenre modelPart)
	{
		DefaultDeezerItemImpl.initReferences(context, creator, modelPart);
	}

	@Override
	public void init(ModelPartContainerIf context, ModelPartContainerIf creator)
	{
		super.initDefaultValues(context, creator);
		// Default values are set before references are initialised.
		initReferences(context, creator, this);
	}

	static public void set_ModelPartFromElement (DeezerGenre modelPart, final Element _fxl_modelPartAsElement, final String _fxl_localName)
	{
		// With no part given, a fresh genre with no parent is created to read into.
		if (modelPart == null) {
			modelPart = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerGenre((DefaultModelPart)null);
		}
		// Content is copied before iterating because handled radio elements are removed from the
		// element inside the loop.
		Iterator<? extends Object> _fxl_iter0 = new LinkedList<Object>(_fxl_modelPartAsElement.content()).iterator();
		// Comments seen before a radio are collected and attached to that radio; any other element
		// in between discards them, and text nodes are skipped without touching them.
		Collection<Node> fxl_tempCommentNodes = new LinkedList<Node>();
		// Elements are counted per local name so repeated radios get distinct paths, e.g. the
		// second radio is read with a local name ending in /@radio.1.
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
			// Any namespace prefix is dropped, so "ns:DeezerRadio" becomes "DeezerRadio"; a value
			// without a colon is used whole, because indexOf returns -1.
			if ( _fxl_xsiTypeWithPrefix0 != null)
				_fxl_xsiType0 = _fxl_xsiTypeWithPrefix0.substring(_fxl_xsiTypeWithPrefix0.indexOf(":") + 1);
			// Only radio elements in the genre's own namespace are consumed; a radio in another
			// namespace counts as some other element and clears the pending comments.
			if( _fxl_elementName.equals("radio") && _fxl_elementNamespaceURI.equals(_fxl_modelPartNamespaceURI) )
			{
				// A radio with a different xsi:type is printed and skipped; it stays in the
				// element, and comments gathered before it remain pending.
				if ((_fxl_xsiType0 != null) && ( !_fxl_xsiType0.equals("DeezerRadio") )) { 
					 System.out.println("!!! Invalid xsi:type -" + _fxl_xsiType0 + "- at " + _fxl_localName); continue; }
				DeezerRadio child0;
				// The radio is created with the genre as parent, filled from the element and
				// added, and only then is its element removed, so the item reader does not see it.
				child0 = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerRadio(modelPart);
				com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerRadioContent(child0, _fxl_element, _fxl_localName0 + "." + count);
				modelPart.addRadio(child0);
				Dom4jPersistableModelPart.applyCommentNodes(fxl_tempCommentNodes, child0);
				_fxl_modelPartAsElement.remove(_fxl_child);
			} else
				{ 
				fxl_tempCommentNodes.clear(); 
				}
		}
		// Attributes are copied too, since recognised ones are removed while looping.
		_fxl_iter0 = new LinkedList<Object>(_fxl_modelPartAsElement.attributes()).iterator();
		while (_fxl_iter0.hasNext())
		{
			String _fxl_attrName;
			String _fxl_attrValueStr;
			Attribute att = (Attribute)_fxl_iter0.next();
			_fxl_attrName = getAttributeName(att.getQName());
			_fxl_attrValueStr = att.getText();
			// Each recognised attribute becomes a new StringWrapper owned by the genre and is
			// removed; the rest, xsi:type included, stay on the element for the item-level reader.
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
			if (att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
			}
		}
		// remaining attributes are handled by the DeezerItem content
		com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerItemContent(modelPart, _fxl_modelPartAsElement, _fxl_localName);
	}

}
