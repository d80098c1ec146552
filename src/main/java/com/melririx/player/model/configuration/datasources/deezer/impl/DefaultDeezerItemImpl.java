/*
 * Writes and reads the identifier attribute of a Deezer item on top of the generic Melririx model
 * part handling. Writing builds the base element first and then adds the identifier if its wrapper
 * has changed. Reading takes the identifier off the element before the base reader sees what is
 * left.
 */
package com.melririx.player.model.configuration.datasources.deezer.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.deezer.DeezerItem;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Base of Deezer genres and playlists. It adds the identifier attribute to the element built by
 * MelririxModelPart.
 */
public class DefaultDeezerItemImpl extends DeezerItem {

	public DefaultDeezerItemImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(final Element parent, final String localName)
	{
		return	com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerItemContent(this, parent, localName);
	}

	// get_ModelPartAsElement for derivatives / DeezerItem
	static public Element get_ModelPartAsElement (final DeezerItem modelPart, final Element _fxl_parentElement, final String _fxl_localName)
	{
		// The base element comes first, so an identifier attribute it already holds is kept, with
		// the new value appended after a comma.
		final Element _fxl_modelPartAsElement = MelririxModelPart.get_ModelPartAsElement(modelPart, _fxl_parentElement, _fxl_localName);
		String value = null;
		String _fxl_name = null;
		// Same deferred pattern as the genre and playlist writers: the only candidate child is the
		// identifier wrapper, written only if changed, and the pending pair is flushed on the next
		// pass or after the loop.
		Iterator<? extends Object> _fxl_iter1 = new LinkedList<Object>(modelPart.getChildren()).iterator();
		while(_fxl_iter1.hasNext())
		{
			if (_fxl_name != null && value != null) {
				QName qname = new QName(_fxl_name, _fxl_modelPartAsElement.getNamespace());
				String attrValue = _fxl_modelPartAsElement.attributeValue(qname);
				if (attrValue != null) 
				     value = attrValue + "," + value;
				_fxl_modelPartAsElement.addAttribute(qname, value);
			}
			_fxl_name = null;
			Object _fxl_child = _fxl_iter1.next();
			AbstractWrapper _fxl_abstractWrapper;
			 if (modelPart.getIdentifierWrapper() == _fxl_child) {
				_fxl_abstractWrapper = (AbstractWrapper) _fxl_child;
				if (_fxl_abstractWrapper.is_Changed()) {
					_fxl_name = "identifier";
					value = _fxl_abstractWrapper.getStringValue();
				}
			 } 
		}
		if (_fxl_name != null) {
			String attrValue = _fxl_modelPartAsElement.attributeValue(_fxl_name);
			if (attrValue != null) 
			     value = attrValue + "," + value;
			_fxl_modelPartAsElement.addAttribute(_fxl_name, value);
		}
		return _fxl_modelPartAsElement;
	}

	static public void set_ModelPartFromElement (DeezerItem modelPart, final Element _fxl_modelPartAsElement, final String _fxl_localName)
	{
		// With no part given, a new item with no parent is created to read into.
		if (modelPart == null) {
			modelPart = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerItem((DefaultModelPart)null);
		}
		// Attributes are copied first because the identifier attribute is removed while iterating.
		Iterator<? extends Object> _fxl_iter0 = new LinkedList<Object>(_fxl_modelPartAsElement.attributes()).iterator();
		while (_fxl_iter0.hasNext())
		{
			String _fxl_attrName;
			String _fxl_attrValueStr;
			Attribute att = (Attribute)_fxl_iter0.next();
			_fxl_attrName = getAttributeName(att.getQName());
			_fxl_attrValueStr = att.getText();
			if (_fxl_attrName.equals("identifier") )
			{
				StringWrapper wrapper = new StringWrapper(modelPart, _fxl_attrValueStr);
				modelPart.setIdentifierWrapper(wrapper);
				_fxl_modelPartAsElement.remove(att); continue;
			} else
			if (att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
			} else { 
				 System.out.println(modelPart.getClass()+ " !!! Unknown attribute -" + _fxl_attrName + "- at " + _fxl_localName); 
			}
		}
		// The base reader runs last, after the identifier has been removed from the element.
		MelririxModelPart.set_ModelPartFromElement(modelPart, _fxl_modelPartAsElement, _fxl_localName);
	}

}
