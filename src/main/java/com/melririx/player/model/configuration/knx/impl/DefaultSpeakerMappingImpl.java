/*
 * Converts a SpeakerMapping model part to and from a dom4j element, carrying its two settings,
 * friendlyName and knxGroup, as attributes. Writing starts from the base element and adds an
 * attribute for each of the two wrappers flagged as changed. Reading turns the two attributes into
 * a StringWrapper and an IntegerWrapper and removes them from the element. In both directions the
 * MelririxModelPart base routine does the shared work, and on reading it gets the element after
 * the consumed attributes are gone.
 */
package com.melririx.player.model.configuration.knx.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.knx.SpeakerMapping;
import com.melririx.player.model.factories.configuration.knx.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultSpeakerMappingImpl extends SpeakerMapping {
	public DefaultSpeakerMappingImpl(DefaultModelPart _parent){
		super( _parent);
	}

	@Override
	public Element get_AsElement(Element _parent, String _nameImage) {
		return PackageFactory.getSpeakerMappingContent((SpeakerMapping)this, _parent, _nameImage);
	}
	
	/**
	 * Wrappers are found among the children by identity; each changed one is written one iteration
	 * late through currentName and currentValue, with a repeated name merged by comma, so "a" then
	 * "b" gives "a,b".
	 */
	public static Element get_ModelPartAsElement(SpeakerMapping _ModelPart, Element _rootElement, String _xId_Prefix) {
		Element e = MelririxModelPart.get_ModelPartAsElement(_ModelPart, _rootElement, _xId_Prefix);
		Iterator<ModelPart> iter = new LinkedList<ModelPart>(_ModelPart.getChildren()).iterator();
		String  currentName = null;
		String   currentValue = null;
		while( iter.hasNext()){
			// write the attribute collected in the previous iteration
			if(currentName != null && currentValue != null){
				QName qname = new QName(currentName, e.getNamespace());
				String sattr = e.attributeValue(qname);
				if(sattr != null)
					currentValue = (new StringBuilder(String.valueOf(sattr))).append(",").append(currentValue).toString();
				e.addAttribute(qname, currentValue);
			}
			currentName = null;
			ModelPart mp = iter.next();
			if(_ModelPart.getFriendlyNameWrapper() == mp){
				AbstractWrapper wp = (AbstractWrapper)mp;
				if(wp.is_Changed() ){
					currentName = "friendlyName";			
					currentValue = wp.getStringValue();
				}
			}
			else if(_ModelPart.getKnxGroupWrapper() == mp){
				AbstractWrapper wp = (AbstractWrapper)mp;
				if(wp.is_Changed() ){
					currentName = "knxGroup";			
					currentValue = wp.getStringValue();
				}		
			}
		} 
		// The value still pending after the last child is added here by plain name, not as a QName
		// in e's namespace.
		if(currentName != null)
			  {
			  String sattr = e.attributeValue(currentName);
			  if(sattr != null)
				currentValue = (new StringBuilder(String.valueOf(sattr))).append(",").append(currentValue).toString();
			  e.addAttribute(currentName, currentValue);
			  }
return e;
	}
	
	public static void set_ModelPartFromElement(SpeakerMapping _ModelPart, Element _rootElement, String _xId_Prefix) {
		// With a null model part, a parent-less SpeakerMapping is created and filled locally.
		if(_ModelPart == null)
			_ModelPart = PackageFactory.newSpeakerMapping((DefaultModelPart) null);
    	// Attributes are iterated from a copy because matched ones are removed from _rootElement
    	// inside the loop.
    	Iterator<Attribute> iterAttr = new LinkedList<Attribute>(_rootElement.attributes()).iterator();
		Attribute att = null;
		while( iterAttr.hasNext()){
			att = iterAttr.next();
			String attrLocalName = getAttributeName( att.getQName());
			String cText = att.getText();
			if( attrLocalName.equals("friendlyName") ){
				StringWrapper sw = new StringWrapper( _ModelPart, cText);
				_ModelPart.setFriendlyNameWrapper(sw);
				_rootElement.remove( att);
			}
			else if( attrLocalName.equals("knxGroup") ){
				// knxGroup text goes to an IntegerWrapper, while friendlyName text goes to a
				// StringWrapper.
				IntegerWrapper iw = new IntegerWrapper(_ModelPart, cText);
				_ModelPart.setKnxGroupWrapper(iw);
				_rootElement.remove( att);
			}
			else if( !att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME) ){
				System.out.println((new StringBuilder(String.valueOf(_ModelPart.getClass()))).append(" !!! Unknown attribute -").append(attrLocalName).append("- at ").append(_xId_Prefix).toString());
			}

		} 
		// Called after removal so the base routine sees only attributes not consumed here.
		MelririxModelPart.set_ModelPartFromElement(_ModelPart, _rootElement, _xId_Prefix);
	}
}
