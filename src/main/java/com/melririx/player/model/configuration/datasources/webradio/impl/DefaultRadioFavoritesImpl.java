/*
 * Stores radio favorites as references rather than copies. Writing emits one "favorite" subelement
 * per favorite, whose text is the station's reference string. Reading creates a placeholder
 * RadioStation per such subelement that holds only that string. The placeholders are swapped for
 * the real stations in initReferences, which init runs after filling in default values, so
 * favorites point to placeholders until init has been called. replaceFavorite does the swap while
 * keeping each station's position in both the favorite list and the children list.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.webradio.RadioFavorites;
import com.melririx.player.model.configuration.datasources.webradio.RadioStation;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultRadioFavoritesImpl extends RadioFavorites {

	public DefaultRadioFavoritesImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element parent, String reference) {			
		return PackageFactory.getRadioFavoritesContent(this, parent, reference);
	}

	public static Element get_ModelPartAsElement(RadioFavorites modelPart, Element parent, String reference) {									
		Element result = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);	
			
		// The children are walked in order, and only those found in the favorite list produce a
		// favorite subelement.
		List<?> subParts = new LinkedList<Object>(modelPart.getChildren());					
		int index = 0;
		Iterator<?> iter2 = subParts.iterator();
		Namespace ns = result.getNamespace();					
		while (iter2.hasNext()) {
			Object current = iter2.next();										
			internIf:{
				Iterator<?> iter = modelPart.getFavorite().iterator();
				Object current2;
				while (iter.hasNext()) {
				current2 = iter.next();
					if (current2 == current) {
						ModelPart cp = (ModelPart) current;
						Element subResult2 = result.addElement(new QName("favorite", ns));
						String reference2 = reference + "/" + "[" + index + "]"; 						
							
						{
							// Case 1: the station lives under another root and the string has
							// nothing before "#" (no "#", or "#" first). The leading "#" is
							// dropped and the model reference string is put in front, so "#abc"
							// becomes that model reference followed by "abc". Case 2: otherwise, a
							// leading "#" is just stripped, so a same-root "#abc" is written as
							// "abc". A string with text before "#" is written unchanged.
							String referenceString = cp.get_ReferenceString(modelPart);
							ModelPart referenceRoot =  cp.get_RootPart();
							if (modelPart.get_RootPart() != referenceRoot && referenceString.indexOf("#") < 1) {
								if (referenceString.indexOf("#") == 0) {
									referenceString = referenceString.substring(1); //remove URI Fragment
								}
								referenceString = cp.get_ModelReferenceString(modelPart) + referenceString;
							}
							else if (referenceString.indexOf("#") == 0) {
								referenceString = referenceString.substring(1); //remove URI Fragment
							}
							
							subResult2.setText(referenceString);
						}
						break internIf;
					}
					index++;
				}
			}
		}
		return result;	
	}

	protected static final void replaceFavorite(RadioFavorites modelPart, RadioStation oldFavorite, RadioStation newFavorite) {
		// The old favorite's slot is reused so the list order is kept, so [A, P, C] with P
		// replaced by S becomes [A, S, C]. If the old favorite is absent, the new station is
		// appended.
		int index = modelPart.getFavorite().indexOf(oldFavorite);
		if (index > -1) {
			modelPart.getFavorite().remove(oldFavorite);
			modelPart.getFavorite().add(index, newFavorite);
		}
		else {
			modelPart.getFavorite().add(newFavorite);
		}
		// The children list is patched the same way, because the writer takes the favorites in the
		// order of the children.
		List children = modelPart.getChildren();
		index = children.indexOf(oldFavorite);
		if (index > -1) {
			children.remove(index);
			children.add(index, newFavorite);
		}
		else {
			children.add(newFavorite);
		}
	}
	
	public void init(ModelPartContainerIf rootPart, ModelPartContainerIf rootContainer) {	
		super.initDefaultValues(rootPart, rootContainer);
		this.initReferences(rootPart, rootContainer, this);
	}	
	
	public final static void initReferences(ModelPartContainerIf rootPart, ModelPartContainerIf rootContainer, RadioFavorites modelPart) {
		// A copy is iterated because replaceFavorite edits the children list during the loop.
		List<?> children = new LinkedList<Object>(modelPart.getChildren());
		Iterator<?> iter = children.iterator();
		while (iter.hasNext())
		{
			Object current = iter.next();
			if (!(current instanceof ModelPart)) {
				 continue;
			}
			ModelPart cp = (ModelPart) current;
			if ((current instanceof AbstractWrapper)) {
				continue;
			}			
			// Only placeholders that are in the favorite list are looked up. The lookup uses the
			// stored reference string and the placeholder's model part class.
			if (cp.is_ReferencePlaceHolder() && modelPart.getFavorite().contains(cp)) 
			{
				String ref = cp.get_ReferenceString(modelPart);
				ModelPart newModelPart = (MelririxModelPart) rootContainer.get_ElementByReference(ref, rootPart, cp.get_ModelPartClass() , modelPart);
				
				// When the lookup finds nothing, the placeholder stays in place and a
				// reference-not-found entry is logged for it.
				if (newModelPart == null) 
				{
					modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, cp.get_PropertyName(), "Reference " + ref + " (" + cp.get_ModelPartClass() + ") not found...");					
				}
				else 
				{								
					DefaultRadioFavoritesImpl.replaceFavorite(modelPart, (RadioStation) cp , (RadioStation) newModelPart);
				}
			}
		}
		// The base-class reference resolution runs after the favorites have been swapped.
		MelririxModelPart.initReferences(rootPart, rootContainer, modelPart);				
	}

	public static void set_ModelPartFromElement(RadioFavorites modelPart, Element element, String reference) {		
		// A null favorites part is replaced by a new one with no parent before the subelements are
		// read.
		modelPart = modelPart == null ? PackageFactory.newRadioFavorites((DefaultModelPart) null) : modelPart;		
		{
			// The content is copied because matched subelements are removed from the element
			// during the loop.
			List<?> subParts = new LinkedList<Object>(element.content());			
			Iterator<?> iter = subParts.iterator();
			// Comments gathered here are handed to applyCommentNodes together with the next
			// placeholder created.
			Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
			Map<String, Integer> nodeCount = new HashMap<String, Integer>();
			String defaultNSUri = modelPart.get_DefaultNamespace().getURI();
			while (iter.hasNext()) {
				Node current = (Node) iter.next();														
				internIf:{
					if (current instanceof Comment) {
						Comment comment = (Comment) current;
						tempCommentNodes.add(comment);
						break internIf;
					}
					if (!(current instanceof Element)) {										
						break internIf;
					}
					Element current2 = (Element) current;										
					String nodeName = current2.getName();
					String nodeNS = current2.getNamespaceURI();
					int index = 0;
					Integer indexTemp = nodeCount.get(nodeName);
					if (indexTemp != null) {
						index = indexTemp.intValue();
					}
					nodeCount.put(nodeName, index + 1);
					String reference2 = reference + "/@" + nodeName;				
					String xsiTypeString = current2.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiTypeString != null) {
						// Drops the namespace prefix, so "x:RadioStation" becomes "RadioStation";
						// a value without a colon is kept whole.
						xsiTypeString = xsiTypeString.substring(xsiTypeString.indexOf(":") + 1);						
					}				
					// A "favorite" element outside the default namespace fails this test and is
					// reported as an unknown subelement.
					if (nodeName.equals("favorite") && nodeNS.equals(defaultNSUri)) {
						if (xsiTypeString == null || xsiTypeString.equals("RadioStation")) {							
							RadioStation subPart = PackageFactory.newRadioStation(modelPart);
							{	
								// The text is the reference as written by get_ModelPartAsElement.
								// The station remains a placeholder until initReferences resolves
								// it.
								String ref = current2.getText();
								subPart.set_ReferenceString(ref);
								subPart.set_ReferencePlaceHolder(Boolean.TRUE);
							}
							modelPart.addFavorite(subPart);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, subPart);
							// Consumed subelements are removed, so the base-class reader does not
							// see them.
							element.remove(current);
						}
						else {
							// Any other xsi:type is reported, and the element is left in place
							// without adding a favorite.
							System.out.println("!!! Invalid xsi:type -" + xsiTypeString + "- at " + reference);										
						}
						break internIf;
					}
					System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + nodeName + "- at " + reference);					
				}			
			}
		}
				
		MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);		
	}
	
}
