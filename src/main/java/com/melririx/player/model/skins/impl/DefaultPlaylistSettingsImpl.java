/*
 * Converts playlist settings to and from a dom4j element. Writing starts from the shared
 * dialog-settings element, appends listPosition, listSize and contrastColor child elements for the
 * matching children, and then adds a background attribute when its wrapper has changed. Reading
 * walks the element's content, attaches the comments that come before each recognized child to it,
 * removes recognized children and the background attribute, and passes what remains to the shared
 * dialog-settings reader. init sets default values before it resolves references.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.Color;
import com.melririx.player.model.skins.PlaylistSettings;
import com.melririx.player.model.spatial.util.Point;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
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

public class DefaultPlaylistSettingsImpl extends PlaylistSettings {

	public DefaultPlaylistSettingsImpl(DefaultModelPart mp) {
		super(mp);
	}

	/**
	 * Returns the content as an Element
	 * @return the content as an Element
	 */
	@Override
	public Element get_AsElement(Element parent, String ref) {
		return PackageFactory.getPlaylistSettingsContent(this, parent, ref);
	}

	public static Element get_ModelPartAsElement(PlaylistSettings mp, Element parent, String ref) {
		boolean hasParentElement = (parent != null);
		Element e  =  PackageFactory.getAbstractDialogSettingsContent(mp, parent, ref);
		// xsi:type is added only for an element nested under a parent.
		if (hasParentElement){
			mp.set_XsiType(e, mp.get_DefaultName().getName());
		}
		// Iterates a copy of the children, so child elements come out in the same order as
		// getChildren, and children matching none of the three getters are not written here.
		Iterator<?> it = (new LinkedList<Object>(mp.getChildren())).iterator();
		int cnt = 0;
		// Every child element is created in the same namespace as the settings element.
		Namespace ns = e.getNamespace(); // default child element namespace

		while (it.hasNext()) {
			Object o = it.next();
			Point child_0 = mp.getListPosition();
			// Each child is matched by identity against the current getter value, which is re-read
			// on every iteration.
			if (child_0 == o){
				ModelPart p = (ModelPart)o;
				// Comments are handled before the child element is added, so they sit ahead of it
				// in e.
				mp.handleComments(e, p);
				Namespace tmpNs = ns;
				Element ce  = e.addElement(new QName("listPosition", tmpNs));
				// cnt stays 0, so with ref "dlg" this gives "dlg/[0]" for every child.
				String ref0 = ref + "/" + "[" + cnt + "]";
				// The default name is compared by reference; only on a match is the point content
				// filled in and its xsi:type removed, otherwise the child element is left empty.
				if (((Dom4jPersistableModelPart)p).get_DefaultName() == Point.DEFAULT_QNAME){
					com.melririx.player.model.factories.spatial.util.PackageFactory.getPointContent((Point)o, ce, ref0);
					// The xsi:type written by the point builder is dropped because the element
					// name already identifies the type.
					Attribute a = ce.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (a != null) {
						ce.remove(a);
					}
				}

				continue;
			}
			Point child_1 = mp.getListSize();
			// listSize is written the same way as listPosition, as a point under its own element
			// name.
			if (child_1 == o){
				ModelPart p = (ModelPart)o;
				mp.handleComments(e, p);
				Namespace tmpNs = ns;
				Element ce  = e.addElement(new QName("listSize", tmpNs));
				String ref0 = ref + "/" + "[" + cnt + "]";
				if (((Dom4jPersistableModelPart)p).get_DefaultName() == Point.DEFAULT_QNAME){
					com.melririx.player.model.factories.spatial.util.PackageFactory.getPointContent((Point)o, ce, ref0);
					Attribute a = ce.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (a != null) {
						ce.remove(a);
					}
				}

				continue;
			}
			Color child_2 = mp.getContrastColor();
			if (child_2 == o){
				ModelPart p = (ModelPart)o;
				mp.handleComments(e, p);
				Namespace tmpNs = ns;
				Element ce  = e.addElement(new QName("contrastColor", tmpNs));
				String ref0 = ref + "/" + "[" + cnt + "]";
				// A color child has its content written only when its default name is the Color
				// default name itself.
				if (((Dom4jPersistableModelPart)p).get_DefaultName() == Color.DEFAULT_QNAME){
					PackageFactory.getColorContent((Color)o, ce, ref0);
					Attribute a = ce.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (a != null) {
						ce.remove(a);
					}
				}

				continue;
			}
		}

		String attrName = null;
		String attrValue = null;
		// Second pass over a fresh copy of the children, used only for the background attribute,
		// which is written after all child elements.
		Iterator<?> it_0 = (new LinkedList<Object>(mp.getChildren())).iterator();
		while (it_0.hasNext()){
			if (attrName != null && attrValue != null) {
				QName qn = new QName(attrName, e.getNamespace());
				String prevValue = e.attributeValue(qn);
				// A value already present is joined with a comma, e.g. "a" and "b" give "a,b".
				if (prevValue != null){
					attrValue = prevValue + "," + attrValue;
				}
				e.addAttribute(qn, attrValue);
			}
			attrName = null;
			Object o = it_0.next();
			if (mp.getBackgroundWrapper() == o){
				ModelPart p = (ModelPart)o;
				// Only a changed background wrapper is written.
				if (((AbstractWrapper)o).is_Changed()) {
					attrName = "background";
					attrValue = ((AbstractWrapper)o).getStringValue();
				}
			}
		}
		// Writes the pair still pending after the last child, by plain name rather than namespaced
		// QName.
		if (attrName != null){
			String prevValue = e.attributeValue(attrName);
			if (prevValue != null){
				attrValue = prevValue + "," + attrValue;
			}
			e.addAttribute(attrName, attrValue);
		}
		return e;
	}

	@Override
	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		// Default values are set before references are resolved.
		super.initDefaultValues(localRoot, globalRoot);
		(this).initReferences(localRoot, globalRoot, this);
	}

	public final static void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, PlaylistSettings mp) {
		DefaultAbstractDialogSettingsImpl.initReferences(localRoot, globalRoot, mp);
	}

	/**
	 * Sets the content from an Element
	 * @param e the source Element
	 */
	public static void set_ModelPartFromElement(PlaylistSettings mp, Element e, String ref) {
		// A null model part is replaced by a new playlist settings object created through the
		// factory.
		if (mp == null) {
			mp = PackageFactory.newPlaylistSettings((DefaultModelPart) null);
		}
		{
			// Iterates a copy of the content because recognized child elements are removed from e
			// in the loop.
			Iterator<?> it = (new LinkedList<Object>(e.content())).iterator();
			// Holds comments seen since the last element, so they can be attached to the next
			// recognized child.
			Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
			Map<String, Integer>elementNames = new HashMap<String, Integer>();
			String namespaceUri = mp.get_DefaultNamespace().getURI();

			while (it.hasNext()) {
				Node n = (Node)it.next();
				if (n instanceof Comment) {
					tempCommentNodes.add((Comment)n);
					continue;
				}
				if (n instanceof Element){
					Element c = (Element)n;
					String eName = c.getName();
					String eNsUri = c.getNamespaceURI();
					int eNameCount = 0;
					// Counts how many elements of each name have been seen so far, starting at
					// zero.
					Integer eNameCountInteger = elementNames.get(eName);
					if (eNameCountInteger != null) {
						eNameCount = eNameCountInteger;
					}
					elementNames.put(eName, eNameCount+1);
					// Child references name the element, e.g. ref "dlg" and listSize give
					// "dlg/@listSize".
					String ref0 = ref + "/@" + eName;
					String xsiType = c.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (xsiType != null){
						// Keeps the part after the first colon, e.g. "skins:Point" gives "Point";
						// a value with no colon is unchanged because indexOf returns -1.
						String name = xsiType.substring(xsiType.indexOf(":") + 1);
						xsiType = name;
					}
					// A child is recognized only if both its local name and its namespace URI
					// match, the namespace being the model part's default one.
					if (eName.equals("listPosition") && eNsUri.equals(namespaceUri)) {
						// A wrong xsi:type prints a message and skips the element, which stays in
						// e with the pending comments kept.
						if (xsiType != null && !xsiType.equals("Point")){
							System.out.println("!!! Invalid xsi:type -"+xsiType+"- at " + ref);
							continue;
						}
						Point child = com.melririx.player.model.factories.spatial.util.PackageFactory.newPoint(mp);
						com.melririx.player.model.factories.spatial.util.PackageFactory.setPointContent(child, c, ref0);
						mp.setListPosition(child);
						// The comments collected before this element are attached to the new child
						// before the element is removed.
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, child);
						e.remove(n);
						continue;
					}
					if (eName.equals("listSize") && eNsUri.equals(namespaceUri)) {
						if (xsiType != null && !xsiType.equals("Point")){
							System.out.println("!!! Invalid xsi:type -"+xsiType+"- at " + ref);
							continue;
						}
						Point child = com.melririx.player.model.factories.spatial.util.PackageFactory.newPoint(mp);
						com.melririx.player.model.factories.spatial.util.PackageFactory.setPointContent(child, c, ref0);
						mp.setListSize(child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, child);
						e.remove(n);
						continue;
					}
					// contrastColor is read into a new Color child in the same way.
					if (eName.equals("contrastColor") && eNsUri.equals(namespaceUri)) {
						if (xsiType != null && !xsiType.equals("Color")){
							System.out.println("!!! Invalid xsi:type -"+xsiType+"- at " + ref);
							continue;
						}
						Color child = PackageFactory.newColor(mp);
						PackageFactory.setColorContent(child, c, ref0);
						mp.setContrastColor(child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, child);
						e.remove(n);
						continue;
					}
					// An element that is not recognized discards the pending comments, so they are
					// not attached to a later child.
					tempCommentNodes.clear();
				}
			}
		}
		{
			// Attributes are read after child elements, again from a copy, because the consumed
			// background attribute is removed from e.
			Iterator<?> it = (new LinkedList<Object>(e.attributes())).iterator();

			while (it.hasNext()) {
				Attribute a = (Attribute)it.next();
				String aName = getAttributeName(a.getQName());
				String aValue = a.getText();
				if (aName.equals("background")) {
					StringWrapper newVal = new StringWrapper(mp, aValue);
					mp.setBackgroundWrapper(newVal);
					e.remove(a);
					continue;
				}

				// xsi:type is skipped and left for the base reader.
				if (a.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
					continue;
				}
			}
		}
		// Base dialog settings are read last, from the element with its consumed children and
		// background attribute removed.
		PackageFactory.setAbstractDialogSettingsContent(mp, e, ref);
	}

}
