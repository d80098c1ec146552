/*
 * Gives five action model types one uniform set of static entry points, each delegating to the
 * matching Default…Impl class. For every type, newX(parent) constructs the impl and setXContent
 * stamps a reference string on a part before handing it, with a dom4j element, to the impl's
 * static reader. getXContent hands a part to the impl's static writer, and newX(InputStream)
 * chains construction, XML loading and setXContent on the document root. The class keeps no state,
 * so the calls may come in any order; within it, a part's reference string is set only through
 * setXContent.
 */
package com.melririx.player.model.factories.action;

import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.action.DialogParameter;
import com.melririx.player.model.action.OpenDataSourceAction;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.player.model.action.OpenUrlAction;
import com.melririx.player.model.action.impl.DefaultAbstractActionImpl;
import com.melririx.player.model.action.impl.DefaultDialogParameterImpl;
import com.melririx.player.model.action.impl.DefaultOpenDataSourceActionImpl;
import com.melririx.player.model.action.impl.DefaultOpenDialogActionImpl;
import com.melririx.player.model.action.impl.DefaultOpenUrlActionImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory
{
	
	//AbstractAction Create and Update
	public static AbstractAction setAbstractActionContent(AbstractAction _AbstractAction, Element element, String aReference)
	{
		// With a null target a new part with a null parent is built and returned, so the caller's
		// variable stays null and only the return value holds the filled part.
		if (_AbstractAction == null) {
			_AbstractAction = PackageFactory.newAbstractAction((DefaultModelPart)null);
		}
		// The reference is stored on the part first and is also passed to the reader, so both work
		// with the same string.
		_AbstractAction.set_ReferenceString(aReference);
		DefaultAbstractActionImpl.set_ModelPartFromElement(_AbstractAction, element, aReference);
		return _AbstractAction;
	}
	
	public static Element getAbstractActionContent(AbstractAction inAbstractAction, Element element, String referenceToElement)
	{
		// Pure delegation: part, target element and reference go unchanged to the impl's writer,
		// whose result is returned as is.
		return DefaultAbstractActionImpl.get_ModelPartAsElement(inAbstractAction, element, referenceToElement);
	}

	//AbstractAction Create new meta element
	public static AbstractAction newAbstractAction(DefaultModelPart parent)
	{
		// Each call makes a new, separate DefaultAbstractActionImpl; parent may be null, and every
		// path inside this class passes null.
		return new DefaultAbstractActionImpl(parent);
	}

	//AbstractAction Create new meta element and delegate to XML
	public static AbstractAction newAbstractAction(InputStream inputStream) throws Exception {
	    // The part is built before the stream is read, so it exists even when loading produces no
	    // document.
	    AbstractAction _AbstractAction = newAbstractAction((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    // When loadDocument returns null, the part is returned unfilled and with no reference
	    // string, since that string is set only inside setAbstractActionContent.
	    if (xml != null) {
	    	// The reference comes from the type's default qualified name: a local name N gives
	    	// "#//@N", which becomes the part's reference string.
	    	setAbstractActionContent(_AbstractAction, xml.getRootElement(), "#//@"+AbstractAction.DEFAULT_QNAME.getName());
	    }
	    return _AbstractAction;
	}
	

	//OpenDialogAction Create and Update
	public static OpenDialogAction setOpenDialogActionContent(OpenDialogAction _OpenDialogAction, Element element, String aReference)
	{
		// Same null rule as for AbstractAction: the OpenDialogAction made here has no parent.
		if (_OpenDialogAction == null) {
			_OpenDialogAction = PackageFactory.newOpenDialogAction((DefaultModelPart)null);
		}
		_OpenDialogAction.set_ReferenceString(aReference);
		// Reading is done by DefaultOpenDialogActionImpl's static helper, so any OpenDialogAction
		// passed in is filled by that impl's logic, whatever its own class.
		DefaultOpenDialogActionImpl.set_ModelPartFromElement(_OpenDialogAction, element, aReference);
		return _OpenDialogAction;
	}
	
	public static Element getOpenDialogActionContent(OpenDialogAction inOpenDialogAction, Element element, String referenceToElement)
	{
		// The returned element is whatever DefaultOpenDialogActionImpl's writer yields for this
		// part, element and reference.
		return DefaultOpenDialogActionImpl.get_ModelPartAsElement(inOpenDialogAction, element, referenceToElement);
	}

	//OpenDialogAction Create new meta element
	public static OpenDialogAction newOpenDialogAction(DefaultModelPart parent)
	{
		return new DefaultOpenDialogActionImpl(parent);
	}

	//OpenDialogAction Create new meta element and delegate to XML
	public static OpenDialogAction newOpenDialogAction(InputStream inputStream) throws Exception {
	    OpenDialogAction _OpenDialogAction = newOpenDialogAction((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// The reference becomes "#//@" followed by OpenDialogAction's default local name.
	    	setOpenDialogActionContent(_OpenDialogAction, xml.getRootElement(), "#//@"+OpenDialogAction.DEFAULT_QNAME.getName());
	    }
	    return _OpenDialogAction;
	}
	

	//DialogParameter Create and Update
	public static DialogParameter setDialogParameterContent(DialogParameter _DialogParameter, Element element, String aReference)
	{
		// A null DialogParameter is replaced by a new parentless one, which is the only copy the
		// caller gets back.
		if (_DialogParameter == null) {
			_DialogParameter = PackageFactory.newDialogParameter((DefaultModelPart)null);
		}
		_DialogParameter.set_ReferenceString(aReference);
		// The reference is set on the part before the reader runs; if the reader throws, the part
		// keeps the new reference without the new content.
		DefaultDialogParameterImpl.set_ModelPartFromElement(_DialogParameter, element, aReference);
		return _DialogParameter;
	}
	
	public static Element getDialogParameterContent(DialogParameter inDialogParameter, Element element, String referenceToElement)
	{
		return DefaultDialogParameterImpl.get_ModelPartAsElement(inDialogParameter, element, referenceToElement);
	}

	//DialogParameter Create new meta element
	public static DialogParameter newDialogParameter(DefaultModelPart parent)
	{
		// Parent is passed straight to the DefaultDialogParameterImpl constructor.
		return new DefaultDialogParameterImpl(parent);
	}

	//DialogParameter Create new meta element and delegate to XML
	public static DialogParameter newDialogParameter(InputStream inputStream) throws Exception {
	    DialogParameter _DialogParameter = newDialogParameter((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// Filled from the root element under the reference "#//@" plus DialogParameter's
	    	// default local name.
	    	setDialogParameterContent(_DialogParameter, xml.getRootElement(), "#//@"+DialogParameter.DEFAULT_QNAME.getName());
	    }
	    return _DialogParameter;
	}
	

	//OpenUrlAction Create and Update
	public static OpenUrlAction setOpenUrlActionContent(OpenUrlAction _OpenUrlAction, Element element, String aReference)
	{
		// Null input again yields a new parentless OpenUrlAction.
		if (_OpenUrlAction == null) {
			_OpenUrlAction = PackageFactory.newOpenUrlAction((DefaultModelPart)null);
		}
		_OpenUrlAction.set_ReferenceString(aReference);
		DefaultOpenUrlActionImpl.set_ModelPartFromElement(_OpenUrlAction, element, aReference);
		return _OpenUrlAction;
	}
	
	public static Element getOpenUrlActionContent(OpenUrlAction inOpenUrlAction, Element element, String referenceToElement)
	{
		// Writes the part through DefaultOpenUrlActionImpl's static helper and returns its result.
		return DefaultOpenUrlActionImpl.get_ModelPartAsElement(inOpenUrlAction, element, referenceToElement);
	}

	//OpenUrlAction Create new meta element
	public static OpenUrlAction newOpenUrlAction(DefaultModelPart parent)
	{
		return new DefaultOpenUrlActionImpl(parent);
	}

	//OpenUrlAction Create new meta element and delegate to XML
	public static OpenUrlAction newOpenUrlAction(InputStream inputStream) throws Exception {
	    OpenUrlAction _OpenUrlAction = newOpenUrlAction((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    // A null document skips filling, leaving a bare OpenUrlAction with no reference.
	    if (xml != null) {
	    	setOpenUrlActionContent(_OpenUrlAction, xml.getRootElement(), "#//@"+OpenUrlAction.DEFAULT_QNAME.getName());
	    }
	    return _OpenUrlAction;
	}
	

	//OpenDataSourceAction Create and Update
	public static OpenDataSourceAction setOpenDataSourceActionContent(OpenDataSourceAction _OpenDataSourceAction, Element element, String aReference)
	{
		// For OpenDataSourceAction too, a null target means a fresh parentless part is made and
		// filled.
		if (_OpenDataSourceAction == null) {
			_OpenDataSourceAction = PackageFactory.newOpenDataSourceAction((DefaultModelPart)null);
		}
		_OpenDataSourceAction.set_ReferenceString(aReference);
		// The same reference string is both stored on the part and given to
		// DefaultOpenDataSourceActionImpl's reader.
		DefaultOpenDataSourceActionImpl.set_ModelPartFromElement(_OpenDataSourceAction, element, aReference);
		return _OpenDataSourceAction;
	}
	
	public static Element getOpenDataSourceActionContent(OpenDataSourceAction inOpenDataSourceAction, Element element, String referenceToElement)
	{
		// Delegates writing to DefaultOpenDataSourceActionImpl unchanged.
		return DefaultOpenDataSourceActionImpl.get_ModelPartAsElement(inOpenDataSourceAction, element, referenceToElement);
	}

	//OpenDataSourceAction Create new meta element
	public static OpenDataSourceAction newOpenDataSourceAction(DefaultModelPart parent)
	{
		// Returns a new DefaultOpenDataSourceActionImpl under the given parent.
		return new DefaultOpenDataSourceActionImpl(parent);
	}

	//OpenDataSourceAction Create new meta element and delegate to XML
	public static OpenDataSourceAction newOpenDataSourceAction(InputStream inputStream) throws Exception {
	    OpenDataSourceAction _OpenDataSourceAction = newOpenDataSourceAction((DefaultModelPart)null);
	    // Any exception from loading the stream propagates, as the method declares throws
	    // Exception.
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// Reference here is "#//@" plus OpenDataSourceAction's default local name.
	    	setOpenDataSourceActionContent(_OpenDataSourceAction, xml.getRootElement(), "#//@"+OpenDataSourceAction.DEFAULT_QNAME.getName());
	    }
	    return _OpenDataSourceAction;
	}

}
