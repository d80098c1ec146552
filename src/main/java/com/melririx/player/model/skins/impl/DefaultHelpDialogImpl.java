/*
 * Converts a help dialog model part to and from a dom4j element. Writing starts from the shared
 * dialog-settings element and adds a background attribute. Reading turns a background attribute
 * into a string wrapper, then passes the rest of the element to the shared dialog-settings reader.
 * init sets default values before it resolves references.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.HelpDialog;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultHelpDialogImpl extends HelpDialog {

	public DefaultHelpDialogImpl(DefaultModelPart mp) {
		super(mp);
	}

	/**
	 * Returns the content as an Element
	 * @return the content as an Element
	 */
	@Override
	public Element get_AsElement(Element parent, String ref) {
		return PackageFactory.getHelpDialogContent(this, parent, ref);
	}

	public static Element get_ModelPartAsElement(HelpDialog mp, Element parent, String ref) {
		// The parent check is taken before the base element is built, and xsi:type is set only
		// when the element is written under a parent.
		boolean hasParentElement = (parent != null);
		Element e  =  PackageFactory.getAbstractDialogSettingsContent(mp, parent, ref);
		if (hasParentElement){
			mp.set_XsiType(e, mp.get_DefaultName().getName());
		}
		

		String attrName = null;
		String attrValue = null;
		// Iterates a copy of the children; a pending name/value pair is written at the start of
		// the next iteration, and the pair left after the last child is written after the loop.
		Iterator<?> it = (new LinkedList<Object>(mp.getChildren())).iterator();
		while (it.hasNext()){
			if (attrName != null && attrValue != null) {
				QName qn = new QName(attrName, e.getNamespace());
				String prevValue = e.attributeValue(qn);
				// An existing value is kept and the new one is joined to it with a comma, e.g.
				// existing "a" and new "b" give "a,b".
				if (prevValue != null){
					attrValue = prevValue + "," + attrValue;
				}
				e.addAttribute(qn, attrValue);
			}
			attrName = null;
			Object o = it.next();
			// Only the background wrapper, matched by identity, and only when it is marked
			// changed, sets a pending attribute, so an unchanged background is not written.
			if (mp.getBackgroundWrapper() == o){
				ModelPart p = (ModelPart)o;
				if (((AbstractWrapper)o).is_Changed()) {
					attrName = "background";
					attrValue = ((AbstractWrapper)o).getStringValue();
				}
			}
		}
		// Writes the pair left from the last child, using the plain attribute name rather than a
		// namespaced QName.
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
		// Defaults must be in place before references are resolved.
		super.initDefaultValues(localRoot, globalRoot);
		(this).initReferences(localRoot, globalRoot, this);
	}

	public final static void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, HelpDialog mp) {
		DefaultAbstractDialogSettingsImpl.initReferences(localRoot, globalRoot, mp);
	}

	/**
	 * Sets the content from an Element
	 * @param e the source Element
	 */
	public static void set_ModelPartFromElement(HelpDialog mp, Element e, String ref) {
		// A null model part is replaced by a newly created help dialog, so the steps below work on
		// a non-null local.
		if (mp == null) {
			mp = PackageFactory.newHelpDialog((DefaultModelPart) null);
		}
		{
			// Iterates a copy of the attributes so that removing a consumed attribute from e does
			// not disturb the iteration.
			Iterator<?> it = (new LinkedList<Object>(e.attributes())).iterator();

			while (it.hasNext()) {
				Attribute a = (Attribute)it.next();
				String aName = getAttributeName(a.getQName());
				String aValue = a.getText();
				if (aName.equals("background")) {
					StringWrapper newVal = new StringWrapper(mp, aValue);
					mp.setBackgroundWrapper(newVal);
					// Removing the consumed background leaves only the other attributes for the
					// dialog-settings reader.
					e.remove(a);
					continue;
				}

				// xsi:type attributes are skipped and stay on the element.
				if (a.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
					continue;
				}
			}
		}
		// Base dialog settings are read last, from what remains of the element.
		PackageFactory.setAbstractDialogSettingsContent(mp, e, ref);
	}

}
