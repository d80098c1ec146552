/*
 * Converts the countries container to and from XML: each Country in its list becomes a nested
 * country element, and the defaultArtwork wrapper becomes an attribute. Writing first emits the
 * country elements in child-list order and then the attribute. Reading consumes the matching
 * country elements and gives each new country the comments collected so far. It then reads
 * defaultArtwork and passes the rest of the element to MelririxModelPart. Each country's own
 * content is written and read through PackageFactory.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.webradio.Countries;
import com.melririx.player.model.configuration.datasources.webradio.Country;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultCountriesImpl extends Countries {
	
	public DefaultCountriesImpl(DefaultModelPart parent) {
		super(parent);
	}
	
	@Override
	public Element get_AsElement(Element parent, String refPath) {
		return PackageFactory.getCountriesContent(this, parent, refPath);
	}

	public static Element get_ModelPartAsElement(Countries modelPart, Element parent, String refPath) {
		Element currentElement = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, refPath);
		
		Object currentChild;
		int subIndex = 0;
		
		List<Object> children =  new LinkedList<Object>(modelPart.getChildren());
		Iterator<Object> it = children.iterator();
		Namespace hNS = currentElement.getNamespace();
		while (it.hasNext()) {
			currentChild = it.next();
			// For each child the country list is scanned by identity; subIndex ends at the child's
			// position in getCountry(), and a child that is not a country matches nothing and
			// writes nothing.
			Iterator<Country> subIt = modelPart.getCountry().iterator();
			subIndex = 0;
			while(subIt.hasNext()){
				if(subIt.next() == currentChild){
					ModelPart mp = (ModelPart) currentChild;
					// handleComments runs before addElement, so anything it adds to currentElement
					// comes before the country element.
					modelPart.handleComments(currentElement, mp);
					QName qName = new QName("country", hNS);
					Element hElement;
					hElement = currentElement.addElement(qName);

					// The path uses the list index: refPath "/list" and the third country give
					// "/list/[2]".
					String tpath = refPath + "/" + "["+ subIndex + "]";
					// Content is written only when the part's default name is the same object as
					// Country.DEFAULT_QNAME; otherwise the country element stays empty. Any
					// xsi:type attribute on the child element is then removed.
					if(((Dom4jPersistableModelPart) mp).get_DefaultName() == Country.DEFAULT_QNAME){
						PackageFactory.getCountryContent((Country) currentChild, hElement, tpath);
						Attribute at = hElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if(at != null){
							hElement.remove(at);
						}
					}
					// The scan stops as soon as the child is found.
					break;
				}
				subIndex++;
			}
		}		
		
		String hName = null;
		String hValue = null;
		
		// A second pass over a fresh copy of the children writes the attributes after all country
		// elements, holding each one until the next pass.
		Iterator<Object> attrIt = new LinkedList<Object>(modelPart.getChildren()).iterator();
		while (attrIt.hasNext()) {
			// write the attribute collected in the previous iteration
			if(hName != null && hValue != null){
				QName aQN = new QName(hName, currentElement.getNamespace());
				String ht = currentElement.attributeValue(aQN);
				if(ht != null){
					hValue = ht + "," + hValue;
				}
				currentElement.addAttribute(aQN, hValue);
			}		
			hName = null;
			currentChild = attrIt.next();
			if (modelPart.getDefaultArtworkWrapper() == currentChild) {
				StringWrapper sw = (StringWrapper) currentChild;
				if (sw.is_Changed()) {
					hName = "defaultArtwork";
					hValue = sw.getStringValue();
				}
			} 
		}
		// The loop flushes only at the start of each pass, so a defaultArtwork value from the last
		// child is written here.
		if(hName != null) {
			String ht = currentElement.attributeValue(hName);
			if(ht != null){
				hValue = ht + "," + hValue;
			}
			currentElement.addAttribute(hName, hValue);
		}
		return currentElement;
	}
	
	
	/**
	 * Reads country child elements and the defaultArtwork attribute, removing what it consumes
	 * before the MelririxModelPart call.
	 */
	public static void set_ModelPartFromElement(Countries modelPart, Element currentElement, String refPath){
		
		if (modelPart == null) {
			// A null container is replaced by a new parentless one, so the parsing below always
			// has a target.
			modelPart = PackageFactory.newCountries((DefaultModelPart) null);
		}
		
		QName aqName;
		Node currentNode = null;
		
		// The content nodes are copied because accepted country elements are removed from
		// currentElement during the loop.
		List<Node> nodes = new LinkedList<Node>(currentElement.content());
		Iterator<Node> it = nodes.iterator();
		Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
		// subMap counts the elements seen per name, rejected ones included. sci is the count
		// before the current element, so the second country element gets the path
		// "root/@country.1" when refPath is "root".
		Map<String, Integer> subMap = new HashMap<String, Integer>();
		String countryNS = modelPart.get_DefaultNamespace().getURI();
		while (it.hasNext()) {
			
			currentNode = it.next();
			if (currentNode instanceof Comment) {
				tempCommentNodes.add((Comment) currentNode);
			} else if (currentNode instanceof Element) {
				Element hel = (Element) currentNode;
				String hName = hel.getName();
				String hNS = hel.getNamespaceURI();
				Integer sc;
				int sci = 0;
				sc = subMap.get(hName);
				if (sc != null) {
					sci = sc.intValue();
				}
				subMap.put(hName, sci + 1);
				String tpath = refPath + "/@" + hName;
				
				String dnn = hel.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if(dnn != null){
					// Only the part after the first ':' is compared, so "wr:Country" becomes
					// "Country"; with no ':' indexOf gives -1 and the whole value is kept.
					dnn = dnn.substring(dnn.indexOf(":") + 1);
				}
				// A country is accepted only in the container's own default namespace and with
				// either no xsi:type or xsi:type Country. An invalid type is printed, and the
				// element is left in place.
				if (hName.equals("country") && hNS.equals(countryNS)) {
					if (dnn != null && !dnn.equals("Country")) {
						System.out.println("!!! Invalid xsi:type -" + dnn+ "- at " + refPath);
					} else {
						Country sw = PackageFactory.newCountry(modelPart);
						PackageFactory.setCountryContent(sw, hel, tpath + "." +sci);
						modelPart.addCountry(sw);
						// The comments collected before this element are applied to the new
						// country.
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, sw);
						currentElement.remove(currentNode);
					}
				} else {
					// Elements with any other name or namespace are printed and left in the
					// element for the base reader.
					System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + hName + "- at " + refPath);
				}
			}
		}
		
		Attribute attr;
		List<Attribute> attrs = new LinkedList<Attribute>(currentElement.attributes());
		Iterator<Attribute> attrIt = attrs.iterator();
		while (attrIt.hasNext()) {
			attr = attrIt.next();
			aqName = attr.getQName();
			String hName = getAttributeName(aqName);
			String cText = attr.getText();
			// defaultArtwork is read after the child elements; any other attribute except xsi:type
			// is printed and kept.
			if (hName.equals("defaultArtwork")) {
				StringWrapper sw = new StringWrapper(modelPart, cText);
				modelPart.setDefaultArtworkWrapper(sw);
				currentElement.remove(attr);
			}else if (!attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)){
				System.out
						.println(modelPart.getClass() + " !!! Unknown attribute -"+ hName + "- at " + refPath);
			}
		}
		MelririxModelPart.set_ModelPartFromElement(modelPart, currentElement, refPath);
	}
	
	
}
