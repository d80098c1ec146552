/*
 * Converts stage settings to and from dom4j XML. Writing lets MelririxModelPart build the settings
 * element, adds a "volumeFontColor" child element for the colour part, and writes background, the
 * five scale values, orientation and particleColorHsv as attributes, each only while its object is
 * a current child. Reading consumes the volumeFontColor element and the known attributes, creating
 * new parts and wrappers from them. Anything unrecognised is left for MelririxModelPart's reading
 * at the end.
 */
package com.melririx.player.model.skins.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;
import com.melririx.player.model.skins.Color;
import com.melririx.player.model.skins.Orientation;
import com.melririx.player.model.skins.StageSettings;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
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

public class DefaultStageSettingsImpl extends StageSettings {
	public DefaultStageSettingsImpl(DefaultModelPart aParentDefault) {
		super(aParentDefault);
	}

	@Override
	public Element get_AsElement(Element containerElement, String containerPath) {
		return PackageFactory.getStageSettingsContent(this, containerElement, containerPath);
	}

	public static Element get_ModelPartAsElement(StageSettings aModelPart, Element containerElement, String containerPath) {
		// The base part creates the settings element, and both passes below add to it.
		Element e = MelririxModelPart.get_ModelPartAsElement(aModelPart, containerElement, containerPath);
		// Process Children
		Iterator<ModelPart> it = new LinkedList<ModelPart>(aModelPart.getChildren()).iterator();
		Namespace ns = e.getNamespace();
		while (it.hasNext()) {
			ModelPart childNode = it.next();

			Color cm = aModelPart.getVolumeFontColor();
			// Only the child identical to the getter's current colour produces an element. The
			// path index is fixed at 0 because the getter holds a single value.
			if (cm == childNode) {
				ModelPart cMP = (ModelPart) cm;
				aModelPart.handleComments(e, cMP);
				Namespace ens = ns;
				QName qn = new QName("volumeFontColor", ens);
				Element parent = e.addElement(qn);
				String path = containerPath + "/" + "[" + 0 + "]";

				// Content is filled only when the default name is the same reference as
				// Color.DEFAULT_QNAME, and any xsi:type attribute left by the factory is then
				// removed.
				if (((Dom4jPersistableModelPart) cMP).get_DefaultName() == Color.DEFAULT_QNAME) {
					PackageFactory.getColorContent(cm, parent, path);
					Attribute ta = parent.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if (ta != null)
						parent.remove(ta);
				}
			}
		}

		// Set Attributes (for single value attributes)
		String aKey = null;
		String aValue = null;
		// Process Children
		Iterator<ModelPart> it3 = new LinkedList<ModelPart>(aModelPart.getChildren()).iterator();
		// Each pass writes the attribute chosen in the previous pass. Example: with children
		// background (changed), scale (changed), then an unmatched part, pass one writes nothing
		// and picks background, pass two writes background and picks scale, and pass three writes
		// scale and picks nothing.
		while (it3.hasNext()) {
			// write the attribute found in the previous pass
			if (aKey != null && aValue != null) {
				QName qn = new QName(aKey, e.getNamespace());
				String oldValue = e.attributeValue(qn);
				if (oldValue != null)
					aValue = oldValue + "," + aValue;
				e.addAttribute(qn, aValue);
			}
			// aValue is not cleared, but nothing is written until some branch sets aKey again, and
			// that branch sets aValue as well.
			aKey = null;
			ModelPart childNode = it3.next();

			StringWrapper wrapper = aModelPart.getBackgroundWrapper();
			if (wrapper == childNode) {
				wrapper = (StringWrapper) childNode;
				if ((wrapper).is_Changed()) {
					aKey = "background";
					aValue = wrapper.getStringValue();
				}
				// Every branch ends with continue, so a child matches at most one getter. An
				// unchanged wrapper sets no key and so writes nothing.
				continue;
			}
			DoubleWrapper wrapper1 = aModelPart.getScaleVeryBigWrapper();
			if (wrapper1 == childNode) {
				wrapper1 = (DoubleWrapper) childNode;
				if ((wrapper1).is_Changed()) {
					aKey = "scaleVeryBig";
					aValue = wrapper1.getStringValue();
				}
				continue;
			}
			DoubleWrapper wrapper2 = aModelPart.getScaleBigWrapper();
			if (wrapper2 == childNode) {
				wrapper2 = (DoubleWrapper) childNode;
				if ((wrapper2).is_Changed()) {
					aKey = "scaleBig";
					aValue = wrapper2.getStringValue();
				}
				continue;
			}
			DoubleWrapper wrapper3 = aModelPart.getScaleWrapper();
			if (wrapper3 == childNode) {
				wrapper3 = (DoubleWrapper) childNode;
				if ((wrapper3).is_Changed()) {
					aKey = "scale";
					aValue = wrapper3.getStringValue();
				}
				continue;
			}
			DoubleWrapper wrapper4 = aModelPart.getScaleSmallWrapper();
			if (wrapper4 == childNode) {
				wrapper4 = (DoubleWrapper) childNode;
				if ((wrapper4).is_Changed()) {
					aKey = "scaleSmall";
					aValue = wrapper4.getStringValue();
				}
				continue;
			}
			DoubleWrapper wrapper5 = aModelPart.getScaleVerySmallWrapper();
			if (wrapper5 == childNode) {
				wrapper5 = (DoubleWrapper) childNode;
				if ((wrapper5).is_Changed()) {
					aKey = "scaleVerySmall";
					aValue = wrapper5.getStringValue();
				}
				continue;
			}
			// Orientation has no is_Changed check, so whenever it is a child its toString() text
			// is written.
			Orientation wrapper6 = aModelPart.getOrientation();
			if (wrapper6 == childNode) {
				wrapper6 = (Orientation) childNode;
				aKey = "orientation";
				aValue = childNode.toString();
				continue;
			}
			IntegerWrapper wrapper7 = aModelPart.getParticleColorHsvWrapper();
			if (wrapper7 == childNode) {
				wrapper7 = (IntegerWrapper) childNode;
				if ((wrapper7).is_Changed()) {
					aKey = "particleColorHsv";
					aValue = wrapper7.getStringValue();
				}
				continue;
			}
		}

		// Writes the key picked by the last child, which no further pass could flush. This write
		// uses the plain local name rather than a QName in e's namespace.
		if (aKey != null) {
			String oldValue = e.attributeValue(aKey);
			if (oldValue != null)
				aValue = oldValue + "," + aValue;
			e.addAttribute(aKey, aValue);
		}

		return e;
	}

	public static void set_ModelPartFromElement(StageSettings aModelPart, Element containerElement, String containerPath) {

		// A null part is replaced by a new parentless one, so the reads below have a target.
		if (aModelPart == null)
			aModelPart = PackageFactory.newStageSettings((DefaultModelPart) null);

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
				Integer i = names.get(eName);
				if (i != null)
					n = i.intValue();
				names.put(eName, n + 1);
				// No ".n" suffix is added here, so a second volumeFontColor element would get the
				// same path as the first.
				String childPath = containerPath + "/@" + eName;
				String xsiType = childElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (xsiType != null)
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);

				if (eName.equals("volumeFontColor") && nsURI.equals(defaultNS)) {
					// An element with another xsi:type is reported and skipped, and it stays in
					// containerElement.
					if (xsiType != null && !xsiType.equals("Color")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + containerPath);
						continue;
					}
					Color pc = PackageFactory.newColor(aModelPart);
					PackageFactory.setColorContent(pc, childElement, childPath);
					aModelPart.setVolumeFontColor(pc);
					Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, pc);
					// Removal keeps the base part's pass from reading the element again. Unknown
					// subelements are reported and left in place.
					containerElement.remove(childNode);
				} else {
					System.out.println(aModelPart.getClass() + " !!! Unknown subelement -" + eName + "- at " + containerPath);
				}
			}
		}

		// Attributes (for single value attributes)
		Iterator<Attribute> it2 = new LinkedList<Attribute>(containerElement.attributes()).iterator();
		while (it2.hasNext()) {
			Attribute childAttribute = it2.next();

			String attName = getAttributeName(childAttribute.getQName());
			String cText = childAttribute.getText();

			// Each recognised attribute becomes a new wrapper built from its raw text and is then
			// removed, so only unrecognised attributes reach the base part.
			if (attName.equals("background")) {
				StringWrapper wrapper = new StringWrapper(aModelPart, cText);
				aModelPart.setBackgroundWrapper(wrapper);
				containerElement.remove(childAttribute);
			} else if (attName.equals("scaleVeryBig")) {
				DoubleWrapper wrapper = new DoubleWrapper(aModelPart, cText);
				aModelPart.setScaleVeryBigWrapper(wrapper);
				containerElement.remove(childAttribute);
			} else if (attName.equals("scaleBig")) {
				DoubleWrapper wrapper = new DoubleWrapper(aModelPart, cText);
				aModelPart.setScaleBigWrapper(wrapper);
				containerElement.remove(childAttribute);
			} else if (attName.equals("scale")) {
				DoubleWrapper wrapper = new DoubleWrapper(aModelPart, cText);
				aModelPart.setScaleWrapper(wrapper);
				containerElement.remove(childAttribute);
			} else if (attName.equals("scaleSmall")) {
				DoubleWrapper wrapper = new DoubleWrapper(aModelPart, cText);
				aModelPart.setScaleSmallWrapper(wrapper);
				containerElement.remove(childAttribute);
			} else if (attName.equals("scaleVerySmall")) {
				DoubleWrapper wrapper = new DoubleWrapper(aModelPart, cText);
				aModelPart.setScaleVerySmallWrapper(wrapper);
				containerElement.remove(childAttribute);
			} else if (attName.equals("orientation")) {
				Orientation enumObject = Orientation.get(cText);
				aModelPart.setOrientation(enumObject);
				containerElement.remove(childAttribute);
			} else if (attName.equals("particleColorHsv")) {
				IntegerWrapper wrapper = new IntegerWrapper(aModelPart, cText);
				aModelPart.setParticleColorHsvWrapper(wrapper);
				containerElement.remove(childAttribute);
			} else if (!childAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				System.out.println(aModelPart.getClass() + " !!! Unknown attribute -" + attName + "- at " + containerPath);
			}
		}

		// Let the base part read the remaining content
		MelririxModelPart.set_ModelPartFromElement(aModelPart, containerElement, containerPath);

	}

}
