/*
 * Converts a radio station model part to and from an XML element and resolves its genre and
 * country references. Writing turns each changed string or boolean wrapper into an attribute, and
 * each genre or country child into a reference string. Reading does the reverse and stores genre
 * and country as placeholder parts holding only their reference text. init sets the default values
 * and then has initReferences replace those placeholders with the parts found under the global
 * root. In every direction the inherited fields go through the matching MelririxModelPart method:
 * first on writing, last on reading and resolving.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.webradio.AbstractRadioStation;
import com.melririx.player.model.configuration.datasources.webradio.Country;
import com.melririx.player.model.configuration.datasources.webradio.Genre;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The static helpers take the station as an argument, so they work on any AbstractRadioStation and
 * not only on this class.
 */
public class DefaultAbstractRadioStationImpl extends AbstractRadioStation {

	public DefaultAbstractRadioStationImpl(DefaultModelPart parent) {
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element parent, String refPath) {
		return PackageFactory.getAbstractRadioStationContent(this, parent, refPath);
	}

	public static Element get_ModelPartAsElement(AbstractRadioStation modelPart, Element parent, String refPath) {
		// The base call supplies the element that receives every attribute below, and that element
		// is also the return value.
		Element currentElement = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, refPath);
		
		Object currentChild;
		// hName and hValue carry one pending attribute from one pass to the next; a null hName
		// means nothing is pending.
		String hName = null;
		String hValue = null;
		
		// A copy of the child list is iterated, so the loop does not rely on the live list staying
		// unchanged.
		List<Object> children =  new LinkedList<Object>(modelPart.getChildren());
		Iterator<Object> it = children.iterator();
		while (it.hasNext()) {
			// write the attribute collected in the previous iteration
			if(hName != null && hValue != null){
				// If the attribute already exists, the new value is appended after a comma, so
				// writing "b" where "a" is present leaves "a,b".
				QName aQN = new QName(hName, currentElement.getNamespace());
				String ht = currentElement.attributeValue(aQN);
				if(ht != null){
					hValue = ht + "," + hValue;
				}
				currentElement.addAttribute(aQN, hValue);
			}		
			// The reset comes after the flush, so a child that matches nothing, or an unchanged
			// wrapper, leaves nothing pending.
			hName = null;
			currentChild = it.next();
			// Children are matched by identity against the station's current wrappers, and a
			// wrapper is written only when is_Changed reports a change.
			if (modelPart.getIdentifierWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "identifier";
					hValue = sw.getStringValue();
				}
			} else if (modelPart.getTitleWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "title";
					hValue = sw.getStringValue();
				}
			} else if (modelPart.getArtworkWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "artwork";
					hValue = sw.getStringValue();
				}
			} else if (modelPart.getArtworkBigWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "artworkBig";
					hValue = sw.getStringValue();
				}
			} else if (modelPart.getUrlWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "url";
					hValue = sw.getStringValue();
				}
			} else if (modelPart.getGenre() == currentChild) {
				// Genre is written on every pass, with no change check, as the reference string
				// the part reports relative to this station.
				ModelPart refPart = (ModelPart) currentChild;
				String refStr = refPart.get_ReferenceString(modelPart);
				ModelPart root = refPart.get_RootPart();
				// When the referenced part sits under a different root, a reference with no '#' or
				// only a leading '#' gets the model reference string put in front, after the
				// leading '#' is dropped. indexOf returns -1 when there is no '#', which also
				// passes the < 1 test. A '#' at index 1 or later leaves the string as it is.
				if (modelPart.get_RootPart() != root) {
					if (refStr.indexOf("#") < 1) {
						if (refStr.indexOf("#") == 0) {
							refStr = refStr.substring(1);
						}
						refStr = refPart.get_ModelReferenceString(modelPart)+ refStr;
					}
				}

				// strip a leading '#'
				if (refStr.indexOf("#") == 0) {
					refStr = refStr.substring(1);
				}
				// Example: under the same root, a genre reported as "#rock" loses its '#' above
				// and is written as genre="rock".
				hName = "genre";
				hValue = refStr;
			} else if (modelPart.getCountry() == currentChild) {
				// Country goes through the same steps as genre: reference string, prefix for a
				// foreign root, then removal of a leading '#'.
				ModelPart refPart = (ModelPart) currentChild;
				String refStr = refPart.get_ReferenceString(modelPart);
				ModelPart root = refPart.get_RootPart();
				if (modelPart.get_RootPart() != root) {
					if (refStr.indexOf("#") < 1) {
						if (refStr.indexOf("#") == 0) {
							refStr = refStr.substring(1);
						}
						refStr = refPart.get_ModelReferenceString(modelPart)+ refStr;
					}
				}

				// strip a leading '#'
				if (refStr.indexOf("#") == 0) {
					refStr = refStr.substring(1);
				}
				hName = "country";
				hValue = refStr;
			} else if (modelPart.getIsLinkToStreamWrapper() == currentChild) {
				// The boolean flags follow the string wrapper rule: they are written from
				// getStringValue only when changed.
				BooleanWrapper sw = (BooleanWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "isLinkToStream";
					hValue = sw.getStringValue();
				}
			}else if (modelPart.getIsLinkToPlaylistWrapper() == currentChild) {
				BooleanWrapper sw = (BooleanWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "isLinkToPlaylist";
					hValue = sw.getStringValue();
				}
			}
		}
		// The loop flushes only at the start of each pass, so the attribute collected from the
		// last child is written here.
		if(hName != null) {
			String ht = currentElement.attributeValue(hName);
			if(ht != null){
				hValue = ht + "," + hValue;
			}
			currentElement.addAttribute(hName, hValue);
		}
		
		return currentElement;
	}
	
	@Override
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		// Default values are set before references are resolved, so the reference pass runs on a
		// station whose defaults are already in place.
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}
	
	/**
	 * Replaces the genre and country placeholders created by set_ModelPartFromElement with the
	 * parts the global root finds for their reference strings. The inherited references are
	 * resolved afterwards.
	 */
	public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, AbstractRadioStation modelPart){
		// A copy is iterated, so any change setGenre or setCountry makes to the child list cannot
		// disturb the loop.
		List<Object> children = new  LinkedList<Object>(modelPart.getChildren());
		Object currentChild;
		
		Iterator<Object> it = children.iterator();
		while (it.hasNext()) {
			currentChild = it.next();
			if(currentChild instanceof ModelPart){
				ModelPart current = (ModelPart) currentChild;
				// Wrappers hold plain values and are never looked up; only non-wrapper parts
				// flagged as reference placeholders are resolved.
				if(!(current instanceof AbstractWrapper)){
					if(current.is_ReferencePlaceHolder()){
						DefaultModelPart res;
						if(modelPart.getGenre() == current){
							String refStr = current.get_ReferenceString(modelPart);
							// The lookup gets the placeholder's reference string and model part
							// class, with localRoot and the station as context.
							res = (DefaultModelPart )globalRoot.get_ElementByReference(refStr, localRoot, current.get_ModelPartClass(), modelPart);						
							// A failed lookup is logged under the property name, and the
							// placeholder stays in place unresolved.
							if(res == null){
								modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, current.get_PropertyName(), "Reference " + refStr + " ("+ current.get_ModelPartClass() +") not found...");
							}else{
								// The part that was found replaces the placeholder as the
								// station's genre.
								modelPart.setGenre((Genre)res);
							}
						}else if(modelPart.getCountry() == current){
							String refStr = current.get_ReferenceString(modelPart);
							res = (DefaultModelPart )globalRoot.get_ElementByReference(refStr, localRoot, current.get_ModelPartClass(), modelPart);						
							if(res == null){
								modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, current.get_PropertyName(), "Reference " + refStr + " ("+ current.get_ModelPartClass() +") not found...");
							}else{
								modelPart.setCountry((Country) res);
							}
						}
					}
				}
			}
		}
		// Inherited references are resolved only after genre and country.
		MelririxModelPart.initReferences(localRoot, globalRoot, modelPart);
	}
	
/**
 * Reads attributes into wrappers and reference placeholders. Each recognised attribute is removed
 * from the element, so the MelririxModelPart call at the end sees only what is left.
 */
public static void set_ModelPartFromElement(AbstractRadioStation modelPart, Element currentElement, String refPath) {
		
		// A null station is replaced by a new parentless one, so the parsing below always has a
		// target.
		if (modelPart == null) {
			modelPart = PackageFactory.newAbstractRadioStation((DefaultModelPart) null);
		}
		QName aqName;
		Attribute attr;
		
		// The attributes are copied first because recognised ones are removed from the element
		// while the loop runs.
		List<Attribute> attrs = new LinkedList<Attribute>(currentElement.attributes());
		Iterator<Attribute> it = attrs.iterator();
		while (it.hasNext()) {
			attr = it.next();
			aqName = attr.getQName();
			String hName = getAttributeName(aqName);
			String cText = attr.getText();
			if (hName.equals("identifier")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setIdentifierWrapper(sw);
				currentElement.remove(attr);
			} else if (hName.equals("title")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setTitleWrapper(sw);
				currentElement.remove(attr);
			} else if (hName.equals("artwork")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setArtworkWrapper(sw);
				currentElement.remove(attr);
			} else if (hName.equals("artworkBig")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setArtworkBigWrapper(sw);
				currentElement.remove(attr);
			} else if (hName.equals("url")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setUrlWrapper(sw);
				currentElement.remove(attr);
			} else if (hName.equals("genre")) {
				// Genre and country are not looked up here. Each becomes a new part marked as a
				// placeholder that holds the raw reference text, and initReferences resolves it
				// later.
				Genre sw = PackageFactory.newGenre(modelPart);
				sw.set_ReferenceString(cText);
				sw.set_ReferencePlaceHolder(true);
				modelPart.setGenre(sw);
				currentElement.remove(attr);
			} else if (hName.equals("country")) {
				Country sw = PackageFactory.newCountry(modelPart);
				sw.set_ReferenceString(cText);
				sw.set_ReferencePlaceHolder(true);
				modelPart.setCountry(sw);
				currentElement.remove(attr);
			} else if (hName.equals("isLinkToStream")) {
				BooleanWrapper sw = new BooleanWrapper(modelPart, cText);
				modelPart.setIsLinkToStreamWrapper(sw);
				currentElement.remove(attr);
			}else if (hName.equals("isLinkToPlaylist")) {
				BooleanWrapper sw = new BooleanWrapper(modelPart, cText);
				modelPart.setIsLinkToPlaylistWrapper(sw);
				currentElement.remove(attr);
			}else if (!attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)){
				System.out
						.println(modelPart.getClass() + " !!! Unknown attribute -"+ hName + "- at " + refPath);
			}
		}
		
		// Runs last, so the inherited fields are read after the station's own attributes.
		MelririxModelPart.set_ModelPartFromElement(modelPart, currentElement, refPath);
	}
	
	
}
