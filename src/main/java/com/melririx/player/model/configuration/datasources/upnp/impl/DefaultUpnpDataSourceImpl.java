/*
 * Converts a UPnP data source model part to and from a dom4j element, storing its eight options
 * (seven booleans and one integer) as attributes. Writing starts from the element built for the
 * abstract data source and tags it with its xsi type when it has a parent. It then adds an
 * attribute for each changed option wrapper found among the children. Reading works the other way:
 * matching attributes become wrappers and are stripped from the element, and what is left goes to
 * the abstract data source reader. init sets default values before resolving references.
 */
package com.melririx.player.model.configuration.datasources.upnp.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.factories.configuration.datasources.upnp.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultUpnpDataSourceImpl extends UpnpDataSource {

	public DefaultUpnpDataSourceImpl(DefaultModelPart parent) {

		super(parent);
	}

	/**
	 * Delegates serialisation to the UPnP package factory, passing this instance typed as
	 * UpnpDataSource.
	 */
	public Element get_AsElement(Element parent, String usedAttributeName) {
	
		return PackageFactory.getUpnpDataSourceContent((UpnpDataSource) this, parent, usedAttributeName);
	}

	public static Element get_ModelPartAsElement(UpnpDataSource modelPart,
			Element parent, String usedAttributeName) {
			
		// xsi:type is written only when the element is nested under a parent; a root element
		// (parent null) is written without it.
		boolean hasToHandleXsiType = false;
		if (parent != null) hasToHandleXsiType = true;
		
		// The abstract data source content builds the element first, so the UPnP attributes below
		// are added to that same element rather than to a new one.
		Element xmlElement = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractDataSourceContent(modelPart, parent, usedAttributeName);


		if (hasToHandleXsiType) {
			// The type name written is the local name of the part's default QName.
			String myEClassName = modelPart.get_DefaultName().getName();
			modelPart.set_XsiType(xmlElement,myEClassName);
		}

		// Holds at most one pending attribute, which is flushed at the top of the next iteration
		// or after the loop, so each child's value is written one step after it is read.
		String myAttributeName = null;
		String myAttributeValue = null;

		// Iterates over a copy of the children list, so changes to the model's own list during the
		// walk do not affect the iteration.
		Iterator it = (new LinkedList(modelPart.getChildren())).iterator();
		while (it.hasNext()) {
			//First handle any pending attributes.
			if (myAttributeName != null && myAttributeValue != null) {
				QName attrQName = new QName(myAttributeName, xmlElement.getNamespace());
				// If the attribute already exists, the new value is appended after a comma:
				// existing "true" plus pending "false" is written as "true,false".
				String ref = xmlElement.attributeValue(attrQName);
				if (ref != null) {
					myAttributeValue =  ref +  "," + myAttributeValue;
				}
				xmlElement.addAttribute(attrQName,myAttributeValue);
			}
			
			// Clearing the name marks the pending attribute as written; the old value is kept but
			// is ignored without a name.
			myAttributeName = null;
			
			Object child = it.next();
			//Handle attributes and element

			BooleanWrapper resultBooleanWrapper27_i = modelPart.getLazyLoadingWrapper();
			// Children are matched by identity against each wrapper getter. A wrapper is written
			// only when is_Changed is true, so an unchanged option produces no attribute, and
			// children matching no wrapper add nothing.
			if (resultBooleanWrapper27_i == child) {
				ModelPart subElement = (ModelPart)child;
				if (((BooleanWrapper)child).is_Changed()) {
					myAttributeName = "lazyLoading";
					myAttributeValue = ((BooleanWrapper)child).getStringValue();
				}
				continue;
			}

			// limitItems is the only integer option; its string value is written the same way as
			// the boolean ones.
			IntegerWrapper resultIntegerWrapper27_i = modelPart.getLimitItemsWrapper();
			if (resultIntegerWrapper27_i == child) {
				ModelPart subElement = (ModelPart)child;
				if (((IntegerWrapper)child).is_Changed()) {
					myAttributeName = "limitItems";
					myAttributeValue = ((IntegerWrapper)child).getStringValue();
				}
				continue;
			}

			BooleanWrapper resultBooleanWrapper30_i = modelPart.getSupportSearchingWrapper();
			if (resultBooleanWrapper30_i == child) {
				ModelPart subElement = (ModelPart)child;
				if (((BooleanWrapper)child).is_Changed()) {
					myAttributeName = "supportSearching";
					myAttributeValue = ((BooleanWrapper)child).getStringValue();
				}
				continue;
			}

			BooleanWrapper resultBooleanWrapper33_i = modelPart.getSuppressDuplicateTitlesWrapper();
			if (resultBooleanWrapper33_i == child) {
				ModelPart subElement = (ModelPart)child;
				if (((BooleanWrapper)child).is_Changed()) {
					myAttributeName = "suppressDuplicateTitles";
					myAttributeValue = ((BooleanWrapper)child).getStringValue();
				}
				continue;
			}

			BooleanWrapper resultBooleanWrapper34_i = modelPart.getSortByOriginalTrackNumberWrapper();
			if (resultBooleanWrapper34_i == child) {
				ModelPart subElement = (ModelPart)child;
				if (((BooleanWrapper)child).is_Changed()) {
					myAttributeName = "sortByOriginalTrackNumber";
					myAttributeValue = ((BooleanWrapper)child).getStringValue();
				}
				continue;
			}

			BooleanWrapper resultBooleanWrapper36_i = modelPart.getAdaptInvalidResponseDocumentsWrapper();
			if (resultBooleanWrapper36_i == child) {
				ModelPart subElement = (ModelPart)child;
				if (((BooleanWrapper)child).is_Changed()) {
					myAttributeName = "adaptInvalidResponseDocuments";
					myAttributeValue = ((BooleanWrapper)child).getStringValue();
				}
				continue;
			}

			BooleanWrapper resultBooleanWrapper38_i = modelPart.getLoadArtworkWrapper();
			if (resultBooleanWrapper38_i == child) {
				ModelPart subElement = (ModelPart)child;
				if (((BooleanWrapper)child).is_Changed()) {
					myAttributeName = "loadArtwork";
					myAttributeValue = ((BooleanWrapper)child).getStringValue();
				}
				continue;
			}

			BooleanWrapper resultBooleanWrapper39_i = modelPart.getSearchUsingMediaServerSearchCapabilityWrapper();
			if (resultBooleanWrapper39_i == child) {
				ModelPart subElement = (ModelPart)child;
				if (((BooleanWrapper)child).is_Changed()) {
					myAttributeName = "searchUsingMediaServerSearchCapability";
					myAttributeValue = ((BooleanWrapper)child).getStringValue();
				}
				continue;
			}

		}
		// Flushes the attribute left pending by the last child, using the plain attribute name
		// rather than a QName in the element's namespace.
		if (myAttributeName != null) {
			String ref = xmlElement.attributeValue(myAttributeName);
			if (ref != null) {
				myAttributeValue =  ref +  "," + myAttributeValue;
			}
			xmlElement.addAttribute(myAttributeName,myAttributeValue);
		}
		

		return xmlElement;
	}

	


	/**
	 * Sets inherited default values first, then resolves references for this instance.
	 */
	public void init(ModelPartContainerIf rootModel,
		ModelPartContainerIf boundaryModel) {
		super.initDefaultValues(rootModel, boundaryModel);
		initReferences(rootModel, boundaryModel, this);
	}

	/**
	 * Adds no UPnP-specific references; resolution is exactly that of the abstract data source.
	 */
	public static final void initReferences(ModelPartContainerIf rootModel,
		ModelPartContainerIf boundaryModel,
		UpnpDataSource modelPart) {
		
		DefaultAbstractDataSourceImpl.initReferences(rootModel, boundaryModel, modelPart);
	}

	/**
	 * When modelPart is null, a new data source without a parent is created and filled, but only
	 * this method's local variable refers to it.
	 */
	public static void set_ModelPartFromElement(UpnpDataSource modelPart, Element xmlElement, String usedAttributeName) {
		if (modelPart == null) {
			modelPart = PackageFactory.newUpnpDataSource((DefaultModelPart) null);
		}

		// Walks a copy of the attribute list because recognised attributes are removed from the
		// element inside the loop.
		Iterator attributes = (new LinkedList(xmlElement.attributes())).iterator();

		while(attributes.hasNext()) {
			Attribute currentAttribute = (Attribute)attributes.next();
			String attributeName = getAttributeName(currentAttribute.getQName());
			String attributeValue = currentAttribute.getText();
			if (attributeName.equals("lazyLoading")) {
				// Each recognised attribute becomes a wrapper owned by modelPart and replaces the
				// current one. The attribute is then removed so that the abstract data source
				// reader later sees only the attributes left over.
				BooleanWrapper lazyLoadingWrapper = new BooleanWrapper(modelPart, attributeValue);
				modelPart.setLazyLoadingWrapper(lazyLoadingWrapper);
				xmlElement.remove(currentAttribute);
				continue;
			}
			if (attributeName.equals("limitItems")) {
				IntegerWrapper limitItemsWrapper = new IntegerWrapper(modelPart, attributeValue);
				modelPart.setLimitItemsWrapper(limitItemsWrapper);
				xmlElement.remove(currentAttribute);
				continue;
			}
			if (attributeName.equals("supportSearching")) {
				BooleanWrapper supportSearchingWrapper = new BooleanWrapper(modelPart, attributeValue);
				modelPart.setSupportSearchingWrapper(supportSearchingWrapper);
				xmlElement.remove(currentAttribute);
				continue;
			}
			if (attributeName.equals("suppressDuplicateTitles")) {
				BooleanWrapper suppressDuplicateTitlesWrapper = new BooleanWrapper(modelPart, attributeValue);
				modelPart.setSuppressDuplicateTitlesWrapper(suppressDuplicateTitlesWrapper);
				xmlElement.remove(currentAttribute);
				continue;
			}
			if (attributeName.equals("sortByOriginalTrackNumber")) {
				BooleanWrapper sortByOriginalTrackNumberWrapper = new BooleanWrapper(modelPart, attributeValue);
				modelPart.setSortByOriginalTrackNumberWrapper(sortByOriginalTrackNumberWrapper);
				xmlElement.remove(currentAttribute);
				continue;
			}
			if (attributeName.equals("adaptInvalidResponseDocuments")) {
				BooleanWrapper adaptInvalidResponseDocumentsWrapper = new BooleanWrapper(modelPart, attributeValue);
				modelPart.setAdaptInvalidResponseDocumentsWrapper(adaptInvalidResponseDocumentsWrapper);
				xmlElement.remove(currentAttribute);
				continue;
			}
			if (attributeName.equals("loadArtwork")) {
				BooleanWrapper loadArtworkWrapper = new BooleanWrapper(modelPart, attributeValue);
				modelPart.setLoadArtworkWrapper(loadArtworkWrapper);
				xmlElement.remove(currentAttribute);
				continue;
			}
			if (attributeName.equals("searchUsingMediaServerSearchCapability")) {
				BooleanWrapper searchUsingMediaServerSearchCapabilityWrapper = new BooleanWrapper(modelPart, attributeValue);
				modelPart.setSearchUsingMediaServerSearchCapabilityWrapper(searchUsingMediaServerSearchCapabilityWrapper);
				xmlElement.remove(currentAttribute);
				continue;
			}

			// xsi:type and any unrecognised attribute stay on the element for the abstract data
			// source reader.
			if (currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) continue;
		}

		// Runs after the UPnP attributes have been stripped, so it handles only the remaining
		// content.
		com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent(modelPart, xmlElement, usedAttributeName);

	
	}
}
