/*
 * Converts a skins container to and from dom4j XML. Writing lets MelririxModelPart build the
 * container's element, then adds one "skin" element in that element's namespace for each child
 * that is also an entry of getSkin(), and PackageFactory fills it. Reading walks the element's
 * nodes and turns each default-namespace "skin" element into a new Skin added to the container,
 * with the comments that came before it. Consumed elements are removed before MelririxModelPart
 * reads what is left.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.Skin;
import com.melririx.player.model.skins.Skins;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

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

public class DefaultSkinsImpl extends Skins {
	public DefaultSkinsImpl(DefaultModelPart aParentDefault) {
		super(aParentDefault);
	}

	@Override
	public Element get_AsElement(Element containerElement, String containerPath) {
		return PackageFactory.getSkinsContent(this, containerElement, containerPath);
	}

	public static Element get_ModelPartAsElement(Skins aModelPart, Element containerElement, String containerPath) {
		// The base part builds the container's own element, and its namespace is reused for every
		// skin element added below.
		Element e = MelririxModelPart.get_ModelPartAsElement(aModelPart, containerElement, containerPath);
		// reset for each child to that child's position in getSkin()
		int skinNumber = 0;

		// Process Children
		Iterator<ModelPart> it = new LinkedList<ModelPart>(aModelPart.getChildren()).iterator();
		Namespace ns = e.getNamespace();
		while (it.hasNext()) {
			ModelPart childNode = it.next();

			// Every skin passed over before a match adds one to skinNumber, and the match itself
			// adds nothing. The path index therefore depends on skin order.
			skinNumber = 0;
			Iterator<Skin> skinIt = aModelPart.getSkin().iterator();
			while (skinIt.hasNext()) {
				Skin cm = skinIt.next();
				// This is an identity comparison, so only a child that is the very object held in
				// getSkin() produces a skin element, and any other child is passed over.
				if (cm == childNode) {
					ModelPart cMP = (ModelPart) cm;
					aModelPart.handleComments(e, cMP);
					Namespace ens = ns;
					QName qn = new QName("skin", ens);
					Element parent = e.addElement(qn);
					// Example: with getSkin() holding A, B and C and the child being B, A is
					// passed once, so skinNumber is 1 and the path is containerPath + "/[1]".
					String path = containerPath + "/" + "[" + skinNumber + "]";

					// Content is filled only when the default name is the same reference as
					// Skin.DEFAULT_QNAME, and any xsi:type attribute left by the factory is then
					// removed.
					if (((Dom4jPersistableModelPart) cMP).get_DefaultName() == Skin.DEFAULT_QNAME) {
						PackageFactory.getSkinContent(cm, parent, path);
						Attribute ta = parent.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (ta != null)
							parent.remove(ta);
					}
					break;
				}
				skinNumber++;
			}

		}

		return e;
	}

	public static void set_ModelPartFromElement(Skins aModelPart, Element containerElement, String containerPath) {

		if (aModelPart == null)
			aModelPart = PackageFactory.newSkins((DefaultModelPart) null);

		// Process Nodes
		Iterator<Node> it = new LinkedList<Node>(containerElement.content()).iterator();
		Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
		Map<String, Integer> names = new HashMap<String, Integer>();
		String defaultNS = aModelPart.get_DefaultNamespace().getURI();

		// Process Children
		while (it.hasNext()) {
			Node childNode = it.next();

			if (childNode instanceof Comment) {
				Comment childComment = (Comment) childNode;
				tempCommentNodes.add(childComment); // not attached to any element yet
			} else if (childNode instanceof Element) {
				Element childElement = (Element) childNode;
				String eName = childElement.getName();
				String nsURI = childElement.getNamespaceURI();

				// name, xsi:type
				int n = 0;
				// n counts earlier siblings with the same name, so for containerPath "/skins" the
				// second skin gets the path "/skins/@skin.1".
				Integer i = names.get(eName);
				if (i != null)
					n = i.intValue();
				names.put(eName, n + 1);
				String childPath = containerPath + "/@" + eName;
				String xsiType = childElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				// Drops a prefix, so "ns:Skin" becomes "Skin". With no colon, indexOf gives -1 and
				// the whole value is kept.
				if (xsiType != null)
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);

				if (eName.equals("skin") && nsURI.equals(defaultNS)) {
					// A skin with another xsi:type is reported and skipped, and it stays in
					// containerElement.
					if (xsiType != null && !xsiType.equals("Skin")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + containerPath);
						continue;
					}
					Skin pc = PackageFactory.newSkin(aModelPart);
					PackageFactory.setSkinContent(pc, childElement, childPath + "." + n);
					aModelPart.addSkin(pc);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, pc);
					// The base part's pass below then no longer sees this element. Unknown
					// subelements are reported but left in place.
					containerElement.remove(childNode);
				} else {
					System.out.println(aModelPart.getClass() + " !!! Unknown subelement -" + eName + "- at " + containerPath);
				}
			}
		}

		// Let the base part read the remaining content
		MelririxModelPart.set_ModelPartFromElement(aModelPart, containerElement, containerPath);

	}

}
