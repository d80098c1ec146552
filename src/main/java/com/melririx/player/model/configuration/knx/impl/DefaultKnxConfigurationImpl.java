/*
 * Converts a KNX configuration model part to and from a dom4j element. Writing starts from the
 * base element and appends a speakerMapping child for each child that is one of the
 * configuration's speaker mappings. It then writes the four wrapped settings as attributes, but
 * only those flagged as changed. Reading walks the element's content and turns each speakerMapping
 * child in the model's default namespace into a new SpeakerMapping. It also turns the four known
 * attributes into wrappers and removes each consumed node. Whatever is left goes to the
 * MelririxModelPart base routine, and unknown elements or attributes are reported on standard
 * output.
 */
package com.melririx.player.model.configuration.knx.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.configuration.knx.SpeakerMapping;
import com.melririx.player.model.factories.configuration.knx.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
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

public class DefaultKnxConfigurationImpl extends KnxConfiguration {
	
	public DefaultKnxConfigurationImpl(DefaultModelPart _parent){
		super(_parent);
	}
	
	@Override
	public Element get_AsElement(Element _parent, String _reference) {
		return PackageFactory.getKnxConfigurationContent((KnxConfiguration)this, _parent, _reference);
	}
	
	/**
	 * Children are walked in getChildren order, so speakerMapping elements come out in child
	 * order, while each reference index comes from the mapping's position in getSpeakerMapping.
	 */
	public static Element get_ModelPartAsElement(KnxConfiguration _ModelPart, Element _rootElement, String _xId_Prefix){
		int i = 0;
		Element e = MelririxModelPart.get_ModelPartAsElement(_ModelPart, _rootElement, _xId_Prefix);
		Iterator<ModelPart> iter = new LinkedList<ModelPart>(_ModelPart.getChildren()).iterator();
		Iterator<SpeakerMapping> iter$SpeakerMapping = null;
		Namespace ns = e.getNamespace();
		Element modelelem = null;
		while(iter.hasNext()){
			ModelPart mp = iter.next();
			// i restarts for every child and counts positions in the speaker mapping list until an
			// identical (==) entry is found; children that are not mappings add no element.
			i = 0;
			iter$SpeakerMapping = _ModelPart.getSpeakerMapping().iterator();
			while(iter$SpeakerMapping.hasNext()){
				SpeakerMapping mp1 = iter$SpeakerMapping.next();
				if(mp1 == mp){
					_ModelPart.handleComments(e, mp);
					modelelem = e.addElement(new QName("speakerMapping", ns));
					// The reference is the prefix plus "/[i]", so prefix "k" and i = 2 give
					// "k/[2]". i is the mapping's position in the speaker mapping list.
					String reference = new StringBuilder(String.valueOf(_xId_Prefix)).append("/").append("[").append(i).append("]").toString();
					// Content is filled in only when the part's default name is the very
					// SpeakerMapping.DEFAULT_QNAME object, compared by reference; any xsi:type
					// attribute then found on the new element is removed.
					if(((Dom4jPersistableModelPart) mp).get_DefaultName() == SpeakerMapping.DEFAULT_QNAME){
						PackageFactory.getSpeakerMappingContent( mp1, modelelem, reference);
						Attribute a = null;
						if((a = modelelem.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) != null)
							modelelem.remove(a);
					}
					break;
				}
				i++;
			}
		}
		// currentName and currentValue hold one pending attribute, written at the start of the
		// next iteration or after the loop, so the last child's value is not lost.
		String  currentName = null;
		String   currentValue = null;
		iter = new LinkedList<ModelPart>(_ModelPart.getChildren()).iterator();
		while( iter.hasNext()){
			// write the attribute collected in the previous iteration
			if(currentName != null && currentValue != null){
				QName qname = new QName(currentName, e.getNamespace());
				String sattr = e.attributeValue(qname);
				if(sattr != null)
					currentValue = (new StringBuilder(String.valueOf(sattr))).append(",").append(currentValue).toString();
				e.addAttribute(qname, currentValue);
			}
			// Reset before each child so an unmatched or unchanged child leaves nothing pending.
			currentName = null;
			ModelPart mp = iter.next();
			if(_ModelPart.getIpBridgeAddressWrapper() == mp){
				AbstractWrapper wp = (AbstractWrapper)mp;
				// Only wrappers flagged as changed produce an attribute; unchanged settings are
				// left out of the element.
				if(wp.is_Changed() ){
					currentName = "ipBridgeAddress";			
					currentValue = wp.getStringValue();
				}
			}
			else if(_ModelPart.getAppToControlWrapper() == mp){
				AbstractWrapper wp = (AbstractWrapper)mp;
				if(wp.is_Changed() ){
					currentName = "appToControl";			
					currentValue = wp.getStringValue();
				}		
			}
			else if(_ModelPart.getEnabledWrapper() == mp){
				AbstractWrapper wp = (AbstractWrapper)mp;
				if(wp.is_Changed() ){
					currentName = "enabled";			
					currentValue = wp.getStringValue();
				}
			}
			else if(_ModelPart.getResetKnxOnConnectionWrapper() == mp){
				AbstractWrapper wp = (AbstractWrapper)mp;
				if(wp.is_Changed() ){
					currentName = "resetKnxOnConnection";			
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
	
	/**
	 * With a null model part, a new parent-less KnxConfiguration is created and filled locally.
	 */
	public static void set_ModelPartFromElement(KnxConfiguration _ModelPart, Element _rootElement, String _xId_Prefix){
		if(_ModelPart == null)
			_ModelPart = PackageFactory.newKnxConfiguration((DefaultModelPart) null);
		// Content and, later, attributes are copied into lists first because consumed nodes are
		// removed from _rootElement inside the loops.
		Iterator<Node> iter = new LinkedList<Node>( _rootElement.content()).iterator();
		Node xn =  null;
		Element xe = null;
		// Comment nodes met before a speakerMapping are gathered here and attached to that mapping
		// through applyCommentNodes.
		Collection<Comment> col= new LinkedList<Comment>();
		
		Map<String, Integer> elementTable = new HashMap<String, Integer>();
		String  defaultNamespace = _ModelPart.get_DefaultNamespace().getURI();
		
		while( iter.hasNext()){
			xn = iter.next();
			if(xn instanceof Comment)
				col.add((Comment) xn);
			else  if(xn instanceof Element){
				xe = (Element)xn;
				String xeName  = xe.getName();
				String namespace = xe.getNamespaceURI();
				Object o = null;
				int i = 0;
				// elementTable counts occurrences per element name; i is the count before this
				// one, so the first speakerMapping gets 0 and the third gets 2.
				if((o = elementTable.get(xeName)) != null)
					i = ((Integer)o).intValue();
				elementTable.put(xeName, Integer.valueOf( i + 1));
				
				String xId = new StringBuilder(String.valueOf(_xId_Prefix)).append("/@").append(xeName).toString();
				String xsi_Type = xe.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if(xsi_Type != null)
					xsi_Type = xsi_Type.substring(xsi_Type.indexOf(":")+1 );
				if(xeName.equals("speakerMapping") && namespace.equals(defaultNamespace)){
					if(xsi_Type != null){
						// A speakerMapping with any other xsi:type is reported, skipped and left
						// in the element.
						if(!xsi_Type.equals("SpeakerMapping")){
							System.out.println((new StringBuilder("!!! Invalid xsi:type -")).append(xsi_Type).append("- at ").append(_xId_Prefix).toString());
							continue;
						}
					}
						
					SpeakerMapping mp = PackageFactory.newSpeakerMapping(_ModelPart);
					// The child's id is xId plus "." and the index, so prefix "k" and i = 1 give
					// "k/@speakerMapping.1".
					PackageFactory.setSpeakerMappingContent( mp, xe, (new StringBuilder(String.valueOf(xId))).append(".").append(i).toString());
					_ModelPart.addSpeakerMapping(mp);
					Dom4jPersistableModelPart.applyCommentNodes(col, mp);
					// Removed so the base routine called at the end does not see this element
					// again.
					_rootElement.remove(xn);	
					continue;
				} 
				else{
					// Unknown elements are only reported and stay in _rootElement.
					System.out.println((new StringBuilder(String.valueOf(_ModelPart.getClass()))).append(" !!! Unknown subelement -").append(xeName).append("- at ").append(_xId_Prefix).toString());
				}
			}
		}
		
		Iterator<Attribute> iterAttr = new LinkedList<Attribute>(_rootElement.attributes()).iterator();
		Attribute att = null;
		while( iterAttr.hasNext()){
			att = iterAttr.next();
			// Attributes match on the name from getAttributeName; enabled and resetKnxOnConnection
			// become BooleanWrappers and the other two StringWrappers, each built from the raw
			// text.
			String attrLocalName = getAttributeName( att.getQName());
			String cText = att.getText();
			if( attrLocalName.equals("ipBridgeAddress") ){
				StringWrapper sw = new StringWrapper( _ModelPart, cText);
				_ModelPart.setIpBridgeAddressWrapper(sw);
				_rootElement.remove( att);
			}
			else if( attrLocalName.equals("appToControl") ){
				StringWrapper sw = new StringWrapper( _ModelPart, cText);
				_ModelPart.setAppToControlWrapper(sw);
				_rootElement.remove( att);
			}
			else if( attrLocalName.equals("enabled") ){
				BooleanWrapper bw = new BooleanWrapper(_ModelPart, cText);
				_ModelPart.setEnabledWrapper(bw);
				_rootElement.remove( att);
			}
			else if( attrLocalName.equals("resetKnxOnConnection") ){
				BooleanWrapper bw = new BooleanWrapper(_ModelPart, cText);
				_ModelPart.setResetKnxOnConnectionWrapper(bw);
				_rootElement.remove( att);
			}
			else if( !att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME) ){
				System.out.println((new StringBuilder(String.valueOf(_ModelPart.getClass()))).append(" !!! Unknown attribute -").append(attrLocalName).append("- at ").append(_xId_Prefix).toString());
			}

		} 
		
		// Runs last, after handled nodes were removed, so the base routine receives only what this
		// method did not consume.
		MelririxModelPart.set_ModelPartFromElement(_ModelPart, _rootElement, _xId_Prefix);
	}
	
}
