/*
 * Converts a user model part to a dom4j element and back, mapping eight string fields (name, last
 * and first name, email, status, picture, subscription type, highest sound quality) to XML
 * attributes with the same names. Writing starts from the element built by the tidal-item content
 * factory. It then walks the part's children and adds an attribute only for wrappers whose
 * is_Changed flag is set. Reading turns each matching attribute into a new StringWrapper and
 * removes it, then passes what is left to the tidal-item content setter. init sets default values
 * first and then resolves references through the tidal-item implementation.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.configuration.datasources.tidal.TidalUser;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

@SuppressWarnings("unused")
public class DefaultTidalUserImpl extends TidalUser {

	public DefaultTidalUserImpl(DefaultModelPart p_parent) {
		super(p_parent);
	}

	@Override
	public Element get_AsElement(Element p_parentElement, String p_reference) {
		return PackageFactory.getTidalUserContent(this , p_parentElement, p_reference);
	}

	@SuppressWarnings("null")
	public static Element get_ModelPartAsElement(TidalUser p_modelPart, Element p_parentElement, String p_reference) {
		
		// The xsi:type attribute is added only when a parent element is given; with a null parent
		// the element carries none.
		boolean p_addXsiType = (p_parentElement != null);
		Element r_element = PackageFactory.getTidalItemContent(p_modelPart , p_parentElement, p_reference);
		
		if(p_addXsiType) {
		  p_modelPart.set_XsiType(r_element, p_modelPart.get_DefaultName().getName());
		}
		
		String pendingAttributeName = null;
		String pendingAttributeValue = null;
		// Iterates over a copy of the children, so the walk does not depend on the live list while
		// attributes are added.
		LinkedList<Object> v_childClone = new LinkedList<Object>(p_modelPart.getChildren());
		Iterator<Object> v_childIter = v_childClone.iterator();
		while(v_childIter.hasNext()) {
			
			// Writes the field found in the previous pass before the next child is looked at; the
			// field matched by the last child is written after the loop.
			if((pendingAttributeName != null) && (pendingAttributeValue != null)) {
				QName v_attributeName = new QName(pendingAttributeName, r_element.getNamespace());
				String v_currentValue = r_element.attributeValue(v_attributeName);
				if(v_currentValue != null) {
					// An attribute that already exists is extended with a comma, so an existing
					// status "A" and a changed status "B" give status="A,B".
					pendingAttributeValue = v_currentValue + "," + pendingAttributeValue;
				}
      	r_element.addAttribute(v_attributeName, pendingAttributeValue);
      	
			}
			// Only the name is reset; every branch that sets a name also sets the value, so a name
			// never goes out with an old value.
			pendingAttributeName = null;
			
			Object v_child = v_childIter.next();
			// Fields are matched by identity against their wrapper objects; unchanged wrappers and
			// unmatched children leave nothing pending.
			if (p_modelPart.getNameWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "name";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getLastNameWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "lastName";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getFirstNameWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "firstName";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getEmailWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "email";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getStatusWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "status";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getPictureWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "picture";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getSubscriptionTypeWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "subscriptionType";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
			else if (p_modelPart.getHighestSoundQualityWrapper() == v_child) {
				if(((StringWrapper)v_child).is_Changed()) {
					pendingAttributeName = "highestSoundQuality";
					pendingAttributeValue = ((StringWrapper)v_child).getStringValue();
				}
			}
		}
		// Writes the last matched field, which the loop does not reach again; here the attribute
		// is named by plain string, not by a QName in the element's namespace.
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
		// Defaults are filled in before reference resolution, so the reference step sees an
		// initialized part.
		super.initDefaultValues(p_localModelRoot, p_globalModelRoot);
		initReferences(p_localModelRoot, p_globalModelRoot, this);
	}
	
	/**
	 * A user has no references of its own beyond those of a tidal item.
	 */
	public static final void initReferences(ModelPartContainerIf p_localModelRoot, ModelPartContainerIf p_globalModelRoot, TidalUser p_modelPart) {
			DefaultTidalItemImpl.initReferences(p_localModelRoot, p_globalModelRoot, p_modelPart);
	}

	public static void set_ModelPartFromElement(TidalUser p_modelPart, Element p_element, String p_reference) {
		if (p_modelPart == null) {
			p_modelPart = PackageFactory.newTidalUser((DefaultModelPart) null);
		}
		
		// Copies the attributes because matched ones are removed from the element while the loop
		// runs.
		LinkedList<?>	v_attributes = new LinkedList<Object>(p_element.attributes());
		Iterator<?> v_attrIter = v_attributes.iterator();
	  while(v_attrIter.hasNext()) {
	  	
	  	Attribute attr = (Attribute)v_attrIter.next();
	  	String v_attrBaseName = getAttributeName(attr.getQName());
	  	String v_attrValue = attr.getText();
	  	
	  	// Each recognized attribute becomes a new StringWrapper owned by the part and is removed,
	  	// so the tidal-item reader sees only attributes this level left.
	  	if (v_attrBaseName.equals("name")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setNameWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("lastName")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setLastNameWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("firstName")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setFirstNameWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("email")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setEmailWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("status")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setStatusWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("picture")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setPictureWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("subscriptionType")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setSubscriptionTypeWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else if (v_attrBaseName.equals("highestSoundQuality")) {
	  		StringWrapper v_wrapper = new StringWrapper(p_modelPart, v_attrValue);
	  		p_modelPart.setHighestSoundQualityWrapper(v_wrapper);
	  		p_element.remove(attr);
	  	}
	  	else {
	  		attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
	  	}
	  }
	  
		// Called after this level's attributes are removed, so the tidal-item reader handles only
		// the remaining content.
		com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalItemContent(p_modelPart , p_element, p_reference);
  }

}
