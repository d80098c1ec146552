package com.melririx.player.model.configuration.datasources.audiobus.impl;

import com.melririx.player.model.configuration.datasources.audiobus.AudioBusDataSource;
import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.factories.configuration.datasources.audiobus.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultAudioBusDataSourceImpl extends AudioBusDataSource {

	public DefaultAudioBusDataSourceImpl(DefaultModelPart parent) {
		super(parent);
	}
	
	public Element get_AsElement(Element parentElement, String namespace) {
		return PackageFactory.getAudioBusDataSourceContent(this, parentElement, namespace);
	}
	
	
	public static Element get_ModelPartAsElement(AudioBusDataSource modelPart,
			Element parentElement, String namespace) {
		// The xsi:type is added only when the content is nested under a parent element.
		boolean requireType = false;
		if (parentElement != null) {
			requireType = true;
		}
		// Parent-Inhalte schreiben
        Element parentElementResult = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent(modelPart, parentElement, namespace);
		
        
		
        if (requireType) {
        	modelPart.set_XsiType(parentElementResult,modelPart.get_DefaultName().getName());
        }
        
        // Eigene Inhalte schreiben
		String tmpAttribute = null;
		String tmpString = null;
		// alle enthaltenen Child-Objekte durchgehen
		// Objekte, die sich geaendert haben, werden in String ueberfuehrt
		// und als Attribut behandelt
		LinkedList<Object> children = new LinkedList<Object>(modelPart.getChildren());
		Iterator<Object> iter = children.iterator();
		while(iter.hasNext()) {
			// Zuweisung von Child-Objekten zu Parent-Attributen
			// im letzten Schritt ermitteltes Attribut schreiben
			if (tmpAttribute != null) {
				if (tmpString != null) {
					QName attributeQName = new QName(tmpAttribute,parentElementResult.getNamespace());
					String existingAttributeValue = parentElementResult.attributeValue(attributeQName);
					// If the element already has this attribute, for example from the abstract
					// parent content, the new value is appended after a comma instead of replacing
					// it. Existing "true" plus new "false" gives "true,false".
					if (existingAttributeValue != null) {
						// Elemente kommasepariert hinzufuegen, da sonst alte Elemente geloescht werden
						tmpString = existingAttributeValue + "," + tmpString;
					}
					parentElementResult.addAttribute(attributeQName, tmpString);
				}
			}
			// Vorbereitung
			tmpAttribute = null;
			Object currentTmp = iter.next();
			// Start
			if (modelPart.getShowSelectionDialogWrapper() == currentTmp) {
				AbstractWrapper wrapper = (AbstractWrapper) currentTmp;
				// Only wrappers marked changed produce an attribute. An unchanged or absent
				// wrapper writes nothing, so on reading, the getter's default applies.
				if (wrapper.is_Changed()) {
					// Wert dieses Objekts in String ueberfuehren
					tmpString = wrapper.getStringValue();
					tmpAttribute = PROPERTY_SHOWSELECTIONDIALOG;
				}
			} else if (modelPart.getSplitAudioIfNoDialogWrapper() == currentTmp) {
				AbstractWrapper wrapper = (AbstractWrapper) currentTmp;
				if (wrapper.is_Changed()) {
					// Wert dieses Objekts in String ueberfuehren
					tmpString = wrapper.getStringValue();
					tmpAttribute = PROPERTY_SPLITAUDIOIFNODIALOG;
				}
			} else if (modelPart.getDeactivateAudioEngineIfNotLaunchedFromAudiobusWrapper() == currentTmp) {
				AbstractWrapper wrapper = (AbstractWrapper) currentTmp;
				if (wrapper.is_Changed()) {
					// Wert dieses Objekts in String ueberfuehren
					tmpString = wrapper.getStringValue();
					tmpAttribute = PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS;
				}
			}
			// Ende
		}
		// Zuweisung von Child-Objekten zu Parent-Attributen
		if (tmpAttribute != null) {
			String existingAttributeValue = parentElementResult.attributeValue(tmpAttribute);
			if (existingAttributeValue != null) {
				// Elemente kommasepariert hinzufuegen, da sonst alte Elemente geloescht werden
				tmpString = existingAttributeValue + "," + tmpString;
			}
			parentElementResult.addAttribute(tmpAttribute, tmpString);
		}

        
		return parentElementResult;
	}
	
	/**
	 * Applies default values first, then resolves references through the abstract data source
	 * chain.
	 */
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}
	
	public final static void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, AudioBusDataSource modelPart) {
		DefaultAbstractDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
	}
	
	
	public static void set_ModelPartFromElement(AudioBusDataSource modelPart,
			Element parentElement, String namespace) {
		// Create empty modelPart object if not given
		if (modelPart == null) {
			modelPart = PackageFactory.newAudioBusDataSource((DefaultModelPart) null);
		}
		// Eigene Attribute setzen
        LinkedList<Attribute> attributes = new LinkedList<Attribute>(parentElement.attributes());
        Iterator<Attribute> i = attributes.iterator();
        while (i.hasNext()) {
        	Attribute currentAttribute = i.next();
        	String attributeName = getAttributeName(currentAttribute.getQName());
        	String attributeValue = currentAttribute.getText();
        	// Each matched attribute replaces the current wrapper through the setter, which keeps
        	// the child position. The attribute is then removed so the abstract parent reader
        	// further down never sees it.
        	if (attributeName.equals(PROPERTY_SHOWSELECTIONDIALOG)) {
        		BooleanWrapper value = new BooleanWrapper(modelPart,attributeValue);
        		modelPart.setShowSelectionDialogWrapper(value);
        		// Verwendete Attribute entfernen, damit diese nicht in die Parent-Klasse weitergereicht werden
        		parentElement.remove(currentAttribute);
        	} else if (attributeName.equals(PROPERTY_SPLITAUDIOIFNODIALOG)) {
        		BooleanWrapper value = new BooleanWrapper(modelPart,attributeValue);
        		modelPart.setSplitAudioIfNoDialogWrapper(value);
        		// Verwendete Attribute entfernen, damit diese nicht in die Parent-Klasse weitergereicht werden
        		parentElement.remove(currentAttribute);
        	} else if (attributeName.equals(PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS)) {
        		BooleanWrapper value = new BooleanWrapper(modelPart,attributeValue);
        		modelPart.setDeactivateAudioEngineIfNotLaunchedFromAudiobusWrapper(value);
        		// Verwendete Attribute entfernen, damit diese nicht in die Parent-Klasse weitergereicht werden
        		parentElement.remove(currentAttribute);
        	} else if (currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
        		// ignore attribute
        	}
        	
        }
		
		// set Abstract-Parent content
        com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(modelPart, parentElement, namespace);
		
	}
	

	

}
